/*
 * Shows a floating message on the game screen's title text. The message, padded by a space on each
 * side, slides up into place while fading out over two seconds, and a PlayingAnimationEndListener
 * receives the set's events.
 */
package app.callbacks;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import com.welritia.spades.PlayingActivity;

public class ShowMessageRunnable implements Runnable {

    public final PlayingActivity activity;
    public final String message;
    public final String title;

    public ShowMessageRunnable(PlayingActivity activity, String message, String title) {
        this.activity = activity;
        this.message = message;
        this.title = title;
    }

    @Override
    public void run() {
        this.activity.titleText.setText(String.format(" %s ", this.message));
        this.activity.titleText.setVisibility(View.VISIBLE);
        this.activity.titleText.bringToFront();
        AnimatorSet msgSet = new AnimatorSet();
        // The start offset scales 130 px of a 1280-high layout to the real screen; on a 1920-high
        // screen the text starts 195 px below and moves to 0.
        msgSet.playTogether(new Animator[]{
            ObjectAnimator.ofFloat(this.activity.titleText, "translationY", new float[]{PlayingActivity.getGameConfig(this.activity).screenHeight * 130 / 1280, 0.0f}),
            ObjectAnimator.ofFloat(this.activity.titleText, "alpha", new float[]{1.0f, 0.65f, 0.0f})
        });
        msgSet.setDuration(2000L);
        msgSet.start();
        msgSet.addListener(new PlayingAnimationEndListener(this));
    }
}
