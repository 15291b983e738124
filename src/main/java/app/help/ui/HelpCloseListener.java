/*
 * Handles a tap on the help screen's close control: animates the tapped view, plays the select
 * sound, reports tutorial step 79, then finishes the help activity.
 */
package app.help.ui;

import android.view.View;

import com.welritia.spades.Help.HelpScreen;
import com.welritia.spades.R;

import app.net.ServerMessenger;

public class HelpCloseListener implements View.OnClickListener{
	public final HelpScreen screen;
	
	public HelpCloseListener(HelpScreen screen){this.screen = screen;}
	
	@Override
	public void onClick(View view) {
		view.startAnimation(HelpScreen.getClickAnimation(this.screen));
		HelpScreen.getClickEffect(this.screen).playSelect();
		ServerMessenger.sendTutorialStep(79);
		screen.finish();
		// Called right after finish() so the activity's exit uses these animations instead of the
		// default transition.
		screen.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
	}
}
