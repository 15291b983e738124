/*
 * Listens to the second slot wheel. On scroll start it schedules SlotMachineShakeRunnable 300 ms
 * before reel2StopTime, and on finish it makes wheel 2 fully opaque.
 */
package app.callbacks;

import android.os.Handler;

import com.wheel.widget.OnWheelScrollListener;

import com.welritia.spades.SlotMachine;
import com.wheel.widget.WheelView;

public class SlotMachineWheelListener2 implements OnWheelScrollListener {
    public final SlotMachine machine;

    public SlotMachineWheelListener2(SlotMachine machine) {
        this.machine = machine;
    }

    public void onScrollingStarted(WheelView view) {
        if (SlotMachine.uiHandler != null) {
            // For example, a reel2StopTime of 2000 posts the shake after 1700 ms. With no handler,
            // there is no shake.
            SlotMachine.uiHandler.postDelayed(new SlotMachineShakeRunnable(this), this.machine.reel2StopTime - 300);
        }

    }

    public void onScrollingFinished(WheelView view) {
        SlotMachine.getWheel2(this.machine).setAlpha(1.0F);
    }
}
