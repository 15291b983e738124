/*
 * Shows one chat thread: either a two-way conversation with another player or a single admin
 * message, chosen by the "bid" extra the activity is opened with. onCreate scales every view from
 * the ScreenConfig reference size, picks a layout, starts a looping loader animation and posts a
 * refresh task to a static Handler whose callback is an InboxHandler. showMessages turns a JSON
 * reply into ChatMessage objects and hands them to a MessageAdapter, which inflates own or
 * opponent rows and labels each one with formatTimeAgo. The static accessors at the end expose
 * this state and these methods to outside callers.
 */
package com.welritia.spades;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.callbacks.ImmersiveActivity;
import app.callbacks.InboxEditorActionListener;
import app.callbacks.InboxHandler;
import app.callbacks.InboxRefreshRunnable;
import app.callbacks.InboxRefreshTask;
import app.callbacks.InboxScrollRunnable;
import app.ads2.LoaderFrameCache;
import app.ads2.ScreenConfig;
import app.ads2.SoundManager;
import app.net.ServerMessenger;
import app.net.SocketMessageHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import com.views.MagicEditText;
import com.views.MagicTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registered as the click listener of the send and close buttons only.
 */
public class Inbox extends ImmersiveActivity implements View.OnClickListener{
	
	/**
	 * Singleton source of referenceWidth and referenceHeight, from which every size below is
	 * derived.
	 */
	public ScreenConfig ref = ScreenConfig.getInstance();
	/**
	 * Used here only to play the select sound on button clicks.
	 */
	public SoundManager analytics ;
	public Animation clckAnimation;
	/**
	 * Holds the "bid" extra, which is "admin" in admin mode; it is the "to" value of sent
	 * messages.
	 */
	public String opponentId = "";
	
	/**
	 * showMessages expects "err", plus "data" with "opp", "user", a "msg" array and "time"; until
	 * it is replaced with such an object, appending a sent message to it throws.
	 */
	public JSONObject chatData = new JSONObject();
	
	public MagicTextView titleText, adminTime, adminName, 
						adminMessageText;
	public MagicEditText messageInput;
	public ImageView closeButton, optionBackground,
						adminBorder, adminPicture, sendButton, adminBackground, verticalLine, dataLoader;
	public ListView messageList;
	public ScrollView adminMessageScroll;
	
	public ConstraintLayout personalMessageLayout, adminMessageLayout;
	
	public DisplayImageOptions displayOptions;
	public AnimationDrawable loaderAnimation;
	/**
	 * Static, so it is shared by every Inbox instance; onCreate replaces it and onDestroy sets it
	 * to null.
	 */
	public static Handler handler;
	
	private class Participant {
		public String userId;
		public String pictureUrl;
	}
	
	/**
	 * isOwn picks which half of the row layout is shown, and chatTime is the reference "now" for
	 * the time-ago label.
	 */
	private class ChatMessage {
		public boolean isOwn;
		public Participant sender;
		
		public String createdAt;
		public String text;
		public String recipientId;
		public String chatTime;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inbox);	
		ref.setHandler(handler);
		SocketMessageHandler.getInstance().attachActivity(this);
		analytics = SoundManager.getInstance(Inbox.this);
		clckAnimation = AnimationUtils.loadAnimation(this, R.anim.button_click);
		// Must be assigned before the refresh tasks below are posted to it.
		handler = new Handler(new InboxHandler(this));
    	// Images are cached on disk but not in memory, show the default rounded picture while
    	// loading, and fade in over 1000 ms.
    	DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
    	builder.bitmapConfig(Bitmap.Config.ARGB_8888);
		builder.cacheInMemory(false);
		builder.cacheOnDisk(true);
		builder.showImageOnLoading(R.drawable.user_default_rounded);
		builder.displayer(new FadeInBitmapDisplayer(1000));
    	
