/*
 * Runs a buddies screen that shows a friends list from one JSON response under four tabs: online,
 * all, blocked and a search for a single user by id. onCreate sizes every view from ScreenConfig,
 * registers refreshHandler, shows the loader and calls ServerMessenger.requestFacebookFriendsInfo.
 * applyBuddyList takes the JSON reply, caches it in buddiesJson and opens the online tab. Each tab
 * click reparses buddiesJson into Buddy objects and gives the grid a new BuddyAdapter, which
 * filters by the search text in getCount. Block and unblock change both the Buddy and the cached
 * JSON, and a visible loader blocks every click except close.
 */
package com.welritia.spades;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ads2.LoaderFrameCache;
import app.ads2.ScreenConfig;
import app.ads2.SoundManager;
import app.util.StringUtils;
import app.net.ServerMessenger;
import app.callbacks.BlockedPlayerClickListener;
import app.callbacks.BuddiesHubBlockClickListener;
import app.callbacks.BuddiesHubMessageHandler;
import app.callbacks.BuddiesHubUnblockClickListener;
import app.callbacks.BuddyClickListener;
import app.callbacks.ImmersiveActivity;
import app.callbacks.SearchTextWatcher;
import app.callbacks.SearchUserTextWatcher;
import app.callbacks.UnblockClickListener;
import app.game.model.PopupDialog;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.views.MagicButton;
import com.views.MagicEditText;
import com.views.MagicTextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * onClick handles the tab, search, close and search-user buttons; the add/remove button and the
 * grid item buttons get their own listener objects.
 */
public class BuddiesHub extends ImmersiveActivity implements View.OnClickListener {

    /**
     * Static, so it is reachable without an instance. onCreate sets it and onDestroy sets it back
     * to null.
     */
    public static Handler refreshHandler;
	
	/**
	 * Each startDataLoader call replaces this; hideDataLoader stops only the instance held here.
	 */
	public AnimationDrawable loaderAnimation;
	public ScreenConfig screen = ScreenConfig.getInstance();

	public ImageView optionBackground;
    public ImageView borderImage;
    public ImageView userPicture;
    public ImageView levelBackground;
    public ImageView levelIcon;
    public ImageView chipIcon;
    public ImageView dataLoader;
	
	public MagicTextView titleText;
    public MagicTextView usernameText;
    public MagicTextView chipsText;
    public MagicTextView noDataText;
	
	public MagicButton addRemoveButton;
    public MagicButton onlineButton;
    public MagicButton allButton;
    public MagicButton blockedButton;
    public MagicButton searchBuddiesButton;
	
	public ImageButton searchButton;
	public ImageButton searchUserButton;
	public ImageView closeButton;

    public ImageView searchUserBackground;
	
    public ConstraintLayout searchLayout;
    public ConstraintLayout gridLayout;
    public ConstraintLayout searchUserLayout;
    public ConstraintLayout searchedUserLayout;
	
	public MagicEditText searchEdit;
	public MagicEditText searchUserEdit;

    public GridView buddiesGrid;
    public BuddyAdapter buddyAdapter;
	
	public SoundManager soundManager;

    /**
     * Holds the last response whose err was false, as raw JSON. Every tab reparses it, and
     * blockBuddy and unblockBuddy rewrite its block flags. It stays empty until applyBuddyList
     * succeeds, and the all and blocked tabs do nothing until then.
     */
    public String buddiesJson = "";
	public Animation clickAnimation;
	
	public boolean isPlaying = false;
	
	public PopupDialog alertPopup;
	
	public DisplayImageOptions imageOptions;

    /**
     * Start of the 8 second budget that recycleViews checks; onDestroy sets it.
     */
    public long recycleStartTime = 0L;

    /**
     * Time of the last click that passed the checks in onClick; rejected clicks leave it
     * unchanged.
     */
    public long lastClickTime = 0L;

