/*
 * Drives the tournament waiting screen from socket messages, dispatched on msg.what. Code 1018
 * opens the playing screen with the message text as DATA; 1060 clears the static handler's queue;
 * 2001 and 2026 close the screen, 2001 only when the screen is not timed out. Code 2009 runs a
 * task on the UI thread chosen by arg1. Code 2023 marks the screen timed out, parses the data and,
 * for arg1 10, sets the round, player counts and waiting text. Code 2048 shows a server message
 * popup, and 2050 shows a waiting notice.
 */
package app.callbacks;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import app.game.model.PopupDialog;
import app.net.SocketMessageHandler;

import com.welritia.spades.PlayingActivity;
import com.welritia.spades.R;
import com.welritia.spades.Tournament;

import org.json.JSONObject;

public class TournamentMessageHandler implements Handler.Callback {
    public final Tournament tournament;

    public TournamentMessageHandler(Tournament tournament) {
        this.tournament = tournament;
    }

    @Override
    public boolean handleMessage(Message msg) {
        new StringBuilder().append("_EVENT : tournament ").append(msg.what).toString();
        switch (msg.what) {
            case 1018:
                new StringBuilder().append("SEND DATA TO PLAYING ACTIVITY FROM TOURNAMENT : ").append(msg.obj.toString()).toString();
                Tournament.getLoader(tournament).dismiss();
                Intent intent = new Intent(tournament, PlayingActivity.class);
                // The payload is passed as its string form for the playing screen to parse.
                intent.putExtra("DATA", msg.obj.toString());
                tournament.startActivity(intent);
                tournament.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
                break;
            case 1060:
                Tournament.getLoader(tournament).dismiss();
                // Only pending work on the handler is cleared. The screen stays open.
                Handler handler = Tournament.handler;
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                    break;
                }
                break;
            case 2001:
                // Once 2023 has set the timed-out flag, later 2001 messages leave the screen and
                // loader untouched.
                if (!Tournament.isTimedOut(tournament)) {
                    Tournament.getLoader(tournament).dismiss();
                    tournament.finish();
                    tournament.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
                    break;
                }
                break;
            case 2009:
                // arg1 4 selects the refresh task, arg1 2009 the close task, and any other value
                // the finish runnable.
                if (msg.arg1 == 4) {
                    tournament.runOnUiThread(new TournamentRefreshTask(this));
                    break;
                } else if (msg.arg1 == 2009) {
                    tournament.runOnUiThread(new TournamentCloseTask(this));
                    break;
                } else {
                    tournament.runOnUiThread(new TournamentFinishRunnable(this));
                    break;
                }
            case 2023:
                Tournament.getLoader(tournament).dismiss();
                // Set before parsing, so even a payload that then fails blocks the 2001 close
                // above.
                Tournament.setTimedOut(tournament,true);
                Tournament.parseTournamentData(tournament, msg.obj.toString());
                // Only arg1 10 goes on to the round and waiting-text logic. Other values stop
                // after parsing.
                if (msg.arg1 == 10) {
                    try {
                        JSONObject obj = new JSONObject(msg.obj.toString());
                        // A missing key anywhere in this chain throws into the catch below.
                        // totalPlayers and stage then keep their old values, but the waiting text
                        // below is still updated.
                        Tournament.passThrough(tournament,obj.getJSONObject("data").getJSONObject("user").getString("_id"));
                        Tournament.setCurrentRound(tournament,obj.getJSONObject("data").getInt("round"));
                        // Rounds 0, 1 and 2 set 16, 8 and 4 players and read the count from group,
                        // group2 and group3. Round 1 disables four group images and round 2 six.
                        // Any other round changes nothing here.
                        switch (Tournament.getCurrentRound(tournament)) {
                            case 0:
                                tournament.totalPlayers = 16;
                                tournament.stage = obj.getJSONObject("data").getJSONObject("user").getJSONObject("group").getInt("count");
                                break;
                            case 1:
                                tournament.totalPlayers = 8;
                                tournament.stage = obj.getJSONObject("data").getJSONObject("user").getJSONObject("group2").getInt("count");
                                Tournament.getGroupImage1(tournament).setBackgroundResource(R.drawable.bg_disable);
                                Tournament.getGroupImage2(tournament).setBackgroundResource(R.drawable.bg_disable);
                                Tournament.getGroupImage3(tournament).setBackgroundResource(R.drawable.bg_disable);
                                Tournament.getGroupImage4(tournament).setBackgroundResource(R.drawable.bg_disable);
                                break;
                            case 2:
                                tournament.totalPlayers = 4;
                                tournament.stage = obj.getJSONObject("data").getJSONObject("user").getJSONObject("group3").getInt("count");
                                Tournament.getGroupImage1(tournament).setBackgroundResource(R.drawable.bg_disable);
                                Tournament.getGroupImage2(tournament).setBackgroundResource(R.drawable.bg_disable);
                                Tournament.getGroupImage3(tournament).setBackgroundResource(R.drawable.bg_disable);
                                Tournament.getGroupImage4(tournament).setBackgroundResource(R.drawable.bg_disable);
                                Tournament.getGroupImage5(tournament).setBackgroundResource(R.drawable.bg_disable);
                                Tournament.getGroupImage6(tournament).setBackgroundResource(R.drawable.bg_disable);
                                break;
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    Tournament.getWaitingForText(tournament).setVisibility(View.VISIBLE);
                    // progressLimit, the number put into the waiting text, is totalPlayers minus
                    // stage; for example, 8 - 5 = 3.
                    tournament.progressLimit = tournament.totalPlayers - tournament.stage;
                    // The text is hidden only in the four-player round once the count reaches
                    // zero, as in 4 - 4 = 0.
                    if (tournament.totalPlayers == 4 && tournament.progressLimit == 0) {
                        Tournament.getWaitingForText(tournament).setVisibility(View.INVISIBLE);
                    }
                    // The close button is hidden from the second round on or when two or fewer
                    // players remain. Otherwise its visibility is left as it was.
                    if (SocketMessageHandler.getInstance().tournamentRound != 0) {
                        Tournament.getCloseButton(tournament).setVisibility(View.GONE);
                    } else if (tournament.progressLimit <= 2) {
                        Tournament.getCloseButton(tournament).setVisibility(View.GONE);
                    }
                    // The ## placeholder in the string resource is replaced with progressLimit.
                    Tournament.getWaitingForText(tournament).setText(tournament.getString(R.string.waiting_for_players).replace("##", String.valueOf(tournament.progressLimit)));
                    break;
                }
                break;
            case 2026:
                Tournament.getLoader(tournament).dismiss();
                tournament.finish();
                tournament.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
                break;
            case 2048:
                Tournament.getLoader(tournament).dismiss();
                String result = msg.obj.toString();
                try {
                    // The result is parsed twice. A missing msg or title throws, and the popup is
                    // skipped.
                    String text = new JSONObject(result).getString("msg");
                    String title = new JSONObject(result).getString("title");
                    Tournament.setDialog(tournament, new PopupDialog(tournament, Tournament.getDialog(tournament)));
                    Tournament.getDialog(tournament).setTitleMessageNeutral(title, text, "OK");
                    Tournament.getDialog(tournament).listener = new ActivityFinishCallback(this);
                    Tournament.getDialog(tournament).showDialog();
                    break;
                } catch (Exception e4) {
                    e4.printStackTrace();
                    break;
                }
            case 2050:
                // As the last case, a throw before break still leaves the switch, and the
                // exception is ignored.
                try {
                    Tournament.getWaitingForText(tournament).setVisibility(View.VISIBLE);
                    Tournament.getWaitingForText(tournament).setText("Waiting for other user to complete their game.");
                    break;
                } catch (Exception e) {
                }
        }
        // Returning false lets the owning Handler process the message too.
        return false;
    }
}
