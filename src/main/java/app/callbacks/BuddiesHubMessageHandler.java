/*
 * Dispatches messages posted to the buddies screen's handler by their what code. Codes 1006 and
 * 1054 only hide the data loader. 1067 also applies the buddy list from the message text, 2108
 * shows a user's details, and 2110 blocks or unblocks a buddy in the grid adapter. Code 2009
 * closes the screen; 1018 and 1082 first copy the message to the dashboard handler and then close
 * it. False is returned for every code, so the Handler's own handleMessage still runs afterwards.
 */
package app.callbacks;

import android.os.Handler;
import android.os.Message;

import com.welritia.spades.BuddiesHub;
import com.welritia.spades.DashBoard;
import com.welritia.spades.R;

import org.json.JSONObject;

public class BuddiesHubMessageHandler implements Handler.Callback {
    public final BuddiesHub hub;

    public BuddiesHubMessageHandler(BuddiesHub activity) {
        this.hub = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1006:
                BuddiesHub.runHideDataLoader(hub);
                break;

            case 1054:
                BuddiesHub.runHideDataLoader(hub);
                break;

            case 1067:
                BuddiesHub.runHideDataLoader(hub);
                // msg.obj must be non-null here; its string form is handed to the hub as the buddy
                // list.
                hub.applyBuddyList(msg.obj.toString());
                break;

            case 2108:

                // A failure while showing details is printed and swallowed, so the handler keeps
                // processing later messages.
                try {
                    hub.showUserDetails(msg.obj.toString());

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 2009:
                // All pending refresh callbacks and messages are removed before finishing, so none
                // of them runs against the closing screen.
                if (BuddiesHub.refreshHandler != null) {
                    BuddiesHub.refreshHandler.removeCallbacksAndMessages(null);
                }
                hub.finish();
                hub.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
                break;

            case 2110:
                try {
                    // The payload is applied only when the grid's adapter is a BuddyAdapter. For
                    // example, {"blocked":true,"buddyId":"b7","position":3} calls blockBuddy(3,
                    // "b7").
                    if (BuddiesHub.getBuddiesGrid(hub).getAdapter() != null
                            && BuddiesHub.getBuddiesGrid(hub).getAdapter() instanceof BuddiesHub.BuddyAdapter) {

                        JSONObject obj = new JSONObject(msg.obj.toString());
                        boolean block = obj.getBoolean("blocked");
                        String id = obj.getString("buddyId");
                        int position = obj.getInt("position");
                        if (block)
                            ((BuddiesHub.BuddyAdapter) BuddiesHub.getBuddiesGrid(hub).getAdapter())
                                    .blockBuddy(position, id);
                        else
                            ((BuddiesHub.BuddyAdapter) BuddiesHub.getBuddiesGrid(hub).getAdapter())
                                    .unblockBuddy(position, id);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 1018:
            case 1082:
                // Pass the message on to the dashboard and close this screen
                BuddiesHub.runHideDataLoader(hub);
                if (DashBoard.messageHandler != null) {
                    // A fresh Message is built because msg is still in use by the Looper during
                    // this callback and cannot be sent again as it is.
                    final Message message = new Message();
                    message.what = msg.what;
                    message.obj = msg.obj;
                    message.arg1 = msg.arg1;
                    message.arg2 = msg.arg2;
                    DashBoard.messageHandler.sendMessage(message);
                }
                hub.finish();
                hub.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
                break;
        }
        return false;
    }
}
