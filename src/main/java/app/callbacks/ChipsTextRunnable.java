package app.callbacks;

import com.welritia.spades.PlayingActivity;
import com.welritia.spades.PreferenceManager;

/**
 * When the balance count has run, shows the stored chips, in full below 100000 and short above.
 */
public class ChipsTextRunnable implements Runnable {
    public final PlayingActivityUiRunnable owner;

    public ChipsTextRunnable(PlayingActivityUiRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (PreferenceManager.getChips() < 100000) {
            PlayingActivity.getBalanceText(owner.activity).setText(PreferenceManager.formatGrouped(PreferenceManager.getChips()));
        } else {
            PlayingActivity.getBalanceText(owner.activity).setText(PreferenceManager.formatAbbreviated(PreferenceManager.getChips(), false));
        }
    }
}
