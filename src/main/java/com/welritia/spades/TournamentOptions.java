/*
 * Shows two tournament entries side by side, each with a boot value, two reward amounts and an
 * online-player count, and lets the player enter one. onCreate sizes the panel to the screen. It
 * then either fills both entries at once from the cached "TSD" socket value, or starts a looping
 * loader and asks the server for tournament status. The static applyData and stopLoader fill the
 * entries and hide the loader on a given instance. While the loader is visible, every button
 * except close is ignored. Entering checks the chip balance against the chosen boot value, then
 * closes this screen and opens Tournament with that boot value and the reward texts.
 */
package com.welritia.spades;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.callbacks.ImmersiveActivity;
import app.game.model.PopupDialog;
import app.callbacks.TournamentOptionsHandler;
import app.net.ServerMessenger;
import app.net.SocketMessageHandler;
import app.ads2.ScreenConfig;
import app.ads2.SoundManager;
import app.ads2.LoaderFrameCache;

import com.views.MagicButton;
import com.views.MagicTextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the close button and both enter buttons; onClick dispatches
 * on the clicked view's id.
 */
public class TournamentOptions extends ImmersiveActivity implements View.OnClickListener{
    // View Elements
    public MagicTextView title;
    public ImageView closeButton;
    public ImageView optionBg;
    /**
     * Fields ending in 1 belong to the first list entry and fields ending in 2 to the second;
     * populateFromJson fills them and onClick reads them.
     */
    public ImageView betAmountIcon1;
    public MagicTextView betAmount1;
    public ImageView rewardIcon1;
    public MagicTextView reward1Winner1, reward1Winner2;
    public MagicButton enterNow1Button;
    public ImageView betAmountIcon2;
    public MagicTextView betAmount2;
    public ImageView rewardIcon2;
    public MagicTextView reward2Winner1,  reward2Winner2;
    public MagicButton enterNow2Button;

    /**
     * Loaded once in onCreate and started on whichever view is clicked.
     */
    public Animation buttonClickAnimation;
    public ImageView dataLoader;
    /**
     * Built only when the TSD value was absent in onCreate, so onDestroy and stopLoader check it
     * for null before stopping it.
     */
    public AnimationDrawable loaderAnimation;
    public MagicTextView player1Online, player2Online;


    /**
     * Static, so it refers to one instance at a time: each onCreate replaces it, onDestroy sets it
     * to null, and onResume hands it to display.setActive.
     */
    public static Handler handler;
    public SoundManager tracker;

    public ScreenConfig display=ScreenConfig.getInstance();
    /**
     * Entry fees read from each list entry's bv. They stay 0 until populateFromJson succeeds, and
     * onClick compares them with the chip balance.
     */
    public int bootValue1;
    public int bootValue2;

    @Override
    public void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        tracker = SoundManager.getInstance(this);
        setContentView(R.layout.tournament_options);

        // When neither foreground check passes, the task is sent to the background right away; any
        // exception from that is ignored and setup continues.
        if (!PreferenceManager.isAppInForeground(this)&&!PreferenceManager.inForeground){
            try{
                moveTaskToBack(true);
            }catch(Exception e){

            }
        }


        buttonClickAnimation = AnimationUtils.loadAnimation(this, R.anim.button_click);
        title = (MagicTextView)findViewById(R.id.txtTitle);
        closeButton = (ImageView)findViewById(R.id.imgCloseButton);
        optionBg = (ImageView)findViewById(R.id.imgOptionBg);

        betAmountIcon1 = (ImageView)findViewById(R.id.imgBetAmount1);
        betAmount1 = (MagicTextView)findViewById(R.id.txtBetAmount1);
        rewardIcon1 = (ImageView)findViewById(R.id.imgReward1);
        reward1Winner1 = (MagicTextView)findViewById(R.id.txtReward1Winner1Reward);
        reward1Winner2 = (MagicTextView)findViewById(R.id.txtReward1Winner2Reward);
        enterNow1Button = (MagicButton)findViewById(R.id.btnEnterNow1);
        player1Online = (MagicTextView)findViewById(R.id.txtPlayer1Online);