		displayOptions = builder.build();
		titleText = (MagicTextView)findViewById(R.id.txtTitle);
		closeButton = (ImageView)findViewById(R.id.imgCloseButton);
		optionBackground = (ImageView)findViewById(R.id.imgOptionBg);
		personalMessageLayout = (ConstraintLayout) findViewById(R.id.consPersonalMessage);
		messageList = (ListView) findViewById(R.id.lstMessages);
		messageInput = (MagicEditText)findViewById(R.id.edtMessage);
		sendButton = (ImageView)findViewById(R.id.imgBtnSend);
		adminMessageLayout = (ConstraintLayout) findViewById(R.id.consAdminMessage);
		adminBackground = (ImageView)findViewById(R.id.imgAdminBg);
		adminBorder = (ImageView)findViewById(R.id.imgAdminBorder);
		adminPicture = (ImageView)findViewById(R.id.imgAdminPicture);
		verticalLine = (ImageView)findViewById(R.id.imgVerticalLine);
		adminName = (MagicTextView)findViewById(R.id.txtAdminName);
		adminTime = (MagicTextView)findViewById(R.id.txtAdminTime);
		adminMessageScroll = (ScrollView) findViewById(R.id.scrAdminMessage);
		adminMessageText = (MagicTextView)findViewById(R.id.txtAdminMessage);
		MagicTextView adminMessageTitle = (MagicTextView)findViewById(R.id.txtAdminMessageTitle);
		dataLoader = (ImageView)findViewById(R.id.imgDataLoader);
		// Sizes are computed on a 1240 x 580 design grid; with referenceHeight 720 this gives
		// ceil(697.5) = 698 wide and ceil(326.48) = 327 high, so the title becomes 739*698/1240 =
		// 415 px wide after integer division.
		int consMainWidth = (int) Math.ceil(1240*ref.referenceHeight/1280f);
		int consMainHeight = (int) Math.ceil(580*consMainWidth/1240f);
		ConstraintLayout.LayoutParams params;
		
		//title
		params = (ConstraintLayout.LayoutParams) titleText.getLayoutParams();
		params.width = 739*consMainWidth/1240;
		params.height = 86*consMainHeight/580;
		params.topMargin = 30*consMainHeight/580;
		
		//option background
		params = (ConstraintLayout.LayoutParams) optionBackground.getLayoutParams();
		params.width = consMainWidth;
		params.height = 580*ref.referenceWidth/720;
		
		//message list
		params = (ConstraintLayout.LayoutParams) messageList.getLayoutParams();
		params.width = 1177*consMainWidth/1240;
		params.height = 441*ref.referenceWidth/720;
		params.bottomMargin = 10*consMainHeight/580;
		// Horizontal padding scales with width and vertical padding with height; paddingV is
		// reused as the send button's top margin.
		int padding = 7*consMainWidth/1240;
		int paddingV = 7*consMainHeight/580;
		messageList.setPadding(padding, paddingV, padding, paddingV);
		
		//Edit message
		params = (ConstraintLayout.LayoutParams) messageInput.getLayoutParams();
		params.width = 1175*consMainWidth/1240;
		params.height = 68*consMainHeight/580;
		
		//Send button
		params = (ConstraintLayout.LayoutParams) sendButton.getLayoutParams();
		params.width = 189*consMainWidth/1240;
		params.height = 68*consMainHeight/580;
		params.topMargin = paddingV;
		
		//admin message display part
		//layout background
		params = (ConstraintLayout.LayoutParams) adminBackground.getLayoutParams();
		params.width = 1220*consMainWidth/1240;
		params.height = 570*consMainHeight/580;
		params.bottomMargin = 20*consMainHeight/580;
		
		//admin picture boarder
		params = (ConstraintLayout.LayoutParams) adminBorder.getLayoutParams();
		params.width = 150*consMainWidth/1240;
		params.height = 150*consMainHeight/580;
		params.topMargin = 50*consMainHeight/580;

