package app.callbacks;

import app.util.StringUtils;

import c.e.b_2;
import c.e.n;
import c.e.q;

import com.welritia.spades.LuckyWinnerSelf;
import com.welritia.spades.PreferenceManager;

/**
 * On login success, stores the token and requests the profile, whose callback shares the winnings.
 * Cancel and error are ignored.
 */
public class LuckyWinnerLoginCallback implements n<c.e.e.L> {
    public final LuckyWinnerSelf activity;

    public LuckyWinnerLoginCallback(LuckyWinnerSelf activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(c.e.e.L result) {
        PreferenceManager.setAccessToken(result.a.i);
        c.e.G request = c.e.G.a(b_2.b(), new LuckyWinnerGraphCallback(this));
        // The fields must be set before c() starts the request.
        request.m = StringUtils.paramsOf("fields", "id,name,email,gender,birthday");
        request.c();
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void a(q error) {
    }
}
