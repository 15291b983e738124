/*
 * Acts as the application class: at process start it opens the private preferences file, creates
 * three high-importance notification channels on API 26 and later, configures the image loader and
 * then empties its caches, and registers an activity lifecycle listener built on this instance.
 * The rest is static: typed getters and setters over that preferences file, with each write
 * committed synchronously, plus in-memory session fields and view references shared across the
 * app, number and name formatting helpers, mode-name checks, rule checks, and guarded dialog show
 * and dismiss helpers. The preference accessors read prefs, which is assigned only in onCreate, so
 * calling them before the application is created throws a NullPointerException.
 */
package com.welritia.spades;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.multidex.MultiDexApplication;

import app.callbacks.CountdownTextTimer;
import app.callbacks.ActivityLifecycleListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.L;
import app.ads2.ScreenConfig;

import com.views.MagicTextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONObject;

/**
 * The lint suppression covers the synchronous commit() used by every setter below, which blocks
 * the caller until the write reaches disk and returns whether it succeeded.
 */
@SuppressLint("ApplySharedPref")
public class PreferenceManager extends MultiDexApplication {

    /**
     * These statics live for the life of the process and are lost when it is killed; only values
     * written through prefs survive a restart. None of the reads or writes are synchronized.
     */
    public static String currentAction;
    public static String pendingAction;
    public static boolean inviteSent;
    public static long lastRewardTime;
    public static long lastSyncTime;
    public static String pendingChatMessages;
    public static String loginType;
    public static String deviceId;
    public static WebView chatWebView;
    public static CountDownTimer countDownTimer;
    /**
     * Assigned once in onCreate; every getter and setter below dereferences it without a null
     * check.
     */
    public static SharedPreferences prefs;
    public static double ratio;
    /**
     * Starts at 1 rather than 0, so the first session already counts as one.
     */
    public static int sessionCount = 1;
    public static String userId = "";
    public static String faceId = "";
    public static int dailyBonusDay;
    public static boolean chat;
    public static boolean notification;
    public static boolean vibrate;
    public static boolean challenge;
    /**
     * Starts true, so anything that reads it before a lifecycle update treats the app as in the
     * foreground.
     */
    public static boolean inForeground = true;
    public static JSONObject responseJson;
    public static int currentLevel;
    public static String deviceToken = "";
    public static boolean bonusClaimed;
    public static String balanceText = "0" ;
    /**
     * These view and WebView references are static, so whatever sets them keeps those objects
     * reachable until the field is overwritten or the process ends.
     */
    public static MagicTextView timerView;
    public static MagicTextView levelView;
    public static MagicTextView chipsView;
    public static MagicTextView bidView;
    public static MagicTextView scoreView;
    public static MagicTextView nameView;
    public static WebView gameWebView;
    public static boolean adsLoaded;
    /**
     * Starts as an empty object rather than null, so callers can read keys from it before any data
     * arrives.
     */
    public static JSONObject pendingJson = new JSONObject();
    public static String lastStatus = "";
    public static String lastSearchText = "";
    public static long startTime = 0;
    /**
     * Resolved once when this class is first loaded, so every later use shares that one
     * ScreenConfig instance.
     */
    public static ScreenConfig appConfig = ScreenConfig.getInstance();
    public static boolean inMatch = false;
    public static boolean betaEnabled = false;
    public static int playerLimit = 10;
    public static boolean bettingOpen = false;
    public static String modeName = "";
    /**
     * With rulesEnabled true and both rule values 1, isRuleAllowed returns true for rule types 0
     * and 1 until a setter changes them.
     */
    public static boolean rulesEnabled = true;
    public static int firstRule = 1;
    public static int secondRule = 1;
    /**
     * Null until setRejoinData runs, unlike the string fields around it, which start as empty
     * strings.
     */
    public static String rejoinData = null;
    public static String tableId = "";
    public static String userLocale = "";
    public static boolean roundStarted = false;
    public static boolean vipActive = false;
    public static boolean rejoining = false;
    // the promo offer (pendingJson) is running; displayName is its PlanType and avatarUrl its spinner id
    public static boolean soundMuted = false;
    public static String displayName = "";
    public static String avatarUrl = "";
    public static boolean countdownActive = false;
    public static String referralCode = "";
    public static boolean isWebPurchaseEnable = false;
    public static JSONObject tournamentInfo;
    public static int resetBoxFlag = 0;
    public static boolean gameStarted = false;
    public static boolean notifyOn = false;
    public static String lastMessage = "";
    public static String lastPlayerId = "";
    public static boolean profileSent = false;
    public static String popupTableId = "";