    /**
     * isbuddy value of the user shown by showUserDetails, kept after that method returns.
     */
    public int buddyState;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buddies_hub);
		
		soundManager = SoundManager.getInstance(this);
		clickAnimation = AnimationUtils.loadAnimation(this, R.anim.button_click);
		
		// Images skip the memory cache and use only the disk cache. They show an animated
		// placeholder while loading, the default avatar on failure, and fade in over 1000 ms.
		DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        optionsBuilder.bitmapConfig(Bitmap.Config.ARGB_8888);
        optionsBuilder.cacheInMemory(false);
        optionsBuilder.cacheOnDisk(true);
        optionsBuilder.showImageOnFail(R.drawable.user_default_rounded);
        optionsBuilder.showImageOnLoading(R.drawable.progress_loader_anim);
        optionsBuilder.displayer(new FadeInBitmapDisplayer(1000));
        imageOptions = optionsBuilder.build();
		
		// Only the presence of the Playing key matters; its value is never read.
		Bundle bundle = this.getIntent().getExtras();
		if (null != bundle) {
			if(bundle.containsKey("Playing")){
				isPlaying = true;
			}
		}
		
		titleText = findViewById(R.id.txtTitle);
		closeButton = findViewById(R.id.imgCloseButton);
		optionBackground = findViewById(R.id.imgOptionBg);
		onlineButton = findViewById(R.id.btnOnline);
		allButton = findViewById(R.id.btnAll);
		blockedButton = findViewById(R.id.btnBlocked);
		searchBuddiesButton = findViewById(R.id.btnSearchBuddies);
		searchLayout = findViewById(R.id.consSearch);
		searchButton = findViewById(R.id.btnSearch);
		searchEdit = findViewById(R.id.edtSearch);
		gridLayout = findViewById(R.id.cons_grid);
		buddiesGrid = findViewById(R.id.gridBuddiesHub);
		noDataText = findViewById(R.id.txtNoData);
		// The no-data text, the search-user panel and the searched-user card start hidden; the tab
		// handlers and showUserDetails show them later.
		noDataText.setVisibility(View.INVISIBLE);
		searchUserLayout = findViewById(R.id.consSearchUser);
		searchUserLayout.setVisibility(View.INVISIBLE);
		searchUserBackground = findViewById(R.id.imgSearchUserBg);
		searchUserButton = findViewById(R.id.btnSearchUser);
		searchUserEdit = findViewById(R.id.edtSearchUser);
		searchedUserLayout = findViewById(R.id.consSearchedUser);
		searchedUserLayout.setVisibility(View.INVISIBLE);
		borderImage = findViewById(R.id.imgBorder);
		userPicture = findViewById(R.id.imgPicture);
		levelBackground = findViewById(R.id.imgLevelBg);
		levelIcon = findViewById(R.id.imgLevel);
		usernameText = findViewById(R.id.txtUsername);
		chipIcon = findViewById(R.id.imgChipIcon);
		chipsText = findViewById(R.id.txtChips);
		addRemoveButton = findViewById(R.id.btnAddRemove);
		dataLoader = findViewById(R.id.imgDataLoader);
		
		onlineButton.setOnClickListener(this);
		allButton.setOnClickListener(this);
		blockedButton.setOnClickListener(this);
		searchBuddiesButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		searchUserButton.setOnClickListener(this);
        
        // Scales a 1250-wide design to the reference height. With referenceHeight 720: 720 * 1250
        // / 1280 = 703.125, and ceil gives 704. newHeight is then ceil(704 * 480 / 1250) =
        // ceil(270.34) = 271.
        int newWidth = (int)Math.ceil(screen.referenceHeight * 1250f / 1280f);
        int newHeight = (int)Math.ceil(newWidth * 480f / 1250f);

		ConstraintLayout.LayoutParams titleParams = (ConstraintLayout.LayoutParams)titleText.getLayoutParams();
        // Each size below maps a design value onto the 1250 x 480 frame as newWidth * w / 1250 or
        // newHeight * h / 480, and integer division rounds down. With 704 and 271 the title is 704
        // * 737 / 1250 = 415 wide and 271 * 86 / 480 = 48 high.
        titleParams.width = newWidth * 737/1250;
        titleParams.height = newHeight * 86/480;
        titleParams.topMargin = newHeight * 30/480;
		
		ConstraintLayout.LayoutParams optionParams = (ConstraintLayout.LayoutParams)optionBackground.getLayoutParams();
        optionParams.width = newWidth * 764/1250;
        optionParams.height = newHeight * 76/480;
        optionParams.leftMargin = newWidth * 10/1250;
		
		ConstraintLayout.LayoutParams onlineParams = (ConstraintLayout.LayoutParams)onlineButton.getLayoutParams();
        onlineParams.width = newWidth * 188/1250;
        onlineParams.height = newHeight * 62/480;
        onlineParams.topMargin = newHeight * 2/480;
		
		ConstraintLayout.LayoutParams allParams = (ConstraintLayout.LayoutParams)allButton.getLayoutParams();
        allParams.width = newWidth * 188/1250;
        allParams.height = newHeight * 62/480;
        allParams.topMargin = newHeight * 2/480;
		
		ConstraintLayout.LayoutParams blockedParams = (ConstraintLayout.LayoutParams)blockedButton.getLayoutParams();
        blockedParams.width = newWidth * 188/1250;
        blockedParams.height = newHeight * 62/480;
        blockedParams.topMargin = newHeight * 2/480;
		
		ConstraintLayout.LayoutParams srchBuddiesParams = (ConstraintLayout.LayoutParams)searchBuddiesButton.getLayoutParams();
        srchBuddiesParams.width = newWidth * 188/1250;
        srchBuddiesParams.height = newHeight * 62/480;
        srchBuddiesParams.topMargin = newHeight * 2/480;
		
		ConstraintLayout.LayoutParams consSrchParams = (ConstraintLayout.LayoutParams)searchLayout.getLayoutParams();
        consSrchParams.width = newWidth * 417/1250;
        consSrchParams.height = newHeight * 68/480;
        consSrchParams.rightMargin = newWidth * 15/1250;
		
		ConstraintLayout.LayoutParams srchButtonParams = (ConstraintLayout.LayoutParams)searchButton.getLayoutParams();
        srchButtonParams.width = newWidth * 99/1250;
        srchButtonParams.height = newHeight * 58/480;
        srchButtonParams.rightMargin = newWidth * 4/1250;
		
		ConstraintLayout.LayoutParams srchEditParams = (ConstraintLayout.LayoutParams)searchEdit.getLayoutParams();
        srchEditParams.leftMargin = newWidth * 20/1250;
		
		ConstraintLayout.LayoutParams cons_grid_Params = (ConstraintLayout.LayoutParams)gridLayout.getLayoutParams();
        cons_grid_Params.width = newWidth;
        // The grid height comes from referenceWidth, not newHeight. With referenceWidth 1280 it is
        // 1280 * 480 / 720 = 853.
        cons_grid_Params.height = screen.referenceWidth*480/720;
		
		ConstraintLayout.LayoutParams srchUserParams = (ConstraintLayout.LayoutParams)searchUserLayout.getLayoutParams();
        srchUserParams.width = newWidth;
        srchUserParams.height = screen.referenceWidth*480/720;
		
		ConstraintLayout.LayoutParams srchUserBGParams = (ConstraintLayout.LayoutParams)searchUserBackground.getLayoutParams();
        srchUserBGParams.width = newWidth * 557/1250;
        srchUserBGParams.height = newHeight * 68/480;
		
		ConstraintLayout.LayoutParams srchUserButtonParams = (ConstraintLayout.LayoutParams)searchUserButton.getLayoutParams();
        srchUserButtonParams.width = newWidth * 99/1250;
        srchUserButtonParams.height = newHeight * 60/480;
		
		ConstraintLayout.LayoutParams srchUserEditParams = (ConstraintLayout.LayoutParams)searchUserEdit.getLayoutParams();
        srchUserEditParams.leftMargin = newWidth * 20/1250;
		
		ConstraintLayout.LayoutParams consSearchedUserParams = (ConstraintLayout.LayoutParams)searchedUserLayout.getLayoutParams();
        consSearchedUserParams.width = newWidth * 375/1250;
        consSearchedUserParams.height = newHeight * 175/480;
		
		ConstraintLayout.LayoutParams borderImageParams = (ConstraintLayout.LayoutParams)borderImage.getLayoutParams();
        borderImageParams.width = newWidth * 160/1250;
        // The border is square, so its height copies the computed width. The level background,
        // level icon, chip icon and loader do the same below.
        borderImageParams.height = borderImageParams.width;
		
		ConstraintLayout.LayoutParams userPictureParams = (ConstraintLayout.LayoutParams)userPicture.getLayoutParams();
        userPictureParams.width = newWidth * 120/1250;
        userPictureParams.height = newHeight * 119/480;
		
		ConstraintLayout.LayoutParams levelBackgroundParams = (ConstraintLayout.LayoutParams)levelBackground.getLayoutParams();
        levelBackgroundParams.width = newWidth * 60/1250;
        levelBackgroundParams.height = levelBackgroundParams.width;
        levelBackgroundParams.bottomMargin = newHeight * 20/480;
		
		ConstraintLayout.LayoutParams levelIconParams = (ConstraintLayout.LayoutParams)levelIcon.getLayoutParams();
        levelIconParams.width = newWidth * 30/1250;
        levelIconParams.height = levelIconParams.width;
				
		ConstraintLayout.LayoutParams usernameTextParams = (ConstraintLayout.LayoutParams)usernameText.getLayoutParams();
        usernameTextParams.rightMargin = newWidth * 15/1250;
		
		ConstraintLayout.LayoutParams chipIconParams = (ConstraintLayout.LayoutParams)chipIcon.getLayoutParams();
        chipIconParams.width = newWidth * 50/1250;
        chipIconParams.height = chipIconParams.width;
		
		ConstraintLayout.LayoutParams addRemoveButtonParams = (ConstraintLayout.LayoutParams)addRemoveButton.getLayoutParams();
        addRemoveButtonParams.width = newWidth * 189/1250;
        addRemoveButtonParams.height = newHeight * 72/480;
        addRemoveButtonParams.topMargin = newHeight * 2/480;
		
		ConstraintLayout.LayoutParams dataLoaderParams = (ConstraintLayout.LayoutParams)dataLoader.getLayoutParams();
        dataLoaderParams.width = newWidth * 125/1250;
        dataLoaderParams.height = dataLoaderParams.width;
		
		// The two edit fields get separate watcher objects, each given this activity.
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		searchUserEdit.addTextChangedListener(new SearchUserTextWatcher(this));
		
        // The message callback receives this activity. screen.setActive then gets the same handler
        // and activity, and onResume passes them again.
        refreshHandler = new Handler(new BuddiesHubMessageHandler(this));
        screen.setActive(refreshHandler, this);

		// The loader stays until hideDataLoader runs. While it shows, onClick ignores every button
		// except close.
		startDataLoader();
		
		ServerMessenger.requestFacebookFriendsInfo();
    }

	@Override
	public void onResume(){
		super.onResume();
        // Registers the same handler and activity again on every resume, not only after onCreate.
        screen.setActive(refreshHandler, this);
	}

	@Override
	public void onBackPressed() {}
	
	@Override
    public void onDestroy() {
        super.onDestroy();
		// Drops the static reference, so the handler built with this activity is no longer
		// reachable through the field.
		refreshHandler = null;
		hideDataLoader();
		if (alertPopup != null) {
            alertPopup.hideDialog();
        }
        try {
            // Set just before recycleViews, so its 8 second limit counts from this moment.
            recycleStartTime = SystemClock.elapsedRealtime();
            // Starts at the consMain root. Any exception from the walk is caught here, so
            // onDestroy still completes.
            ViewGroup rootView = (ViewGroup) findViewById(R.id.consMain);
            recycleViews(rootView);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
	}

	// Clears image and background drawables of all child views, giving up 8 seconds after onDestroy started it.
	public void recycleViews(ViewGroup viewGroup) {
        long currentTime = SystemClock.elapsedRealtime();
        long diff = currentTime - this.recycleStartTime;
        // The budget is checked once on entry to each group, not for each child. A group entered
        // 7999 ms after the start is still processed in full, while one entered at 8001 ms returns
        // at once, together with everything below it.
        if (diff > 8000) {
            return;
        }
        if (viewGroup == null) {
            return;
        }
        // Walks the children from last to first. Nested groups recurse first; other views lose
        // their image, if they are ImageViews, and then their background.
        for (int i = viewGroup.getChildCount() - 1; i >= 0; i--) {
            View v = viewGroup.getChildAt(i);
            if (v instanceof ViewGroup) {
                this.recycleViews((ViewGroup)v);
            }
            else if (v != null) {
                try {
                    if (v instanceof ImageView) {
                        try {
                            ((ImageView)v).setImageResource(0);
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    v.setBackgroundResource(0);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
	
	@Override
    public void onClick(View view){
		
		// To not allow other buttons clicks while data is loading.
		if(SystemClock.elapsedRealtime() - lastClickTime < 300){
			return;
		}
		// The close button is exempt, so the screen can be left while a request is still pending.
		if((dataLoader.getVisibility() == View.VISIBLE) && (view != closeButton)){
			return;
		}
		// Only accepted clicks update the time. With clicks every 200 ms from t, the click at
		// t+200 is dropped (200 < 300) and the one at t+400 is accepted.
		lastClickTime = SystemClock.elapsedRealtime();
		
		// Every accepted click plays the click animation, even on the default branch.
		view.startAnimation(clickAnimation);
		switch (view.getId()) {
			case R.id.imgCloseButton:
				soundManager.playSelect();
				finish();
				overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
				break;
			case R.id.btnOnline:
				// Clicking the tab that is already selected does nothing; selectTab keeps exactly
				// one of the four tabs selected.
				if(!onlineButton.isSelected()){
					soundManager.playSelect();

					searchUserLayout.setVisibility(View.GONE);

					// With no cached list this branch only hides the search panel and changes the
					// no-data text; the tab stays unselected.
					if (buddiesJson != null && buddiesJson.length() > 0) {
						showOnlineBuddies(buddiesJson);
					}

					// getCount also writes noDataText each time the grid queries it, so whichever
					// of the two runs last decides the message.
					noDataText.setText(R.string.oops_no_data_available);
				}
				break;
			case R.id.btnAll:
				if(!allButton.isSelected()){
					soundManager.playSelect();

					searchUserLayout.setVisibility(View.GONE);

					// This branch parses every entry with no filter. A missing key in any entry
					// throws, and the grid keeps its old adapter.
					if (buddiesJson.length() > 0) {
						ArrayList<Buddy> dummy2 = new ArrayList<>();
						selectTab(allButton);
						gridLayout.setVisibility(View.VISIBLE);
						try {
							JSONObject main = new JSONObject(buddiesJson);
							JSONObject data = main.getJSONObject("data");
							JSONArray list = data.getJSONArray("list");
							// An empty list still gets an empty adapter, so the grid stops showing
							// the previous tab's items.
							if (list.length() < 1) {
								searchLayout.setVisibility(View.INVISIBLE);
								noDataText.setVisibility(View.VISIBLE);
								buddyAdapter = new BuddyAdapter(dummy2, "ALL");
								buddiesGrid.setAdapter(buddyAdapter);
							} else {
								searchLayout.setVisibility(View.VISIBLE);
								noDataText.setVisibility(View.INVISIBLE);
								for (int i = 0; i < list.length(); i++) {
									Buddy buddy = new Buddy();
									JSONObject currentBuddy = (JSONObject) list.get(i);
									buddy.online = currentBuddy.getInt("isOnline");
									buddy.userId = currentBuddy.getString("id");
									buddy.chips = currentBuddy.getLong("chips");
									buddy.tableId = currentBuddy.getString("t_id");
									buddy.name = currentBuddy.getString("name");
									buddy.blocked = currentBuddy.getInt("block");
									buddy.picture = currentBuddy.getString("pp");
									buddy.vipLevel = currentBuddy.getInt("v_level");
									dummy2.add(buddy);
								}

								if (dummy2.size() > 0) {
									buddyAdapter = new BuddyAdapter(dummy2, "ALL");
									buddiesGrid.setAdapter(buddyAdapter);
									gridLayout.setVisibility(View.VISIBLE);
								} else {
									searchLayout.setVisibility(View.INVISIBLE);
									noDataText.setVisibility(View.VISIBLE);
									buddyAdapter = new BuddyAdapter(dummy2, "ALL");
									buddiesGrid.setAdapter(buddyAdapter);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					noDataText.setText(R.string.oops_no_data_available);
				}
				break;
			case R.id.btnBlocked:
				if(!blockedButton.isSelected()){
					soundManager.playSelect();

					searchUserLayout.setVisibility(View.GONE);

					if (buddiesJson.length() > 0) {
						ArrayList<Buddy> dummy2 = new ArrayList<>();
						gridLayout.setVisibility(View.VISIBLE);
						selectTab(blockedButton);
						try {
							JSONObject main = new JSONObject(buddiesJson);
							JSONObject data = main.getJSONObject("data");
							JSONArray list = data.getJSONArray("list");
							if (list.length() < 1) {
								buddyAdapter = new BuddyAdapter(dummy2, "blocked");
								buddiesGrid.setAdapter(buddyAdapter);
								searchLayout.setVisibility(View.INVISIBLE);
								noDataText.setVisibility(View.VISIBLE);
							} else {
								searchLayout.setVisibility(View.VISIBLE);
								noDataText.setVisibility(View.INVISIBLE);
								for (int i = 0; i < list.length(); i++) {
									JSONObject currentBuddy = (JSONObject) list.get(i);
									// Only entries whose block equals 1 are kept. For example,
									// block values 0, 1, 1 give two buddies.
									int block = currentBuddy.getInt("block");
									if (block == 1) {
										Buddy buddy = new Buddy();
										buddy.online = currentBuddy.getInt("isOnline");
										buddy.userId = currentBuddy.getString("id");
										buddy.chips = currentBuddy.getLong("chips");
										buddy.tableId = currentBuddy.getString("t_id");
										buddy.name = currentBuddy.getString("name");
										buddy.blocked = block;
										buddy.picture = currentBuddy.getString("pp");
										buddy.vipLevel = currentBuddy.getInt("v_level");
										dummy2.add(buddy);
									}
								}

								if (dummy2.size() > 0) {
									buddyAdapter = new BuddyAdapter(dummy2, "blocked");
									buddiesGrid.setAdapter(buddyAdapter);
									gridLayout.setVisibility(View.VISIBLE);
								} else {
									searchLayout.setVisibility(View.INVISIBLE);
									noDataText.setVisibility(View.VISIBLE);
									buddyAdapter = new BuddyAdapter(dummy2, "blocked");
									buddiesGrid.setAdapter(buddyAdapter);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// Overrides the text set by the branch above, so this tab reports no blocked
					// users instead of no data.
					noDataText.setText(R.string.no_blocked_user);
				}
				break;
			case R.id.btnSearchBuddies:
				if(!searchBuddiesButton.isSelected()){
					soundManager.playSelect();
					// Hides the grid, search bar and any earlier result card, and clears the id
					// field, so each visit to this tab starts empty.
					selectTab(searchBuddiesButton);
					searchUserEdit.setText("");
					searchUserLayout.setVisibility(View.VISIBLE);
					gridLayout.setVisibility(View.INVISIBLE);
					searchedUserLayout.setVisibility(View.INVISIBLE);
					noDataText.setVisibility(View.INVISIBLE);
					searchLayout.setVisibility(View.INVISIBLE);
				}

				break;
			case R.id.btnSearchUser:
				soundManager.playSelect();
				// Surrounding spaces are trimmed, so an id made only of spaces gets the alert
				// instead of a request.
				String userID = searchUserEdit.getText().toString().trim();
				if (userID.length() > 0) {
					startDataLoader();
					ServerMessenger.sendInviteUser(userID);
				} else {
					// The earlier popup, possibly null, is handed to the new one.
					alertPopup = new PopupDialog(this, alertPopup);
					alertPopup.setTitleMessageNeutral("Alert", "Please enter valid id", "Ok");
					alertPopup.showDialog();
				}

				// The field is cleared in both branches, after the id has been read.
				searchUserEdit.setText("");
				break;
			default:
				break;
		}	
	}

	/**
	 * Fills the searched-user card from a server reply. If err is present and true, the reply's
	 * title and msg go into a popup and the card stays hidden; any other reply must hold data with
	 * every key read below, or the catch skips the rest.
	 */
	public final void showUserDetails(String response){
		try {
			JSONObject userJson = new JSONObject(response);
			if (userJson.has("err") && userJson.getBoolean("err")) {
				alertPopup = new PopupDialog(this, alertPopup);
				alertPopup.setTitleMessageNeutral(userJson.getString("title"), userJson.getString("msg"), "Ok");
				alertPopup.showDialog();
			} else {
				JSONObject data = userJson.getJSONObject("data");
				String id = data.getString("id");
				String name = data.getString("un");
				String picLink = data.getString("pp");
				// Stored in the field so it outlives this call.
				buddyState = data.getInt("isbuddy");
				int isRS = data.getInt("isRS");
				int isFB = data.getInt("isFB");
				int isBlocked = data.getInt("isblock");
				int level = data.getInt("v_level");

				long chips = data.getLong("chips");
				ImageLoader.getInstance().displayImage(PreferenceManager.getFullUrl(picLink), userPicture, imageOptions);
				usernameText.setText(" "+ PreferenceManager.shortenFullName(name));
				chipsText.setText(PreferenceManager.formatCompact(chips));
				// Levels 0 to 9 each pick an icon; any other level leaves the icon's current
				// background as it is.
				switch (level) {
					case 0:
						levelIcon.setBackgroundResource(R.drawable.icn_vip_garnet_small);
						break;
					case 1:
						levelIcon.setBackgroundResource(R.drawable.icn_vip_pearl_small);
						break;
					case 2:
						levelIcon.setBackgroundResource(R.drawable.icn_vip_emerald_small);
						break;
					case 3:
						levelIcon.setBackgroundResource(R.drawable.icn_vip_topaz_small);
						break;
					case 4:
						levelIcon.setBackgroundResource(R.drawable.icn_vip_sapphire_small);
						break;
					case 5:
						levelIcon.setBackgroundResource(R.drawable.icn_vip_coral_small);
						break;
					case 6:
						levelIcon.setBackgroundResource(R.drawable.icn_vip_rubby_small);
						break;
					case 7:
						levelIcon.setBackgroundResource(R.drawable.icn_vip_diamond_small);
						break;
					case 8:
						levelIcon.setBackgroundResource(R.drawable.icn_vip_eye_small);
						break;
					case 9:
						levelIcon.setBackgroundResource(R.drawable.icn_vip_yellow_saphhire_small);
						break;
				}
				// Both listeners are built for every reply, but at most one is attached below.
				BuddiesHubUnblockClickListener unblockClickListener = new BuddiesHubUnblockClickListener(this, id);
				BuddiesHubBlockClickListener blockClickListener = new BuddiesHubBlockClickListener(this, id);
				// The checks run in a fixed order: blocked wins over isFB, isFB over isRS, and
				// isRS over isbuddy. Only the blocked branch and the final branch attach a
				// listener. The isFB and isRS branches disable the button and keep whatever
				// listener it had.
				if (isBlocked == 1) {
					addRemoveButton.setSelected(true);
					addRemoveButton.setEnabled(true);
					addRemoveButton.setText("Unblock");
					addRemoveButton.setOnClickListener(unblockClickListener);
				} else if (isFB == 1) {
					addRemoveButton.setText("Remove\nFriend");
					addRemoveButton.setEnabled(false);
					addRemoveButton.setSelected(false);
				} else if (isRS == 1) {
					addRemoveButton.setEnabled(false);
					addRemoveButton.setSelected(false);
					addRemoveButton.setText("Request\nSent");
				} else {
					addRemoveButton.setEnabled(true);
					// A current buddy gets an unselected Remove label and anyone else a selected
					// Add label; both use the same listener.
					if (buddyState == 1) {
						addRemoveButton.setEnabled(true);
						addRemoveButton.setSelected(false);
						addRemoveButton.setText("Remove\nFriend");
					} else {
						addRemoveButton.setEnabled(true);
						addRemoveButton.setSelected(true);
						addRemoveButton.setText("Add\nAs Friend");
					}
					addRemoveButton.setOnClickListener(blockClickListener);
				}

				searchedUserLayout.setVisibility(View.VISIBLE);
			}
			// Reached after either branch, which re-enables clicks in onClick. If parsing throws
			// first, the catch skips it.
			hideDataLoader();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds a new looping animation on every call, from the frames LoaderFrameCache returns. An
	 * exception before the last line leaves the loader hidden.
	 */
	public final void startDataLoader(){
		try{
			loaderAnimation = new AnimationDrawable();
			LoaderFrameCache loaderFrames = new LoaderFrameCache();
			BitmapDrawable[] frames = loaderFrames.loadLoaderFrames(this);
			for (int i = 0; i < frames.length; i++) {
				// Each frame lasts 270 ms, so a 12-frame set takes 3.24 s per loop.
				loaderAnimation.addFrame(frames[i], 270);
			}
			loaderAnimation.setOneShot(false);
			dataLoader.setBackgroundDrawable(loaderAnimation);
			loaderAnimation.start();

			dataLoader.setVisibility(View.VISIBLE);
		} catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Handles the buddy list reply. The online tab is selected first, even when the reply turns
	 * out to be an error or fails to parse.
	 */
	public final void applyBuddyList(String buddyJson){
		try{
			selectTab(onlineButton);
			JSONObject json = new JSONObject(buddyJson);
			// getBoolean throws if err is missing, and the catch then leaves buddiesJson
			// unchanged.
			boolean isError = json.getBoolean("err");
			if (!isError) {
				// The cache is updated before the list is checked, so an empty list still replaces
				// an older one.
				buddiesJson = buddyJson;

				JSONObject dataBuddies = new JSONObject(buddyJson).getJSONObject("data");

				JSONArray list = dataBuddies.getJSONArray("list");
				// An empty list only shows the no-data text; the grid adapter is left as it was.
				if (list.length() < 1) {
					searchLayout.setVisibility(View.INVISIBLE);
					noDataText.setVisibility(View.VISIBLE);
				} else {
					showOnlineBuddies(buddyJson);
				}
			}
		} catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Shows only entries whose isOnline equals 1 under the online tab. Like the other tabs, it
	 * builds a fresh list and adapter from the given JSON each time.
	 */
	public final void showOnlineBuddies(String buddyJson){
		ArrayList<Buddy> dummy2 = new ArrayList<>();
		selectTab(onlineButton);
		gridLayout.setVisibility(View.VISIBLE);
		try {
			JSONObject main = new JSONObject(buddyJson);
			JSONObject data = main.getJSONObject("data");
			JSONArray list = data.getJSONArray("list");
			if (list.length() < 1) {
				buddyAdapter = new BuddyAdapter(dummy2, "online");
				buddiesGrid.setAdapter(buddyAdapter);
				searchLayout.setVisibility(View.INVISIBLE);
				noDataText.setVisibility(View.VISIBLE);
			} else {
				searchLayout.setVisibility(View.VISIBLE);
				noDataText.setVisibility(View.INVISIBLE);
				for (int i = 0; i < list.length(); i++) {
					JSONObject currentBuddy = (JSONObject) list.get(i);
					int isOnline = currentBuddy.getInt("isOnline");
					int block = currentBuddy.getInt("block");
					// block is read from every entry, even those skipped here, so a missing key in
					// any entry aborts the whole rebuild.
					if (isOnline == 1) {
						Buddy buddy = new Buddy();
						buddy.online = isOnline;
						buddy.userId = currentBuddy.getString("id");
						buddy.chips = currentBuddy.getLong("chips");
						buddy.tableId = currentBuddy.getString("t_id");
						buddy.name = currentBuddy.getString("name");
						buddy.blocked = block;
						buddy.picture = currentBuddy.getString("pp");
						buddy.vipLevel = currentBuddy.getInt("v_level");
						dummy2.add(buddy);
					}
				}

				// An empty result still sets an empty adapter, so no buddies from an earlier tab
				// stay on screen.
				if (dummy2.size() > 0) {
					buddyAdapter = new BuddyAdapter(dummy2, "online");
					buddiesGrid.setAdapter(buddyAdapter);
					gridLayout.setVisibility(View.VISIBLE);
				} else {
					searchLayout.setVisibility(View.INVISIBLE);
					noDataText.setVisibility(View.VISIBLE);
					buddyAdapter = new BuddyAdapter(dummy2, "online");
					buddiesGrid.setAdapter(buddyAdapter);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Inner class: it reads the activity's views and the buddiesJson cache directly, and holds the
	 * full list for one tab, narrowed by the search text.
	 */
	public class BuddyAdapter extends BaseAdapter {
		public final BuddiesHub buddiesHub = BuddiesHub.this;
		/**
		 * Maps each grid position to an index in buddies. Only getCount rebuilds it, so getView
		 * depends on the getCount call the grid makes before drawing.
		 */
		public ArrayList<Integer> filteredIndexes = new ArrayList<Integer>();
		/**
		 * The value passed in this file is online, ALL or blocked. getCount and getView compare it
		 * with equals.
		 */
		public String filter = "";
		public ArrayList<Buddy> buddies;

		public BuddyAdapter(ArrayList<Buddy> buddies, String filter) {
			this.buddies = buddies;
			this.filter = filter;
		}

		// Rebuilds the filtered index list from the search text and updates the empty-state views.
		@Override
		public int getCount() {
			// Apart from counting, getCount changes the visibility of the grid, the search panel
			// and the no-data text on every call.
			int totalItems = 0;
			filteredIndexes = new ArrayList<Integer>();
			String searchText = searchEdit.getText().toString();
			for (int i = 0; i < buddies.size(); i++) {
				if (searchText.length() > 0) {
					// A match may be case-sensitive or ignore case. With buddies named Anna, bob
					// and Joanne, the text "an" matches Anna through the lower-case test and
					// Joanne directly, giving filteredIndexes [0, 2] and a count of 2.
					if (buddies.get(i).name.contains(searchText)
							|| buddies.get(i).name.toLowerCase().contains(searchText.toLowerCase())) {
						filteredIndexes.add(i);
						totalItems++;
					}
				} else {
					filteredIndexes.add(i);
					totalItems++;
				}
			}

			// The search panel is hidden only when there is also no search text, so a search with
			// no results keeps the field visible for editing.
			if (totalItems <= 0) {
				if (searchText.length() <= 0) {
					searchLayout.setVisibility(View.INVISIBLE);
				}
				if (gridLayout.getVisibility() == View.VISIBLE) {
					noDataText.setVisibility(View.VISIBLE);
				}
			} else {
				gridLayout.setVisibility(View.VISIBLE);
				searchLayout.setVisibility(View.VISIBLE);
				noDataText.setVisibility(View.INVISIBLE);
			}

			if (filter.equals("blocked")) {
				noDataText.setText(R.string.no_blocked_user);
			} else {
				noDataText.setText(R.string.no_data_available);
			}

			return totalItems;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position boxed as an Integer, not the Buddy; callers must go through
			// filteredIndexes to reach the data.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup viewGroup) {
			// Uses the view holder pattern: lookups and sizing run only when a cell is first
			// inflated, and a recycled view gets its holder back from the tag.
			BuddyViewHolder holder = null;
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.buddies_hub_item, viewGroup, false);
				holder = new BuddyViewHolder();

				holder.container = view.findViewById(R.id.consMain);
				holder.border = view.findViewById(R.id.imgBorder);
				holder.picture = view.findViewById(R.id.imgPicture);
				holder.levelBackground = view.findViewById(R.id.imgLevelBg);
				holder.levelIcon = view.findViewById(R.id.imgLevel);
				holder.onlineIcon = view.findViewById(R.id.imgOnlineIcon);
				holder.usernameText = view.findViewById(R.id.txtUsername);
				holder.chipIcon = view.findViewById(R.id.imgChipIcon);
				holder.chipsText = view.findViewById(R.id.txtChips);
				holder.joinButton = view.findViewById(R.id.btnJoinBlock);
                
                // Cell sizes use the same 1250 x 480 design frame as onCreate, so a cell matches
                // the 375 x 175 searched-user card.
                int newWidth = (int)Math.ceil(screen.referenceHeight * 1250f / 1280f);
                int newHeight = (int)Math.ceil(newWidth * 480f / 1250f);
				
				ViewGroup.LayoutParams containerParams = holder.container.getLayoutParams();
                containerParams.width = newWidth * 375/1250;
                containerParams.height = newHeight * 175/480;
				
				ConstraintLayout.LayoutParams borderParams = (ConstraintLayout.LayoutParams)holder.border.getLayoutParams();
                borderParams.width = newWidth * 160/1250;
                borderParams.height = borderParams.width;
				
				ConstraintLayout.LayoutParams pictureParams = (ConstraintLayout.LayoutParams)holder.picture.getLayoutParams();
                pictureParams.width = newWidth * 120/1250;
                pictureParams.height = newHeight * 119/480;

				ConstraintLayout.LayoutParams levlBgParams = (ConstraintLayout.LayoutParams)holder.levelBackground.getLayoutParams();
                levlBgParams.width = newWidth * 60/1250;
                levlBgParams.height = levlBgParams.width;
                levlBgParams.bottomMargin = newHeight * 20/480;
				
				ConstraintLayout.LayoutParams levelParams = (ConstraintLayout.LayoutParams)holder.levelIcon.getLayoutParams();
                levelParams.width = newWidth * 30/1250;
                levelParams.height = levelParams.width;

				ConstraintLayout.LayoutParams onlineIconParams = (ConstraintLayout.LayoutParams)holder.onlineIcon.getLayoutParams();
                onlineIconParams.width = newWidth * 26/1250;
                onlineIconParams.height = onlineIconParams.width;

				ConstraintLayout.LayoutParams userNameParams = (ConstraintLayout.LayoutParams)holder.usernameText.getLayoutParams();
                userNameParams.rightMargin = newWidth * 15/1250;
                userNameParams.topMargin = newHeight * 10/480;

				ConstraintLayout.LayoutParams chipIconParams = (ConstraintLayout.LayoutParams)holder.chipIcon.getLayoutParams();
                chipIconParams.width = newWidth * 40/1250;
                chipIconParams.height = chipIconParams.width;

				ConstraintLayout.LayoutParams joinBlockParams = (ConstraintLayout.LayoutParams)holder.joinButton.getLayoutParams();
                joinBlockParams.width = newWidth * 189/1250;
                joinBlockParams.height = newHeight * 72/480;
                joinBlockParams.bottomMargin = newHeight * 5/480;

				view.setTag(holder);
			} else {
				holder = (BuddyViewHolder) view.getTag();
			}

			String filter = this.filter;

			// Position is a filtered position; filteredIndexes turns it into the index in buddies.
			Buddy buddy = buddies.get(filteredIndexes.get(position));

			ImageLoader.getInstance().displayImage(PreferenceManager.getFullUrl(buddy.picture), holder.picture, imageOptions);
			holder.usernameText.setText(StringUtils.builder(" ").append(PreferenceManager.shortenFullName(buddy.name)).toString());

			int vipLevel = buddy.vipLevel;
			ImageView inflateLevelIcon = holder.levelIcon;
			// As in showUserDetails, only levels 0 to 9 set an icon. On a recycled view any other
			// level keeps the previous cell's icon.
			switch (vipLevel) {
				case 0:
					inflateLevelIcon.setBackgroundResource(R.drawable.icn_vip_garnet_small);
					break;
				case 1:
					inflateLevelIcon.setBackgroundResource(R.drawable.icn_vip_pearl_small);
					break;
				case 2:
					inflateLevelIcon.setBackgroundResource(R.drawable.icn_vip_emerald_small);
					break;
				case 3:
					inflateLevelIcon.setBackgroundResource(R.drawable.icn_vip_topaz_small);
					break;
				case 4:
					inflateLevelIcon.setBackgroundResource(R.drawable.icn_vip_sapphire_small);
					break;
				case 5:
					inflateLevelIcon.setBackgroundResource(R.drawable.icn_vip_coral_small);
					break;
				case 6:
					inflateLevelIcon.setBackgroundResource(R.drawable.icn_vip_rubby_small);
					break;
				case 7:
					inflateLevelIcon.setBackgroundResource(R.drawable.icn_vip_diamond_small);
					break;
				case 8:
					inflateLevelIcon.setBackgroundResource(R.drawable.icn_vip_eye_small);
					break;
				case 9:
					inflateLevelIcon.setBackgroundResource(R.drawable.icn_vip_yellow_saphhire_small);
					break;
			}

			// The online marker appears only outside the online tab, where every entry is online
			// anyway. Otherwise the image is cleared and the marker takes no space.
			if ((buddy.online == 1) && !filter.equals("online")) {
				holder.onlineIcon.setImageResource(R.drawable.ic_online);
				holder.onlineIcon.setVisibility(View.VISIBLE);
			} else {
				holder.onlineIcon.setImageResource(0);
				holder.onlineIcon.setVisibility(View.GONE);
			}

			holder.chipsText.setText(PreferenceManager.formatSignedNumber(String.valueOf(buddy.chips)));

			// A new listener is made on every bind and gets the adapter, the Buddy and the
			// filtered position.
			holder.container.setOnClickListener(new BuddyClickListener(this, buddy, position));

			// In the blocked tab, or for any blocked buddy, the button becomes Unblock and is
			// always enabled.
			if (this.filter.equals("blocked") || buddy.isBlocked() == 1) {
				holder.joinButton.setEnabled(true);
				holder.joinButton.setText(getResources().getString(R.string.unblock));
				holder.joinButton.setOnClickListener(new UnblockClickListener(this, buddy, position));
			} else {
				holder.joinButton.setTag(buddy.getTableId());
				String tableId = buddy.getTableId();
				holder.joinButton.setText("JOIN");

				// JOIN is enabled only for a table id other than "0". The button's tag carries
				// that id, and a disabled button has its listener removed, so a recycled cell
				// keeps no old one.
				if (!tableId.equals("0") && (buddy.isBlocked() == 0)) {
					holder.joinButton.setEnabled(true);
					holder.joinButton.setOnClickListener(new BlockedPlayerClickListener(this));
				} else {
					holder.joinButton.setOnClickListener(null);
					holder.joinButton.setEnabled(false);
				}
			}

			return view;
		}

		/**
		 * blockIndex indexes buddies directly, not filteredIndexes. The in-memory Buddy is flagged
		 * first, so the grid shows the change even if the JSON update fails.
		 */
		public void blockBuddy(int blockIndex, String userId) {
			Buddy blockBuddy = buddies.get(blockIndex);
			blockBuddy.blocked = 1;

			try {
				// The cached JSON is rewritten too, so the next tab switch reparses with the new
				// flag. Only the first entry with a matching id changes; with no match the cache
				// stays the same.
				JSONObject actualJson = new JSONObject(buddiesJson);
				JSONArray actualList = actualJson.getJSONObject("data").getJSONArray("list");
				for (int i = 0; i < actualList.length(); i++) {
					JSONObject buddyObject = (JSONObject) actualList.get(i);
					String objectUserId = buddyObject.getString("id");
					if (objectUserId.equals(userId)) {
						JSONObject targetBuddy = (JSONObject) actualJson.getJSONObject("data").getJSONArray("list").get(i);
						targetBuddy.put("block", 1);
						buddiesJson = actualJson.toString();
						break;
					}
				}
				// Redrawing runs getCount and getView again with the updated flags.
				buddyAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Mirrors blockBuddy, setting block to 0 in both the Buddy and the cached JSON.
		 */
		public void unblockBuddy(int blockIndex, String userId) {
			Buddy blockBuddy = buddies.get(blockIndex);
			blockBuddy.blocked = 0;

			try {
				JSONObject actualJson = new JSONObject(buddiesJson);
				JSONArray actualList = actualJson.getJSONObject("data").getJSONArray("list");
				for (int i = 0; i < actualList.length(); i++) {
					JSONObject buddyObject = (JSONObject) actualList.get(i);
					String objectUserId = buddyObject.getString("id");
					if (objectUserId.equals(userId)) {
						JSONObject targetBuddy = (JSONObject) actualJson.getJSONObject("data").getJSONArray("list").get(i);
						targetBuddy.put("block", 0);
						buddiesJson = actualJson.toString();
						break;
					}
				}

				// In the blocked tab the entry is removed from this adapter's list, which shifts
				// later indexes down by one. Other tabs keep it and only redraw it.
				if (filter.equals("blocked")) {
					buddies.remove(buddies.get(blockIndex));
				}
				buddyAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Holds the views found once per inflated cell; getView stores it in the view's tag.
		 */
		class BuddyViewHolder {
			public ConstraintLayout container;
			public ImageView border;
			public ImageView picture;
			public ImageView levelBackground;
			public ImageView levelIcon;
			public ImageView onlineIcon;
			public MagicTextView usernameText;
			public ImageView chipIcon;
			public MagicTextView chipsText;
			public MagicButton joinButton;
		}
	}

	/**
	 * Plain data from one list entry. online and blocked hold the ints read from the JSON, and the
	 * code compares them with 1 and 0.
	 */
	public class Buddy {
			public int online;
			public String userId;
			public long chips;
			public String name;
			public String tableId;
			public int blocked;
			public String picture;
			public int vipLevel;

			public int isBlocked() {
				return blocked;
			}

			public String getTableId() {
				return tableId;
			}
		}
	
	/**
	 * Safe to call before any loader exists: with no animation it just hides the view. Resetting
	 * to frame 0 means the next display starts from the first frame.
	 */
	public final void hideDataLoader() {
        if (loaderAnimation != null) {
            loaderAnimation.stop();
            loaderAnimation.selectDrawable(0);
        }
        dataLoader.setVisibility(View.GONE);
    }
	
	/**
	 * Selects only the given button and deselects the other three. A button outside the four
	 * deselects them all.
	 */
	public final void selectTab(MagicButton selectedButton){
		MagicButton[] tabs = {onlineButton, allButton, blockedButton, searchBuddiesButton};
		for(MagicButton button: tabs){
			button.setSelected(button == selectedButton);
		}
	}

	/**
	 * These static accessors take the hub as an argument and add no logic of their own.
	 */
	public static MagicButton getAddRemoveButton(BuddiesHub hub) {
		return hub.addRemoveButton;
	}

	public static GridView getBuddiesGrid(BuddiesHub hub) {
		return hub.buddiesGrid;
	}

	public static Animation getClickAnimation(BuddiesHub hub) {
		return hub.clickAnimation;
	}

	public static void runHideDataLoader(BuddiesHub hub) {
		hub.hideDataLoader();
	}
}
