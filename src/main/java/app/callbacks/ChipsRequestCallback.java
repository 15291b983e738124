package app.callbacks;

import c.e.f.c.c_2;
import c.e.n;
import c.e.q;

import app.net.ServerMessenger;

import com.welritia.spades.AskForChips;

import org.json.JSONArray;

/**
 * Result of the ask-for-chips request. A null result does nothing, and an error is only logged.
 */
public class ChipsRequestCallback implements n<c_2.a_2> {
    public final AskForChips.FriendList holder;

    public ChipsRequestCallback(AskForChips.FriendList holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess(c_2.a_2 result) {
        if (result != null) {
            JSONArray array = null;

            // If the result is not a JSON array, the server call is skipped silently, but the
            // success alert still shows.
            try {
                array = new JSONArray(result.a());
                ServerMessenger.sendFriendRequest(array);
            } catch (Exception e) {
            }


            try {
                AskForChips.showAlertFor(holder.askForChips, "Chips Request",
                        "Successfully asked for chips", "OK");

                // Only when removeChecked returns true are the progress helper shown and the
                // friend list reloaded.
                if (AskForChips.getAdapter(holder.askForChips).removeChecked()) {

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
        AskForChips.showAlertFor(holder.askForChips, "Alert",
                "You cancelled ask for chips", "OK");
    }

    @Override
    public void a(q error) {
        error.printStackTrace();
    }
}
