package app.callbacks;

import android.graphics.Bitmap;
import android.view.View;

import c.i.a.b.a.b_2;
import c.i.a.b.f.a_2;

import com.welritia.spades.DashBoard;
import com.welritia.spades.PreferenceManager;

public class DashBoardImageListener2 implements a_2 {

    public final DashBoard board;

    public DashBoardImageListener2(DashBoard board) {
        this.board = board;
    }

    @Override
    public void a(String imageUri, View view) {
    }

    @Override
    public void a(String imageUri, View view, b_2 failReason) {
        // INVISIBLE hides the offer but keeps its layout space.
        DashBoard.getConsOffer(board).setVisibility(View.INVISIBLE);
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        DashBoard.getPrgOffer(board).setVisibility(View.GONE);

        String message = "_VISIBILITY prgOffer set to gone isWebPurchaseEnable : " + PreferenceManager.isWebPurchaseEnable;

        // The progress is hidden on every successful load. The offer appears only when web
        // purchase is enabled.
        if (PreferenceManager.isWebPurchaseEnable) {
            DashBoard.getImgOfferCircle(board).setVisibility(View.VISIBLE);
            DashBoard.getConsOffer(board).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void b(String imageUri, View view) {
    }
}
