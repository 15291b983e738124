/*
 * On each timer tick, decrements the playing screen's ad counter on the timer thread. It then
 * posts a CountdownTask built from this task to the UI thread, because view work must run there.
 */
package app.callbacks;

import com.welritia.spades.PlayingActivity;

import java.util.TimerTask;

public class PlayingTimerTask extends TimerTask {

    public final PlayingActivity activity;
    public final String label;

    public PlayingTimerTask(PlayingActivity activity, String label) {
        this.activity = activity;
        this.label = label;
    }

    @Override
    public void run() {
        PlayingActivity.decrementAd(activity);
        activity.runOnUiThread(new CountdownTask(this));
    }
}
