/*
 * Checks rules for settings and nearby screens by building each activity directly and driving the
 * main looper by hand. The screens covered are settings, feedback, maintenance, login, the
 * referrer receiver and chips history. idle runs the looper for a given span of simulated time.
 * waitFor adds short real sleeps for conditions that are met off the main looper.
 */
package com.welritia.spades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.Device;
import app.ads2.ScreenConfig;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class SettingsRulesTest {

    static void idle(long millis) {
        // Runs every main-looper task due within the given span of simulated time, delayed posts
        // included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void answeringNoToTurningChallengesOffKeepsThemOn() {
        SettingScreen settings = Robolectric.setupActivity(SettingScreen.class);
        CheckBox challenges = settings.findViewById(R.id.chkChallenge);
        challenges.performClick();
        // Answering No on the confirm prompt must leave the box checked and the stored challenge
        // mode at 1.
        SettingScreenJobTest.click(ShadowDialog.getLatestDialog(), "No");
        assertTrue(challenges.isChecked());
        assertEquals(1, PreferenceManager.getChallengeMode());
    }

    @Test
    public void facebookLogoutForgetsTheAccountAndRestartsAtLogin() {
        PreferenceManager.setLoginType("FB");
        PreferenceManager.setId("abc");
        SettingScreen settings = Robolectric.setupActivity(SettingScreen.class);
        idle(1000);
        settings.findViewById(R.id.imgFBAction).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK means the login screen starts a fresh task, so no earlier
        // screen remains behind it.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // Joining the two strings checks both at once: the result is empty only if the login type
        // and the id were both cleared.
        assertEquals("", PreferenceManager.getLoginType() + PreferenceManager.getId());
    }

    @Test
    public void theShareLinkOpensSharingInPlaceOfTheSettings() {
        SettingScreen settings = Robolectric.setupActivity(SettingScreen.class);
        idle(1000);
        settings.findViewById(R.id.imgShareBg).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertTrue(settings.isFinishing());
        ShareWithFriends share = Robolectric.buildActivity(ShareWithFriends.class, next).setup().get();
        assertFalse(share.isFinishing());
    }

    @Test
    public void feedbackWithAMalformedEmailOrABlankTextIsRefused() {
        Feedback feedback = Robolectric.setupActivity(Feedback.class);
        View submit = feedback.findViewById(R.id.btnSubmit);
        EditText email = feedback.findViewById(R.id.edtEmailID), text = feedback.findViewById(R.id.edtReportDesc);
        feedback.findViewById(R.id.btnCategoryArrow).performClick();
        // Lets the category list open before its first row is picked, since a category is chosen
        // before the form checks are run.
        idle(300);
        ((RecyclerView) feedback.findViewById(R.id.recCategory)).getChildAt(0).performClick();
        // Each form breaks one rule: an email with no dot in its domain, an email with no @ sign,
        // or a description of spaces only. For each one the button stays disabled, and a tap opens
        // no dialog.
        for (String[] form : new String[][]{{"player@example", "It froze"}, {"player example.com", "It froze"}, {"player@example.com", "   "}}) {
            email.setText(form[0]);
            text.setText(form[1]);
            idle(300);
            assertFalse(form[0], submit.isEnabled());
            submit.performClick();
            assertNull(ShadowDialog.getLatestDialog());
        }
        email.setText("player@example.com");
        text.setText("It froze");
        assertTrue(submit.isEnabled());
    }

    @Test
    public void maintenanceWithNoTimeLeftSaysSoonAndBackDoesNotLeave() {
        Maintenance maintenance = Robolectric.buildActivity(Maintenance.class,
                new Intent(RuntimeEnvironment.getApplication(), Maintenance.class).putExtra("DATA", 0)).setup().get();
        // A DATA extra of 0 means no time is left, so the note falls back to the generic shortly
        // message.
        assertEquals(" We will be up shortly. ", ((TextView) maintenance.findViewById(R.id.txtMaintenanceNote)).getText().toString());
        maintenance.onBackPressed();
        assertFalse(maintenance.isFinishing());
    }

    @Test
    public void aServerInMaintenanceAtLoginOpensTheMaintenanceScreenInsteadOfConnecting() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // The payload is base64 encoded and then split into 10-character chunks, each with an x
        // put in front. A 48-character encoding, for example, becomes five chunks of 10, 10, 10,
        // 10 and 8 characters. The login screen must undo this framing before it can read the
        // maintenance flag.
        String b64 = java.util.Base64.getEncoder().encodeToString("{\"m_mode\":true,\"RemoveAfter\":30}".getBytes());
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < b64.length(); i += 10) {
            body.append('x').append(b64, i, Math.min(i + 10, b64.length()));
        }
        LoginActivity.uiHandler.obtainMessage(2011, body.toString()).sendToTarget();
        idle(100);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(Maintenance.class.getName(), next.getComponent().getClassName());
        // The RemoveAfter value of 30 from the payload is handed on unchanged as the maintenance
        // screen's DATA extra.
        assertEquals(30, next.getIntExtra("DATA", 0));
        assertTrue(login.isFinishing());
    }

    @Test
    public void theReferrerKeepsTheDecodedCodePastABrokenPairAndForgetsAnOldOneWithoutIt() {
        ReferrerReceiver receiver = new ReferrerReceiver();
        // The pair with no equals sign and the empty utm_medium must not stop parsing. utm_content
        // is URL-decoded, so %20 and + both become spaces, giving R 12 x.
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent().putExtra("referrer", "utm_source=a&broken&utm_medium=&utm_content=R%2012+x"));
        waitFor(() -> ScreenConfig.getInstance().language.equals("R 12 x"));
        // A referrer without utm_content clears the code that the earlier referrer saved.
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent().putExtra("referrer", "utm_source=b"));
        waitFor(() -> ScreenConfig.getInstance().language.isEmpty());
    }

    static void waitFor(java.util.function.BooleanSupplier condition) {
        // Makes at most 100 rounds, each running 50 ms of looper time and sleeping 20 ms of real
        // time. The real sleep lets work done off the main looper finish before the condition is
        // checked again. A condition that never holds ends in the failing assert below.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            idle(50);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt turns into an unchecked exception so that the helper needs no
                // throws clause.
                throw new IllegalStateException(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void chipsHistoryPutsGainsAndLossesInTheirColumns() {
        ChipsHistory history = Robolectric.setupActivity(ChipsHistory.class);
        ChipsHistory.handleResponse(history, "{\"en\":\"CHL\",\"data\":{\"list\":[{\"tp\":\"Won\",\"c\":500,\"uc\":5500,\"pc\":5000},"
                + "{\"tp\":\"Lost\",\"c\":-200,\"uc\":5300,\"pc\":5500,\"isCoin\":0}]}}");
        idle(100);
        List<String> texts = Device.visibleTexts(history.getWindow().getDecorView());
        // Each row gives five texts: type, gain, loss, balance after and balance before. The Won
        // row puts 500 under gain and a dash under loss, while the Lost row puts a dash under gain
        // and -200 under loss. Balances are shown grouped with commas.
        assertEquals(List.of(" Won", " 500", " -", " 5,500", " 5,000", " Lost", " -", " -200", " 5,300", " 5,500"),
                texts.subList(texts.indexOf(" Won"), texts.indexOf(" Won") + 10));
    }
}
