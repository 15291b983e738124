/*
 * Handles the reward popup's OK button the same way as the close icon: the select sound plays
 * first, then hideDialog dismisses the dialog if it is showing.
 */
package app.game.model;

import android.app.Activity;
import android.view.View;

import app.ads2.SoundManager;

public class RewardOkClickListener implements View.OnClickListener{
    public final RewardBonusDialog dialog;
    public final Activity activity;

    public RewardOkClickListener(RewardBonusDialog dialog, Activity activity) {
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
