/*
 * Runnable that reveals the joining background on PlayingActivity. It raises that view above its
 * siblings, redraws the bottom avatar, makes the background visible, starts the left-enter
 * animation on it and then calls finishShowAnimation.
 */
package app.callbacks;

import android.view.View;

import com.welritia.spades.PlayingActivity;

public class PlayingActivityRevealRunnable2 implements Runnable {
    public final PlayingActivityShowTask holder;

    public PlayingActivityRevealRunnable2(PlayingActivityShowTask holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // The view is raised before it is made visible, so it is drawn on top from its first
        // visible frame.
        PlayingActivity.getJoiningBackground(this.holder.activity).bringToFront();
        PlayingActivity.getBottomAvatar(this.holder.activity).invalidate();
        PlayingActivity.getJoiningBackground(this.holder.activity).setVisibility(View.VISIBLE);
        PlayingActivity.getJoiningBackground(this.holder.activity).startAnimation(PlayingActivity.getLeftEnterAnimation(this.holder.activity));
        PlayingActivity.finishShowAnimation(this.holder.activity);
    }
}
