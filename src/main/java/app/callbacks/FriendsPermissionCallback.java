/*
 * Reads the Graph permissions response for the ask-for-chips screen and looks for the
 * "user_friends" entry. If it is granted, the progress helper is shown and friends load. If it is
 * declined, absent or unreadable, the helper is dismissed and Facebook login starts again.
 */
package app.callbacks;

import com.welritia.spades.AskForChips;

import org.json.JSONArray;
import org.json.JSONObject;

public class FriendsPermissionCallback implements com.facebook.GraphRequest.Callback {
    public final AskForChips chips;

    public FriendsPermissionCallback(AskForChips chips) {
        this.chips = chips;
    }

    public void onCompleted(com.facebook.GraphResponse response) {
        try {
            // The raw body is parsed as JSON holding a "data" array of objects with "permission"
            // and "status" keys.
            JSONArray permissions = (new JSONObject(response.getRawResponse())).getJSONArray("data");
            boolean found = false;

            int i;
            for(i = 0; i < permissions.length(); ++i) {
                if(permissions.getJSONObject(i).getString("permission").equals("user_friends")) {
                    if(permissions.getJSONObject(i).getString("status").equals("granted")) {
                        AskForChips.getChipsHelper(this.chips).show();
                        this.chips.friendList.loadFriends();
                    } else {
                        AskForChips.getChipsHelper(this.chips).dismiss();
                        this.chips.startFacebookLogin();
                    }

                    found = true;
                    // Only the first "user_friends" entry decides the outcome.
                    break;
                }
            }

            if(!found) {
                AskForChips.getChipsHelper(this.chips).dismiss();
                this.chips.startFacebookLogin();
            }
        } catch (Exception e) {
            e.printStackTrace();
            AskForChips.getChipsHelper(this.chips).dismiss();
            this.chips.startFacebookLogin();
        }

    }
}
