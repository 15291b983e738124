/*
 * Runs the chat dialog. onCreate sizes each view from the ScreenConfig reference dimensions, fills
 * the template list from config.labels, and loads the message list from the launching intent. When
 * a name extra is given, it loads the list from the shared playersByTable entry for the room
 * instead. onClick accepts at most one tap per second. A send either posts the text to the server
 * or appends it to the room's local history and requests a social message, then closes the screen.
 * The back key, the close button and a send all finish the activity, drain and null the static
 * handler, and play the chat_open/chat_close transition.
 */
package com.welritia.spades;

import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ads2.ScreenConfig;
import app.ads2.SoundManager;
import app.util.StringUtils;
import app.callbacks.ChatScreenEditorListener;
import app.callbacks.ChatScreenMessageHandler;
import app.callbacks.ChatScrollToBottomTask;
import app.callbacks.ChatSendClickListener;
import app.callbacks.ImmersiveActivity;
import app.game.model.LoaderDialog;
import app.net.ServerMessenger;

import com.views.MagicEditText;
import com.views.MagicTextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Chat activity with a message list and a list of quick templates. Chat type "private" keeps its
 * history locally in PlayingActivity.playersByTable under the room id; every other type sends
 * through ServerMessenger.sendChatMessage.
 */
public class ChatScreen extends ImmersiveActivity implements android.view.View.OnClickListener {

	// Chat entries, each with "name" and "msg"
	public ArrayList<HashMap<String, String>> messages = new ArrayList<HashMap<String,String>>();
	public ListView messageList, templateList;
	public ImageView chatBackground, chatIcon, sendChipBackground, closeButton;
	public MagicTextView chatTitle;
	public MagicEditText messageInput;
	public ImageButton sendButton;
	public String chatType;
	public Animation clickAnimation;
	public SoundManager sessionHelper;
	public MessageAdapter messageAdapter;
	/**
	 * Static, so one handler is shared by every instance. Each close path clears its pending calls
	 * and nulls it; onDestroy clears the calls and nulls it while it is still this instance's.
	 */
	public static Handler handler;
	/**
	 * roomId starts as PreferenceManager.getId() and is replaced by the "rid" extra when one is
	 * present; chatName stays empty unless a "name" extra arrives.
	 */
	public String roomId, chatName;
	public LoaderDialog bridge;
	/**
	 * Holds the elapsedRealtime of the last accepted click. It starts at 0, so the first click
	 * passes as long as the device has been up for more than a second.
	 */
	public long lastClickTime = 0;
	public ScreenConfig config;

	/**
	 * Sets the defaults before onCreate runs: chat type "public", an empty name and the player's
	 * own id as the room. The intent extras in onCreate may replace any of them.
	 */
	public ChatScreen() {
		this.config = ScreenConfig.getInstance();
		this.roomId = PreferenceManager.getId();
		this.chatType = "public";
		this.chatName = "";
	}

	public void onBackPressed() {
		finish();
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		// Called after finish so the closing activity uses these two animations instead of the
		// default transition.
		overridePendingTransition(R.anim.chat_open,
				R.anim.chat_close);
	}

