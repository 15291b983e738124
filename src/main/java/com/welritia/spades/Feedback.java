/*
 * Shows a feedback form where the user picks a category, gives an email and describes a problem,
 * then sends it to the server. onCreate inflates the layout and sizes every view from
 * ScreenConfig.referenceHeight against a 1241x570 design panel. It prefills the email from
 * preferences and fills a hidden five-entry category list. onClick handles the close button, the
 * submit button and the opening and closing of that list. A tap on a list row writes its text into
 * categoryText, closes the list through onClick, and turns the submit button on or off. onDestroy
 * hides any popup and clears view drawables.
 */
package com.welritia.spades;

import android.os.Bundle;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.FeedbackFormTextWatcher;
import app.callbacks.MissedOfferListener;
import app.callbacks.FeedbackTextWatcher;
import app.callbacks.ImmersiveActivity;
import app.game.model.PopupDialog;
import app.net.ServerMessenger;
import app.ads2.FontLoader;
import app.ads2.ScreenConfig;
import app.ads2.SoundManager;

import com.views.MagicButton;
import com.views.MagicTextView;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class Feedback extends ImmersiveActivity implements OnClickListener {
	private MagicTextView title;
	private EditText emailField, reportField;
	private RecyclerView categoryList;
	/**
	 * Shared screen metrics; referenceHeight scales every size in onCreate and in the adapter.
	 */
	private ScreenConfig screenInfo = ScreenConfig.getInstance();
	/**
	 * Position of the last tapped category row, written by the adapter's click handler.
	 */
	private int selectedIndex = 0;
	private ImageView closeButton, detailBackground;
	private MagicTextView categoryText;
	private Button categoryArrow;
	private Animation clickAnimation;
	private SoundManager soundManager;
	private MagicButton submitButton;
	/**
	 * Time of the last tap onClick accepted, on the elapsedRealtime clock, used by its 100 ms
	 * guard.
	 */
	private long lastClickTime = 0L;
	/**
	 * Each new PopupDialog is built with the previous one, and onDestroy hides whichever is
	 * current.
	 */
	private PopupDialog dialog;
	private long destroyTime = 0;
	
	@Override
	public void onBackPressed() {
		// Back leaves with the same transition as the close button.
		finish();
		overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
	}
	
	@Override
	public void onClick(View v) {
		// Taps under 100 ms after the last accepted one are dropped. With the last at 5000 ms, a
		// tap at 5080 ms gives 80 < 100 and is ignored. Only accepted taps move lastClickTime.
		if (SystemClock.elapsedRealtime() - lastClickTime < 100) {
			return;
		}
		v.startAnimation(clickAnimation);
		lastClickTime = SystemClock.elapsedRealtime();
		if (v == closeButton) {
			soundManager.playSelect();
			finish();
			overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
		} else if (v == submitButton) {
			 if (!(categoryText.getText() == null
					|| categoryText.getText().toString().length() == 0
					|| emailField.getText().toString().trim().length() == 0
					|| !isValidEmail(emailField.getText().toString()) 
					|| reportField.getText().toString().trim().length() == 0)) {
				// Send to Server.
				soundManager.playSelect();
				// The report is trimmed, and the category goes as displayed, with its leading
				// space.
				ServerMessenger.sendFeedback(PreferenceManager.getId(), reportField.getText().toString().trim(), categoryText.getText().toString());
				dialog = new PopupDialog(Feedback.this, dialog);
				 dialog.setTitleMessageNeutral("Feedback", "Feedback sent successfully", "Ok");
				dialog.listener = new MissedOfferListener(this);
				dialog.showDialog();
			}
		} else if (v == categoryText || v == categoryArrow) {
				// The list's visibility and the arrow's selected state change together, so the
				// arrow shows whether the list is open.
				if (categoryList.getVisibility() == View.VISIBLE) {
					categoryList.setVisibility(View.GONE);
					categoryArrow.setSelected(false);
				} else {
					categoryList.setVisibility(View.VISIBLE);
					categoryArrow.setSelected(true);
				}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		// Keeps the screen awake while the form is open.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		soundManager = SoundManager.getInstance(this);
		clickAnimation = AnimationUtils.loadAnimation(this, R.anim.button_click);
		
		title = (MagicTextView) findViewById(R.id.txtTitle);
		closeButton = (ImageView) findViewById(R.id.imgCloseButton);
		detailBackground = (ImageView) findViewById(R.id.imgDetailBg);
		emailField = (EditText) findViewById(R.id.edtEmailID);
		categoryText = (MagicTextView) findViewById(R.id.txtCategory);
		reportField = (EditText) findViewById(R.id.edtReportDesc);
		submitButton = (MagicButton) findViewById(R.id.btnSubmit);
		categoryList = (RecyclerView) findViewById(R.id.recCategory);
		categoryArrow = (Button) findViewById(R.id.btnCategoryArrow);
		closeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		
		// A stored email fills the field and locks it. getUserEmail must not return null here.
		if (!PreferenceManager.getUserEmail().equals("")) {
			emailField.setText(PreferenceManager.getUserEmail());
			emailField.setEnabled(false);
		}
		
		emailField.addTextChangedListener(new FeedbackTextWatcher(this));
		reportField.addTextChangedListener(new FeedbackFormTextWatcher(this));
		
		emailField.setTypeface(FontLoader.getTypeface(this));
		reportField.setTypeface(FontLoader.getTypeface(this));
		
		// Text size is 28 px on a 1280 px reference height. With referenceHeight 720 this gives
		// 720*28/1280 = 15 px, after integer division.
		emailField.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenInfo.referenceHeight * 28) / 1280);
		reportField.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenInfo.referenceHeight * 28) / 1280);
		
		
		// ww is the panel width scaled from 1241 at height 1280, and hh keeps the 1241:570 ratio.
		// With referenceHeight 720, ww = ceil(698.06) = 699 and hh = ceil(321.05) = 322.
		int ww = (int) Math.ceil((screenInfo.referenceHeight * 1241.0f) / 1280.0f);
        int hh = (int) Math.ceil((ww * 570.0f) / 1241.0f);
        
        // Each child below takes its design size on the 1241x570 panel times ww/1241 or hh/570,
        // truncated by integer division.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) title.getLayoutParams();
        params.width = (ww * 739) / 1241;
        params.height = (hh * 86) / 570;
        params.topMargin = (hh * 30) / 570;
        
        params = (ConstraintLayout.LayoutParams) detailBackground.getLayoutParams();
        params.width = ww;
        // This height, and the report field's, scale from referenceWidth on a 720 base rather than
        // from hh.
        params.height = (screenInfo.referenceWidth * 570) / 720;
        
        params = (ConstraintLayout.LayoutParams) emailField.getLayoutParams();
        params.height = (hh * 68) / 570;
        params.leftMargin = (ww * 10) / 1241;
        emailField.setPadding((ww * 25) / 1241, 0, (ww * 25) / 1241, 0);
        
        params = (ConstraintLayout.LayoutParams) categoryText.getLayoutParams();
        params.height = (hh * 68) / 570;
        params.leftMargin = (ww * 10) / 1241;
        categoryText.setPadding((ww * 25) / 1241, 0, (ww * 25) / 1241, 0);

        params = (ConstraintLayout.LayoutParams) reportField.getLayoutParams();
        params.width = (ww * 1080) / 1241;
        params.height = (screenInfo.referenceWidth * 260) / 720;
        
        params = (ConstraintLayout.LayoutParams) categoryList.getLayoutParams();
        params.width = (ww * 540) / 1241;
        params.height = (hh * 300) / 570;
        // Bottom padding is one twentieth of the list height.
        categoryList.setPadding(0, 0, 0, params.height/20);
        
        params = (ConstraintLayout.LayoutParams) submitButton.getLayoutParams();
        params.width = (ww * 247) / 1241;
        params.height = (hh * 72) / 570;
        
        params = (ConstraintLayout.LayoutParams) categoryArrow.getLayoutParams();
        params.width = (ww * 109) / 1241;
        params.height = (hh * 60) / 570;
        
        // The list starts closed with the arrow unselected, the state the toggle in onClick
        // expects.
        categoryArrow.setSelected(false);
        categoryList.setVisibility(View.GONE);
        
        ArrayList<String> list = new ArrayList<String>();
        // Each label begins with a space. That text is copied into categoryText and sent
        // unchanged.
        list.add(" Game Problem");
        list.add(" Purchase Problem");
        list.add(" Connection Problem");
        list.add(" Suggestions");
        list.add(" Others");
        categoryList.setAdapter(new CategoryAdapter(list));
        
        categoryArrow.setOnClickListener(this);
        categoryText.setOnClickListener(this);
	}
	
	public boolean isValidEmail(String email) {
		Pattern pat = java.util.regex.Pattern
				.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
		java.util.regex.Matcher mat = pat.matcher(email);
		return mat.matches();
	}
	
	/**
	 * Row sizes come from a 1122x675 design box scaled like the panel.
	 */
	class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> implements OnClickListener {

		private ArrayList<String> items;
		private int itemWidth, itemHeight; 
		public CategoryAdapter(ArrayList<String> items) {
			this.items = items;
			itemWidth = (int) Math.ceil((ScreenConfig.getInstance().referenceHeight * 1122.0f)  / 1280.0f);  
			// itemHeight keeps the 1122:675 ratio of itemWidth. At referenceHeight 1280 that is
			// 1122 by 675.
			itemHeight = (int) Math.ceil((itemWidth * 675.0f)  / 1122.0f);
		}
		
		@Override
		public void onClick(View v) {
			v.startAnimation(clickAnimation);
			// The tapped row's adapter position picks the label to copy.
			selectedIndex = categoryList.getChildAdapterPosition(v);
			categoryText.setText(items.get(selectedIndex));
			// Closes the list through onClick, so its 100 ms guard applies. A row tapped within
			// 100 ms of the previous accepted tap leaves the list open.
			Feedback.this.onClick(categoryText);
			// With the category now set, submit is enabled only when the email is non-blank and
			// valid and the report is non-blank.
			if (!(emailField.getText().toString().trim().length() == 0 ||
					!(isValidEmail(emailField.getText().toString())) 
					|| (reportField.getText().toString().trim().length() <= 0))) {
				submitButton.setEnabled(true);
			} else {
				submitButton.setEnabled(false);
			}
		}
		
		@Override
		public int getItemCount() {
			return items.size();
		}
		
		@Override
		public void onBindViewHolder(CategoryViewHolder holder, int position) {
			holder.label.setText(items.get(position));
		}
		
		@Override
		public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int type) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			View view = inflater.inflate(R.layout.adapter_feedback_category, parent, false);
			// The adapter itself handles clicks for every row it creates.
			view.setOnClickListener(this);
			return new CategoryViewHolder(view);
		}
		
		class CategoryViewHolder extends RecyclerView.ViewHolder {

			private MagicTextView label;
			
			public CategoryViewHolder(View itemView) {
				super(itemView);
				label = (MagicTextView) itemView.findViewById(R.id.txtCategory);
				RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) label.getLayoutParams();
				// Margins are 20/1122 of itemWidth sideways and 10/675 of itemHeight vertically.
				// At 1122x675 that is 20 px and 10 px.
				params.leftMargin = params.rightMargin = (itemWidth * 20) / 1122;
				params.topMargin = params.bottomMargin = (itemHeight * 10) / 675;
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Hides the popup first. Errors while releasing views are only printed.
		if (dialog != null) {
			dialog.hideDialog();
		}
		try {
			destroyTime = SystemClock.elapsedRealtime();
			releaseViews((ViewGroup) findViewById(R.id.consMain));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// Clears image and background drawables of all child views, for up to 8 seconds after destroy.
	public void releaseViews(ViewGroup parent) {
		// destroyTime is 0 until onDestroy. Before that, the difference equals the device uptime,
		// so an earlier call returns at once once uptime passes 8 s.
		if (SystemClock.elapsedRealtime() - destroyTime > 8000) {
			return;
		}
		if (parent == null) {
			return;
		}
		// Walks the children from last to first and recurses into nested groups.
		for (int i = parent.getChildCount() - 1; i >= 0; i--) {
			View view = parent.getChildAt(i);
			if (view instanceof ViewGroup) {
				releaseViews((ViewGroup) view);
			} else if (view != null) {
				try {
					if (view instanceof ImageView) {
						try {
							((ImageView) view).setImageResource(0);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// Runs for every non-group view, ImageViews included, after their image is
					// cleared.
					view.setBackgroundResource(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * These four static getters give other classes access to the form's views.
	 */
	public static MagicTextView getCategoryText(Feedback feedback) {
		return feedback.categoryText;
	}

	public static EditText getEmailField(Feedback feedback) {
		return feedback.emailField;
	}

	public static EditText getReportField(Feedback feedback) {
		return feedback.reportField;
	}

	public static MagicButton getSubmitButton(Feedback feedback) {
		return feedback.submitButton;
	}
}
