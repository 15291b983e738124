package com.welritia.spades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.Device;
import app.Peer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class TableProfileJobTest {

    @Test
    public void tappingAnotherPlayersPictureOrTheBalanceAtTheTableOpensTheirProfileOrBuyChips() throws Exception {
        Device device = OutOfChipsJobTest.lobby();
        Peer bob = new Peer("Bob");
        bob.send("MT", new JSONObject().put("cid", "normal-100").put("mode", "normal"));
        bob.await("GTI");
        PlayingActivity table = TableJobTest.sit(device);
        TableJobTest.bidThree(device, table);
        // Bob sat first, at the user's right; after the deal his picture is still shown while he is to bid
        assertTrue(device.runUntil(() -> table.rightUserProgress.getVisibility() == View.VISIBLE, 5000));
        TableJobTest.tapWhenQuiet(device, table.rightUserImage);
        assertTrue(device.runUntil(() -> device.front instanceof ProfileScreen
                && ((ProfileScreen) device.front).txtUserName.getText().toString().equals("Bob"), 10000));
        assertEquals(bob.profile.getString("id"), device.front.getIntent().getStringExtra("ID"));
        // back at the table, with the Menu closed, the balance still takes the user to Buy Chips once the table has resumed
        device.tap(device.front.findViewById(R.id.imgCloseButton));
        assertTrue(device.runUntil(() -> device.front == table, 5000));
        device.runUntil(() -> false, 2500);
        TableJobTest.tapWhenQuiet(device, table.balanceButton);
        assertTrue(device.runUntilFront(BuyChips.class, 5000));
    }
}
