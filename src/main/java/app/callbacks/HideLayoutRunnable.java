/*
 * Sets a constraint layout to GONE when run, so the hide can be posted to a handler or to the UI
 * thread for later.
 */
package app.callbacks;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welritia.spades.PlayingActivity;

public class HideLayoutRunnable implements Runnable {
    public final ConstraintLayout tabLayout;


    public HideLayoutRunnable(PlayingActivity activity, ConstraintLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public void run() {
        tabLayout.setVisibility(View.GONE);
    }
}
