/*
 * Listens to a nineoldandroids animation and acts only when it ends: it then hides both the result
 * image and the activity's result frame. Start, cancel and repeat do nothing.
 */
package app.callbacks;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.welritia.spades.PlayingActivity;

/**
 * Takes the result image down once its scale-in has played.
 */
public class ResultAnimationListener implements Animator.AnimatorListener {
    public final PlayingActivity activity;

    public ResultAnimationListener(PlayingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // GONE rather than INVISIBLE, so neither view keeps taking layout space afterwards.
        PlayingActivity.getResultImage(activity).setVisibility(View.GONE);
        activity.resultFrame.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
