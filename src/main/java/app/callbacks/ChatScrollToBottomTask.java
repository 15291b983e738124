/*
 * Runnable that jumps the chat list to its last row, the index one less than the adapter's message
 * count.
 */
package app.callbacks;

import com.welritia.spades.ChatScreen;

public class ChatScrollToBottomTask implements Runnable {
    public final ChatScreen screen;

    public ChatScrollToBottomTask(ChatScreen parent) {
        this.screen = parent;
    }

    @Override
    public void run() {
        ChatScreen.getMessageList(screen).setSelection(ChatScreen.getMessageAdapter(screen).messages.size() - 1);
    }
}
