/*
 * Drives the VIP centre and the VIP room purchase on a Robolectric device in a 1280x720 landscape
 * setup. The test opens VipCenter from the lobby and reads its level texts and status page. It
 * then taps Private Table to reach UnlockVIP and buys while the billing stub is still unpaid,
 * expecting a failure dialog and the screen to close. privateTable repeats that path after
 * BillingHelper.setPaid(true): the purchase succeeds, PreferenceManager reports the VIP purchase,
 * and a further Private Table tap opens PrivateTable, which it returns for other tests.
 */
package com.welritia.spades;

import static org.junit.Assert.assertTrue;

import app.Device;
import app.billing.BillingHelper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class VipJobTest {

    @Test
    public void vipCenterShowsTheLevelsAndUnlockVipBuysThePrivateTablesOnlyWhenTheStorePays() throws Exception {
        Device device = new Device();
        DailyBonusJobTest.open(device, R.id.btnVip, VipCenter.class);
        // The lobby is read as the third-last entry of device.opened, so the number of screens
        // opened after it must stay fixed for this cast to hold.
        DashBoard lobby = (DashBoard) device.opened.get(device.opened.size() - 3);
        List<String> texts = Device.visibleTexts(device.front.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("900") && texts.contains("+45%"));
        device.front.findViewById(R.id.btnStatus).performClick();
        texts = Device.visibleTexts(device.front.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains(" Garnet ") && texts.contains(" Pearl ") && texts.contains("0/100 VIP Points required for next Move"));
        device.front.finish();
        assertTrue(device.runUntilFront(DashBoard.class, 5000));

        // a new player's Private Table sells the VIP room
        BuddiesJobTest.tap(device, lobby.findViewById(R.id.btnPrivateTable));
        assertTrue(device.runUntilFront(UnlockVIP.class, 10000));
        UnlockVIP unlock = (UnlockVIP) device.front;
        // Waits for the helper's posted setup and for no call to be pending, since the stub's
        // begin throws while setupDone is false or asyncInProgress is true.
        assertTrue(device.runUntil(() -> unlock.billing.setupDone && !unlock.billing.asyncInProgress, 5000));
        assertTrue(Device.visibleTexts(unlock.getWindow().getDecorView()).contains("Buy for $4.99"));
        // The store is still unpaid here, so the purchase listener gets a failed result, which
        // must end in the failure dialog and a finishing UnlockVIP.
        unlock.findViewById(R.id.btnBuy).performClick();
        assertTrue(BuyChipsJobTest.shows(device, () -> org.robolectric.shadows.ShadowDialog.getLatestDialog(), "Transactions failed, Please try again!"));
        assertTrue(unlock.isFinishing());
        assertTrue(device.runUntilFront(DashBoard.class, 5000));
        privateTable(device);
    }

    /** Buys the VIP room through the lobby's Private Table, as a new player does, and opens the private tables. */
    static PrivateTable privateTable(Device device) {
        DashBoard lobby = (DashBoard) device.front;
        BuddiesJobTest.tap(device, lobby.findViewById(R.id.btnPrivateTable));
        assertTrue(device.runUntilFront(UnlockVIP.class, 10000));
        UnlockVIP paid = (UnlockVIP) device.front;
        assertTrue(device.runUntil(() -> paid.billing.setupDone && !paid.billing.asyncInProgress, 5000));
        // setPaid is static, so it lets this and every later purchase through for every helper
        // instance until setPaid(false) is called.
        BillingHelper.setPaid(true);
        paid.findViewById(R.id.btnBuy).performClick();
        assertTrue(BuyChipsJobTest.shows(device, () -> paid.vipPopup == null ? null : paid.vipPopup.dialog, "Congratulations! Private table now Unlocked and 50 VIP points added"));
        assertTrue(device.runUntil(PreferenceManager::isVipPurchased, 5000));
        paid.finish();
        assertTrue(device.runUntilFront(DashBoard.class, 5000));
        // lobby is the DashBoard read at the start of this method, so this assumes finishing
        // UnlockVIP brings back that same instance.
        BuddiesJobTest.tap(device, lobby.findViewById(R.id.btnPrivateTable));
        assertTrue(device.runUntilFront(PrivateTable.class, 10000));
        return (PrivateTable) device.front;
    }
}
