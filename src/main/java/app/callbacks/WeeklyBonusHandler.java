/*
 * Shows bonus popups on the weekly-winner screen. For 7777 and 7778 it first posts 2117 to the
 * dashboard handler when one is set, then shows a "Daily Bonus" popup with the chip count from
 * msg.arg1. 7778 reports the amount with a tenth added and mentions the Facebook share, and other
 * codes are ignored.
 */
package app.callbacks;

import android.os.Handler;
import android.os.Message;

import app.util.StringUtils;

import app.game.model.PopupDialog;

import com.welritia.spades.DashBoard;
import com.welritia.spades.WeeklyWinnerSelf;

public class WeeklyBonusHandler implements Handler.Callback {
    public final WeeklyWinnerSelf activity;

    public WeeklyBonusHandler(WeeklyWinnerSelf activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 7777: {
                Handler messageHandler = DashBoard.messageHandler;
                if (messageHandler != null) {
                    messageHandler.sendEmptyMessage(2117);
                }
                PopupDialog alert = new PopupDialog(activity, null);
                alert.setTitleMessageNeutral("Daily Bonus", StringUtils.buildString(StringUtils.builder("You have collected "), msg.arg1, " chips"), "Ok");
                alert.showDialog();
                break;
            }
            case 7778: {
                Handler messageHandler = DashBoard.messageHandler;
                if (messageHandler != null) {
                    messageHandler.sendEmptyMessage(2117);
                }
                PopupDialog shareAlert = new PopupDialog(activity, null);
                // the shared bonus adds a tenth of the chips
                shareAlert.setTitleMessageNeutral("Daily Bonus", StringUtils.builder("You have collected ").append(msg.arg1 + (msg.arg1 / 10)).append(" chips for daily bonus and shared successfuly on facebook").toString(), "Ok");
                shareAlert.showDialog();
                break;
            }
        }
        // false keeps the Handler's default dispatch running after this callback.
        return false;
    }
}
