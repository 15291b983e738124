/*
 * Handles the outcome of a Facebook login for LoginActivity. An error or a cancellation restores
 * the login layout through updateLoginLayoutOf. A success stores the access token in
 * PreferenceManager and then fires an asynchronous Graph "me" request. FacebookProfileCallback2
 * handles that request's response and reaches the activity through this object.
 */
package app.callbacks;

import android.os.Bundle;

import app.util.StringUtils;

import com.welritia.spades.LoginActivity;
import com.welritia.spades.PreferenceManager;
import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;

public class FacebookLoginCallback2 implements FacebookCallback {

    public final LoginActivity activity;

    public FacebookLoginCallback2(LoginActivity act) {
        this.activity = act;
    }

    @Override
    public void onError(FacebookException error) {

        String str = "FACEBOOK LOGIN ERROR : ";
        StringUtils.builder(str).append(error.getMessage()).toString();
        LoginActivity.updateLoginLayoutOf(this.activity, true, true);
    }

    @Override
    public void onCancel() {
        LoginActivity.updateLoginLayoutOf(this.activity, true, true);
    }

    @Override
    public void onSuccess(Object o) {
        String token = ((LoginResult) o).getAccessToken().getToken();
        PreferenceManager.setAccessToken(token);
        GraphRequest p = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new FacebookProfileCallback2(this));
        // Only these fields are requested. The profile callback reads id and name unconditionally
        // and email only when it is present.
        Bundle b = StringUtils.bundleOf("fields","id,name,email,gender,birthday");
        p.setParameters(b);
        p.executeAsync();
    }
}
