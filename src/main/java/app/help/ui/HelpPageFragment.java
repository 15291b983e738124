/*
 * Builds one page of the help guide: the page number comes from the fragment's arguments, and
 * onCreateView inflates the matching layout and resizes selected children. Every size is a
 * design-pixel value scaled by the screen-to-design ratio, computed separately for width and
 * height, so pages stretch to the device's aspect. The static size fields are shared by all
 * instances and must be filled in before any page view is created, and the mapping from index to
 * layout is fixed in the switch.
 */
package app.help.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welritia.spades.R;
import com.views.MagicButton;
import com.views.MagicTextView;

public class HelpPageFragment extends Fragment {
	
	/**
	 * Page to show, 0 to 5; it is read in onCreate, which the framework runs before onCreateView.
	 */
	public int pageIndex;
    // Sizes are scaled from the design size to the screen size
    public static int screenWidth, screenHeight;
    /**
     * Shared by every page and used as divisors in each size calculation, so designWidth and
     * designHeight must be nonzero before a page view is built, or the int division throws
     * ArithmeticException.
     */
    public static int designWidth, designHeight;

    
	@Override
	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		// Needs an arguments bundle, since a null from getArguments() would throw here; a bundle
		// without a "page" entry gives 0, the first page.
		pageIndex = getArguments().getInt("page");
	}
	

	/**
	 * Inflates the page layout without attaching it to the container, which the framework does
	 * itself, then overwrites the sizes the XML gave selected children. The params objects are
	 * changed in place before the view is returned, so the new values take effect when the view is
	 * first laid out.
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState){
		
		// An unknown page index shows the first help screen unscaled
		View view = (ViewGroup) inflater.inflate(R.layout.help_screen1, container, false);
		// All cases share the one scope of the switch block, which is why the params and view
		// variables get numeric suffixes to stay distinct across cases.
		switch(pageIndex){
		case 0:
			view = (ViewGroup) inflater.inflate(R.layout.help_screen1, container, false);
            ImageView imgLeftBg = (ImageView)view.findViewById(R.id.imgLeftBg);
            ImageView imgLeftInfo = (ImageView)view.findViewById(R.id.imgLeftInfo);
            // These casts fail unless the layout declares the ids with the MagicTextView class.
            TextView txtTeamALabel = (MagicTextView)view.findViewById(R.id.txtTeamALabel);
            TextView txtTeamBLabel = (MagicTextView)view.findViewById(R.id.txtTeamBLabel);
            ImageView imgRightBg = (ImageView)view.findViewById(R.id.imgRightBg);
            ImageView imgCardSign = (ImageView)view.findViewById(R.id.imgCardSign);

            // One params reference is pointed at each child in turn; each cast needs the child to
            // sit directly in a ConstraintLayout in the XML, or a ClassCastException is thrown.
            ConstraintLayout.LayoutParams params1;
            params1 = (ConstraintLayout.LayoutParams)imgLeftBg.getLayoutParams();
            // Multiplying before dividing keeps precision in integer math: with screenWidth 1080
            // and designWidth 1920, 1080*780 = 842400, and dividing by 1920 gives 438 after
            // truncation.
            params1.width = screenWidth*780/designWidth;
            params1.height = screenHeight*527/designHeight;
            params1 = (ConstraintLayout.LayoutParams)imgLeftInfo.getLayoutParams();
            params1.width = screenWidth*713/designWidth;
            params1.height = screenHeight*234/designHeight;
            params1 = (ConstraintLayout.LayoutParams)txtTeamALabel.getLayoutParams();
            params1.width = screenWidth*265/designWidth;
            params1.height = screenHeight*81/designHeight;
            params1 = (ConstraintLayout.LayoutParams)txtTeamBLabel.getLayoutParams();
            params1.width = screenWidth*265/designWidth;
            params1.height = screenHeight*81/designHeight;
            params1 = (ConstraintLayout.LayoutParams)imgRightBg.getLayoutParams();
            params1.width = screenWidth*399/designWidth;
            params1.height = screenHeight*527/designHeight;
            params1 = (ConstraintLayout.LayoutParams)imgCardSign.getLayoutParams();
            params1.width = screenWidth*332/designWidth;
            params1.height = screenHeight*330/designHeight;

			break;
		case 1:
			view = (ViewGroup) inflater.inflate(R.layout.help_screen2, container, false);
            ImageView imgCards1 = (ImageView)view.findViewById(R.id.imgCards1);
            ImageView imgCards2 = (ImageView)view.findViewById(R.id.imgCards2);
            ImageView imgCards3 = (ImageView)view.findViewById(R.id.imgCards3);
            ImageView imgCards4 = (ImageView)view.findViewById(R.id.imgCards4);
            ImageView imgCircle = (ImageView)view.findViewById(R.id.imgCircle);
            ConstraintLayout.LayoutParams params2;
            params2 = (ConstraintLayout.LayoutParams)imgCards1.getLayoutParams();
            params2.width = screenWidth*566/designWidth;
            params2.height = screenHeight*154/designHeight;
            params2 = (ConstraintLayout.LayoutParams)imgCards2.getLayoutParams();
            params2.width = screenWidth*566/designWidth;
            params2.height = screenHeight*154/designHeight;
            params2 = (ConstraintLayout.LayoutParams)imgCards3.getLayoutParams();
            params2.width = screenWidth*566/designWidth;
            params2.height = screenHeight*154/designHeight;
            params2 = (ConstraintLayout.LayoutParams)imgCards4.getLayoutParams();
            params2.width = screenWidth*566/designWidth;
            params2.height = screenHeight*154/designHeight;
            params2 = (ConstraintLayout.LayoutParams)imgCircle.getLayoutParams();
            params2.width = screenWidth*152/designWidth;
            // Height copies the scaled width, so the circle stays square whatever the screen's
            // aspect: 152 design pixels with screenWidth 1080 and designWidth 1920 becomes 85 by
            // 85.
            params2.height = params2.width;
			break;
		case 2:
			view = (ViewGroup) inflater.inflate(R.layout.help_screen3, container, false);
            ImageView imgPlayer1 = (ImageView)view.findViewById(R.id.imgPlayer1);
            ImageView imgPlayer2 = (ImageView)view.findViewById(R.id.imgPlayer2);
            // Same id as the circle on page 1, but looked up in this page's own layout, so it is a
            // different view.
            ImageView imgCircle2 = (ImageView)view.findViewById(R.id.imgCircle);
            TextView txtTeamGoalLabel = (MagicTextView)view.findViewById(R.id.txtTeamGoalLabel);
            ImageView imgTransparent = (ImageView)view.findViewById(R.id.imgTransparent);
            ConstraintLayout.LayoutParams params3;
            params3 = (ConstraintLayout.LayoutParams)imgPlayer1.getLayoutParams();
            params3.width = screenWidth*469/designWidth;
            params3.height = screenHeight*146/designHeight;
            params3 = (ConstraintLayout.LayoutParams)imgPlayer2.getLayoutParams();
            params3.width = screenWidth*469/designWidth;
            params3.height = screenHeight*146/designHeight;
            params3 = (ConstraintLayout.LayoutParams)imgCircle2.getLayoutParams();
            params3.width = screenWidth*152/designWidth;
            params3.height = params3.width;
            params3 = (ConstraintLayout.LayoutParams)txtTeamGoalLabel.getLayoutParams();
            params3.width = screenWidth*589/designWidth;
            params3.height = screenHeight*83/designHeight;

            // Only the height is scaled here; the width keeps whatever the layout gives it.
            params3 = (ConstraintLayout.LayoutParams)imgTransparent.getLayoutParams();
            params3.height = screenHeight*100/designHeight;

			break;
		case 3:
			view = (ViewGroup) inflater.inflate(R.layout.help_screen4, container, false);
            // Buttons are sized like the images; the cast requires the layout to declare them as
            // MagicButton.
            Button btnSeeCards = (MagicButton)view.findViewById(R.id.btnSeeCards);
            ImageView imgHelpNote1 = (ImageView)view.findViewById(R.id.imgHelpNote1);
            ImageView imgHelpNote2 = (ImageView)view.findViewById(R.id.imgHelpNote2);
            Button btnBlindNil = (MagicButton)view.findViewById(R.id.btnBlindNil);
            ConstraintLayout.LayoutParams params4;
            params4 = (ConstraintLayout.LayoutParams)btnSeeCards.getLayoutParams();
            params4.width = screenWidth*337/designWidth;
            params4.height = screenHeight*95/designHeight;
            params4 = (ConstraintLayout.LayoutParams)imgHelpNote1.getLayoutParams();
            params4.width = screenWidth*1152/designWidth;
            params4.height = screenHeight*184/designHeight;
            params4 = (ConstraintLayout.LayoutParams)imgHelpNote2.getLayoutParams();
            params4.width = screenWidth*1152/designWidth;
            params4.height = screenHeight*184/designHeight;
            params4 = (ConstraintLayout.LayoutParams)btnBlindNil.getLayoutParams();
            params4.width = screenWidth*337/designWidth;
            params4.height = screenHeight*95/designHeight;

			break;
		case 4:
			view = (ViewGroup) inflater.inflate(R.layout.help_screen5, container, false);
            TextView txtOvertricks = (MagicTextView)view.findViewById(R.id.txtOvertricks);
            // These ids are shared with the notes on page 3, but they are found in this page's own
            // layout and given the same 1152 by 184 design size.
            ImageView imgHelpNote3 = (ImageView)view.findViewById(R.id.imgHelpNote1);
            ImageView imgHelpNote4 = (ImageView)view.findViewById(R.id.imgHelpNote2);
            TextView txtBags = (MagicTextView)view.findViewById(R.id.txtBags);
            ConstraintLayout.LayoutParams params5;
            params5 = (ConstraintLayout.LayoutParams)txtOvertricks.getLayoutParams();
            params5.width = screenWidth*436/designWidth;
            params5.height = screenHeight*85/designHeight;
            params5 = (ConstraintLayout.LayoutParams)imgHelpNote3.getLayoutParams();
            params5.width = screenWidth*1152/designWidth;
            params5.height = screenHeight*184/designHeight;
            params5 = (ConstraintLayout.LayoutParams)imgHelpNote4.getLayoutParams();
            params5.width = screenWidth*1152/designWidth;
            params5.height = screenHeight*184/designHeight;
            params5 = (ConstraintLayout.LayoutParams)txtBags.getLayoutParams();
            params5.width = screenWidth*436/designWidth;
            params5.height = screenHeight*85/designHeight;

			break;
		// Besides sizes, this page also scales margins: vertical margins with the height ratio,
		// left margins with the width ratio.
		case 5:
			view = (ViewGroup) inflater.inflate(R.layout.help_screen6, container, false);
            TextView txtVariationRules = (MagicTextView)view.findViewById(R.id.txtVariationRules);
            ConstraintLayout consSolo = (ConstraintLayout)view.findViewById(R.id.consSolo);
            TextView txtSoloLabel = (MagicTextView)view.findViewById(R.id.txtSoloLabel);
            ImageView imgDivider1 = (ImageView)view.findViewById(R.id.imgDivider1);
            TextView txtSuicideLabel = (MagicTextView)view.findViewById(R.id.txtSuicideLabel);
            ImageView imgDivider2 = (ImageView)view.findViewById(R.id.imgDivider2);
            TextView txtWhizLabel = (MagicTextView)view.findViewById(R.id.txtWhizLabel);
            ImageView imgDivider3 = (ImageView)view.findViewById(R.id.imgDivider3);
            ConstraintLayout consMirorLabel = (ConstraintLayout)view.findViewById(R.id.consMirror);
            TextView imgMirrorLabel = (MagicTextView)view.findViewById(R.id.txtMirrorLabel);

            ConstraintLayout.LayoutParams params6;
            params6 = (ConstraintLayout.LayoutParams)txtVariationRules.getLayoutParams();
            params6.width = screenWidth*436/designWidth;
            params6.height = screenHeight*85/designHeight;

            params6 = (ConstraintLayout.LayoutParams)consSolo.getLayoutParams();
            // Top margin of the first block, 10 design pixels scaled by height.
            params6.topMargin = screenHeight*10/designHeight;
            params6 = (ConstraintLayout.LayoutParams)txtSoloLabel.getLayoutParams();
            params6.width = screenWidth*87/designWidth;
            params6.height = screenHeight*58/designHeight;
            // Each of the four labels gets the same left inset of 25 design pixels scaled by
            // width, so they line up.
            params6.leftMargin = screenWidth*25/designWidth;

            // The three dividers share one 350 by 20 design size.
            params6 = (ConstraintLayout.LayoutParams)imgDivider1.getLayoutParams();
            params6.width = screenWidth*350/designWidth;
            params6.height = screenHeight*20/designHeight;

            params6 = (ConstraintLayout.LayoutParams)txtSuicideLabel.getLayoutParams();
            params6.width = screenWidth*105/designWidth;
            params6.height = screenHeight*58/designHeight;
            params6.leftMargin = screenWidth*25/designWidth;

            params6 = (ConstraintLayout.LayoutParams)imgDivider2.getLayoutParams();
            params6.width = screenWidth*350/designWidth;
            params6.height = screenHeight*20/designHeight;

            params6 = (ConstraintLayout.LayoutParams)txtWhizLabel.getLayoutParams();
            params6.width = screenWidth*87/designWidth;
            params6.height = screenHeight*58/designHeight;
            params6.leftMargin = screenWidth*25/designWidth;

            params6 = (ConstraintLayout.LayoutParams)imgDivider3.getLayoutParams();
            params6.width = screenWidth*350/designWidth;
            params6.height = screenHeight*20/designHeight;

            // Scaled the same way as the solo block's top margin: 10 design pixels by the height
            // ratio.
            params6 = (ConstraintLayout.LayoutParams)consMirorLabel.getLayoutParams();
            params6.bottomMargin = screenHeight*10/designHeight;
            params6 = (ConstraintLayout.LayoutParams)imgMirrorLabel.getLayoutParams();
            params6.width = screenWidth*105/designWidth;
            params6.height = screenHeight*58/designHeight;
            params6.leftMargin = screenWidth*25/designWidth;

			break;
		}
		return view;
	}
	
	/**
	 * Adds no teardown of its own beyond the base Fragment's.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
