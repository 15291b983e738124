/*
 * Drives a screen with two tabs, a notification list and a message inbox, both filled from JSON
 * replies. onCreate sizes the views, shows the loader and asks for both data sets.
 * handleServerResponse takes the "GN" and "CSM" replies, stores them in notificationsData and
 * inboxData, and draws them through showNotifications or showInbox. Those two methods turn the
 * JSON into item lists for MessageAdapter or NotificationAdapter. currentTab, pendingInbox and
 * loadedFlags decide whether a reply is drawn at once or only stored. dismissNotification and
 * removeNotification edit the stored notification list and redraw it, and onDestroy walks the view
 * tree to drop drawables within a time budget.
 */
package com.welritia.spades;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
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

import app.ads2.LoaderFrameCache;
import app.ads2.ScreenConfig;
import app.ads2.SoundManager;
import app.callbacks.ChipsClickListener;
import app.callbacks.ImmersiveActivity;
import app.callbacks.MessageNotificationDeleteClickListener;
import app.callbacks.MessageNotificationHandler;
import app.callbacks.MessageNotificationUnreadClickListener;
import app.callbacks.NotificationActionClick;
import app.callbacks.NotificationInboxClick;
import app.callbacks.NotificationOpenClick;
import app.net.ServerMessenger;
import app.util.StringUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.views.MagicButton;
import com.views.MagicTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is itself the click listener for the close, message and inbox buttons, and onClick
 * picks the action from the view id.
 */
