/*
 * Sends feedback from the settings screen. It opens the category list, picks the fourth entry,
 * fills in an email and a text, and submits. The latest dialog must confirm the send. After its
 * Ok, the app must be back in the lobby with a showing dialog saying the feedback has been sent.
 */
package com.welritia.spades;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class FeedbackJobTest {

    @Test
    public void aCategoryAnEmailAndATextAreSentAndTheServersAnswerIsShown() throws Exception {
        Device device = new Device();
        SettingScreen settings = SettingScreenJobTest.open(device);
        settings.findViewById(R.id.imgFeedbackBg).performClick();
        assertTrue(device.runUntilFront(Feedback.class, 5000));
        Feedback feedback = (Feedback) device.front;
        feedback.findViewById(R.id.btnCategoryArrow).performClick();
        RecyclerView categories = feedback.findViewById(R.id.recCategory);
        // The category list must hold all five entries before one is chosen.
        assertTrue(device.runUntil(() -> categories.getChildCount() == 5, 3000));
        // Runs the device for 300 ms with a condition that never holds, giving pending layout work
        // time before the click on child 3.
        device.runUntil(() -> false, 300);
        categories.getChildAt(3).performClick();
        ((EditText) feedback.findViewById(R.id.edtEmailID)).setText("player@example.com");
        ((EditText) feedback.findViewById(R.id.edtReportDesc)).setText("Please add more tables");
        // Child 3 is the Suggestions category, whose label is shown with a leading space.
        assertTrue(Device.visibleTexts(feedback.getWindow().getDecorView()).contains(" Suggestions"));
        device.runUntil(() -> false, 300);
        feedback.findViewById(R.id.btnSubmit).performClick();
        // getLatestDialog returns the newest dialog, the one opened by Submit.
        Dialog sent = ShadowDialog.getLatestDialog();
        assertTrue(Device.visibleTexts(sent.getWindow().getDecorView()).contains("Feedback sent successfully"));
        SettingScreenJobTest.click(sent, "Ok");
        // Any showing dialog counts, because several may have been shown by the time the lobby is
        // back.
        assertTrue(device.runUntil(() -> device.front instanceof DashBoard && ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d.isShowing() && Device.visibleTexts(d.getWindow().getDecorView()).contains("Your feedback has been sent.")), 10000));
    }
}
