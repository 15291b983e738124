/*
 * Re-enables the daily bonus close button, reaching the DailyBonus screen through the delayed
 * runner's listener.
 */
package app.callbacks;

import com.welritia.spades.DailyBonus;

public class DailyBonusEnableRunnable
        implements Runnable {
	public final DailyBonusDelayedRunner handler;

	public DailyBonusEnableRunnable(DailyBonusDelayedRunner dailyBonusDelayedRunner) {
		this.handler = dailyBonusDelayedRunner;
	}

	@Override
	public void run() {
        DailyBonus.getCloseButton(handler.listener.dailyBonus).setEnabled(true);
    }

}
