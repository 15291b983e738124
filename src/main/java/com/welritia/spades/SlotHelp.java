/*
 * Shows a two-page screen: a payout page of symbol rows and a lines page of fifteen payline
 * images, switched by two tab buttons. onCreate inflates slot_help and loads the click animation.
 * It then calls resizeViews, which finds every view, makes this activity their click listener and
 * sets pixel sizes from ScreenConfig as fixed ratios of a 737 by 86 unit header. onClick then
 * switches pages by toggling visibility and button selection, or closes the screen with a custom
 * transition. The fields filled by resizeViews are the state onClick relies on, so that method
 * must finish before any click arrives.
 */
package com.welritia.spades;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ads2.ScreenConfig;
import app.ads2.SoundManager;
import app.callbacks.ImmersiveActivity;

import com.views.MagicButton;
import com.views.MagicTextView;

/**
 * Acts as its own click listener, so clicks on the two tab buttons and the close image all come
 * back to onClick here.
 */
public class SlotHelp extends ImmersiveActivity implements View.OnClickListener
{
    /**
     * The two tab pages. onClick makes one VISIBLE and the other GONE, so after any tab click
     * exactly one of them takes layout space. Both are found in resizeViews, which must have run
     * before the first click.
     */
    public ConstraintLayout   payoutLayout,  linesLayout;

    //Paylines
    public ImageView  paylineImage1,  paylineImage2,  paylineImage3,  paylineImage4,  paylineImage5;
    /**
     * The fifteen payline images are only found and sized in resizeViews. The sizing code casts
     * their LayoutParams to LinearLayout.LayoutParams, so each must stay a direct child of a
     * LinearLayout or a ClassCastException follows.
     */
    public ImageView  paylineImage6,  paylineImage7,  paylineImage8,  paylineImage9,  paylineImage10;
    public ImageView  paylineImage11, paylineImage12, paylineImage13, paylineImage14, paylineImage15;

    /**
     * Each symbol row has an icon, two multiplier images, an edge image and a background.
     * resizeViews gives every row the same 96, 82 and 48 unit sizes, and separators are 546 by 2
     * units.
     */
    public ImageView  noteImage,  noteMultiplier1Image,  noteEdgeImage,  noteMultiplier2Image,  noteBackground,  separator3;
    public ImageView  diceImage,  diceMultiplier1Image,  diceEdgeImage,  diceMultiplier2Image,  diceBackground,  separator4;
    public ImageView  spadeImage, spadeMultiplier1Image, spadeEdgeImage, spadeMultiplier2Image, spadeBackground, separator5;
    public ImageView  cardImage,  cardMultiplier1Image,  cardEdgeImage,  cardMultiplier2Image,  cardBackground,  separator6;
    /**
     * The wild row has only an icon and a background in fields, so resizeViews sets just those two
     * sizes for it.
     */
    public ImageView  wildImage,  wildBackground;

    public ImageView  coinImage,   coinMultiplier1Image,   coinEdgeImage,   coinMultiplier2Image,   coinBackground,   separator2;
    /**
     * dataBackground takes the place the other rows give a separator. It is sized 1236 by 510
     * units, from the base width and the header height rather than the row height.
     */
    public ImageView  sevenImage,  sevenMultiplier1Image,  sevenEdgeImage,  sevenMultiplier2Image,  sevenBackground,  dataBackground;
    public ImageView  barImage,    barMultiplier1Image,    barEdgeImage,    barMultiplier2Image,    barBackground,    separator1;

    /**
     * Tab buttons. Their selected state follows the visible page: onCreate sets payout, and
     * onClick swaps both together.
     */
    public MagicButton linesButton, payOutButton;

    /**
     * optionBackground is sized from the header dimensions. closeButton is never resized and
     * serves only as the click target that ends the activity.
     */
    public ImageView  optionBackground, closeButton;
    public MagicTextView titleText;

    /**
     * Played on every clicked view. onCreate loads it before resizeViews registers the listeners,
     * so it is non-null whenever onClick can run.
     */
    public Animation clickAnimation;

