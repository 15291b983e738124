package app.net;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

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
 * Turns each incoming server event into a numeric message code and posts it to a UI handler.
 * Receivers tell messages apart by that code, so a changed number needs a matching change on the
 * receiving side.
 */
public class SocketMessageHandler extends SocketConnection {
	public ArrayList<MessageEntry> entries;
	public static SocketMessageHandler instance = null;

	/**
	 * Creates the shared instance on first call. There is no locking, so the first call should
	 * come from a single thread.
	 */
	public static SocketMessageHandler getInstance() {
		if (instance == null)
			instance = new SocketMessageHandler();
		return instance;
	}

	public SocketMessageHandler() {
		super();
		this.entries = new ArrayList<SocketMessageHandler.MessageEntry>();
	}

	// events whose data is kept for a later findValue lookup
	public static final String messageTypes[] = { "CS", "MTI", "TSD" };

	/**
	 * Order per event: store it if its type is kept, reset the connection timer, ping the
	 * dashboard, then route by event name. The first matching branch wins, so a later branch that
	 * repeats an earlier name is never reached.
	 */
	@Override
	public void unsupported(String event, String data) {

		// Entries are appended and never replaced. Repeated CS, MTI or TSD events pile up, and
		// findValue keeps returning the earliest one.
		for (int i = 0; i < messageTypes.length; i++) {
			if (messageTypes[i].equals(event))
				entries.add(new MessageEntry(event, data));
		}

		if (Globals.getActiveHandler() == PlayingActivity.mainHandler
				|| Globals.getActiveHandler() == Tournament.handler) {

		} else if (Globals.getActiveHandler() == DashBoard.messageHandler) {
		}

        if (!event.equals("HB")) {
            String log = "_EVENT_DATA_REC : \u2190\u2190\u2190\u2190\u2190\u2190\u2190\u2190\u2190 " + event + " : " + data;
        }
        if (!event.equals("RJGAME") || !event.equals("RJTUD")) {
			resetConnectionTimer();
		}

		// Every event, heartbeats included, posts an empty 1075 to the dashboard before routing.
		// This happens whenever a dashboard handler exists, whatever screen is active.
		if (DashBoard.messageHandler != null) {
			Message msg = new Message();
			msg.what = 1075;
			DashBoard.messageHandler.sendMessage(msg);
		}
		// route each server event to its handler by message code
		if (event.equals("PLAY")) {
			sendGameEvent(1005, data);
		}
		else if (event.equals("NU")) {
			sendGameEvent(1011, data);
		}
		else if (event.equals("RU")) {
			sendGameEvent(1010, data);
		}
		else if (event.equals("STUCK")) {
			sendGameEvent(1001, data);
		}
		else if (event.equals("RU")) {
			sendGameEvent(1010, data);
		}
		else if (event.equals("GS")) {
			sendGameEvent(1017, data);
		}
		else if (event.equals("PC")) {
			// The latest PC payload is kept in pendingData before it is dispatched as 1016.
			pendingData = data;
			sendGameEvent(1016, data);
		}
		else if (event.equals("PT")) {
			sendGameEvent(1013, data);
		}
		else if (event.equals("TOC")) {
			sendGameEvent(1008, data);
		}
		else if (event.equals("WOR")) {
			sendGameEvent(1007, data);
		}
		else if (event.equals("CB")) {
			sendGameEvent(1048, data);
		}
		else if (event.equals("WIN")) {
			sendGameEvent(1012, data);
		}
		else if (event.equals("CM")) {
			sendGameEvent(1029, data);
		}
		else if (event.equals("NOTI")) {
			sendGameEvent(1055, data);
		}
		else if (event.equals("TIMERST")) {
			sendGameEvent(2014, data);
		}
		else if (event.equals("TIMEREX")) {
			sendGameEvent(2015, data);
		}
		else if (event.equals("SBT")) {
			sendGameEvent(2016, data);
		}
		else if (event.equals("TBID")) {
			sendGameEvent(2017, data);
		}
		else if (event.equals("SOR")) {
			sendGameEvent(2018, data);
		}
		else if (event.equals("FSF")) {
			sendGameEvent(2019, data);
		}
		else if (event.equals("DLR")) {
			sendGameEvent(2031, data);
		}
		else if (event.equals("CNC")) {
			sendGameEvent(2034, data);
		}
		else if (event.equals("CH")) {
			sendGameEvent(2081, data);
		}
		else if (event.equals("RJGAME")) {
			// RJGAME resets the timer again and notifies the dashboard with 1083 before the rejoin
			// data goes out as 2038.
			resetConnectionTimer();
            if (DashBoard.messageHandler != null) {
                Message msg = new Message();
                msg.what = 1083;
                DashBoard.messageHandler.sendMessage(msg);
            }
			sendGameEvent(2038, data);
		}
		else if (event.equals("TIMERBCL")) {
			sendGameEvent(2040, data);
		}
		else if (event.equals("GEXP")) {
			sendGameEvent(2116, data);
		}
		else if (event.equals("OCSC")) {
			sendGameEvent(2124, data);
		}
		else if (event.equals("POCS")) {
			sendGameEvent(2125, data);
		}
		else if (event.equals("config")) {
			sendDirectEvent(1071, data);
		}
		else if (event.equals("GTI")) {
			sendDirectEvent(1018, data);
		}
		else if (event.equals("BL")) {
			sendDirectEvent(1002, data);
		}
		else if (event.equals("WAIT")) {
			sendDirectEvent(1009, data);
		}
		else if (event.equals("SP")) {
			// roundStarted is set before parsing, so it holds even if the payload is malformed.
			// The separate try blocks keep a parse failure from skipping handleVipData or the 1022
			// dispatch.
			try {
                PreferenceManager.roundStarted = true;
				JSONObject jso = new JSONObject(data);
				// A missing "data" object throws and jumps to the catch. requestVideoTimer then
				// does not run, but 1022 is still sent.
				if (jso.getJSONObject("data").has("benefits"))
					ApiConfig.vipBenefits = jso.getJSONObject("data").getJSONObject("benefits").toString();
				else ApiConfig.vipBenefits = "";
				if (jso.getJSONObject("data").has("vip_level"))
					ApiConfig.vipLevel = jso.getJSONObject("data").getJSONObject("vip_level").toString();
				else
					ApiConfig.vipLevel = "";
				// ssTime keeps its previous value when ss_time is absent.
				if (jso.getJSONObject("data").has("ss_time"))
					Globals.ssTime = jso.getJSONObject("data").getInt("ss_time");
				ServerMessenger.requestVideoTimer();
			} catch (Exception e) {e.printStackTrace();}
			try {
				handleVipData(data);
			} catch (Exception e) {e.printStackTrace();}
			sendDirectEvent(1022, data);
		}
		else if (event.equals("UPIT")) {
			sendDirectEvent(1023, data);
		}
		else if (event.equals("FDBK")) {
			sendDirectEvent(1024, data);
		}
		else if (event.equals("ABR")) {
			sendDirectEvent(1025, data);
		}
		else if (event.equals("RBR")) {
			sendDirectEvent(1026, data);
		}
		else if (event.equals("AB")) {
			sendDirectEvent(1027, data);
		}
		else if (event.equals("RB")) {
			sendDirectEvent(1028, data);
		}
		else if (event.equals("ST")) {
			sendDirectEvent(1030, data);
		}
		else if (event.equals("SDB")) {
			sendDirectEvent(2122, data);
		}
		else if (event.equals("GSPGD")) {
			sendDirectEvent(2114, data);
		}
		else if (event.equals("BGFS")) {
			sendDirectEvent(2115, data);
		}
		else if (event.equals("LB")) {
			sendDirectEvent(1036, data);
		}
		else if (event.equals("IFB")) {
			sendDirectEvent(1037, data);
		}
		else if (event.equals("OFI")) {
			sendDirectEvent(1038, data);
		}
        else if (event.equals("OFFI")) {
            sendDirectEvent(10380, data);
        }
		else if (event.equals("OPI")) {
			sendDirectEvent(2032, data);
		}
		else if (event.equals("ITJT")) {
			sendDirectEvent(1039, data);
		}
		else if (event.equals("JTB")) {
			sendDirectEvent(1054, data);
		}
		else if (event.equals("AFI")) {
			sendDirectEvent(1040, data);
		}
		else if (event.equals("MTI")) {
			sendDirectEvent(1041, data);
		}
		else if (event.equals("MT")) {
			sendDirectEvent(1042, data);
		}
		else if (event.equals("EN")) {
			sendDirectEvent(1043, data);
		}
		else if (event.equals("CS")) {
			sendDirectEvent(1044, data);
		}
		else if (event.equals("GAA")) {
			sendDirectEvent(1045, data);
		}
		else if (event.equals("CA")) {
			sendDirectEvent(1046, data);
		}
		else if (event.equals("GN")) {
			sendDirectEvent(1047, data);
		}
		else if (event.equals("PRTB")) {
			sendDirectEvent(1049, data);
		}

		else if (event.equals("DUN")) {
			sendDirectEvent(1059, data);
		}
		else if (event.equals("FBFI")) {
			sendDirectEvent(1067, data);
		}
		else if (event.equals("CSM")) {
			sendDirectEvent(2029, data);
		}
		else if (event.equals("CNS")) {
			sendDirectEvent(2092, data);
		}
		else if (event.equals("BI")) {
			sendDirectEvent(1068, data);
		}
		else if (event.equals("BUI")) {
			sendDirectEvent(1069, data);
		}
		else if (event.equals("HP")) {
			try {
				// rulesEnabled changes only when err is false. A missing adFlag reads as 0, which
				// means false. 1074 is dispatched even if parsing fails.
				JSONObject resObj = new JSONObject(data);
				if (!resObj.getBoolean("err")) {
					PreferenceManager.rulesEnabled = resObj.getJSONObject("data").optInt("adFlag") == 1;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			sendDirectEvent(1074, data);
		}
		else if (event.equals("UBU")) {
			sendDirectEvent(1058, data);
		}
		else if (event.equals("WWN")) {
			sendDirectEvent(1079, data);
		}
		else if (event.equals("RFT")) {
			sendDirectEvent(2026, data);
		}
		else if (event.equals("SUM")) {
			sendDirectEvent(2030, data);
		}
		else if (event.equals("NM")) {
			sendDirectEvent(2055, data);
		}
		else if (event.equals("WWD")) {
			sendDirectEvent(2094, data);
		}
		else if (event.equals("GPGC")) {
			sendDirectEvent(2097, data);
		}
		else if (event.equals("GLC")) {
			sendDirectEvent(2099, data);
		}
		else if (event.equals("LCR")) {
			sendDirectEvent(2101, data);
		}
		else if (event.equals("SSG")) {
			sendDirectEvent(2127, data);
		}
		else if (event.equals("SPIN")) {
			sendDirectEvent(2126, data);
		}
		else if (event.equals("GSD")) {
			sendDirectEvent(2134, data);
		}
		else if (event.equals("SD")) {
			sendGlobalEvent(2100, data);
		}

		else if (event.equals("IU")) {
			sendDirectEvent(2108, data);
		}
		else if (event.equals("GMBB")) {
			sendDirectEvent(1035, data);
		}
		else if (event.equals("GSCB")) {
			sendScoreCardEvent(2085, data);
		}
		else if (event.equals("SCRES")) {
			sendScoreCardEvent(2086, data);
		}
		else if (event.equals("SHL")) {
			sendLevelEvent(2087, data);
		}
		else if (event.equals("HLACT")) {
			sendLevelEvent(2089, data);
		}
		else if (event.equals("RCONNECT")) {
			sendConnectionEvent(1060, data);
		}
		else if (event.equals("ERROR")) {
			sendConnectionEvent(1006, data);
		}
		else if (event.equals("Mmn")) {
			sendConnectionEvent(1076, data);
		}
		else if (event.equals("Mmr")) {
			sendConnectionEvent(1077, data);
		}
		
		else if (event.equals("NOF")) {
			sendGeneralEvent(1050, data);
		}
		else if (event.equals("ROF")) {
			sendGeneralEvent(1051, data);
		}
		else if (event.equals("NC")) {
			sendGeneralEvent(1052, data);
		}
		else if (event.equals("DC")) {
			sendGeneralEvent(1053, data);
		}
		else if (event.equals("UC")) {
			sendGeneralEvent(1056, data);
		}
		else if (event.equals("UCN")) {
			sendGeneralEvent(2083, data);
		}
		else if (event.equals("WWC")) {
			sendGeneralEvent(2095, data);
		}

		else if (event.equals("LU")) {
			sendGlobalEvent(2079, data);
		}
		else if (event.equals("UL")) {
			sendGlobalEvent(1061, data);
		}
		else if (event.equals("FBB")) {
			sendGlobalEvent(1066, data);
		}
		else if (event.equals("RGB")) {
			sendGlobalEvent(1078, data);
		}
		else if (event.equals("RJTI")) {
			sendGlobalEvent(1081, data);
		}
		else if (event.equals("VLU")) {
			sendGlobalEvent(2099, data);
		}
		else if (event.equals("TWL")) {
			sendGlobalEvent(2080, data);
		}
		else if (event.equals("CFDBC")) {
			sendGlobalEvent(2113, data);
		}
		else if (event.equals("SDBC")) {
			sendGlobalEvent(2123, data);
		}
		else if (event.equals("ROFR")) {
			sendGlobalEvent(2129, data);
		}
		else if (event.equals("UOT")) {
			sendGlobalEvent(2132, data);
		}
		else if (event.equals("UOSC")) {
			sendGlobalEvent(2133, data);
		}
		else if (event.equals("RJT")) {
			String log = "_RECONNECT : SET REJOIN DATA IN SOCKET : " + data;
			// The rejoin data is stored before 1082 is posted, so the stored copy already exists
			// when the receiver runs.
			PreferenceManager.setRejoinData(data);
			sendDirectEvent(1082, data);
		}
		else if (event.equals("CTF")) {
			// CTF is forwarded only while the dashboard handler is the active one. Otherwise it is
			// dropped.
			if (Globals.getActiveHandler() == DashBoard.messageHandler)
				sendGlobalEvent(2021, data);
		} else if (event.equals("TUD")) {
			try {
				// Rounds 0 to 2 store the payload in the matching slot. Round 3 only sets
				// tournamentRound, and any other value leaves all state unchanged.
				int round = new JSONObject(data).getJSONObject("data").getInt("round");

				// Nested so that a missing user or _id does not stop the round from being stored.
				try {
					if (new JSONObject(data).getJSONObject("data").getJSONObject("user").has("_id"))
						tournamentUserId = new JSONObject(data).getJSONObject("data").getJSONObject("user").getString("_id");
				} catch (Exception e) {
					e.printStackTrace();
				}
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

			// Sent even when parsing failed. Tournament takes priority over the dashboard. Only
			// this path sets arg1 to 10; the RJTUD 2023 messages leave it 0.
			Message msg = new Message();
			msg.what = 2023;
			msg.obj = data;
			msg.arg1 = 10;
			if (Tournament.handler != null) {
				Tournament.handler.sendMessage(msg);
			} else if (DashBoard.messageHandler != null) {
				DashBoard.messageHandler.sendMessage(msg);
			}
		}
		else if (event.equals("RJTUD")) {
			try {
				// With the login screen up, rejoinPending is flagged and 2082 is left for it to
				// handle. Otherwise the tournament launch is scheduled on the UI thread.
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
				// For each of group, group2 and group3 with count > 0, a copy of the payload keeps
				// only that group, with round set to 0, 1 or 2. Example: group2 with count 3 drops
				// group, group3 and winner, sets round 1, and becomes secondRoundData. Each copy
				// is reparsed from data, so removals do not leak between groups. One exception
				// skips every later group.
				JSONObject test = new JSONObject(data);
				if (test.getJSONObject("data").getJSONObject("user").has("_id")) {
					tournamentUserId = test.getJSONObject("data").getJSONObject("user").getString("_id");
				}
				if (test.getJSONObject("data").getJSONObject("user").has("group")) {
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
							Tournament.handler.sendMessage(mssge);
						}
					}
				}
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
			// Runs after the group handling even if it threw.
			resetConnectionTimer();
		}
		else if (event.equals("TSD")) {
			sendToHandler(2022, data, TournamentOptions.handler);
		}
		else if (event.equals("CHL")) {
			sendToHandler(2036, data, ChipsHistory.handler);
		}
		else if (event.equals("SMS")) {
			sendToHandler(2096, data, Inbox.handler);
		}
		else if (event.equals("GSR")) {
			sendToHandler(2135, data, Activity_Spinner.spinHandler);
		}
		else if (event.equals(ServerMessenger.webAltEvent))
			handleWebAltEvent(data);

		else if (event.equals("HB"))
			handleHeartbeat(1075, data);
		else if (event.equals("GVT"))
			ApiConfig.parseGvtData(data);
		else if (event.equals("VIP"))
			handleVipData(data);
	}

	/**
	 * Sends the support, match-table and tournament-status requests in that order.
	 */
	public void resetState() {
		ServerMessenger.requestCustomerSupport();
		ServerMessenger.sendMatchTableInfo();
		ServerMessenger.sendTournamentStatus();

	}

	/**
	 * Returns the first stored payload of the type, or null if there is none. Only the types in
	 * messageTypes are ever stored.
	 */
	public String findValue(String type) {
		for (int i = 0; i < entries.size(); i++) {
			if (entries.get(i).type.equals(type))
				return entries.get(i).payload;
		}

		return null;
	}

	/**
	 * Event name and raw payload. As a non-static inner class, each entry holds a reference to its
	 * handler.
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
