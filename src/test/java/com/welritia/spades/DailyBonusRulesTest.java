/*
 * Checks how DailyBonus lays itself out from a server answer passed as the DATA extra, with no
 * login or network. The answer sets d_c to 3, f_c to 24 and gives ten entries in s_a. The test
 * expects only the third day and the second friend tier to be uncovered. It also expects a Day 3
 * label, a ten-slot wheel and Collect still hidden.
 */
package com.welritia.spades;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import app.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class DailyBonusRulesTest {

    @Test
    public void onlyTheStreakDayAndTheFriendTierAreUncoveredAndTheWheelHasTheSlotsGiven() {
        // f_c of 24 lies between the cnt values 10 and 25, and the tier expected uncovered is the
        // cnt 10 one at index 1; d_c of 3 matches day index 2.
        String data = "{\"err\":false,\"data\":{\"d_a\":[500,1000,1500,2000,2500],\"s_a\":[1,2,3,4,5,6,7,8,9,10],"
                + "\"f_a\":[{\"cnt\":1,\"value\":100},{\"cnt\":10,\"value\":1000},{\"cnt\":25,\"value\":2500},{\"cnt\":50,\"value\":5000},"
                + "{\"cnt\":100,\"value\":10000}],\"f_c\":24,\"f_b\":1000,\"d_b\":1500,\"d_c\":3,\"s_b\":7,\"s_i\":6,\"total\":2507}}";
        Device device = new Device();
        DailyBonus bonus = (DailyBonus) device.launch(DailyBonus.class,
                new Intent(RuntimeEnvironment.getApplication(), DailyBonus.class).putExtra("DATA", data));
        // Dark overlays: the one made INVISIBLE uncovers its day or tier, and every other overlay
        // stays VISIBLE.
        int[] days = {R.id.imgDay1Dark, R.id.imgDay2Dark, R.id.imgDay3Dark, R.id.imgDay4Dark, R.id.imgDay5Dark};
        int[] tiers = {R.id.img1FriendsDark, R.id.img10FriendsDark, R.id.img25FriendsDark, R.id.img50FriendsDark, R.id.img100FriendsDark};
        for (int i = 0; i < 5; i++) {
            assertEquals(i == 2 ? View.INVISIBLE : View.VISIBLE, bonus.findViewById(days[i]).getVisibility());
            assertEquals(i == 1 ? View.INVISIBLE : View.VISIBLE, bonus.findViewById(tiers[i]).getVisibility());
        }
        assertEquals("Day 3", bonus.dayBonusLabel.getText().toString());
        assertEquals(10, bonus.spinnerSlots);
        // With ten values in s_a, the eleventh and twelfth wheel labels are GONE rather than
        // merely hidden.
        assertEquals(View.GONE, bonus.findViewById(R.id.txtSpinnerAmount11).getVisibility());
        assertEquals(View.GONE, bonus.findViewById(R.id.txtSpinnerAmount12).getVisibility());
        // Before any spin, the Collect button is INVISIBLE.
        assertEquals(View.INVISIBLE, bonus.collectButton.getVisibility());
    }
}
