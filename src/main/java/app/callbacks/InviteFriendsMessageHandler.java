/*
 * Routes messages for the Facebook invite screen by their what code. Code 1039 carries a JSON
 * invite reply and shows a popup: the server's title and message on success, or a fixed "Friends
 * not invited" popup when err is set or the JSON is bad. Codes 2010, 1060, 2005 and 1006 only
 * dismiss the progress dialog, and 1018 is copied to the playing screen's handler. Code 2009
 * empties the screen's static handler and closes the screen with a transition. Every path returns
 * false, so the Handler's own handleMessage also runs afterwards.
 */
package app.callbacks;

import android.os.Handler;
import android.os.Message;

import app.game.model.PopupDialog;

import com.welritia.spades.InviteFacebookFriends;
import com.welritia.spades.PlayingActivity;
import com.welritia.spades.R;

import org.json.JSONObject;

public class InviteFriendsMessageHandler implements Handler.Callback {

    public final InviteFacebookFriends friends;

    public InviteFriendsMessageHandler(InviteFacebookFriends friends) {
        this.friends = friends;
    }

    @Override
    public boolean handleMessage(Message msg) {

        if (msg.what == 1039) {
            InviteFacebookFriends.getProgressDialog(friends).dismiss();

            // This flag guards the reply popup. Once set here, later 1039 messages only dismiss
            // the progress dialog and show nothing, because this handler never resets it.
            if (!InviteFacebookFriends.isLoginInProgress(friends)) {
                InviteFacebookFriends.setLoginInProgress(friends, true);
                JSONObject dataObj = null;

                try {
                    dataObj = new JSONObject(msg.obj.toString());

                    // When err is false, data.title and data.msg become the popup's title and
                    // body, with a single OK button. A missing data, title or msg key throws and
                    // falls to the catch, which shows the failure popup instead.
                    if (!dataObj.getBoolean("err")) {
                        String errMsg = dataObj.getJSONObject("data").getString("msg");
                        String errTitle = dataObj.getJSONObject("data").getString("title");

                        // Each popup is built with the previous dialog passed in and stored back
                        // on the screen. It is then read back to set its text and the screen's
                        // dialog listener, and shown.
                        InviteFacebookFriends.setAlertDialog(friends, new PopupDialog(friends, InviteFacebookFriends.getAlertDialog(friends)));
                        InviteFacebookFriends.getAlertDialog(friends).setTitleMessageNeutral(errTitle, errMsg, "OK");
                        InviteFacebookFriends.getAlertDialog(friends).listener = InviteFacebookFriends.getDialogListener(friends);
                        InviteFacebookFriends.getAlertDialog(friends).showDialog();

                    } else {
                        // error while sending invite
                        InviteFacebookFriends.setAlertDialog(friends, new PopupDialog(friends, InviteFacebookFriends.getAlertDialog(friends)));
                        InviteFacebookFriends.getAlertDialog(friends).setTitleMessageNeutral("Message", "Friends not invited", "OK");
                        InviteFacebookFriends.getAlertDialog(friends).listener = InviteFacebookFriends.getDialogListener(friends);
                        InviteFacebookFriends.getAlertDialog(friends).showDialog();
                    }

                } catch (Exception e) {
                    // error while sending invite
                    InviteFacebookFriends.setAlertDialog(friends, new PopupDialog(friends, InviteFacebookFriends.getAlertDialog(friends)));
                    InviteFacebookFriends.getAlertDialog(friends).setTitleMessageNeutral("Message", "Friends not invited", "OK");
                    InviteFacebookFriends.getAlertDialog(friends).listener = InviteFacebookFriends.getDialogListener(friends);
                    InviteFacebookFriends.getAlertDialog(friends).showDialog();
                    e.printStackTrace();
                }
            }

        } else if (msg.what == 2010) {
            InviteFacebookFriends.getProgressDialog(friends).dismiss();

        } else if (msg.what == 1060) {
            InviteFacebookFriends.getProgressDialog(friends).dismiss();

        } else if (msg.what == 2005) {
            InviteFacebookFriends.getProgressDialog(friends).dismiss();

        } else if (msg.what == 1006) {
            InviteFacebookFriends.getProgressDialog(friends).dismiss();

        } else if (msg.what == 1018) {
            // If the playing screen's handler is null, the 1018 message is dropped silently.
            if (PlayingActivity.mainHandler != null) {
                // A fresh Message is filled with what, obj, arg1 and arg2 instead of resending
                // msg, because a message that is still being dispatched cannot be queued again.
                Message mess = new Message();

                mess.what = msg.what;
                mess.obj = msg.obj;
                mess.arg1 = msg.arg1;
                mess.arg2 = msg.arg2;

                PlayingActivity.mainHandler.sendMessage(mess);
            }

        } else if (msg.what == 2009) {

            // Removing callbacks and messages with a null token empties the static handler's whole
            // queue before the screen finishes, so nothing left in it runs against the closing
            // screen.
            if (InviteFacebookFriends.handler != null) {
                InviteFacebookFriends.handler.removeCallbacksAndMessages(null);
            }

            friends.finish();
            friends.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
        }

        return false;
    }
}
