/*
 * Reads the "tudData" string from the TournamentWinner's launch intent and sends it as a what-2023
 * message to the static TournamentWinner.handler. If the intent has no extras or lacks that key,
 * nothing is sent.
 */
package app.callbacks;

import android.os.Bundle;
import android.os.Message;

import com.welritia.spades.TournamentWinner;

public class TournamentDataRunnable implements Runnable  {


    public final TournamentWinner winner;

    public TournamentDataRunnable(TournamentWinner activity) {
        this.winner = activity;
    }

    @Override
    public void run() {
        Bundle bundle = this.winner.getIntent().getExtras();
        if (bundle != null && bundle.containsKey("tudData")) {
            Message msg = new Message();
            msg.what = 2023;
            msg.obj = bundle.getString("tudData");
            TournamentWinner.handler.sendMessage(msg);
        }
    }


}
