/*
 * Checks the scratch game's rules by feeding it server replies directly through its static
 * handler, with no device or network. One test rubs a card partly and then fully, and shows that
 * the reward dialog waits for both the reveal and the result reply. The other test shows that with
 * dscl 1 a card must be bought for two coins, and that having too few coins opens the coin offer
 * instead.
 */
package com.welritia.spades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Message;
import android.view.View;

import app.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchGameRulesTest {

    private static void receive(int what, String json) {
        // The reply is posted as a message whose what holds the event code and whose obj holds the
        // JSON text. Running the main looper for 500 ms then lets the handler and anything it
        // schedules finish.
        ScratchGame.activityHandler.sendMessage(Message.obtain(ScratchGame.activityHandler, what, json));
        SlotMachineRulesTest.run(500);
    }

    @Test
    public void aCardRevealsAllSlotsOnlyPastTheThresholdAndTheRewardShowsOnceBothRevealAndReplyCame() {
        ScratchGame game = Robolectric.buildActivity(ScratchGame.class).setup().get();
        // With dscl 3 the play button stays hidden, so the card can be scratched without buying it
        // first.
        receive(2085, "{\"err\":false,\"data\":{\"key\":\"k1\",\"dscl\":3}}");
        assertEquals(View.GONE, game.btnPlay.getVisibility());
        // A 0.4 share clears some of the card but stays below the reveal threshold. It also leaves
        // the other cards disabled while this card is being scratched.
        ScratchGameJobTest.scratch(game.scratchCards[2], 0.4f);
        assertTrue(game.scratchCards[2].percent > 0);
        assertFalse(game.scratchCards[2].revealed);
        assertFalse(game.scratchCards[0].isEnabled());
        // The full reveal sets showResult, but no dialog appears yet, because the result reply has
        // not arrived.
        ScratchGameJobTest.scratch(game.scratchCards[2], 1);
        assertTrue(game.scratchCards[0].revealed && game.showResult);
        assertTrue(game.messageDialog == null || !game.messageDialog.dialog.isShowing());
        // The 2086 reply sets the chips from uc and shows the reward. The scratched card 2 shows
        // 900, while untouched card 1 stays blank.
        receive(2086, "{\"err\":false,\"data\":{\"uc\":5900,\"picture\":\"p\",\"slots\":[300,100,900,500,700],\"dscl\":4,\"reward\":900}}");
        assertEquals(5900, PreferenceManager.getChips());
        assertEquals("", game.scratchCards[1].getText().toString());
        assertEquals("900", game.scratchCards[2].getText().toString());
        assertTrue(Device.visibleTexts(game.messageDialog.dialog.getWindow().getDecorView()).contains("Congratulations! you won 900 chips."));
    }

    @Test
    public void withoutFreeCardsACardCostsTwoCoinsAndTooFewCoinsOpenTheCoinOffer() {
        ScratchGame game = Robolectric.buildActivity(ScratchGame.class).setup().get();
        // With dscl 1 the play button shows and asks for 2 coins, and the cards stay locked until
        // a card is bought.
        receive(2085, "{\"err\":false,\"data\":{\"key\":\"k1\",\"dscl\":1}}");
        assertEquals(View.VISIBLE, game.btnPlay.getVisibility());
        assertEquals("2", game.txtPlayForAmount.getText().toString());
        assertFalse(game.scratchCards[0].isEnabled());
        PreferenceManager.setCoins(1);
        // One coin is below the price of 2, so the tap opens the out-of-coins dialog and leaves
        // the cards locked.
        game.btnPlay.performClick();
        assertFalse(game.scratchCards[0].isEnabled());
        assertTrue(Device.visibleTexts(game.messageDialog.dialog.getWindow().getDecorView()).contains(" OUT OF COINS "));
        PreferenceManager.setCoins(2);
        // Two coins exactly cover the price, which is enough for the tap to unlock the cards.
        game.btnPlay.performClick();
        assertTrue(game.scratchCards[0].isEnabled());
    }
}
