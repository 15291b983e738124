/*
 * Runnable that taps the DailyBonus spin button from code; performClick runs the button's click
 * listener the same way a user tap would.
 */
package app.callbacks;

import com.welritia.spades.DailyBonus;

public class DailyBonusClickRunnable implements Runnable {
    public final DailyBonus bonus;

    public DailyBonusClickRunnable(DailyBonus dailyBonus) {
        this.bonus = dailyBonus;
    }

    @Override
    public void run() {
        DailyBonus.getSpinButton(this.bonus).performClick();
    }
}
