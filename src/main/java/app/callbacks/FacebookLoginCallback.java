package app.callbacks;

import c.e.n;
import c.e.q;
import c.e.e.J;
import c.e.e.L;

import com.welritia.spades.InviteFacebookFriends;
import com.welritia.spades.PreferenceManager;
import com.welritia.spades.R;

import java.util.Arrays;

public class FacebookLoginCallback implements n {

    public final InviteFacebookFriends friends;

    public FacebookLoginCallback(InviteFacebookFriends fb) {
        this.friends = fb;
    }

    /**
     * Stores the token first. A non-empty loginResult.a() asks for profile and friends permissions
     * again. Otherwise friends load directly.
     */
    @Override
    public void onSuccess(Object result) {
        L loginResult = (L) result;
        PreferenceManager.setAccessToken(loginResult.a.i);
        if (loginResult.a().size() > 0) {
            J.a().c(friends, Arrays.asList("public_profile", "user_friends"));
        } else {
            InviteFacebookFriends.loadInvitableFriends(friends);
        }
    }

    /**
     * Cancelling closes the whole invite screen, not just the dialog.
     */
    @Override
    public void onCancel() {
        InviteFacebookFriends.getProgressDialog(friends).dismiss();
        this.friends.finish();
        this.friends.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
    }

    /**
     * On error only the progress dialog closes and the screen stays open.
     */
    @Override
    public void a(q facebookException) {
        InviteFacebookFriends.getProgressDialog(friends).dismiss();
    }
}
