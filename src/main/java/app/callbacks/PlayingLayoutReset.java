package app.callbacks;

import android.view.View;

import com.welritia.spades.PlayingActivity;

public class PlayingLayoutReset implements Runnable {

    public final PlayingAnimationListener holder;

    public PlayingLayoutReset(PlayingAnimationListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // The seat state is reset and continueGame runs before the bottom chips text is hidden.
        PlayingActivity.updateSeat(holder.activity, -1, true);
        PlayingActivity.continueGame(holder.activity);
        PlayingActivity.getBottomChipsText(holder.activity).setVisibility(View.GONE);
    }
}
