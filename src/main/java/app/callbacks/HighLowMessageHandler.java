/*
 * Drives the HighLow mini-game from messages keyed by msg.what, most of them carrying a JSON
 * string in msg.obj. Codes 1060 and 1006 close the loader from getGameEngine, and 2009 closes it,
 * finishes the screen and clears the static HighLow.handler. Code 2098 shows an out-of-coins
 * dialog, 1053 animates the chips or coins counter, 2087 resets a round and 2089 shows the result
 * of a guess. The free-play count in game.screenInfo.total is shared: 2087 may overwrite it and
 * 2089 spends it.
 */
package app.callbacks;

import android.os.Handler;
import android.os.Message;

import app.game.model.PopupDialog;

import com.welritia.spades.HighLow;
import com.welritia.spades.PreferenceManager;
import com.welritia.spades.R;

import org.json.JSONException;
import org.json.JSONObject;

public class HighLowMessageHandler implements Handler.Callback {

    public final HighLow game;

    public HighLowMessageHandler(HighLow highLow) {
        this.game = highLow;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 2009) {
            try {
                // The teardown is skipped when the activity is already finishing, so a second 2009
                // after finish() does not repeat it.
                if (!game.isFinishing()) {
                    HighLow.getGameEngine(game).dismiss();

                    game.finish();
                    game.overridePendingTransition(R.anim.activity_transition_in,
                            R.anim.activity_transition_out);

                    if (HighLow.handler != null) {
                        HighLow.handler.removeCallbacksAndMessages(null);
                        HighLow.handler = null;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (msg.what == 1060) {
            HighLow.getGameEngine(game).dismiss();
        } else if (msg.what == 2098) {

            // A fresh PopupDialog is built from the previous one and stored back before use, so
            // the getDialog calls below refer to the new dialog.
            HighLow.setDialog(game, new PopupDialog(game,
                            HighLow.getDialog(game)));

            HighLow.getDialog(game).showOutOfCoins("You don't have enough Coins!"
                    + " Buy more coins to play!");
            HighLow.getDialog(game).showDialog();

        } else if (msg.what == 1006) {
            HighLow.getGameEngine(game).dismiss();
        } else if (msg.what == 1053) {
            try {
                // The payload is expected to look like {"data":{"old":...,"chips":...}}. A chips
                // key animates the chips counter with 1000; otherwise the capitalised Coins value
                // animates the coins counter with 500. Both start from old.
                JSONObject jObject
                        = new JSONObject(msg.obj.toString()).getJSONObject("data");

                String msgText = "_EVENT_ HIGLOW : " + jObject;

                if (jObject.has("chips")) {
                    HighLow.animateCounterOf(game,
                            HighLow.getChipsCount(game),
                            jObject.getInt("old"),
                            jObject.getInt("chips"),
                            1000);
                } else {
                    HighLow.animateCounterOf(game,
                            HighLow.getCoinsCount(game),
                            jObject.getInt("old"),
                            jObject.getInt("Coins"),
                            500);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (msg.what == 2087) {
            //resetting game
            try {
                JSONObject jObject
                        = new JSONObject(msg.obj.toString());
                // When err is true the board is left untouched, but the loader is still dismissed
                // after the try block, even when parsing throws.
                if (!jObject.getBoolean("err")) {
                    jObject = jObject.getJSONObject("data");

                    long chips = jObject.getLong("Chips");
                    String cardFile = jObject.getString("card");
                    long coins = jObject.getLong("Coins");

                    HighLow.setCurrentCard(game, jObject.getString("key"));

                    // "dfhl" is optional; without it the free count keeps its previous value.
                    if (jObject.has("dfhl")) {
                        game.screenInfo.total = jObject.getInt("dfhl");
                    }

                    // With free plays left, the guess buttons are enabled and the play options
                    // hidden; with none left, the play options are shown instead.
                    if (game.screenInfo.total > 0) {
                        HighLow.enableChoices(game);
                        HighLow.hidePlayOptions(game);
                    } else {
                        HighLow.showPlayOptions(game);
                    }

                    HighLow.getHighButton(game).setClickable(true);
                    HighLow.getLowButton(game).setClickable(true);
                    HighLow.getWinChips(game).setText(PreferenceManager.formatCompact(chips));

                    // The hidden card shows the card back, and the open card shows the drawable
                    // resolved from the card file name.
                    HighLow.getCloseCard(game).setBackgroundResource(R.drawable.back_card);
                    HighLow.getOpenCard(game).setBackgroundResource(HighLow.cardDrawableOf(game, cardFile));
                    HighLow.getPlayNote(game).setText("Play Hi-Lo Game and win up to millions of chips!");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            HighLow.getGameEngine(game).dismiss();
        } else if (msg.what
                == 2089) {
            // The loader is dismissed before parsing, so it closes even if the payload is
            // malformed or reports an error.
            HighLow.getGameEngine(game).dismiss();
            boolean playToWin;
            try {
                JSONObject jsonObject = new JSONObject(msg.obj.toString());
                if (!jsonObject.getBoolean("err")) {

                    JSONObject data = jsonObject.getJSONObject("data");
                    playToWin = data.getBoolean("win");
                    // uc is optional; when present it overwrites the stored chip total.
                    if (data.has("uc")) {
                        long uChips = data.getLong("uc");
                        PreferenceManager.setChips(uChips);
                    }

                    String newCard = data.getString("nCard");

                    // Any animation still running on the hidden card is cancelled and cleared
                    // before the new card is flipped.
                    if (HighLow.getCloseCard(game).getAnimation() != null) {
                        HighLow.getCloseCard(game).getAnimation().cancel();
                        HighLow.getCloseCard(game).getAnimation().reset();
                        HighLow.getCloseCard(game).clearAnimation();
                    }

                    // A win flips the new card with the reward, passes no dialog and leaves the
                    // guess buttons as they are. A loss disables the choices and flips the card
                    // together with a result dialog.
                    if (playToWin) {
                        long batchChips = data.getLong("reward");
                        long totalChips = data.getLong("Chips");

                        HighLow.getSound(game).playWin();

                        HighLow.getPlayNote(game).setText(
                                "Keep playing and win up to millions of chips!");

                        HighLow.flipCardOf(game,
                                HighLow.getAnimCard(game),
                                newCard, batchChips, null);
                        HighLow.getWinChips(game).setText(PreferenceManager.formatCompact(totalChips));
                    } else {

                        HighLow.getSound(game).playLose();
                        HighLow.disableChoices(game);
                        long totalChips = data.getLong("winChips");

                        HighLow.setDialog(game, new PopupDialog(game,
                                        HighLow.getDialog(game)));

                        String msgText;
                        // A winChips value of zero gives the consolation text; any other value is
                        // formatted compactly into the congratulation.
                        if (totalChips == 0) {
                            msgText = "Oops! Better Luck Next Time!";
                        } else {
                            msgText = "Congratulations! You won "
                                    + PreferenceManager.formatCompact(totalChips) + " Chips";
                        }

                        String log = "_MINI_GAME : free count : " + game.screenInfo.total;

                        // One free play is spent, but the count never goes below zero. For
                        // example, 3 becomes 2 and the dialog offers a free replay, 1 becomes 0
                        // and the replay costs 1 coin, and 0 stays 0.
                        if (game.screenInfo.total > 0) {
                            game.screenInfo.total--;
                        } else {
                            game.screenInfo.total = 0;
                        }

                        log = "_MINI_GAME : free count : " + game.screenInfo.total;

                        if (game.screenInfo.total <= 0) {
                            msgText += "\nPlay Again for 1 coin";
                            HighLow.showPlayOptions(game);
                        } else {
                            msgText += "\nPlay Again for free";
                            HighLow.showPlayOptions(game);
                        }

                        // The dialog's listener is built from this handler so its buttons reach
                        // the same HighLow activity. The dialog is handed to flipCardOf rather
                        // than shown here.
                        HighLow.getDialog(game).setListener(new HighLowDialogCallback(this));
                        HighLow.getDialog(game).setTitleMessageTwoButtons(
                                "Result", msgText, "Play Again?", "Quit");
                        HighLow.flipCardOf(game,
                                HighLow.getAnimCard(game),
                                newCard, 0L, HighLow.getDialog(game));
                    }// else game end
                }// if no error end
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }// handler end
}
