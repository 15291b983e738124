package app.callbacks;

import com.welritia.spades.PlayingActivity;

public class PlayingAnimationStarter implements Runnable {

    public final PlayingActivityRevealRunnable2 holder;

    public PlayingAnimationStarter(PlayingActivityRevealRunnable2 holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        PlayingActivity.getTd(holder.activity).start();
        // Runs after td starts. The border plays the animation held by the holder.
        PlayingActivity.getBottomProfileBorderImage(holder.activity).startAnimation(holder.holder);
    }
}
