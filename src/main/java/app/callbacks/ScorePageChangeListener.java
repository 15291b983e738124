/*
 * Keeps the score screen's page indicator and hand display in step with the pager. Each newly
 * selected page index is passed to both.
 */
package app.callbacks;

import androidx.viewpager.widget.ViewPager;

import com.welritia.spades.ScoreScreenNormal;

public class ScorePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public final ScoreScreenNormal scoreScreen;

    public ScorePageChangeListener(ScoreScreenNormal scoreScreen) {
        this.scoreScreen = scoreScreen;
    }

    @Override
    public void onPageSelected(int arg0) {
        ScoreScreenNormal.getPageIndicator(scoreScreen).setCurrentItem(arg0);
        ScoreScreenNormal.updateHand(scoreScreen, arg0);
    }
}
