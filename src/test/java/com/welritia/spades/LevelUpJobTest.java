/*
 * Logs in, then injects a level-up announcement straight into the socket handler and checks the
 * LevelUp screen, the new balance and the lobby's level text. It then buys a chip pack with
 * billing set to paid and expects the VIP level-up screen, before returning to the store.
 */
package com.welritia.spades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.Device;
import app.billing.BillingHelper;
import app.net.SocketMessageHandler;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class LevelUpJobTest {

    @Test
    public void theLobbyShowsTheLevelUpAndTheVipLevelUpTheServerAnnounces() throws Exception {
        Device device = new Device();
        DailyBonusJobTest.login(device).closeButton.performClick();
        assertTrue(device.runUntilFront(DashBoard.class, 5000));
        // The message goes through the handler's unsupported entry, as if it came from the server:
        // level 2, chips 7000, bonus 2000.
        SocketMessageHandler.getInstance().unsupported("LU", "{\"en\":\"LU\",\"err\":false,\"data\":{\"lc\":1,\"image_url\":\"img/level2.png\","
                + "\"title\":\"Level up!\",\"desc\":\"You reached level 2.\",\"level\":2,\"chips\":7000,\"bonus\":2000}}");
        assertTrue(device.runUntilFront(LevelUp.class, 5000));
        List<String> texts = Device.visibleTexts(device.front.getWindow().getDecorView());
        // The bonus 2000 is shown with a thousands separator, as "2,000".
        assertTrue(texts.toString(), texts.contains("2") && texts.contains("2,000"));
        // The balance becomes the message's chips value of 7000; the bonus is not added on top of
        // it.
        assertEquals(7000, PreferenceManager.getChips());
        device.front.findViewById(R.id.imgCloseButton).performClick();
        assertTrue(device.runUntilFront(DashBoard.class, 5000));
        assertTrue(Device.visibleTexts(device.front.getWindow().getDecorView()).contains("Level 2"));
        // The condition never holds, so this only lets the lobby settle for 1000 ms before the
        // next tap.
        device.runUntil(() -> false, 1000);
        device.front.findViewById(R.id.btnBuyChips).performClick();
        assertTrue(device.runUntilFront(BuyChips.class, 10000));
        BuyChips store = (BuyChips) device.front;
        // Waits until the store lists rows and has all five SKU details loaded.
        assertTrue(device.runUntil(() -> store.chipList.getChildCount() > 0 && store.skuDetails.size() == 5, 10000));
        store.chipList.scrollToPosition(3);
        // A row's view holder is null until the scroll has laid it out, so this waits for position
        // 3 to be bound.
        assertTrue(device.runUntil(() -> store.chipList.findViewHolderForAdapterPosition(3) != null, 5000));
        // With billing switched to paid, the purchase flow below completes instead of failing.
        BillingHelper.setPaid(true);
        store.chipList.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.ad_first_price).performClick();
        assertTrue(device.runUntil(() -> store.purchaseFlow != null && store.purchaseFlow.dialog.isShowing(), 10000));
        store.purchaseFlow.okButton.performClick();
        // The purchase raises the VIP level, and its screen names the level reached, "Pearl".
        assertTrue(device.runUntilFront(VIPLevelUp.class, 10000));
        assertTrue(Device.visibleTexts(device.front.getWindow().getDecorView()).contains("Pearl"));
        device.front.findViewById(R.id.btnOk).performClick();
        assertTrue(device.runUntilFront(BuyChips.class, 5000));
    }
}
