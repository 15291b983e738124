/*
 * Hides the bid label, then simulates a tap on the confirm button through the countdown timer's
 * click listener, so the same confirm path runs as for a real tap.
 */
package app.callbacks;

import android.view.View;

import com.welritia.spades.PlayingActivity;

public class PlayingHideRunnable implements Runnable {
    public final PlayingCountdownTimer pageHolder;

    public PlayingHideRunnable(PlayingCountdownTimer pageHolder) {
        this.pageHolder = pageHolder;
    }

    @Override
    public void run() {
        PlayingActivity.getBidLabel(pageHolder.activity).setVisibility(View.GONE);
        pageHolder.clickListener.onClick(PlayingActivity.getConfirmButton(pageHolder.activity));
    }
}
