/*
 * A second click handler for a table row with the same effect: it animates the tapped view and
 * joins the table at the position captured at construction.
 */
package app.callbacks;

import android.view.View;

import com.welritia.spades.PlayOnTable;

public class PlayOnTableSecondClickListener implements View.OnClickListener {
    public final PlayOnTable.TableAdapter owner;
    public final int position;


    public PlayOnTableSecondClickListener(PlayOnTable.TableAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        v.startAnimation(owner.playOnTable.clickAnimation);
        owner.joinTable(position);
    }
}
