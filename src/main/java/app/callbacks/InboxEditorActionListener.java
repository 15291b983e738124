/*
 * Makes the keyboard's Done action on the inbox input act like tapping Send, then hides the soft
 * keyboard.
 */
package app.callbacks;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.welritia.spades.Inbox;

public class InboxEditorActionListener implements TextView.OnEditorActionListener {

    public final Inbox inbox;

    public InboxEditorActionListener(final Inbox inbox) {
        this.inbox = inbox;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Only IME_ACTION_DONE is consumed; other actions return false so the editor's default
        // handling applies.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            inbox.onClick(Inbox.getSendButton(inbox));
            InputMethodManager imm = (InputMethodManager) inbox.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden using the window token of the inbox's currently focused view,
            // so some view must hold focus here.
            imm.hideSoftInputFromWindow(inbox.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            return true;
        }
        return false;
    }
}
