/*
 * Facebook login callback for WeeklyWinnerSelf. On success it stores the access token string in
 * PreferenceManager before sharing the screenshot, so the share runs with the new token in place.
 * Cancel does nothing, and errors only build a discarded string.
 */
package app.callbacks;

import com.facebook.FacebookException;

import com.welritia.spades.PreferenceManager;
import com.welritia.spades.WeeklyWinnerSelf;

public class FacebookCallback implements com.facebook.FacebookCallback {

    public final WeeklyWinnerSelf activity;
    public FacebookCallback(WeeklyWinnerSelf weeklyWinnerSelf) {
        this.activity = weeklyWinnerSelf;
    }

    @Override
    public void onSuccess(Object object) {
        // The untyped result is cast to LoginResult; any other type throws ClassCastException.
        PreferenceManager.setAccessToken(((com.facebook.login.LoginResult) object).getAccessToken().getToken());
        WeeklyWinnerSelf.shareScreenshot(activity);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(FacebookException facebookException) {
        new StringBuilder("FACEBOOK ONEmyDataOR:: ").append(facebookException.getMessage()).toString();
    }
}
