/*
 * Handles the popup for turning off challenges. The secondary button re-checks the challenge box,
 * and the tertiary button stores challenges as disabled and sends the settings to the server.
 */
package app.callbacks;

import app.game.model.PopupDialog;
import app.net.ServerMessenger;

import com.welritia.spades.PreferenceManager;
import com.welritia.spades.SettingScreen;

public class SettingScreenCallback implements PopupDialog.PopupActionListener {

    public final SettingScreen screen;

    public SettingScreenCallback(SettingScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onSecondaryClick() {
        // The listener is detached while re-checking so setChecked does not call the screen's own
        // change handler again, then it is reattached.
        SettingScreen.getChallengeCheckBox(this.screen).setOnCheckedChangeListener(null);
        SettingScreen.getChallengeCheckBox(this.screen).setChecked(true);
        SettingScreen.getChallengeCheckBox(this.screen).setOnCheckedChangeListener(this.screen);
    }

    @Override
    public void onTertiaryClick() {
        PreferenceManager.setChallengeEnabled(false);
        ServerMessenger.sendSettings();
    }

    @Override
    public void onPrimaryClick() {

    }

    @Override
    public void onDismiss() {

    }
}
