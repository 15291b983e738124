/*
 * Handles the spinner's result message, code 2135, after dismissing the loader. The reply's data
 * may carry a dialog title, a message, chips, coin and item2. Positive chips and coin values are
 * saved. With a non-empty item2, the coin animation starts one second later. Otherwise the
 * balances are refreshed and the popup is shown at once.
 */
package app.callbacks;

import android.os.Handler;
import android.os.Message;

import com.welritia.spades.Activity_Spinner;
import com.welritia.spades.PreferenceManager;

import org.json.JSONObject;

/**
 * Callback implementation
 */
public class SpinnerAlertHandler implements Handler.Callback {
    /**
     * Holds the spinner instance
     */
    public final Activity_Spinner activity;

    /**
     * Creates an instance
     */
    public SpinnerAlertHandler(Activity_Spinner activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what == 2135) {
            activity.loaderDialog.dismiss();

            try {
                JSONObject jo = new JSONObject(message.obj.toString());

                // These defaults are used when the reply has no data object or lacks the title or
                // msg keys.
                String title = "Alert";
                String msg = "Message";

                if (jo.has("data")) {
                    jo = jo.getJSONObject("data");

                    if (jo.has("dialogTitle"))
                        title = jo.getString("dialogTitle");
                    if (jo.has("msg"))
                        msg = jo.getString("msg");
                    // Zero or negative amounts are not saved, so the previous balance stays.
                    if (jo.has("chips") && jo.getLong("chips") > 0)
                        PreferenceManager.setChips(jo.getLong("chips"));
                    if (jo.has("coin") && jo.getLong("coin") > 0)
                        PreferenceManager.setCoins(jo.getLong("coin"));

                    if (jo.has("item2") && !jo.getString("item2").equals("")) {
                        String item = jo.getString("item2");
                        // new Handler() binds to the looper of the thread running this callback,
                        // and postDelayed waits 1000 ms before animateCoins runs.
                        new Handler().postDelayed(new SpinnerAlertRunnable(this, title, msg, item), 1000);
                    } else {
                        activity.updateBalances();
                        activity.showPopup(title, msg);
                    }
                } else {
                    activity.updateBalances();
                    activity.showPopup(title, msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }
}
