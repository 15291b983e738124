/*
 * After a Facebook login succeeds, this stores the access token and sends an asynchronous profile
 * request. When both the profile and the response arrive, it sets the dashboard's screen config.
 * It saves email, id, name, a picture url and login type FB to PreferenceManager, then opens the
 * invite friends screen. Cancel and error are ignored.
 */
package app.callbacks;

import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import app.ads2.ScreenConfig;
import app.util.StringUtils;

import com.welritia.spades.DashBoard;
import com.welritia.spades.InviteFacebookFriends;
import com.welritia.spades.PreferenceManager;
import com.welritia.spades.R;

import org.json.JSONObject;

public class FacebookProfileCallback implements FacebookCallback<com.facebook.login.LoginResult> {
    public final DashBoard board;

    public FacebookProfileCallback(DashBoard dashBoard) {
        this.board = dashBoard;
    }

    @Override
    public void onSuccess(com.facebook.login.LoginResult result) {
        // The token is saved before the profile request, so it is kept even if that request later
        // fails.
        PreferenceManager.setAccessToken(result.getAccessToken().getToken());
        // The request uses the SDK's current token. The inner callback runs when the asynchronous
        // request completes.
        com.facebook.GraphRequest request = com.facebook.GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new com.facebook.GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject me, com.facebook.GraphResponse response) {
                // If either the profile or the response is null, nothing is saved and no screen
                // opens.
                if (me != null) {
                    if (response != null) {
                        DashBoard.setGameConfig(board, ScreenConfig.getInstance());

                        try {
                            // A missing email is stored as an empty string, which overwrites any
                            // value saved earlier.
                            if (me.has("email") && me.getString("email") != null)
                                PreferenceManager.setUserEmail(me.getString("email"));
                            else
                                PreferenceManager.setUserEmail("");

                            // id and name are required: getString throws if either is absent. That
                            // skips the remaining saves and the invite screen, although the email
                            // is already stored.
                            String fbId = me.getString("id");
                            String name = me.getString("name");
                            // The picture url is built from the id with fixed width and height of
                            // 140.
                            String userPic = "https://graph.facebook.com/" + fbId
                                    + "/picture?width=140&height=140";
                            PreferenceManager.setFbId(fbId);
                            PreferenceManager.setUserName(name);
                            PreferenceManager.setUserPicture(userPic);
                            PreferenceManager.setLoginType("FB");

                            // The invite screen opens only after every preference above is set,
                            // using the app's transition animations.
                            Intent invite = new Intent(board, InviteFacebookFriends.class);
                            board.startActivity(invite);
                            board.overridePendingTransition(R.anim.activity_transition_in,
                                    R.anim.activity_transition_out);

                        } catch (Exception e) {
                            StringUtils.logException(e, StringUtils.builder(""));
                        }

                    }
                }

            }
        });
        // Only these fields are requested; email can still be absent, which the email check
        // handles.
        request.setParameters(StringUtils.bundleOf("fields", "id,name,email,gender,birthday"));
        request.executeAsync();
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(FacebookException error) {
    }
}
