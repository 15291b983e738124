package com.welritia.spades;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.Device;
import app.Peer;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Gives the Facebook stub three friends through a system property and reaches the lobby. Opening
 * AskForChips from the lobby then takes two taps. Ann and Cleo come online as Peers signed in with
 * their Facebook ids. After the checkboxes on rows 0 and 1 are clicked and "ask all" is pressed,
 * the test expects the success dialog, an NOF event for Cleo and none for Ann.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class AskForChipsJobTest {

    @Test
    public void askForChipsSignsInWithFacebookAndAsksTheChosenFriends() throws Exception {
        System.setProperty("facebook.friends", "Ann,Ben,Cleo");
        Device device = OutOfChipsJobTest.lobby();
        // a guest has no Facebook account yet: the first tap signs in, and the lobby logs in with that account
        BuddiesJobTest.tap(device, device.front.findViewById(R.id.btnAskForChips));
        // The new account's name must start with "Player " before the second tap, so the lobby has
        // finished logging in again.
        assertTrue(device.runUntil(() -> device.front instanceof DashBoard && "FB".equals(PreferenceManager.getLoginType())
                && ((DashBoard) device.front).txtUserName.getText().toString().startsWith("Player "), 20000));
        BuddiesJobTest.tap(device, device.front.findViewById(R.id.btnAskForChips));
        assertTrue(device.runUntilFront(AskForChips.class, 10000));
        AskForChips ask = (AskForChips) device.front;
        // Names in the list are shown padded with a space on both sides.
        assertTrue(device.runUntil(() -> ask.friendRecycler.isShown()
                && Device.visibleTexts(ask.friendRecycler).containsAll(List.of(" Ann ", " Ben ", " Cleo ")), 10000));

        Peer ann = facebookFriend(ask, 0), cleo = facebookFriend(ask, 2);
        ask.friendRecycler.getChildAt(0).findViewById(R.id.chkSelect).performClick();
        ask.friendRecycler.getChildAt(1).findViewById(R.id.chkSelect).performClick();
        ask.askAllButton.performClick();
        assertTrue(BuyChipsJobTest.shows(device, () -> ask.alertDialog == null ? null : ask.alertDialog.dialog, "Successfully asked for chips"));
        cleo.await("NOF");
        // One more second of running after Cleo's NOF, so a late NOF to Ann would already be in
        // her list before the check.
        device.runUntil(() -> false, 1000);
        assertFalse(ann.received.stream().anyMatch(reply -> reply.optString("en").equals("NOF")));
    }

    /** The friend at this row, playing on another device with that Facebook account. */
    private static Peer facebookFriend(AskForChips ask, int row) throws Exception {
        // The row's name and _id come from the adapter's map. The Peer constructor first signs in
        // as a guest under that name. A second SP with ult FB and fid ties it to the Facebook
        // account, and awaiting its reply removes that reply from received.
        String name = ask.adapter.friends.get(row).get("name");
        Peer friend = new Peer(name);
        friend.send("SP", new JSONObject().put("ult", "FB").put("fid", ask.adapter.friends.get(row).get("_id")).put("un", name));
        friend.await("SP");
        return friend;
    }
}
