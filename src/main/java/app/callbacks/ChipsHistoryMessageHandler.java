/*
 * Handles messages for the chips history screen. Code 2036 dismisses the screen's bridge dialog
 * and passes the message text to the screen's response handler; any other code is ignored.
 */
package app.callbacks;

import android.os.Handler;
import android.os.Message;

import com.welritia.spades.ChipsHistory;

public class ChipsHistoryMessageHandler implements Handler.Callback {
    public final ChipsHistory history;


    public ChipsHistoryMessageHandler(ChipsHistory history) {
        this.history = history;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch(msg.what) {
            case 2036: {
                ChipsHistory.getBridge(history).dismiss();
                ChipsHistory.handleResponse(history, msg.obj.toString());
                break;
            }
        }
        // Returning false lets the owning Handler also run its own handleMessage.
        return false;
    }
}
