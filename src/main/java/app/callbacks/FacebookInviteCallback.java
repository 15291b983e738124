package app.callbacks;

import app.game.model.PopupDialog;
import app.net.ServerMessenger;

import com.facebook.share.widget.GameRequestDialog;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import com.welritia.spades.DashBoard;
import com.welritia.spades.InviteFacebookFriends;

import org.json.JSONArray;

/**
 * Invite dialog callback. It sends r.getRequestRecipients() to the server as a JSON array, then notifies the
 * dashboard; the server's answer closes the invite screen.
 */
public class FacebookInviteCallback implements FacebookCallback {
    public final InviteFacebookFriends activity;
    public final boolean fromDashboard;

    public FacebookInviteCallback(InviteFacebookFriends activity, boolean fromDashboard) {
        this.activity = activity;
        this.fromDashboard = fromDashboard;
    }

    @Override
    public void onSuccess(Object result) {
        // A null result skips everything and leaves the screen open.
        GameRequestDialog.Result r = (GameRequestDialog.Result) result;
        if (r != null) {
            // A parse or send failure is swallowed, so the dashboard is still told below.
            try {
                ServerMessenger.sendFacebookInvite(new JSONArray(r.getRequestRecipients()));
            } catch (Exception e) {
            }
            try {
                // Both branches send 2119, so fromDashboard does not change the outcome. The
                // screen stays open for the server's answer (1039), whose Ok closes it.
                if (fromDashboard) {
                    if (DashBoard.messageHandler != null) {
                        DashBoard.messageHandler.sendEmptyMessage(2119);
                    }
                    return;
                }
                if (DashBoard.messageHandler != null) {
                    DashBoard.messageHandler.sendEmptyMessage(2119);
                }
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception nested) {
                    nested.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onCancel() {
        // Each cancel builds a new dialog, passing it the previous one as its second argument.
        InviteFacebookFriends.setAlertDialog(activity, new PopupDialog(activity, InviteFacebookFriends.getAlertDialog(activity)));
        InviteFacebookFriends.getAlertDialog(activity).setTitleMessageNeutral("Alert", "You cancelled the send invite", "OK");
        InviteFacebookFriends.getAlertDialog(activity).showDialog();
    }

    // error
    @Override
    public void onError(FacebookException error) {
        // Errors are only printed; the screen stays open.
        error.printStackTrace();
    }
}
