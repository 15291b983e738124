/*
 * Handles the result of the game request dialog that asks friends for chips. On success it sends
 * the recipient ids to the server, shows a confirmation alert and may reload the friend list.
 * Cancel shows an alert, and errors are only printed.
 */
package app.callbacks;

import com.facebook.share.widget.GameRequestDialog;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import app.net.ServerMessenger;

import com.welritia.spades.AskForChips;

import org.json.JSONArray;

public class ChipsRequestCallback implements FacebookCallback<GameRequestDialog.Result> {
    public final AskForChips.FriendList holder;

    public ChipsRequestCallback(AskForChips.FriendList holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess(GameRequestDialog.Result result) {
        // A null result does nothing, not even the alert.
        if (result != null) {
            JSONArray array = null;

            try {
                // A failure while building the array or sending it is swallowed, so the alert
                // below still appears.
                array = new JSONArray(result.getRequestRecipients());
                ServerMessenger.sendFriendRequest(array);
            } catch (Exception e) {
            }


            try {
                holder.askForChips.showAlert("Chips Request", "Successfully asked for chips", "OK");

                // The reload happens only when removeCheckedFriends returns true. The helper shown
                // here is the same one FacebookFriendsCallback dismisses when it handles a friends
                // response.
                if (holder.askForChips.adapter.removeCheckedFriends()) {

                    AskForChips.getChipsHelper(holder.askForChips).show();
                    holder.loadFriends();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    @Override
    public void onCancel() {
        holder.askForChips.showAlert("Alert", "You cancelled ask for chips", "OK");
    }

    @Override
    public void onError(FacebookException error) {
        error.printStackTrace();
    }
}
