/*
 * Runs the game's Socket.IO connection and routes server data to the app's screens. connect()
 * clears the per-table state, builds a new socket with automatic reconnection and registers the
 * event listeners, with responseListener taking every "res" event. Outgoing requests go through
 * emit, which AES-encrypts the JSON and sends it as a "req" event. Incoming results become Android
 * Handler messages with integer codes, and most sendTo* methods drop a message when the target
 * screen's handler is null. An activity must be set through onActivityReady or attachActivity
 * before connect, emit or any dialog runs, because they use its UI thread.
 */
package app.net;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Base64;

import app.ads2.ScreenConfig;
import app.game.model.LoaderDialog;
import app.game.model.NoInternetDialog;
import app.game.model.PopupDialog;

import com.facebook.login.LoginResult;
import com.welritia.spades.DashBoard;
import com.welritia.spades.HighLow;
import com.welritia.spades.LoginActivity;
import com.welritia.spades.PlayingActivity;
import com.welritia.spades.PreferenceManager;
import com.welritia.spades.ScratchGame;
import com.welritia.spades.Tournament;

import io.socket.client.Socket;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketConnection {

    /**
     * Used as raw UTF-8 key bytes. AES accepts only 16, 24 or 32 byte keys, so any other length
     * makes Cipher.init throw, and encrypt and decrypt then return their input unchanged.
     */
    public static String aesKey = "";
    /**
     * Serves as the IV in both directions. An AES/CBC IvParameterSpec must be exactly 16 bytes, or
     * init throws and the input is returned as-is.
     */
    public static final byte[] aesIv = {};

    public Activity activity;
    public LoginResult listener;
    public Socket socket;
    public String serverUrl="";
    public String token="";
    /**
     * This is a shared singleton, so the current screen handler and the user fields written here
     * are seen by every screen.
     */
    public ScreenConfig gameState=ScreenConfig.getInstance();

    public boolean connected=false;
    public int retryCount=0;
    public String roomId="";
    public String tableId="";
    public String playerId="";
    public int seatIndex=0;
    public String lastEvent="";
    public String cachedData="";
    public String pendingData="";
    public boolean loading=false;
    public long lastPingTime=0;
    public LoaderDialog pingTask;
    public NoInternetDialog taskCallback;
    public PopupDialog taskRunner;

    /**
     * Created during field initialization with a reference to this instance, so each socket that
     * connect builds reuses the same listener object.
     */
    public io.socket.emitter.Emitter.Listener responseListener=new SocketMessageHandler2(this);


    public void setServerUrl(String url) { this.serverUrl = url; }
    public void setLoading(boolean l) { this.loading = l; }
    public void setCachedData(String d) { this.cachedData = d; }
    public void setPendingData(String d) { this.pendingData = d; }
    public void setListener(LoginResult listener) { this.listener = listener; }

    public String getToken() { return token; }
    public int getSeatIndex() { return seatIndex; }
    public boolean isLoading() { return loading; }
    public Activity getActivity() { return activity; }
    public PopupDialog getTaskRunner() { return taskRunner; }
    public LoginResult getListener() { return listener; }



    /**
     * Only the first non-null activity is kept here, and attachActivity is the method that
     * replaces it. The connection check runs only while betaEnabled is false, and disconnect sets
     * that flag to true, so after a disconnect this call does nothing until the flag is reset.
     */
    public void onActivityReady(Activity act, boolean replay) {

        if (activity == null) {

            if (act == null)
                return;
            activity = act;
        }

        if (!PreferenceManager.betaEnabled) {

            sendToDashBoardOnly(2005, "");

            activity.runOnUiThread(new ConnectionCheckTask(this, replay));
        }
    }

    /**
     * Returns true only when the mobile or Wi-Fi network reports CONNECTED. Other transports, such
     * as Ethernet, give false, and so does a null context.
     */
    public boolean isNetworkAvailable(Context ctx) {

        if (ctx == null)
            return false;

        ConnectivityManager cm = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && cm
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED)
                || (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && cm
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED);
    }

    /**
     * The package lookup throws NameNotFoundException when the package is absent, and this gives
     * false. A null activity throws NullPointerException, which the same catch also turns into
     * false.
     */
    public boolean isPackageInstalled(String p) {
        try {
            activity.getPackageManager().getPackageInfo(p,
                    PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Builds a new dialog on each call and keeps no reference to it, so it cannot be dismissed
     * from here later.
     */
    public final void showTask(String Title, String Message, String Button) {

        PopupDialog dialog = new PopupDialog(activity, null);
        dialog.listener = new InfoDialogListener(this);
        dialog.setTitleMessageNeutral(Title, Message, Button);
        dialog.showDialog();
    }

    /**
     * The previous taskRunner is passed to the new dialog before the field is overwritten, so the
     * constructor can see the dialog being replaced.
     */
    public final void runTask(int tag, String Title, String Message) {

        taskRunner = new PopupDialog(activity, taskRunner);
        taskRunner.listener = new BuyChipsDialogListener(this);
        taskRunner.setTitleMessageNeutral(Title, Message, "");
        taskRunner.showDialog();
    }

    /**
     * Clears room, table, player and seat state so that ids from an earlier session are not sent
     * on the new connection. Posting to the UI thread throws if activity is null.
     */
    public void connect(boolean showDialog) {

        roomId="";
        tableId="";
        playerId="";
        seatIndex=0;
        lastEvent="";
        pendingData="";

        activity.runOnUiThread(new ForcedReconnectTask(this, showDialog));

        try {

            io.socket.client.IO.Options poll = new io.socket.client.IO.Options();
            // forceNew makes IO.socket build a new Manager instead of reusing the cached one for
            // the same URL, so repeated connect calls do not share a transport.
            poll.forceNew=true;
            poll.reconnection=true;
            PreferenceManager.getReconnectionAttempts();
            // The retry count is fixed at 5 attempts, 5000 ms apart.
            poll.reconnectionAttempts=5;
            PreferenceManager.getReconnectionDelay();
            poll.reconnectionDelay=5000;
            // A malformed serverUrl throws URISyntaxException here. The catch then keeps the
            // previous socket, and no listeners are registered.
            socket =io.socket.client.IO.socket(serverUrl, poll);
            socket.on("res", responseListener);
            socket.connect();
            socket.on("connect", new SocketConnectedListener(this));

            socket.on("connect_error", new ConnectErrorListener(this));
            socket.on("error", new NoOpSocketListener(this));
            socket.on("connect_timeout", new NoOpConnectErrorListener(this));
            socket.on("disconnect",new DisconnectListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always replaces the activity. If connected is true but the socket has dropped, a reconnect
     * is posted, but only when the current handler belongs to the dashboard or the playing screen,
     * so other screens never trigger it.
     */
    public void attachActivity(Activity act) {

        activity=act;
        if (connected) {

            if (!socket.connected()) {
                if (gameState.getHandler()==DashBoard.messageHandler || gameState.getHandler()==PlayingActivity.mainHandler) {
                    activity.runOnUiThread(new ReconnectTask(this));
                }
            }
        }
    }

    // AES/CBC encryption to Base64; returns the input unchanged on failure.
    public final String encrypt(String data) {

        PreferenceManager.isFeatureThree();
        try {
            // A new Cipher is created on each call, so calls from several threads share no cipher
            // state.
            byte[] encKeyBytes = aesKey.getBytes("UTF-8");
            byte[] ivBytes = aesIv;
            byte[] dataBytes = data.getBytes("UTF-8");
            IvParameterSpec ivParams=new IvParameterSpec(ivBytes);
            SecretKeySpec keySpec=new SecretKeySpec(encKeyBytes, "AES");
            Cipher instance=Cipher.getInstance("AES/CBC/PKCS5Padding");
            instance.init(Cipher.ENCRYPT_MODE, keySpec, ivParams);
            // PKCS5 padding rounds up to 16-byte blocks. For example, 20 bytes of JSON become 32
            // bytes of ciphertext and then 44 Base64 characters, and NO_WRAP keeps the result on
            // one line.
            data=android.util.Base64.encodeToString(instance.doFinal(dataBytes), android.util.Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    // Reverses encrypt; returns the input unchanged on failure.
    public final String decrypt(String data) {

        PreferenceManager.isFeatureThree();
        try {
            byte[] encKeyBytes = aesKey.getBytes("UTF-8");
            byte[] ivBytes = aesIv;
            byte[] dataBytes = data.getBytes("UTF-8");
            // Bad Base64 throws IllegalArgumentException, and a wrong key or padding throws
            // BadPaddingException. Both are caught, so the caller gets the ciphertext back rather
            // than an error.
            dataBytes=android.util.Base64.decode(dataBytes, android.util.Base64.NO_WRAP);
            IvParameterSpec ivParams=new IvParameterSpec(ivBytes);
            SecretKeySpec keySpec=new SecretKeySpec(encKeyBytes, "AES");
            Cipher instance=Cipher.getInstance("AES/CBC/PKCS5Padding");
            instance.init(Cipher.DECRYPT_MODE, keySpec, ivParams);
            byte[] decryptedBytes=instance.doFinal(dataBytes);
            data=new String(decryptedBytes,"UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * Does nothing when neither mobile nor Wi-Fi is connected. When the socket is missing or not
     * connected, code 2005 goes to the current game handler instead of the request being sent.
     */
    public void emit(JSONObject body)
    {
        if (isNetworkAvailable(activity)) {

            try {
                if (!body.getString("").equals("")) {
                    String str="";
                    str+=body;
                }
            } catch (Exception e) {
            }

            try {

                boolean connected = false;
                if (socket != null)
                    connected = socket.connected();

                if (connected) {
                    String data = encrypt(body.toString());
                    // Only the encrypted Base64 string goes over the wire, under the "req" event,
                    // so the server must decrypt with the same key and IV.
                    socket.emit("req", data);
                    if (!body.getString("").equals("")) {
                        sendToDashBoardOnly(2012, "");
                    }
                } else {
                    sendToGame(2005, "");
                    PreferenceManager.isFeatureFour();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }else {
            PreferenceManager.isFeatureFour();
        }
    }

    /**
     * Setting betaEnabled first stops onActivityReady from starting a new connection check after a
     * deliberate disconnect.
     */
    public void disconnect()
    {
        PreferenceManager.betaEnabled =true;
        try {

            boolean connected = false;
            if (socket != null)
                connected = socket.connected();

            if (connected) {
                socket.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public final void sendMessage2(int what, String data, Handler h) {

        // A new Message is built for each call, and a null handler means the message is silently
        // dropped.
        Message msg = new Message();
        msg.what = what;
        msg.obj = data;
        if (h != null)
            h.sendMessage(msg);
    }


    /**
     * With no playing-screen handler, code 1011 fills the first empty field among userName,
     * password and session, in that order. For example, if userName and password are set, the data
     * becomes the session, and if all three are set it is dropped. Code 1008 sets region only
     * once.
     */
    public final void sendToPlaying(int what, String data) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = data;
        if (PlayingActivity.mainHandler != null) {

            PlayingActivity.mainHandler.sendMessage(msg);
        }else {

            if (what==1011) {

                if (gameState.userName.equals("")) {
                    gameState.userName = data;
                }else if (gameState.password.equals("")) {
                    gameState.password = data;
                }else if (gameState.session.equals("")) {
                    gameState.session = data;
                }
            }
            if (what==1008) {
                if (gameState.region.equals("")) {
                    gameState.region = data;
                }
            }
        }
    }

    /**
     * Falls back to the login screen only for code 1066. Each Message is sent to at most one
     * handler, since a Message cannot be queued twice.
     */
    public final void sendToDashBoard(int what, String data) {

        Message msg = new Message();
        msg.what = what;
        msg.obj = data;
        if (DashBoard.messageHandler != null) {
            DashBoard.messageHandler.sendMessage(msg);
        }else if (what==1066) {
            if (LoginActivity.uiHandler != null) {
                LoginActivity.uiHandler.sendMessage(msg);
            }
        }
    }

    public final void sendToDashBoardOnly(int what, String data) {

        Message msg = new Message();
        msg.what = what;
        msg.obj = data;
        if (DashBoard.messageHandler != null)
            DashBoard.messageHandler.sendMessage(msg);
    }

    /**
     * Goes to whichever handler gameState currently holds. Only code 1018 falls back to the
     * tournament handler when none is set.
     */
    public void sendToGame(int what, String data) {

        Message msg = new Message();
        msg.what = what;
        msg.obj = data;
        if (gameState.getHandler() != null) {
            gameState.getHandler().sendMessage(msg);
        }else if (what==1018) {

            if (Tournament.handler != null){

                Tournament.handler.sendMessage(msg);
            }
        }
    }

    public final void sendToHighLow(int what, String data) {

        Message msg = new Message();
        msg.what = what;
        msg.obj = data;
        if (HighLow.handler != null) {
            HighLow.handler.sendMessage(msg);
        }
    }

    public final void sendToScratch(int what, String data) {

        Message msg = new Message();
        msg.what = what;
        msg.obj = data;
        if (ScratchGame.activityHandler != null){

            ScratchGame.activityHandler.sendMessage(msg);
        }
    }


    /**
     * Acts only while the loader dialog is showing. elapsedRealtime is monotonic, so the recorded
     * time is not affected by changes to the wall clock.
     */
    public final void sendPing() {

        if (pingTask != null && pingTask.isShowing()) {

            lastPingTime = SystemClock.elapsedRealtime();
            activity.runOnUiThread(new LoaderUpdateTask(this));
        }
    }

    /**
     * Code 1006 signals the dashboard with 2042 but forwards to the game as 1060, so game screens
     * handle both cases the same way. Code 1076 forwards only when StartAfter is zero or more; a
     * missing key throws and nothing is sent. Any other type is ignored.
     */
    public final void handleServerMessage(int type, String data) {

        if (type==1060) {
            PreferenceManager.betaEnabled = true;
            sendToGame(1060, data);

            activity.runOnUiThread(new RetryDialogTask(this, data));
        }else if (type==1006) {
            if (DashBoard.messageHandler!= null) {
                DashBoard.messageHandler.sendEmptyMessage(2042);
            }
            sendToGame(1060, data);

            activity.runOnUiThread(new ServerErrorHandler(this, data));
        }else if (type==1076) {
            try {
                JSONObject obj = new JSONObject(data).getJSONObject("data");
                if (obj.getInt("StartAfter") >= 0) {
                    sendToGame(1060, data);
                    sendToDashBoard(1076, data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if(type==1077)
        {
            try {

                final int minute = new JSONObject(data).getJSONObject("data").getInt("RemoveAfter");
                // The RemoveAfter value is read outside the task and captured as final, so the
                // Runnable holds a fixed int rather than the JSON.
                activity.runOnUiThread(new MaintenanceLauncher(this, minute));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Acts only when err is present and false. The dashboard gets the whole response as 2136
     * whether or not a link was present, and a missing data object throws before anything is sent.
     */
    public final void handleLinkResponse(String data) {

        try {

            JSONObject obj = new JSONObject(data);
            if (obj.has("err") && !obj.getBoolean("err")) {
                if (obj.getJSONObject("data").has("link")) {
                    PreferenceManager.deviceToken = obj.getJSONObject("data")
                            .getString("link");

                    // The stored deviceToken is the server link with PreferenceManager.getId()
                    // appended directly, with no separator.
                    PreferenceManager.deviceToken += PreferenceManager.getId();
                }

                if (DashBoard.messageHandler != null) {

                    Message msg = new Message();
                    msg.what = 2136;
                    msg.obj = data;
                    DashBoard.messageHandler.sendMessage(msg);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void handleStats(int type, String data) {

        // Codes 1050 and 1051 are handled the same way: cnt goes into retryCount, and both the
        // dashboard and the playing screen get 1053.
        if (type == 1050) {
            try {

                JSONObject obj = new JSONObject(data);
                gameState.retryCount = obj.getJSONObject("data").getInt("cnt");
                sendToDashBoard(1053, data);
                sendToPlaying(1053, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type == 1051) {
            try {

                JSONObject obj = new JSONObject(data);
                gameState.retryCount = obj.getJSONObject("data").getInt("cnt");
                sendToDashBoard(1053, data);
                sendToPlaying(1053, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type == 1052) {
            try {

                JSONObject obj = new JSONObject(data);
                // Unlike the other count messages, 1052 also reaches the current game handler, as
                // code 1052.
                gameState.errorCount = obj.getJSONObject("data").getInt("cnt");
                sendToDashBoard(1053, data);
                sendToPlaying(1053, data);
                sendToGame(1052, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if (type == 1053) {
            try {

                JSONObject obj = new JSONObject(data);
                if (!obj.getBoolean("err")) {
                    gameState.errorCount = obj.getJSONObject("data").getInt("");
                    gameState.retryCount = obj.getJSONObject("data").getInt("");
                    sendToDashBoard(1053, data);
                    sendToPlaying(1053, data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if (type==2083) {
            try {
                JSONObject obj=new JSONObject(data);
                long coins =obj.getJSONObject("data").getLong("Coins");
                // The previous balance is added as "old" before the new one is saved, so receivers
                // can compute the change. For example, with stored coins of 500 and Coins of 800,
                // the forwarded data carries Coins 800 and old 500.
                obj.getJSONObject("data").put("old", PreferenceManager.getCoins());
                PreferenceManager.setCoins(coins);
                sendToGame(1053, obj.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if (type==1056) {
            try {
                JSONObject obj=new JSONObject(data);
                long chips =obj.getJSONObject("data").getLong("chips");
                obj.getJSONObject("data").put("old", PreferenceManager.getChips());
                PreferenceManager.setChips(chips);
                sendToGame(1053, obj.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if (type==2095) {
            try {
                // Unlike 1056, no "old" value is added, so receivers see only the new chip count.
                long chips =new JSONObject(data).getJSONObject("data").getLong("chips");
                PreferenceManager.setChips(chips);
                sendToGame(1053, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores true only when _vip is exactly 1, and false for any other integer. commit writes
     * synchronously, and when the key is missing the stored flag is left unchanged.
     */
    public final void storeVipStatus(String data) {

        try {
            JSONObject obj = new JSONObject(data).getJSONObject("data");

            if (obj.has("_vip")) {

                boolean isVip = obj.getInt("_vip") == 1;
                PreferenceManager.prefs.edit()
                        .putBoolean("_VIP_PURCHASE", isVip).commit();
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    // Always fails with a NullPointerException.
    public void unsupported(String msg, String data) {
        throw null;
    }

}
