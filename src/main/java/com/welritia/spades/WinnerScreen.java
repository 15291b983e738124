/*
 * An Android activity that shows the result of a finished two-against-two game. It reads a JSON
 * payload through StringUtils and takes the winning and losing team from the last entry of the
 * result list. It then fills in names, pictures, chip changes and point totals, and sizes every
 * view from a 1236x579 dialog fitted to ScreenConfig's reference size. onCreate also starts a
 * countdown when a time value is present and installs a static Handler driven by
 * WinnerScreenMessageHandler; onStart may show an interstitial ad, and onResume signals
 * PlayingActivity's main handler. Leaving goes through message 2020 or finish(); finish clears the
 * static handler, and onDestroy cancels the timer and strips images and backgrounds from the view
 * tree.
 */
package com.welritia.spades;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.StringUtils;
import app.ads2.ScreenConfig;
import app.callbacks.ImmersiveActivity;
import app.callbacks.WinnerScreenCountdown;
import app.callbacks.WinnerScreenMessageHandler;
import app.ads.AdCallback;
import app.ads.InterstitialManager;
import app.net.SocketMessageHandler;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.views.MagicButton;
import com.views.MagicTextView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as its own click listener for the leave, new-game and close controls, so onClick tells
 * them apart by view id.
 */
public class WinnerScreen extends ImmersiveActivity
		implements View.OnClickListener {

	//   VARIABLES   \\
	public Animation anim;

	/**
	 * Elapsed-realtime stamp written in onDestroy and read by releaseViews. While it is still 0,
	 * any releaseViews call made more than 8 seconds after boot returns at once.
	 */
	public long destroyTime = 0L;

	/**
	 * Taken in onCreate so that onStart, which runs after onCreate, can show the ad.
	 */
	public InterstitialManager interstitialAd;

	//   INSTANCES   \\
	public CountDownTimer cTimer;
	/**
	 * Assigned only when the launch intent has extras, so it stays null otherwise; the static
	 * getRemainingTime hands it out.
	 */
	public MagicTextView txtRemainingTime;
	/**
	 * Static, so it is shared by every instance. Each onCreate replaces it with a new Handler
	 * without clearing the previous handler's queue; finish is the only place that empties and
	 * drops it.
	 */
	public static Handler mHandler;

	//   CONSTRUCTOR   \\
	public WinnerScreen() {

	}

	//   METHODS   \\
	public static MagicTextView getRemainingTime(WinnerScreen context) {
		// Returns null if onCreate has not run yet or ran without extras.
		return context.txtRemainingTime;
	}

	@Override
	public void finish() {

		// Passing null to removeCallbacksAndMessages removes every pending callback and message.
		// Queued work therefore cannot reach the screen after it starts finishing, and only then
		// is the reference dropped.
		if(mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}

		super.finish();
	}

	@Override
	public void onClick(View v) {
		// The press animation plays on every clicked view, the close image included, before the
		// action is chosen.
		v.startAnimation(anim);

		switch (v.getId()) {

			case R.id.btnLeaveTable:
				// When PlayingActivity has a main handler, this branch only posts 2020 and leaves
				// closing to that handler's code; this screen is not finished here. Without that
				// handler, the screen closes itself.
				Handler handler = PlayingActivity.mainHandler;

				if(handler != null) {
					handler.sendEmptyMessage(2020);
				} else {
					finish();
					overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
				}

				break;

			// Starting a new game only closes this screen and sends no message, unlike leaving the
			// table.
			case R.id.btnStartNewGame:
				finish();
				overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);

				break;

			case R.id.imgCloseButton:
				finish();
				overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);

				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.winner_screen);

		// Obtained before the extras check, so it exists even when the screen is opened without
		// data.
		interstitialAd = InterstitialManager.getInstance(this);

		anim = AnimationUtils.loadAnimation(this, R.anim.button_click);

		// Every view lookup, size change and data binding happens inside this block. Without
		// extras the layout keeps its XML sizes and txtRemainingTime and cTimer both stay null.
		if(getIntent().getExtras() != null) {

			MagicTextView txtTitle = (MagicTextView) findViewById(R.id.txtTitle);
			ImageView imgCloseButton = (ImageView) findViewById(R.id.imgCloseButton);

			ImageView imgWinnerBg = (ImageView) findViewById(R.id.imgWinnerBg);
			ImageView imgWinnerBgGreen = (ImageView) findViewById(R.id.imgWinnerBgGreen);
			ImageView imgWinnerCup = (ImageView) findViewById(R.id.imgWinnerCup);
			MagicTextView txtWinnerPoints = (MagicTextView) findViewById(R.id.txtWinnerPoints);

			ImageView imgWinUser1Border = (ImageView) findViewById(R.id.imgWinUser1Border);
			ImageView imgWinUser1Picture = (ImageView) findViewById(R.id.imgWinUser1Picture);
			MagicTextView txtWinUser1Star = (MagicTextView) findViewById(R.id.txtWinUser1Star);
			MagicTextView txtWinUsername1 = (MagicTextView) findViewById(R.id.txtWinUsername1);

			ImageView imgWinUserPlus = (ImageView) findViewById(R.id.imgWinUserPlus);

			ImageView imgWinUser2Border = (ImageView) findViewById(R.id.imgWinUser2Border);
			ImageView imgWinUser2Picture = (ImageView) findViewById(R.id.imgWinUser2Picture);
			MagicTextView txtWinUser2Star = (MagicTextView) findViewById(R.id.txtWinUser2Star);
			MagicTextView txtWinUsername2 = (MagicTextView) findViewById(R.id.txtWinUsername2);

			MagicTextView txtWinUser1Chips = (MagicTextView) findViewById(R.id.txtWinUser1Chips);
			MagicTextView txtWinUser2Chips = (MagicTextView) findViewById(R.id.txtWinUser2Chips);

			ImageView imgLoserBgRed = (ImageView) findViewById(R.id.imgLoserBgRed);
			MagicTextView txtLoserPoints = (MagicTextView) findViewById(R.id.txtLoserPoints);

			ImageView imgLoseUser1Border = (ImageView) findViewById(R.id.imgLoseUser1Border);
			ImageView imgLoseUser1Picture = (ImageView) findViewById(R.id.imgLoseUser1Picture);
			MagicTextView txtLoseUser1Star = (MagicTextView) findViewById(R.id.txtLoseUser1Star);
			MagicTextView txtLoseUsername1 = (MagicTextView) findViewById(R.id.txtLoseUsername1);

			ImageView imgLoseUserPlus = (ImageView) findViewById(R.id.imgLoseUserPlus);

			ImageView imgLoseUser2Border = (ImageView) findViewById(R.id.imgLoseUser2Border);
			ImageView imgLoseUser2Picture = (ImageView) findViewById(R.id.imgLoseUser2Picture);
			MagicTextView txtLoseUser2Star = (MagicTextView) findViewById(R.id.txtLoseUser2Star);
			MagicTextView txtLoseUsername2 = (MagicTextView) findViewById(R.id.txtLoseUsername2);

			MagicTextView txtLoseUser1Chips = (MagicTextView) findViewById(R.id.txtLoseUser1Chips);
			MagicTextView txtLoseUser2Chips = (MagicTextView) findViewById(R.id.txtLoseUser2Chips);

			txtRemainingTime = (MagicTextView) findViewById(R.id.txtRemainingTime);

			MagicButton btnLeaveTable = (MagicButton) findViewById(R.id.btnLeaveTable);
			MagicButton btnStartNewGame = (MagicButton) findViewById(R.id.btnStartNewGame);

			// In tournament mode both buttons are hidden while their listeners are still attached;
			// the close image stays visible.
			if(PreferenceManager.isTournamentMode(PreferenceManager.modeName)) {
				btnLeaveTable.setVisibility(View.INVISIBLE);
				btnStartNewGame.setVisibility(View.INVISIBLE);
			}

			btnStartNewGame.setOnClickListener(this);
			btnLeaveTable.setOnClickListener(this);

			imgCloseButton.setOnClickListener(this);

			ScreenConfig cfg = ScreenConfig.getInstance();

			// Dialog is designed at 1236x579 on a 1280x720 reference screen
			int defaultWidth = (int) Math.ceil(cfg.referenceHeight * (float) 1236 / 1280);
			// Example with referenceHeight 720: width = ceil(720 * 1236 / 1280) = ceil(695.25) =
			// 696, and height = ceil(696 * 579 / 1236) = ceil(326.03) = 327.
			int defaultHeight = (int) Math
					.ceil(defaultWidth * (float) 579 / 1236);

			// When 1236 * 720 / 1236 scaled by this width exceeds referenceWidth, height is
			// rebuilt from referenceWidth and width from that height. With referenceWidth 400:
			// height = ceil(400 * 579 / 720) = 322 and width = ceil(322 * 1236 / 579) = 688.
			if ((float) defaultWidth * 720 / 1236 > cfg.referenceWidth) {
				defaultHeight = (int) Math.ceil(cfg.referenceWidth * (float) 579 / 720);
				defaultWidth = (int) Math.ceil(defaultHeight * (float) 1236 / 579);
			}

			ConstraintLayout.LayoutParams txtTitleLayoutParams = (ConstraintLayout.LayoutParams) txtTitle.getLayoutParams();
			// Each child size is an integer fraction of the dialog, truncated. With width 696 and
			// height 327, the title is 696 * 737 / 1236 = 415 wide and 327 * 86 / 579 = 48 tall.
			// The 30-pixel top margin is fixed and does not scale.
			txtTitleLayoutParams.width = defaultWidth * 737 / 1236;
			txtTitleLayoutParams.height = defaultHeight * 86 / 579;
			txtTitleLayoutParams.topMargin = 30;

			// The existing params objects are edited in place and no setLayoutParams call follows.
			// This works because onCreate runs before the first layout pass measures the views.
			ConstraintLayout.LayoutParams imgWinnerBgLayoutParams = (ConstraintLayout.LayoutParams) imgWinnerBg.getLayoutParams();
			imgWinnerBgLayoutParams.width = defaultWidth;
			imgWinnerBgLayoutParams.height = defaultHeight;

			ConstraintLayout.LayoutParams imgWinnerBgGreenLayoutParams = (ConstraintLayout.LayoutParams) imgWinnerBgGreen.getLayoutParams();
			imgWinnerBgGreenLayoutParams.width = defaultWidth * 550 / 1236;
			imgWinnerBgGreenLayoutParams.height = defaultHeight * 298 / 579;
			imgWinnerBgGreenLayoutParams.rightMargin = defaultWidth * 10 / 1236;

			ConstraintLayout.LayoutParams imgWinnerCupLayoutParams = (ConstraintLayout.LayoutParams) imgWinnerCup.getLayoutParams();
			imgWinnerCupLayoutParams.width = defaultWidth * 145 / 1236;
			// Height is copied from the width, so the cup stays square whatever the scale.
			imgWinnerCupLayoutParams.height = imgWinnerCupLayoutParams.width;

			ConstraintLayout.LayoutParams txtWinnerPointsLayoutParams = (ConstraintLayout.LayoutParams) txtWinnerPoints.getLayoutParams();
			txtWinnerPointsLayoutParams.height = defaultHeight * 85 / 579;

			ConstraintLayout.LayoutParams imgWinUser1BorderLayoutParams = (ConstraintLayout.LayoutParams) imgWinUser1Border.getLayoutParams();
			imgWinUser1BorderLayoutParams.width = defaultWidth * 163 / 1236;
			imgWinUser1BorderLayoutParams.height = imgWinUser1BorderLayoutParams.width;
			imgWinUser1BorderLayoutParams.rightMargin = defaultWidth * 64 / 1236;

			ConstraintLayout.LayoutParams imgWinUser1PictureLayoutParams = (ConstraintLayout.LayoutParams) imgWinUser1Picture.getLayoutParams();
			imgWinUser1PictureLayoutParams.width = defaultWidth * 120 / 1236;
			imgWinUser1PictureLayoutParams.height = imgWinUser1PictureLayoutParams.width;
			// Integer division makes this margin 0 whenever defaultHeight is below 579; with
			// height 327 it is 0.
			imgWinUser1PictureLayoutParams.topMargin = defaultHeight / 579;

			ConstraintLayout.LayoutParams txtWinUser1StarLayoutParams = (ConstraintLayout.LayoutParams) txtWinUser1Star.getLayoutParams();
			txtWinUser1StarLayoutParams.width = defaultWidth * 78 / 1236;
			txtWinUser1StarLayoutParams.height = defaultHeight * 79 / 579;

			ConstraintLayout.LayoutParams txtWinUsername1LayoutParams = (ConstraintLayout.LayoutParams) txtWinUsername1.getLayoutParams();
			txtWinUsername1LayoutParams.rightMargin = defaultWidth * 15 / 1236;

			ConstraintLayout.LayoutParams imgWinUserPlusLayoutParams = (ConstraintLayout.LayoutParams) imgWinUserPlus.getLayoutParams();
			imgWinUserPlusLayoutParams.width = defaultWidth * 70 / 1236;
			imgWinUserPlusLayoutParams.height = imgWinUserPlusLayoutParams.width;

			ConstraintLayout.LayoutParams imgWinUser2BorderLayoutParams = (ConstraintLayout.LayoutParams) imgWinUser2Border.getLayoutParams();
			imgWinUser2BorderLayoutParams.width = defaultWidth * 163 / 1236;
			imgWinUser2BorderLayoutParams.height = imgWinUser2BorderLayoutParams.width;
			imgWinUser2BorderLayoutParams.leftMargin = defaultWidth * 64 / 1236;

			ConstraintLayout.LayoutParams imgWinUser2PictureLayoutParams = (ConstraintLayout.LayoutParams) imgWinUser2Picture.getLayoutParams();
			imgWinUser2PictureLayoutParams.width = defaultWidth * 120 / 1236;
			imgWinUser2PictureLayoutParams.height = imgWinUser2PictureLayoutParams.width;
			imgWinUser2PictureLayoutParams.topMargin = defaultHeight / 579;

			ConstraintLayout.LayoutParams txtWinUser2StarLayoutParams = (ConstraintLayout.LayoutParams) txtWinUser2Star.getLayoutParams();
			txtWinUser2StarLayoutParams.width = defaultWidth * 78 / 1236;
			txtWinUser2StarLayoutParams.height = defaultHeight * 79 / 579;

			ConstraintLayout.LayoutParams txtWinUsername2LayoutParams = (ConstraintLayout.LayoutParams) txtWinUsername2.getLayoutParams();
			txtWinUsername2LayoutParams.leftMargin = defaultWidth * 22 / 1236;

			ConstraintLayout.LayoutParams txtWinUser1ChipsLayoutParams = (ConstraintLayout.LayoutParams) txtWinUser1Chips.getLayoutParams();
			txtWinUser1ChipsLayoutParams.width = defaultWidth * 265 / 1236;
			txtWinUser1ChipsLayoutParams.height = defaultHeight * 81 / 579;

			ConstraintLayout.LayoutParams txtWinUser2ChipsLayoutParams = (ConstraintLayout.LayoutParams) txtWinUser2Chips.getLayoutParams();
			txtWinUser2ChipsLayoutParams.width = defaultWidth * 265 / 1236;
			txtWinUser2ChipsLayoutParams.height = defaultHeight * 81 / 579;

			ConstraintLayout.LayoutParams imgLoserBgRedLayoutParams = (ConstraintLayout.LayoutParams) imgLoserBgRed.getLayoutParams();
			imgLoserBgRedLayoutParams.width = defaultWidth * 550 / 1236;
			imgLoserBgRedLayoutParams.height = defaultHeight * 298 / 579;
			imgLoserBgRedLayoutParams.leftMargin = defaultWidth * 10 / 1236;

			ConstraintLayout.LayoutParams txtLoserPointsLayoutParams = (ConstraintLayout.LayoutParams) txtLoserPoints.getLayoutParams();
			txtLoserPointsLayoutParams.height = defaultHeight * 85 / 579;

			ConstraintLayout.LayoutParams imgLoseUser1BorderLayoutParams = (ConstraintLayout.LayoutParams) imgLoseUser1Border.getLayoutParams();
			imgLoseUser1BorderLayoutParams.width = defaultWidth * 163 / 1236;
			imgLoseUser1BorderLayoutParams.height = imgLoseUser1BorderLayoutParams.width;
			imgLoseUser1BorderLayoutParams.rightMargin = defaultWidth * 64 / 1236;

			ConstraintLayout.LayoutParams imgLoseUser1PictureLayoutParams = (ConstraintLayout.LayoutParams) imgLoseUser1Picture.getLayoutParams();
			imgLoseUser1PictureLayoutParams.width = defaultWidth * 120 / 1236;
			imgLoseUser1PictureLayoutParams.height = imgLoseUser1PictureLayoutParams.width;
			imgLoseUser1PictureLayoutParams.topMargin = defaultHeight / 579;

			ConstraintLayout.LayoutParams txtLoseUser1StarLayoutParams = (ConstraintLayout.LayoutParams) txtLoseUser1Star.getLayoutParams();
			txtLoseUser1StarLayoutParams.width = defaultWidth * 78 / 1236;
			txtLoseUser1StarLayoutParams.height = defaultHeight * 79 / 579;

			ConstraintLayout.LayoutParams txtLoseUsername1LayoutParams = (ConstraintLayout.LayoutParams) txtLoseUsername1.getLayoutParams();
			txtLoseUsername1LayoutParams.rightMargin = defaultWidth * 15 / 1236;

			ConstraintLayout.LayoutParams imgLoseUserPlusLayoutParams = (ConstraintLayout.LayoutParams) imgLoseUserPlus.getLayoutParams();
			imgLoseUserPlusLayoutParams.width = defaultWidth * 70 / 1236;
			imgLoseUserPlusLayoutParams.height = imgLoseUserPlusLayoutParams.width;

			ConstraintLayout.LayoutParams imgLoseUser2BorderLayoutParams = (ConstraintLayout.LayoutParams) imgLoseUser2Border.getLayoutParams();
			imgLoseUser2BorderLayoutParams.width = defaultWidth * 163 / 1236;
			imgLoseUser2BorderLayoutParams.height = imgLoseUser2BorderLayoutParams.width;
			imgLoseUser2BorderLayoutParams.leftMargin = defaultWidth * 64 / 1236;

			ConstraintLayout.LayoutParams imgLoseUser2PictureLayoutParams = (ConstraintLayout.LayoutParams) imgLoseUser2Picture.getLayoutParams();
			imgLoseUser2PictureLayoutParams.width = defaultWidth * 120 / 1236;
			imgLoseUser2PictureLayoutParams.height = imgLoseUser2PictureLayoutParams.width;
			imgLoseUser2PictureLayoutParams.topMargin = defaultHeight / 579;

			ConstraintLayout.LayoutParams txtLoseUser2StarLayoutParams = (ConstraintLayout.LayoutParams) txtLoseUser2Star.getLayoutParams();
			txtLoseUser2StarLayoutParams.width = defaultWidth * 78 / 1236;
			txtLoseUser2StarLayoutParams.height = defaultHeight * 79 / 579;

			ConstraintLayout.LayoutParams txtLoseUsername2LayoutParams = (ConstraintLayout.LayoutParams) txtLoseUsername2.getLayoutParams();
			txtLoseUsername2LayoutParams.leftMargin = defaultWidth * 22 / 1236;

			ConstraintLayout.LayoutParams txtLoseUser1ChipsLayoutParams = (ConstraintLayout.LayoutParams) txtLoseUser1Chips.getLayoutParams();
			txtLoseUser1ChipsLayoutParams.width = defaultWidth * 265 / 1236;
			txtLoseUser1ChipsLayoutParams.height = defaultHeight * 81 / 579;

			ConstraintLayout.LayoutParams txtLoseUser2ChipsLayoutParams = (ConstraintLayout.LayoutParams) txtLoseUser2Chips.getLayoutParams();
			txtLoseUser2ChipsLayoutParams.width = defaultWidth * 265 / 1236;
			txtLoseUser2ChipsLayoutParams.height = defaultHeight * 81 / 579;

			ConstraintLayout.LayoutParams btnLeaveTableLayoutParams = (ConstraintLayout.LayoutParams) btnLeaveTable.getLayoutParams();
			btnLeaveTableLayoutParams.width = defaultWidth * 247 / 1236;
			btnLeaveTableLayoutParams.height = defaultHeight * 72 / 579;

			ConstraintLayout.LayoutParams btnStartNewGameLayoutParams = (ConstraintLayout.LayoutParams) btnStartNewGame.getLayoutParams();
			// Copies the leave button's size so both buttons always match.
			btnStartNewGameLayoutParams.width = btnLeaveTableLayoutParams.width;
			btnStartNewGameLayoutParams.height = btnLeaveTableLayoutParams.height;

			if(StringUtils.hasKey(this, "data")) {

				String strWinnerData = StringUtils.getString(this, "data");

				try {

					// Expects a top-level object whose "data" object holds a "win" string and a
					// "result" array.
					JSONObject winnerData = new JSONObject(strWinnerData).getJSONObject("data");
					JSONArray arrResultUserData = winnerData.getJSONArray("result");

					JSONObject winSide = null;
					JSONObject loseSide = null;

					// The last result entry holds the final totals of both teams
					if (winnerData.getString("win").equals("g2")) {
						// Only the exact value "g2" makes g2 the winner; any other "win" value
						// puts g1 on the winning side. Both sides come from the last result
						// element, and an empty array makes getJSONObject(-1) throw, which the
						// catch below absorbs.
						winSide = arrResultUserData.getJSONObject(arrResultUserData.length() - 1).getJSONObject("g2");
						loseSide = arrResultUserData.getJSONObject(arrResultUserData.length() - 1).getJSONObject("g1");
					} else {
						loseSide = arrResultUserData.getJSONObject(arrResultUserData.length() - 1).getJSONObject("g2");
						winSide = arrResultUserData.getJSONObject(arrResultUserData.length() - 1).getJSONObject("g1");
					}

					// Each side must list at least two users. A shorter list throws here, before
					// the title or any name is set.
					JSONObject winner1 = winSide.getJSONArray("user").getJSONObject(0);
					JSONObject winner2 = winSide.getJSONArray("user").getJSONObject(1);

					JSONObject loser1 = loseSide.getJSONArray("user").getJSONObject(0);
					JSONObject loser2 = loseSide.getJSONArray("user").getJSONObject(1);

					// The title says "You Won!" only when the stored id matches one of the two
					// winners. Anyone else, including a viewer who is on neither team, sees "You
					// Lose!".
					if(winSide.getJSONArray("user").getJSONObject(0).getString("id").equals(PreferenceManager.getId()) ||
							winSide.getJSONArray("user").getJSONObject(1).getString("id").equals(PreferenceManager.getId())) {
						txtTitle.setText("You Won!");
					} else {
						txtTitle.setText("You Lose!");
					}

					txtWinUsername1.setText(PreferenceManager.shortenFullName(winner1.getString("un")));
					txtWinUsername2.setText(PreferenceManager.shortenFullName(winner2.getString("un")));
					txtLoseUsername1.setText(PreferenceManager.shortenFullName(loser1.getString("un")));
					txtLoseUsername2.setText(PreferenceManager.shortenFullName(loser2.getString("un")));

					DisplayImageOptions.Builder imageOptionsBuilder = new DisplayImageOptions.Builder();

					// The default rounded avatar is shown while loading, for an empty URI and on
					// failure. Pictures are cached on disk but not in memory and fade in over 1000
					// ms.
					DisplayImageOptions options = imageOptionsBuilder
							.bitmapConfig(Bitmap.Config.ARGB_8888)
							.showImageOnLoading(R.drawable.user_default_rounded)
							.showImageForEmptyUri(R.drawable.user_default_rounded)
							.showImageOnFail(R.drawable.user_default_rounded)
							.cacheInMemory(false)
							.cacheOnDisk(true)
							.displayer(new FadeInBitmapDisplayer(1000))
							.build();

					ImageLoader.getInstance().displayImage(PreferenceManager.getFullUrl(winner1.getString("pp")), imgWinUser1Picture, options);
					ImageLoader.getInstance().displayImage(PreferenceManager.getFullUrl(winner2.getString("pp")), imgWinUser2Picture, options);

					ImageLoader.getInstance().displayImage(PreferenceManager.getFullUrl(loser1.getString("pp")), imgLoseUser1Picture, options);
					ImageLoader.getInstance().displayImage(PreferenceManager.getFullUrl(loser2.getString("pp")), imgLoseUser2Picture, options);

					// "wc" is read as a string and passed to formatSignedNumber for each of the
					// four players.
					txtWinUser1Chips.setText(PreferenceManager.formatSignedNumber(winner1.getString("wc")));
					txtWinUser2Chips.setText(PreferenceManager.formatSignedNumber(winner2.getString("wc")));

					txtLoseUser1Chips.setText(PreferenceManager.formatSignedNumber(loser1.getString("wc")));
					txtLoseUser2Chips.setText(PreferenceManager.formatSignedNumber(loser2.getString("wc")));

					// Team totals come from the side objects, not the user entries, and get "
					// Points" appended.
					txtWinnerPoints.setText((PreferenceManager.formatSignedNumber(winSide.getString("total")) + " Points"));
					txtLoserPoints.setText((PreferenceManager.formatSignedNumber(loseSide.getString("total")) + " Points"));

				} catch (Exception e) {
					// A failure at any step leaves every earlier setText and image request in
					// place and skips the rest, so the screen can be partly filled.
					e.printStackTrace();
				}
			}
			if(StringUtils.hasKey(this, "time")) {
				// getInt returns 0 when the key is absent from the extras, even though hasKey was
				// checked through StringUtils. The value is in milliseconds.
				int time = getIntent().getExtras().getInt("time");

				// Shows whole seconds, zero-padded, after a leading space: 15000 gives " 15" and
				// 9000 gives " 09".
				txtRemainingTime.setText(StringUtils.builder(" ").append(String.format("%02d", time / 1000)).toString());
				// The timer runs 25 ms longer than the value given, for example 15025 ms for
				// 15000, and ticks every 1000 ms.
				cTimer = new WinnerScreenCountdown(this, time + 25, 1000L).start();
			}

		}

		// When the app is not in the foreground, the whole task is sent to the back. Any exception
		// from that call is ignored.
		if(!PreferenceManager.inForeground) {
			try {
				moveTaskToBack(true);
			} catch(Exception ex) {

			}
		}

		// Created last, so the handler exists only once the views and timer are set up.
		mHandler = new Handler(new WinnerScreenMessageHandler(this));
	}

	/**
	 * Only delegates to the framework default.
	 */
	@Override
	public CharSequence onCreateDescription() {
		return super.onCreateDescription();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		try {
			// cTimer is null when there were no extras or no time value. The resulting exception
			// is caught and printed, and teardown continues.
			cTimer.cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// The timestamp must be written before releaseViews runs. If it were still 0, the
			// 8-second check would make releaseViews return at once and nothing would be cleared.
			destroyTime = SystemClock.elapsedRealtime();

			// Starts the recursive clearing at the root ConstraintLayout. A null lookup is handled
			// inside releaseViews.
			ViewGroup group = (ViewGroup) findViewById(R.id.consMain);
			releaseViews(group);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Re-attached on every resume so socket messages are routed to this screen whenever it
		// returns to the front.
		SocketMessageHandler.getInstance().attachActivity(this);

		Handler handler = PlayingActivity.mainHandler;

		if(handler != null) {
			// Message 2076 is posted on each resume, not just the first, whenever
			// PlayingActivity's handler exists.
			handler.sendEmptyMessage(2076);
		}
	}
	@Override
	public void onStart() {
		super.onStart();

		// Rule 1 decides whether an ad may show. When it is off, onStart ends with nothing further
		// done.
		boolean showAd = PreferenceManager.isRuleAllowed(1);
		String logMessage = "_INT_ADS : show ads WINNER SCREEN : " + showAd;

		if(!showAd) {
			return;
		}

		//just handle on error of below code.
		try {
			// No callback is passed, so this screen gets no notice of the ad's outcome. Any
			// exception is caught so a failing ad does not disturb startup.
			interstitialAd.showAd((AdCallback) null);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Recurses depth-first through the tree and clears the image and background of leaf views
	 * only; groups themselves keep their backgrounds. The 8-second check runs again on every
	 * recursive call, counting from destroyTime.
	 */
	public void releaseViews(ViewGroup g) {
		// Only clears images and backgrounds within 8 seconds of onDestroy
		if(SystemClock.elapsedRealtime() - destroyTime > 8000) {
			return;
		}

		if(g == null) {
			return;
		}

		// Children are walked from last to first.
		for(int x = g.getChildCount() - 1; x >= 0; x--) {

			View v = g.getChildAt(x);

			if (v instanceof ViewGroup) {
				releaseViews((ViewGroup) v);
			}
			else if(v != null) {
				try {

					// The inner try lets the background still be cleared when clearing the image
					// throws.
					if (v instanceof ImageView) {
						try {
							((ImageView) v).setImageResource(0);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// Resource id 0 removes the background from every non-group child, not only
					// from images.
					v.setBackgroundResource(0);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}
