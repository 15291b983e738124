package com.welritia.spades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class SlotMachineJobTest {

    @Test
    public void theHelpPagesOpenAndASpinStopsTheReelsAndPaysTheWinShownIntoTheChips() throws Exception {
        Device device = new Device();
        SlotMachine slots = DailyBonusJobTest.open(device, R.id.btnSlotMachine, SlotMachine.class);
        assertTrue(device.runUntil(() -> slots.betValues != null && slots.spinButton.hasOnClickListeners(), 30000));
        slots.spinHelp.performClick();
        assertTrue(device.runUntilFront(SlotHelp.class, 5000));
        SlotHelp help = (SlotHelp) device.front;
        help.findViewById(R.id.btnLines).performClick();
        assertEquals(View.VISIBLE, help.linesLayout.getVisibility());
        assertEquals(View.GONE, help.payoutLayout.getVisibility());
        device.runUntil(() -> false, 600);
        help.findViewById(R.id.imgCloseButton).performClick();
        assertTrue(device.runUntilFront(SlotMachine.class, 5000));
        long before = PreferenceManager.getChips();
        device.runUntil(() -> false, 600);
        slots.spinButton.performClick();
        assertTrue(slots.isSpinning);
        assertTrue(device.runUntil(() -> !slots.isSpinning, 30000));
        long win = Long.parseLong(slots.winAmount.getText().toString().trim().replace(",", ""));
        assertEquals(before - slots.betAmount + win, PreferenceManager.getChips());
        assertEquals(PreferenceManager.formatCompact(PreferenceManager.getChips()), slots.coinsCount.getText().toString().trim());
    }
}
