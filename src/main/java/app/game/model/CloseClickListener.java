/*
 * Closes a NoInternetDialog when its close image is tapped, playing the select sound first.
 */
package app.game.model;

import android.app.Activity;
import android.view.View;

import app.ads2.SoundManager;

public class CloseClickListener implements View.OnClickListener {
    public final NoInternetDialog dialog;
    public final Activity activity;

    public CloseClickListener(NoInternetDialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The sound plays before the dismiss, so it is heard even though the dialog disappears.
        SoundManager.getInstance(activity).playSelect();
        this.dialog.dismiss();
        NoInternetDialog dialog = this.dialog;
    }
}
