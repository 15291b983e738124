/*
 * Tests the slot machine's handling of server data without a server. A machine is built, fed bet
 * values and reel symbols through parseSpinData, and then given spin results through
 * handleSpinResult. run lets the reel animation play out in 100 ms looper steps. The tests cover a
 * win stopping the reels on the result and lighting its pay line, a refused spin leaving the
 * screen usable, and a loss leaving too few chips for another spin.
 */
package com.welritia.spades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import app.Device;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class SlotMachineRulesTest {

    /**
     * Three reels with the same four symbols in the same order, so a result index from 0 to 3
     * picks a reel position.
     */
    private static final String REELS = "\"r1\":[\"card_hukum_k_1\",\"card_hukum_k_13\",\"card_hukum_k_12\",\"card_hukum_k_11\"],"
            + "\"r2\":[\"card_hukum_k_1\",\"card_hukum_k_13\",\"card_hukum_k_12\",\"card_hukum_k_11\"],"
            + "\"r3\":[\"card_hukum_k_1\",\"card_hukum_k_13\",\"card_hukum_k_12\",\"card_hukum_k_11\"]";

    static void run(long millis) {
        // Steps of 100 ms let each delayed post run and queue the next one. The span rounds up to
        // a whole step, so 550 ms runs 6 steps, which is 600 ms.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private SlotMachine machine() {
        SlotMachine slots = Robolectric.buildActivity(SlotMachine.class).setup().get();
        // Loads bet values 100 and 500, with index 0 selecting the 100 stake, and the four symbol
        // payouts.
        slots.parseSpinData("{\"err\":false,\"data\":{\"betvalue\":[100,500],\"index\":0," + REELS + ",\"value\":[50,20,10,5]}}");
        return slots;
    }

    @Test
    public void theReelsStopOnTheServersResultAndAWinIsCountedIntoTheChips() {
        PreferenceManager.setChips(5000);
        SlotMachine slots = machine();
        slots.handleSpinResult("{\"err\":false,\"data\":{\"r1\":3,\"r2\":0,\"r3\":2,\"isWinType\":0,\"winAmount\":3000,\"finalchips\":6500,"
                + "\"winnerArr\":[0,1,0,0,0,0,0,0,0,0,0,0,0,0,0],\"betvalue\":[100,500]}}");
        // 15 s of simulated time lets the spin animation finish before the results are read.
        run(15000);
        assertFalse(slots.isSpinning);
        assertEquals(6500, PreferenceManager.getChips());
        assertEquals(3, slots.wheel1.getCurrentItem());
        assertEquals(0, slots.wheel2.getCurrentItem());
        assertEquals(2, slots.wheel3.getCurrentItem());
        assertEquals(View.VISIBLE, slots.payLines[1].getVisibility());
        assertEquals("3,000", slots.winAmount.getText().toString().trim());
        assertEquals("6,500", slots.coinsCount.getText().toString().trim());
    }

    @Test
    public void aSpinTheServerRefusesLeavesSpinAndBackWorking() {
        PreferenceManager.setChips(5000);
        SlotMachine slots = machine();
        run(600);
        new Device().tap(slots.spinButton);
        assertTrue(slots.isSpinning);
        // An error reply stops the spin immediately, so back must still close the screen
        // afterwards.
        slots.handleSpinResult("{\"err\":true,\"data\":{}}");
        assertFalse(slots.isSpinning);
        slots.onBackPressed();
        assertTrue(slots.isFinishing());
    }

    @Test
    public void aLossTakesTheFinalChipsAndTooFewChipsForTheStakeAreRefused() {
        PreferenceManager.setChips(5000);
        SlotMachine slots = machine();
        slots.handleSpinResult("{\"err\":false,\"data\":{\"r1\":1,\"r2\":2,\"r3\":3,\"isWinType\":0,\"winAmount\":0,\"finalchips\":1000,"
                + "\"winnerArr\":[0,0,0,0,0,0,0,0,0,0,0,0,0,0,0],\"betvalue\":[100,500]}}");
        run(15000);
        assertEquals(1000, PreferenceManager.getChips());
        assertEquals(View.GONE, slots.payLines[1].getVisibility());
        // With 1000 chips left after the loss, this tap starts no spin and shows the OUT OF CHIPS
        // popup instead.
        slots.spinButton.performClick();
        assertFalse(slots.isSpinning);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertTrue(Device.visibleTexts(popup.getWindow().getDecorView()).contains(" OUT OF CHIPS "));
    }
}
