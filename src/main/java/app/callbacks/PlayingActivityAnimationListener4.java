/*
 * Drives the card-deal sequence in PlayingActivity on each animation start. While dataReady is
 * false, a hand of 13 or more cards schedules ShowTableTask 150 ms later, a pending deal retries
 * through AnimationStartTask after 50 ms, and otherwise the next card is dealt at once. When
 * dataReady is true, the bottom chips text is hidden and dealing finishes immediately.
 */
package app.callbacks;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import com.welritia.spades.PlayingActivity;

public class PlayingActivityAnimationListener4 implements Animation.AnimationListener {

    public final PlayingActivity activity;
    /**
     * This is the set that AnimationStartTask restarts on the bottom avatar.
     */
    public final AnimationSet set;

    public PlayingActivityAnimationListener4(PlayingActivity playingActivity, AnimationSet set) {
        this.activity = playingActivity;
        this.set = set;
    }

    @Override
    public void onAnimationStart(Animation animation) {

        if (!activity.dataReady) {
            if (PlayingActivity.getCardList(activity).size() >= 13) {
                if (PlayingActivity.getAnimationHandler(activity) != null) {
                    // Clearing the handler first drops any queued AnimationStartTask retries, so
                    // only the ShowTableTask remains.
                    PlayingActivity.getAnimationHandler(activity).removeCallbacksAndMessages(null);
                    PlayingActivity.getAnimationHandler(activity).postDelayed(new ShowTableTask(this), 150L);
                }

            } else if (PlayingActivity.isDealPending(activity)) {
                // With no animation handler, a pending deal schedules nothing, and the full-hand
                // branch above behaves the same way.
                if (PlayingActivity.getAnimationHandler(activity) != null) {
                    PlayingActivity.getAnimationHandler(activity).postDelayed(new AnimationStartTask(this), 50L);
                }
            } else {
                PlayingActivity.dealNextCard(activity);
            }

        } else {
            PlayingActivity.getBottomChipsText(activity).setVisibility(View.GONE);
            activity.finishDealing();
        }

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
