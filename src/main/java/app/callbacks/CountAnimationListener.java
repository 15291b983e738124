/*
 * Runs when a count-up animation on the slot machine ends. It first writes the compact-formatted
 * userId into the win amount text. It then either shows a balance change or flies chips, in both
 * cases using the finalchips value from the stored server response.
 */
package app.callbacks;

import com.welritia.spades.PreferenceManager;
import com.welritia.spades.SlotMachine;
import com.views.CountAnimationTextView;

import org.json.JSONObject;

public class CountAnimationListener implements CountAnimationTextView.CountListener {

    public final SlotMachine machine;
    public final long userId;
    public final int mode;
    public final JSONObject response;

    public CountAnimationListener(SlotMachine machine, long userId, int mode, JSONObject response) {
        this.machine = machine;
        this.userId = userId;
        this.mode = mode;
        this.response = response;
    }

    @Override
    public void onUpdate(Object result) {
    }

    @Override
    public void onEnd(Object result) {
        try {
            SlotMachine.getWinAmount(machine).setText(String.format(" %s ", PreferenceManager.formatCompact(userId)));

            // Mode 1 shows the balance change, and any other mode flies chips with three zero
            // arguments. A missing finalchips key throws and is only logged, after the win text
            // has already been set.
            if (mode == 1) {
                SlotMachine.showBalanceChange(machine, userId, response.getLong("finalchips"));
            } else {
                SlotMachine.flyChips(machine, userId, response.getLong("finalchips"), 0, 0, 0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
