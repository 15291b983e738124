/*
 * Helpers that take the app from a fresh guest login to the daily bonus, a spun wheel or any lobby
 * screen, plus a test that the spun wheel and the collected chips agree. login starts StubServer
 * and LoginActivity and waits for DailyBonus in front. spin builds on login, and open closes that
 * bonus and taps a lobby button. underThePointer reads the wheel's final rotation from its
 * animation to find the label that ended at the pointer.
 */
package com.welritia.spades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import app.Device;
import app.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class DailyBonusJobTest {

    /** Logs in as a guest; the lobby opens the daily bonus by itself on the first login of the day. */
    static DailyBonus login(Device device) throws Exception {
        StubServer.start();
        device.launch(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        // Login is given up to 30 seconds; the cast below relies on this wait having succeeded.
        assertTrue(device.runUntilFront(DailyBonus.class, 30000));
        return (DailyBonus) device.front;
    }

    /** Logs in and spins the day's wheel; its bonus is ready to collect. */
    static DailyBonus spin(Device device) throws Exception {
        DailyBonus bonus = login(device);
        // The click is made only once a listener is attached, since performClick does nothing
        // without one.
        assertTrue(device.runUntil(() -> bonus.spinButton.hasOnClickListeners(), 5000));
        bonus.spinButton.performClick();
        // The wheel counts as stopped once Collect is both visible and enabled.
        assertTrue(device.runUntil(() -> bonus.collectButton.getVisibility() == View.VISIBLE && bonus.collectButton.isEnabled(), 15000));
        return bonus;
    }

    /** Logs in, closes the daily bonus and taps the lobby's button; returns the screen it opens. */
    static <T extends android.app.Activity> T open(Device device, int button, Class<T> screen) throws Exception {
        login(device).closeButton.performClick();
        assertTrue(device.runUntilFront(DashBoard.class, 5000));
        // A condition that never holds just runs the device for one second, letting the lobby
        // settle before the check and the tap.
        device.runUntil(() -> false, 1000);
        // The front activity's text is the failure message, naming whatever screen came up instead
        // of DashBoard.
        assertTrue(device.front.toString(), device.front instanceof DashBoard);
        device.front.findViewById(button).performClick();
        assertTrue(device.runUntilFront(screen, 10000));
        return screen.cast(device.front);
    }

    /** The wheel's label nearest the pointer, with the wheel turned as its spin left it. */
    static String underThePointer(DailyBonus bonus) {
        Animation spin = bonus.spinnerLayout.getAnimation();
        Transformation turned = new Transformation();
        // Evaluating the animation at its start time plus duration gives its end state, the turn
        // the spin left the wheel at, whatever the clock now reads.
        spin.getTransformation(spin.getStartTime() + spin.getDuration(), turned);
        View pointer = bonus.findViewById(R.id.imgPointer);
        int[] wheelAt = new int[2], pointerAt = new int[2];
        bonus.spinnerLayout.getLocationInWindow(wheelAt);
        pointer.getLocationInWindow(pointerAt);
        // Pointer centre in the wheel's coordinates: its window position minus the wheel's, plus
        // half its size. For example, a pointer at x 700 with width 40 over a wheel at x 500 gives
        // px = 220.
        float px = pointerAt[0] - wheelAt[0] + pointer.getWidth() / 2f, py = pointerAt[1] - wheelAt[1] + pointer.getHeight() / 2f;
        TextView nearest = null;
        double best = Double.MAX_VALUE;
        // Only the first spinnerSlots children are labels in use; each label's centre is mapped
        // through the end rotation, and the one closest to the pointer wins.
        for (int i = 0; i < bonus.spinnerSlots; i++) {
            TextView label = (TextView) bonus.spinnerLayout.getChildAt(i);
            float[] at = {label.getLeft() + label.getWidth() / 2f, label.getTop() + label.getHeight() / 2f};
            // mapPoints overwrites the array in place with the rotated centre.
            turned.getMatrix().mapPoints(at);
            double away = Math.hypot(at[0] - px, at[1] - py);
            if (away < best) {
                best = away;
                nearest = label;
            }
        }
        // nearest stays null only when spinnerSlots is zero, which would throw here.
        return nearest.getText().toString();
    }

    @Test
    public void spinningTheWheelAndCollectingPaysTheTotalIntoTheChips() throws Exception {
        Device device = new Device();
        DailyBonus bonus = spin(device);
        // The amount the screen reports as won must be the label the wheel actually stopped under.
        assertEquals(bonus.wheelBonusText.getText().toString().trim(), underThePointer(bonus));
        long before = PreferenceManager.getChips();
        bonus.collectButton.performClick();
        assertTrue(device.runUntilFront(DashBoard.class, 15000));
        assertEquals(before + bonus.totalBonus, PreferenceManager.getChips());
        // The lobby must show the new balance in the same compact format that
        // PreferenceManager.formatCompact produces.
        assertTrue(Device.visibleTexts(device.front.getWindow().getDecorView()).contains(PreferenceManager.formatCompact(before + bonus.totalBonus)));
    }
}
