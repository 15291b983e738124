/*
 * Message dispatcher for the LeaderBoard screen, keyed on Message.what. Code 1036 passes the
 * payload text to deliverResponse, then hides the loader. Codes 1060, 2010 and 2005 only hide the
 * loader. Code 1018 is copied to PlayingActivity's main handler when one exists, and 2009 clears
 * LeaderBoard.handler's queue and finishes the screen with the shared transition.
 */
package app.callbacks;

import android.os.Handler;
import android.os.Message;

import com.welritia.spades.LeaderBoard;
import com.welritia.spades.PlayingActivity;
import com.welritia.spades.R;

public class LeaderBoardMessageHandler implements Handler.Callback {

    public final LeaderBoard board;
    public LeaderBoardMessageHandler(LeaderBoard leaderBoard) {
        this.board = leaderBoard;
    }

    @Override
    public boolean handleMessage(Message message) {
         int what = message.what;
        if (what == 1036) {
            // message.obj must be non-null for toString, and nothing here catches a failure.
            LeaderBoard.deliverResponse(board, message.obj.toString());
            LeaderBoard.hideLoader(board);
        } else if (what == 1060) {
            LeaderBoard.hideLoader(board);
        } else if (what == 2010) {
            LeaderBoard.hideLoader(board);
        } else if (what == 2005) {
            LeaderBoard.hideLoader(board);
        } else if (what == 1018) {
            if (PlayingActivity.mainHandler != null) {
                // A new Message is needed because the incoming one is recycled after dispatch.
                Message obtainMessage = new Message();
                obtainMessage.what = message.what;
                obtainMessage.obj = message.obj;
                obtainMessage.arg1 = message.arg1;
                obtainMessage.arg2 = message.arg2;
                PlayingActivity.mainHandler.sendMessage(obtainMessage);
            }
        } else if (what == 2009) {

            Handler handler = LeaderBoard.handler;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            board.finish();
            board.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
        }

        // Returning false also passes each message on to the Handler's own handleMessage.
        return false;
    }
}
