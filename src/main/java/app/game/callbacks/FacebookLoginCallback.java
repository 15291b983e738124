package app.game.callbacks;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.welritia.spades.PreferenceManager;
import com.welritia.spades.WeeklyWinnerSelf;

/**
 * The publish-permission login of the weekly winner: on success the token is kept and the
 * screenshot is shared. Cancel and error leave the screen as it is.
 */
public class FacebookLoginCallback implements FacebookCallback<LoginResult> {
    public final WeeklyWinnerSelf activity;

    public FacebookLoginCallback(WeeklyWinnerSelf activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(LoginResult result) {
        PreferenceManager.setAccessToken(result.getAccessToken().getToken());
        WeeklyWinnerSelf.shareScreenshot(activity);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(FacebookException error) {
    }
}
