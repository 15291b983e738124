/*
 * Shows the signed-in player's weekly-winner reward, reading the bonus and rank from the JSON
 * string stored under "DATA" and scaling every view to a fixed design box. Collect sends the chips
 * to the server and shows a confirmation. Collect & Share first walks the storage permissions on
 * Android 6 and later, then saves the window as a JPEG on external storage and either queries the
 * player's Facebook permissions or starts a Facebook publish login. Facebook results reach the
 * Facebook callbacks only because onActivityResult forwards them to callbackManager. On destroy,
 * the drawables of the child views are cleared.
 */
package com.welritia.spades;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.util.StringUtils;
import app.callbacks.ImmersiveActivity;
import app.callbacks.WeeklyBonusHandler;
import app.game.model.PopupDialog;
import app.callbacks.MissedOfferListener;
import app.callbacks.PublishPermissionCallback;
import app.game.callbacks.FacebookLoginCallback;
import app.callbacks.WeeklyWinnerCallback;
import app.game.callbacks.PermissionDeniedDialogListener;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import app.net.SocketMessageHandler;
import app.net.ServerMessenger;
import app.ads2.ScreenConfig;
import app.ads2.SoundManager;

import com.views.MagicTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * Activity whose buttons drive both reward flows; it receives its own clicks and the permission
 * and activity results those flows trigger.
 */
public class WeeklyWinnerSelf extends ImmersiveActivity implements View.OnClickListener {

	{
		// The screen config singleton is set up before the activity's fields
		ScreenConfig.getInstance();
	}

	/**
	 * Plays the select sound on both reward buttons.
	 */
	public SoundManager gameDataManager;

	/* Animations */
	public Animation clickAnimation;

	/**
	 * Most recent popup; each new PopupDialog is given the previous one, and onDestroy hides
	 * whichever is current.
	 */
	public PopupDialog alertDialog;

