/*
 * Reads the reply to a Facebook permissions request and picks the invite screen's next step. If
 * user_friends is granted, it loads invitable friends. If that permission is denied, missing, or
 * the reply cannot be parsed, it dismisses the progress dialog and starts the Facebook login
 * again.
 */
package app.callbacks;

import com.welritia.spades.InviteFacebookFriends;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class FacebookPermissionCallback2 implements GraphRequest.Callback {

    public final InviteFacebookFriends friends;

    public FacebookPermissionCallback2(InviteFacebookFriends friends) {
        this.friends = friends;
    }

    @Override
    public void onCompleted(GraphResponse response) {
        try {
            // If parsing fails, the error is logged, the progress is hidden and the login starts
            // again.
            JSONObject jsonRootObject = new JSONObject(response.getRawResponse());
            JSONArray jsonArray = jsonRootObject.getJSONArray("data");
            // Set as soon as a user_friends entry is found, granted or not. It only decides
            // whether the fallback after the loop runs.
            boolean isPermitted = false;

            // Look for the user_friends permission and check whether it was granted
            for (int i = 0; i < jsonArray.length(); ++i) {
                if (jsonArray.getJSONObject(i).getString("permission").equals("user_friends")) {
                    isPermitted = true;

                    if (jsonArray.getJSONObject(i).getString("status").equals("granted")) {
                        InviteFacebookFriends.loadInvitableFriends(friends);

                    } else {
                        InviteFacebookFriends.getProgressDialog(friends).dismiss();
                        InviteFacebookFriends.startFacebookLogin(friends);
                    }
                    // Only the first user_friends entry counts, because the loop stops here and
                    // later duplicates are never read.
                    break;
                }
            }

            // No user_friends entry at all, including an empty data array, takes the same
            // dismiss-and-login path as a denied permission.
            if (!isPermitted) {
                InviteFacebookFriends.getProgressDialog(friends).dismiss();
                InviteFacebookFriends.startFacebookLogin(friends);
            }

        } catch (Exception e) {
            e.printStackTrace();
            InviteFacebookFriends.getProgressDialog(friends).dismiss();
            InviteFacebookFriends.startFacebookLogin(friends);
        }
    }
}
