/*
 * Runnable posted 150 ms after a full hand starts animating. It updates seats with -1 and true,
 * finishes dealing, then hides the bottom chips text, ending in the same state as the dataReady
 * path.
 */
package app.callbacks;

import android.view.View;

import com.welritia.spades.PlayingActivity;

public class ShowTableTask implements Runnable {

    public final PlayingActivityAnimationListener4 listener;
    public ShowTableTask(PlayingActivityAnimationListener4 playingActivityAnimationListener4) {
        this.listener = playingActivityAnimationListener4;
    }

    @Override
    public void run() {
        PlayingActivity.updateSeat(listener.activity, -1, true);
        listener.activity.finishDealing();
        PlayingActivity.getBottomChipsText(listener.activity).setVisibility(View.GONE);
    }

}
