/*
 * Shows one round of a two-team score sheet. The page number from the arguments selects an entry
 * of the static scores array, whose g1 and g2 team objects and their two-user arrays fill four
 * player rows and two team columns. Before filling, the scoreboard container is sized to a 1240 by
 * 414 box fitted to the screen config and padded on both sides. scores must be set before the view
 * is created, and any missing field stops the filling, leaving the remaining text views as
 * inflated.
 */
package app.game.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams;

import app.ads2.ScreenConfig;

import com.welritia.spades.R;
import com.views.MagicTextView;

import org.json.JSONArray;
import org.json.JSONObject;

public class NormalScoreFragment extends Fragment
{
    /**
     * Shared by all instances. onCreateView rewrites it to an initial capital followed by lower
     * case.
     */
    public static String gameType;
    /**
     * Holds one entry per page, read directly by index, and must be assigned before onCreateView
     * runs.
     */
    public static JSONArray scores;
    public int page;

    static { NormalScoreFragment.gameType = "Normal";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires an arguments Bundle. A missing "page" key reads as 0, the first round.
        page = getArguments().getInt("page");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup)inflater.inflate(R.layout.score_fragment_normal, container, false);
        ConstraintLayout scoreLayout = (ConstraintLayout)rootView.findViewById(R.id.consMain);
        MagicTextView txtUser1Bid = (MagicTextView)rootView.findViewById(R.id.txtUser1Bid);
        MagicTextView txtUser2Bid = (MagicTextView)rootView.findViewById(R.id.txtUser2Bid);
        MagicTextView txtTeam1Bid = (MagicTextView)rootView.findViewById(R.id.txtTeam1Bid);
        MagicTextView txtTeam2Bid = (MagicTextView)rootView.findViewById(R.id.txtTeam2Bid);
        MagicTextView txtUser3Bid = (MagicTextView)rootView.findViewById(R.id.txtUser3Bid);
        MagicTextView txtUser4Bid = (MagicTextView)rootView.findViewById(R.id.txtUser4Bid);
        MagicTextView txtUser1Made = (MagicTextView)rootView.findViewById(R.id.txtUser1Made);
        MagicTextView txtUser2Made = (MagicTextView)rootView.findViewById(R.id.txtUser2Made);
        MagicTextView txtTeam1Made = (MagicTextView)rootView.findViewById(R.id.txtTeam1Made);
        MagicTextView txtTeam2Made = (MagicTextView)rootView.findViewById(R.id.txtTeam2Made);
        MagicTextView txtUser3Made = (MagicTextView)rootView.findViewById(R.id.txtUser3Made);
        MagicTextView txtUser4Made = (MagicTextView)rootView.findViewById(R.id.txtUser4Made);
        MagicTextView txtTeam1RoundBag = (MagicTextView)rootView.findViewById(R.id.txtTeam1RoundBag);
        MagicTextView txtTeam2RoundBag = (MagicTextView)rootView.findViewById(R.id.txtTeam2RoundBag);
        MagicTextView txtUser1Bonus = (MagicTextView)rootView.findViewById(R.id.txtUser1Bonus);
        MagicTextView txtUser2Bonus = (MagicTextView)rootView.findViewById(R.id.txtUser2Bonus);
        MagicTextView txtTeam1Bonus = (MagicTextView)rootView.findViewById(R.id.txtTeam1Bonus);
        MagicTextView txtTeam2Bonus = (MagicTextView)rootView.findViewById(R.id.txtTeam2Bonus);
        MagicTextView txtUser3Bonus = (MagicTextView)rootView.findViewById(R.id.txtUser3Bonus);
        MagicTextView txtUser4Bonus = (MagicTextView)rootView.findViewById(R.id.txtUser4Bonus);
        MagicTextView txtTeam1RoundPoint = (MagicTextView)rootView.findViewById(R.id.txtTeam1RoundPoint);
        MagicTextView txtTeam2RoundPoint = (MagicTextView)rootView.findViewById(R.id.txtTeam2RoundPoint);
        MagicTextView txtTeam1BagPenalty = (MagicTextView)rootView.findViewById(R.id.txtTeam1BagPenalty);
        MagicTextView txtTeam2BagPenalty = (MagicTextView)rootView.findViewById(R.id.txtTeam2BagPenalty);
        MagicTextView txtTeam1TotalBags = (MagicTextView)rootView.findViewById(R.id.txtTeam1TotalBags);
        MagicTextView txtTeam2TotalBags = (MagicTextView)rootView.findViewById(R.id.txtTeam2TotalBags);
        MagicTextView txtTeam1TotalPoints = (MagicTextView)rootView.findViewById(R.id.txtTeam1TotalPoints);
        MagicTextView txtTeam2TotalPoints = (MagicTextView)rootView.findViewById(R.id.txtTeam2TotalPoints);

