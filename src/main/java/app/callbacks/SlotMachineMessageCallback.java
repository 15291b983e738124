package app.callbacks;

import android.os.Handler;
import android.os.Message;

import com.welritia.spades.PreferenceManager;
import com.welritia.spades.R;
import com.welritia.spades.SlotMachine;

/**
 * The slot machine's server events: 2127 brings the reels and bets (SSG), 2126 a spin result
 * (SPIN), each taking the loader down. 2009 closes the screen; 1060/1006 only take the loader down.
 * 1053 (stored chips changed, e.g. by a reward video) shows the new chips, except during a spin,
 * whose result counts up to them itself.
 */
public class SlotMachineMessageCallback implements Handler.Callback {
    public final SlotMachine machine;

    public SlotMachineMessageCallback(SlotMachine machine) {
        this.machine = machine;
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 2009:
                machine.adHelper.dismiss();
                machine.finish();
                machine.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
                break;
            case 1060:
            case 1006:
                machine.adHelper.dismiss();
                break;
            case 2127:
                machine.adHelper.dismiss();
                machine.parseSpinData(message.obj.toString());
                break;
            case 1053:
                if (!machine.isSpinning) {
                    machine.coinsCount.setText(String.format(" %s", PreferenceManager.formatCompact(PreferenceManager.getChips())));
                }
                break;
            case 2126:
                machine.adHelper.dismiss();
                machine.handleSpinResult(message.obj.toString());
                break;
            default:
                break;
        }
        return false;
    }
}
