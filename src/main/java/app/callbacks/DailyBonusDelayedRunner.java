/*
 * Runs from a delayed handler post and moves the next daily bonus step, DailyBonusEnableRunnable,
 * onto the activity's UI thread.
 */
package app.callbacks;

public class DailyBonusDelayedRunner implements Runnable
{
    public final DailyBonusAnimationListener2 listener;

    public DailyBonusDelayedRunner(final DailyBonusAnimationListener2 listener) {
        this.listener = listener;
    }

    public void run() {
        this.listener.dailyBonus.runOnUiThread(new DailyBonusEnableRunnable(this));
    }
}
