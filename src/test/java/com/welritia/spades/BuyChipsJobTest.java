package com.welritia.spades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import app.Device;
import app.billing.BillingHelper;

import java.util.List;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Opens the store from the lobby, waits for its list and five SKU details, and checks the first
 * row's price and chip count. While BillingHelper has not been set to paid, a purchase shows the
 * cancel message and leaves the chips unchanged. After setPaid(true) the same tap shows the added
 * amount, raises the chips by 9,900 and updates the header. shows is the dialog wait that other
 * job tests reuse.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class BuyChipsJobTest {

    /** Runs until the dialog shows the text. */
    static boolean shows(Device device, Supplier<Dialog> dialog, String text) {
        // The supplier is called on every check, so a dialog created after shows is called still
        // counts. A null or hidden dialog counts as not showing the text.
        return device.runUntil(() -> {
            Dialog d = dialog.get();
            return d != null && d.isShowing() && Device.visibleTexts(d.getWindow().getDecorView()).contains(text);
        }, 15000);
    }

    @Test
    public void buyChipsShowsTheServersPlansAndBuysOnlyWhenTheStorePays() throws Exception {
        Device device = new Device();
        BuyChips store = DailyBonusJobTest.open(device, R.id.btnBuyChips, BuyChips.class);
        assertTrue(device.runUntil(() -> store.chipList.getChildCount() > 0 && store.skuDetails.size() == 5, 10000));
        List<String> texts = Device.visibleTexts(store.chipList.getChildAt(0));
        // The row's texts are in the failure message, so a wrong price or amount is visible.
        assertTrue(texts.toString(), texts.contains("$ 0.99") && texts.contains("9,900"));
        long chips = PreferenceManager.getChips();

        store.chipList.getChildAt(0).findViewById(R.id.ad_first_price).performClick();
        assertTrue(shows(device, () -> store.alertDialog == null ? null : store.alertDialog.dialog, "Your transaction is cancelled"));
        assertEquals(chips, PreferenceManager.getChips());

        BillingHelper.setPaid(true);
        store.chipList.getChildAt(0).findViewById(R.id.ad_first_price).performClick();
        assertTrue(shows(device, () -> store.purchaseFlow == null ? null : store.purchaseFlow.dialog, "Added 9,900 Chips And 9 VIP Points"));
        assertEquals(chips + 9900, PreferenceManager.getChips());
        // The header is expected to read a space followed by formatCompact of the new total.
        assertEquals(" " + PreferenceManager.formatCompact(chips + 9900), store.chipsCountText.getText().toString());
    }
}
