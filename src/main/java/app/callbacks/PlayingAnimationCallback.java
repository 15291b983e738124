/*
 * Runs when the right-side animation ends: it hides that view and scatters the card-back images
 * outward. Each card gets its own 550 ms set that moves it from its resting place to an offset
 * while fading it out. For each card, two runnables are also posted on new handlers for the
 * current thread: one after 65 ms, and one after 1200 ms that hides the second left avatar. The
 * other listener hooks do nothing.
 */
package app.callbacks;

import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import com.welritia.spades.PlayingActivity;

public class PlayingAnimationCallback implements Animator.AnimatorListener {

    public final PlayingActivity activity;

    public PlayingAnimationCallback(PlayingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        PlayingActivity.getRightAnimView(activity).setVisibility(View.GONE);

        // Target offsets each card flies to
        int[][] cardPositions = new int[][]{
                {(int) PlayingActivity.getGameConfig(activity).scaleWidth(600.0F), (int) PlayingActivity.getGameConfig(activity).scaleHeight(250.0F)},
                {(int) PlayingActivity.getGameConfig(activity).scaleWidth(400.0F), (int) PlayingActivity.getGameConfig(activity).scaleHeight(300.0F)},
                {(int) PlayingActivity.getGameConfig(activity).scaleWidth(200.0F), (int) PlayingActivity.getGameConfig(activity).scaleHeight(350.0F)},
                {(int) PlayingActivity.getGameConfig(activity).scaleWidth(-200.0F), (int) PlayingActivity.getGameConfig(activity).scaleHeight(250.0F)},
                {(int) PlayingActivity.getGameConfig(activity).scaleWidth(-400.0F), (int) PlayingActivity.getGameConfig(activity).scaleHeight(300.0F)},
                {(int) PlayingActivity.getGameConfig(activity).scaleWidth(-600.0F), (int) PlayingActivity.getGameConfig(activity).scaleHeight(350.0F)},
                {(int) PlayingActivity.getGameConfig(activity).scaleWidth(-350.0F), (int) PlayingActivity.getGameConfig(activity).scaleHeight(0.0F)},
                {0, (int) PlayingActivity.getGameConfig(activity).scaleHeight(-300.0F)},
                {(int) PlayingActivity.getGameConfig(activity).scaleWidth(-400.0F), (int) PlayingActivity.getGameConfig(activity).scaleHeight(-200.0F)},
                {-100, (int) PlayingActivity.getGameConfig(activity).scaleHeight(350.0F)},
                {(int) PlayingActivity.getGameConfig(activity).scaleWidth(600.0F), (int) PlayingActivity.getGameConfig(activity).scaleHeight(0.0F)},
                {(int) PlayingActivity.getGameConfig(activity).scaleWidth(300.0F), (int) PlayingActivity.getGameConfig(activity).scaleHeight(-280.0F)},
        };

        // Card i uses row i of the twelve offsets, so the loop needs no more than twelve card-back
        // images. For example, card 3 moves to scaleWidth(-200) by scaleHeight(250). Rows 7 and 9
        // use fixed x values, 0 and -100, which are not scaled by the game config.
        for (int i = 0; i < PlayingActivity.getCardBackImages(activity).length; ++i) {

            // A separate AnimatorSet per card lets all cards run at once, each toward its own
            // target.
            final AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(PlayingActivity.getCardBackImages(activity)[i], "translationX", new float[]{0.0F, cardPositions[i][0]}),
                    ObjectAnimator.ofFloat(PlayingActivity.getCardBackImages(activity)[i], "translationY", new float[]{0.0F, cardPositions[i][1]}),
                    ObjectAnimator.ofFloat(PlayingActivity.getCardBackImages(activity)[i], "alpha", new float[]{1.0F, 0.0F}));

            // The view is made visible before starting, because animating alpha alone would not
            // show a GONE or INVISIBLE view.
            PlayingActivity.getCardBackImages(activity)[i].setVisibility(View.VISIBLE);

            // Both runnables are posted once per card, so each runs as many times as there are
            // card-back images. The 1200 ms hide comes well after the 550 ms animations finish.
            new Handler().postDelayed(new PlayingActivityShowRunnable3(this), 65);
            new Handler().postDelayed(new AnimationHideRunnable(this), 1200);

            AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
            animatorSet.setInterpolator(interpolator);

            // Duration and interpolator are set on the set, which applies them to its three child
            // animators.
            animatorSet.setDuration(550L);
            animatorSet.start();
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
