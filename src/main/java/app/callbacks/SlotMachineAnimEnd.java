package app.callbacks;

import android.view.View;
import android.view.animation.Animation;

import com.welritia.spades.SlotMachine;

public class SlotMachineAnimEnd implements Animation.AnimationListener {

   public final SlotMachine machine;
   public final long startDelay;
   public final long duration;

   public SlotMachineAnimEnd(SlotMachine machine, long startDelay, long duration) {
      this.machine = machine;
      this.startDelay = startDelay;
      this.duration = duration;
   }

   @Override
   public void onAnimationEnd(Animation animation) {
      // When the animation ends, the text is cleared and hidden before the win
      // animation is queued on the UI thread.
      SlotMachine.getAddChipsText(this.machine).setText("");
      SlotMachine.getAddChipsText(this.machine).setVisibility(View.GONE);
      this.machine.runOnUiThread(new SlotMachineWinAnimationRunnable(this));
   }

   @Override
   public void onAnimationRepeat(Animation animation) {
   }

   @Override
   public void onAnimationStart(Animation animation) {
   }
}
