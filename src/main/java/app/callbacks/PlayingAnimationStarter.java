package app.callbacks;

import com.welritia.spades.PlayingActivity;

public class PlayingAnimationStarter implements Runnable {

    public final PlayingAnimationListener holder;

    public PlayingAnimationStarter(PlayingAnimationListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        PlayingActivity.getDealAnimator(holder.activity).start();
        // Runs after the deal animation starts. The card plays the animation held by the holder.
        PlayingActivity.getBottomProfileBorderImage(holder.activity).startAnimation(holder.animationSet);
    }
}
