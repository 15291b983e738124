package app.callbacks;

import android.os.Message;

import app.net.SocketMessageHandler;

import com.welritia.spades.TournamentWinner;

public class WinnerMessageRunnable  implements Runnable {

    public WinnerMessageRunnable(TournamentWinner activity) {

    }

    @Override
    public void run() {
        // Sends the first, second and third round data as three what-2023 messages in that order;
        // TournamentWinner.handler must still be set, because case 1018 nulls it.
        Message msg = new Message();
        msg.what = 2023;
        msg.obj = SocketMessageHandler.getInstance().firstRoundData;
        TournamentWinner.handler.sendMessage(msg);
        Message msg1 = new Message();
        msg1.what = 2023;
        msg1.obj = SocketMessageHandler.getInstance().secondRoundData;
        TournamentWinner.handler.sendMessage(msg1);
        Message msg2 = new Message();
        msg2.what = 2023;
        msg2.obj = SocketMessageHandler.getInstance().thirdRoundData;
        TournamentWinner.handler.sendMessage(msg2);
    }
}
