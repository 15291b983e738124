/*
 * Wraps one rewarded video ad for an activity. initRewardedVideoAd checks Play services,
 * initialises MobileAds, registers this object as the ad listener and starts a load. The loaded
 * and ready flags drop when a load starts and rise when the ad reports it is loaded, and
 * refreshRewardUi pushes each change to the UI. showRewardedVideo then plays the ad, shows a
 * waiting dialog, or shows a failure dialog. Closing an ad runs a retry runnable and starts the
 * next load, and the lifecycle overrides forward pause, resume and destroy to the ad.
 */
package app.callbacks;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import app.game.model.PopupDialog;
import app.net.ServerMessenger;

import com.welritia.spades.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class RewardedVideoAdManager
        extends ImmersiveActivity
        implements RewardedVideoAdListener {

    /**
     * The listener is notified after the server is told about an earned reward, and it is set only
     * when Play services are available.
     */
    public RewardCallback rewardListener;
    /**
     * The activity passed to initRewardedVideoAd, which supplies resources, dialogs and the UI
     * thread for refreshRewardUi; it stays null if Play services are unavailable.
     */
    public Activity activity;
    public PopupDialog loadingDialog;
    public String tag = "";
    /**
     * Set false when a load starts and true when an ad is loaded; showRewardedVideo reads it to
     * choose between a waiting dialog and an attempt to play.
     */
    public boolean ready = false;
    public boolean showing = false;
    public RewardedVideoAd rewardedVideoAd;
    public boolean loaded = false;
    public PopupDialog failureDialog;
    /**
     * Set true only by initRewardedVideoAd, once Play services report SUCCESS.
     */
    public boolean serviceAvailable = false;

    public static PopupDialog getLoadingDialog(RewardedVideoAdManager manager) {
        return manager.loadingDialog;
    }

    public static String getTag(RewardedVideoAdManager manager) {
        return manager.tag;
    }

    public static boolean isLoaded(RewardedVideoAdManager manager) {
        return manager.loaded;
    }

    public static PopupDialog getFailureDialog(RewardedVideoAdManager manager) {
        return manager.failureDialog;
    }

    public static Activity getActivity(RewardedVideoAdManager manager) {
        return manager.activity;
    }

    public static RewardCallback getRewardListener(RewardedVideoAdManager manager) {
        return manager.rewardListener;
    }

    public static boolean setShowing(RewardedVideoAdManager manager, boolean showing) {
        manager.showing = showing;
        return showing;
    }

    public static PopupDialog setFailureDialog(RewardedVideoAdManager manager, PopupDialog dialog) {
        manager.failureDialog = dialog;
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        try {
            if (rewardedVideoAd != null) {
                rewardedVideoAd.destroy(this);
                rewardedVideoAd = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        try {
            if (rewardedVideoAd != null) {
                rewardedVideoAd.pause(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        try {
            if (rewardedVideoAd != null) {
                rewardedVideoAd.resume(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every resume clears showing, so a value set by showRewardedVideo lasts only until the
        // activity resumes.
        showing = false;
        super.onResume();
    }

    @Override
    public void onRewarded(RewardItem reward) {
        String msg = "_ADMOB_VIDEO : rewarded currency : "
                + reward.getType()
                + "  amount: " + reward.getAmount()
                + tag;

        // The server request goes out first, and the listener is told only if one was registered.
        ServerMessenger.requestVariant();

        if (rewardListener != null) {
            rewardListener.onRewardEarned();
        }
    }

    @Override
    public void onRewardedVideoAdClosed() {
        String msg = "_ADMOB_VIDEO : rewarded video closed " + tag;

        // VideoRetryRunnable runs on this activity's UI thread, then the next ad starts loading
        // right away so one may be ready for the following show.
        runOnUiThread(new VideoRetryRunnable(this));
        loadRewardedVideoAd();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        String msg = "_ADMOB_VIDEO : failed to load ad : "
                + errorCode + tag;

        // Only loaded is cleared here, since ready was already reset when the load began; the UI
        // is then refreshed with the new flags.
        loaded = false;
        refreshRewardUi();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        String msg = "_ADMOB_VIDEO : ad left application " + tag;

    }

    @Override
    public void onRewardedVideoAdLoaded() {
        String msg = "_ADMOB_VIDEO : rewarded video loaded " + tag;

        loaded = true;
        ready = true;

        refreshRewardUi();
    }

    @Override
    public void onRewardedVideoAdOpened() {
        String msg = "_ADMOB_VIDEO : rewarded video opened " + tag;

    }

    @Override
    public void onRewardedVideoCompleted() {
        String msg = "_ADMOB_VIDEO : rewarded video completed " + tag;

    }

    @Override
    public void onRewardedVideoStarted() {
        String msg = "_ADMOB_VIDEO : rewarded video started " + tag;

    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Load a new rewarded video.
     */
    public final void loadRewardedVideoAd() {
        String msg = "_ADMOB_VIDEO LOAD REWARDED VIDEO AD " + tag;

        // When init did not create an ad instance, or onDestroy released it, nothing is loaded.
        if (rewardedVideoAd != null) {
            loaded = false;
            ready = false;
            final AdRequest adRequest =
                    new AdRequest.Builder()
                            .build();

            // An ad that is still loaded is reused: the flags go back to true and the UI refreshes
            // without a new request. Otherwise loadAd requests an ad with the unit id from
            // resources, and the answer arrives in onRewardedVideoAdLoaded or
            // onRewardedVideoAdFailedToLoad.
            if (!rewardedVideoAd.isLoaded()) {
                msg = "_ADMOB_VIDEO LOAD REWARDED VIDEO AD (NOT LOADED) "
                        + tag;

                rewardedVideoAd.loadAd(
                        activity.getResources().getString(
                                R.string.admob_rewarded_video_unit_id
                        ),
                        adRequest
                );
            } else {
                if (rewardedVideoAd.isLoaded()) {
                    msg = "_ADMOB_VIDEO LOAD REWARDED VIDEO AD (LOADED) " + tag;

                    loaded = true;
                    ready = true;

                    refreshRewardUi();
                }
            }
        } else {
            msg = "_ADMOB_VIDEO REWARDED VIDEO AD NULL " + tag;

        }
    }

    /**
     * activity must be set, because FeedbackVideoAvailabilityRunnable is posted through that
     * activity's runOnUiThread.
     */
    public final void refreshRewardUi() {
        activity.runOnUiThread(new FeedbackVideoAvailabilityRunnable(this));
    }

    public void showRewardedVideo() {

        if (rewardedVideoAd != null) {

            if (!serviceAvailable) {
                String msg = "_ADMOB_VIDEO"
                        + " Play Service Not Available..."
                        + " \n <----- DO YOU HAVE FULL ACCESS ----->"
                        + tag;

                failureDialog = new PopupDialog(activity, failureDialog);
                failureDialog.setTitleMessageNeutral("Failed", "Videos are currently not available, Please try again later", "Ok");
                failureDialog.showDialog();
                return;
            }

            String msg = "_ADMOB_VIDEO " + tag
                    + " IsInit " + ready;

            // If not ready, a loading dialog with a close button is shown and a load is started.
            // If ready, any loading dialog is hidden and dropped. The ad then plays only if both
            // the flag and the SDK report it loaded; otherwise the failure dialog appears and a
            // new load starts.
            if (ready) {
                if (loadingDialog != null) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.hideDialog();
                    }
                    loadingDialog = null;
                }

                if (loaded && rewardedVideoAd.isLoaded()) {
                    showing = true;
                    rewardedVideoAd.show();
                } else {
                    failureDialog = new PopupDialog(activity, failureDialog);
                    failureDialog.setTitleMessageNeutral("Failed", "Videos are currently not available, Please try again later", "Ok");
                    failureDialog.showDialog();
                    loadRewardedVideoAd();
                }
            } else {
                loadingDialog = new PopupDialog(activity, loadingDialog);
                loadingDialog.setTitle("Video Reward");
                loadingDialog.messageText.setText("Video is Loading, Please wait...");
                loadingDialog.addLoadingIndicator();
                loadingDialog.closeButton.setVisibility(View.VISIBLE);
                loadingDialog.showDialog();
                loadRewardedVideoAd();
            }
        } else {
            String msg = "_ADMOB_VIDEO Rewarded Ad Not Initialized..." + tag;

        }
    }

    public void initRewardedVideoAd(Activity context, RewardCallback listener) {

        // %S upper-cases its argument, so a local class name such as Lobby becomes " LOBBY ",
        // spaces included.
        tag = String.format(" %S ", context.getLocalClassName());

        String msg = "_ADMOB_VIDEO INIT REWARDED VIDEO AD " + tag;

        int serviceAvailability
                = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        // When Play services are unavailable, no listener, activity or ad is set, so later load
        // and show calls do nothing.
        if (serviceAvailability != ConnectionResult.SUCCESS) {
            msg = "_ADMOB_VIDEO PLAY SERVICE NOT AVAILABLE " + tag;
        } else {
            serviceAvailable = true;

            rewardListener = listener;
            activity = context;

            MobileAds.initialize(context,
                                 activity.getResources().getString(
                                         R.string.admob_app_id
                                 ),
                                 null);

            // An exception while creating or configuring the ad is printed and the load below
            // still runs; if no instance was obtained, that load does nothing.
            try {
                rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
                rewardedVideoAd.setImmersiveMode(true);
                rewardedVideoAd.setRewardedVideoAdListener(this);
            } catch (Exception e) {
                e.printStackTrace();
            }

            loadRewardedVideoAd();
        }
    }

    /**
     * Passed to initRewardedVideoAd; onRewarded calls onRewardEarned on it after the server
     * request.
     */
    public static interface RewardCallback {
        public void onAdClosed();

        public void onRewardEarned();
    }
}
