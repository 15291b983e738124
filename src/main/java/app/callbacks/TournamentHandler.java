/*
 * Handler callback for TournamentWinner with two message codes. Code 1018 copies the message's
 * what and obj into a fresh Message for DashBoard.messageHandler. It then finishes the winner
 * screen, clears and nulls the static TournamentWinner.handler, and applies the transition
 * animations. Code 2023 hands the string form of obj to deliverResponse. Other codes do nothing,
 * and false is always returned.
 */
package app.callbacks;

import android.os.Handler;
import android.os.Message;

import com.welritia.spades.DashBoard;
import com.welritia.spades.R;
import com.welritia.spades.TournamentWinner;

public class TournamentHandler implements Handler.Callback {

    public final TournamentWinner winner;

    public TournamentHandler(TournamentWinner activity) {
        this.winner = activity;
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1018:
            Message shopMsg = new Message();
            shopMsg.what = msg.what;
            shopMsg.obj = msg.obj;
            if (DashBoard.messageHandler != null) {
                DashBoard.messageHandler.sendMessage(shopMsg);
            }
                this.winner.finish();
                if (TournamentWinner.handler != null) {
                    TournamentWinner.handler.removeCallbacksAndMessages(null);
                    TournamentWinner.handler = null;
                }
                this.winner.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
                break;
            case 2023:
                // msg.obj must be non-null here, since toString is called on it directly.
                TournamentWinner.deliverResponse(this.winner, msg.obj.toString());
                break;
        }

        return false;
    }
}
