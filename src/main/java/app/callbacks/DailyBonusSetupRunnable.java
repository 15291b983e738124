/*
 * Makes the daily bonus spin button active. The bonus screen held by the poster becomes the
 * button's click listener, and then the pulse effect is started on that same button.
 */
package app.callbacks;

import com.welritia.spades.DailyBonus;

public class DailyBonusSetupRunnable implements Runnable {
    /**
     * Holds the poster instance
     */
    public final DailyBonusUiPoster owner;
    /**
     * Creates an instance
     */
    public DailyBonusSetupRunnable(DailyBonusUiPoster owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        DailyBonus.getSpinButton(owner.bonus).setOnClickListener(owner.bonus);
        DailyBonus.pulse(owner.bonus, DailyBonus.getSpinButton(owner.bonus));
    }
}
