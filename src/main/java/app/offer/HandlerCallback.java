/*
 * Handles messages for the offer screen. Code 2009 finishes it. Code 1074 dismisses the store
 * loader, then parses the purchase reply and shows the chips added or an error. Other codes are
 * ignored. False is always returned, so the Handler's own handleMessage still runs afterwards.
 */
package app.offer;

import android.os.Handler;
import android.os.Message;

import com.views.OfferWebView;

import org.json.JSONObject;

/**
 * The server's answer to a purchase (1074): the loader comes down and the chips added are shown,
 * or the failure is reported. 2009 closes the screen.
 */
public class HandlerCallback implements Handler.Callback {
    public final OfferWebView host;

    public HandlerCallback(OfferWebView host) {
        this.host = host;
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what == 2009) {
            host.finish();
        } else if (message.what == 1074) {
            OfferWebView.getStoreHelper(host).dismiss();
            try {
                JSONObject response = new JSONObject(message.obj.toString());
                // A reply with "err" false must carry "data" with chips, vChips, vLevel and point.
                // A missing key throws and ends in the same error notice as "err" true.
                if (!response.getBoolean("err")) {
                    JSONObject data = response.getJSONObject("data");
                    OfferWebView.showChipPurchase(host, data.getLong("chips"), data.getLong("vChips"), data.getInt("vLevel"), data.getLong("point"));
                } else {
                    OfferWebView.notifyChipError(host);
                }
            } catch (Exception e) {
                e.printStackTrace();
                OfferWebView.notifyChipError(host);
            }
        }
        return false;
    }
}
