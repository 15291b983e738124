/*
 * Default handler for the no-internet popup's retry button, set by NoInternetDialog's constructor:
 * it plays the select sound and dismisses the popup without checking the network.
 */
package app.game.model;

import android.app.Activity;
import android.view.View;

import app.ads2.SoundManager;

public class RetryClickListener implements View.OnClickListener {
    public final NoInternetDialog dialog;
    public final Activity activity;

    public RetryClickListener(NoInternetDialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        SoundManager.getInstance(activity).playSelect();

        this.dialog.dismiss();

        NoInternetDialog dialog = this.dialog;
    }
}
