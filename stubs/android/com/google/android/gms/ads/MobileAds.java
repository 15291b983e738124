// Stand-in for Google Mobile Ads' MobileAds (ad service, not rebuilt).
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    private static RewardedVideoAd rewardedVideoAd;

    public static final class Settings {
    }

    /**
     * Does nothing here; the SDK starts its ad services.
     */
    public static void initialize(Context context, String applicationCode, Settings settings) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (rewardedVideoAd == null) {
            rewardedVideoAd = new RewardedVideoAd();
        }
        return rewardedVideoAd;
    }
}
