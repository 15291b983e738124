/*
 * Checks the chip store's rules on a BuyChips activity built by Robolectric, with server replies
 * fed straight into a BuyChipsHandler or the shared SocketMessageHandler. Each handler-based test
 * first hands in PLANS with code 1044, then sends 1074 replies or a billing failure callback and
 * reads the visible texts of the dialogs that result. The last test instead pushes HP and UC
 * events through the shared handler. Both reply and tapPack idle the main looper after each step,
 * so posted UI work has run before the assertions.
 */
package com.welritia.spades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.Message;

import app.Device;
import app.callbacks.BuyChipsHandler;
import app.net.ApiConfig;
import app.net.SocketMessageHandler;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The chip store's rules, with the server's replies handed in as the socket delivers them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class StoreRulesTest {

    /**
     * Two plans: only the second has a tagLine, and its Items (54,890) exceed its BaseItems
     * (49,900); the tests read 54,890 back as the selected chips.
     */
    private static final String PLANS = "{\"err\":false,\"data\":{\"list\":["
            + "{\"_id\":\"chips0\",\"InAppId\":\"spades.chips.0\",\"Price\":0.99,\"BasePrice\":0.99,\"Items\":9900,\"BaseItems\":9900,\"PlanImage\":\"p0.png\",\"vip_point\":9},"
            + "{\"_id\":\"chips1\",\"InAppId\":\"spades.chips.1\",\"Price\":4.99,\"BasePrice\":4.99,\"Items\":54890,\"BaseItems\":49900,\"PlanImage\":\"p1.png\",\"vip_point\":49,\"tagLine\":\"10% more\"}]}}";

    /**
     * Built per test instance, so each test starts from a freshly set up store.
     */
    private final BuyChips store = Robolectric.buildActivity(BuyChips.class).setup().get();

    /**
     * Wraps the JSON string as the Message's obj under the given what code, the form the handler
     * receives.
     */
    private void reply(int what, String json) {
        new BuyChipsHandler(store).handleMessage(Message.obtain(null, what, json));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fails the test unless the dialog is showing, then lists the visible texts of its whole
     * window.
     */
    private static List<String> texts(Dialog dialog) {
        assertTrue(dialog.isShowing());
        return Device.visibleTexts(dialog.getWindow().getDecorView());
    }

    /**
     * Scrolls first so the RecyclerView binds a holder at that position, because
     * findViewHolderForAdapterPosition returns null for rows that are not laid out.
     */
    private void tapPack(int index) {
        store.chipList.scrollToPosition(index);
        shadowOf(Looper.getMainLooper()).idle();
        store.chipList.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.ad_first_price).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theTappedPackIsTheOneBoughtAndTheUnpaidStoreSaysSo() {
        reply(1044, PLANS);
        // Row 0 shows its price but not the tagline, which only plan chips1 carries.
        List<String> second = Device.visibleTexts(store.chipList.findViewHolderForAdapterPosition(0).itemView);
        assertTrue(second.toString(), second.contains("$ 0.99") && !second.contains("10% more"));
        // Tapping row 1's price selects that plan's id, items and price; with billing unpaid here,
        // the store then shows the cancelled message.
        tapPack(1);
        assertEquals("chips1", store.selectedId);
        assertEquals(54890, store.selectedChips);
        assertEquals(4.99, store.selectedPrice, 0);
        assertTrue(texts(store.alertDialog.dialog).contains("Your transaction is cancelled"));
    }

    @Test
    public void aFailedOrUnreadablePurchaseReplyShowsTheFailure() {
        reply(1044, PLANS);
        // A reply with err true gives the failure message, and an unparsable body gives the same
        // text in a new dialog, which is checked by identity against the first.
        reply(1074, "{\"err\":true,\"data\":{}}");
        assertTrue(texts(store.alertDialog.dialog).contains("Purchase failed, please try again!"));
        Dialog first = store.alertDialog.dialog;
        reply(1074, "not json");
        assertTrue(store.alertDialog.dialog != first && texts(store.alertDialog.dialog).contains("Purchase failed, please try again!"));
        // A failure reported by the billing callback shows its own wording, separate from the
        // server reply's failure text.
        new app.callbacks.BuyChipsInventoryCallback(store).onPurchaseFailed("Item unavailable", 4);
        assertTrue(texts(store.alertDialog.dialog).contains("Your chips could not be added. please try again"));
    }

    @Test
    public void thePurchaseReplyShowsTheChipsBonusAndPointsOrElseTheSelectedChips() {
        // The second config entry grants 5% on chip purchases; the popup shows that rate with 495
        // bonus chips, and 9,900 + 495 = 10,395 in the total line.
        ApiConfig.configJson = "{\"data\":[{\"benefits\":{\"chips_purchase\":0}},{\"benefits\":{\"chips_purchase\":5}}]}";
        reply(1044, PLANS);
        reply(1074, "{\"err\":false,\"data\":{\"chips\":9900,\"vChips\":495,\"vLevel\":1,\"point\":9}}");
        List<String> popup = texts(store.purchaseFlow.dialog);
        assertTrue(popup.toString(), popup.contains("9,900 Chips") && popup.contains("5% Rewards (495 Chips)") && popup.contains("Added 10,395 Chips And 9 VIP Points"));

        // selectedChips is set to the same 54,890 the reply carries, so the plain purchase dialog
        // shows that amount with its leading space whichever of the two it reads.
        store.selectedChips = 54890;
        reply(1074, "{\"err\":false,\"data\":{\"chips\":54890}}");
        assertTrue(texts(store.purchaseData.dialog).toString(), texts(store.purchaseData.dialog).contains(" 54,890"));
    }

    @Test
    public void theServersBalanceAndAdFlagReachTheOpenStore() {
        // The flag is set first so that clearing it can only come from the HP event's adFlag of 0.
        PreferenceManager.rulesEnabled = true;
        SocketMessageHandler.getInstance().unsupported("HP", "{\"en\":\"HP\",\"err\":false,\"data\":{\"adFlag\":0}}");
        assertFalse(PreferenceManager.rulesEnabled);
        // The UC event's chips update the stored balance and, once the looper has run, the open
        // store's balance label.
        SocketMessageHandler.getInstance().unsupported("UC", "{\"en\":\"UC\",\"err\":false,\"data\":{\"chips\":64900}}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(64900, PreferenceManager.getChips());
        assertEquals(" 64,900", store.chipsCountText.getText().toString());
    }
}
