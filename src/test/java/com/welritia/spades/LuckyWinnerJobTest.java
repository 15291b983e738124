package com.welritia.spades;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import app.Device;
import app.net.SocketMessageHandler;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class LuckyWinnerJobTest {

    @Test
    public void aLuckyDrawWinOpensFromTheLobbyAndIsCollected() throws Exception {
        Device device = new Device();
        DailyBonusJobTest.login(device).closeButton.performClick();
        assertTrue(device.runUntilFront(DashBoard.class, 5000));
        SocketMessageHandler.getInstance().unsupported("LCR", "{\"en\":\"LCR\",\"err\":false,\"data\":{\"bonus\":1,\"chips\":5000,\"wCard\":\"s-12\","
                + "\"users\":[{\"chips\":2500}]}}");
        assertTrue(device.runUntilFront(LuckyWinnerSelf.class, 5000));
        List<String> texts = Device.visibleTexts(device.front.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains(" 2,500") && texts.contains(" 2,750"));
        device.runUntil(() -> false, 1000);
        device.front.findViewById(R.id.imgCollectBtn).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(Device.visibleTexts(popup.getWindow().getDecorView()).contains("You have collected 2500 chips"));
    }
}
