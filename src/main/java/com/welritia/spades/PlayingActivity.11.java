package com.welritia.spades;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.ads2.ScreenConfig;
import app.ads2.SoundManager;
import app.game.timer.CountdownTimer;
import app.callbacks.ImmersiveActivity;
import app.callbacks.PlayerEntryAnimListener;
import app.callbacks.PlayerExitAnimListener;
import app.callbacks.PlayingActivityAnimationListener4;
import app.callbacks.PlayingActivityHideViewRunnable;
import app.callbacks.PlayingActivityTimerStopper;
import app.callbacks.PlayingActivityViewPoster;
import app.callbacks.PlayingAnimationListener;
import app.game.fragment.LastHandFragment;

import com.views.MagicButton;
import com.views.MagicTextView;

import java.util.ArrayList;
import java.util.HashMap;
import org.json.JSONObject;

public class PlayingActivity extends ImmersiveActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, CountdownTimer.CountdownCallback {

    // =============================================
    // INNER CLASSES
    // =============================================

    private class GamePagerAdapter extends b.n.a.b_2 {

        public GamePagerAdapter(FragmentManager paramFragmentManager) {
            super(paramFragmentManager);
        }

        /**
         * Builds a new fragment for each requested page and passes the index under "page". The
         * static activity field is reassigned before each build, so every fragment made here
         * shares the latest activity.
         */
        @Override
        public Fragment b(int paramInt) {
            LastHandFragment.activity = PlayingActivity.this;

            LastHandFragment localScoreboardFragment2 = new LastHandFragment();

            Bundle localBundle = new Bundle();

            localBundle.putInt("page", paramInt);

            localScoreboardFragment2.setArguments(localBundle);

            return localScoreboardFragment2;
        }

        /**
         * There is always exactly one page.
         */
        @Override
        public int a() {
            return 1;
        }

        @Override
        public int a(Object paramObject) {
            return -2;
        }
    }

    /**
     * Shows a seat's bid by mapping the seat number to three labels: the banner, the bid counter
     * and the bid received. A position that matches no seat leaves all three null, so nothing is
     * shown. "nil" displays as "00", both in the received label and in the i_bid text, where it
     * replaces "##".
     */
    public static void showBidText(PlayingActivity activity, int position, String bid) {
        TextView viewName = null, viewBidNumber = null, viewBidReceived = null;

        if (position == activity.seatLeft) {
            viewName = activity.leftBidText;
            viewBidNumber = activity.bidLabel;
            viewBidReceived = activity.leftBidTextValue;

        } else if (position == activity.seatTop) {
            viewName = activity.rightNameLabel;
            viewBidNumber = activity.bottomNameText2;
            viewBidReceived = activity.leftNameLabel;

        } else if (position == activity.seatRight) {
            viewName = activity.bagText;
            viewBidNumber = activity.bottomScore;
            viewBidReceived = activity.bidText2;

        } else if (position == activity.seatBottom) {
            viewName = activity.bottomBidLabel;
            viewBidNumber = activity.bottomBidMadeText;
            viewBidReceived = activity.bidText;
            // For the bottom seat, renderHand runs even before the labels are null-checked.
            activity.renderHand(true, false);
        }
        if (viewBidNumber != null && viewBidReceived != null && viewName != null) {
            // bid 0 by default
            viewBidNumber.setText("0");
            viewBidReceived.setText(bid.replace("nil", "00"));
            viewName.setVisibility(View.VISIBLE);
            String str = activity.getResources().getString(R.string.i_bid).replace("##", bid.replace("nil", "00"));
            viewName.setText(" " + str + " ");

            // hide this message after 1.5 sec
            if (PlayingActivity.mainHandler != null) {
                PlayingActivity.mainHandler.postDelayed(new PlayingActivityHideViewRunnable(activity, viewName), 1500);
            }

        }
    }

    /**
     * Adds up getTop() from this view through each parent, stopping at the view whose parent is
     * the root view. The result is the offset from the root's top. Example: a view at top 20,
     * inside a frame at top 100 that sits directly under the root, returns 120. Every parent in
     * the chain must be a View or the cast fails.
     */
    public final int getAbsoluteTop(View paramView) {
		if (paramView.getParent() != paramView.getRootView()) {
			int i = paramView.getTop();
			int j = getAbsoluteTop((View) paramView.getParent());
			return i + j;
		}
		int k = paramView.getTop();
		return k;
	}

