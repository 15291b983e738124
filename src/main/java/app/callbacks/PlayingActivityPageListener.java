/*
 * Keeps the playing screen's next and previous buttons in step with the view pager's selected
 * page. Page 0 enables next and disables previous, and any other page does the reverse. With three
 * pages, therefore, the middle page also leaves next disabled.
 */
package app.callbacks;

import androidx.viewpager.widget.ViewPager;

import com.welritia.spades.PlayingActivity;

public class PlayingActivityPageListener implements ViewPager.OnPageChangeListener {

   public final PlayingActivity activity;

   public PlayingActivityPageListener(PlayingActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onPageScrollStateChanged(int i) {
   }

   @Override
   public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
   }

   @Override
   public void onPageSelected(int position) {
      if(position == 0) {
         PlayingActivity.getNextButton(this.activity).setEnabled(true);
         PlayingActivity.getPreviousButton(this.activity).setEnabled(false);
      } else {
         PlayingActivity.getPreviousButton(this.activity).setEnabled(true);
         PlayingActivity.getNextButton(this.activity).setEnabled(false);
      }
   }
}
