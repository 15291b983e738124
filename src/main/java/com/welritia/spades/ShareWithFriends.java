/*
 * Shows a share popup, sizes its frame and children in code from the screen, and sends a referral
 * message to Facebook, WhatsApp, Twitter or any app that accepts shared text. onCreate reads
 * ScreenConfig once to fill the bonus labels and to scale each view from a 1236x579 design frame,
 * then makes the activity the click listener of the close button and the four share buttons.
 * onClick drops taps that come too soon through lastClickTime, plays a sound and builds an intent
 * for the tapped button. When the target app is absent it opens a web page or shows the shared
 * PopupDialog instead. onDestroy hides that dialog, stamps destroyStartTime and strips images and
 * backgrounds through clearViewBackgrounds, which stops once eight seconds have passed since that
 * stamp.
 */
package com.welritia.spades;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ads2.ScreenConfig;
import app.ads2.SoundManager;
import app.callbacks.ImmersiveActivity;
import app.game.model.PopupDialog;

import com.views.MagicTextView;

/**
 * Serves as the click listener for its own buttons, so every tap lands in onClick and is told
 * apart by view id.
 */
public class ShareWithFriends extends ImmersiveActivity implements View.OnClickListener
{
	/**
	 * Shared sound player, taken in onCreate and used for the select sound on each accepted tap.
	 */
	public SoundManager soundPlayer;

	/**
	 * One animation object, loaded once and started on whichever button is tapped.
	 */
	public Animation clickAnimation;
	
	/**
	 * Created lazily by the first branch that needs an alert and reused after that; onDestroy
	 * hides it if it exists.
	 */
	public PopupDialog alertDialog;
	