        ScreenConfig config = ScreenConfig.getInstance();
        final LayoutParams scoreLayoutParams = (LayoutParams)scoreLayout.getLayoutParams();
        // Scales a 1240 by 414 box to the reference height at 1240 per 1280, then refits it to the
        // reference width if the box's 720-unit span is too wide. Example: height 1280 and width
        // 720 give 1240 by 414 with no refit. Width 600 gives height ceil(600*414/720) = 345 and
        // width ceil(345*1240/414) = 1034.
        int _SCOREBOARD_WIDTH = (int) Math.ceil((float) (int) Math.ceil((float) config.referenceHeight * 1240 / 1280));
        int _SCOREBOARD_HEIGHT = (int) Math.ceil((float) _SCOREBOARD_WIDTH * 414 / 1240);
        if ((float) _SCOREBOARD_WIDTH * 720 / 1240 > config.referenceWidth) {
            _SCOREBOARD_HEIGHT = (int) Math.ceil((float) config.referenceWidth * 414 / 720);
            _SCOREBOARD_WIDTH = (int) Math.ceil((float) _SCOREBOARD_HEIGHT * 1240 / 414);
        }
        // Multiplying and dividing by the same design size leaves the fitted values unchanged.
        scoreLayoutParams.width = (_SCOREBOARD_WIDTH * 1240) / 1240;
        scoreLayoutParams.height = (_SCOREBOARD_HEIGHT * 414) / 414;
        // Side paddings are 13 and 15 per 1280 of reference height, rounded down. That gives 13
        // and 15 at 1280, and 19 and 22 at 1920.
        int _padLeft = (config.referenceHeight * 13) / 1280;
        int _padRight = (config.referenceHeight * 15) / 1280;
        String paddingLog = "_SCOREBOARD_PADDING : " + _padLeft + " , " + _padRight;
        scoreLayout.setPadding(_padLeft, 0, _padRight, 0);

        // These arrays line up the text views by index so the loops below can fill whole rows.
        TextView[] txtUserBids = new TextView[]{txtUser1Bid, txtUser2Bid, txtUser3Bid, txtUser4Bid};
        TextView[] txtTeamBids = new TextView[]{txtTeam1Bid, txtTeam2Bid};
        TextView[] txtUserContracts = new TextView[]{txtUser1Made, txtUser2Made, txtUser3Made, txtUser4Made};
        TextView[] txtTeamContracts = new TextView[]{txtTeam1Made, txtTeam2Made};
        TextView[] txtTeamRoundBag = new TextView[]{txtTeam1RoundBag, txtTeam2RoundBag};
        TextView[] txtUserBonus = new TextView[]{txtUser1Bonus, txtUser2Bonus, txtUser3Bonus, txtUser4Bonus};
        TextView[] txtTeamBonus = new TextView[]{txtTeam1Bonus, txtTeam2Bonus};
        TextView[] txtTeamRoundPoints = new TextView[]{txtTeam1RoundPoint, txtTeam2RoundPoint};
        TextView[] txtTeamBagPenalties = new TextView[]{txtTeam1BagPenalty, txtTeam2BagPenalty};
        TextView[] txtTeamBags = new TextView[]{txtTeam1TotalBags, txtTeam2TotalBags};
        TextView[] txtTeamPoints = new TextView[]{txtTeam1TotalPoints, txtTeam2TotalPoints};
        // The value is normalized in place, so every later reader sees the changed static. A null
        // or empty value throws here, outside the try.
        gameType = gameType.substring(0, 1).toUpperCase() + gameType.substring(1).toLowerCase();
        try {
            // A page index outside scores, or a missing g1 or g2, throws into the catch below
            // before any text is set.
            JSONObject[] jobjTeam = new JSONObject[]{scores.getJSONObject(page).getJSONObject("g1"),
                    scores.getJSONObject(page).getJSONObject("g2")};
            // Users are ordered team 1 first, then team 2, two each, matching txtUser1 to
            // txtUser4.
            JSONObject[] jobjUser = new JSONObject[]{jobjTeam[0].getJSONArray("user").getJSONObject(0),
                    jobjTeam[0].getJSONArray("user").getJSONObject(1), jobjTeam[1].getJSONArray("user").getJSONObject(0),
                    jobjTeam[1].getJSONArray("user").getJSONObject(1)};
            int i = 0;
            while (i < 4) {
                // Every "nil" in the bid text is replaced with "00", so a nil bid shows as 00.
                txtUserBids[i].setText(jobjUser[i].getString("bid").replace("nil", "00"));
                txtUserContracts[i].setText(jobjUser[i].getString("cbid"));
                txtUserBonus[i].setText(jobjUser[i].getString("b"));
                i++;
            }
            i = 0;
            while (i < 2) {
                // Team keys map as follows: tbid to bid, tcbid to made, rb to round bags, b to
                // bonus, rtotal to round points, rbp to bag penalty, trb to total bags, and total
                // to total points.
                txtTeamBids[i].setText(jobjTeam[i].getString("tbid"));
                txtTeamContracts[i].setText(jobjTeam[i].getString("tcbid"));
                txtTeamRoundBag[i].setText(jobjTeam[i].getString("rb"));
                txtTeamBonus[i].setText(jobjTeam[i].getString("b"));
                txtTeamRoundPoints[i].setText(jobjTeam[i].getString("rtotal"));
                txtTeamBagPenalties[i].setText(jobjTeam[i].getString("rbp"));
                txtTeamBags[i].setText(jobjTeam[i].getString("trb"));
                txtTeamPoints[i].setText(jobjTeam[i].getString("total"));
                i++;
            }
        } catch (Exception e) {
            // Rows filled before the failing key keep their new text, and later ones keep the
            // layout's text.
            e.printStackTrace();
            for (int t = 0; t < e.getStackTrace().length; ++t) {
                String exceptionLog = "_SCORESCREEN : exception : " + t + " : " + e.getStackTrace()[t];
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
