/*
 * Handles login-time messages by their what code. It moves a progress target, sends requests and
 * stores server replies in the activity, its screen info, and static PreferenceManager,
 * ScreenConfig and PrivateTable fields. Progress rises through the codes handled: 20 for 2011, 30
 * then 35 for 2001, 50 for 1071, 60 for 1022, 80 for 1066 and 100 for 2101 or 2122. Parse errors
 * are printed and swallowed. Every path returns false, so the Handler's own handleMessage also
 * runs after this callback.
 */
package app.callbacks;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Process;

import app.ads2.ScreenConfig;
import app.net.ServerMessenger;
import app.net.SocketConnection;
import app.net.SocketMessageHandler;
import app.net.TextDecoder;

import com.welritia.spades.DashBoard;
import com.welritia.spades.LoginActivity;
import com.welritia.spades.Maintenance;
import com.welritia.spades.PreferenceManager;
import com.welritia.spades.PrivateTable;
import com.welritia.spades.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginMessageHandler implements Handler.Callback {
    /**
     * Login activity whose fields and static helpers the branches read and update.
     */
    public final LoginActivity activity;

    public LoginMessageHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Code 2082 only sets the rejoin flag and does nothing else.
        if (msg.what == 2082) {
            activity.isRejoinTud = true;
        } else {
            if (msg.what == 2001) {
                // handleConnecting
                if (activity.isInitialized) {
                    // On a repeat connect the config was already requested, so only the pending
                    // request is retried.
                    LoginActivity.getScreenInfo(activity).connecting = false;
                    LoginActivity.retryPendingRequest(activity);
                } else {
                    // The flag is set before config is requested, so any later 2001 takes the
                    // retry branch instead of requesting config again.
                    activity.isInitialized = true;
                    LoginActivity.applyProgressTarget(activity, 30);
                    LoginActivity.getScreenInfo(activity).connecting = false;
                    ServerMessenger.requestConfig();
                    LoginActivity.applyProgressTarget(activity, 35);
                }
            } else if (msg.what == 1071) {
                // handleConfig
                LoginActivity.applyProgressTarget(activity, 50);
                // A missing required key or bad JSON jumps to the catch, which skips all later
                // settings and the login start at the end of this branch.
                try {
                    // msg.obj is turned into text and parsed, and all settings are read from its
                    // data object.
                    JSONObject data = new JSONObject(msg.obj.toString()).getJSONObject("data");
                    // IMAGE_BASE_URL is read with getString, so it must be present. Most keys
                    // after it are guarded by has().
                    LoginActivity.getScreenInfo(activity).host = data.getString("IMAGE_BASE_URL");

                    // Labels are replaced only when CHAT_MESSAGE is a non-empty array; otherwise
                    // the earlier labels stay.
                    JSONArray message = data.optJSONArray("CHAT_MESSAGE");
                    if (message != null && message.length() > 0) {
                        LoginActivity.getScreenInfo(activity).labels = new String[message.length()];
                        for (int i = 0; i < message.length(); i++) {
                            LoginActivity.getScreenInfo(activity).labels[i] = message.getString(i);
                        }
                    }

                    if (data.has("ADPROB")) {
                        // ADPROB and ADPROB_ROUND are read with optInt, so a non-numeric value is
                        // stored as 0 instead of throwing.
                        PreferenceManager.setFirstRule(data.optInt("ADPROB"));
                    }

                    if (data.has("ADPROB_ROUND")) {
                        PreferenceManager.setSecondRule(data.optInt("ADPROB_ROUND"));
                    }

                    if (data.has("FWWR")) {
                        // FWWR, SWWR, TWWR and the other getInt reads throw on a non-numeric
                        // value, which ends config handling.
                        LoginActivity.getScreenInfo(activity).maxDownloadBytes = data.getInt("FWWR");
                    }

                    if (data.has("IAFD")) {
                        data.optInt("IAFD", 0);
                    }

                    if (data.has("OFFER_LABLE")) {
                        // An OFFER_LABLE value of exactly 1 sets soundEnabled to true; any other
                        // value sets it to false.
                        ScreenConfig.soundEnabled = data.optInt("OFFER_LABLE", 0) == 1;
                    }

                    if (data.has("RFC")) {
                        ScreenConfig.requestChipsAmount = data.getInt("RFC");
                    }

                    // SPECIAL_RATING is read even when absent, in which case the state becomes 0.
                    ScreenConfig.state = data.optInt("SPECIAL_RATING", 0);


                    if (data.has("VIDEO_BONUS")) {
                        ScreenConfig.videoBonus = data.getInt("VIDEO_BONUS");
                    }

                    if (data.has("SWWR")) {
                        LoginActivity.getScreenInfo(activity).mediumLimit = data.getInt("SWWR");
                    }

                    if (data.has("FBIB")) {
                        LoginActivity.getScreenInfo(activity).itemIndex = data.getInt("FBIB");
                    }

                    if (data.has("RIFC")) {
                        LoginActivity.getScreenInfo(activity).itemCount = data.getInt("RIFC");
                    }

                    if (data.has("SCFB")) {
                        ScreenConfig.sendChipsAmount = data.getInt("SCFB");
                    }

                    try {
                        String log = "_DASHBOARD_IMAGE : " + "has BG_FLAG " + data.has("BG_FLAG");
                        log = "_DASHBOARD_IMAGE : " + "has BG_AND " + data.has("BG_AND");
                        log = "_DASHBOARD_IMAGE : " + "BG_FLAG " + data.getInt("BG_FLAG");
                        log = "_DASHBOARD_IMAGE : " + "BG_AND " + data.has("BG_AND");


                    } catch (Exception e) {
                        // getInt on a missing BG_FLAG throws here, and catching it lets config
                        // handling continue.
                        e.printStackTrace();
                    }
                    if (data.has("BG_FLAG") &&
                            data.has("BG_AND")) {

                        // Notification settings are only turned on, and only when BG_FLAG is 1 and
                        // BG_AND is non-empty. Nothing here turns them off.
                        if (data.getInt("BG_FLAG") == 1 && data.getString("BG_AND").length() > 0) {
                            PreferenceManager.notifyOn = true;
                            PreferenceManager.lastStatus = data.getString("BG_AND");
                        }
                    }

                    if (data.has("TWWR")) {
                        LoginActivity.getScreenInfo(activity).smallLimit = data.getInt("TWWR");
                    }

                    if (data.has("RATE_BONUS")) {
                        LoginActivity.getScreenInfo(activity).connectTimeout = data.getInt("RATE_BONUS");
                    }

                    if (data.has("FB_LOGIN_BONUS")) {
                        PreferenceManager.setFbLoginBonus(data.getInt("FB_LOGIN_BONUS"));
                    }

                    if (data.has("PING_COUNT")) {
                        PreferenceManager.setPlayerLimit(data.getInt("PING_COUNT"));
                    }

                    if (data.has("VIDEO_SECONDS")) {
                        LoginActivity.getScreenInfo(activity).pollInterval = data.getInt("VIDEO_SECONDS");
                    }

                    if (data.has("ANDROID_MORE_GAME")) {
                        LoginActivity.getScreenInfo(activity).token = data.getString("ANDROID_MORE_GAME");
                    }

                    if (data.has("VIDEO_FLAG")) {
                        LoginActivity.getScreenInfo(activity).sequence = data.getInt("VIDEO_FLAG");
                    }

                    // NOTI_MSG_ANDROID equal to 1 sets isVip. The flag is never cleared here.
                    if (data.has("NOTI_MSG_ANDROID") && data.getInt("NOTI_MSG_ANDROID") == 1) {
                        activity.isVip = true;
                    }

                    if (data.has("STB")) {
                        LoginActivity.getScreenInfo(activity).offset = data.getInt("STB");
                    }

                    if (data.has("MAINTAINANCE_MODE") && data.getBoolean("MAINTAINANCE_MODE") && data.has("MAINTAINANCE_DATA")) {
                        // The start delay is taken only when maintenance mode is on and its data
                        // is present. A negative StartAfter is clamped to 0, so -5 becomes 0.
                        LoginActivity.getScreenInfo(activity).pingCount = data.getJSONObject("MAINTAINANCE_DATA").getInt("StartAfter");
                        if (LoginActivity.getScreenInfo(activity).pingCount < 0) {
                            LoginActivity.getScreenInfo(activity).pingCount = 0;
                        }
                    }

                    if (data.has("PRIVATE_SLOT")) {
                        // Bet values are replaced only by a non-empty array. An empty array keeps
                        // the previous values.
                        JSONArray val = data.getJSONArray("PRIVATE_SLOT");
                        if (val.length() > 0) {
                            PrivateTable.betValues = new int[val.length()];
                            for (int i = 0; i < val.length(); i++) {
                                PrivateTable.betValues[i] = val.getInt(i);
                            }
                        }
                    }

                    if (data.has("BV")) {
                        // BV is applied after PRIVATE_SLOT, so when both are non-empty the BV
                        // values are the ones kept.
                        JSONArray val = data.getJSONArray("BV");
                        if (val.length() > 0) {
                            PrivateTable.betValues = new int[val.length()];
                            for (int i = 0; i < val.length(); i++) {
                                PrivateTable.betValues[i] = val.getInt(i);
                            }
                        }
                    }

                    if (data.has("WBSPURL")) {
                        PreferenceManager.lastSearchText = data.getString("WBSPURL");
                    }

                    if (data.has("WEBSPOF")) {
                        // WEBSPOF equal to 1 enables web purchase; any other value disables it.
                        PreferenceManager.isWebPurchaseEnable = data.getInt("WEBSPOF") == 1;
                    }

                    if (data.has("WBSPIM")) {
                        PreferenceManager.lastMessage = data.getString("WBSPIM");
                    }
                    // With no stored login type, a first run is marked guest and logs in at once.
                    // A later run shows the login layout with its first flag set. Any stored type
                    // logs in directly.
                    if (PreferenceManager.getLoginType().isEmpty()) {
                        if (PreferenceManager.isFirstTime()) {
                            PreferenceManager.setFirstTime(false);
                            PreferenceManager.setLoginType("guest");
                            activity.startLogin();
                            LoginActivity.updateLoginLayoutOf(activity, false, false);
                        } else {
                            LoginActivity.updateLoginLayoutOf(activity, true, false);
                        }
                    } else {
                        activity.startLogin();
                        LoginActivity.updateLoginLayoutOf(activity, false, false);
                    }

                } catch (Exception ex2) {
                    ex2.printStackTrace();
                }
            } else if (msg.what != 2003) {
                // Code 2003 never enters this chain, so it does nothing.
                if (msg.what == 1022) {
                    LoginActivity.applyProgressTarget(activity, 60);
                    // The round-started flag is set before parsing, so it stays set even if the
                    // profile fails to parse.
                    PreferenceManager.setRoundStarted(true);
                    try {
                        JSONObject response = new JSONObject(msg.obj.toString());
                        // When err is true, nothing from the profile is stored, but loadGameData
                        // still runs after the try.
                        if (!response.getBoolean("err")) {
                            JSONObject data = response.getJSONObject("data");
                            // The pp path is expanded with getFullUrl before it is stored as the
                            // picture.
                            PreferenceManager.setUserPicture(PreferenceManager.getFullUrl(data.getString("pp")));
                            PreferenceManager.setUserName(data.getString("un"));
                            PreferenceManager.setId(data.getString("_id"));
                            PreferenceManager.setChips(data.getLong("chips"));
                            PreferenceManager.setReferenceCode(data.getString("rfc"));
                            PreferenceManager.setLevel(data.getInt("level"));
                            PreferenceManager.setReferenceLink(data.getString("rfl"));
                            PreferenceManager.setFirstTimeCount(data.getInt("_ftp"));
                            // A missing wcs counts as 0, which sets gameStarted to false.
                            PreferenceManager.gameStarted = data.optInt("wcs", 0) == 1;
                            if(data.has("tournamentId")){
                                activity.activeToken = data.getString("tournamentId");
                            }

                            if (data.has("uin")) {
                                PreferenceManager.setUserUniqueId(data.getString("uin"));
                                String uin = "_uin : "+ PreferenceManager.getUserUniqueId();
                            }
                            if (data.has("chellange")) {
                                // A chellange value of exactly 1 enables challenges; any other
                                // value disables them.
                                if (data.getInt("chellange") == 1) {
                                    PreferenceManager.setChallengeEnabled(true);
                                } else {
                                    PreferenceManager.setChallengeEnabled(false);
                                }
                            }
                            if (data.has("Coins")) {
                                PreferenceManager.setCoins(data.getLong("Coins"));
                            }

                            if (data.has("counters")) {
                                // The counters dscl and dfhl are each optional: dscl sets the
                                // ScreenConfig level and dfhl sets the screen total.
                                if (data.getJSONObject("counters").has("dscl")) {
                                    ScreenConfig.setLevel(data.getJSONObject("counters").getInt("dscl"));
                                }

                                if (data.getJSONObject("counters").has("dfhl")) {
                                    LoginActivity.getScreenInfo(activity).total = data.getJSONObject("counters").getInt("dfhl");
                                }
                            }

                            // reconnect set to true sets isLoginFlag. A false or missing value
                            // leaves the flag unchanged.
                            if (data.has("reconnect") &&
                                    data.getBoolean("reconnect")
                            ) {
                                activity.isLoginFlag = true;
                            }


                            if (data.has("adFlag")) {
                                // adFlag equal to 1 enables the rules; any other value, or a
                                // non-numeric one read as 0, disables them.
                                PreferenceManager.setRulesEnabled((data.optInt("adFlag") == 1));
                            }

                            // vi, su, noti, isTrack and setting are required keys. If one is
                            // missing it throws, and every step after it is skipped, including the
                            // tutorial step and maxRetries.
                            if (data.getInt("vi") == 1) {
                                PreferenceManager.setVibrateEnabled(true);

                            } else {
                                PreferenceManager.setVibrateEnabled(false);
                            }

                            // muteTable defaults to 1, so chat stays enabled when the key is
                            // absent.
                            PreferenceManager.setChatEnabled((data.optInt("muteTable", 1) == 1));

                            if (data.getInt("su") == 1) {
                                PreferenceManager.setSoundEnabled(true);

                            } else {
                                PreferenceManager.setSoundEnabled(false);
                            }

                            if (data.getInt("noti") == 1) {
                                PreferenceManager.setPushNotificationEnabled(true);

                            } else {
                                PreferenceManager.setPushNotificationEnabled(false);
                            }

                            LoginActivity.getScreenInfo(activity);
                            data.getInt("isTrack");

                            // Guest logins send tutorial step 0, and every other login type sends
                            // step 1.
                            if(PreferenceManager.getLoginType().equals("guest")){
                                ServerMessenger.sendTutorialStep(0);
                            }
                            else
                                ServerMessenger.sendTutorialStep(1);


                            if (data.has("viproom")) {
                                // The three viproom fields are set in order. A missing one throws
                                // after the earlier fields have already been written.
                                ScreenConfig.screenScale = data.getJSONObject("viproom").getDouble("Price");
                                ScreenConfig.lastWidth = data.getJSONObject("viproom").getInt("vip_point");
                                ScreenConfig.currentName = data.getJSONObject("viproom").getString("_id");
                            }

                            if(data.has("extpromp")){
                                PreferenceManager.pendingJson = data.getJSONObject("extpromp");
                            }

                            // The to value of setting defaults to 2 when absent and becomes
                            // maxRetries.
                            LoginActivity.getScreenInfo(activity).maxRetries = data.getJSONObject("setting").optInt("to", 2);
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    // Runs after the try, so game data loads whether the profile was stored,
                    // rejected or failed to parse.
                    activity.loadGameData();
                } else if (msg.what == 2101) {
                    LoginActivity.applyProgressTarget(activity, 100);
                    // Codes 2101, 2094, 2097, 1066, 2122 and 2055 each add the raw payload as a
                    // login event under their own tag.
                    LoginActivity.addLoginEventOf(activity, "LCR", msg.obj.toString());
                } else if (msg.what == 2094) {
                    String log = "_WEEKLY_WINNER_NEW received in login : " + msg.obj.toString();
                    LoginActivity.addLoginEventOf(activity, "WWD", msg.obj.toString());
                } else if (msg.what == 2097) {
                    LoginActivity.addLoginEventOf(activity, "GPGC", msg.obj.toString());
                } else if (msg.what == 1066) {
                    LoginActivity.applyProgressTarget(activity, 80);
                    LoginActivity.addLoginEventOf(activity, "FBB", msg.obj.toString());
                } else if (msg.what == 2122) {
                    LoginActivity.applyProgressTarget(activity, 100);
                    try {
                        // These adds are wrapped in a try, so a failure such as a null payload is
                        // printed instead of thrown.
                        LoginActivity.addLoginEventOf(activity, "SDB", msg.obj.toString());
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                } else if (msg.what == 2055) {
                    try {
                        LoginActivity.addLoginEventOf(activity, "NM", msg.obj.toString());
                    } catch (Exception e4) {
                        e4.printStackTrace();
                    }
                } else if (msg.what == 2006) {
                    // Only arg1 1060 triggers a reconnect, and any error from connect is printed
                    // and ignored.
                    if (msg.arg1 == 1060) {
                        try {
                            SocketMessageHandler.getInstance().connect(false);
                        } catch (Exception e5) {
                            e5.printStackTrace();
                        }
                    }
                } else if (msg.what == 2009) {
                    if (msg.arg1 == 1) {
                        // arg1 1 ends the app: the in-match flag is cleared first, then the
                        // activity finishes and the process is killed.
                        PreferenceManager.setInMatch(false);
                        activity.finish();
                        Process.killProcess(Process.myPid());
                        System.exit(0);
                    } else if (msg.arg1 == 2) {
                        // arg1 2 opens the dashboard and closes the login screen with the shared
                        // transition.
                        Intent intent = new Intent(activity, DashBoard.class);
                        activity.startActivity(intent);
                        activity.finish();
                        activity.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
                    } else if (msg.arg1 == 2008) {
                        Handler uiHandler = LoginActivity.uiHandler;
                        if (uiHandler != null) {
                            // arg1 2008 schedules a login retry after the transition time. Nothing
                            // happens if the static UI handler is null.
                            uiHandler.postDelayed(new LoginRetryRunnable(this), activity.getResources().getInteger(R.integer.activity_transition_time));

                        }
                    }
                } else if (msg.what == 2011) {
                    // handleMaintenance
                    LoginActivity.applyProgressTarget(activity, 20);
                    try {
                        // Unlike the other codes, this payload goes through TextDecoder before it
                        // is parsed.
                        JSONObject response = new JSONObject(TextDecoder.decode(msg.obj.toString()));
                        // In maintenance mode the Maintenance screen opens with RemoveAfter (0 if
                        // absent). The early return means no server URL is set.
                        if (response.getBoolean("m_mode")) {
                            int remove = 0;
                            if (response.has("RemoveAfter")) {
                                remove = response.getInt("RemoveAfter");
                            }
                            Intent intent2 = new Intent(activity, Maintenance.class);
                            intent2.putExtra("DATA", remove);
                            activity.startActivity(intent2);
                            activity.finish();
                            activity.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
                            return false;
                        }
                        String proto = response.getString("proto");
                        String server = response.getString("host");
                        String port = response.getString("port");
                        if (response.has("encKey")) {
                            SocketConnection.aesKey = response.getString("encKey");
                        }
                        SocketMessageHandler.getInstance().setServerUrl(proto + "://" + server + ":" + port);
                        if (response.has("AFDNV")) {
                            // AFDNV equal to 1 shows the update dialog with true. Otherwise LV has
                            // its dots removed and is compared as an integer with 72: LV 7.3 gives
                            // 73, which is above 72, so the dialog shows with false. 7.2 or lower
                            // goes on to scheduleDelayedStep.
                            if (response.getInt("AFDNV") == 1) {
                                activity.showUpdateDialog(true);
                            } else if (Integer.parseInt(response.getString("LV").replace(".", "")) > Integer.parseInt("7.2".replace(".", ""))) {
                                activity.showUpdateDialog(false);
                            } else {
                                activity.scheduleDelayedStep();
                            }
                        } else {
                            activity.scheduleDelayedStep();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else if (msg.what == 2013) {
                    try {
                        // games is required. A parse error during the loop leaves the list cleared
                        // or only partly filled.
                        JSONArray games = new JSONObject(msg.obj.toString()).getJSONArray("games");
                        if (LoginActivity.getScreenInfo(activity).moreAppsList != null) {
                            // The old entries are cleared so the list holds only the games from
                            // this reply.
                            LoginActivity.getScreenInfo(activity).moreAppsList.clear();
                        }
                        for (int i2 = 0; i2 < games.length(); i2++) {
                            String name2 = games.getJSONObject(i2).getString("n");
                            String image = games.getJSONObject(i2).getString("i");
                            String pn = games.getJSONObject(i2).getString("pn");
                            // Each game becomes a map with keys name, image and tag, where tag
                            // holds the pn value.
                            HashMap<String, String> hm = new HashMap<>();
                            hm.put("name", name2);
                            hm.put("image", image);
                            hm.put("tag", pn);
                            LoginActivity.getScreenInfo(activity).moreAppsList.add(hm);
                        }
                    } catch (Exception e6) {
                        e6.printStackTrace();
                    }
                }
            }
        }
        return false;
    }
}
