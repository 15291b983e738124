/*
 * Listener for the deal animation on the game screen, fired at the start and end of each run. At
 * each start while dataReady is false it does one of three things. With 13 or more cards in hand
 * it clears the animation handler's queue and posts a layout reset after 150 ms. With a deal
 * pending it retries through a starter after 50 ms, and otherwise it deals the next card. When
 * dataReady is true it hides the bottom chips text and continues the game, and each end calls
 * onDealFinished.
 */
package app.callbacks;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import com.welritia.spades.PlayingActivity;

public class PlayingAnimationListener implements Animation.AnimationListener {

    public final PlayingActivity activity;
    public final android.view.animation.AnimationSet animationSet;

    public PlayingAnimationListener(PlayingActivity pa, android.view.animation.AnimationSet set) {
        this.activity = pa;
        this.animationSet = set;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        PlayingActivity.onDealFinished(activity);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (!activity.dataReady) {
            if (PlayingActivity.getHandCards(activity).size() >= 13) {
                if (PlayingActivity.getAnimationHandler(activity) != null) {
                    // Clearing the queue first drops any starter retries still waiting, so only
                    // the reset runs.
                    PlayingActivity.getAnimationHandler(activity).removeCallbacksAndMessages(null);
                    PlayingActivity.getAnimationHandler(activity).postDelayed(new PlayingLayoutReset(this), 150);
                }
            } else {
                if (PlayingActivity.isDealPending(activity)) {
                    if (PlayingActivity.getAnimationHandler(activity) != null) {
                        PlayingActivity.getAnimationHandler(activity).postDelayed(new PlayingAnimationStarter(this), 50);
                    }
                    return;
                }
                PlayingActivity.dealNextCard(activity);
            }
            return;
        }
        PlayingActivity.getBottomChipsText(activity).setVisibility(View.GONE);
        PlayingActivity.continueGame(activity);
    }
}
