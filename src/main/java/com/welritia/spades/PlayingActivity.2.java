package com.welritia.spades;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.callbacks.HideAnimationListener;
import app.callbacks.ImmersiveActivity;
import app.callbacks.PlayingActivityBuyChipsCallback;
import app.callbacks.PlayingActivityTouchListener;
import app.callbacks.PlayingEventListener;
import app.callbacks.PlayingHideViewRunnable;
import app.callbacks.PlayingInitRunnable;
import app.game.model.LoaderDialog;
import app.game.model.PopupDialog;
import app.game.fragment.LastHandFragment;
import app.net.ServerMessenger;
import app.net.SocketMessageHandler;
import app.ads2.ScreenConfig;
import app.ads2.SoundManager;
import app.game.timer.BaseTimer;
import app.game.timer.CountdownTimer;

import com.views.MagicButton;
import com.views.MagicTextView;

import java.util.ArrayList;
import java.util.HashMap;

public class PlayingActivity extends ImmersiveActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
		CountdownTimer.Listener {
	public static Handler mainHandler;
	public static String sharedText = "";
	public static ArrayList<HashMap<String, String>> chatMessages = new ArrayList<HashMap<String, String>>();
	public static HashMap<String, ArrayList<HashMap<String, String>>> playersByTable = new HashMap<String, ArrayList<HashMap<String, String>>>();
	public static boolean isActive = false;
	public ImageView glowFour;
	public ImageView imageFive;
	public ImageView bottomChatIcon;
	public LinearLayout bidLayout;
	public ImageView bottomCloseButton;
	public ConstraintLayout layoutFive;
	public Button blindNilButton;
	public ImageView cardTop;
	public ImageView bottomAvatar;
	public ImageView bottomAvatarView;
	public ConstraintLayout boardLayout;
	public ImageView bottomGiftButton;
	public MagicTextView titleText;
	public int cardStartY;
	public ImageView dealerIcon;
	public SoundManager soundPlayer;
	public ImageView rightGiftButton;
	public PopupDialog adManager;
	public MagicTextView chatBadgeText;
	public BaseTimer connectionManager;
	public MagicButton balanceButton;
	public int cardOffsetX;
	public ImageView rightAvatar;
	public MagicButton collectButton;
	public ImageButton menuButton;
	public ImageButton chatButton;
	public ImageView frameFour;
	public int bidCount3;
	public ConstraintLayout layoutOne;
	public ImageView rightMenuIcon;
	public int betChips;
	public MagicButton backToLobbyButton;
	public ProgressBar loadingBar;
	public String pendingMessage;
	public MagicButton switchTableButton;
	public float cardWidth;
	public CheckBox soundCheckBox;
	public ImageView flagTwo;
	public float cardHeight;
	public ImageView flagThree;
	public CheckBox vibrateCheckBox;
	public TranslateAnimation cardDealAnimation;
	public ImageView emblemTwo;
	public TranslateAnimation cardSlideDownAnimation;
	public ImageView leftGiftButton;
	public CheckBox chatCheckBox;
	public TranslateAnimation bottomSlideAnim;
	public ImageView emblemThree;
	public ImageView iconSeven;
	public TranslateAnimation cardSlideLeftAnimation;
	public ImageView glowOne;
	public ImageView iconEight;
	public ImageView dealerView;
	public Handler uiHandler2;
	public ImageView leftAvatar;
	public ImageView glowTwo;
	public ConstraintLayout bidLayout2;
	public LoaderDialog joinTask;
	public ProgressBar topTimer;
	public ConstraintLayout bottomPanel;
	public MagicTextView bottomNameText;
	public MagicTextView roundTitle;
	public MagicTextView leftNameLabel;
	public int bidPhaseState;
	public MagicTextView topNameText;
	public int cardCount;
	public MagicTextView rightNameLabel;
	public int betDelay;
	public ImageView glowThree;
	public int chatUnread;
	public ImageView chipTwo;
	public int dealCount2;
	public ImageView bottomNameIcon;
	public ImageView topAvatar;
	public FrameLayout leftFrame;
	public ImageView bottomPlayerIcon;
	public Animation clickAnimation;
	public FrameLayout boardLayout2;
	public ImageView bottomAvatarGlow;
	public MagicTextView waitingText;
	public ImageView bottomChipsIcon;
	public LinearLayout bottomInfoLayout;
	public boolean animationsEnabled = true;
	public boolean isBidding = false;
	public boolean autoPlay = false;
	public int currentPlayer = 1;
	public HashMap<String, String> cardInfo = new HashMap<String, String>();
	public ArrayList<String> cardList = new ArrayList<String>();
	public boolean dataReady = false;
	public int dealIndexValue = 0;
	public String currentGameId = "";
	public float turnTimeoutMs = 20000f;
	public ArrayList<String> queuedCards = new ArrayList<String>();
	public boolean isDealing = false;
	public int seatBottom = 1;
	public int seatLeft = 2;
	public int seatTop = 3;
	public int seatRight = 4;
	public int bidCount = 0;
	public HashMap<String, String> bottomUserInfo = new HashMap<String, String>();
	public int bidValue = 100;
	public boolean gameStarted = false;
	public ScreenConfig gameConfig = ScreenConfig.getInstance();
	public int dealIndex = 0;
	public int bidId = 0;
	public boolean cardsLoaded = false;
	public boolean isGameOver = false;
	public long lastMoveTime = 0;
	public long lastPingTime = 0;
	public long resumeTime = 0;
	public boolean isHandlerFlag = false;
	public View.OnTouchListener touchListener = new PlayingActivityTouchListener(this);

	private class GamePagerAdapter extends b.n.a.b_2 {
		public GamePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int a() {
			return 1;
		}

		@Override
		public Fragment b(int position) {
			LastHandFragment.activity = PlayingActivity.this;
			Fragment fragment = new LastHandFragment();
			Bundle args = new Bundle();
			args.putInt("page", position);
			fragment.setArguments(args);
			return fragment;
		}

		// recreate the page on every data change
		@Override
		public int a(Object object) {
			return -2;
		}
	}

	public static boolean isGameOver(PlayingActivity activity) {
		return activity.isGameOver;
	}

	public static ImageView getBottomAvatarView(PlayingActivity activity) {
		return activity.bottomAvatarView;
	}

	public static boolean isCardsLoaded(PlayingActivity activity) {
		return activity.cardsLoaded;
	}

	public static int getSeatTop(PlayingActivity activity) {
		return activity.seatTop;
	}

	public static Button getBlindNilButton(PlayingActivity activity) {
		return activity.blindNilButton;
	}

	public static int getSeatRight(PlayingActivity activity) {
		return activity.seatRight;
	}

	public static String getCurrentGameId(PlayingActivity activity) {
		return activity.currentGameId;
	}

	public static ImageView getDealerView(PlayingActivity activity) {
		return activity.dealerView;
	}

	public static void hideJoiningGame(PlayingActivity activity) {
		if (activity.joinTask != null) {
			activity.joinTask.dismiss();
		}
		activity.findViewById(R.id.joiningGameBackground).setVisibility(View.GONE);
	}

	public static TranslateAnimation getCardDealAnimation(PlayingActivity activity) {
		return activity.cardDealAnimation;
	}

	public static boolean isDealing(PlayingActivity activity) {
		return activity.isDealing;
	}

	public static TranslateAnimation getCardSlideLeftAnimation(PlayingActivity activity) {
		return activity.cardSlideLeftAnimation;
	}

	public static void runSetupPager(PlayingActivity activity) {
		activity.setupPager();
	}

	public static long getLastPingTime(PlayingActivity activity) {
		return activity.lastPingTime;
	}

	public static ArrayList getQueuedCards(PlayingActivity activity) {
		return activity.queuedCards;
	}

	public static TranslateAnimation getBottomSlideAnim(PlayingActivity activity) {
		return activity.bottomSlideAnim;
	}

	public static void runStartNewRound(PlayingActivity activity) {
		activity.startNewRound();
	}

	public static TranslateAnimation getCardSlideDownAnimation(PlayingActivity activity) {
		return activity.cardSlideDownAnimation;
	}

	public static void runRefreshOnUiThread(PlayingActivity activity) {
		activity.refreshOnUiThread();
	}

	public static int getCardOffsetX(PlayingActivity activity) {
		return activity.cardOffsetX;
	}

	public static void runResetSeatAnimations(PlayingActivity activity) {
		activity.resetSeatAnimations();
	}

	public static ImageView getDealerIcon(PlayingActivity activity) {
		return activity.dealerIcon;
	}

	public static int getSeatBottom(PlayingActivity activity) {
		return activity.seatBottom;
	}

	public static int getBidCount3(PlayingActivity activity) {
		return activity.bidCount3;
	}

	public static int getPlayerCount(PlayingActivity activity) {
		return activity.countPlayers();
	}

	public static int getCardStartY(PlayingActivity activity) {
		return activity.cardStartY;
	}

	public static MagicTextView getWaitingText(PlayingActivity activity) {
		return activity.waitingText;
	}

	public static float getCardWidth(PlayingActivity activity) {
		return activity.cardWidth;
	}

	public static int getBidCount(PlayingActivity activity) {
		return activity.bidCount;
	}

	public static float getCardHeight(PlayingActivity activity) {
		return activity.cardHeight;
	}

	public static int decrementBidCount(PlayingActivity activity) {
		return activity.bidCount--;
	}

	public static ImageView getCardTop(PlayingActivity activity) {
		return activity.cardTop;
	}

	public static int getBidId(PlayingActivity activity) {
		return activity.bidId;
	}

	public static SoundManager getSoundPlayer(PlayingActivity activity) {
		return activity.soundPlayer;
	}

	public static int incrementBidId(PlayingActivity activity) {
		return activity.bidId++;
	}

	public static FrameLayout getBoardLayout2(PlayingActivity activity) {
		return activity.boardLayout2;
	}

	public static String getPendingMessage(PlayingActivity activity) {
		return activity.pendingMessage;
	}

	public static Handler getUiHandler2(PlayingActivity activity) {
		return activity.uiHandler2;
	}

	public static void runShowScoreTeams(PlayingActivity activity) {
		activity.showScoreTeams();
	}

	@Override
	public void finish() {
		final Handler handler = mainHandler;
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			mainHandler = null;
		}
		if (WinnerScreen.messageHandler != null) {
			WinnerScreen.messageHandler.sendEmptyMessage(2009);
		}
		super.finish();
		if (ChatScreen.handler != null) {
			ChatScreen.handler.sendEmptyMessage(2009);
		}
	}

	@Override
	public void onBackPressed() {
		if (layoutOne.getVisibility() == View.GONE) {

			soundPlayer.playSelect();
			layoutOne.bringToFront();
			leftFrame.invalidate();
			layoutOne.setVisibility(View.VISIBLE);
			setTableEnabled(false);

		} else {

			soundPlayer.playSelect();
			layoutOne.setVisibility(View.GONE);
			setTableEnabled(true);

		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView == vibrateCheckBox) {
			soundPlayer.playSelect();
			PreferenceManager.setVibrateEnabled(isChecked);
			ServerMessenger.sendSettings();
		} else if (buttonView == soundCheckBox) {
			soundPlayer.playSelect();
			PreferenceManager.setSoundEnabled(isChecked);
			ServerMessenger.sendSettings();
		} else if (buttonView == chatCheckBox) {
			PreferenceManager.setChatEnabled(isChecked);
			ServerMessenger.sendSettings();
			chatButton.setSelected(isChecked);
		}

	}

	@Override
	public void onClick(View v) {

		if (v != boardLayout)
			v.startAnimation(clickAnimation);
		if (v == collectButton) {
			soundPlayer.playSelect();
			collectButton.setEnabled(false);
			ServerMessenger.sendTutorialStep(39);
			loadingBar.setVisibility(View.VISIBLE);
			new Handler().postDelayed(new PlayingInitRunnable(this), 150);

		} else {
            if (v == iconSeven) {
				toggleBottomPanel();
			} else {
				if (v == iconEight) {
					toggleChatPanel();
				} else if (v == boardLayout && (bottomPanel.getVisibility() == View.VISIBLE || layoutFive.getVisibility() == View.VISIBLE)) {
					toggleBottomPanel();
				} else if (v == boardLayout && bidLayout2.getVisibility() == View.VISIBLE) {
					toggleChatPanel();
				} else if (v == rightMenuIcon || v == bottomChatIcon) {
					toggleBottomPanel();
				} else {
					if (v == bottomCloseButton) {
						toggleChatPanel();
					} else {
						if (v == imageFive || v == frameFour) {
							openScoreScreen(pendingMessage);

						} else {
							if (v == boardLayout && layoutOne.getVisibility() == View.VISIBLE) {
								soundPlayer.playSelect();
								layoutOne.setVisibility(View.GONE);
								setTableEnabled(true);
								return;
							}

							if (v == menuButton) {

								soundPlayer.playSelect();
								layoutOne.bringToFront();

								if (layoutOne.getVisibility() == View.VISIBLE) {
									leftFrame.invalidate();
									setTableEnabled(true);
								} else {
									setTableEnabled(false);

								}

								if (layoutOne.getVisibility() == View.VISIBLE) {
									TranslateAnimation anim = new TranslateAnimation(0, 0.0f, 0, 0.0f, 0, 0.0f,
											0, -1 * layoutOne.getHeight() - getAbsoluteTop(layoutOne));
									anim.setFillAfter(false);
									anim.setDuration(250);
									anim.setInterpolator(new AccelerateInterpolator());
									anim.setAnimationListener(new HideAnimationListener(this));
									layoutOne.startAnimation(anim);
									if (mainHandler != null)
										mainHandler.postDelayed(new PlayingHideViewRunnable(this), 300);

								} else {
									TranslateAnimation anim = new TranslateAnimation(0, 0.0f, 0, 0.0f, 0,
											-1 * layoutOne.getHeight() - getAbsoluteTop(layoutOne), 0, 0.0f);
									anim.setFillAfter(false);
									anim.setDuration(250);
									anim.setInterpolator(new DecelerateInterpolator());
									layoutOne.setVisibility(View.VISIBLE);
									layoutOne.startAnimation(anim);

								}

							}

						}
					}
				}
			}
		}

		// ignore rapid taps and taps right after a server message
		if (SystemClock.elapsedRealtime() - lastMoveTime < 250L)
			return;

		if (SystemClock.elapsedRealtime()
				- SocketMessageHandler.getInstance().lastMessageTime < 1000L)
			return;

		lastMoveTime = SystemClock.elapsedRealtime();

		if (v == backToLobbyButton) {
			soundPlayer.playSelect();
			confirmExit(false);
			layoutOne.setVisibility(View.GONE);
			setTableEnabled(true);
			ServerMessenger.sendTriggerPoint("Back To Lobby");
		} else if (v == switchTableButton) {

			connectionManager.stop();

			ServerMessenger.sendTutorialStep(69);
			if (PreferenceManager.getChips() < ((this.bidValue / 10) + 110)) {
				adManager = new PopupDialog(this, adManager);
				adManager.setTitleMessageTwoButtons("Out Of Chips", "You must have " + (100) + " chips to play on other table.", "Ok", "Buy Chips");
				adManager.listener = new PlayingActivityBuyChipsCallback(this);
				adManager.showDialog();
				return;
			} else if (!gameStarted || PreferenceManager.isTournamentMode(PreferenceManager.TOURNAMENT_MODE)) {

				leaveTable();
			} else {
				adManager = new PopupDialog(this, adManager);
				String message = getResources().getString(R.string.exit_message_3).replace("###", String.valueOf((this.bidValue / 10)));
				adManager.setTitleMessageTwoButtons("Switch Table", message, "Cancel", "Switch");
				adManager.listener = new PlayingEventListener(this);
				adManager.showDialog();
			}

		}

		if (bidLayout.getVisibility() != View.VISIBLE && bottomInfoLayout.getVisibility() != View.VISIBLE) {
			if (v == balanceButton) {
				soundPlayer.playSelect();
				Intent BuyIntent = new Intent(this, BuyChips.class);
				startActivity(BuyIntent);
				overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
			} else if (v == chatButton) {
				if (layoutOne.getVisibility() != View.VISIBLE) {
					if (!chatButton.isSelected()) {
						chatButton.setSelected(true);
						chatCheckBox.setChecked(true);
						PreferenceManager.setChatEnabled(true);
						ServerMessenger.sendSettings();
					}
					this.dealIndex = 0;
					chatBadgeText.setVisibility(8);
					ServerMessenger.sendTutorialStep(41);
					soundPlayer.playSelect();
					Intent in2 = new Intent(this, ChatScreen.class);
					in2.putExtra("DATA", chatMessages);
					in2.putExtra("type", "public");
					in2.putExtra("other", chatMessages);
					in2.putExtra("rid", PreferenceManager.getUserId());
					startActivity(in2);
					overridePendingTransition(R.anim.chat_open, R.anim.chat_close);
				}
			} else if (v == bottomAvatar) {
				soundPlayer.playSelect();
				if (bottomUserInfo.containsKey("bottom_user_name")) {
					if (bottomUserInfo.containsKey("bottom_user_id") && !bottomUserInfo.get("bottom_user_id").equals("comp")) {
						Intent profile = new Intent(this, ProfileScreen.class);
						profile.putExtra("MyProfile", true);
						profile.putExtra("FromWhere", true);
						profile.putExtra("user", 0);
						startActivity(profile);
						overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
					}
				} else {
					ServerMessenger.sendTutorialStep(38);
					Intent in3 = new Intent(PlayingActivity.this, InviteFriends.class);
					in3.putExtra("INDEX", seatBottom);
					startActivity(in3);
					overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
				}
			} else if (v == leftAvatar) {
				if (bottomUserInfo.containsKey("left_user_name")) {
					if (bottomUserInfo.containsKey("left_user_id") && !bottomUserInfo.get("left_user_id").equals("comp")) {

						soundPlayer.playSelect();
						Intent profile = new Intent(this, ProfileScreen.class);
						profile.putExtra("MyProfile", false);
						profile.putExtra("FromWhere", true);
						profile.putExtra("ID", bottomUserInfo.get("left_user_id"));
						profile.putExtra("user", 1);
						startActivity(profile);
						overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
					}
				} else {
					soundPlayer.playSelect();
					ServerMessenger.sendTutorialStep(38);
					Intent in6 = new Intent(PlayingActivity.this, InviteFriends.class);
					in6.putExtra("INDEX", seatLeft);
					startActivity(in6);
					overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
				}
			} else if (v == topAvatar) {
				if (bottomUserInfo.containsKey("top_user_name")) {
					if (bottomUserInfo.containsKey("top_user_id") && !bottomUserInfo.get("top_user_id").equals("comp")) {
						soundPlayer.playSelect();
						Intent profile1 = new Intent(this, ProfileScreen.class);
						profile1.putExtra("MyProfile", false);
						profile1.putExtra("FromWhere", true);
						profile1.putExtra("ID", bottomUserInfo.get("top_user_id"));
						profile1.putExtra("user", 2);
						startActivity(profile1);
						overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
					}
				} else {
					soundPlayer.playSelect();
					ServerMessenger.sendTutorialStep(38);
					Intent in5 = new Intent(PlayingActivity.this, InviteFriends.class);
					in5.putExtra("INDEX", seatTop);
					startActivity(in5);
					overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
				}
			} else if (v == rightAvatar) {
				if (bottomUserInfo.containsKey("right_user_name")) {
					if (bottomUserInfo.containsKey("right_user_id") && !bottomUserInfo.get("right_user_id").equals("comp")) {
						soundPlayer.playSelect();
						Intent profile = new Intent(this, ProfileScreen.class);
						profile.putExtra("MyProfile", false);
						profile.putExtra("FromWhere", true);
						profile.putExtra("ID", bottomUserInfo.get("right_user_id"));
						profile.putExtra("user", 3);
						startActivity(profile);
						overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
					}
				} else {
					soundPlayer.playSelect();
					ServerMessenger.sendTutorialStep(38);
					Intent in4 = new Intent(PlayingActivity.this, InviteFriends.class);
					in4.putExtra("INDEX", seatRight);
					startActivity(in4);
					overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
				}
			} else if (v == bottomGiftButton) {
				if (layoutOne.getVisibility() != View.VISIBLE) {
					ServerMessenger.sendTutorialStep(37);
					if (bottomUserInfo.containsKey("bottom_user_id") && !bottomUserInfo.get("bottom_user_id").equals("comp")) {

						soundPlayer.playSelect();
						ScreenConfig config = gameConfig;
						countPlayers();
						Intent in5 = new Intent(this, TableGift.class);
						in5.putExtra("DATA", bottomUserInfo.get("bottom_user_id"));
						startActivity(in5);
						overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
					}
				}
			} else if (v == leftGiftButton) {
				if (layoutOne.getVisibility() != View.VISIBLE) {
					ServerMessenger.sendTutorialStep(37);
					if (bottomUserInfo.containsKey("left_user_id") && !bottomUserInfo.get("left_user_id").equals("comp")) {

						soundPlayer.playSelect();
						ScreenConfig config = gameConfig;
						countPlayers();
						Intent in5 = new Intent(this, TableGift.class);
						in5.putExtra("DATA", bottomUserInfo.get("left_user_id"));
						startActivity(in5);
						overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
					}
				}
			} else if (v == glowFour) {
				if (layoutOne.getVisibility() != View.VISIBLE) {
					ServerMessenger.sendTutorialStep(37);
					if (bottomUserInfo.containsKey("top_user_id") && !bottomUserInfo.get("top_user_id").equals("comp")) {

						soundPlayer.playSelect();
						ScreenConfig config = gameConfig;
						countPlayers();
						Intent in5 = new Intent(this, TableGift.class);
						in5.putExtra("DATA", bottomUserInfo.get("top_user_id"));
						startActivity(in5);
						overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
					}
				}
			} else if (v == rightGiftButton) {
				if (layoutOne.getVisibility() != View.VISIBLE) {
					ServerMessenger.sendTutorialStep(37);
					if (bottomUserInfo.containsKey("right_user_id") && !bottomUserInfo.get("right_user_id").equals("comp")) {

						soundPlayer.playSelect();
						ScreenConfig config = gameConfig;
						countPlayers();
						Intent in5 = new Intent(this, TableGift.class);
						in5.putExtra("DATA", bottomUserInfo.get("right_user_id"));
						startActivity(in5);
						overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
					}
				}
			}

		}
	}
}
