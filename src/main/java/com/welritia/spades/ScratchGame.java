/*
 * Runs a five-card scratch game screen. onCreate sizes the layout from the screen width and
 * height, registers the activity with the socket message handler, and requests the store cash
 * balance while a loader dialog shows. The play button unlocks the cards when the stored coin
 * count is at least 2. Touching one card disables the rest, and each reveal-percent change is sent
 * to the server with serverName. A full reveal either opens the result dialog or, while prize is
 * still negative, only sets showResult; resetGame swaps in freshly inflated cards and restarts the
 * flow.
 */
package com.welritia.spades;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.game.model.MenuCoinStoreListener;
import app.callbacks.ScratchGameShareCallback;
import app.callbacks.ImmersiveActivity;
import app.game.model.PopupDialog;
import app.game.model.LoaderDialog;
import app.callbacks.ScratchGameHandler;
import app.callbacks.ScratchCoinsUpdater;
import app.callbacks.ScratchTextPostRunnable;
import app.callbacks.ScratchGameCoinsListener;
import app.callbacks.ScratchGameNavListener;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.widget.ShareDialog;
import com.facebook.CallbackManager;
import app.net.SocketMessageHandler;
import app.net.ServerMessenger;
import app.ads2.ScreenConfig;
import app.ads2.SoundManager;

import com.views.MagicButton;
import com.views.MagicTextView;
import com.views.scratch.ScratchTextView;

/**
 * Handles clicks on the close and play controls, plus ScratchTextView touch and reveal callbacks;
 * each card reports here through setOnTouchListener and setRevealListener.
 */
public class ScratchGame extends ImmersiveActivity implements View.OnClickListener, ScratchTextView.TouchListener, ScratchTextView.RevealListener {
	/**
	 * Indexed in parallel with scratchCards; resetGame empties each container and adds the new
	 * card at the same index.
	 */
	public ConstraintLayout[] consScratch;
	public LoaderDialog localNotificationHandler;
	public ScreenConfig localeManager = ScreenConfig.getInstance();
	public SoundManager soundManager ;
	public Animation zoomin;
	public PopupDialog messageDialog;
	/**
	 * Static, so it outlives any one instance; onCreate replaces it with a handler wrapping
	 * ScratchGameHandler for this activity.
	 */
	public static Handler activityHandler;
	public ImageView
			imgBottomBg,
			imgScratchCardBg,
			imgCloseButton,
			imgPlayCoinIcon;
	public MagicTextView
			txtTitle,
			txtPlayForLabel,
			txtPlayForAmount,txtChipsCount,txtCoinsCount;

	public ScratchTextView[] scratchCards;
	public MagicButton btnPlay;
	/**
	 * Set by onRevealed when all cards are revealed while prize is still negative; resetGame
	 * clears it.
	 */
	public boolean showResult = false;
	/**
	 * -1 means no prize is known yet; onRevealed opens the result dialog only when prize is zero
	 * or more.
	 */
	public long prize = -1;
	public boolean applyRuleUltimately = true;
	/**
	 * Sent with every reveal-percent update; resetGame sets it back to empty.
	 */
	public String serverName="" ;
	/**
	 * Set in onDestroy just before unbindDrawables, which only clears drawables within 8000 ms of
	 * this time.
	 */
	public long lastResumedTime = 0;

    public CallbackManager callbackManager;

