/*
 * Replaces the slot machine's static jackpot image with the animated jackpot GIF, then passes the
 * stored delay and win data to showWin. Any running animation on the image is cleared before it is
 * hidden. If the GIF fails to load, the error is printed and showWin is not called.
 */
package app.callbacks;

import android.view.View;

import com.welritia.spades.R;
import com.welritia.spades.SlotMachine;

import pl.droidsonroids.gif.GifDrawable;

import org.json.JSONObject;

public class JackpotStartRunnable implements Runnable {
    public final SlotMachine machine;
    public final long delayMillis;
    public final JSONObject data;

    public JackpotStartRunnable(SlotMachine machine, long delayMillis, JSONObject data) {
        this.machine = machine;
        this.delayMillis = delayMillis;
        this.data = data;
    }

    @Override
    public void run() {
        if (SlotMachine.getJackpotImage(machine).getAnimation() != null)
            SlotMachine.getJackpotImage(machine).clearAnimation();
        SlotMachine.getJackpotImage(machine).setVisibility(View.GONE);
        try {
            // A new GifDrawable is created on each run and stored on the machine, replacing the
            // previous one.
            machine.jackpotDrawable = new GifDrawable(machine.getResources(), R.drawable.jackport);
            machine.jackpotGif.setImageDrawable(machine.jackpotDrawable);
            machine.jackpotDrawable.start();
            machine.jackpotGif.setVisibility(View.VISIBLE);
            // showWin gets the delay and data captured when this runnable was created.
            SlotMachine.showWin(machine, delayMillis, data, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
