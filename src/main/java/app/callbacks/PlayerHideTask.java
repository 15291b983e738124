/*
 * Runnable posted once the hand is full: on the listener's activity it updates the seat with -1
 * and true, calls onDealFinished, then hides the bottom chips text.
 */
package app.callbacks;

import android.view.View;

import com.welritia.spades.PlayingActivity;

public class PlayerHideTask implements Runnable {
    public final PlayerExitAnimListener listener;

    public PlayerHideTask(PlayerExitAnimListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        PlayingActivity.updateSeat(listener.activity, -1, true);
        PlayingActivity.onDealFinished(listener.activity);
        PlayingActivity.getBottomChipsText(listener.activity).setVisibility(View.GONE);
    }
}