    /**
     * The back key does nothing here; the close button is what calls finish.
     */
    @Override
    public void onBackPressed() {
        // do nothing
    }
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		((CallbackManagerImpl) callbackManager).onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onClick(View v) {
		// Every clicked view plays the button_click zoom animation, including views handled by
		// neither branch.
		v.startAnimation(zoomin);
		if (v == this.imgCloseButton) {
			// Stops a second tap, while finish is already under way, from calling finish and the
			// transition again.
			if (isFinishing()) {
				return;
			}

			if(soundManager != null)
				soundManager.playSelect();

			finish();
			overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
		} else if (v == this.btnPlay) {
			soundManager.playSelect();

			// Only checks the stored coin balance; no coins are taken here. Enabling the cards and
			// hiding the four play controls does the same as enableScratchCards plus
			// hidePlayControls.
			if(PreferenceManager.getCoins() >= 2){
				for (int i = 0; i < this.scratchCards.length; ++i)
					this.scratchCards[i].setEnabled(true);
				btnPlay.setVisibility(View.GONE);
				txtPlayForAmount.setVisibility(View.GONE);
				imgPlayCoinIcon.setVisibility(View.GONE);
				txtPlayForLabel.setVisibility(View.GONE);
			}else{
				// The old dialog is passed into the constructor, and the coin store listener is
				// set on the new one after show is called.
				messageDialog = new PopupDialog(this, messageDialog);
				messageDialog.showOutOfCoins("You don't have enough Coins! Buy more coins to play!").show();
				messageDialog.listener = new MenuCoinStoreListener(messageDialog);

			}

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView((int) R.layout.scratch_game);
		soundManager=SoundManager.getInstance(this);
		zoomin = AnimationUtils.loadAnimation(this, R.anim.button_click);
		// The loader is shown at the end of onCreate and in resetGame, while the balance request
		// runs.
		localNotificationHandler = new LoaderDialog(this, localNotificationHandler);
		SocketMessageHandler.getInstance().attachActivity(this);
		// At this point activityHandler still holds whatever the static field held before this
		// instance; onResume runs after onCreate and passes the handler created at the end of
		// onCreate.
		localeManager.setHandler(activityHandler);
		this.txtTitle = (MagicTextView) findViewById(R.id.txtTitle);
		this.imgCloseButton = (ImageView) findViewById(R.id.imgCloseButton);
		this.imgBottomBg = (ImageView) findViewById(R.id.imgBottomBg);
		this.imgScratchCardBg = (ImageView) findViewById(R.id.imgScratchCardBg);
		this.txtPlayForLabel = findViewById(R.id.txtPlayForLabel);
		this.imgPlayCoinIcon = (ImageView) findViewById(R.id.imgPlayCoinIcon);
		this.txtPlayForAmount = findViewById(R.id.txtPlayForAmount);
		this.consScratch=new ConstraintLayout[]{
				findViewById(R.id.consScratch1),
				findViewById(R.id.consScratch2),
				findViewById(R.id.consScratch3),
				findViewById(R.id.consScratch4),
				findViewById(R.id.consScratch5),
		};

		this.scratchCards = new ScratchTextView[]{
				findViewById(R.id.scratchCard1),
				findViewById(R.id.scratchCard2),
				findViewById(R.id.scratchCard3),
				findViewById(R.id.scratchCard4),
				findViewById(R.id.scratchCard5)
		};

		this.btnPlay = (MagicButton) findViewById(R.id.btnPlay);
		MagicTextView txtScratchNote = (MagicTextView) findViewById(R.id.txtScratchNote);
		// Cards start blank and disabled until the play button enables them; each gets its array
		// index through setIndex.
		for (int i = 0; i < this.scratchCards.length; ++i) {
			this.scratchCards[i].setOnTouchListener(this);
			this.scratchCards[i].setRevealListener(this);
			this.scratchCards[i].setIndex(i);
			this.scratchCards[i].setText("");
			this.scratchCards[i].setEnabled(false);
		}
		this.txtChipsCount= findViewById(R.id.txtChipsCount);
		this.txtCoinsCount=findViewById(R.id.txtCoinsCount);

		this.btnPlay.setOnClickListener(this);
		this.imgCloseButton.setOnClickListener(this);

		// The design canvas is 1250 by 590 inside a 1280-wide reference, with 720 as the reference
		// height. Example: a screenWidth of 1280 gives rw 1250 and rh 590.
		int rw = (int) Math.ceil((float) this.localeManager.screenWidth * 1250
				/ 1280);
		int rh = (int) Math.ceil((float) rw * 590 / 1250);
		// size fitted to the screen height; rw and rh keep the width based size
		int fitWidth = rw;
		int fitHeight = rh;
		// This is the height the design needs at rw, scaled against the 720 reference; on a
		// shorter screen, sizes come from the height instead. Example: rw 1250 gives 720, and with
		// screenHeight 600, fitHeight = ceil(600*590/720) = 492 and fitWidth = ceil(492*1250/590)
		// = 1043.
		float scRatio = (float) rw * 720 / 1250;
		if (scRatio > this.localeManager.screenHeight) {
			fitHeight = (int) Math.ceil((float) this.localeManager.screenHeight * 590
					/ 720);
			fitWidth = (int) Math.ceil((float) fitHeight * 1250 / 590);
		}

		// 1250 X 590
		ConstraintLayout.LayoutParams lpTitle = (ConstraintLayout.LayoutParams) txtTitle
				.getLayoutParams();

		// The title, play button and coin icon scale from rw and rh, so they keep their
		// width-based size even when fitWidth and fitHeight shrink. Integer math truncates; for
		// example, rw 1250 gives a title 440 wide.
		lpTitle.width = rw * 440 / 1250;
		lpTitle.height= fitHeight * 86/ 590;
		lpTitle.topMargin= rh * 30/ 590;

		ConstraintLayout.LayoutParams lpBottomBg = (ConstraintLayout.LayoutParams) imgBottomBg
				.getLayoutParams();

		lpBottomBg.width= fitWidth ;
		lpBottomBg.height = fitHeight ;
		lpBottomBg.bottomMargin = fitHeight *8/ 590;

		ConstraintLayout.LayoutParams lpXC = (ConstraintLayout.LayoutParams) imgScratchCardBg
				.getLayoutParams();
		lpXC.width= fitWidth *1013/1250;
		lpXC.height = fitHeight * 324/ 590;

		// All five containers get the same 159 by 213 share of the fitted size, for example 132 by
		// 177 when the fitted size is 1043 by 492.
		ConstraintLayout.LayoutParams lp1 = (ConstraintLayout.LayoutParams) consScratch[0].getLayoutParams();
		lp1.width = fitWidth * 159/ 1250;
		lp1.height = fitHeight* 213/ 590;

		ConstraintLayout.LayoutParams lp2 = (ConstraintLayout.LayoutParams) consScratch[1].getLayoutParams();
		lp2.width = fitWidth * 159/ 1250;
		lp2.height = fitHeight* 213/ 590;

		ConstraintLayout.LayoutParams lp3 = (ConstraintLayout.LayoutParams) consScratch[2].getLayoutParams();
		lp3.width = fitWidth * 159/ 1250;
		lp3.height = fitHeight * 213/ 590;

		ConstraintLayout.LayoutParams lp4 = (ConstraintLayout.LayoutParams) consScratch[3].getLayoutParams();
		lp4.width = fitWidth * 159/ 1250;
		lp4.height = fitHeight * 213/ 590;

		ConstraintLayout.LayoutParams lp5 = (ConstraintLayout.LayoutParams) consScratch[4].getLayoutParams();
		lp5.width = fitWidth * 159/ 1250;
		lp5.height = fitHeight * 213/ 590;

		ConstraintLayout.LayoutParams lpPlayButton = (ConstraintLayout.LayoutParams) btnPlay.getLayoutParams();
		lpPlayButton.width = rw * 270/ 1250;
		lpPlayButton.height = rh * 70 / 590;

		ConstraintLayout.LayoutParams lpCoinIcon = (ConstraintLayout.LayoutParams) imgPlayCoinIcon.getLayoutParams();
		lpCoinIcon.width = lpCoinIcon.height = rw * 60 / 1250;

		ConstraintLayout.LayoutParams lpCoins = (ConstraintLayout.LayoutParams) txtCoinsCount.getLayoutParams();
		lpCoins.width = fitWidth * 219/ 1250;
		lpCoins.height = fitHeight * 96 / 590;

		ConstraintLayout.LayoutParams lpChips = (ConstraintLayout.LayoutParams) txtChipsCount.getLayoutParams();
		lpChips.width = fitWidth * 219 / 1250;
		lpChips.height = fitHeight * 96 / 590;

		// Created after the views exist and replaces the static handler for later messages;
		// onResume hands this handler to ScreenConfig.
		activityHandler = new Handler(new ScratchGameHandler(this));
		localNotificationHandler.show();
		// The balance request is sent with the loader already showing.
		ServerMessenger.requestStoreCashBalance();


	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Setting the time here means the 8000 ms check in unbindDrawables passes, so
			// drawables under consMain are cleared; any exception is printed, not rethrown.
			lastResumedTime = SystemClock.elapsedRealtime();
			unbindDrawables((ViewGroup) findViewById(R.id.consMain));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Repeats the onCreate registration on every resume.
		SocketMessageHandler.getInstance().attachActivity(this);
		localeManager.setHandler(activityHandler);
		// Counts are read from PreferenceManager on each resume, formatted with grouping and
		// prefixed with a space.
		this.txtChipsCount.setText(" " + PreferenceManager.formatGrouped(PreferenceManager.getChips()));
		this.txtCoinsCount.setText(" " + PreferenceManager.formatGrouped(PreferenceManager.getCoins()));
	}

	@Override
	public void onTouch(View v) {

		// disable all scratch cards except the one under last touch
		for (int i = 0; i < this.scratchCards.length; ++i) {
			// disable others
			if (v == this.scratchCards[i])
				continue;
			this.scratchCards[i].setEnabled(false);
		}
	}

	// replaces every scratch card with a fresh one and requests a new round
	public void resetGame() {
		localNotificationHandler.show();
		for (int i = 0; i < this.scratchCards.length; ++i) {
			// A new view is inflated rather than reset, and copying the old id and layout params
			// sizes and identifies it like the card it replaces.
			ScratchTextView card = (ScratchTextView) getLayoutInflater().inflate(R.layout.scratchcard, null);
			card.setOnTouchListener(this);
			card.setRevealListener(this);
			card.setIndex(i);
			card.setText("");
			card.setEnabled(false);
			card.setId(this.scratchCards[i].getId());
			card.setLayoutParams(this.scratchCards[i].getLayoutParams());
			// The old card is recycled and its container cleared before the new card is added, and
			// the container background goes back to scratchcard_1.
			this.scratchCards[i].recycle();
			this.consScratch[i].setBackgroundResource(R.drawable.scratchcard_1);
			this.consScratch[i].removeAllViews();
			this.consScratch[i].addView(card);
			this.scratchCards[i] = card;
			// These resets sit inside the loop and run once per card, with the same result as
			// running once.
			this.prize = -1;
			this.showResult = false;
			this.serverName = "";
		}
		// The play controls return, so the next round again goes through the coin check in
		// onClick.
		showPlayControls();
		ServerMessenger.requestStoreCashBalance();
	}

	/**
	 * Hides the same four views that the play branch of onClick hides and showPlayControls shows.
	 */
	public void hidePlayControls() {
		btnPlay.setVisibility(View.GONE);
		txtPlayForAmount.setVisibility(View.GONE);
		imgPlayCoinIcon.setVisibility(View.GONE);
		txtPlayForLabel.setVisibility(View.GONE);
	}

	public void enableScratchCards() {
		for (int i = 0; i < this.scratchCards.length; ++i)
			this.scratchCards[i].setEnabled(true);
	}


    public final void animateCount(final MagicTextView txt, int from, int to, final int duration) {
        // Animates from from to to over duration milliseconds, passing each frame to
        // ScratchCoinsUpdater for txt. A second runnable is posted on a new Handler with the same
        // delay, so it runs about when the animation ends.
        ValueAnimator animator = new ValueAnimator();
        animator.setObjectValues(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(new ScratchCoinsUpdater(this, txt));
        animator.start();

        new Handler().postDelayed(new ScratchTextPostRunnable(this,txt), duration);

    }

    public final void showResultDialog(long gamePrize) {
        messageDialog = new PopupDialog(this, messageDialog);
        // A positive prize gets three buttons (Share, Quit, Play Again) and
        // ScratchGameCoinsListener; zero or a negative prize gets two (Play Again, Quit) and
        // ScratchGameNavListener.
        if (gamePrize > 0) {
            final String gPrize = "Congratulations! you won " + PreferenceManager.formatGrouped(gamePrize) + " chips.";
            messageDialog.setAllButtonsAndResize("Scratch Game", gPrize, "Share", "Quit", "Play Again");
            messageDialog.positiveButton.setBackgroundResource(R.drawable.btn_send_blue);
            messageDialog.negativeButton.setBackgroundResource(R.drawable.btn_start_new_game);
            messageDialog.neutralButton.setBackgroundResource(R.drawable.btn_leave_table);
            messageDialog.listener = new ScratchGameCoinsListener(this);
        } else {
            messageDialog.setTitleMessageTwoButtons("Scratch Game", "Oops! Better Luck next time", "Play Again", "Quit");
            messageDialog.listener = new ScratchGameNavListener(this);
        }
        messageDialog.showDialog();

    }

    public final void shareOnFacebook() {
        // Each share creates a new callback manager that replaces the previous one, and
        // onActivityResult forwards to whichever one is current.
        callbackManager = new CallbackManagerImpl();
        FacebookDialogBase<com.facebook.share.model.ShareContent, com.facebook.share.Sharer.Result> shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, new ScratchGameShareCallback(this));

        // The link content is shown only when the SDK reports that a link share dialog can be
        // displayed; otherwise the method ends with nothing shown.
        if (ShareDialog.canShow(com.facebook.share.model.ShareLinkContent.class)) {
            com.facebook.share.model.ShareLinkContent.Builder builder = new com.facebook.share.model.ShareLinkContent.Builder();
            builder.setContentUrl(Uri.parse("https://applink.example/share"));
            shareDialog.show(builder.build());
        }

    }

    // clears image and background resources of all child views, only shortly after onDestroy
    public void unbindDrawables(final ViewGroup layout) {
        // Returns without clearing anything once more than 8000 ms have passed since
        // lastResumedTime.
        if ((SystemClock.elapsedRealtime() - lastResumedTime) > 8000)
            return;
        if (layout == null)
            return;
        // Walks children from last to first and recurses into groups depth first. Leaf views get
        // image and background resource 0, each wrapped in its own try so one failing view does
        // not stop the rest.
        int i = layout.getChildCount() - 1;
        for (; i >= 0; i--) {
            final View child = layout.getChildAt(i);
            if (child instanceof ViewGroup) {
                unbindDrawables((ViewGroup) child);
            } else if (child != null) {
                try {
                    if (child instanceof ImageView) {
                        try {
                            ((ImageView) child).setImageResource(0);
                        } catch (Exception imageException) {
                            imageException.printStackTrace();
                        }
                    }
                    child.setBackgroundResource(0);
                } catch (Exception localException) {
                    localException.printStackTrace();
                }
            }
        }
    }

	@Override
	public void onRevealed(ScratchTextView v) {
		// Any one card finishing its reveal reveals and locks all five.
		for (int i = 0; i < this.scratchCards.length; ++i) {
			this.scratchCards[i].reveal();
			this.scratchCards[i].setEnabled(false);
		}

		// A prize of 0 also opens the dialog, which then shows the no-win message.
		if (this.prize < 0)
			this.showResult = true;
		else {
			showResultDialog(this.prize);

		}
	}


	@Override
	public void onRevealPercentChanged(ScratchTextView v, int percent) {
		// Sends the percent on each change, together with serverName and applyRuleUltimately.
		ServerMessenger.sendScratchResult(percent, this.serverName, this.applyRuleUltimately);
	}

	public final void showPlayControls() {
		btnPlay.setVisibility(View.VISIBLE);
		txtPlayForAmount.setVisibility(View.VISIBLE);
		imgPlayCoinIcon.setVisibility(View.VISIBLE);
		txtPlayForLabel.setVisibility(View.VISIBLE);
	}

}
