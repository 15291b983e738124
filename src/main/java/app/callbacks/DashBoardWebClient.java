package app.callbacks;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welritia.spades.DashBoard;
import com.welritia.spades.PreferenceManager;

public class DashBoardWebClient
extends WebViewClient {

   public final DashBoardHandler host;

   public DashBoardWebClient(DashBoardHandler host) {
      this.host = host;
   }

   @Override
   public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      // After each page load the shared chat web view is shown and the promo web
      // opened.
      PreferenceManager.chatWebView.setVisibility(View.VISIBLE);
      DashBoard.openPromoWebFromBoard(host.activity);
   }
}