    public void resizeViews()
    {

        //ConsMain
        ConstraintLayout consMain          = (ConstraintLayout) findViewById (R.id.consMain);

        // Every findViewById here must find its id in slot_help, which onCreate has already
        // inflated. A missing id gives null, and the first later use of that view, such as
        // getLayoutParams, setOnClickListener or setVisibility, throws a NullPointerException.
        payoutLayout                       = (ConstraintLayout) findViewById (R.id.consPayout);

        //frm2

        FrameLayout frm2                   = (FrameLayout) findViewById (R.id.frm2);

        //LinPaylines
        LinearLayout linPaylines           = (LinearLayout) findViewById (R.id.lin_paylines);

        //Payline Images
        paylineImage15                     = (ImageView) findViewById (R.id.img15);
        paylineImage14                     = (ImageView) findViewById (R.id.img14);
        paylineImage13                     = (ImageView) findViewById (R.id.img13);
        paylineImage12                     = (ImageView) findViewById (R.id.img12);
        paylineImage11                     = (ImageView) findViewById (R.id.img11);

        LinearLayout  lin2                 = (LinearLayout) findViewById (R.id.lin2);

        paylineImage10                     = (ImageView) findViewById (R.id.img10);
        paylineImage9                      = (ImageView) findViewById (R.id.img9);
        paylineImage8                      = (ImageView) findViewById (R.id.img8);
        paylineImage7                      = (ImageView) findViewById (R.id.img7);
        paylineImage6                      = (ImageView) findViewById (R.id.img6);

        LinearLayout lin1                  = (LinearLayout) findViewById (R.id.lin1);

        paylineImage5                      = (ImageView) findViewById (R.id.img5);
        paylineImage4                      = (ImageView) findViewById (R.id.img4);
        paylineImage3                      = (ImageView) findViewById (R.id.img3);
        paylineImage2                      = (ImageView) findViewById (R.id.img2);
        paylineImage1                      = (ImageView) findViewById (R.id.img1);

        //ConsLines
        linesLayout                        = (ConstraintLayout) findViewById (R.id.consLines);

        //Wild
        MagicTextView txtWildBetLabel      = (MagicTextView) findViewById (R.id.txtWildBetLabel);

        MagicTextView txtWildCoinsLabel    = (MagicTextView) findViewById (R.id.txtWildCoinsLabel);

        MagicTextView txtWildNote1         = (MagicTextView) findViewById (R.id.txtWildNote1);

        // These are the only wild-row views kept in fields, because they are the only wild views
        // resizeViews sizes.
        wildImage                          = (ImageView) findViewById (R.id.imgWild);
        wildBackground                     = (ImageView) findViewById (R.id.imgWildBg);

        separator6                         = (ImageView) findViewById (R.id.imgSeparator6);

        //Card
        MagicTextView txtCardChipsLabel    = (MagicTextView) findViewById (R.id.txtCardChipsLabel);
        MagicTextView txtCardChips         = (MagicTextView) findViewById (R.id.txtCardChips);

        cardMultiplier2Image               = (ImageView) findViewById (R.id.imgCardM2);

        MagicTextView txtCardBetLabel      = (MagicTextView) findViewById (R.id.txtCardBetLabel);

        cardEdgeImage                      = (ImageView) findViewById (R.id.imgCardE);

        MagicTextView txtCardCoinsLabel    = (MagicTextView) findViewById (R.id.txtCardCoinsLabel);
        MagicTextView txtCardCoins         = (MagicTextView) findViewById (R.id.txtCardCoins);

        cardMultiplier1Image               = (ImageView) findViewById (R.id.imgCardM1);
        cardImage                          = (ImageView) findViewById (R.id.imgCard);
        cardBackground                     = (ImageView) findViewById (R.id.imgCardBg);

        separator5                         = (ImageView) findViewById (R.id.imgSeparator5);

        //Spade
        MagicTextView txtSpadeChipsLabel   = (MagicTextView) findViewById (R.id.txtSpadeChipsLabel);
        MagicTextView txtSpadeChips        = (MagicTextView) findViewById (R.id.txtSpadeChips);

        spadeMultiplier2Image              = (ImageView) findViewById (R.id.imgSpadeM2);

        MagicTextView txtSpadeBetLabel     = (MagicTextView) findViewById (R.id.txtSpadeBetLabel);

        spadeEdgeImage                     = (ImageView) findViewById (R.id.imgSpadeE);

        MagicTextView txtSpadeCoinsLabel   = (MagicTextView) findViewById (R.id.txtSpadeCoinsLabel);
        MagicTextView txtSpadeCoins        = (MagicTextView) findViewById (R.id.txtSpadeCoins);

        spadeMultiplier1Image              = (ImageView) findViewById (R.id.imgSpadeM1);
        spadeImage                         = (ImageView) findViewById (R.id.imgSpade);
        spadeBackground                    = (ImageView) findViewById (R.id.imgSpadeBg);

        separator4                         = (ImageView) findViewById (R.id.imgSeparator4);

        //Dice
        MagicTextView txtDiceChipsLabel    = (MagicTextView) findViewById (R.id.txtDiceChipsLabel);
        MagicTextView txtDiceChips         = (MagicTextView) findViewById (R.id.txtDiceChips);

        diceMultiplier2Image               = (ImageView) findViewById (R.id.imgDiceM2);

        MagicTextView txtDiceBetLabel      = (MagicTextView) findViewById (R.id.txtDiceBetLabel);

        diceEdgeImage                      = (ImageView) findViewById (R.id.imgDiceE);

        MagicTextView txtDiceCoinsLabel    = (MagicTextView) findViewById (R.id.txtDiceCoinsLabel);
        MagicTextView txtDiceCoins         = (MagicTextView) findViewById (R.id.txtDiceCoins);

        diceMultiplier1Image               = (ImageView) findViewById (R.id.imgDiceM1);
        diceImage                          = (ImageView) findViewById (R.id.imgDice);
        diceBackground                     = (ImageView) findViewById (R.id.imgDiceBg);

        //Note
        MagicTextView txtNoteChipsLabel    = (MagicTextView) findViewById (R.id.txtNoteChipsLabel);
        MagicTextView txtNoteChips         = (MagicTextView) findViewById (R.id.txtNoteChips);

        noteMultiplier2Image               = (ImageView) findViewById (R.id.imgNoteM2);

        MagicTextView txtNoteBetLabel      = (MagicTextView) findViewById (R.id.txtNoteBetLabel);

        noteEdgeImage                      = (ImageView) findViewById (R.id.imgNoteE);
                     //TxtNoteCoinsLabel
        MagicTextView txtNoteCoinsLabel    = (MagicTextView) findViewById (R.id.txtNoteCoinsLabel);
                     //TxtNoteCoins
        MagicTextView txtNoteCoins         = (MagicTextView) findViewById (R.id.txtNoteCoins);
                     //ImgNoteM1
        noteMultiplier1Image               = (ImageView) findViewById (R.id.imgNoteM1);
                     //ImgNote
        noteImage                          = (ImageView) findViewById (R.id.imgNote);
                     //ImgNoteBg
        noteBackground                     = (ImageView) findViewById (R.id.imgNoteBg);
                     //ImgSeparator3
        separator3                         = (ImageView) findViewById (R.id.imgSeparator3);

        //Coin
                     //TxtCoinChipsLabel
        MagicTextView txtCoinChipsLabel    = (MagicTextView) findViewById (R.id.txtCoinChipsLabel);
                     //TxtCoinChips
        MagicTextView txtCoinChips         = (MagicTextView) findViewById (R.id.txtCoinChips);
                     //ImgCoinM2
        coinMultiplier2Image               = (ImageView) findViewById (R.id.imgCoinM2);
                     //TxtCoinBetLabel
        MagicTextView txtCoinBetLabel      = (MagicTextView) findViewById (R.id.txtCoinBetLabel);
                     //ImgCoinE
        coinEdgeImage                      = (ImageView) findViewById (R.id.imgCoinE);
                     //TxtCoinCoinsLabel
        MagicTextView txtCoinCoinsLabel    = (MagicTextView) findViewById (R.id.txtCoinCoinsLabel);
                     //TxtCoinCoins
        MagicTextView txtCoinCoins         = (MagicTextView) findViewById (R.id.txtCoinCoins);
                     //ImgCoinM1
        coinMultiplier1Image               = (ImageView) findViewById (R.id.imgCoinM1);
                     //ImgCoin
        coinImage                          = (ImageView) findViewById (R.id.imgCoin);
                     //ImgCoinBg
        coinBackground                     = (ImageView) findViewById (R.id.imgCoinBg);
                     //ImgSeparator2
        separator2                         = (ImageView) findViewById (R.id.imgSeparator2);

        //Bar
                     //TxtBarChipsLabel
        MagicTextView txtBarChipsLabel     = (MagicTextView) findViewById (R.id.txtBarChipsLabel);
                     //TxtBarChips
        MagicTextView txtBarChips          = (MagicTextView) findViewById (R.id.txtBarChips);
                     //ImgBarM2
        barMultiplier2Image                = (ImageView) findViewById (R.id.imgBarM2);
                     //TxtBarBetLabel
        MagicTextView txtBarBetLabel       = (MagicTextView) findViewById (R.id.txtBarBetLabel);
                     //ImgBarE
        barEdgeImage                       = (ImageView) findViewById (R.id.imgBarE);
                     //TxtBarCoinsLabel
        MagicTextView txtBarCoinsLabel     = (MagicTextView) findViewById (R.id.txtBarCoinsLabel);
                     //TxtBarCoins
        MagicTextView txtBarCoins          = (MagicTextView) findViewById (R.id.txtBarCoins);
                     //ImgBarM1
        barMultiplier1Image                = (ImageView) findViewById (R.id.imgBarM1);
                     //ImgBar
        barImage                           = (ImageView) findViewById (R.id.imgBar);
                     //ImgBarBg
        barBackground                      =(ImageView) findViewById (R.id.imgBarBg);
                     //ImgSeparator1
        separator1                         = (ImageView) findViewById (R.id.imgSeparator1);

        //7
                     //TxtSevenChipsLabel
        MagicTextView txtSevenChipsLabel   = (MagicTextView) findViewById (R.id.txtSevenChipsLabel);
                     //TxtSevenChips
        MagicTextView txtSevenChips        = (MagicTextView) findViewById (R.id.txtSevenChips);
                     //ImgSevenM2
        sevenMultiplier2Image              = (ImageView) findViewById (R.id.imgSevenM2);
                     //TxtSevenBetLabel
        MagicTextView txtSevenBetLabel     = (MagicTextView) findViewById (R.id.txtSevenBetLabel);
                     //ImgSevenE
        sevenEdgeImage                     = (ImageView) findViewById (R.id.imgSevenE);
                     //TxtSevenCoinsLabel
        MagicTextView txtSevenCoinsLabel   = (MagicTextView) findViewById (R.id.txtSevenCoinsLabel);
                    //TxtSevenCoins
        MagicTextView txtSevenCoins        = (MagicTextView) findViewById (R.id.txtSevenCoins);
                     //ImgSevenM1
        sevenMultiplier1Image              = (ImageView) findViewById (R.id.imgSevenM1);
                     //ImgSeven
        sevenImage                         = (ImageView) findViewById (R.id.imgSeven);
                     //ImgSevenBg
        sevenBackground                    = (ImageView) findViewById (R.id.imgSevenBg);
                     //ImgDataBg
        dataBackground                     = (ImageView) findViewById (R.id.imgDataBg);

        // These three views are the only ones given this activity as click listener, so the three
        // cases in onClick cover every click it receives.
        linesButton                        = (MagicButton) findViewById (R.id.btnLines);
        payOutButton                       = (MagicButton) findViewById (R.id.btnPayOut);

        optionBackground                   = (ImageView) findViewById (R.id.imgOptionBg);
        closeButton                        = (ImageView) findViewById (R.id.imgCloseButton);

                     //TxtTitle
        titleText                          = (MagicTextView) findViewById (R.id.txtTitle);

        //Set Listener
        linesButton.setOnClickListener (this);
        payOutButton.setOnClickListener (this);
        closeButton.setOnClickListener (this);

        // Only referenceHeight and referenceWidth are read from the shared ScreenConfig. Every
        // size derived from them is written straight into LayoutParams, which take pixels.
        ScreenConfig screenConfig = ScreenConfig.getInstance ();

        // The base header width is 737/1280 of referenceHeight, rounded up. For example, a
        // referenceHeight of 720 gives ceil(720 * 737 / 1280) = ceil(414.56) = 415.
        int width  = (int) Math.ceil (screenConfig.referenceHeight * 737.0f / 1280.0f);
        // Height keeps the 737:86 shape. width * 86 is integer math before the float division,
        // which is harmless at screen sizes. With width 415: ceil(35690 / 737) = ceil(48.43) = 49.
        // All rows below scale horizontally by width/737 and vertically by height/86.
        int height = (int) Math.ceil (width * 86 / 737.0f);

        // Header size, shrunk to fit when the screen is too narrow
        int headerWidth  = width;
        // The header starts at the base size and only the branch below shrinks it. The symbol rows
        // and paylines keep using the unshrunk width and height.
        int headerHeight = height;

        // Shrinks only when 720 units at this scale are wider than referenceWidth. With width 415,
        // 415 * 720 / 737 = 405.4, so a referenceWidth of 400 takes this branch and 406 does not.
        if((width * 720 / 737.0f) > screenConfig.referenceWidth)
        {
            // Chooses the header height so that 720 units span exactly referenceWidth: 400 * 86 /
            // 720 = 47.8, rounded up to 48.
            headerHeight = (int) Math.ceil (screenConfig.referenceWidth * 86 / 720.0f);
            // Width follows from the new height to keep the 737:86 shape: ceil(48 * 737 / 86.0) =
            // ceil(411.35) = 412. Both steps round up, so the result can land a pixel above an
            // exact fit.
            headerWidth  = (int) Math.ceil (headerHeight * 737/86.0f);
        }

        // Each LayoutParams is changed in place without setLayoutParams. This takes effect because
        // resizeViews runs in onCreate before the first layout pass; calling it again later would
        // not by itself trigger a new layout. The cast requires the view's parent to be a
        // ConstraintLayout, or a ClassCastException is thrown.
        ConstraintLayout.LayoutParams params    = (ConstraintLayout.LayoutParams)titleText.getLayoutParams ();
        params.width                            = headerWidth;
        params.height                           = headerHeight;

        params                                  = (ConstraintLayout.LayoutParams)optionBackground.getLayoutParams ();
        // Header parts use integer math, which truncates. With headerWidth 412 and headerHeight
        // 48, the width is 160680 / 737 = 218, the height 3648 / 86 = 42 and the left margin 4120
        // / 737 = 5.
        params.width                            = headerWidth * 390 / 737;
        params.height                           = headerHeight * 76 / 86;
        params.leftMargin                       = headerWidth * 10 / 737;

        params                                  = (ConstraintLayout.LayoutParams)payOutButton.getLayoutParams ();
        // Both tab buttons get the same 188 by 62 unit box, so they stay equal when the header
        // shrinks. With headerHeight 48, the height is 2976 / 86 = 34 and the top margin 96 / 86 =
        // 1.
        params.width                            = headerWidth * 188 / 737;
        params.height                           = headerHeight * 62 / 86;
        params.topMargin                        = headerHeight * 2 / 86;

        params                                  = (ConstraintLayout.LayoutParams)linesButton.getLayoutParams ();
        params.width                            = headerWidth * 188 / 737;
        params.height                           = headerHeight * 62 / 86;
        params.topMargin                        = headerHeight * 2 / 86;


        params                                  = (ConstraintLayout.LayoutParams)dataBackground.getLayoutParams ();
        // The width scales from the base width (1236 of 737 units) and the height from
        // headerHeight (510 of 86 units). With width 415 and headerHeight 48 this gives 512940 /
        // 737 = 695 by 24480 / 86 = 284 pixels.
        params.width                            = width * 1236/ 737;
        params.height                           = headerHeight * 510/ 86;

        //Seven
        params                                  = (ConstraintLayout.LayoutParams)sevenBackground.getLayoutParams ();
        // Each symbol row from here repeats these ratios: background 96 by 96 units, icon 82 by
        // 68. With width 415 and height 49, the background is 54 by 54 pixels and the icon 46 by
        // 38.
        params.width                            = width * 96/ 737;
        params.height                           = height * 96/ 86;

        params                                  = (ConstraintLayout.LayoutParams)sevenImage.getLayoutParams ();
        params.width                            = width * 82/ 737;
        params.height                           = height * 68/ 86;

        params                                  = (ConstraintLayout.LayoutParams)sevenMultiplier1Image.getLayoutParams ();
        // The two multiplier images and the edge image share one 48 by 51 unit box: 19920 / 737 =
        // 27 by 2499 / 86 = 29 pixels at width 415 and height 49.
        params.width                            = width * 48/ 737;
        params.height                           = height * 51/ 86;


        params                                  = (ConstraintLayout.LayoutParams)sevenEdgeImage.getLayoutParams ();
        params.width                            = width * 48/ 737;
        params.height                           = height * 51/ 86;


        params                                  = (ConstraintLayout.LayoutParams)sevenMultiplier2Image.getLayoutParams ();
        params.width                            = width * 48/ 737;
        params.height                           = height * 51/ 86;


        params                                  = (ConstraintLayout.LayoutParams)separator1.getLayoutParams ();
        // Separators span 546 units, 307 pixels at width 415. Their height 2 * height / 86
        // truncates to 1 at height 49, and to 0 once height drops below 43, which leaves the line
        // with no height.
        params.width                            = width * 546/ 737;
        params.height                           = height * 2/ 86;


        //Bar
        params                                  = (ConstraintLayout.LayoutParams)barBackground.getLayoutParams ();
        // The bar block uses the same sizes as the seven block, so a change to one row's
        // proportions has to be repeated in all six full rows to keep them aligned.
        params.width                            = width * 96/ 737;
        params.height                           = height * 96/ 86;

        params                                  = (ConstraintLayout.LayoutParams)barImage.getLayoutParams ();
        params.width                            = width * 82/ 737;
        params.height                           = height * 68/ 86;

        params                                  = (ConstraintLayout.LayoutParams)barMultiplier1Image.getLayoutParams ();
        params.width                            = width * 48/ 737;
        params.height                           = height * 51/ 86;


        params                                  = (ConstraintLayout.LayoutParams)barEdgeImage.getLayoutParams ();
        params.width                            = width * 48/ 737;
        params.height                           = height * 51/ 86;


        params                                  = (ConstraintLayout.LayoutParams)barMultiplier2Image.getLayoutParams ();
        params.width                            = width * 48/ 737;
        params.height                           = height * 51/ 86;

        params                                  = (ConstraintLayout.LayoutParams)separator2.getLayoutParams ();
        params.width                            = width * 546/ 737;
        params.height                           = height * 2/ 86;

        //Coin
        params                                  = (ConstraintLayout.LayoutParams)coinBackground.getLayoutParams ();
        params.width                            = width * 96/ 737;
        params.height                           = height * 96/ 86;

        params                                  = (ConstraintLayout.LayoutParams)coinImage.getLayoutParams ();
        params.width                            = width * 82/ 737;
        params.height                           = height * 68/ 86;

        params                                  = (ConstraintLayout.LayoutParams)coinMultiplier1Image.getLayoutParams ();
        params.width                            = width * 48/ 737;
        params.height                           = height * 51/ 86;


        params                                  = (ConstraintLayout.LayoutParams)coinEdgeImage.getLayoutParams ();
        params.width                            = width * 48/ 737;
        params.height                           = height * 51/ 86;


        params                                  = (ConstraintLayout.LayoutParams)coinMultiplier2Image.getLayoutParams ();
        params.width                            = width * 48/ 737;
        params.height                           = height * 51/ 86;


        // separator3 is sized inside the coin block, so the note block below sizes no separator of
        // its own. Separator numbers follow the sizing blocks, not the order the rows were looked
        // up in.
        params                                  = (ConstraintLayout.LayoutParams)separator3.getLayoutParams ();
        params.width                            = width * 546/ 737;
        params.height                           = height * 2/ 86;

        //Note
        params                                  = (ConstraintLayout.LayoutParams)noteBackground.getLayoutParams ();
        params.width                            = width * 96/ 737;
        params.height                           = height * 96/ 86;

        params                                  = (ConstraintLayout.LayoutParams)noteImage.getLayoutParams ();
        params.width                            = width * 82/ 737;
        params.height                           = height * 68/ 86;

        params                                  = (ConstraintLayout.LayoutParams)noteMultiplier1Image.getLayoutParams ();
        params.width                            = width * 48/ 737;
        params.height                           = height * 51/ 86;


        params                                  = (ConstraintLayout.LayoutParams)noteEdgeImage.getLayoutParams ();
        params.width                            = width * 48/ 737;
        params.height                           = height * 51/ 86;


        // The note block ends here. The next separator sized is separator4, at the end of the dice
        // block.
        params                                  = (ConstraintLayout.LayoutParams)noteMultiplier2Image.getLayoutParams ();
        params.width                            = width * 48/ 737;
        params.height                           = height * 51/ 86;

        //Dice
        params                                  = (ConstraintLayout.LayoutParams)diceBackground.getLayoutParams ();
        params.width                            = width * 96/ 737;
        params.height                           = height * 96/ 86;

        params                                  = (ConstraintLayout.LayoutParams)diceImage.getLayoutParams ();
        params.width                            = width * 82/ 737;
        params.height                           = height * 68/ 86;

        params                                  = (ConstraintLayout.LayoutParams)diceMultiplier1Image.getLayoutParams ();
        params.width                            = width * 48/ 737;
        params.height                           = height * 51/ 86;


        params                                  = (ConstraintLayout.LayoutParams)diceEdgeImage.getLayoutParams ();
        params.width                            = width * 48/ 737;
        params.height                           = height * 51/ 86;


        params                                  = (ConstraintLayout.LayoutParams)diceMultiplier2Image.getLayoutParams ();
        params.width                            = width * 48/ 737;
        params.height                           = height * 51/ 86;


        params                                  = (ConstraintLayout.LayoutParams)separator4.getLayoutParams ();
        params.width                            = width * 546/ 737;
        params.height                           = height * 2/ 86;

        //Spade
        params                                  = (ConstraintLayout.LayoutParams)spadeBackground.getLayoutParams ();
        params.width                            = width * 96/ 737;
        params.height                           = height * 96/ 86;

        params                                  = (ConstraintLayout.LayoutParams)spadeImage.getLayoutParams ();
        params.width                            = width * 82/ 737;
        params.height                           = height * 68/ 86;

        params                                  = (ConstraintLayout.LayoutParams)spadeMultiplier1Image.getLayoutParams ();
        params.width                            = width * 48/ 737;
        params.height                           = height * 51/ 86;


        params                                  = (ConstraintLayout.LayoutParams)spadeEdgeImage.getLayoutParams ();
        params.width                            = width * 48/ 737;
        params.height                           = height * 51/ 86;


        params                                  = (ConstraintLayout.LayoutParams)spadeMultiplier2Image.getLayoutParams ();
        params.width                            = width * 48/ 737;
        params.height                           = height * 51/ 86;


        params                                  = (ConstraintLayout.LayoutParams)separator5.getLayoutParams ();
        params.width                            = width * 546/ 737;
        params.height                           = height * 2/ 86;

        //Card
        params                                  = (ConstraintLayout.LayoutParams)cardBackground.getLayoutParams ();
        params.width                            = width * 96/ 737;
        params.height                           = height * 96/ 86;

        params                                  = (ConstraintLayout.LayoutParams)cardImage.getLayoutParams ();
        params.width                            = width * 82/ 737;
        params.height                           = height * 68/ 86;

        params                                  = (ConstraintLayout.LayoutParams)cardMultiplier1Image.getLayoutParams ();
        params.width                            = width * 48/ 737;
        params.height                           = height * 51/ 86;


        params                                  = (ConstraintLayout.LayoutParams)cardEdgeImage.getLayoutParams ();
        params.width                            = width * 48/ 737;
        params.height                           = height * 51/ 86;


        params                                  = (ConstraintLayout.LayoutParams)cardMultiplier2Image.getLayoutParams ();
        params.width                            = width * 48/ 737;
        params.height                           = height * 51/ 86;


        // separator6 closes the card block. The wild block below sets only its background and
        // icon, since its row has no multiplier or edge images in fields.
        params                                  = (ConstraintLayout.LayoutParams)separator6.getLayoutParams ();
        params.width                            = width * 546/ 737;
        params.height                           = height * 2/ 86;

        //Wild
        params                                  = (ConstraintLayout.LayoutParams)wildBackground.getLayoutParams ();
        // The wild background and icon use the same 96-unit and 82 by 68 unit ratios as every
        // other row, so the icons line up in one column width.
        params.width                            = width * 96/ 737;
        params.height                           = height * 96/ 86;

        params                                  = (ConstraintLayout.LayoutParams)wildImage.getLayoutParams ();
        params.width                            = width * 82/ 737;
        params.height                           = height * 68/ 86;

        //Paylines
        LinearLayout.LayoutParams lparams      = (LinearLayout.LayoutParams)paylineImage1.getLayoutParams ();
        // Payline images use a 168 by 125 unit box, taller than the 86-unit header row. With width
        // 415 and height 49 this is 69720 / 737 = 94 by 6125 / 86 = 71 pixels.
        lparams.width                           = width * 168/ 737;
        lparams.height                          = height * 125/ 86;

        lparams                                 = (LinearLayout.LayoutParams)paylineImage2.getLayoutParams ();
        lparams.width                           = width * 168/ 737;
        lparams.height                          = height * 125/ 86;
        // Images 2 to 5, 7 to 10 and 12 to 15 get a 30-unit left margin, 12450 / 737 = 16 pixels
        // at width 415. Images 1, 6 and 11 are the only ones left without one here, so they keep
        // whatever left margin the layout declares.
        lparams.leftMargin                      = width * 30/ 737;

        lparams                                 = (LinearLayout.LayoutParams)paylineImage3.getLayoutParams ();
        lparams.width                           = width * 168/ 737;
        lparams.height                          = height * 125/ 86;
        lparams.leftMargin                      = width * 30/ 737;

        lparams                                 = (LinearLayout.LayoutParams)paylineImage4.getLayoutParams ();
        lparams.width                           = width * 168/ 737;
        lparams.height                          = height * 125/ 86;
        lparams.leftMargin                      = width * 30/ 737;

        lparams                                 = (LinearLayout.LayoutParams)paylineImage5.getLayoutParams ();
        lparams.width                           = width * 168/ 737;
        lparams.height                          = height * 125/ 86;
        lparams.leftMargin                      = width * 30/ 737;

        lparams                                 = (LinearLayout.LayoutParams)paylineImage6.getLayoutParams ();
        // paylineImage6 gets no left margin. The sizes for images 6 to 10 add up to 5 * 94 + 4 *
        // 16 = 534 pixels of width at width 415, more than the 415-pixel base width.
        lparams.width                           = width * 168/ 737;
        lparams.height                          = height * 125/ 86;

        lparams                                 = (LinearLayout.LayoutParams)paylineImage7.getLayoutParams ();
        lparams.width                           = width * 168/ 737;
        lparams.height                          = height * 125/ 86;
        lparams.leftMargin                      = width * 30/ 737;

        lparams                                 = (LinearLayout.LayoutParams)paylineImage8.getLayoutParams ();
        lparams.width                           = width * 168/ 737;
        lparams.height                          = height * 125/ 86;
        lparams.leftMargin                      = width * 30/ 737;

        lparams                                 = (LinearLayout.LayoutParams)paylineImage9.getLayoutParams ();
        lparams.width                           = width * 168/ 737;
        lparams.height                          = height * 125/ 86;
        lparams.leftMargin                      = width * 30/ 737;

        lparams                                 = (LinearLayout.LayoutParams)paylineImage10.getLayoutParams ();
        lparams.width                           = width * 168/ 737;
        lparams.height                          = height * 125/ 86;
        lparams.leftMargin                      = width * 30/ 737;

        lparams                                 = (LinearLayout.LayoutParams)paylineImage11.getLayoutParams ();
        lparams.width                           = width * 168/ 737;
        // paylineImage11 also gets no left margin, like images 1 and 6. Its four neighbours below
        // get the same 30-unit gap as the earlier ones.
        lparams.height                          = height * 125/ 86;


        lparams                                 = (LinearLayout.LayoutParams)paylineImage12.getLayoutParams ();
        lparams.width                           = width * 168/ 737;
        lparams.height                          = height * 125/ 86;
        lparams.leftMargin                      = width * 30/ 737;

        lparams                                 = (LinearLayout.LayoutParams)paylineImage13.getLayoutParams ();
        lparams.width                           = width * 168/ 737;
        lparams.height                          = height * 125/ 86;
        lparams.leftMargin                      = width * 30/ 737;

        lparams                                 = (LinearLayout.LayoutParams)paylineImage14.getLayoutParams ();
        lparams.width                           = width * 168/ 737;
        lparams.height                          = height * 125/ 86;
        lparams.leftMargin                      = width * 30/ 737;

        lparams                                 = (LinearLayout.LayoutParams)paylineImage15.getLayoutParams ();
        lparams.width                           = width * 168/ 737;
        lparams.height                          = height * 125/ 86;
        // paylineImage15 is the last view sized. Nothing resizes these views after onCreate, so
        // every size stays at the pixel values computed from the ScreenConfig read above.
        lparams.leftMargin                      = width * 30/ 737;




    }

