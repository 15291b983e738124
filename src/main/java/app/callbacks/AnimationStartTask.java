/*
 * Runnable posted 50 ms later by PlayingActivityAnimationListener4 while a deal is pending; it
 * resets the deal animator and then restarts the listener's animation set on the bottom avatar.
 */
package app.callbacks;

import com.welritia.spades.PlayingActivity;

public class AnimationStartTask implements Runnable {

    public final PlayingActivityAnimationListener4 listener;

    public AnimationStartTask(PlayingActivityAnimationListener4 playingActivityAnimationListener4) {
        this.listener = playingActivityAnimationListener4;
    }

    @Override
    public void run() {
        PlayingActivity.getDealAnimator(listener.activity).reset();
        PlayingActivity.getBottomAvatar(listener.activity).startAnimation(listener.set);
    }

}
