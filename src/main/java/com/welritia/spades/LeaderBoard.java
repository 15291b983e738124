/*
 * Shows a leaderboard screen where the player picks a friend, country or global scope and a weekly
 * or all-time filter, and each change sends a new request to the server. onCreate sizes every view
 * from the reference screen dimensions, builds the avatar image options, registers a static
 * Handler wrapping LeaderBoardMessageHandler, shows the loader and sends the first request. The
 * static deliverResponse passes a server reply to parseResponse, which rebuilds the rows and
 * installs a fresh LeaderAdapter, and hideLoader stops the loader. The fields scope and timeFilter
 * are the request state, and onClick changes them only after its debounce and busy checks pass.
 */
package com.welritia.spades;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ads2.LoaderFrameCache;
import app.ads2.ScreenConfig;
import app.ads2.SoundManager;
import app.callbacks.ImmersiveActivity;
import app.callbacks.LeaderBoardMessageHandler;
import app.net.ServerMessenger;
import app.util.StringUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.views.MagicButton;
import com.views.MagicTextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One listener serves the close button, the three scope buttons and the two time radio buttons,
 * and onClick tells them apart by identity.
 */
public class LeaderBoard extends ImmersiveActivity implements View.OnClickListener {

	/**
	 * Static, so the latest created instance replaces it; onCreate and onResume both pass it to
	 * screenInfo.setActive.
	 */
	public static Handler handler;

	private MagicTextView		titleText;
	private ImageView			closeButton;
	private ImageView			optionBg;
	private MagicButton			friendsButton;
	private MagicButton			nationalButton;
	private MagicButton			globalButton;
	private RadioButton			thisWeekButton;
	private RadioButton			allTimeButton;
	private ImageView			gridBgImage;
	private GridView			gridView;
	private MagicTextView		noDataText;
	private ImageView			dataLoader;
	private DisplayImageOptions					displayOptions;
	/**
	 * Its referenceHeight and referenceWidth drive every size computed in onCreate and in the
	 * adapter.
	 */
	private ScreenConfig		screenInfo	= ScreenConfig.getInstance();
	private AnimationDrawable	loaderAnimation;
	private SoundManager		audioPlayer;
	private Animation			clickAnimation;

	/**
	 * Cleared and refilled by parseResponse; the adapter keeps its own list copy, so a later clear
	 * does not empty the list a shown adapter is reading.
	 */
	private ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();

	/**
	 * Time of the last accepted click; clicks less than 1000 ms after it are rejected in onClick.
	 */
	private long	lastClickTime	= 0;
	/**
	 * Zero until onDestroy, so recycleViews returns at once when called earlier, unless less than
	 * 8000 ms have passed since boot.
	 */
	private long	destroyTime		= 0;
	/**
	 * One of "global", "friend" or "country", sent as-is to requestLeaderboard.
	 */
	private String	scope			= "global";
	/**
	 * "WLB" matches the this-week radio button and "LB" the all-time one, as syncTimeButtons
	 * shows.
	 */
	private String	timeFilter		= "WLB";

	//#######################################################
	// the adapter
	private class LeaderAdapter extends BaseAdapter {

		private ArrayList<HashMap<String, String>>	listItems;

		public LeaderAdapter(ArrayList<HashMap<String, String>> items) {
			// ArrayList.clone is shallow, so the list is separate but the row maps are shared with
			// the activity's rows.
			listItems = (ArrayList<HashMap<String, String>>) items.clone();
		}

