/*
 * Routes handler messages for the notifications screen by what code. Code 2009 clears the static
 * handler's queue, drops the handler, hides the loader and closes the screen. Codes 2029 and 1047
 * pass the message text to the screen's response handler, tagged "CSM" and "GN". Code 2037
 * dismisses a notification by the given text. Code 1018 is copied to the playing screen's handler
 * when one exists. Other codes are ignored, and false is returned in every case.
 */
package app.callbacks;

import android.os.Handler;
import android.os.Message;

import com.welritia.spades.MessageNotification;
import com.welritia.spades.PlayingActivity;
import com.welritia.spades.R;

public class MessageNotificationHandler implements Handler.Callback {
    public final MessageNotification notification;

    public MessageNotificationHandler(MessageNotification notificationFragment) {
        this.notification = notificationFragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2009:
                if (MessageNotification.handler != null) {
                    MessageNotification.handler.removeCallbacksAndMessages(null);
                }
                // Setting the static handler to null after emptying its queue leaves other code
                // without a handler to post to while the screen closes.
                MessageNotification.handler = null;
                MessageNotification.hideLoaderOf(notification);
                this.notification.finish();
                this.notification.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
                break;

            case 2029:
                MessageNotification.handleServerResponse(this.notification, "CSM", msg.obj.toString());
                break;

            case 1047:
                MessageNotification.handleServerResponse(this.notification, "GN", msg.obj.toString());
                break;

            case 1018:
                if (PlayingActivity.mainHandler != null) {
                    // A copy is sent because the incoming message is still being dispatched by the
                    // Looper and cannot be re-sent.
                    final Message message = new Message();
                    message.what = msg.what;
                    message.obj = msg.obj;
                    message.arg1 = msg.arg1;
                    message.arg2 = msg.arg2;
                    PlayingActivity.mainHandler.sendMessage(message);
                }
                break;

            case 2037:
                MessageNotification.dismissNotificationOf(this.notification, msg.obj.toString());
                break;
        }
        return false;
    }
}
