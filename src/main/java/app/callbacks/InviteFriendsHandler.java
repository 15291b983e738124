/*
 * Message dispatcher for the InviteFriends screen, keyed on Message.what. Codes 1038, 10380 and
 * 2032 each deliver one JSON list (friends, offline, all), which is stored and counted in the
 * checked map. Once three lists have arrived, the loader is dismissed, all three are parsed and
 * the selected tab is redrawn. Code 1039 shows the invite outcome in a popup. Codes 1060, 2010,
 * 2005 and 1006 only dismiss the loader. Code 1018 is forwarded to PlayingActivity, and 2009
 * clears InviteFriends.handler and finishes the screen.
 */
package app.callbacks;

import android.os.Handler;
import android.os.Message;

import app.game.model.PopupDialog;

import com.welritia.spades.InviteFriends;
import com.welritia.spades.PlayingActivity;
import com.welritia.spades.R;

import org.json.JSONObject;

public class InviteFriendsHandler implements Handler.Callback {

    public final InviteFriends friends;
    public InviteFriendsHandler(InviteFriends inviteFriends) {
        this.friends = inviteFriends;
    }

    @Override
    public boolean handleMessage(Message message) {
        int what = message.what;

        if (what == 1038) {
            try {
                // The payload's "en" value is the map key, so arrivals are counted by distinct
                // keys: replies keyed a, b, a give size 2, and parsing still waits.
                String fullName = new JSONObject(message.obj.toString()).getString("en");

                InviteFriends.getCheckedMap(friends).put(fullName, true);
                friends.friendsJson = new JSONObject(message.obj.toString());

                // Each of the three branches runs the same check, so the lists may arrive in any
                // order. Parsing reads all three stored objects, and a null one throws into the
                // catch, which leaves the lists unparsed.
                if (InviteFriends.getCheckedMap(friends).size() == 3) {
                    InviteFriends.getHelper(friends).dismiss();
                    friends.parseFriends(friends.friendsJson.toString());
                    friends.parseOffline(friends.offlineJson.toString());
                    friends.parseAll(friends.allJson.toString());
                    friends.selectTab(friends.selectedButton);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (what == 10380) {
            try {
                String fullName = new JSONObject(message.obj.toString()).getString("en");

                InviteFriends.getCheckedMap(friends).put(fullName, true);
                friends.offlineJson = new JSONObject(message.obj.toString());

                if (InviteFriends.getCheckedMap(friends).size() == 3) {
                    InviteFriends.getHelper(friends).dismiss();
                    friends.parseFriends(friends.friendsJson.toString());
                    friends.parseOffline(friends.offlineJson.toString());
                    friends.parseAll(friends.allJson.toString());
                    friends.selectTab(friends.selectedButton);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (what == 2032) {
            try {
                String fullName = new JSONObject(message.obj.toString()).getString("en");

                InviteFriends.getCheckedMap(friends).put(fullName, true);
                friends.allJson = new JSONObject(message.obj.toString());

                if (InviteFriends.getCheckedMap(friends).size() == 3) {
                    InviteFriends.getHelper(friends).dismiss();
                    friends.parseFriends(friends.friendsJson.toString());
                    friends.parseOffline(friends.offlineJson.toString());
                    friends.parseAll(friends.allJson.toString());
                    friends.selectTab(friends.selectedButton);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (what == 1039) {
            InviteFriends.getHelper(friends).dismiss();

            // The loading flag lets only the first 1039 reply show a popup; later ones only
            // dismiss the loader, because nothing here resets the flag.
            if (!friends.loading) {
                friends.loading = true;
                try {
                    JSONObject response = new JSONObject(message.obj.toString());
                    if (!response.getBoolean("err")) {
                        // data.title goes into the first argument of setTitleMessageNeutral and
                        // data.msg into the second, the same order as the fallback's "Message" and
                        // "Friends not invited".
                        String title = response.getJSONObject("data").getString("msg");
                        String message1 = response.getJSONObject("data").getString("title");

                        // Java evaluates the constructor argument before the assignment, so the
                        // new PopupDialog receives the pendingTask value from before this
                        // replacement.
                        friends.pendingTask = new PopupDialog(friends, InviteFriends.getPendingTask(friends));
                        InviteFriends.getPendingTask(friends).setTitleMessageNeutral(message1, title, "OK");
                        InviteFriends.getPendingTask(friends).listener = friends.callback;
                        InviteFriends.getPendingTask(friends).showDialog();
                    } else {
                        friends.pendingTask = new PopupDialog(friends, InviteFriends.getPendingTask(friends));
                        InviteFriends.getPendingTask(friends).setTitleMessageNeutral("Message", "Friends not invited", "OK");
                        InviteFriends.getPendingTask(friends).listener = friends.callback;
                        InviteFriends.getPendingTask(friends).showDialog();
                    }
                } catch (Exception e) {
                    // Malformed JSON, or a missing err or data key, shows the same fallback popup
                    // as an err response.
                    friends.pendingTask = new PopupDialog(friends, InviteFriends.getPendingTask(friends));
                    InviteFriends.getPendingTask(friends).setTitleMessageNeutral("Message", "Friends not invited", "OK");
                    InviteFriends.getPendingTask(friends).listener = friends.callback;
                    InviteFriends.getPendingTask(friends).showDialog();
                    e.printStackTrace();
                }
            }
        } else if (what == 1060) {
            InviteFriends.getHelper(friends).dismiss();
        } else if (what == 2010) {
            InviteFriends.getHelper(friends).dismiss();
        } else if (what == 2005) {
            InviteFriends.getHelper(friends).dismiss();
        } else if (what == 1006) {
            InviteFriends.getHelper(friends).dismiss();
        } else if (what == 1018) {
            if (PlayingActivity.mainHandler != null) {
                // A fresh Message is built because the incoming one is recycled after dispatch;
                // what, obj, arg1 and arg2 are copied across.
                Message msg = new Message();
                msg.what = message.what;
                msg.obj = message.obj;
                msg.arg1 = message.arg1;
                msg.arg2 = message.arg2;
                PlayingActivity.mainHandler.sendMessage(msg);
            }
        } else if (what == 2009) {
            Handler handler = InviteFriends.handler;
            if (handler != null) {
                // A null token removes every pending callback and message on that handler.
                handler.removeCallbacksAndMessages(null);
            }
            friends.finish();
            friends.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
        }

        // Returning false also lets the Handler's own handleMessage run.
        return false;
    }
}
