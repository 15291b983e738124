/*
 * Runnable that may run off the UI thread and moves to the DailyBonus UI thread, where
 * DailyBonusSetupRunnable runs with this poster as its holder.
 */
package app.callbacks;

import com.welritia.spades.DailyBonus;

public class DailyBonusUiPoster implements Runnable {

    public final DailyBonus bonus;

    public DailyBonusUiPoster(DailyBonus dailyBonus) {
        this.bonus = dailyBonus;
    }

    @Override
    public void run() {
        bonus.runOnUiThread(new DailyBonusSetupRunnable(this));
    }
}
