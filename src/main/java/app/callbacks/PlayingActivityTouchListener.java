/*
 * Turns touches on a hand card into card plays. A down event clears dragging and passes the raw Y
 * to setTableSeat. A move that is far enough above the stored start marks a drag. On release, a
 * drag plays the card when play is allowed; otherwise the Y comparison decides.
 */
package app.callbacks;

import android.view.MotionEvent;
import android.view.View;

import com.welritia.spades.PlayingActivity;

public class PlayingActivityTouchListener implements View.OnTouchListener {
    public final PlayingActivity activity;

    public PlayingActivityTouchListener(PlayingActivity activity) {
        this.activity = activity;
    }

    public boolean onTouch(View view, MotionEvent event) {
        int rawY = (int)event.getRawY();
        int downY = -1;
        int seatIndex;
        int i;
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            PlayingActivity.setDragging(this.activity, false);
            PlayingActivity.setTableSeat(this.activity, rawY);
            downY = (int)event.getY();
        }

        int measured;
        if(event.getAction() == MotionEvent.ACTION_MOVE) {
            // Start Y minus current raw Y: a start of 800 and a current Y of 740 give 60, which is
            // at least 50 and begins a drag.
            measured = PlayingActivity.getTouchStartY(this.activity) - rawY;
            if(!PlayingActivity.isDragging(this.activity) && measured >= 50) {
                PlayingActivity.setDragging(this.activity, true);
            }
        }

        if(event.getAction() == MotionEvent.ACTION_UP) {
            measured = (int)event.getY();
            seatIndex = 0;

            // The index is the last matching position in the card images, or 0 when the view is
            // not among them.
            for(i = 0; i < PlayingActivity.getCardImages(this.activity).length; ++i) {
                if(PlayingActivity.getCardImages(this.activity)[i] == view) {
                    seatIndex = i;
                }
            }

            if(PlayingActivity.isDragging(this.activity)) {
                if(PlayingActivity.getCanPlayCard(this.activity)) {
                    PlayingActivity.setLastIndex(this.activity, seatIndex);
                    PlayingActivity.handleClick(this.activity, view);
                }
            } else if(measured < downY) {
                PlayingActivity.handleClick(this.activity, view);
            }
        }

        // Returning false leaves the event unconsumed, so other handling on the view still runs.
        return false;
    }
}
