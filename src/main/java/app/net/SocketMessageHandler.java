/*
 * Holds one shared instance, from getInstance, that receives every server socket event in
 * unsupported with its name and raw JSON string. For each event it first does the shared work: it
 * keeps the latest CS, MTI or TSD payload for findValue, resets the connection timer, and sends a
 * 1075 notice to the dashboard. Then exactly one branch of a long if-else chain passes the payload
 * to a routing helper, together with a numeric message code. Some branches also save state first:
 * VIP and round flags, rejoin data, and the per-round tournament payloads held in public fields
 * that other screens read.
 */
package app.net;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import app.ads2.ScreenConfig;

import com.welritia.spades.Activity_Spinner;
import com.welritia.spades.ChipsHistory;
import com.welritia.spades.DashBoard;
import com.welritia.spades.Inbox;
import com.welritia.spades.LoginActivity;
import com.welritia.spades.PlayingActivity;
import com.welritia.spades.PreferenceManager;
import com.welritia.spades.Tournament;
import com.welritia.spades.TournamentOptions;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Public fields keep state between events; other classes read them directly, for example the token
 * used as the upload base URL.
 */
public class SocketMessageHandler extends SocketConnection {
	/**
	 * Holds at most one entry for each name in messageTypes, because unsupported removes older
	 * entries of a type before it adds the new one.
	 */
	public ArrayList<MessageEntry> entries;
	public static SocketMessageHandler instance = null;
	/**
	 * Set from data.user._id of TUD and RJTUD payloads when that key is present; otherwise it
	 * keeps its previous value.
	 */
	public String tournamentUserId = "";
	/**
	 * Takes the round number 0 to 3 from TUD events; any other round value leaves it unchanged.
	 */
	public int tournamentRound;
	/**
	 * firstRoundData, secondRoundData and thirdRoundData hold the payloads for rounds 0, 1 and 2,
	 * either a whole TUD payload or an RJTUD payload cut down to one group.
	 */
	public String firstRoundData = "";
	public String secondRoundData = "";
	public String thirdRoundData = "";
	/**
	 * Set to true when RJTUD arrives while the login screen's handler exists; nothing in this
	 * class clears it.
	 */
	public boolean rejoinPending;
	public String pendingText = "";
	public String pendingEvent = "";
	// when the last server event arrived; PlayingActivity ignores taps for a second after it
	public long lastMessageTime;

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static SocketMessageHandler getInstance() {
		if (instance == null)
			instance = new SocketMessageHandler();
		return instance;
	}

	public SocketMessageHandler() {
		super();
		// Entries start empty, so findValue returns null until a CS, MTI or TSD event arrives.
		this.entries = new ArrayList<SocketMessageHandler.MessageEntry>();
	}

	// events whose data is kept for a later findValue lookup
	public static final String messageTypes[] = { "CS", "MTI", "TSD" };