    /**
     * Handles all three clickable views. Any other view that reached here would still animate,
     * then match no case and do nothing more.
     */
    @Override
    public void onClick(View view)
    {
        // The animation starts before the switch, so the close image animates too, even though
        // finish follows at once.
        view.startAnimation(clickAnimation);

        switch (view.getId ())
        {
            //Tab
            case R.id.btnPayOut:
                // Shows the payout page and hides the lines page with GONE, so it takes no layout
                // space, then marks only the payout button selected. Nothing checks the current
                // tab, so the sound and the updates repeat even when this page is already showing.
                SoundManager.getInstance(this).playSelect();
                payoutLayout.setVisibility (View.VISIBLE);
                linesLayout.setVisibility (View.GONE);
                payOutButton.setSelected (true);
                linesButton.setSelected (false);
                break;

            case R.id.btnLines:
                SoundManager.getInstance(this).playSelect();
                // Mirror of the payout case: the lines page is VISIBLE, the payout page is GONE,
                // and only the lines button is selected.
                payoutLayout.setVisibility (View.GONE);
                linesLayout.setVisibility (View.VISIBLE);
                payOutButton.setSelected (false);
                linesButton.setSelected (true);
                break;

            case R.id.imgCloseButton:
                SoundManager.getInstance(this).playSelect();
                // overridePendingTransition must come right after finish so that the given enter
                // and exit animations replace the default transition when this activity closes.
                finish ();
                overridePendingTransition(R.anim.activity_transition_in,R.anim.activity_transition_out);

                break;

        }
    }

    /**
     * The setup order matters: inflate the layout, load the animation, then find, wire and size
     * the views, and only then set the tab state on the buttons those steps found.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The parent ImmersiveActivity setup runs first, as Android requires super.onCreate before
        // any other activity work.
        super.onCreate(savedInstanceState);
        // Inflation must come before resizeViews, because its findViewById calls search this
        // layout.
        setContentView(R.layout.slot_help);
        // Loaded before resizeViews attaches the click listeners, so onClick never sees a null
        // animation.
        clickAnimation = AnimationUtils.loadAnimation(this, R.anim.button_click);
        // Fills every view field in one pass; the two lines below depend on payOutButton and
        // linesButton having been found here.
        resizeViews ();
        // Starts on the payout tab, but only through selection state. Nothing here sets page
        // visibility, so at start it is whatever the inflated layout declares.
        payOutButton.setSelected (true);
        linesButton.setSelected (false);

    }
}
