package app.callbacks;

import c.g.a.i_2;
import c.g.a.j_2;
import c.g.a.l;

import com.welritia.spades.R;
import com.welritia.spades.WebActivitythree;

public class ConsumeFinishedListener implements i_2.a_2 {
    public final WebActivitythree activity;

    public ConsumeFinishedListener(WebActivitythree activity) {
        this.activity = activity;
    }

    /**
     * The ad helper is dismissed whatever the outcome.
     */
    public void a(l purchase, j_2 result) {
        WebActivitythree.getAdHelper(this.activity).dismiss();
        // A null result counts as a failure, as does a false b().
        if (result == null || !result.b()) {
            this.activity.showPurchaseFailed(this.activity.getResources().getString(R.string.ErrorConsuming) + ": " + result);
        }

    }
}
