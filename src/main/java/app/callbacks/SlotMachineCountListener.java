/*
 * Finishes a slot machine spin when the count animation ends. It stores startValue as the chip
 * balance, shows it in compact form after a space and clears the spinning flag. It then resets the
 * board with 0 and restores the spin button's look, white text at scale 1.2, before restarting its
 * pulse animation. The value passed to onEnd is ignored, and per-step updates do nothing.
 */
package app.callbacks;

import com.welritia.spades.PreferenceManager;
import com.welritia.spades.R;
import com.welritia.spades.SlotMachine;
import com.views.CountAnimationTextView;

public class SlotMachineCountListener implements CountAnimationTextView.CountListener {

   public final SlotMachine machine;
   public final long startValue;

   public SlotMachineCountListener(SlotMachine machine, long startValue) {
      this.machine = machine;
      this.startValue = startValue;
   }

   @Override
   public void onEnd(Object value) {
      PreferenceManager.setChips(this.startValue);
      SlotMachine.getCoinsCount(this.machine).setText(String.format(" %s", new Object[]{PreferenceManager.formatCompact(PreferenceManager.getChips())}));
      this.machine.isSpinning = false;
      SlotMachine.resetBoard(this.machine, 0);
      SlotMachine.getSpinButton(this.machine).setBackgroundResource(R.drawable.btn_spin_sel);
      SlotMachine.applyTextStyle(this.machine, SlotMachine.getSpinButton(this.machine), this.machine.getResources().getColor(R.color.text_white), 1.2F);
      SlotMachine.getSpinButton(this.machine).startAnimation(this.machine.pulseAnimation);
   }

   @Override
   public void onUpdate(Object value) {
   }
}
