/*
 * Takes no action on any message, including what 1060, and returns false, so the Handler's own
 * handleMessage still runs.
 */
package app.callbacks;

import android.os.Handler;
import android.os.Message;

import com.welritia.spades.DailyBonus;

public class DailyBonusMessageHandler implements Handler.Callback {


    public DailyBonusMessageHandler(DailyBonus dailyBonus) {
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1060) {

        }
        return false;
    }
}
