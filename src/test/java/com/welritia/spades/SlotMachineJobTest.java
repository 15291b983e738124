/*
 * Plays the slot machine from the lobby on a simulated device. It opens the help pages, spins
 * once, and checks that the chips equal the old balance minus the bet plus the win shown. It then
 * collects the video reward and raises the stake above the chips, so that the refusal popup
 * appears. Answering No leaves the machine in front, and answering Buy Now must open exactly one
 * store screen.
 */
package com.welritia.spades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import app.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class SlotMachineJobTest {

    @Test
    public void theHelpPagesOpenASpinPaysTheWinShownTheVideosChipsShowAndAStakeAboveTheChipsOffersTheStore() throws Exception {
        Device device = new Device();
        SlotMachine slots = DailyBonusJobTest.open(device, R.id.btnSlotMachine, SlotMachine.class);
        // The machine is usable only after the server's bet values have loaded and the spin button
        // has a listener attached.
        assertTrue(device.runUntil(() -> slots.betValues != null && slots.spinButton.hasOnClickListeners(), 30000));
        slots.spinHelp.performClick();
        assertTrue(device.runUntilFront(SlotHelp.class, 5000));
        SlotHelp help = (SlotHelp) device.front;
        help.findViewById(R.id.btnLines).performClick();
        assertEquals(View.VISIBLE, help.linesLayout.getVisibility());
        assertEquals(View.GONE, help.payoutLayout.getVisibility());
        // The 600 ms waits here and before the later taps let simulated time pass between taps.
        device.runUntil(() -> false, 600);
        help.findViewById(R.id.imgCloseButton).performClick();
        assertTrue(device.runUntilFront(SlotMachine.class, 5000));
        long before = PreferenceManager.getChips();
        device.runUntil(() -> false, 600);
        slots.spinButton.performClick();
        assertTrue(slots.isSpinning);
        assertTrue(device.runUntil(() -> !slots.isSpinning, 30000));
        // The win label is grouped, so 3,000 becomes 3000 once the spaces and commas are removed.
        long win = Long.parseLong(slots.winAmount.getText().toString().trim().replace(",", ""));
        assertEquals(before - slots.betAmount + win, PreferenceManager.getChips());
        assertEquals(PreferenceManager.formatCompact(PreferenceManager.getChips()), slots.coinsCount.getText().toString().trim());

        long chips = PreferenceManager.getChips();
        assertTrue(device.runUntil(() -> slots.ready, 5000));
        slots.watchVideoImage.performClick();
        // The coin label must grow by exactly 500 over the balance taken before the video tap,
        // shown in compact format.
        assertTrue(device.runUntil(() -> slots.coinsCount.getText().toString().trim().equals(PreferenceManager.formatCompact(chips + 500)), 10000));

        // Raises the stake one step at a time until it is larger than the chips, so the next spin
        // cannot be afforded.
        while (slots.betAmount <= PreferenceManager.getChips()) {
            slots.betPlus.performClick();
        }
        for (String answer : new String[]{"No, Thanks!", "Buy Now"}) {
            device.runUntil(() -> false, 600);
            slots.spinButton.performClick();
            Dialog popup = ShadowDialog.getLatestDialog();
            assertEquals("You do not have enough Chips! Would you like to Buy?", ((TextView) popup.findViewById(R.id.txtMessage)).getText().toString());
            SettingScreenJobTest.click(popup, answer);
            assertTrue(device.runUntil(() -> !popup.isShowing(), 2000));
            assertTrue(answer.equals("Buy Now") || device.front == slots && !slots.isFinishing());
        }
        assertTrue(device.runUntil(() -> device.front instanceof BuyChips || device.front instanceof DashOffer, 5000));
        // Across both answers only one store screen may have opened, so No, Thanks! must not open
        // a store.
        assertEquals(1, device.opened.stream().filter(screen -> screen instanceof BuyChips || screen instanceof DashOffer).count());
    }
}
