/*
 * Takes the Graph "me" response started by FacebookLoginCallback2. When a user object is present,
 * it copies the email, id, name and a picture URL built from the id into PreferenceManager and
 * marks the login type as "FB". It then asks LoginActivity to check its login state and start
 * login. A null user, or an id or name whose getString throws JSONException, ends with an error
 * toast instead.
 */
package app.callbacks;

import android.widget.Toast;

import com.welritia.spades.LoginActivity;
import com.welritia.spades.PreferenceManager;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookProfileCallback2 implements GraphRequest.GraphJSONObjectCallback {


    public final FacebookLoginCallback2 parent;

    public FacebookProfileCallback2(FacebookLoginCallback2 receiver) {
        this.parent = receiver;
    }


    @Override
    public void onCompleted(JSONObject user, GraphResponse response) {
        try {
            if (user == null) {
                Toast.makeText(this.parent.activity, "There is error with your facebook account", 0).show();
            } else {
                // When the email field is absent, an empty string is stored in its place, so
                // setUserEmail runs on every non-null response.
                if (user.has("email") && user.getString("email") != null) {
                    PreferenceManager.setUserEmail(user.getString("email"));
                } else {
                    PreferenceManager.setUserEmail("");
                }
                String userId = user.getString("id");
                String name = user.getString("name");
                String picture = "https://graph.facebook.com/" + userId + "/picture?width=140&height=140";
                String idText = "FB ID : " + userId;
                String nameText = "FB name : " + name;
                String pictureText = "FB image : " + picture;

                // These preference writes come before checkLoginState and startLogin, so both
                // calls can read the new id, name, picture and login type.
                PreferenceManager.setFbId(userId);
                PreferenceManager.setUserName(name);
                PreferenceManager.setUserPicture(picture);
                PreferenceManager.setLoginType("FB");
                this.parent.activity.checkLoginState();
                this.parent.activity.startLogin();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this.parent.activity, "There is error with your facebook account", 0).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