		@Override
		public int getCount() {
			return listItems.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the row map; callers wanting data must index
			// listItems.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Caches the looked-up child views of one row and is stored as the row's tag, so recycled
		 * rows skip findViewById.
		 */
		class RowHolder {
			ConstraintLayout	root;
			ImageView			border;
			ImageView			picture;
			ImageView			levelBg;
			ImageView			level;
			MagicTextView		username;
			ImageView			chipIcon;
			MagicTextView		chips;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			RowHolder holder;

			// Sizing runs only for newly inflated rows; a recycled row keeps the sizes it got when
			// first inflated.
			if (convertView == null) {

				holder = new RowHolder();

				LayoutInflater inflater = getLayoutInflater();

				convertView = inflater.inflate(R.layout.leader_list_item, parent, false);

				holder.root = (ConstraintLayout) convertView.findViewById(R.id.consMain);
				holder.border = (ImageView) convertView.findViewById(R.id.imgBorder);
				holder.picture = (ImageView) convertView.findViewById(R.id.imgPicture);
				holder.levelBg = (ImageView) convertView.findViewById(R.id.imgLevelBg);
				holder.level = (ImageView) convertView.findViewById(R.id.imgLevel);
				holder.username = (MagicTextView) convertView.findViewById(R.id.txtUsername);
				holder.chipIcon = (ImageView) convertView.findViewById(R.id.imgChipIcon);
				holder.chips = (MagicTextView) convertView.findViewById(R.id.txtChips);

				//#########################################################
				int w = (int) Math.ceil((screenInfo.referenceHeight * 1200.0F) / 1280.0F);
				// Panel width is the reference height scaled by 1200/1280, and height keeps a
				// 1200:480 ratio; e.g. referenceHeight 720 gives w = ceil(675.0) = 675 and h =
				// ceil(270.0) = 270.
				int h = (int) Math.ceil((w * 480.0F) / 1200.0F);

				ViewGroup.LayoutParams consParams = holder.root.getLayoutParams();
				// Integer division truncates; with w 675 and h 270 the row is 254475/1200 = 212
				// wide and 47250/480 = 98 high.
				consParams.width = (w * 377) / 1200;
				consParams.height = (h * 175) / 480;

				ConstraintLayout.LayoutParams borderParams = (ConstraintLayout.LayoutParams) holder.border.getLayoutParams();
				int bord = (w * 160) / 1200;
				borderParams.width = bord;
				borderParams.height = bord;

				ConstraintLayout.LayoutParams pictureParams = (ConstraintLayout.LayoutParams) holder.picture.getLayoutParams();
				pictureParams.width = (w * 120) / 1200;
				// Width comes from w and height from h, so the picture is only near-square; with w
				// 675 and h 270 it is 67 by 66.
				pictureParams.height = (h * 119) / 480;

				ConstraintLayout.LayoutParams levelBgParams = (ConstraintLayout.LayoutParams) holder.levelBg.getLayoutParams();
				int levelBgWidth = (w * 60) / 1200;
				levelBgParams.width = levelBgWidth;
				levelBgParams.height = levelBgWidth;
				levelBgParams.bottomMargin = (h * 20) / 480;

				ConstraintLayout.LayoutParams levelParams = (ConstraintLayout.LayoutParams) holder.level.getLayoutParams();
				int levelW = (w * 30) / 1200;
				levelParams.width = levelW;
				levelParams.height = levelW;

				ConstraintLayout.LayoutParams nameParams = (ConstraintLayout.LayoutParams) holder.username.getLayoutParams();
				// Leaves room on the right equal to the VIP icon size.
				nameParams.rightMargin = levelW;

				ConstraintLayout.LayoutParams chipIconParams = (ConstraintLayout.LayoutParams) holder.chipIcon.getLayoutParams();
				int chipIconSize = (w * 50) / 1200;
				chipIconParams.width = chipIconSize;
				chipIconParams.height = chipIconSize;
				//#########################################################

				convertView.setTag(holder);

			} else {

				holder = (RowHolder) convertView.getTag();
			}

			// The first three rows get the green style and a rank prefix; all other rows get the
			// normal style and no rank.
			switch (position) {
			case 0:
			case 1:
			case 2:

				holder.root.setBackgroundResource(R.drawable.bg_leaderboard_green);
				holder.username.setTextColor(getResources().getColor(R.color.text_green));
				// E.g. position 0 gives " #1 " followed by the shortened name.
				holder.username.setText(StringUtils.builder(" #").append(position + 1).append(" ").append(PreferenceManager.shortenFullName(listItems.get(position).get("name"))).toString());
				break;
			default:

				holder.root.setBackgroundResource(R.drawable.bg_leaderboard_normal);
				holder.username.setTextColor(getResources().getColor(R.color.yellow_text));
				holder.username.setText(StringUtils.builder(" ").append(PreferenceManager.shortenFullName(listItems.get(position).get("name"))).toString());
				break;
			}

			ImageLoader.getInstance().displayImage(PreferenceManager.getFullUrl(listItems.get(position).get("image")), holder.picture, displayOptions);

			holder.chips.setText(listItems.get(position).get("chips"));

			// parseResponse always stores this key, using "0" when absent, so the switch below
			// gets no null from rows it built.
			String vipLevel = listItems.get(position).get("vip_level");
			ImageView vipImage = holder.level;

			// A value outside "0" to "9" matches no case, and a recycled row then keeps the icon
			// of whatever row used it before.
			switch (vipLevel) {

			case "0":
				vipImage.setBackgroundResource(R.drawable.icn_vip_garnet_small);
				break;

			case "1":
				vipImage.setBackgroundResource(R.drawable.icn_vip_pearl_small);
				break;

			case "2":
				vipImage.setBackgroundResource(R.drawable.icn_vip_emerald_small);
				break;

			case "3":
				vipImage.setBackgroundResource(R.drawable.icn_vip_topaz_small);
				break;

			case "4":
				vipImage.setBackgroundResource(R.drawable.icn_vip_sapphire_small);
				break;

			case "5":
				vipImage.setBackgroundResource(R.drawable.icn_vip_coral_small);
				break;

			case "6":
				vipImage.setBackgroundResource(R.drawable.icn_vip_rubby_small);
				break;

			case "7":
				vipImage.setBackgroundResource(R.drawable.icn_vip_diamond_small);
				break;

			case "8":
				vipImage.setBackgroundResource(R.drawable.icn_vip_eye_small);
				break;

			case "9":
				vipImage.setBackgroundResource(R.drawable.icn_vip_yellow_saphhire_small);
				break;
			}

			// Loaded and started on every bind, so rows replay the wave animation each time they
			// scroll back into view.
			Animation animation = AnimationUtils.loadAnimation(LeaderBoard.this, R.anim.wave);
			animation.setStartOffset(50);
			convertView.startAnimation(animation);

			return convertView;
		}

	}

