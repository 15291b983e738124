/*
 * Handles the end of a daily-bonus animation by clearing and hiding the added-chips text. Then, on
 * the UI thread, it either starts the chip count-up, or, when the player already holds at least a
 * million chips, writes the compact chip total and closes the activity with the standard
 * transition.
 */
package app.callbacks;

import android.view.View;
import android.view.animation.Animation;

import com.welritia.spades.DailyBonus;
import com.welritia.spades.PreferenceManager;
import com.welritia.spades.R;

public class DailyBonusAnimationListener implements Animation.AnimationListener {
    public final DailyBonus bonus;
    /**
     * Passed unchanged to countChips as its first numeric argument.
     */
    public final long delayMillis;

    public DailyBonusAnimationListener(DailyBonus bonus, long delayMillis) {
        this.bonus = bonus;
        this.delayMillis = delayMillis;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        DailyBonus.getAddChipsText(this.bonus).setText("");
        DailyBonus.getAddChipsText(this.bonus).setVisibility(View.GONE);
        bonus.runOnUiThread(() -> {
            // For example, 999,999 stored chips go to countChips, while 1,000,000 takes the else
            // branch and finishes at once.
            if (PreferenceManager.getChips() < 1000000) {
                DailyBonus.countChips(DailyBonusAnimationListener.this.bonus, DailyBonusAnimationListener.this.delayMillis, PreferenceManager.getChips());
            } else {
                DailyBonus.getChipsCountText(DailyBonusAnimationListener.this.bonus).setText(String.format("%s", PreferenceManager.formatCompact(PreferenceManager.getChips())));
                bonus.finish();
                bonus.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
            }
        });
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
