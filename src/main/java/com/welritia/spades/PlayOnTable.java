/*
 * Shows the list of match tables to join and lets the player pick a play mode before joining one.
 * onCreate sizes every view from the screen's reference dimensions and restores the mode passed in
 * the launch intent. It then fills the list, either from a cached "MTI" server reply or by showing
 * the loader and requesting the table info. loadTables turns the JSON reply into tableItems and
 * binds a TableAdapter. Each row passes its index back to joinTable, which sends the chosen table
 * id together with the current playMode. playMode, tableItems and handler are the state that these
 * steps share.
 */
package com.welritia.spades;

import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ads2.ScreenConfig;
import app.ads2.SoundManager;
import app.callbacks.ImmersiveActivity;
import app.callbacks.PlayOnTableCallback;
import app.callbacks.PlayOnTableClickListener;
import app.callbacks.PlayOnTableRunnable;
import app.callbacks.PlayOnTableSecondClickListener;
import app.callbacks.TableMessageHandler;
import app.game.model.LoaderDialog;
import app.game.model.PopupDialog;
import app.net.ServerMessenger;
import app.net.SocketMessageHandler;
import app.util.StringUtils;

import com.views.MagicButton;
import com.views.MagicTextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayOnTable extends ImmersiveActivity implements View.OnClickListener {

	/**
	 * Delay in milliseconds between binding a fresh table list and running PlayOnTableRunnable on
	 * the handler.
	 */
	private static final int REQUEST_REFRESH_DELAY = 500;

	public ScreenConfig screen = ScreenConfig.getInstance();

	/**
	 * One map per table, keyed "boot_value", "POINTS", "max_chip", "_id" and "name"; a row's index
	 * in this list is the index joinTable receives.
	 */
	public ArrayList<HashMap<String, String>> tableItems = new ArrayList<HashMap<String, String>>();

	public Handler handler;

	public int refreshDelay = REQUEST_REFRESH_DELAY;
	/**
	 * Time in elapsedRealtime milliseconds of the last accepted join; it starts at 0, so the first
	 * join is accepted unless the device booted under a second ago.
	 */
	public long lastClickTime = 0;
	/**
	 * Set in onDestroy just before releaseViews; releaseViews measures its 8-second limit from
	 * this value.
	 */
	public long clearStartTime = 0;

	public String playMode = PreferenceManager.getNormalMode();

	public Animation clickAnimation;

	public LoaderDialog tableController;

	public PopupDialog buyChipsDialog;

	public SoundManager soundManager;

	public MagicTextView titleLabel; // txtTitle
	public ImageView closeButton; // imgCloseButton
	public ImageView optionBg; // imgOptionBg

	public MagicTextView normalLabel; // txtNormalLabel
	public ImageView divider1; // imgDivider1
	public MagicTextView soloLabel; // txtSoloLabel
	public ImageView divider2; // imgDivider2
	public MagicTextView suicideLabel; // txtSuicideLabel
	public ImageView divider3; // imgDivider3
	public MagicTextView whizLabel; // txtWhizLabel
	public ImageView divider4; // imgDivider4
	public MagicTextView mirrorLabel; // txtMirrorLabel
	public ImageView selectArrow; // imgSelectArrow

	public MagicTextView tableNameLabel; // txtTableNameLabel
	public MagicTextView betValueLabel; // txtBetValueLabel
	public MagicTextView pointsLabel; // txtPoints
	public MagicTextView actionLabel; // txtActionLabel
	public ListView tableList; // lstPlayOnTable

	/**
	 * Closes the screen the same way as the close button, but without the select sound.
	 */
	@Override
	public void onBackPressed() {
		this.finish();
		this.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
	}

	@Override
	public void onClick(View sender) {

		// The click animation plays on every tap, even on the mode that is already selected.
		sender.startAnimation(clickAnimation);

		switch (sender.getId()) {
		case R.id.imgCloseButton:

			soundManager.playSelect();
			this.finish();
			this.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
			break;

		case R.id.txtMirrorLabel:

			// Each mode label acts only when its mode is not already current, so tapping the
			// selected mode plays no sound and leaves the arrow where it is.
			if (!PreferenceManager.isMirrorMode(playMode)) {

				soundManager.playSelect();
				selectMode((MagicTextView) sender, PreferenceManager.getMirrorMode());
			}
			break;

		case R.id.txtNormalLabel:

			if (!PreferenceManager.isNormalMode(playMode)) {

				soundManager.playSelect();
				selectMode((MagicTextView) sender, PreferenceManager.getNormalMode());
			}
			break;

		case R.id.txtSoloLabel:

			if (!PreferenceManager.isSoloMode(playMode)) {

				soundManager.playSelect();
				selectMode((MagicTextView) sender, PreferenceManager.getSoloMode());
			}
			break;

		case R.id.txtSuicideLabel:

			if (!PreferenceManager.isSuicideMode(playMode)) {

				soundManager.playSelect();
				selectMode((MagicTextView) sender, PreferenceManager.getSuicideMode());
			}
			break;

		case R.id.txtWhizLabel:

			if (!PreferenceManager.isWhizMode(playMode)) {

				soundManager.playSelect();
				selectMode((MagicTextView) sender, PreferenceManager.getWhizMode());
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.play_on_table);

		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		tableController = new LoaderDialog(this, tableController);

		soundManager = SoundManager.getInstance(this);

		clickAnimation = AnimationUtils.loadAnimation(this, R.anim.button_click);

		titleLabel = (MagicTextView) findViewById(R.id.txtTitle);
		closeButton = (ImageView) findViewById(R.id.imgCloseButton);
		optionBg = (ImageView) findViewById(R.id.imgOptionBg);

		normalLabel = (MagicTextView) findViewById(R.id.txtNormalLabel);
		divider1 = (ImageView) findViewById(R.id.imgDivider1);
		soloLabel = (MagicTextView) findViewById(R.id.txtSoloLabel);
		divider2 = (ImageView) findViewById(R.id.imgDivider2);
		suicideLabel = (MagicTextView) findViewById(R.id.txtSuicideLabel);
		divider3 = (ImageView) findViewById(R.id.imgDivider3);
		whizLabel = (MagicTextView) findViewById(R.id.txtWhizLabel);
		divider4 = (ImageView) findViewById(R.id.imgDivider4);
		mirrorLabel = (MagicTextView) findViewById(R.id.txtMirrorLabel);
		selectArrow = (ImageView) findViewById(R.id.imgSelectArrow);

		tableNameLabel = (MagicTextView) findViewById(R.id.txtTableNameLabel);
		betValueLabel = (MagicTextView) findViewById(R.id.txtBetValueLabel);
		pointsLabel = (MagicTextView) findViewById(R.id.txtPoints);
		actionLabel = (MagicTextView) findViewById(R.id.txtActionLabel);
		tableList = (ListView) findViewById(R.id.lstPlayOnTable);

		closeButton.setOnClickListener(this);
		normalLabel.setOnClickListener(this);
		soloLabel.setOnClickListener(this);
		suicideLabel.setOnClickListener(this);
		whizLabel.setOnClickListener(this);
		mirrorLabel.setOnClickListener(this);

		// All sizes scale from a 1280-high design. For referenceHeight 1280 this gives width 816
		// and height 530. For referenceHeight 640 it gives 408 and ceil(265) = 265, so the title
		// becomes 408*739/816 = 369 wide after integer division.
		int expectedTitleWidth = (int) Math.ceil(screen.referenceHeight * 816f / 1280f);
		int expectedTitleHeight = (int) Math.ceil(expectedTitleWidth * 530f / 816f);

		ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) titleLabel.getLayoutParams();
		params.width = expectedTitleWidth * 739 / 816;
		params.height = expectedTitleHeight * 86 / 530;
		params.topMargin = expectedTitleHeight * 30 / 530;

		params = (ConstraintLayout.LayoutParams) optionBg.getLayoutParams();
		params.width = expectedTitleWidth * 399 / 816;
		// The option panel height scales with referenceWidth against a 720 design, not with the
		// title height; referenceWidth 720 gives 589.
		params.height = screen.referenceWidth * 589 / 720;

		params = (ConstraintLayout.LayoutParams) selectArrow.getLayoutParams();
		params.width = expectedTitleWidth * 62 / 816;
		params.height = expectedTitleHeight * 49 / 530;

		params = (ConstraintLayout.LayoutParams) divider1.getLayoutParams();
		params.width = expectedTitleWidth * 271 / 816;
		params.height = expectedTitleHeight * 17 / 530;
		// Each divider gets the same margin above and below it, for example 15 px each at the 530
		// design height.
		params.topMargin = params.bottomMargin = expectedTitleHeight * 15 / 530;

		params = (ConstraintLayout.LayoutParams) divider2.getLayoutParams();
		params.width = expectedTitleWidth * 271 / 816;
		params.height = expectedTitleHeight * 17 / 530;
		params.topMargin = params.bottomMargin = expectedTitleHeight * 15 / 530;

		params = (ConstraintLayout.LayoutParams) divider3.getLayoutParams();
		params.width = expectedTitleWidth * 271 / 816;
		params.height = expectedTitleHeight * 17 / 530;
		params.topMargin = params.bottomMargin = expectedTitleHeight * 15 / 530;

		params = (ConstraintLayout.LayoutParams) divider4.getLayoutParams();
		params.width = expectedTitleWidth * 271 / 816;
		params.height = expectedTitleHeight * 17 / 530;
		params.topMargin = params.bottomMargin = expectedTitleHeight * 15 / 530;

		params = (ConstraintLayout.LayoutParams) tableNameLabel.getLayoutParams();
		params.height = expectedTitleHeight * 70 / 530;

		params = (ConstraintLayout.LayoutParams) betValueLabel.getLayoutParams();
		params.height = expectedTitleHeight * 70 / 530;

		params = (ConstraintLayout.LayoutParams) pointsLabel.getLayoutParams();
		params.height = expectedTitleHeight * 70 / 530;

		params = (ConstraintLayout.LayoutParams) actionLabel.getLayoutParams();
		params.height = expectedTitleHeight * 70 / 530;

		params = (ConstraintLayout.LayoutParams) tableList.getLayoutParams();
		params.width = expectedTitleWidth;
		// The list height follows referenceWidth against 720, so referenceWidth 720 gives a 500 px
		// list.
		params.height = screen.referenceWidth * 500 / 720;

		handler = new Handler(new TableMessageHandler(this));

		// Normal mode is the default, so a launch without extras, or without a PLAY_MODE key,
		// selects the normal label.
		String pm = PreferenceManager.getNormalMode();

		MagicTextView selected = normalLabel;

		if (getIntent().getExtras() != null) {

			if (StringUtils.hasKey(this, "PLAY_MODE")) {

				pm = StringUtils.getString(this, "PLAY_MODE");

				// A PLAY_MODE equal to the solo, mirror, suicide or whiz value moves the selection
				// to that label. Any other string still becomes playMode, but the arrow stays on
				// the normal label.
				if (pm.equals(PreferenceManager.getSoloMode())) {

					selected = soloLabel;

				} else if (pm.equals(PreferenceManager.getMirrorMode())) {

					selected = mirrorLabel;

				} else if (pm.equals(PreferenceManager.getSuicideMode())) {

					selected = suicideLabel;

				} else if (pm.equals(PreferenceManager.getWhizMode())) {

					selected = whizLabel;
				}
			}
		}

		selectMode(selected, pm);

		// A table-info reply already held by SocketMessageHandler is shown at once; otherwise the
		// loader stays visible while the request is sent.
		if (SocketMessageHandler.getInstance().findValue("MTI") != null) {

			loadTables(SocketMessageHandler.getInstance().findValue("MTI"));

		} else {

			tableController.show();
			ServerMessenger.sendMatchTableInfo();
		}
	}

	@Override
	public void onDestroy() {

		super.onDestroy();

		// Each cleanup step has its own try block, so an exception in the dialog step is logged
		// and view release still runs.
		try {

			if (buyChipsDialog != null) {

				buyChipsDialog.showDialog();
			}

		} catch (Exception ex) {

			ex.printStackTrace();
		}

		try {

			// This must be set before releaseViews. Otherwise the 8-second check there would
			// compare against 0 and, measured from boot, return at once.
			clearStartTime = SystemClock.elapsedRealtime();

			releaseViews((ViewGroup) findViewById(R.id.consMain));

		} catch (Exception ex) {

			ex.printStackTrace();
		}
	}

	@Override
	public void onResume() {

		super.onResume();

		// Hands this activity's handler and the activity itself to the shared ScreenConfig each
		// time the screen comes to the front.
		screen.setActive(handler, this);
	}

	/**
	 * Binds tableItems to the list; rows are recycled through a ViewHolder, so the sizing runs
	 * only when a row is first inflated.
	 */
	public class TableAdapter extends BaseAdapter {

		public final PlayOnTable playOnTable = PlayOnTable.this;
		public ArrayList<HashMap<String, String>> items;

		public TableAdapter(ArrayList<HashMap<String, String>> items) {

			this.items = items;
		}

		@Override
		public int getCount() {

			return items.size();
		}

		@Override
		public Object getItem(int i) {

			return i;
		}

		@Override
		public long getItemId(int i) {

			return i;
		}

		@Override
		public View getView(int tag, View view_, ViewGroup parent) {

			ViewHolder holder;

			// A null view means a new row: it is inflated, its children are found and sized once,
			// and the holder is stored as the tag for reuse.
			if (view_ == null) {

				view_ = getLayoutInflater().inflate(R.layout.play_on_table_list_item, parent, false);

				holder = new ViewHolder();

				holder.rootLayout = (ConstraintLayout) view_.findViewById(R.id.consMain);
				holder.nameLabel = (MagicTextView) view_.findViewById(R.id.txtTableName);
				holder.chipIcon = (ImageView) view_.findViewById(R.id.imgChipIcon);
				holder.betLabel = (MagicTextView) view_.findViewById(R.id.txtBetValue);
				holder.pointsLabel = (MagicTextView) view_.findViewById(R.id.txtPoints);
				holder.actionLayout = (ConstraintLayout) view_.findViewById(R.id.consActionButton);
				holder.selectButton = (MagicButton) view_.findViewById(R.id.btnSelect);

				// Rows scale from an 805-wide design. At referenceHeight 1280 this gives 805 by
				// 530, so each label is 70 high and the select button 75 by 72; at referenceWidth
				// 720 the row itself is 72 high.
				int expectedWidth = (int) Math.ceil(screen.referenceHeight * 805f / 1280f);
				int expectedHeight = (int) Math.ceil(expectedWidth * 530f / 805f);

				holder.rootLayout.getLayoutParams().height = screen.referenceWidth * 72 / 720;

				ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) holder.nameLabel.getLayoutParams();
				params.height = expectedHeight * 70 / 530;

				params = (ConstraintLayout.LayoutParams) holder.chipIcon.getLayoutParams();
				params.width = params.height = screen.referenceWidth * 60 / 720;

				params = (ConstraintLayout.LayoutParams) holder.betLabel.getLayoutParams();
				params.height = expectedHeight * 70 / 530;

				params = (ConstraintLayout.LayoutParams) holder.pointsLabel.getLayoutParams();
				params.height = expectedHeight * 70 / 530;

				params = (ConstraintLayout.LayoutParams) holder.actionLayout.getLayoutParams();
				params.height = expectedHeight * 70 / 530;

				params = (ConstraintLayout.LayoutParams) holder.selectButton.getLayoutParams();
				params.width = expectedWidth * 75 / 805;
				params.height = expectedHeight * 72 / 530;

				view_.setTag(holder);

			} else {

				holder = (ViewHolder) view_.getTag();
			}

			// Backgrounds alternate by position: rows 0 and 2 get the gray drawable and row 1 the
			// blue one. Recycled rows are repainted here, so an old colour never carries over.
			if (tag % 2 == 0) {

				holder.rootLayout.setBackgroundResource(R.drawable.tbl_gray);

			} else {

				holder.rootLayout.setBackgroundResource(R.drawable.tbl_blue);
			}

			holder.nameLabel.setText(items.get(tag).get("name"));
			// The bet text is a leading space followed by boot_value passed through
			// PreferenceManager.formatThousands.
			holder.betLabel.setText(StringUtils.builder(" ").append(PreferenceManager.formatThousands(items.get(tag).get("boot_value"))).toString());
			holder.pointsLabel.setText(items.get(tag).get("POINTS"));

			// Both the select button and the whole row get listeners built from this adapter and
			// the row's position, so either can reach joinTable below.
			holder.selectButton.setOnClickListener(new PlayOnTableClickListener(this, tag));
			view_.setOnClickListener(new PlayOnTableSecondClickListener(this, tag));

			return view_;
		}

		/**
		 * Forwards to the activity's joinTable with the same index, so the join throttle applies
		 * to both row listeners.
		 */
		public void joinTable(int index) {
			
			PlayOnTable.this.joinTable(index);
		}

		class ViewHolder {

			public ConstraintLayout rootLayout;
			public MagicTextView nameLabel;
			public ImageView chipIcon;
			public MagicTextView betLabel;
			public MagicTextView pointsLabel;
			public ConstraintLayout actionLayout;
			public MagicButton selectButton;
		}
	}

	/**
	 * Keeps the arrow, PreferenceManager.modeName and playMode in step, so a mode change
	 * must go through here.
	 */
	public final void selectMode(MagicTextView mode, String value) {

		ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) selectArrow.getLayoutParams();

		// anchor the arrow to the chosen mode label
		params.topToTop = mode.getId();
		params.bottomToBottom = mode.getId();
		params.rightToLeft = mode.getId();

		// Setting the params back on the view applies the new anchors; changing the params object
		// alone does not trigger a new layout.
		selectArrow.setLayoutParams(params);
		PreferenceManager.modeName = value;

		playMode = value;
	}

	public final void loadTables(String data) {

		try {

			// Expects an object with a boolean "err" and, when it is false, a "data" array of
			// tables. Each table has "bv", "mc", "_id", "name" and a "point" object with integer
			// "min" and "max".
			JSONObject response = new JSONObject(data);

			// When err is true, the old tableItems are kept, but they are still rebound and the
			// refresh is still scheduled.
			if (!response.getBoolean("err")) {

				JSONArray tables = response.getJSONArray("data");

				// Clearing before the loop means an exception partway through leaves only the
				// tables parsed so far. The catch below then also skips the rebind and the
				// refresh.
				tableItems.clear();

				for (int i = 0; i < tables.length(); i++) {

					JSONObject table = tables.getJSONObject(i);

					HashMap<String, String> _table = new HashMap<String, String>();

					_table.put("boot_value", table.getString("bv"));
					// Points are stored as "min/max" text; for example min 10 and max 50 give
					// "10/50".
					_table.put("POINTS", table.getJSONObject("point").getInt("min") + "/" + table.getJSONObject("point").getInt("max"));
					_table.put("max_chip", table.getString("mc"));
					_table.put("_id", table.getString("_id"));
					_table.put("name", table.getString("name"));

					tableItems.add(_table);
				}
			}

			// A new adapter is built on each load instead of notifying the old one, which rebuilds
			// the visible rows.
			this.tableList.setAdapter(new TableAdapter(tableItems));
			handler.postDelayed(new PlayOnTableRunnable(this), refreshDelay);

		} catch (Exception ex) {

			ex.printStackTrace();
		}
	}

	public final void joinTable(int index) {

		// Joins less than 1000 ms after the last accepted one are dropped. With an accepted join
		// at 5000, a tap at 5600 is ignored and a tap at 6100 goes through.
		if ((SystemClock.elapsedRealtime() - lastClickTime) < 1000) {

			return;
		}

		lastClickTime = SystemClock.elapsedRealtime();

		soundManager.playSelect();

		tableController.show();

		// index must be a valid position in tableItems; the request carries that table's "_id" and
		// whichever mode is selected now.
		ServerMessenger.requestMatchTable(tableItems.get(index).get("_id"), playMode);
	}

	public final void openBuyChips(String title, String message, String cancelLabel) {

		// The previous dialog, or null on the first call, is passed to the new one. It then gets a
		// cancel button with the given label and a "Buy Chips" button, with PlayOnTableCallback as
		// its listener.
		buyChipsDialog = new PopupDialog(this, buyChipsDialog);

		buyChipsDialog.setTitleMessageTwoButtons(title, message, cancelLabel, "Buy Chips");
		buyChipsDialog.listener = new PlayOnTableCallback(this);

		buyChipsDialog.showDialog();
	}
	
	public void releaseViews(ViewGroup v) {
		
		// The walk stops once 8000 ms have passed since clearStartTime. This check runs on every
		// recursive call, so a slow pass over a large tree ends partway through.
		if ((SystemClock.elapsedRealtime() - clearStartTime) > 8000) {

			return;
		}
		
		if (v == null)
			return;
		
        // Children are visited from last to first. Nested groups are walked recursively, and only
        // leaf views have their image and background resources set to 0.
        for (int c = v.getChildCount() - 1; c >= 0; c--) {
        	
            View vC = v.getChildAt(c);
            
            if (vC instanceof ViewGroup)
            	releaseViews((ViewGroup) vC);
            
            else if (vC != null) {
            	
            	try {
            		
                	if (vC instanceof ImageView) {            		
                		
                		// The image reset has its own try, so a failure there is logged and the
                		// background reset still runs.
                		try {
                			
                			((ImageView) vC).setImageResource(0);
                			
                		} catch (Exception ex) {
                			
                			ex.printStackTrace();
                		}
                	}
                	
                	vC.setBackgroundResource(0);
                	
            	} catch (Exception ex) {
            		
            		ex.printStackTrace();
            	}
            }
        }
	}

	/**
	 * Static accessors that let code outside the activity reach the loader dialog and the table
	 * list of a given instance.
	 */
	public static LoaderDialog getTableController(PlayOnTable table) {
		return table.tableController;
	}

	public static ListView getTableList(PlayOnTable table) {
		return table.tableList;
	}
}
