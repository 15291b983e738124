/*
 * Runs the login screen. On its first creation in a process it stores a device identifier, sizes
 * the views to the screen, and posts a "/chooseServer" request with request code 2011. The Guest
 * button leads to startLogin, which sends the profile and makes an HTTP request with code 2013.
 * The Facebook button leads to startFacebookLogin. Server replies come through the static
 * uiHandler and LoginMessageHandler. A progress bar moves toward targets that only rise, and
 * loadGameData counts its requests in totalToWait while addLoginEvent collects the replies in
 * loginEvents.
 */
package com.welritia.spades;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;

import app.ads2.ScreenConfig;
import app.ads2.SoundManager;
import app.callbacks.FacebookLoginCallback2;
import app.callbacks.FcmTokenCompleteListener;
import app.callbacks.ImmersiveActivity;
import app.callbacks.LoginMessageHandler;
import app.callbacks.LoginProgressRunnable;
import app.callbacks.LoginReadyRunnable;
import app.callbacks.LoginStateRunnable;
import app.game.callbacks.NoInternetDialogListener;
import app.game.callbacks.UpdateDialogListener;
import app.game.model.PopupDialog;
import app.net.HttpRequestThread;
import app.net.ServerMessenger;
import app.net.SocketMessageHandler;

import com.facebook.CallbackManager;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.views.MagicTextView;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Server, timer and dialog classes act on this activity through its public fields and the static
 * helpers at the end of the class.
 */
public class LoginActivity extends ImmersiveActivity implements View.OnClickListener {

	/**
	 * This static handler is shared with other classes, and HTTP requests report back through it.
	 * onDestroy clears it only while it is still the one this instance created.
	 */
	public static Handler uiHandler;
	public CallbackManager callbackManager;
	public SoundManager sessionHelper;
	public PopupDialog alertDialog;

	/**
	 * Holds the "id" query parameter of a view deep link and is never null. An empty value means
	 * there is no gift, so loadGameData skips the redeem request and addLoginEvent rejects "GPGC".
	 */
	public String giftCode = "";
	/**
	 * Makes startLogin send its requests once per activity, even if both buttons or repeated
	 * callbacks reach it.
	 */
	public boolean isLoginRequested = false;
	/**
	 * Makes connectServer post "/chooseServer" once, even when the splash delay and another path
	 * both call it.
	 */
	public boolean isChooseServerCalled = false;
	public static final String VERSION_CODE = "7.2";
	public ScreenConfig screenInfo = ScreenConfig.getInstance();
	public Animation buttonAnimation;
	public boolean isLoginFlag = false;
	/**
	 * Maps each accepted reply key to its data. Writing the same key again replaces the earlier
	 * value rather than adding a new entry.
	 */
	public HashMap<String, String> loginEvents = new HashMap<String, String>();
	public String activeToken = null;
	/**
	 * Holds the time of the last accepted tap, used by onClick to ignore taps less than one second
	 * apart.
	 */
	public long lastClickTime = 0;
	/**
	 * Starts at 1 and grows by one for each request that loadGameData sends.
	 */
	public int totalToWait = 1;
	/**
	 * When true, loadGameData also requests new messages and addLoginEvent accepts "NM". It is
	 * cleared if the first-time count is 1.
	 */
	public boolean isVip = false;
	public boolean isRejoinTud = false;
	public ConstraintLayout mainLayout, loadingLayout, loginOptionLayout;
	public ImageView spadesLogo, divider;
	public MagicTextView loadingText, freeChipsLabel;
	public ProgressBar progressBar;
	/**
	 * progressTarget only rises, progressStep is the increment per tick, isProgressPending asks
	 * for that step to be recomputed, and progress is the value shown now.
	 */
	public int progressTarget = 0;
	public float progressStep = 0;
	public boolean isProgressPending = false;
	public int progress = 0;
	public boolean isLoginDone = false;
	/**
	 * Keeps the handler this instance created so that onDestroy can tell whether the static
	 * uiHandler was replaced since.
	 */
	private Handler ownUiHandler;

