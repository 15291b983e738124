/*
 * Shows a player's name, chips and level, either for the user's own profile or for another player
 * named by the ID extra. The MyProfile extra decides which controls appear: the own profile gets
 * name editing and the avatar store, while others get report and block. Data comes from the DATA
 * extra when present, otherwise from a server request. The static handler feeds handleMessage,
 * which binds profiles, applies the rename result, refetches or closes. Back presses pop the
 * avatar store fragment before closing the screen.
 */
package com.welritia.spades;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;

import app.ads2.ScreenConfig;
import app.ads2.SoundManager;
import app.callbacks.AvatarStoreFragment;
import app.callbacks.ImmersiveActivity;
import app.callbacks.ProfileScreenTouchBlocker;
import app.game.model.PopupDialog;
import app.net.ServerMessenger;
import app.net.SocketMessageHandler;

/**
 * A player's profile from the UPIT reply: the own profile can change its name and avatar, another
 * player's profile can be reported.
 */
public class ProfileScreen extends ImmersiveActivity implements View.OnClickListener, Handler.Callback {

    /**
     * Static so that outside code can post to the open profile. onDestroy sets it to null.
     */
    public static Handler handler;

    public ScreenConfig screenInfo;
    public SoundManager tracker;
    public Animation clickAnimation;
    public PopupDialog dialog;

    public TextView txtUserName;
    public TextView txtChips;
    public TextView txtLevel;
    public EditText edtUserName;
    public View btnSaveName;
    public View btnAvatar;
    public View btnReport;
    public TextView btnBlock;