    /**
     * Per-instance state, reached only through the static accessors below, which take the instance
     * explicitly.
     */
    public Runnable callback;
    /**
     * Bound to the main looper, so any runnable posted to it runs on the UI thread whatever thread
     * posts it.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public boolean paused = false;
    public boolean ready = true;

    /**
     * These strings are the actual keys in the preferences file; changing one leaves values saved
     * under the old text unreadable.
     */
    public static final String COINS = "COINS";
    public static final String CHIPS = "CHIPS";
    public static final String LEVEL = "LEVEL";
    public static final String NAME = "USER_NAME";
    public static final String PICTURE = "USER_PICTURE";
    public static final String EMAIL = "USER_EMAIL";
    public static final String ANDROIDID = "ANDROID_ID";
    public static final String SOUND = "SOUND";
    public static final String VIBRATE = "VIBRATE";
    public static final String PUSHNOTI = "PUSH_NOTI";
    public static final String USER_ID = "USER_UNIQUE_ID";
    /**
     * The stored key text is spelled differently from the constant name; code that reads the key
     * by its literal text must use the stored spelling.
     */
    public static final String CHALLENGE = "CHALLANGE";
    public static final String FIRST_TIME = "FIRST_TIME";
    public static final String DATE = "DATE";
    public static final String CHAT = "CHAT";
    public static final String FB_LOGIN_BONUS = "FB_LOGIN_BONUS";
    public static final String ACCESS_TOKEN = "ACCESS_TOKEN";
    public static final String FB_ID = "FB_ID";
    public static final String LOGIN_TYPE = "LOGIN_TYPE";
    public static final String REFERENCE_CODE = "REFERENCE_CODE";
    public static final String REFERENCE_LINK = "REFERENCE_LINK";
    public static final String DEVICE_ID = "DEVICE_ID";
    public static final String IS_FIRST_TIME = "IS_FIRST_TIME";
    public static final String _VIP_PURCHASE = "_VIP_PURCHASE";

    /**
     * Static accessors over an instance's fields; the instance is passed in, so a null manager
     * throws.
     */
    public static boolean isReady(PreferenceManager manager) {
        return manager.ready;
    }

    public static boolean isPaused(PreferenceManager manager) {
        return manager.paused;
    }

    public static Runnable getCallback(PreferenceManager manager) {
        return manager.callback;
    }

    public static Handler getHandler(PreferenceManager manager) {
        return manager.handler;
    }

    /**
     * Each setter returns the value it stored, so the assignment can be used inside an expression.
     */
    public static boolean setReady(PreferenceManager manager, boolean ready) {
        manager.ready = ready;
        return ready;
    }

    public static boolean setPaused(PreferenceManager manager, boolean paused) {
        manager.paused = paused;
        return paused;
    }

    public static Runnable setCallback(PreferenceManager manager, Runnable callback) {
        manager.callback = callback;
        return callback;
    }

    public static String getModeName() {
        return modeName;
    }

    /**
     * The literal is the receiver of equalsIgnoreCase, so a null mode gives false instead of
     * throwing, and "NORMAL" or "Normal" also match.
     */
    public static boolean isNormalMode(String modeName) {
        return "normal".equalsIgnoreCase(modeName);
    }

    public static String getNormalMode() {
        return "normal";
    }

    public static boolean isMirrorMode(String modeName) {
        return "mirror".equalsIgnoreCase(modeName);
    }

    public static String getMirrorMode() {
        return "mirror";
    }

