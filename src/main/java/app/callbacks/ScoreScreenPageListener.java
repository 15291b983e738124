/*
 * Keeps the solo score screen in step with page changes. For each selected page it sets the pager
 * to that page, updates the hand title and shows that hand. Scroll events are ignored.
 */
package app.callbacks;

import androidx.viewpager.widget.ViewPager;

import com.welritia.spades.ScoreScreenSolo;

import java.util.Locale;

public class ScoreScreenPageListener implements ViewPager.OnPageChangeListener {
    public final ScoreScreenSolo screen;

    public ScoreScreenPageListener(ScoreScreenSolo screen) {
        this.screen = screen;
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        screen.scorePager.setCurrentItem(position);
        if (screen.scoreData != null && screen.scoreData.length() > 0) {
            // Positions start at 0 but the title starts at 1. Position 2 with 5 hands shows Hand
            // 3/5.
            screen.handTitle.setText(String.format(Locale.getDefault(), "Hand %d/%d", Integer.valueOf(position + 1), Integer.valueOf(screen.scoreData.length())));
        } else {
            // When score data is null or empty, the total is left out, so position 2 shows Hand 3.
            screen.handTitle.setText(String.format(Locale.getDefault(), "Hand %d", Integer.valueOf(position + 1)));
        }
        screen.showHand(position);
    }
}
