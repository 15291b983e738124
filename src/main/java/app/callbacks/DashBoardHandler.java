/*
 * Routes each message the dashboard receives to a UI or network action, choosing the branch by the
 * message's what code and, for some codes, by arg1 or arg2. Most branches parse obj as JSON text,
 * read fields from its "data" object, and then start another activity, show a popup, update
 * DashBoard views through its static accessors, or call ServerMessenger. State is shared through
 * static fields on PreferenceManager, DashBoard, DashOffer and other screens, so the promo
 * branches act only while PreferenceManager.pendingJson holds the id that the login branch stored.
 * Four kinds of message are handed to DashBoard's pending-event store while the dashboard is
 * waiting for events, instead of being shown. In most branches parse and lookup failures are
 * caught and logged, so a bad payload only skips the rest of that branch.
 */
package app.callbacks;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.ads2.ScreenConfig;
import app.game.model.PopupDialog;
import app.game.model.RewardBonusDialog;
import app.util.StringUtils;
import app.net.ApiConfig;
import app.net.ServerMessenger;
import app.net.SocketMessageHandler;
import com.facebook.login.LoginResult;

import com.welritia.spades.BuddiesHub;
import com.welritia.spades.BuyChips;
import com.welritia.spades.CoinStore;
import com.welritia.spades.DailyBonus;
import com.welritia.spades.DashBoard;
import com.welritia.spades.DashOffer;
import com.welritia.spades.GotChallenged;
import com.welritia.spades.InviteFriends;
import com.welritia.spades.LeaderBoard;
import com.welritia.spades.LuckyCards;
import com.welritia.spades.LuckyWinnerSelf;
import com.welritia.spades.MessageNotification;
import com.welritia.spades.MoreApps;
import com.welritia.spades.PlayingActivity;
import com.welritia.spades.PreferenceManager;
import com.welritia.spades.ProfileScreen;
import com.welritia.spades.R;
import com.welritia.spades.ScoreScreenSolo;
import com.welritia.spades.SpecialDeal;
import com.welritia.spades.Tournament;
import com.welritia.spades.TournamentOptions;
import com.welritia.spades.TournamentWinner;
import com.welritia.spades.WebActivitytwo;
import com.welritia.spades.WeeklyContest;
import com.welritia.spades.WeeklyWinnerSelf;

import java.util.Timer;

import org.json.JSONObject;

/**
 * Dispatches server and UI messages delivered to the dashboard screen.
 */
public class DashBoardHandler implements Handler.Callback {

    /**
     * The dashboard activity every branch acts on. Views and state are reached through DashBoard
     * static accessors that take this instance, and it is also the context for new intents and
     * dialogs.
     */
    public final DashBoard activity;

    /**
     * Keeps the given activity and nothing else, so anything remembered between messages lives in
     * the static fields the branches write.
     */
    public DashBoardHandler(DashBoard dashBoard) {
        activity = dashBoard;
    }

