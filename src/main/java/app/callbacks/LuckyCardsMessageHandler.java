/*
 * On message 2099 it resets the card manager if a purchase is in progress, then binds the
 * message's object, converted to a string, as plan data.
 */
package app.callbacks;

import android.os.Handler;
import android.os.Message;

import com.welritia.spades.LuckyCards;

import org.json.JSONException;

public class LuckyCardsMessageHandler implements Handler.Callback {

    public final LuckyCards cards;

    public LuckyCardsMessageHandler(LuckyCards cards) {
        this.cards = cards;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 2099) {
            if (LuckyCards.isPurchasing(this.cards)) {
                LuckyCards.getCardManager(this.cards).reset();
            }
            try {
                // Any exception here, including JSONException, is printed and swallowed, and false
                // is still returned.
                this.cards.bindPlanData(msg.obj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return false;
    }
}
