/*
 * Handles the Facebook login the ask-for-chips screen runs to get friend access. Errors dismiss
 * the progress helper, and cancel also finishes the screen. Success saves the token, then either
 * asks again for profile and friend permissions or loads the friend list.
 */
package app.callbacks;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import com.welritia.spades.AskForChips;
import com.welritia.spades.PreferenceManager;
import com.welritia.spades.R;

import java.util.Arrays;

public class FacebookPermissionCallback implements FacebookCallback {
    public final AskForChips chips;

    public FacebookPermissionCallback(AskForChips chips) {
        this.chips = chips;
    }

    public void onError(FacebookException error) {
        AskForChips.getChipsHelper(this.chips).dismiss();
    }

    public void onCancel() {
        AskForChips.getChipsHelper(this.chips).dismiss();
        this.chips.finish();
        this.chips.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
    }

    public void onSuccess(Object value) {
        com.facebook.login.LoginResult result = (com.facebook.login.LoginResult) value;
        PreferenceManager.setAccessToken(result.getAccessToken().getToken());
        // Any permission denied in this login repeats the request, so friends load only when
        // nothing was denied.
        if(result.getRecentlyDeniedPermissions().size() > 0) {
            com.facebook.login.LoginManager.getInstance().logInWithReadPermissions(this.chips, Arrays.asList(new String[]{"public_profile", "user_friends"}));
        } else {
            this.chips.friendList.loadFriends();
        }

    }
}