    public boolean myProfile;
    public String userId;
    /**
     * Empty until a profile is bound. The report screen receives it as the pp extra.
     */
    public String profilePic = "";
    /**
     * Mirrors isblock from the last bind, and is flipped locally on each block tap.
     */
    public boolean blocked;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_screen);

        screenInfo = ScreenConfig.getInstance();
        tracker = SoundManager.getInstance(this);
        clickAnimation = AnimationUtils.loadAnimation(this, R.anim.button_click);

        txtUserName = findViewById(R.id.txtUserName);
        txtChips = findViewById(R.id.txtChips);
        txtLevel = findViewById(R.id.txtLevel);
        edtUserName = findViewById(R.id.edtUserName);
        btnSaveName = findViewById(R.id.btnSaveName);
        btnAvatar = findViewById(R.id.btnAvatar);
        btnReport = findViewById(R.id.btnReport);
        btnBlock = findViewById(R.id.btnBlock);
        findViewById(R.id.consMain).setOnTouchListener(new ProfileScreenTouchBlocker(this));
        findViewById(R.id.imgCloseButton).setOnClickListener(this);
        btnSaveName.setOnClickListener(this);
        btnAvatar.setOnClickListener(this);
        btnReport.setOnClickListener(this);
        btnBlock.setOnClickListener(this);

        myProfile = getIntent().getBooleanExtra("MyProfile", false);
        // The own profile uses the stored id and ignores any ID extra. Another player's profile
        // opened without an ID extra gets a null userId.
        userId = myProfile ? PreferenceManager.getId() : getIntent().getStringExtra("ID");
        // One visibility value serves the three own-only controls, and report and block take the
        // opposite.
        int ownOnly = myProfile ? View.VISIBLE : View.GONE;
        edtUserName.setVisibility(ownOnly);
        btnSaveName.setVisibility(ownOnly);
        btnAvatar.setVisibility(ownOnly);
        btnReport.setVisibility(myProfile ? View.GONE : View.VISIBLE);
        btnBlock.setVisibility(myProfile ? View.GONE : View.VISIBLE);

        handler = new Handler(this);
        // Data passed in the intent is bound at once. Without it, the labels stay as the layout
        // sets them until handleMessage binds the server's reply.
        if (getIntent().getStringExtra("DATA") != null) {
            bindProfile(getIntent().getStringExtra("DATA"));
        } else {
            ServerMessenger.updatePlayerInfo(userId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SocketMessageHandler.getInstance().attachActivity(this);
        // Set on every resume, so the handler is reinstalled whenever this screen returns to the
        // front.
        screenInfo.setHandler(handler);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler = null;
    }

    @Override
    public void onBackPressed() {
        // The avatar store sits on the back stack, so back removes it first. Popping a fragment
        // does not resume the activity, so this screen's handler is handed back to ScreenConfig
        // here as onResume would.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
            screenInfo.setHandler(handler);
        } else {
            close();
        }
    }

    public void close() {
        finish();
        // Called right after finish so the custom animation applies to this exit.
        overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
    }

    @Override
    public void onClick(View v) {
        v.startAnimation(clickAnimation);
        tracker.playSelect();
        if (v.getId() == R.id.imgCloseButton) {
            close();
        } else if (v == btnSaveName) {
            // Blank or whitespace-only names are dropped without a message. The shown name changes
            // only when the reply succeeds.
            if (edtUserName.getText().toString().trim().length() > 0) {
                ServerMessenger.sendEditName(edtUserName.getText().toString().trim());
            }
        } else if (v == btnAvatar) {
            // Added over the whole content view and on the back stack, so onBackPressed can pop
            // it.
            getFragmentManager().beginTransaction()
                    .addToBackStack(AvatarStoreFragment.class.getName())
                    .add(android.R.id.content, new AvatarStoreFragment())
                    .commit();
        } else if (v == btnReport) {
            Intent intent = new Intent(this, ReportUser.class);
            intent.putExtra("buddy_id", userId);
            intent.putExtra("un", txtUserName.getText().toString());
            intent.putExtra("pp", profilePic);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
        } else if (v == btnBlock) {
            // The change is applied at once: blocked flips and the label updates without waiting
            // for a reply. A blocked player is sent through updateBidUser and any other through
            // sendBidUpdate.
            if (blocked) {
                ServerMessenger.updateBidUser(userId);
            } else {
                ServerMessenger.sendBidUpdate(userId);
            }
            blocked = !blocked;
            btnBlock.setText(blocked ? "Unblock" : "Block");
            // Only when the buddies screen's handler is live and this screen was opened with a
            // buddyPosition extra, message 2110 carries a JSON string with blocked, buddyId and
            // position, for example position 3.
            if (BuddiesHub.refreshHandler != null && getIntent().hasExtra("buddyPosition")) {
                try {
                    Message message = new Message();
                    message.what = 2110;
                    message.obj = new JSONObject().put("blocked", blocked).put("buddyId", userId)
                            .put("position", getIntent().getIntExtra("buddyPosition", 0)).toString();
                    BuddiesHub.refreshHandler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The handler was built on the main thread in onCreate, so every branch here runs there
        // and may touch views.
        if (msg.what == 1023) {
            bindProfile(msg.obj.toString());
        } else if (msg.what == 1043) {
            try {
                JSONObject reply = new JSONObject(msg.obj.toString());
                // A missing err counts as success. The stored name is read from the edit box as it
                // is now, not from the reply, so text typed after tapping save is what gets
                // stored.
                if (!reply.optBoolean("err")) {
                    PreferenceManager.setUserName(edtUserName.getText().toString().trim());
                    txtUserName.setText(PreferenceManager.getUserName());
                    showAlert(this, "Profile", "Your name is changed.", "OK");
                } else {
                    showAlert(this, "Profile", reply.optString("msg", "Name not changed."), "OK");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (msg.what == 2109) {
            ServerMessenger.updatePlayerInfo(userId);
        } else if (msg.what == 2009) {
            close();
        }
        // Returning false makes Handler also call its own handleMessage, which by default does
        // nothing.
        return false;
    }

    public void bindProfile(String data) {
        try {
            // A missing or malformed data object throws before any view changes. The exception is
            // only printed, and the screen keeps what it showed.
            JSONObject profile = new JSONObject(data).getJSONObject("data");
            txtUserName.setText(profile.optString("un"));
            txtChips.setText(PreferenceManager.formatCompact(profile.optLong("chips")));
            // Missing fields fall back to defaults: no level shows "Level 0", and no chips passes
            // 0 to formatCompact.
            txtLevel.setText("Level " + profile.optInt("level"));
            profilePic = profile.optString("pp");
            // Only isblock equal to 1 counts as blocked. A missing field or any other value means
            // not blocked.
            blocked = profile.optInt("isblock") == 1;
            btnBlock.setText(blocked ? "Unblock" : "Block");
            // The edit box is prefilled only on the own profile, the one case where it is visible.
            if (myProfile) {
                edtUserName.setText(profile.optString("un"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showAlert(ProfileScreen screen, String title, String message, String button) {
        // Each alert is a new PopupDialog that receives the previous one, and the field then holds
        // the newest.
        screen.dialog = new PopupDialog(screen, screen.dialog);
        screen.dialog.setTitleMessageNeutral(title, message, button);
        screen.dialog.showDialog();
    }
}
