/*
 * Shows a prize wheel whose outcome arrives in the launching intent, spins it to that outcome and
 * animates reward icons toward the balance readouts. onCreate sizes the views from a 901x502
 * design, parses the "data" extra into the result index, sector angle, image URLs and ids, and
 * starts loading the pointer, button and wheel images. checkAssetsLoaded reveals the wheel once
 * markLoaded has set all three flags; an empty URL reaches both directly, and other URLs go to
 * SpinnerImageListener. A tap on the spin button rotates the wheel, and the follow-up is handed to
 * SpinnerAnimationListener2. The static helpers and public methods take or use this activity and
 * work through its public fields.
 */
package com.welritia.spades;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.callbacks.ImmersiveActivity;
import app.callbacks.ScaleAnimationRunnable;
import app.callbacks.ActivitySpinnerRunnable;
import app.callbacks.SpinnerImageListener;
import app.callbacks.SpinnerAlertHandler;
import app.callbacks.SpinnerAnimationListener;
import app.callbacks.SpinnerAnimationListener2;
import app.callbacks.MissedOfferListener;
import app.game.model.LoaderDialog;
import app.game.model.PopupDialog;
import app.net.ServerMessenger;
import app.net.SocketMessageHandler;
import app.ads2.ScreenConfig;
import app.ads2.SoundManager;
import app.ads2.AnimationSet2;
import app.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.views.MagicTextView;

