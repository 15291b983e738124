/*
 * Closes the coin store when clicked. It plays the store's click animation on the clicked view and
 * the select sound, then clears the static CoinStore.isActive flag. Last, it finishes the activity
 * with the shared in/out transition.
 */
package app.callbacks;

import android.view.View;

import com.welritia.spades.CoinStore;
import com.welritia.spades.R;

/**
 * Self implementation for the view click handler
 */
public class CoinStoreCloseListener implements View.OnClickListener {
    public final CoinStore store;

    public CoinStoreCloseListener(CoinStore store) {
        this.store = store;
    }

    @Override
    public void onClick(View view) {
        view.startAnimation(CoinStore.getClickAnimation(store));

        CoinStore.getSoundManager(store).playSelect();
        CoinStore.isActive = false;
        store.finish();
        store.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
    }
}
