/*
 * Fills the invite screen's friend list from a Graph API response. Each element of the data array
 * becomes a map holding its id, name, picture URL and index. A selection array sized to the list
 * is preset from the invite-all flag, and a new FriendsAdapter is set on the list view. An empty
 * array or any parse error hides the list, disables the invite button and shows the no-data text,
 * which reads "No more Friends to invite" only when the requested flag is already set.
 */
package app.callbacks;

import android.view.View;

import com.facebook.GraphResponse;

import com.welritia.spades.InviteFacebookFriends;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class FriendsLoadListener implements com.facebook.GraphRequest.Callback {

    public final InviteFacebookFriends friends;

    public FriendsLoadListener(InviteFacebookFriends fi) {
        this.friends = fi;
    }

    @Override
    public void onCompleted(GraphResponse response) {
        // Dismissed before parsing, so the dialog closes on every outcome.
        InviteFacebookFriends.getProgressDialog(this.friends).dismiss();
        try {
            // The raw response must be a JSON object holding a data array; a null or other shape
            // throws into the catch below.
            JSONObject root = new JSONObject(response.getRawResponse());
            InviteFacebookFriends fi = this.friends;
            JSONObject obj = new JSONObject(root.toString());
            JSONArray arr = root.getJSONArray("data");
            if (arr.length() != 0) {
                // Set whenever a non-empty list arrives, so a later empty response takes the
                // no-more-friends branch.
                InviteFacebookFriends.setPermissionsRequested(this.friends, true);
                ArrayList<HashMap<String, String>> list = new ArrayList<>();
                int i = 0;
                while (i < arr.length()) {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("_id", arr.getJSONObject(i).getString("id"));
                    hashMap.put("name", arr.getJSONObject(i).getString("name"));
                    // Each entry needs picture.data.url; one friend without it throws and the
                    // whole list falls to the catch.
                    hashMap.put("image", arr.getJSONObject(i).getJSONObject("picture").getJSONObject("data").getString("url"));
                    // The index is stored as a string, "0", "1" and so on, matching the entry's
                    // slot in the selection array.
                    hashMap.put("position", "" + i);
                    list.add(hashMap);
                    i++;
                }
                // A new boolean array starts all false; the loop then copies the invite-all flag
                // into every slot, so all friends start checked or all unchecked.
                InviteFacebookFriends.setSelected(this.friends, new boolean[list.size()]);
                for (i = 0; i < InviteFacebookFriends.getSelected(this.friends).length; i++) {
                    InviteFacebookFriends.getSelected(this.friends)[i] = InviteFacebookFriends.isInviteAllSelected(this.friends);
                }
                // FriendsAdapter is an inner class, so it is built on the activity instance.
                InviteFacebookFriends.setFriendsAdapter(this.friends, this.friends.new FriendsAdapter(list));
                InviteFacebookFriends.getFriendsList(this.friends).setAdapter(InviteFacebookFriends.getFriendsAdapter(this.friends));
                InviteFacebookFriends.getFriendsList(this.friends).setVisibility(View.VISIBLE);
                return;
            } else if (InviteFacebookFriends.isPermissionsRequested(this.friends)) {
                InviteFacebookFriends.getFriendsList(this.friends).setVisibility(View.INVISIBLE);
                InviteFacebookFriends.getNoDataText(this.friends).setVisibility(View.VISIBLE);
                InviteFacebookFriends.getInviteButton(this.friends).setEnabled(false);
                // The text is only set here; the other empty branch shows whatever text the view
                // already holds.
                InviteFacebookFriends.getNoDataText(this.friends).setText("No more Friends to invite");
                return;
            } else {
                InviteFacebookFriends.getFriendsList(this.friends).setVisibility(View.INVISIBLE);
                InviteFacebookFriends.getInviteButton(this.friends).setEnabled(false);
                InviteFacebookFriends.getNoDataText(this.friends).setVisibility(View.VISIBLE);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Parse failures show the same empty state as an empty list without permissions.
            InviteFacebookFriends.getFriendsList(this.friends).setVisibility(View.INVISIBLE);
            InviteFacebookFriends.getInviteButton(this.friends).setEnabled(false);
            InviteFacebookFriends.getNoDataText(this.friends).setVisibility(View.VISIBLE);
            return;
        }
    }

}
