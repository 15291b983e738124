/*
 * Shows the daily bonus popup for codes 7777 and 7778, after asking the dashboard's handler, when
 * set, to handle code 2117. message.arg1 carries the collected chip amount.
 */
package app.callbacks;

import android.os.Handler;
import android.os.Message;

import app.util.StringUtils;
import app.game.model.PopupDialog;

import com.welritia.spades.DashBoard;
import com.welritia.spades.LuckyWinnerSelf;

public class BonusMessageHandler implements Handler.Callback {
    public final LuckyWinnerSelf owner;

    public BonusMessageHandler(LuckyWinnerSelf owner) {
        this.owner = owner;
    }

    public boolean handleMessage(Message message) {
        if (message.what == 7777) {
            if (DashBoard.messageHandler != null) {
                DashBoard.messageHandler.sendEmptyMessage(2117);
            }

            PopupDialog dialog = new PopupDialog(this.owner, null);
            dialog.setTitleMessageNeutral("Daily Bonus", StringUtils.buildString(StringUtils.builder("You have collected "), message.arg1, " chips"), "Ok");
            dialog.showDialog();
        } else if (message.what == 7778) {
            if (DashBoard.messageHandler != null) {
                DashBoard.messageHandler.sendEmptyMessage(2117);
            }

            PopupDialog sharedDialog = new PopupDialog(this.owner, null);
            // The shared case shows arg1 plus a tenth of it, using integer division. For example,
            // arg1 500 gives 500/10 + 500 = 550.
            sharedDialog.setTitleMessageNeutral("Daily Bonus", StringUtils.builder("You have collected ").append(message.arg1 / 10 + message.arg1).append(" chips for daily bonus and shared successfuly on facebook").toString(), "Ok");
            sharedDialog.showDialog();
        }

        // false lets the Handler's own handleMessage run too.
        return false;
    }
}
