/*
 * A screen that shows one special chip deal and runs its in-app purchase. onCreate reads the deal
 * JSON, sizes the views to the screen, registers a timer updater on DashBoard, and starts billing
 * setup. A buy click starts the purchase flow, and onActivityResult hands the result back to the
 * billing helper. The billing listeners and the message handler get this activity and call back
 * into sendPurchase, startPurchase, onPurchaseCancelled and the dialog methods. The static isOpen
 * flag is true from onCreate until the screen closes or is destroyed.
 */
package com.welritia.spades;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.StringUtils;
import app.callbacks.SpecialDealMessageHandler;
import app.callbacks.BoardUpdater;
import app.callbacks.ImmersiveActivity;
import app.callbacks.BillingSetupListener;
import app.game.model.LoaderDialog;
import app.game.model.PopupDialog;
import app.game.model.PurchaseSuccessDialog;
import app.game.model.RewardBonusDialog;
import app.callbacks.PurchaseListener2;
import app.callbacks.InventoryQueryListener3;
import app.callbacks.ConsumeListener;
import app.callbacks.SpecialDealCloseCallback;
import app.callbacks.DialogDismissListener;
import app.billing.BillingHelper;
import app.billing.Purchase;
import app.net.ServerMessenger;
import app.net.SocketMessageHandler;
import app.net.ApiConfig;
import app.ads2.ScreenConfig;
import app.ads2.SoundManager;

import com.views.MagicButton;
import com.views.MagicTextView;

import org.json.JSONException;
import org.json.JSONObject;

public class SpecialDeal extends ImmersiveActivity implements View.OnClickListener {
	public LoaderDialog loader;
	public SoundManager helper;
	static public boolean isOpen = false;
	public double price;
	public int vipPoints,extraPercent;
	public long chips, extraChips;
	
	public PopupDialog dialog;
	public ScreenConfig screen;
	public String inAppId="",dealId="";
	
	public BillingHelper billing;
	public PurchaseSuccessDialog chipsDialog;
	
	public Animation clickAnimation;
	public long lastClickTime = 0;
	
	/**
	 * All three listeners are built with this activity, so billing results come back here;
	 * purchaseListener is also put back on the helper in onActivityResult.
	 */
	public BillingHelper.OnPurchaseListener purchaseListener = new PurchaseListener2(this);
	public BillingHelper.OnQueryListener queryListener = new InventoryQueryListener3(this);
	public BillingHelper.OnConsumeListener setupListener = new ConsumeListener(this);
	
	public RewardBonusDialog purchaseTask;
	
	public Handler handler;
	
	private BoardUpdater boardUpdater;
	
	@Override
	public void onClick(View view) {
	
		// Ignore clicks that come within a second of the previous one
		if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
			return; 
		}
		
		lastClickTime = SystemClock.elapsedRealtime();
			
		view.startAnimation(clickAnimation);
		
		if(view.getId() ==R.id.btnBuy){
		
			helper.playSelect();
			
			try{
				// 10001 is the request code the helper later compares in handleActivityResult. A
				// purchase is not launched while billing is null or an async call is running.
				if(billing != null && !billing.asyncInProgress&& !billing.asyncInProgress)
					billing.launchPurchaseFlow(this, inAppId, 10001, purchaseListener);
			}catch(Exception e){
				e.printStackTrace();
			}
		}else if(view.getId() ==R.id.imgCloseButton){
		
			helper.playSelect();
			
			finish();
			overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
			// isOpen is cleared here and again in onDestroy, however the screen is left.
			isOpen = false;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.special_deal);
		
		isOpen = true;
		loader = new LoaderDialog(this, null);
				
		helper = SoundManager.getInstance(this);
		
		clickAnimation = AnimationUtils.loadAnimation(this, R.anim.button_click);
		
