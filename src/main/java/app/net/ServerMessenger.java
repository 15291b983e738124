/*
 * Builds outgoing socket packets for a card game client and sends each one through
 * SocketMessageHandler.getInstance().emit. Every packet has the same shape: an "en" key naming the
 * event and a "data" object holding the fields. Most fields are read from PreferenceManager when
 * the method runs, above all the current user id from getId(), and the rest come from the
 * arguments. Three static fields are set in the static initializer and shared: two event names
 * that other code may replace before a send, and the ScreenConfig singleton that supplies network,
 * language and start-time values. Most methods catch every exception and only print it, so a
 * failed build or emit is invisible to the caller; sendSpinnerDetails and sendSpinnerResult
 * instead pass JSONException up.
 */
package app.net;

import android.os.Build;
import android.os.SystemClock;

import app.ads2.ScreenConfig;
import app.billing.Purchase;
import com.welritia.spades.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static and no method writes to the three fields, so each call depends only on
 * its arguments and on PreferenceManager, SocketMessageHandler and ScreenConfig at that moment.
 */
public class ServerMessenger
{
    /**
     * Event name used by sendTriggerPoint, read at send time; it is public and not final, so
     * assigning it elsewhere changes the next packet. If it is null, org.json's put with a null
     * value removes the mapping, and the packet goes out with no "en" key.
     */
    public static String webAltEvent;
    /**
     * Event name used by requestTptData, read on each call in the same way as webAltEvent; a new
     * value affects only packets built after the assignment.
     */
    public static String tptEvent;
    /**
     * Taken from ScreenConfig.getInstance() once, during class initialization. sendProfile reads
     * its networkType and language, and sendTutorialStep reads its startTime, so those values are
     * whatever the instance holds at the moment of each send.
     */
    public static ScreenConfig clientInfo;
    
