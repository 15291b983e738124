/*
 * Shows the per-hand scores of a finished game, read from the JSON string in the intent extra
 * "data" (its "data" object's "result" array). A pager gets one fragment per hand, and showHand
 * fills in the four players of the selected hand and picks the green or red team border. A "time"
 * extra posts a delayed ScoreScreenFinishRunnable on delayHandler. openWinnerScreen starts
 * WinnerScreen with the same data. Static accessors expose the activity's state to code outside
 * it, such as the pager adapter. On destroy, the drawables of the view tree are dropped.
 */
package com.welritia.spades;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import app.callbacks.ImmersiveSupportActivity;
import app.callbacks.ScorePageChangeListener;
import app.callbacks.ScoreScreenFinishRunnable;
import app.callbacks.ScoreScreenHandler;
import app.ads.AdCallback;
import app.ads.InterstitialManager;
import app.game.fragment.NormalScoreFragment;
import app.net.SocketMessageHandler;
import app.ads2.ScreenConfig;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.viewpagerindicator.CirclePageIndicator;
import com.views.MagicTextView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Listens for clicks itself, and closeButton is the one view registered here. onBackPressed is
 * empty, so the back key does not close this screen.
 */
public class ScoreScreenNormal extends ImmersiveSupportActivity implements View.OnClickListener {

    /**
     * Holds one NormalScoreFragment page per hand, with pageIndicator drawing the dots for it.
     */
    public ViewPager viewPager;
    public CirclePageIndicator pageIndicator;

    /**
     * The views are bound in onCreate only when the intent has extras. Otherwise the activity
     * finishes and these stay null.
     */
    public ImageView headerBg, redBorder, greenBorder, closeButton, player1Border, player2Border, player3Border, player4Border, player1Picture, player2Picture, player3Picture, player4Picture;
    public MagicTextView titleText, player1Name, player2Name, player3Name, player4Name, team1Label, team2Label, handTitle;
    public ConstraintLayout player1Layout, player4Layout;

    public Animation buttonAnimation;

    /**
     * The hand array from data.result. It stays null if parsing fails and is replaced by an empty
     * array in onDestroy.
     */
    public JSONArray results;

    /**
     * Page count for the adapter. It keeps the default of 5 when no result array was parsed.
     */
    public int handCount = 5;
    /**
     * Passed to every page fragment as its game type. It stays empty when the intent has no "mode"
     * extra.
     */
    public String mode = "";
    /**
     * Taken from the "showAds" extra and checked together with the ad rule in onStart.
     */
    public boolean showAds = false;
    /**
     * Index of the hand on screen, with -1 meaning none yet. showHand uses it to skip reloading
     * players that did not change.
     */
    public int currentHand = -1;

    /**
     * Created with the activity on its thread. scheduleHand clears it before posting, so it holds
     * at most one runnable from scheduleHand.
     */
    public Handler delayHandler = new Handler();

    public InterstitialManager adManager;