	/**
	 * Filled from "bonus"; stays 0 if the JSON cannot be read, and is then what Collect sends.
	 */
	public int bonusChips = 0;
	/**
	 * Read after the texts are set, so any earlier JSON failure leaves it at 1.
	 */
	public int rank = 1;
	/**
	 * Target of onActivityResult; the share button replaces it, so later Facebook registrations
	 * attach to the new instance.
	 */
	public CallbackManager callbackManager;
	/**
	 * Matched by index to permissions, so both arrays must keep the same length and order.
	 */
	public static int[] permissionRequestCodes = new int[] {
		3005, 3010
	};
	/**
	 * Static, so the position in the permission walk survives recreation and is shared by all
	 * instances; it is not reset here, so once past the end a later share goes straight to the
	 * capture.
	 */
	public static int permissionIndex;
	public String[] permissions = new String[] {
		Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before any Facebook call so onActivityResult always has a manager to forward to.
		callbackManager = new CallbackManagerImpl();
		setContentView(R.layout.weeklywinner_self);

		clickAnimation = AnimationUtils.loadAnimation(this, R.anim.button_click);

		// Expected to hold an object whose "data" member has integer "bonus" and "rank".
		String data = StringUtils.getString(this, "DATA");

		gameDataManager = SoundManager.getInstance(this);

		/* Text views */
		MagicTextView txtTitle = (MagicTextView) findViewById(R.id.txtTitle);
		TextView txtUsername = (MagicTextView) findViewById(R.id.txtUsername);
		MagicTextView txtCongratulationsLabel = (MagicTextView) findViewById(R.id.txtCongratulationsLabel);
		TextView txtWinChips = (MagicTextView) findViewById(R.id.txtWinChips);
		MagicTextView txtCollectLabel = (MagicTextView) findViewById(R.id.txtCollectLabel);
		TextView txtCollectAmount = (MagicTextView) findViewById(R.id.txtCollectAmount);
		MagicTextView txtCollectChipLabel = (MagicTextView) findViewById(R.id.txtCollectChipLabel);
		TextView txtExtraPercent = (MagicTextView) findViewById(R.id.txtExtraPercent);
		MagicTextView txtCollectShareLabel = (MagicTextView) findViewById(R.id.txtCollectShareLabel);
		TextView txtCollectNShareAmount = (MagicTextView) findViewById(R.id.txtCollectNShareAmount);
		MagicTextView txtCollectNShareChipLabel = (MagicTextView) findViewById(R.id.txtCollectNShareChipLabel);

		/* Image views */
		ImageView imgCloseButton = (ImageView) findViewById(R.id.imgCloseButton);
		ImageView imgOptionBg = (ImageView) findViewById(R.id.imgOptionBg);
		ImageView imgUserPictureBg = (ImageView) findViewById(R.id.imgUserPictureBg);
		ImageView imgUserPicture = (ImageView) findViewById(R.id.imgUserPicture);
		ImageView imgTrophyIcon = (ImageView) findViewById(R.id.imgTrophyIcon);
		ImageView imgNoteBg = (ImageView) findViewById(R.id.imgNoteBg);
		ImageView imgChipIcon = (ImageView) findViewById(R.id.imgChipIcon);
		ImageView imgCollectBtn = (ImageView) findViewById(R.id.imgCollectBtn);
		ImageView imgCollectNShareBtn = (ImageView) findViewById(R.id.imgCollectNShareBtn);

		// Resize
		ScreenConfig screenConfig = ScreenConfig.getInstance();
		// Fit a 1236x579 design box into a 1280x720 reference screen; the width comes from the long
		// side (screenHeight), the fit from the short side (screenWidth). For example, a 1280x600
		// screen gives a width of 1236, which would need 720 rows, so the height is limited to
		// ceil(600*579/720)=483 and the width becomes ceil(483*1236/579)=1032.
		int resizedW = (int) Math.ceil(screenConfig.screenHeight * 1236f / 1280f);
		// Height keeps the 1236:579 design aspect for the chosen width.
		int resizedH = (int) Math.ceil(((float)resizedW * 579 / 1236));
		if(((float)resizedW * 720 / 1236 > screenConfig.screenWidth)) {
			resizedH = (int) Math.ceil(((float)screenConfig.screenWidth * 579 / 720));
			resizedW = (int) Math.ceil(((float)resizedH * 1236 / 579));
		}

		ConstraintLayout.LayoutParams layoutParams = null;
		// txtTitle
		layoutParams = (ConstraintLayout.LayoutParams) txtTitle.getLayoutParams();
		// Each view gets its design size as a fraction of the box, with integer division; for a
		// 1032-wide box the title is 1032*739/1236 = 617 wide.
		layoutParams.width = resizedW * 739 / 1236;
		layoutParams.height = resizedH * 86 / 579;
		layoutParams.topMargin = resizedH * 30 / 579;

		// imgOptionBg
		layoutParams = (ConstraintLayout.LayoutParams) imgOptionBg.getLayoutParams();
		layoutParams.width = resizedW;
		layoutParams.height = resizedH;

		// imgUserPictureBg
		layoutParams = (ConstraintLayout.LayoutParams) imgUserPictureBg.getLayoutParams();
		layoutParams.width = resizedW * 617 / 1236;
		layoutParams.height = resizedH * 336 / 579;

		// imgUserPicture
		layoutParams = (ConstraintLayout.LayoutParams) imgUserPicture.getLayoutParams();
		layoutParams.width = resizedW * 102 / 1236;
		layoutParams.height = resizedH * 103 / 579;

		// imgTrophyIcon
		layoutParams = (ConstraintLayout.LayoutParams) imgTrophyIcon.getLayoutParams();
		// Square icon, both sides taken from the width ratio only.
		layoutParams.height = layoutParams.width = resizedW * 65 / 1236;

		// imgNoteBg
		layoutParams = (ConstraintLayout.LayoutParams) imgNoteBg.getLayoutParams();
		layoutParams.width = resizedW * 1018 / 1236;
		layoutParams.height = resizedH * 64 / 579;

		// imgChipIcon
		layoutParams = (ConstraintLayout.LayoutParams) imgChipIcon.getLayoutParams();
		layoutParams.height = layoutParams.width = resizedW * 50 / 1236;

		// imgCollectBtn
		layoutParams = (ConstraintLayout.LayoutParams) imgCollectBtn.getLayoutParams();
		layoutParams.width = resizedW * 216 / 1236;
		layoutParams.height = resizedH * 90 / 579;

		// imgCollectNShareBtn
		layoutParams = (ConstraintLayout.LayoutParams) imgCollectNShareBtn.getLayoutParams();
		layoutParams.width = resizedW * 216 / 1236;
		layoutParams.height = resizedH * 90 / 579;

		// txtExtraPercent
		layoutParams = (ConstraintLayout.LayoutParams) txtExtraPercent.getLayoutParams();
		layoutParams.width = resizedW * 63 / 1236;
		layoutParams.height = resizedH * 75 / 579;

		// Player picture is cached on disk only and fades in over one second.
		DisplayImageOptions options = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.ARGB_8888).cacheInMemory(false).cacheOnDisk(true).displayer(new FadeInBitmapDisplayer(1000)).build();
		ImageLoader.getInstance().displayImage(PreferenceManager.getUserPicture(), imgUserPicture, options);

		txtUsername.setText(PreferenceManager.shortenFullName(PreferenceManager.getUserName()));