	//#######################################################

	public static void deliverResponse(LeaderBoard board, String response) {
		board.parseResponse(response);
	}

	public static ScreenConfig getScreenInfo(LeaderBoard board) {
		return board.screenInfo;
	}

	public static DisplayImageOptions getDisplayOptions(LeaderBoard board) {
		return board.displayOptions;
	}

	public static void hideLoader(LeaderBoard board) {
		board.stopLoader();
	}

	/**
	 * Builds a new looping AnimationDrawable on each call, with 270 ms per frame, and makes the
	 * loader visible. onClick reads that visibility as a request-in-flight flag. If frame loading
	 * throws, the trace is printed and the loader may stay hidden.
	 */
	private void startLoader() {

		try {

			loaderAnimation = new AnimationDrawable();

			LoaderFrameCache loader = new LoaderFrameCache();

			BitmapDrawable[] drawables = loader.loadLoaderFrames(this);

			for (int i = 0; i < drawables.length; i++) {

				loaderAnimation.addFrame(drawables[i], 270);
			}

			loaderAnimation.setOneShot(false);

			dataLoader.setBackgroundDrawable(loaderAnimation);

			loaderAnimation.start();

			dataLoader.setVisibility(View.VISIBLE);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Puts the radio checks back to match timeFilter, undoing the check change a rejected click
	 * already made.
	 */
	private void syncTimeButtons() {
		thisWeekButton.setChecked(timeFilter.equals("WLB"));
		allTimeButton.setChecked(timeFilter.equals("LB"));
	}

	/**
	 * Rewinds to frame 0 so the next start begins cleanly; the null check covers a call before
	 * startLoader has run.
	 */
	private void stopLoader() {

		if (loaderAnimation != null) {

			loaderAnimation.stop();
			loaderAnimation.selectDrawable(0);
		}
		dataLoader.setVisibility(View.GONE);
	}

	//##################################################################
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leaderboard);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		audioPlayer = SoundManager.getInstance(this);

		clickAnimation = AnimationUtils.loadAnimation(this, R.anim.button_click);

		titleText = (MagicTextView) findViewById(R.id.txtTitle);
		closeButton = (ImageView) findViewById(R.id.imgCloseButton);
		optionBg = (ImageView) findViewById(R.id.imgOptionBg);
		friendsButton = (MagicButton) findViewById(R.id.btnFriends);
		nationalButton = (MagicButton) findViewById(R.id.btnNational);
		globalButton = (MagicButton) findViewById(R.id.btnGlobal);
		RadioGroup timeOptions = (RadioGroup) findViewById(R.id.rdogTime);
		thisWeekButton = (RadioButton) findViewById(R.id.rdoThisWeek);
		MagicTextView thisWeekText = (MagicTextView) findViewById(R.id.txtThisWeek);
		allTimeButton = (RadioButton) findViewById(R.id.rdoAllTime);
		MagicTextView allTimeText = (MagicTextView) findViewById(R.id.txtAllTime);
		gridBgImage = (ImageView) findViewById(R.id.imgGridBgImage);
		gridView = (GridView) findViewById(R.id.gridLeaderboard);
		noDataText = (MagicTextView) findViewById(R.id.txtNoData);
		// Stays hidden until parseResponse decides whether rows exist.
		noDataText.setVisibility(View.GONE);
		dataLoader = (ImageView) findViewById(R.id.imgDataLoader);

		//#########################################################
		int bgWidth = (int) Math.ceil((screenInfo.referenceHeight * 1200.0F) / 1280.0F);
		// Same derivation as in the adapter, so the screen and the rows scale together.
		int bgHeight = (int) Math.ceil((bgWidth * 480.0F) / 1200.0F);

		ConstraintLayout.LayoutParams titleParams = (ConstraintLayout.LayoutParams) titleText.getLayoutParams();
		titleParams.width = (bgWidth * 737) / 1200;
		titleParams.height = (bgHeight * 86) / 480;
		titleParams.topMargin = (bgHeight * 30) / 480;

		ConstraintLayout.LayoutParams optBgParams = (ConstraintLayout.LayoutParams) optionBg.getLayoutParams();
		optBgParams.width = (bgWidth * 590) / 1200;
		optBgParams.height = (bgHeight * 76) / 480;
		optBgParams.leftMargin = (bgWidth * 10) / 1200;

		// The three scope buttons share one size and top margin.
		int btnW = (bgWidth * 193) / 1200;
		int btnH = (bgHeight * 62) / 480;
		int btnT = (bgHeight * 2) / 480;

		ConstraintLayout.LayoutParams fbParams = (ConstraintLayout.LayoutParams) friendsButton.getLayoutParams();
		fbParams.width = btnW;
		fbParams.height = btnH;
		fbParams.topMargin = btnT;

		ConstraintLayout.LayoutParams natParams = (ConstraintLayout.LayoutParams) nationalButton.getLayoutParams();
		natParams.width = btnW;
		natParams.height = btnH;
		natParams.topMargin = btnT;

		ConstraintLayout.LayoutParams globParams = (ConstraintLayout.LayoutParams) globalButton.getLayoutParams();
		globParams.width = btnW;
		globParams.height = btnH;
		globParams.topMargin = btnT;

		RadioGroup.LayoutParams rdParams = (RadioGroup.LayoutParams) thisWeekButton.getLayoutParams();
		int rdSize = (bgWidth * 58) / 1200;
		rdParams.width = rdSize;
		rdParams.height = rdSize;

		RadioGroup.LayoutParams rdParams2 = (RadioGroup.LayoutParams) allTimeButton.getLayoutParams();
		rdParams2.width = rdSize;
		rdParams2.height = rdSize;

		ConstraintLayout.LayoutParams gridParams = (ConstraintLayout.LayoutParams) gridBgImage.getLayoutParams();
		gridParams.width = bgWidth;
		// Height comes from the reference width, not bgHeight; e.g. referenceWidth 720 gives 720 *
		// 480 / 720 = 480.
		gridParams.height = (screenInfo.referenceWidth * 480) / 720;
		gridParams.bottomMargin = (bgHeight * 10) / 480;

		ConstraintLayout.LayoutParams gridViewParams = (ConstraintLayout.LayoutParams) gridView.getLayoutParams();
		// Vertical grid margins scale with reference width and horizontal ones with bgWidth.
		int m = (screenInfo.referenceWidth * 31) / 720;
		gridViewParams.topMargin = m;
		gridViewParams.bottomMargin = m;
		int w = (bgWidth * 35) / 1200;
		gridViewParams.leftMargin = w;
		gridViewParams.rightMargin = w;

		ConstraintLayout.LayoutParams loaderParams = (ConstraintLayout.LayoutParams) dataLoader.getLayoutParams();
		loaderParams.width = (bgWidth * 125) / 1200;
		// The loader is square, as wide as the computed width.
		loaderParams.height = loaderParams.width;
		//#########################################################

		DisplayImageOptions.Builder options = new DisplayImageOptions.Builder();

		options.bitmapConfig(Bitmap.Config.ARGB_8888);

		options.showImageOnFail(R.drawable.user_default_rounded);

		options.showImageOnLoading(R.drawable.progress_loader_anim);

		// Avatars skip the memory cache but use the disk cache, and fade in over 1000 ms.
		options.cacheInMemory(false);

		options.cacheOnDisk(true);

		options.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(1000));

