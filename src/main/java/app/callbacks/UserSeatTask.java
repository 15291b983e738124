/*
 * Removes the card at seatIndex only while the activity still allows a card play, clearing that
 * flag first so a repeated run does nothing until it is set again.
 */
package app.callbacks;

import com.welritia.spades.PlayingActivity;

public class UserSeatTask implements Runnable {

    public final PlayingActivity activity;
    public final int seatIndex;

    public UserSeatTask(PlayingActivity activity, int seatIndex) {
        this.activity = activity;
        this.seatIndex = seatIndex;
    }

    @Override
    public void run() {
        if (PlayingActivity.getCanPlayCard(activity)) {
            PlayingActivity.setCanPlayCard(activity, false);
            PlayingActivity.callRemoveCardAt(activity, seatIndex);
            PlayingActivity.showMessage(activity, "bottom_user_id");
        }
    }
}
