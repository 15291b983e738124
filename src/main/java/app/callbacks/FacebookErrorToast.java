/*
 * Shows a short toast about a Facebook account error, using the LuckyWinnerSelf activity reached
 * through its owner chain.
 */
package app.callbacks;

import android.widget.Toast;

public class FacebookErrorToast implements Runnable {
    public final LuckyWinnerGraphCallback owner;

    public FacebookErrorToast(LuckyWinnerGraphCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Toast.makeText(owner.owner.activity,
                "There is error with your facebook account", Toast.LENGTH_SHORT).show();
    }
}