		displayOptions = options.build();

		//#########################################################

		closeButton.setOnClickListener(this);
		friendsButton.setOnClickListener(this);
		nationalButton.setOnClickListener(this);
		globalButton.setOnClickListener(this);
		thisWeekButton.setOnClickListener(this);
		allTimeButton.setOnClickListener(this);

		// The handler must exist before setActive receives it.
		handler = new Handler(new LeaderBoardMessageHandler(this));
		screenInfo.setActive(handler, this);

		// The loader is shown before the first request, so onClick treats the screen as busy until
		// hideLoader runs.
		startLoader();

		ServerMessenger.requestLeaderboard(scope, timeFilter);
		// The initial selection matches the initial scope "global" and timeFilter "WLB".
		globalButton.setSelected(true);
		thisWeekButton.setChecked(true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		stopLoader();

		try {

			// Stamped just before recycleViews so its 8000 ms window is open for this call.
			destroyTime = SystemClock.elapsedRealtime();

			// If no view with this id is found, recycleViews gets null and returns.
			recycleViews((ViewGroup) findViewById(R.id.consMain));

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	@Override
	public void onResume() {
		super.onResume();

		// Registers the handler and this activity again each time the screen comes back.
		screenInfo.setActive(handler, this);
	}

	@Override
	public void onBackPressed() {

		// Closes with the same transition the close button uses.
		finish();
		overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
	}

	@Override
	public void onClick(View view) {

		long currentTime = SystemClock.elapsedRealtime();

		// E.g. an accepted click at 5000 ms followed by one at 5800 ms gives 800 < 1000, so the
		// second is rejected.
		if (currentTime - lastClickTime < 1000) {
			syncTimeButtons();
			return;
		}

		// While the loader is visible only the close button is accepted, so a second request
		// cannot start before the first reply.
		if ((view != closeButton) && (dataLoader.getVisibility() == View.VISIBLE)) {
			syncTimeButtons();
			return;
		}

		// Updated only for accepted clicks, so rejected taps do not extend the debounce window.
		lastClickTime = currentTime;

		view.startAnimation(clickAnimation);

		// Tapping the already selected scope button matches no branch: the click animation plays,
		// but no sound or request follows.
		if (view == closeButton) {

			audioPlayer.playSelect();

			finish();
			overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);

		} else if ((view == friendsButton) && (!scope.equals("friend"))) {

			audioPlayer.playSelect();

			scope = "friend";

			startLoader();

			ServerMessenger.requestLeaderboard(scope, timeFilter);
			friendsButton.setSelected(true);
			globalButton.setSelected(false);
			nationalButton.setSelected(false);

		} else if ((view == nationalButton) && (!scope.equals("country"))) {

			audioPlayer.playSelect();

			scope = "country";

			startLoader();

			ServerMessenger.requestLeaderboard(scope, timeFilter);
			friendsButton.setSelected(false);
			globalButton.setSelected(false);
			nationalButton.setSelected(true);

		} else if ((view == globalButton) && (!scope.equals("global"))) {

			audioPlayer.playSelect();

			scope = "global";

			startLoader();

			ServerMessenger.requestLeaderboard(scope, timeFilter);
			friendsButton.setSelected(false);
			globalButton.setSelected(true);
			nationalButton.setSelected(false);

		} else if (view == thisWeekButton) {

			// Unlike the scope buttons, the time buttons request again even when the filter is
			// already set.
			audioPlayer.playSelect();

			timeFilter = "WLB";

			startLoader();

			ServerMessenger.requestLeaderboard(scope, timeFilter);

		} else if (view == allTimeButton) {

			audioPlayer.playSelect();

			timeFilter = "LB";

			startLoader();

			ServerMessenger.requestLeaderboard(scope, timeFilter);
		}
	}

	/**
	 * Walks the tree from the last child to the first, recursing into groups and clearing the
	 * image and background of leaf views. Groups themselves are not cleared. The walk does nothing
	 * unless called within 8000 ms of destroyTime.
	 */
	public void recycleViews(ViewGroup viewGroup) {

		if ((SystemClock.elapsedRealtime() - destroyTime) > 8000) {
			return;
		}

		if (viewGroup == null) {
			return;
		}

		for (int i = viewGroup.getChildCount() - 1; i >= 0; i--) {

			View child = viewGroup.getChildAt(i);

			if (child instanceof ViewGroup) {
				recycleViews((ViewGroup) child);
			} else {

				if (child != null) {

					try {

						if (child instanceof ImageView) {
							try {
								((ImageView) child).setImageResource(0);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						// Resource id 0 removes the background.
						child.setBackgroundResource(0);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	//##############################################
	private void parseResponse(final String response) {

		// Bad JSON or a missing "err" key is printed here and leaves the grid as it was. When
		// "err" is true nothing changes either.
		try {

			JSONObject jObj = new JSONObject(response);

			if (!jObj.getBoolean("err")) {

				// When "data" is not an array, the grid is emptied and the no-data text is shown.
				// An empty array instead yields a zero-row adapter with the no-data text shown.
				if (!(jObj.get("data") instanceof JSONArray)) {

					noDataText.setVisibility(View.VISIBLE);
					gridView.setAdapter(null);
					return;
				}

				JSONArray jArray = jObj.getJSONArray("data");

				// Rows are cleared before items are read, so even a reply with bad items replaces
				// the old rows.
				rows.clear();

				for (int i = 0; i < jArray.length(); i++) {

					// An item missing "_id", "un", "chips" or "pp" is skipped, and the other items
					// are still kept.
					try {

						JSONObject obj = jArray.getJSONObject(i);

						HashMap<String, String> map = new HashMap<String, String>();

						map.put("_id", obj.getString("_id"));
						map.put("name", obj.getString("un"));
						map.put("chips", PreferenceManager.formatSignedNumber(obj.getString("chips")));
						map.put("image", obj.getString("pp"));

						if (obj.has("v_level")) {
							// Stored as a string so the adapter's switch on "0" to "9" can match
							// it.
							map.put("vip_level", String.valueOf(obj.getInt("v_level")));
						} else {
							map.put("vip_level", "0");
						}

						if (obj.has("onf")) {
							// Stored but not read by the adapter.
							map.put("online", obj.getString("onf"));
						} else {
							map.put("online", "0");
						}

						rows.add(map);

					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// A new adapter is built for each reply from a copy of rows.
				LeaderAdapter la = new LeaderAdapter(rows);
				gridView.setAdapter(la);
				la.notifyDataSetChanged();

				// No-data text shows when no item was kept, including when every item was skipped.
				noDataText.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
