/*
 * Timer task that adds increment to the activity's elapsed value on each run and mirrors that
 * value on a progress bar. Work runs while holding the activity's lock, so concurrent runs don't
 * interleave their updates. At 500 it cancels and clears the activity's progress timer, marks it
 * inactive and calls onTimerFinished. Before that point, when this bar is the active one and the
 * left bid bar is visible, it also updates the countdown text.
 */
package app.callbacks;

import android.view.View;
import android.widget.ProgressBar;

import com.welritia.spades.PlayingActivity;

import java.util.TimerTask;

public class ProgressTimerTask extends TimerTask {
    public final PlayingActivity activity;
    public final float increment;
    public final ProgressBar progressBar;
    public final float duration;

    public ProgressTimerTask(PlayingActivity activity, float increment, ProgressBar progressBar, float duration) {
        this.activity = activity;
        this.increment = increment;
        this.progressBar = progressBar;
        this.duration = duration;
    }

    @Override
    public void run() {
        synchronized (activity) {
            // The elapsed value is stored on the activity, so tasks that share one activity add to
            // the same counter.
            PlayingActivity.setElapsedTime(activity, PlayingActivity.getElapsedTime(activity) + increment);
            // The progress counts up to 500; then the timer is stopped.
            if (PlayingActivity.getElapsedTime(activity) >= 500) {
                try {
                    // When the timer was already cleared, the cancel is skipped, but
                    // onTimerFinished still runs.
                    if (PlayingActivity.getProgressTimer(activity) != null) {
                        PlayingActivity.getProgressTimer(activity).cancel();
                        PlayingActivity.getProgressTimer(activity).purge();
                        PlayingActivity.setProgressTimer(activity, null);
                        PlayingActivity.setTimerActive(activity, false);
                    }
                    PlayingActivity.onTimerFinished(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (progressBar == PlayingActivity.getActiveProgressBar(activity)) {
                    if (PlayingActivity.getLeftBidTextValue(activity).getVisibility() == View.VISIBLE) {
                        activity.runOnUiThread(() -> {

                            try {
                                // Remaining time is duration minus the elapsed share of it,
                                // divided by 1000 and truncated. For example, duration 15000 and
                                // elapsed 250 gives (15000 - 7500) / 1000 = 7.5, shown as 7.
                                int remainingTime = (int) ((duration - PlayingActivity.getElapsedTime(activity)
                                        * duration / 500) / 1000);

                                PlayingActivity.getTimerText(activity).setText(String.valueOf(remainingTime));
                                PlayingActivity.getLeftBidTextValue(activity).setProgress((int) PlayingActivity.getElapsedTime(activity));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        });


                    }
                }
            }

            // This runs on every tick, including the final one. The lambda reads elapsed when it
            // executes on the UI thread, not when it is posted.
            activity.runOnUiThread(() -> {
                try {
                    progressBar.setProgress((int) PlayingActivity.getElapsedTime(activity));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

        }
    }
}
