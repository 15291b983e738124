/*
 * When a seat's score animation ends, this hides that seat's view. For seat 0 it also animates the
 * score from the chip total before this win to the current one. It shows the points, plus the
 * bonus when the bonus is positive.
 */
package app.callbacks;

import android.view.View;
import android.view.animation.Animation;

import app.util.StringUtils;

import com.welritia.spades.PlayingActivity;
import com.welritia.spades.PreferenceManager;

public class ScoreAnimationListener implements Animation.AnimationListener {
    public final PlayingActivity activity;
    public final int index;
    public final int points;
    public final int bonus;

    public ScoreAnimationListener(PlayingActivity activity, int index, int points, int bonus) {
        this.activity = activity;
        this.index = index;
        this.points = points;
        this.bonus = bonus;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

        PlayingActivity.getSeatViews(activity)[index].setVisibility(View.GONE);

        if (index == 0) {
            // The start value subtracts points and bonus from the stored chips. For example, 1000
            // chips, 80 points and a bonus of 20 animate from 900 to 1000; both values are cast to
            // int.
            PlayingActivity.showScoreChange(activity, (int) (PreferenceManager.getChips()
                            - points - bonus),
                    (int) PreferenceManager.getChips());
            // A bonus of zero or less passes an empty bonus text, although it was still subtracted
            // above.
            if (bonus > 0) {
                PlayingActivity.showPointsText(activity, StringUtils.builder("+").append(String.valueOf(points)).toString(),
                        StringUtils.builder("+").append(bonus).toString());
            } else {

                PlayingActivity.showPointsText(activity, StringUtils.builder("+").append(String.valueOf(points)).toString(), "");
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
