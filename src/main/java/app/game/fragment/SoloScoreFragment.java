/*
 * Shows one round of a four-player score sheet. The page from the arguments indexes the static
 * scores array, and that entry's g1 to g4 objects fill one column of eight text views per player.
 * Unlike the team sheet, no sizing is applied and the layout is used as inflated. scores must be
 * assigned before the view is created, and a missing page or field ends the filling with whatever
 * was already set.
 */
package app.game.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welritia.spades.R;
import com.views.MagicTextView;

import org.json.JSONArray;
import org.json.JSONObject;

public class SoloScoreFragment extends Fragment
{
    /**
     * Shared by every page, though each instance reads only the entry at its own page index.
     */
    public static JSONArray scores;
    public int page;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs an arguments Bundle. Without a "page" key the first entry, 0, is shown.
        this.page = getArguments().getInt("page");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup)inflater.inflate(R.layout.score_fragment_solo, container, false);
        MagicTextView txtPlayer1Bid = (MagicTextView)rootView.findViewById(R.id.txtPlayer1Bid);
        MagicTextView txtPlayer2Bid = (MagicTextView)rootView.findViewById(R.id.txtPlayer2Bid);
        MagicTextView txtPlayer3Bid = (MagicTextView)rootView.findViewById(R.id.txtPlayer3Bid);
        MagicTextView txtPlayer4Bid = (MagicTextView)rootView.findViewById(R.id.txtPlayer4Bid);
        MagicTextView txtPlayer1Made = (MagicTextView)rootView.findViewById(R.id.txtPlayer1Made);
        MagicTextView txtPlayer2Made = (MagicTextView)rootView.findViewById(R.id.txtPlayer2Made);
        MagicTextView txtPlayer3Made = (MagicTextView)rootView.findViewById(R.id.txtPlayer3Made);
        MagicTextView txtPlayer4Made = (MagicTextView)rootView.findViewById(R.id.txtPlayer4Made);
        MagicTextView txtPlayer1RoundBag = (MagicTextView)rootView.findViewById(R.id.txtPlayer1RoundBag);
        MagicTextView txtPlayer2RoundBag = (MagicTextView)rootView.findViewById(R.id.txtPlayer2RoundBag);
        MagicTextView txtPlayer3RoundBag = (MagicTextView)rootView.findViewById(R.id.txtPlayer3RoundBag);
        MagicTextView txtPlayer4RoundBag = (MagicTextView)rootView.findViewById(R.id.txtPlayer4RoundBag);
        MagicTextView txtPlayer1Bonus = (MagicTextView)rootView.findViewById(R.id.txtPlayer1Bonus);
        MagicTextView txtPlayer2Bonus = (MagicTextView)rootView.findViewById(R.id.txtPlayer2Bonus);
        MagicTextView txtPlayer3Bonus = (MagicTextView)rootView.findViewById(R.id.txtPlayer3Bonus);
        MagicTextView txtPlayer4Bonus = (MagicTextView)rootView.findViewById(R.id.txtPlayer4Bonus);
        MagicTextView txtPlayer1RoundPoints = (MagicTextView)rootView.findViewById(R.id.txtPlayer1RoundPoints);
        MagicTextView txtPlayer2RoundPoints = (MagicTextView)rootView.findViewById(R.id.txtPlayer2RoundPoints);
        MagicTextView txtPlayer3RoundPoints = (MagicTextView)rootView.findViewById(R.id.txtPlayer3RoundPoints);
        MagicTextView txtPlayer4RoundPoints = (MagicTextView)rootView.findViewById(R.id.txtPlayer4RoundPoints);
        MagicTextView txtPlayer1BagPenalty = (MagicTextView)rootView.findViewById(R.id.txtPlayer1BagPenalty);
        MagicTextView txtPlayer2BagPenalty = (MagicTextView)rootView.findViewById(R.id.txtPlayer2BagPenalty);
        MagicTextView txtPlayer3BagPenalty = (MagicTextView)rootView.findViewById(R.id.txtPlayer3BagPenalty);
        MagicTextView txtPlayer4BagPenalty = (MagicTextView)rootView.findViewById(R.id.txtPlayer4BagPenalty);
        MagicTextView txtPlayer1TotalBags = (MagicTextView)rootView.findViewById(R.id.txtPlayer1TotalBags);
        MagicTextView txtPlayer2TotalBags = (MagicTextView)rootView.findViewById(R.id.txtPlayer2TotalBags);
        MagicTextView txtPlayer3TotalBags = (MagicTextView)rootView.findViewById(R.id.txtPlayer3TotalBags);
        MagicTextView txtPlayer4TotalBags = (MagicTextView)rootView.findViewById(R.id.txtPlayer4TotalBags);
        MagicTextView txtPlayer1TotalPoints = (MagicTextView)rootView.findViewById(R.id.txtPlayer1TotalPoints);
        MagicTextView txtPlayer2TotalPoints = (MagicTextView)rootView.findViewById(R.id.txtPlayer2TotalPoints);
        MagicTextView txtPlayer3TotalPoints = (MagicTextView)rootView.findViewById(R.id.txtPlayer3TotalPoints);
        MagicTextView txtPlayer4TotalPoints = (MagicTextView)rootView.findViewById(R.id.txtPlayer4TotalPoints);

        // Each array is indexed by player, 0 to 3 for players 1 to 4, so one loop pass fills a
        // whole player column.
        TextView[] txtPlayerBids = new TextView[]{txtPlayer1Bid, txtPlayer2Bid, txtPlayer3Bid, txtPlayer4Bid};
        TextView[] txtPlayerContracts = new TextView[]{txtPlayer1Made, txtPlayer2Made, txtPlayer3Made, txtPlayer4Made};
        TextView[] txtPlayerRoundBag = new TextView[]{txtPlayer1RoundBag, txtPlayer2RoundBag, txtPlayer3RoundBag, txtPlayer4RoundBag};
        TextView[] txtPlayerBonus = new TextView[]{txtPlayer1Bonus, txtPlayer2Bonus, txtPlayer3Bonus, txtPlayer4Bonus};
        TextView[] txtPlayerRoundPoints = new TextView[]{txtPlayer1RoundPoints, txtPlayer2RoundPoints, txtPlayer3RoundPoints, txtPlayer4RoundPoints};
        TextView[] txtPlayerBagPenalties = new TextView[]{txtPlayer1BagPenalty, txtPlayer2BagPenalty, txtPlayer3BagPenalty, txtPlayer4BagPenalty};
        TextView[] txtPlayerBags = new TextView[]{txtPlayer1TotalBags, txtPlayer2TotalBags, txtPlayer3TotalBags, txtPlayer4TotalBags};
        TextView[] txtPlayerPoints = new TextView[]{txtPlayer1TotalPoints, txtPlayer2TotalPoints, txtPlayer3TotalPoints, txtPlayer4TotalPoints};
        try {
            JSONObject[] jobjPlayer = new JSONObject[4];
            // All four lookups happen before any text is set, so a missing g key leaves every view
            // unchanged.
            jobjPlayer[0] = scores.getJSONObject(page).getJSONObject("g1");
            jobjPlayer[1] = scores.getJSONObject(page).getJSONObject("g2");
            jobjPlayer[2] = scores.getJSONObject(page).getJSONObject("g3");
            jobjPlayer[3] = scores.getJSONObject(page).getJSONObject("g4");
            for (int i = 0; i < jobjPlayer.length; i++) {
                // Every "nil" in the bid text is replaced with "00". The other keys map straight
                // through: cbid to made, rb to round bags, b to bonus, rtotal to round points, rbp
                // to bag penalty, trb to total bags, and total to total points.
                txtPlayerBids[i].setText(jobjPlayer[i].getString("bid").replace("nil", "00"));
                txtPlayerContracts[i].setText(jobjPlayer[i].getString("cbid"));
                txtPlayerRoundBag[i].setText(jobjPlayer[i].getString("rb"));
                txtPlayerBonus[i].setText(jobjPlayer[i].getString("b"));
                txtPlayerRoundPoints[i].setText(jobjPlayer[i].getString("rtotal"));
                txtPlayerBagPenalties[i].setText(jobjPlayer[i].getString("rbp"));
                txtPlayerBags[i].setText(jobjPlayer[i].getString("trb"));
                txtPlayerPoints[i].setText(jobjPlayer[i].getString("total"));
            }
        } catch (Exception e) {
            // A missing key or a wrong page is logged and swallowed. The view is still returned,
            // filled only for the players before the failure.
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
