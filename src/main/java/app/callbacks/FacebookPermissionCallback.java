package app.callbacks;

import c.e.n;
import c.e.q;

import com.welritia.spades.AskForChips;
import com.welritia.spades.PreferenceManager;
import com.welritia.spades.R;

import java.util.Arrays;

public class FacebookPermissionCallback implements n {
    public final AskForChips chips;

    public FacebookPermissionCallback(AskForChips chips) {
        this.chips = chips;
    }

    /**
     * An error only dismisses the helper, while cancel also closes the screen.
     */
    public void a(q error) {
        AskForChips.getChipsHelper(this.chips).dismiss();
    }

    public void onCancel() {
        AskForChips.getChipsHelper(this.chips).dismiss();
        this.chips.finish();
        this.chips.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
    }

    public void onSuccess(Object value) {
        c.e.e.L result = (c.e.e.L) value;
        // The token is stored before either branch runs.
        PreferenceManager.setAccessToken(result.a.i);
        // A non-empty a() list asks again for public_profile and user_friends; otherwise friends
        // load at once.
        if(result.a().size() > 0) {
            c.e.e.J.a().c(this.chips, Arrays.asList(new String[]{"public_profile", "user_friends"}));
        } else {
            AskForChips.getFriendList(this.chips).load();
        }

    }
}
