/*
 * Holds one process-wide interstitial ad in static fields and builds it only when Google Play
 * services reports success. getInstance lazily creates one shared manager. initAd must run first:
 * while interstitialAd is null, loadAd and showAd do nothing except report onSkipped. showAd
 * either shows a loaded ad and keeps the callback for InterstitialListener.onAdClosed, or calls
 * onSkipped at once and starts another load.
 */
package app.ads;

import android.content.Context;

import com.welritia.spades.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class InterstitialManager {
    public static InterstitialAd interstitialAd = null;
    public static Context appContext;
    public static InterstitialManager instance = null;
    /**
     * Set true by the listener when the ad opens; cleared on close, failure, leaving the app, or
     * when showAd finds no ad ready.
     */
    public static boolean adShowing = false;
    public AdCallback callback;

    public InterstitialManager(Context context) {
        // The static field receives the application context rather than the context passed in,
        // such as an activity.
        appContext = context.getApplicationContext();
    }

    public void initAd() {
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(appContext) == ConnectionResult.SUCCESS) {
            // The ad object and its listener are built once, bound to the manager that first calls
            // initAd; later calls only request a load.
            if (interstitialAd == null) {
                interstitialAd = new InterstitialAd(appContext);
                interstitialAd.setImmersiveMode(true);
                interstitialAd.setAdUnitId(appContext.getResources().getString(R.string.intertitials_id));
                interstitialAd.setAdListener(new InterstitialListener(this));
            }
            loadAd();
        }
    }

    public final void loadAd() {
        // Skips the request while an ad is already loaded or loading, so repeated calls cannot
        // stack requests.
        if (interstitialAd != null && !interstitialAd.isLoaded() && !interstitialAd.isLoading()) {
            AdRequest request = new AdRequest.Builder().build();
            interstitialAd.loadAd(request);
        }
    }

    /**
     * Only the context from the first call is used; later contexts are ignored once the instance
     * exists.
     */
    public static InterstitialManager getInstance(Context context) {
        if (instance == null) {
            instance = new InterstitialManager(context);
        }
        return instance;
    }

    public void showAd(AdCallback callback) {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            // A null callback leaves any earlier stored callback in place for onAdClosed.
            if (callback != null) {
                this.callback = null;
                this.callback = callback;
            }
        } else {
            // No ad was ready, so the flag is cleared and the caller continues at once through
            // onSkipped.
            adShowing = false;
            if (interstitialAd != null && !interstitialAd.isLoading()) {
                loadAd();
            }
            if (callback != null) {
                callback.onSkipped();
            }
        }
    }
}
