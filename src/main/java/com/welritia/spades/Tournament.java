/*
 * Shows a 16-seat tournament bracket: four first-round groups of four seats, two second-round
 * groups and one final group. onCreate binds the seat views into per-round arrays and scales the
 * board from a 1236×579 design to the screen's reference size. It then posts message 2023 to a
 * static handler that wraps a TournamentMessageHandler, carrying either the session's room, table
 * and player ids or the "tudData" JSON. parseTournamentData reads the JSON's round, shades the
 * group backgrounds, fills the seats and marks eliminated players. On round 3 it hands the data to
 * TournamentWinner and finishes instead. The handler is static, so it is shared across instances:
 * it is created in onCreate, rebuilt in onResume if it is null, and cleared in finish.
 */
package com.welritia.spades;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ads2.ScreenConfig;
import app.ads2.SoundManager;
import app.callbacks.ImmersiveActivity;
import app.callbacks.TournamentMessageHandler;
import app.callbacks.TournamentResultCallback;
import app.game.model.LoaderDialog;
import app.game.model.PopupDialog;
import app.net.ServerMessenger;
import app.net.SocketMessageHandler;

import com.views.MagicTextView;
import com.views.TournamentUser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Tournament extends ImmersiveActivity implements View.OnClickListener {
    /**
     * Current popup; each time-out or exit dialog replaces it, passing the previous one to the
     * PopupDialog constructor, and onDestroy hides it.
     */
    public PopupDialog dialog;
    public LoaderDialog loader;

    public ScreenConfig screen = ScreenConfig.getInstance();
    /**
     * Only read and written here through the static isTimedOut and setTimedOut helpers.
     */
    public boolean timedOut = false;

    public MagicTextView titleText;
    public ImageView optionBackground;
    public ImageView closeButton;
    public Animation buttonClickAnimation;
    public SoundManager manager;

    public ImageView groupImage1;
    public ImageView groupImage2;
    public ImageView groupImage3;
    public ImageView groupImage4;
    public ImageView groupLine12Image;
    public ImageView groupImage5;
    public ImageView groupImage6;
    public ImageView groupLine34Image;
    public ImageView groupLine56Image;
    public ImageView groupImage7;
    /**
     * Indexed [group][seat] as four rows of four; it stays null until onCreate builds it, so seat
     * lookups before then would fail.
     */
    public TournamentUser[][] firstRoundSeats;
    /**
     * Two rows of four; populateFinalGroup marks eliminations here using the gn and oi values from
     * the final data.
     */
    public TournamentUser[][] secondRoundSeats;
    /**
     * The four final seats, filled in the order of the first final group's "data" array.
     */
    public TournamentUser[] finalSeats;
    public TournamentUser group1Seat1;
    public TournamentUser group1Seat2;
    public TournamentUser group1Seat3;
    public TournamentUser group1Seat4;
    public TournamentUser group2Seat1;
    public TournamentUser group2Seat2;
    public TournamentUser group2Seat3;
    public TournamentUser group2Seat4;
    public TournamentUser group3Seat1;
    public TournamentUser group3Seat2;
    public TournamentUser group3Seat3;
    public TournamentUser group3Seat4;
    public TournamentUser group4Seat1;
    public TournamentUser group4Seat2;
    public TournamentUser group4Seat3;
    public TournamentUser group4Seat4;
    public TournamentUser group5Seat1;
    public TournamentUser group5Seat2;
    public TournamentUser group5Seat3;
    public TournamentUser group5Seat4;
    public TournamentUser group6Seat1;
    public TournamentUser group6Seat2;
    public TournamentUser group6Seat3;
    public TournamentUser group6Seat4;
    public TournamentUser group7Seat1;
    public TournamentUser group7Seat2;
    public TournamentUser group7Seat3;
    public TournamentUser group7Seat4;
    public ImageView cupImage;
    public ImageView chips1Icon;
    public MagicTextView rank1WinText;
    public ImageView chips2Icon;
    public MagicTextView rank2WinText;
    public MagicTextView waitingForText;

    public int totalPlayers = 16;
    public int stage = 0;
    public int progressLimit = 100;
    /**
     * Starts at -1 and changes only through setCurrentRound.
     */
    public int currentRound = -1;

    /**
     * Static, so a newly created Tournament replaces any earlier instance's handler; finish sets
     * it to null and onResume rebuilds it when it is null.
     */
    public static Handler handler;
    /**
     * Time of the last accepted tap, used by onClick's one-second debounce.
     */
    public long lastClickTime = 0;

    /**
     * Set just before onDestroy's recycle pass; recycleViews stops once 8000 ms have passed since
     * this moment.
     */
    public long cleanupStartTime = 0;

    /**
     * Static accessors and setters below take the instance as their first argument and read or
     * write its fields directly.
     */
    public static LoaderDialog getLoader(Tournament tournament) {
        return tournament.loader;
    }

    public static PopupDialog getDialog(Tournament tournament) {
        return tournament.dialog;
    }

    public static ImageView getGroupImage4(Tournament tournament) {
        return tournament.groupImage4;
    }

    public static ImageView getGroupImage5(Tournament tournament) {
        return tournament.groupImage5;
    }

    public static ImageView getGroupImage6(Tournament tournament) {
        return tournament.groupImage6;
    }

    public static ImageView getCloseButton(Tournament tournament) {
        return tournament.closeButton;
    }

    /**
     * Delegates to the instance method that builds and shows the time-out popup.
     */
    public static void showTimeOutDialog(Tournament tournament) {
        tournament.showTimeOutDialog();
    }

    public static boolean isTimedOut(Tournament tournament) {
        return tournament.timedOut;
    }

    public static MagicTextView getWaitingForText(Tournament tournament) {
        return tournament.waitingForText;
    }

    public static int getCurrentRound(Tournament tournament) {
        return tournament.currentRound;
    }

    public static ImageView getGroupImage1(Tournament tournament) {
        return tournament.groupImage1;
    }

    public static ImageView getGroupImage2(Tournament tournament) {
        return tournament.groupImage2;
    }

    public static ImageView getGroupImage3(Tournament tournament) {
        return tournament.groupImage3;
    }

    /**
     * A null token makes removeCallbacksAndMessages drop every pending message and runnable, so
     * queued 2023 messages are not delivered after the screen finishes; the static reference is
     * then cleared.
     */
    @Override
    public void finish() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        super.finish();
    }

    @Override
    public void onClick(View v) {
        // A tap within 1000 ms of the last accepted tap is dropped; the time is only updated for
        // accepted taps, so rapid repeated taps cannot extend the window.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) return;
        lastClickTime = SystemClock.elapsedRealtime();

        v.startAnimation(buttonClickAnimation);
        // Only the close button is handled; any other view just plays the click animation.
        if (v.getId() == R.id.imgCloseButton) {

            manager.playSelect();
            // Message 1083 is posted to DashBoard's handler only when that handler exists.
            if (DashBoard.messageHandler != null) {
                Message msg1 = new Message();
                msg1.what = 1083;
                DashBoard.messageHandler.sendMessage(msg1);
            }

            // seatIndex picks the action: 0 asks the server for tournament info, 1 and 2 open an
            // exit confirmation, and any other value does nothing.
            int index = SocketMessageHandler.getInstance().seatIndex;
            if (index == 0) {
                ServerMessenger.requestTournamentInfo();
            } else if (index == 1) {
                boolean noForeignTag = true;
                if (secondRoundSeats != null) {
                    // The break leaves only the seat loop, so later groups are still scanned, but
                    // the flag never returns to true; each row is assumed to have four seats.
                    for (int i = 0; i < secondRoundSeats.length; i++) {
                        for (int j = 0; j < 4; j++) {
                            if (secondRoundSeats[i][j].hasForeignTag()) {
                                noForeignTag = false;
                                break;
                            }
                        }
                    }
                }
                // Passes true only when no second-round seat reports a foreign tag.
                showExitConfirmation(noForeignTag);
            } else if (index == 2) {
                boolean noForeignTag = true;
                if (finalSeats != null) {
                    for (int i2 = 0; i2 < finalSeats.length; i2++) {
                        if (finalSeats[i2].hasForeignTag()) {
                            noForeignTag = false;
                            break;
                        }
                    }
                }
                showExitConfirmation(noForeignTag);
            }
        }
    }

    /**
     * @name onCreate
     * @desc Callback method on host screen created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById call below, otherwise the lookups
        // return null.
        setContentView(R.layout.tournament);

        manager = SoundManager.getInstance(this);
        buttonClickAnimation = AnimationUtils.loadAnimation(this, R.anim.button_click);

        // With the app in the background the whole task is moved behind other tasks. A failure is
        // ignored so creation carries on.
        if (!PreferenceManager.inForeground) {
            try {
                moveTaskToBack(true);
            } catch (Exception ex) {
            }
        }
        // Created before any message is posted below, so these posts go to a handler bound to this
        // instance.
        handler = new Handler(new TournamentMessageHandler(this));
        ConstraintLayout layout = (ConstraintLayout) findViewById(R.id.consMain);
        waitingForText = findViewById(R.id.txtWaitingFor);
        rank2WinText = (MagicTextView) findViewById(R.id.txtRank2Win);
        chips2Icon = (ImageView) findViewById(R.id.imgChips2Icon);
        MagicTextView textView = (MagicTextView) findViewById(R.id.txtRank2Label);

        rank1WinText = (MagicTextView) findViewById(R.id.txtRank1Win);
        chips1Icon = (ImageView) findViewById(R.id.imgChips1Icon);
        textView = (MagicTextView) findViewById(R.id.txtRank1Label);

        cupImage = (ImageView) findViewById(R.id.imgCup);

        group7Seat4 = (TournamentUser) findViewById(R.id.user74);
        group7Seat3 = (TournamentUser) findViewById(R.id.user73);
        group7Seat2 = (TournamentUser) findViewById(R.id.user72);
        group7Seat1 = (TournamentUser) findViewById(R.id.user71);
        groupImage7 = (ImageView) findViewById(R.id.imgGroup7);
        groupLine56Image = (ImageView) findViewById(R.id.imgGroup56Line);
        group6Seat4 = (TournamentUser) findViewById(R.id.user64);
        group6Seat3 = (TournamentUser) findViewById(R.id.user63);
        group6Seat2 = (TournamentUser) findViewById(R.id.user62);
        group6Seat1 = (TournamentUser) findViewById(R.id.user61);
        groupImage6 = (ImageView) findViewById(R.id.imgGroup6);
        groupLine34Image = (ImageView) findViewById(R.id.imgGroup34Line);
        group5Seat4 = (TournamentUser) findViewById(R.id.user54);
        group5Seat3 = (TournamentUser) findViewById(R.id.user53);
        group5Seat2 = (TournamentUser) findViewById(R.id.user52);
        group5Seat1 = (TournamentUser) findViewById(R.id.user51);
        groupImage5 = (ImageView) findViewById(R.id.imgGroup5);
        groupLine12Image = (ImageView) findViewById(R.id.imgGroup12Line);
        group4Seat4 = (TournamentUser) findViewById(R.id.user44);
        group4Seat3 = (TournamentUser) findViewById(R.id.user43);
        group4Seat2 = (TournamentUser) findViewById(R.id.user42);
        group4Seat1 = (TournamentUser) findViewById(R.id.user41);
        groupImage4 = (ImageView) findViewById(R.id.imgGroup4);
        group3Seat4 = (TournamentUser) findViewById(R.id.user34);
        group3Seat3 = (TournamentUser) findViewById(R.id.user33);
        group3Seat2 = (TournamentUser) findViewById(R.id.user32);
        group3Seat1 = (TournamentUser) findViewById(R.id.user31);
        groupImage3 = (ImageView) findViewById(R.id.imgGroup3);
        group2Seat4 = (TournamentUser) findViewById(R.id.user24);
        group2Seat3 = (TournamentUser) findViewById(R.id.user23);
        group2Seat2 = (TournamentUser) findViewById(R.id.user22);
        group2Seat1 = (TournamentUser) findViewById(R.id.user21);
        groupImage2 = (ImageView) findViewById(R.id.imgGroup2);
        group1Seat4 = (TournamentUser) findViewById(R.id.user14);
        group1Seat3 = (TournamentUser) findViewById(R.id.user13);
        group1Seat2 = (TournamentUser) findViewById(R.id.user12);
        group1Seat1 = (TournamentUser) findViewById(R.id.user11);
        groupImage1 = (ImageView) findViewById(R.id.imgGroup1);

        optionBackground = (ImageView) findViewById(R.id.imgOptionBg);
        closeButton = (ImageView) findViewById(R.id.imgCloseButton);
        titleText = (MagicTextView) findViewById(R.id.txtTitle);

        // First round groups
        firstRoundSeats = new TournamentUser[][]{
                {group1Seat1, group1Seat2, group1Seat3, group1Seat4},
                {group2Seat1, group2Seat2, group2Seat3, group2Seat4},
                {group3Seat1, group3Seat2, group3Seat3, group3Seat4},
                {group4Seat1, group4Seat2, group4Seat3, group4Seat4}
        };

        // Second round groups
        secondRoundSeats = new TournamentUser[][]{
                {group5Seat1, group5Seat2, group5Seat3, group5Seat4},
                {group6Seat1, group6Seat2, group6Seat3, group6Seat4}
        };

        // Final group
        finalSeats = new TournamentUser[]{
                group7Seat1, group7Seat2, group7Seat3, group7Seat4
        };

        // Board width comes from the reference height at a 1236/1280 ratio, and height keeps the
        // 1236×579 aspect; e.g. referenceHeight 720 gives ceil(695.25)=696, and (696*579)/1236 is
        // integer division, giving 326 before ceil sees it.
        int width = (int) Math.ceil((screen.referenceHeight * 1236) / 1280.0f);
        int height = (int) Math.ceil((width * 579) / 1236);
        int adjustedWidth = width;
        int adjustedHeight = height;

        // Recompute the board size when it does not fit the reference width
        if ((720.0f * width / 1236.0f) > screen.referenceWidth) {
            adjustedHeight = (int) Math.ceil((screen.referenceWidth * 579.0f) / 720.0f);
            adjustedWidth = (int) Math.ceil((adjustedHeight * 1236.0f) / 579.0f);
        }
        // Each size is a design-pixel count scaled by width/1236 or height/579; the title uses the
        // unadjusted size.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) titleText.getLayoutParams();
        params.width = (739 * width) / 1236;
        params.height = (86 * height) / 579;
        params.topMargin = (height * 30) / 579;

        // The background takes the unadjusted width but the adjusted height.
        params = (ConstraintLayout.LayoutParams) optionBackground.getLayoutParams();
        params.width = width;
        params.height = adjustedHeight;

        // First-round group heights, seat margins and the two connector lines below use the
        // adjusted size, while group widths use the unadjusted width.
        params = (ConstraintLayout.LayoutParams) groupImage1.getLayoutParams();
        params.width = (357 * width) / 1236;
        params.height = (119 * adjustedHeight) / 579;

        params = (ConstraintLayout.LayoutParams) group1Seat1.getLayoutParams();
        params.leftMargin = (10 * adjustedWidth) / 1236;
        params = (ConstraintLayout.LayoutParams) group1Seat4.getLayoutParams();
        params.rightMargin = (10 * adjustedWidth) / 1236;

        params = (ConstraintLayout.LayoutParams) groupImage2.getLayoutParams();
        params.width = (357 * width) / 1236;
        params.height = (119 * adjustedHeight) / 579;

        params = (ConstraintLayout.LayoutParams) group2Seat1.getLayoutParams();
        params.leftMargin = (10 * adjustedWidth) / 1236;
        params = (ConstraintLayout.LayoutParams) group2Seat4.getLayoutParams();
        params.rightMargin = (10 * adjustedWidth) / 1236;

        params = (ConstraintLayout.LayoutParams) groupImage3.getLayoutParams();
        params.width = (357 * width) / 1236;
        params.height = (119 * adjustedHeight) / 579;

        params = (ConstraintLayout.LayoutParams) group3Seat1.getLayoutParams();
        params.leftMargin = (10 * adjustedWidth) / 1236;
        params = (ConstraintLayout.LayoutParams) group3Seat4.getLayoutParams();
        params.rightMargin = (10 * adjustedWidth) / 1236;

        params = (ConstraintLayout.LayoutParams) groupImage4.getLayoutParams();
        params.width = (357 * width) / 1236;
        params.height = (119 * adjustedHeight) / 579;

        params = (ConstraintLayout.LayoutParams) group4Seat1.getLayoutParams();
        params.leftMargin = (10 * adjustedWidth) / 1236;
        params = (ConstraintLayout.LayoutParams) group4Seat4.getLayoutParams();
        params.rightMargin = (10 * adjustedWidth) / 1236;

        params = (ConstraintLayout.LayoutParams) groupLine12Image.getLayoutParams();
        params.width = (25 * adjustedWidth) / 1236;
        params.height = (130 * adjustedHeight) / 579;

        // Second-round, final, cup and chip elements use only the unadjusted width and height.
        params = (ConstraintLayout.LayoutParams) groupImage5.getLayoutParams();
        params.width = (357 * width) / 1236;
        params.height = (119 * height) / 579;

        params = (ConstraintLayout.LayoutParams) group5Seat1.getLayoutParams();
        params.leftMargin = (10 * width) / 1236;
        params = (ConstraintLayout.LayoutParams) group5Seat4.getLayoutParams();
        params.rightMargin = (10 * width) / 1236;

        params = (ConstraintLayout.LayoutParams) groupImage6.getLayoutParams();
        params.width = (357 * width) / 1236;
        params.height = (119 * height) / 579;

        params = (ConstraintLayout.LayoutParams) group6Seat1.getLayoutParams();
        params.leftMargin = (10 * width) / 1236;
        params = (ConstraintLayout.LayoutParams) group6Seat4.getLayoutParams();
        params.rightMargin = (10 * width) / 1236;

        params = (ConstraintLayout.LayoutParams) groupLine34Image.getLayoutParams();
        params.width = (25 * adjustedWidth) / 1236;
        params.height = (130 * adjustedHeight) / 579;

        params = (ConstraintLayout.LayoutParams) groupLine56Image.getLayoutParams();
        params.width = (33 * width) / 1236;
        params.height = (257 * height) / 579;

        params = (ConstraintLayout.LayoutParams) groupImage7.getLayoutParams();
        params.width = (357 * width) / 1236;
        params.height = (119 * height) / 579;

        params = (ConstraintLayout.LayoutParams) group7Seat1.getLayoutParams();
        params.leftMargin = (10 * width) / 1236;
        params = (ConstraintLayout.LayoutParams) group7Seat4.getLayoutParams();
        params.rightMargin = (10 * width) / 1236;

        params = (ConstraintLayout.LayoutParams) cupImage.getLayoutParams();
        params.width = (323 * width) / 1236;
        params.height = (157 * height) / 579;

        params = (ConstraintLayout.LayoutParams) chips1Icon.getLayoutParams();
        // The chained assignment keeps each chip icon square.
        params.height = params.width = (30 * width) / 1236;
        params.topMargin = (5 * height) / 579;

        params = (ConstraintLayout.LayoutParams) chips2Icon.getLayoutParams();
        params.height = params.width = (30 * width) / 1236;
        params.topMargin = (5 * height) / 579;

        closeButton.setOnClickListener(this);

        // The previous loader (null on first creation) goes to the constructor, and it is shown
        // before the extras are processed.
        loader = new LoaderDialog(this, loader);
        Bundle bundle = getIntent().getExtras();
        loader.show();

        if (bundle != null && bundle.containsKey("tudData")) {
            try {
                JSONObject object = new JSONObject(bundle.getString("tudData"));
                JSONObject data = object.getJSONObject("data");
                int round = data.getInt("round");

                // Round 1 posts the room id, and round 2 posts the room id and then the table id.
                // Round 0 and any other value post nothing here; every round except 3 then reaches
                // the full-JSON post below.
                if (round == 1) {

                    Message msg = new Message();
                    msg.what = 2023;
                    msg.obj = SocketMessageHandler.getInstance().roomId;
                    handler.sendMessage(msg);

                } else if (round == 2) {

                    Message msg1 = new Message();
                    msg1.what = 2023;
                    msg1.obj = SocketMessageHandler.getInstance().roomId;
                    handler.sendMessage(msg1);

                    Message msg2 = new Message();
                    msg2.what = 2023;
                    msg2.obj = SocketMessageHandler.getInstance().tableId;
                    handler.sendMessage(msg2);

                } else if (round == 3) {
                    // For round 3 the JSON goes to an existing winner screen, or one is started
                    // with it. Either way this screen finishes and returns, skipping the entry
                    // message below.
                    if (TournamentWinner.handler != null) {
                        Message msg = new Message();
                        msg.what = 2023;
                        msg.obj = bundle.getString("tudData");
                        TournamentWinner.handler.sendMessage(msg);
                    } else {
                        Intent intent = new Intent(this, TournamentWinner.class);
                        intent.putExtra("tudData", bundle.getString("tudData"));
                        startActivity(intent);
                        overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
                    }
                    finish();
                    overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
                    return;
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // arg1 is 10 only on this message, which carries the whole "tudData" string.
            Message msg = new Message();
            msg.what = 2023;
            msg.obj = bundle.getString("tudData");
            msg.arg1 = 10;
            handler.sendMessage(msg);

        } else if (bundle == null || !bundle.containsKey("bv")) {
            if (SocketMessageHandler.getInstance().roomId.length() > 0) {
                Message msg = new Message();
                msg.what = 2023;
                msg.obj = SocketMessageHandler.getInstance().roomId;
                handler.sendMessage(msg);
            }
            if (SocketMessageHandler.getInstance().tableId.length() > 0) {
                Message msg = new Message();
                msg.what = 2023;
                msg.obj = SocketMessageHandler.getInstance().tableId;
                handler.sendMessage(msg);
            }
            if (SocketMessageHandler.getInstance().playerId.length() > 0) {
                Message msg = new Message();
                msg.what = 2023;
                msg.obj = SocketMessageHandler.getInstance().playerId;
                handler.sendMessage(msg);
            }
        }

        // Runs for any extras, including the "tudData" case below round 3. Bundle.getInt gives 0
        // when "bv" is absent, and that 0 is still sent.
        if (bundle != null) {
            int bv = bundle.getInt("bv");
            PreferenceManager.getId();
            ServerMessenger.sendTournamentEntry(bv);

            // The win labels are set only when both keys are present.
            if (bundle.containsKey("win1") && bundle.containsKey("win2")) {
                String win1 = bundle.getString("win1");
                String win2 = bundle.getString("win2");

                rank1WinText.setText(win1);
                rank2WinText.setText(win2);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The popup is hidden first, so it does not outlive the activity.
        if (dialog != null) {
            dialog.hideDialog();
        }

        try {
            cleanupStartTime = SystemClock.elapsedRealtime();
            // Any failure while clearing views, such as a missing or non-ViewGroup root, is
            // printed and ignored.
            recycleViews((ViewGroup) findViewById(R.id.consMain));
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * @name onPause
     * @desc Called on activity close or on pressing home button
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * @name onResume
     * @desc Called when user switch back to host screen
     */
    @Override
    public void onResume() {
        super.onResume();

        // Rebuilds the handler if finish cleared it. The socket handler and screen config are then
        // pointed at this instance and its handler each time the screen resumes.
        if (handler == null) {
            handler = new Handler(new TournamentMessageHandler(this));
        }
        SocketMessageHandler.getInstance().attachActivity(this);
        screen.setHandler(handler);

    }

    public static PopupDialog setDialog(Tournament tournament, PopupDialog dialog) {
        tournament.dialog = dialog;
        return dialog;
    }

    /**
     * Round 0 fills the first round from "group". Round 1 fills the second round from "group2" and
     * shades first-round losers. Round 2 fills the final from "group3" and shades second-round
     * losers. Round 3 hands off and finishes. The win amounts are read after the switch in every
     * case. A missing key stops the remaining steps: for example, without "win2bv" the rank-2 text
     * keeps its old value.
     */
    public final void parseTournamentData(String data) {
        try {
            JSONObject object = new JSONObject(data);
            JSONObject data2 = new JSONObject(data);
            JSONObject jData = data2.getJSONObject("data");
            int round = jData.getInt("round");

            updateRoundBackgrounds(round);
            switch (round) {
                case 0:
                    populateGroups(object, "group", firstRoundSeats, round);
                    break;
                case 1:
                    populateGroups(object, "group2", secondRoundSeats, round);
                    break;
                case 2:
                    populateFinalGroup(object, "group3", finalSeats);
                    break;
                case 3:
                    if (TournamentWinner.handler != null) {
                        Message msg = new Message();
                        msg.what = 2023;
                        msg.obj = data;
                        TournamentWinner.handler.sendMessage(msg);
                    } else {
                        // When no winner screen exists yet, ScoreScreenSolo's handler, if present,
                        // is sent 2009 before the winner screen starts.
                        if (ScoreScreenSolo.screenHandler != null) {
                            ScoreScreenSolo.screenHandler.sendEmptyMessage(2009);
                        }

                        Intent intent = new Intent(this, TournamentWinner.class);
                        intent.putExtra("tudData", data);
                        startActivity(intent);
                        overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
                    }
                    finish();
                    overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
                    break;
                default:
                    break;
            }

            JSONObject jUser = object.getJSONObject("data").getJSONObject("user");
            int value = jUser.getInt("win1bv");
            rank1WinText.setText(PreferenceManager.formatCompact((long) value));

            value = jUser.getInt("win2bv");
            rank2WinText.setText(PreferenceManager.formatCompact((long) value));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The message is the time_out_msg string resource formatted with the screen config's
     * maxRetries value.
     */
    public final void showTimeOutDialog() {
        dialog = new PopupDialog(this, dialog);
        String Message = String.format(getString(R.string.time_out_msg), screen.maxRetries);
        dialog.setTitleMessageNeutral("Time out", Message, "OK");
        dialog.showDialog();
    }

    /**
     * Like the other setters, it returns the value it just stored.
     */
    public static boolean setTimedOut(Tournament tournament, boolean timedOut) {
        tournament.timedOut = timedOut;
        return timedOut;
    }

    public static void parseTournamentData(Tournament tournament, String data) {
        tournament.parseTournamentData(data);
    }

    public static int setCurrentRound(Tournament tournament, int currentRound) {
        tournament.currentRound = currentRound;
        return currentRound;
    }

    /**
     * Earlier rounds' groups get the disabled background, the current round's groups the selected
     * one and later rounds the normal one; round 3 or any other value leaves backgrounds
     * unchanged.
     */
    public final void updateRoundBackgrounds(int round) {
        switch (round) {
            case 0:
                groupImage1.setBackgroundResource(R.drawable.bg_selected);
                groupImage2.setBackgroundResource(R.drawable.bg_selected);
                groupImage3.setBackgroundResource(R.drawable.bg_selected);
                groupImage4.setBackgroundResource(R.drawable.bg_selected);

                groupImage5.setBackgroundResource(R.drawable.bg_normal);
                groupImage6.setBackgroundResource(R.drawable.bg_normal);
                groupImage7.setBackgroundResource(R.drawable.bg_normal);
                break;
            case 1:
                groupImage1.setBackgroundResource(R.drawable.bg_disable);
                groupImage2.setBackgroundResource(R.drawable.bg_disable);
                groupImage3.setBackgroundResource(R.drawable.bg_disable);
                groupImage4.setBackgroundResource(R.drawable.bg_disable);

                groupImage5.setBackgroundResource(R.drawable.bg_selected);
                groupImage6.setBackgroundResource(R.drawable.bg_selected);
                groupImage7.setBackgroundResource(R.drawable.bg_normal);
                break;
            case 2:
                groupImage1.setBackgroundResource(R.drawable.bg_disable);
                groupImage2.setBackgroundResource(R.drawable.bg_disable);
                groupImage3.setBackgroundResource(R.drawable.bg_disable);
                groupImage4.setBackgroundResource(R.drawable.bg_disable);

                groupImage5.setBackgroundResource(R.drawable.bg_disable);
                groupImage6.setBackgroundResource(R.drawable.bg_disable);
                groupImage7.setBackgroundResource(R.drawable.bg_selected);
                break;
            default:
                break;
        }
    }

    /**
     * Group i comes from the JSON "user" array and seat j from that group's "data" array. More
     * than the array's rows, or more than four seats, throws; the exception is caught and filling
     * stops there. In round 1 each entry's gn (0–3) and oi (0–3) marks a first-round seat as
     * advancing. Afterwards, a group with exactly two unmarked seats shows both as eliminated: if
     * oi 1 and 3 advance, seats 0 and 2 are shaded. Counts of 0, 1, 3 or 4 shade nothing.
     */
    public final void populateGroups(JSONObject userData, String name, TournamentUser[][] users, int round) {
        try {
            boolean[][] result = new boolean[4][4];

            JSONArray jGroup = userData.getJSONObject("data").getJSONObject("user").getJSONObject(name).getJSONArray("user");
            for (int i = 0; i < jGroup.length(); i++) {
                JSONObject jGroupItem = (JSONObject) jGroup.get(i);
                JSONArray jData = jGroupItem.getJSONArray("data");

                for (int j = 0; j < jData.length(); j++) {
                    JSONObject jItem = (JSONObject) jData.get(j);

                    if (round == 1) {
                        result[jItem.getInt("gn")][jItem.getInt("oi")] = true;
                    }
                    users[i][j].setUserData(jItem);

                    jItem.getString("id").equals(PreferenceManager.getId());
                }
            }


            if (round == 1) {
                for (int i = 0; i < result.length; i++) {
                    ArrayList<TournamentUser> arr = new ArrayList<>();

                    for (int j = 0; j < result[i].length; j++) {
                        if (result[i][j] == false) {
                            arr.add(firstRoundSeats[i][j]);
                        }
                    }

                    if (arr.size() == 2) {
                        arr.get(0).showEliminated();
                        arr.get(1).showEliminated();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only the first entry of the "user" array is read. Each final seat's gn (0–1) and oi (0–3)
     * marks a second-round seat. The marking loop sits outside the try, so it runs even after a
     * parse failure; with no marks, every group has four unmarked seats and nothing is shaded.
     */
    public final void populateFinalGroup(JSONObject userData, String name, TournamentUser[] users) {
        boolean[][] result = new boolean[2][4];

        try {
            JSONArray jFinalResult =
                    userData.getJSONObject("data").getJSONObject("user").getJSONObject(name)
                            .getJSONArray("user").getJSONObject(0).getJSONArray("data");

            for (int i = 0; i < jFinalResult.length(); i++) {
                JSONObject jData = (JSONObject) jFinalResult.get(i);

                result[jData.getInt("gn")][jData.getInt("oi")] = true;
                users[i].setUserData(jData);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        for (int i = 0; i < result.length; i++) {
            ArrayList<TournamentUser> arr = new ArrayList<>();

            for (int j = 0; j < result[i].length; j++) {
                if (!result[i][j]) {
                    arr.add(secondRoundSeats[i][j]);
                }
            }

            if (arr.size() == 2) {
                arr.get(0).showEliminated();
                arr.get(1).showEliminated();
            }
        }
    }

    /**
     * The flag is stored in the TournamentResultCallback that serves as the dialog's listener, and
     * the popup is built with three button labels.
     */
    public final void showExitConfirmation(boolean eliminated) {
        dialog = new PopupDialog(this, dialog);
        dialog.setAllButtonsAndResize("Confirmation", "Are you sure you want to exit?", "Ok", "Yes", "No");
        dialog.listener = new TournamentResultCallback(this, eliminated);
        dialog.showDialog();
    }

    /**
     * Recursive function to remove images and backgrounds from views
     *
     * @param viewGroup root of the views to clear
     */
    public void recycleViews(ViewGroup viewGroup) {
        if (SystemClock.elapsedRealtime() - cleanupStartTime > 8000) {
            return;
        }
        if (viewGroup == null) return;
        int count = viewGroup.getChildCount();
        for (int i = count - 1; i >= 0; i--) {
            View v = viewGroup.getChildAt(i);
            if (v instanceof ViewGroup) {
                recycleViews((ViewGroup) v);
            } else {
                if (v != null) {
                    try {
                        if (v instanceof ImageView) {
                            try {
                                ((ImageView) v).setImageResource(0);
                                ((ImageView) v).setImageBitmap(null);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        v.setBackgroundResource(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Returns its string argument unchanged; the instance is not read.
     */
    public static String passThrough(Tournament tournament, String s) {
        return s;
    }

    // Back navigation is ignored on this screen
    @Override
    public void onBackPressed() {
    }
}
