package app.callbacks;

import com.welritia.spades.LuckyWinnerSelf;

import org.json.JSONObject;

/**
 * Ignores the profile and response and only shares the winnings. If sharing throws, an error toast
 * is shown on the UI thread.
 */
public class LuckyWinnerGraphCallback implements c.e.G.c_2 {
    public final LuckyWinnerLoginCallback owner;

    public LuckyWinnerGraphCallback(LuckyWinnerLoginCallback owner) {
        this.owner = owner;
    }

    @Override
    public void a(JSONObject me, c.e.K response) {
        try {
            LuckyWinnerSelf.shareWinningsFor(owner.activity, LuckyWinnerSelf.getChips(owner.activity));
        } catch (Exception e) {
            e.printStackTrace();
            owner.activity.runOnUiThread(new FacebookErrorToast(this));
        }
    }
}
