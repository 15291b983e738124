/*
 * Hides the playing screen's bottom card view after an animation finishes. Start and repeat events
 * do nothing.
 */
package app.callbacks;

import android.view.View;
import android.view.animation.Animation;

import com.welritia.spades.PlayingActivity;

public class PlayingAnimationListener2 implements Animation.AnimationListener {
    public final PlayingActivity activity;


    public PlayingAnimationListener2(PlayingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE rather than INVISIBLE, so the view stops taking layout space after it animates out.
        PlayingActivity.getCardBottom(activity).setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
