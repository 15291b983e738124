package app.callbacks;

import android.os.Handler;

import c.o.a.d_2;

import com.welritia.spades.SlotMachine;
import com.wheel.widget.WheelView;

public class SlotMachineWheelListenerB implements d_2 {
    public final SlotMachine machine;

    public SlotMachineWheelListenerB(SlotMachine machine) {
        this.machine = machine;
    }

    /**
     * Posts the shake 300 ms before reel3StopTime; Handler clamps a negative delay to zero.
     */
    public void a(WheelView view) {
        if (SlotMachine.uiHandler != null) {
            SlotMachine.uiHandler.postDelayed(new SlotMachineShakeRunnable2(this), this.machine.reel3StopTime - 300);
        }

    }

    /**
     * Restores wheel 3 to full opacity.
     */
    public void b(WheelView view) {
        SlotMachine.getWheel3(this.machine).setAlpha(1.0F);
    }
}
