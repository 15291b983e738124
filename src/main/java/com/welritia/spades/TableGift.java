/*
 * Shows a gift picker for sending a gift to another player. It works in three stages. onCreate
 * sizes the fixed views, shows the loader and asks the server for gift data. parseGiftJson then
 * turns a JSON reply into per-category gift lists, builds one tab and divider per category, and
 * shows the first category in the RecyclerView. Clicking a tab swaps in a new GiftAdapter for that
 * category. Clicking an affordable gift sends it to the user id that came in with the launching
 * intent.
 */
package com.welritia.spades;

import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.ads2.ScreenConfig;
import app.ads2.SoundManager;
import app.callbacks.ImmersiveActivity;
import app.callbacks.TableGiftMessageHandler;
import app.game.model.LoaderDialog;
import app.net.ServerMessenger;
import app.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import com.views.MagicTextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity that is also the click listener for the close button and for every category tab built
 * at run time.
 */
public class TableGift extends ImmersiveActivity implements View.OnClickListener {

	/**
	 * Static so outside code can post to the open screen; it is created in onCreate and cleared in
	 * onDestroy.
	 */
	public static Handler handler = null;
	public ConstraintLayout mainLayout;
	public MagicTextView titleText;
	public ImageView closeButton, optionBackground, selectArrow;
	
	/**
	 * Start as empty arrays so that onClick can loop over the tabs safely before any gift data has
	 * arrived.
	 */
	public ImageView[] dividers = new ImageView[0];
	public MagicTextView[] categoryTabs = new MagicTextView[0];
	public RecyclerView giftList;
	/**
	 * Maps each category name to its gifts. Each gift is a map with the keys _id, image, price and
	 * is24, all stored as strings.
	 */
	public HashMap<String, ArrayList<HashMap<String,String>>> categoryGifts; 
	/**
	 * Category names in first-seen order. Index i here matches categoryTabs[i], and that is how
	 * onClick finds the list for a tab.
	 */
	public ArrayList<String> categoryNames;
	
	public LoaderDialog presenter;
	public SoundManager soundPlayer;
	public Animation clickAnimation;
	public String userId = "";
	public ScreenConfig config = ScreenConfig.getInstance();
	
