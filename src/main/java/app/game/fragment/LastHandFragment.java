/*
 * Builds the pages of a two-page view about the last hand. Page 0 sizes four card images and fills
 * them from the static activity's cardInfo map, falling back to card backs. Page 1 inflates a
 * played-card layout and hands it to bindUnlockViews, which sizes an unlock overlay and shows or
 * hides it depending on the activity's isBidding and autoPlay flags. The unlock button gets an
 * UnlockClickListener, which may call refreshUnlockViews to run bindUnlockViews again on the same
 * root view. The static activity field must be set before any view is created.
 */
package app.game.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams;

import app.ads2.ScreenConfig;

import com.welritia.spades.PlayingActivity;
import com.welritia.spades.R;
import com.views.MagicTextView;

public class LastHandFragment extends Fragment
{
    /**
     * Shared by every instance and also read by UnlockClickListener. onCreateView returns null
     * while it is null, and bindUnlockViews dereferences it without a check.
     */
    public static PlayingActivity activity;
    /**
     * 0 selects the last-hand card page and 1 the unlock page. Any other value leaves the plain
     * last-hand layout with nothing sized or bound.
     */
    public int page;

    // Rebinds the unlock overlay of the given fragment
    public static void refreshUnlockViews(LastHandFragment lastHandFragment, ViewGroup viewGroup) {
        // Running bindUnlockViews again re-reads the activity flags, so the overlay follows any
        // state change after an unlock request. The click listener set inside replaces the
        // previous one.
        lastHandFragment.bindUnlockViews(viewGroup);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with an arguments Bundle, since getArguments() returns null
        // otherwise and this line throws. A missing "page" key reads as 0.
        this.page = getArguments().getInt("page");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = null;
        // With no inflater or no activity the method returns null, so no view is shown.
        if (!(inflater == null || activity == null)) {
            rootView = (ViewGroup) inflater.inflate(R.layout.play_last_hand, container, false);
            // Pages other than 0 and 1 fall through and return the layout inflated just above,
            // unsized and unbound.
            switch (this.page) {
                case 0:
                    rootView = (ViewGroup) inflater.inflate(R.layout.play_last_hand, container, false);
                    if (rootView != null) {
                        ImageView imgLastTopCard = (ImageView) rootView.findViewById(R.id.imgLastTopCard);
                        ImageView imgLastLeftCard = (ImageView) rootView.findViewById(R.id.imgLastLeftCard);
                        ImageView imgLastRightCard = (ImageView) rootView.findViewById(R.id.imgLastRightCard);
                        ImageView imgLastBottomCard = (ImageView) rootView.findViewById(R.id.imgLastBottomCard);
                        ImageView imgDarkDisabled = (ImageView) rootView.findViewById(R.id.imgDarkDisabled);
                        ScreenConfig config = ScreenConfig.getInstance();
                        // Scales a 1250 by 579 design box to the reference height at 1250 units
                        // per 1280. If the box's 720-unit span would exceed the reference width,
                        // it is refitted to the width instead. Example: height 1280 and width 600
                        // first give 1250; 1250*720/1250 = 720 > 600, so the height becomes
                        // ceil(579*600/720) = 483 and the width ceil(1250*483/579) = 1043.
                        int _CARDSCALE_WIDTH = (int) Math.ceil((float) ((int) Math.ceil((((float) config.referenceHeight) * 1250.0f) / 1280.0f)));
                        int _CARDSCALE_HEIGHT = (int) Math.ceil((579.0f * ((float) _CARDSCALE_WIDTH)) / 1250.0f);
                        if ((((float) _CARDSCALE_WIDTH) * 720.0f) / 1250.0f > ((float) config.referenceWidth)) {
                            _CARDSCALE_HEIGHT = (int) Math.ceil((579.0f * ((float) config.referenceWidth)) / 720.0f);
                            _CARDSCALE_WIDTH = (int) Math.ceil((float) ((int) Math.ceil((1250.0f * ((float) _CARDSCALE_HEIGHT)) / 579.0f)));
                        }
                        LayoutParams cardParams = (LayoutParams) imgLastTopCard.getLayoutParams();
                        // Each card is 44 by 63 units of the design box, and integer division
                        // rounds down. With the box above, 1043*44/1250 = 36 and 483*63/579 = 52.
                        // At 1250 by 579 the cards are exactly 44 by 63.
                        cardParams.width = (_CARDSCALE_WIDTH * 44) / 1250;
                        cardParams.height = (_CARDSCALE_HEIGHT * 63) / 579;
                        // The same size is given to all four seats so the cards stay uniform.
                        cardParams = (LayoutParams) imgLastLeftCard.getLayoutParams();
                        cardParams.width = (44 * _CARDSCALE_WIDTH) / 1250;
                        cardParams.height = (63 * _CARDSCALE_HEIGHT) / 579;
                        cardParams = (LayoutParams) imgLastRightCard.getLayoutParams();
                        cardParams.width = (44 * _CARDSCALE_WIDTH) / 1250;
                        cardParams.height = (63 * _CARDSCALE_HEIGHT) / 579;
                        cardParams = (LayoutParams) imgLastBottomCard.getLayoutParams();
                        cardParams.width = (44 * _CARDSCALE_WIDTH) / 1250;
                        cardParams.height = (63 * _CARDSCALE_HEIGHT) / 579;
                        // An empty map or any missing seat key shows all four cards as backs and
                        // returns early, so a partial hand is never shown half face-up.
                        if (activity.cardInfo.size() <= 0 || !activity.cardInfo.containsKey("left_user_id") || !activity.cardInfo.containsKey("right_user_id") || !activity.cardInfo.containsKey("top_user_id") || !activity.cardInfo.containsKey("bottom_user_id")) {
                            imgLastTopCard.setBackgroundResource(R.drawable.back_card);
                            imgLastRightCard.setBackgroundResource(R.drawable.back_card);
                            imgLastLeftCard.setBackgroundResource(R.drawable.back_card);
                            imgLastBottomCard.setBackgroundResource(R.drawable.back_card);
                            return rootView;
                        }
                        // Each stored value is turned into a drawable id by the activity's
                        // getCardResourceId. The seat keys map one to one onto the four image
                        // views.
                        imgLastTopCard.setBackgroundResource(activity.getCardResourceId(activity.cardInfo.get("top_user_id")));
                        imgLastRightCard.setBackgroundResource(activity.getCardResourceId(activity.cardInfo.get("right_user_id")));
                        imgLastLeftCard.setBackgroundResource(activity.getCardResourceId(activity.cardInfo.get("left_user_id")));
                        imgLastBottomCard.setBackgroundResource(activity.getCardResourceId(activity.cardInfo.get("bottom_user_id")));
                        break;
                    }
                    break;
                case 1:
                    // This is the unlock page, and its overlay state comes entirely from
                    // bindUnlockViews.
                    rootView = (ViewGroup) inflater.inflate(R.layout.play_played_card, container, false);
                    if (rootView != null) {
                        bindUnlockViews(rootView);
                        break;
                    }
                    break;
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sizes the unlock overlay with the same fitted box as the card page. It then either greys the
     * cards and hides the overlay while bidding, or shows the overlay with a price and wires the
     * unlock button. It runs both when the page is built and again from refreshUnlockViews, so
     * every view it touches must be inside the given root; a missing one makes findViewById return
     * null and the method throw.
     */
    public final void bindUnlockViews(ViewGroup rootView) {
        ImageView imgDarkDisabled = (ImageView) rootView.findViewById(R.id.imgDarkDisabled);
        TextView txtUnlockFor = (MagicTextView) rootView.findViewById(R.id.txtUnlockFor);
        ImageView imgUnlockBtn = (ImageView) rootView.findViewById(R.id.imgUnlockBtn);
        ImageView imgUnlockCoin = (ImageView) rootView.findViewById(R.id.imgUnlockCoin);
        TextView txtUnlockPrice = (MagicTextView) rootView.findViewById(R.id.txtUnlockPrice);
        ScreenConfig config = ScreenConfig.getInstance();
        // Uses the same fit as the card page. It is recomputed here because this method also runs
        // outside onCreateView.
        int _CARDUNLOCK_WIDTH = (int) Math.ceil((float) ((int) Math.ceil((((float) config.referenceHeight) * 1250.0f) / 1280.0f)));
        int _CARDUNLOCK_HEIGHT = (int) Math.ceil((579.0f * ((float) _CARDUNLOCK_WIDTH)) / 1250.0f);
        if ((((float) _CARDUNLOCK_WIDTH) * 720.0f) / 1250.0f > ((float) config.referenceWidth)) {
            _CARDUNLOCK_HEIGHT = (int) Math.ceil((579.0f * ((float) config.referenceWidth)) / 720.0f);
            _CARDUNLOCK_WIDTH = (int) Math.ceil((float) ((int) Math.ceil((1250.0f * ((float) _CARDUNLOCK_HEIGHT)) / 579.0f)));
        }
        // Sizes are in design-box units scaled by the fitted width and height: card signs 127 by
        // 25, button 140 by 53, coin 25 by 27, and the text's bottom margin is 10.
        LayoutParams unlockTxtParams = (LayoutParams) rootView.findViewById(R.id.imgCardSigns).getLayoutParams();
        unlockTxtParams.width = (_CARDUNLOCK_WIDTH * 127) / 1250;
        unlockTxtParams.height = (_CARDUNLOCK_HEIGHT * 25) / 579;
        LayoutParams imgUnlockBtnParams = (LayoutParams) imgUnlockBtn.getLayoutParams();
        imgUnlockBtnParams.width = (_CARDUNLOCK_WIDTH * 140) / 1250;
        imgUnlockBtnParams.height = (_CARDUNLOCK_HEIGHT * 53) / 579;
        ((LayoutParams) txtUnlockFor.getLayoutParams()).bottomMargin = (10 * _CARDUNLOCK_HEIGHT) / 579;
        LayoutParams imgUnlockCoinParams = (LayoutParams) imgUnlockCoin.getLayoutParams();
        imgUnlockCoinParams.width = (_CARDUNLOCK_WIDTH * 25) / 1250;
        imgUnlockCoinParams.height = (_CARDUNLOCK_HEIGHT * 27) / 579;


        // While bidding, each card in activity.cardList has its text view, found by the id name
        // "txt" plus the card string, turned gray. A lookup that finds no view throws and is
        // caught per card, so the remaining cards still change.
        if (activity.isBidding) {
            for (int c_x = 0; c_x < activity.cardList.size(); c_x++) {
                try {
                    String cardTextId = "txt" + ((String) activity.cardList.get(c_x));
                    String generatedIdLog = "_GENERATED ID : " + cardTextId;
                    ((TextView) rootView.findViewById(getResources().getIdentifier(cardTextId, "id", "com.welritia.spades"))).setTextColor(getResources().getColor(R.color.card_gray));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }


            // The whole overlay is hidden and the method returns before any click listener is set.
            imgDarkDisabled.setVisibility(View.GONE);
            txtUnlockFor.setVisibility(View.GONE);
            txtUnlockPrice.setVisibility(View.GONE);
            imgUnlockBtn.setVisibility(View.GONE);
            imgUnlockCoin.setVisibility(View.GONE);
            return;

        }
        else
        {
            imgDarkDisabled.setVisibility(View.VISIBLE);
            txtUnlockFor.setVisibility(View.VISIBLE);
            txtUnlockPrice.setVisibility(View.VISIBLE);
            imgUnlockBtn.setVisibility(View.VISIBLE);
            // In autoPlay the unlock is offered free and the coin icon is hidden. Otherwise the
            // price shown is activity.currentPlayer coins, the same value UnlockClickListener
            // compares the balance against.
            if (activity.autoPlay) {
                txtUnlockFor.setText("Free for 1 Week");
                imgUnlockCoin.setVisibility(View.GONE);
                txtUnlockPrice.setText("Unlock");
            } else {
                txtUnlockFor.setText("Unlock for 1 Week");
                imgUnlockCoin.setVisibility(View.VISIBLE);
                txtUnlockPrice.setText(activity.currentPlayer + " Coin");
            }

            // Each bind attaches a fresh listener holding this fragment and root, so a later
            // refresh rebinds these same views.
            imgUnlockBtn.setOnClickListener(new UnlockClickListener(this, rootView));
        }
    }
}
