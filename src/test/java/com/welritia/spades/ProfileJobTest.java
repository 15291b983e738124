/*
 * Covers two profile paths for a logged-in user, with Bob as a second client. The user renames
 * their own profile and picks a new avatar, and Bob's UPIT reply confirms the server now reports
 * the new name. The user then opens Bob's profile from the buddies grid and files a report,
 * checking the dialog text after an empty submit and after a filled one. message reads the text of
 * the shared message dialog.
 */
package com.welritia.spades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import app.Device;
import app.Peer;
import app.net.ServerMessenger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class ProfileJobTest {

    static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.txtMessage)).getText().toString();
    }

    @Test
    public void ownProfileRenamesAndChangesItsAvatarAndAnotherPlayerIsReported() throws Exception {
        Device device = BuddiesJobTest.toLobby();
        Peer bob = new Peer("Bob");
        BuddiesJobTest.tap(device, device.front.findViewById(R.id.btnProfile));
        assertTrue(device.runUntilFront(ProfileScreen.class, 10000));
        ProfileScreen own = (ProfileScreen) device.front;
        assertEquals(PreferenceManager.getUserName(), own.txtUserName.getText().toString());
        // The chip count shows with a thousands separator, so 5000 chips read "5,000".
        assertEquals("5,000", own.txtChips.getText().toString());
        own.edtUserName.setText("Alice");
        BuddiesJobTest.tap(device, own.btnSaveName);
        assertTrue(device.runUntil(() -> own.txtUserName.getText().toString().equals("Alice"), 10000));
        // The confirmation dialog from the rename is closed through its neutral button before the
        // avatar button is tapped.
        BuddiesJobTest.tap(device, ShadowDialog.getLatestDialog().findViewById(R.id.btnNeutral));
        BuddiesJobTest.tap(device, own.btnAvatar);
        // The avatar panel exists only while open, so both its presence and six children are
        // awaited. Its removal after a pick is the sign the choice was applied.
        assertTrue(device.runUntil(() -> own.findViewById(R.id.llAvatars) != null && ((ViewGroup) own.findViewById(R.id.llAvatars)).getChildCount() == 6, 10000));
        View second = ((ViewGroup) own.findViewById(R.id.llAvatars)).getChildAt(1);
        assertTrue(second.isShown());
        BuddiesJobTest.tap(device, second);
        assertTrue(device.runUntil(() -> own.findViewById(R.id.llAvatars) == null, 10000));
        // Picking child 1, the second avatar, must store a picture path ending in img/avatar2.png.
        assertTrue(PreferenceManager.getUserPicture(), PreferenceManager.getUserPicture().endsWith("img/avatar2.png"));
        BuddiesJobTest.tap(device, own.findViewById(R.id.imgCloseButton));
        assertTrue(device.runUntilFront(DashBoard.class, 10000));
        bob.send("UPIT", new org.json.JSONObject().put("uid", PreferenceManager.getId()));
        // Bob reads the user's profile through UPIT, so the new name is checked on the server's
        // side and not only on screen.
        assertEquals("Alice", bob.await("UPIT").getJSONObject("data").getString("un"));

        // sendAddBidForUser is called with the user's and Bob's ids before the buddies screen
        // opens, and the grid is then expected to hold exactly one entry.
        ServerMessenger.sendAddBidForUser(PreferenceManager.getId(), bob.profile.getString("id"));
        BuddiesJobTest.tap(device, device.front.findViewById(R.id.btnBuddies));
        assertTrue(device.runUntilFront(BuddiesHub.class, 10000));
        GridView grid = ((BuddiesHub) device.front).buddiesGrid;
        assertTrue(device.runUntil(() -> grid.getChildCount() == 1, 10000));
        BuddiesJobTest.tap(device, grid.getChildAt(0).findViewById(R.id.consMain));
        assertTrue(device.runUntil(() -> device.front instanceof ProfileScreen && ((ProfileScreen) device.front).txtUserName.getText().toString().equals("Bob"), 10000));
        BuddiesJobTest.tap(device, device.front.findViewById(R.id.btnReport));
        assertTrue(device.runUntilFront(ReportUser.class, 10000));
        // Ticking Other and submitting with no description must give the "Please enter your
        // report." prompt. A description then lets the same submit succeed.
        ReportUser report = (ReportUser) device.front;
        ((CheckBox) report.findViewById(R.id.chkOther)).setChecked(true);
        BuddiesJobTest.tap(device, report.findViewById(R.id.btnSubmit));
        assertEquals("Please enter your report.", message(ShadowDialog.getLatestDialog()));
        BuddiesJobTest.tap(device, ShadowDialog.getLatestDialog().findViewById(R.id.btnNeutral));
        ((TextView) report.findViewById(R.id.edtReportDesc)).setText("Rude in chat");
        BuddiesJobTest.tap(device, report.findViewById(R.id.btnSubmit));
        assertEquals("Your report has been sent.", message(ShadowDialog.getLatestDialog()));
    }
}
