/*
 * Counts down whole seconds on an Android Handler, with TickTask reposting itself every 1000 ms
 * and sending mm:ss text and a finish event to the callback. start sets the time and reports it,
 * and counting goes on only if ticks are already running; resume or restart begins counting, and
 * stop halts it while keeping the remaining seconds.
 */
package app.game.timer;

import android.os.Handler;

public class CountdownTimer extends BaseTimer {

    /**
     * Set once the count hits zero or start gets a non-positive value; resume does nothing until a
     * positive start clears it.
     */
    public boolean full;

    public Handler handler;
    public Runnable tickTask;

    // Timer state variables
    public int remainingSeconds;
    public boolean timeSet;
    public boolean paused = true;
    public boolean running;

    public CountdownCallback callback;

    /**
     * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
     * one.
     */
    public CountdownTimer() {
        if (handler == null) {
            handler = new Handler();
        }
        if (tickTask == null) {
            tickTask = new TickTask(this);
        }
    }

    @Override
    public void start(int seconds) {

        String s = "_MAGIC_BOX starting : " +
                seconds;

        if (seconds > 0) {
            full = false;
            timeSet = true;
            remainingSeconds = seconds;

            // With paused false, resume's own paused check fails, so this call does nothing and
            // any running ticks carry on with the new seconds.
            if (!paused) {
                resume();
            }

            if (callback != null) {
                callback.onTick(formatTime());
            }

        } else {
            full = true;
            timeSet = false;
            paused = true;
            running = false;
            if (handler != null && tickTask != null) {
                handler.removeCallbacks(tickTask);
            }
        }
    }

    @Override
    public void restart(int seconds) {
        start(seconds);
        resume();
    }

    @Override
    public void resume() {
        String s = "_MAGIC_BOX : mbt start : isFull : " + full +
                " , isPaused : " +
                paused +
                " , isRunning : " +
                running +
                " , timeSet : " +
                timeSet;

        // The running guard stops a second resume from posting a parallel tick chain.
        if (!full && paused && !running && timeSet) {
            paused = false;

            s = "_MAGIC_BOX : mbt start2 handler null ? : " + (handler == null) +
                    " , runnable null? : " +
                    (tickTask == null);

            if (handler == null) {
                return;
            }
            if (tickTask == null) {
                return;
            }
            handler.postDelayed(tickTask, 1000);
            running = true;
        }
    }

    /**
     * For example, 125 seconds gives 02:05.
     */
    public final String formatTime() {
        int minutes = remainingSeconds / 60;
        int secs = remainingSeconds % 60;
        return String.format("%02d:%02d", minutes, secs);
    }

    @Override
    public void stop() {
        paused = true;
        // Cancel any pending callbacks
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        running = false;
    }

    @Override
    public void setCallback(CountdownCallback callback) {
        this.callback = callback;
    }

    // Receives tick and finish events
    public interface CountdownCallback {
        void onTick(String timeText);

        void onFinish();
    }
}