	/**
	 * lastClickTime is the elapsed-realtime stamp of the last accepted tap; destroyStartTime is
	 * stamped in onDestroy and bounds how long clearViewBackgrounds keeps working.
	 */
	public long lastClickTime = 0, destroyStartTime = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.share_with_friends);
		
		// Both are built before any view is wired, because onClick uses them on the first tap.
		soundPlayer    = SoundManager.getInstance(this);
		clickAnimation = AnimationUtils.loadAnimation(this, R.anim.button_click);
		
		MagicTextView txtTitle            = (MagicTextView) findViewById(R.id.txtTitle);
		MagicTextView txtShareBonusChips  = (MagicTextView) findViewById(R.id.txtShareBonusChips);
		MagicTextView txtFriendsBonus     = (MagicTextView) findViewById(R.id.txtFriendsBonus);
		MagicTextView txtFriendsLimit     = (MagicTextView) findViewById(R.id.txtFriendsLimit);
		
		ImageView imgCloseButton      = (ImageView) findViewById(R.id.imgCloseButton);
		ImageView imgOptionBg         = (ImageView) findViewById(R.id.imgOptionBg);
		ImageView imgShareTitleBg     = (ImageView) findViewById(R.id.imgShareTitleBg);
		
		ImageView imgFacebook         = (ImageView) findViewById(R.id.imgFacebook);
		ImageView imgWhatsApp         = (ImageView) findViewById(R.id.imgWhatsApp);
		ImageView imgTwitter          = (ImageView) findViewById(R.id.imgTwitter);
		ImageView imgShare            = (ImageView) findViewById(R.id.imgShare);
		
		ImageView imgDivider1         = (ImageView) findViewById(R.id.imgDivider1);
		ImageView imgDivider2         = (ImageView) findViewById(R.id.imgDivider2);
		ImageView imgDivider3         = (ImageView) findViewById(R.id.imgDivider3);
		ImageView imgTextTransparent  = (ImageView) findViewById(R.id.imgTextTransparent);
		
		ImageView imgChipIconTitle    = (ImageView) findViewById(R.id.imgChipIconTitle);
		ImageView imgChipIconBonus    = (ImageView) findViewById(R.id.imgChipIconBonus);
		
		ScreenConfig screenConfig = ScreenConfig.getInstance();
		
		// The same itemIndex value fills both bonus labels, while itemCount gives the friends
		// limit; the padding spaces differ per label.
		txtShareBonusChips.setText(String.format(" %s", PreferenceManager.formatGrouped((long) screenConfig.itemIndex)));
		txtFriendsBonus.setText(String.format(" %s ", PreferenceManager.formatGrouped((long) screenConfig.itemIndex)));
		txtFriendsLimit.setText(String.format(" %s Friends", PreferenceManager.formatGrouped((long) screenConfig.itemCount)));
		
		int width, height, imgW, imgH;
		
		// popup is laid out for a 1236x579 frame on a 1280x720 screen (screenHeight holds the long
		// side)
		width = (int) Math.ceil(screenConfig.screenHeight * 1236f / 1280);
		// Height always follows width at the 579/1236 ratio. For example, on 1920x1080 the width
		// is ceil(1854.0) = 1854 and the height is ceil(868.5) = 869; 1854 * 720 / 1236 = 1080 is
		// not greater than 1080, so these values stand.
		height = (int) Math.ceil(width * 579f / 1236);
		
		// When the frame at the 1280x720 ratio would be taller than the screen, size it from the
		// height (screenWidth) instead. For example, at 2560x1080 the width-based height is 1158;
		// 2472 * 720 / 1236 = 1440 > 1080, so height = ceil(1080 * 579 / 720) = 869 and width =
		// ceil(869 * 1236 / 579) = 1856.
		if(width * 720f / 1236 > screenConfig.screenWidth)
		{
			height = (int) Math.ceil(screenConfig.screenWidth * 579f / 720);
			width = (int) Math.ceil(height * 1236f / 579);
		}
		
		//Title
		ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) txtTitle.getLayoutParams();
		// Each child size below is its design size scaled by width/1236 or height/579 in int
		// arithmetic, which truncates. At 1854x869 a share button becomes 1854*184/1236 = 276 by
		// 869*182/579 = 273.
		lp.width  = width * 739 / 1236;
		lp.height = height * 86 / 579;
		lp.topMargin = height * 30 / 579;
		
		// background image position set
		lp = (ConstraintLayout.LayoutParams) imgOptionBg.getLayoutParams();
		lp.width  = width;
		lp.height = height;
		
		//sub title
		lp = (ConstraintLayout.LayoutParams) imgShareTitleBg.getLayoutParams();
		lp.width  = width * 1018 / 1236;
		lp.height =  height * 64 / 579;
		
		//title icon
		imgW = imgH  = width * 46 / 1236;
		lp = (ConstraintLayout.LayoutParams) imgChipIconTitle.getLayoutParams();
		lp.width = imgW;
		lp.height = imgH;
		
		//Facebook button
		lp = (ConstraintLayout.LayoutParams) imgFacebook.getLayoutParams();
		lp.width  = width * 184 / 1236;
		lp.height = height * 182 / 579;
		
		//imgDivider1
		lp = (ConstraintLayout.LayoutParams) imgDivider1.getLayoutParams();
		lp.width  = width * 18 / 1236;
		lp.height = height * 199 / 579;
		
		//Whatsapp button
		lp = (ConstraintLayout.LayoutParams) imgWhatsApp.getLayoutParams();
		lp.width  = width * 184 / 1236;
		lp.height = height * 182 / 579;
		
		//imgDivider2
		lp = (ConstraintLayout.LayoutParams) imgDivider2.getLayoutParams();
		lp.width  = width * 18 / 1236;
		lp.height = height * 199 / 579;
		
		//Twitter button
		lp = (ConstraintLayout.LayoutParams) imgTwitter.getLayoutParams();
		lp.width  = width * 184 / 1236;
		lp.height = height * 182 / 579;
		
		//imgDivider3
		lp = (ConstraintLayout.LayoutParams) imgDivider3.getLayoutParams();
		lp.width  = width * 18 / 1236;
		lp.height = height * 199 / 579;
		
		//Share button
		lp = (ConstraintLayout.LayoutParams) imgShare.getLayoutParams();
		lp.width  = width * 184 / 1236;
		lp.height = height * 182 / 579;
		
		//text background
		lp = (ConstraintLayout.LayoutParams) imgTextTransparent.getLayoutParams();
		lp.width  = width * 1171 / 1236;
		lp.height =  height * 59 / 579;
		
		//bonus icon
		imgW = imgH  = width * 46 / 1236;
		lp = (ConstraintLayout.LayoutParams) imgChipIconBonus.getLayoutParams();
		lp.width = imgW;
		lp.height = imgH;
		
		// Only these five views get the listener, so onClick has one branch for each of them and
		// ignores any other id.
		imgCloseButton.setOnClickListener(this);
		imgFacebook.setOnClickListener(this);
		imgWhatsApp.setOnClickListener(this);
		imgTwitter.setOnClickListener(this);
		imgShare.setOnClickListener(this);
	}

	//*****************Clear Image method***********************************
    public void clearViewBackgrounds(final ViewGroup viewGroup)
    {
    	// Once more than 8000 ms have passed since destroyStartTime, this call and each nested
    	// call return at once, which caps the time the walk can take.
    	if ((SystemClock.elapsedRealtime() - destroyStartTime) > 8000)
            return;
        if (viewGroup == null)
            return;
        // Walks the children from last to first and recurses into nested groups, so every leaf
        // view under the root is reached.
        for (int i = viewGroup.getChildCount()-1 ; i >= 0 ; i--)
        {
            final View view = viewGroup.getChildAt(i);
            if (view instanceof ViewGroup)
            	clearViewBackgrounds((ViewGroup) view);
            else
            {
            	if(view != null)
            	{
                    try
                    {
                    	// Setting resource 0 on the image and the background drops the drawables
                    	// the views hold; each has its own catch, so a failure on one view does
                    	// not stop the rest.
                    	if(view instanceof ImageView)
                    	{
                    		try
                    		{
                    			((ImageView) view).setImageResource(0);
                    		} catch (Exception e) { e.printStackTrace(); }
                    	}
                		view.setBackgroundResource(0);
                    }
                    catch (Exception e) { e.printStackTrace(); }
            	}
            }
        }
    }
	//**************onBackPressed()*****************************************
	@Override
	public void onBackPressed()
	{
		// Uses the same exit animation pair as the close button.
		finish();
		overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
	}
	//**************************************onClick()*****************************************
	@Override
	public void onClick(View v) 
	{
		// Taps within 1000 ms of the last accepted tap are ignored. lastClickTime starts at 0 and
		// elapsedRealtime counts from boot, so the first tap passes.
		if((SystemClock.elapsedRealtime() - lastClickTime) < 1000)
			return;
		
		v.startAnimation(clickAnimation);
		lastClickTime = SystemClock.elapsedRealtime();
		
		if(v.getId() == R.id.imgCloseButton)
		{
			soundPlayer.playSelect();
			
			finish();
			overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
		}
		else if(v.getId() == R.id.imgFacebook)
		{
			soundPlayer.playSelect();
			
			// Each share branch builds the same message from the fixed text and
			// PreferenceManager.getReferenceLink().
			String shareBody = "Join me on world's first classic Spades Multiplayer "+PreferenceManager.getReferenceLink();

			if(PreferenceManager.isFacebookInstalled(this))
			{
				Intent sendIntent = new Intent("android.intent.action.SEND");
                sendIntent.setType("text/plain");
                sendIntent.setPackage("com.facebook.katana");
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                
                try
                {
                	// The chooser is limited to the Facebook package by setPackage. The activity
                	// closes only when this starts; if it throws, the web sharer page opens and
                	// the popup stays open.
                	startActivity(Intent.createChooser(sendIntent, "Share using"));
                	
                	finish();
    				overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
                }
                catch (Exception e)
                {
                	String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u="+PreferenceManager.getReferenceLink()+"&description="+shareBody;
                	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));
                	startActivity(browserIntent);
                }
			}
			else
			{
            	String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u="+PreferenceManager.getReferenceLink()+"&description="+shareBody;
            	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));
            	startActivity(browserIntent);
            }
		}
		else if(v.getId() == R.id.imgWhatsApp)
		{
			soundPlayer.playSelect();
			
			String shareBody = "Join me on world's first classic Spades Multiplayer "+PreferenceManager.getReferenceLink();
			boolean isInstalled = false;
			
			try
			{
				// getPackageInfo throws when the package is missing, and the empty catch leaves
				// isInstalled false for that and for any other failure.
				getPackageManager().getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
				isInstalled = true;
			}
			catch (Exception e) { }
			
			if(isInstalled)
			{
				Intent sendIntent = new Intent("android.intent.action.SEND");
				sendIntent.setType("text/plain");
				sendIntent.setPackage("com.whatsapp");
				sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
				
				try
				{
					// Sent straight to the WhatsApp package with no chooser. This finish has no
					// overridePendingTransition, unlike the close and Facebook paths.
					startActivity(sendIntent);
					finish();
				}
				catch (ActivityNotFoundException ex)
				{
					if(alertDialog == null)
	    				alertDialog = new PopupDialog(ShareWithFriends.this, alertDialog);
	    			
	    			alertDialog.setTitleMessageNeutral("Alert", "Whatsapp have not been installed", "OK");
	    			alertDialog.showDialog();
				}
			}
			else
			{
				// When the app is absent, the user gets the same alert as when the send intent
				// finds no activity.
				if(alertDialog == null)
    				alertDialog = new PopupDialog(ShareWithFriends.this, alertDialog);
    			
    			alertDialog.setTitleMessageNeutral("Alert", "Whatsapp have not been installed", "OK");
    			alertDialog.showDialog();
			}
		}
		else if(v.getId() == R.id.imgTwitter)
		{
			soundPlayer.playSelect();
			
			String shareBody = "Join me on world's first classic Spades Multiplayer "+PreferenceManager.getReferenceLink();
			
		    // Points at a drawable bundled in this app, which is attached as the stream extra.
		    Uri uri = Uri.parse("android.resource://com.welritia.spades/drawable/app_icn_game");
		    
		    boolean isInstalled = false;
		    
		    try
			{
				getPackageManager().getPackageInfo("com.twitter.android", PackageManager.GET_ACTIVITIES);
				isInstalled = true;
			}
			catch (Exception e) { }
			
			if(isInstalled)
			{
				Intent tweetIntent = new Intent(Intent.ACTION_SEND);
				tweetIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
				tweetIntent.setType("text/plain"); 
				tweetIntent.putExtra(Intent.EXTRA_STREAM, uri);
				// setType replaces the type set two lines above, so the intent goes out as
				// image/jpeg and carries both the text and the stream extras.
				tweetIntent.setType("image/jpeg"); 
		        tweetIntent.setPackage("com.twitter.android");

		        try
		        {
		            startActivity(tweetIntent);
		            finish();
		        }
		        catch (android.content.ActivityNotFoundException ex) 
		        {
		            Intent i = new Intent();
		            i.putExtra(Intent.EXTRA_TEXT, shareBody);
		            i.setType("text/plain"); 
					i.putExtra(Intent.EXTRA_STREAM, uri);
					i.setType("image/*"); 
		            i.setAction(Intent.ACTION_VIEW);
		            // setData clears any type set before it, so this intent resolves as a view of
		            // the web tweet page with the message in its query.
		            i.setData(Uri.parse("https://twitter.com/intent/tweet?text="+shareBody));
		            startActivity(i);
		        }
			}
			else
			{
	            Intent i = new Intent();
	            i.setAction(Intent.ACTION_VIEW);
	            i.putExtra(Intent.EXTRA_TEXT, shareBody);
	            i.setType("text/plain"); 
				i.putExtra(Intent.EXTRA_STREAM, uri);
				// Grants read access to the stream extra's uri for whichever app handles this view
				// intent.
				i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				i.setType("image/*"); 
	            i.setData(Uri.parse("https://twitter.com/intent/tweet?text="+shareBody));
	            startActivity(i);
		    }
		}
		else if(v.getId() == R.id.imgShare)
		{
			soundPlayer.playSelect();
			
			String shareBody = "Join me on world's first classic Spades Multiplayer "+PreferenceManager.getReferenceLink();
			Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            
            try
            {
            	// A plain ACTION_SEND with no package and no chooser, so the system picks among
            	// the apps that accept text/plain.
            	startActivity(sendIntent);
            	finish();
    			overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
            }
            catch (ActivityNotFoundException e)
            {
            	// If no app can take the send, the reused dialog explains this and the popup stays
            	// open.
            	if(alertDialog == null)
    				alertDialog = new PopupDialog(ShareWithFriends.this, alertDialog);
    			
    			alertDialog.setTitleMessageNeutral("Alert", "No app found on your phone which can perform this action", "OK");
    			alertDialog.showDialog();
            }
		}
	}

	@Override
	public void onDestroy() 
	{
		// The dialog is hidden before the view tree is cleared.
		super.onDestroy();
		
		if(alertDialog != null)
			alertDialog.hideDialog();
		
		try
		{
			// The stamp is taken just before the walk, so clearViewBackgrounds measures its
			// eight-second limit from here; consMain is the root it starts from.
			destroyStartTime = SystemClock.elapsedRealtime();
            clearViewBackgrounds((ViewGroup)findViewById(R.id.consMain));
        }
		catch (Exception e) { e.printStackTrace(); }
	}
}
