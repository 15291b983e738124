/*
 * Login step of the lucky winner share. On success it stores the access token and sends an
 * asynchronous profile request; LuckyWinnerGraphCallback turns the request's completion into the
 * share. Cancel and error are ignored.
 */
package app.callbacks;

import app.util.StringUtils;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import com.welritia.spades.LuckyWinnerSelf;
import com.welritia.spades.PreferenceManager;

public class LuckyWinnerLoginCallback implements FacebookCallback<com.facebook.login.LoginResult> {
    public final LuckyWinnerSelf activity;

    public LuckyWinnerLoginCallback(LuckyWinnerSelf activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(com.facebook.login.LoginResult result) {
        PreferenceManager.setAccessToken(result.getAccessToken().getToken());
        // The graph callback receives this instance so it can reach the activity, and through it
        // the error toast can too.
        com.facebook.GraphRequest request = com.facebook.GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new LuckyWinnerGraphCallback(this));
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