	/**
	 * Releases image and background drawables of all child views,
	 * only within a short time after the screen was destroyed.
	 */
	public void clearViews(ViewGroup grp) {
		// destroyTime is 0 until onDestroy sets it, so any earlier call sees the whole uptime and
		// returns at once. For example, with destroyTime 100000 and now 100050, the difference is
		// 50, which is under 8000, so the walk proceeds.
		if (SystemClock.elapsedRealtime() - this.destroyTime > 8000) {
			return;
		}
		if (grp == null) {
			return;
		}
		// Walks the children from last to first and recurses into nested groups. Only leaf views
		// are cleared; a ViewGroup's own background is left as it is.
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
								// Sits in its own try so that a failure here still lets the
								// background reset below run.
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
	
	public void onClick(View v) {
		
		// The throttle compares against the last accepted click only. With the last click at 5000
		// and this one at 5600, the elapsed 600 is under 1000, so the tap is dropped with no
		// animation or sound.
		long elapsed = SystemClock.elapsedRealtime() - this.lastClickTime;
		if(elapsed < 1000) {
			return;
		}
		// The timestamp is stamped before the blank-text check below, so an empty send still
		// blocks a second tap for one second.
		this.lastClickTime = SystemClock.elapsedRealtime();
		
		// The press animation plays on any view that passes the throttle, even one that matches
		// neither id below.
		v.startAnimation(this.clickAnimation);
		int id = v.getId();
		if (id == R.id.btnSend) {
			
			// Text that is empty or only whitespace is ignored. The text actually sent on the next
			// lines is the untrimmed input.
			if (this.messageInput.getText().toString().trim().length() == 0) {
				return;
			}
			
			this.sessionHelper.playSelect();
			
			String msg = this.messageInput.getText().toString();
			// Any type other than "private" goes to the server with the sender id from
			// preferences, the room id, the chat type and PlayingActivity.pendingMessage.
			if(!this.chatType.equals("private")) {
				ServerMessenger.sendChatMessage(PreferenceManager.getId(),
						this.roomId, msg, this.chatType, 
						PlayingActivity.pendingMessage);
			} else {
				
				// Private messages are stored locally under the fixed display name "Me" rather
				// than the user's name.
				HashMap<String,String> hsmp = new HashMap<>();
				hsmp.put("name", "Me");
				hsmp.put("msg", msg);
				
				// Covers both a missing key and a key mapped to null, so the get() on the add
				// below always finds a list.
				if(PlayingActivity.playersByTable.containsKey(this.roomId)) {
					if(PlayingActivity.playersByTable.get(this.roomId) == null) {
						PlayingActivity.playersByTable.put(this.roomId, new ArrayList<HashMap<String,String>>());
					}
				} else {
					PlayingActivity.playersByTable.put(this.roomId, new ArrayList<HashMap<String,String>>());
				}
				
				// The local history is appended before requestSocialMessage runs, so the entry is
				// stored even if that call throws.
				PlayingActivity.playersByTable.get(this.roomId).add(hsmp);
				
				ServerMessenger.requestSocialMessage(this.roomId, msg);
				
			}
			this.messageInput.getText().clear();
			
			// A send closes the screen right away; the message list is never refreshed in place.
			finish();
			if (handler != null) {
				handler.removeCallbacksAndMessages(null);
				handler = null;
			}
			overridePendingTransition(R.anim.chat_open,
					R.anim.chat_close);
			return;
		}
		// The close button plays the click sound and then does the same teardown as the back key.
		if (id == R.id.imgCloseButton) {
			this.sessionHelper.playSelect();
			finish();
			if (handler != null) {
				handler.removeCallbacksAndMessages(null);
				handler = null;
			}
			overridePendingTransition(R.anim.chat_open,
					R.anim.chat_close);
			return;
		}
		return;
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_screen);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.sessionHelper = SoundManager.getInstance(this);
		
		// this.bridge is still null here, since nothing assigns it before this line, so the dialog
		// is built with a null second argument.
		this.bridge = new LoaderDialog(this, this.bridge);
		
		this.clickAnimation = AnimationUtils.loadAnimation(this, R.anim.button_click);
		this.chatBackground = (ImageView) findViewById(R.id.imgChatBg);
		this.chatIcon = (ImageView) findViewById(R.id.imgChatIcon);
		this.chatTitle = (MagicTextView) findViewById(R.id.txtChatTitle);		
		this.closeButton = (ImageView) findViewById(R.id.imgCloseButton);
		this.templateList = (ListView) findViewById(R.id.lstChatTemplate);
		this.messageList = (ListView) findViewById(R.id.lstChatMessage);
		this.sendChipBackground = (ImageView) findViewById(R.id.imgSendChipBg);
		this.sendButton = (ImageButton) findViewById(R.id.btnSend);
		this.messageInput = (MagicEditText) findViewById(R.id.edtChatMessage);
		this.closeButton.setOnClickListener(this);
		this.sendButton.setOnClickListener(this);
		
		ConstraintLayout.LayoutParams imgBgParams = (ConstraintLayout.LayoutParams) this.chatBackground.getLayoutParams();
		// Sizes come from a 1280×720 design. Horizontal values scale by referenceHeight/1280 and
		// vertical ones by referenceWidth/720, multiplying before dividing so integer truncation
		// happens once. For example, with referenceHeight 1920 the width is 584·1920/1280 = 876.
		imgBgParams.width = 584 * this.config.referenceHeight / 1280;
		
		ConstraintLayout.LayoutParams iconImgParams = (ConstraintLayout.LayoutParams) this.chatIcon.getLayoutParams();
		iconImgParams.width = 60 * this.config.referenceHeight / 1280;
		// Keeps the icon's 60:45 ratio; a width of 90 gives 90·45/60 = 67 after truncation.
		iconImgParams.height = iconImgParams.width * 45 / 60;
		iconImgParams.leftMargin = 26 * this.config.referenceHeight / 1280;
		
		ConstraintLayout.LayoutParams titleParams = (ConstraintLayout.LayoutParams) this.chatTitle.getLayoutParams();
		titleParams.height = 88 * this.config.referenceWidth / 720;
		titleParams.leftMargin = 10 * this.config.referenceHeight / 1280;
		
		ConstraintLayout.LayoutParams closeParams = (ConstraintLayout.LayoutParams) this.closeButton.getLayoutParams();
		closeParams.rightMargin = 20 * this.config.referenceHeight / 1280;
		closeParams.topMargin = 4 * this.config.referenceWidth / 720;
		
		ConstraintLayout.LayoutParams templateLParams = (ConstraintLayout.LayoutParams) this.templateList.getLayoutParams();
		templateLParams.width = 254 * this.config.referenceHeight / 1280;
		templateLParams.bottomMargin = 88 * this.config.referenceWidth / 720;
		
		int listPadding = 20 * this.config.referenceHeight / 1280; 
		
		this.templateList.setPadding(listPadding, listPadding, listPadding, listPadding);
		this.messageList.setPadding(listPadding, listPadding, listPadding, listPadding);
		
		ConstraintLayout.LayoutParams sendChipParams = (ConstraintLayout.LayoutParams) this.sendChipBackground.getLayoutParams();
		sendChipParams.width = 557 * this.config.referenceHeight / 1280;
		sendChipParams.height = 68 * this.config.referenceWidth / 720;
		
		ConstraintLayout.LayoutParams messageInputParams = (ConstraintLayout.LayoutParams) this.messageInput.getLayoutParams();
		messageInputParams.height = 50 * this.config.referenceWidth / 720;
		
		ConstraintLayout.LayoutParams sendBtnParams = (ConstraintLayout.LayoutParams) this.sendButton.getLayoutParams();
		sendBtnParams.width = 99 * this.config.referenceHeight / 1280;
		sendBtnParams.height = 60 * this.config.referenceWidth / 720;
		
		ConstraintLayout.LayoutParams msgInLParams = (ConstraintLayout.LayoutParams) this.messageInput.getLayoutParams();
		msgInLParams.leftMargin = 20 * this.config.referenceHeight / 1280;
		
		this.messageInput.setImeActionLabel("Send", KeyEvent.KEYCODE_ENTER);
		this.messageInput.setOnEditorActionListener(new ChatScreenEditorListener(this));
		this.templateList.setDividerHeight(15 * this.config.referenceWidth / 720);
		this.messageList.setDividerHeight(5 * this.config.referenceWidth / 720);
		// With no labels, the template list gets no adapter and stays empty.
		if (this.config.labels != null && this.config.labels.length > 0) {
			this.templateList.setAdapter(new TemplateAdapter(this.config.labels));
		}
		
		try {
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				// If DATA holds something other than an ArrayList, the cast throws and the catch
				// below leaves messages empty. The rid, type and name extras are then never read,
				// so the constructor defaults stay.
				this.messages = (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("DATA");
				if(this.messages == null)
					this.messages = new ArrayList<HashMap<String,String>>();
				if (extras.containsKey("rid") && extras.getString("rid") != null) {
					this.roomId = extras.getString("rid");
				}
				if (extras.containsKey("type") && extras.getString("type") != null) {
					this.chatType = extras.getString("type");
				}
				if (extras.containsKey("name") && extras.getString("name") != null) {
					// The title only changes when a name is supplied; otherwise the layout's own
					// title text stays.
					this.chatTitle.setText(new StringBuilder().append("Chat with ").append(extras.getString("name")).toString());
					this.chatName = extras.getString("name");
				}
				
				// For a named chat, the stored room history replaces the DATA list. If the room
				// has no entry, an empty list is registered for it, but messages keeps the DATA
				// list rather than the newly registered one.
				if(this.chatName != null && this.chatName.length() > 0) {
					
					if(PlayingActivity.playersByTable.containsKey(this.roomId)) {
						messages = PlayingActivity.playersByTable.get(this.roomId);	
					} else {
						PlayingActivity.playersByTable.put(this.roomId, new ArrayList<HashMap<String, String>>());
					}
					
					// A room key mapped to null also ends up here, with an empty list that is not
					// registered in playersByTable.
					if(messages == null)
						messages = new ArrayList<HashMap<String, String>>();
				}
			}
		} catch (Exception ex) {
			this.messages = new ArrayList<HashMap<String,String>>();
		}
		
		// An empty history gets no adapter, so messageAdapter stays null and getMessageAdapter
		// returns null. The scroll task is posted so it runs after onCreate returns.
		if (this.messages.size() != 0) {
			this.messageAdapter = new MessageAdapter(this.messages);
			this.messageList.setAdapter(this.messageAdapter);
			this.messageList.post(new ChatScrollToBottomTask(this));
		}
		
		this.handler = new Handler(new ChatScreenMessageHandler(this));
		this.ownHandler = handler;
		
	}