	/**
	 * Time of the last accepted click, in elapsedRealtime milliseconds, used to ignore repeated
	 * taps.
	 */
	public long lastClickTime = 0;
	/**
	 * Set in onDestroy, and clearViews only works within 8 seconds of it.
	 */
	public long destroyTime = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.table_gift);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// The loader dialog is shown while the gift list is being fetched and again while a gift
		// is being sent.
		presenter = new LoaderDialog(this, presenter);
		soundPlayer = SoundManager.getInstance(this);
		clickAnimation = AnimationUtils.loadAnimation(this, R.anim.button_click);
		
		mainLayout = (ConstraintLayout) findViewById(R.id.consMain);
		titleText = (MagicTextView) findViewById(R.id.txtTitle);
		closeButton = (ImageView) findViewById(R.id.imgCloseButton);
		optionBackground = (ImageView) findViewById(R.id.imgOptionBg);
		selectArrow = (ImageView) findViewById(R.id.imgSelectArrow);
		giftList = (RecyclerView) findViewById(R.id.recGift);
		
		giftList.setHasFixedSize(true);
		// The selection arrow stays hidden until highlightTab anchors it to the first tab, so it
		// never shows before the tabs exist.
		selectArrow.setVisibility(View.GONE);
		
		closeButton.setOnClickListener(this);
	
		// Dialog is designed at 816x570 on a 1280x720 reference screen
		final int dialogWidth = (int)Math.ceil( config.referenceHeight * 816.0f / 1280.0f );
		// Both sizes scale from referenceHeight. For example, referenceHeight 1920 gives
		// dialogWidth ceil(1920*816/1280)=1224 and dialogHeight ceil(1224*570/816)=855.
		final int dialogHeight = (int)Math.ceil( dialogWidth * 570.0f / 816.0f );
		
		ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) titleText.getLayoutParams();
		// Integer math truncates. With dialogWidth 1224 the title is 1224*739/816 = 1108 wide.
		params.width = dialogWidth * 739 / 816;
		params.height = dialogHeight * 86 / 570;
		params.topMargin = dialogHeight * 30 / 570;
		
		params = (ConstraintLayout.LayoutParams) optionBackground.getLayoutParams();
		params.width = dialogWidth * 399 / 816;
		// This height scales from referenceWidth rather than from the dialog height, so
		// referenceWidth 720 gives 589.
		params.height = config.referenceWidth * 589 / 720;
		
		params = (ConstraintLayout.LayoutParams) selectArrow.getLayoutParams();
		params.width = dialogWidth * 62 / 816;
		params.height = dialogHeight * 49 / 570;
		
		// Vertical padding of the gift list, 20 at referenceWidth 720, scaled in proportion.
		int feedInset = config.referenceWidth * 20 / 720;
		
		params = (ConstraintLayout.LayoutParams) giftList.getLayoutParams();
		params.width = dialogWidth;
		params.height = config.referenceWidth * 570 / 720;
		giftList.setPadding(0, feedInset, 0, feedInset);
		
		// The handler's callback holds this activity. It is also handed to the shared ScreenConfig
		// so messages can reach this screen.
		handler = new Handler(new TableGiftMessageHandler(this));
		config.setHandler(handler);
		
		// Precondition: the launching intent must carry extras with a DATA string. Without them
		// getExtras() returns null and onCreate throws.
		this.userId = getIntent().getExtras().getString("DATA");
		
		// The loader is shown before the request, so the screen reads as busy until a reply is
		// handled.
		presenter.show();
		ServerMessenger.requestSpinPrizeData();
	}
	
	/**
	 * Rebuilds the categories from a reply. Any parse failure, such as a missing key or non-JSON
	 * text, is caught and printed. When err is true, or the data is empty, no tabs are built and
	 * the list keeps no adapter.
	 */
	public final void parseGiftJson(String json) {
		// Reset before parsing, so even a failed parse leaves an empty name list instead of stale
		// names.
		categoryNames = new ArrayList<>();
		try {
			JSONObject jo = new JSONObject(json);
			// getBoolean throws when err is missing. The catch below handles that, and nothing is
			// shown.
			if(!jo.getBoolean("err")) {
				JSONArray ja = jo.getJSONArray("data");
				categoryGifts = new HashMap<>();
				for(int i=0;i<ja.length();i++) {
					JSONObject jo1 = ja.getJSONObject(i);
					
					String id = jo1.getString("_id");
					String price = jo1.getString("GiftPrice");
					String category = jo1.getString("CategoryName");
					String imageUrl = jo1.getString("GiftImage");
					
					HashMap<String,String> item = new HashMap<>();
					item.put("_id", id);
					item.put("image", imageUrl);
					item.put("price", price);
					// optInt yields 0 when is24 is missing or not a number, so such gifts count as
					// regular ones in getItemViewType.
					item.put("is24", String.valueOf(jo1.optInt("is24")));
					
					// The "fun" category is only shown when the gift target is the current user
					if(category.equalsIgnoreCase("fun") && !userId.equals(PreferenceManager.getId())) {
						continue;
					}
					
					// A name is appended to categoryNames only when its key is first added. This
					// keeps the names in order of first appearance and free of duplicates.
					if(categoryGifts.containsKey(category)) {
						categoryGifts.get(category).add(item);
					} else {
						ArrayList<HashMap<String,String>> categoriesList = new ArrayList<>();
						categoriesList.add(item);
						categoryGifts.put(category, categoriesList);
						categoryNames.add(category);
					}
				}
				
				// Tabs are built only when at least one category survived the filter.
				if(categoryGifts.size() > 0 && categoryGifts.size() == categoryNames.size()) {
					giftList.setAdapter(new GiftAdapter(categoryGifts.get(categoryNames.get(0))));
					// These arrays replace the empty ones from construction. For n categories
					// there are n tabs and n-1 dividers.
					categoryTabs = new MagicTextView[categoryGifts.size()];
					// With a single category this is a zero-length array, and the loop never
					// creates a divider.
					dividers = new ImageView[categoryGifts.size() - 1];
					// Tabs are stacked vertically over the option background, separated by dividers
					for(int i=0;i<categoryGifts.size();i++) {
						categoryTabs[i] = new MagicTextView(this);
						categoryTabs[i].setId(View.generateViewId());
						categoryTabs[i].setGravity(Gravity.CENTER);
						categoryTabs[i].setText(" " + categoryNames.get(i) + " ");
						categoryTabs[i].setTextColor(getResources().getColor(R.color.text_white));
						categoryTabs[i].setTextSize(28);
						categoryTabs[i].setScaledPadding(0, -4, 0, 0);
						
						// Each tab is centred horizontally on the option background by tying its
						// left and right edges to it. Its vertical position is set by the linking
						// step below.
						ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						params.leftToLeft = optionBackground.getId();
						params.rightToRight = optionBackground.getId();
						params.horizontalChainStyle = 2;
						categoryTabs[i].setLayoutParams(params);
						mainLayout.addView(categoryTabs[i]);
						
						// A divider follows every tab except the last. It is created in this pass
						// before the linking step, because the middle case already refers to
						// dividers[i].
						if(i < categoryGifts.size() - 1) {
							dividers[i] = new ImageView(this);
							dividers[i].setId(View.generateViewId());
							dividers[i].setBackgroundResource(R.drawable.option_divider);
							// The divider keeps a 271:17 shape. At referenceHeight 1280 it is 271
							// by 17, with top and bottom margins of 17*7/17 = 7.
							int dividerWidth = config.referenceHeight * 271 / 1280;
							int dividerHeight = dividerWidth * 17 / 271;
							params = new ConstraintLayout.LayoutParams(dividerWidth, dividerHeight);
							params.topMargin = params.bottomMargin = dividerHeight * 7 / 17;
							params.leftToLeft = optionBackground.getId();
							params.rightToRight = optionBackground.getId();
							dividers[i].setLayoutParams(params);
							mainLayout.addView(dividers[i]);
						}
						
						// The linking builds a vertical chain from the top of the background:
						// tab0, div0, tab1, div1 and so on, down to the last tab, which ties to
						// the background's bottom. Each step links both ways. With one category
						// the first tab is tied only at its top.
						if(i == 0) {
							params = (ConstraintLayout.LayoutParams) categoryTabs[i].getLayoutParams();
							params.topToTop = optionBackground.getId();
							if(dividers.length > 0) {
								params = (ConstraintLayout.LayoutParams) dividers[i].getLayoutParams();
								params.topToBottom = categoryTabs[i].getId();
							}
							highlightTab(categoryTabs[i]);
						} else if(i == categoryGifts.size() - 1) {
							params = (ConstraintLayout.LayoutParams) categoryTabs[i-1].getLayoutParams();
							params.bottomToTop = dividers[i-1].getId();
							params = (ConstraintLayout.LayoutParams) categoryTabs[i].getLayoutParams();
							params.topToBottom = dividers[i-1].getId();
							params.bottomToBottom = optionBackground.getId();
							params = (ConstraintLayout.LayoutParams) dividers[i-1].getLayoutParams();
							params.bottomToTop = categoryTabs[i].getId();
						} else {
							params = (ConstraintLayout.LayoutParams) categoryTabs[i].getLayoutParams();
							params.topToBottom = dividers[i-1].getId();
							params = (ConstraintLayout.LayoutParams) categoryTabs[i-1].getLayoutParams();
							params.bottomToTop = dividers[i-1].getId();
							params = (ConstraintLayout.LayoutParams) dividers[i].getLayoutParams();
							params.topToBottom = categoryTabs[i].getId();
							params = (ConstraintLayout.LayoutParams) dividers[i-1].getLayoutParams();
							params.bottomToTop = categoryTabs[i].getId();
						}
						
						// Tabs share the activity's onClick. That method tells them apart from the
						// close button by identity before it checks view ids.
						categoryTabs[i].setOnClickListener(this);
					}
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Places the arrow to the left of the given tab, vertically centred by tying its top and
	 * bottom to the tab's edges. It then makes the arrow visible.
	 */
	public final void highlightTab(MagicTextView mtv) {
		ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) selectArrow.getLayoutParams();
		params.topToTop = mtv.getId();
		params.bottomToBottom = mtv.getId();
		params.rightToLeft = mtv.getId();
		selectArrow.setLayoutParams(params);
		selectArrow.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onBackPressed() {
		finish();
        overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
	}
	
	@Override
	public void onClick(View v) {
		// Ignores any click within 250 ms of the last accepted one. A tap at 1000 ms followed by
		// one at 1200 ms only acts on the first.
		if(SystemClock.elapsedRealtime() - lastClickTime < 250)
			return;
		lastClickTime = SystemClock.elapsedRealtime();
		
		v.startAnimation(clickAnimation);
		// Tab clicks are matched by position in categoryTabs, and the same index picks the name in
		// categoryNames. Each tab click builds a fresh adapter for that category.
		for(int i=0;i<categoryTabs.length;i++) {
			if(v == categoryTabs[i]) {
				soundPlayer.playSelect();
				highlightTab(categoryTabs[i]);
				if(categoryGifts.get(categoryNames.get(i)).size() > 0) {
					giftList.setAdapter(new GiftAdapter(categoryGifts.get(categoryNames.get(i))));
				}
				return;
			}
		}
		
		// Reached only when the clicked view is not a tab. Only the close button is handled here;
		// any other view just plays the click animation.
		switch(v.getId()) {
			case R.id.imgCloseButton:
				soundPlayer.playSelect();
				finish();
                overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
				break;
		}
	}
	
	/**
	 * Adapter for one category's gift list. It picks one of four row layouts from the gift's is24
	 * flag and the player's current chips. Each row view uses this adapter as its click listener.
	 */
	class GiftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
		
		public ArrayList<HashMap<String,String>> gifts;
		public int itemWidth;
		
		public GiftAdapter(ArrayList<HashMap<String,String>> gifts) {
			this.gifts = gifts;
			
			ScreenConfig screen = ScreenConfig.getInstance();
			// itemWidth scales with referenceHeight, for example 1122 at referenceHeight 1280.
			itemWidth = (int)Math.ceil(screen.referenceHeight * 1122.0f / 1280.0f);
			int itemHeight = (int)Math.ceil(itemWidth * 675.0f / 1122.0f);
		}
		
		@Override
		public int getItemCount() {
			return gifts.size();
		}
		
		/**
		 * Holder for a regular gift the player can afford. Its constructor sizes the ring, image
		 * and chip icon from a dialog size that fits the screen.
		 */
		class ImageEnabledHolder extends RecyclerView.ViewHolder {
			
			public ImageView profileRing, giftImage, chipIcon;
			
			public MagicTextView priceText;
			
			public ImageEnabledHolder(View itemView) {
				super(itemView);
				
				profileRing = (ImageView) itemView.findViewById(R.id.imgProfileRing);
				giftImage = (ImageView) itemView.findViewById(R.id.imgGiftImage);
				chipIcon = (ImageView) itemView.findViewById(R.id.chip_icon);
				priceText = (MagicTextView) itemView.findViewById(R.id.txtGiftPrice);
				
				// Example of the fitting: referenceHeight 1920 gives 1224 wide. The check computes
				// 1224*720/816 = 1080, so with referenceWidth 900 the height becomes
				// ceil(900*570/720) = 713 and the width becomes ceil(713*816/570) = 1021.
				int dialogWidth = (int)Math.ceil( config.referenceHeight * 816.0f / 1280.0f );
				float widthF = dialogWidth;
				int dialogHeight = (int)Math.ceil( widthF * 570.0f / 816.0f );
				// Fit the dialog to the screen height when the width-based size is too tall
				if(widthF * 720.0f / 816.0f > ScreenConfig.getInstance().referenceWidth) {
					dialogHeight = (int)Math.ceil( ScreenConfig.getInstance().referenceWidth * 570.0f / 720.0f );
					dialogWidth = (int)Math.ceil( dialogHeight * 816.0f / 570.0f );
				}
				
				ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) profileRing.getLayoutParams();
				params.width = dialogWidth * 190 / 816;
				params.height = dialogHeight * 189 / 570;
				
				params = (ConstraintLayout.LayoutParams) giftImage.getLayoutParams();
				params.width = dialogWidth * 110 / 816;
				params.height = dialogHeight * 117 / 570;
				
				params = (ConstraintLayout.LayoutParams) chipIcon.getLayoutParams();
				params.height = dialogHeight * 46 / 570;
			}
		}
		
		/**
		 * Holder for a regular gift the player cannot afford. It uses the same fitted sizing as
		 * ImageEnabledHolder, plus a disabled badge raised slightly from its bottom.
		 */
		class ImageDisabledHolder extends RecyclerView.ViewHolder {
			
			public ImageView profileRing, giftImage, disabledBadge, chipIcon;
			public MagicTextView priceText;
			
			public ImageDisabledHolder(View itemView) {
				super(itemView);
				profileRing = (ImageView) itemView.findViewById(R.id.imgProfileRing);
				giftImage = (ImageView) itemView.findViewById(R.id.imgGiftImage);
				chipIcon = (ImageView) itemView.findViewById(R.id.chip_icon);
				priceText = (MagicTextView) itemView.findViewById(R.id.txtGiftPrice);
				disabledBadge = (ImageView) itemView.findViewById(R.id.imgGiftDisabled);
				
				int dialogWidth = (int)Math.ceil( config.referenceHeight * 816.0f / 1280.0f );
				float widthF = dialogWidth;
				int dialogHeight = (int)Math.ceil( widthF * 570.0f / 816.0f );
				if(widthF * 720.0f / 816.0f > ScreenConfig.getInstance().referenceWidth) {
					dialogHeight = (int)Math.ceil( ScreenConfig.getInstance().referenceWidth * 570.0f / 720.0f );
					dialogWidth = (int)Math.ceil( dialogHeight * 816.0f / 570.0f );
				}
				
				ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) profileRing.getLayoutParams();
				params.width = dialogWidth * 190 / 816;
				params.height = dialogHeight * 189 / 570;
				
				params = (ConstraintLayout.LayoutParams) giftImage.getLayoutParams();
				params.width = dialogWidth * 110 / 816;
				params.height = dialogHeight * 117 / 570;
				
				params = (ConstraintLayout.LayoutParams) chipIcon.getLayoutParams();
				params.height = dialogHeight * 46 / 570;
				
				params = (ConstraintLayout.LayoutParams) disabledBadge.getLayoutParams();
				params.width = dialogWidth * 174 / 816;
				params.height = dialogHeight * 173 / 570;
				params.bottomMargin = dialogHeight * 8 / 570;
			}
		}
		
		/**
		 * Holder for an affordable 24-hour gift. It is sized like the others, plus a square time
		 * tag.
		 */
		class TimedEnabledHolder extends RecyclerView.ViewHolder {
			public ImageView profileRing, giftImage, chipIcon;
			public ImageView timeTag;
			
			public MagicTextView priceText;
			
			public TimedEnabledHolder(View itemView) {
				super(itemView);
				
				profileRing = (ImageView) itemView.findViewById(R.id.imgProfileRing);
				giftImage = (ImageView) itemView.findViewById(R.id.imgGiftImage);
				chipIcon = (ImageView) itemView.findViewById(R.id.chip_icon);
				priceText = (MagicTextView) itemView.findViewById(R.id.txtGiftPrice);
				timeTag = (ImageView) itemView.findViewById(R.id.imgTimeTag);
				
				int dialogWidth = (int)Math.ceil( config.referenceHeight * 816.0f / 1280.0f );
				float widthF = dialogWidth;
				int dialogHeight = (int)Math.ceil( widthF * 570.0f / 816.0f );
				if(widthF * 720.0f / 816.0f > ScreenConfig.getInstance().referenceWidth) {
					dialogHeight = (int)Math.ceil( ScreenConfig.getInstance().referenceWidth * 570.0f / 720.0f );
					dialogWidth = (int)Math.ceil( dialogHeight * 816.0f / 570.0f );
				}
				
				ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) profileRing.getLayoutParams();
				params.width = dialogWidth * 190 / 816;
				params.height = dialogHeight * 189 / 570;
				
				params = (ConstraintLayout.LayoutParams) giftImage.getLayoutParams();
				params.width = dialogWidth * 110 / 816;
				params.height = dialogHeight * 117 / 570;
				
				params = (ConstraintLayout.LayoutParams) chipIcon.getLayoutParams();
				params.height = dialogHeight * 46 / 570;
				
				params = (ConstraintLayout.LayoutParams) timeTag.getLayoutParams();
				// The time tag is square, with width and height both taken from dialogWidth. At
				// dialogWidth 816 it is 55 by 55.
				params.height = params.width = dialogWidth * 55 / 816;
			}
		}
		
		/**
		 * Holder for a 24-hour gift the player cannot afford. It combines the disabled badge and
		 * the time tag.
		 */
		class TimedDisabledHolder extends RecyclerView.ViewHolder {
			public ImageView profileRing, giftImage, chipIcon;
			public ImageView disabledBadge;
			public ImageView timeTag;
			
			public MagicTextView priceText;
			
			public TimedDisabledHolder(View itemView) {
				super(itemView);
				
				profileRing = (ImageView) itemView.findViewById(R.id.imgProfileRing);
				giftImage = (ImageView) itemView.findViewById(R.id.imgGiftImage);
				chipIcon = (ImageView) itemView.findViewById(R.id.chip_icon);
				priceText = (MagicTextView) itemView.findViewById(R.id.txtGiftPrice);
				disabledBadge = (ImageView) itemView.findViewById(R.id.imgGiftDisabled);
				timeTag = (ImageView) itemView.findViewById(R.id.imgTimeTag);
				
				int dialogWidth = (int)Math.ceil( config.referenceHeight * 816.0f / 1280.0f );
				float widthF = dialogWidth;
				int dialogHeight = (int)Math.ceil( widthF * 570.0f / 816.0f );
				if(widthF * 720.0f / 816.0f > ScreenConfig.getInstance().referenceWidth) {
					dialogHeight = (int)Math.ceil( ScreenConfig.getInstance().referenceWidth * 570.0f / 720.0f );
					dialogWidth = (int)Math.ceil( dialogHeight * 816.0f / 570.0f );
				}
				
				ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) profileRing.getLayoutParams();
				params.width = dialogWidth * 190 / 816;
				params.height = dialogHeight * 189 / 570;
				
				params = (ConstraintLayout.LayoutParams) giftImage.getLayoutParams();
				params.width = dialogWidth * 110 / 816;
				params.height = dialogHeight * 117 / 570;
				
				params = (ConstraintLayout.LayoutParams) chipIcon.getLayoutParams();
				params.height = dialogHeight * 46 / 570;
				
				params = (ConstraintLayout.LayoutParams) disabledBadge.getLayoutParams();
				params.width = dialogWidth * 174 / 816;
				params.height = dialogHeight * 173 / 570;
				params.bottomMargin = dialogHeight * 8 / 570;
				
				params = (ConstraintLayout.LayoutParams) timeTag.getLayoutParams();
				params.height = params.width = dialogWidth * 55 / 816;
			}
		}
		
		// 100/101: regular gift affordable/not affordable, 102/103: 24-hour gift affordable/not affordable
		@Override
		public int getItemViewType(int position) {
			// Any is24 value other than "0" counts as timed. Affordability compares the current
			// chips with the price at the moment a row is typed.
			if(gifts.get(position).get("is24").equals("0")) {
				if(PreferenceManager.getChips() < Long.parseLong(gifts.get(position).get("price"))) {
					return 101;
				}
				return 100;
			} else {
				if(PreferenceManager.getChips() < Long.parseLong(gifts.get(position).get("price"))) {
					return 103;
				}
				return 102;
			}
		}
		
		@Override
		public void onClick(View v) {
			if(v != null) {
				// getChildAdapterPosition gives a negative value when the view is no longer bound
				// to a position, so such clicks are dropped.
				int pos = giftList.getChildAdapterPosition(v);
				if(pos >= 0) {
					// Affordability is checked again at click time because chips may have changed
					// since the row was typed. Tapping an unaffordable gift does nothing, with no
					// sound or animation.
					if(PreferenceManager.getChips() >= Long.parseLong(gifts.get(pos).get("price"))) {
						soundPlayer.playSelect();
						v.startAnimation(clickAnimation);
						// A gift is sent only when its _id is not empty. The loader is shown until
						// a reply arrives.
						if(!gifts.get(pos).get("_id").equals("")) {
							ServerMessenger.sendTutorialStep(44);
							presenter.show();
							ServerMessenger.sendGiftForFriend(gifts.get(pos).get("_id"), userId);
						}
					}
				}
			}
		}
		
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Every type other than 100, 101 and 102 falls to the timed-disabled layout. All four
			// layouts get this adapter as their click listener.
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			View view;
			if(viewType == 100) {
				view = inflater.inflate(R.layout.gift_image_enabled, parent, false);
				view.setOnClickListener(this);
				return new ImageEnabledHolder(view);
			} else if(viewType == 101) {
				view = inflater.inflate(R.layout.gift_image_disabled, parent, false);
				view.setOnClickListener(this);
				return new ImageDisabledHolder(view);
			} else if(viewType == 102) {
				view = inflater.inflate(R.layout.gift_timed_enabled, parent, false);
				view.setOnClickListener(this);
				return new TimedEnabledHolder(view);
			} else {
				view = inflater.inflate(R.layout.gift_timed_disabled, parent, false);
				view.setOnClickListener(this);
				return new TimedDisabledHolder(view);
			}
		}
		
		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
			// The bind branch must match the holder built in onCreateViewHolder, or the cast
			// fails. Images are circle-cropped, cached on disk, and given a 20-second timeout.
			if(holder.getItemViewType() == 100) {
				ImageEnabledHolder ieh = (ImageEnabledHolder) holder;
				try {
					Glide.with(TableGift.this)
									 .load(PreferenceManager.getFullUrl(gifts.get(pos).get("image")))
									 .apply(RequestOptions.placeholderOf(R.drawable.progress_loader_anim))
									 .apply(RequestOptions.circleCropTransform())
									 .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
									 .apply(new RequestOptions().timeout(20000))
									 .into(ieh.giftImage);
				} catch(Exception e) {
					e.printStackTrace();
				}
				
				// The price is parsed with Integer.parseInt here, while getItemViewType parsed it
				// as a long. Any " K" or " M" in the compact text loses its space.
				ieh.priceText.setText(StringUtils.builder(" ").append(PreferenceManager.formatCompact((long) Integer.parseInt(gifts.get(pos).get("price"))).replace(" K", "K").replace(" M", "M")).toString());
				ieh.priceText.setTextSize(20);
			} else if(holder.getItemViewType() == 101) {
				ImageDisabledHolder idh = (ImageDisabledHolder) holder;
				try {
					Glide.with(TableGift.this)
									 .load(PreferenceManager.getFullUrl(gifts.get(pos).get("image")))
									 .apply(RequestOptions.placeholderOf(R.drawable.progress_loader_anim))
									 .apply(RequestOptions.circleCropTransform())
									 .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
									 .apply(new RequestOptions().timeout(20000))
									 .into(idh.giftImage);
				} catch(Exception e) {
					e.printStackTrace();
				}
				
				idh.priceText.setText(StringUtils.builder(" ").append(PreferenceManager.formatCompact((long) Integer.parseInt(gifts.get(pos).get("price"))).replace(" K", "K").replace(" M", "M")).toString());
				idh.priceText.setTextSize(20);
			} else if(holder.getItemViewType() == 102) {
				TimedEnabledHolder tdh = (TimedEnabledHolder) holder;
				try {
					// Timed gifts are loaded as animated GIFs, while regular gifts load as still
					// images.
					Glide.with(TableGift.this).asGif()
									 .load(PreferenceManager.getFullUrl(gifts.get(pos).get("image")))
									 .apply(RequestOptions.placeholderOf(R.drawable.progress_loader_anim))
									 .apply(RequestOptions.circleCropTransform())
									 .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
									 .apply(new RequestOptions().timeout(20000))
									 .into(tdh.giftImage);
				} catch(Exception e) {
					e.printStackTrace();
				}
				tdh.priceText.setText(StringUtils.builder(" ").append(PreferenceManager.formatCompact((long) Integer.parseInt(gifts.get(pos).get("price"))).replace(" K", "K").replace(" M", "M")).toString());
				tdh.priceText.setTextSize(20);
			} else {
				TimedDisabledHolder tdh = (TimedDisabledHolder) holder;
				try {
					Glide.with(TableGift.this).asGif()
									 .load(PreferenceManager.getFullUrl(gifts.get(pos).get("image")))
									 .apply(RequestOptions.placeholderOf(R.drawable.progress_loader_anim))
									 .apply(RequestOptions.circleCropTransform())
									 .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
									 .apply(new RequestOptions().timeout(20000))
									 .into(tdh.giftImage);
				} catch(Exception e) {
					e.printStackTrace();
				}
				tdh.priceText.setText(StringUtils.builder(" ").append(PreferenceManager.formatCompact((long) Integer.parseInt(gifts.get(pos).get("price"))).replace(" K", "K").replace(" M", "M")).toString());
				tdh.priceText.setTextSize(20);
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// The fields end up null, so any later access to categoryGifts or categoryNames after
		// destroy throws.
		categoryGifts = new HashMap<>();
		categoryNames = new ArrayList<>();
		categoryGifts = null;
		categoryNames = null;
		
		// Drops all pending messages and callbacks, then clears the static field so it no longer
		// reaches this finished activity through its callback.
		if(handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		
		try {
			destroyTime = SystemClock.elapsedRealtime();
			clearViews(mainLayout);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	// Releases image and background drawables of the view tree, for at most 8 seconds after destroy
	public void clearViews(ViewGroup parent) {
		if(SystemClock.elapsedRealtime() - destroyTime > 8000)
			return;
		
		if(parent == null)
			return;
		
		// Walks the children from last to first, recursing into nested groups. Each recursive call
		// checks the 8-second window again.
		final int cCount = parent.getChildCount();
		for(int i=cCount-1;i>=0;i--) {
			final View child = parent.getChildAt(i);
			// Only leaf views are cleared; groups are recursed into, but their own backgrounds are
			// left as they are.
			if((child instanceof ViewGroup)) {
				clearViews((ViewGroup) child);
			} else {
				if(child == null) {
					continue;
				}
				
				try {
					if(child instanceof ImageView) {
						try {
							((ImageView)child).setImageResource(0);
						} catch(Exception e) {
							e.printStackTrace();
						}
					}
					
					// Resource id 0 removes the background. Failures are caught per child, so one
					// bad view does not stop the walk.
					child.setBackgroundResource(0);
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Hands the handler and this activity to the shared ScreenConfig each time the screen
		// returns to the foreground.
		config.setActive(handler, this);
	}

	/**
	 * Static accessor for the loader dialog of a given screen, so code outside the activity can
	 * reach it.
	 */
	public static LoaderDialog getPresenter(TableGift gift) {
		return gift.presenter;
	}
}
