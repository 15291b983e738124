/*
 * Finishes a store purchase for LuckyCards. A failed result shows a failure alert. A
 * spadesluckydraw purchase, matched in any letter case, is marked owned, flagged as pending,
 * reported through purchaseFromStore with the plan id and selected card code, consumed, and
 * confirmed with a thank-you dialog. Successful purchases of any other SKU are ignored.
 */
package app.callbacks;

import app.billing.BillingHelper;
import app.billing.BillingResult;
import app.billing.Purchase;
import app.game.model.PopupDialog;

import com.welritia.spades.LuckyCards;
import com.welritia.spades.R;

public class LuckyCardsPurchaseListener implements BillingHelper.OnPurchaseListener {
    public final LuckyCards luckyCards;

    public LuckyCardsPurchaseListener(LuckyCards cards) {
        luckyCards = cards;
    }

    @Override
    public void onPurchaseFinished(BillingResult billingResult, Purchase purchase) {
    if (billingResult.isFailure()) {
      String statusMessage = "Your transaction is fail";
      LuckyCards.showBuyAlert(luckyCards, statusMessage, false);
    } else if (purchase.sku.equalsIgnoreCase("spadesluckydraw")) {
    LuckyCards.getCardManager(luckyCards).markOwned();
      LuckyCards.setPendingPurchase(luckyCards, true);
      // An empty developerPayload falls back to purchase.orderId as the first value passed on.
      // developerPayload must be non-null, or equals throws.
      if (purchase.developerPayload.equals("")) {
        LuckyCards.purchaseFromStore(luckyCards, purchase.orderId,
                LuckyCards.getPlanId(luckyCards), purchase, LuckyCards.getSelectedCardCode(luckyCards));
      } else {
        LuckyCards.purchaseFromStore(luckyCards, purchase.developerPayload,
                LuckyCards.getPlanId(luckyCards), purchase, LuckyCards.getSelectedCardCode(luckyCards));
      }
      // A consume error is printed and does not stop the thank-you dialog below.
      try {
        LuckyCards.getBillingHelper(luckyCards)
                .consumeAsync(purchase, luckyCards.billingErrorListener);
      } catch (Exception e) {
        e.printStackTrace();
      }
      // The new dialog is built from the current one and stored before its title and message are
      // set.
      LuckyCards.setDialog(luckyCards, new PopupDialog(luckyCards,
              LuckyCards.getDialog(luckyCards)));
      LuckyCards.getDialog(luckyCards).setTitleMessageNeutral("Lucky Draw",
          luckyCards.getResources().getString(R.string.Thanks_for_the_purchase_You), "OK");
      LuckyCards.getDialog(luckyCards).showDialog();
    }
  }
}
