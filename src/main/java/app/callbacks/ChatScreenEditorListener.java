package app.callbacks;

import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.welritia.spades.ChatScreen;

public class ChatScreenEditorListener implements TextView.OnEditorActionListener {
    public final ChatScreen screen;

    public ChatScreenEditorListener(ChatScreen parent) {
        this.screen = parent;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only action id 0 with a key-down event sends. It hides the keyboard, then
        // sends as if the send button were tapped.
        if (actionId == 0 && event.getAction() == KeyEvent.ACTION_DOWN) {
            ((InputMethodManager) screen.getSystemService("input_method")).hideSoftInputFromWindow(screen.getCurrentFocus().getWindowToken(), 2);
            screen.onClick(ChatScreen.getSendButton(screen));
            return true;
        }
        return false;
    }
}