    public static boolean isWhizMode(String modeName) {
        return "whiz".equalsIgnoreCase(modeName);
    }

    public static String getWhizMode() {
        return "whiz";
    }

    public static boolean isSoloMode(String modeName) {
        return "solo".equalsIgnoreCase(modeName);
    }

    public static String getSoloMode() {
        return "solo";
    }

    public static boolean isTournamentMode(String modeName) {
        return "tournament".equalsIgnoreCase(modeName);
    }

    public static boolean isSuicideMode(String modeName) {
        return "suicide".equalsIgnoreCase(modeName);
    }

    public static String getSuicideMode() {
        return "suicide";
    }

    public static String getTableId() {
        return tableId;
    }

    public static void setModeName(String mode) {
        modeName = mode;
    }

    public static void setTableId(String tableId) {
        PreferenceManager.tableId = tableId;
    }

    /**
     * Read from a JVM system property on each call, with a built-in default when the property is
     * unset.
     */
    public static String getServerUrl() {
        return System.getProperty("spades.server", "https://game.server.example:3000");
    }

    // No setting turns auto-play on, so a bid is never played for the player.
    public static boolean isAutoPlayEnabled() {
        return false;
    }

    public static int getReconnectionAttempts() {
        return 5;
    }

    public static int getReconnectionDelay() {
        return 5000;
    }

    public static int getMaxSeats() {
        return 5;
    }

    public static int getTurnTimeout() {
        return 600;
    }

    public static int getTimeoutMillis() {
        return 5000;
    }

    public static boolean isFeatureThree() {
        return false;
    }

