/*
 * Shows a weekly contest leaderboard screen with a this-week and a last-week tab, a top-three
 * podium and a winner panel. onCreate builds the views, scales them to the screen and starts
 * loading data. Data arrives either from the cached ApiConfig.thisWeekJson or from a server
 * request, through the shared static messageHandler. Whichever tab is chosen, its stored
 * JSONObject is drawn by applyContestData. On the last-week tab a share button checks that the
 * Facebook app is present and hands off to shareOnFacebook, while a separate one-at-a-time
 * permission chain also ends in a share.
 */
package com.welritia.spades;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.callbacks.ImmersiveActivity;
import app.game.callbacks.PermissionDialogListener;
import app.callbacks.WeeklyContestHandler;
import app.game.model.LoaderDialog;
import app.game.model.PopupDialog;
import com.easyandroidanimations.library.BlinkAnimation;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import app.ads2.ScreenConfig;
import app.ads2.SoundManager;
import app.net.ApiConfig;
import app.net.SocketMessageHandler;
import app.net.ServerMessenger;

import com.views.MagicButton;
import com.views.MagicTextView;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeeklyContest extends ImmersiveActivity implements View.OnClickListener
{
    // permissions
    public static int[] permissionRequestCodes                  = new int[]{3001, 3002, 3003, 3005, 3006, 3007, 3008, 3010};
    /**
     * Static cursor into requiredPermissions that outlives any single activity instance; once the
     * chain has passed the last entry it stays at 8, so later chains go straight to the share.
     */
    public static int permissionIndex                           = 0;

    /**
     * Receives activity results in onActivityResult so the Facebook SDK can handle its own
     * callbacks.
     */
    public CallbackManager fbCallbackManager;
    /**
     * Reused for both the permission warning and the missing-app alert; each new PopupDialog is
     * built with the previous one passed in.
     */
    public PopupDialog alertDialog;

    // variables
    public Animation clickAnimation;
    /**
     * Click sound source; every button case in onClick plays its select sound, except a share
     * click inside the 3-second lockout.
     */
    public SoundManager clickFeedback;
    /**
     * Shown in onCreate only when no cached contest data exists and a server request is sent.
     */
    public LoaderDialog contestLoader;
    /**
     * Static, so it is shared with any code that posts contest messages; onCreate replaces it with
     * a handler bound to the newest instance.
     */
    public static Handler messageHandler;
    /**
     * Singleton that supplies the reference screen sizes used for scaling and the default chip
     * amounts.
     */
    public ScreenConfig userData                                = ScreenConfig.getInstance();
    /**
     * Both tab data objects start empty, so a tab clicked before data is set makes
     * getBoolean("err") throw, and applyContestData logs the error and changes nothing.
     */
    public JSONObject thisWeekData                              = new JSONObject();
    public JSONObject lastWeekData                              = new JSONObject();
    /**
     * Time of the last accepted share click on the elapsedRealtime clock, used for a 3000 ms
     * lockout.
     */
    public long lastShareClickTime                              = 0L;
    public boolean active                                       = true;
    /**
     * Set just before views are released in onDestroy; releaseViewResources only acts within 8000
     * ms of this value.
     */
    public long destroyTime                                     = 0L;
    /**
     * Built once in onCreate and used by every ImageLoader call here.
     */
    public DisplayImageOptions imageOptions;

    // string
    public String[] requiredPermissions =
    {
        Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
        Manifest.permission.WAKE_LOCK, Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.GET_TASKS,
        Manifest.permission.VIBRATE, Manifest.permission.READ_EXTERNAL_STORAGE
    };

    // views
    public ConstraintLayout winnerLayout;
    /**
     * Podium (1-3) and winner panel images; each is sized in onCreate from the scaled root width
     * and height.
     */
    public ImageView closeButton, optionBg, dataBg, winnerBorder, winner1Bg, winner2Bg,
        winner3Bg, user1Border, user2Border, user3Border, user1Picture, user2Picture,
        user3Picture, user1Trophy, user2Trophy, user3Trophy, chipIcon1, chipIcon2, chipIcon3,
        winnerPicture, winnerChipIcon;
    /**
     * Rank, name and chip texts; the rank texts are drawn as squares sized from the width alone.
     */
    public MagicTextView titleText, user1Rank, user2Rank, user3Rank, user1WinChips,
        user2WinChips, user3WinChips, winnerUsername, winnerChips;
    /**
     * Tab buttons and the share button; the share button is shown only on the last-week tab.
     */
    public MagicButton thisWeekButton, lastWeekButton, shareButton;

    /**
     * Order matters here: the layout must be set before findViewById, and the views must exist
     * before their layout params are rescaled and before the data message is sent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The SDK is initialised before the callback manager is created.
        FacebookSdk.sdkInitialize(getApplicationContext());
        fbCallbackManager = new CallbackManagerImpl();

        // Pictures are cached on disk but not in memory and fade in over 1000 ms.
        DisplayImageOptions.Builder displayImageOptions = new DisplayImageOptions.Builder();
        displayImageOptions.bitmapConfig(Bitmap.Config.ARGB_8888);
        displayImageOptions.cacheInMemory(false);
        displayImageOptions.cacheOnDisk(true);
        displayImageOptions.displayer(new FadeInBitmapDisplayer(1000));
        imageOptions = displayImageOptions.build();

        // layout
        setContentView(R.layout.weekly_contest);

        // Keeps the screen awake while this activity is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //Find the Dialogs and other ui elements from the loaded layout
        contestLoader = new LoaderDialog(this, contestLoader);

        clickFeedback = SoundManager.getInstance(this);
        clickAnimation = AnimationUtils.loadAnimation(this, R.anim.button_click);

        userData.setHandler(messageHandler);
        SocketMessageHandler.getInstance().attachActivity(this);

        // views
        titleText = (MagicTextView) findViewById(R.id.txtTitle);
        closeButton = (ImageView) findViewById(R.id.imgCloseButton);
        optionBg = (ImageView) findViewById(R.id.imgOptionBg);
        thisWeekButton = (MagicButton) findViewById(R.id.btnThisWeek);
        lastWeekButton = (MagicButton) findViewById(R.id.btnLastWeek);
        dataBg = (ImageView) findViewById(R.id.imgDataBg);
        // 2
        winner2Bg = (ImageView) findViewById(R.id.imgWinner2Bg);
        user2Border = (ImageView) findViewById(R.id.imgUser2Border);
        user2Picture = (ImageView) findViewById(R.id.imgUser2Picture);
        user2Rank = (MagicTextView) findViewById(R.id.txtUser2Rank);
        chipIcon2 = (ImageView) findViewById(R.id.imgChipIcon2);
        user2Trophy = (ImageView) findViewById(R.id.imgUser2Trophy);
        user2WinChips = (MagicTextView) findViewById(R.id.txtUser2WinChips);
        // 1
        winner1Bg = (ImageView) findViewById(R.id.imgWinner1Bg);
        user1Border = (ImageView) findViewById(R.id.imgUser1Border);
        user1Picture = (ImageView) findViewById(R.id.imgUser1Picture);
        user1Rank = (MagicTextView) findViewById(R.id.txtUser1Rank);
        chipIcon1 = (ImageView) findViewById(R.id.imgChipIcon1);
        user1Trophy = (ImageView) findViewById(R.id.imgUser1Trophy);
        user1WinChips = (MagicTextView) findViewById(R.id.txtUser1WinChips);
        // 3
        winner3Bg = (ImageView) findViewById(R.id.imgWinner3Bg);
        user3Border = (ImageView) findViewById(R.id.imgUser3Border);
        user3Picture = (ImageView) findViewById(R.id.imgUser3Picture);
        user3Rank = (MagicTextView) findViewById(R.id.txtUser3Rank);
        chipIcon3 = (ImageView) findViewById(R.id.imgChipIcon3);
        user3Trophy = (ImageView) findViewById(R.id.imgUser3Trophy);
        user3WinChips = (MagicTextView) findViewById(R.id.txtUser3WinChips);
        // winner
        winnerLayout = (ConstraintLayout) findViewById(R.id.consWinner);
        winnerBorder = (ImageView) findViewById(R.id.imgWinnerBorder);
        winnerPicture = (ImageView) findViewById(R.id.imgWinnerPicture);
        winnerUsername = (MagicTextView) findViewById(R.id.txtWinnerUsername);
        winnerChipIcon = (ImageView) findViewById(R.id.imgWinnerChipIcon);
        winnerChips = (MagicTextView) findViewById(R.id.txtWinnerChips);
        shareButton = (MagicButton) findViewById(R.id.btnShare);

        // listener
        closeButton.setOnClickListener(this);
        thisWeekButton.setOnClickListener(this);
        lastWeekButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        // default values
        thisWeekButton.setSelected(true);
        lastWeekButton.setSelected(false);
        winnerLayout.setVisibility(View.VISIBLE);
        shareButton.setVisibility(View.GONE);
        // Until contest data arrives, the winner panel shows the local user's shortened name and
        // picture.
        winnerUsername.setText(String.format(" %s", PreferenceManager.shortenFullName(PreferenceManager.getUserName())));
        ImageLoader.getInstance().displayImage(PreferenceManager.getFullUrl(PreferenceManager.getUserPicture()), winnerPicture, imageOptions);

        // Ranks 1, 2 and 3 start with the userData values maxDownloadBytes, mediumLimit and
        // smallLimit, each passed through formatSignedNumber.
        user1WinChips.setText(String.format("%s", PreferenceManager.formatSignedNumber("" + userData.maxDownloadBytes)));
        user2WinChips.setText(String.format("%s", PreferenceManager.formatSignedNumber("" + userData.mediumLimit)));
        user3WinChips.setText(String.format("%s", PreferenceManager.formatSignedNumber("" + userData.smallLimit)));

        // resize the views
        int rootWidth = 1236;
        int rootHeight = 492;
        int vw = 1280;
        int vh = 720;
        int w = (int)Math.ceil(userData.referenceHeight * (float)rootWidth / (float)vw);
        int h = (int)Math.ceil((float)w * (float)rootHeight / (float)rootWidth);
        // h2 is the full design-screen height matching w. If it exceeds referenceWidth, the size
        // is taken from referenceWidth instead: for 500, h = ceil(500*492/720) = 342 and w =
        // ceil(342*1236/492) = 860.
        float h2 = (float)w * (float)vh / (float)rootWidth;
        if(h2 > (float)userData.referenceWidth)
        {
            h = (int)Math.ceil((float)userData.referenceWidth * (float)rootHeight / (float)vh);
            w = (int)Math.ceil((float)h * (float)rootWidth / (float)rootHeight);
        }

        // Each child keeps its design pixels as a share of the 1236x492 box, using integer
        // division that rounds down; with w = 1043 the title width is 1043*739/1236 = 623.
        ConstraintLayout.LayoutParams layoutParam;
        layoutParam = (ConstraintLayout.LayoutParams) titleText.getLayoutParams();
        layoutParam.width = w * 739 / 1236;
        layoutParam.height = h * 86 / 492;
        layoutParam.topMargin = h * 30 / 492;

        layoutParam = (ConstraintLayout.LayoutParams) optionBg.getLayoutParams();
        layoutParam.width = w * 390 / 1236;
        layoutParam.height = h * 76 / 492;
        layoutParam.leftMargin = w * 10 / 1236;

        layoutParam = (ConstraintLayout.LayoutParams) thisWeekButton.getLayoutParams();
        layoutParam.width = w * 188 / 1236;
        layoutParam.height = h * 62 / 492;
        layoutParam.topMargin = h * 2 / 492;

        layoutParam = (ConstraintLayout.LayoutParams) lastWeekButton.getLayoutParams();
        layoutParam.width = w * 188 / 1236;
        layoutParam.height = h * 62 / 492;
        layoutParam.topMargin = h * 2 / 492;

        // data bg
        layoutParam = (ConstraintLayout.LayoutParams) dataBg.getLayoutParams();
        layoutParam.width = w;
        layoutParam.height = h;

        // 2
        layoutParam = (ConstraintLayout.LayoutParams) winner2Bg.getLayoutParams();
        layoutParam.width = w * 275 / 1236;
        layoutParam.height = h * 280 / 492;
        // border
        layoutParam = (ConstraintLayout.LayoutParams) user2Border.getLayoutParams();
        // Square elements use the width ratio for both sides so they stay square even when w and h
        // were rounded differently.
        layoutParam.width = layoutParam.height = w * 110 / 1236;
        // picture
        layoutParam = (ConstraintLayout.LayoutParams) user2Picture.getLayoutParams();
        layoutParam.width = layoutParam.height = w * 81 / 1236;
        //rank
        layoutParam = (ConstraintLayout.LayoutParams) user2Rank.getLayoutParams();
        layoutParam.width = layoutParam.height = w * 64 / 1236;
        //chip icon
        layoutParam = (ConstraintLayout.LayoutParams) chipIcon2.getLayoutParams();
        layoutParam.width = layoutParam.height = w * 40 / 1236;
        // trophy
        layoutParam = (ConstraintLayout.LayoutParams) user2Trophy.getLayoutParams();
        layoutParam.width = layoutParam.height = w * 67 / 1236;
        // 1
        layoutParam = (ConstraintLayout.LayoutParams) winner1Bg.getLayoutParams();
        layoutParam.width = w * 308 / 1236;
        layoutParam.height = h * 313 / 492;
        // border
        layoutParam = (ConstraintLayout.LayoutParams) user1Border.getLayoutParams();
        layoutParam.width = layoutParam.height = w * 110 / 1236;
        // picture
        layoutParam = (ConstraintLayout.LayoutParams) user1Picture.getLayoutParams();
        layoutParam.width = layoutParam.height = w * 81 / 1236;
        //rank
        layoutParam = (ConstraintLayout.LayoutParams) user1Rank.getLayoutParams();
        layoutParam.width = layoutParam.height = w * 72 / 1236;
        //chip icon
        layoutParam = (ConstraintLayout.LayoutParams) chipIcon1.getLayoutParams();
        layoutParam.width = layoutParam.height = w * 40 / 1236;
        // trophy
        layoutParam = (ConstraintLayout.LayoutParams) user1Trophy.getLayoutParams();
        layoutParam.width = layoutParam.height = w * 67 / 1236;
        // 3
        layoutParam = (ConstraintLayout.LayoutParams) winner3Bg.getLayoutParams();
        layoutParam.width = w * 275 / 1236;
        layoutParam.height = h * 280 / 492;
        // border
        layoutParam = (ConstraintLayout.LayoutParams) user3Border.getLayoutParams();
        layoutParam.width = layoutParam.height = w * 110 / 1236;
        // picture
        layoutParam = (ConstraintLayout.LayoutParams) user3Picture.getLayoutParams();
        layoutParam.width = layoutParam.height = w * 81 / 1236;
        //rank
        layoutParam = (ConstraintLayout.LayoutParams) user3Rank.getLayoutParams();
        layoutParam.width = layoutParam.height = w * 64 / 1236;
        //chip icon
        layoutParam = (ConstraintLayout.LayoutParams) chipIcon3.getLayoutParams();
        layoutParam.width = layoutParam.height = w * 40 / 1236;
        // trophy
        layoutParam = (ConstraintLayout.LayoutParams) user3Trophy.getLayoutParams();
        layoutParam.width = layoutParam.height = w * 67 / 1236;
        // winner
        layoutParam = (ConstraintLayout.LayoutParams) winnerLayout.getLayoutParams();
        layoutParam.width = w * 287 / 1236;
        layoutParam.height = h * 118 / 492;
        // border
        layoutParam = (ConstraintLayout.LayoutParams) winnerBorder.getLayoutParams();
        layoutParam.width = layoutParam.height = w * 110 / 1236;
        // picture
        layoutParam = (ConstraintLayout.LayoutParams) winnerPicture.getLayoutParams();
        layoutParam.width = layoutParam.height = w * 81 / 1236;
        //chip icon
        layoutParam = (ConstraintLayout.LayoutParams) winnerChipIcon.getLayoutParams();
        layoutParam.width = layoutParam.height = w * 40 / 1236;
        //share button
        layoutParam = (ConstraintLayout.LayoutParams) shareButton.getLayoutParams();
        layoutParam.width = w * 247 / 1236;
        layoutParam.height = h * 72 / 492;

        // The handler wraps a WeeklyContestHandler bound to this instance and becomes the shared
        // static handler.
        messageHandler = new Handler(new WeeklyContestHandler(this));
        userData.setHandler(messageHandler);
        Handler handler = messageHandler;
        LoaderDialog loader = contestLoader;
        // deliver the stored contest data directly, otherwise request it from the server
        if (ApiConfig.thisWeekJson.length() > 0)
        {
            Message message = new Message();
            message.what = 1079;
            message.obj = ApiConfig.thisWeekJson;
            if (handler != null)
                handler.sendMessage(message);
        }
        else
        {
            // Without cached data the loader is shown and the server is asked for winners with the
            // "cw" argument.
            loader.show();
            ServerMessenger.requestWorldWinners("cw");
        }
    }

    /**
     * The dialog and view teardown sit in separate try blocks, so a failure hiding the dialog
     * still lets the views be released.
     */
    @Override
    public void onDestroy ()
    {
        super.onDestroy();

        try
        {
            // remove alertDialog
            if(alertDialog != null)
                alertDialog.hideDialog();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            // release all resources
            destroyTime = SystemClock.elapsedRealtime();
            releaseViewResources((ViewGroup)findViewById(R.id.consMain));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * requestCode is ignored; only the first grant result decides whether the chain moves on.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // permission granted: continue with the next one
        if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            requestNextPermission();
        else
        {
            // Stepping the index back makes the next call to requestNextPermission ask for the
            // same denied permission again.
            permissionIndex--;
            alertDialog = new PopupDialog(this, alertDialog);
            // The text names only external storage, whichever permission was actually denied.
            alertDialog.setTitleMessageNeutral("Stop!", "Spades needs following permissions to proceed. \n- External Storage Access\nPlease grant permission. Your data is safe and secure with us!", "Ok");

            alertDialog.listener = new PermissionDialogListener(this);
            alertDialog.showDialog();
        }
    }

    /**
     * Walks requiredPermissions from permissionIndex. It asks for the first one not yet granted,
     * one per system dialog, and recurses past any already granted; when the index passes the end
     * it blinks the main layout and shares. The index goes up before the result arrives, so
     * onRequestPermissionsResult continues from the next entry.
     */
    public final void requestNextPermission()
    {
        if(permissionIndex <= (requiredPermissions.length - 1))
        {
            if(ContextCompat.checkSelfPermission(this, requiredPermissions[permissionIndex]) != PackageManager.PERMISSION_GRANTED)
            {
                ActivityCompat.requestPermissions(this,
                        new String[]{requiredPermissions[permissionIndex]},
                        permissionRequestCodes[permissionIndex]);

                permissionIndex++;
            }
            else
            {
                permissionIndex++;
                requestNextPermission();
            }
        }
        else
        {
            // The blink and share run each time the chain reaches the end, including when every
            // permission was already granted.
            BlinkAnimation loaderHost = new BlinkAnimation(findViewById(R.id.consMain));
            loaderHost.setNumOfBlinks(1);
            loaderHost.setDuration(100L);
            loaderHost.animate();

            // share on facebook
            shareOnFacebook();
        }
    }

    @Override
    public void onClick(View view)
    {
        // button animation
        view.startAnimation(clickAnimation);
        switch (view.getId())
        {
            case R.id.imgCloseButton:
            {
                clickFeedback.playSelect();

                finish();
                overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
            }
            break;

            // Both tab cases set the button state and panel visibility first, then redraw from
            // that tab's stored data.
            case R.id.btnThisWeek:
            {
                clickFeedback.playSelect();

                thisWeekButton.setSelected(true);
                lastWeekButton.setSelected(false);
                winnerLayout.setVisibility(View.VISIBLE);
                shareButton.setVisibility(View.GONE);

                applyContestData(thisWeekData);
            }
            break;

            case R.id.btnLastWeek:
            {
                clickFeedback.playSelect();

                // selection
                thisWeekButton.setSelected(false);
                lastWeekButton.setSelected(true);
                winnerLayout.setVisibility(View.GONE);
                shareButton.setVisibility(View.VISIBLE);

                applyContestData(lastWeekData);
            }
            break;

            case R.id.btnShare:
            {
                // remove multiple click
                if ( (SystemClock.elapsedRealtime() - lastShareClickTime) > 3000 )
                {
                    lastShareClickTime = SystemClock.elapsedRealtime();
                    clickFeedback.playSelect();

                    boolean appNotInstalled = false;
                    try
                    {
                        // Only used as an installed check: getPackageInfo throws when the package
                        // is absent, and that sets appNotInstalled.
                        PackageInfo pkgInfo = getPackageManager().getPackageInfo("com.facebook.katana", PackageManager.GET_ACTIVITIES);
                    }
                    catch (Exception e)
                    {
                        appNotInstalled = true;
                    }

                    if(appNotInstalled)
                    {
                        alertDialog = new PopupDialog(this, alertDialog);
                        alertDialog.setTitleMessageNeutral("Alert!!", "Facebook app is not installed", "OK");
                        alertDialog.showDialog();
                    }
                    else
                    {
                        BlinkAnimation loaderHost = new BlinkAnimation(findViewById(R.id.consMain));
                        loaderHost.setNumOfBlinks(1);
                        loaderHost.setDuration(100L);
                        loaderHost.animate();

                        // share on facebook
                        shareOnFacebook();
                    }
                }
            }
            break;
        }
    }

    /**
     * Needs an object whose "err" is false and whose "data" array lists winners in order. Entries
     * 0-2 fill podium spots 1-3, entry 3 fills the winner panel's picture and chips, and later
     * entries are ignored. If "err" is true the screen closes; a missing key or any other
     * exception is logged and ends the loop early.
     */
    public final void applyContestData(JSONObject contestData)
    {
        try
        {
            if(!contestData.getBoolean("err"))
            {
                JSONArray winnersArray = contestData.getJSONArray("data");
                JSONObject winner;

                for(int userCount = 0; userCount < winnersArray.length(); userCount++)
                {
                    winner = winnersArray.getJSONObject(userCount);

                    if(userCount <= 2)
                    {
                        // Podium views are found by building resource names from the spot number,
                        // so for userCount 1 the names are txtUsername2, txtUser2Chips and
                        // imgUser2Picture in the com.welritia.spades package.
                        MagicTextView user = findViewById(getResources().getIdentifier("txtUsername"+(userCount+1), "id", "com.welritia.spades"));
                        MagicTextView chips = findViewById(getResources().getIdentifier("txtUser"+(userCount+1)+"Chips", "id", "com.welritia.spades"));
                        ImageView picture = findViewById(getResources().getIdentifier("imgUser"+(userCount+1)+"Picture", "id", "com.welritia.spades"));

                        user.setText(String.format(" %s", PreferenceManager.shortenFullName(winner.getString("un"))));
                        // Podium chips use the compact format, while the winner panel below prints
                        // the plain number with a leading space.
                        chips.setText(PreferenceManager.formatCompact(winner.getLong("wc")));
                        ImageLoader.getInstance().displayImage(PreferenceManager.getFullUrl(winner.getString("pp")), picture, imageOptions);
                    }
                    else if(userCount == 3)
                    {
                        // optString and optLong are used so that missing "pp" or "wc" fields do
                        // not end the loop; an empty url leaves the current picture in place.
                        String url = winner.optString("pp");
                        long chip = winner.optLong("wc");

                        try
                        {
                            if(!url.isEmpty())
                            {
                                String PROFILE_IMAGE_URL = "PROFILE IMAGE : " + url;
                                ImageLoader.getInstance().displayImage(PreferenceManager.getFullUrl(url), winnerPicture, imageOptions);
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        // Formatted with the default locale, so the digits follow the device
                        // language.
                        winnerChips.setText(String.format(Locale.getDefault(), " %d", chip));
                    }
                }
            }
            else
            {
                // A server reply flagged as an error closes the screen.
                finish();
                overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Registers the shared handler and this instance as active with userData on every resume.
        userData.setActive(messageHandler, this);
    }

    /* Method to initiate the sending of Share Request over facebook */
    public final void shareOnFacebook()
    {
        // The share text is the invite sentence followed by the reference link.
        String title = "Join me on world's first classic Spades Multiplayer " + PreferenceManager.getReferenceLink();

        if (PreferenceManager.isFacebookInstalled(this))
        {
            Intent facebookIntent = new Intent(Intent.ACTION_SEND);
            String facebookAppPackageName = "com.facebook.katana";

            facebookIntent.setType("text/plain");
            facebookIntent.setPackage(facebookAppPackageName);
            facebookIntent.putExtra(Intent.EXTRA_TEXT, title);
            try
            {
                // A chooser limited to the Facebook package is started and this screen closes; if
                // starting it throws, the web sharer page is opened instead and the screen stays.
                startActivity(Intent.createChooser(facebookIntent, "Share using"));
                finish();
                overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
            }
            catch (Exception e)
            {
                // The sharer URL joins the reference link and the share text as query values.
                String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u=" + PreferenceManager.getReferenceLink() + "&description=" + title;
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl)));
            }
        }
        else
        {
            String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u=" + PreferenceManager.getReferenceLink() + "&description=" + title;
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl)));
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Results are also passed to the Facebook callback manager so SDK flows started from here
        // can finish.
        super.onActivityResult(requestCode, resultCode, data);
        ((CallbackManagerImpl)fbCallbackManager).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Closes with the same transition animation as the close button.
     */
    @Override
    public void onBackPressed ()
    {
        finish();
        overridePendingTransition (R.anim.activity_transition_in, R.anim.activity_transition_out);
    }

    /**
     * Walks the view tree from the last child to the first, recursing into groups. Resource id 0
     * clears each ImageView's image and every leaf view's background. It returns at once when more
     * than 8000 ms have passed since destroyTime, which is also the case when destroyTime is still
     * 0.
     */
    public void releaseViewResources(ViewGroup views)
    {
        if(SystemClock.elapsedRealtime() - destroyTime > 8000)
            return;

        if(views == null)
            return;

        View view;
        boolean bViewGroup;
        for(int i = views.getChildCount() - 1; i >= 0; i--)
        {
            view = views.getChildAt(i);
            bViewGroup = (view instanceof ViewGroup);

            if(bViewGroup)
                releaseViewResources((ViewGroup)view);
            else if(view != null)
            {
                try
                {
                    if(view instanceof ImageView)
                    {
                        try
                        {
                            ((ImageView) view).setImageResource(0);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                    view.setBackgroundResource(0);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The static accessors expose instance fields to code that holds only a WeeklyContest
     * reference; the setters return the value they stored.
     */
    public static LoaderDialog getContestLoader(WeeklyContest instance)
    {
        return instance.contestLoader;
    }

    public static JSONObject setThisWeekData(WeeklyContest instance, JSONObject thisWeekData)
    {
        instance.thisWeekData = thisWeekData;
        return thisWeekData;
    }

    public static JSONObject getThisWeekData(WeeklyContest instance)
    {
        return instance.thisWeekData;
    }

    public static JSONObject setLastWeekData(WeeklyContest instance, JSONObject lastWeekData)
    {
        instance.lastWeekData = lastWeekData;
        return lastWeekData;
    }

    /**
     * Static entry points that forward to applyContestData and to the permission chain on the
     * given instance.
     */
    public static void populateWinners(WeeklyContest instance, JSONObject contestData)
    {
        instance.applyContestData(contestData);
    }

    public static void requestPermissions(WeeklyContest instance)
    {
        instance.requestNextPermission();
    }
}
