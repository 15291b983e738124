/*
 * Binds a click on one table row to joining that table. It plays the table screen's click
 * animation on the tapped view and asks the adapter to join the captured position.
 */
package app.callbacks;

import android.view.View;

import com.welritia.spades.PlayOnTable;

public class PlayOnTableClickListener implements View.OnClickListener {
    public final PlayOnTable.TableAdapter owner;
    public final int position;


    public PlayOnTableClickListener(PlayOnTable.TableAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        v.startAnimation(owner.playOnTable.clickAnimation);
        owner.joinTable(position);
    }
}