	/**
	 * Events are matched by exact, case-sensitive name; a name with no branch still gets the
	 * storage, the timer reset and the 1075 notice above the chain.
	 */
	@Override
	public void unsupported(String event, String data) {

		// A new CS, MTI or TSD event replaces any stored entry of the same type, so findValue
		// returns the latest one.
		for (int i = 0; i < messageTypes.length; i++) {
			if (messageTypes[i].equals(event)) {
				// Walks backwards so removing an entry does not shift the next one past the index.
				for (int j = entries.size() - 1; j >= 0; j--) {
					if (entries.get(j).type.equals(event))
						entries.remove(j);
				}
				entries.add(new MessageEntry(event, data));
			}
		}

		if (ScreenConfig.handler == PlayingActivity.mainHandler
				|| ScreenConfig.handler == Tournament.handler) {

		} else if (ScreenConfig.handler == DashBoard.messageHandler) {
		}

        if (!event.equals("HB")) {
            String log = "_EVENT_DATA_REC : \u2190\u2190\u2190\u2190\u2190\u2190\u2190\u2190\u2190 " + event + " : " + data;
        }
        // RJGAME and RJTUD are skipped here because their own branches call resetConnectionTimer:
        // RJGAME before it notifies the dashboard, RJTUD after it handles the payload.
        if (!event.equals("RJGAME") && !event.equals("RJTUD")) {
			resetConnectionTimer();
		}

		// Sent for every event, heartbeats included, whenever the dashboard has a handler; HB
		// sends a second 1075 further down through sendToDashBoardOnly.
		if (DashBoard.messageHandler != null) {
			Message msg = new Message();
			msg.what = 1075;
			DashBoard.messageHandler.sendMessage(msg);
		}
		// route each server event to its handler by message code
		if (event.equals("PLAY")) {
			sendToPlaying(1005, data);
		}
		else if (event.equals("NU")) {
			sendToPlaying(1011, data);
		}
		else if (event.equals("RU")) {
			sendToPlaying(1010, data);
		}
		else if (event.equals("STUCK")) {
			sendToPlaying(1001, data);
		}
		else if (event.equals("RU")) {
			sendToPlaying(1010, data);
		}
		else if (event.equals("GS")) {
			sendToPlaying(1017, data);
		}
		else if (event.equals("PC")) {
			// The PC payload is also kept in the inherited pendingData field before it is
			// dispatched.
			pendingData = data;
			sendToPlaying(1016, data);
		}
		else if (event.equals("PT")) {
			sendToPlaying(1013, data);
		}
		else if (event.equals("TOC")) {
			sendToPlaying(1008, data);
		}
		else if (event.equals("WOR")) {
			sendToPlaying(1007, data);
		}
		else if (event.equals("CB")) {
			sendToPlaying(1048, data);
		}
		else if (event.equals("WIN")) {
			sendToPlaying(1012, data);
		}
		else if (event.equals("CM")) {
			sendToPlaying(1029, data);
		}
		else if (event.equals("NOTI")) {
			sendToPlaying(1055, data);
		}
		else if (event.equals("TIMERST")) {
			sendToPlaying(2014, data);
		}
		else if (event.equals("TIMEREX")) {
			sendToPlaying(2015, data);
		}
		else if (event.equals("SBT")) {
			sendToPlaying(2016, data);
		}
		else if (event.equals("TBID")) {
			sendToPlaying(2017, data);
		}
		else if (event.equals("SOR")) {
			sendToPlaying(2018, data);
		}
		else if (event.equals("FSF")) {
			sendToPlaying(2019, data);
		}
		else if (event.equals("DLR")) {
			sendToPlaying(2031, data);
		}
		else if (event.equals("CNC")) {
			sendToPlaying(2034, data);
		}
		else if (event.equals("CH")) {
			sendToPlaying(2081, data);
		}
		else if (event.equals("RJGAME")) {
			// RJGAME resets the timer and notifies the dashboard with 1083 before the rejoin
			// data goes out as 2038.
			resetConnectionTimer();
            if (DashBoard.messageHandler != null) {
                Message msg = new Message();
                msg.what = 1083;
                DashBoard.messageHandler.sendMessage(msg);
            }
			sendToPlaying(2038, data);
		}
		else if (event.equals("TIMERBCL")) {
			sendToPlaying(2040, data);
		}
		else if (event.equals("GEXP")) {
			sendToPlaying(2116, data);
		}
		else if (event.equals("OCSC")) {
			sendToPlaying(2124, data);
		}
		else if (event.equals("POCS")) {
			sendToPlaying(2125, data);
		}
		else if (event.equals("config")) {
			sendToGame(1071, data);
		}
		else if (event.equals("GTI")) {
			sendToGame(1018, data);
		}
		else if (event.equals("BL")) {
			sendToGame(1002, data);
		}
		else if (event.equals("WAIT")) {
			sendToGame(1009, data);
		}
		else if (event.equals("SP")) {
			// roundStarted is set before parsing, so it holds even if the payload is malformed.
			// The separate try blocks keep a parse failure from skipping storeVipStatus or the 1022
			// dispatch.
			try {
                PreferenceManager.roundStarted = true;
				JSONObject jso = new JSONObject(data);
				// A missing benefits or vip_level key resets the stored value to an empty string,
				// while a missing ss_time leaves ApiConfig.ssTime unchanged.
				if (jso.getJSONObject("data").has("benefits"))
					ApiConfig.vipBenefits = jso.getJSONObject("data").getJSONObject("benefits").toString();
				else ApiConfig.vipBenefits = "";
				if (jso.getJSONObject("data").has("vip_level"))
					ApiConfig.vipLevel = jso.getJSONObject("data").getJSONObject("vip_level").toString();
				else
					ApiConfig.vipLevel = "";
				if (jso.getJSONObject("data").has("ss_time"))
					ApiConfig.ssTime = jso.getJSONObject("data").getInt("ss_time");
				// The video-timer request goes out only if every parse step above succeeded.
				ServerMessenger.requestVideoTimer();
			} catch (Exception e) {e.printStackTrace();}
			try {
				storeVipStatus(data);
			} catch (Exception e) {e.printStackTrace();}
			sendToGame(1022, data);
		}
		else if (event.equals("UPIT")) {
			sendToGame(1023, data);
		}
		else if (event.equals("FDBK")) {
			sendToGame(1024, data);
		}
		else if (event.equals("ABR")) {
			sendToGame(1025, data);
		}
		else if (event.equals("RBR")) {
			sendToGame(1026, data);
		}
		else if (event.equals("AB")) {
			sendToGame(1027, data);
		}
		else if (event.equals("RB")) {
			sendToGame(1028, data);
		}
		else if (event.equals("ST")) {
			sendToGame(1030, data);
		}
		else if (event.equals("SDB")) {
			sendToGame(2122, data);
		}
		else if (event.equals("GSPGD")) {
			sendToGame(2114, data);
		}
		else if (event.equals("BGFS")) {
			sendToGame(2115, data);
		}
		else if (event.equals("LB")) {
			sendToGame(1036, data);
		}
		else if (event.equals("IFB")) {
			sendToGame(1037, data);
		}
		else if (event.equals("OFI")) {
			sendToGame(1038, data);
		}
        else if (event.equals("OFFI")) {
            sendToGame(10380, data);
        }
		else if (event.equals("OPI")) {
			sendToGame(2032, data);
		}
		else if (event.equals("ITJT")) {
			sendToGame(1039, data);
		}
		else if (event.equals("JTB")) {
			sendToGame(1054, data);
		}
		else if (event.equals("AFI")) {
			sendToGame(1040, data);
		}
		else if (event.equals("MTI")) {
			sendToGame(1041, data);
		}
		else if (event.equals("MT")) {
			sendToGame(1042, data);
		}
		else if (event.equals("EN")) {
			sendToGame(1043, data);
		}
		else if (event.equals("CS")) {
			sendToGame(1044, data);
		}
		else if (event.equals("GAA")) {
			sendToGame(1045, data);
		}
		else if (event.equals("CA")) {
			sendToGame(1046, data);
		}
		else if (event.equals("GN")) {
			sendToGame(1047, data);
		}
		else if (event.equals("PRTB")) {
			sendToGame(1049, data);
		}

		else if (event.equals("DUN")) {
			sendToGame(1059, data);
		}
		else if (event.equals("FBFI")) {
			sendToGame(1067, data);
		}
		else if (event.equals("CSM")) {
			sendToGame(2029, data);
		}
		else if (event.equals("CNS")) {
			sendToGame(2092, data);
		}
		else if (event.equals("BI")) {
			sendToGame(1068, data);
		}
		else if (event.equals("BUI")) {
			sendToGame(1069, data);
		}
		else if (event.equals("HP")) {
			try {
				// rulesEnabled is updated only when err is false; a missing adFlag gives optInt 0
				// and so false. A parse failure leaves the flag as it was, and 1074 is still
				// dispatched.
				JSONObject resObj = new JSONObject(data);
				if (!resObj.getBoolean("err")) {
					PreferenceManager.rulesEnabled = resObj.getJSONObject("data").optInt("adFlag") == 1;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			sendToGame(1074, data);
		}
		else if (event.equals("UBU")) {
			sendToGame(1058, data);
		}
		else if (event.equals("WWN")) {
			sendToGame(1079, data);
		}
		else if (event.equals("RFT")) {
			sendToGame(2026, data);
		}
		else if (event.equals("SUM")) {
			sendToGame(2030, data);
		}
		else if (event.equals("NM")) {
			sendToGame(2055, data);
		}
		else if (event.equals("WWD")) {
			sendToGame(2094, data);
		}
		else if (event.equals("GPGC")) {
			sendToGame(2097, data);
		}
		else if (event.equals("GLC")) {
			sendToGame(2099, data);
		}
		else if (event.equals("LCR")) {
			sendToGame(2101, data);
		}
		else if (event.equals("SSG")) {
			sendToGame(2127, data);
		}
		else if (event.equals("SPIN")) {
			sendToGame(2126, data);
		}
		else if (event.equals("GSD")) {
			sendToGame(2134, data);
		}
		else if (event.equals("SD")) {
			// SD is one of the few events in this group that goes to the dashboard rather than
			// through sendToGame.
			sendToDashBoard(2100, data);
		}

		else if (event.equals("IU")) {
			sendToGame(2108, data);
		}
		else if (event.equals("GMBB")) {
			sendToGame(1035, data);
		}
		else if (event.equals("GSCB")) {
			sendToScratch(2085, data);
		}
		else if (event.equals("SCRES")) {
			sendToScratch(2086, data);
		}
		else if (event.equals("SHL")) {
			sendToHighLow(2087, data);
		}
		else if (event.equals("HLACT")) {
			sendToHighLow(2089, data);
		}
		else if (event.equals("RCONNECT")) {
			handleServerMessage(1060, data);
		}
		else if (event.equals("ERROR")) {
			handleServerMessage(1006, data);
		}
		else if (event.equals("Mmn")) {
			handleServerMessage(1076, data);
		}
		else if (event.equals("Mmr")) {
			handleServerMessage(1077, data);
		}
		
		else if (event.equals("NOF")) {
			handleStats(1050, data);
		}
		else if (event.equals("ROF")) {
			handleStats(1051, data);
		}
		else if (event.equals("NC")) {
			handleStats(1052, data);
		}
		else if (event.equals("DC")) {
			handleStats(1053, data);
		}
		else if (event.equals("UC")) {
			handleStats(1056, data);
		}
		else if (event.equals("UCN")) {
			handleStats(2083, data);
		}
		else if (event.equals("WWC")) {
			handleStats(2095, data);
		}

		else if (event.equals("LU")) {
			sendToDashBoard(2079, data);
		}
		else if (event.equals("UL")) {
			sendToDashBoard(1061, data);
		}
		else if (event.equals("FBB")) {
			sendToDashBoard(1066, data);
		}
		else if (event.equals("RGB")) {
			sendToDashBoard(1078, data);
		}
		else if (event.equals("RJTI")) {
			sendToDashBoard(1081, data);
		}
		else if (event.equals("VLU")) {
			// Uses the same code, 2099, that GLC sends through sendToGame; only the target helper
			// tells them apart.
			sendToDashBoard(2099, data);
		}
		else if (event.equals("TWL")) {
			sendToDashBoard(2080, data);
		}
		else if (event.equals("CFDBC")) {
			sendToDashBoard(2113, data);
		}
		else if (event.equals("SDBC")) {
			sendToDashBoard(2123, data);
		}
		else if (event.equals("ROFR")) {
			sendToDashBoard(2129, data);
		}
		else if (event.equals("UOT")) {
			sendToDashBoard(2132, data);
		}
		else if (event.equals("UOSC")) {
			sendToDashBoard(2133, data);
		}
		else if (event.equals("RJT")) {
			String log = "_RECONNECT : SET REJOIN DATA IN SOCKET : " + data;
			// The rejoin data is saved before 1082 goes out, so whoever handles 1082 can read it
			// back.
			PreferenceManager.setRejoinData(data);
			sendToGame(1082, data);
		}
		else if (event.equals("CTF")) {
			// CTF is forwarded only while the dashboard's handler is the current screen handler;
			// otherwise it is dropped.
			if (ScreenConfig.handler == DashBoard.messageHandler)
				sendToDashBoard(2021, data);
		} else if (event.equals("TUD")) {
			try {
				// If data.round is missing or not an int, the outer catch skips the whole switch,
				// but the 2023 message below is still sent.
				int round = new JSONObject(data).getJSONObject("data").getInt("round");

				try {
					// Has its own try, so a missing user object does not stop the round from being
					// stored.
					if (new JSONObject(data).getJSONObject("data").getJSONObject("user").has("_id"))
						tournamentUserId = new JSONObject(data).getJSONObject("data").getJSONObject("user").getString("_id");
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Rounds 0 to 2 record both the round number and the payload; round 3 records only
				// the number. For example, round 1 sets tournamentRound to 1 and secondRoundData
				// to the full TUD string.
				switch (round) {
					case 0:
						tournamentRound = 0;
						firstRoundData = data;
						break;
					case 1:
						tournamentRound = 1;
						secondRoundData = data;
						break;
					case 2:
						tournamentRound = 2;
						thirdRoundData = data;
						break;
					case 3:
						tournamentRound = 3;
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			Message msg = new Message();
			msg.what = 2023;
			msg.obj = data;
			// arg1 is 10 only on this TUD path; the 2023 messages that RJTUD sends are left with
			// arg1 at 0.
			msg.arg1 = 10;
			// The tournament screen takes priority; the dashboard gets the message only when no
			// tournament handler exists, and if neither exists it is dropped.
			if (Tournament.handler != null) {
				Tournament.handler.sendMessage(msg);
			} else if (DashBoard.messageHandler != null) {
				DashBoard.messageHandler.sendMessage(msg);
			}
		}
		else if (event.equals("RJTUD")) {
			// With the login screen active, that screen gets 2082 and rejoinPending is set;
			// otherwise a TournamentLaunchScheduler is posted to the UI thread of the inherited
			// activity. A failure here is caught, so the payload is still processed below.
			try {
				if (LoginActivity.uiHandler != null) {
					rejoinPending = true;
					LoginActivity.uiHandler.sendEmptyMessage(2082);
				} else {
					activity.runOnUiThread(new TournamentLaunchScheduler(this));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				JSONObject test = new JSONObject(data);
				if (test.getJSONObject("data").getJSONObject("user").has("_id")) {
					tournamentUserId = test.getJSONObject("data").getJSONObject("user").getString("_id");
				}
				if (test.getJSONObject("data").getJSONObject("user").has("group")) {
					// For each of group, group2 and group3 whose count is above zero, a copy of
					// the payload has the other two groups and winner removed and round set to 0,
					// 1 or 2, the same shape a TUD payload for that round has.
					JSONObject group = test.getJSONObject("data").getJSONObject("user").getJSONObject("group");
					if (group.has("count") && group.getInt("count") > 0) {
						int SDK_INT = Build.VERSION.SDK_INT;
						JSONObject msg = new JSONObject(data);
						msg.getJSONObject("data").getJSONObject("user").remove("group2");
						msg.getJSONObject("data").getJSONObject("user").remove("group3");
						msg.getJSONObject("data").getJSONObject("user").remove("winner");
						msg.getJSONObject("data").put("round", 0);
						firstRoundData = msg.toString();
						if (Tournament.handler != null) {
							Message mssge = new Message();
							mssge.what = 2023;
							mssge.obj = firstRoundData;
							// Each rebuilt round goes to the tournament screen only if its handler
							// exists; the stored field is updated either way.
							Tournament.handler.sendMessage(mssge);
						}
					}
				}
				// Example: a user with group count 3 and group2 count 0 gets only firstRoundData
				// rebuilt here, and secondRoundData keeps its earlier value.
				if (test.getJSONObject("data").getJSONObject("user").has("group2")) {
					JSONObject group2 = test.getJSONObject("data").getJSONObject("user").getJSONObject("group2");
					if (group2.has("count") && group2.getInt("count") > 0) {
						int SDK_INT = Build.VERSION.SDK_INT;
						JSONObject msg = new JSONObject(data);
						msg.getJSONObject("data").getJSONObject("user").remove("group");
						msg.getJSONObject("data").getJSONObject("user").remove("group3");
						msg.getJSONObject("data").getJSONObject("user").remove("winner");
						msg.getJSONObject("data").put("round", 1);
						secondRoundData = msg.toString();
						if (Tournament.handler != null) {
							Message mssge = new Message();
							mssge.what = 2023;
							mssge.obj = secondRoundData;
							Tournament.handler.sendMessage(mssge);
						}
					}
				}
				// All three groups share one try, so a malformed group stops the groups after it
				// but keeps any round data already built.
				if (test.getJSONObject("data").getJSONObject("user").has("group3")) {
					JSONObject group3 = test.getJSONObject("data").getJSONObject("user").getJSONObject("group3");
					if (group3.has("count") && group3.getInt("count") > 0) {
						int SDK_INT = Build.VERSION.SDK_INT;
						JSONObject msg = new JSONObject(data);
						msg.getJSONObject("data").getJSONObject("user").remove("group");
						msg.getJSONObject("data").getJSONObject("user").remove("group2");
						msg.getJSONObject("data").getJSONObject("user").remove("winner");
						msg.getJSONObject("data").put("round", 2);
						thirdRoundData = msg.toString();
						if (Tournament.handler != null) {
							Message mssge = new Message();
							mssge.what = 2023;
							mssge.obj = thirdRoundData;
							Tournament.handler.sendMessage(mssge);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			resetConnectionTimer();
		}
		else if (event.equals("TSD")) {
			// The TSD payload is also kept in entries by the loop at the top, so findValue("TSD")
			// can return it later.
			sendMessage2(2022, data, TournamentOptions.handler);
		}
		else if (event.equals("CHL")) {
			sendMessage2(2036, data, ChipsHistory.handler);
		}
		else if (event.equals("SMS")) {
			sendMessage2(2096, data, Inbox.handler);
		}
		else if (event.equals("GSR")) {
			sendMessage2(2135, data, Activity_Spinner.handler);
		}
		else if (event.equals(ServerMessenger.webAltEvent))
			handleLinkResponse(data);

		else if (event.equals("HB"))
			sendToDashBoardOnly(1075, data);
		else if (event.equals("GVT"))
			ApiConfig.parseGvtData(data);
		else if (event.equals("VIP"))
			storeVipStatus(data);
	}

	/**
	 * Runs for every event: notes when it arrived and takes down the reconnect loader, since the
	 * server answers again.
	 */
	public void resetConnectionTimer() {
		lastMessageTime = SystemClock.elapsedRealtime();
		sendPing();
	}

	/**
	 * Changes no fields of this object; it only sends three requests through ServerMessenger, in
	 * this order.
	 */
	public void resetState() {
		ServerMessenger.requestCustomerSupport();
		ServerMessenger.sendMatchTableInfo();
		ServerMessenger.sendTournamentStatus();

	}

	/**
	 * Linear scan that returns the payload of the first entry with the matching type, or null.
	 * Since unsupported keeps one entry per type, that is the latest one, and any type outside
	 * messageTypes always gives null.
	 */
	public String findValue(String type) {
		for (int i = 0; i < entries.size(); i++) {
			if (entries.get(i).type.equals(type))
				return entries.get(i).payload;
		}

		return null;
	}

	/**
	 * Inner class that pairs an event name with its raw payload string for the entries list.
	 */
	class MessageEntry {

		public String type;
		public String payload;

		public MessageEntry(String t, String p) {
			type = t;
			payload = p;
		}

	}

}
