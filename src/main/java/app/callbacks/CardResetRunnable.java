/*
 * Last step of the card move chain. It hides the moving card view and turns it back to the card
 * back. It then either makes the high and low buttons clickable again or, when an overlay exists,
 * shows that overlay's dialog instead.
 */
package app.callbacks;

import android.view.View;

import com.welritia.spades.HighLow;
import com.welritia.spades.R;

public class CardResetRunnable implements Runnable {
    public final CardAnimationListener owner;

    public CardResetRunnable(CardAnimationListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.owner.cardView.setVisibility(View.GONE);
        owner.owner.owner.cardView.setBackgroundResource(R.drawable.back_card);
        // With an overlay present, the buttons are left as they are and only the dialog is shown.
        if (owner.owner.owner.overlay == null) {
            HighLow.getHighButton(owner.owner.owner.game).setClickable(true);
            HighLow.getLowButton(owner.owner.owner.game).setClickable(true);
        } else {
            owner.owner.owner.overlay.showDialog();
        }
    }
}
