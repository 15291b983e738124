/*
 * Keeps the shared InterstitialManager.adShowing flag in step with the ad's lifecycle: opening
 * sets it, while closing, failing to load or leaving the app clear it. On close it also requests
 * the next ad and hands control back through the callback that showAd stored on the manager.
 */
package app.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialListener extends AdListener {
    public final InterstitialManager manager;

    public InterstitialListener(InterstitialManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdClosed() {
        InterstitialManager.adShowing = false;
        // A new request is made only when the ad is neither loaded nor loading, so a close never
        // starts a second overlapping load.
        if (InterstitialManager.interstitialAd != null && !InterstitialManager.interstitialAd.isLoaded() &&
                !InterstitialManager.interstitialAd.isLoading()) {
            manager.loadAd();
        }
        // The callback is null until showAd has been given a non-null one.
        if (manager.callback != null) {
            manager.callback.onClosed();
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        String message = "FAILED TO LOAD AD: " + errorCode;
        InterstitialManager.adShowing = false;
    }

    /**
     * Both failure overloads only clear the flag; no retry is scheduled from here.
     */
    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        String message = "FAILED TO LOAD AD: " + error;
        InterstitialManager.adShowing = false;
    }

    @Override
    public void onAdLoaded() {}

    @Override
    public void onAdLeftApplication() {
        InterstitialManager.adShowing = false;
    }

    @Override
    public void onAdOpened() {
        InterstitialManager.adShowing = true;
    }
}