    /**
     * Checks the what codes one by one and runs at most one branch. It returns false on every
     * path, so under the Handler.Callback contract the owning Handler still passes each message to
     * its own handleMessage afterwards. Many branches touch views and start activities, so the
     * Handler using this callback has to deliver on the main thread.
     */
    @SuppressLint("ResourceType")
    @Override
    public boolean handleMessage(Message inMessage) {
        if (inMessage.what == 2136) {
            try {
                // obj is turned into text with toString and parsed as JSON. A missing "data"
                // object throws and is logged, so nothing below runs, and an empty "data" object
                // also skips all work.
                JSONObject tempJsonData = new JSONObject(inMessage.obj.toString());
                JSONObject jsonSection = tempJsonData.getJSONObject("data");
                if (jsonSection.length() > 0) {
                    String accessUrl = "WEBALT LINK 1 IN PREF DATA : " + PreferenceManager.deviceToken;
                    String currentUrl = "WEBALT LINK 2 IN PREF DATA : " + PreferenceManager.userLocale;
                    // When the stored userLocale differs from deviceToken, a hidden WebView is
                    // built and loaded with deviceToken. When they already match, the page is only
                    // refreshed through DashBoard.refreshWebLink.
                    if (!PreferenceManager.userLocale.equals(PreferenceManager.deviceToken)) {
                        // The WebView is not rebuilt while the game config's current handler is
                        // WebActivitytwo.timeoutHandler. In that case userLocale stays unchanged,
                        // so the next such message tries again.
                        if (DashBoard.getGameConfig(activity).getHandler() != WebActivitytwo.timeoutHandler) {
                            // Copying deviceToken into userLocale first means a repeat of the same
                            // message takes the refresh branch instead of creating a second
                            // WebView.
                            PreferenceManager.userLocale = PreferenceManager.deviceToken;
                            // The view is built on the activity held by SocketMessageHandler, not
                            // on this dashboard. It is kept in the static
                            // PreferenceManager.chatWebView, so it outlives this message.
                            PreferenceManager.chatWebView = new WebView(SocketMessageHandler.getInstance().getActivity());
                            // Hardware layering is requested only on API levels where setLayerType
                            // exists.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                PreferenceManager.chatWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                            }
                            // JavaScript, automatic window opening and DOM storage are switched on
                            // before the page is loaded, so the first load uses them.
                            PreferenceManager.chatWebView.getSettings().setJavaScriptEnabled(true);
                            PreferenceManager.chatWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                            PreferenceManager.chatWebView.getSettings().setDomStorageEnabled(true);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                // On Lollipop and later, HTTP content inside an HTTPS page is
                                // refused.
                                PreferenceManager.chatWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                            }
                            PreferenceManager.chatWebView.loadUrl(PreferenceManager.deviceToken);
                            // GONE hides the view and also takes it out of layout, so it uses no
                            // space.
                            PreferenceManager.chatWebView.setVisibility(View.GONE);
                            // DashBoardWebClient is given this handler, so its page callbacks can
                            // reach back to the dashboard.
                            PreferenceManager.chatWebView.setWebViewClient(new DashBoardWebClient(this));
                        }
                    } else {
                        DashBoard.refreshWebLink(activity);
                    }
                }
            } catch (Exception ex) {
                // Any failure in this branch, from parsing to WebView setup, ends here and is only
                // logged.
                StringUtils.logException(ex, StringUtils.builder(""));
            }
        } else if (inMessage.what == 2129) {
            try {
                // Ends the current offer, but only when the message's "_id" matches the pending
                // offer.
                String stockData = inMessage.obj.toString();
                JSONObject tempJsonData = new JSONObject(stockData);
                JSONObject body = tempJsonData.getJSONObject("data");

                // Messages without "_id" are ignored.
                if (body.has("_id")) {
                    String eventId = body.getString("_id");
                    // The id is matched, ignoring case, against PreferenceManager.pendingJson. The
                    // login branch fills that object from "extpromp" and the sold-out branch
                    // empties it. While it is empty, no id ever matches.
                    if (PreferenceManager.pendingJson.has("_id") && PreferenceManager.pendingJson.getString("_id").equalsIgnoreCase(eventId)) {
                        // The running countdown is stopped and the static reference cleared, so
                        // later branches see no timer.
                        if (PreferenceManager.countDownTimer != null) {
                            PreferenceManager.countDownTimer.cancel();
                            PreferenceManager.countDownTimer = null;
                        }
                        // Animations are cleared on the glow, badge and button before the button
                        // is hidden, so no running animation keeps drawing it.
                        DashBoard.getPromoGlow(activity).clearAnimation();
                        DashBoard.getPromoBadge(activity).clearAnimation();
                        DashBoard.getPromoButton(activity).clearAnimation();
                        DashBoard.getPromoButton(activity).setVisibility(View.INVISIBLE);

                        // soundMuted is reset to false whenever the promo is taken down, and the
                        // same reset appears in each hide path below.
                        PreferenceManager.soundMuted = false;

                        // The open offer screen, if any, gets the same message. A fresh Message is
                        // built with copyFrom, which copies what, arg1, arg2, obj and the data
                        // bundle. A fresh one is needed because inMessage is still being
                        // dispatched and cannot be queued again.
                        if (DashOffer.offerHandler != null) {
                            Message updatePromo = new Message();
                            updatePromo.copyFrom(inMessage);
                            DashOffer.offerHandler.sendMessage(updatePromo);
                        }
                    }
                }
            } catch (Exception ex) {
                StringUtils.logException(ex, StringUtils.builder(""));
            }
        } else if (inMessage.what == 2134) {
            try {
                // The whole "data" object is turned back into text and passed to
                // DashBoard.showPromoData. Any parse error skips the call.
                JSONObject tempJsonData = new JSONObject(inMessage.obj.toString());
                JSONObject jsonSection = tempJsonData.getJSONObject("data");
                DashBoard.showPromoData(activity, jsonSection.toString());
            } catch (Exception ex) {
                StringUtils.logException(ex, StringUtils.builder(""));
            }
        } else if (inMessage.what == 2130) {
            // getAnimation returns null when no animation is set, so cancel and reset run only on
            // a real one. The badge and timer are then cleared and hidden with no id check, unlike
            // the 2129 and 2132 branches.
            if (DashBoard.getPromoButton(activity).getAnimation() != null) {
                DashBoard.getPromoButton(activity).getAnimation().cancel();
                DashBoard.getPromoButton(activity).getAnimation().reset();
                DashBoard.getPromoButton(activity).clearAnimation();
            }
            DashBoard.getPromoBadge(activity).clearAnimation();
            DashBoard.setPromoTimerVisibility(activity, View.INVISIBLE);
            DashBoard.getPromoButton(activity).setVisibility(View.INVISIBLE);
            PreferenceManager.soundMuted = false;
        } else if (inMessage.what == 2132) {
            try {
                // Updates the promo countdown for the pending offer, guarded by the same "_id"
                // match as above.
                String tempData = inMessage.obj.toString();
                JSONObject jsonObject = new JSONObject(tempData);
                JSONObject body = jsonObject.getJSONObject("data");
                if (body.has("_id")) {
                    String eventId = body.getString("_id");
                    if (PreferenceManager.pendingJson.has("_id") && PreferenceManager.pendingJson.getString("_id").equalsIgnoreCase(eventId)) {
                        // A missing "Timer" leaves 0, which takes the hide path, and so does a
                        // negative value. For example, Timer 3600 passes 3600 to startCountdown,
                        // while Timer 0 cancels the old countdown and hides the button.
                        long durationInSec = 0;
                        if (body.has("Timer")) {
                            durationInSec = body.getLong("Timer");
                        }
                        if (durationInSec > 0) {
                            // The limited-edition marker is shown only when displayName equals
                            // "Limited Edition", ignoring case. This branch never hides it.
                            if (PreferenceManager.displayName.equalsIgnoreCase("Limited Edition")) {
                                DashBoard.setLimitedEditionVisibility(activity, View.VISIBLE);
                            }

                            // startCountdown receives the timer container, the day, hour, minute
                            // and second text views, the label and the duration.
                            PreferenceManager.startCountdown(DashBoard.getPromoTimerContainer(activity), DashBoard.getPromoDaysText(activity), DashBoard.getPromoHoursText(activity),
                                    DashBoard.getPromoMinutesText(activity), DashBoard.getPromoSecondsText(activity), DashBoard.getPromoTimerLabel(activity),
                                    durationInSec);
                        } else {
                            // The same teardown as the end-of-offer branch: the timer is cancelled
                            // and nulled, the animations cleared and the button hidden.
                            if (PreferenceManager.countDownTimer != null) {
                                PreferenceManager.countDownTimer.cancel();
                                PreferenceManager.countDownTimer = null;
                            }
                            DashBoard.getPromoButton(activity).clearAnimation();
                            DashBoard.getPromoGlow(activity).clearAnimation();
                            DashBoard.getPromoBadge(activity).clearAnimation();
                            DashBoard.getPromoButton(activity).setVisibility(View.INVISIBLE);

                            PreferenceManager.soundMuted = false;
                        }

                        // The offer screen is told in both cases, again through a copied Message.
                        if (DashOffer.offerHandler != null) {
                            Message updatePromo = new Message();
                            updatePromo.copyFrom(inMessage);
                            DashOffer.offerHandler.sendMessage(updatePromo);
                        }
                    }
                }
            } catch (Exception ex) {
                StringUtils.logException(ex, StringUtils.builder(""));
            }
        } else if (inMessage.what == 2133) {
            try {
                // Updates the stock figures for the pending offer and hides the offer once it is
                // sold out.
                String tempData = inMessage.obj.toString();
                JSONObject jsonObject = new JSONObject(tempData);
                JSONObject body = jsonObject.getJSONObject("data");

                if (body.has("_id")) {
                    String eventId = body.getString("_id");
                    if (PreferenceManager.pendingJson.has("_id") && PreferenceManager.pendingJson.getString("_id").equalsIgnoreCase(eventId)) {
                        // Each field is optional, and an absent one keeps the value an earlier
                        // message stored. So a message may carry only "Sold" and still be compared
                        // with the last "Stock".
                        if (body.has("Stock")) {
                            PreferenceManager.lastSyncTime = body.getLong("Stock");
                        }
                        if (body.has("Sold")) {
                            PreferenceManager.lastRewardTime = body.getLong("Sold");
                        }
                        // Offer sold out: hide the promo
                        if (PreferenceManager.lastRewardTime >= PreferenceManager.lastSyncTime) {
                            // This path runs once Sold has reached Stock, for example Stock 50 and
                            // Sold 50.
                            DashBoard.getPromoButton(activity).clearAnimation();
                            DashBoard.getPromoGlow(activity).clearAnimation();
                            DashBoard.getPromoBadge(activity).clearAnimation();
                            DashBoard.getPromoButton(activity).setVisibility(View.INVISIBLE);
                            // Emptying pendingJson makes every later promo message fail the "_id"
                            // match until a new login supplies "extpromp" again.
                            PreferenceManager.avatarUrl = "";
                            PreferenceManager.soundMuted = false;
                            PreferenceManager.pendingJson = new JSONObject();
                        } else {
                            // Visibility 0 is View.VISIBLE. The percentage is 100 times Sold
                            // divided by Stock, in long arithmetic. The multiply comes first so
                            // integer division keeps precision: Sold 30 and Stock 120 give 3000 /
                            // 120 = 25, shown as " 25% ". Dividing first would give 30 / 120 = 0.
                            DashBoard.setStockVisibility(activity, 0);
                            long tempValue = (100 * PreferenceManager.lastRewardTime) / PreferenceManager.lastSyncTime;
                            int progress = (int) tempValue;
                            // The bar's maximum is set to 100 each time, so the percentage maps
                            // straight onto it.
                            DashBoard.getStockProgressBar(activity).setMax(100);
                            DashBoard.getStockProgressBar(activity).setProgress(progress);
                            DashBoard.getStockPercentText(activity).setText(String.format(" %d%% ", progress));
                        }
                    }
                }

                // Unlike the 2129 and 2132 branches, this forward sits outside the id check. The
                // offer screen therefore receives every such message whose "data" parsed, whether
                // the id matched or not.
                if (DashOffer.offerHandler != null) {
                    Message updatePromo = new Message();
                    updatePromo.copyFrom(inMessage);
                    DashOffer.offerHandler.sendMessage(updatePromo);
                }
            } catch (Exception ex) {
                StringUtils.logException(ex, StringUtils.builder(""));
            }
        } else if (inMessage.what == 2131) {
            // The pulse starts only while the promo button is visible. animateScale receives the
            // scale pairs 0.975 and 1.05, the value 1000 and the button.
            if (DashBoard.getPromoButton(activity).getVisibility() == View.VISIBLE) {
                DashBoard.animateScale(activity, 0.975f, 1.05f, 0.975f, 1.05f, 1000, DashBoard.getPromoButton(activity));
            }
        } else if (inMessage.what == 2101) {
            try {
                // The lucky-winner screen opens only when "err" is present and false and
                // data.bonus is above zero. A missing "bonus" throws and is logged.
                JSONObject tempJsonData = new JSONObject(inMessage.obj.toString());
                if (tempJsonData.has("err") && !tempJsonData.getBoolean("err")) {
                    JSONObject jsonSection = tempJsonData.getJSONObject("data");
                    if (jsonSection.getInt("bonus") > 0) {
                        Intent LuckyWinnerIntent = new Intent(activity, LuckyWinnerSelf.class);
                        // The DATA extra carries the raw message text, not just "data".
                        LuckyWinnerIntent.putExtra("DATA", inMessage.obj.toString());
                        activity.startActivity(LuckyWinnerIntent);
                        activity.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
                    }
                }
            } catch (Exception ex) {
                StringUtils.logException(ex, StringUtils.builder(""));
            }
        } else if (inMessage.what == 2078) {
            try {
                JSONObject jsonData = new JSONObject(inMessage.obj.toString());
                // title, message and image are all required. If any is missing, getString throws
                // and no popup is shown.
                String title = jsonData.getString("title");
                String message = jsonData.getString("message");
                String url = jsonData.getString("image");
                DashBoard.showNotificationPopup(activity, title, message, url);
            } catch (Exception ex) {
                StringUtils.logException(ex, StringUtils.builder(""));
            }
        } else if (inMessage.what == 1022) {
            // Login response
            PreferenceManager.setRoundStarted(true);
            // Any login listener held by SocketMessageHandler is dropped and addLoadingIndicator
            // is called on the login loader. This runs before parsing, so it happens even when the
            // response is an error.
            if (SocketMessageHandler.getInstance().getListener() != null) {
                SocketMessageHandler.getInstance().setListener((LoginResult) null);
                DashBoard.getLoginLoader(activity).addLoadingIndicator();
            }
            try {
                // Retry and error counters are reset on every login response, whether it succeeds
                // or fails.
                DashBoard.getGameConfig(activity).retryCount = 0;
                DashBoard.getGameConfig(activity).errorCount = 0;
                JSONObject tempJsonData = new JSONObject(inMessage.obj.toString());
                // A missing "err" throws here and the whole success path is skipped. Only
                // onLoginHandled runs after the catch.
                if (!tempJsonData.getBoolean("err")) {
                    JSONObject body = tempJsonData.getJSONObject("data");
                    // pp, un, _id, chips, rfc, level, rfl and _ftp are required. Each setter runs
                    // as soon as its field is read. So if a later required field such as "vi" is
                    // missing, the earlier values stay saved, but the loaders, navigation and
                    // server requests below never run.
                    PreferenceManager.setUserPicture(PreferenceManager.getFullUrl(body.getString("pp")));
                    PreferenceManager.setUserName(body.getString("un"));
                    PreferenceManager.setId(body.getString("_id"));
                    PreferenceManager.setChips(body.getLong("chips"));
                    PreferenceManager.setReferenceCode(body.getString("rfc"));
                    PreferenceManager.setLevel(body.getInt("level"));
                    PreferenceManager.setReferenceLink(body.getString("rfl"));
                    PreferenceManager.setFirstTimeCount(body.getInt("_ftp"));
                    // uin, Coins, chellange, counters and adFlag are optional. When one is absent,
                    // its previously stored value is kept.
                    if (body.has("uin")) {
                        PreferenceManager.setUserUniqueId(body.getString("uin"));
                    }

                    if (body.has("Coins")) {
                        PreferenceManager.setCoins(body.getLong("Coins"));
                    }

                    if (body.has("chellange")) {
                        // Only the value 1 turns challenges on, and any other number turns them
                        // off. The same rule, where 1 means on, applies to vi, su, noti and adFlag
                        // below.
                        PreferenceManager.setChallengeEnabled(body.getInt("chellange") == 1);
                    }

                    // counters.dscl goes to the ScreenConfig level and counters.dfhl to the game
                    // config's total. Either may be missing on its own.
                    if (body.has("counters")) {
                        if (body.getJSONObject("counters").has("dscl")) {
                            ScreenConfig.setLevel(body.getJSONObject("counters").getInt("dscl"));
                        }

                        if (body.getJSONObject("counters").has("dfhl")) {
                            DashBoard.getGameConfig(activity).total = body.getJSONObject("counters").getInt("dfhl");
                        }
                    }

                    PreferenceManager.setVibrateEnabled(body.getInt("vi") == 1);
                    PreferenceManager.setSoundEnabled(body.getInt("su") == 1);
                    PreferenceManager.setPushNotificationEnabled(body.getInt("noti") == 1);

                    if (body.has("adFlag")) {
                        PreferenceManager.setRulesEnabled(body.getInt("adFlag") == 1);
                    }

                    // addLoadingIndicator is called on the main, score, join and rejoin loaders.
                    // Then a DashBoard activity is started with no transition animation.
                    DashBoard.getMainLoader(activity).addLoadingIndicator();
                    DashBoard.getScoreLoader(activity).addLoadingIndicator();
                    DashBoard.getJoinLoader(activity).addLoadingIndicator();
                    DashBoard.getRejoinLoader(activity).addLoadingIndicator();
                    Intent mainActivityIntent = new Intent(activity, DashBoard.class);
                    activity.startActivity(mainActivityIntent);
                    activity.overridePendingTransition(R.anim.none, R.anim.none);

                    try {
                        // Cancelling the login timer is wrapped in two try blocks. Any exception
                        // from the accessor or from cancel is swallowed, so the follow-up requests
                        // still go out.
                        if (DashBoard.getLoginTimer(activity) != null) {
                            try {
                                DashBoard.getLoginTimer(activity).cancel();
                            } catch (Exception ex) {
                                String error = "" + ex.getMessage();
                            }
                        }
                    } catch (Exception ex) {
                        String error = "" + ex.getMessage();
                    }

                    // After login, the user, friends info, new messages, settings and hps data are
                    // requested in this order.
                    ServerMessenger.requestLoginUser();
                    ServerMessenger.requestFacebookFriendsInfo();
                    ServerMessenger.requestNewMessages();
                    ServerMessenger.sendSettings();
                    ServerMessenger.requestHpsData();

                    // Reads back the "_ftp" value stored above, and 1 triggers the first-login
                    // handling.
                    if (PreferenceManager.getFirstTimeCount() == 1) {
                        DashBoard.handleFirstLogin(activity);
                    }

                    DashBoard.updateUserInfo(activity);

                    // The pending offer is stored last, after updateUserInfo. It is the object the
                    // promo branches match "_id" against.
                    if (body.has("extpromp")) {
                        PreferenceManager.pendingJson = body.getJSONObject("extpromp");
                    }
                }
            } catch (Exception ex) {
                StringUtils.logException(ex, StringUtils.builder(""));
            }
            // Sits outside the try, so it runs after every login response, including failed or
            // malformed ones.
            DashBoard.onLoginHandled(activity);
        } else if (inMessage.what == 2055) {
            // While the dashboard is waiting for events, the text is stored under key "NM" and
            // processPendingEvents is called. Otherwise the message is shown at once.
            if (!DashBoard.isWaitingForEvents(activity)) {
                try {
                    DashBoard.getLoginLoader(activity).addLoadingIndicator();
                    // The parsed response is kept in the static DashBoard.pendingJsonData and
                    // cleared only after the popup is shown. When "err" is true or missing, it
                    // stays set.
                    DashBoard.pendingJsonData = new JSONObject(inMessage.obj.toString());
                    if (DashBoard.pendingJsonData.has("err") && !DashBoard.pendingJsonData.getBoolean("err")) {
                        JSONObject body = DashBoard.pendingJsonData.getJSONObject("data");
                        String title = body.getString("title");
                        String msg = body.getString("msg");

                        // A one-button dialog showing the server's title and msg, with an "ok"
                        // button.
                        PopupDialog popupDialog = new PopupDialog(activity, null);
                        popupDialog.setTitleMessageNeutral(title, msg, "ok");
                        popupDialog.showDialog();
                        DashBoard.pendingJsonData = null;
                    }
                } catch (Exception ex) {
                    StringUtils.logException(ex, StringUtils.builder(""));
                }
            } else {
                try {
                    DashBoard.getPendingEvents(activity).put("NM", inMessage.obj.toString());
                    DashBoard.processPendingEvents(activity);
                } catch (Exception ex) {
                    StringUtils.logException(ex, StringUtils.builder(""));
                }
            }
        } else if (inMessage.what == 1064) {
            try {
                // Hides the main loader and asks the server to join the table described by the raw
                // text, with an empty second argument and 1.
                String tempData = inMessage.obj.toString();
                DashBoard.getMainLoader(activity).hideDialog();
                ServerMessenger.sendJoinTable(tempData, "", 1);
            } catch (Exception ex) {
                StringUtils.logException(ex, StringUtils.builder(""));
            }
        } else if (inMessage.what == 1023) {
            try {
                // Opens the profile screen for the user's own profile, passing the raw response as
                // DATA.
                DashBoard.getMainLoader(activity).addLoadingIndicator();
                Intent newIntent = new Intent(activity, ProfileScreen.class);
                newIntent.putExtra("DATA", inMessage.obj.toString());
                newIntent.putExtra("MyProfile", true);
                newIntent.putExtra("FromWhere", false);
                activity.startActivity(newIntent);
                activity.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
            } catch (Exception ex) {
                StringUtils.logException(ex, StringUtils.builder(""));
            }
        } else if (inMessage.what == 2021) {
            // Incoming challenge; shown only when nothing else is on screen
            if (DashBoard.isWaitingForEvents(activity) && DashBoard.getLoginLoader(activity) != null && DashBoard.getLoginLoader(activity).isShowing()) {
                // An incoming challenge is dropped while the dashboard is waiting for events and
                // the login loader is showing.
                return false;
            }
            // The challenge screen opens only if no loader or popup is showing, the game config's
            // handler is not DailyBonus.handler, the exclusive offer is hidden and
            // SocketMessageHandler's task popup is not showing. Otherwise the message is dropped
            // without being queued.
            PopupDialog popup = SocketMessageHandler.getInstance().getTaskRunner();

            if (!DashBoard.getRejoinLoader(activity).isShowing()
                    && !DashBoard.getJoinLoader(activity).isShowing()
                    && !DashBoard.getScoreLoader(activity).isShowing()
                    && !activity.isPopupOpen()
                    && DashBoard.getGameConfig(activity).getHandler() != DailyBonus.handler
                    && !ExclusiveOfferFragment.offerVisible
                    && (popup == null || !popup.isShowing())) {

                try {
                    // The active dashboard dialog is hidden first.
                    if (DashBoard.getActiveDialog(activity) != null) {
                        DashBoard.getActiveDialog(activity).hideDialog();
                    }

                    // Each of eight other screens that has a live handler is sent an empty message
                    // with what 2009 before the challenge screen opens. Screens whose handler is
                    // null are skipped.
                    if (ProfileScreen.handler != null) {
                        ProfileScreen.handler.sendEmptyMessage(2009);
                    }

                    if (WeeklyContest.messageHandler != null) {
                        WeeklyContest.messageHandler.sendEmptyMessage(2009);
                    }

                    if (InviteFriends.handler != null) {
                        InviteFriends.handler.sendEmptyMessage(2009);
                    }

                    if (BuddiesHub.refreshHandler != null) {
                        BuddiesHub.refreshHandler.sendEmptyMessage(2009);
                    }

                    if (LeaderBoard.handler != null) {
                        LeaderBoard.handler.sendEmptyMessage(2009);
                    }

                    if (MessageNotification.handler != null) {
                        MessageNotification.handler.sendEmptyMessage(2009);
                    }

                    if (TournamentOptions.handler != null) {
                        TournamentOptions.handler.sendEmptyMessage(2009);
                    }

                    if (MoreApps.handler != null) {
                        MoreApps.handler.sendEmptyMessage(2009);
                    }

                    try {
                        // A failure to start the challenge screen is swallowed here without
                        // logging, unlike failures that reach the outer catch.
                        Intent scr_intent = new Intent(activity, GotChallenged.class);
                        scr_intent.putExtra("DATA", inMessage.obj.toString());
                        activity.startActivity(scr_intent);
                        activity.overridePendingTransition(R.anim.dialogue_scale_anim_open2, R.anim.dialogue_scale_anim_exit1);
                    } catch (Exception ex) {
                        String error = "" + ex.getMessage();
                    }
                } catch (Exception ex) {
                    StringUtils.logException(ex, StringUtils.builder(""));
                }
            }
        } else if (inMessage.what == 1036) {
            try {
                // Opens the leaderboard with the raw response as DATA.
                DashBoard.getMainLoader(activity).addLoadingIndicator();
                Intent leaderboardIntent = new Intent(activity, LeaderBoard.class);
                leaderboardIntent.putExtra("DATA", inMessage.obj.toString());
                activity.startActivity(leaderboardIntent);
                activity.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
            } catch (Exception ex) {
                StringUtils.logException(ex, StringUtils.builder(""));
            }
        } else if (inMessage.what == 2122) {
            // While waiting for events, the text is stored under "SDB". Otherwise err false opens
            // the daily bonus screen, and err true refreshes the bonus display and sends the
            // "Launch" trigger point. A missing "err" throws and is logged.
            if (!DashBoard.isWaitingForEvents(activity)) {
                try {
                    JSONObject tempJsonData = new JSONObject(inMessage.obj.toString());
                    if (!tempJsonData.getBoolean("err")) {
                        Intent dailyBonusIntent = new Intent(activity, DailyBonus.class);
                        dailyBonusIntent.putExtra("DATA", inMessage.obj.toString());
                        activity.startActivity(dailyBonusIntent);
                        activity.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
                    } else {
                        DashBoard.refreshDailyBonus(activity);
                        ServerMessenger.sendTriggerPoint("Launch");
                    }
                } catch (Exception ex) {
                    StringUtils.logException(ex, StringUtils.builder(""));
                }
            } else {
                try {
                    DashBoard.getPendingEvents(activity).put("SDB", inMessage.obj.toString());
                    DashBoard.processPendingEvents(activity);
                } catch (Exception ex) {
                    StringUtils.logException(ex, StringUtils.builder(""));
                }
            }
        } else if (inMessage.what == 2113) {
            // Like the branch above, but it is never deferred and does nothing when err is true.
            DashBoard.getMainLoader(activity).addLoadingIndicator();
            try {
                JSONObject tempJsonData = new JSONObject(inMessage.obj.toString());
                if (!tempJsonData.getBoolean("err")) {
                    Intent dailyBonusIntent = new Intent(activity, DailyBonus.class);
                    dailyBonusIntent.putExtra("DATA", inMessage.obj.toString());
                    activity.startActivity(dailyBonusIntent);
                    activity.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
                }
            } catch (Exception ex) {
                StringUtils.logException(ex, StringUtils.builder(""));
            }
        } else if (inMessage.what == 2112) {
            // Only hides the main loader.
            DashBoard.getMainLoader(activity).hideDialog();
        } else if (inMessage.what == 1054) {
            DashBoard.getScoreLoader(activity).addLoadingIndicator();
            DashBoard.getJoinLoader(activity).addLoadingIndicator();
            DashBoard.getRejoinLoader(activity).addLoadingIndicator();
        } else if (inMessage.what == 1018) {
            // Sets the next popup time three seconds ahead on the elapsed-realtime clock. That
            // clock keeps counting during deep sleep and ignores changes to the wall clock.
            DashBoard.setNextPopupTime(activity, SystemClock.elapsedRealtime() + 3000L);
            DashBoard.getMainLoader(activity).addLoadingIndicator();
            DashBoard.getJoinLoader(activity).addLoadingIndicator();
            DashBoard.getRejoinLoader(activity).addLoadingIndicator();
            // When PlayingActivity.mainHandler is non-null, the game screen gets a new message
            // with the same what, obj, arg1 and arg2; the data bundle is not carried over.
            // Otherwise PlayingActivity is started with the raw text as DATA.
            if (PlayingActivity.mainHandler != null) {
                // Game screen already open: forward the data to it
                Message msg = new Message();
                msg.what = 1018;
                msg.obj = inMessage.obj;
                msg.arg1 = inMessage.arg1;
                msg.arg2 = inMessage.arg2;
                PlayingActivity.mainHandler.sendMessage(msg);
            } else {
                try {
                    Intent scr_intent = new Intent(activity, PlayingActivity.class);
                    scr_intent.putExtra("DATA", inMessage.obj.toString());
                    activity.startActivity(scr_intent);
                    activity.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
                } catch (Exception ex) {
                    StringUtils.logException(ex, StringUtils.builder(""));
                }
            }
        } else if (inMessage.what == 2042) {
            DashBoard.getScoreLoader(activity).addLoadingIndicator();
        } else if (inMessage.what == 2111) {
            DashBoard.getMainLoader(activity).addLoadingIndicator();
        } else if (inMessage.what == 1053) {
            DashBoard.updateUserInfo(activity);
        } else if (inMessage.what == 1060) {
            DashBoard.getMainLoader(activity).addLoadingIndicator();
            DashBoard.getScoreLoader(activity).addLoadingIndicator();
            DashBoard.getJoinLoader(activity).addLoadingIndicator();
        } else if (inMessage.what == 2005) {
            DashBoard.getMainLoader(activity).addLoadingIndicator();
            DashBoard.getScoreLoader(activity).addLoadingIndicator();
            DashBoard.getJoinLoader(activity).addLoadingIndicator();
            // An exception from cancel is ignored, and the timer is set to null either way, so
            // later null checks treat it as gone.
            if (DashBoard.getRetryTimer(activity) != null) {
                try {
                    DashBoard.getRetryTimer(activity).cancel();
                } catch (Exception ex) {
                }
                DashBoard.setRetryTimer(activity, (Timer) null);
            }
        } else if (inMessage.what == 2012) {
            // 0 is View.VISIBLE, so the menu is shown before the dashboard content is loaded.
            DashBoard.setMenuVisibility(activity, 0);
            DashBoard.loadDashboard(activity);
        } else if (inMessage.what == 2008) {
            DashBoard.getLoginLoader(activity).hideDialog();
            // 8 is View.GONE. Reconnection takes the guest path only when the stored login type
            // equals "guest" exactly, and any other value reconnects as a user.
            DashBoard.setStockVisibility(activity, 8);
            if (PreferenceManager.getLoginType().equals("guest")) {
                DashBoard.reconnectAsGuest(activity);
            } else {
                DashBoard.reconnectAsUser(activity);
            }
        } else if (inMessage.what == 1075) {
            DashBoard.setBonusTick(activity, 0);
        } else if (inMessage.what == 1024) {
            DashBoard.getMainLoader(activity).addLoadingIndicator();
            try {
                JSONObject tempJsonData = new JSONObject(inMessage.obj.toString());
                // On success the dialog shows the server's title and msg. When err is true it
                // shows fixed text, and a missing "err" throws and shows nothing.
                if (!tempJsonData.getBoolean("err")) {
                    String msg = tempJsonData.getJSONObject("data").getString("msg");
                    String title = tempJsonData.getJSONObject("data").getString("title");
                    DashBoard.showMessageDialog(activity, title, msg, "OK");
                } else {
                    DashBoard.showMessageDialog(activity, "Message", "Feedback not send", "OK");
                }
            } catch (Exception ex) {
                StringUtils.logException(ex, StringUtils.builder(""));
            }
        } else if (inMessage.what == 1006) {
            DashBoard.getMainLoader(activity).addLoadingIndicator();
        } else if (inMessage.what == 2009) {
            // arg1 picks the action. For 2 or 2053, an event login is requested only while the
            // game config's eventTime is negative. The 2080 branch below stores a server value in
            // eventTime.
            if (inMessage.arg1 == 2 || inMessage.arg1 == 2053) {
                if (DashBoard.getGameConfig(activity).eventTime < 0) {
                    ServerMessenger.requestEventLogin();
                } else {
                    StringUtils.builder("_EVENT : ").append(DashBoard.getGameConfig(activity).eventTime).toString();
                }
            } else if (inMessage.arg1 == 3) {   // Weekly contest screen
                // Tutorial step 13 is reported before the weekly contest screen opens.
                ServerMessenger.sendTutorialStep(13);
                Intent intent = new Intent(activity, WeeklyContest.class);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
            } else if (inMessage.arg1 == 7) {   // Lucky Screen
                Intent scr_intent = new Intent(activity, LuckyCards.class);
                // PreferenceManager.bonusClaimed is passed to the LuckyCards screen as an extra.
                scr_intent.putExtra("showLWExclamatory", PreferenceManager.bonusClaimed);
                activity.startActivity(scr_intent);
                activity.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
            } else if (inMessage.arg1 == 4) {
                // runOnUiThread runs the refresh at once when already on the UI thread, and posts
                // it otherwise.
                activity.runOnUiThread(new DashBoardRefreshRunnable(DashBoardHandler.this));
            } else if (inMessage.arg1 == 6) {
                ServerMessenger.requestFacebookBonus();
            }
        } else if (inMessage.what == 2010) {
            DashBoard.getMainLoader(activity).addLoadingIndicator();
        } else if (inMessage.what == 1061) {
            try {
                // updateUserInfo runs only if data.l_p exists as an integer. Otherwise the read
                // throws and the update is skipped.
                new JSONObject(inMessage.obj.toString()).getJSONObject("data").getInt("l_p");
                DashBoard.updateUserInfo(activity);
            } catch (Exception ex) {
                StringUtils.logException(ex, StringUtils.builder(""));
            }
        } else if (inMessage.what == 2079) {
            try {
                JSONObject tempJsonData = new JSONObject(inMessage.obj.toString());
                JSONObject body = tempJsonData.getJSONObject("data");
                // Only lc equal to 1 starts the level-up launcher, on the UI thread with the raw
                // text. User info is refreshed whenever the payload parses.
                if (body.getInt("lc") == 1) {
                    String data = inMessage.obj.toString();
                    activity.runOnUiThread(new LevelUpLauncher(this, data));
                }
                DashBoard.updateUserInfo(activity);
            } catch (Exception ex) {
                StringUtils.logException(ex, StringUtils.builder(""));
            }
        } else if (inMessage.what == 2099) {
            try {
                JSONObject tempJsonData = new JSONObject(inMessage.obj.toString());
                JSONObject body = tempJsonData.getJSONObject("data");
                // With lc 1, the level-up is shown at once only when no game, chip purchase,
                // exclusive offer, coin store or special deal screen is in front. Otherwise it is
                // queued for the 2105 branch to show later.
                if (body.getInt("lc") == 1) {
                    // Show now only when no other purchase or game screen is in front
                    if (PlayingActivity.mainHandler == null && !BuyChips.visible && !ExclusiveOfferFragment.offerVisible && !CoinStore.isActive
                            && !SpecialDeal.isOpen) {
                        DashBoard.showLevelUp(activity, inMessage.obj.toString());
                    } else {
                        DashBoard.queueLevelUp(activity, inMessage.obj.toString());
                    }
                } else {
                    // For any other lc, the optional vip_level and benefits objects are stored as
                    // JSON text in ApiConfig.
                    JSONObject data = tempJsonData.getJSONObject("data");
                    if (data.has("vip_level")) {
                        ApiConfig.vipLevel = data.getJSONObject("vip_level").toString();
                    }

                    if (data.has("benefits")) {
                        ApiConfig.vipBenefits = data.getJSONObject("benefits").toString();
                    }
                }
                DashBoard.updateUserInfo(activity);
            } catch (Exception ex) {
                StringUtils.logException(ex, StringUtils.builder(""));
            }
        } else if (inMessage.what == 2105) {
            // Shows the queued level-up only when the stored data is non-null and non-empty.
            if (DashBoard.getLevelUpData(activity) != null && DashBoard.getLevelUpData(activity).length() > 0) {
                DashBoard.showLevelUp(activity, DashBoard.getLevelUpData(activity));
            }
        } else if (inMessage.what == 2094) {
            StringUtils.builder("_EVEN_LOGIN waitingForEvents : ").append(DashBoard.isWaitingForEvents(activity)).toString();
            // While waiting, the text is stored under "WWD"; otherwise the weekly winner screen
            // opens. Here "err" is read from inside "data", not from the top level as in the other
            // branches.
            if (!DashBoard.isWaitingForEvents(activity)) {
                try {
                    JSONObject tempJsonData = new JSONObject(inMessage.obj.toString());
                    JSONObject body = tempJsonData.getJSONObject("data");
                    if (body.has("err") && !body.getBoolean("err")) {
                        Intent weeklyWinnerIntent = new Intent(activity, WeeklyWinnerSelf.class);
                        weeklyWinnerIntent.putExtra("DATA", inMessage.obj.toString());
                        activity.startActivity(weeklyWinnerIntent);
                        activity.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
                    }
                } catch (Exception ex) {
                    StringUtils.logException(ex, StringUtils.builder(""));
                }
            } else {
                try {
                    DashBoard.getPendingEvents(activity).put("WWD", inMessage.obj.toString());
                    DashBoard.processPendingEvents(activity);
                } catch (Exception ex) {
                    StringUtils.logException(ex, StringUtils.builder(""));
                }
            }
        } else if (inMessage.what == 2100) {
            try {
                JSONObject tempJsonData = new JSONObject(inMessage.obj.toString());
                // adsLoaded is a static flag that only the first response with err false can act
                // on. It is set before the offer work, so a failure inside the inner try still
                // counts, and no later message retries.
                if (!PreferenceManager.adsLoaded && tempJsonData.has("err")
                        && !tempJsonData.getBoolean("err")) {
                    PreferenceManager.adsLoaded = true;
                    JSONObject jsonSection = tempJsonData.getJSONObject("data");
                    try {
                        // "time" is required. The offer time and deal data are stored and the
                        // offer timer started before the fragment is shown.
                        DashBoard.setOfferTime(activity, jsonSection.getInt("time"));
                        DashBoard.setSpecialDealData(activity, jsonSection.toString());
                        DashBoard.startOfferTimer(activity);
                        // The fragment replaces the activity's root content view and is added to
                        // the back stack, so Back removes it.
                        activity.getFragmentManager().beginTransaction()
                                .addToBackStack(ExclusiveOfferFragment.class.getName())
                                .replace(android.R.id.content, ExclusiveOfferFragment.newInstance(
                                        jsonSection.toString()))
                                .commit();
                    } catch (Exception ex) {
                        String error = "" + ex.getMessage();
                    }
                }
            } catch (Exception ex) {
                StringUtils.logException(ex, StringUtils.builder(""));
            }
        } else if (inMessage.what == 1005) {
            // Hides the main loader and sends the join-game request.
            DashBoard.getMainLoader(activity).hideDialog();
            ServerMessenger.joinGame();
        } else if (inMessage.what == 2117) {
            DashBoard.refreshDailyBonus(activity);
        } else if (inMessage.what == 2123) {
            try {
                // optInt returns 0 when "_iar" is absent or not a number, so only an explicit 1
                // shows the rate-us dialog.
                if (new JSONObject(inMessage.obj.toString()).getJSONObject("data").optInt("_iar", 0) == 1) {
                    PopupDialog popupDialog = new PopupDialog(activity, null);
                    popupDialog.showRateUs();
                    popupDialog.showDialog();
                }
            } catch (Exception ex) {
                StringUtils.logException(ex, StringUtils.builder(""));
            }
        } else if (inMessage.what == 7777) {
            // arg1 carries the chip amount. For example, arg1 500 shows "You have collected 500
            // chips".
            DashBoard.refreshDailyBonus(activity);
            String message = "You have collected " + inMessage.arg1 + " chips";
            PopupDialog popupDialog = new PopupDialog(activity, null);
            popupDialog.setTitleMessageNeutral("Daily Bonus", message, "Ok");
            popupDialog.showDialog();
        } else if (inMessage.what == 7778) {
            DashBoard.refreshDailyBonus(activity);
            // Adds a tenth of arg1, using integer division. arg1 1000 gives 1000 + 100 = 1100, and
            // arg1 15 gives 15 + 1 = 16.
            String message = "You have collected " + (inMessage.arg1 + inMessage.arg1 / 10) + " chips for daily bonus and shared successfuly on facebook";
            PopupDialog popupDialog = new PopupDialog(activity, null);
            popupDialog.setTitleMessageNeutral("Daily Bonus", message, "Ok");
            popupDialog.showDialog();
        } else if (inMessage.what == 2118) {
            // This and the next two codes show fixed-text dialogs that read nothing from the
            // message.
            PopupDialog popupDialog = new PopupDialog(activity, null);
            popupDialog.setTitleMessageNeutral("Unlock Private Table", "Transactions failed, Please try again!", "Ok");
            popupDialog.showDialog();
        } else if (inMessage.what == 2119) {
            PopupDialog popupDialog = new PopupDialog(activity, null);
            popupDialog.setTitleMessageNeutral("Success!", "Your friends are successfully invited!", "OK");
            popupDialog.showDialog();
        } else if (inMessage.what == 2121) {
            PopupDialog popupDialog = new PopupDialog(activity, null);
            popupDialog.setTitleMessageNeutral("Tournament", "Sorry, You Lost The Tournament! Try Again Later...!", "OK");
            popupDialog.showDialog();
        } else if (inMessage.what == 1076) {
            DashBoard.getMainLoader(activity).addLoadingIndicator();
            try {
                JSONObject tempJsonData = new JSONObject(inMessage.obj.toString());
                JSONObject jsonData = tempJsonData.getJSONObject("data");
                // "StartAfter" is stored before startTournamentTimer is called. A missing field
                // skips both.
                DashBoard.setTournamentStartAfter(activity, jsonData.getInt("StartAfter"));
                DashBoard.startTournamentTimer(activity);
            } catch (Exception ex) {
                StringUtils.logException(ex, StringUtils.builder(""));
            }
        } else if (inMessage.what == 1066) {
            // While waiting, the text is stored under "FBB". Otherwise, when err is false, a
            // referral reward dialog shows data.bonus.
            if (!DashBoard.isWaitingForEvents(activity)) {
                DashBoard.getMainLoader(activity).addLoadingIndicator();
                try {
                    JSONObject tempJsonData = new JSONObject(inMessage.obj.toString());
                    if (!tempJsonData.getBoolean("err")) {
                        int rewardBonus = tempJsonData.getJSONObject("data").getInt("bonus");
                        // A new RewardBonusDialog is built with the current one as its second
                        // argument, and it then replaces the current one in the dashboard.
                        DashBoard.setRewardDialog(activity, new RewardBonusDialog(activity, DashBoard.getRewardDialog(activity)));
                        DashBoard.getRewardDialog(activity).setRewardContent("Referral Bonus", "Congratulations! You got", rewardBonus, "chips as friend referral bonus.", "OK");
                        DashBoard.getRewardDialog(activity).showDialog();
                    }
                } catch (Exception ex) {
                    StringUtils.logException(ex, StringUtils.builder(""));
                }
            } else {
                try {
                    DashBoard.getPendingEvents(activity).put("FBB", inMessage.obj.toString());
                    DashBoard.processPendingEvents(activity);
                } catch (Exception ex) {
                    StringUtils.logException(ex, StringUtils.builder(""));
                }
            }
        } else if (inMessage.what == 1078) {
            DashBoard.getMainLoader(activity).addLoadingIndicator();
            try {
                JSONObject tempJsonData = new JSONObject(inMessage.obj.toString());
                if (!tempJsonData.getBoolean("err")) {
                    DashBoard.setRewardDialog(activity, new RewardBonusDialog(activity, DashBoard.getRewardDialog(activity)));
                    // optInt gives 0 when "bonus" is missing, so the rating reward dialog still
                    // appears and shows 0 chips.
                    DashBoard.getRewardDialog(activity).setRewardContent("RATE US!", "Congratulations! You got", tempJsonData.getJSONObject("data").optInt("bonus"), "Chips for Rating!", "OK, Thanks!");
                    DashBoard.getRewardDialog(activity).showDialog();
                }
            } catch (Exception ex) {
                StringUtils.logException(ex, StringUtils.builder(""));
            }
        } else if (inMessage.what == 1081) {
            DashBoard.getMainLoader(activity).addLoadingIndicator();
            try {
                JSONObject tempJsonData = new JSONObject(inMessage.obj.toString());
                if (tempJsonData.has("err") && !tempJsonData.getBoolean("err")) {
                    // "t_id" is read, and so required, only when "err" is present and false.
                    String tid = tempJsonData.getJSONObject("data").getString("t_id");
                    DashBoard.openTournament(activity, tid);
                }
            } catch (Exception ex) {
                StringUtils.logException(ex, StringUtils.builder(""));
            }
        } else if (inMessage.what == 2047) {
            // The join request is sent three seconds later through a new Handler on the current
            // thread's looper. tempData and eventId are captured as locals, so the delayed call
            // uses this message's values even after inMessage is recycled.
            DashBoard.getMainLoader(activity).hideDialog();
            try {
                String tempData = inMessage.obj.toString();
                int eventId = inMessage.arg1;

                new Handler().postDelayed(() -> {
                    ServerMessenger.sendJoinTable(tempData, "", eventId);
                }, 3000);
            } catch (Exception ex) {
                StringUtils.logException(ex, StringUtils.builder(""));
                // If scheduling fails, addLoadingIndicator is called on the main loader after
                // logging.
                DashBoard.getMainLoader(activity).addLoadingIndicator();
            }
        } else if (inMessage.what == 1083) {
            // Acts only when a rejoin dialog exists and is showing.
            if (DashBoard.getRejoinDialog(activity) != null && DashBoard.getRejoinDialog(activity).isShowing()) {
                DashBoard.getRejoinDialog(activity).addLoadingIndicator();
            }
        } else if (inMessage.what == 1082) {
            // Rejoin response
            String tempData;
            try {
                // toString on a null obj throws. The exception is logged and tempData becomes
                // null.
                tempData = inMessage.obj.toString();
            } catch (Exception ex) {
                StringUtils.logException(ex, StringUtils.builder(""));
                tempData = null;
            }

            DashBoard.getJoinLoader(activity).addLoadingIndicator();
            DashBoard.getRejoinLoader(activity).addLoadingIndicator();

            // Table id and rejoin data are cleared, and the join and rejoin loaders handled,
            // before the null check. So this happens for every rejoin response.
            PreferenceManager.setTableId("");
            PreferenceManager.setRejoinData(null);

            // Returns false early, like the end of the method, so the owning Handler still sees
            // the message.
            if (tempData == null) return false;

            DashBoard.getMainLoader(activity).addLoadingIndicator();

            try {
                JSONObject tempJsonData = new JSONObject(tempData);
                // When "err" is false or absent, the rejoin dialog is hidden and PlayingActivity
                // opens in rejoin mode with the raw text. When err is true, the top-level msg and
                // title are shown in a dialog.
                if (tempJsonData.has("err")) {
                    if (!tempJsonData.getBoolean("err")) {
                        if (DashBoard.getRejoinDialog(activity) != null && DashBoard.getRejoinDialog(activity).isShowing()) {
                            DashBoard.getRejoinDialog(activity).hideDialog();
                        }
                        Intent scr_intent = new Intent(activity, PlayingActivity.class);
                        scr_intent.putExtra("Rejoin", true);
                        scr_intent.putExtra("DATA", tempData);
                        activity.startActivity(scr_intent);
                        activity.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
                    } else {
                        String msg1 = tempJsonData.getString("msg");
                        String title1 = tempJsonData.getString("title");
                        DashBoard.showMessageDialog(activity, title1, msg1, "OK");
                    }
                } else {
                    if (DashBoard.getRejoinDialog(activity) != null && DashBoard.getRejoinDialog(activity).isShowing()) {
                        DashBoard.getRejoinDialog(activity).hideDialog();
                    }
                    Intent scr_intent = new Intent(activity, PlayingActivity.class);
                    scr_intent.putExtra("Rejoin", true);
                    scr_intent.putExtra("DATA", tempData);
                    activity.startActivity(scr_intent);
                    activity.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
                }
            } catch (Exception ex) {
                StringUtils.logException(ex, StringUtils.builder(""));
            }
        } else if (inMessage.what == 2023) {
            // Tournament update: round 3 means the tournament is over
            try {
                // "round" must be present. A missing field or unparseable text falls to the catch,
                // which opens the Tournament screen anyway.
                int status = new JSONObject(inMessage.obj.toString()).getJSONObject("data").getInt("round");
                if (status == 3) {
                    // For round 3, an open winner screen gets the text as a new message. Otherwise
                    // the solo score screen, if present, is sent 2009, and the winner screen is
                    // started unless arg1 is 10.
                    if (TournamentWinner.handler != null) {
                        Message msg = new Message();
                        msg.what = 2023;
                        msg.obj = inMessage.obj.toString();
                        TournamentWinner.handler.sendMessage(msg);
                    } else {
                        if (ScoreScreenSolo.screenHandler != null) {
                            ScoreScreenSolo.screenHandler.sendEmptyMessage(2009);
                        }
                        if (inMessage.arg1 != 10) {
                            Intent tournamentIntent = new Intent(activity, TournamentWinner.class);
                            tournamentIntent.putExtra("tudData", inMessage.obj.toString());
                            activity.startActivity(tournamentIntent);
                            activity.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
                        }
                    }
                } else {
                    String openLog = "_EVENT_DATA : tud round " + status + " , opening tournament 111 ";
                    // Any other round opens the Tournament screen, again unless arg1 is 10.
                    if (inMessage.arg1 != 10) {
                        String startLog = "_EVENT_DATA : tud round " + status + " , opening tournament 222 ";
                        Intent tournamentIntent = new Intent(activity, Tournament.class);
                        tournamentIntent.putExtra("tudData", inMessage.obj.toString());
                        activity.startActivity(tournamentIntent);
                        activity.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
                    }
                }
            } catch (Exception ex) {
                StringUtils.logException(ex, StringUtils.builder(""));
                try {
                    // Fallback: the Tournament screen still opens with the raw text, and a failure
                    // here is only printed.
                    Intent tournamentIntent = new Intent(activity, Tournament.class);
                    tournamentIntent.putExtra("tudData", inMessage.obj.toString());
                    activity.startActivity(tournamentIntent);
                    activity.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
                    String error = "" + ex.getMessage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Runs after every path of this branch, including the fallback.
            DashBoard.getMainLoader(activity).addLoadingIndicator();
        } else if (inMessage.what == 2039) {
            try {
                DashBoard.getScoreLoader(activity).hideDialog();
                String responseData = inMessage.obj.toString();
                // arg2 0 is replaced by 4, so arg2 0 sends "4" while arg2 2 sends "2". On failure,
                // addLoadingIndicator is called on the score loader.
                int dataFound = inMessage.arg2;
                ServerMessenger.sendJoinTable(responseData, String.valueOf(((dataFound == 0) ? 4 : dataFound)), 1);
            } catch (Exception ex) {
                StringUtils.logException(ex, StringUtils.builder(""));
                DashBoard.getScoreLoader(activity).addLoadingIndicator();
            }
        } else if (inMessage.what == 2044) {
            // obj must be a LoginResult or null here. Any other type throws
            // ClassCastException, which is not caught.
            LoginResult listener = (LoginResult) inMessage.obj;
            // The cast result, possibly null, becomes the dashboard's message listener.
            DashBoard.setMessageListener(activity, listener);
        } else if (inMessage.what == 2051) {
            DashBoard.getMainLoader(activity).hideDialog();
            // The rejoin data is stored again before the rejoin request goes out.
            PreferenceManager.setRejoinData(PreferenceManager.rejoinData);
            // The join-game request is sent after the rejoin data is written back.
            ServerMessenger.joinGame();
        } else if (inMessage.what == 2052) {
            // Pushes the next popup time three seconds ahead, as the 1018 branch does.
            DashBoard.setNextPopupTime(activity, SystemClock.elapsedRealtime() + 3000L);
        } else if (inMessage.what == 2080) {
            DashBoard.getMainLoader(activity).addLoadingIndicator();
            try {
                JSONObject tempJsonData = new JSONObject(inMessage.obj.toString());
                if (!tempJsonData.getBoolean("err")) {
                    JSONObject body = tempJsonData.getJSONObject("data");
                    // "tc" sets the game config's eventTime, which the 2009 branch checks before
                    // requesting an event login. A DashBoard activity is then started with no
                    // animation.
                    DashBoard.getGameConfig(activity).eventTime = body.getLong("tc");
                    Intent intent = new Intent(activity, DashBoard.class);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.none, R.anim.none);
                }
            } catch (Exception ex) {
                StringUtils.logException(ex, StringUtils.builder(""));
            }
        }
        // Every branch that reaches the end returns false.
        return false;
    }
}
