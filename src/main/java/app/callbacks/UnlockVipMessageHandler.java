/*
 * Handler callback for the UnlockVIP screen that dispatches on msg.what. Codes 1060, 2010 and 2005
 * only dismiss the loader dialog. Code 1074 also reads a JSON result and either unlocks VIP or
 * notifies and closes. Code 1053 is passed on to the dashboard's handler, and any other code is
 * ignored.
 */
package app.callbacks;

import android.os.Handler;
import android.os.Message;

import app.ads2.ScreenConfig;

import com.welritia.spades.DashBoard;
import com.welritia.spades.UnlockVIP;

import org.json.JSONObject;

public class UnlockVipMessageHandler implements Handler.Callback {

    public final UnlockVIP unlockVIP;

    public UnlockVipMessageHandler(UnlockVIP unlockVIP) {
        this.unlockVIP = unlockVIP;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1060) {
            UnlockVIP.getLoaderDialog(unlockVIP).dismiss();
        } else if (msg.what == 2010) {
            UnlockVIP.getLoaderDialog(unlockVIP).dismiss();
        } else if (msg.what == 2005) {
            UnlockVIP.getLoaderDialog(unlockVIP).dismiss();
        } else if (msg.what == 1074) {
            UnlockVIP.getLoaderDialog(unlockVIP).dismiss();
            try {
                // msg.obj is read as JSON text; a null obj, bad JSON or a missing "err" key throws
                // and takes the same notifyAndClose path as an error.
                if (new JSONObject(msg.obj.toString()).getBoolean("err")) {
                    UnlockVIP.notifyAndClose(unlockVIP);
                } else {
                    UnlockVIP.onVipUnlock(unlockVIP, ScreenConfig.lastWidth);
                }
            } catch (Exception e2) {
                UnlockVIP.notifyAndClose(unlockVIP);
                e2.printStackTrace();
            }
        } else if (msg.what == 1053) {
            // Forward this event to the dashboard
            Message msgMessage = new Message();
            // A new Message is built because msg is still being dispatched and cannot be sent
            // again.
            msgMessage.what = 1053;
            DashBoard.messageHandler.sendMessage(msgMessage);
        }
        // Returning false lets the Handler's own handleMessage run after this callback for every
        // code.
        return false;
    }
}
