/*
 * Runnable that performs one countdown tick for its CountdownTimer owner and reposts itself while
 * time remains.
 */
package app.game.timer;

public class TickTask implements Runnable {

    public final CountdownTimer owner;

    public TickTask(CountdownTimer owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        String s = "_MAGIC_BOX : mbt run : isPaused : " +
                owner.paused +
                " , timeSet : " +
                owner.timeSet +
                " , seconds : " +
                owner.remainingSeconds;

        // A run after stop, or with no time set, does nothing and does not repost, so the chain
        // ends.
        if (!owner.paused && owner.timeSet) {
            // With 3 seconds it reports 00:03, 00:02 and 00:01 a second apart, then finishes on
            // the fourth run.
            if (owner.remainingSeconds > 0) {
                if (owner.callback != null) {
                    owner.callback.onTick(owner.formatTime());
                }
                owner.remainingSeconds--;
                owner.handler.postDelayed(owner.tickTask, 1000);
            } else {
                // Timer finished
                owner.timeSet = false;
                owner.paused = true;
                owner.running = false;
                owner.full = true;
                if (owner.callback != null) {
                    owner.callback.onFinish();
                }
            }
        }
    }
}