	/**
	 * Records which handler this instance created. onDestroy compares it with the static field so
	 * it does not null a handler that a later instance installed.
	 */
	private Handler ownHandler;

	public long destroyTime = 0;
	
	public void onDestroy() {
		super.onDestroy();
		
		if(handler != null) {
			try {
				// Pending calls are removed from whichever handler is currently in the static
				// field; only the nulling depends on ownership.
				handler.removeCallbacksAndMessages(null);
			}catch(Exception ex) {
				ex.printStackTrace();
			}
			if (handler == ownHandler) {
				handler = null;
			}
		}
		
		  try {
			  // The time must be set before clearViews runs, or its 8000 ms check would return
			  // immediately.
			  this.destroyTime = SystemClock.elapsedRealtime();
			  clearViews((ViewGroup)findViewById(R.id.consMain));
		  }catch(Exception ex) {
			  ex.printStackTrace();
		  }
		
	}
	
	public void onResume() {
		super.onResume();
		// Called on every resume, with the current static handler and this activity.
		this.config.setActive(this.handler, this);
	}

	/**
	 * Keeps a reference to the list it is given, so entries added to that list show up once the
	 * adapter is notified.
	 */
	public class MessageAdapter extends BaseAdapter {

		class MessageViewHolder {
			public MessageViewHolder() {

			}

