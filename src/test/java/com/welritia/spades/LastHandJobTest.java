/*
 * Sits at a table, bids three, plays one card, and waits for all four cards of the trick. The
 * last-hand button must then be shown and open a one-page pager whose bottom card uses the same
 * drawable as the card played. Closing the panel must make it GONE again.
 */
package com.welritia.spades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import app.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class LastHandJobTest {

    @Test
    public void afterATrickTheShownLastHandButtonOpensThatTrick() throws Exception {
        Device device = OutOfChipsJobTest.lobby();
        PlayingActivity table = TableJobTest.sit(device);
        TableJobTest.bidThreeAndAwaitTheTurn(device, table);
        String played = TableJobTest.playACard(device, table);
        // Four entries in cardInfo mark the trick as full; the bottom_user_id entry must be the
        // card played.
        assertTrue(device.runUntil(() -> table.cardInfo.size() == 4, 20000));
        assertEquals(played, table.cardInfo.get("bottom_user_id"));

        assertTrue(table.lastHandButton.isShown());
        table.lastHandButton.performClick();
        assertTrue(device.runUntil(() -> table.lastHandLayout.isShown() && table.cardPager.getChildCount() == 1, 3000));
        ImageView mine = table.cardPager.getChildAt(0).findViewById(R.id.imgLastBottomCard);
        assertTrue(mine.isShown());
        // Drawables are compared by constant state, since each getDrawable call can return a new
        // object for the same resource.
        assertEquals(table.getDrawable(table.getCardResourceId(played)).getConstantState(), mine.getBackground().getConstantState());
        table.lastHandCloseImage.performClick();
        assertTrue(device.runUntil(() -> table.lastHandLayout.getVisibility() == View.GONE, 3000));
    }
}
