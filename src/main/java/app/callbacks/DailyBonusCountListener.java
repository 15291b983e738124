/*
 * Handles the end of the chip count animation by showing the compact stored chip total and then
 * closing the daily bonus activity with the standard transition; per-step updates are ignored.
 */
package app.callbacks;

import com.welritia.spades.DailyBonus;
import com.welritia.spades.PreferenceManager;
import com.welritia.spades.R;
import com.views.CountAnimationTextView;

public class DailyBonusCountListener implements CountAnimationTextView.CountListener {
    public final DailyBonus bonus;

    public DailyBonusCountListener(DailyBonus bonus) {
        this.bonus = bonus;
    }

    @Override
    public void onUpdate(Object value) {
    }

    @Override
    public void onEnd(Object value) {
        // The text comes from the stored chips, not from the animated value passed in.
        DailyBonus.getChipsCountText(this.bonus).setText(String.format("%s", new Object[]{PreferenceManager.formatCompact(PreferenceManager.getChips())}));
        bonus.finish();
        bonus.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
    }
}
