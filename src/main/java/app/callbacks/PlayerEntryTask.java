/*
 * Runnable posted by PlayerExitAnimListener while a deal is pending: it resets the deal animator
 * and restarts the listener's animation set on the bottom avatar view.
 */
package app.callbacks;

import com.welritia.spades.PlayingActivity;

public class PlayerEntryTask implements Runnable {
    public final PlayerExitAnimListener listener;

    public PlayerEntryTask(PlayerExitAnimListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        PlayingActivity.getDealAnimator(listener.activity).reset();
        PlayingActivity.getBottomAvatarView(listener.activity).startAnimation(listener.animationSet);
    }
}
