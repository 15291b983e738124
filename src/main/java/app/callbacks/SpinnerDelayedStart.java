/*
 * Runnable posted with a delay after a spin; it calls Activity_Spinner.sendResult for the
 * listener's spinner and prints any exception, so a failure does not propagate into the Handler's
 * message loop.
 */
package app.callbacks;

import com.welritia.spades.Activity_Spinner;

public class SpinnerDelayedStart implements Runnable {
    public final SpinnerAnimationListener2 listener;

    public SpinnerDelayedStart(SpinnerAnimationListener2 animationListener) {
        this.listener = animationListener;
    }

    @Override
    public void run() {
        try {
            Activity_Spinner.sendResult(this.listener.spinner);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
