/*
 * Applies one spin result from the server to the slot machine screen. It hides every win box and
 * draws each pay line whose winnerArr entry is 1. A positive winAmount then goes to the jackpot,
 * big-win or normal win display, chosen by the machine's winType. With no win it stores
 * finalchips, ends the spin, updates the counters and resets the board and spin button. Afterwards
 * it reloads the bet table when none is held or the betvalue array's length differs.
 */
package app.callbacks;

import android.view.View;

import com.welritia.spades.PreferenceManager;
import com.welritia.spades.R;
import com.welritia.spades.SlotMachine;

import org.json.JSONException;
import org.json.JSONObject;

public class SlotMachineResultTask implements Runnable {
    public final SlotMachine machine;
    public final JSONObject result;

    public SlotMachineResultTask(SlotMachine slotMachine, JSONObject jsonObject) {
        this.machine = slotMachine;
        this.result = jsonObject;
    }

    @Override
    public void run() {
        try {
            // Every win box is hidden first, so highlights from the previous spin do not stay on
            // screen.
            for (int i = 0; i < this.machine.winBoxes.length; i++) {
                this.machine.winBoxes[i].setVisibility(View.INVISIBLE);
            }

            for (int i2 = 0; i2 < this.result.getJSONArray("winnerArr").length(); i2++) {
                if (this.result.getJSONArray("winnerArr").getInt(i2) == 1) {
                    SlotMachine.displayWinLine(this.machine, this.machine.payLines[i2], i2);
                }
            }

            if (this.result.getLong("winAmount") > 0) {
                final StringBuilder sb = new StringBuilder("winamount > 0 isWinType : ");
                sb.append(this.machine.winType);
                String dv = sb.toString();
                // winType 1 selects the jackpot display and 2 the big win; any other value uses
                // the normal win display with a final argument of 1.
                if (this.machine.winType == 1) {
                    SlotMachine.showJackpot(this.machine, this.result.getLong("winAmount"), this.result);
                } else if (this.machine.winType == 2) {
                    SlotMachine.showBigWin(this.machine, this.result.getLong("winAmount"), this.result);
                } else {
                    SlotMachine.showWin(this.machine, this.result.getLong("winAmount"), this.result, 1);
                }
            } else {
                // In the no-win branch the stored chips are replaced by the server's finalchips,
                // and isSpinning is cleared here.
                PreferenceManager.setChips(this.result.getLong("finalchips"));
                this.machine.isSpinning = false;

                SlotMachine.getCoinsCount(this.machine).setText(String.format(" %s", PreferenceManager.formatCompact(PreferenceManager.getChips())));
                SlotMachine.getWinAmount(this.machine).setText(String.format(" %s ", PreferenceManager.formatCompact(this.result.getLong("winAmount"))));
                SlotMachine.resetBoard(this.machine, 0);
                SlotMachine.getSpinButton(this.machine).setBackgroundResource(R.drawable.btn_spin_sel);
                SlotMachine.applyTextStyle(this.machine, SlotMachine.getSpinButton(this.machine), this.machine.getResources().getColor(R.color.text_white), 1.2f);
                SlotMachine.getSpinButton(this.machine).startAnimation(this.machine.pulseAnimation);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Returning here skips the bet refresh when the result could not be applied.
            return;
        }

        try {
            // The bet list is reloaded only when none is held or the lengths differ, so a changed
            // list of equal length is kept. The index comes from spinData, with optInt giving 0
            // when it is absent.
            if (this.machine.betValues == null || this.machine.betValues.length() != this.result.optJSONArray("betvalue").length()) {
                this.machine.betValues = this.result.optJSONArray("betvalue");
                this.machine.betIndex = this.machine.spinData.optInt("index");
                SlotMachine.updateBet(this.machine, this
                        .machine.betValues.getLong(this.machine.betIndex));
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
