/*
 * Click listener for the level-up screen. It animates the tapped view, plays the select sound,
 * then finishes the activity with the shared transition, exactly as LevelUpContinueListener does.
 */
package app.callbacks;

import android.view.View;

import com.welritia.spades.LevelUp;
import com.welritia.spades.R;

public class LevelUpDismissListener implements View.OnClickListener {
    public final LevelUp levelUp;

    public LevelUpDismissListener(LevelUp parent) {
        this.levelUp = parent;
    }

    @Override
    public void onClick(View v) {
        v.startAnimation(levelUp.mClickAnimation);
        levelUp.dataManager.playSelect();
        levelUp.finish();
        levelUp.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
    }
}
