/*
 * Loads both weekly winner lists for the contest screen over two 1079 messages, using
 * contest.active to tell the steps apart. With active true, the message is stored as this week's
 * data and active is cleared. Last week's data then comes from ApiConfig.lastWeekJson, resent to
 * WeeklyContest.messageHandler, or from a server request. The next 1079, seen with active false,
 * is stored as last week's data; the loader is dismissed, this week's winners are shown and active
 * is set again.
 */
package app.callbacks;

import android.os.Handler;
import android.os.Message;

import app.net.ApiConfig;
import app.net.ServerMessenger;

import com.welritia.spades.R;
import com.welritia.spades.WeeklyContest;

import org.json.JSONObject;

public class WeeklyContestHandler implements Handler.Callback {

    public final WeeklyContest contest;

    public WeeklyContestHandler(WeeklyContest weeklyContest) {
        this.contest = weeklyContest;
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what == 1060) {
            WeeklyContest.getContestLoader(this.contest).dismiss();
            return false;
        }
        if (message.what == 2010) {
            WeeklyContest.getContestLoader(this.contest).dismiss();
            return false;
        }
        if (message.what == 2005) {
            WeeklyContest.getContestLoader(this.contest).dismiss();
            return false;
        }
        if (message.what == 1079) {
            if (this.contest.active) {
                try {
                    this.contest.active = false;
                    WeeklyContest.setThisWeekData(this.contest, new JSONObject(message.obj.toString()));
                    ApiConfig.thisWeekJson = message.obj.toString();
                    Handler handler = WeeklyContest.messageHandler;
                    // A cached last-week JSON skips the request: it is posted back as another
                    // 1079, which the second step below then handles.
                    if (ApiConfig.lastWeekJson.length() > 0) {
                        Message newMessage = new Message();
                        newMessage.what = 1079;
                        newMessage.obj = ApiConfig.lastWeekJson;
                        if (handler != null) {
                            handler.sendMessage(newMessage);
                        }
                    } else {
                        ServerMessenger.requestWorldWinners("lw");
                    }
                    String str = ApiConfig.lastWeekJson;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
            try {
                // A parse error here leaves active false, so the next 1079 is again read as last
                // week's data.
                WeeklyContest.setLastWeekData(this.contest, new JSONObject(message.obj.toString()));
                ApiConfig.lastWeekJson = message.obj.toString();
                WeeklyContest.getContestLoader(this.contest).dismiss();
                WeeklyContest.populateWinners(this.contest, WeeklyContest.getThisWeekData(this.contest));
                this.contest.active = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
        if (message.what == 2009) { // exit
            Handler handler = WeeklyContest.messageHandler;
            if (handler != null) {
                // Pending messages, including a resent 1079, are cleared before the screen
                // finishes.
                handler.removeCallbacksAndMessages(null);
            }
            this.contest.finish();
            this.contest.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
            return false;
        }
        return false;
    }
}
