/*
 * Handles the popup's dismiss control: plays the select sound, hides the popup, then reports
 * onDismiss to the popup's listener if one is set.
 */
package app.game.model;

import android.app.Activity;
import android.view.View;

import app.ads2.SoundManager;

public class DismissClickListener implements View.OnClickListener {
    public final PopupDialog menu;
    public final Activity activity;

    public DismissClickListener(PopupDialog menu, Activity activity) {
        this.menu = menu;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SoundManager.getInstance(activity).playSelect();
        // The popup is hidden before the listener runs, so a listener that opens a new screen
        // starts from a closed popup.
        menu.hideDialog();
        if (menu.listener != null) {
            menu.listener.onDismiss();
        }
    }
}
