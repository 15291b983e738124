/*
 * Drives the coin store end to end on a simulated device. It opens the store from the lobby, waits
 * for five packs and a finished billing setup, then taps the first pack twice. The first tap, made
 * before BillingHelper.setPaid(true), must end in the cancelled-transaction message. The second
 * must show the purchase dialog and raise the coin balance by exactly 6,998.
 */
package com.welritia.spades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.Device;
import app.billing.BillingHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class CoinStoreJobTest {

    @Test
    public void coinStoreBuysTheTappedPackOnlyWhenTheStorePays() throws Exception {
        Device device = new Device();
        CoinStore store = DailyBonusJobTest.open(device, R.id.btnCoinStore, CoinStore.class);
        // Buy taps wait until the list holds all five packs and BillingHelper reports setup done
        // with no async call still in progress; all three conditions are polled together for up to
        // ten seconds.
        assertTrue(device.runUntil(() -> store.coinList.getChildCount() == 5 && store.billingHelper.setupDone && !store.billingHelper.asyncInProgress, 10000));
        View pack = store.coinList.getChildAt(0);
        assertTrue(Device.visibleTexts(pack).contains("$ 49.99"));
        // The balance is read before either tap, so the final equality measures only the paid
        // purchase.
        long coins = PreferenceManager.getCoins();

        pack.findViewById(R.id.btnBuy).performClick();
        // The lambda yields null until the store has created its message dialog, so the shared
        // waiter can poll without dereferencing null.
        assertTrue(BuyChipsJobTest.shows(device, () -> store.messageDialog == null ? null : store.messageDialog.dialog, "Your transaction is cancelled"));

        BillingHelper.setPaid(true);
        pack.findViewById(R.id.btnBuy).performClick();
        assertTrue(BuyChipsJobTest.shows(device, () -> store.purchaseDialog == null ? null : store.purchaseDialog.dialog, "Added 6,998 Coins And 499 VIP Points"));
        assertEquals(coins + 6998, PreferenceManager.getCoins());
    }
}
