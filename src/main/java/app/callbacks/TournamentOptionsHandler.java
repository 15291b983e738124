/*
 * Handles code 2022 by applying its payload text to the tournament options screen and stopping the
 * loader only after that. Other codes do nothing here, and since it always returns false the
 * Handler's own handling still runs.
 */
package app.callbacks;

import android.os.Handler;
import android.os.Message;

import com.welritia.spades.TournamentOptions;

public class TournamentOptionsHandler implements Handler.Callback {
    public final TournamentOptions options;

    public TournamentOptionsHandler(TournamentOptions options) {
        this.options = options;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 2022) {
            TournamentOptions.applyData(options, msg.obj.toString());
            TournamentOptions.stopLoader(options);
        }
        return false;
    }
}