		if(getIntent().getExtras()!=null){

			// The deal JSON comes from StringUtils under the key "DATA", not from the intent
			// extras. The extras only decide whether the views get set up at all.
			String data=StringUtils.getString(this,"DATA");
			
			ImageView imgCloseButton = (ImageView)findViewById(R.id.imgCloseButton);
			ImageView imgSpecialDeal = (ImageView)findViewById(R.id.imgSpecialDeal);
			ImageView imgTransparent = (ImageView)findViewById(R.id.imgTransparent);
			ImageView imgChipIcon = (ImageView)findViewById(R.id.imgChipIcon);
			
			TextView txtDealChips = (MagicTextView)findViewById(R.id.txtDealChips);
			TextView txtOriginalChips = (MagicTextView)findViewById(R.id.txtOriginalChips);
			ImageView imgOriginalChipLine = (ImageView)findViewById(R.id.imgOriginalChipLine);
			
			MagicTextView txtPlusIcon = (MagicTextView)findViewById(R.id.txtPlusIcon);
			
			TextView txtVIPPoints = (MagicTextView)findViewById(R.id.txtVIPPoints);
			Button btnBuy = (MagicButton)findViewById(R.id.btnBuy);
			
			ImageView imgExtraPercentage = (ImageView)findViewById(R.id.imgExtraPercentage);
			TextView txtExtraPercent = (MagicTextView)findViewById(R.id.txtExtraPercent);
			MagicTextView txtExtraLabel = (MagicTextView)findViewById(R.id.txtExtraLabel);
			ImageView imgTimer = (ImageView)findViewById(R.id.imgTimer);
			
			MagicTextView txtDealEndsLabel= (MagicTextView)findViewById(R.id.txtDealEndsLabel);
			MagicTextView txtDealTime = (MagicTextView)findViewById(R.id.txtDealTime);
			MagicTextView txtTimeLabel = (MagicTextView)findViewById(R.id.txtTimeLabel);
			
			btnBuy.setOnClickListener(this);
			imgCloseButton.setOnClickListener(this);
			
			screen = ScreenConfig.getInstance();
			// Sizes are scaled from a 666x608 design on a 1280 wide screen (screenHeight holds the
			// long side)
			int specDealWidth=(int) Math.ceil(screen.screenHeight*666/1280f);
			// Worked example: with screenHeight 1920, the width is ceil(999.0) = 999, and the
			// height is ceil(999*608/666 = 911.99) = 912. The close button is then 999*73/666 =
			// 109 px, using integer division.
			int specDealHeight =(int)Math.ceil(specDealWidth*608/666f);

			ViewGroup.MarginLayoutParams params=(ConstraintLayout.LayoutParams)imgCloseButton.getLayoutParams();
			params.width=params.height=specDealWidth*73/666;
			params.topMargin=params.rightMargin=specDealWidth*50/666;

			params=(ConstraintLayout.LayoutParams)imgSpecialDeal.getLayoutParams();
			params.width=specDealWidth;
			params.height=specDealHeight;
			
			params=(ConstraintLayout.LayoutParams)imgTransparent.getLayoutParams();
			params.height=specDealHeight*85/608;
			
			params=(ConstraintLayout.LayoutParams)imgChipIcon.getLayoutParams();
			params.width=params.height=specDealWidth*80/666;
			
			params=(ConstraintLayout.LayoutParams)btnBuy.getLayoutParams();
			params.width=specDealWidth*314/666;
			params.height=specDealHeight*94/608;
			
			params=(ConstraintLayout.LayoutParams)imgExtraPercentage.getLayoutParams();
			params.width=specDealWidth*238/666;
			params.height=specDealHeight*84/608;
			
			params=(ConstraintLayout.LayoutParams)imgTimer.getLayoutParams();
			params.width=specDealWidth*526/666;
			params.height=specDealHeight*123/608;
			
			try {
				// If a key is missing or has the wrong type, parsing stops there. Fields read
				// before it keep their values, and later ones stay 0 or "". The text below is
				// still filled from whatever was read.
				JSONObject jsonObject=new JSONObject(data);
				price=jsonObject.getDouble("Price");
				extraPercent=jsonObject.getInt("sd_extra");
				dealId=jsonObject.getString("_id");
				chips=jsonObject.getLong("Items");
				
				// The multiplication is done in long and the division truncates. For example, 20%
				// of 50000 gives 10000 extra chips, so the deal shows 60000. 15% of 333 gives 49.
				extraChips=(extraPercent*chips)/100;
				
				inAppId=jsonObject.getString("InAppId");
				vipPoints=jsonObject.getInt("vip_point");
				
			}catch(Exception e){
				e.printStackTrace();
			}
			
			txtOriginalChips.setText(PreferenceManager.formatCompact(chips));
			txtExtraPercent.setText(" "+extraPercent+"%");
			txtDealChips.setText(PreferenceManager.formatCompact(chips+extraChips));
			btnBuy.setText("Buy For $"+price);
			txtVIPPoints.setText(" "+vipPoints+" VIP ");
			
			try {
				// The same updater is kept in a field, so onDestroy can tell whether DashBoard
				// still points at it.
				DashBoard.listener = boardUpdater = new BoardUpdater(this, txtDealTime, txtTimeLabel);	
			}catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
		// The handler and billing are created even without extras. In that case screen stays null,
		// and onResume's setHandler call throws and is caught.
		handler = new Handler(new SpecialDealMessageHandler(this));
		loader.show();
		
		try {
			billing = new BillingHelper(this, "YOUR_PLAY_BILLING_PUBLIC_KEY");			
			billing.checkNotDisposed();			
			billing.debugLogging=true;
			billing.startSetup(new BillingSetupListener(this));
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		isOpen = false;
		// The static listener is cleared only if it is still this screen's updater. A newer
		// updater set by another screen is left alone.
		if (boardUpdater != null && DashBoard.listener == boardUpdater)
			DashBoard.listener = null;
		boardUpdater = null;

		if(chipsDialog!= null)
			chipsDialog.onOkClicked();
		
		if (dialog != null) {
			dialog.hideDialog();
		}
		
		try {
			if(billing != null)
				billing.dispose();
			billing = null; 
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		if(handler != null) {
			// Removing all pending messages keeps the message handler from reaching this activity
			// after it is destroyed.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		
		try {
			// recycleViews returns early if more than 8 s have passed since lastRefreshTime.
			// Setting the time just before the call lets it run here.
			lastRefreshTime = SystemClock.elapsedRealtime();
			recycleViews((ViewGroup) findViewById(R.id.consMain));
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	
		try {
			screen.setHandler(handler);
			SocketMessageHandler.getInstance().attachActivity(this);
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	// Shows the loader and sends the purchase to the server
	public static void sendPurchase(SpecialDeal deal, String signature, String purchaseData, Purchase purchase){
		deal.loader.show();
		ServerMessenger.sendPurchaseWithFlag("chip_store", purchaseData, signature, purchase, true);
	}

	/**
	 * The local chips here hides the chips field. It is the VIP purchase bonus read from
	 * ApiConfig.configJson at data[vipBenefitsIndex].benefits.chips_purchase. It stays 0 if the
	 * config cannot be parsed or the index is out of range.
	 */
	public final void startPurchase(final long baseChips,long extra, int vipBenefitsIndex, long vipPoints){
		
		
		JSONObject vipObject;
		int chips=0;
		
		try {			
			vipObject = new JSONObject(ApiConfig.configJson);
			JSONObject rewards=vipObject.getJSONArray("data").getJSONObject(vipBenefitsIndex).getJSONObject("benefits");
			
			chips=rewards.getInt("chips_purchase");
		} catch (JSONException e) {
			e.printStackTrace();
		}catch(Exception e2){
			e2.printStackTrace();
		}
		
		
		chipsDialog = new PurchaseSuccessDialog(this, null);
		
		chipsDialog.setVipBadge(vipBenefitsIndex);
		chipsDialog.setChipsText(baseChips);
		chipsDialog.setRewardText(chips, extra);
		chipsDialog.setVipPointsText(vipPoints);
		chipsDialog.setAddedText(baseChips, extra, vipPoints);
		// The close callback gets this activity, so closing the success dialog calls back into
		// this screen.
		chipsDialog.closeListener = new SpecialDealCloseCallback(this);
		
		chipsDialog.showPurchaseSuccess(null, null, null, null);		
	}

	public void onPurchaseCancelled(String errorMessage) {
		
		// A cancelled purchase shows the same popup as a failed chip grant.
		showAddChipsFailed();
		String message = "Purchase Cancel:: "+errorMessage;
	}

	public void showMessage(String message){
		
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage(message);
		dialog.setNeutralButton("OK", new DialogDismissListener(this));
		
		// The dialog is not shown once the activity is finishing, because its window would be
		// gone.
		if(!isFinishing())
			dialog.create().show();
	}

	public void showError(String message){
		showMessage("Error: "+message);
	}
    
	@Override
	public void onActivityResult(int requestCode, int responseCode, Intent data) {
		
		try {
			if(billing==null)return;
		
			// The request code and purchase listener are set again before handling, so the result
			// reaches this screen's listener. If setup is not done yet, the result is neither
			// handled nor passed to super.
			billing.requestCode=requestCode;
			billing.purchaseListener=purchaseListener;
			if (billing.setupDone) {
				if (!billing.handleActivityResult(requestCode, responseCode, data)) {
					super.onActivityResult(requestCode, responseCode, data);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}

	public long lastRefreshTime = 0;
	
	// Clears the images and backgrounds of all child views
	public void recycleViews(ViewGroup view){
		
		if(SystemClock.elapsedRealtime()-lastRefreshTime > 8000L)
			return;
		
		if(view==null)return;
		// Children are walked from last to first, and nested groups are handled by recursion. Only
		// leaf views have their drawables cleared; groups keep their own backgrounds.
		for (int idx = (view.getChildCount() - 1); idx >= 0; idx--) {
			View v = view.getChildAt(idx);
			if (v instanceof ViewGroup)  {
				recycleViews((ViewGroup)v);
			}else if(v!=null){
				
				try {
					if (v instanceof ImageView) {
						
						ImageView image = ((ImageView)v);
						try {
							// A resource id of 0 clears the image. The separate try lets the
							// background still be cleared if this step throws.
							image.setImageResource(0);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					v.setBackgroundResource(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	
	public final void showAddChipsFailed(){
		// A new popup replaces any earlier one in dialog, so onDestroy hides only the most recent
		// one.
		dialog = new PopupDialog(this, null);
		dialog.setTitleMessageNeutral("Message", "Your chips could not be added.\nPlease try again", "Ok");
		dialog.showDialog();
	}

	/**
	 * These static accessors give callers that hold only the screen access to its loader and
	 * reward task.
	 */
	public static LoaderDialog getLoader(SpecialDeal deal) {
		return deal.loader;
	}

	public static RewardBonusDialog getPurchaseTask(SpecialDeal deal) {
		return deal.purchaseTask;
	}
}