	public final void checkLoginState() {

		String loginTypeLog = "CHECK LOGIN : LOGIN TYPE : " + PreferenceManager.getLoginType();
		// With no saved login type the login buttons are shown. A saved type, such as "guest",
		// goes straight to the loading layout.
		if (PreferenceManager.getLoginType().isEmpty()) {
			updateLoginLayout(true, false);
		} else {
			updateLoginLayout(false, false);
		}
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result on to Facebook's CallbackManager so that the callback registered in
		// startFacebookLogin gets the login outcome.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back ends the whole process, not just the activity.
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	@Override
	public void onClick(View loginView) {
		// A tap within 1000 ms of the last accepted tap is dropped. For example, taps at 5000 ms
		// and 5600 ms let only the first through, and the time is recorded only for taps that
		// pass.
		if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
			return;
		}
		lastClickTime = SystemClock.elapsedRealtime();
		loginView.startAnimation(buttonAnimation);

		switch (loginView.getId()) {
		case R.id.imgLoginFacebook:
			// The Facebook path needs a network check first. The guest path goes straight to
			// startLogin.
			if (!SocketMessageHandler.getInstance().isNetworkAvailable(LoginActivity.this)) {
				new NoInternetHelper().showNoInternetDialog();
			} else {
				if (sessionHelper != null) {
					sessionHelper.playSelect();
				}
				updateLoginLayout(false, true);
				startFacebookLogin();
			}
			break;
		case R.id.imgPlayAsGuest:
			if (sessionHelper != null) {
				sessionHelper.playSelect();
			}
			// Saving "guest" makes checkLoginState show the loading layout instead of the buttons
			// next time.
			PreferenceManager.setLoginType("guest");
			updateLoginLayout(false, true);
			startLogin();
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Resets shared flags in PreferenceManager before this screen starts its own flow.
		PreferenceManager.bettingOpen = false;

		isInitialized = false;
		try {
			Uri data = getIntent().getData();
			if (Intent.ACTION_VIEW.equals(getIntent().getAction()) && data != null) {
				// A null parameter becomes "" so that later length checks on giftCode cannot fail.
				giftCode = data.getQueryParameter("id");
				if (giftCode == null) {
					giftCode = "";
				}
				String giftlog = "_GIFT_DATA : data : " + data + " , giftCode : " + giftCode;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		PreferenceManager.roundStarted = false;

		// inMatch works as a once-per-process guard. The first creation sets it and does the full
		// setup, and any later creation while it is set finishes at once.
		if (!PreferenceManager.inMatch) {
			PreferenceManager.inMatch = true;

			// Below API 23 the stored DEVICE_ID comes from TelephonyManager when READ_PHONE_STATE
			// is granted, and falls back to Secure.ANDROID_ID when that is still empty.
			if (Build.VERSION.SDK_INT < 23) {
				try {

					if (PreferenceManager.getSavedDeviceId().equals("")) {
						TelephonyManager tm = (TelephonyManager) getSystemService(
								Context.TELEPHONY_SERVICE);
						if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
							String deviceId = "";
							if (tm != null)
								deviceId = tm.getDeviceId();
							PreferenceManager.prefs.edit()
									.putString("DEVICE_ID", deviceId).commit();
						}

						if (PreferenceManager.getSavedDeviceId().equals("")) {

							String android_id = Secure.getString(
									getContentResolver(),
									Secure.ANDROID_ID);
							PreferenceManager.prefs.edit()
									.putString("DEVICE_ID", android_id).commit();
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {

				// From API 23 on, the stored android id is the MAC address when one can be read,
				// otherwise Secure.ANDROID_ID. It is filled only while empty.
				if (PreferenceManager.getAndroidId().equals("")) {

					WifiInfo info = null;
					WifiManager man = (WifiManager) getApplicationContext()
							.getSystemService(Context.WIFI_SERVICE);
					if (man != null)
						info = man.getConnectionInfo();

					if (info != null) {
						// When WifiManager reports this fixed address, the code reads the hardware
						// address of the "wlan0" interface from NetworkInterface instead.
						if (info.getMacAddress().toUpperCase()
								.equals("02:00:00:00:00:00")) {
							String macAddress = "";
							try {
								List<NetworkInterface> interfaces = Collections
										.list(NetworkInterface
												.getNetworkInterfaces());
								for (NetworkInterface intf : interfaces) {
									if (intf.getName().equalsIgnoreCase("wlan0")) {

										byte[] mac = intf.getHardwareAddress();
										// With no hardware address, ANDROID_ID is stored here. The
										// empty buffer below then stores "", which the fallback
										// after the loop replaces with ANDROID_ID again.
										if (mac == null) {
											try {
												if (PreferenceManager
														.getAndroidId()
														.equals("")) {
													String android_id = Secure
															.getString(
																	getContentResolver(),
																	Secure.ANDROID_ID);
													PreferenceManager
															.setAndroidId(android_id);
												}
											} catch (Exception e) {

												e.printStackTrace();
											}
										}
										StringBuilder buf = new StringBuilder();
										if (mac != null) {
											for (byte aMac : mac) {
												// Each byte is masked to 0–255 and written in hex
												// without zero padding. For example, bytes 0x0A and
												// 0xFF give "a:ff:", and the last colon is then
												// removed to give "a:ff".
												buf.append(Integer.toHexString(aMac & 0xFF)).append(":");
											}
										}
										if (buf.length() > 0) {
											buf.deleteCharAt(buf.length() - 1);
										}

										macAddress = buf.toString();
										PreferenceManager.setAndroidId(macAddress);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							PreferenceManager.setAndroidId(info.getMacAddress().toUpperCase());
						}

					}

					String androidIdLog = " ANDROID ID : " + PreferenceManager.getAndroidId();
					try {
						// This is the final fallback: an empty value, or the fixed address itself,
						// is replaced by Secure.ANDROID_ID.
						if (PreferenceManager.getAndroidId().equals("") || PreferenceManager.getAndroidId().equals("02:00:00:00:00:00")) {

							String android_id = Secure.getString(getContentResolver(), Secure.ANDROID_ID);
							PreferenceManager.setAndroidId(android_id);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			}
			String deviceIdLog = "----------> DEVICE_ID : " + PreferenceManager.getSavedDeviceId();
			String androidid = "----------> ANDROID_ID : " + PreferenceManager.getAndroidId();

			// This must exist before any Facebook login, since onActivityResult forwards to it
			// with no null check.
			callbackManager = new CallbackManagerImpl();

			PreferenceManager.sessionCount = 1;
			loginEvents = new HashMap<>();

			try {
				// If SoundManager fails, sessionHelper stays null. The click handlers check for
				// null before playing the select sound.
				sessionHelper = SoundManager.getInstance(LoginActivity.this);
			} catch (Exception e) {
				e.printStackTrace();
			}

			buttonAnimation = AnimationUtils.loadAnimation(LoginActivity.this,
					R.anim.button_click);

			screenInfo.lastUpdate = SystemClock.elapsedRealtime();

			PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
			if (pm != null) {
				// The wake lock has a 300000 ms (five minute) timeout, so it releases itself
				// without an explicit release call.
				pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "SPADES:WAKELOCK").acquire(300000L);
			}
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

			String lang = Locale.getDefault().getLanguage();
			PreferenceManager.prefs.edit().putString("USER_LANGUAGE", lang).commit();

			Bundle bundle = getIntent().getExtras();

			// The extras can turn off the splash delay ("logoAnim"), set a table to join
			// ("offline_join", used only when non-empty), and set the current level ("spof").
			boolean showSplash = true;
			if (null != bundle) {
				if (bundle.containsKey("logoAnim")) {
					showSplash = bundle.getBoolean("logoAnim");
				}
				if (bundle.containsKey("offline_join")) {
					String joinTable = bundle.getString("offline_join");
					if (null != joinTable && joinTable.length() > 0)
						PreferenceManager.tableId = bundle.getString("offline_join");
				}
				if (bundle.containsKey("spof")) {
					PreferenceManager.currentLevel = bundle.getInt("spof");
				}
			}

			// This must run before the sizing below, which reads screenInfo.referenceHeight.
			updateScreenSize();

			setContentView(R.layout.login_screen);

			mainLayout = (ConstraintLayout) findViewById(R.id.consMain);
			spadesLogo = (ImageView) findViewById(R.id.imgSpadesLogo);
			loadingLayout = (ConstraintLayout) findViewById(R.id.consLoadingGame);
			loadingText = (MagicTextView) findViewById(R.id.txtLoadingText);
			progressBar = (ProgressBar) findViewById(R.id.prgLogin);
			divider = (ImageView) findViewById(R.id.imgDivider);
			loginOptionLayout = (ConstraintLayout) findViewById(R.id.consLoginOption);
			ImageView guest = (ImageView) findViewById(R.id.imgPlayAsGuest);
			MagicTextView orText = (MagicTextView) findViewById(R.id.txtOptionOr);
			ImageView facebook = (ImageView) findViewById(R.id.imgLoginFacebook);
			ImageView chip = (ImageView) findViewById(R.id.imgChipIcon);
			MagicTextView versionCodeText = (MagicTextView) findViewById(R.id.txtVersionCode);
			versionCodeText.setText(String.format("V%s", VERSION_CODE));
			freeChipsLabel = (MagicTextView)findViewById(R.id.txtFreeChipsLabel);
			updateFreeChipsLabel();
			progressBar.setProgress(0);
			progressBar.setMax(100);

			guest.setOnClickListener(LoginActivity.this);
			facebook.setOnClickListener(LoginActivity.this);

			// Builds a base box from the longer screen side. For example, 1920 gives
			// ceil(1920*816/1280) = 1224 and ceil(1224*530/816) = 795. The progress bar is then
			// 1224*688/816 = 1032 wide and 795*48/530 = 72 high, with integer division dropping
			// any remainder.
			int calculatedBaseHeight = (int)Math.ceil(screenInfo.referenceHeight * 816f / 1280f);
			int calculatedBaseWidth = (int)Math.ceil(calculatedBaseHeight * 530f / 816f);

			ConstraintLayout.LayoutParams logoLayoutParameters = (ConstraintLayout.LayoutParams) spadesLogo.getLayoutParams();
			logoLayoutParameters.width = screenInfo.scaleHeight(364);
			logoLayoutParameters.height = screenInfo.scaleWidth(378);

			ConstraintLayout.LayoutParams loadingTextLayoutParameter = (ConstraintLayout.LayoutParams) loadingText.getLayoutParams();
			loadingTextLayoutParameter.bottomMargin = (calculatedBaseWidth * 30 / 530);

			ConstraintLayout.LayoutParams progressBarLayoutParams = (ConstraintLayout.LayoutParams) progressBar.getLayoutParams();
			progressBarLayoutParams.width = (calculatedBaseHeight * 688 / 816);
			progressBarLayoutParams.height = (calculatedBaseWidth * 48 / 530);

			ConstraintLayout.LayoutParams dividerLayoutParams = (ConstraintLayout.LayoutParams) divider.getLayoutParams();
			dividerLayoutParams.width = (calculatedBaseHeight * 25 / 816);
			dividerLayoutParams.height = (calculatedBaseWidth * 431 / 530);

			ConstraintLayout.LayoutParams guestLayoutParams = (ConstraintLayout.LayoutParams) guest.getLayoutParams();
			guestLayoutParams.width = (calculatedBaseHeight * 382 / 816);
			guestLayoutParams.height = (calculatedBaseWidth * 122 / 530);

			ConstraintLayout.LayoutParams orLayoutParams = (ConstraintLayout.LayoutParams) orText.getLayoutParams();
			orLayoutParams.width = (calculatedBaseHeight * 431 / 816);
			orLayoutParams.height = (calculatedBaseWidth * 76 / 530);

			ConstraintLayout.LayoutParams facebookLayoutParams = (ConstraintLayout.LayoutParams) facebook.getLayoutParams();
			facebookLayoutParams.width = (calculatedBaseHeight * 454 / 816);
			facebookLayoutParams.height = (calculatedBaseWidth * 122 / 530);

			ConstraintLayout.LayoutParams chipLayoutParams = (ConstraintLayout.LayoutParams) chip.getLayoutParams();
			chipLayoutParams.width = chipLayoutParams.height = (calculatedBaseHeight * 80 / 816);

			// The handler must exist before connectServer runs, because the HTTP requests are
			// given uiHandler to report back on.
			uiHandler = new Handler(new LoginMessageHandler(LoginActivity.this));
			ownUiHandler = uiHandler;

			try {
				NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				if (notificationManager != null) {
					notificationManager.cancelAll();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// With the splash, connectServer runs 500 ms later on a new Handler. Without it,
			// connectServer runs at once.
			if (showSplash) {
				Group grpSplash = findViewById(R.id.grpSplash);

				new Handler().postDelayed(() -> {
					connectServer();
				}, 500);
			} else {
				connectServer();
			}
		} else {
			// A second instance closes with the transition animation and releases its view images.
			finish();
			overridePendingTransition(R.anim.activity_transition_in,
					R.anim.activity_transition_out);
			cleanupViews();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		try {
			// Failures while releasing views are caught so that the handler and dialog cleanup
			// below still run.
			cleanupViews();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Clearing the static handler, when this activity created it, stops it from referring to
		// this destroyed activity.
		if (uiHandler == ownUiHandler) {
			uiHandler = null;
		}

		if(alertDialog != null) {
			alertDialog.hideDialog();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume hands the current uiHandler to screenInfo, re-attaches this activity to the
		// socket handler and measures the screen again.
		screenInfo.setHandler(uiHandler);
		SocketMessageHandler.getInstance().attachActivity(LoginActivity.this);
		updateScreenSize();
	}

	/**
	 * Runs once per activity: it sends the profile with the gift code, raises progress to 55, then
	 * requests screenInfo.token with no parameters and code 2013.
	 */
	public final void startLogin() {
		if (!isLoginRequested) {
			isLoginRequested = true;

			ServerMessenger.sendProfile(false, giftCode);
			setProgressTarget(55);
			String url = screenInfo.token;

			try {
				new HttpRequestThread(url, null, uiHandler, 2013).start();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Walks the tree depth first from the last child, clearing the image and background of each
	 * leaf view. Every call first checks that no more than 8000 ms have passed since
	 * cleanupStartTime, so a long walk stops part way. Called without cleanupViews stamping the
	 * time, it returns at once unless the device booted under 8 seconds ago.
	 */
	public void releaseViews(ViewGroup v) {

		if (SystemClock.elapsedRealtime() - cleanupStartTime > 8000) {
			return;
		}

		if (v == null) {
			return;
		}

		for (int i = v.getChildCount() - 1; i >= 0; i--) {

			final View child = v.getChildAt(i);
			if (child instanceof ViewGroup) {
				releaseViews((ViewGroup) child);
			} else {
				if (null == child) {
					continue;
				}
				try {
					if (child instanceof ImageView) {
						try {
							((ImageView) child).setImageResource(0);
							((ImageView) child).setImageBitmap(null);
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

	public long cleanupStartTime = 0;

	/**
	 * LoginStateRunnable runs one second later, while progress is raised to 25 straight away.
	 */
	public final void scheduleDelayedStep() {
		new Handler().postDelayed(new LoginStateRunnable(this), 1000);
		setProgressTarget(25);
	}

	/**
	 * Each request sent adds one to totalToWait. For example, a non-VIP user with no gift code at
	 * level 1 goes from 1 to 3, and adding a gift code and a level other than 1 brings it to 5.
	 * Every call adds again, including a retry from retryPendingRequest at target 60.
	 */
	public final void loadGameData() {
		if (isVip) {
			// A VIP whose first-time count is 1 loses the VIP flag, so no new-messages request is
			// sent and "NM" replies are then rejected.
			if (PreferenceManager.getFirstTimeCount() == 1) {
				isVip = false;
			} else {
				totalToWait++;
				ServerMessenger.requestNewMessages();
			}
		}

		totalToWait++;
		ServerMessenger.requestFacebookBonus();
		totalToWait++;
		ServerMessenger.requestLcrList();

		if (giftCode.length() > 0) {
			totalToWait++;
			ServerMessenger.redeemGiftCode(giftCode);
		}

		if(PreferenceManager.currentLevel != 1) {

			totalToWait++;
			ServerMessenger.requestDailyBonusStatus();

		}

		setProgressTarget(65);
	}

	public boolean isInitialized = false;

	public final void updateProgress() {
		// The target equals progressTarget here.
		final int target = (progressTarget * 100) / 100;
		if(isProgressPending) {
			// The step is the remaining gap divided by 200. For example, progress 25 and target 55
			// give 5*30/1000 = 0.15.
			progressStep = (float) 5 * (target - progress) / 1000;
			isProgressPending = false;
		}

		// The label follows the shown progress in bands of 20: 0–19, 20–39, 40–59, 60–79 and
		// 80–99. At 100 or above the text is left as it was.
		if(progress < 20) {
			loadingText.setText(R.string.connecting_server);
		} else if(progress < 40) {
			loadingText.setText(R.string.gettig_your_chips);
		} else if(progress < 60) {
			loadingText.setText(R.string.getting_online_user);
		} else if(progress < 80) {
			loadingText.setText(R.string.getting_leaderboard);
		} else if(progress < 100) {
			loadingText.setText(R.string.getting_active_table);
		}

		// LoginProgressRunnable runs 5 ms later with the target read at this moment.
		new Handler().postDelayed(new LoginProgressRunnable(this, target), 5);
	}

	public final void setProgressTarget(final int target) {
		// Lower targets are ignored, so the bar never moves back. For example, with progressTarget
		// 55 a call with 25 does nothing, while a call with 55 again recomputes the step.
		if(target < progressTarget) {
			return;
		}
		progressTarget = target;
		isProgressPending = true;
		updateProgress();
	}

	public final void connectServer() {

		// Shows the loading layout first. Without a network, the no-internet dialog is shown and
		// nothing is sent.
		updateLoginLayout(false, false);
		if (SocketMessageHandler.getInstance().isNetworkAvailable(LoginActivity.this)) {

			new NoInternetHelper().updateNetworkType();
			initFirebase();
			String string = "CONNECT SERVER : isChooseServerCalled " + isChooseServerCalled;
			if (!isChooseServerCalled) {
				isChooseServerCalled = true;
				// The server URL saved in preferences becomes the socket handler's token, and
				// "/chooseServer" is appended to it.
				SocketMessageHandler.getInstance().token = PreferenceManager.getServerUrl();
				SocketMessageHandler.getInstance().setServerUrl(SocketMessageHandler.getInstance().token);
				PreferenceManager.isFeatureTwo();

				setProgressTarget(5);

				try {

					// Sends the device type, VERSION_CODE and the new_encryption flag as form
					// pairs. The reply arrives on uiHandler with code 2011.
					List<NameValuePair> kvpList = new ArrayList<>();

					kvpList.add(new BasicNameValuePair("DeviceType", "android"));
					kvpList.add(new BasicNameValuePair("v", VERSION_CODE));
					kvpList.add(new BasicNameValuePair("new_encryption", "1"));

					String url = SocketMessageHandler.getInstance().token + "/chooseServer";
					new HttpRequestThread(url, kvpList, uiHandler, 2011).start();

				} catch (Exception e) {
					// Any failure while building or starting the request is shown to the user as
					// no internet.
					new NoInternetHelper().showNoInternetDialog();
					e.printStackTrace();
				}

			}
		} else {
			new NoInternetHelper().showNoInternetDialog();
		}
	}

	public void initFirebase() {
		try {
			FirebaseApp.initializeApp(LoginActivity.this);
			// The instance id is fetched asynchronously, and FcmTokenCompleteListener gets the
			// result. Failures here are only printed, so connecting to the server goes on.
			FirebaseInstanceId.getInstance().getInstanceId()
					.addOnCompleteListener(new FcmTokenCompleteListener(LoginActivity.this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * An inner class that works on the outer activity's screenInfo and alertDialog.
	 */
	public class NoInternetHelper {
		public final void updateNetworkType() {
			try {
				boolean isMobile = false, isWiFi = false;
				ConnectivityManager connManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
				// isMobile becomes true for any connected active network. Only after that is the
				// type checked for Wi-Fi, and then for mobile data.
				NetworkInfo mWifi = connManager.getActiveNetworkInfo();
				if (mWifi != null && mWifi.isConnected()) {
					isMobile = true;
				}
				if (isMobile) {
					ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
					NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
					isWiFi = activeNetwork != null && activeNetwork.isConnected()
							&& activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
					if (isWiFi) {
						// networkType is set only to "WIFI" or "3G". For any other type, or on an
						// exception, it keeps its previous value.
						screenInfo.networkType = "WIFI";
					} else {
						boolean isMobileData = false;
						ConnectivityManager cm2 = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
						NetworkInfo activeNetwork2 = cm2.getActiveNetworkInfo();
						isMobileData = activeNetwork2 != null && activeNetwork2.isConnected()
								&& activeNetwork2.getType() == ConnectivityManager.TYPE_MOBILE;
						if (isMobileData) {
							screenInfo.networkType = "3G";
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void showNoInternetDialog() {
			// The new dialog receives the previous one and replaces it in alertDialog, so
			// onDestroy hides only the latest dialog.
			alertDialog = new PopupDialog(LoginActivity.this, alertDialog);
			alertDialog
					.setTitleMessageNeutral(
							LoginActivity.this.getResources().getString(R.string.no_internet_title),
							LoginActivity.this.getResources().getString(R.string.no_internet_message),
							LoginActivity.this.getResources().getString(R.string.no_internet_ok));
			alertDialog.listener = new NoInternetDialogListener(LoginActivity.this);
			alertDialog.showDialog();

		}
	}

	public final void cleanupViews() {
		try {
			// Stamps the start time that releaseViews checks against its 8000 ms limit, then walks
			// the tree from the root layout.
			cleanupStartTime = SystemClock.elapsedRealtime();
			LoginActivity.this.releaseViews((ViewGroup) findViewById(R.id.consMain));
		} catch (Exception ex) {
			try {
				ex.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public final void updateFreeChipsLabel() {
		if(freeChipsLabel != null) {
			// The bonus is read from preferences, defaults to 10000 when unset, and is shown
			// grouped by PreferenceManager.formatGrouped.
			freeChipsLabel.setText(String.format("%s Free Chips ", PreferenceManager.formatGrouped((long) PreferenceManager.prefs.getInt("FB_LOGIN_BONUS", 10000))));
		}
	}

	public final void startFacebookLogin() {
		try {
			// Logging out first makes each tap start a fresh Facebook session. A failed logout is
			// printed and the login still goes ahead.
			LoginManager.getInstance().logOut();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The registered callback is reached through callbackManager, which onActivityResult
		// feeds.
		LoginManager.getInstance().registerCallback(callbackManager,
				new FacebookLoginCallback2(this));
		LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
	}

	public void updateScreenSize() {
		// Before API 17, or without a WindowManager, size stays 0 by 0 and every screen value
		// below becomes 0.
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Point size = new Point();
		if (wm != null) {
			Display d = wm.getDefaultDisplay();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				d.getRealSize(size);
			}
		}
		ScreenConfig si = screenInfo;
		// After the swap below, referenceHeight and screenHeight hold the longer side and the
		// width fields the shorter.
		si.referenceHeight = size.x;
		si.referenceWidth = size.y;
		si.screenHeight = size.x;
		si.screenWidth = size.y;

		if (si.referenceWidth > si.referenceHeight) {
			si.referenceWidth = size.x;
			si.referenceHeight = size.y;
			si.screenHeight = size.y;
			si.screenWidth = size.x;
		}

		// Fit the usable area to a 16:9 ratio
		if((int)(1.0 * si.screenHeight * 0.5625) > si.screenWidth) {
			si.screenHeight = (int)(1.0 * si.screenWidth * (1.0 / 0.5625));
		} else {
			si.screenWidth = (int)(1.0 * si.screenHeight * 0.5625);
		}
	}

	/**
	 * true places the logo beside the divider and shows the login buttons. false centres the logo
	 * above the loading layout and hides the buttons.
	 */
	public final void updateLoginLayout(final boolean isLoginLayout, final boolean isUpdateText) {
		if(isLoginLayout) {
			ConstraintLayout.LayoutParams spadesLogoLayoutParams = (ConstraintLayout.LayoutParams) spadesLogo.getLayoutParams();
			spadesLogoLayoutParams.rightToRight = divider.getId();
			spadesLogoLayoutParams.bottomToTop = ConstraintLayout.LayoutParams.UNSET;
			spadesLogoLayoutParams.bottomToBottom = 0;
			spadesLogoLayoutParams.topToTop = 0;
			spadesLogoLayoutParams.verticalBias = 0.5f;
			spadesLogo.setLayoutParams(spadesLogoLayoutParams);
			loadingLayout.setVisibility(View.GONE);
			divider.setVisibility(View.VISIBLE);
			loginOptionLayout.setVisibility(View.VISIBLE);
			updateFreeChipsLabel();
		} else {
			ConstraintLayout.LayoutParams spadesLogoLayoutParams = (ConstraintLayout.LayoutParams) spadesLogo.getLayoutParams();
			spadesLogoLayoutParams.rightToRight = mainLayout.getId();
			spadesLogoLayoutParams.bottomToTop = loadingLayout.getId();
			spadesLogoLayoutParams.verticalBias = 0.842f;
			spadesLogo.setLayoutParams(spadesLogoLayoutParams);
			loadingLayout.setVisibility(View.VISIBLE);
			divider.setVisibility(View.GONE);
			loginOptionLayout.setVisibility(View.GONE);
		}
	}

	public final void addLoginEvent(final String event, final String dataReceived) {
		// When either value is null nothing happens, and not even the ready check is scheduled.
		if (event != null && dataReceived != null) {
			if (event.length() > 0 && dataReceived.length() > 0) {

				// Only these keys are kept: "NM" only for a VIP and "GPGC" only when there is a
				// gift code. Anything else is dropped but still leads to the ready check.
				if (event.equals("LCR") || event.equals("SDB") || event.equals("WWD") || event.equals("FBB") || (isVip && event.equals("NM")) || (giftCode.length() > 0 && event.equals("GPGC"))) {
					loginEvents.put(event, dataReceived);
					String logadd = "_EVEN_LOGIN : event " + event + " added , totalToWait : " + totalToWait + " size : " + loginEvents.size();
				} else {
					String logadd = "_EVEN_LOGIN : event " + event + " not added , size : " + loginEvents.size();
				}

			}

			// Each non-null reply, whether accepted, rejected or empty, schedules
			// LoginReadyRunnable 500 ms later.
			new Handler().postDelayed(new LoginReadyRunnable(this), 500);
		}
	}

	public final void showUpdateDialog(final boolean isMandatory) {
		alertDialog = new PopupDialog(this, alertDialog);
		alertDialog.listener = new UpdateDialogListener(this);
		// A mandatory update gets a single OK button. An optional one gets yes and no buttons.
		// UpdateDialogListener handles the choice in both cases.
		if (isMandatory) {
			alertDialog.setTitleMessageNeutral(getResources().getString(R.string.mandatory_version_title),
					getResources().getString(R.string.mandatory_version_message), "OK");
		} else {
			alertDialog.setTitleMessageTwoButtons(getResources().getString(R.string.new_version_title),
					getResources().getString(R.string.new_version_message),
					getResources().getString(R.string.new_version_yes),
					getResources().getString(R.string.new_version_no));
		}
		alertDialog.showDialog();
	}

	// Sends again the request that belongs to the current progress stage
	public static void retryPendingRequest(LoginActivity activity) {
		// Targets 30 and 35 ask for the config again, 50 and 55 resend the profile, and 60 reruns
		// loadGameData. Any other target sends nothing.
		int target = activity.progressTarget;
		if (target == 30) {
			ServerMessenger.requestConfig();
		} else if (target == 35) {
			ServerMessenger.requestConfig();
		} else if (target == 50) {
			ServerMessenger.sendProfile(false, activity.giftCode);
		} else if (target == 55) {
			ServerMessenger.sendProfile(false, activity.giftCode);
		} else if (target == 60) {
			activity.loadGameData();
		}
	}

	/**
	 * These static helpers let classes holding only an activity reference reach its instance
	 * methods and fields.
	 */
	public static void addLoginEventOf(LoginActivity activity, String event, String dataReceived) {
		activity.addLoginEvent(event, dataReceived);
	}

	public static void applyProgressTarget(LoginActivity activity, int target) {
		activity.setProgressTarget(target);
	}

	public static HashMap<String, String> getLoginEvents(LoginActivity activity) {
		return activity.loginEvents;
	}

	public static ScreenConfig getScreenInfo(LoginActivity activity) {
		return activity.screenInfo;
	}

	public static void updateLoginLayoutOf(LoginActivity activity, boolean isLoginLayout, boolean isUpdateText) {
		activity.updateLoginLayout(isLoginLayout, isUpdateText);
	}
}
