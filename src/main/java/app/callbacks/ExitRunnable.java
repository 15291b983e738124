/*
 * Runnable that closes the activity held by its BoardUpdater, first clearing the shared
 * DashBoard.listener and SpecialDeal.isOpen, then finishing with transition animations.
 */
package app.callbacks;

import com.welritia.spades.DashBoard;
import com.welritia.spades.R;
import com.welritia.spades.SpecialDeal;

public class ExitRunnable implements Runnable {

    public final BoardUpdater owner;

    public ExitRunnable(BoardUpdater ent) {
        this.owner = ent;
    }

    @Override
    public void run() {
        DashBoard.listener = null;
        SpecialDeal.isOpen = false;
        this.owner.activity.finish();
        this.owner.activity.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
    }
}
