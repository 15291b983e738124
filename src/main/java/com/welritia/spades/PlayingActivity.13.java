package com.welritia.spades;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import b.h.a.l;
import b.n.a.b_2;
import app.common.text.builder.StringUtils;
import app.callbacks.ImmersiveActivity;
import app.callbacks.PlayingActivityDialogCallback;
import app.game.model.PopupDialog;
import app.game.fragment.LastHandFragment;
import app.ads2.ScreenConfig;
import app.game.timer.CountdownTimer;

import com.views.MagicButton;

import java.util.ArrayList;
import java.util.HashMap;

public class PlayingActivity extends ImmersiveActivity
        implements CountdownTimer.CountdownCallback, View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    public static HashMap<String, ArrayList<HashMap<String, String>>> gameRooms = new HashMap<String, ArrayList<HashMap<String, String>>>();

    public static String c_msg = "";

    public PopupDialog adCallbackManager;
    public MagicButton collectButton;
    public int cardCount;
    public int bottomInset;
    public int betDelay;
    public boolean autoPlay = false;
    public HashMap<String, String> gameData = new HashMap<String, String>();
    public int bootAmount = 100;
    public boolean gameEnded = false;
    public ScreenConfig gameConfig = ScreenConfig.getInstance();

    /**
     * Sends message 2009 to each screen whose static handler is set, then either asks for
     * confirmation or leaves the table at once.
     */
    public final void confirmExit(boolean fromTimeout) {
        // A null handler is skipped, so screens without one get no message.
        if (ProfileScreen.handler != null) {
            ProfileScreen.handler.sendEmptyMessage(2009);
        }
        if (ScoreScreenNormal.handler != null) {
            ScoreScreenNormal.handler.sendEmptyMessage(2009);
        }
        if (ScoreScreenSolo.handler != null) {
            ScoreScreenSolo.handler.sendEmptyMessage(2009);
        }
        if (MessageNotification.handler != null) {
            MessageNotification.handler.sendEmptyMessage(2009);
        }
        if (ChatScreen.handler != null) {
            ChatScreen.handler.sendEmptyMessage(2009);
        }
        if (BuddiesHub.refreshHandler != null) {
            BuddiesHub.refreshHandler.sendEmptyMessage(2009);
        }
        if (Inbox.handler != null) {
            Inbox.handler.sendEmptyMessage(2009);
        }
        if (TableGift.handler != null) {
            TableGift.handler.sendEmptyMessage(2009);
        }
        StringUtils.newBuilder("_EXIT_CONFIRM : isBootValueCollected : ").append(gameEnded).toString();
        String exitLog = "_EXIT_CONFIRM : PreferenceManager.isTournamentMode(PreferenceManager.getCurrentMode() : "
                + PreferenceManager.isTournamentMode(PreferenceManager.currentMode);
        // The confirmation dialog appears only when gameEnded is true outside tournament mode;
        // every other case leaves without asking.
        if (gameEnded && !PreferenceManager.isTournamentMode(PreferenceManager.currentMode)) {
            adCallbackManager = new PopupDialog(this, adCallbackManager);
            String bookMessage = getResources().getString(R.string.exit_message_3);
            // Integer division, so a bootAmount of 100 shows "10" and 105 also shows "10".
            bookMessage = bookMessage.replace("###", String.valueOf(bootAmount / 10));
            adCallbackManager.setTitleMessageTwoButtons("Confirmation", bookMessage, "Exit", "Stay");
            // fromTimeout is handed to the dialog callback so the choice can still reach the same
            // exit path.
            adCallbackManager.listener = new PlayingActivityDialogCallback(this, fromTimeout);
            adCallbackManager.showDialog();
        } else {
            leaveTable(fromTimeout);
        }
    }

    public final Notification buildNotification(Context context, String message, PendingIntent pendingIntent, String channelId) {
        int sdkInt = Build.VERSION.SDK_INT;
        Notification notification;
        // From API 26 the builder is given channelId; the older branches never use it.
        if (sdkInt >= 26) {
            l builder = new l(context, channelId);
            builder.O.icon = R.drawable.spade_icon;
            builder.a(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
            builder.c("Spades");
            builder.b(message);
            builder.l = 2;
            builder.f = pendingIntent;
            builder.a(true);
            notification = builder.a();
        } else if (sdkInt >= 21) {
            Notification.Builder builder = new Notification.Builder(context);
            builder.setSmallIcon(R.drawable.spade_icon).setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher)).setContentTitle("Spades").setContentText(message).setContentIntent(pendingIntent).setWhen(System.currentTimeMillis());
            notification = builder.getNotification();
        } else {
            Notification.Builder builder = new Notification.Builder(context);
            builder.setSmallIcon(R.mipmap.ic_launcher).setContentTitle("Spades").setContentText(message).setContentIntent(pendingIntent).setWhen(System.currentTimeMillis());
            notification = builder.getNotification();
        }
        // Adds flag 16, Notification.FLAG_AUTO_CANCEL, so the notification is dismissed when
        // tapped.
        notification.flags |= 16;
        return notification;
    }

    @Override
    public void setMessageText(String text) {
        collectButton.setText(text);
        // Text size and padding scale with the screen dimensions.
        collectButton.setTextSize(0, gameConfig.referenceHeight * 17 / 1280);
        // With integer maths a cardCount of 845 gives a top padding of 70, and a bottomInset of
        // 513 gives 14.
        collectButton.setPadding(0, this.cardCount * 70 / 845, 0, bottomInset * 14 / 513);
    }

    public final void onServerEvent(String statusMsg) {
    }

    private class LastHandPagerAdapter extends b_2 {
        public LastHandPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment b(int page) {
            // Every fragment made here shares this one static reference, so it points at the
            // latest activity.
            LastHandFragment.playingActivity = PlayingActivity.this;
            Fragment fragment = new LastHandFragment();
            Bundle bundle = new Bundle();
            // The page index travels in the arguments bundle.
            bundle.putInt("page", page);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int a() {
            return 1;
        }

        @Override
        public int a(Object item) {
            return -2;
        }
    }
}
