/*
 * A wheel scroll listener whose callbacks do nothing. The constructor takes the slot machine but
 * keeps no reference to it.
 */
package app.callbacks;

import com.wheel.widget.OnWheelScrollListener;

import com.welritia.spades.SlotMachine;
import com.wheel.widget.WheelView;

public class NoopWheelListener implements OnWheelScrollListener {
    public NoopWheelListener(SlotMachine machine) {
    }

    public void onScrollingStarted(WheelView view) {
    }

    public void onScrollingFinished(WheelView view) {
    }
}
