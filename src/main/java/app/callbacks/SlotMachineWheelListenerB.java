/*
 * Listens to the third slot wheel. On scroll start it schedules SlotMachineShakeRunnable2 300 ms
 * before reel3StopTime, and on finish it makes wheel 3 fully opaque.
 */
package app.callbacks;

import android.os.Handler;

import com.wheel.widget.OnWheelScrollListener;

import com.welritia.spades.SlotMachine;
import com.wheel.widget.WheelView;

public class SlotMachineWheelListenerB implements OnWheelScrollListener {
    public final SlotMachine machine;

    public SlotMachineWheelListenerB(SlotMachine machine) {
        this.machine = machine;
    }

    public void onScrollingStarted(WheelView view) {
        if (SlotMachine.uiHandler != null) {
            // For example, a reel3StopTime of 2500 posts the shake after 2200 ms. With no handler,
            // there is no shake.
            SlotMachine.uiHandler.postDelayed(new SlotMachineShakeRunnable2(this), this.machine.reel3StopTime - 300);
        }

    }

    public void onScrollingFinished(WheelView view) {
        SlotMachine.getWheel3(this.machine).setAlpha(1.0F);
    }
}