public class MessageNotification extends ImmersiveActivity implements
		View.OnClickListener {
	public MagicTextView titleText;
	public MagicTextView noDataText;
	public ListView listView;
	/**
	 * Static, so code outside the instance can reach it; it is built in onCreate around a
	 * MessageNotificationHandler for this activity and set back to null in onDestroy.
	 */
	public static Handler handler;
	public ImageView closeButton;
	public ImageView optionBackground;
	public MagicButton messageButton;
	public MagicButton inboxButton;
	public MagicTextView itemCountText;
	public ImageView listBackground;
	public SoundManager sessionManager;
	public Animation clickAnimation;
	/**
	 * Shared ScreenConfig singleton; its referenceHeight and referenceWidth feed every size
	 * computed below.
	 */
	public ScreenConfig screenInfo = ScreenConfig.getInstance();
	/**
	 * Last successful "GN" reply, kept whole so the message tab can be redrawn without a new
	 * request and removeNotification can edit its "data.list" in place.
	 */
	public JSONObject notificationsData = new JSONObject();
	/**
	 * Last "CSM" reply with "err" false; showInbox reads its "data.unread", "data.read" and
	 * "data.time".
	 */
	public JSONObject inboxData = new JSONObject();
	public ImageView loaderImage;
	public AnimationDrawable loaderAnimation;
	/**
	 * Keyed by reply event name ("GN" or "CSM"), and set to true as soon as that reply arrives,
	 * whether or not it reports an error.
	 */
	public HashMap<String, Boolean> loadedFlags = new HashMap<String, Boolean>();
	/**
	 * Set when the inbox tab is tapped before any "CSM" reply; the next successful "CSM" reply
	 * then draws the inbox and clears it.
	 */
	public boolean pendingInbox = false;
	/**
	 * Holds "" until a list is drawn, then "noti" or "inbox"; it decides whether incoming replies
	 * and removals redraw the list.
	 */
	public String currentTab = "";

	/**
	 * Time budget for recycleViews, in milliseconds, counted from destroyStartTime.
	 */
	public static final long ANR_THRESHOLD_MS = 8000;

	/**
	 * Elapsed-realtime stamp of the last accepted click, used by onClick to drop taps that come
	 * too fast.
	 */
	public long lastClickTime = 0;
	/**
	 * True when the launching intent carried a "Playing" extra; only the key's presence is
	 * checked, not its value.
	 */
	public boolean playing = false;
	public DisplayImageOptions imageOptions;

	@Override
	public void onClick(final View v)
	{
		// Drop any click within 250 ms of the last one.
		long elapsed = SystemClock.elapsedRealtime() - lastClickTime;

		// Example: a tap 180 ms after the last accepted one gives elapsed 180, which is below 250,
		// so it is dropped; a tap after 300 ms goes through.
		if (elapsed < 250L) {
			return; // silently drop
		}

		// While data is loading, only the close button responds.
		if (v != closeButton && loaderImage.getVisibility() == View.VISIBLE) return;

		// The stamp is taken only after both guards pass, so dropped taps do not push the 250 ms
		// window forward.
		lastClickTime = SystemClock.elapsedRealtime();
		v.startAnimation(clickAnimation);

		switch (v.getId())
		{
		case R.id.btnMessage:
		{
			sessionManager.playSelect();
			noDataText.setText( getResources().getString(R.string.no_notification));
			messageButton.setSelected(true);
			inboxButton.setSelected(false);
			try {
				// JSONObject.length counts keys, so an empty object means no "GN" reply is stored;
				// both requests are then sent again and the reply draws the list.
				if (notificationsData.length() > 0) {
					showNotifications(notificationsData);
				} else {
					ServerMessenger.requestNotifications();
					ServerMessenger.sendCheckSummary();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		break;
		case R.id.btnInbox:
		{
			sessionManager.playSelect();
			noDataText.setText( getResources().getString(R.string.no_message));
			messageButton.setSelected(false);
			inboxButton.setSelected(true);
			// The condition holds only when "CSM" is in the map and its value is true; otherwise
			// the loader is shown and the inbox waits for the reply.
			if (loadedFlags.containsKey("CSM")
					&& !(loadedFlags.containsKey("CSM") && !loadedFlags
							.get("CSM"))) {
				showInbox(inboxData);
			} else {
				pendingInbox = true;
				showLoader();
			}
		}
		break;
		case R.id.imgCloseButton:
		{
			sessionManager.playSelect();
			this.finish();
			// Runs right after finish so the closing uses the custom in and out animations.
			overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
		}
		break;
	}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_notification);
		System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
		sessionManager = SoundManager.getInstance(this);
		clickAnimation = AnimationUtils.loadAnimation(this, R.anim.button_click);

		// ── Image options ──────────────────────────────────────────────────
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.bitmapConfig(Bitmap.Config.ARGB_8888);
		builder.cacheInMemory(false);
		builder.cacheOnDisk(true);
		builder.showImageOnFail(R.drawable.user_default_rounded);
		builder.showImageOnLoading(R.drawable.progress_loader_anim);
		builder.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(1000));
		imageOptions = builder.build();

		// ── View references ────────────────────────────────────────────────
		titleText = (MagicTextView) findViewById(R.id.txtTitle);
		closeButton = (ImageView) findViewById(R.id.imgCloseButton);
		optionBackground = (ImageView) findViewById(R.id.imgOptionBg);
		messageButton = (MagicButton) findViewById(R.id.btnMessage);
		inboxButton = (MagicButton) findViewById(R.id.btnInbox);
		itemCountText = (MagicTextView) findViewById(R.id.txtItemCountMessage);
		listBackground = (ImageView) findViewById(R.id.imgListBg);
		listView = (ListView) findViewById(R.id.listMessageNotification);
		noDataText = (MagicTextView) findViewById(R.id.txtNoData);
		noDataText.setText(getResources().getString(R.string.no_notification));
		loaderImage = (ImageView) findViewById(R.id.imgDataLoader);

		// ── Scale ──────────────────────────────────────────────────────────
		int referenceWidth = (int) Math.ceil(screenInfo.referenceHeight
				* 1250.0F
				/ 1280.0F);
		int referenceHeight = (int) Math.ceil(referenceWidth
				* 480.0F
				/ 1250.0F);

		ConstraintLayout.LayoutParams layoutParameter;

		layoutParameter = (ConstraintLayout.LayoutParams) titleText.getLayoutParams();
		// With the 704 x 271 frame above, the title gets 704*737/1250 = 415 px wide and 271*86/480
		// = 48 px tall; integer division truncates each value.
		layoutParameter.width = referenceWidth * 737 / 1250;
		layoutParameter.height = referenceHeight * 86 / 480;
		layoutParameter.topMargin = referenceHeight * 30 / 480;

		layoutParameter = (ConstraintLayout.LayoutParams) optionBackground.getLayoutParams();
		layoutParameter.width = referenceWidth * 390 / 1250;
		layoutParameter.height = referenceHeight * 76 / 480;
		layoutParameter.leftMargin = referenceWidth * 10 / 1250;

		layoutParameter = (ConstraintLayout.LayoutParams) messageButton.getLayoutParams();
		layoutParameter.width = referenceWidth * 188 / 1250;
		layoutParameter.height = referenceHeight * 62 / 480;
		layoutParameter.topMargin = referenceHeight * 2 / 480;

		layoutParameter = (ConstraintLayout.LayoutParams) inboxButton.getLayoutParams();
		layoutParameter.width = referenceWidth * 188 / 1250;
		layoutParameter.height = referenceHeight * 62 / 480;
		layoutParameter.topMargin = referenceHeight * 2 / 480;

		layoutParameter = (ConstraintLayout.LayoutParams) itemCountText.getLayoutParams();
		layoutParameter.leftMargin = referenceWidth * 15 / 1250;
		layoutParameter.width = referenceWidth * 400 / 1250;

		layoutParameter = (ConstraintLayout.LayoutParams) listBackground.getLayoutParams();
		layoutParameter.width = referenceWidth;
		// This height is scaled from screenInfo.referenceWidth (480/720 of it), not from the local
		// frame height like the other views.
		layoutParameter.height = screenInfo.referenceWidth * 480 / 720;
		layoutParameter.bottomMargin = referenceHeight * 10 / 480;

		layoutParameter = (ConstraintLayout.LayoutParams) listView.getLayoutParams();
		layoutParameter.topMargin = referenceHeight * 45 / 480;
		layoutParameter.bottomMargin = referenceHeight * 45 / 480;
		layoutParameter.leftMargin = referenceWidth * 35 / 1250;
		layoutParameter.rightMargin = referenceWidth * 35 / 1250;

		layoutParameter = (ConstraintLayout.LayoutParams) loaderImage.getLayoutParams();
		// Square loader, one tenth of the frame width (70 px for a frame width of 704).
		layoutParameter.width = layoutParameter.height = referenceWidth * 125 / 1250;

		// ── Listeners ──────────────────────────────────────────────────────
		messageButton.setOnClickListener(this);
		inboxButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);

		// ── Handler ────────────────────────────────────────────────────────
		handler = new Handler(new MessageNotificationHandler(this));
		screenInfo.setActive(handler, this);

		// getExtras may return null when the intent has no extras, hence the check before
		// containsKey.
		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.containsKey("Playing")) {
			playing = true;
		}

		// ── Initial data load ──────────────────────────────────────────────
		loadedFlags = new HashMap<String, Boolean>();
		showLoader();
		notificationsData = new JSONObject();
		inboxData = new JSONObject();
		ServerMessenger.requestNotifications();
		ServerMessenger.sendCheckSummary();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Drops the static reference so the handler built for this activity is not reached through
		// the class after destruction.
		handler = null;
		try { notificationsData = new JSONObject(); } catch (Exception e) { e.printStackTrace(); }
		try { inboxData = new JSONObject(); } catch (Exception e) { e.printStackTrace(); }
		// The fields end up null, so any later read through the static accessors returns null.
		notificationsData = null;
		inboxData = null;
		hideLoader();
		try {
			// Stamped right before the walk so the 8000 ms budget in recycleViews counts from this
			// moment.
			destroyStartTime = SystemClock.elapsedRealtime();
			recycleViews((ViewGroup) findViewById(R.id.consMain));
		} catch (Exception e) { e.printStackTrace(); }
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Passes the current handler and activity to the shared ScreenConfig again each time the
		// screen returns to the foreground.
		screenInfo.setActive(handler, this);
	}

	/**
	 * These static helpers take the activity as an explicit argument and only read, set or forward
	 * to its instance members.
	 */
	public static DisplayImageOptions getImageOptions(MessageNotification notification) {
		return notification.imageOptions;
	}

	public static JSONObject getNotificationsData(MessageNotification notification) {
		return notification.notificationsData;
	}

	public static boolean isPlaying(MessageNotification notification) {
		return notification.playing;
	}

	public static void hideLoaderOf(MessageNotification notification) {
		notification.hideLoader();
	}

	public static ScreenConfig getScreenInfo(MessageNotification notification) {
		return notification.screenInfo;
	}

	public static long getLastClickTime(MessageNotification notification) {
		return notification.lastClickTime;
	}

	public static SoundManager getSessionManager(MessageNotification notification) {
		return notification.sessionManager;
	}

	public static JSONObject getInboxData(MessageNotification notification) {
		return notification.inboxData;
	}

	public static void showInboxOf(MessageNotification notification, JSONObject response) {
		notification.showInbox(response);
	}

	public static void showNotificationsOf(MessageNotification notification, JSONObject response) {
		notification.showNotifications(response);
	}

	public static String timeAgoOf(MessageNotification notification, String dateString, String currentTime) {
		return notification.timeAgo(dateString, currentTime);
	}

	public static void dismissNotificationOf(MessageNotification notification, String notificationId) {
		notification.dismissNotification(notificationId);
	}

	public static void removeNotificationOf(MessageNotification notification, String notificationId) {
		notification.removeNotification(notificationId);
	}

	/**
	 * Returns the stored value so the call can be used inside an expression.
	 */
	public static long setLastClickTime(MessageNotification notification, long time) {
		notification.lastClickTime = time;
		return time;
	}

	// Handles a server reply: "GN" carries the notification list, "CSM" the inbox.
	public static void handleServerResponse(MessageNotification notification, String event, String response) {
		// The loader is hidden and the event flagged as loaded before parsing, so a malformed
		// reply still unlocks the buttons and marks the event as received.
		notification.hideLoader();
		notification.loadedFlags.put(event, true);
		if (event.equals("GN")) {
			try {
				// "data.direct" defaults to false when missing; if "data" itself is missing,
				// getJSONObject throws and the catch below skips the whole reply.
				boolean direct = new JSONObject(response).getJSONObject("data").has("direct")
						? new JSONObject(response).getJSONObject("data").getBoolean("direct") : false;
				// A reply without "err" counts as success; only an explicit "err": true takes the
				// no-data branch.
				if (new JSONObject(response).has("err") ? !new JSONObject(response).getBoolean("err") : true) {
					if (direct) {
						// For a direct reply the list is drawn only while the notification tab is
						// showing; otherwise it is just stored and the count label is hidden so it
						// does not show a stale number on the inbox tab.
						if (notification.currentTab.equals("noti")) {
							notification.notificationsData = new JSONObject(response);
							notification.showNotifications(notification.notificationsData);
						} else {
							notification.notificationsData = new JSONObject(response);
							notification.itemCountText.setVisibility(View.GONE);
						}
						// Every direct notification reply also asks for the inbox summary again,
						// so both tabs get refreshed.
						ServerMessenger.sendCheckSummary();
					} else {
						notification.notificationsData = new JSONObject(response);
						notification.showNotifications(notification.notificationsData);
					}
				} else {
					// On an error reply the stored notifications stay as they were, but the list
					// is emptied and the no-data text shown.
					notification.noDataText.setVisibility(View.VISIBLE);
					notification.listView.setAdapter(null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (event.equals("CSM")) {
			try {
				// Here getBoolean throws when "err" is missing, so such a reply is skipped and
				// inboxData keeps its earlier value.
				if (!new JSONObject(response).getBoolean("err")) {
					notification.inboxData = new JSONObject(response);
					// The reply is drawn when the user is waiting on the inbox (pendingInbox) or
					// already viewing it; otherwise it is only stored for the next tab switch.
					if (notification.pendingInbox || notification.currentTab.equals("inbox")) {
						notification.showInbox(notification.inboxData);
						notification.pendingInbox = false;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * One inbox row, filled by showInbox from an "unread" or "read" entry; readStatus is set to
	 * "UNREAD" or "READ" by which array the entry came from.
	 */
	public class MessageItem {
		public String message;
		public String messageId;
		public String senderName;
		public String senderPicture;
		public int online;
		public String readStatus;
		public String createdDate;

		/**
		 * Builds the row text through StringUtils.builder, seeded with a single space, and then
		 * the raw message.
		 */
		public String getDisplayMessage() {
			return StringUtils.builder(" ").append(message).toString();
		}
	}

	public class MessageAdapter extends BaseAdapter {
		/**
		 * Explicit handle to the enclosing activity, which owns imageOptions and timeAgo.
		 */
		public final MessageNotification outer = MessageNotification.this;
		public ArrayList<MessageItem> items = new ArrayList<MessageItem>();
		public String time = "";

		public MessageAdapter(ArrayList<MessageItem> items, String time) {
			super();
			this.items = items;
			this.time = time;
		}

		public static ArrayList getItems(MessageAdapter adapter) {
			return adapter.items;
		}

		@Override
		public int getCount() { return items.size(); }
		/**
		 * Returns the position itself, boxed, rather than the MessageItem; callers that need the
		 * item must index items directly.
		 */
		@Override
		public Object getItem(int i) { return i; }
		@Override
		public long getItemId(int i) { return i; }

		class MessageViewHolder {
			public ConstraintLayout mainLayout;
			public ImageView borderImage;
			public ImageView pictureImage;
			public ImageView onlineIcon;
			public MagicTextView usernameText;
			public MagicTextView messageText;
			public MagicButton readButton;
			public MagicTextView timeText;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewgroup)
		{
			MessageViewHolder holder;
			// Inflation, view lookup and sizing happen only for new rows; recycled rows keep their
			// sized layout params and cached holder, so only the data binding below runs again.
			if (convertView == null)
			{
				convertView = (View) getLayoutInflater().inflate(R.layout.message_item, viewgroup, false);
				holder = new MessageViewHolder();
				holder.mainLayout = (ConstraintLayout) convertView.findViewById(R.id.consMain);
				holder.borderImage = (ImageView) convertView.findViewById(R.id.imgBorder);
				holder.pictureImage = (ImageView) convertView.findViewById(R.id.imgPicture);
				holder.onlineIcon = (ImageView) convertView.findViewById(R.id.imgOnlineIcon);
				holder.usernameText = (MagicTextView) convertView.findViewById(R.id.txtUsername);
				MagicTextView sentNoteText = (MagicTextView) convertView.findViewById(R.id.txtSentNote);
				holder.messageText = (MagicTextView) convertView.findViewById(R.id.txtMessage);
				holder.readButton = (MagicButton) convertView.findViewById(R.id.btnRead);
				holder.timeText = (MagicTextView) convertView.findViewById(R.id.txtTime);
				// Same frame formula as onCreate, so rows scale with the rest of the screen.
				int referenceWidth = (int) Math.ceil(screenInfo.referenceHeight * 1250.0F / 1280.0F);
				int referenceHeight = (int) Math.ceil(referenceWidth * 480.0F / 1250.0F);
				holder.mainLayout.getLayoutParams().height = referenceHeight * 130 / 480;
				ConstraintLayout.LayoutParams layoutParameter = (ConstraintLayout.LayoutParams) holder.borderImage.getLayoutParams();
				layoutParameter.height = layoutParameter.width = referenceWidth * 130 / 1250;
				layoutParameter = (ConstraintLayout.LayoutParams) holder.pictureImage.getLayoutParams();
				layoutParameter.width = referenceWidth * 96 / 1250;
				layoutParameter.height = referenceHeight * 95 / 480;
				layoutParameter = (ConstraintLayout.LayoutParams) holder.onlineIcon.getLayoutParams();
				layoutParameter.height = layoutParameter.width = referenceWidth * 26 / 1250;
				layoutParameter = (ConstraintLayout.LayoutParams) holder.readButton.getLayoutParams();
				layoutParameter.width = referenceWidth * 196 / 1250;
				layoutParameter.height = referenceHeight * 68 / 480;
				layoutParameter.rightMargin = referenceWidth * 15 / 1250;
				convertView.setTag(holder);
			}
			else {
				holder = (MessageViewHolder) convertView.getTag();
			}

			final MessageItem item = items.get(position);
			// Tag and listener are set again on every bind, because a recycled row may still carry
			// the previous item's id and click handler.
			holder.readButton.setTag(item.messageId);
			holder.readButton.setOnClickListener(new MessageNotificationUnreadClickListener(this, item, position));

			// Even rows get a translucent white tint; odd rows clear their background so a
			// recycled even row does not keep the tint.
			if (position % 2 == 0) {
				holder.mainLayout.setBackgroundColor(Color.parseColor("#15ffffff"));
			} else {
				holder.mainLayout.setBackgroundResource(0);
			}

			// The sender picture path goes through PreferenceManager.getFullUrl before loading,
			// using the activity's shared image options.
			ImageLoader.getInstance().displayImage(PreferenceManager.getFullUrl(item.senderPicture), holder.pictureImage, imageOptions);

			// INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift
			// between online and offline senders.
			if (item.online == 1)
				holder.onlineIcon.setVisibility(View.VISIBLE);
			else
				holder.onlineIcon.setVisibility(View.INVISIBLE);

			holder.usernameText.setText(StringUtils.builder(" ")
					.append(PreferenceManager.shortenFullName(item.senderName)).toString());
			// Age is measured against the server "time" passed to the adapter, not the device
			// clock.
			String timeAgo = timeAgo(item.createdDate, time);
			holder.timeText.setText(timeAgo);
			holder.messageText.setText(item.getDisplayMessage());
			return convertView;
		}
	}

	/**
	 * One notification row; showNotifications fills only the fields its "mt" type uses and leaves
	 * the rest at their defaults.
	 */
	public class NotificationItem {
		public String messageType;
		public String message;
		public String userName;
		public String date;
		public String notificationId;
		public String userId;
		public String pictureUrl;
		public int online;
		public String tableId;
		public int bootValue;
		public int minPoints;
		public int maxPoints;
		public String requestType;
	}

	public class NotificationAdapter extends BaseAdapter {

		public final MessageNotification owner = MessageNotification.this;
		public ArrayList<NotificationItem> items = new ArrayList<NotificationItem>();
		public String time;

		public NotificationAdapter(ArrayList<NotificationItem> items, String time) {
			super();
			this.items = items;
			this.time = time;
		}

		public static ArrayList getItems(NotificationAdapter adapter) {
			return adapter.items;
		}

		@Override
		public int getCount() { return items.size(); }
		@Override
		public Object getItem(int i) { return i; }
		@Override
		public long getItemId(int i) { return i; }

		class NotificationViewHolder {
			public ConstraintLayout mainLayout;
			public ImageView borderImage;
			public ImageView pictureImage;
			public ImageView onlineIcon;
			public MagicTextView usernameText;
			public MagicTextView detailText;
			public ConstraintLayout bottomLayout;
			public ConstraintLayout tableLayout;
			public MagicTextView bootValueText;
			public MagicTextView pointsText;
			public ConstraintLayout bonusLayout;
			public MagicTextView detailText2;
			public MagicTextView bonusChipsText;
			public MagicTextView chipsLabelText;
			public MagicButton actionButton;
			public MagicButton cancelButton;
			public MagicTextView timeText;
		}

		/**
		 * Binds one notification row, choosing visible sections, texts and the action button's
		 * listener from messageType and, for bonus rows, requestType.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup viewgroup)
		{
			NotificationViewHolder holder;
			if (convertView == null)
			{
				convertView = (View) getLayoutInflater().inflate(R.layout.notification_item, viewgroup, false);
				holder = new NotificationViewHolder();
				holder.mainLayout = (ConstraintLayout) convertView.findViewById(R.id.consMain);
				holder.borderImage = (ImageView) convertView.findViewById(R.id.imgBorder);
				holder.pictureImage = (ImageView) convertView.findViewById(R.id.imgPicture);
				holder.onlineIcon = (ImageView) convertView.findViewById(R.id.imgOnlineIcon);
				holder.usernameText = (MagicTextView) convertView.findViewById(R.id.txtUsername);
				holder.detailText = (MagicTextView) convertView.findViewById(R.id.txtDetailedMessage);
				holder.bottomLayout = (ConstraintLayout) convertView.findViewById(R.id.consBottomDetails);
				holder.tableLayout = (ConstraintLayout) convertView.findViewById(R.id.consTableRequestDetails);
				MagicTextView bootValueLabel = (MagicTextView) convertView.findViewById(R.id.txtBootValueLabel);
				holder.bootValueText = (MagicTextView) convertView.findViewById(R.id.txtBootValue);
				MagicTextView pointsLabel = (MagicTextView) convertView.findViewById(R.id.txtPointsLabel);
				holder.pointsText = (MagicTextView) convertView.findViewById(R.id.txtPoints);
				holder.bonusLayout = (ConstraintLayout) convertView.findViewById(R.id.consBonusDetails);
				holder.detailText2 = (MagicTextView) convertView.findViewById(R.id.txtDetailedMessage2);
				holder.bonusChipsText = (MagicTextView) convertView.findViewById(R.id.txtBonusChips);
				holder.chipsLabelText = (MagicTextView) convertView.findViewById(R.id.txtChipsLabel);
				holder.actionButton = (MagicButton) convertView.findViewById(R.id.btnJoinAcceptRead);
				holder.cancelButton = (MagicButton) convertView.findViewById(R.id.btnCancel);
				holder.timeText = (MagicTextView) convertView.findViewById(R.id.txtTime);
				int referenceWidth = (int) Math.ceil(screenInfo.referenceHeight * 1250.0F / 1280.0F);
				int referenceHeight = (int) Math.ceil(referenceWidth * 480.0F / 1250.0F);
				// Row, border, picture and icon sizes match the message row; the action and cancel
				// buttons share the same 196 x 68 design size.
				holder.mainLayout.getLayoutParams().height = referenceHeight * 130 / 480;
				ConstraintLayout.LayoutParams layoutParameter = (ConstraintLayout.LayoutParams) holder.borderImage.getLayoutParams();
				layoutParameter.height = layoutParameter.width = referenceWidth * 130 / 1250;
				layoutParameter = (ConstraintLayout.LayoutParams) holder.pictureImage.getLayoutParams();
				layoutParameter.width = referenceWidth * 96 / 1250;
				layoutParameter.height = referenceHeight * 95 / 480;
				layoutParameter = (ConstraintLayout.LayoutParams) holder.onlineIcon.getLayoutParams();
				layoutParameter.height = layoutParameter.width = referenceWidth * 26 / 1250;
				layoutParameter.topMargin = referenceHeight * 1 / 480;
				layoutParameter = (ConstraintLayout.LayoutParams) holder.actionButton.getLayoutParams();
				layoutParameter.width = referenceWidth * 196 / 1250;
				layoutParameter.height = referenceHeight * 68 / 480;
				layoutParameter = (ConstraintLayout.LayoutParams) holder.cancelButton.getLayoutParams();
				layoutParameter.width = referenceWidth * 196 / 1250;
				layoutParameter.height = referenceHeight * 68 / 480;
				convertView.setTag(holder);
			}
			else {
				holder = (NotificationViewHolder) convertView.getTag();
			}

			// Items come straight from the merged list built in showNotifications, so position
			// follows the bonus, buddy, message, table grouping.
			final NotificationItem item = items.get(position);

			if (position % 2 == 0) {
				holder.mainLayout.setBackgroundColor(Color.parseColor("#15ffffff"));
			} else {
				holder.mainLayout.setBackgroundResource(0);
			}

			ImageLoader.getInstance().displayImage(PreferenceManager.getFullUrl(item.pictureUrl), holder.pictureImage, imageOptions);

			if (item.online == 1)
				holder.onlineIcon.setVisibility(View.VISIBLE);
			else
				holder.onlineIcon.setVisibility(View.INVISIBLE);

			holder.timeText.setText(timeAgo(item.date, time));
			holder.usernameText.setText(StringUtils.builder(" ")
					.append(PreferenceManager.shortenFullName(item.userName)).toString());

			// showNotifications only keeps the types "buddy", "message", "bonus" and "table", so
			// one of these four branches always runs.
			if (item.messageType.equals("buddy")) {
				holder.cancelButton.setVisibility(View.VISIBLE);
				holder.bottomLayout.setVisibility(View.INVISIBLE);
				// Buddy rows hide the whole bottom section and tag the accept button with the
				// sender's user id.
				holder.detailText.setText(" SENT YOU BUDDY REQUEST");
				holder.actionButton.setText( getResources().getString(R.string.accept));
				holder.actionButton.setTag(item.userId);
				holder.actionButton.setOnClickListener(new MessageNotificationDeleteClickListener(this, item, position));
			} else if (item.messageType.equals("message")) {
				holder.cancelButton.setVisibility(View.VISIBLE);
				holder.detailText.setText(" SENT YOU MESSAGE");
				holder.bottomLayout.setVisibility(View.VISIBLE);
				holder.tableLayout.setVisibility(View.GONE);
				holder.bonusLayout.setVisibility(View.VISIBLE);
				holder.bonusChipsText.setVisibility(View.GONE);
				holder.chipsLabelText.setVisibility(View.GONE);
				holder.detailText2.setText(StringUtils.builder(" ")
						.append(StringUtils.builder(" ").append(item.message).toString()).toString());
				holder.actionButton.setText( getResources().getString(R.string.read));
				holder.actionButton.setTag(item.userId);
				holder.actionButton.setOnClickListener(new NotificationInboxClick(this, item));
			} else if (item.messageType.equals("bonus")) {
				// Button labels depend on requestType: "reqChips" gives Send plus cancel,
				// "resChips" gives Confirm with no cancel, and any other value gives Accept with
				// no cancel.
				if (item.requestType.equals("reqChips")) {
					holder.actionButton.setText("Send");
					holder.cancelButton.setVisibility(View.VISIBLE);
				} else if (item.requestType.equals("resChips")) {
					holder.actionButton.setText("Confirm");
					holder.cancelButton.setVisibility(View.GONE);
				} else {
					holder.cancelButton.setVisibility(View.GONE);
					holder.actionButton.setText("Accept");
				}

				holder.bottomLayout.setVisibility(View.VISIBLE);
				holder.tableLayout.setVisibility(View.GONE);

				// The chip amount shown comes from the static ScreenConfig.sendChipsAmount, not
				// from the item, so every "sendChips" row shows the same figure.
				if (item.requestType.equals("sendChips")) {
					holder.detailText.setText(" send you chips.");
					holder.detailText2.setText(" would you like to accept ");
					holder.bonusChipsText.setText(StringUtils.builder(" ")
							.append(ScreenConfig.sendChipsAmount).toString());
					holder.bonusChipsText.setVisibility(View.VISIBLE);
					holder.chipsLabelText.setVisibility(View.VISIBLE);
					holder.bonusLayout.setVisibility(View.VISIBLE);
				} else {
					holder.bonusLayout.setVisibility(View.INVISIBLE);
					holder.detailText.setText(StringUtils.builder(" ")
							.append(StringUtils.builder(" ").append(item.message).toString()).toString());
				}

				holder.actionButton.setTag(item.userId);
				holder.actionButton.setOnClickListener(new ChipsClickListener(this, item));
			} else if (item.messageType.equals("table")) {
				holder.cancelButton.setVisibility(View.VISIBLE);
				holder.bottomLayout.setVisibility(View.VISIBLE);
				holder.bonusLayout.setVisibility(View.GONE);
				holder.tableLayout.setVisibility(View.VISIBLE);
				// Table invites show the boot value in compact form and the points range as
				// "min/max"; both are 0 when the entry had no "point" object.
				holder.detailText.setText(" Invited to join table");
				holder.bootValueText.setText(StringUtils.builder(" ")
						.append(PreferenceManager.formatCompact((long) item.bootValue)).toString());
				holder.pointsText.setText(StringUtils.builder(" ")
						.append(item.minPoints).append("/").append(item.maxPoints).toString());
				holder.actionButton.setText( getResources().getString(R.string.join));
				holder.actionButton.setTag(item.tableId);
				holder.actionButton.setOnClickListener(new NotificationOpenClick(this, item));
			}

			// The cancel button is wired for every type, even when hidden, and carries the
			// notification id rather than the user id.
			holder.cancelButton.setTag(item.notificationId);
			holder.cancelButton.setOnClickListener(new NotificationActionClick(this, item));
			return convertView;
		}
	}

	/**
	 * Builds the inbox list from data.unread followed by data.read and puts it in the list view;
	 * any missing required key drops into the catch, which empties the list and shows the no-data
	 * text.
	 */
	public final void showInbox(JSONObject response) {
		ArrayList<MessageItem> unreadList = new ArrayList<MessageItem>();
		JSONArray unreadArray = null;
		JSONArray readArray = null;
		// The tab is marked as inbox before parsing, so even a failed render leaves later "CSM"
		// replies drawing to this tab.
		currentTab = "inbox";
		try {
			unreadArray = response.getJSONObject("data").getJSONArray("unread");
			readArray = response.getJSONObject("data").getJSONArray("read");
			int unreadCount = unreadArray.length();

			// The count label reflects unread entries only; for example 3 unread and 5 read gives
			// " 3 NEW MESSAGES " above 8 rows.
			if (unreadCount > 0) {
				itemCountText.setText(" " + unreadCount + " NEW MESSAGES ");
				itemCountText.setVisibility(View.VISIBLE);
			} else {
				itemCountText.setVisibility(View.GONE);
			}

			if (unreadArray.length() > 0) {
				for (int i = 0; i < unreadArray.length(); i++) {
					MessageItem item = new MessageItem();
					JSONObject messageData = (JSONObject) unreadArray.get(i);
					item.messageId = messageData.getString("_id");
					item.message = messageData.getString("msg");
					item.createdDate = messageData.getString("cd");
					// Unread entries fall back to offline, sender "Admin" and an empty picture
					// when those keys are missing; "_id", "msg" and "cd" are still required.
					item.online = messageData.optInt("ol", 0);
					item.senderName = messageData.optString("un", "Admin");
					item.senderPicture = messageData.optString("pp");
					item.readStatus = "UNREAD";
					unreadList.add(item);
				}
			}

			if (readArray.length() > 0) {
				for (int i = 0; i < readArray.length(); i++) {
					MessageItem item = new MessageItem();
					JSONObject messageData = (JSONObject) readArray.get(i);
					item.messageId = messageData.getString("_id");
					item.message = messageData.getString("msg");
					item.createdDate = messageData.getString("cd");
					// Read entries need "ol": getInt throws when it is missing, which aborts the
					// whole render into the outer catch, unlike the unread loop.
					item.online = messageData.getInt("ol");
					try {
						item.senderName = messageData.getString("un");
					} catch (Exception e) {
						e.printStackTrace();
						item.senderName = "Admin";
					}
					try {
						item.senderPicture = messageData.getString("pp");
					} catch (Exception e) {
						item.senderPicture = "";
					}
					item.readStatus = "READ";
					// Read entries go into the same list after all unread ones, so unread rows
					// always come first.
					unreadList.add(item);
				}
			}

			try {
				// The old adapter is cleared first, so an empty result leaves no stale rows behind
				// the no-data text.
				listView.setAdapter(null);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (unreadList.size() > 0) {
				// getString throws when "data.time" is missing, which sends the whole render to
				// the catch.
				MessageAdapter adapter = new MessageAdapter(unreadList,
						response.getJSONObject("data").getString("time"));
				listView.setAdapter(adapter);
				noDataText.setVisibility(View.INVISIBLE);
			} else {
				noDataText.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			noDataText.setVisibility(View.VISIBLE);
			listView.setAdapter(null);
		}
	}

	/**
	 * Builds the notification list from data.list, grouping entries by "mt" and putting them in
	 * the list view; it also selects the message tab button.
	 */
	public final void showNotifications(JSONObject response)
	{
		ArrayList<NotificationItem> mergedList = new ArrayList<NotificationItem>();
		ArrayList<NotificationItem> buddyList = new ArrayList<NotificationItem>();
		ArrayList<NotificationItem> tableList = new ArrayList<NotificationItem>();
		ArrayList<NotificationItem> messageList = new ArrayList<NotificationItem>();
		ArrayList<NotificationItem> bonusList = new ArrayList<NotificationItem>();
		JSONArray notificationArray = null;
		currentTab = "noti";
		try {
			messageButton.setSelected(true);
			inboxButton.setSelected(false);
			// Missing "data" makes optJSONObject return null and the next call throws; missing
			// "list" gives null and the loop throws; both end in the catch.
			notificationArray = response.optJSONObject("data").optJSONArray("list");

			for (int i = 0; i < notificationArray.length(); i++) {
				NotificationItem item = new NotificationItem();
				JSONObject messageData = (JSONObject) notificationArray.opt(i);
				// optString returns "" for a missing "mt", so such entries match no type and are
				// dropped.
				item.messageType = messageData.optString("mt");
				// The type checks are separate ifs, but the reassigned messageType has the same
				// value, so each entry lands in at most one group.
				if (item.messageType.equals("buddy")) {
					item.userId = messageData.optString("id");
					item.userName = messageData.optString("name");
					messageData.optString("cf");
					item.pictureUrl = messageData.optString("pp");
					item.messageType = messageData.optString("mt");
					item.date = messageData.optString("date");
					item.notificationId = messageData.optString("nid");
					item.online = messageData.optInt("online");
					buddyList.add(item);
				}
				if (item.messageType.equals("table")) {
					item.userId = messageData.optString("id");
					item.userName = messageData.optString("name");
					messageData.optString("cf");
					item.pictureUrl = messageData.optString("pp");
					item.tableId = messageData.optString("t_id");
					item.messageType = messageData.optString("mt");
					item.bootValue = messageData.optInt("bv");
					item.requestType = messageData.optString("type");
					item.date = messageData.optString("date");
					item.notificationId = messageData.optString("nid");
					item.online = messageData.optInt("online");
					// Table entries without a "point" object keep minPoints and maxPoints at 0.
					if (messageData.optJSONObject("point") != null) {
						item.minPoints = messageData.optJSONObject("point").optInt("min");
						item.maxPoints = messageData.optJSONObject("point").optInt("max");
					}
					tableList.add(item);
				}
				if (item.messageType.equals("message")) {
					item.userName = messageData.optString("name");
					item.userId = messageData.optString("id");
					item.message = messageData.optString("msg");
					item.requestType = messageData.optString("type");
					item.pictureUrl = messageData.optString("pp");
					messageData.optString("cf");
					item.messageType = messageData.optString("mt");
					item.date = messageData.optString("date");
					item.notificationId = messageData.optString("nid");
					item.online = messageData.optInt("online");
					messageList.add(item);
				}
				if (item.messageType.equals("bonus")) {
					item.userName = messageData.optString("name");
					item.userId = messageData.optString("id");
					item.message = messageData.optString("msg");
					item.requestType = messageData.optString("type");
					item.pictureUrl = messageData.optString("pp");
					item.messageType = messageData.optString("mt");
					item.date = messageData.optString("date");
					item.notificationId = messageData.optString("nid");
					item.online = messageData.optInt("online");
					bonusList.add(item);
				}
			}

			// The label counts every raw entry, including dropped ones; for example 2 buddy, 1
			// bonus and 1 unknown entry gives " 4 New Messages " but 3 rows.
			int notificationCount = notificationArray.length();
			if (notificationCount > 0) {
				itemCountText.setText(String.format(Locale.getDefault(),
						" %d New Messages ", notificationCount));
				itemCountText.setVisibility(View.VISIBLE);
			} else {
				itemCountText.setVisibility(View.GONE);
			}

			// Groups are joined in the order bonus, buddy, message, table, and each group keeps
			// its server order; in the example above the rows are bonus, buddy, buddy.
			for (int i = 0; i < bonusList.size(); i++)
				mergedList.add(bonusList.get(i));
			for (int i = 0; i < buddyList.size(); i++)
				mergedList.add(buddyList.get(i));
			for (int i = 0; i < messageList.size(); i++)
				mergedList.add(messageList.get(i));
			for (int i = 0; i < tableList.size(); i++)
				mergedList.add(tableList.get(i));

			try {
				listView.setAdapter(null);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (mergedList.size() > 0) {
				NotificationAdapter adapter = new NotificationAdapter(mergedList,
						response.optJSONObject("data").optString("time"));
				listView.setAdapter(adapter);
				noDataText.setVisibility(View.INVISIBLE);
			} else {
				noDataText.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			noDataText.setVisibility(View.VISIBLE);
			listView.setAdapter(null);
		}
	}

	/**
	 * Deletes the first entry whose "nid" matches from the stored reply and redraws if the
	 * notification tab is showing; unknown ids leave the data unchanged but still redraw.
	 */
	public final void removeNotification(String notificationId)
	{
		try {
			JSONArray notificationArray = notificationsData.getJSONObject("data").getJSONArray("list");
			int removeIndex = -1;
			for (int i = 0; i < notificationArray.length(); i++) {
				JSONObject notificationObj = (JSONObject) notificationArray.get(i);
				// getString throws on an entry without "nid", which ends the search in the outer
				// catch with nothing removed and no redraw.
				if (notificationObj.getString("nid").equals(notificationId)) {
					removeIndex = i;
					break;
				}
			}

			if (removeIndex != -1) {
				try {
					int sdkVersion = Build.VERSION.SDK_INT;
					// Removal edits notificationsData in place, so the next switch to the message
					// tab also shows the shorter list.
					notificationsData.getJSONObject("data").getJSONArray("list").remove(removeIndex);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (currentTab.equalsIgnoreCase("noti")) {
				showNotifications(notificationsData);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resets the animation to its first frame and removes the loader from layout, which also lifts
	 * the onClick gate that blocks the two tab buttons.
	 */
	public final void hideLoader() {
		if (loaderAnimation != null) {
			loaderAnimation.stop();
			loaderAnimation.selectDrawable(0);
		}
		loaderImage.setVisibility(View.GONE);
	}

	/**
	 * Builds a fresh looping animation from LoaderFrameCache frames on each call and shows it; if
	 * loading the frames throws, the loader stays as it was and the tab buttons are not gated.
	 */
	public final void showLoader()
	{
		try {
			loaderAnimation = new AnimationDrawable();
			LoaderFrameCache loaderHelper = new LoaderFrameCache();
			BitmapDrawable[] frames = loaderHelper.loadLoaderFrames(this);
			for (int i = 0; i < frames.length; i++) {
				// Each frame is shown for 270 ms, so for example 8 frames give one loop every 2160
				// ms.
				loaderAnimation.addFrame(frames[i], 270);
			}
			loaderAnimation.setOneShot(false);
			loaderImage.setBackgroundDrawable(loaderAnimation);
			loaderAnimation.start();
			loaderImage.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Turns two ISO-like timestamps into a coarse age label by the largest non-zero unit: days,
	 * then hours, then minutes, else "few seconds ago".
	 */
	public final String timeAgo(final String dateString, final  String currentTime) {
		// Each replacement swaps one char for one, so the index of "." taken on the original
		// string still cuts off the fraction; a string without "." makes substring throw before
		// the try, so the exception reaches the caller.
		final String date_S = dateString.replace("T", " ").replace("-", " ").replace(":", " ").substring(0, dateString.indexOf("."));
		final String date_CT = currentTime.replace("T", " ").replace("-", " ").replace(":", " ").substring(0, currentTime.indexOf("."));

		// Both strings are parsed in the device default time zone, so the zone cancels out in the
		// difference.
		final SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy MM dd HH mm ss");
		try {
			Date obj = utcFormat.parse(date_S);
			Date obj2 = utcFormat.parse(date_CT);
			// Example: a gap of 3 hours 5 minutes is 11100000 ms, giving days 0, hours 3, minutes
			// 5, so the result is "3 Hour(s) ago"; 90061000 ms gives "1 Day(s) ago".
			long different = obj2.getTime() - obj.getTime();
			long elapsedSeconds = different / 1000 % 60;
			long elapsedMinutes = different / (60 * 1000) % 60;
			long elapsedHours = different / (60 * 60 * 1000) % 24;
			long elapsedDays = different / (24 * 60 * 60 * 1000);
			// A current time earlier than the date gives a negative difference, so no unit is
			// positive and the result is "few seconds ago".
			if (elapsedDays > 0) {
				return String.valueOf(elapsedDays) + " Day(s) ago";
			} else if (elapsedHours > 0) {
				return String.valueOf(elapsedHours) + " Hour(s) ago";
			} else if (elapsedMinutes > 0) {
				return String.valueOf(elapsedMinutes) + " Minute(s) ago";
			} else {
				return "few seconds ago";
			}
		} catch (Exception e) {
			// Text that does not match the "yyyy MM dd HH mm ss" pattern ends here and gives an
			// empty label.
			e.printStackTrace();
			return "";
		}
	}
	// <editor-fold desc="Helper Methods">

	public long destroyStartTime = 0;

	/**
	 * Walks the tree depth first and clears image and background resources on leaf views; it stops
	 * once the budget since destroyStartTime runs out.
	 */
	public void recycleViews(ViewGroup container) {
		// The budget is checked only on entry to each container, so children already being looped
		// over in the current container are still handled.
		if (SystemClock.elapsedRealtime() - destroyStartTime > ANR_THRESHOLD_MS) return;
		if (container == null) return;
		// Children are visited from last to first; a nested ViewGroup is recursed into, and its
		// own background is not cleared.
		for (int i = container.getChildCount() - 1; i >= 0; i--) {
			View child = container.getChildAt(i);
			if (child instanceof ViewGroup) {
				recycleViews((ViewGroup) child);
			} else if (child != null) {
				try {
					if (child instanceof ImageView) {
						try {
							((ImageView) child).setImageResource(0);
						} catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    // Runs for every non-group leaf, image or not, and each failure is caught per
                    // view so one bad child does not stop the walk.
                    child.setBackgroundResource(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}
	//</editor-fold>

	public final void dismissNotification(String notificationId) {
		// The delete request goes to the server and the local copy is edited at once, without
		// waiting for a reply, so the row disappears straight away.
		ServerMessenger.sendDeleteUserNotification(notificationId);
		removeNotification(notificationId);
	}
}
