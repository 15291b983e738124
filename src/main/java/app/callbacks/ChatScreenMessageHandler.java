/*
 * Handler callback for the chat screen, keyed on numeric message codes. Codes 1060, 2010 and 2005
 * only dismiss the screen's bridge object. Code 2009 also clears the static ChatScreen.handler and
 * closes the activity. Code 1018 is copied and forwarded to PlayingActivity.mainHandler.
 */
package app.callbacks;

import android.os.Handler;
import android.os.Message;

import com.welritia.spades.ChatScreen;
import com.welritia.spades.PlayingActivity;
import com.welritia.spades.R;

public class ChatScreenMessageHandler implements Handler.Callback {
    public final ChatScreen screen;

    public ChatScreenMessageHandler(ChatScreen parent) {
        this.screen = parent;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1060) {
            ChatScreen.getBridge(screen).dismiss();
        } else if (msg.what == 2010) {
            ChatScreen.getBridge(screen).dismiss();
        } else if (msg.what == 2005) {
            ChatScreen.getBridge(screen).dismiss();
        } else if (msg.what == 2009) {
            // Pending callbacks are removed before the static reference is nulled, so queued chat
            // messages cannot run against a finished screen.
            if (ChatScreen.handler != null) ChatScreen.handler.removeCallbacksAndMessages(null);
            ChatScreen.handler = null;
            ChatScreen.getBridge(screen).dismiss();
            screen.finish();
            screen.overridePendingTransition(R.anim.chat_open, R.anim.chat_close);
        } else if (msg.what == 1018) {
            if (PlayingActivity.mainHandler != null) {
                // A fresh Message is needed because the one being dispatched cannot be sent again.
                // Only what, obj, arg1 and arg2 are copied.
                Message bgmsg = new Message();
                bgmsg.what = msg.what;
                bgmsg.obj = msg.obj;
                bgmsg.arg1 = msg.arg1;
                bgmsg.arg2 = msg.arg2;
                PlayingActivity.mainHandler.sendMessage(bgmsg);
            }
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
