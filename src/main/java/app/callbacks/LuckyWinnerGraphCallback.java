/*
 * Runs when the profile request from LuckyWinnerLoginCallback completes. It ignores the profile
 * and the response and asks LuckyWinnerSelf to share its chip amount. If that throws, it posts an
 * error toast to the UI thread.
 */
package app.callbacks;

import com.welritia.spades.LuckyWinnerSelf;

import org.json.JSONObject;

public class LuckyWinnerGraphCallback implements com.facebook.GraphRequest.GraphJSONObjectCallback {
    public final LuckyWinnerLoginCallback owner;

    public LuckyWinnerGraphCallback(LuckyWinnerLoginCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onCompleted(JSONObject me, com.facebook.GraphResponse response) {
        try {
            LuckyWinnerSelf.requestShare(owner.activity, LuckyWinnerSelf.getChips(owner.activity));
        } catch (Exception e) {
            e.printStackTrace();
            owner.activity.runOnUiThread(new FacebookErrorToast(this));
        }
    }
}
