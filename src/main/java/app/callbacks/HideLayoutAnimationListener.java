/*
 * Hides a constraint layout when an animation on it ends by setting it to GONE, so it no longer
 * takes layout space. Start and repeat events are ignored.
 */
package app.callbacks;

import android.view.View;
import android.view.animation.Animation;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welritia.spades.PlayingActivity;

public class HideLayoutAnimationListener implements Animation.AnimationListener {
    public final ConstraintLayout tabLayout;

    public HideLayoutAnimationListener(PlayingActivity activity, ConstraintLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Hiding at the end rather than the start keeps the animation visible while it runs.
        tabLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
