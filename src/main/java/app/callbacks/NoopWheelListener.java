package app.callbacks;

import c.o.a.d_2;

import com.welritia.spades.SlotMachine;
import com.wheel.widget.WheelView;

/**
 * Both callbacks do nothing, and the machine is ignored.
 */
public class NoopWheelListener implements d_2 {
    public NoopWheelListener(SlotMachine machine) {
    }

    public void a(WheelView view) {
    }

    public void b(WheelView view) {
    }
}