	/**
	 * The order is: show and raise the overlay, reset the table, remove the card, redraw the hand.
	 */
	public final void removeCardAt(int position) {
		overlayImage.setVisibility(View.VISIBLE);
		overlayImage.bringToFront();
		resetTable();
		// An out-of-range position is logged and skipped, and the hand is still redrawn from the
		// unchanged list.
		try {
			this.handCards.remove(position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			refreshHand(-1, false);
		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
		}

	}

	// =============================================
    // PLAYING METHODS
    // =============================================

    public final void animateThrowToSeat(int position) {
        uiHandler2 = new Handler();
        uiHandler2.removeCallbacksAndMessages(null);

        FrameLayout.LayoutParams params0;
        int targetX = 0, targetY = 0;

        // Targets are given on an 845 by 513 reference layout. They are scaled by dealCount
        // horizontally and bidPhaseState vertically, and integer division truncates them. Example:
        // dealCount 1690 gives a bottom targetX of 1690 * 593 / 845 = 1186. A position that
        // matches no seat leaves the target at 0, 0.
        if (position == seatBottom) {
            targetX = (dealCount * 593) / 845;
            targetY = (bidPhaseState * 350) / 513;
        } else if (position == seatRight) {
            targetX = (dealCount * 750) / 845;
            targetY = (bidPhaseState * 259) / 513;
        } else if (position == seatLeft) {
            targetX = (dealCount * 450) / 845;
            targetY = (bidPhaseState * 259) / 513;
        } else if (position == seatTop) {
            targetX = (dealCount * 593) / 845;
            targetY = (bidPhaseState * 200) / 513;
        }
        // All five card views get the same LayoutParams object, so they share one set of margins.
        params0 = (FrameLayout.LayoutParams) cardBottom.getLayoutParams();
        params0.leftMargin = targetX;
        params0.topMargin = targetY;
        cardBottom.setLayoutParams(params0);
        cardThree.setLayoutParams(params0);
        cardOne.setLayoutParams(params0);
        cardTwo.setLayoutParams(params0);
        bottomAnimCardImage.setLayoutParams(params0);
        cardBottom.setRotation(50);
        cardThree.setRotation(50);
        cardOne.setRotation(50);
        cardTwo.setRotation(50);
        bottomAnimCardImage.setRotation(50);

		// Each set spins a card from 0 to -140 degrees about its own centre (type 1 is relative to
		// self, at 0.5) for 150 ms. It also moves the card from the table target to a seat, where
		// the delta is seat position minus target. Because fillAfter is false, the view returns to
		// the table position when the set ends.
		AnimationSet animSet = new AnimationSet(false);
		animSet.setFillAfter(false);
		animSet.setStartOffset(0L);
		animSet.setDuration(150L);
		RotateAnimation localRotateAnimation2 = new RotateAnimation(0.0F,
				-140.0F, 1, 0.5F, 1, 0.5F);
		localRotateAnimation2.setDuration(150L);
		localRotateAnimation2.setInterpolator(new DecelerateInterpolator());
		float f5 = this.bottomCardX2 - targetX;
		// The bottom seat's y is the on-screen top of bottomUserBgImage, not a stored field.
		float f6 = getAbsoluteTop(bottomUserBgImage) - targetY;
        TranslateAnimation localTranslateAnimation2 = new TranslateAnimation(0, f5, 0, f6);

		localTranslateAnimation2.setDuration(150L);
		localTranslateAnimation2.setInterpolator(new DecelerateInterpolator());
		animSet.addAnimation(localRotateAnimation2);
		animSet.addAnimation(localTranslateAnimation2);
		AnimationSet localAnimationSet4 = new AnimationSet(false);
		localAnimationSet4.setFillAfter(false);
		localAnimationSet4.setDuration(150L);
		RotateAnimation localRotateAnimation3 = new RotateAnimation(0.0F,
				-140.0F, 1, 0.5F, 1, 0.5F);
		localRotateAnimation3.setDuration(150L);
		localRotateAnimation3.setInterpolator(new DecelerateInterpolator());
		float f7 = this.dummyCount - targetX;
		float f8 = this.handCount - targetY;
        TranslateAnimation localTranslateAnimation3 = new TranslateAnimation(0, f7, 0, f8);

		localTranslateAnimation3.setDuration(150L);
		localTranslateAnimation3.setInterpolator(new DecelerateInterpolator());
		localAnimationSet4.addAnimation(localRotateAnimation3);
		localAnimationSet4.addAnimation(localTranslateAnimation3);
		AnimationSet localAnimationSet5 = new AnimationSet(false);
		localAnimationSet5.setFillAfter(false);
		localAnimationSet5.setDuration(150L);
		RotateAnimation localRotateAnimation4 = new RotateAnimation(0.0F,
				-140.0F, 1, 0.5F, 1, 0.5F);
		localRotateAnimation4.setDuration(150L);
		localRotateAnimation4.setInterpolator(new DecelerateInterpolator());
		float f9 = this.bottomCardOffsetX - targetX;
		float f10 = this.betDelay - targetY;
        TranslateAnimation localTranslateAnimation4 = new TranslateAnimation(0, f9, 0, f10);

		localTranslateAnimation4.setDuration(150L);
		localTranslateAnimation4.setInterpolator(new DecelerateInterpolator());
		localAnimationSet5.addAnimation(localRotateAnimation4);
		localAnimationSet5.addAnimation(localTranslateAnimation4);
		AnimationSet localAnimationSet6 = new AnimationSet(false);
		localAnimationSet6.setFillAfter(false);
		localAnimationSet6.setDuration(150L);
		RotateAnimation localRotateAnimation5 = new RotateAnimation(0.0F,
				-140.0F, 1, 0.5F, 1, 0.5F);
		localRotateAnimation5.setDuration(150L);
		localRotateAnimation5.setInterpolator(new DecelerateInterpolator());
		float f11 = this.cardOffsetX - targetX;
		float f12 = this.bidCount3 - targetY;
        TranslateAnimation localTranslateAnimation5 = new TranslateAnimation(0, f11, 0, f12);

		localTranslateAnimation5.setDuration(150L);
		localTranslateAnimation5.setInterpolator(new DecelerateInterpolator());
		localAnimationSet6.addAnimation(localRotateAnimation5);
		localAnimationSet6.addAnimation(localTranslateAnimation5);
		tableFrame.invalidate();
		resetTable();
		// Running animations are cancelled and cleared so the new sets start from the reset
		// position.
		if (cardTwo.getAnimation() != null) {
			cardTwo.getAnimation().cancel();
			cardTwo.getAnimation().reset();
			cardTwo.clearAnimation();
		}
		if (cardThree.getAnimation() != null) {
			cardThree.getAnimation().cancel();
			cardThree.getAnimation().reset();
			cardThree.clearAnimation();
		}
		if (bottomAnimCardImage.getAnimation() != null) {
			bottomAnimCardImage.getAnimation().cancel();
			bottomAnimCardImage.getAnimation().reset();
			bottomAnimCardImage.clearAnimation();
		}
		if (cardOne.getAnimation() != null) {
			cardOne.getAnimation().cancel();
			cardOne.getAnimation().reset();
			cardOne.clearAnimation();
		}
		cardOne.setAnimation(null);
		cardOne.setVisibility(View.VISIBLE);
		cardThree.setAnimation(null);
		cardThree.setVisibility(View.VISIBLE);
		bottomAnimCardImage.setAnimation(null);
		bottomAnimCardImage.setVisibility(View.VISIBLE);
		cardTwo.setAnimation(null);
		cardTwo.setVisibility(View.VISIBLE);
		cardTwo.setVisibility(View.VISIBLE);
		bottomAnimCardImage.setVisibility(View.VISIBLE);
		cardThree.setVisibility(View.VISIBLE);
		cardOne.setVisibility(View.VISIBLE);
		this.dataReady = false;

        // In the background no animation runs; queued cards go straight to the hand instead.
        if (isAppInForeground()) {
            if (position == seatBottom) {
                soundPlayer.playDealtCard();
                bottomAnimCardImage.startAnimation(animSet);
            } else if (position == seatLeft) {
                soundPlayer.playDealtCard();
                cardOne.startAnimation(localAnimationSet4);
            } else if (position == seatTop) {
                soundPlayer.playDealtCard();
                cardTwo.startAnimation(localAnimationSet5);
            } else if (position == seatRight) {
                soundPlayer.playDealtCard();
                cardThree.startAnimation(localAnimationSet6);
            }
        } else {
            moveQueuedCardsToHand();
        }

        // each throw chains into the next seat's animation
        localTranslateAnimation2
				.setAnimationListener(new PlayingAnimationListener(this,
						localAnimationSet4));
		// These listeners are attached after startAnimation and still take effect, because the
		// animation only begins on the next frame drawn on this thread. The chain runs bottom,
		// left, top, right, and the right listener is handed the bottom set again.
		localTranslateAnimation3
				.setAnimationListener(new PlayerEntryAnimListener(this,
						localAnimationSet5));
		localTranslateAnimation4
				.setAnimationListener(new PlayerExitAnimListener(this,
						localAnimationSet6));
		localTranslateAnimation5
				.setAnimationListener(new PlayingActivityAnimationListener4(
						this, animSet));
	}

	/**
	 * Posts a PlayingActivityViewPoster for the view after 2000 ms. Nothing is posted when
	 * mainHandler is null.
	 */
	public final void hideViewLater(TextView paramTextView) {
		if (PlayingActivity.mainHandler != null) {
			PlayingActivity.mainHandler.postDelayed(
					new PlayingActivityViewPoster(this, paramTextView), 2000L);
		}
	}

	/**
	 * Reads {"data":{"s_no":seat,"t":timeout}}, resets the seat animations, then shows the timer
	 * and pulse for the seat whose turn it is. An unknown seat number only resets. Any JSON error
	 * is logged and stops processing, leaving whatever was already applied.
	 */
	public final void onRoundStateReceived(String roundStateEnc, int paramInt) {
		try {
			resetSeatAnimations();
			String str = roundStateEnc;
			JSONObject localJSONObject = new JSONObject(str)
					.getJSONObject("data");
			int currentTurnSeatNo = localJSONObject.getInt("s_no");
			// "t" is read as a long but stored in a float field.
			this.turnTimeoutMs = localJSONObject.getLong("t");
			if (currentTurnSeatNo == this.seatLeft) {

				resetSeatAnimations();
				leftTimer.setVisibility(View.VISIBLE);
                startPulse(bottomNameIcon);
				startTurnTimer(leftTimer, paramInt, this.turnTimeoutMs);
			} else if (currentTurnSeatNo == this.seatTop) {

				resetSeatAnimations();
				topTimer.setVisibility(View.VISIBLE);
                startPulse(emblemTwo);
				startTurnTimer(topTimer, paramInt, this.turnTimeoutMs);
			} else if (currentTurnSeatNo == this.seatRight) {

				resetSeatAnimations();
				rightTimer.setVisibility(View.VISIBLE);

                startPulse(rightAnimView);
				startTurnTimer(rightTimer, paramInt, this.turnTimeoutMs);
			} else if (currentTurnSeatNo == this.seatBottom) {

                // The bottom branch also needs a string "data" inside the data object. If it is
                // missing, the exception skips the sound, timer, card moves and auto-play below.
                currentGameId = localJSONObject.getString("data");
                soundPlayer.playUserTurn();

                resetSeatAnimations();
				bottomTimer.setVisibility(View.VISIBLE);
                startPulse(bottomAnimView);

				startTurnTimer(bottomTimer, paramInt, this.turnTimeoutMs);


                // moving queued cards to my deck
                while (this.queuedCards.size() > 0) {
                    handCards.add(queuedCards.get(0));
                    queuedCards.remove(0);
                }

                refreshHand(-1, false);
                // dataReady becomes true here only when the app is backgrounded or the screen is
                // locked.
                if (!isAppInForeground() || isKeyguardLocked()) {
                    this.dataReady = true;
                    showMessage("Select your bid...");
                }

				// Auto-play is scheduled only after the hand and timer are set up.
				if (PreferenceManager.isAutoPlayEnabled()) {
					this.autoPlay(500);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Scales from 0.8 to 1.0 about the view centre. A repeat count of -1 repeats forever and mode
     * 2 reverses each pass, so one grow-and-shrink cycle takes 1000 ms. Visibility 0 is VISIBLE.
     */
    public final void startPulse(ImageView view) {
        ScaleAnimation localAnimationSet2 = new ScaleAnimation(
                0.8F, 1.0F, 0.8F, 1.0F, 1, 0.5F, 1, 0.5F);
        localAnimationSet2.setDuration(500L);
        localAnimationSet2.setRepeatCount(-1);
        localAnimationSet2.setRepeatMode(2);
        view.setVisibility(0);
        view.startAnimation(localAnimationSet2);
    }

	/**
	 * Visibility 0 is VISIBLE; the image comes from the card key via getCardDrawableId.
	 */
	public final void setImageFromKey(ImageView paramImageView, String key) {
		paramImageView.setVisibility(0);
		paramImageView.setImageResource(getCardDrawableId(key));
	}

	/**
	 * Fills one seat from the object stored under paramString. When "bs" is true, the seat is set
	 * to 1 in seatBidStates. Its bid is then shown with "nil" as "00", and "cbid" with "nil" as
	 * "0" and a missing value as "0". When "bs" is false the seat is set to 0; when absent the map
	 * is left as it was. A missing "name", "id" or "pp" throws, the error is logged, and the rest
	 * of that seat's views stay unchanged.
	 */
	public final void bindPlayerSeat(int paramInt, JSONObject paramJSONObject,
			String paramString) {
		try {
			if (paramInt == this.seatLeft) {
				if (paramJSONObject.getJSONObject(paramString).has("bs")) {
					if (paramJSONObject.getJSONObject(paramString).getBoolean(
							"bs")) {
						this.seatBidStates.put(Integer.valueOf(paramInt), 1);
						if (paramJSONObject.getJSONObject(paramString).has(
								"cbid")) {
							this.bidLabel.setText(paramJSONObject
									.getJSONObject(paramString)
									.getString("cbid").replace("nil", "0"));
						} else {
							this.bidLabel.setText("0");
						}
						this.leftBidTextValue.setText(paramJSONObject
								.getJSONObject(paramString).getString("bid")
								.replace("nil", "00"));
					} else {
						this.seatBidStates.put(Integer.valueOf(paramInt), 0);
					}
				}
				// dealCount2 goes up once per call, even when the same seat is bound again.
				this.dealCount2 += 1;
				this.leftNameText.setText(" "
						+ PreferenceManager.formatName(paramJSONObject
								.getJSONObject(paramString).getString("name")));
				long l1;
				// A missing "chips" is stored as 0.
				if (paramJSONObject.getJSONObject(paramString).has("chips")) {
					l1 = paramJSONObject.getJSONObject(paramString).getLong(
							"chips");
				} else {
					l1 = 0L;
				}
				// bottomUserInfo keys are the seat prefix plus "_user_chips", "_user_name" or
				// "_user_id"; chips are stored as text.
				this.bottomUserInfo.put("left_user_chips", String.valueOf(l1));
				this.bottomUserInfo.put("left_user_name",
						paramJSONObject.getJSONObject(paramString).getString(
								"name"));
				this.bottomUserInfo.put("left_user_id",
						paramJSONObject.getJSONObject(paramString).getString(
								"id"));
				String pictureName1 = paramJSONObject.getJSONObject(paramString)
						.getString("pp");


				loadProfilePicture(this.leftAvatar, PreferenceManager.getProfilePicture(pictureName1));
                // The id "comp" hides the gift button and VIP badge. Other ids show both, and get
                // a badge only when "v_level" is present.
                if (!paramJSONObject.getJSONObject(paramString)
						.getString("id").equals("comp")) {
					this.flagTwo.setVisibility(View.VISIBLE);
                    this.leftGiftButton.setVisibility(View.VISIBLE);
					if (paramJSONObject.getJSONObject(paramString).has(
							"v_level")) {
						setVipBadge(this.flagTwo, paramJSONObject
								.getJSONObject(paramString).getInt("v_level"));
					}
				} else {
					this.leftGiftButton.setVisibility(4);
					this.flagTwo.setVisibility(View.INVISIBLE);
				}
				if (paramJSONObject.getJSONObject(paramString).has("sp_gift")) {

					showSpecialGift(paramJSONObject.getJSONObject(paramString).getString("id"), paramJSONObject.getJSONObject(paramString).getString("sp_gift"));
				}
			} else if (paramInt == this.seatRight) {
				if (paramJSONObject.getJSONObject(paramString).has("bs")) {
					if (paramJSONObject.getJSONObject(paramString).getBoolean("bs")) {
						this.seatBidStates.put(Integer.valueOf(paramInt), 1);
						if (paramJSONObject.getJSONObject(paramString).has("cbid")) {
							this.bottomScore.setText(paramJSONObject
									.getJSONObject(paramString).getString("cbid")
									.replace("nil", "0"));
						} else {
							this.bottomScore.setText("0");
						}
						this.bidText2.setText(paramJSONObject
								.getJSONObject(paramString).getString("bid")
								.replace("nil", "00"));
					} else {
						this.seatBidStates.put(Integer.valueOf(paramInt), 0);
					}
				}
				this.dealCount2 += 1;
				this.rightNameText.setText(" " +PreferenceManager.formatName(paramJSONObject.getJSONObject(paramString).getString("name")));
                long l1;
                if (paramJSONObject.getJSONObject(paramString).has("chips")) {
                    l1 = paramJSONObject.getJSONObject(paramString).getLong(
                            "chips");
                } else {
                    l1 = 0L;
                }
                this.bottomUserInfo.put("right_user_chips", String.valueOf(l1));
				this.bottomUserInfo.put("right_user_name",
						paramJSONObject.getJSONObject(paramString).getString(
								"name"));
				this.bottomUserInfo.put("right_user_id",
						paramJSONObject.getJSONObject(paramString).getString(
								"id"));
				String pictureName1= paramJSONObject.getJSONObject(paramString)
						.getString("pp");

				loadProfilePicture(this.rightAvatar, PreferenceManager.getProfilePicture(pictureName1));
				if (!paramJSONObject.getJSONObject(paramString).getString("id")
						.equals("comp")) {
					this.playerIconTwo.setVisibility(View.VISIBLE);
                    this.rightGiftButton.setVisibility(View.VISIBLE);
					if (paramJSONObject.getJSONObject(paramString).has(
							"v_level")) {
						setVipBadge(this.playerIconTwo, paramJSONObject
								.getJSONObject(paramString).getInt("v_level"));
					}
				} else {
					// Here the badge is GONE (8) and the gift button INVISIBLE (4); the left seat
					// keeps both INVISIBLE.
					this.playerIconTwo.setVisibility(8);
					this.rightGiftButton.setVisibility(4);
				}
				if (paramJSONObject.getJSONObject(paramString).has("sp_gift")) {

					showSpecialGift(paramJSONObject.getJSONObject(paramString).getString("id"), paramJSONObject.getJSONObject(paramString).getString("sp_gift"));
				}
			} else if (paramInt == this.seatTop) {
				if (paramJSONObject.getJSONObject(paramString).has("bs")) {
					if (paramJSONObject.getJSONObject(paramString).getBoolean(
							"bs")) {
						this.seatBidStates.put(Integer.valueOf(paramInt), 1);
						if (paramJSONObject.getJSONObject(paramString).has(
								"cbid")) {
							this.bottomNameText2.setText(paramJSONObject
									.getJSONObject(paramString)
									.getString("cbid").replace("nil", "0"));
						} else {
							this.bottomNameText2.setText("0");
						}
						this.leftNameLabel.setText(paramJSONObject
								.getJSONObject(paramString).getString("bid")
								.replace("nil", "00"));
					} else {
						this.seatBidStates.put(Integer.valueOf(paramInt), 0);
					}
				}
				this.dealCount2 += 1;
				this.topNameText.setText(" "
						+ PreferenceManager.formatName(paramJSONObject
								.getJSONObject(paramString).getString("name")));
				long l1;
				if (paramJSONObject.getJSONObject(paramString).has("chips")) {
					l1 = paramJSONObject.getJSONObject(paramString).getLong(
							"chips");
				} else {
					l1 = 0L;
				}
				this.bottomUserInfo.put("top_user_chips", String.valueOf(l1));
				this.bottomUserInfo.put("top_user_name", paramJSONObject
						.getJSONObject(paramString).getString("name"));
				this.bottomUserInfo.put("top_user_id", paramJSONObject
						.getJSONObject(paramString).getString("id"));
				String pictureName1 = paramJSONObject.getJSONObject(paramString)
						.getString("pp");
				loadProfilePicture(this.topAvatar, PreferenceManager.getProfilePicture(pictureName1));
				if (!paramJSONObject.getJSONObject(paramString).getString("id")
						.equals("comp")) {
					this.glowTwo.setVisibility(View.VISIBLE);
                    this.glowFour.setVisibility(View.VISIBLE);
					if (paramJSONObject.getJSONObject(paramString).has(
							"v_level")) {
						setVipBadge(this.glowTwo, paramJSONObject
								.getJSONObject(paramString).getInt("v_level"));
					}
				} else {
					this.glowTwo.setVisibility(8);
					this.glowFour.setVisibility(View.INVISIBLE);
				}
				if (paramJSONObject.getJSONObject(paramString).has("sp_gift")) {

					showSpecialGift(paramJSONObject.getJSONObject(paramString).getString("id"), paramJSONObject.getJSONObject(paramString).getString("sp_gift"));
				}
			} else if (paramInt == this.seatBottom) {
				if (paramJSONObject.getJSONObject(paramString).has("bs")) {
					if (paramJSONObject.getJSONObject(paramString).getBoolean(
							"bs")) {
						this.seatBidStates.put(Integer.valueOf(paramInt), 1);
						if (paramJSONObject.getJSONObject(paramString).has(
								"cbid")) {
							this.bottomBidMadeText.setText(paramJSONObject
									.getJSONObject(paramString)
									.getString("cbid").replace("nil", "0"));
						} else {
							this.bottomBidMadeText.setText("0");
						}
						this.bidText.setText(paramJSONObject
								.getJSONObject(paramString).getString("bid")
								.replace("nil", "00"));
					} else {
						this.seatBidStates.put(Integer.valueOf(paramInt), 0);
					}
				}
				this.dealCount2 += 1;
				this.bottomNameText.setText(" "
						+ PreferenceManager.formatName(paramJSONObject
								.getJSONObject(paramString).getString("name")));
				this.bottomUserInfo.put("bottom_user_name", paramJSONObject
						.getJSONObject(paramString).getString("name"));
				this.bottomUserInfo.put("bottom_user_id", paramJSONObject
						.getJSONObject(paramString).getString("id"));
				long l1;
				if (paramJSONObject.getJSONObject(paramString).has("chips")) {
					l1 = paramJSONObject.getJSONObject(paramString).getLong(
							"chips");
				} else {
					l1 = 0L;
				}
				this.bottomUserInfo.put("bottom_user_chips", String.valueOf(l1));
				String pictureName1 = paramJSONObject.getJSONObject(paramString)
						.getString("pp");

				loadProfilePicture(this.bottomAvatar, PreferenceManager.getProfilePicture(pictureName1));
				// The badge slot is shown first and hidden only for "comp". The bottom seat has no
				// gift button.
				this.bottomCardSlot.setVisibility(View.VISIBLE);
				if (paramJSONObject.getJSONObject(paramString).getString("id")
						.equals("comp")) {
					this.bottomCardSlot.setVisibility(View.GONE);
				} else {
					if (paramJSONObject.getJSONObject(paramString).has(
							"v_level")) {
						setVipBadge(this.bottomCardSlot, paramJSONObject
								.getJSONObject(paramString).getInt("v_level"));
					}
				}

				if (paramJSONObject.getJSONObject(paramString).has("sp_gift")) {
					showSpecialGift(paramJSONObject.getJSONObject(paramString).getString("id"), paramJSONObject.getJSONObject(paramString).getString("sp_gift"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	/**
	 * Runs PlayingActivityTimerStopper on the UI thread, so it can be called from any thread.
	 */
	public final void refreshOnUiThread() {
		runOnUiThread(new PlayingActivityTimerStopper(this));
	}

    @Override
    public void resetCollectButton() {
        if (!collectButton.getText().toString().contains("collect")) {

            // Sound errors are logged so the button is still reset.
            soundPlayer.updateVolume();
            try {
                if (soundPlayer.canPlaySound()) {
                    SoundManager.soundPool.play(SoundManager.magicFullSoundId,
                            soundPlayer.volume, soundPlayer.volume,
                            1, 0, 1f);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        collectButton.setText("Collect");
        // Sizes scale with the screen. Text is referenceHeight * 14 / 1280 px, so 1920 gives 21
        // px. Top padding is dealCount * 70 / 845 and bottom padding bidPhaseState * 18 / 513.
        collectButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameConfig.referenceHeight * 14 / 1280);
        collectButton.setPadding(0, (dealCount * 70) / 845, 0, (bidPhaseState * 18) / 513);
        collectButton.setEnabled(true);
    }

    /**
     * Levels 1 to 9 each pick a badge. Any other value, including 0 or a negative, keeps the
     * garnet default. The badge is set as the background, not the image source.
     */
    public final void setVipBadge(ImageView cardSlot, int vip) {
        int drawable = R.drawable.icn_vip_garnet_small;
        switch (vip) {

            case 1:
                drawable = R.drawable.icn_vip_pearl_small;
                break;
            case 2:
                drawable = R.drawable.icn_vip_emerald_small;
                break;
            case 3:
                drawable = R.drawable.icn_vip_topaz_small;
                break;
            case 4:
                drawable = R.drawable.icn_vip_sapphire_small;
                break;
            case 5:
                drawable = R.drawable.icn_vip_coral_small;
                break;
            case 6:
                drawable = R.drawable.icn_vip_rubby_small;
                break;
            case 7:
                drawable = R.drawable.icn_vip_diamond_small;
                break;
            case 8:
                drawable = R.drawable.icn_vip_eye_small;
                break;
            case 9:
                drawable = R.drawable.icn_vip_yellow_saphhire_small;
                break;

        }
        cardSlot.setVisibility(View.VISIBLE);
        cardSlot.setBackgroundResource(drawable);
    }



    public FrameLayout leftFrame;
    public FrameLayout tableFrame;
    public MagicTextView leftBidText;
    public MagicTextView leftBidTextValue;
    public MagicTextView bidLabel;
    public MagicTextView bidText;
    public MagicTextView bidText2;
    public MagicTextView bagText;
    public MagicTextView leftNameText;
    public MagicTextView leftNameLabel;
    public MagicTextView rightNameText;
    public MagicTextView rightNameLabel;
    public MagicTextView bottomNameText;
    public MagicTextView bottomNameText2;
    public MagicTextView topNameText;
    public ImageView leftAvatar;
    public ImageView rightAvatar;
    public ImageView topAvatar;
    public ImageView bottomAvatar;
    public MagicTextView bottomBidLabel;
    public ImageView emblemTwo;
    public ImageView playerIconTwo;
    public ImageView glowTwo;
    public ImageView glowFour;
    public ImageView flagTwo;
    public ImageView leftGiftButton;
    public ImageView rightGiftButton;
    public ImageView bottomNameIcon;
    public ImageView rightAnimView;
    public ImageView bottomAnimView;
    public ImageView bottomUserBgImage;
    public ImageView overlayImage;
    public ImageView bottomCardSlot;
    public ImageView bottomAnimCardImage;
    public ImageView cardBottom;
    public ImageView cardOne;
    public ImageView cardTwo;
    public ImageView cardThree;
    public ProgressBar topTimer;
    public ProgressBar leftTimer;
    public ProgressBar rightTimer;
    public ProgressBar bottomTimer;
    public MagicTextView bottomScore;
    public MagicTextView bottomBidMadeText;
    public MagicButton collectButton;

    /**
     * Static and may be null; every caller here checks it before posting.
     */
    public static Handler mainHandler;
    public Handler uiHandler2;

    public SoundManager soundPlayer;

    public static String pendingMessage = "";
    // =============================================
    // FLAGS / STATE
    // =============================================

    public static boolean debugMode = false;

    public static boolean isActive = false;

    public boolean isFirstLoad = true;

    public boolean isPhoneIdle = false;

    public ArrayList<String> cardKeys = new ArrayList<>();

    public int dealCount2 = 0;

    public String currentGameId = "";

    public ArrayList<String> handCards = new ArrayList<>();
    /**
     * queuedCards are emptied into handCards on the bottom seat's turn.
     */
    public ArrayList<String> queuedCards = new ArrayList<>();

    public boolean dataReady = false;
    /**
     * Replaced by "t" on each round-state message.
     */
    public float turnTimeoutMs = 20000.0F;

    /**
     * Compared against "s_no" and bind positions. The four values must differ, or the first
     * matching branch wins.
     */
    public int seatBottom = 1;
    public int seatLeft = 2;
    public int seatTop = 3;
    public int seatRight = 4;

    public HashMap<String, String> bottomUserInfo = new HashMap<>();

    public ScreenConfig gameConfig = ScreenConfig.getInstance();

    public int dealCount;
    public int bidCount4 = 0;
    public int cardOffsetX;
    public int bidCount3;
    public int bottomCardX2;
    public boolean isGameOver = false;
    /**
     * Seat number maps to 1 when "bs" was true and 0 when it was false.
     */
    public HashMap<Integer, Integer> seatBidStates = new HashMap<>();

    public int handCount;
    public int bottomInset;
    public int dummyCount;
    public int bidPhaseState;

	public int minPoint;
    public int bottomCardOffsetX;
    public int betDelay;

    public int currentExitIndex = 0;

}
