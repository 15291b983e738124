/*
 * Handles the reward popup's close icon by playing the select sound through SoundManager and then
 * calling hideDialog, which dismisses the dialog only when it is showing.
 */
package app.game.model;

import android.app.Activity;
import android.view.View;

import app.ads2.SoundManager;

public class RewardCloseClickListener implements View.OnClickListener{
    public final RewardBonusDialog dialog;
    public final Activity activity;

    public RewardCloseClickListener(RewardBonusDialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        SoundManager.getInstance(activity).playSelect();
        dialog.hideDialog();
        RewardBonusDialog rewardDialog = dialog;
    }
}