		try {
			JSONObject weeklyData = new JSONObject(data).getJSONObject("data");
			bonusChips = weeklyData.getInt("bonus");
			txtWinChips.setText(" " + PreferenceManager.formatCompact(bonusChips));
			txtCollectAmount.setText(" " + PreferenceManager.formatCompact(bonusChips));
			// Share amount adds 10% with integer division: 2500 gives 2750, 15 gives 16.
			txtCollectNShareAmount.setText(" " + PreferenceManager.formatCompact(bonusChips + bonusChips/10));
			rank = weeklyData.getInt("rank");
		} catch (Exception e) {
			e.printStackTrace();
		}

		imgCloseButton.setOnClickListener(this);
		imgCollectBtn.setOnClickListener(this);
		imgCollectNShareBtn.setOnClickListener(this);

		Handler handler = new Handler(new WeeklyBonusHandler(this));
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Looks up the Facebook app package; any exception, including not found, counts as not
	 * installed.
	 */
	public final boolean isFacebookInstalled() {
		try {
			getPackageManager().getPackageInfo("com.facebook.katana", PackageManager.GET_ACTIVITIES);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * When the stored login type is not "FB", the current Facebook session is logged out before
	 * asking for publish permission.
	 */
	public final void publishToFacebook() {
		if (!PreferenceManager.getLoginType().equals("FB")) {
			LoginManager.getInstance().logOut();
		}
		LoginManager loginManager = LoginManager.getInstance();
		loginManager.logInWithPublishPermissions(WeeklyWinnerSelf.this, Arrays.asList("publish_actions"));
		// Registered after the login starts; the result still arrives later through
		// onActivityResult and callbackManager.
		loginManager.registerCallback(callbackManager, new FacebookLoginCallback(WeeklyWinnerSelf.this));
	}

	/**
	 * Reads the JPEG that captureScreen writes to the same path, so the capture must happen first;
	 * without the Facebook app it shows an alert instead.
	 */
	public static void shareScreenshot(WeeklyWinnerSelf activity) {
		if(activity.isFacebookInstalled()) {
			String path = Environment.getExternalStorageDirectory().toString() + "/screen.jpg";
			String shareMessage = "WWWWWWWWWWWWW:: SHARE IMAGE11111111111111:: " + path;
			Bitmap image = BitmapFactory.decodeFile(path);
			SharePhoto photo = new SharePhoto.Builder().setBitmap(image).build();
			SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();
			ShareDialog shareDialog = new ShareDialog(activity);
			String canShowMessage = "WWWWWWWWWWWWWWW can show? > " + shareDialog.canShow(content);
			// Share result goes to WeeklyWinnerCallback through the activity's current
			// callbackManager.
			shareDialog.registerCallback(activity.callbackManager, new WeeklyWinnerCallback(activity));
			shareDialog.show(content);
		} else {
			activity.alertDialog = new PopupDialog(activity, activity.alertDialog);
			activity.alertDialog.setTitleMessageNeutral("Alert!!", "Facebook app is not installed", "OK");
			activity.alertDialog.showDialog();
		}
	}

	/**
	 * Sends message 1053 with {"err":false,"data":{"chips":n}}; a failure to build or send is only
	 * logged.
	 */
	public final void sendChips(int chips) {
		try {
			JSONObject data = new JSONObject();
			data.put("chips", chips);

			JSONObject json = new JSONObject();
			json.put("err", false);
			json.put("data", data);

			SocketMessageHandler.getInstance().sendToDashBoard(1053, json.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * With a token, asks the Graph API for the permissions of the stored Facebook id and hands the
	 * answer to PublishPermissionCallback; without one, goes straight to the publish login.
	 */
	public final void checkFacebookPermissions() {
		if(AccessToken.getCurrentAccessToken() != null) {
			String graphPath = "/" + PreferenceManager.getFbId() + "/permissions";
			new GraphRequest(AccessToken.getCurrentAccessToken(), graphPath, null, HttpMethod.GET, new PublishPermissionCallback(this)).executeAsync();
		} else {
			publishToFacebook();
		}
	}

	/**
	 * Copies the root view through its drawing cache, taking the bitmap before the cache is
	 * switched off, and overwrites screen.jpg at full JPEG quality.
	 */
	public final void captureScreen() {
		try {
			String path = Environment.getExternalStorageDirectory().toString() + "/screen.jpg";
			View v = getWindow().getDecorView().getRootView();
			v.setDrawingCacheEnabled(true);
			Bitmap bitmap = Bitmap.createBitmap(v.getDrawingCache());
			v.setDrawingCacheEnabled(false);
			File imageFile = new File(path);
			FileOutputStream outputStream = new FileOutputStream(imageFile);
			try {
				int quality = 100;
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
				outputStream.flush();
			} finally {
				// Closes the stream even when compressing fails.
				outputStream.close();
			}
			// Reached only after the file is written; any Throwable above ends the share flow with
			// a log.
			checkFacebookPermissions();

		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			if(alertDialog != null)
				alertDialog.hideDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// Must be set before releaseViews, whose time check would otherwise compare against 0
			// and return at once.
			destroyTime = SystemClock.elapsedRealtime();
			releaseViews((ViewGroup) findViewById(R.id.consMain));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		// Every clicked view plays the click animation, whatever its id.
		view.startAnimation(clickAnimation);
		switch (view.getId()) {
			case R.id.imgCollectBtn: {
				gameDataManager.playSelect();
				// Reports the plain collect with 0 and the rank, then sends the chips before
				// confirming.
				ServerMessenger.sendWinnerShare(0, rank);
				sendChips(bonusChips);
				PopupDialog collectDialog = new PopupDialog(this, null);
				collectDialog.listener = new MissedOfferListener(this);
				collectDialog.setTitleMessageNeutral("Weekly Winner",
						"You have collected " + bonusChips + " chips", "Ok");
				collectDialog.showDialog();
				break;
			}
			case R.id.imgCollectNShareBtn: {
				gameDataManager.playSelect();
				// Fresh manager for each share attempt, so results forwarded from now on go to
				// callbacks registered in this attempt.
				callbackManager = new CallbackManagerImpl();
				if(isFacebookInstalled()) {
					// Runtime storage permissions exist only from Android 6; older versions
					// capture at once.
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						requestNextPermission();
					} else {
						captureScreen();
					}
				} else {
					showAlert("Alert!!", "Facebook app is not installed", "OK");
				}
				break;
			}
			case R.id.imgCloseButton:
				finish();
				// Replaces the default exit animation.
				overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
				break;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Each request asks for one permission, so only the first result is checked; a grant
		// resumes the walk.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			requestNextPermission();
		} else {
			// Step back so the denied permission is asked for again next time
			permissionIndex--;
			alertDialog = new PopupDialog(this, alertDialog);
			alertDialog.setTitleMessageNeutral("Stop!", "Spades needs following permissions to proceed. \n- External Storage Access\nPlease grant permission. Your data is safe and secure with us!", "Ok");
			// The listener decides what follows a denial.
			alertDialog.listener = new PermissionDeniedDialogListener(this);
			alertDialog.showDialog();
		}
	}

	/**
	 * Recursively skips granted permissions, requests the first missing one and moves the index
	 * past it before the answer. Example: write granted, read missing: 0 becomes 1, read is
	 * requested with 3010, index becomes 2; on grant the next call finds 2 past the end and
	 * captures.
	 */
	public final void requestNextPermission() {
		if(permissionIndex <= permissions.length - 1) {
			if (ContextCompat.checkSelfPermission(this, permissions[permissionIndex]) == PackageManager.PERMISSION_GRANTED) {
				permissionIndex++;
				requestNextPermission();
			} else {
				ActivityCompat.requestPermissions(this,
						new String[] {permissions[permissionIndex]},
						permissionRequestCodes[permissionIndex]);
				permissionIndex++;
			}
		} else {
			captureScreen();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Needed for Facebook login and share dialogs to deliver results to their registered
		// callbacks.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Same chaining of popups as the other dialogs.
	 */
	public final void showAlert(String title, String message, String button) {
		alertDialog = new PopupDialog(this, alertDialog);
		alertDialog.setTitleMessageNeutral(title, message, button);
		alertDialog.showDialog();
	}

	/* Clears the images and backgrounds of all child views, but only
	 * within 8 seconds after the activity was destroyed.
	 */
	public long destroyTime = 0;
	/**
	 * Walks the children last to first; nested groups are recursed without clearing their own
	 * backgrounds, while leaf views lose their background and ImageViews also lose their image.
	 */
	public void releaseViews(ViewGroup v) {
		// Checked on every recursive call too, so a walk crossing the 8-second mark stops partway;
		// e.g. destroyed at 100000 ms and called at 109000 ms returns at once.
		if(SystemClock.elapsedRealtime() - destroyTime > 8000) return;
		if (v == null) {
			return;
		}
		for (int i = v.getChildCount() - 1; i >= 0; i--) {
			final View child = v.getChildAt(i);
			if (child instanceof ViewGroup) {
				releaseViews((ViewGroup) child);
			} else if (child != null) {
				try {
					if (child instanceof ImageView) {
						// Separate catch so a failure to clear the image still lets the background
						// be cleared.
						try {
							((ImageView) child).setImageResource(0);
						} catch (Exception e) { e.printStackTrace(); }
					}
					child.setBackgroundResource(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
