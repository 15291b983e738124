/*
 * Animation start listener that drives the deal sequence. Until activity.dataReady is set, each
 * start does one of three things. With 13 or more hand cards, it schedules PlayingResetRunnable
 * after 150, clearing pending handler work first. While a deal is pending, it posts
 * PlayingAnimationRunnable after 50. Otherwise it deals the next card. Once dataReady is set, it
 * hides the bottom chips text and finishes the deal.
 */
package app.callbacks;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import com.welritia.spades.PlayingActivity;

public class PlayerEntryAnimListener implements Animation.AnimationListener {
    public final PlayingActivity activity;
    public final AnimationSet animationSet;

    public PlayerEntryAnimListener(PlayingActivity activity, AnimationSet set) {
        this.activity = activity;
        this.animationSet = set;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (!activity.dataReady) {
            if (PlayingActivity.getHandCards(activity).size() >= 13) {
                if (PlayingActivity.getAnimationHandler(activity) != null) {
                    // Clearing pending callbacks first keeps earlier 50-delay runnables from
                    // firing after the reset is scheduled.
                    PlayingActivity.getAnimationHandler(activity).removeCallbacksAndMessages(null);
                    PlayingActivity.getAnimationHandler(activity).postDelayed(new PlayingResetRunnable(this), 150);
                    return;
                }
                // With no animation handler, the full-hand and pending branches do nothing.
                return;
            } else if (PlayingActivity.isDealPending(activity)) {
                if (PlayingActivity.getAnimationHandler(activity) != null) {
                    PlayingActivity.getAnimationHandler(activity).postDelayed(new PlayingAnimationRunnable(this), 50);
                    return;
                }
                return;
            } else {
                PlayingActivity.dealNextCard(activity);
                return;
            }
        }
        // This runs only once dataReady is set.
        PlayingActivity.getBottomChipsText(activity).setVisibility(View.GONE);
        PlayingActivity.onDealFinished(activity);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }
}