			public MagicTextView message;
			public MagicTextView username;

		}

		public ArrayList<HashMap<String, String>> messages;

		public MessageAdapter(ArrayList<HashMap<String, String>> _messages) {
			this.messages = _messages;
		}

		public int getCount() {
			return this.messages.size();
		}

		/**
		 * Returns the position itself, not the message map.
		 */
		public Object getItem(int arg0) {
			return arg0;
		}

		public long getItemId(int v) {
			return v;
		}

		public View getView(int p, View cv, ViewGroup parent) {
			MessageViewHolder holder;
			
			if (cv == null) {
				cv = ChatScreen.this.getLayoutInflater().inflate(R.layout.chat_list_item,
						parent, false);
				holder = new MessageViewHolder();
				holder.username = (MagicTextView) cv.findViewById(R.id.txtUsername);
				holder.message = (MagicTextView) cv.findViewById(R.id.txtMessage);
				cv.setTag(holder);
			} else {
				holder = (MessageViewHolder) cv.getTag();
			}

			String userName = messages.get(p).get("name");
			String log = new StringBuilder().append("_CHAT_SCREEN : userName : ").append(userName).toString();
			log = new StringBuilder().append("_CHAT_SCREEN : preference userName : ").append(PreferenceManager.getUserName()).toString();
			// A sender whose name matches the stored user name, ignoring case, is displayed as
			// "Me", the same label private sends store.
			if (userName.equalsIgnoreCase(PreferenceManager.getUserName())) {
				userName = "Me";
			}
			// The name is shortened by PreferenceManager.shortenFullName and followed by " :".
			holder.username.setText(StringUtils.builder(" ").append(PreferenceManager.shortenFullName(userName)).append(" :").toString());
			holder.message
					.setText(StringUtils.builder(" ").append(messages.get(p).get("msg")).toString());
			return cv;
		}
	}