        betAmountIcon2 = (ImageView)findViewById(R.id.imgBetAmount2);
        betAmount2 = (MagicTextView)findViewById(R.id.txtBetAmount2);
        rewardIcon2 = (ImageView)findViewById(R.id.imgReward2);
        reward2Winner1 =(MagicTextView)findViewById(R.id.txtReward2Winner1Reward);
        reward2Winner2 = (MagicTextView)findViewById(R.id.txtReward2Winner2Reward);
        enterNow2Button = (MagicButton)findViewById(R.id.btnEnterNow2);
        player2Online= (MagicTextView)findViewById(R.id.txtPlayer2Online);

        dataLoader = (ImageView)findViewById(R.id.imgDataLoader);

        // Design size of the panel artwork in pixels. Every child size below is its design size
        // scaled by childWidth/WIDTH or childHeight/HEIGHT.
        int WIDTH = 1236, HEIGHT = 579;

        // Example: referenceHeight 720 gives ceil(720*1236/1280) = ceil(695.25) = 696.
        int optionsWidth = (int) Math.ceil(display.referenceHeight * WIDTH / 1280.0F);
        // optionsWidth * HEIGHT / WIDTH is integer division, so Math.ceil sees an already
        // truncated value: 696*579/1236 gives 326.
        int optionsHeight = (int) Math.ceil(optionsWidth * HEIGHT / WIDTH);

        float minWidth = display.referenceWidth;
        // Panel width expressed on a 720-unit scale. When it exceeds referenceWidth, the panel is
        // refitted below; otherwise the sizes above are kept.
        float maxWidth = (optionsWidth * 720f) / WIDTH;

        int childWidth = optionsWidth;
        int childHeight = optionsHeight;

