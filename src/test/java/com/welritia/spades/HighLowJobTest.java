/*
 * Plays the high-low mini game from the lobby by always guessing higher, until a loss ends it or
 * 30 rounds pass. The chips on offer are read before each guess. The result dialog and the balance
 * are then checked against the last amount seen before the losing guess.
 */
package com.welritia.spades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.Device;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class HighLowJobTest {

    @Test
    public void guessingHigherUntilALossPaysTheChipsWonAndOffersAnotherGame() throws Exception {
        Device device = new Device();
        MiniGame mini = DailyBonusJobTest.open(device, R.id.btnMiniGame, MiniGame.class);
        device.runUntil(() -> false, 1000);
        mini.hiLoButton.performClick();
        assertTrue(device.runUntilFront(HighLow.class, 5000));
        HighLow game = (HighLow) device.front;
        // Play starts only once a card key is set and the open card has a background image.
        assertTrue(device.runUntil(() -> !game.currentCard.isEmpty() && game.openCard.getBackground() != null, 10000));
        long before = PreferenceManager.getChips(), won = 0;
        // The loop ends when the result dialog is showing, or after 30 rounds.
        for (int round = 0; round < 30 && (game.dialog == null || !game.dialog.dialog.isShowing()); round++) {
            assertTrue(device.runUntil(() -> game.highButton.isClickable(), 10000));
            // Read before the guess, so after a loss it holds the amount the dialog reports;
            // commas are stripped, so 1,200 becomes 1200.
            won = Long.parseLong(game.winChips.getText().toString().replace(",", ""));
            game.highButton.performClick();
            assertTrue(device.runUntil(() -> game.highButton.isClickable() || game.dialog != null && game.dialog.dialog.isShowing(), 10000));
        }
        // A loss with nothing won must open with a different line than a loss after wins.
        String result = won == 0 ? "Oops! Better Luck" : "Congratulations! You won " + PreferenceManager.formatCompact(won);
        List<String> texts = Device.visibleTexts(game.dialog.dialog.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith(result)));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("Play Again?")));
        // The balance must grow by exactly the chips on offer before the losing guess.
        assertEquals(before + won, PreferenceManager.getChips());
    }
}
