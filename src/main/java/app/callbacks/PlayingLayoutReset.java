package app.callbacks;

import android.view.View;

import com.welritia.spades.PlayingActivity;

public class PlayingLayoutReset implements Runnable {

    public final PlayingActivityRevealRunnable2 holder;

    public PlayingLayoutReset(PlayingActivityRevealRunnable2 holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // The seat state is reset and callM runs before the bottom chips text is hidden.
        PlayingActivity.resetSeatState(holder.activity, -1, true);
        PlayingActivity.callM(holder.activity);
        PlayingActivity.getBottomChipsText(holder.activity).setVisibility(View.GONE);
    }
}
