/*
 * Feeds HighLow's static handler with JSON messages by number and checks how the screen reacts,
 * with no server. receive posts one message and runs the looper for three seconds. The tests cover
 * free plays against the coin cost, a win carrying the chips forward, a loss paying them out, and
 * the out-of-coins offer.
 */
package com.welritia.spades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Message;
import android.view.View;

import app.Device;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class HighLowRulesTest {

    private static void receive(int what, String json) {
        // The raw JSON string rides as the message's obj, with what selecting the handling.
        HighLow.handler.sendMessage(Message.obtain(HighLow.handler, what, json));
        SlotMachineRulesTest.run(3000);
    }

    private static List<String> popupTexts(HighLow game) {
        return Device.visibleTexts(game.dialog.dialog.getWindow().getDecorView());
    }

    @Test
    public void aRoundIsFreeWhileFreePlaysAreLeftAndCostsACoinAfter() {
        HighLow game = Robolectric.buildActivity(HighLow.class).setup().get();
        // With dfhl 1 the round is free: Play stays GONE and High is enabled.
        receive(2087, "{\"err\":false,\"data\":{\"Chips\":0,\"card\":\"S-7\",\"Coins\":5,\"key\":\"k1\",\"dfhl\":1}}");
        assertEquals(View.GONE, game.playButton.getVisibility());
        assertTrue(game.highButton.isEnabled());
        // With dfhl 0, Play appears priced at 1, and the new key k2 becomes currentCard.
        receive(2087, "{\"err\":false,\"data\":{\"Chips\":0,\"card\":\"S-7\",\"Coins\":5,\"key\":\"k2\",\"dfhl\":0}}");
        assertEquals(View.VISIBLE, game.playButton.getVisibility());
        assertEquals("1", game.playForText.getText().toString());
        assertEquals("k2", game.currentCard);
    }

    @Test
    public void aWinCarriesOnALossPaysTheChipsWonAndNoCoinsOpensTheCoinOffer() {
        HighLow game = Robolectric.buildActivity(HighLow.class).setup().get();
        receive(2087, "{\"err\":false,\"data\":{\"Chips\":0,\"card\":\"S-7\",\"Coins\":5,\"key\":\"k1\",\"dfhl\":1}}");
        // A win with reward 100 sets the chips on offer to 100 and opens no popup.
        receive(2089, "{\"err\":false,\"data\":{\"win\":true,\"nCard\":\"L-9\",\"reward\":100,\"Chips\":100}}");
        assertEquals("100", game.winChips.getText().toString());
        assertTrue(game.dialog == null || !game.dialog.dialog.isShowing());
        // On the loss the stored balance becomes uc, 5100, and the popup offers another game for
        // one coin.
        receive(2089, "{\"err\":false,\"data\":{\"win\":false,\"nCard\":\"L-3\",\"winChips\":100,\"uc\":5100}}");
        assertEquals(5100, PreferenceManager.getChips());
        assertTrue(popupTexts(game).toString(), popupTexts(game).contains("Congratulations! You won 100 Chips\nPlay Again for 1 coin"));
        assertFalse(game.highButton.isEnabled());
        // Message 2098 with an empty body is enough to open the out-of-coins popup.
        receive(2098, "{}");
        assertTrue(popupTexts(game).contains(" OUT OF COINS "));
    }
}
