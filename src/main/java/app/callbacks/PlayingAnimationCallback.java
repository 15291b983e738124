package app.callbacks;

import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import c.h.a.a_2;
import c.h.a.d_2;
import c.h.a.j_2;

import com.welritia.spades.PlayingActivity;

/**
 * Card fly-out effect for the playing screen. Each right-hand card slides to its own offset while
 * fading out.
 */
public class PlayingAnimationCallback implements a_2.a_3 {

    public final PlayingActivity activity;

    public PlayingAnimationCallback(PlayingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(a_2 animator) {
    }

    @Override
    public void c(a_2 animator) {
        PlayingActivity.getRightAnimView(activity).setVisibility(View.GONE);

        // Target offsets each card flies to
        int[][] cardPositions = new int[][]{
                {(int) PlayingActivity.getScaler(activity).scaleX(600.0F), (int) PlayingActivity.getScaler(activity).scaleY(250.0F)},
                {(int) PlayingActivity.getScaler(activity).scaleX(400.0F), (int) PlayingActivity.getScaler(activity).scaleY(300.0F)},
                {(int) PlayingActivity.getScaler(activity).scaleX(200.0F), (int) PlayingActivity.getScaler(activity).scaleY(350.0F)},
                {(int) PlayingActivity.getScaler(activity).scaleX(-200.0F), (int) PlayingActivity.getScaler(activity).scaleY(250.0F)},
                {(int) PlayingActivity.getScaler(activity).scaleX(-400.0F), (int) PlayingActivity.getScaler(activity).scaleY(300.0F)},
                {(int) PlayingActivity.getScaler(activity).scaleX(-600.0F), (int) PlayingActivity.getScaler(activity).scaleY(350.0F)},
                {(int) PlayingActivity.getScaler(activity).scaleX(-350.0F), (int) PlayingActivity.getScaler(activity).scaleY(0.0F)},
                {0, (int) PlayingActivity.getScaler(activity).scaleY(-300.0F)},
                {(int) PlayingActivity.getScaler(activity).scaleX(-400.0F), (int) PlayingActivity.getScaler(activity).scaleY(-200.0F)},
                {-100, (int) PlayingActivity.getScaler(activity).scaleY(350.0F)},
                {(int) PlayingActivity.getScaler(activity).scaleX(600.0F), (int) PlayingActivity.getScaler(activity).scaleY(0.0F)},
                {(int) PlayingActivity.getScaler(activity).scaleX(300.0F), (int) PlayingActivity.getScaler(activity).scaleY(-280.0F)},
        };

        // cardPositions has 12 rows, so there must be no more than 12 right cards. Two X values, 0
        // and -100, are raw pixels not passed through scaleX.
        for (int i = 0; i < PlayingActivity.getRightCards(activity).length; ++i) {

            final d_2 animatorSet = new d_2();
            animatorSet.a(
                    j_2.a(PlayingActivity.getRightCards(activity)[i], "translationX", new float[]{0.0F, cardPositions[i][0]}),
                    j_2.a(PlayingActivity.getRightCards(activity)[i], "translationY", new float[]{0.0F, cardPositions[i][1]}),
                    j_2.a(PlayingActivity.getRightCards(activity)[i], "alpha", new float[]{1.0F, 0.0F}));

            // Made visible first so the fade starts from a shown card at alpha 1.
            PlayingActivity.getRightCards(activity)[i].setVisibility(View.VISIBLE);

            // Both delayed runnables are posted once per card inside the loop. With 12 cards, that
            // is 24 posts.
            new Handler().postDelayed(new PlayingActivityShowRunnable3(this), 65);
            new Handler().postDelayed(new AnimationHideRunnable(this), 1200);

            AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
            // The same interpolator instance is set on every child animator of the set.
            for (d_2.e_2 node : animatorSet.d)
                node.a.a(interpolator);

            // Each card moves for 550 ms, and all cards start together. The 1200 ms avatar hide
            // therefore comes after every card has finished.
            animatorSet.a_6(550L);
            animatorSet.a();
        }
    }

    @Override
    public void b(a_2 animator) {
    }
}
