/*
 * Handles the Facebook login result for the friend invite screen. On success it stores the token,
 * then either asks again for the profile and friends permissions or loads invitable friends.
 * Cancel dismisses the progress dialog and closes the screen, and an error only dismisses the
 * dialog. Because the raw FacebookCallback type is used, onSuccess casts its argument to
 * LoginResult.
 */
package app.callbacks;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import com.welritia.spades.InviteFacebookFriends;
import com.welritia.spades.PreferenceManager;
import com.welritia.spades.R;

import java.util.Arrays;

public class FacebookLoginCallback implements FacebookCallback {

    /**
     * Invite screen whose progress dialog, friend loading and finish this callback drives.
     */
    public final InviteFacebookFriends friends;

    public FacebookLoginCallback(InviteFacebookFriends fb) {
        this.friends = fb;
    }

    /**
     * Stores the token first. A non-empty loginResult.getRecentlyDeniedPermissions() asks for profile and friends permissions
     * again. Otherwise friends load directly.
     */
    @Override
    public void onSuccess(Object result) {
        LoginResult loginResult = (LoginResult) result;
        PreferenceManager.setAccessToken(loginResult.getAccessToken().getToken());
        if (loginResult.getRecentlyDeniedPermissions().size() > 0) {
            LoginManager.getInstance().logInWithReadPermissions(friends, Arrays.asList("public_profile", "user_friends"));
        } else {
            InviteFacebookFriends.loadInvitableFriends(friends);
        }
    }

    @Override
    public void onCancel() {
        InviteFacebookFriends.getProgressDialog(friends).dismiss();
        this.friends.finish();
        this.friends.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
    }

    @Override
    public void onError(FacebookException facebookException) {
        // On error the screen stays open, unlike on cancel.
        InviteFacebookFriends.getProgressDialog(friends).dismiss();
    }
}
