/*
 * Same start-of-animation branching as PlayerEntryAnimListener, written with if/else instead of
 * early returns. While data is not ready, 13 or more hand cards clear the animation handler and
 * post PlayerHideTask after 150, a pending deal posts PlayerEntryTask after 50, and otherwise the
 * next card is dealt. Once dataReady is set, the bottom chips text is hidden and onDealFinished
 * runs.
 */
package app.callbacks;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import com.welritia.spades.PlayingActivity;

public class PlayerExitAnimListener implements Animation.AnimationListener {
    public final PlayingActivity activity;
    public final AnimationSet animationSet;

    public PlayerExitAnimListener(PlayingActivity activity, AnimationSet set) {
        this.activity = activity;
        this.animationSet = set;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (!activity.dataReady) {
            // Checked before the pending flag, so a full hand takes this branch even while a deal
            // is still pending; 12 cards fall through to the pending check.
            if (PlayingActivity.getHandCards(activity).size() >= 13) {
                if (PlayingActivity.getAnimationHandler(activity) != null) {
                    PlayingActivity.getAnimationHandler(activity).removeCallbacksAndMessages(null);
                    PlayingActivity.getAnimationHandler(activity).postDelayed(new PlayerHideTask(this), 150);
                }
            } else if (PlayingActivity.isDealPending(activity)) {
                if (PlayingActivity.getAnimationHandler(activity) != null) {
                    PlayingActivity.getAnimationHandler(activity).postDelayed(new PlayerEntryTask(this), 50);
                }
            } else {
                PlayingActivity.dealNextCard(activity);
            }
        } else {
            PlayingActivity.getBottomChipsText(activity).setVisibility(View.GONE);
            PlayingActivity.onDealFinished(activity);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }
}
