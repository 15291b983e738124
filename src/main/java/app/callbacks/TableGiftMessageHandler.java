/*
 * Handler callback for the table gift screen, keyed on message codes. Code 2114 parses the gift
 * JSON and dismisses the presenter. Code 2115 forwards the payload to PlayingActivity.mainHandler
 * and closes. Code 1018 is copied and forwarded without closing. Codes 2001, 1060, 2010, 2005 and
 * 2009 dismiss the presenter and close with the shared transition.
 */
package app.callbacks;

import android.os.Handler;
import android.os.Message;

import com.welritia.spades.PlayingActivity;
import com.welritia.spades.R;
import com.welritia.spades.TableGift;

public class TableGiftMessageHandler implements Handler.Callback {
    public final TableGift gift;

    public TableGiftMessageHandler(TableGift parent) {
        this.gift = parent;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 2114) {
            // The presenter is dismissed only after parseGiftJson returns.
            gift.parseGiftJson(msg.obj.toString());
            TableGift.getPresenter(gift).dismiss();
        } else if (msg.what == 2001) {
            TableGift.getPresenter(gift).dismiss();
            gift.finish();
            gift.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
        } else if (msg.what == 2115) {
            TableGift.getPresenter(gift).dismiss();
            // Unlike the 1018 branch, only what and a string copy of obj are forwarded; arg1 and
            // arg2 are left unset.
            Message bgmsg = new Message();
            bgmsg.what = 2115;
            bgmsg.obj = msg.obj.toString();
            Handler mainHandler = PlayingActivity.mainHandler;
            if (mainHandler != null) mainHandler.sendMessage(bgmsg);
            gift.finish();
            gift.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
        } else if (msg.what == 1060) {
            TableGift.getPresenter(gift).dismiss();
            gift.finish();
            gift.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
        } else if (msg.what == 2010) {
            TableGift.getPresenter(gift).dismiss();
            gift.finish();
            gift.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
        } else if (msg.what == 2005) {
            TableGift.getPresenter(gift).dismiss();
            gift.finish();
            gift.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
        } else if (msg.what == 2009) {
            TableGift.getPresenter(gift).dismiss();
            gift.finish();
            gift.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
        } else if (msg.what == 1018) {
            if (PlayingActivity.mainHandler != null) {
                // A new Message is required because the one being dispatched cannot be sent again.
                // Here what, obj, arg1 and arg2 are all copied.
                Message bgmsg = new Message();
                bgmsg.what = msg.what;
                bgmsg.obj = msg.obj;
                bgmsg.arg1 = msg.arg1;
                bgmsg.arg2 = msg.arg2;
                PlayingActivity.mainHandler.sendMessage(bgmsg);
            }
        } else if (msg.what == 2120) {
            // Code 2120 finishes without dismissing the presenter and without the custom
            // transition.
            gift.finish();
        }
        return false;
    }
}