    /**
     * Sends GLC with an empty data object; no user id is attached, so the method works even before
     * PreferenceManager has an id.
     */
    public static void requestLobbyCount() {
        try {
            final JSONObject packet = new JSONObject();
            packet.put("en", "GLC");
            packet.put("data", new JSONObject());
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Sends LCR with empty data. Both catch blocks only print the stack trace, so splitting out
     * JSONException gives the same behaviour as the single catch used elsewhere.
     */
    public static void requestLcrList() {
        try {
            final JSONObject packet = new JSONObject();
            packet.put("en", "LCR");
            packet.put("data", new JSONObject());
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        catch (Exception e2) {
            e2.printStackTrace();
        }
    }
    
    /**
     * Sends GSDB with the current uid. If getId() returns null, org.json's put removes the key
     * rather than storing null, so the packet carries an empty data object.
     */
    public static void requestDailyBonusStatus() {
        try {
            final JSONObject packet = new JSONObject();
            packet.put("en", "GSDB");
            final JSONObject dataValues = new JSONObject();
            dataValues.put("uid", PreferenceManager.getId());
            packet.put("data", dataValues);
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Sends GVT with empty data and no user id.
     */
    public static void requestVideoTimer() {
        try {
            final JSONObject packet = new JSONObject();
            packet.put("en", "GVT");
            packet.put("data", new JSONObject());
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Sends HPSD with empty data and no user id.
     */
    public static void requestHpsData() {
        try {
            final JSONObject packet = new JSONObject();
            packet.put("en", "HPSD");
            packet.put("data", new JSONObject());
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Sends OCSC with only the current uid; same shape as GSDB and POCS apart from the event name.
     */
    public static void requestOpenCashStatus() {
        try {
            final JSONObject packet = new JSONObject();
            packet.put("en", "OCSC");
            final JSONObject dataValues = new JSONObject();
            dataValues.put("uid", PreferenceManager.getId());
            packet.put("data", dataValues);
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Sends POCS with only the current uid.
     */
    public static void requestPocsStatus() {
        try {
            final JSONObject packet = new JSONObject();
            packet.put("en", "POCS");
            final JSONObject dataValues = new JSONObject();
            dataValues.put("uid", PreferenceManager.getId());
            packet.put("data", dataValues);
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Sends RJGAME, but only when a user id exists; the payload key here is "userId", not "uid" or
     * "id" as in other packets.
     */
    public static void joinGame() {
        // The guard sits outside the try, so a null or empty id sends nothing and returns without
        // any sign to the caller. getId() is called twice here and once more below.
        if (PreferenceManager.getId() != null && PreferenceManager.getId().length() >= 1) {
            try {
                final JSONObject packet = new JSONObject();
                final JSONObject dataValues = new JSONObject();
                packet.put("en", "RJGAME");
                packet.put("data", dataValues);
                // The id is added after dataValues is already placed into the packet; org.json
                // keeps the object itself rather than a copy, so the key still goes out.
                dataValues.put("userId", PreferenceManager.getId());
                SocketMessageHandler.getInstance().emit(packet);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Sends SHL with an empty data object and no user id.
     */
    public static void requestShowLeaders() {
        try {
            final JSONObject packet = new JSONObject();
            final JSONObject dataValues = new JSONObject();
            packet.put("en", "SHL");
            packet.put("data", dataValues);
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Sends GSCB with the uid; as in joinGame, the uid is put into dataValues after it is
     * attached, which works because the packet holds the same object.
     */
    public static void requestStoreCashBalance() {
        try {
            final JSONObject packet = new JSONObject();
            final JSONObject dataValues = new JSONObject();
            packet.put("en", "GSCB");
            packet.put("data", dataValues);
            dataValues.put("uid", PreferenceManager.getId());
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Sends SSG with only the current uid.
     */
    public static void requestSocialGiftStatus() {
        try {
            final JSONObject packet = new JSONObject();
            packet.put("en", "SSG");
            final JSONObject dataValues = new JSONObject();
            dataValues.put("uid", PreferenceManager.getId());
            packet.put("data", dataValues);
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * The event name comes from the tptEvent field at call time, "TPT" unless reassigned; data is
     * empty and carries no id.
     */
    public static void requestTptData() {
        try {
            final JSONObject packet = new JSONObject();
            packet.put("data", new JSONObject());
            packet.put("en", ServerMessenger.tptEvent);
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Sends VAR with only the current uid.
     */
    public static void requestVariant() {
        try {
            final JSONObject packet = new JSONObject();
            packet.put("en", "VAR");
            final JSONObject dataValues = new JSONObject();
            dataValues.put("uid", PreferenceManager.getId());
            packet.put("data", dataValues);
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Sends MOVE with the current id, the seat number as a JSON number, the table id and the card
     * string. A null t_id or card removes that key instead of sending null.
     */
    public static void sendMove(final int s_no, final String t_id, final String card) {
        try {
            final JSONObject packet = new JSONObject();
            final JSONObject dataValues = new JSONObject();
            dataValues.put("id", PreferenceManager.getId());
            dataValues.put("s_no", s_no);
            dataValues.put("t_id", t_id);
            dataValues.put("card", card);
            packet.put("en", "MOVE");
            packet.put("data", dataValues);
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Sends a different event depending on the mode read at call time. Tournament mode sends RFT
     * with a tournamentId taken from SocketMessageHandler's tournamentUserId. Any other mode sends BL.
     * s_no is sent as a string here, but as a number from sendTableMove.
     */
    public static void sendTournamentTableMove(final String s_no, final String t_id) {
        if (PreferenceManager.isTournamentMode(PreferenceManager.modeName)) {
            try {
                final JSONObject packet = new JSONObject();
                final JSONObject dataValues = new JSONObject();
                dataValues.put("id", PreferenceManager.getId());
                dataValues.put("tournamentId", SocketMessageHandler.getInstance().tournamentUserId);
                dataValues.put("t_id", t_id);
                dataValues.put("s_no", s_no);
                packet.put("en", "RFT");
                packet.put("data", dataValues);
                SocketMessageHandler.getInstance().emit(packet);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            try {
                final JSONObject packet = new JSONObject();
                final JSONObject dataValues = new JSONObject();
                dataValues.put("id", PreferenceManager.getId());
                // The non-tournament branch sends BL with only id, s_no and t_id; no tournamentId
                // is attached.
                dataValues.put("s_no", s_no);
                dataValues.put("t_id", t_id);
                packet.put("en", "BL");
                packet.put("data", dataValues);
                SocketMessageHandler.getInstance().emit(packet);
            }
            catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }
    
    /**
     * Sends LB; note the key "Filter" is capitalised while "type" and "uid" are not, and the
     * server sees these names exactly as written.
     */
    public static void requestLeaderboard(final String filter, final String type) {
        try {
            final JSONObject packet = new JSONObject();
            final JSONObject dataValues = new JSONObject();
            dataValues.put("uid", PreferenceManager.getId());
            dataValues.put("Filter", filter);
            dataValues.put("type", type);
            packet.put("en", "LB");
            packet.put("data", dataValues);
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Sends MT with the current uid plus the caller's cid and mode strings.
     */
    public static void requestMatchTable(final String cid, final String mode) {
        try {
            final JSONObject packet = new JSONObject();
            final JSONObject dataValues = new JSONObject();
            dataValues.put("uid", PreferenceManager.getId());
            dataValues.put("cid", cid);
            dataValues.put("mode", mode);
            packet.put("en", "MT");
            packet.put("data", dataValues);
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Sends GAA with only the current uid.
     */
    public static void requestAllAchievements() {
        try {
            final JSONObject packet = new JSONObject();
            final JSONObject dataValues = new JSONObject();
            dataValues.put("uid", PreferenceManager.getId());
            packet.put("en", "GAA");
            packet.put("data", dataValues);
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * The event name is lower-case "config" and the data holds only det "android"; getId() is not
     * read, so this can be sent before any user id is stored.
     */
    public static void requestConfig() {
        try {
            final JSONObject packet = new JSONObject();
            final JSONObject dataValues = new JSONObject();
            dataValues.put("det", "android");
            packet.put("en", "config");
            packet.put("data", dataValues);
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Sends TBID; both id and bid come from the caller, not from getId(). They are put into
     * dataValues after it is attached to the packet, which still works since the packet holds that
     * same object.
     */
    public static void sendTableBid(final String id, final String bid) {
        try {
            final JSONObject packet = new JSONObject();
            final JSONObject dataValues = new JSONObject();
            packet.put("en", "TBID");
            packet.put("data", dataValues);
            dataValues.put("id", id);
            dataValues.put("bid", bid);
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Sends RBR with the current uid and the board id. UBU, BU, ABR, AB and RB below use the same
     * uid plus bdid pair.
     */
    public static void requestBoardRefresh(final String bdid) {
        try {
            final JSONObject packet = new JSONObject();
            final JSONObject dataValues = new JSONObject();
            dataValues.put("uid", PreferenceManager.getId());
            dataValues.put("bdid", bdid);
            packet.put("en", "RBR");
            packet.put("data", dataValues);
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Sends GN with only the current uid.
     */
    public static void requestNotifications() {
        try {
            final JSONObject packet = new JSONObject();
            final JSONObject dataValues = new JSONObject();
            dataValues.put("uid", PreferenceManager.getId());
            packet.put("en", "GN");
            packet.put("data", dataValues);
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Sends PLAY with the current id and the mode; sendPlayRoundBet sends the same two fields plus
     * a bet value under PRTB.
     */
    public static void sendPlay(final String mode) {
        try {
            final JSONObject json = new JSONObject();
            final JSONObject param = new JSONObject();
            param.put("id", PreferenceManager.getId());
            param.put("mode", mode);
            json.put("en", "PLAY");
            json.put("data", param);
            SocketMessageHandler.getInstance().emit(json);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Sends UBU with the current uid and the board id.
     */
    public static void updateBidUser(final String bdid) {
        try {
            final JSONObject packet = new JSONObject();
            final JSONObject dataValues = new JSONObject();
            dataValues.put("uid", PreferenceManager.getId());
            dataValues.put("bdid", bdid);
            packet.put("en", "UBU");
            packet.put("data", dataValues);
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * The uid is the argument, not getId(), so the request can name any player.
     */
    public static void updatePlayerInfo(final String uid) {
        try {
            final JSONObject packet = new JSONObject();
            final JSONObject dataValues = new JSONObject();
            dataValues.put("uid", uid);
            packet.put("en", "UPIT");
            packet.put("data", dataValues);
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * One of many requests whose data holds only the current uid (also GN, OFFI, OFI, OPI, FOU,
     * RGB, RJTI, CNS, CS, FBB, GAA, TWL); they differ only in event name.
     */
    public static void requestNewMessages() {
        try {
            final JSONObject packet = new JSONObject();
            final JSONObject dataValues = new JSONObject();
            dataValues.put("uid", PreferenceManager.getId());
            packet.put("en", "NM");
            packet.put("data", dataValues);
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Sends OFFI with only the current uid.
     */
    public static void requestOfficeInfo() {
        try {
            final JSONObject packet = new JSONObject();
            final JSONObject dataValues = new JSONObject();
            dataValues.put("uid", PreferenceManager.getId());
            packet.put("en", "OFFI");
            packet.put("data", dataValues);
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Sends OFI with only the current uid.
     */
    public static void requestOfferInfo() {
        try {
            final JSONObject packet = new JSONObject();
            final JSONObject dataValues = new JSONObject();
            dataValues.put("uid", PreferenceManager.getId());
            packet.put("en", "OFI");
            packet.put("data", dataValues);
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Sends OPI with only the current uid; no opponent id is passed.
     */
    public static void requestOpponentInfo() {
        try {
            final JSONObject packet = new JSONObject();
            final JSONObject dataValues = new JSONObject();
            dataValues.put("uid", PreferenceManager.getId());
            packet.put("en", "OPI");
            packet.put("data", dataValues);
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Sends FOU with only the current uid.
     */
    public static void requestFriendOnlineUpdate() {
        try {
            final JSONObject packet = new JSONObject();
            final JSONObject dataValues = new JSONObject();
            dataValues.put("uid", PreferenceManager.getId());
            packet.put("en", "FOU");
            packet.put("data", dataValues);
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Sends RGB with only the current uid.
     */
    public static void requestRewardBoard() {
        try {
            final JSONObject packet = new JSONObject();
            final JSONObject dataValues = new JSONObject();
            dataValues.put("uid", PreferenceManager.getId());
            packet.put("en", "RGB");
            packet.put("data", dataValues);
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Sends RJTI with only the current uid.
     */
    public static void requestJoinTournamentInfo() {
        try {
            final JSONObject packet = new JSONObject();
            final JSONObject dataValues = new JSONObject();
            dataValues.put("uid", PreferenceManager.getId());
            packet.put("en", "RJTI");
            packet.put("data", dataValues);
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * This sends the same RFT packet as requestTournamentStatus: user id plus tournamentUserId as
     * tournamentId.
     */
    public static void requestTournamentInfo() {
        try {
            final JSONObject packet = new JSONObject();
            final JSONObject dataValues = new JSONObject();
            dataValues.put("id", PreferenceManager.getId());
            dataValues.put("tournamentId", SocketMessageHandler.getInstance().tournamentUserId);
            packet.put("en", "RFT");
            packet.put("data", dataValues);
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * RFT is emitted by four methods here: this one, requestTournamentInfo, sendTableMove and
     * sendTournamentTableMove; the last two add t_id and s_no to the id and tournamentId sent
     * here.
     */
    public static void requestTournamentStatus() {
        try {
            final JSONObject packet = new JSONObject();
            final JSONObject dataValues = new JSONObject();
            dataValues.put("id", PreferenceManager.getId());
            dataValues.put("tournamentId", SocketMessageHandler.getInstance().tournamentUserId);
            packet.put("en", "RFT");
            packet.put("data", dataValues);
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Sends ST with the user's settings, each boolean encoded as 1 or 0, except "like", which is
     * fixed.
     */
    public static void sendSettings() {
        try {
            final JSONObject packet = new JSONObject();
            final JSONObject dataValues = new JSONObject();
            dataValues.put("uid", PreferenceManager.getId());
            // The su, gas and gis keys all read isSoundEnabled(), so the three always carry the
            // same value; with sound off all three are 0.
            dataValues.put("su", PreferenceManager.isSoundEnabled() ? 1 : 0);
            dataValues.put("gas", PreferenceManager.isSoundEnabled() ? 1 : 0);
            dataValues.put("gis", PreferenceManager.isSoundEnabled() ? 1 : 0);
            dataValues.put("vi", PreferenceManager.isVibrateEnabled() ? 1 : 0);
            // The noti and pn keys both read isPushNotificationEnabled(), so they are always
            // equal.
            dataValues.put("noti", PreferenceManager.isPushNotificationEnabled() ? 1 : 0);
            // muteTable takes its value from isChatEnabled(): chat enabled sends 1.
            dataValues.put("muteTable", PreferenceManager.isChatEnabled() ? 1 : 0);
            dataValues.put("pn", PreferenceManager.isPushNotificationEnabled() ? 1 : 0);
            // Reads the raw preference "CHALLANGE" with a default of true, so a user who never set
            // it sends 1; the key goes out spelled "chellange".
            dataValues.put("chellange", PreferenceManager.prefs.getBoolean("CHALLANGE", true) ? 1 : 0);
            // Always 0; no preference is read for this key.
            dataValues.put("like", 0);
            packet.put("en", "ST");
            packet.put("data", dataValues);
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Sends SWITCH with the current id under "id".
     */
    public static void sendSwitchTable() {
        try {
            final JSONObject packet = new JSONObject();
            final JSONObject dataValues = new JSONObject();
            dataValues.put("id", PreferenceManager.getId());
            packet.put("en", "SWITCH");
            packet.put("data", dataValues);
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Sends TSD with empty data; neither user id nor tournament id is attached.
     */
    public static void sendTournamentStatus() {
        try {
            final JSONObject packet = new JSONObject();
            final JSONObject dataValues = new JSONObject();
            packet.put("en", "TSD");
            packet.put("data", dataValues);
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Sends CHL with empty data and no user id.
     */
    public static void requestChallenge() {
        try {
            final JSONObject packet = new JSONObject();
            packet.put("data", new JSONObject());
            packet.put("en", "CHL");
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Sends GSPGD with empty data and no user id.
     */
    public static void requestSpinPrizeData() {
        try {
            final JSONObject packet = new JSONObject();
            packet.put("en", "GSPGD");
            packet.put("data", new JSONObject());
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Sends RB; the uid comes from the caller rather than getId(), unlike sendAddBid.
     */
    public static void sendRemoveBid(final String uid, final String bdid) {
        try {
            final JSONObject packet = new JSONObject();
            final JSONObject dataValues = new JSONObject();
            dataValues.put("uid", uid);
            dataValues.put("bdid", bdid);
            packet.put("en", "RB");
            packet.put("data", dataValues);
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Sends SM with only sid and msg; no sender id is attached.
     */
    public static void requestSocialMessage(final String sid, final String msg) {
        try {
            final JSONObject packet = new JSONObject();
            final JSONObject dataValues = new JSONObject();
            dataValues.put("sid", sid);
            dataValues.put("msg", msg);
            packet.put("en", "SM");
            packet.put("data", dataValues);
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Sends SUM with only the sid.
     */
    public static void requestSocialUpdate(final String sid) {
        try {
            final JSONObject packet = new JSONObject();
            final JSONObject dataValues = new JSONObject();
            dataValues.put("sid", sid);
            packet.put("en", "SUM");
            packet.put("data", dataValues);
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Sends MTI with fixed speed 0 and deck 1; mode comes from PreferenceManager.getNormalMode()
     * at call time, not from an argument.
     */
    public static void sendMatchTableInfo() {
        try {
            final JSONObject packet = new JSONObject();
            final JSONObject dataValues = new JSONObject();
            dataValues.put("uid", PreferenceManager.getId());
            dataValues.put("speed", 0);
            dataValues.put("deck", 1);
            dataValues.put("mode", PreferenceManager.getNormalMode());
            packet.put("en", "MTI");
            packet.put("data", dataValues);
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Sends WWN with the uid and the filter under the capitalised key "Filter", matching
     * requestLeaderboard.
     */
    public static void requestWorldWinners(final String filter) {
        try {
            final JSONObject packet = new JSONObject();
            final JSONObject dataValues = new JSONObject();
            dataValues.put("uid", PreferenceManager.getId());
            dataValues.put("Filter", filter);
            packet.put("en", "WWN");
            packet.put("data", dataValues);
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Sends CFLC with only the card string.
     */
    public static void sendCardFlipChange(final String card) {
        try {
            final JSONObject packet = new JSONObject();
            packet.put("en", "CFLC");
            final JSONObject data = new JSONObject();
            data.put("card", card);
            packet.put("data", data);
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Sends RFC with the notification id; both catches only print.
     */
    public static void requestFriendCancel(final String nid) {
        try {
            final JSONObject packet = new JSONObject();
            packet.put("en", "RFC");
            final JSONObject data = new JSONObject();
            data.put("nid", nid);
            packet.put("data", data);
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        catch (Exception e2) {
            e2.printStackTrace();
        }
    }
    
    /**
     * Sends CH with the current uid and the target table id.
     */
    public static void requestChangeTable(final String t_id) {
        try {
            final JSONObject packet = new JSONObject();
            packet.put("en", "CH");
            final JSONObject data = new JSONObject();
            data.put("uid", PreferenceManager.getId());
            data.put("t_id", t_id);
            packet.put("data", data);
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Sends CNC with only the table id.
     */
    public static void sendCancelChallenge(final String t_id) {
        try {
            final JSONObject packet = new JSONObject();
            final JSONObject data = new JSONObject();
            data.put("t_id", t_id);
            packet.put("en", "CNC");
            packet.put("data", data);
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * The data object is created before the try; building it cannot throw, and every put that can
     * throw sits inside.
     */
    public static void sendTriggerPoint(final String triggerPoint) {
        final JSONObject data = new JSONObject();
        try {
            data.put("trigger_point", triggerPoint);
            data.put("id", PreferenceManager.getId());
            data.put("det", "android");
            final JSONObject packet = new JSONObject();
            packet.put("data", data);
            // Uses webAltEvent as read now, so the event name follows any reassignment of that
            // field.
            packet.put("en", ServerMessenger.webAltEvent);
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Sends GPGC with the code under "giftCode" and the current uid.
     */
    public static void redeemGiftCode(final String code) {
        try {
            final JSONObject packet = new JSONObject();
            packet.put("en", "GPGC");
            final JSONObject data = new JSONObject();
            data.put("giftCode", code);
            data.put("uid", PreferenceManager.getId());
            packet.put("data", data);
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Sends FBFI with the current user id under "id", not "uid".
     */
    public static void requestFacebookFriendsInfo() {
        try {
            final JSONObject packet = new JSONObject();
            final JSONObject data = new JSONObject();
            data.put("id", PreferenceManager.getId());
            packet.put("en", "FBFI");
            packet.put("data", data);
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Sends GMBB; the key "isReset" carries PreferenceManager.sessionCount as it stands, with no
     * conversion.
     */
    public static void requestMoneyBoostBoard() {
        try {
            final JSONObject packet = new JSONObject();
            final JSONObject data = new JSONObject();
            data.put("uid", PreferenceManager.getId());
            data.put("isReset", PreferenceManager.sessionCount);
            packet.put("en", "GMBB");
            packet.put("data", data);
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Sends HB with an empty data object.
     */
    public static void requestHeartbeat() {
        try {
            final JSONObject packet = new JSONObject();
            final JSONObject data = new JSONObject();
            packet.put("en", "HB");
            packet.put("data", data);
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Sends LU; the value from getId() goes under the key "uin".
     */
    public static void requestLoginUser() {
        try {
            final JSONObject packet = new JSONObject();
            packet.put("en", "LU");
            final JSONObject data = new JSONObject();
            data.put("uin", PreferenceManager.getId());
            packet.put("data", data);
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Sends CA with the current uid and the achievement id.
     */
    public static void sendAchievementClaim(final String aid) {
        try {
            final JSONObject packet = new JSONObject();
            final JSONObject data = new JSONObject();
            data.put("uid", PreferenceManager.getId());
            data.put("aid", aid);
            packet.put("en", "CA");
            packet.put("data", data);
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Sends DUN with only the notification id.
     */
    public static void sendDeleteUserNotification(final String nid) {
        try {
            final JSONObject packet = new JSONObject();
            final JSONObject data = new JSONObject();
            data.put("nid", nid);
            packet.put("en", "DUN");
            packet.put("data", data);
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Sends JTB. The popup argument selects the extras: 1 adds "popup", 100 adds "watch", any
     * other value adds neither.
     */
    public static void sendJoinTable(final String tid, final String index, int popup) {
        // This check runs before the try, so an exception here reaches the caller instead of being
        // printed. A match forces popup to 1: joining the popup table with popup 100 sends popup 1
        // and no watch flag.
        if (PreferenceManager.popupTableId.equals(tid)) {
            popup = 1;
        }
        try {
            final JSONObject packet = new JSONObject();
            final JSONObject data = new JSONObject();
            data.put("t_id", tid);
            // A null or empty index is left out. "3" is sent as the number 3, while "abc" makes
            // parseInt throw, and the catch drops the whole packet.
            if (index != null && !index.equals("")) {
                data.put("index", Integer.parseInt(index));
            }
            // Only the exact value 1 is sent; 0 or any other number leaves the key absent.
            if (popup == 1) {
                data.put("popup", popup);
            }
            // 100 joins the table as a spectator
            if (popup == 100) {
                data.put("watch", true);
            }
            packet.put("en", "JTB");
            packet.put("data", data);
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * The order string is sent under the key "t_id".
     */
    public static void sendSortOrder(final String order) {
        try {
            final JSONObject packet = new JSONObject();
            final JSONObject data = new JSONObject();
            data.put("t_id", order);
            packet.put("en", "SOR");
            packet.put("data", data);
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Sends SCFB with only the sid; both catches only print.
     */
    public static void sendSocialFeedback(final String sid) {
        try {
            final JSONObject packet = new JSONObject();
            packet.put("en", "SCFB");
            final JSONObject data = new JSONObject();
            data.put("sid", sid);
            packet.put("data", data);
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        catch (Exception e2) {
            e2.printStackTrace();
        }
    }
    
    /**
     * Sends EN with the current uid and the new name under "un".
     */
    public static void sendEditName(final String name) {
        try {
            final JSONObject packet = new JSONObject();
            final JSONObject data = new JSONObject();
            data.put("uid", PreferenceManager.getId());
            data.put("un", name);
            packet.put("en", "EN");
            packet.put("data", data);
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Sends IU with the caller's uin; no sender id is attached.
     */
    public static void sendInviteUser(final String uin) {
        try {
            final JSONObject packet = new JSONObject();
            packet.put("en", "IU");
            final JSONObject data = new JSONObject();
            data.put("uin", uin);
            packet.put("data", data);
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Sends RJT with the current id and the table id.
     */
    public static void sendRejectTournament(final String tid) {
        try {
            final JSONObject packet = new JSONObject();
            final JSONObject data = new JSONObject();
            data.put("id", PreferenceManager.getId());
            data.put("t_id", tid);
            packet.put("en", "RJT");
            packet.put("data", data);
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Sends FBB with only the current uid.
     */
    public static void requestFacebookBonus() {
        try {
            final JSONObject packet = new JSONObject();
            final JSONObject data = new JSONObject();
            data.put("uid", PreferenceManager.getId());
            packet.put("en", "FBB");
            packet.put("data", data);
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Keys differ from the parameter names: nid goes under "uid" and chips under "giftId".
     */
    public static void sendGiftForFriend(final String chips, final String nid) {
        try {
            final JSONObject packet = new JSONObject();
            packet.put("en", "BGFS");
            final JSONObject data = new JSONObject();
            data.put("uid", nid);
            data.put("giftId", chips);
            packet.put("data", data);
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Sends CNS with only the current uid.
     */
    public static void requestNewsStatus() {
        try {
            final JSONObject packet = new JSONObject();
            final JSONObject data = new JSONObject();
            data.put("uid", PreferenceManager.getId());
            packet.put("en", "CNS");
            packet.put("data", data);
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * fid goes under "uid", while "uin" comes from getUserUniqueId(), a different getter from
     * getId().
     */
    public static void sendFeedback(final String fid, final String msg, final String category) {
        try {
            final JSONObject packet = new JSONObject();
            final JSONObject data = new JSONObject();
            data.put("uid", fid);
            data.put("msg", msg);
            data.put("category", category);
            data.put("det", "android");
            data.put("uin", PreferenceManager.getUserUniqueId());
            packet.put("en", "FDBK");
            packet.put("data", data);
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Sends CTF with oid, table id and a numeric index; no current user id is attached.
     */
    public static void sendCheckTournament(final String oid, final String t_id, final int index) {
        try {
            final JSONObject json = new JSONObject();
            final JSONObject dataValues = new JSONObject();
            dataValues.put("oid", oid);
            dataValues.put("t_id", t_id);
            dataValues.put("index", index);
            json.put("en", "CTF");
            json.put("data", dataValues);
            SocketMessageHandler.getInstance().emit(json);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Sends CLCR with the share as a JSON number.
     */
    public static void sendClaimCashReward(final int share) {
        try {
            final JSONObject json = new JSONObject();
            json.put("en", "CLCR");
            final JSONObject data = new JSONObject();
            data.put("share", share);
            json.put("data", data);
            SocketMessageHandler.getInstance().emit(json);
        }
        catch (final JSONException e) {
            e.printStackTrace();
        }
        catch (final Exception e2) {
            e2.printStackTrace();
        }
    }
    
    /**
     * Sends STPN with the current uid and the array of board ids nested as a JSON array.
     */
    public static void sendBidList(final JSONArray bdids) {
        try {
            final JSONObject packet = new JSONObject();
            final JSONObject dataValues = new JSONObject();
            dataValues.put("uid", PreferenceManager.getId());
            dataValues.put("bdids", bdids);
            packet.put("en", "STPN");
            packet.put("data", dataValues);
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * The array goes under the key "firendList", spelled as the server receives it; no sender id
     * is attached.
     */
    public static void sendFriendRequest(final JSONArray firendList) {
        try {
            final JSONObject json = new JSONObject();
            json.put("en", "SCR");
            final JSONObject data = new JSONObject();
            data.put("firendList", firendList);
            json.put("data", data);
            SocketMessageHandler.getInstance().emit(json);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Sends ABR for the current user; sendAddBidForUser sends AB with a caller-given uid instead.
     */
    public static void sendAddBid(final String bdid) {
        try {
            final JSONObject packet = new JSONObject();
            final JSONObject dataValues = new JSONObject();
            dataValues.put("uid", PreferenceManager.getId());
            dataValues.put("bdid", bdid);
            packet.put("en", "ABR");
            packet.put("data", dataValues);
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Sends CS with only the current uid.
     */
    public static void requestCustomerSupport() {
        try {
            final JSONObject packet = new JSONObject();
            final JSONObject dataValues = new JSONObject();
            dataValues.put("uid", PreferenceManager.getId());
            packet.put("en", "CS");
            packet.put("data", dataValues);
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Sends AB with the caller's uid and board id.
     */
    public static void sendAddBidForUser(final String uid, final String bdid) {
        try {
            final JSONObject packet = new JSONObject();
            final JSONObject dataValues = new JSONObject();
            dataValues.put("uid", uid);
            dataValues.put("bdid", bdid);
            packet.put("en", "AB");
            packet.put("data", dataValues);
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Sends PRTB with the current id, the bet value bv as a number and the mode.
     */
    public static void sendPlayRoundBet(final int bv, final String mode) {
        try {
            final JSONObject packet = new JSONObject();
            final JSONObject dataValues = new JSONObject();
            dataValues.put("id", PreferenceManager.getId());
            dataValues.put("bv", bv);
            dataValues.put("mode", mode);
            packet.put("en", "PRTB");
            packet.put("data", dataValues);
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static void sendProfile(final boolean fromLang, final String giftcode) {
        // Skips sending when profileSent is true, unless fromLang is true. Example: profileSent
        // true and fromLang false returns at once, while fromLang true sends again. This method
        // does not set profileSent itself.
        if (PreferenceManager.profileSent && !fromLang) {
            return;
        }
        try {
            final JSONObject packet = new JSONObject();
            final JSONObject dataValues = new JSONObject();
            dataValues.put("un", PreferenceManager.getUserName());
            dataValues.put("ue", PreferenceManager.getUserEmail());
            // Token and language come from raw preferences with "" as default, so a missing value
            // is sent as an empty string.
            dataValues.put("oft", PreferenceManager.prefs.getString("ACCESS_TOKEN", ""));
            dataValues.put("lc", PreferenceManager.prefs.getString("USER_LANGUAGE", ""));
            dataValues.put("ult", PreferenceManager.getLoginType());
            dataValues.put("fid", PreferenceManager.getFbId());
            dataValues.put("pp", PreferenceManager.getUserPicture());
            dataValues.put("det", "android");
            // "dids" carries the saved device id and "ndids" the Android id, both read from
            // PreferenceManager.
            dataValues.put("dids", PreferenceManager.getSavedDeviceId());
            dataValues.put("ndids", PreferenceManager.getAndroidId());
            // networkType and language are read from the shared clientInfo instance at send time.
            dataValues.put("net", ServerMessenger.clientInfo.networkType);
            // The string "7.2" is written into the packet as a literal, so it changes only when
            // this line changes.
            dataValues.put("v_no", "7.2");
            // The push registration id comes from preference "GCM_ID", with "" as default.
            dataValues.put("sn", PreferenceManager.prefs.getString("GCM_ID", ""));
            dataValues.put("rfc", ServerMessenger.clientInfo.language);
            // The key is added only for a non-null code; an empty string is still sent.
            if (giftcode != null) {
                dataValues.put("giftCode", giftcode);
            }
            // Because this inner try has its own catch, a failure here leaves the later device
            // keys out but still lets SP be emitted.
            try {
                dataValues.put("androidBrand", Build.BRAND);
                dataValues.put("androidManufacturer", Build.MANUFACTURER);
                dataValues.put("androidModel", Build.MODEL);
            }
            catch (Exception e) {
                e.getStackTrace();
            }
            packet.put("en", "SP");
            packet.put("data", dataValues);
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (Exception e2) {
            e2.printStackTrace();
        }
    }
    
    /**
     * Sends BU with the current uid and the board id.
     */
    public static void sendBidUpdate(final String bdid) {
        try {
            final JSONObject packet = new JSONObject();
            final JSONObject dataValues = new JSONObject();
            dataValues.put("uid", PreferenceManager.getId());
            dataValues.put("bdid", bdid);
            packet.put("en", "BU");
            packet.put("data", dataValues);
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static void sendTutorialStep(final int step) {
        try {
            // seconds elapsed since the recorded start time
            final int secondsTaken = (int)((SystemClock.elapsedRealtime() - ServerMessenger.clientInfo.startTime) / 1000L);
            final JSONObject json = new JSONObject();
            final JSONObject dataValues = new JSONObject();
            dataValues.put("step", step);
            dataValues.put("time", secondsTaken);
            json.put("en", "FTUT");
            json.put("data", dataValues);
            SocketMessageHandler.getInstance().emit(json);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static void sendTableMove(final int s_no, final String t_id) {
        // The mode is checked on every call, so a mode change between moves switches the event
        // between RFT and BL. s_no goes out as a number here.
        if (PreferenceManager.isTournamentMode(PreferenceManager.modeName)) {
            try {
                final JSONObject json = new JSONObject();
                final JSONObject dataValues = new JSONObject();
                dataValues.put("id", PreferenceManager.getId());
                dataValues.put("t_id", t_id);
                dataValues.put("s_no", s_no);
                // The tournamentId is whatever tournamentUserId holds when this runs. A null value drops
                // the key.
                dataValues.put("tournamentId", SocketMessageHandler.getInstance().tournamentUserId);
                json.put("en", "RFT");
                json.put("data", dataValues);
                SocketMessageHandler.getInstance().emit(json);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            try {
                final JSONObject json = new JSONObject();
                final JSONObject dataValues = new JSONObject();
                dataValues.put("id", PreferenceManager.getId());
                // BL carries no tournamentId, only id, s_no and t_id.
                dataValues.put("s_no", s_no);
                dataValues.put("t_id", t_id);
                json.put("en", "BL");
                json.put("data", dataValues);
                SocketMessageHandler.getInstance().emit(json);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Sends CM with all five caller values as given; the current user id is not read.
     */
    public static void sendChatMessage(final String uid, final String rid, final String msg, final String type, final String t_id) {
        try {
            final JSONObject json = new JSONObject();
            final JSONObject dataValues = new JSONObject();
            dataValues.put("uid", uid);
            dataValues.put("rid", rid);
            dataValues.put("msg", msg);
            dataValues.put("type", type);
            dataValues.put("t_id", t_id);
            json.put("en", "CM");
            json.put("data", dataValues);
            SocketMessageHandler.getInstance().emit(json);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Sends IFB with the current uid and the Facebook ids as an array under "fbid".
     */
    public static void sendFacebookInvite(final JSONArray fbids) {
        try {
            final JSONObject packet = new JSONObject();
            final JSONObject dataValues = new JSONObject();
            dataValues.put("uid", PreferenceManager.getId());
            dataValues.put("fbid", fbids);
            packet.put("en", "IFB");
            packet.put("data", dataValues);
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Takes the Play Billing Purchase and sends its original JSON and signature. "sd" is sent as 1
     * only when sd is true; otherwise the key is absent, not 0. A null purchase throws inside the
     * try, so nothing is sent.
     */
    public static void sendPurchaseReceipt(final String storeType, final String planId, final String orderId, final com.android.billingclient.api.Purchase purchase, final boolean sd) {
        try {
            final JSONObject json = new JSONObject();
            final JSONObject dataValues = new JSONObject();
            dataValues.put("id", PreferenceManager.getId());
            if (sd) {
                dataValues.put("sd", 1);
            }
            dataValues.put("StoreType", storeType);
            dataValues.put("PlanId", planId);
            dataValues.put("OrderId", orderId);
            dataValues.put("det", "android");
            dataValues.put("PurData", purchase.getOriginalJson());
            dataValues.put("Signature", purchase.getSignature());
            json.put("en", "HP");
            json.put("data", dataValues);
            SocketMessageHandler.getInstance().emit(json);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Same HP packet as sendPurchaseReceipt, but it reads purchaseData and signature fields from
     * app.billing.Purchase; "sd" is present only when the flag is true.
     */
    public static void sendPurchaseWithFlag(final String storeType, final String planId, final String orderId, final Purchase purchase, final boolean sd) {
        try {
            final JSONObject json = new JSONObject();
            final JSONObject dataValues = new JSONObject();
            dataValues.put("id", PreferenceManager.getId());
            if (sd) {
                dataValues.put("sd", 1);
            }
            dataValues.put("StoreType", storeType);
            dataValues.put("PlanId", planId);
            dataValues.put("OrderId", orderId);
            dataValues.put("det", "android");
            dataValues.put("PurData", purchase.purchaseData);
            dataValues.put("Signature", purchase.signature);
            json.put("en", "HP");
            json.put("data", dataValues);
            SocketMessageHandler.getInstance().emit(json);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Always sends "sd" as 0, where the flag variants leave it out.
     */
    public static void sendPurchase(final String storeType, final String planId, final String orderId, final Purchase purchase) {
        try {
            final JSONObject json = new JSONObject();
            final JSONObject dataValues = new JSONObject();
            dataValues.put("id", PreferenceManager.getId());
            dataValues.put("sd", 0);
            dataValues.put("StoreType", storeType);
            dataValues.put("PlanId", planId);
            dataValues.put("OrderId", orderId);
            dataValues.put("det", "android");
            dataValues.put("PurData", purchase.purchaseData);
            dataValues.put("Signature", purchase.signature);
            json.put("en", "HP");
            json.put("data", dataValues);
            SocketMessageHandler.getInstance().emit(json);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Adds "card" and never sends "sd"; otherwise the HP payload matches the other three purchase
     * senders.
     */
    public static void sendPurchaseWithCard(final String storeType, final String planId, final String orderId, final Purchase purchase, final String card) {
        try {
            final JSONObject json = new JSONObject();
            final JSONObject dataValues = new JSONObject();
            dataValues.put("id", PreferenceManager.getId());
            dataValues.put("StoreType", storeType);
            dataValues.put("PlanId", planId);
            dataValues.put("OrderId", orderId);
            dataValues.put("card", card);
            dataValues.put("det", "android");
            dataValues.put("PurData", purchase.purchaseData);
            dataValues.put("Signature", purchase.signature);
            json.put("en", "HP");
            json.put("data", dataValues);
            SocketMessageHandler.getInstance().emit(json);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Sends TOURNAMENT with the current id and the buy value bv.
     */
    public static void sendTournamentEntry(final int bv) {
        try {
            final JSONObject packet = new JSONObject();
            final JSONObject dataValues = new JSONObject();
            dataValues.put("id", PreferenceManager.getId());
            dataValues.put("bv", bv);
            packet.put("en", "TOURNAMENT");
            packet.put("data", dataValues);
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Sends CSM with empty data and no ids.
     */
    public static void sendCheckSummary() {
        try {
            final JSONObject json = new JSONObject();
            final JSONObject dataValues = new JSONObject();
            json.put("en", "CSM");
            json.put("data", dataValues);
            SocketMessageHandler.getInstance().emit(json);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * The sender's id and the free text go at the top level under "UserId" and "FeedBackText"; the
     * reported player's id, reason and name are nested in "reportTo".
     */
    public static void sendFeedbackReport(final String uid, final String fm, final String report, final String name) {
        try {
            final JSONObject packet = new JSONObject();
            final JSONObject dataValues = new JSONObject();
            dataValues.put("UserId", PreferenceManager.getId());
            dataValues.put("det", "android");
            dataValues.put("FeedBackText", fm);
            final JSONObject reportTo = new JSONObject();
            reportTo.put("UserId", uid);
            reportTo.put("reason", report);
            reportTo.put("un", name);
            dataValues.put("reportTo", reportTo);
            packet.put("en", "FM");
            packet.put("data", dataValues);
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * The win argument goes under "index" and itemId under "key"; isFree is sent as a JSON
     * boolean.
     */
    public static void sendScratchResult(final int win, final String itemId, final boolean isFree) {
        try {
            final JSONObject packet = new JSONObject();
            final JSONObject dataValues = new JSONObject();
            dataValues.put("uid", PreferenceManager.getId());
            dataValues.put("index", win);
            dataValues.put("key", itemId);
            dataValues.put("isFree", isFree);
            packet.put("en", "SCRES");
            packet.put("data", dataValues);
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Sends HLACT with action, key and isFree; no user id is attached.
     */
    public static void sendHighLowAction(final String action, final String itemId, final boolean isFree) {
        try {
            final JSONObject packet = new JSONObject();
            final JSONObject dataValues = new JSONObject();
            dataValues.put("act", action);
            dataValues.put("key", itemId);
            dataValues.put("isFree", isFree);
            packet.put("en", "HLACT");
            packet.put("data", dataValues);
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Sends WWC with the current uid, the amount under "share" and the rank.
     */
    public static void sendWinnerShare(final int amount, final int rank) {
        try {
            final JSONObject packet = new JSONObject();
            final JSONObject dataValues = new JSONObject();
            dataValues.put("uid", PreferenceManager.getId());
            dataValues.put("share", amount);
            dataValues.put("rank", rank);
            packet.put("en", "WWC");
            packet.put("data", dataValues);
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Android's JSONObject rejects NaN and infinite doubles with JSONException, so such a price is
     * caught and nothing is sent.
     */
    public static void sendPriceCheck(final double price) {
        try {
            final JSONObject packet = new JSONObject();
            packet.put("en", "HPC");
            final JSONObject data = new JSONObject();
            data.put("price", price);
            packet.put("data", data);
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Sends RCR; accept is an int, not a boolean, and is sent as a number.
     */
    public static void sendRespondChallenge(final String nid, final int accept, final String oid) {
        try {
            final JSONObject packet = new JSONObject();
            packet.put("en", "RCR");
            final JSONObject data = new JSONObject();
            data.put("nid", nid);
            data.put("accept", accept);
            data.put("oid", oid);
            packet.put("data", data);
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        catch (Exception e2) {
            e2.printStackTrace();
        }
    }
    
    /**
     * Sends RCFB with the notification id and the int accept value.
     */
    public static void sendRespondFriendRequest(final String nid, final int accept) {
        try {
            final JSONObject packet = new JSONObject();
            packet.put("en", "RCFB");
            final JSONObject data = new JSONObject();
            data.put("nid", nid);
            data.put("accept", accept);
            packet.put("data", data);
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        catch (Exception e2) {
            e2.printStackTrace();
        }
    }
    
    /**
     * DBCS is sent as a JSON boolean, unlike sendSettings, which encodes flags as 1 or 0.
     */
    public static void sendSetBonusChecked(final boolean checked) {
        try {
            final JSONObject packet = new JSONObject();
            packet.put("en", "SDBC");
            final JSONObject data = new JSONObject();
            data.put("uid", PreferenceManager.getId());
            data.put("DBCS", checked);
            packet.put("data", data);
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Sends SPIN with buyIn as "bet" and amount as "chips", both longs; "isFree" is always false
     * here.
     */
    public static void sendSpin(final long buyIn, final long amount) {
        try {
            final JSONObject packet = new JSONObject();
            packet.put("en", "SPIN");
            final JSONObject data = new JSONObject();
            data.put("uid", PreferenceManager.getId());
            data.put("bet", buyIn);
            data.put("chips", amount);
            data.put("isFree", false);
            packet.put("data", data);
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Has no catch: a JSONException from any put, or any exception from emit, goes to the caller,
     * which must handle it.
     */
    public static void sendSpinnerDetails(final String spinnerId, final int previesw, final String orderId, final String inappId, final String tag, final int onLoad) throws JSONException {
        final JSONObject data = new JSONObject();
        data.put("spinner_id", spinnerId);
        data.put("ispreview", previesw);
        data.put("Order_id", orderId);
        data.put("InAppId", inappId);
        data.put("tag", tag);
        // "onload" is added only for a positive value; 0 or a negative leaves the key out.
        if (onLoad > 0) {
            data.put("onload", onLoad);
        }
        final JSONObject data2 = new JSONObject();
        data2.put("data", data);
        data2.put("en", "GSD");
        SocketMessageHandler.getInstance().emit(data2);
    }
    
    /**
     * Sends GSR and, like sendSpinnerDetails, lets JSONException and any emit failure reach the
     * caller.
     */
    public static void sendSpinnerResult(final String orderId, final String spinnerId, final int previesw, final String result) throws JSONException {
        final JSONObject data = new JSONObject();
        data.put("Order_id", orderId);
        data.put("spinner_id", spinnerId);
        data.put("ispreview", previesw);
        data.put("result", result);
        final JSONObject data2 = new JSONObject();
        data2.put("data", data);
        data2.put("en", "GSR");
        SocketMessageHandler.getInstance().emit(data2);
    }
    
    /**
     * Asks for the timed event; the server answers with TWL, whose "tc" the lobby keeps.
     */
    public static void requestEventLogin() {
        try {
            final JSONObject packet = new JSONObject();
            final JSONObject dataValues = new JSONObject();
            dataValues.put("uid", PreferenceManager.getId());
            packet.put("en", "TWL");
            packet.put("data", dataValues);
            SocketMessageHandler.getInstance().emit(packet);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    static {
        // The static initializer runs when the class is initialized, before any static method body
        // can run, so these fields are set before the first send.
        ServerMessenger.webAltEvent = "WEBALT";
        ServerMessenger.tptEvent = "TPT";
        // getInstance() is called once here; later sends reuse this reference instead of asking
        // ScreenConfig again.
        ServerMessenger.clientInfo = ScreenConfig.getInstance();
    }
}
