/*
 * Shows an incoming challenge popup and lets the player accept it, reject it, or turn challenges
 * off. onCreate reads a JSON payload from the "DATA" extra and fills in the challenger's picture
 * and name, the bet, the point range and the game type. It sizes the views from a 915x554 design
 * box and posts a runnable to fire after 10 s. Accept checks chips against the bet, then routes
 * the challenge either to PlayingActivity's handler or to DashBoard by message. Each popup
 * publishes its timeout handler in the static timeoutHandler field. onDestroy cancels that handler
 * and clears the static field only if it still refers to this popup's handler.
 */
package com.welritia.spades;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.callbacks.ChallengedMessageHandler;
import app.callbacks.GotChallengedFinishRunnable;
import app.callbacks.ImmersiveActivity;
import app.game.model.LoaderDialog;
import app.game.model.PopupDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import app.net.ServerMessenger;
import app.net.SocketMessageHandler;
import app.ads2.ScreenConfig;
import app.ads2.SoundManager;

import com.views.MagicButton;
import com.views.MagicTextView;

import org.json.JSONException;
import org.json.JSONObject;

public class GotChallenged extends ImmersiveActivity implements
		OnClickListener {

	private ScreenConfig screenInfo = ScreenConfig.getInstance();
	private Animation clickAnimation;
	private SoundManager soundManager;
	/**
	 * Points at the timeout handler of the newest popup, or null once that popup is destroyed.
	 */
	public static Handler timeoutHandler;
	/**
	 * Filled from "t_id" and sent with either accept message.
	 */
	private String tournamentId = "";
	private LoaderDialog helper;
	/**
	 * Seat from "index", defaulting to 4. It is sent only on the DashBoard accept path.
	 */
	private int seatIndex = 4;
	/**
	 * Filled from "nid". Accept, reject and never all ask the server to delete this notification.
	 */
	private String notificationId = "";
	/**
	 * Filled from "bv". If it is absent the bet stays 0, so the chip check passes for any balance
	 * of 0 or more.
	 */
	private int betAmount = 0;
	private PopupDialog dialog;
	private long destroyTime = 0;
	private Handler ownTimeoutHandler;

	/**
	 * The back key is swallowed, so the popup is left only through its buttons or code that calls
	 * finish.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	public void onClick(View v) {
		v.startAnimation(clickAnimation);
		switch (v.getId()) {
		case R.id.btnAccept:
			soundManager.playSelect();
			// Tutorial step 29 is sent on every accept tap, before the chip check.
			ServerMessenger.sendTutorialStep(29);
			// With 500 chips and a bet of 1000 the check fails and only the "not enough chips"
			// popup is shown.
			if (PreferenceManager.getChips() >= betAmount) {
				if (DashBoard.messageHandler != null) {
					// Message 2052 goes to DashBoard before either accept route runs.
					DashBoard.messageHandler.sendEmptyMessage(2052);
				}
				ServerMessenger.sendDeleteUserNotification(notificationId);
				// There are two accept paths. With PlayingActivity.isPlaying true, message 1064
				// carrying the tournament id goes to PlayingActivity.mainHandler and this popup
				// closes. Otherwise DashBoard is brought to the top and sent message 2039 with the
				// id and seat index.
				if (PlayingActivity.isPlaying == true) {
					Message msg = new Message();
					msg.what = 1064;
					msg.obj = tournamentId;
					msg.arg1 = 1 ; //1 accept
					if (PlayingActivity.mainHandler != null) {
						PlayingActivity.mainHandler.sendMessage(msg);
					}
					// Cancels the pending 10 s runnable before closing on this path.
					if (ownTimeoutHandler != null) {
						ownTimeoutHandler.removeCallbacksAndMessages(null);
					}
					helper.dismiss();
					GotChallenged.this.finish();
					GotChallenged.this.overridePendingTransition(
							R.anim.activity_transition_in,
							R.anim.activity_transition_out);
				} else {
					Message msg = new Message();
					msg.what = 2039;
					msg.obj = tournamentId;
					msg.arg2 = seatIndex;
					// DashBoard is started with CLEAR_TOP and sent message 2039 only when its
					// handler exists. Otherwise the popup just closes. The timeout is not removed
					// here; onDestroy removes it.
					if (DashBoard.messageHandler != null) {
						Intent intent = new Intent(GotChallenged.this,
								DashBoard.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						GotChallenged.this.overridePendingTransition(
								R.anim.none, R.anim.activity_transition_out);
						DashBoard.messageHandler.sendMessage(msg);
					}
					GotChallenged.this.finish();
					GotChallenged.this.overridePendingTransition(R.anim.none,
							R.anim.activity_transition_out);
				}
			} else {
				// Not enough chips
				dialog = new PopupDialog(this, dialog);
				dialog.setTitleMessageNeutral("Sorry!",
						"Sorry! you don't have enough chips", "Ok");
				dialog.showDialog();
			}
			break;

		case R.id.btnReject:
			// Reject sends tutorial step 30, deletes the notification, cancels the timeout and
			// closes.
			ServerMessenger.sendTutorialStep(30);
			ServerMessenger.sendDeleteUserNotification(notificationId);
			soundManager.playSelect();
			if (ownTimeoutHandler != null) {
				ownTimeoutHandler.removeCallbacksAndMessages(null);
			}
			GotChallenged.this.finish();
			GotChallenged.this.overridePendingTransition(
					R.anim.activity_transition_in,
					R.anim.activity_transition_out);
			break;

		case R.id.btnNever:
			// Stores challenges as off and pushes the settings. Having no break, this case falls
			// through to the close case below.
			PreferenceManager.setChallengeEnabled(false);
			ServerMessenger.sendDeleteUserNotification(notificationId);
			ServerMessenger.sendSettings();
		case R.id.imgCloseButton:
			GotChallenged.this.finish();
			GotChallenged.this.overridePendingTransition(
					R.anim.activity_transition_in,
					R.anim.activity_transition_out);
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.got_challaged);
		// When PreferenceManager.inForeground is false, the task is sent to the back at once. Any
		// failure is ignored and setup continues.
		if (!PreferenceManager.inForeground) {
			try {
				moveTaskToBack(true);
			} catch (Exception e) {
			}
		}
		// Built with the previous helper, which is null on the first create.
		helper = new LoaderDialog(this, helper);
		soundManager = SoundManager.getInstance(this);
		clickAnimation = AnimationUtils
				.loadAnimation(this, R.anim.button_click);

		// Without a "DATA" extra, finish is called but setup goes on with an empty object.
		// getJSONObject("data") then throws, the catch below takes it, and the views keep their
		// layout text.
		Bundle extras = getIntent().getExtras();
		JSONObject nJsonObject = new JSONObject();
		if (extras != null && extras.containsKey("DATA")) {
			try {
				nJsonObject = new JSONObject(extras.getString("DATA"));
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			finish();
			this.overridePendingTransition(R.anim.activity_transition_in,
					R.anim.activity_transition_out);
		}

		ConstraintLayout mainLayout = (ConstraintLayout) findViewById(R.id.consMain);
		MagicTextView titleText = (MagicTextView) findViewById(R.id.txtTitle);
		ImageView sepratorImage = (ImageView) findViewById(R.id.imgTitleDivider);
		ImageView closeButton = (ImageView) findViewById(R.id.imgCloseButton);
		Button acceptButton = (MagicButton) findViewById(R.id.btnAccept);
		Button rejectButton = (MagicButton) findViewById(R.id.btnReject);
		Button neverButton = (MagicButton) findViewById(R.id.btnNever);
		TextView gameVariationText = (MagicTextView) findViewById(R.id.txtGameVariation);
		ImageView playerBackgroundImage = (ImageView) findViewById(R.id.imgPlayerBorder);
		ImageView userPictureImage = (ImageView) findViewById(R.id.imgUserPicture);
		TextView userNameText = (MagicTextView) findViewById(R.id.txtUsername);
		MagicTextView inviteText = (MagicTextView) findViewById(R.id.txtInviteLabel);
		ImageView betAmountImage = (ImageView) findViewById(R.id.imgBetAmountBg);
		MagicTextView betAmountTitleText = (MagicTextView) findViewById(R.id.txtBetAmountLabel);
		TextView betAmountText = (MagicTextView) findViewById(R.id.txtBetAmount);
		ImageView pointImage = (ImageView) findViewById(R.id.imgPointBg);
		MagicTextView pointTitleText = (MagicTextView) findViewById(R.id.txtPointLabel);
		TextView pointText = (MagicTextView) findViewById(R.id.txtPoint);

		acceptButton.setOnClickListener(this);
		rejectButton.setOnClickListener(this);
		neverButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);

		// Panel width scales 915 against a height of 1280, and the height keeps 915:554. With
		// referenceHeight 720 that is ceil(514.69) = 515 by ceil(311.81) = 312.
		int width = (int) Math.ceil((screenInfo.referenceHeight * 915.0f) / 1280.0f);
		int height = (int) Math.ceil((width * 554.0f) / 915.0f);
		ViewGroup.LayoutParams mainParams = mainLayout.getLayoutParams();
		mainParams.height = height;
		mainParams.width = width;

		ConstraintLayout.LayoutParams titleParams = (ConstraintLayout.LayoutParams) sepratorImage
				.getLayoutParams();
		titleParams.width = (width * 278) / 915;
		titleParams.height = (height * 20) / 554;

		ConstraintLayout.LayoutParams imgParams = (ConstraintLayout.LayoutParams) acceptButton
				.getLayoutParams();
		imgParams.width = (width * 247) / 915;
		imgParams.height = (height * 72) / 554;

		imgParams = (ConstraintLayout.LayoutParams) rejectButton.getLayoutParams();
		imgParams.width = (width * 247) / 915;
		imgParams.height = (height * 72) / 554;

		imgParams = (ConstraintLayout.LayoutParams) neverButton.getLayoutParams();
		imgParams.width = (width * 247) / 915;
		imgParams.height = (height * 72) / 554;

		imgParams = (ConstraintLayout.LayoutParams) gameVariationText.getLayoutParams();
		imgParams.width = (width * 107) / 915;
		imgParams.height = (height * 65) / 554;

		imgParams = (ConstraintLayout.LayoutParams) closeButton.getLayoutParams();
		imgParams.width = (width * 73) / 915;
		imgParams.height = (height * 74) / 554;

		imgParams = (ConstraintLayout.LayoutParams) playerBackgroundImage
				.getLayoutParams();
		// The border and the picture are squares, 150 and 110 on the 915 base.
		imgParams.height = imgParams.width = (width * 150) / 915;

		imgParams = (ConstraintLayout.LayoutParams) userPictureImage.getLayoutParams();
		imgParams.height = imgParams.width = (width * 110) / 915;

		imgParams = (ConstraintLayout.LayoutParams) betAmountImage.getLayoutParams();
		// The bet box size is kept so the point box can take the same size.
		int betWidth = imgParams.width = (width * 250) / 915;
		int betHeight = imgParams.height = (height * 117) / 554;

		imgParams = (ConstraintLayout.LayoutParams) pointImage.getLayoutParams();
		imgParams.width = betWidth;
		imgParams.height = betHeight;

		try {
			// A missing "err" counts as no error. "err" set to true leaves every field unfilled.
			boolean noError = nJsonObject.has("err") ? !nJsonObject
					.getBoolean("err") : true;
			if (noError) {
				JSONObject dataObject = nJsonObject.getJSONObject("data");
				if (dataObject.has("user")) {
					if (dataObject.getJSONObject("user").has("pp")) {
						DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
						builder.bitmapConfig(Bitmap.Config.ARGB_8888);
						builder.cacheInMemory(false);
						builder.cacheOnDisk(true);
						// The picture fades in over 1000 ms and is cached on disk only, not in
						// memory.
						builder.displayer(new FadeInBitmapDisplayer(1000));
						DisplayImageOptions options = builder.build();
						ImageLoader.getInstance().displayImage(
								PreferenceManager.getFullUrl(dataObject
										.getJSONObject("user").getString("pp")),
								userPictureImage, options);
					}
					if (dataObject.getJSONObject("user").has("un")) {
						userNameText.setText(PreferenceManager
								.shortenFullName(dataObject.getJSONObject(
										"user").getString("un")));
					}
				}
				if (dataObject.has("point")) {
					// Shown as "min / max", for example "100 / 500".
					pointText.setText(dataObject.getJSONObject("point")
							.getString("min")
							+ " / "
							+ dataObject.getJSONObject("point").getString(
									"max"));
				}
				// optInt falls back to 4 when "index" is missing or not a number.
				seatIndex = dataObject.optInt("index", 4);
				if (dataObject.has("bv")) {
					betAmountText.setText(PreferenceManager
							.formatSignedNumber(String.valueOf(dataObject
									.getInt("bv"))));
					betAmount = dataObject.getInt("bv");
				}
				if (dataObject.has("t_id")) {
					tournamentId = dataObject.getString("t_id");
				}
				if (dataObject.has("nid")) {
					notificationId = dataObject.getString("nid");
				}
				// optString gives "" for a missing mode, which takes the public branch. "Private"
				// in any case adds "-PVT", so "Solo" becomes "Solo-PVT".
				if (dataObject.optString("mode").toLowerCase().equals("private")) {
					if (dataObject.has("playingType")) {
						gameVariationText.setText(dataObject.getString("playingType")+"-PVT");
					}
				} else {
					if (dataObject.has("playingType")) {
						gameVariationText.setText(dataObject.getString("playingType"));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Each popup builds its own handler and publishes it in the static field. onDestroy
		// nulls the static field only while it still points at this popup's handler.
		ownTimeoutHandler = new Handler(new ChallengedMessageHandler(this));
		timeoutHandler = ownTimeoutHandler;
		// The runnable is posted on this popup's own handler, 10000 ms from creation.
		ownTimeoutHandler.postDelayed(new GotChallengedFinishRunnable(this), 10000);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-attaches this popup to the socket message handler on each resume.
		SocketMessageHandler.getInstance().attachActivity(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Hides the popup first. Errors while releasing views are only printed.
		if (dialog != null) {
			dialog.hideDialog();
		}
		try {
			destroyTime = SystemClock.elapsedRealtime();
			releaseViews((ViewGroup) findViewById(R.id.consMain));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only this popup's own handler is cancelled, and the static one is nulled only if it is
		// still ours, so a newer popup keeps its timeout.
		if (ownTimeoutHandler != null) {
			ownTimeoutHandler.removeCallbacksAndMessages(null);
		}
		if (GotChallenged.timeoutHandler == ownTimeoutHandler) {
			GotChallenged.timeoutHandler = null;
		}
	}

	// Clears image and background drawables of all child views, for up to 8 seconds after destroy.
	public void releaseViews(ViewGroup parent) {
		// destroyTime is 0 until onDestroy. Before that, the difference equals the device uptime,
		// so an earlier call returns at once once uptime passes 8 s.
		if (SystemClock.elapsedRealtime() - destroyTime > 8000) {
			return;
		}
		if (parent == null) {
			return;
		}
		// Walks the children from last to first and recurses into nested groups. Each leaf loses
		// its image if it is an ImageView, then its background.
		for (int i = parent.getChildCount() - 1; i >= 0; i--) {
			View view = parent.getChildAt(i);
			if (view instanceof ViewGroup) {
				releaseViews((ViewGroup) view);
			} else if (view != null) {
				try {
					if (view instanceof ImageView) {
						try {
							((ImageView) view).setImageResource(0);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					view.setBackgroundResource(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Static access to this popup's loader dialog for other classes.
	 */
	public static LoaderDialog getHelper(GotChallenged activity) {
		return activity.helper;
	}
}
