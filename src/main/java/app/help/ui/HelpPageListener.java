/*
 * Reports each newly selected help page through ServerMessenger as a tutorial step, then sets the
 * help screen's pager to that same position.
 */
package app.help.ui;

import androidx.viewpager.widget.ViewPager;

import com.welritia.spades.Help.HelpScreen;

import app.net.ServerMessenger;

public class HelpPageListener extends ViewPager.SimpleOnPageChangeListener{

	public final HelpScreen screen;
	
	public HelpPageListener(HelpScreen screen){this.screen = screen;}
    
	@Override
	public void onPageSelected(int position) {
		// Help pages are reported as steps 72 and up
		ServerMessenger.sendTutorialStep(72+position);
		HelpScreen.getPager(this.screen).setCurrentItem(position);
	}
}