    /**
     * getPackageInfo throws when the package is absent or not visible to this app, and any such
     * exception turns into false.
     */
    public static boolean isFacebookInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.facebook.katana", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Keeps the full grouped number below one million and abbreviates above it by truncating, not
     * rounding, to at most two decimals. A negative input is formatted from its absolute value and
     * then given a leading "-".
     */
    public static String formatCompact(long value) {
        boolean currMinus = false;

        if (value < 0) {
            currMinus = true;
            value = -value;
        }

        try {
            double temp;
            String symbol;
            // Thresholds are checked from largest to smallest, so each value lands in the highest
            // unit it reaches.
            if (value >= 1_000_000_000_000L) {
                temp = value / 1E12;
                symbol = "T";
            } else if (value >= 1_000_000_000L) {
                temp = value / 1E9;
                symbol = "B";
            } else if (value < 1_000_000L) {
                String formatted = formatGrouped(value);
                return currMinus ? "-" + formatted : formatted;
            } else {
                temp = value / 1E6;
                symbol = "M";
            }

            String formatted;
            // The double's text is split at the point and the decimal digits are cut to two:
            // 1234567 gives 1.234567, which becomes "1.23M", and 1239999 also becomes "1.23M"
            // because nothing is rounded.
            String[] multiple = String.valueOf(temp).split("\\.");
            if (multiple.length > 1) {
                try {
                    String decimalPart = multiple[1];
                    int endIndex = Math.min(decimalPart.length(), 2);
                    // A zero decimal part is dropped: 2000000 gives "2.0", whose decimal "0"
                    // matches, so the result is "2M". For 1050000 the decimal is "05", so the
                    // result is "1.05M".
                    if (!decimalPart.substring(0, endIndex).equals("0") &&
                            !decimalPart.substring(0, endIndex).equals("00")) {
                        formatted = multiple[0] + "." + decimalPart.substring(0, endIndex) + symbol;
                    } else {
                        formatted = multiple[0] + symbol;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    formatted = roundTwoDecimals(temp) + symbol;
                }
            } else {
                // Reached only when the double's text has no point, and then the two-decimal
                // rounding is used.
                formatted = roundTwoDecimals(temp) + symbol;
            }
            return currMinus ? "-" + formatted : formatted;

        } catch (Exception e) {
            e.printStackTrace();
            return String.valueOf(value);
        }
    }

    public static double roundTwoDecimals(double d) {
        // DecimalFormat uses US symbols, so its output always has the '.' that Double.valueOf
        // parses, whatever the device locale. 1.236 becomes 1.24 and 2.0 becomes 2.0.
        return Double.valueOf(new DecimalFormat("###.##", DecimalFormatSymbols.getInstance(Locale.US)).format(d));
    }

    /**
     * Abbreviates from 1,000 upward with K, M, B or T and returns smaller values as plain digits.
     * It has no sign handling, so any negative value falls into the final branch and is returned
     * unchanged.
     */
    public static String abbreviate(long value) {
        try {
            double d = 0.0;
            String str = "";
            if (value >= 1_000_000_000_000L) {
                d = (double) value / 1E12;
                str = "T";
            } else if (value >= 1_000_000_000L) {
                d = (double) value / 1E9;
                str = "B";
            } else if (value >= 1_000_000L) {
                d = (double) value / 1E6;
                str = "M";
            } else if (value >= 1_000L) {
                d = (double) value / 1000.0;
                str = "K";
            } else {
                return String.valueOf(value);
            }
            String debugText = "<<<<<print Desimal value:" + d;
            // (d * 10) % 10 is zero only when d is a whole number. Then the text keeps Java's
            // ".0", so 2000 becomes "2.0K". Otherwise the value is rounded to two places, so 1500
            // becomes "1.5K" and 1236 becomes "1.24K".
            return ((d * 10) % 10) == 0 ? (d * 10) / 10 + str : roundTwoDecimals(d) + str;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return String.valueOf(value);
    }

    // Abbreviates to K/M/B/T; fullDecimals keeps every decimal digit unless the first is 0
    public static String formatAbbreviated(long value, boolean fullDecimals) {
        // Unlike formatCompact, this function also abbreviates thousands, and only values under
        // 1,000 stay as grouped digits.
        boolean currMinus = false;

        if (value < 0) {
            currMinus = true;
            value = -value;
        }

        try {
            double temp;
            String symbol;
            if (value >= 1_000_000_000_000L) {
                temp = value / 1E12;
                symbol = "T";
            } else if (value >= 1_000_000_000L) {
                temp = value / 1E9;
                symbol = "B";
            } else if (value >= 1_000_000L) {
                temp = value / 1E6;
                symbol = "M";
            } else if (value < 1_000L) {
                String formatted = formatGrouped(value);
                return currMinus ? "-" + formatted : formatted;
            } else {
                temp = value / 1000.0;
                symbol = "K";
            }

            String text = String.valueOf(temp);
            // Quotients stay below ten million, so String.valueOf gives plain decimal text with a
            // point, and index 1 of the split exists.
            String wholePart = String.valueOf(temp).split("\\.")[0];
            String decimalPart = String.valueOf(temp).split("\\.")[1];
            String formatted;
            // In the default mode, a whole part of one or two digits keeps up to two decimal
            // digits, so 12345 becomes "12.34K", while three digits drop the decimals, so 123456
            // becomes "123K". A zero decimal part, as in 1000, gives "1K".
            if (text.contains(".") && !fullDecimals) {
                if (wholePart.length() <= 2) {
                    if (decimalPart.length() > 1) {
                        decimalPart = decimalPart.substring(0, 2);
                    }
                    if (!decimalPart.equals("0") && !decimalPart.equals("00")) {
                        formatted = wholePart + "." + decimalPart + symbol;
                    } else {
                        formatted = wholePart + symbol;
                    }
                } else {
                    formatted = wholePart + symbol;
                }
            } else if (String.valueOf(temp).split("\\.")[1].startsWith("0")) {
                formatted = wholePart + symbol;
            } else {
                formatted = temp + symbol;
            }
            return currMinus ? "-" + formatted : formatted;

        } catch (Exception e) {
            e.printStackTrace();
            return String.valueOf(value);
        }
    }

    /**
     * Uses US grouping whatever the device locale, so 1234567 is always "1,234,567".
     */
    public static String formatGrouped(long number) {
        NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
        return nf.format(number);
    }

    public static String formatGroupedInt(int number) {
        NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
        return nf.format(number);
    }

    /**
     * Long.valueOf throws NumberFormatException on null, blank or non-numeric text. "-1234"
     * becomes "-1,234".
     */
    public static String formatThousands(String numericValue) {
        long value = Long.valueOf(numericValue);
        NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
        return nf.format(value);
    }

    public static String getFullUrl(String path) {
        // Any path containing "http" anywhere is returned unchanged. Otherwise the path is
        // appended with no separator added, so "img/a.png" becomes host + "img/a.png".
        // host holds the config's IMAGE_BASE_URL.
        if (path.contains("http")) {
            return path;
        }
        return appConfig.host + path;
    }

    /**
     * Each getter returns its default when the key was never written: true for the four settings
     * toggles, 0 for numbers and "" for strings.
     */
    public static boolean isSoundEnabled() {
        return prefs.getBoolean(SOUND, true);
    }

    /**
     * commit() writes synchronously on the calling thread; the same pattern is used by every
     * setter below.
     */
    public static void setSoundEnabled(boolean z) {
        prefs.edit().putBoolean(SOUND, z).commit();
    }

    public static boolean isVibrateEnabled() {
        return prefs.getBoolean(VIBRATE, true);
    }

    public static void setVibrateEnabled(boolean z) {
        prefs.edit().putBoolean(VIBRATE, z).commit();
    }

    public static boolean isChatEnabled() {
        return prefs.getBoolean(CHAT, true);
    }

    public static void setChatEnabled(boolean z) {
        prefs.edit().putBoolean(CHAT, z).commit();
    }

    public static boolean isPushNotificationEnabled() {
        return prefs.getBoolean(PUSHNOTI, true);
    }

    public static void setPushNotificationEnabled(boolean z) {
        prefs.edit().putBoolean(PUSHNOTI, z).commit();
    }

    /**
     * Returns the boolean setting as an int: an unset key gives 1, because the default is true.
     */
    public static int getChallengeMode() {
        return prefs.getBoolean(CHALLENGE, true) ? 1 : 0;
    }

    public static void setChallengeEnabled(boolean z) {
        prefs.edit().putBoolean(CHALLENGE, z).commit();
    }

    public static long getChips() {
        return prefs.getLong(CHIPS, 0);
    }

    public static void setChips(long chips) {
        prefs.edit().putLong(CHIPS, chips).commit();
    }

    public static int getLevel() {
        return prefs.getInt(LEVEL, 0);
    }

    public static void setLevel(int level) {
        prefs.edit().putInt(LEVEL, level).commit();
    }

    public static void setReferenceCode(String str) {
        prefs.edit().putString(REFERENCE_CODE, str).commit();
    }

    public static String getReferenceLink() {
        return prefs.getString(REFERENCE_LINK, "");
    }

    public static void setReferenceLink(String str) {
        prefs.edit().putString(REFERENCE_LINK, str).commit();
    }

    /**
     * The stored text is returned uppercased using the device's default locale; the setter stores
     * the text unchanged.
     */
    public static String getAndroidId() {
        return prefs.getString(ANDROIDID, "").toUpperCase();
    }

    public static void setAndroidId(String str) {
        prefs.edit().putString(ANDROIDID, str).commit();
    }

    public static String getLoginType() {
        return prefs.getString(LOGIN_TYPE, "");
    }

    public static void setLoginType(String str) {
        prefs.edit().putString(LOGIN_TYPE, str).commit();
    }

    public static String getFbId() {
        return prefs.getString(FB_ID, "");
    }

    public static void setFbId(String str) {
        prefs.edit().putString(FB_ID, str).commit();
    }

    public static void setAccessToken(String str) {
        prefs.edit().putString(ACCESS_TOKEN, str).commit();
    }

    /**
     * This key is a bare literal rather than one of the constants above.
     */
    public static String getId() {
        return prefs.getString("ID", "");
    }

    public static void setId(String str) {
        prefs.edit().putString("ID", str).commit();
    }

    public static String getUserUniqueId() {
        return prefs.getString(USER_ID, "");
    }

    public static void setUserUniqueId(String str) {
        prefs.edit().putString(USER_ID, str).commit();
    }

    public static void setFbLoginBonus(int i) {
        prefs.edit().putInt(FB_LOGIN_BONUS, i).commit();
    }

    public static long getCoins() {
        return prefs.getLong(COINS, 0);
    }

    public static void setCoins(long j) {
        prefs.edit().putLong(COINS, j).commit();
    }

    /**
     * This uses the same key text as the DEVICE_ID constant. Not named getDeviceId, which
     * Context already has as an instance method.
     */
    public static String getSavedDeviceId() {
        return prefs.getString("DEVICE_ID", "");
    }

    public static String getUserName() {
        return prefs.getString(NAME, "");
    }

    public static void setUserName(String str) {
        prefs.edit().putString(NAME, str).commit();
    }

    public static String getUserEmail() {
        return prefs.getString(EMAIL, "");
    }

    public static void setUserEmail(String str) {
        prefs.edit().putString(EMAIL, str).commit();
    }

    public static String getUserPicture() {
        return prefs.getString(PICTURE, "");
    }

    public static void setUserPicture(String str) {
        prefs.edit().putString(PICTURE, str).commit();
    }

    /**
     * IS_FIRST_TIME holds a boolean, while FIRST_TIME holds a separate int counter; they are
     * different keys.
     */
    public static boolean isFirstTime() {
        return prefs.getBoolean(IS_FIRST_TIME, true);
    }

    public static void setFirstTime(boolean z) {
        prefs.edit().putBoolean(IS_FIRST_TIME, z).commit();
    }

    public static int getFirstTimeCount() {
        return prefs.getInt(FIRST_TIME, 0);
    }

    public static void setFirstTimeCount(int i) {
        prefs.edit().putInt(FIRST_TIME, i).commit();
    }

    public static int getDate() {
        return prefs.getInt(DATE, 0);
    }

    public static void setDate(int i) {
        prefs.edit().putInt(DATE, i).commit();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // A builder with no detections produces an empty VM policy, and setting it replaces any VM
        // policy set earlier in the process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // Must be assigned before anything reads a preference, because all the static accessors
        // use this field.
        prefs = getSharedPreferences("MindiPreference", MODE_PRIVATE);

        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");

        // Notification channels exist only from API 26. Creating a channel whose id already exists
        // keeps the existing channel, so doing this on every launch does not reset user changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = getString(R.string.default_notification_channel_id);
            String channelName = getString(R.string.default_notification_channel_name);
            String playingChannelId = getString(R.string.playing_notification_channel_id);

            String playingChannelName = getString(R.string.playing_notification_channel_name);
            String dailyChannelId = getString(R.string.daily_notification_channel_id);
            String dailyChannelName = getString(R.string.daily_notification_channel_name);
            NotificationManager notificationManager =
                    getSystemService(NotificationManager.class);

            if (notificationManager != null) {
                notificationManager.createNotificationChannels(Arrays.asList(
                        new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH),
                        new NotificationChannel(playingChannelId, playingChannelName, NotificationManager.IMPORTANCE_HIGH),
                        new NotificationChannel(dailyChannelId, dailyChannelName, NotificationManager.IMPORTANCE_HIGH)
                ));
            }
        }

        // Default display options: images are cached in memory and on disk, decoded as ARGB_8888,
        // and scaled exactly to the target size.
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        optionsBuilder.cacheInMemory(true);
        optionsBuilder.bitmapConfig(Bitmap.Config.ARGB_8888);
        optionsBuilder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY);
        optionsBuilder.cacheOnDisk(true);
        DisplayImageOptions defaultOptions = optionsBuilder.build();

        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(this);
        config.defaultDisplayImageOptions(defaultOptions);
        // Memory cache is an LRU of 10 MB. The disk cache is capped at 10 MB and 100 files named
        // by hash code, and two loader threads are used.
        config.memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache(10 * 1024 * 1024)); // 10 MB
        config.threadPriority(3);
        config.diskCacheSize(10 * 1024 * 1024); // 10 MB
        config.diskCacheFileCount(100);
        config.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator());
        config.threadPoolSize(2);
        // Keeps a single decoded size per image URI in memory instead of one entry for each
        // requested size.
        config.denyCacheImageMultipleSizesInMemory();

        ImageLoaderConfiguration configuration = config.build();
        ImageLoader.getInstance().init(configuration);

        L.writeLogs(false);
        // Runs right after init on every app start, so images cached on disk or in memory in an
        // earlier run are never reused.
        ImageLoader.getInstance().clearDiskCache();
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().getDiskCache().clear();
        ImageLoader.getInstance().getMemoryCache().clear();
        try {
            // A failure here is only printed, and startup continues without the lifecycle
            // listener.
            registerActivityLifecycleCallbacks(new ActivityLifecycleListener(PreferenceManager.this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setRejoinData(String data) {
        // Compares object identity: rejoining is true only when both sides refer to the very same
        // Handler, including when both are null.
        rejoining = com.welritia.spades.PlayingActivity.mainHandler == appConfig.getHandler();
        rejoinData = data;
        String debugText = "_RECONNECT : SET REJOIN DATA : " + rejoinData;
    }

    public static void startCountdown(MagicTextView dayView, MagicTextView hourView, MagicTextView minView, MagicTextView secView, MagicTextView dayText, MagicTextView hourText, long giftExpire) {

        // Cancels the previous shared timer first, so at most one countdown created here runs at a
        // time.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // giftExpire is in seconds and is converted to milliseconds, so 90 gives a 90,000 ms
        // countdown with a tick every 1,000 ms.
        countDownTimer = new CountdownTextTimer(giftExpire * 1000,
                1000, dayView, hourView, minView, secView, dayText, hourText);
        countDownTimer.start();
    }

    public static String getFirstWord(String str) {
        // Leading whitespace makes words[0] an empty string, so " Ann Lee" gives "". A string of
        // only whitespace splits into no words, so words[0] throws.
        String[] words = str.split("\\s+"); // handles multiple spaces
        return words[0];
    }

    public static boolean isAppInForeground(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = null;
            if (am != null) {
                // A task of the app stays listed in the background too, so the app's process and
                // its importance decide.
                processes = am.getRunningAppProcesses();
            }
            // Only a process with this exact name (case ignored) at foreground importance counts.
            // A SecurityException is caught and gives false, but other exceptions propagate.
            if (processes != null && !processes.isEmpty()) {
                for (int i = 0; i < processes.size(); i++) if (processes.get(i).processName.equalsIgnoreCase("com.welritia.spades")
                        && processes.get(i).importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) { return true; }
            }
        }
        catch (SecurityException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String formatSignedNumber(String value) {
        // Long.valueOf throws on non-numeric text. formatCompact already prefixes negatives; the
        // check below adds "-" only when the input text has one and the result does not, for
        // example "-0", which formats as "0" and becomes "-0".
        String result = formatCompact(Long.valueOf(value));
        if (value.contains("-") && !result.contains("-")) {
            result = "-" + result;
        }
        return result;
    }

    public static boolean isFeatureOne() {
        return true;
    }

    public static boolean isFeatureTwo() {
        return true;
    }

    public static boolean isFeatureFour() {
        return true;
    }

    public static void setInMatch(boolean inMatch1) {
        inMatch = inMatch1;
    }

    public static String shortenName(String name) {
        return shortenFullName(name);
    }

    public static String shortenFullName(String fullName) {
        // "Ann Marie Lee" gives "Ann M." and "Ann" gives "Ann". Only the first two words are used,
        // and text of only whitespace splits into nothing and returns "".
        String[] words = fullName.split("\\s+");

        if (words.length > 0) {
            String firstName = words[0];
            // With leading whitespace the first word is empty, so " Ann Lee" gives " A.".
            if (words.length >= 2) {
                String lastName = words[1].charAt(0) + ".";
                return firstName + " " + lastName;
            } else {
                return firstName;
            }
        } else {
            return "";
        }
    }

    public static void setRulesEnabled(boolean rulesEnabled1) {
        rulesEnabled = rulesEnabled1;
    }

    public static void setFirstRule(int firstRule1) {
        firstRule = firstRule1;
    }

    public static void setSecondRule(int secondRule1) {
        secondRule = secondRule1;
    }

    public static void setPlayerLimit(int limit) {
        playerLimit = limit;
    }

    // Rule values: 0 = never, 1 = always, 2 = random, anything else = always
    public static boolean isRuleAllowed(int ruleType) {
        // The master switch overrides both rule values, so this returns false whenever
        // rulesEnabled is false.
        if (!rulesEnabled) return false;

        // Rule type 1 reads firstRule and type 0 reads secondRule; any other type falls through to
        // false.
        if (ruleType == 1) {
            switch (firstRule) {
                case 0:
                    return false;
                case 1:
                    return true;
                case 2:
                    // A new Random is made on each call, and nextInt(2) == 1 makes the answer true
                    // about half the time.
                    return (new Random().nextInt(2) == 1);
                default:
                    return true;
            }
        } else if (ruleType == 0) {
            switch (secondRule) {
                case 0:
                    return false;
                case 1:
                    return true;
                case 2:
                    return (new Random().nextInt(2) == 1);
                default:
                    return true;
            }
        }

        return false;
    }

    public static void setRoundStarted(boolean started) {
        roundStarted = started;
    }

    public static boolean isVipPurchased() {
        // Read from the preferences file with a default of false, so it persists across restarts,
        // unlike the in-memory vipActive flag below, which starts false in each new process.
        return prefs.getBoolean(_VIP_PURCHASE, false);
    }

    public static boolean isVipActive() {
        return vipActive;
    }

    public static void setVipActive(boolean active) {
        vipActive = active;
    }

    public static void dismissDialog(Dialog dialog) {
        try{
            // Unwraps only one layer of the dialog's context. If that context is not a
            // ContextWrapper, the cast throws and the outer catch just prints it.
            Context context = ((ContextWrapper)dialog.getContext()).getBaseContext();
            if (context instanceof Activity) {
                // A dialog is dismissed only while its activity is neither finishing nor
                // destroyed, because removing a window from a dead activity can throw.
                if(!((Activity) context).isFinishing() && !((Activity) context).isDestroyed() && dialog.isShowing())
                {
                    try {
                        dialog.dismiss();
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            else {
                // Without an activity to check, the dialog is dismissed only when it is showing,
                // and any exception is printed.
                try {
                    if (dialog.isShowing()) dialog.dismiss();
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    public static void showDialog(Dialog dialog) {
        try {
            Context context = ((ContextWrapper)dialog.getContext()).getBaseContext();
            if (context instanceof Activity) {
                // A dialog is shown only when its activity is still alive and the dialog is not
                // already showing, so a repeated call does nothing.
                if(!((Activity) context).isFinishing() && !((Activity) context).isDestroyed() && !dialog.isShowing())
                {
                    try {
                        if (dialog.getWindow() != null) {
                            // The window is non-focusable while it is added, so showing it does
                            // not take focus from the activity. The activity's system UI
                            // visibility is then copied onto the dialog, so bars the activity
                            // hides stay hidden, and the flag is cleared so the dialog can take
                            // input.
                            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                            dialog.show();
                            dialog.getWindow().getDecorView().setSystemUiVisibility(((Activity) context).getWindow().getDecorView().getSystemUiVisibility());
                            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                        }
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            else {
                try {
                    // The non-activity path repeats the same show sequence, guarded by a null
                    // window check and the not-showing check.
                    if (dialog.getWindow() != null && !dialog.isShowing()) {
                        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                        dialog.show();
                        dialog.getWindow().getDecorView().setSystemUiVisibility(dialog.getWindow().getDecorView().getSystemUiVisibility());
                        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

}
