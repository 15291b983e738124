/*
 * Click handler for one canned chat template. It plays the select sound and click animation, sends
 * the template's text, then closes the chat screen. A private chat first records the message
 * locally under the room id in PlayingActivity.playersByTable and then asks the server to deliver
 * it. Any other chat type goes through the public send call. Afterwards the input box is cleared,
 * the activity is finished and the static chat handler is cleared.
 */
package app.callbacks;

import android.os.Handler;
import android.view.View;

import app.net.ServerMessenger;

import com.welritia.spades.ChatScreen;
import com.welritia.spades.PlayingActivity;
import com.welritia.spades.PreferenceManager;
import com.welritia.spades.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ChatSendClickListener implements View.OnClickListener {
    public final ChatScreen.TemplateAdapter holder;
    public final int position;

    public ChatSendClickListener(ChatScreen.TemplateAdapter parent, int idx) {
        this.holder = parent;
        this.position = idx;
    }

    @Override
    public void onClick(View v) {
        holder.screen.sessionHelper.playSelect();
        v.startAnimation(ChatScreen.getClickAnimation(holder.screen));
        // The text comes from the template row this listener was built for, not from what is typed
        // in the input box.
        String messageText = holder.labels[position];
        boolean isPrivate = ChatScreen.getChatType(holder.screen).equals("private");

        if (isPrivate) {
            HashMap<String, String> map = new HashMap<>();
            // Local entries are name/msg pairs, with the sender always written as "Me".
            map.put("name", "Me");
            map.put("msg", messageText);
            // These checks ensure a list exists for the room. They cover both a missing key and a
            // key mapped to null, so the add below has a list to append to.
            if (PlayingActivity.playersByTable.containsKey(ChatScreen.getRoomId(holder.screen))) {
                if (PlayingActivity.playersByTable.get(ChatScreen.getRoomId(holder.screen)) == null) {
                    PlayingActivity.playersByTable.put(ChatScreen.getRoomId(holder.screen), new ArrayList<>());
                }
            } else {
                PlayingActivity.playersByTable.put(ChatScreen.getRoomId(holder.screen), new ArrayList<>());
            }
            PlayingActivity.playersByTable.get(ChatScreen.getRoomId(holder.screen)).add(map);
            ServerMessenger.requestSocialMessage(ChatScreen.getRoomId(holder.screen), messageText);
        } else {
            // Public chat passes PreferenceManager.getId() as both of the first two arguments.
            ServerMessenger.sendChatMessage(PreferenceManager.getId(), PreferenceManager.getId(), messageText, "public", PlayingActivity.pendingMessage);
        }

        ChatScreen.getMessageInput(holder.screen).getText().clear();
        holder.screen.finish();
        // The handler's queue is emptied before the static field is nulled, so no chat message is
        // delivered after the screen finishes.
        Handler chatHandler = ChatScreen.handler;
        if (chatHandler != null) {
            chatHandler.removeCallbacksAndMessages(null);
            ChatScreen.handler = null;
        }
        holder.screen.overridePendingTransition(R.anim.chat_open, R.anim.chat_close);
    }
}
