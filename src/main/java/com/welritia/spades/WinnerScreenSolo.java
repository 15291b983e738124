/*
 * Shows a game-over summary for four players: two in the top "win" slots and two in the "lose"
 * slots, each with a name, picture, chips and points. onCreate inflates the layout and sizes every
 * view from one computed panel size. It then fills the views from one of two JSON intent extras,
 * "data" or "tudData", and starts a countdown if a "time" extra is present. onStart may show an
 * interstitial ad, and onResume routes socket messages to this screen and notifies
 * PlayingActivity's handler. Button clicks either finish the screen or pass control back through
 * that handler, and onDestroy stops the timer and clears the view images.
 */
package com.welritia.spades;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.callbacks.ImmersiveActivity;
import app.callbacks.WinnerScreenSoloCountdown;
import app.ads.AdCallback;
import app.ads.InterstitialManager;
import app.ads2.ScreenConfig;
import app.net.ServerMessenger;
import app.net.SocketMessageHandler;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.views.MagicButton;
import com.views.MagicTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WinnerScreenSolo extends ImmersiveActivity implements View.OnClickListener {
	
	/* Animation */
	public Animation clickAnimation;
	/* Text View */
	public MagicTextView title, remainingTime, remainingTimeLabel;
	public ImageView closeButton, winnerBg, winUser1Bg, winnerCup, winUser1Border, winUser1Picture, winUser2Bg, winUser2Border, winUser2Picture;
	public ImageView loseUser1Bg, winnerCup2, loseUser1Border, loseUser1Picture, loseUser2Bg, loseUser2Border, loseUser2Picture;
	public MagicTextView winUsername1, winUser2Chips, winUsername2, loseUsername1,loseUsername2;
	public MagicTextView winUser1Points, winUser2Points, loseUser1Points, loseUser2Points,loseUser1Chips, loseUser2Chips, winUser1Chips;
	public MagicTextView winUser1Star, winUser2Star;
	
	/* Button */
	public MagicButton leaveTableButton, startNewGameButton;
	
	// Count Down Time
	public CountDownTimer countDownTimer;
	/**
	 * Milliseconds taken from the "time" extra; divided by 1000 to show whole seconds, and passed
	 * to the countdown as its total length.
	 */
	public int time=0;
	
	/**
	 * Set in onCreate, which the Android lifecycle runs before onStart, where it is used to show
	 * the interstitial.
	 */
	public InterstitialManager adManager;

	/**
	 * Static accessor for another screen's remaining-time view; it returns null until onCreate has
	 * run with extras present.
	 */
	public static MagicTextView getRemainingTime(WinnerScreenSolo screen) {
		return screen.remainingTime;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.winner_screen_solo);
		
		clickAnimation = AnimationUtils.loadAnimation(this, R.anim.button_click);
		
		//init ad manager
		adManager = InterstitialManager.getInstance(this);
		
		// Every view lookup, listener and data binding happens only when extras exist. Without
		// extras the view fields stay null and no button has a click listener.
		if(getIntent().getExtras()!=null){
			title = (MagicTextView)findViewById(R.id.txtTitle);
			closeButton = (ImageView)findViewById(R.id.imgCloseButton);
			winnerBg = (ImageView)findViewById(R.id.imgWinnerBg);
			winUser1Bg = (ImageView)findViewById(R.id.imgWinUser1Bg);
			winUser1Points = (MagicTextView)findViewById(R.id.txtWinUser1Points);
			winUser1Chips = (MagicTextView)findViewById(R.id.txtWinUser1Chips);
			winnerCup = (ImageView)findViewById(R.id.imgWinnerCup);
			winUser1Border = (ImageView)findViewById(R.id.imgWinUser1Border);
			winUser1Picture = (ImageView)findViewById(R.id.imgWinUser1Picture);
			winUser1Star = (MagicTextView)findViewById(R.id.txtWinUser1Star);
			winUsername1 = (MagicTextView)findViewById(R.id.txtWinUsername1);
			winUser2Bg = (ImageView)findViewById(R.id.imgWinUser2Bg);
			winUser2Points = (MagicTextView)findViewById(R.id.txtWinUser2Points);
			winUser2Border = (ImageView)findViewById(R.id.imgWinUser2Border);
			winUser2Picture = (ImageView)findViewById(R.id.imgWinUser2Picture);
			winUser2Star = (MagicTextView)findViewById(R.id.txtWinUser2Star);
			winUsername2 = (MagicTextView)findViewById(R.id.txtWinUsername2);
			winUser2Chips = (MagicTextView)findViewById(R.id.txtWinUser2Chips);
			
			loseUser1Bg = (ImageView)findViewById(R.id.imgLoseUser1Bg);
			winnerCup2 = (ImageView)findViewById(R.id.imgWinnerCup2);
			loseUser1Points = (MagicTextView)findViewById(R.id.txtLoseUser1Points);
			loseUser1Border = (ImageView)findViewById(R.id.imgLoseUser1Border);
			loseUser1Picture = (ImageView)findViewById(R.id.imgLoseUser1Picture);
			MagicTextView  loseUser1Star = (MagicTextView)findViewById(R.id.txtLoseUser1Star);
			loseUsername1 = (MagicTextView)findViewById(R.id.txtLoseUsername1);
			loseUser1Chips = (MagicTextView)findViewById(R.id.txtLoseUser1Chips);
			loseUser2Bg = (ImageView)findViewById(R.id.imgLoseUser2Bg);
			loseUser2Points = (MagicTextView)findViewById(R.id.txtLoseUser2Points);
			loseUser2Border = (ImageView)findViewById(R.id.imgLoseUser2Border);
			loseUser2Picture = (ImageView)findViewById(R.id.imgLoseUser2Picture);
			MagicTextView loseUser2Star = (MagicTextView)findViewById(R.id.txtLoseUser2Star);
			loseUsername2 = (MagicTextView)findViewById(R.id.txtLoseUsername2);
			loseUser2Chips = (MagicTextView)findViewById(R.id.txtLoseUser2Chips);
			
			//Magic Textview
			remainingTime = (MagicTextView)findViewById(R.id.txtRemainingTime);
			remainingTimeLabel = (MagicTextView)findViewById(R.id.txtRemainingTimeLabel);
			leaveTableButton = (MagicButton)findViewById(R.id.btnLeaveTable);
			startNewGameButton = (MagicButton)findViewById(R.id.btnStartNewGame);
			
			// In tournament mode the start-new-game button is hidden but still sized and given a
			// listener below.
			if(PreferenceManager.isTournamentMode(PreferenceManager.getModeName()))
				startNewGameButton.setVisibility(View.GONE);
				
			//Listener
			startNewGameButton.setOnClickListener(this);
			leaveTableButton.setOnClickListener(this);
			closeButton.setOnClickListener(this);		
			
			//Scaling Part
			ScreenConfig screenConfig = ScreenConfig.getInstance();

			// Fits a 1236 x 579 design panel into the screen. For referenceHeight 720: width =
			// ceil(720*1236/1280) = ceil(695.25) = 696, and height = ceil(696*579/1236) = 327.
			int width =(int) Math.ceil(screenConfig.referenceHeight * 1236.0f / 1280.0f);
			int height = (int) Math.ceil(width * 579.0f / 1236.0f);

			// Checks whether the panel's 720-unit design height, scaled to this width, exceeds
			// referenceWidth; if it does, the size is recomputed from referenceWidth. For width
			// 696 the test value is 696*720/1236 ≈ 405.4. For referenceWidth 360 that fails,
			// giving height = ceil(360*579/720) = 290 and width = ceil(290*1236/579) = 620.
			if ((width * 720.0f / 1236.0f) > screenConfig.referenceWidth) {
				height = (int) Math.ceil(screenConfig.referenceWidth * 579.0f / 720.0f );
				width =(int) Math.ceil(height * 1236.0f / 579.0f);
			}
			
			//title
			ConstraintLayout.LayoutParams tiileLayoutParam = (ConstraintLayout.LayoutParams) title.getLayoutParams();
			// Each size is a design value divided by 1236 (widths) or 579 (heights), using integer
			// division. With width 696, 696*737/1236 = 415. With height 327, 327*86/579 = 48. The
			// 30-pixel top margin is fixed and not scaled.
			tiileLayoutParam.width= width*737/1236;
			tiileLayoutParam.height=height*86/579;
			tiileLayoutParam.topMargin=30;
			
			
			//winnerBg
			ConstraintLayout.LayoutParams winnerBgParam = (ConstraintLayout.LayoutParams) winnerBg.getLayoutParams();
			winnerBgParam.width= width;
			winnerBgParam.height=height;

			
			//winUser1Bg
			ConstraintLayout.LayoutParams winUser1BgParam = (ConstraintLayout.LayoutParams) winUser1Bg.getLayoutParams();
			winUser1BgParam.width= width*265/1236;
			winUser1BgParam.height=height*298/579;
			winUser1BgParam.leftMargin= width*40/1236;
			
			//winUser1Points
			ConstraintLayout.LayoutParams winUser1PointsParam = (ConstraintLayout.LayoutParams) winUser1Points.getLayoutParams();
			winUser1PointsParam.height=height*85/579;
			
			//winnerCup
			ConstraintLayout.LayoutParams winnerCupParam = (ConstraintLayout.LayoutParams) winnerCup.getLayoutParams();
			// The width is used for both dimensions, so the cup stays square whatever the panel's
			// aspect ratio.
			winnerCupParam.width= width*115/1236;
			winnerCupParam.height=width*115/1236;
			
			//winUser1Border
			ConstraintLayout.LayoutParams winUser1BorderParam = (ConstraintLayout.LayoutParams) winUser1Border.getLayoutParams();
			winUser1BorderParam.width= width*163/1236;
			winUser1BorderParam.height=width*163/1236;
			
			//winUser1Picture
			ConstraintLayout.LayoutParams winUser1PictureParam = (ConstraintLayout.LayoutParams) winUser1Picture.getLayoutParams();
			winUser1PictureParam.width= width*120/1236;
			winUser1PictureParam.height =width*120/1236;
			// height*1/579 truncates to 0 whenever height is below 579, for example 327, so this
			// margin is only nonzero on large panels.
			winUser1PictureParam.topMargin= height*1/579;
			
			//winUser1Star
			ConstraintLayout.LayoutParams winUser1StarParam = (ConstraintLayout.LayoutParams) winUser1Star.getLayoutParams();
			winUser1StarParam.leftMargin= width*20/1236;
			winUser1StarParam.bottomMargin = height*30/579;
			
			
			//winUser2Bg
			ConstraintLayout.LayoutParams winUser2BgParam = (ConstraintLayout.LayoutParams) winUser2Bg.getLayoutParams();
			winUser2BgParam.width= width*265/1236;
			winUser2BgParam.height=height*298/579;
			
			
			//winUser2Points
			ConstraintLayout.LayoutParams winUser2PointsParam = (ConstraintLayout.LayoutParams) winUser2Points.getLayoutParams();
			winUser2PointsParam.height=height*85/579;
			
			
			//winUser2Border
			ConstraintLayout.LayoutParams winUser2BorderParam = (ConstraintLayout.LayoutParams) winUser2Border.getLayoutParams();
			winUser2BorderParam.width= width*163/1236;
			winUser2BorderParam.height=width*163/1236;
			
			//winUser2Picture
			ConstraintLayout.LayoutParams winUser2PictureParam = (ConstraintLayout.LayoutParams) winUser2Picture.getLayoutParams();
			winUser2PictureParam.width= width*120/1236;
			winUser2PictureParam.height =width*120/1236;
			winUser2PictureParam.topMargin= height*1/579;
			
			//winUser2Star
			ConstraintLayout.LayoutParams winUser2StarParam = (ConstraintLayout.LayoutParams) winUser2Star.getLayoutParams();
			winUser2StarParam.leftMargin= width*20/1236;
			winUser2StarParam.bottomMargin = height*30/579;


			
			//============winUser1Chips
			ConstraintLayout.LayoutParams winUser1ChipsParam = (ConstraintLayout.LayoutParams) winUser1Chips.getLayoutParams();
			winUser1ChipsParam.width= width*265/1236;
			winUser1ChipsParam.height=height*81/579;
			
			
			//============winUser2Chips
			ConstraintLayout.LayoutParams winUser2ChipsParam = (ConstraintLayout.LayoutParams) winUser2Chips.getLayoutParams();
			winUser2ChipsParam.width= width*265/1236;
			winUser2ChipsParam.height=height*81/579;

			
			//========winnerCup2
			ConstraintLayout.LayoutParams winnerCup2Param = (ConstraintLayout.LayoutParams) winnerCup2.getLayoutParams();
			winnerCup2Param.width= width*115/1236;
			winnerCup2Param.height=width*115/1236;
			
			//========loseUser1Bg
			ConstraintLayout.LayoutParams loseUser1BgParam = (ConstraintLayout.LayoutParams) loseUser1Bg.getLayoutParams();
			loseUser1BgParam.width= width*265/1236;
			loseUser1BgParam.height=height*298/579;
			
			
			//loseUser1Points
			ConstraintLayout.LayoutParams loseUser1PointsParam = (ConstraintLayout.LayoutParams) loseUser1Points.getLayoutParams();
			loseUser1PointsParam.height=height*85/579;
			
			
			//loseUser1Border
			ConstraintLayout.LayoutParams loseUser1BorderParam = (ConstraintLayout.LayoutParams) loseUser1Border.getLayoutParams();
			loseUser1BorderParam.width= width*163/1236;
			loseUser1BorderParam.height=width*163/1236;
			
			
			//loseUser1Picture
			ConstraintLayout.LayoutParams loseUser1PictureParam = (ConstraintLayout.LayoutParams) loseUser1Picture.getLayoutParams();
			loseUser1PictureParam.width= width*120/1236;
			loseUser1PictureParam.height =width*120/1236;
			loseUser1PictureParam.topMargin= height*1/579;
			
			
			//loseUser2Bg
			ConstraintLayout.LayoutParams loseUser2BgParam = (ConstraintLayout.LayoutParams) loseUser2Bg.getLayoutParams();
			loseUser2BgParam.width= width*265/1236;
			loseUser2BgParam.height=height*298/579;
			loseUser2BgParam.rightMargin= width*34/1236;
			
			
			//loseUser2Points
			ConstraintLayout.LayoutParams loseUser2PointsParam = (ConstraintLayout.LayoutParams) loseUser2Points.getLayoutParams();
			loseUser2PointsParam.height=height*85/579;
			
			
			//loseUser2Border
			ConstraintLayout.LayoutParams loseUser2BorderParam = (ConstraintLayout.LayoutParams) loseUser2Border.getLayoutParams();
			loseUser2BorderParam.width= width*163/1236;
			loseUser2BorderParam.height=width*163/1236;
			
			//loseUser2Picture
			ConstraintLayout.LayoutParams loseUser2PictureParam = (ConstraintLayout.LayoutParams) loseUser2Picture.getLayoutParams();
			loseUser2PictureParam.width= width*120/1236;
			loseUser2PictureParam.height =width*120/1236;
			loseUser2PictureParam.topMargin= height*1/579;
			
			
			//========loseUser1Chips
			ConstraintLayout.LayoutParams loseUser1ChipsParam = (ConstraintLayout.LayoutParams) loseUser1Chips.getLayoutParams();
			loseUser1ChipsParam.width= width*265/1236;
			loseUser1ChipsParam.height=height*81/579;
			
			
			//========loseUser2Chips
			ConstraintLayout.LayoutParams loseUser2ChipsParam = (ConstraintLayout.LayoutParams) loseUser2Chips.getLayoutParams();
			loseUser2ChipsParam.width= width*265/1236;
			loseUser2ChipsParam.height=height*81/579;
			
			//========leaveTableBtn
			ConstraintLayout.LayoutParams leaveTableBtnParam = (ConstraintLayout.LayoutParams) leaveTableButton.getLayoutParams();
			leaveTableBtnParam.width= width*247/1236;
			leaveTableBtnParam.height=height*72/579;
			
			//========startNewGameBtn
			ConstraintLayout.LayoutParams startNewGameBtnParam = (ConstraintLayout.LayoutParams) startNewGameButton.getLayoutParams();
			// Copies the leave button's computed size, so both action buttons always match.
			startNewGameBtnParam.width= leaveTableBtnParam.width;
			startNewGameBtnParam.height=leaveTableBtnParam.height;

			
			// The rounded default avatar shows while loading, on failure and for empty URLs.
			// Images are cached on disk only, not in memory, and fade in over 1000 ms.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.bitmapConfig(Bitmap.Config.ARGB_8888)
			.showImageForEmptyUri(R.drawable.user_default_rounded)
			.showImageOnFail(R.drawable.user_default_rounded)
			.showImageOnLoading(R.drawable.user_default_rounded)
			.cacheInMemory(false)
			.cacheOnDisk(true)
			.displayer(new FadeInBitmapDisplayer(1000))
			.build();
			// "data" is checked first, so if both extras are present "tudData" is ignored. The
			// payload is expected to hold "win", "swin" and a "result" array under a top-level
			// "data" object.
			if(getIntent().getExtras().containsKey("data")){
				String data = getIntent().getExtras().getString("data");
				try {
					JSONObject jsonObject = (new JSONObject(data)).getJSONObject("data");

					// Lists the four player keys g1 to g4. Removing the win and swin keys leaves
					// the other two players for the lose slots; for example win=g3 and swin=g1
					// leave [g2, g4].
					List<String> dataList = new ArrayList<>();

					dataList.add("g1");
					dataList.add("g2");
					dataList.add("g3");
					dataList.add("g4");

					// Defaults used if either key is missing. If "win" fails, nothing is removed
					// and the list still begins with g1, g2. remove() also leaves the list
					// unchanged for a key not in g1 to g4.
					String win="g1";
					String swin="g2";
					try {
						win = jsonObject.getString("win");
						dataList.remove(win);
						swin = jsonObject.getString("swin");
						dataList.remove(swin);
					} catch (Exception e) {
						e.printStackTrace();
					}

					// Uses only the last element of "result", which maps each player key to an
					// object with "un", "pp", "wc" and "total".
					JSONObject result = jsonObject.getJSONArray("result").getJSONObject(jsonObject.getJSONArray("result").length() - 1);
					List<String> team1List = new ArrayList<>();
					team1List.add(dataList.get(0));
					team1List.add(dataList.get(1));

					// Puts the loser with the higher total first. If g2 has 120 and g4 has 150,
					// [g2, g4] becomes [g4, g2]; on a tie the order stays as it is.
					if (result.getJSONObject(team1List.get(1)).getInt("total") > result.getJSONObject(team1List.get(0)).getInt("total")) {
						Collections.swap(team1List, 0, 1);
					}


					winUsername1.setText(PreferenceManager.shortenFullName(result.getJSONObject(win).getString("un")));
					winUsername2.setText(PreferenceManager.shortenFullName(result.getJSONObject(swin).getString("un")));
					loseUsername1.setText(PreferenceManager.shortenFullName(result.getJSONObject(team1List.get(0)).getString("un")));
					loseUsername2.setText(PreferenceManager.shortenFullName(result.getJSONObject(team1List.get(1)).getString("un")));

					ImageLoader.getInstance().displayImage(PreferenceManager.getFullUrl(result.getJSONObject(win).getString("pp")), winUser1Picture, options);
					ImageLoader.getInstance().displayImage(PreferenceManager.getFullUrl(result.getJSONObject(swin).getString("pp")), winUser2Picture, options);
					ImageLoader.getInstance().displayImage(PreferenceManager.getFullUrl(result.getJSONObject(team1List.get(0)).getString("pp")), loseUser1Picture, options);
					ImageLoader.getInstance().displayImage(PreferenceManager.getFullUrl(result.getJSONObject(team1List.get(1)).getString("pp")), loseUser2Picture, options);
					
					
					winUser1Chips.setText(String.valueOf(result.getJSONObject(win).getInt("wc")));
					winUser2Chips.setText(String.valueOf(result.getJSONObject(swin).getInt("wc")));
					loseUser1Chips.setText(String.valueOf(result.getJSONObject(team1List.get(0)).getInt("wc")));
					loseUser2Chips.setText(String.valueOf(result.getJSONObject(team1List.get(1)).getInt("wc")));
					
					
					// The total is an int with the literal " Points" appended, so 150 shows as
					// "150 Points".
					winUser1Points.setText(result.getJSONObject(win).getInt("total")+" Points");
					winUser2Points.setText(result.getJSONObject(swin).getInt("total")+" Points");
					loseUser1Points.setText(result.getJSONObject(team1List.get(0)).getInt("total")+" Points");
					loseUser2Points.setText(result.getJSONObject(team1List.get(1)).getInt("total")+" Points");
					
				} catch (Exception e) {
					// Any missing key or type mismatch stops binding at that point. Views set
					// earlier keep their values; later ones keep their layout defaults.
					e.printStackTrace();
				}
			}else if(getIntent().getExtras().containsKey("tudData")) {

				/* User Data */
				winUser1Points.setText("Winner 1");
				winUser2Points.setText("Winner 2");
				loseUser1Points.setText("Loser");
				loseUser2Points.setText("Loser");
				loseUser1Chips.setText("0");
				loseUser2Chips.setText("0");
				remainingTime.setVisibility(View.GONE);
				remainingTimeLabel.setVisibility(View.GONE);
				startNewGameButton.setVisibility(View.GONE);
				leaveTableButton.setText("Exit");

				try {
					JSONObject mainObject = new JSONObject(getIntent().getExtras().getString("tudData"));
					// Walks data.user.winner.user[0].data. Entries 0 and 1 fill the win slots and
					// entries 2 and 3 the lose slots, so the array needs at least four objects.
					JSONArray data = mainObject.getJSONObject("data")
							.getJSONObject("user")
							.getJSONObject("winner")
							.getJSONArray("user")
							.getJSONObject(0)
							.getJSONArray("data");

					winUsername1.setText(PreferenceManager.shortenFullName(data.getJSONObject(0).getString("name")));
					winUsername2.setText(PreferenceManager.shortenFullName(data.getJSONObject(1).getString("name")));
					loseUsername1.setText(PreferenceManager.shortenFullName(data.getJSONObject(2).getString("name")));
					loseUsername2.setText(PreferenceManager.shortenFullName(data.getJSONObject(3).getString("name")));

					// Winner chips come from the long values "win1bv" and "win2bv" on the user
					// object, formatted with grouping, rather than from the per-player entries.
					winUser1Chips.setText(PreferenceManager.formatGrouped(mainObject.getJSONObject("data")
							.getJSONObject("user")
							.getLong("win1bv")));
					winUser2Chips.setText(PreferenceManager.formatGrouped(mainObject.getJSONObject("data")
							.getJSONObject("user")
							.getLong("win2bv")));

					ImageLoader.getInstance().displayImage(PreferenceManager.getFullUrl(data.getJSONObject(0).getString("pp")), winUser1Picture, options);
					ImageLoader.getInstance().displayImage(PreferenceManager.getFullUrl(data.getJSONObject(1).getString("pp")), winUser2Picture, options);
					ImageLoader.getInstance().displayImage(PreferenceManager.getFullUrl(data.getJSONObject(2).getString("pp")), loseUser1Picture, options);
					ImageLoader.getInstance().displayImage(PreferenceManager.getFullUrl(data.getJSONObject(3).getString("pp")), loseUser2Picture, options);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			// Runs after either data branch and also when neither matched. %02d pads to two
			// digits, so 15000 ms shows as " 15 "; 100000 ms or more shows three digits.
			if(getIntent().getExtras().containsKey("time")){
				time = getIntent().getExtras().getInt("time");
				remainingTime.setText(" " + String.format("%02d", time / 1000) + " ");
				// The countdown total is 20 ms longer than the extra, with a one-second tick. It
				// is kept in countDownTimer so onDestroy can cancel it.
				countDownTimer= new WinnerScreenSoloCountdown(this, time+20,1000L).start();
			}
		}
	}

	/**
	 * Walks the view tree depth-first, visiting children from last to first. It passes resource 0
	 * to leaf views to drop their image and background. ViewGroups are only recursed into, so
	 * their own backgrounds stay; a null holder returns at once.
	 */
	public void releaseViewImages(ViewGroup holder){
		if(holder==null)
			return;
		final int childCount = holder.getChildCount();
		for (int i = childCount -1; i >= 0; i--) {
			View v = holder.getChildAt(i);
			if(v instanceof ViewGroup){
				releaseViewImages((ViewGroup) v);
			}else if (v != null){
				try{
					if(v instanceof ImageView){
						try{
							((ImageView) v).setImageResource(0);
						}catch (Exception e){
							e.printStackTrace();
						}
					}
					v.setBackgroundResource(0);
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Both cleanup steps are wrapped in try blocks. countDownTimer is null whenever there was no
	 * "time" extra, so cancel would throw, and the layout lookup can fail as well.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		try {
			countDownTimer.cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			long uniqueTime = SystemClock.elapsedRealtime();
			// Starts clearing from the layout's root container consMain, so every image and
			// background view on the screen is covered.
			releaseViewImages((ViewGroup) findViewById(R.id.consMain));
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * Each time the screen returns to the foreground it registers itself with the shared socket
	 * message handler. If PlayingActivity's static handler exists, it also sends that handler the
	 * empty message 2076.
	 */
	@Override
	public void onResume() {
		super.onResume();
		SocketMessageHandler.getInstance().attachActivity(this);

		if(PlayingActivity.mainHandler!=null)
			PlayingActivity.mainHandler.sendEmptyMessage(2076);
	}

	/**
	 * Plays the click animation on the clicked view before acting. The switch covers only the
	 * three views this activity registered as listeners.
	 */
	@Override
	public void onClick(View v) {
		v.startAnimation(clickAnimation);
		switch (v.getId()) {
		case R.id.btnLeaveTable:
		    
		    // In tournament mode this sends a table-move request with two empty strings. It then
		    // finishes this screen and opens DashBoard with FLAG_ACTIVITY_CLEAR_TOP, so an
		    // existing DashBoard instance is brought forward and the activities above it are
		    // cleared.
		    if(PreferenceManager.isTournamentMode(PreferenceManager.modeName)){
                ServerMessenger.sendTournamentTableMove("","");
			finish();
			overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
			
			
			Intent intent = new Intent(WinnerScreenSolo.this, DashBoard.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP );
			startActivity(intent);
			overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
		    }
		    
		    // Runs in every mode after the tournament step. If PlayingActivity's handler exists it
		    // is sent message 2020 and this screen is not finished here; otherwise the screen
		    // finishes itself.
		    if(PlayingActivity.mainHandler!=null){
				PlayingActivity.mainHandler.sendEmptyMessage(2020);
			}
		    else{
    			finish();
    			overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
		    }
			
			break;

		// Starting a new game and closing behave the same way: finish this screen with the shared
		// transition animation.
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
	
	/**
	 * Each start checks rule 1 and, if it is allowed, asks the ad manager for an interstitial with
	 * a null callback. Any exception from showing the ad is caught, so it never stops the screen
	 * from starting.
	 */
	@Override
	public void onStart() {
	    super.onStart();
		boolean isShowAd= PreferenceManager.isRuleAllowed(1);
		String message = "_INT_ADS : show ads WINNER SCREEN SOLO : "+isShowAd;
	    if(isShowAd) {
	    	try {
				adManager.showAd((AdCallback) null);
	        }catch (Exception e){
	        	e.printStackTrace();
	        }
	    }
	}
}
