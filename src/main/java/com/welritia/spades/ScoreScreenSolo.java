/*
 * Shows the per-hand scores of a four-seat solo game and can hand off to the winner screen. The
 * "data" extra is parsed into an array of hands, each with seat objects g1 to g4 that hold id, pp
 * and un. A ViewPager gets one fragment per hand, starting on the last one. showHand fills the
 * seat pictures and names for a hand and moves the win border onto the local player's seat. An
 * optional "time" extra schedules a close through the instance handler. A static handler stays
 * registered while the screen is open.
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
import app.callbacks.ScoreScreenCloseRunnable;
import app.callbacks.ScoreScreenPageListener;
import app.callbacks.ScoreScreenHandler2;
import app.ads.InterstitialManager;
import app.game.fragment.SoloScoreFragment;
import app.net.SocketMessageHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import app.ads2.ScreenConfig;
import app.ads2.SoundManager;

import com.viewpagerindicator.CirclePageIndicator;
import com.views.MagicTextView;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScoreScreenSolo extends ImmersiveSupportActivity implements View.OnClickListener {

    public ViewPager scorePager;
    public CirclePageIndicator pageIndicator;

    public ImageView user1Picture, user2Picture, user3Picture, user4Picture, headerBg, player1Border,
            player2Border, player3Border, player4Border, closeButton, winBorder;
    public MagicTextView username1, username2, username3, username4, titleView, handTitle;
    public ConstraintLayout player1Layout, player2Layout, player3Layout, player4Layout;

    /**
     * Array of hands from data.result in the "data" extra. It stays null when the extra is missing
     * or fails to parse. The pager adapter and showHand both read it.
     */
    public JSONArray scoreData;
    /**
     * Used as the adapter's page count. The default of 5 is only replaced on a successful parse,
     * and the adapter is only created after that, so it always matches scoreData's length when
     * read.
     */
    public int handCount = 5;

    /**
     * Both come from intent extras and are checked together in onStart to decide whether an
     * interstitial is shown.
     */
    public boolean showAds = false;
    public String mode = "";

    public Animation clickAnimation;
    public LinearLayout titleLayout;

    /**
     * Index of the hand last shown by a successful showHand, or -1 before any. While it is -1 all
     * four seats are loaded; afterwards only seats whose player id changed are reloaded.
     */
    public int lastIndex = -1;
    /**
     * Carries the delayed close runnable from scheduleClose. Set to null in onDestroy and on a
     * close click.
     */
    public Handler handler = new Handler();

    /**
     * Static and rebuilt in onCreate around a ScoreScreenHandler2 bound to the newest instance.
     */
    public static Handler screenHandler;
    public InterstitialManager interstitialManager;

    @Override
    public void finish() {
        // screenHandler is static and is rebuilt in onCreate for each new instance. It is cleared
        // here so that callers see no open score screen and post nothing to this finished one.
        if (screenHandler != null) {
            screenHandler.removeCallbacksAndMessages(null);
            screenHandler = null;
        }
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.score_screen_solo);

        // When the app is not in the foreground, the task is sent back so this screen does not
        // come up on top. Any failure is ignored.
        if (!PreferenceManager.inForeground) {
            try {
                moveTaskToBack(true);
            } catch (Exception e) {

            }
        }

        interstitialManager = InterstitialManager.getInstance(this);

        // Pending messages on the previous instance's handler are dropped first, so they cannot
        // reach the activity it was bound to.
        if (screenHandler != null) {
            screenHandler.removeCallbacksAndMessages(null);
        }
        screenHandler = new Handler(new ScoreScreenHandler2(this));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        clickAnimation = AnimationUtils.loadAnimation(this, R.anim.button_click);
        titleView = (MagicTextView) findViewById(R.id.txtTitle);

        titleLayout = (LinearLayout)findViewById(R.id.lnrTitle);
        headerBg = (ImageView)findViewById(R.id.imgHeaderBg);
        MagicTextView txtSoloTitle = (MagicTextView)findViewById(R.id.txtSoloTitle);
        handTitle =(MagicTextView)findViewById(R.id.txtHandTitle);

        player1Layout = (ConstraintLayout) findViewById(R.id.consPlayer1);
        player1Border = findViewById(R.id.imgPlayer1Border);
        user1Picture = findViewById(R.id.imgUser1Picture);
        username1 = findViewById(R.id.txtUsername1);

        player2Layout = findViewById(R.id.consPlayer2);
        player2Border = findViewById(R.id.imgPlayer2Border);
        user2Picture = findViewById(R.id.imgUser2Picture);
        username2 = findViewById(R.id.txtUsername2);

        player3Layout = findViewById(R.id.consPlayer3);
        player3Border = findViewById(R.id.imgPlayer3Border);
        user3Picture = findViewById(R.id.imgUser3Picture);
        username3 = findViewById(R.id.txtUsername3);

        player4Layout = findViewById(R.id.consPlayer4);
        player4Border = findViewById(R.id.imgPlayer4Border);
        user4Picture = findViewById(R.id.imgUser4Picture);
        username4 = findViewById(R.id.txtUsername4);

        scorePager = (ViewPager) findViewById(R.id.vPagerScore);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.vpIndicator);
        closeButton = (ImageView) findViewById(R.id.imgCloseButton);
        winBorder = (ImageView) findViewById(R.id.imgWinBorder);


        // Sizes are scaled from a 1280x720 reference, with the main panel being 1240 by 564
        // reference units. For h = 1280 and w = 720 this gives img_main_h 1240 and img_main_w 564.
        // The fit check computes 1240 * 720 / 1240 = 720, which is not greater than 720, so
        // img_fit_h stays 1240.
        int ref_h = 1280;
        int ref_w = 720;
        float h = ScreenConfig.getInstance().referenceHeight;
        float w = ScreenConfig.getInstance().referenceWidth;

        int ref_main_h = 1240;
        int ref_main_w = 564;
        int img_main_h = (int) Math.ceil(h * ref_main_h / ref_h);
        int img_main_w = (int) Math.ceil((float) img_main_h * ref_main_w / ref_main_h);
        // the player borders and pictures shrink along with the width when it does not fit
        int img_fit_h = img_main_h;
        // Worked narrow case: w = 600 fails the check since 720 > 600. img_main_w becomes ceil(600
        // * 564 / 720) = 470, and img_fit_h becomes ceil(470 * 1240 / 564) = 1034.
        if ((float) img_main_h * ref_w / ref_main_h > w) {
            img_main_w = (int) Math.ceil(w * ref_main_w / ref_w);
            img_fit_h = (int) Math.ceil((float) img_main_w * ref_main_h / ref_main_w);
        }


        ConstraintLayout.LayoutParams lpTitle = (ConstraintLayout.LayoutParams)titleView.getLayoutParams();
        // Widths scale with img_main_h and heights with img_main_w, using integer division that
        // truncates. At the reference sizes the title is 739 by 86 with a top margin of 30.
        lpTitle.width = img_main_h * 739 / ref_main_h;
        lpTitle.height = img_main_w * 86 / ref_main_w;
        lpTitle.topMargin = img_main_w * 30 / ref_main_w;

        ConstraintLayout.LayoutParams lpBg = (ConstraintLayout.LayoutParams)headerBg.getLayoutParams();
        lpBg.width = img_main_h * 1240 / ref_main_h;
        lpBg.height = img_main_w * 150 / ref_main_w;
        lpBg.topMargin = img_main_w * 10 / ref_main_w;


        titleLayout.setPadding(img_main_h * 15 / ref_main_h,0,0,0);
        player4Layout.setPadding(0,0,img_main_h * 15 / ref_main_h,0);

        //player 1
        ConstraintLayout.LayoutParams lpBorder = (ConstraintLayout.LayoutParams)player1Border.getLayoutParams();
        // Border and avatar widths use img_fit_h so they shrink on narrow screens. In the w = 600
        // case the border is 1034 * 135 / 1240 = 112 wide and 470 * 136 / 564 = 113 high.
        lpBorder.width = img_fit_h * 135 / ref_main_h;
        lpBorder.height = img_main_w * 136 / ref_main_w;
        ConstraintLayout.LayoutParams lpAtar = (ConstraintLayout.LayoutParams)user1Picture.getLayoutParams();
        lpAtar.width = img_fit_h * 100 / ref_main_h;
        lpAtar.height = img_main_w * 101 / ref_main_w;
        // One reference unit: 1 pixel at img_main_h 1240, and 0 once the scale drops below it
        // because of truncation.
        lpAtar.rightMargin = img_main_h * 1 / ref_main_h;
        lpAtar.topMargin = img_main_w * 1 / ref_main_w;

        //player 2
        ConstraintLayout.LayoutParams lpBorder2 = (ConstraintLayout.LayoutParams)player2Border.getLayoutParams();
        lpBorder2.width = img_fit_h * 135 / ref_main_h;
        lpBorder2.height = img_main_w * 136 / ref_main_w;
        ConstraintLayout.LayoutParams lpAtar2 = (ConstraintLayout.LayoutParams)user2Picture.getLayoutParams();
        lpAtar2.width = img_fit_h * 100 / ref_main_h;
        lpAtar2.height = img_main_w * 101 / ref_main_w;
        lpAtar2.rightMargin = img_main_h * 1 / ref_main_h;
        lpAtar2.topMargin = img_main_w * 1 / ref_main_w;


        //player 3
        ConstraintLayout.LayoutParams lpBorder3 = (ConstraintLayout.LayoutParams)player3Border.getLayoutParams();
        lpBorder3.width = img_fit_h * 135 / ref_main_h;
        lpBorder3.height = img_main_w * 136 / ref_main_w;
        ConstraintLayout.LayoutParams lpAtar3 = (ConstraintLayout.LayoutParams)user3Picture.getLayoutParams();
        lpAtar3.width = img_fit_h * 100 / ref_main_h;
        lpAtar3.height = img_main_w * 101 / ref_main_w;
        lpAtar3.rightMargin = img_main_h * 1 / ref_main_h;
        lpAtar3.topMargin = img_main_w * 1 / ref_main_w;

        //player 4
        ConstraintLayout.LayoutParams lpBorder4 = (ConstraintLayout.LayoutParams)player4Border.getLayoutParams();
        lpBorder4.width = img_fit_h * 135 / ref_main_h;
        lpBorder4.height = img_main_w * 136 / ref_main_w;
        ConstraintLayout.LayoutParams lpAtar4 = (ConstraintLayout.LayoutParams)user4Picture.getLayoutParams();
        lpAtar4.width = img_fit_h * 100 / ref_main_h;
        lpAtar4.height = img_main_w * 101 / ref_main_w;
        lpAtar4.rightMargin = img_main_h * 1 / ref_main_h;
        lpAtar4.topMargin = img_main_w * 1 / ref_main_w;

        ConstraintLayout.LayoutParams lpPager = (ConstraintLayout.LayoutParams)scorePager.getLayoutParams();
        lpPager.width = img_main_h * 1240 / ref_main_h;
        lpPager.height = img_main_w * 414 / ref_main_w;


        closeButton.setOnClickListener(this);

        // With no extras at all, nothing is parsed, no close is scheduled and the close button
        // stays visible.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("showAds")) {
                showAds = getIntent().getExtras().getBoolean("showAds");
            }

            if (getIntent().getExtras().containsKey("mode")) {
                mode = getIntent().getExtras().getString("mode");
            }

            // On any parse failure scoreData stays null, so the pager and seats are left empty.
            if (getIntent().getExtras().containsKey("data")) {
                String data = getIntent().getExtras().getString("data");
                try {
                    JSONObject json = new JSONObject(data);
                    scoreData = json.getJSONObject("data").getJSONArray("result");
                    handCount = scoreData.length();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // "time" is the delay in milliseconds before the close runnable runs, passed with
            // table id 0. Without it the close button is hidden.
            if (getIntent().getExtras().containsKey("time")) {
                int time = getIntent().getExtras().getInt("time");
                scheduleClose(time, 0);
            } else {
                closeButton.setVisibility(View.GONE);
            }
        }

        if (scoreData != null && scoreData.length() > 0) {
            ScorePagerAdapter scorePagerAdapter = new ScorePagerAdapter(getFragmentManager());
            scorePager.setAdapter(scorePagerAdapter);
            // Both the pager and the indicator start on the newest hand, the last index.
            scorePager.setCurrentItem(scoreData.length() - 1);
            pageIndicator.setViewPager(scorePager);
            pageIndicator.setCurrentItem(scoreData.length() - 1);

            final float density = getResources().getDisplayMetrics().density;
            // The int cast applies before the multiply, so a density of 2.75 gives 2 * 2 = 4
            // pixels of padding on each side.
            pageIndicator.setPadding((int) density * 2, (int) density * 2, (int) density * 2, (int) density * 2);
            // page change listener
            scorePager.addOnPageChangeListener(new ScoreScreenPageListener(this));

            // The page listener is added after setCurrentItem, so the first page is never reported
            // to it; showHand is called directly for it instead.
            showHand(scoreData.length() - 1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(handler != null){
            try {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        scoreData = new JSONArray();
        scoreData = null;
        try {
            startTime = SystemClock.elapsedRealtime();
            releaseViewImages((ViewGroup) findViewById(R.id.consMain));
        }catch (Exception e){
            e.printStackTrace();

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attached on each resume so socket messages are routed to this activity while it is
        // visible.
        SocketMessageHandler.getInstance().attachActivity(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        boolean b = PreferenceManager.isRuleAllowed(0);
        String s = "_INT_ADS : show ads SCORE SCREEN SOLO : " + b;
        // An interstitial is shown only when rule 0 is allowed, the "showAds" extra was true and
        // the intent's mode is not a tournament. Since this is in onStart, it is checked again
        // every time the activity becomes visible.
        if (b && showAds && !PreferenceManager.isTournamentMode(mode)) {
            try {
                interstitialManager.showAd(null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * index is 0-based into scoreData, and the header shows it 1-based: index 2 of 5 hands reads
     * "Hand 3/5". A missing hand or key throws, is caught, and leaves lastIndex unchanged, so the
     * next call compares against the last good hand.
     */
    public final void showHand(int index) {
        if (scoreData == null) {
            return;
        }

        handTitle.setText(new StringBuilder("Hand ").append(index + 1).append("/").append(scoreData.length()).toString());

        try {
            JSONObject player1 = scoreData.getJSONObject(index).getJSONObject("g1");
            JSONObject player2 = scoreData.getJSONObject(index).getJSONObject("g2");
            JSONObject player3 = scoreData.getJSONObject(index).getJSONObject("g3");
            JSONObject player4 = scoreData.getJSONObject(index).getJSONObject("g4");

            // These empty objects are never read when lastIndex is -1, because the checks below
            // short-circuit on that first.
            JSONObject player11 = new JSONObject();
            JSONObject player12 = new JSONObject();
            JSONObject player13 = new JSONObject();
            JSONObject player14 = new JSONObject();
            if (lastIndex != -1) {
                player11 = scoreData.getJSONObject(lastIndex).getJSONObject("g1");
                player12 = scoreData.getJSONObject(lastIndex).getJSONObject("g2");
                player13 = scoreData.getJSONObject(lastIndex).getJSONObject("g3");
                player14 = scoreData.getJSONObject(lastIndex).getJSONObject("g4");
            }

            // The rounded default avatar is shown while loading, for an empty URL and on failure.
            // Bitmaps are cached on disk only and fade in over 1000 ms.
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.bitmapConfig(Bitmap.Config.ARGB_8888);

            builder.showImageOnLoading(R.drawable.user_default_rounded);
            builder.showImageForEmptyUri(R.drawable.user_default_rounded);
            builder.showImageOnFail(R.drawable.user_default_rounded);

            builder.cacheInMemory(false);
            builder.cacheOnDisk(true);
            builder.displayer(new FadeInBitmapDisplayer(1000));
            DisplayImageOptions options = builder.build();



            if (lastIndex == -1 
                    || !player11.getString("id").equals(player1.getString("id"))) {
                ImageLoader.getInstance().displayImage(PreferenceManager.getFullUrl(player1.getString("pp")), user1Picture, options);
                username1.setText(PreferenceManager.shortenFullName(player1.getString("un")));
            }
            if (lastIndex == -1
                    || !player12.getString("id").equals(player2.getString("id"))) {
                ImageLoader.getInstance().displayImage(PreferenceManager.getFullUrl(player2.getString("pp")), user2Picture, options);
                username2.setText(PreferenceManager.shortenFullName(player2.getString("un")));
            }
            if (lastIndex == -1
                    || !player13.getString("id").equals(player3.getString("id"))) {
                ImageLoader.getInstance().displayImage(PreferenceManager.getFullUrl(player3.getString("pp")), user3Picture, options);
                username3.setText(PreferenceManager.shortenFullName(player3.getString("un")));
            }
            if (lastIndex == -1
                || !player14.getString("id").equals(player4.getString("id"))) {
                ImageLoader.getInstance().displayImage(PreferenceManager.getFullUrl(player4.getString("pp")), user4Picture, options);
                username4.setText(PreferenceManager.shortenFullName(player4.getString("un")));
            }

            // The win border is re-anchored horizontally to the seat whose id matches the local
            // user's id. If no seat matches, it stays where the previous call left it.
            if (player1.getString("id").equals(PreferenceManager.getId())) {
                ConstraintLayout.LayoutParams lpWin = (ConstraintLayout.LayoutParams)winBorder.getLayoutParams();
                lpWin.leftToLeft = player1Layout.getId();
                lpWin.rightToRight = player1Layout.getId();
                lpWin.rightMargin = 0;
            }
            if (player2.getString("id").equals(PreferenceManager.getId())) {
                ConstraintLayout.LayoutParams lpWin = (ConstraintLayout.LayoutParams)winBorder.getLayoutParams();
                lpWin.leftToLeft = player2Layout.getId();
                lpWin.rightToRight = player2Layout.getId();
                lpWin.rightMargin = 0;
            }
            if (player3.getString("id").equals(PreferenceManager.getId())) {
                ConstraintLayout.LayoutParams lpWin = (ConstraintLayout.LayoutParams)winBorder.getLayoutParams();
                lpWin.leftToLeft = player3Layout.getId();
                lpWin.rightToRight = player3Layout.getId();
                lpWin.rightMargin = 0;
            }
            if (player4.getString("id").equals(PreferenceManager.getId())) {
                ConstraintLayout.LayoutParams lpWin = (ConstraintLayout.LayoutParams)winBorder.getLayoutParams();
                lpWin.leftToLeft = player4Layout.getId();
                lpWin.rightToRight = player4Layout.getId();
                // img_main_h is recomputed as in onCreate, so seat 4 gets a 10-unit right margin;
                // for h = 1280 that is 1240 * 10 / 1240 = 10 pixels. The other seats get 0.
                int ref_h = 1280;
                int ref_main_h = 1240;
                float h = ScreenConfig.getInstance().referenceHeight;
                int img_main_h = (int) Math.ceil(h * ref_main_h / ref_h);
                lpWin.rightMargin = img_main_h * 10 / ref_main_h;
            }

            // Recorded only after every seat has been read without error.
            lastIndex = index;
        } catch (Exception ex) {
            ex.printStackTrace();
            for (int i =0; i< ex.getStackTrace().length; i++){
                String s = "_SCORESCREEN : exception : " + i + " : " + ex.getStackTrace()[i];
            }
        }
    }

    /**
     * The empty body ignores the back key, so the screen is left only through the close button,
     * the scheduled close or external messages.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * The click animation runs for any clicked view, but only the close button acts. Its pending
     * close is cancelled first so the scheduled runnable cannot navigate a second time.
     */
    @Override
    public void onClick(View view) {
        view.startAnimation(clickAnimation);
        if (view == closeButton) {
            SoundManager.getInstance(this).playSelect();
            try {
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                    handler = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (getIntent().getExtras() != null) {
                // With "time2", the winner screen gets the same "data" and uses time2 as its own
                // "time". Without it, this screen simply finishes.
                if (getIntent().getExtras().containsKey("time2")) {
                    Intent scoreIntent = new Intent(this, WinnerScreenSolo.class);
                    scoreIntent.putExtra("data", getIntent().getExtras().getString("data"));
                    scoreIntent.putExtra("time", getIntent().getExtras().getInt("time2"));
                    startActivity(scoreIntent);
                    overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
                }
            }
            finish();
            overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
        }
    }

    /**
     * Clearing earlier callbacks keeps only one close pending at a time. The handler must still be
     * non-null here, so this has to be called before onDestroy or a close click, since both set it
     * to null.
     */
    public final void scheduleClose(int delay, final int tableId) {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler.postDelayed(new ScoreScreenCloseRunnable(this, tableId), delay);
    }

    // Opens the winner screen unless the default mode is a tournament
    public static void openWinner(ScoreScreenSolo activity, int delay) {
        // The intent must have extras. The mode checked is PreferenceManager.modeName, not the
        // intent's "mode". A positive delay overrides time2: with delay 0 and time2 5000 the
        // winner screen gets 5000, and with delay 3000 it gets 3000. With neither, nothing opens.
        if (activity.getIntent().getExtras().containsKey("time2") || delay > 0) {
            String mode = PreferenceManager.modeName;
            boolean open = !PreferenceManager.isTournamentMode(mode);
            if (open) {
                Intent scoreIntent = new Intent(activity, WinnerScreenSolo.class);

                scoreIntent.putExtra("data", activity.getIntent().getExtras().getString("data"));
                scoreIntent.putExtra("time", delay > 0 ? delay : activity.getIntent().getExtras().getInt("time2"));

                activity.startActivity(scoreIntent);
                activity.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
            }
        }
    }

    /**
     * Uses the legacy state pager adapter with the platform FragmentManager, matching the
     * android.app.Fragment pages.
     */
    private class ScorePagerAdapter extends androidx.legacy.app.FragmentStatePagerAdapter {

        public ScorePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        // page count
        @Override
        public int getCount() {
            return handCount;
        }

        // fragment for the given page
        @Override
        public Fragment getItem(int i) {
            // The hands go into a static field shared by every SoloScoreFragment. Each fragment's
            // arguments carry only its page number, so the field must be set before the fragment
            // reads it.
            JSONArray scores = scoreData;
            SoloScoreFragment fragment = new SoloScoreFragment();
            SoloScoreFragment.scores = scores;
            Bundle args = new Bundle();
            args.putInt("page", i);
            fragment.setArguments(args);
            return fragment;
        }
    }

    /**
     * Start of the time budget for releaseViewImages; set in onDestroy.
     */
    public long startTime = 0;

    /**
     * Walks the tree depth-first, last child first. It clears the image of each leaf ImageView and
     * the background of every leaf view, while ViewGroups keep their own backgrounds. The 8000 ms
     * limit is checked on entry to each group, so once it passes, groups not yet entered are
     * skipped, but a group already being looped finishes its loop.
     */
    public void releaseViewImages( final ViewGroup v) {
        // Just return if the time is more than 8 seconds
        if ((SystemClock.elapsedRealtime() - startTime) > 8000) {
            return;
        }

        // Just return if the view is null
        if (v == null) {
            return;
        }

        for (int i = v.getChildCount() - 1; i >= 0; i--) {
            final View child = v.getChildAt(i);

            if (child instanceof ViewGroup) {
                releaseViewImages((ViewGroup) child);
            } else {
                if (child != null) {
                    try {
                        if (child instanceof ImageView) {
                            ImageView iv = (ImageView) child;
                            try {
                                // Resource id 0 clears the current drawable instead of loading
                                // one. A failure here still lets the background be cleared below.
                                iv.setImageResource(0);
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
    }

    /**
     * Returns the instance's close handler, which is null after a close click or onDestroy.
     */
    public static Handler getHandler(ScoreScreenSolo activity) {
        return activity.handler;
    }
}
