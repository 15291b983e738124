/*
 * Applies incoming messages to the scratch game screen, choosing the action by message.what. Codes
 * 1060 and 1006 only dismiss the loader. 2009 closes the game and 2098 shows an out-of-coins
 * popup. 1053 animates a balance counter, 2085 sets up a round, and 2086 reveals the slot values
 * and the reward. JSON arrives as the string form of message.obj, and a parse error is printed and
 * the message skipped. Returning false lets the Handler's own handleMessage run as well.
 */
package app.callbacks;

import android.os.Handler;
import android.os.Message;

import app.game.model.PopupDialog;
import app.ads2.ScreenConfig;

import com.welritia.spades.PreferenceManager;
import com.welritia.spades.R;
import com.welritia.spades.ScratchGame;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handler callback for the scratch game messages
 */
public class ScratchGameHandler implements Handler.Callback {
    public final ScratchGame g;

    public ScratchGameHandler(ScratchGame game) {
        g = game;
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 2009:
                // The loader is dismissed before finish, so no open dialog is left on a finishing
                // activity.
                g.localNotificationHandler.dismiss();
                g.finish();
                g.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
                break;
            case 2098:
                // Each time, a new PopupDialog is built and given the previous dialog as an
                // argument. It is then filled with the out-of-coins text and shown.
                g.messageDialog = new PopupDialog(g, g.messageDialog);
                g.messageDialog.showOutOfCoins("You don't have enough Coins! Buy more coins to play!");
                g.messageDialog.showDialog();
                break;
            case 1060:
            case 1006:
                g.localNotificationHandler.dismiss();
                break;
            case 1053:
                try {
                    JSONObject data = new JSONObject(message.obj.toString()).getJSONObject("data");

                    String log = "_EVENT_ HIGLOW : " + data;

                    // A "chips" key selects the chips counter, animated from old with 1000.
                    // Otherwise a "Coins" key is required, animated with 500. If it is missing,
                    // getInt throws and the catch skips the animation.
                    if (data.has("chips")) {
                        g.animateCount(g.txtChipsCount, data.getInt("old"), data.getInt("chips"), 1000);
                    } else {
                        g.animateCount(g.txtCoinsCount, data.getInt("old"), data.getInt("Coins"), 500);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 2085:
                g.localNotificationHandler.dismiss();
                try {
                    JSONObject jo = new JSONObject(message.obj.toString());

                    // Only a reply whose err is false changes the screen. The loader has already
                    // been dismissed in either case.
                    if (!jo.getBoolean("err")) {
                        jo = jo.getJSONObject("data");

                        g.serverName = jo.getString("key");

                        // dscl is optional, and without it the previous ScreenConfig.level stays.
                        // A level above 1 hides the play controls and enables the cards. Example:
                        // dscl 2 enables the cards, while dscl 1 shows the controls.
                        if (jo.has("dscl")) {
                            ScreenConfig.level = jo.getInt("dscl");
                        }
                        if (ScreenConfig.level > 1) {
                            g.hidePlayControls();
                            g.enableScratchCards();
                        } else {
                            g.showPlayControls();
                        }

                        g.txtPlayForAmount.setText("2");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 2086:
                g.localNotificationHandler.dismiss();
                try {
                    JSONObject jo = new JSONObject(message.obj.toString());

                    if (!jo.getBoolean("err")) {
                        jo = jo.getJSONObject("data");

                        // The chip balance from uc is saved before slots is read, so it is kept
                        // even if a later field is missing.
                        PreferenceManager.setChips(jo.getLong("uc"));
                        jo.getString("picture");
                        JSONArray jarr = jo.getJSONArray("slots");

                        if (jo.has("dscl")) {
                            // Unlike 2085, this reply stores dscl minus 2. Example: dscl 3 gives
                            // level 1.
                            ScreenConfig.level = jo.getInt("dscl") - 2;
                        }

                        List<HashMap<String, Integer>> _copy = new LinkedList<HashMap<String, Integer>>();

                        for (int i = 0; i < 5; i++) {
                            HashMap<String, Integer> _map = new HashMap<String, Integer>();
                            _map.put("INDEX", i);
                            _map.put("VALUE", jarr.getInt(i));

                            int _tmpIndex = 0;

                            // find the insert position that keeps the slots sorted by value
                            for (int j = 0; j < _copy.size(); j++) {
                                // Worked trace for slots [30,10,50,20,40]: 30 gives [30]; 10 is
                                // below 30 and goes at 0, giving [10,30]; 50 is above the last
                                // entry and gives [10,30,50]; 20 sits between 10 and 30, giving
                                // [10,20,30,50]; 40 sits between 30 and 50, ending ascending. Each
                                // entry keeps its original slot as INDEX.
                                if (jarr.getInt(i) >= _copy.get(j).get("VALUE")) {
                                    if (_copy.size() > (j + 1)) {
                                        if (_copy.get(j).get("VALUE") < jarr.getInt(i) && _copy.get(j + 1).get("VALUE") > jarr.getInt(i)) {
                                            _tmpIndex = j + 1;
                                            break;
                                        }
                                        continue;
                                    } else {
                                        if (_copy.get(j).get("VALUE") < jarr.getInt(i)) {
                                            _tmpIndex = j + 1;
                                            break;
                                        }
                                    }
                                }
                                _tmpIndex = j;
                                break;
                            }

                            _copy.add(_tmpIndex, _map);
                        }

                        // Cards are ranked by i. The card at original slot INDEX gets the drawable
                        // scratchcard_i, so the lowest value gets scratchcard_0. _copy has five
                        // entries, so scratchCards must not be longer.
                        for (int i = 0; i < g.scratchCards.length; i++) {
                            HashMap<String, Integer> _tmpMap = _copy.get(i);

                            int _index = _tmpMap.get("INDEX");
                            String _value = String.valueOf(_tmpMap.get("VALUE"));

                            // The lowest-ranked card, i 0, gets no value text. Every other card
                            // shows its formatted value.
                            if (i > 0)
                                g.scratchCards[_index].setText(PreferenceManager.formatSignedNumber(_value));

                            g.consScratch[_index].setBackgroundResource(g.getResources().getIdentifier("scratchcard_" + i, "drawable", "com.welritia.spades"));
                        }

                        // If showResult is set, the reward dialog opens now. Otherwise the reward
                        // is kept in prize.
                        if (g.showResult) {
                            g.showResultDialog(jo.getLong("reward"));
                        } else {
                            g.prize = jo.getLong("reward");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }

        return false;
    }
}
