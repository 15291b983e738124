package app.offer;

import android.content.DialogInterface;

import com.views.OfferWebView;

/**
 * The OK button of the screen's message dialog closes the dialog.
 */
public class OkClickListener implements DialogInterface.OnClickListener {
    public final OfferWebView host;

    public OkClickListener(OfferWebView host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
