/*
 * Handles the billing inventory query for LuckyCards. A failed query is reported in a buy alert
 * with the billing result appended. Without a spadesluckydraw purchase the card manager is
 * refreshed; with one, that purchase is handed to the billing helper for asynchronous consumption,
 * and errors are reported through luckyCards.billingErrorListener.
 */
package app.callbacks;

import app.billing.BillingHelper;
import app.billing.BillingResult;
import app.billing.Inventory;

import com.welritia.spades.LuckyCards;
import com.welritia.spades.R;

public class LuckyCardsInventoryListener implements BillingHelper.OnQueryListener {
    public final LuckyCards luckyCards;

    public LuckyCardsInventoryListener(LuckyCards cards) {
        luckyCards = cards;
    }

    @Override
    public void onQueryFinished(BillingResult billingResult, Inventory inv) {

        if (billingResult.isFailure()) {
            String error = luckyCards.getString(
                    R.string.Failed_to_query_inventory)
                    + " : " + billingResult;
            LuckyCards.showBuyAlert(luckyCards, error, false);
            return;
        }

        try {
            // A missing key and a key mapped to null both count as no purchase here.
            if (inv.purchaseMap.get("spadesluckydraw") == null) {
                LuckyCards.getCardManager(luckyCards).refresh();
                return;
            }

            // This check is reached only after the lookup above found a purchase, so the consume
            // call gets that purchase.
            if (inv.purchaseMap
                    .containsKey("spadesluckydraw")) {
                try {
                    LuckyCards.getBillingHelper(luckyCards)
                            .consumeAsync(
                                    inv.purchaseMap.get("spadesluckydraw"),
                                    luckyCards.billingErrorListener);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
