/*
 * Drives the scratch card mini game end to end on a simulated device. It opens the game from the
 * mini game screen, waits until the round is ready, rubs the first card all the way down, then
 * checks that the chips gained match both the payout dialog and one card's text.
 * ScratchGameRulesTest also uses the static scratch helper, to rub cards only part of the way.
 */
package com.welritia.spades;

import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import app.Device;

import com.views.scratch.ScratchTextView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchGameJobTest {

    /** Rubs over the card row by row, as a finger would, and lifts. */
    static void scratch(ScratchTextView card, float share) {
        long t = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Each pass moves 10 px down and switches between the right and left edge, so every row is
        // one full stroke. For a 100 px card at share 0.4, the moves land at y 0, 10, 20, 30 and
        // 40, with x at width, 0, width, 0 and width.
        for (int y = 0; y <= card.getHeight() * share; y += 10) {
            card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, (y / 10) % 2 == 0 ? card.getWidth() : 0, y, 0));
        }
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, card.getHeight() * share, 0));
    }

    @Test
    public void scratchingACardRevealsTheSlotsAndPaysTheReward() throws Exception {
        Device device = new Device();
        MiniGame mini = DailyBonusJobTest.open(device, R.id.btnMiniGame, MiniGame.class);
        // A condition that never holds makes this call simply let one second of simulated time
        // pass.
        device.runUntil(() -> false, 1000);
        mini.scratchButton.performClick();
        assertTrue(device.runUntilFront(ScratchGame.class, 5000));
        ScratchGame game = (ScratchGame) device.front;
        // The round counts as ready once the server name has arrived and the first card accepts
        // touches.
        assertTrue(device.runUntil(() -> !game.serverName.isEmpty() && game.scratchCards[0].isEnabled(), 10000));
        long before = PreferenceManager.getChips();
        scratch(game.scratchCards[0], 1);
        // Card 4 was never touched, so its revealed flag shows that fully scratching one card
        // reveals every card.
        assertTrue(game.scratchCards[4].revealed);
        assertTrue(device.runUntil(() -> game.messageDialog != null && game.messageDialog.dialog.isShowing(), 10000));
        // The reward is measured as the change in chips between before the scratch and the moment
        // the dialog shows.
        long won = PreferenceManager.getChips() - before;
        List<String> texts = Device.visibleTexts(game.messageDialog.dialog.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Congratulations! you won " + PreferenceManager.formatGrouped(won) + " chips."));
        assertTrue(Arrays.stream(game.scratchCards).anyMatch(c -> c.getText().toString().equals(PreferenceManager.formatCompact(won))));
    }
}