    @Override
    public void onClick(View v) {

        // Plays the click animation on whatever view was clicked, before checking which view it
        // was.
        v.startAnimation(buttonAnimation);

        if (v == closeButton) {
            try {
                // Drops the pending timed runnable so it cannot fire after the user has already
                // left this screen.
                if (delayHandler != null) {
                    delayHandler.removeCallbacksAndMessages(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Passing 0 opens the winner screen only when the intent carries "time2". Without it,
            // the close button just finishes this activity.
            this.openWinnerScreen(0);
            finish();
            overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.score_screen);

        adManager = InterstitialManager.getInstance(this);

        // When PreferenceManager reports the app is not in the foreground, the task is pushed to
        // the back, and any failure is ignored.
        if (!PreferenceManager.inForeground) {
            try {
                moveTaskToBack(true);
            } catch (Exception e) {

            }
        }

        //initialize handler
        // screenHandler is static and shared by every instance. Each onCreate builds a fresh one
        // for the new activity, so a recreated activity becomes the target.
        screenHandler = new Handler(new ScoreScreenHandler(this));

        // Keeps the display awake for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Without extras there is no data to show, so the else branch finishes at once.
        if (getIntent().getExtras() != null) {

            if (getIntent().getExtras().containsKey("showAds")) {
                showAds = getIntent().getExtras().getBoolean("showAds");
            }

            if (getIntent().getExtras().containsKey("data")) {

                // Expected shape is {"data":{"result":[...]}}. Any parse failure is printed and
                // leaves results null and handCount at its default.
                String msg = getIntent().getExtras().getString("data");

                try {
                    JSONObject obj = new JSONObject(msg);
                    obj = obj.getJSONObject("data");
                    JSONArray results = obj.getJSONArray("result");

                    this.handCount = results.length();
                    this.results = results;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            if (getIntent().getExtras().containsKey("mode")) {
                this.mode = getIntent().getExtras().getString("mode");
            }

            if (getIntent().getExtras().containsKey("time")) {
                // Posts the runnable for hand index 0 after the given number of milliseconds. This
                // happens before any view is bound.
                scheduleHand(getIntent().getExtras().getInt("time"), 0);
            }

            buttonAnimation = AnimationUtils.loadAnimation(this, R.anim.button_click);

            titleText = (MagicTextView) findViewById(R.id.txtTitle);
            headerBg = (ImageView) findViewById(R.id.imgHeaderBg);
            redBorder = (ImageView) findViewById(R.id.imgRedBorder);
            greenBorder = (ImageView) findViewById(R.id.imgGreenBorder);

            player1Layout = (ConstraintLayout) findViewById(R.id.consPlayer1);
            player1Border = (ImageView) findViewById(R.id.imgPlayer1Border);
            player1Picture = (ImageView) findViewById(R.id.imgUser1Picture);
            player1Name = (MagicTextView) findViewById(R.id.txtUsername1);
            ConstraintLayout playerLayout2 = (ConstraintLayout) findViewById(R.id.consPlayer2);
            player2Border = (ImageView) findViewById(R.id.imgPlayer2Border);
            player2Picture = (ImageView) findViewById(R.id.imgUser2Picture);
            player2Name = (MagicTextView) findViewById(R.id.txtUsername2);
            team1Label = (MagicTextView) findViewById(R.id.txtTeam1Label);

            LinearLayout titleLayout = (LinearLayout) findViewById(R.id.lnrTitle);
            MagicTextView txtSoloTitle = (MagicTextView) findViewById(R.id.txtSoloTitle);
            handTitle = (MagicTextView) findViewById(R.id.txtHandTitle);

            ConstraintLayout playerLayout3 = (ConstraintLayout) findViewById(R.id.consPlayer3);
            player3Border = (ImageView) findViewById(R.id.imgPlayer3Border);
            player3Picture = (ImageView) findViewById(R.id.imgUser3Picture);
            player3Name = (MagicTextView) findViewById(R.id.txtUsername3);
            team2Label = (MagicTextView) findViewById(R.id.txtTeam2Label);

            player4Layout = (ConstraintLayout) findViewById(R.id.consPlayer4);
            player4Border = (ImageView) findViewById(R.id.imgPlayer4Border);
            player4Picture = (ImageView) findViewById(R.id.imgUser4Picture);
            player4Name = (MagicTextView) findViewById(R.id.txtUsername4);

            viewPager = (ViewPager) findViewById(R.id.vPagerScore);
            pageIndicator = (CirclePageIndicator) findViewById(R.id.vpIndicator);

            closeButton = (ImageView) findViewById(R.id.imgCloseButton);
            closeButton.setOnClickListener(this);

            // The sizes below come from this shared configuration. screenHeight is used as the
            // width and screenWidth as the height.
            ScreenConfig sConfig = ScreenConfig.getInstance();

            // bgWidth is 1240/1280 of the screen width (screenHeight holds the long side), and
            // bgHeight keeps the 1240:565 ratio. At width 1920 this gives bgWidth 1860 and bgHeight
            // ceil(847.5) = 848.
            int bgWidth = (int) (Math.ceil(sConfig.screenHeight * 1240f / 1280f));
            int bgHeight = (int) (Math.ceil(bgWidth * 565f / 1240f));

            // sizes that still fit the screen height when the full-width layout is too tall
            int fitHeight;
            int fitWidth;
            // The full design is 1240 x 720 units. If that would be taller than the screen,
            // heights come from the screen height (screenWidth) instead. For example, at 1920 x
            // 1000, bgWidth is 1860 and 1860 * 720 / 1240 = 1080 > 1000, so fitHeight = ceil(1000 *
            // 565 / 720) = 785 and fitWidth = ceil(785 * 1240 / 565) = 1723.
            if (bgWidth * 720f / 1240f > sConfig.screenWidth) {
                fitHeight = (int) (Math.ceil(sConfig.screenWidth * 565f / 720f));
                fitWidth = (int) (Math.ceil(fitHeight * 1240f / 565f));
            } else {
                fitWidth = bgWidth;
                fitHeight = bgHeight;
            }

            ConstraintLayout.LayoutParams currentParams = (ConstraintLayout.LayoutParams) titleText.getLayoutParams();
            // Widths scale from bgWidth and heights from fitHeight, and integer division
            // truncates. With bgWidth 1860 and fitHeight 785, the title is 1860*739/1240 = 1108
            // wide, 785*86/565 = 119 tall, and 785*30/565 = 41 from the top.
            currentParams.width = bgWidth * 739 / 1240;
            currentParams.height = fitHeight * 86 / 565;
            currentParams.topMargin = fitHeight * 30 / 565;

            currentParams = (ConstraintLayout.LayoutParams) headerBg.getLayoutParams();
            // The header spans the full bgWidth, since 1240/1240 is 1.
            currentParams.width = bgWidth * 1240 / 1240;
            currentParams.height = fitHeight * 151 / 565;
            currentParams.topMargin = fitHeight * 10 / 565;

            currentParams = (ConstraintLayout.LayoutParams) greenBorder.getLayoutParams();
            currentParams.leftMargin = bgWidth * 12 / 1240;

            currentParams = (ConstraintLayout.LayoutParams) redBorder.getLayoutParams();
            currentParams.rightMargin = bgWidth * 18 / 1240;

            // The outer players on each side are inset by 15 design units, which is 22 px at
            // bgWidth 1860.
            player1Layout.setPadding(bgWidth * 15 / 1240, 0, 0, 0);
            player4Layout.setPadding(0, 0, bgWidth * 15 / 1240, 0);

            currentParams = (ConstraintLayout.LayoutParams) player1Border.getLayoutParams();
            // Borders take 135 x 136 design units from the fitted size. At 1723 x 785 that is
            // 1723*135/1240 = 187 by 785*136/565 = 188.
            currentParams.width = fitWidth * 135 / 1240;
            currentParams.height = fitHeight * 136 / 565;

            currentParams = (ConstraintLayout.LayoutParams) player1Picture.getLayoutParams();
            currentParams.width = fitWidth * 100 / 1240;
            currentParams.height = fitHeight * 101 / 565;
            // bgWidth / 1240 is a margin of 1 px for widths 1240 to 2479 and 0 below 1240.
            // fitHeight / 565 behaves the same way.
            currentParams.rightMargin = bgWidth / 1240;
            currentParams.topMargin = fitHeight / 565;

            currentParams = (ConstraintLayout.LayoutParams) player2Border.getLayoutParams();
            currentParams.width = fitWidth * 135 / 1240;
            currentParams.height = fitHeight * 136 / 565;

            currentParams = (ConstraintLayout.LayoutParams) player2Picture.getLayoutParams();
            currentParams.width = fitWidth * 100 / 1240;
            currentParams.height = fitHeight * 101 / 565;
            currentParams.rightMargin = bgWidth / 1240;
            currentParams.topMargin = fitHeight / 565;

            currentParams = (ConstraintLayout.LayoutParams) team1Label.getLayoutParams();
            // Team labels take their height from bgHeight, not fitHeight, so they are not shrunk
            // when the tall-screen branch applies.
            currentParams.width = bgWidth * 144 / 1240;
            currentParams.height = bgHeight * 66 / 565;
            currentParams.leftMargin = bgWidth * 160 / 1240;

            currentParams = (ConstraintLayout.LayoutParams) player3Border.getLayoutParams();
            currentParams.width = fitWidth * 135 / 1240;
            currentParams.height = fitHeight * 136 / 565;

            currentParams = (ConstraintLayout.LayoutParams) player3Picture.getLayoutParams();
            currentParams.width = fitWidth * 100 / 1240;
            currentParams.height = fitHeight * 101 / 565;
            currentParams.rightMargin = bgWidth / 1240;
            currentParams.topMargin = fitHeight / 565;

            currentParams = (ConstraintLayout.LayoutParams) team2Label.getLayoutParams();
            currentParams.width = bgWidth * 144 / 1240;
            currentParams.height = bgHeight * 66 / 565;
            currentParams.rightMargin = bgWidth * 160 / 1240;

            currentParams = (ConstraintLayout.LayoutParams) player4Border.getLayoutParams();
            currentParams.width = fitWidth * 135 / 1240;
            currentParams.height = fitHeight * 136 / 565;

            currentParams = (ConstraintLayout.LayoutParams) player4Picture.getLayoutParams();
            currentParams.width = fitWidth * 100 / 1240;
            currentParams.height = fitHeight * 101 / 565;
            currentParams.rightMargin = bgWidth / 1240;
            currentParams.topMargin = fitHeight / 565;

            currentParams = (ConstraintLayout.LayoutParams) viewPager.getLayoutParams();
            // Only the pager height is set here. Its width keeps whatever the layout gave it.
            currentParams.height = fitHeight * 414 / 565;

            String pagerSizeLog = "_VPAGER SIZE : width : " + currentParams.width + " , height : " + currentParams.height;

            // Uses the platform fragment manager, matching the android.app.Fragment pages the
            // adapter returns.
            ScorePagerAdapter adapter = new ScorePagerAdapter(getFragmentManager());
            viewPager.setAdapter(adapter);
            pageIndicator.setViewPager(viewPager);

            float density = getResources().getDisplayMetrics().density;
            // density is cast to int before it is doubled, so density 1.5 gives 2 px of padding
            // and 2.75 gives 4 px.
            pageIndicator.setPadding(2 * ((int) density), 2 * ((int) density), 2 * ((int) density), 2 * ((int) density));

            viewPager.setOnPageChangeListener(new ScorePageChangeListener(this));
            if (results != null) {
                // Opens on the last hand and draws its players directly with showHand, so the
                // players are filled in even without a page change.
                viewPager.setCurrentItem(results.length() - 1);
                pageIndicator.setCurrentItem(results.length() - 1);

                showHand(results.length() - 1);
            }

        } else {
            finish();
        }

    }

    /**
     * A positive time wins and is forwarded as given. With time 0 or less, the "time2" extra must
     * exist and its value is forwarded. For example, openWinnerScreen(0) with time2 = 3000 sends
     * 3000, and openWinnerScreen(5000) sends 5000. When neither condition holds, nothing opens.
     */
    public final void openWinnerScreen(int time) {
        if (getIntent().getExtras().containsKey("time2") || time > 0) {

            Intent winnerIntent = new Intent(this, WinnerScreen.class);
            winnerIntent.putExtra("data", getIntent().getExtras().getString("data"));

            if (time <= 0) {
                winnerIntent.putExtra("time", getIntent().getExtras().getInt("time2"));
            } else {
                winnerIntent.putExtra("time", time);
            }

            startActivity(winnerIntent);
            overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);

        }
    }

    /**
     * Each hand holds "g1" and "g2" objects, each with a two-element "user" array. Players 1 and 2
     * come from g1 and players 3 and 4 from g2. Each slot's id is compared with the slot's id in
     * currentHand, and the picture and name are reloaded only on the first call or when the
     * occupant changed. Any JSON or view error is printed. An error before currentHand is updated
     * leaves the previous index in place.
     */
    public final void showHand(int index) {

        try {

            // The label is one-based, so index 2 of 7 hands reads "Hand 3/7".
            handTitle.setText("Hand " + (index + 1) + "/" + results.length());

            JSONObject team1Player1 = results.getJSONObject(index).getJSONObject("g1").getJSONArray("user").getJSONObject(0);
            JSONObject team1Player2 = results.getJSONObject(index).getJSONObject("g1").getJSONArray("user").getJSONObject(1);

            JSONObject team2Player1 = results.getJSONObject(index).getJSONObject("g2").getJSONArray("user").getJSONObject(0);
            JSONObject team2Player2 = results.getJSONObject(index).getJSONObject("g2").getJSONArray("user").getJSONObject(1);

            JSONObject oldTeam1Player1 = new JSONObject();
            JSONObject oldTeam1Player2 = new JSONObject();
            JSONObject oldTeam2Player1 = new JSONObject();
            JSONObject oldTeam2Player2 = new JSONObject();

            // The old player objects stay empty unless a hand was shown before. In that case the
            // comparisons below are skipped by the -1 check.
            if (currentHand != -1) {
                oldTeam1Player1 = results.getJSONObject(currentHand).getJSONObject("g1").getJSONArray("user").getJSONObject(0);
                oldTeam1Player2 = results.getJSONObject(currentHand).getJSONObject("g1").getJSONArray("user").getJSONObject(1);

                oldTeam2Player1 = results.getJSONObject(currentHand).getJSONObject("g2").getJSONArray("user").getJSONObject(0);
                oldTeam2Player2 = results.getJSONObject(currentHand).getJSONObject("g2").getJSONArray("user").getJSONObject(1);
            }

            // Shows the default rounded avatar while loading, on an empty URL and on failure.
            // Images are cached on disk but not in memory and fade in over 1000 ms.
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.bitmapConfig(Bitmap.Config.ARGB_8888);
            builder.showImageOnLoading(R.drawable.user_default_rounded);
            builder.showImageForEmptyUri(R.drawable.user_default_rounded);
            builder.showImageOnFail(R.drawable.user_default_rounded);
            builder.cacheInMemory(false);
            builder.cacheOnDisk(true);
            builder.displayer(new FadeInBitmapDisplayer(1000));

            DisplayImageOptions options = builder.build();

            if (currentHand == -1 || !oldTeam1Player1.getString("id").equals(team1Player1.getString("id"))) {
                // The "pp" value is expanded to a full URL and "un" is shortened by
                // PreferenceManager before display.
                ImageLoader.getInstance().displayImage(PreferenceManager.getFullUrl(team1Player1.getString("pp")), player1Picture, options);
                player1Name.setText(PreferenceManager.shortenFullName(team1Player1.getString("un")));
            }

            if (currentHand == -1 || !oldTeam1Player2.getString("id").equals(team1Player2.getString("id"))) {
                ImageLoader.getInstance().displayImage(PreferenceManager.getFullUrl(team1Player2.getString("pp")), player2Picture, options);
                player2Name.setText(PreferenceManager.shortenFullName(team1Player2.getString("un")));
            }

            if (currentHand == -1 || !oldTeam2Player1.getString("id").equals(team2Player1.getString("id"))) {
                ImageLoader.getInstance().displayImage(PreferenceManager.getFullUrl(team2Player1.getString("pp")), player3Picture, options);
                player3Name.setText(PreferenceManager.shortenFullName(team2Player1.getString("un")));
            }

            if (currentHand == -1 || !oldTeam2Player2.getString("id").equals(team2Player2.getString("id"))) {
                ImageLoader.getInstance().displayImage(PreferenceManager.getFullUrl(team2Player2.getString("pp")), player4Picture, options);
                player4Name.setText(PreferenceManager.shortenFullName(team2Player2.getString("un")));
            }

            // Set only after all four slots are handled, so the next call compares against this
            // hand.
            currentHand = index;

            // The green border marks the local user's team as g1. The g2 check runs second, so it
            // decides if both match. If neither team contains the user's id, the borders keep
            // their last state.
            if (team1Player1.getString("id").equals(PreferenceManager.getId()) || team1Player2.getString("id").equals(PreferenceManager.getId())) {
                greenBorder.setVisibility(View.VISIBLE);
                redBorder.setVisibility(View.GONE);
            }
            if (team2Player1.getString("id").equals(PreferenceManager.getId()) || team2Player2.getString("id").equals(PreferenceManager.getId())) {
                greenBorder.setVisibility(View.GONE);
                redBorder.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
            for (int i = 0; i < e.getStackTrace().length; i++) {
                String traceLine = "_SCORESCREEN : exception : " + i + " : " + e.getStackTrace()[i];
            }
        }

    }

    /**
     * Cancels everything pending on delayHandler, then posts a single ScoreScreenFinishRunnable
     * for index after delay milliseconds. A later call replaces an earlier one that has not yet
     * run.
     */
    public final void scheduleHand(int delay, final int index) {

        if (this.delayHandler != null) {
            this.delayHandler.removeCallbacksAndMessages(null);
        }

        this.delayHandler.postDelayed(new ScoreScreenFinishRunnable(ScoreScreenNormal.this, index), delay);
    }

    /**
     * Does not call super, so pressing back leaves the screen open.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Static entry point that opens the winner screen for the given activity, with the same time
     * rules as openWinnerScreen.
     */
    public static void goToWinner(ScoreScreenNormal activity, int time) {
        activity.openWinnerScreen(time);
    }

    /**
     * Static entry point for outside callers to redraw the players of a given hand.
     */
    public static void updateHand(ScoreScreenNormal activity, int index) {
        activity.showHand(index);
    }

    /**
     * Same cancel-then-post behaviour as the instance scheduleHand, applied to the given
     * activity's delayHandler.
     */
    public static void scheduleHand(ScoreScreenNormal activity, int delay, int index) {

        if (activity.delayHandler != null) {
            activity.delayHandler.removeCallbacksAndMessages(null);
        }

        activity.delayHandler.postDelayed(new ScoreScreenFinishRunnable(activity, index), delay);
    }

    /**
     * Exposes handCount, which the adapter uses as its page count.
     */
    public static int getHandCount(ScoreScreenNormal activity) {
        return activity.handCount;
    }

    public static JSONArray getResults(ScoreScreenNormal activity) {
        return activity.results;
    }

    public static CirclePageIndicator getPageIndicator(ScoreScreenNormal activity) {
        return activity.pageIndicator;
    }

    public static String getMode(ScoreScreenNormal activity) {
        return activity.mode;
    }

    /**
     * A state pager adapter, so pages that leave the screen can be destroyed and rebuilt later
     * through getItem.
     */
    private class ScorePagerAdapter extends androidx.legacy.app.FragmentStatePagerAdapter {

        public ScorePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Reads handCount. When no data was parsed, that is the default of 5 while results is
            // null.
            return getHandCount(ScoreScreenNormal.this);
        }

        @Override
        public Fragment getItem(int pos) {

            JSONArray scores = ScoreScreenNormal.getResults(ScoreScreenNormal.this);
            ScoreScreenNormal.this.getApplicationContext();
            String gameType = ScoreScreenNormal.getMode(ScoreScreenNormal.this);

            NormalScoreFragment fragment = new NormalScoreFragment();
            // Scores and game type are written to static fields of NormalScoreFragment, so they
            // are shared rather than stored per fragment. Only the page index travels in each
            // fragment's arguments.
            NormalScoreFragment.scores = scores;
            NormalScoreFragment.gameType = gameType;

            Bundle args = new Bundle();
            args.putInt("page", pos);
            fragment.setArguments(args);
            return fragment;
        }

    }

    /**
     * Static, so it is shared by every instance. It is rebuilt in onCreate and cleared and nulled
     * in finish.
     */
    public static Handler screenHandler;

    @Override
    public void onResume() {
        super.onResume();
        // Registers this activity with the shared socket message handler on every resume.
        SocketMessageHandler.getInstance().attachActivity(this);
    }

    @Override
    public void finish() {

        try {
            // Removes all pending messages and nulls the static handler before finishing, so
            // nothing queued on it is delivered after this activity goes away.
            if (screenHandler != null) {
                screenHandler.removeCallbacksAndMessages(null);
            }
            screenHandler = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.finish();
    }

    /**
     * Elapsed-realtime stamp taken in onDestroy. releaseViews measures its 8000 ms window from it.
     */
    public long destroyTimeMillis = 0;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the parsed hands by swapping in an empty array once the activity is destroyed.
        results = new JSONArray();
        try {
            destroyTimeMillis = SystemClock.elapsedRealtime();
            // The view walk starts at the root layout consMain. A missing root is handled by the
            // null check in releaseViews.
            releaseViews((ViewGroup) findViewById(R.id.consMain));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Walks the tree from the last child to the first and recurses into groups. It clears the
     * image of each ImageView and the background of each leaf view, but not the backgrounds of
     * groups. Each call returns early once more than 8000 ms have passed since destroyTimeMillis,
     * so a long walk can stop partway. While the stamp is still 0, that difference is the time
     * since boot.
     */
    public void releaseViews(ViewGroup v) {


        long currentTime = SystemClock.elapsedRealtime();
        if (currentTime - destroyTimeMillis > 8000) {
            return;
        }

        if (v == null) {
            return;
        }
        for (int i = v.getChildCount() - 1; i >= 0; i--) {
            final View child = v.getChildAt(i);

            if (child instanceof ViewGroup) {
                releaseViews((ViewGroup) child);
            } else if (child != null) {
                try {
                    if (child instanceof ImageView) {
                        try {
                            ((ImageView) child).setImageResource(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    child.setBackgroundResource(0);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Ads need both rule 0 from PreferenceManager and the showAds extra. The check runs on
        // every onStart, so an interstitial is requested each time the screen becomes visible
        // again, with no callback.
        boolean showFb = PreferenceManager.isRuleAllowed(0);
        String adsLog = "_INT_ADS : show ads SCORE SCREEN NORMAL : " + showFb;
        if (showFb) {
            if (showAds) {
                try {
                    adManager.showAd((AdCallback) null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

}
