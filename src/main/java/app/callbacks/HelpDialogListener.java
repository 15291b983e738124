package app.callbacks;

import android.content.Intent;

import app.game.model.PopupDialog;

import com.welritia.spades.DashBoard;
import com.welritia.spades.Help.HelpScreen;
import com.welritia.spades.PreferenceManager;
import com.welritia.spades.R;

/**
 * Action listener for help dialog
 * 
 * Handles the help button and dismissal actions
 */
public class HelpDialogListener implements PopupDialog.PopupActionListener {
    public final DashBoard activity;

    public HelpDialogListener(DashBoard activity) {
        this.activity = activity;
    }

    @Override
    public void onPrimaryClick() {
        // Unused primary action
    }

    @Override
    public void onSecondaryClick() {
        // Launch help screen
        Intent helpIntent = new Intent(activity, HelpScreen.class);
        // The help screen is opened with DATA set to false.
        helpIntent.putExtra("DATA", false);
        activity.startActivity(helpIntent);
        // Same transition pair used elsewhere for opening and closing screens.
        activity.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
    }

    @Override
    public void onTertiaryClick() {
        // Reset the first-time count
        PreferenceManager.setFirstTimeCount(0);
    }

    @Override
    public void onDismiss() {
        // Nothing to do on dismiss
    }
}
