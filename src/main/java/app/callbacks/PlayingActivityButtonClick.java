/*
 * Submits the tapped button's tag string through callSubmitSelection after playing the select
 * sound and the click animation.
 */
package app.callbacks;

import android.os.SystemClock;
import android.view.View;
import android.widget.Button;

import com.welritia.spades.PlayingActivity;

public class PlayingActivityButtonClick implements View.OnClickListener {

   public final PlayingActivity activity;

   public PlayingActivityButtonClick(PlayingActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      // Acts only while the button panel is visible and at least 1000 ms have
      // passed since getLastClickTime.
      if(PlayingActivity.getLeftBidPanel(this.activity).getVisibility() == View.VISIBLE && SystemClock.elapsedRealtime() - PlayingActivity.getLastClickTime(this.activity) >= 1000L) {
         PlayingActivity.setLastClickTime(this.activity, SystemClock.elapsedRealtime());
         PlayingActivity.getSoundPlayer(this.activity).playSelect();
         view.startAnimation(PlayingActivity.getClickAnimation(this.activity));
         // The view must be a Button with a tag, otherwise the cast or toString throws after the
         // click time has already been stored.
         Button button = (Button)view;
         PlayingActivity.callSubmitSelection(this.activity, button.getTag().toString());
      }

   }
}