import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_Spinner extends ImmersiveActivity implements View.OnClickListener  {

	public FrameLayout  clickableArea;
	/**
	 * Static, so the latest created instance replaces it; onResume hands it to ScreenConfig so
	 * messages routed there reach SpinnerAlertHandler.
	 */
	public static Handler handler;
	public ConstraintLayout mainLayout;
	
	public ImageView spinnerImage, pointerImage, spinButton;
	
	/**
	 * Length of the wheel rotation in milliseconds, twice the 2000 ms tap lockout in onClick.
	 */
	public long spinDuration = 4000; //4 seconds
	
	public long lastClickTime = 0;
	
	public LoaderDialog loaderDialog;
	
	public ImageView closeButton;
	  
    public MagicTextView chipText;
    public MagicTextView coinText; 
    public MagicTextView headerText;
    
    public PopupDialog popupDialog;
   
    public JSONArray spinnerData;
    public JSONObject data;
    
    public String result;
    
    /**
     * Degrees per wheel sector; the default of 60 assumes six sectors and is replaced from
     * spinnerData's length when the intent data parses.
     */
    public float sectorAngle = 60.0F;
    /**
     * Sector index parsed from result; onClick multiplies it by sectorAngle to get the stop angle.
     */
    public float resultValue = 0.0F;
    
    public String arrowUrl = "";
    public String buttonUrl = "";
    public String imageUrl = "";
    
    public boolean arrowLoaded = false;
    public boolean buttonLoaded = false;
    public boolean imageLoaded = false;
    public String orderId = "";
    public String spinnerId = "";
    /**
     * 1 hides the balances and shows the close button; 0 hides the close button; it is also sent
     * back with the result.
     */
    public int previewMode = 0;
    public String header = "";
  
	
	public int referenceWidth;
    public int referenceHeight;
    public ScreenConfig screenConfig = ScreenConfig.getInstance();
   
    /**
     * Ten reward icons that animateCoins flies one after another; its loops index
     * animationSet.animations by the same positions.
     */
    public ImageView coinViews[] = new ImageView[10];
    public AnimationSet2 animationSet;
    
    public SoundManager soundManager = SoundManager.getInstance(this);
    
    
    public String windowMessage;
	public String windowTitle;
	
	/**
	 * Opaque dark grey multiplied into the button background while it is disabled.
	 */
	public int disabledColor = Color.argb(255, 77, 77, 77);
	public int clearColor = Color.argb(0, 0, 0, 0);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_spinner);
		
		loaderDialog = new LoaderDialog(this, null);
		
		
		referenceHeight = screenConfig.referenceHeight;
        referenceWidth = screenConfig.referenceWidth;
		
		 // do all initialisation stuff
		mainLayout = (ConstraintLayout) findViewById(R.id.frm_main_lower);
		
		clickableArea = (FrameLayout) findViewById(R.id.spinner_screen_clickable);
		
		spinnerImage = (ImageView) findViewById(R.id.iv_spiner);
		pointerImage = (ImageView) findViewById(R.id.iv_pointer);
		spinButton = (ImageView) findViewById(R.id.btn_spin);
		
		spinButton.setOnClickListener(this);
		clickableArea.setOnClickListener(this);
		
		// Starts disabled; it is enabled again only once the intent data parses as far as the
		// enabling step.
		disableSpinButton();
		
		headerText = (MagicTextView) findViewById(R.id.spinner_tv_header);
		chipText = (MagicTextView) findViewById(R.id.spinner_tv_chip);
		chipText.setSelected(true);
        coinText = (MagicTextView) findViewById(R.id.spinner_tv_coin);
        coinText.setSelected(true);
        closeButton = (ImageView) findViewById(R.id.spinner_btn_close);
		closeButton.setOnClickListener(this);
		
		spinnerImage.setVisibility(View.GONE);
		pointerImage.setVisibility(View.GONE);
		spinButton.setVisibility(View.GONE);
        
       
		
		//Scale according to those images ;
		float originalWidth = 901f;
		float originalHeight = 502f;
		
		// calculatedHeight ends up as the scaled width of the 901-wide design and calculatedWidth
		// as the scaled height of its 502-high side, which is how the layout code below uses them.
		ScreenConfig currentConfig = ScreenConfig.getInstance();
		
		// With referenceHeight 1280 this gives 901 and then 502, so the design keeps its native
		// size.
		int calculatedHeight = (int) Math.ceil( (originalWidth * currentConfig.referenceHeight) / 1280f);
		int calculatedWidth = (int) Math.ceil( (originalHeight * calculatedHeight) / originalWidth);
		
		// If the 720-based width would exceed referenceWidth, fit by that side instead:
		// referenceWidth 600 gives ceil(502*600/720) = 419 and ceil(901*419/502) = 753.
		if ( (720f * calculatedHeight) / originalWidth > currentConfig.referenceWidth) {
			calculatedWidth = (int) Math.ceil((originalHeight * currentConfig.referenceWidth) / 720);
			calculatedHeight = (int) Math.ceil((originalWidth * calculatedWidth) / originalHeight);
		}

		
		ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) headerText.getLayoutParams();
		// Integer ratios of the design sizes: at 901 wide this header is 700 px, at 753 wide it is
		// 585 px.
		params.width = (700 * calculatedHeight) / 901;
		params.height = (calculatedWidth * 86) / 502;
		params.topMargin = (calculatedWidth * 30) / 502;
		
		params = (ConstraintLayout.LayoutParams) closeButton.getLayoutParams();
		params.width = (calculatedHeight * 94) / 901;
		params.height = (calculatedWidth * 90) / 502;
		params.rightMargin = (30 * calculatedHeight) / 901;
		
		
		params = (ConstraintLayout.LayoutParams) coinText.getLayoutParams();
		params.width = (calculatedHeight * 219) / 901;
		params.height = (calculatedWidth * 96) / 502;
		
		params = (ConstraintLayout.LayoutParams) chipText.getLayoutParams();
		params.width = (calculatedHeight * 219) / 901;
		params.height = (calculatedWidth * 96) / 502;
		
		// The wheel, pointer and button sit in a FrameLayout, so their params are a different type
		// from the ConstraintLayout children above.
		android.widget.FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) spinnerImage.getLayoutParams();
		params2.width = (calculatedHeight * 557) / 901;
		params2.height = (calculatedWidth * 557) / 502;
		
		params2 = (FrameLayout.LayoutParams) pointerImage.getLayoutParams();
		params2.width = (calculatedHeight * 66) / 901;
		params2.height = (calculatedWidth * 106) / 502;
		
		params2 = (FrameLayout.LayoutParams) spinButton.getLayoutParams();
		params2.width = (calculatedHeight * 123) / 901;
		params2.height = (calculatedWidth * 123) / 502;
		
		
		
		// Must exist before onResume passes it to ScreenConfig.
		handler = new Handler(new SpinnerAlertHandler(this));
		
		updateBalances();

		
		if (getIntent().hasExtra("data"))
		{
			try {
				data = new JSONObject(getIntent().getStringExtra("data")).getJSONObject("data");
				
				"<<<<<<< print log:".concat(String.valueOf(String.valueOf(data.toString())));
			    
				// onCreate runs on the UI thread, so runOnUiThread runs ActivitySpinnerRunnable
				// immediately, before the wheel data below is read.
				runActivityTask();
				// A missing key or a non-numeric result throws here; the catch skips every later
				// step and keeps whatever was set before.
				spinnerData = data.getJSONArray("spinnerData");
				
				result =  data.getString("result");
				// Float division, so 7 entries give 51.43 degrees. An empty array gives an
				// infinite angle.
				sectorAngle = 360.0F / spinnerData.length();
	
				// Reverses disableSpinButton from earlier in onCreate.
				spinButton.setEnabled(true);
				clickableArea.setEnabled(true);
				if (spinButton.getBackground() != null) {
					spinButton.getBackground().setColorFilter(clearColor, PorterDuff.Mode.MULTIPLY);
				}
				
				// result stays a string for sendResult; only the parsed float drives the rotation.
				resultValue = Float.parseFloat(result);
				
				
				// checkAssetsLoaded reveals the wheel only when all three flags are true. An
				// absent key never sets its flag.
				arrowLoaded = false;
				buttonLoaded = false;
				imageLoaded = false;
				
				
				// Each image loads only if its key is present; an absent key leaves its flag
				// false, so the wheel stays hidden.
				if (data.has("SpinnerArrow")) {
					arrowUrl =  data.getString("SpinnerArrow");
					loadImage(arrowUrl, pointerImage, "SpinnerArrow");
				}
				
				if (data.has("SpinnerButton")) {
					buttonUrl = data.getString("SpinnerButton");
					loadImage(buttonUrl, spinButton, "SpinnerButton");
				}
				
				if  (data.has("SpinnerImage")) {
					imageUrl = data.getString("SpinnerImage");
					loadImage(imageUrl, spinnerImage, "SpinnerImage");
				}
				
				if (data.has("Order_id")) {
					orderId = data.getString("Order_id");
				}
				
				if (data.has("spinner_id")) {
					spinnerId = data.getString("spinner_id");
				}
				
				if (data.has("InAppId")) {
					String inappId = data.getString("InAppId");
				}
				
				if (data.has("tag")) {
					String tag = data.getString("tag");
				}
				
				if (data.has("Header")) {
					header = data.getString("Header");
				}
				
				
				// Values other than 0 and 1 leave the close button and balances as the layout
				// defines them.
				if ( data.has("ispreview")) {
					previewMode =  data.getInt("ispreview");
					
					if (previewMode == 0) {
						closeButton.setVisibility(View.GONE);

					}
					
					if (previewMode == 1) {
						chipText.setVisibility(View.GONE);
						coinText.setVisibility(View.GONE);
						closeButton.setVisibility(View.VISIBLE);
						
						// A missing windata object throws and skips the header text set below.
						windowMessage =  data.getJSONObject("windata").getString("msg");
						windowTitle =  data.getJSONObject("windata").getString("dialogTitle");
					}
				} //ispreview
				
				headerText.setText(header);
				
				
			} catch (Exception e) {
				// Parse failures are only printed; the screen stays up with whatever state was
				// reached.
				e.printStackTrace();
			}
			
			
		}
		

		// init the coin views
		
		for (int i = 0; i < coinViews.length; i++) 
		{
			if (coinViews[i] == null) 
			{
				coinViews[i] = new ImageView(this);
				coinViews[i].setImageResource(R.drawable.icn_coin);
			}
			// Every coin is added to mainLayout hidden, so animateCoins can measure their screen
			// position.
			mainLayout.addView(coinViews[i]);
			coinViews[i].setVisibility(View.INVISIBLE);
		}
		for( int j =0 ; j < coinViews.length ; j++)
		{
			 // Each coin is scaleHeight(43) by scaleHeight(42) and sits at half referenceHeight
			 // from the left and half referenceWidth from the top, so all ten overlap.
			 params = new ConstraintLayout.LayoutParams(scaleHeight(43),scaleHeight(42));
	         params.leftToLeft = 0;
	         params.topToTop = 0;
	         params.leftMargin = screenConfig.referenceHeight / 2;
	         params.topMargin = screenConfig.referenceWidth/2;
	         coinViews[j].setLayoutParams(params);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		
		// Drops the layout's background drawable when the activity ends.
		mainLayout.setBackgroundResource(0);
		
		if(loaderDialog != null) {
			loaderDialog.dismiss();
			loaderDialog = null;
		}
		
	}
	
	


	/**
	 * Back presses are swallowed; leaving goes through the close button in onClick.
	 */
	@Override
	public void onBackPressed() {
	}
	
	
	@Override
	public void onPause() 
	{
		super.onPause();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		// Re-registers this activity for socket messages each time it returns to the foreground.
		SocketMessageHandler.getInstance().attachActivity(this);
		
		screenConfig.setHandler(handler);
		
		// Uses formatCompact, while updateBalances uses formatAbbreviated, so the two paths may
		// show different text.
		chipText.setText(StringUtils.builder(" ").append(PreferenceManager.formatCompact(PreferenceManager.getChips())).toString());
        coinText.setText(StringUtils.builder(" ").append(PreferenceManager.formatCompact(PreferenceManager.getCoins())).toString());
	}
	


	@Override
	public void onClick(View v) {
		
		
		if (v == spinButton) {
			// Taps within 2000 ms of the last accepted tap are ignored.
			if (SystemClock.elapsedRealtime() - lastClickTime > 2000) {
				
				lastClickTime = SystemClock.elapsedRealtime();
				
				soundManager.playSelect();
					// Result 2 with six sectors gives 120 degrees; adding 1080 makes three full
					// turns first, for 1200 in all.
					float newAngle = resultValue * sectorAngle; // in deg
					// Pivot type 1 is relative to the view itself, so 0.5 and 0.5 turn the wheel
					// around its center.
					RotateAnimation transAni = new RotateAnimation(0.0F, newAngle + 1080.0F, 1, 0.5F, 1, 0.5F);
			        // Keeps the wheel at its final angle after the animation ends instead of
			        // snapping back to 0.
			        transAni.setFillAfter(true);
			        transAni.setDuration(spinDuration);
			        transAni.setInterpolator(new AccelerateDecelerateInterpolator());
			        spinnerImage.startAnimation(transAni);
			        transAni.setAnimationListener(new SpinnerAnimationListener2(this));
			}
		}
		else if (v == closeButton ) { // close button;
			soundManager.playSelect();
			finish();
			overridePendingTransition(0,android.R.anim.slide_out_right);
			
		}
		
	}
	
	/**
	 * Static so callbacks holding the activity can report the spin; it runs
	 * ActivitySpinnerRunnable first, then sends the ids, preview mode and raw result string,
	 * printing any failure.
	 */
	public static void sendResult(Activity_Spinner activitySpinner) {
		
		activitySpinner.runActivityTask();

		try {
			ServerMessenger.sendSpinnerResult(activitySpinner.orderId, activitySpinner.spinnerId, activitySpinner.previewMode, activitySpinner.result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
	/**
	 * Called after each image finishes; only the call that finds all three flags set reveals the
	 * wheel, and earlier calls do nothing.
	 */
	public static void checkAssetsLoaded(Activity_Spinner activitySpinner) {
		if (activitySpinner.buttonLoaded 
				&& activitySpinner.arrowLoaded 
				&& activitySpinner.imageLoaded
				) {
			
			
			// Uses loaderDialog, which onDestroy sets to null.
			activitySpinner.loaderDialog.dismiss();
			
			activitySpinner.spinnerImage.setVisibility(View.VISIBLE);
			activitySpinner.pointerImage.setVisibility(View.VISIBLE);
			activitySpinner.spinButton.setVisibility(View.VISIBLE);
			
			// new Handler() binds to the calling thread's looper, so this has to run on a thread
			// that has one, such as the UI thread.
			Handler h2 = new Handler();
			// After 1000 ms the spin button gets a scale pulse from 1 to 1.1 over 500 ms.
			h2.postDelayed(new ScaleAnimationRunnable(activitySpinner, 1F, 1.1f, 1F, 1.1F, 500, activitySpinner.spinButton), 1000);
		}
	}
	

	/**
	 * message and dialogtitle go to each coin's SpinnerAnimationListener; resultType "Chips",
	 * matched case-insensitively, picks the chip readout and icon, and any other value picks
	 * coins.
	 */
	public void animateCoins(String message , String dialogtitle, String resultType) {
		
		animationSet = new AnimationSet2();
		animationSet.setCount(coinViews.length);
		
		final View startingPoint = this.spinButton;
		
		View finalView = null;
		
		if (resultType.equalsIgnoreCase("Chips")) {
			finalView = (MagicTextView) findViewById(R.id.spinner_tv_chip);
		}
		else { // if it is coins
			finalView = (MagicTextView) findViewById(R.id.spinner_tv_coin);
		}

		// move each coin from its own screen position to the balance view
		int coords[] = new int[2];
		// All coins share the first coin's position, so one start point serves every translation.
		coinViews[0].getLocationOnScreen(coords);
		float startingX = coords[0] ;
		coinViews[0].getLocationOnScreen(coords);
		float startingY = coords[1];
		
        finalView.getLocationOnScreen(coords);
        float endingY = coords[1] ;
		finalView.getLocationOnScreen(coords);
		float endingX = coords[0] ;
		
		// Aims 10 scaled pixels inside the readout's top-left corner, using the 1280 base for x
		// and the 720 base for y.
		float targetX = endingX + scaleHeight(10);
		float targetY = endingY + scaleWidth(10);
		
		// each coin starts a fixed step later than the previous one
		for (int i = 0; i < animationSet.count; i++) {
			// Every coin travels the same offset; only the start offset differs, growing by
			// offsetStep for each coin.
			animationSet.animations[i] = new TranslateAnimation(0.0F, targetX - startingX, 0.0F, targetY - startingY);
			animationSet.animations[i].setFillAfter(false);
			animationSet.animations[i].setDuration(700);
			animationSet.animations[i].setStartOffset(animationSet.startOffset);
			animationSet.startOffset += animationSet.offsetStep;
		}

		for (int i = 0; i < coinViews.length; i++) {
			if (resultType.equalsIgnoreCase("Chips")) {
				coinViews[i].setImageResource(R.drawable.v_icn_chips);
			}
			else {
				coinViews[i].setImageResource(R.drawable.icn_coin);
			}
			// Each coin gets its own listener carrying its index.
			coinViews[i].startAnimation(animationSet.animations[i]);
			animationSet.animations[i].setAnimationListener(new SpinnerAnimationListener(this, i, dialogtitle, message));
		}

	}
	
	
	
	/**
	 * Matched case-insensitively against the keys used in onCreate; any other name is ignored.
	 */
	public void markLoaded(String asset) {
		if (asset.equalsIgnoreCase("SpinnerArrow")) {
			this.arrowLoaded = true;
		}
		else if (asset.equalsIgnoreCase("SpinnerButton")) {
			this.buttonLoaded = true;
		}
		else if (asset.equalsIgnoreCase("SpinnerImage")) {
			this.imageLoaded = true;
		}
	}

	public void disableSpinButton() {
		spinButton.setEnabled(false);
		clickableArea.setEnabled(false);
		// The background can be null, so the filter is applied only when one exists.
		if (spinButton.getBackground() != null) {
			spinButton.getBackground().setColorFilter(disabledColor, PorterDuff.Mode.MULTIPLY);
		}
		if (spinButton.getAnimation() != null) {
			// Stops the scale pulse started by checkAssetsLoaded.
			spinButton.clearAnimation();
		}
	}
	
	public void updateBalances() {
        chipText.setText(StringUtils.builder(" ").append(PreferenceManager.formatAbbreviated(PreferenceManager.getChips(), false)).toString());
        coinText.setText(StringUtils.builder(" ").append(PreferenceManager.formatAbbreviated(PreferenceManager.getCoins(), false)).toString());
	}
	
	
	
	
	
	/**
	 * The previous popupDialog is passed to the new one, and closing it goes to
	 * MissedOfferListener.
	 */
	public void showPopup(String title, String msg) {
		
		"_MESSAGE_D msg : ".concat(String.valueOf(String.valueOf(msg))).concat(String.valueOf(String.valueOf(" , title : "))).concat(String.valueOf(String.valueOf(title)));
        
        popupDialog = new PopupDialog(this, popupDialog);
        popupDialog.setTitleMessageNeutral(title, msg, "Ok");
        popupDialog.listener = new MissedOfferListener(this);
        
        popupDialog.showDialog();
	}
	
	
	/**
	 * Removes each coin from the given layout and replaces it with a fresh hidden view that is not
	 * added back to any layout.
	 */
	public static void resetCoinViews(Activity_Spinner activitySpinner, ConstraintLayout mainLayout) {
		for (int i = 0; i< activitySpinner.coinViews.length; i++) {
			mainLayout.removeView(activitySpinner.coinViews[i]);
			activitySpinner.coinViews[i] = new ImageView(activitySpinner);
			activitySpinner.coinViews[i].setImageResource(R.drawable.icn_coin);
			activitySpinner.coinViews[i].setVisibility(View.GONE);
		}
	}
	
	
	
	
	/**
	 * Loads asynchronously through the Universal Image Loader; the view is passed to
	 * SpinnerImageListener rather than bound by the loader.
	 */
	public void loadImage(String imageUrl, View imageView, String imageIdentifier) {
		
		
		// An empty URL skips loading and counts the image as loaded.
		if  (imageUrl.length() > 0) {
			
			String completeImageUrl = PreferenceManager.getFullUrl(imageUrl);
			
			"SetImageUsingImageLoder AS >>>> ".concat(String.valueOf(String.valueOf(imageIdentifier))).concat(String.valueOf(String.valueOf(" URL >>>> ")))
	                .concat(String.valueOf(String.valueOf(completeImageUrl)));
			
			 ImageLoader.getInstance().loadImage(completeImageUrl,new SpinnerImageListener(this, imageIdentifier, imageView));
		}
		else {
			// The view is hidden and its flag set at once, so a blank asset does not block the
			// wheel.
			imageView.setVisibility(View.GONE);
			markLoaded(imageIdentifier);
			checkAssetsLoaded(this);
		}
	}
	
	
	/**
	 * Scales a 1280-based design size with integer math: referenceHeight 1920 turns 43 into 64,
	 * truncating 64.5.
	 */
	public int scaleHeight(int value) {
        return this.referenceHeight * value / 1280;
    }
	
	/**
	 * Same integer scaling against a 720 base using referenceWidth.
	 */
	public int scaleWidth(int value) {
        return this.referenceWidth * value / 720;
    }
	
	/**
	 * Errors raised when posting are printed rather than thrown.
	 */
	public void runActivityTask() {
		try 
		{
			runOnUiThread(new ActivitySpinnerRunnable(this));
	    } catch (Exception error) 
		{
	       error.printStackTrace();
	    }
	}
	
	
}