	public static ListView getMessageList(ChatScreen screen) {
		return screen.messageList;
	}

	public static ImageButton getSendButton(ChatScreen screen) {
		return screen.sendButton;
	}

	public static MessageAdapter getMessageAdapter(ChatScreen screen) {
		return screen.messageAdapter;
	}

	public static LoaderDialog getBridge(ChatScreen screen) {
		return screen.bridge;
	}

	public static Animation getClickAnimation(ChatScreen screen) {
		return screen.clickAnimation;
	}

	public static String getChatType(ChatScreen screen) {
		return screen.chatType;
	}

	public static String getRoomId(ChatScreen screen) {
		return screen.roomId;
	}

	public static MagicEditText getMessageInput(ChatScreen screen) {
		return screen.messageInput;
	}
	
	public class TemplateAdapter extends BaseAdapter {

		class TemplateViewHolder {
			public TextView text;

		}

		/**
		 * Exposes the enclosing screen to code that only holds the adapter, such as the listener
		 * created in getView.
		 */
		public final ChatScreen screen = ChatScreen.this;
		public String[] labels;

		public TemplateAdapter(String[] labels) {
			this.labels = new String[labels.length];
			// clone() gives the adapter its own array, so later changes to config.labels do not
			// alter the rows.
			this.labels = (String[]) labels.clone();
		}

		public int getCount() {
			return this.labels.length;
		}

		public Object getItem(int arg0) {
			return arg0;
		}

		public long getItemId(int arg0) {
			return arg0;
		}

		public View getView(int position, View convertView,
				ViewGroup root) {
			
			TemplateViewHolder viewHolder;
			if (convertView == null) {
				convertView = ChatScreen.this.getLayoutInflater().inflate(R.layout.chat_button, root,
								false);
				viewHolder = new TemplateViewHolder();
				viewHolder.text = (TextView) convertView.findViewById(R.id.txtChatTemplate);
				// The minimum height scales 62 from the 720 design; with referenceWidth 1080 it is
				// 93.
				int newHeight = 62 * ChatScreen.this.config.referenceWidth / 720;
				viewHolder.text.setMinHeight(newHeight);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (TemplateViewHolder) convertView.getTag();
			}
			// Even positions use chatbox1 and odd positions use chatbox, so neighbouring rows
			// alternate.
			if (position % 2 == 0) {
				viewHolder.text.setBackgroundResource(R.drawable.chatbox1);
			} else {
				viewHolder.text.setBackgroundResource(R.drawable.chatbox);
			}
			viewHolder.text.setText(StringUtils.builder(" ").append(this.labels[position]).append(" ").toString());
			// A new listener is attached on every bind, so a recycled row always carries its
			// current position.
			viewHolder.text.setOnClickListener(new ChatSendClickListener(
					this, position));
			return convertView;
		}
		
		
	}
}