		//admin picture
		params = (ConstraintLayout.LayoutParams) adminPicture.getLayoutParams();
		params.width = 111*consMainWidth/1240;
		params.height = 111*consMainHeight/580;
		params.topMargin = 1*consMainHeight/580;
		params.rightMargin = 1*consMainWidth/1240;
		
		//vertical line
		params = (ConstraintLayout.LayoutParams) verticalLine.getLayoutParams();
		params.width = 15*consMainWidth/1240;
		params.height = 200*consMainHeight/580;
		params.rightMargin = 35*consMainWidth/1240;;

		//admin name
		params = (ConstraintLayout.LayoutParams) adminName.getLayoutParams();
		params.leftMargin = 35*consMainWidth/1240;
		
		//admin time
		params = (ConstraintLayout.LayoutParams) adminTime.getLayoutParams();
		params.topMargin = 10*consMainHeight/580;
		
		//admin-message scroll view
		params = (ConstraintLayout.LayoutParams) adminMessageScroll.getLayoutParams();
		params.leftMargin = 35*consMainWidth/1240;
		params.rightMargin = 50*consMainWidth/1240;
		params.bottomMargin = 10*consMainHeight/580;
		
		//admin message
		params = (ConstraintLayout.LayoutParams) adminMessageText.getLayoutParams();
		params.topMargin = 10*consMainHeight/580;
		