        // the height is fitted here, and the width is recomputed from it
        if(maxWidth > minWidth) {
            // Example with referenceWidth 400: childHeight = ceil(400*579/720) = 322, then
            // childWidth = ceil(322*1236/579) = 688, which keeps the 1236:579 ratio.
            childHeight = (int) Math.ceil(minWidth * HEIGHT / 720);
            childWidth = (int) Math.ceil(childHeight * (float) WIDTH / HEIGHT);
        }

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) title.getLayoutParams();
        // Integer math rounds down: with childWidth 688, the title width is 739*688/1236 = 411.
        params.width = 739 * childWidth / WIDTH;
        params.height = 86 * childHeight / HEIGHT;
        params.topMargin = 30 * childHeight / HEIGHT;

        params = (ConstraintLayout.LayoutParams) optionBg.getLayoutParams();
        params.width = childWidth;
        params.height = childHeight;

        params = (ConstraintLayout.LayoutParams) betAmountIcon1.getLayoutParams();
        params.width = 282 * childWidth / WIDTH;
        params.height = 117 * childHeight / HEIGHT;

        params = (ConstraintLayout.LayoutParams) rewardIcon1.getLayoutParams();
        params.width = 460 * childWidth / WIDTH;
        params.height = 170 * childHeight / HEIGHT;

        params = (ConstraintLayout.LayoutParams) enterNow1Button.getLayoutParams();
        params.width = 247 * childWidth / WIDTH;
        params.height = 72 * childHeight / HEIGHT;

        params = (ConstraintLayout.LayoutParams) betAmountIcon2.getLayoutParams();
        params.width = 282 * childWidth / WIDTH;
        params.height = 117 * childHeight / HEIGHT;

        params = (ConstraintLayout.LayoutParams) rewardIcon2.getLayoutParams();
        params.width = 460 * childWidth / WIDTH;
        params.height = 170 * childHeight / HEIGHT;

        params = (ConstraintLayout.LayoutParams) enterNow2Button.getLayoutParams();
        params.width = 247 * childWidth / WIDTH;
        params.height = 72 * childHeight / HEIGHT;

        params = (ConstraintLayout.LayoutParams) dataLoader.getLayoutParams();
        // Square, sized from the width alone.
        params.width = params.height = 125 * childWidth / WIDTH;

        closeButton.setOnClickListener( this);
        enterNow1Button.setOnClickListener(this);
        enterNow2Button.setOnClickListener(this);
        // Hidden until the branch below decides a server request is needed; onClick treats its
        // visibility as the "data still loading" flag.
        dataLoader.setVisibility(View.GONE);

        // Replaces any handler left in the static by an earlier instance.
        handler = new Handler(new TournamentOptionsHandler(this));

        // When a TSD value is already cached, both entries are filled immediately and the loader
        // is never shown or started.
        if(SocketMessageHandler.getInstance().findValue("TSD")!=null){
            populateFromJson(SocketMessageHandler.getInstance().findValue("TSD"));
        }else{
            try{
                // Each frame from LoaderFrameCache stays up for 270 ms, and the animation loops
                // until stopLoader or onDestroy stops it.
                final int animDuration=270;
                loaderAnimation = new AnimationDrawable();
                BitmapDrawable frames[] = new LoaderFrameCache().loadLoaderFrames(TournamentOptions.this);
                int loaderLength=frames.length;
                for(int i=0; i < loaderLength; i++){
                    loaderAnimation.addFrame(frames[i], animDuration);
                }
                loaderAnimation.setOneShot(false);
                dataLoader.setBackgroundDrawable(loaderAnimation);
                loaderAnimation.start();
                dataLoader.setVisibility(View.VISIBLE);
            }catch(Exception e){
                e.printStackTrace();
            }
            // Sent outside the try, so the status request goes out even if building the loader
            // failed.
            ServerMessenger.sendTournamentStatus();
        }

    }

    @Override
    public void onClick(View clickedView) {
        // Close always works. The other buttons are ignored while the loader is visible, because
        // the boot values may not be filled yet.
        if (clickedView != closeButton) {
            if (dataLoader.getVisibility() == View.VISIBLE) {
                return;
            }
        }

        clickedView.startAnimation(buttonClickAnimation);

        Intent intent;

        switch(clickedView.getId()){
            case R.id.btnEnterNow1:
                ServerMessenger.sendTutorialStep(42);
                tracker.playSelect();
                String bootInfo = "_TOURNAMENT_BOOT : " + PreferenceManager.getChips() + " , bootValue1 : " + bootValue1;
                // A balance below the boot value opens the buy popup and keeps this screen open; a
                // balance equal to the boot value is enough to enter.
                if(PreferenceManager.getChips() < bootValue1){
                    // Out OF Chips Popup
                    PopupDialog dialog = new PopupDialog(this, null);
                    dialog.showOutOfChips("You do not have enough Chips! Would you like to Buy?");
                    dialog.showDialog();
                }else{
                    // finish runs before startActivity, so this screen is already closing when the
                    // tournament screen opens; the transition is overridden again after
                    // startActivity.
                    finish();
                    overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
                    intent = new Intent(this, Tournament.class);
                    // The same boot value and reward texts go both into
                    // PreferenceManager.tournamentInfo and into the intent extras.
                    JSONObject config=new JSONObject();
                    // win1 and win2 are the displayed, grouped texts, not raw integers. A JSON
                    // failure is only logged and leaves tournamentInfo as it was.
                    try {
                        config.put("bv", bootValue1);
                        config.put("win1", reward1Winner1.getText().toString());
                        config.put("win2", reward1Winner2.getText().toString());
                        PreferenceManager.tournamentInfo = config;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    // A separate try, so the intent is still started even if building
                    // tournamentInfo failed.
                    try{
                        intent.putExtra("bv", bootValue1);
                        intent.putExtra("win1", reward1Winner1.getText().toString());
                        intent.putExtra("win2", reward1Winner2.getText().toString());
                        startActivity(intent);
                        overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.btnEnterNow2:
                ServerMessenger.sendTutorialStep(42);
                tracker.playSelect();
                // Same flow as the first entry, using bootValue2 and the second entry's reward
                // texts.
                if(PreferenceManager.getChips() < bootValue2){
                    // Out OF Chips Popup
                    PopupDialog dialog = new PopupDialog(this, null);
                    dialog.showOutOfChips("You do not have enough Chips! Would you like to Buy?");
                    dialog.showDialog();
                }else{
                    finish();
                    overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
                    intent = new Intent(this, Tournament.class);
                    JSONObject config=new JSONObject();
                    try {
                        config.put("bv", bootValue2);
                        config.put("win1", reward2Winner1.getText().toString());
                        config.put("win2", reward2Winner2.getText().toString());
                        PreferenceManager.tournamentInfo = config;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    try{
                        intent.putExtra("bv", bootValue2);
                        intent.putExtra("win1", reward2Winner1.getText().toString());
                        intent.putExtra("win2", reward2Winner2.getText().toString());
                        startActivity(intent);
                        overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
                break;

            case R.id.imgCloseButton:
                tracker.playSelect();
                finish();
                overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
                break;
        }
    }

    /**
     * Static entry point that takes the instance explicitly and only forwards the message to it.
     */
    public static void applyData(TournamentOptions activity, String msg){
        activity.populateFromJson(msg);
    }

    /**
     * Expects data.list to hold at least two objects, each with bv, win.f, win.l and ol. A missing
     * key or a short list throws, is logged, and stops the filling. Views and boot values set
     * before that point keep their new values; the rest keep their old ones. Example: if the
     * second entry lacks ol, entry one is fully filled and bootValue2 is already updated.
     */
    public final void populateFromJson(String responseString){
        try{

            JSONObject jsonObject = new JSONObject(responseString);
            JSONObject dataObject = jsonObject.getJSONObject("data");
            JSONArray list = dataObject.getJSONArray("list");
            JSONObject  tournamentObject1 = (JSONObject) list.get(0);
            JSONObject tournamentObject2 = (JSONObject) list.get(1);

            // bv is shown grouped but stored raw in bootValue1 for the chip check.
            betAmount1.setText(PreferenceManager.formatGroupedInt(tournamentObject1.getInt("bv")));
            reward1Winner1.setText(PreferenceManager.formatGroupedInt(tournamentObject1.getJSONObject("win").getInt("f")));
            reward1Winner2.setText(PreferenceManager.formatGroupedInt(tournamentObject1.getJSONObject("win").getInt("l")));
            bootValue1 = tournamentObject1.getInt("bv");
            player1Online.setText(String.valueOf(tournamentObject1.getInt("ol")));

            betAmount2.setText(PreferenceManager.formatGroupedInt(tournamentObject2.getInt("bv")));
            reward2Winner1.setText(PreferenceManager.formatGroupedInt(tournamentObject2.getJSONObject("win").getInt("f")));
            reward2Winner2.setText(PreferenceManager.formatGroupedInt(tournamentObject2.getJSONObject("win").getInt("l")));
            bootValue2 = tournamentObject2.getInt("bv");
            player2Online.setText(String.valueOf(tournamentObject2.getInt("ol")));


        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so the static no longer points at this destroyed instance's handler.
        handler = null;

        // Stopped and reset to its first frame, as stopLoader does.
        if(loaderAnimation != null){
            loaderAnimation.stop();
            loaderAnimation.selectDrawable(0);
        }
        dataLoader.setVisibility(View.GONE);

        try {
            // Starts the 8-second budget that recycleViews checks on every recursive call.
            recycleStartTime = SystemClock.elapsedRealtime();
            recycleViews((ViewGroup) findViewById(R.id.consMain));
        }catch (Exception e){
            try {
                e.printStackTrace();
            }catch (Exception en){
                en.printStackTrace();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers the static handler with the screen config each time the screen resumes.
        display.setActive(handler, this);
    }

    public long recycleStartTime = 0;
    /**
     * Walks the view tree depth-first, from the last child to the first. ImageViews lose their
     * image, and every view that is not a group loses its background; ViewGroups themselves are
     * only descended into. Each child is handled in its own try, so one failure does not stop the
     * walk.
     */
    public void recycleViews(ViewGroup viewHierarchy) {
        // Checked on every call, including recursive ones, so a walk running more than 8000 ms
        // past recycleStartTime stops at the next group it enters.
        if (SystemClock.elapsedRealtime() - recycleStartTime > 8000) {
            return;
        }

        if (viewHierarchy == null) {
            return;
        }

        for (int i = viewHierarchy.getChildCount() - 1; i >= 0; i--) {
            View child = viewHierarchy.getChildAt(i);

            if (child instanceof ViewGroup) {
                recycleViews((ViewGroup) child);
            } else if (child != null) {
                try {
                    if (child instanceof ImageView) {
                        try {
                            ((ImageView)child).setImageResource(0);
                            ((ImageView)child).setImageBitmap(null);
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                    child.setBackgroundResource(0);
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Works whether or not loaderAnimation was built. Hiding dataLoader is what lets onClick
     * accept the enter buttons again.
     */
    public static void stopLoader(TournamentOptions activity){
        if(activity.loaderAnimation != null){
            activity.loaderAnimation.stop();
            activity.loaderAnimation.selectDrawable(0);
        }
        activity.dataLoader.setVisibility(View.GONE);
    }
}
