/*
 * Handler callback for the private table screen. Code 1018 dismisses the table helper and opens
 * PlayingActivity as a private game, passing the message object as a string under DATA. Codes
 * 1006, 1060, 2010 and 2005 only dismiss the helper.
 */
package app.callbacks;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.welritia.spades.PlayingActivity;
import com.welritia.spades.PrivateTable;
import com.welritia.spades.R;

public class PrivateTableMessageHandler implements Handler.Callback {
    public final PrivateTable table;

    public PrivateTableMessageHandler(PrivateTable parent) {
        this.table = parent;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1018) {
            PrivateTable.getTableHelper(table).dismiss();
            Intent in = new Intent(table, PlayingActivity.class);
            in.putExtra("IsPrivate", true);
            in.putExtra("DATA", msg.obj.toString());
            // The game screen is started before this activity finishes, so an activity is still on
            // screen while they switch.
            table.startActivity(in);
            table.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
            table.finish();
            // This call is repeated after finish() so the custom animation also applies to this
            // activity's exit.
            table.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
        } else if (msg.what == 1006) {
            PrivateTable.getTableHelper(table).dismiss();
        } else if (msg.what == 1060) {
            PrivateTable.getTableHelper(table).dismiss();
        } else if (msg.what == 2010) {
            PrivateTable.getTableHelper(table).dismiss();
        } else if (msg.what == 2005) {
            PrivateTable.getTableHelper(table).dismiss();
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