		params = (ConstraintLayout.LayoutParams) dataLoader.getLayoutParams();
		params.width = 125*consMainWidth/1240;
		// Kept square by copying the width.
		params.height = params.width;
	
		
		Bundle extras = getIntent().getExtras();
		// Without a "bid" extra no refresh is posted and the loader is never started, so the list
		// stays empty.
		if (extras != null && extras.containsKey("bid")) {
			if (extras.getString("bid").equals("admin")) {
				opponentId = extras.getString("bid");
				personalMessageLayout.setVisibility(View.GONE);
				adminMessageLayout.setVisibility(View.VISIBLE);
				// Admin mode hides the input area and posts InboxRefreshTask; personal mode posts
				// InboxRefreshRunnable instead.
				handler.post(new InboxRefreshTask(this));	
			} else {
				// Makes the keyboard action key read "Send" and routes it to
				// InboxEditorActionListener.
				messageInput.setImeActionLabel("Send", KeyEvent.KEYCODE_ENTER);
				messageInput.setOnEditorActionListener(new InboxEditorActionListener(this));
				personalMessageLayout.setVisibility(View.VISIBLE);
				adminMessageLayout.setVisibility(View.GONE);
				opponentId = extras.getString("bid");
				handler.post(new InboxRefreshRunnable(this));
			}
			
			// Each frame is shown for 270 ms and the animation loops until hideLoader stops it; a
			// failure while building it is only logged.
			try {
				loaderAnimation = new AnimationDrawable();
				LoaderFrameCache loaderFrameCache = new LoaderFrameCache();
				BitmapDrawable[] frames = loaderFrameCache.loadLoaderFrames(this);
				
				for (int i=0; i<frames.length; i++) {
					loaderAnimation.addFrame(frames[i], 270);
				}
				
				loaderAnimation.setOneShot(false);
				
				dataLoader.setBackgroundDrawable(loaderAnimation);
				loaderAnimation.start();
				dataLoader.setVisibility(View.VISIBLE);
						
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		
		sendButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		
	}
	
	/**
	 * Set in onDestroy and read by clearBackgrounds to limit when it runs.
	 */
	public long destroyTime = 0;
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		handler = null;
		
		try {
			// Recorded before clearBackgrounds runs, because that method returns early when this
			// time is more than 8000 ms old.
			destroyTime = SystemClock.elapsedRealtime();
			ViewGroup consMain = (ViewGroup) findViewById(R.id.consMain);
			clearBackgrounds(consMain);
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v) {
		// While the loader is visible, every click except on the close button is ignored.
		if (v != closeButton && dataLoader.getVisibility()==View.VISIBLE)
			return;
		
		v.startAnimation(clckAnimation);
		switch (v.getId()) {
		case R.id.imgBtnSend:
			analytics.playSelect();
			String message;
			// A message counts as empty only after trimming, but the untrimmed text is what is
			// stored and sent.
			if (messageInput.getText().toString().trim().length() > 0) {
				message = messageInput.getText().toString();
				
				try {
					JSONObject messageObject = new JSONObject();
					messageObject.put("type", "other");
					messageObject.put("to", opponentId);
					messageObject.put("msg", message);
					// Letters are pattern fields in SimpleDateFormat, while braces and brackets
					// are copied literally and then swapped for 'T' and 'Z', giving a UTC stamp in
					// the same shape as the "cd" values formatTimeAgo parses.
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd{}HH:mm:ss.SSS[]");
					formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
					Date date = new Date();       
					String formatted = formatter.format(date);
					formatted = formatted.replace("{}", "T");
					formatted = formatted.replace("[]", "Z");
					messageObject.put("cd", formatted);
					// The local copy carries every key showMessages reads, so the new message is
					// drawn at once; if chatData has no data.msg yet, the catch below skips this
					// echo.
					chatData.getJSONObject("data").getJSONArray("msg").put(messageObject);
					showMessages(chatData);
					// Posted so the scroll happens after the list has laid out the new adapter.
					messageList.post(new InboxScrollRunnable(this));
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				
				// Lies outside the try, so the request goes out even when the local echo fails.
				ServerMessenger.requestSocialMessage(opponentId, messageInput.getText().toString());					
				messageInput.setText("");
			}
			break;
			
		case R.id.imgCloseButton:
			analytics.playSelect();
			finish();
			// Swaps the default exit transition for these two animations.
			overridePendingTransition(R.anim.activity_transition_in, 
					R.anim.dialogue_scale_anim_exit1);
			break;
		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Registers the current handler and this activity with ScreenConfig each time the screen
		// comes back to the foreground.
		ref.setActive(handler, this);
	}
	
	/**
	 * Nothing is shown on screen here; the text is only passed to
	 * ServerMessenger.sendDeleteUserNotification.
	 */
	public final void showToast(String message) {
		ServerMessenger.sendDeleteUserNotification(message);
	}
	
	/**
	 * Rebuilds the whole list from the response each time; a reply whose "err" is true changes
	 * nothing, and any missing key aborts the parse through the catch.
	 */
	public final void showMessages(JSONObject response) {
		try {
			if(!response.getBoolean("err")){
				JSONObject data = response.getJSONObject("data");
				Participant opp = new Participant();
				Participant user = new Participant();
				
				String opponentName = data.getJSONObject("opp").getString("un");
				opp.pictureUrl = data.getJSONObject("opp").getString("pp");
				opp.userId = data.getJSONObject("opp").getString("id");
				
				String ownName = data.getJSONObject("user").getString("un");
				user.pictureUrl = data.getJSONObject("user").getString("pp");
				user.userId = data.getJSONObject("user").getString("id");
				
				ArrayList<ChatMessage> messages = new ArrayList<ChatMessage>();
				JSONArray msgarray = data.getJSONArray("msg");
				
				for (int i=0; i<msgarray.length(); i++) {
					JSONObject msgObj = (JSONObject) msgarray.get(i);
					ChatMessage chatMessage = new ChatMessage();
					chatMessage.createdAt = msgObj.getString("cd");
					chatMessage.text = msgObj.getString("msg");
					chatMessage.recipientId = msgObj.getString("to");
					// The value is unused, but the call still throws when a message has no "type",
					// which ends the whole parse.
					msgObj.getString("type");
					// Every message in one reply shares the same reference time, the reply's
					// top-level "time".
					chatMessage.chatTime = data.getString("time");
					
					// A message is treated as the user's own whenever its recipient is not the
					// user; for example, "to" equal to the opponent's id gives isOwn true.
					if (!user.userId.equals(chatMessage.recipientId)) {
						chatMessage.sender = user;
						chatMessage.isOwn = true;
					} else {
						chatMessage.sender = opp;
						chatMessage.isOwn = false;
					}
				 
					messages.add(chatMessage);
				}
				
				// An empty "msg" array keeps the previous adapter instead of clearing the list.
				if (messages.size() > 0) {
					MessageAdapter messageAdapter = new MessageAdapter(messages);
					messageList.setAdapter(messageAdapter);
					// Jumps to the newest message, which is the last one in the array.
					messageList.setSelection(messageList.getCount()-1);
				}
			} 
			
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Both stamps must contain a '.', because the cut at the first '.' happens before the try
	 * block, so a stamp without one throws out of this method. Both are then parsed with the same
	 * default-time-zone pattern, so only their difference matters.
	 */
	public final String formatTimeAgo(String past, String current) {
		
		past = past.replace("T", " ");
		past = past.replace("-", " ");
		past = past.replace(":", " ");
		// For example, "yyyy-MM-ddTHH:mm:ss.SSSZ" becomes "yyyy MM dd HH mm ss", dropping
		// milliseconds and the zone letter.
		past = past.substring(0, past.indexOf("."));
		
		current = current.replace("T", " ");
		current = current.replace("-", " ");
		current = current.replace(":", " ");
		current = current.substring(0, current.indexOf("."));
		
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy MM dd HH mm ss");
		try {
			Date pdate = dateFormat.parse(past);
			Date cdate = dateFormat.parse(current);
			
			// Each unit is checked from the largest down; for example, 3,720,000 ms gives 0 days,
			// 1 hour and 2 minutes and returns "1 Hour(s) ago...", while 90,061,000 ms returns "1
			// Day(s) ago...".
			long difference = cdate.getTime() - pdate.getTime();
			long diffSeconds = difference / 1000 % 60;
			long diffMinutes = difference / (60 * 1000) % 60;
			long diffHours = difference / (60 * 60 * 1000) % 24;
			long diffDays = difference / (24 * 60 * 60 * 1000);
			
			if (diffDays > 0) {
				return String.valueOf(diffDays)+" Day(s) ago...";
			} else if (diffHours > 0) {
				return String.valueOf(diffHours)+" Hour(s) ago...";
			} else if (diffMinutes > 0) {
				return String.valueOf(diffMinutes)+" Minute(s) ago...";
			} else {
				// Also reached when the difference is negative, because then no unit is greater
				// than zero.
				return "few seconds ago";
			}
						
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		// Reached only when either stamp fails to parse.
		return "";
	}
	
	/**
	 * Wraps the list built by showMessages; getItem returns the position itself rather than the
	 * ChatMessage.
	 */
	private class MessageAdapter extends BaseAdapter {
		public ArrayList<ChatMessage> messages;
		
		public MessageAdapter(ArrayList<ChatMessage> messageList) {
			messages = messageList;
		}
		
		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			// Two view types keep own and opponent rows in separate recycle pools, so a reused row
			// always has the holder fields of its own branch filled in.
			if (messages.get(position).isOwn)
				return 0;
			
			return 1;
		}
		
		@Override
		public int getViewTypeCount() {
			return 2;
		}
		
		class ViewHolder {
			public ConstraintLayout ownLayout, oppLayout;
			public ImageView ownBorder, ownPicture, oppBorder, oppPicture;
			public MagicTextView ownTimeText, ownMessageText, oppTimeText, oppMessageText;

			public ViewHolder() {}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ChatMessage message = messages.get(position);
			ViewHolder viewHolder;
			
			if (convertView == null) {
				ConstraintLayout.LayoutParams params;
				// Rows use a 1220 x 570 grid; with referenceHeight 720 consWidth is ceil(686.25) =
				// 687, so the picture border is 100*687/1220 = 56 px.
				int consWidth = (int) Math.ceil(1220*ref.referenceHeight/1280f);
				int consHeight = (int) Math.ceil(570*consWidth/1220f);
				LayoutInflater inflater = getLayoutInflater();
				convertView = inflater.inflate(R.layout.user_message_item, parent,  false);
				viewHolder = new ViewHolder();
				viewHolder.ownLayout = (ConstraintLayout) convertView.findViewById(R.id.consOwnMessage);
				viewHolder.oppLayout = (ConstraintLayout) convertView.findViewById(R.id.consOppMessage);
				// Only the views of this message's side are looked up and sized; the other side's
				// holder fields stay null.
				if (message.isOwn) {
					viewHolder.ownBorder = (ImageView) convertView.findViewById(R.id.imgProfileBorder);
					viewHolder.ownPicture = (ImageView) convertView.findViewById(R.id.imgUserPicture);
					FrameLayout messageLayout = (FrameLayout) convertView.findViewById(R.id.frmMessage);
					viewHolder.ownMessageText = (MagicTextView) convertView.findViewById(R.id.txtMessage);
					viewHolder.ownTimeText = (MagicTextView) convertView.findViewById(R.id.txtMessageTime);
					
					params = (ConstraintLayout.LayoutParams) viewHolder.ownBorder.getLayoutParams();
					params.width = params.height = 100*consWidth/1220;
					
					params = (ConstraintLayout.LayoutParams) viewHolder.ownPicture.getLayoutParams();
					params.width = params.height = 73*consWidth/1220;
					params.topMargin = params.rightMargin = 1*consWidth/1220;

					FrameLayout.LayoutParams messageParams = (FrameLayout.LayoutParams) viewHolder.ownMessageText.getLayoutParams();
					messageParams.topMargin = 17*consHeight/570;
					messageParams.leftMargin = 10*consWidth/1220;
					
					params = (ConstraintLayout.LayoutParams) viewHolder.ownTimeText.getLayoutParams();
					params.topMargin = 10*consHeight/570;
					
				} else {
					viewHolder.oppBorder = (ImageView) convertView.findViewById(R.id.imgOppProfileBorder);
					viewHolder.oppPicture = (ImageView) convertView.findViewById(R.id.imgOppUserPicture);
					FrameLayout messageLayout = (FrameLayout) convertView.findViewById(R.id.frmOppMessage);
					viewHolder.oppMessageText = (MagicTextView) convertView.findViewById(R.id.txtOppMessage);
					viewHolder.oppTimeText = (MagicTextView) convertView.findViewById(R.id.txtOppMessageTime);
					
					params = (ConstraintLayout.LayoutParams) viewHolder.oppBorder.getLayoutParams();
					params.width = params.height = 100*consWidth/1220;
					
					params = (ConstraintLayout.LayoutParams) viewHolder.oppPicture.getLayoutParams();
					params.width = params.height = 73*consWidth/1220;
					params.topMargin = params.rightMargin = 1*consWidth/1220;

					FrameLayout.LayoutParams messageParams = (FrameLayout.LayoutParams) viewHolder.oppMessageText.getLayoutParams();
					messageParams.topMargin = 17*consHeight/570;
					messageParams.rightMargin = 10*consWidth/1220;
					
					params = (ConstraintLayout.LayoutParams) viewHolder.oppTimeText.getLayoutParams();
					params.topMargin = 10*consHeight/570;
				}
				// Storing the holder lets recycled rows skip the lookups and sizing above.
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			// Each bind switches which half of the shared row layout is visible, because both
			// halves are inflated in every row.
			try {
				if (message.isOwn) {
					viewHolder.oppLayout.setVisibility(View.GONE);
					viewHolder.ownLayout.setVisibility(View.VISIBLE);
					// The picture URL is built by PreferenceManager.getFullUrl and loaded with
					// this activity's display options.
					ImageLoader.getInstance().displayImage(PreferenceManager.getFullUrl(message.sender.pictureUrl), 
							viewHolder.ownPicture, getDisplayOptions(Inbox.this));
					String timeAgo = getTimeAgo(Inbox.this, message.createdAt, message.chatTime);
					viewHolder.ownTimeText.setText(timeAgo);
					viewHolder.ownMessageText.setText(message.text);
				} else {
					viewHolder.oppLayout.setVisibility(View.VISIBLE);
					viewHolder.ownLayout.setVisibility(View.GONE);
					ImageLoader.getInstance().displayImage(PreferenceManager.getFullUrl(message.sender.pictureUrl), 
							viewHolder.oppPicture, getDisplayOptions(Inbox.this));
					String timeAgo = getTimeAgo(Inbox.this, message.createdAt, message.chatTime);
					viewHolder.oppTimeText.setText(timeAgo);
					viewHolder.oppMessageText.setText(message.text);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
			return convertView;
		}
	}
	
	/**
	 * Strips image and background resources from every descendant of the given group by recursing
	 * into nested groups.
	 */
	public void clearBackgrounds(ViewGroup group) {
    	// destroyTime starts at 0, so before onDestroy the time since boot is compared, and the
    	// call does nothing unless the device booted less than 8 s ago.
    	long currentTime = SystemClock.elapsedRealtime();
    	
    	// only clears views within a short time after onDestroy
    	if ((currentTime-destroyTime)>8000) {
    		return;
    	} 
		
    	if (group == null)
    		return;
    	
        int count = group.getChildCount();
        View view;
        // Walks children from last to first; nested groups are recursed into without clearing
        // their own backgrounds.
        for (int i = count - 1; i >= 0; i--) {
            view = group.getChildAt(i);
            if (view instanceof ViewGroup)
            	clearBackgrounds((ViewGroup) view);
            else if(view != null){             
            	try {
            		// Resource id 0 removes the current image, and the same id below removes the
            		// background; a failure on one view is logged and the walk continues.
            		if (view instanceof ImageView) {
            			try {
            				((ImageView) view).setImageResource(0);
	            		} catch (Exception ex) {
	        				ex.printStackTrace();
	        			}
            		} 

            		view.setBackgroundResource(0);
            	} catch (Exception ex) {
    				ex.printStackTrace();
    			}
            }
        }     
    }
	
	// static accessors used by the activity's callbacks
	public static void showMessagesFor(Inbox inbox, JSONObject response) {
		inbox.showMessages(response);
	}
	
	public static String getTimeAgo(Inbox inbox, String past, String current) {
		return inbox.formatTimeAgo(past, current);
	}
	
	public static void showToastFor(Inbox inbox, String message) {
		inbox.showToast(message);
	}
	
	public static ImageView getSendButton(Inbox inbox) {
		return inbox.sendButton;
	}
	
	public static ListView getMessageList(Inbox inbox) {
		return inbox.messageList;
	}
	
	public static ScreenConfig getScreenConfig(Inbox inbox) {
		return inbox.ref;
	}
	
	public static DisplayImageOptions getDisplayOptions(Inbox inbox) {
		return inbox.displayOptions;
	}
	
	public static String getOpponentId(Inbox inbox) {
		return inbox.opponentId;
	}
	
	/**
	 * Returns its argument so the caller can store and use the reply in one expression.
	 */
	public static JSONObject setChatData(Inbox inbox, JSONObject data) {
		inbox.chatData =  data;
		
		return data;
	}
	
	public static JSONObject getChatData(Inbox inbox) {
		return inbox.chatData;
	}
	
	public static ConstraintLayout getPersonalMessageLayout(Inbox inbox) {
		return inbox.personalMessageLayout;
	}
	
	public static void setAdminMessage(Inbox inbox, String message, String title) {
		inbox.adminMessageText.setText(message);
	}
	
	/**
	 * Stops the loop and resets it to its first frame, so a later start begins from the beginning;
	 * the view is hidden even when no animation was built.
	 */
	public static void hideLoader(Inbox inbox) {
		if (inbox.loaderAnimation != null) {
			inbox.loaderAnimation.stop();
			inbox.loaderAnimation.selectDrawable(0);
		}
		inbox.dataLoader.setVisibility(View.GONE);
	}
}
