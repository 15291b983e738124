/*
 * Shows the player's chip and coin history in a list. onCreate shows a loading dialog, sizes the
 * title, header and list from ScreenConfig, and sends tutorial step 28. The first onResume
 * attaches the activity to SocketMessageHandler and calls ServerMessenger.requestChallenge once,
 * guarded by loaded. A JSON reply passed to the static handleResponse goes to parseHistory, which
 * turns each record into a ChipEntry and installs a new ChipsAdapter. onDestroy nulls the static
 * handler and strips drawables from the layout tree.
 */
package com.welritia.spades;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ads2.FontLoader;
import app.ads2.ScreenConfig;
import app.util.StringUtils;
import app.callbacks.ChipsHistoryClickListener;
import app.callbacks.ChipsHistoryMessageHandler;
import app.callbacks.ImmersiveActivity;
import app.game.model.LoaderDialog;
import app.net.ServerMessenger;
import app.net.SocketMessageHandler;

import com.views.MagicTextView;

import java.util.ArrayList;

import org.json.JSONObject;

public class ChipsHistory extends ImmersiveActivity {
	
	public ListView historyList;
	/**
	 * Static and shared. onResume creates it only while it is null, and onDestroy sets it back to
	 * null unconditionally.
	 */
	public static Handler handler;
	public Animation clickAnimation;
	public LoaderDialog bridge;
	/**
	 * Makes the history request go out only on the first resume of this instance.
	 */
	public boolean loaded = false;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chips_history);
		this.clickAnimation = AnimationUtils.loadAnimation(this,
				R.anim.button_click);
		
		this.bridge = new LoaderDialog(this, this.bridge);
		// The dialog is shown before any data is requested.
		this.bridge.show();

		MagicTextView title = (MagicTextView) findViewById(R.id.txtTitle);
		ImageView close = (ImageView) findViewById(R.id.imgCloseButton);
		ImageView header = (ImageView) findViewById(R.id.imgHeader);
		this.historyList = (ListView) findViewById(R.id.lstChipHistory);
		close.setOnClickListener(new ChipsHistoryClickListener(this));
		ScreenConfig config = ScreenConfig.getInstance();

		// Computes the panel size with float math rounded up. With referenceHeight 1920, the width
		// is ceil(1920·816/1280) = 1224 and the height is ceil(1224·530/816) = 795.
		int width = (int) Math.ceil(config.referenceHeight * 816.0F / 1280.0F);
		int height = (int) Math.ceil(width * 530.0F / 816.0F);
		
		
		ConstraintLayout.LayoutParams titleParams = (ConstraintLayout.LayoutParams) title.getLayoutParams();
		titleParams.width = width * 739 / 816;
		titleParams.height = height * 86 / 530;
		titleParams.topMargin = height * 30 / 530;

		ConstraintLayout.LayoutParams headerParams = (ConstraintLayout.LayoutParams) header.getLayoutParams();
		// The header is 1219/816 of the panel width, so it is wider than the panel; with width
		// 1224 it is 1828 after truncation.
		headerParams.width = width * 1219 / 816;
		headerParams.height = height * 57 / 530;

		ConstraintLayout.LayoutParams listParams = (ConstraintLayout.LayoutParams) this.historyList.getLayoutParams();
		// The list height follows referenceWidth alone: 500/720 of it, so 750 when the width is
		// 1080.
		listParams.height = config.referenceWidth * 500 / 720;
		
		new ScreenConfig();
		ScreenConfig.getInstance();
		// Sent on every creation of this screen, not only the first one.
		ServerMessenger.sendTutorialStep(28);
	}
	
	public long destroyTime = 0;

	public void onDestroy() {
		super.onDestroy();
		handler = null;
		
		  try {
			  this.destroyTime = SystemClock.elapsedRealtime();
			  // The destroy time is stamped first so clearViews passes its 8000 ms window check.
			  clearViews((ViewGroup)findViewById(R.id.consMain));
		  }catch(Exception ex) {
			  ex.printStackTrace();
		  }
		
	}

	public void onResume() {
		super.onResume();

		if (handler == null) {
			handler = new Handler(new ChipsHistoryMessageHandler(this));
		}

		// Re-attaches on every resume, while the history request itself goes out only once.
		SocketMessageHandler.getInstance().attachActivity(this);
		if (!this.loaded) {
			this.loaded = true;
			ServerMessenger.requestChallenge();
		}
	}

	/**
	 * The "-" defaults mean that row has no credit or no debit, and the adapter hides the matching
	 * icon when it sees them.
	 */
	private class ChipEntry {

		public String type = "";
		public String previousChips = "";
		public String creditText = "-";
		public String debitText = "-";
		public String totalChips = "";
		public boolean isCoin = false;

		public String getCredit() {
			return this.creditText;
		}

		public String getDebit() {
			return this.debitText;
		}
	}

	private class ChipsAdapter extends BaseAdapter {

		public ScreenConfig config = ScreenConfig.getInstance();

		public ArrayList<ChipEntry> entries;

		/**
		 * Loads the font into the FontLoader statics only when they are still null. The bold and
		 * default fonts fall back to the same typeface. The entry list is kept by reference.
		 */
		public ChipsAdapter(ArrayList<ChipEntry> _entries) {

			AssetManager mgr = getAssets();

			if (FontLoader.komikaxFont == null) {
				FontLoader.komikaxFont = Typeface.createFromAsset(mgr,
						"fonts/KOMIKAX.ttf");
			}

			if (FontLoader.boldFont == null) {
				FontLoader.boldFont = FontLoader.komikaxFont;
			}

			if (FontLoader.defaultFont == null) {
				FontLoader.defaultFont = FontLoader.komikaxFont;
			}

			this.entries = _entries;
		}

		class ChipViewHolder {

			ConstraintLayout container;
			MagicTextView previousText, creditText, debitText, totalText,
					action;
			ImageView previousIcon, creditIcon, debitIcon, totalIcon;

		}

		public int getCount() {
			return this.entries.size();
		}

		public Object getItem(int arg0) {
			return arg0;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
            
			ChipViewHolder holder;

			if (convertView == null) {
				convertView = ChipsHistory.this.getLayoutInflater().inflate(R.layout.chips_history_item,
						parent, false);
				holder = new ChipViewHolder();
				holder.container = (ConstraintLayout) convertView.findViewById(R.id.consMain);
				holder.action = (MagicTextView) convertView.findViewById(R.id.txtAction);
				holder.previousIcon = (ImageView) convertView
						.findViewById(R.id.imgIconPrevious);
				holder.previousText = (MagicTextView) convertView
						.findViewById(R.id.txtPrevious);
				holder.creditIcon = (ImageView) convertView
						.findViewById(R.id.imgIconCredit);
				holder.creditText = (MagicTextView) convertView
						.findViewById(R.id.txtCredit);
				holder.debitIcon = (ImageView) convertView.findViewById(R.id.imgIconDebit);
				holder.debitText = (MagicTextView) convertView.findViewById(R.id.txtDebit);
				holder.totalIcon = (ImageView) convertView.findViewById(R.id.imgIconTotal);
				holder.totalText = (MagicTextView) convertView.findViewById(R.id.txtTotal);
				convertView.setTag(holder);

				// Row sizes repeat the panel arithmetic from onCreate. With panel height 795, a
				// row is 795·61/530 = 91 high; with panel width 1224, each icon is 1224·45/816 =
				// 67 square.
				int AdapterWidth = (int) Math.ceil(this.config.referenceHeight * 816.0F / 1280.0F);
				int AdapterHeight = (int) Math.ceil(AdapterWidth * 530.0F / 816.0F);
				
				ViewGroup.LayoutParams l = holder.container.getLayoutParams();
				l.width = AdapterWidth * 1219 / 816;  
				l.height = AdapterHeight * 61 / 530;
				
				ConstraintLayout.LayoutParams prevParams = (ConstraintLayout.LayoutParams) holder.previousIcon.getLayoutParams();
                int iconSize = AdapterWidth * 45 / 816;
				prevParams.width = iconSize;
				prevParams.height = iconSize;
				
				ConstraintLayout.LayoutParams creditParams = (ConstraintLayout.LayoutParams) holder.creditIcon.getLayoutParams();
				creditParams.width = iconSize;
				creditParams.height = iconSize;
				
				ConstraintLayout.LayoutParams debitParams = (ConstraintLayout.LayoutParams) holder.debitIcon.getLayoutParams();
				debitParams.width = iconSize;
				debitParams.height = iconSize;
				
				ConstraintLayout.LayoutParams totalParams = (ConstraintLayout.LayoutParams) holder.totalIcon.getLayoutParams();
				totalParams.width = iconSize;
				totalParams.height = iconSize;
				
			} else {
				holder = (ChipViewHolder) convertView.getTag();
			}

			ChipEntry entry = this.entries.get(position);

			// Even rows are blue and odd rows are gray.
			if (position % 2 == 0) {
				holder.container.setBackgroundResource(R.drawable.chip_history_blue);
			} else {
				holder.container.setBackgroundResource(R.drawable.chip_history_gray);
			}
			
			
			holder.action.setText(StringUtils.builder(" ").append(entry.type).toString());
			holder.previousText.setText(StringUtils.builder(" ").append(entry.previousChips).toString());
			holder.creditText.setText(StringUtils.builder(" ").append(entry.getCredit()).toString());
			// Visibility is set in both branches so a recycled row does not keep the previous
			// row's icon state.
			if (entry.getCredit().equals("-")) {
				holder.creditIcon.setVisibility(android.view.View.GONE);
			} else {
				holder.creditIcon.setVisibility(android.view.View.VISIBLE);
			}
			holder.debitText.setText(StringUtils.builder(" ").append(entry.getDebit()).toString());
			if (entry.getDebit().equals("-")) {
				holder.debitIcon.setVisibility(android.view.View.GONE);
			} else {
				holder.debitIcon.setVisibility(android.view.View.VISIBLE);				
			}
			holder.totalText.setText(StringUtils.builder(" ").append(entry.totalChips).toString());
			// All four icons are reset on every bind, choosing coin or chip artwork from the
			// entry.
			if (!entry.isCoin) {
				holder.previousIcon.setBackgroundResource(R.drawable.icn_chips);
				holder.debitIcon.setBackgroundResource(R.drawable.icn_chips);
				holder.creditIcon.setBackgroundResource(R.drawable.icn_chips);
				holder.totalIcon.setBackgroundResource(R.drawable.icn_chips);
			} else {
				holder.previousIcon.setBackgroundResource(R.drawable.icn_coin);
				holder.debitIcon.setBackgroundResource(R.drawable.icn_coin);
				holder.creditIcon.setBackgroundResource(R.drawable.icn_coin);
				holder.totalIcon.setBackgroundResource(R.drawable.icn_coin);
			}

			return convertView;
		}
	}

	public static void handleResponse(ChipsHistory screen, String msg) {
		screen.parseHistory(msg);
	}

	/**
	 * Expects data.list to be an array of records with "tp", "c", "uc" and "pc", plus an optional
	 * "isCoin".
	 */
	public final void parseHistory(String msg) {
		try {
			JSONObject json = new JSONObject(msg);
			JSONObject data = json.getJSONObject("data");
			int count = data.getJSONArray("list").length();
			ArrayList<ChipEntry> entries = new ArrayList<ChipEntry>();
			for (int i = 0; i < count; i++) {
				ChipEntry entry = new ChipEntry();
				JSONObject o = data.getJSONArray("list").getJSONObject(i);
				entry.type = o.getString("tp");
				// Only a positive "c" counts as a credit. Zero and negative amounts go to the
				// debit branch with their sign unchanged. If either formatted value is "0", the
				// text keeps its "-" default, so a zero amount shows neither credit nor debit.
				if (o.getLong("c") > 0) {
					String credit = PreferenceManager.formatCompact(o.getLong("c"));
					if(!credit.equals("0")) {
						entry.creditText = credit;
					}
				} else {
					String debit = PreferenceManager.formatAbbreviated(o.getLong("c"), false);
					if(!debit.equals("0")) {
						entry.debitText = debit;
					}
				}
				
				entry.previousChips = PreferenceManager.formatCompact(o.getLong("uc"));
				entry.totalChips = PreferenceManager.formatCompact(o.getLong("pc"));
				// isCoin becomes true only when the key exists and equals 1; a missing key means
				// chips.
				if (o.has("isCoin") && o.getInt("isCoin") == 1) {
					entry.isCoin = true;
				}
				entries.add(entry);
			}
			// The adapter is installed only after the whole list parses.
			this.historyList.setAdapter(new ChipsAdapter(entries));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static LoaderDialog getBridge(ChipsHistory screen) {
		return screen.bridge;
	}

	public static Animation getClickAnimation(ChipsHistory screen) {
		return screen.clickAnimation;
	}
	
	/**
	 * Releases image and background drawables of all child views,
	 * only within a short time after the screen was destroyed.
	 */
	public void clearViews(ViewGroup grp) {
		// Same rule as in ChatScreen: with destroyTime still 0, the elapsed uptime exceeds 8000 on
		// any device up for more than eight seconds, so calls made before onDestroy do nothing.
		if(SystemClock.elapsedRealtime() - this.destroyTime > 8000) {
			return;
		}
		if (grp == null) {
			return;
		}
		for (int i = grp.getChildCount() - 1; i >= 0; i--) {
			View v = grp.getChildAt(i);

			if (v instanceof ViewGroup) {
				clearViews((ViewGroup) v);
			} else {
				if (v != null) {
					try {
						if (v instanceof ImageView) {
							try {
								ImageView lV = (ImageView) v;
								lV.setImageResource(0);
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}

						v.setBackgroundResource(0);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
