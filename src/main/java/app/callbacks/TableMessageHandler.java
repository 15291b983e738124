/*
 * Handles server messages on the PlayOnTable screen. 1018 opens PlayingActivity with msg.obj as
 * the DATA extra and finishes this screen. 1041 passes msg.obj to loadTables. 1042 parses msg.obj
 * as JSON to report a join error. Each of these and 1060, 2010 and 2005 dismiss the table
 * controller, other codes do nothing, and false is always returned.
 */
package app.callbacks;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import app.game.model.PopupDialog;

import com.welritia.spades.PlayOnTable;
import com.welritia.spades.PlayingActivity;
import com.welritia.spades.R;

import org.json.JSONObject;

public class TableMessageHandler implements Handler.Callback {
    public final PlayOnTable activity;

    public TableMessageHandler(PlayOnTable table) {
        this.activity = table;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1018) {
            PlayOnTable.getTableController(activity).dismiss();
            // msg.obj is turned into a string with toString, so it must be non-null for this code.
            Intent intent = new Intent(activity, PlayingActivity.class);
            intent.putExtra("DATA", msg.obj.toString());
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
            activity.finish();
            activity.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
        } else if (msg.what == 1042) {
            PlayOnTable.getTableController(activity).dismiss();
            try {
                JSONObject jsonObject = new JSONObject(msg.obj.toString());
                // Both keys are read before err is checked, so a response without errcode throws
                // and is only printed, even when err is false.
                boolean isError = jsonObject.getBoolean("err");
                int errorCode = jsonObject.getInt("errcode");
                if (isError) {
                    // Error code 1111 shows the out-of-chips popup, and any other error shows the
                    // server's title and msg through openBuyChips; when err is false, nothing is
                    // shown.
                    if (errorCode == 1111) {
                        PopupDialog alertMsg = new PopupDialog(activity, null);
                        alertMsg.showOutOfChips("You do not have enough Chips to play! You can either buy Chips or choose another table.");
                        alertMsg.showDialog();
                    } else {
                        String errMsg = jsonObject.getString("msg");
                        String title = jsonObject.getString("title");
                        activity.openBuyChips(title, errMsg, "Ok");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (msg.what == 1041) {
            activity.loadTables(msg.obj.toString());
            PlayOnTable.getTableController(activity).dismiss();
        } else if (msg.what == 1060) {
            PlayOnTable.getTableController(activity).dismiss();
        } else if (msg.what == 2010) {
            PlayOnTable.getTableController(activity).dismiss();
        } else if (msg.what == 2005) {
            PlayOnTable.getTableController(activity).dismiss();
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
