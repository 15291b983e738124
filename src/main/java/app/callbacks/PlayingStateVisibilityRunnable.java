/*
 * Shows the one seat view on the playing screen that matches the seat number given at
 * construction, and makes the other three invisible. The seat numbers are read from the activity
 * at run time, not at construction. INVISIBLE keeps each hidden view's layout space, so the table
 * does not shift when the shown seat changes.
 */
package app.callbacks;

import android.view.View;

import com.welritia.spades.PlayingActivity;

/**
 * Implementation for runnable class
 */
public class PlayingStateVisibilityRunnable implements Runnable {
    /**
     * Seat number to show, compared against the activity's left, top, right and bottom seat
     * values.
     */
    public final int state;
    public final PlayingActivity activity;

    public PlayingStateVisibilityRunnable(PlayingActivity activity, int state) {
        this.activity = activity;
        this.state = state;
    }

    @Override
    public void run() {
        // The seats are checked in the order left, top, right, bottom, and the first match wins. A
        // state that matches none of them leaves every view unchanged.
        if (state == PlayingActivity.getLeftSeat(activity)) {
            PlayingActivity.getFirstSeatView(activity).setVisibility(View.VISIBLE);
            PlayingActivity.getSecondSeatView(activity).setVisibility(View.INVISIBLE);
            PlayingActivity.getThirdSeatView(activity).setVisibility(View.INVISIBLE);
            PlayingActivity.getBottomAvatarView(activity).setVisibility(View.INVISIBLE);
        } else if (state == PlayingActivity.getSeatTop(activity)) {
            PlayingActivity.getFirstSeatView(activity).setVisibility(View.INVISIBLE);
            PlayingActivity.getSecondSeatView(activity).setVisibility(View.VISIBLE);
            PlayingActivity.getThirdSeatView(activity).setVisibility(View.INVISIBLE);
            PlayingActivity.getBottomAvatarView(activity).setVisibility(View.INVISIBLE);
        } else if (state == PlayingActivity.getSeatRight(activity)) {
            PlayingActivity.getFirstSeatView(activity).setVisibility(View.INVISIBLE);
            PlayingActivity.getSecondSeatView(activity).setVisibility(View.INVISIBLE);
            PlayingActivity.getThirdSeatView(activity).setVisibility(View.VISIBLE);
            PlayingActivity.getBottomAvatarView(activity).setVisibility(View.INVISIBLE);
        } else if (state == PlayingActivity.getSeatBottom(activity)) {
            PlayingActivity.getFirstSeatView(activity).setVisibility(View.INVISIBLE);
            PlayingActivity.getSecondSeatView(activity).setVisibility(View.INVISIBLE);
            PlayingActivity.getThirdSeatView(activity).setVisibility(View.INVISIBLE);
            PlayingActivity.getBottomAvatarView(activity).setVisibility(View.VISIBLE);
        }
    }
}
