/*
 * When an animation ends, shows the holder's title through the playing screen's showMessage, with
 * an empty second argument. This happens only if the title is non-empty; the other hooks do
 * nothing.
 */
package app.callbacks;

import com.nineoldandroids.animation.Animator;

import com.welritia.spades.PlayingActivity;

public class PlayingAnimationEndListener implements Animator.AnimatorListener {

    public final ShowMessageRunnable holder;

    public PlayingAnimationEndListener(ShowMessageRunnable holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (holder.title.length() > 0) {
            holder.activity.showMessage(holder.title, "");
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
