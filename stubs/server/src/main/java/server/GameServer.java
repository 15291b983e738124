// Stand-in for the game server, which can't be had: a plain server on 127.0.0.1 that lets every job of the app run.
// HTTP (JDK server): /chooseServer, images under /img/, the more-games list, /upload. Socket.IO (Engine.IO 3):
// every request comes as "req" {"en", "data"} and every reply goes out as "res" {"en", "err", "data"}, plain JSON.
// State is in memory only: players, tables of four seats with computer players, the lobby features.
// Start: mvn -B -q -f stubs/server/pom.xml exec:java [-Dhttp.port=3000 -Dsocket.port=3001]; ends when stdin closes.
package server;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.temporal.IsoFields;
import java.util.*;
import java.util.concurrent.*;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameServer {

    static final String HOST = "127.0.0.1";
    static final String[] MODES = {"normal", "solo", "mirror", "whiz", "suicide"};
    static final int[] BETS = {100, 500, 1000, 5000, 10000};
    static final String[] BOT_NAMES = {"Ava", "Ben", "Cleo", "Dev", "Eli", "Faye", "Gus", "Hana"};
    // The weekly contest's first, second and third prizes, announced in the config (FWWR, SWWR, TWWR).
    static final int[] WEEK_PRIZES = {10000, 5000, 2500};
    static final String[] REEL = {"card_hukum_k_1", "card_hukum_k_13", "card_hukum_k_12", "card_hukum_k_11", "card_hukum_k_10", "card_hukum_k_9"};

    static int httpPort = Integer.getInteger("http.port", 3000);
    static int ioPort = Integer.getInteger("socket.port", 3001);
    static long delay = Long.getLong("server.delay", 800);
    static int turnTime = Integer.getInteger("server.turn", 15000);
    static long boxTime = Long.getLong("server.box", 600_000);
    static int lastHand = Integer.getInteger("server.hands", 10);
    // Maintenance from this many seconds after the start, for MAINTENANCE seconds (none below zero); the version that
    // chooseServer announces and whether its update is forced; the week's length in seconds (0: the calendar week).
    static long maintenanceAt = Long.getLong("server.maintenance", -1), weekLength = Long.getLong("server.week", 0);
    static String version = System.getProperty("server.version", "7.2");
    static boolean forceUpdate = Boolean.getBoolean("server.forceUpdate");
    static final long STARTED = System.currentTimeMillis(), MAINTENANCE = 300, PROMO_STOCK = 100;

    static final Random rnd = new Random();
    static final ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor();
    static final Map<String, Player> players = new LinkedHashMap<>();
    static final Map<UUID, Player> sessions = new HashMap<>();
    static final Map<String, Table> tables = new LinkedHashMap<>();
    static final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    static final Set<String> orders = new HashSet<>();
    static int nextId = 1, promoSold;
    static long week = week();

    public static void main(String[] args) throws Exception {
        try {
            start(args);
        } catch (Exception e) {
            e.printStackTrace();
            System.exit(1);
        }
        while (System.in.read() >= 0) {
        }
        System.exit(0);
    }

    static void start(String[] args) throws Exception {
        if (args.length > 1) {
            httpPort = Integer.parseInt(args[0]);
            ioPort = Integer.parseInt(args[1]);
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(HOST, httpPort), 0);
        http.createContext("/", GameServer::http);
        http.start();
        Configuration config = new Configuration();
        config.setHostname(HOST);
        config.setPort(ioPort);
        SocketIOServer io = new SocketIOServer(config);
        io.addEventListener("req", String.class, (client, body, ack) -> clock.execute(() -> {
            try {
                JSONObject req = new JSONObject(body);
                handle(client, req.getString("en"), req.optJSONObject("data") == null ? new JSONObject() : req.getJSONObject("data"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }));
        // A player whose connection stays away for a minute leaves the table.
        io.addDisconnectListener(client -> clock.execute(() -> {
            Player p = sessions.remove(client.getSessionId());
            clock.schedule(() -> {
                if (p != null && p.client == client) {
                    leave(p);
                }
            }, 60, TimeUnit.SECONDS);
        }));
        io.start();
        clock.scheduleAtFixedRate(GameServer::turnWeek, 1, 1, TimeUnit.SECONDS);
        if (maintenanceAt >= 0) {
            clock.schedule(() -> new HashSet<>(sessions.values()).forEach(p -> send(p, "Mmr", false, new JSONObject().put("RemoveAfter", MAINTENANCE))),
                    maintenanceAt, TimeUnit.SECONDS);
        }
        System.out.println("game server stand-in: http " + HOST + ":" + httpPort + ", socket.io " + HOST + ":" + ioPort);
    }

    // ---------------------------------------------------------------- HTTP

    static void http(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().toString().replaceAll("\\?.*", "").replaceAll("/+", "/");
            String type = "application/json";
            byte[] body;
            if (path.equals("/chooseServer")) {
                long until = untilMaintenance();
                boolean down = maintenanceAt >= 0 && until <= 0 && until > -MAINTENANCE;
                JSONObject server = new JSONObject().put("m_mode", down).put("RemoveAfter", down ? MAINTENANCE + until : 0).put("LV", version).put("AFDNV", forceUpdate ? 1 : 0)
                        .put("proto", "http").put("host", HOST).put("port", String.valueOf(ioPort));
                body = encode(server.toString()).getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/moregames")) {
                JSONArray games = new JSONArray();
                for (String n : new String[]{"Hearts", "Rummy"}) {
                    games.put(new JSONObject().put("n", n).put("i", origin() + "img/" + n + ".png").put("pn", "com.example." + n.toLowerCase()));
                }
                body = new JSONObject().put("games", games).toString().getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/offer") || path.equals("/multioffer")) {
                type = "text/html";
                body = offers(path.equals("/multioffer"), path.equals("/offer") ? "close://close" : "offer?id=close").getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/upload")) {
                body = upload(ex.getRequestBody().readAllBytes(), ex.getRequestHeaders().getFirst("Content-Type"));
            } else if (path.startsWith("/img/")) {
                type = "image/png";
                body = uploads.containsKey(path) ? uploads.get(path) : image(path);
            } else {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ex.close();
    }

    // Seconds until the maintenance starts (above zero only while one is due); it runs while -MAINTENANCE < this <= 0.
    static long untilMaintenance() {
        return maintenanceAt - (System.currentTimeMillis() - STARTED) / 1000;
    }

    static String origin() {
        return "http://" + HOST + ":" + httpPort + "/";
    }

    // The protocol's encoding that TextDecoder reads: Base64 in chunks of 10, each after one filler character.
    static String encode(String json) {
        String b64 = Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < b64.length(); i += 10) {
            sb.append('x').append(b64, i, Math.min(i + 10, b64.length()));
        }
        return sb.toString();
    }

    // A plain square avatar in a colour taken from the path.
    static byte[] image(String path) throws Exception {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // Multipart form with "id" (user id) and "photos" (the picture); the picture becomes the user's pp.
    static byte[] upload(byte[] body, String contentType) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        String id = "", image = null;
        byte[] photo = null;
        for (String part : text.split(boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String value = part.substring(split + 4, part.length() - 2);
            if (part.substring(0, split).contains("name=\"id\"")) {
                id = value.trim();
            } else if (part.substring(0, split).contains("name=\"photos\"")) {
                photo = value.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        Player p = players.get(id);
        if (p != null && photo != null) {
            image = "img/upload_" + id + "_" + (nextId++) + ".jpg";
            uploads.put("/" + image, photo);
            p.pp = image;
        }
        return new JSONObject().put("isUploaded", image != null).put("image", image == null ? "" : image).toString().getBytes(StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- players

    static class Player {
        String id, device, name, pp, uin, referrer;
        long chips = 5000, coins = 20, wc, lastWeekWc;
        int level = 1, points, shownLevel = 1, vipPoints, games, freeScratch = 3, freeHiLo = 3;
        SocketIOClient client;
        // left: the table the player left last, which a Switch Table sent right after the leave switches from
        Table table, left;
        Cup cup;
        int seat;
        LocalDate bonusDay;
        int bonusStreak, spinIndex = -1;
        long boxAt;
        String hiloCard, hiloKey, scratchKey;
        long hiloWin;
        boolean bought, vipRoom, noAds, promoShown, webOffered;
        JSONObject luckyWin;
        JSONObject settings = new JSONObject().put("vi", 1).put("su", 1).put("noti", 1).put("muteTable", 1).put("chellange", 1);
        final Set<String> buddies = new LinkedHashSet<>(), blocked = new LinkedHashSet<>(), luckyCards = new LinkedHashSet<>();
        final List<JSONObject> notes = new ArrayList<>(), history = new ArrayList<>();
        final Map<String, List<JSONObject>> chats = new LinkedHashMap<>();
        final Set<String> unread = new LinkedHashSet<>();
    }

    static void send(Player p, String en, boolean err, Object data) {
        if (p != null && p.client != null) {
            p.client.sendEvent("res", new JSONObject().put("en", en).put("err", err).put("data", data).toString());
        }
    }

    static void send(SocketIOClient c, JSONObject msg) {
        c.sendEvent("res", msg.toString());
    }

    static JSONObject error(String en, int code, String title, String msg) {
        return new JSONObject().put("en", en).put("err", true).put("errcode", code).put("title", title).put("msg", msg).put("data", new JSONObject());
    }

    static JSONObject user(Player p) {
        return new JSONObject().put("_id", p.id).put("id", p.id).put("un", p.name).put("name", p.name).put("pp", p.pp).put("chips", p.chips)
                .put("v_level", vipLevel(p)).put("level", p.level);
    }

    static final String[] VIP_NAMES = {"Garnet", "Pearl", "Emerald", "Topaz", "Blue Sapphire", "Coral", "Ruby", "Diamond", "Cat's Eye", "Yellow Sapphire"};

    static int vipLevel(Player p) {
        return Math.min(9, p.vipPoints / 100);
    }

    // VIP level n needs 100 n points and gives 5 n percent more on purchases, daily rewards and the magic box.
    static JSONObject benefits(int level) {
        return new JSONObject().put("chips_purchase", 5 * level).put("coins_purchase", 5 * level).put("daily_reward", 5 * level).put("magic_box", 5 * level);
    }

    static void chips(Player p, long amount, String what) {
        p.chips += amount;
        p.history.add(0, new JSONObject().put("tp", what).put("c", amount).put("uc", p.chips).put("pc", p.chips - amount).put("isCoin", 0));
        send(p, "UC", false, new JSONObject().put("chips", p.chips));
    }

    static void coins(Player p, long amount, String what) {
        p.coins += amount;
        p.history.add(0, new JSONObject().put("tp", what).put("c", amount).put("uc", p.coins).put("pc", p.coins - amount).put("isCoin", 1));
        send(p, "UCN", false, new JSONObject().put("Coins", p.coins));
    }

    static JSONObject profile(Player p) {
        JSONObject d = user(p).put("rfc", "R" + p.id).put("rfl", origin() + "r/" + p.id).put("_ftp", p.games == 0 ? 1 : 0)
                .put("isTrack", 0).put("setting", new JSONObject().put("to", 2)).put("uin", p.uin).put("Coins", p.coins)
                .put("wcs", 0).put("adFlag", p.noAds ? 0 : 1).put("counters", new JSONObject().put("dscl", p.freeScratch + 1).put("dfhl", p.freeHiLo))
                .put("benefits", benefits(vipLevel(p))).put("_vip", p.vipRoom ? 1 : 0).put("viproom", VIP_ROOM)
                .put("vip_level", new JSONObject().put("level", vipLevel(p)).put("name", VIP_NAMES[vipLevel(p)]).put("points", (vipLevel(p) + 1) * 100)
                        .put("l_p", p.vipPoints).put("vlp", p.vipPoints - vipLevel(p) * 100))
                .put("reconnect", false);
        for (String k : p.settings.keySet()) {
            d.put(k, p.settings.get(k));
        }
        return d;
    }

    // ---------------------------------------------------------------- requests

    static void handle(SocketIOClient c, String en, JSONObject d) {
        Player p = sessions.get(c.getSessionId());
        if (en.equals("config")) {
            send(c, new JSONObject().put("en", "config").put("err", false).put("data", new JSONObject().put("IMAGE_BASE_URL", origin())
                    .put("CHAT_MESSAGE", new JSONArray(List.of("Hello!", "Good game", "Well played", "Thanks", "Oops!")))
                    .put("PING_COUNT", 10).put("ADPROB", 1).put("ADPROB_ROUND", 1).put("VIDEO_BONUS", 500).put("ANDROID_MORE_GAME", origin() + "moregames").put("BV", new JSONArray(BETS))
                    .put("FWWR", WEEK_PRIZES[0]).put("SWWR", WEEK_PRIZES[1]).put("TWWR", WEEK_PRIZES[2])
                    .put("MAINTAINANCE_MODE", untilMaintenance() > 0).put("MAINTAINANCE_DATA", new JSONObject().put("StartAfter", Math.max(0, untilMaintenance())))
                    .put("BG_FLAG", 0).put("BG_AND", "")
                    .put("WBSPURL", origin() + "offer").put("WEBSPOF", 1).put("WBSPIM", "img/webshop.png")));
            return;
        }
        if (en.equals("SP")) {
            login(c, d);
            return;
        }
        if (p == null && en.equals("RJGAME") && players.containsKey(d.optString("userId"))) {
            p = players.get(d.getString("userId"));
            p.client = c;
            sessions.put(c.getSessionId(), p);
        }
        if (p == null) {
            send(c, error(en, 0, "Not logged in", "Please log in again."));
            return;
        }
        if (game(p, en, d) || lobby(p, en, d)) {
            return;
        }
        // Events with nothing to read back are taken as they are.
    }

    static void login(SocketIOClient c, JSONObject d) {
        String device = d.optString("dids", "");
        if (device.isEmpty()) {
            device = d.optString("ndids", c.getSessionId().toString());
        }
        if (d.optString("ult").equals("FB")) {
            device = "fb:" + d.optString("fid");
        }
        Player p = null;
        for (Player q : players.values()) {
            if (device.equals(q.device)) {
                p = q;
            }
        }
        if (p == null) {
            p = new Player();
            p.id = String.format("%024x", nextId++);
            p.uin = String.valueOf(100000 + players.size());
            p.device = device;
            p.referrer = d.optString("rfc");
            p.name = d.optString("un", "").isEmpty() ? "Guest " + p.uin : d.getString("un");
            p.pp = "img/avatar_" + p.uin + ".png";
            p.chips = 0;
            chips(p, 5000, "Welcome Bonus");
            players.put(p.id, p);
        }
        if (p.client != null && p.client != c) {
            sessions.remove(p.client.getSessionId());
        }
        p.promoShown = false;
        p.client = c;
        sessions.put(c.getSessionId(), p);
        send(p, "SP", false, profile(p));
        send(p, "WWD", false, weeklyWinner(p));
    }

    // The calendar week's number, or with server.week the number of such lengths since the start.
    static long week() {
        return weekLength > 0 ? (System.currentTimeMillis() - STARTED) / 1000 / weekLength : LocalDate.now().get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
    }

    // A new week makes this week's table winnings last week's; the winners online hear of it at once.
    static void turnWeek() {
        if (week != week()) {
            week = week();
            for (Player q : players.values()) {
                q.lastWeekWc = q.wc;
                q.wc = 0;
            }
            for (Player q : new HashSet<>(sessions.values())) {
                JSONObject w = weeklyWinner(q);
                if (!w.getBoolean("err")) {
                    send(q, "WWD", false, w);
                }
            }
        }
    }

    static JSONObject weeklyWinner(Player p) {
        int rank = 1;
        for (Player q : players.values()) {
            if (q.lastWeekWc > p.lastWeekWc) {
                rank++;
            }
        }
        boolean won = p.lastWeekWc > 0 && rank <= 3;
        return new JSONObject().put("err", !won).put("rank", rank).put("bonus", won ? WEEK_PRIZES[rank - 1] : 0);
    }

    // ---------------------------------------------------------------- lobby features

    static boolean lobby(Player p, String en, JSONObject d) {
        switch (en) {
            // The lobby's first heartbeat of a login brings the running promotion (the limited offer with its stock) and
            // the notice of a maintenance that is due.
            case "HB" -> {
                send(p, en, false, new JSONObject().put("time", 0));
                if (!p.promoShown) {
                    p.promoShown = true;
                    send(p, "GSD", false, PROMO);
                    if (PROMO.getString("PlanType").equals("Limited Stock")) {
                        send(p, "UOSC", false, stock());
                    }
                    if (untilMaintenance() > 0) {
                        send(p, "Mmn", false, new JSONObject().put("StartAfter", untilMaintenance()));
                    }
                }
            }
            case "GVT" -> {
                JSONArray levels = new JSONArray();
                for (int i = 0; i < VIP_NAMES.length; i++) {
                    levels.put(new JSONObject().put("level", i).put("name", VIP_NAMES[i]).put("target", 100 * i).put("benefits", benefits(i)));
                }
                send(p, en, false, levels);
            }
            // The first login of a player who came with another one's referral code (SP rfc) pays both once.
            case "FBB" -> {
                Player r = p.referrer == null || p.referrer.isEmpty() ? null : players.get(p.referrer.substring(1));
                p.referrer = null;
                if (r != null && r != p) {
                    chips(p, 1000, "Referral Bonus");
                    chips(r, 1000, "Referral Bonus");
                }
                send(p, "FBB", r == null || r == p, new JSONObject().put("bonus", r == null || r == p ? 0 : 1000));
            }
            // The lucky draw: one of the cards bought since the last draw is drawn; its holders share 2500 chips a card sold.
            // A win waits in luckyWin until it is claimed (shared on Facebook: a tenth more).
            case "LCR" -> {
                List<String> sold = new ArrayList<>();
                players.values().forEach(q -> sold.addAll(q.luckyCards));
                if (!sold.isEmpty()) {
                    String card = sold.get(rnd.nextInt(sold.size()));
                    List<Player> winners = players.values().stream().filter(q -> q.luckyCards.contains(card)).toList();
                    for (Player q : winners) {
                        q.luckyWin = new JSONObject().put("bonus", 1).put("chips", 2500L * sold.size()).put("wCard", card)
                                .put("users", new JSONArray().put(new JSONObject().put("chips", 2500L * sold.size() / winners.size())));
                    }
                    players.values().forEach(q -> q.luckyCards.clear());
                }
                send(p, "LCR", p.luckyWin == null, p.luckyWin == null ? new JSONObject().put("bonus", 0) : p.luckyWin);
            }
            case "CLCR" -> {
                if (p.luckyWin != null) {
                    long won = p.luckyWin.getJSONArray("users").getJSONObject(0).getLong("chips");
                    chips(p, won + (d.optInt("share") == 1 ? won / 10 : 0), "Lucky Draw");
                }
                send(p, "CLCR", p.luckyWin == null, new JSONObject());
                p.luckyWin = null;
            }
            case "NM" -> send(p, "NM", p.unread.isEmpty(), new JSONObject().put("title", "Messages").put("msg", "You have " + p.unread.size() + " new messages"));
            case "GPGC" -> send(p, "GPGC", true, new JSONObject().put("msg", "This gift code is not valid.").put("title", "Gift code"));
            case "GSDB", "CFDBC" -> send(p, en.equals("GSDB") ? "SDB" : en, !bonusOpen(p), dailyBonus(p));
            case "SDBC" -> {
                if (bonusOpen(p)) {
                    long total = dailyBonus(p).getLong("total");
                    p.bonusStreak = p.bonusDay != null && p.bonusDay.plusDays(1).equals(LocalDate.now()) ? p.bonusStreak + 1 : 0;
                    p.bonusDay = LocalDate.now();
                    p.spinIndex = -1;
                    chips(p, total, "Daily Bonus");
                }
                send(p, "SDBC", false, new JSONObject().put("_iar", 0));
            }
            case "ST" -> {
                for (String k : new String[]{"vi", "su", "noti", "muteTable", "chellange"}) {
                    if (d.has(k)) {
                        p.settings.put(k, d.getInt(k));
                    }
                }
            }
            case "LB" -> send(p, "LB", false, leaderboard(p, d.optString("Filter"), d.optString("type")));
            // The week's best three, then the player's own standing (the app reads it at index 3 only).
            case "WWN" -> {
                weeklyWinner(p);
                JSONArray list = new JSONArray();
                List<Player> top = new ArrayList<>(sorted(d.optString("Filter").equals("lw") ? "lw" : "cw").subList(0, Math.min(3, players.size())));
                if (top.size() == 3) {
                    top.add(p);
                }
                for (Player q : top) {
                    list.put(new JSONObject().put("un", q.name).put("pp", q.pp).put("wc", d.optString("Filter").equals("lw") ? q.lastWeekWc : q.wc));
                }
                send(p, "WWN", false, list);
            }
            case "WWC" -> {
                JSONObject w = weeklyWinner(p);
                if (!w.getBoolean("err")) {
                    p.lastWeekWc = 0;
                    chips(p, w.getLong("bonus"), "Weekly Contest");
                }
                send(p, "WWC", w.getBoolean("err"), new JSONObject().put("chips", p.chips));
            }
            case "FBFI" -> {
                JSONArray list = new JSONArray();
                for (String id : p.buddies) {
                    Player b = players.get(id);
                    list.put(user(b).put("isOnline", sessions.containsValue(b) ? 1 : 0).put("t_id", b.table == null ? "0" : b.table.id)
                            .put("block", p.blocked.contains(id) ? 1 : 0));
                }
                send(p, "FBFI", false, new JSONObject().put("list", list));
            }
            case "IU" -> {
                Player q = null;
                for (Player r : players.values()) {
                    if (r.uin.equals(d.optString("uin")) && r != p) {
                        q = r;
                    }
                }
                if (q == null) {
                    send(p.client, new JSONObject().put("en", "IU").put("err", true).put("title", "Not found").put("msg", "No player has this id.").put("data", new JSONObject()));
                } else {
                    send(p, "IU", false, user(q).put("isbuddy", p.buddies.contains(q.id) ? 1 : 0).put("isRS", q.notes.stream().anyMatch(n -> n.optString("id").equals(p.id)) ? 1 : 0)
                            .put("isFB", 0).put("isblock", p.blocked.contains(q.id) ? 1 : 0));
                }
            }
            case "ABR" -> {
                Player q = players.get(d.optString("bdid"));
                if (q != null && !q.blocked.contains(p.id)) {
                    note(q, p, "buddy", "", "wants to be your buddy", null);
                }
                send(p, en, q == null, new JSONObject());
            }
            case "AB", "RBR" -> {
                Player q = players.get(d.optString("bdid"));
                if (q != null && en.equals("AB")) {
                    p.buddies.add(q.id);
                    q.buddies.add(p.id);
                }
                p.notes.removeIf(n -> n.getString("mt").equals("buddy") && n.getString("id").equals(d.optString("bdid")));
                send(p, en, q == null, new JSONObject());
            }
            case "RB", "BU", "UBU" -> {
                if (en.equals("RB")) {
                    p.buddies.remove(d.optString("bdid"));
                } else if (en.equals("BU")) {
                    p.blocked.add(d.optString("bdid"));
                } else if (en.equals("UBU")) {
                    p.blocked.remove(d.optString("bdid"));
                }
                send(p, en, false, new JSONObject());
            }
            // Chips between friends: SCR asks (reqChips) the players with these ids or Facebook ids, RCR answers by sending
            // them (sendChips), RCFB collects them.
            case "SCR" -> {
                for (String id : ids(d.optJSONArray("firendList"))) {
                    for (Player q : players.values()) {
                        if ((q.id.equals(id) || q.device.equals("fb:" + id)) && !q.blocked.contains(p.id)) {
                            note(q, p, "bonus", "reqChips", "asks you for chips", null);
                        }
                    }
                }
            }
            // Facebook friends invited to the game; the app reads the answer as ITJT's.
            case "IFB" -> {
                int count = ids(d.optJSONArray("fbid")).size();
                send(p, "ITJT", count == 0, new JSONObject().put("title", "Invite Friends").put("msg", "Your invitation was sent to " + count + " friends."));
            }
            case "RCR", "RCFB", "RFC", "DUN" -> {
                JSONObject n = takeNote(p, d.optString("nid"));
                Player q = n == null ? null : players.get(n.getString("id"));
                if (q != null && d.optInt("accept") == 1 && en.equals("RCR") && p.chips > 500) {
                    chips(p, -500, "Chips sent to " + q.name);
                    note(q, p, "bonus", "sendChips", "sent you 500 chips", null).put("bv", 500);
                } else if (q != null && d.optInt("accept") == 1 && en.equals("RCFB")) {
                    chips(p, n.optLong("bv"), "Chips from " + q.name);
                }
                send(p, en, n == null, new JSONObject());
            }
            case "GN" -> send(p, "GN", false, new JSONObject().put("direct", false).put("list", new JSONArray(p.notes)).put("time", now()));
            case "CSM" -> {
                JSONArray unread = new JSONArray(), read = new JSONArray();
                for (Map.Entry<String, List<JSONObject>> e : p.chats.entrySet()) {
                    Player q = players.get(e.getKey());
                    JSONObject last = e.getValue().get(e.getValue().size() - 1);
                    (p.unread.contains(q.id) ? unread : read).put(new JSONObject().put("_id", q.id).put("msg", last.getString("msg")).put("cd", last.getString("cd"))
                            .put("ol", sessions.containsValue(q) ? 1 : 0).put("un", q.name).put("pp", q.pp).put("time", last.getString("time")));
                }
                send(p, "CSM", false, new JSONObject().put("unread", unread).put("read", read).put("time", now()));
            }
            case "SUM" -> {
                Player q = players.get(d.optString("sid"));
                p.unread.remove(d.optString("sid"));
                send(p, "NC", false, new JSONObject().put("cnt", p.unread.size()));
                send(p, "SUM", q == null, q == null ? new JSONObject() : new JSONObject().put("msg", new JSONArray(p.chats.getOrDefault(q.id, List.of())))
                        .put("user", user(p)).put("opp", user(q)).put("notiArr", new JSONArray()).put("time", now()));
            }
            case "SM" -> {
                Player q = players.get(d.optString("sid"));
                if (q != null && !q.blocked.contains(p.id)) {
                    String now = now();
                    p.chats.computeIfAbsent(q.id, k -> new ArrayList<>()).add(new JSONObject().put("msg", d.optString("msg")).put("cd", now).put("time", now).put("to", q.id).put("type", "self"));
                    q.chats.computeIfAbsent(p.id, k -> new ArrayList<>()).add(new JSONObject().put("msg", d.optString("msg")).put("cd", now).put("time", now).put("to", q.id).put("type", "other"));
                    q.unread.add(p.id);
                    send(q, "NC", false, new JSONObject().put("cnt", q.unread.size()));
                    send(q, "SMS", false, new JSONObject().put("sid", p.id));
                }
                send(p, "SMS", q == null, new JSONObject().put("sid", d.optString("sid")));
            }
            case "CHL" -> send(p, "CHL", false, new JSONObject().put("list", new JSONArray(p.history)));
            case "EN" -> {
                String name = d.optString("un").trim();
                if (!name.isEmpty()) {
                    p.name = name;
                }
                send(p.client, new JSONObject().put("en", "EN").put("err", name.isEmpty()).put("msg", "Please enter a name.").put("data", new JSONObject().put("un", p.name)));
            }
            // The avatars a player can choose from (GAA) and the choice (CA), which becomes the player's picture.
            case "GAA" -> send(p, "GAA", false, AVATARS);
            case "CA" -> {
                boolean known = false;
                for (Object avatar : AVATARS) {
                    if (((JSONObject) avatar).getString("_id").equals(d.optString("aid"))) {
                        p.pp = ((JSONObject) avatar).getString("image");
                        known = true;
                    }
                }
                send(p, "CA", !known, new JSONObject().put("flag", known ? 1 : 0));
            }
            case "FDBK" -> send(p, "FDBK", false, new JSONObject().put("title", "Thank you").put("msg", "Your feedback has been sent."));
            case "UPIT" -> {
                Player q = players.getOrDefault(d.optString("uid", p.id), p);
                send(p, "UPIT", false, user(q).put("Coins", q.coins).put("uin", q.uin).put("games", q.games).put("wc", q.wc).put("isbuddy", p.buddies.contains(q.id) ? 1 : 0).put("isblock", p.blocked.contains(q.id) ? 1 : 0));
            }
            case "CS" -> send(p, "CS", false, new JSONObject().put("list", plans("chips")));
            case "CNS" -> send(p, "CNS", false, plans("coins"));
            case "HP" -> purchase(p, d);
            // A player's first trigger point gets the link of the web offers page, which the lobby opens once loaded;
            // closing the chip store without buying also brings the special deal. A watched video (VAR) pays its bonus.
            case "WEBALT" -> {
                if (!p.webOffered) {
                    p.webOffered = true;
                    send(p, en, false, new JSONObject().put("link", origin() + "offers?uid="));
                }
                if (d.optString("trigger_point").equals("Closing Store") && !p.bought) {
                    send(p, "SD", false, deal().put("time", 3600));
                }
            }
            case "VAR" -> chips(p, 500, "Video");
            case "GLC" -> {
                JSONArray cards = new JSONArray();
                for (int r = 1; r <= 13; r++) {
                    cards.put("s-" + r);
                }
                send(p, "GLC", false, new JSONObject().put("PlanId", "spadesluckydraw").put("cards", cards).put("myCards", new JSONArray(p.luckyCards)));
            }
            // The offer's prize wheel: eight chip prizes and the slot it stops on. Only a preview can be shown here, since no
            // order is paid (GSR, the paid spin's claim, is refused).
            case "GSD" -> {
                JSONArray prizes = new JSONArray();
                for (int i = 1; i <= 8; i++) {
                    prizes.put(new JSONObject().put("chips", 5000 * i));
                }
                int at = rnd.nextInt(8);
                send(p, "GSD", false, new JSONObject().put("data", new JSONObject().put("spinnerData", prizes).put("result", String.valueOf(at))
                        .put("ispreview", 1).put("Order_id", d.optString("Order_id")).put("spinner_id", d.optString("spinner_id")).put("Header", "Spin and win")
                        .put("SpinnerImage", "img/spinner_wheel.png").put("SpinnerButton", "img/spinner_button.png").put("SpinnerArrow", "img/spinner_arrow.png")
                        .put("windata", new JSONObject().put("dialogTitle", "Lucky spin").put("msg", "Buy the offer to win " + 5000 * (at + 1) + " chips!"))));
            }
            case "GSR", "SD" -> send(p, en, true, new JSONObject());
            case "GSPGD" -> {
                JSONArray gifts = new JSONArray();
                for (int i = 1; i <= 6; i++) {
                    gifts.put(new JSONObject().put("_id", "g" + i).put("GiftPrice", i * 100).put("CategoryName", i <= 3 ? "Drinks" : "Food").put("GiftImage", "img/gift" + i + ".png").put("is24", i % 2));
                }
                send(p, "GSPGD", false, gifts);
            }
            case "BGFS" -> {
                int price = Integer.parseInt(d.optString("giftId", "g1").replaceAll("\\D", "0")) * 100;
                if (p.chips < price || p.table == null) {
                    send(p.client, error("ERROR", 1111, "Not enough chips", "You don't have enough chips for this gift."));
                } else {
                    chips(p, -price, "Table gift");
                    JSONObject gift = new JSONObject().put("uid", d.optString("uid")).put("giftImage", "img/gift" + price / 100 + ".png").put("sender", p.name);
                    p.table.broadcast("BGFS", gift);
                }
            }
            case "SSG" -> send(p, "SSG", false, new JSONObject().put("betvalue", new JSONArray(BETS)).put("index", 0).put("r1", reel()).put("r2", reel()).put("r3", reel())
                    .put("value", new JSONArray(List.of(50, 20, 10, 5, 3, 2))));
            case "SPIN" -> spin(p, d.optLong("bet"));
            case "SHL" -> {
                if (p.hiloKey == null) {
                    p.hiloKey = UUID.randomUUID().toString();
                    p.hiloCard = hiloCard();
                    p.hiloWin = 0;
                }
                send(p, "SHL", false, new JSONObject().put("Chips", p.hiloWin).put("card", p.hiloCard).put("Coins", p.coins).put("key", p.hiloKey).put("dfhl", p.freeHiLo));
            }
            case "HLACT" -> hilo(p, d);
            case "GSCB" -> {
                p.scratchKey = UUID.randomUUID().toString();
                send(p, "GSCB", false, new JSONObject().put("key", p.scratchKey).put("dscl", p.freeScratch + 1));
            }
            case "SCRES" -> scratch(p, d);
            case "LU" -> levelUp(p);
            case "TSD" -> {
                JSONArray list = new JSONArray();
                for (int bv : new int[]{1000, 5000}) {
                    list.put(new JSONObject().put("bv", bv).put("win", new JSONObject().put("f", bv * 10).put("l", bv * 4)).put("ol", online()));
                }
                send(p, "TSD", false, new JSONObject().put("list", list));
            }
            case "OFI", "OPI", "OFFI" -> {
                JSONArray list = new JSONArray();
                for (Player q : players.values()) {
                    boolean online = sessions.containsValue(q);
                    if (q != p && q.table != p.table && (en.equals("OPI") ? online : p.buddies.contains(q.id) && en.equals("OFI") == online)) {
                        list.put(user(q));
                    }
                }
                send(p, en, false, list);
            }
            case "CTF" -> {
                Player q = players.get(d.optString("oid"));
                Table t = tables.get(d.optString("t_id"));
                if (q == null || t == null || !sessions.containsValue(q) || q.settings.optInt("chellange", 1) == 0) {
                    send(p, "ITJT", true, new JSONObject().put("title", "Invite").put("msg", "This player can't be invited now."));
                } else {
                    JSONObject n = note(q, p, "table", t.mode, "invites you to a table", t);
                    send(q, "CTF", false, new JSONObject().put("user", user(p)).put("point", t.point()).put("index", d.optInt("index")).put("bv", t.bv)
                            .put("t_id", t.id).put("nid", n.getString("nid")).put("mode", t.type.equals("PR") ? "private" : t.mode)
                            .put("playingType", t.mode.toUpperCase().replace("NORMAL", "PARTNERSHIP")));
                    send(p, "ITJT", false, new JSONObject().put("title", "Invite").put("msg", "Your invitation was sent to " + q.name + "."));
                }
            }
            default -> {
                return false;
            }
        }
        return true;
    }

    static boolean bonusOpen(Player p) {
        return p.bonusDay == null || p.bonusDay.isBefore(LocalDate.now());
    }

    static JSONObject dailyBonus(Player p) {
        int day = p.bonusDay != null && p.bonusDay.plusDays(1).equals(LocalDate.now()) ? Math.min(p.bonusStreak + 1, 4) : 0;
        JSONArray days = new JSONArray(), spins = new JSONArray(), friends = new JSONArray();
        for (int i = 0; i < 5; i++) {
            days.put(500 * (i + 1));
            friends.put(new JSONObject().put("cnt", new int[]{1, 10, 25, 50, 100}[i]).put("value", new int[]{100, 1000, 2500, 5000, 10000}[i]));
        }
        for (int i = 0; i < 12; i++) {
            spins.put(250 * (i % 6 + 1));
        }
        // The wheel's slot counted from 0, as the app turns the wheel; none once the bonus is collected.
        if (bonusOpen(p) && p.spinIndex < 0) {
            p.spinIndex = rnd.nextInt(12);
        }
        int friendCount = p.buddies.size();
        int friendBonus = friendCount >= 100 ? 10000 : friendCount >= 50 ? 5000 : friendCount >= 25 ? 2500 : friendCount >= 10 ? 1000 : friendCount >= 1 ? 100 : 0;
        long spin = spins.optLong(p.spinIndex), dayBonus = days.getLong(day);
        return new JSONObject().put("d_a", days).put("s_a", spins).put("f_a", friends).put("f_c", friendCount).put("f_b", friendBonus).put("d_b", dayBonus)
                .put("d_c", day + 1).put("s_b", spin).put("s_i", p.spinIndex).put("total", dayBonus + spin + friendBonus);
    }

    static List<Player> sorted(String key) {
        List<Player> list = new ArrayList<>(players.values());
        list.sort(Comparator.comparingLong((Player q) -> key.equals("chips") ? q.chips : key.equals("lw") ? q.lastWeekWc : q.wc).reversed());
        return list.subList(0, Math.min(50, list.size()));
    }

    static JSONArray leaderboard(Player p, String filter, String type) {
        JSONArray list = new JSONArray();
        for (Player q : sorted(type.equals("WLB") ? "cw" : "chips")) {
            if (!filter.equals("friend") || q == p || p.buddies.contains(q.id)) {
                list.put(user(q).put("chips", type.equals("WLB") ? q.wc : q.chips).put("onf", p.buddies.contains(q.id) ? 1 : 0));
            }
        }
        return list;
    }

    // The time stamps the client reads: UTC, with the milliseconds.
    static String now() {
        return java.time.LocalDateTime.now(java.time.ZoneOffset.UTC).format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));
    }

    // The ids of a list whose items may each hold several, comma-joined, as the Facebook request dialog gives them.
    static List<String> ids(JSONArray list) {
        List<String> ids = new ArrayList<>();
        for (Object item : list == null ? new JSONArray() : list) {
            for (String id : String.valueOf(item).split(",")) {
                if (!id.isEmpty()) {
                    ids.add(id);
                }
            }
        }
        return ids;
    }

    static JSONObject note(Player to, Player from, String mt, String type, String msg, Table t) {
        JSONObject n = user(from).put("mt", mt).put("nid", "n" + (nextId++)).put("date", now()).put("online", sessions.containsValue(from) ? 1 : 0)
                .put("cf", 0).put("msg", from.name + " " + msg).put("t_id", t == null ? "" : t.id).put("bv", t == null ? 0 : t.bv)
                .put("type", type).put("point", t == null ? new JSONObject().put("min", 0).put("max", 0) : t.point());
        to.notes.add(0, n);
        send(to, "NOF", false, new JSONObject().put("cnt", to.notes.size()));
        return n;
    }

    static JSONObject takeNote(Player p, String nid) {
        for (Iterator<JSONObject> it = p.notes.iterator(); it.hasNext(); ) {
            JSONObject n = it.next();
            if (n.getString("nid").equals(nid)) {
                it.remove();
                send(p, "ROF", false, new JSONObject().put("cnt", p.notes.size()));
                return n;
            }
        }
        return null;
    }

    // The web offers page: each chip plan links back to the app, which buys it (id, InAppId, PlanId, type; on the multi
    // offer page id=chips, StoreType, USD_Price), and a close link (the web shop's OfferWebView closes on close://close).
    static String offers(boolean multi, String close) {
        StringBuilder page = new StringBuilder("<html><body>");
        for (Object o : plans("chips")) {
            JSONObject plan = (JSONObject) o;
            page.append("<p><a href=\"offer?id=").append(multi ? "chips" : "buy").append("&InAppId=").append(plan.getString("InAppId"))
                    .append("&PlanId=").append(plan.getString("_id"))
                    .append(multi ? "&StoreType=chip_store&USD_Price=" + plan.get("Price") : "&type=chip_store").append("\">").append(plan.getLong("Items")).append(" chips for $").append(plan.get("Price")).append("</a></p>");
        }
        return page.append("<p><a href=\"").append(close).append("\">Close</a></p></body></html>").toString();
    }

    static JSONObject deal() {
        return new JSONObject().put("_id", "deal0").put("InAppId", "spades.deal.0").put("Price", 2.99).put("Items", 30000).put("sd_extra", 100).put("vip_point", 30);
    }

    // The running promotion: a limited stock offer, or with -Dserver.promo="Multi Offer" the multi offer web page.
    static final JSONObject PROMO = new JSONObject().put("_id", "promo0").put("PlanType", System.getProperty("server.promo", "Limited Stock"))
            .put("url", "multioffer").put("OfferHeader", "Limited Stock")
            .put("InAppId", "spades.promo.0").put("Price", 1.99).put("BasePrice", 3.99).put("Items", 20000).put("FreeItems", 20000).put("vip_point", 20)
            .put("DashImage", "img/promo.png");

    static JSONObject stock() {
        return new JSONObject().put("_id", PROMO.getString("_id")).put("Stock", PROMO_STOCK).put("Sold", promoSold);
    }

    static final JSONArray AVATARS = new JSONArray();
    static {
        for (int i = 1; i <= 6; i++) {
            AVATARS.put(new JSONObject().put("_id", "avatar" + i).put("image", "img/avatar" + i + ".png"));
        }
    }
    static final JSONObject VIP_ROOM = new JSONObject().put("_id", "viproom").put("InAppId", "spadesviproom").put("Price", 4.99).put("Items", 0).put("vip_point", 50);

    // A receipt (the store's purchase data) counts once, for the product it names: a plan, the special deal (sd, with
    // its extra chips), the promotion (with its free chips) or the VIP room (private tables, told to the app as VIP). Chips and coins get the VIP level's bonus; a plan with
    // removeAds ends the ads. The store stand-in only gives a receipt when a test lets it pay.
    static void purchase(Player p, JSONObject d) {
        JSONObject receipt = new JSONObject(d.optString("PurData", "{}")), plan = null;
        if (receipt.optString("productId").equals("spadesluckydraw") && orders.add(receipt.optString("orderId"))) {
            p.luckyCards.add(d.optString("card"));
            return;
        }
        for (Object o : plans("chips").putAll(plans("coins")).put(deal()).put(PROMO).put(VIP_ROOM)) {
            plan = ((JSONObject) o).getString("InAppId").equals(receipt.optString("productId")) ? (JSONObject) o : plan;
        }
        if (plan == null || !orders.add(receipt.optString("orderId"))) {
            send(p.client, error("HP", 0, "Purchase", "The purchase could not be verified."));
            return;
        }
        boolean coins = plan.getString("_id").startsWith("coins");
        int level = vipLevel(p), point = plan.getInt("vip_point");
        long items = plan.getLong("Items") + plan.optLong("FreeItems");
        long extra = items * (d.optInt("sd") == 1 ? plan.optInt("sd_extra") : benefits(level).getInt(coins ? "coins_purchase" : "chips_purchase")) / 100;
        p.bought = true;
        p.vipRoom |= plan == VIP_ROOM;
        p.noAds |= plan.optInt("removeAds") == 1;
        p.vipPoints += point;
        if (plan == PROMO) {
            promoSold++;
            new HashSet<>(sessions.values()).forEach(q -> send(q, "UOSC", false, stock()));
        }
        if (coins) {
            coins(p, items + extra, "Coin store");
        } else if (items > 0) {
            chips(p, items + extra, "Chip store");
        }
        send(p, "HP", false, new JSONObject().put("chips", items).put("vChips", extra).put("vCoin", extra).put("vLevel", level).put("point", point).put("adFlag", p.noAds ? 0 : 1));
        if (plan == VIP_ROOM) {
            send(p, "VIP", false, new JSONObject().put("_vip", 1));
        }
        if (vipLevel(p) > level) {
            send(p, "VLU", false, new JSONObject().put("lc", 1).put("vip_level", profile(p).get("vip_level")).put("benefits", benefits(vipLevel(p))));
        }
    }

    static JSONArray plans(String kind) {
        JSONArray list = new JSONArray();
        double[] prices = {0.99, 4.99, 9.99, 19.99, 49.99};
        for (int i = 0; i < prices.length; i++) {
            long items = Math.round(prices[i] * (kind.equals("chips") ? 10000 : 100)) * (10 + i) / 10;
            list.put(new JSONObject().put("_id", kind + i).put("InAppId", "spades." + kind + "." + i).put("Price", prices[i]).put("BasePrice", prices[i])
                    .put("Items", items).put("BaseItems", items * 10 / (10 + i)).put("removeAds", i > 1 ? 1 : 0).put("PlanImage", "img/plan_" + kind + i + ".png")
                    .put("vip_point", (int) (prices[i] * 10)).put("tagLine", i == 0 ? "" : (i * 10) + "% more"));
        }
        return list;
    }

    static int online() {
        return sessions.size();
    }

    static JSONArray reel() {
        JSONArray r = new JSONArray();
        for (int i = 0; i < 16; i++) {
            r.put(REEL[i % REEL.length]);
        }
        return r;
    }

    static final int[][] LINES = {{0, 1, 2}, {3, 4, 5}, {6, 7, 8}, {0, 4, 8}, {6, 4, 2}, {6, 1, 8}, {0, 7, 2}, {6, 4, 8}, {0, 4, 2}, {3, 1, 5}, {3, 7, 5},
            {0, 5, 6}, {2, 3, 8}, {0, 4, 6}, {2, 4, 8}};

    // The stake covers the 15 pay lines of a 3x3 window (box = row * 3 + reel, a reel resting on r shows r-1, r, r+1);
    // each line of three equal symbols pays the bet times the symbol's value. The top symbol across the middle line is
    // the jackpot (win type 1), ten stakes or more a big win (2).
    static void spin(Player p, long bet) {
        if (bet <= 0 || p.chips < bet * 15) {
            send(p.client, error("ERROR", 1111, "Not enough chips", "You don't have enough chips to spin."));
            send(p, "SPIN", true, new JSONObject());
            return;
        }
        int[] r = {rnd.nextInt(16), rnd.nextInt(16), rnd.nextInt(16)}, box = new int[9], pay = {50, 20, 10, 5, 3, 2};
        for (int i = 0; i < 9; i++) {
            box[i] = ((r[i % 3] + i / 3 - 1 + 16) % 16) % REEL.length;
        }
        long win = 0;
        JSONArray lines = new JSONArray();
        for (int[] l : LINES) {
            boolean won = box[l[0]] == box[l[1]] && box[l[1]] == box[l[2]];
            lines.put(won ? 1 : 0);
            win += won ? bet * pay[box[l[0]]] : 0;
        }
        int type = lines.getInt(1) == 1 && box[4] == 0 ? 1 : win >= bet * 150 ? 2 : 0;
        chips(p, win - bet * 15, "Slot machine");
        send(p, "SPIN", false, new JSONObject().put("r1", r[0]).put("r2", r[1]).put("r3", r[2]).put("isWinType", type)
                .put("winAmount", win).put("finalchips", p.chips).put("winnerArr", lines).put("betvalue", new JSONArray(BETS)));
    }

    static String hiloCard() {
        return "SFLK".charAt(rnd.nextInt(4)) + "-" + (2 + rnd.nextInt(13));
    }

    static void hilo(Player p, JSONObject d) {
        if (p.hiloKey == null || !p.hiloKey.equals(d.optString("key"))) {
            send(p, "HLACT", true, new JSONObject());
            return;
        }
        boolean free = p.freeHiLo > 0;
        if (!free && p.hiloWin == 0 && p.coins < 1) {
            send(p.client, error("ERROR", 2222, "Not enough coins", "You need coins to play Hi-Lo."));
            return;
        }
        if (!free && p.hiloWin == 0) {
            coins(p, -1, "Hi-Lo");
        }
        String next = hiloCard();
        int from = Integer.parseInt(p.hiloCard.substring(2)), to = Integer.parseInt(next.substring(2));
        boolean win = d.optString("act").equals("H") ? to > from : to < from;
        JSONObject out = new JSONObject().put("win", win).put("nCard", next);
        p.hiloCard = next;
        if (win) {
            long reward = 100L * (p.hiloWin == 0 ? 1 : 2);
            p.hiloWin += reward;
            out.put("reward", reward).put("Chips", p.hiloWin);
        } else {
            if (free && p.freeHiLo > 0) {
                p.freeHiLo--;
            }
            out.put("winChips", p.hiloWin);
            if (p.hiloWin > 0) {
                chips(p, p.hiloWin, "Hi-Lo");
            }
            p.hiloKey = null;
            p.hiloWin = 0;
            out.put("uc", p.chips);
        }
        send(p, "HLACT", false, out);
    }

    static void scratch(Player p, JSONObject d) {
        if (p.scratchKey == null || !p.scratchKey.equals(d.optString("key"))) {
            send(p, "SCRES", true, new JSONObject());
            return;
        }
        boolean free = p.freeScratch > 0;
        if (!free && p.coins < 2) {
            send(p.client, error("ERROR", 2222, "Not enough coins", "You need coins for a scratch card."));
            return;
        }
        if (free) {
            p.freeScratch--;
        } else {
            coins(p, -2, "Scratch card");
        }
        p.scratchKey = null;
        JSONArray slots = new JSONArray();
        long best = 0;
        for (int i = 0; i < 5; i++) {
            int v = 50 * (1 + rnd.nextInt(20));
            slots.put(v);
            best = Math.max(best, v);
        }
        chips(p, best, "Scratch card");
        send(p, "SCRES", false, new JSONObject().put("uc", p.chips).put("picture", "img/scratch.png").put("slots", slots).put("dscl", p.freeScratch + 3).put("reward", best));
    }

    static void levelUp(Player p) {
        boolean up = p.level > p.shownLevel;
        p.shownLevel = p.level;
        if (up) {
            chips(p, 1000L * p.level, "Level up");
        }
        send(p, "LU", false, new JSONObject().put("lc", up ? 1 : 0).put("image_url", "img/level" + p.level + ".png").put("title", "Level up!")
                .put("desc", "You reached level " + p.level + ".").put("level", p.level).put("chips", p.chips).put("bonus", up ? 1000L * p.level : 0));
    }

    // ---------------------------------------------------------------- tables

    static boolean game(Player p, String en, JSONObject d) {
        Table t = p.table;
        switch (en) {
            case "MTI" -> {
                String mode = d.optString("mode", "normal");
                JSONArray list = new JSONArray();
                for (int bv : BETS) {
                    list.put(new JSONObject().put("bv", String.valueOf(bv)).put("point", new JSONObject().put("min", -200).put("max", 250)).put("mc", String.valueOf(bv * 4))
                            .put("_id", mode + "-" + bv).put("name", String.valueOf(bv)));
                }
                send(p, "MTI", false, list);
            }
            // SWITCH (Switch Table) leaves the player's table, or the one just left (the app leaves first), for another
            // one of its mode and bet.
            case "MT", "PRTB", "PLAY", "SWITCH" -> {
                Table from = t == null && en.equals("SWITCH") ? p.left : t;
                if (en.equals("SWITCH") && from == null) {
                    return true;
                }
                String mode = en.equals("SWITCH") ? from.mode : d.optString("mode", "normal");
                int bv = en.equals("SWITCH") ? from.bv : en.equals("MT") ? Integer.parseInt(d.optString("cid", "normal-100").replaceAll(".*-", "")) : en.equals("PRTB") ? d.optInt("bv", 100) : BETS[0];
                if (!Arrays.asList(MODES).contains(mode)) {
                    mode = "normal";
                }
                Table open = null;
                for (Table o : tables.values()) {
                    open = !en.equals("PRTB") && o.type.isEmpty() && o.cup == null && o.mode.equals(mode) && o.bv == bv && o.freeSeat(0) > 0 && o != from ? o : open;
                }
                if (p.chips < bv) {
                    send(p.client, error(en.equals("MT") ? "MT" : "ERROR", 1111, "Not enough chips", "You need " + bv + " chips to join this table."));
                } else {
                    leave(p);
                    if (open == null) {
                        open = new Table(mode, bv, en.equals("PRTB") ? "PR" : "");
                    }
                    open.sit(p, open.freeSeat(0));
                }
            }
            case "JTB" -> {
                Table to = tables.get(d.optString("t_id"));
                int seat = to == null ? 0 : to.freeSeat(d.optInt("index", 0));
                if (to == null || seat == 0 || p.chips < to.bv) {
                    send(p.client, error("JTB", 0, "Table", to == null ? "This table has closed." : seat == 0 ? "This table is full." : "You don't have enough chips."));
                } else if (to != t) {
                    leave(p);
                    to.sit(p, seat);
                }
            }
            case "TOURNAMENT" -> {
                int bv = d.optInt("bv", 1000);
                if (p.chips < bv) {
                    send(p.client, error("ERROR", 1001, "Tournament", "You need " + bv + " chips to enter."));
                } else {
                    leave(p);
                    chips(p, -bv, "Tournament entry");
                    p.cup = new Cup(p, bv);
                    p.cup.next();
                }
            }
            case "RFT" -> {
                if (p.cup != null) {
                    p.cup.quit = true;
                    p.cup = null;
                }
                leave(p);
                send(p, "RFT", false, new JSONObject());
            }
            case "RJGAME" -> {
                if (t != null) {
                    send(p, "GTI", false, t.info(p.seat, true));
                } else {
                    send(p, "RJGAME", false, new JSONObject().put("status", "complete"));
                }
            }
            case "RJT" -> send(p, "RJT", true, new JSONObject());
            case "OCSC" -> send(p, "OCSC", false, new JSONObject().put("_ftoc", 0).put("_ocf", t != null && t.openCards.contains(p.id) ? 1 : 0).put("price", 5));
            case "POCS" -> {
                boolean ok = t != null && p.coins >= 5;
                if (ok) {
                    coins(p, -5, "Open cards");
                    t.openCards.add(p.id);
                }
                send(p, "POCS", false, new JSONObject().put("success", ok));
            }
            case "GMBB" -> {
                long now = System.currentTimeMillis();
                long bonus = p.boxAt != 0 && now >= p.boxAt ? 500 : 0;
                if (p.boxAt == 0 || now >= p.boxAt) {
                    p.boxAt = now + boxTime;
                }
                if (bonus > 0) {
                    chips(p, bonus, "Magic box");
                }
                send(p, "GMBB", false, new JSONObject().put("time", (p.boxAt - now + 999) / 1000).put("chips", p.chips).put("bonus", bonus).put("vipBonus", 0));
            }
            case "TBID", "MOVE", "BL", "CM", "CH", "SOR", "CNC" -> {
                if (t != null) {
                    t.request(p, en, d);
                }
            }
            default -> {
                return false;
            }
        }
        return true;
    }

    static void leave(Player p) {
        if (p.table != null) {
            p.table.leave(p);
        }
    }

    static String suit(String card) {
        return card.substring(0, 1);
    }

    static int rank(String card) {
        return Integer.parseInt(card.split("-")[1]);
    }

    static class Table {
        final String id = "T" + (nextId++), mode, type;
        final int bv;
        final Player[] humans = new Player[5];
        final String[] names = new String[5];
        final List<String>[] hands = new List[5];
        final String[] bids = new String[5], played = new String[5];
        final int[] tricks = new int[5], bags = new int[5], totals = new int[5];
        final JSONArray results = new JSONArray(), chat = new JSONArray();
        final Set<String> openCards = new HashSet<>();
        final boolean[] waiting = new boolean[5];
        int dealer = 4, turn, leader, count, round, awaiting;
        String lead = "N", bidId = "", phase = "wait";
        boolean broken;
        ScheduledFuture<?> timer;
        Cup cup;

        Table(String mode, int bv, String type) {
            this.mode = mode;
            this.bv = bv;
            this.type = type;
            for (int s = 1; s <= 4; s++) {
                names[s] = BOT_NAMES[rnd.nextInt(BOT_NAMES.length)] + " " + s;
                hands[s] = new ArrayList<>();
            }
            tables.put(id, this);
        }

        boolean solo() {
            return mode.equals("solo") || cup != null;
        }

        JSONObject point() {
            return new JSONObject().put("min", -200).put("max", 250);
        }

        int freeSeat(int wanted) {
            if (wanted >= 1 && wanted <= 4 && humans[wanted] == null) {
                return wanted;
            }
            for (int s = 1; s <= 4; s++) {
                if (humans[s] == null) {
                    return s;
                }
            }
            return 0;
        }

        JSONObject seat(int s) {
            Player h = humans[s];
            JSONObject o = h != null ? user(h) : new JSONObject().put("id", "comp").put("name", names[s]).put("chips", bv * 20L).put("pp", "img/" + names[s].replace(' ', '_') + ".png").put("v_level", 0);
            return o.put("lock", 1).put("bid", bids[s] == null ? "" : bids[s]).put("cbid", String.valueOf(tricks[s])).put("bs", bids[s] != null);
        }

        // The table as GTI gives it; a rejoin adds the hand, the bids, the cards on the table and whose turn it is.
        JSONObject info(int s, boolean rejoin) {
            JSONObject gti = new JSONObject().put("t_id", id).put("mode", mode).put("bv", bv).put("wc", bv * 2).put("point", point()).put("DLR", round)
                    .put("fhukam", broken).put("type", type).put("group", cup == null ? 1 : cup.round + 1);
            JSONArray cc = new JSONArray();
            int bidCount = 0;
            for (int i = 1; i <= 4; i++) {
                gti.put("s" + i, seat(i));
                cc.put(phase.equals("play") && (i - leader + 4) % 4 < count ? played[i] : "U-0-0");
                bidCount += bids[i] == null ? 0 : 1;
            }
            if (rejoin) {
                gti.put("rejoin", true).put("bid", bidCount).put("card", new JSONArray(hands[s])).put("cs", lead).put("turn", awaiting == 0 ? turn : awaiting)
                        .put("time", turnTime).put("turnTimer", 0).put("bid_id", bidId).put("cc", cc);
            }
            return gti;
        }

        void broadcast(String en, JSONObject data) {
            for (int s = 1; s <= 4; s++) {
                send(humans[s], en, false, data);
            }
        }

        void sit(Player p, int s) {
            humans[s] = p;
            p.table = this;
            p.seat = s;
            waiting[s] = !phase.equals("wait");
            send(p, "GTI", false, info(s, false));
            for (int i = 1; i <= 4; i++) {
                if (i != s) {
                    send(humans[i], "NU", false, user(p).put("s_no", s).put("level", p.level));
                }
            }
            if (phase.equals("wait")) {
                phase = "start";
                later(delay, this::start);
            }
        }

        void leave(Player p) {
            int s = p.seat;
            humans[s] = null;
            p.table = null;
            p.left = this;
            waiting[s] = false;
            send(p, "RU", false, new JSONObject().put("seat", s).put("cflag", 0).put("lcflag", 1).put("time_out", 0).put("eflag", 0));
            if (Arrays.stream(humans).allMatch(Objects::isNull)) {
                tables.remove(id);
                cancel();
                phase = "closed";
                return;
            }
            broadcast("RU", seat(s).put("seat", s).put("cflag", 1).put("lcflag", 0).put("time_out", 0));
            if (awaiting == s) {
                cancel();
                later(delay, phase.equals("bid") ? () -> bid(s, botBid(s), false) : () -> play(s, botCard(s), false));
            }
        }

        void later(long ms, Runnable r) {
            timer = clock.schedule(() -> {
                if (!phase.equals("closed")) {
                    r.run();
                }
            }, ms, TimeUnit.MILLISECONDS);
        }

        void cancel() {
            if (timer != null) {
                timer.cancel(false);
            }
        }

        boolean bot(int s) {
            return humans[s] == null || waiting[s];
        }

        void start() {
            phase = "deal";
            broadcast("GS", new JSONObject().put("time", 3000).put("DLR", round));
            later(3000, this::deal);
        }

        void deal() {
            for (int s = 1; s <= 4; s++) {
                if (humans[s] != null && results.length() == 0 && cup == null && humans[s].chips < bv) {
                    send(humans[s].client, error("ERROR", 1111, "Not enough chips", "You need " + bv + " chips for the next game."));
                    leave(humans[s]);
                }
            }
            if (phase.equals("closed")) {
                return;
            }
            round++;
            dealer = dealer % 4 + 1;
            List<String> deck = new ArrayList<>();
            for (String suit : new String[]{"S", "F", "L", "K"}) {
                for (int r = 2; r <= 14; r++) {
                    deck.add(suit + "-" + r + "-0");
                }
            }
            Collections.shuffle(deck, rnd);
            for (int s = 1; s <= 4; s++) {
                waiting[s] = false;
                hands[s] = new ArrayList<>(deck.subList((s - 1) * 13, s * 13));
                bids[s] = null;
                tricks[s] = 0;
                if (humans[s] != null && results.length() == 0 && cup == null) {
                    chips(humans[s], -bv, "Table boot");
                    send(humans[s], "CB", false, new JSONObject().put("chips", humans[s].chips).put("bv", bv));
                }
                send(humans[s], "PC", false, new JSONObject().put("card", new JSONArray(hands[s])));
            }
            broken = false;
            broadcast("DLR", new JSONObject().put("DLR", round));
            phase = "bid";
            turn = dealer;
            later(2000, this::nextBid);
        }

        void nextBid() {
            turn = turn % 4 + 1;
            bidId = id + "-" + round + "-" + turn;
            broadcast("SBT", new JSONObject().put("s_no", String.valueOf(turn)).put("data", bidId).put("t", turnTime).put("b", 5000).put("mode", mode).put("part", 0));
            int s = awaiting = turn;
            later(bot(s) ? delay : turnTime + 1000, () -> bid(s, botBid(s), !bot(s)));
        }

        void bid(int s, String bid, boolean timedOut) {
            if (!phase.equals("bid") || turn != s || bids[s] != null || !bid.matches("nil|[0-9]|1[0-3]")) {
                return;
            }
            cancel();
            awaiting = 0;
            bids[s] = bid;
            broadcast("TBID", new JSONObject().put("s_no", s).put("bid", bid).put("time_out", timedOut ? 1 : 0));
            if (Arrays.stream(bids, 1, 5).allMatch(Objects::nonNull)) {
                phase = "play";
                leader = dealer % 4 + 1;
                turn = leader;
                count = 0;
                lead = "N";
                later(delay, this::nextTurn);
            } else {
                nextBid();
            }
        }

        String botBid(int s) {
            List<String> h = hands[s];
            int spades = (int) h.stream().filter(c -> suit(c).equals("K")).count();
            if (mode.equals("mirror")) {
                return String.valueOf(spades);
            }
            if (mode.equals("whiz")) {
                return spades == 0 && !h.contains("K-14-0") ? "0" : String.valueOf(spades);
            }
            if (mode.equals("suicide") && !solo() && bids[(s + 1) % 4 + 1] != null && !bids[(s + 1) % 4 + 1].equals("0") && !h.contains("K-14-0")) {
                return "0";
            }
            int est = 0;
            for (String c : h) {
                est += rank(c) == 14 || suit(c).equals("K") && rank(c) >= 12 || rank(c) == 13 && h.stream().filter(x -> suit(x).equals(suit(c))).count() >= 2 ? 1 : 0;
            }
            est += Math.max(0, spades - 3);
            if (est == 0 && !h.contains("K-14-0")) {
                return "0";
            }
            return String.valueOf(Math.max(1, Math.min(12, est)));
        }

        void nextTurn() {
            broadcast("PT", new JSONObject().put("seat", turn).put("time", turnTime));
            int s = awaiting = turn;
            // a seat's last card is played at once: the app leaves it to the server
            boolean waits = !bot(s) && hands[s].size() > 1;
            later(waits ? turnTime + 1000 : delay, () -> play(s, botCard(s), waits));
        }

        List<String> legal(int s) {
            List<String> h = hands[s], follow = new ArrayList<>();
            for (String c : h) {
                if (lead.equals("N") ? broken || !suit(c).equals("K") : suit(c).equals(lead)) {
                    follow.add(c);
                }
            }
            return follow.isEmpty() ? h : follow;
        }

        int winner() {
            int best = leader;
            for (int i = 1; i < count; i++) {
                int s = (leader - 1 + i) % 4 + 1;
                String c = played[s], b = played[best];
                if (suit(c).equals(suit(b)) ? rank(c) > rank(b) : suit(c).equals("K")) {
                    best = s;
                }
            }
            return best;
        }

        String botCard(int s) {
            List<String> options = new ArrayList<>(legal(s));
            options.sort(Comparator.comparingInt((String c) -> suit(c).equals("K") ? 20 + rank(c) : rank(c)));
            if (count == 0) {
                return "0".equals(bids[s]) ? options.get(0) : options.get(options.size() - 1);
            }
            int w = winner();
            boolean partnerWins = !solo() && w == (s + 1) % 4 + 1;
            if (!"0".equals(bids[s]) && !partnerWins) {
                for (String c : options) {
                    played[s] = c;
                    count++;
                    boolean wins = winner() == s;
                    count--;
                    if (wins) {
                        return c;
                    }
                }
            }
            return options.get(0);
        }

        void play(int s, String card, boolean timedOut) {
            if (!phase.equals("play") || turn != s || !legal(s).contains(card)) {
                return;
            }
            cancel();
            awaiting = 0;
            hands[s].remove(card);
            played[s] = card;
            count++;
            broken |= suit(card).equals("K");
            if (count == 1) {
                lead = suit(card);
            }
            broadcast("TOC", new JSONObject().put("seat", s).put("card", card).put("cs", count == 4 ? "N" : lead).put("time_out", timedOut ? 1 : 0));
            if (count < 4) {
                turn = s % 4 + 1;
                nextTurn();
                return;
            }
            int w = winner();
            tricks[w]++;
            later(delay, () -> {
                broadcast("WOR", new JSONObject().put("w", w).put("hc", tricks[w]));
                leader = w;
                turn = w;
                count = 0;
                lead = "N";
                if (hands[w].isEmpty()) {
                    later(delay, this::score);
                } else {
                    later(delay, this::nextTurn);
                }
            });
        }

        // Round score: a made bid gives 10 a trick bid plus one a bag, a missed one loses 10 a trick bid; nil gives or
        // loses 100 (blind nil 200); every 10 bags lose 100. Partners (seats 1+3, 2+4) score together except in solo.
        void score() {
            phase = "score";
            JSONObject page = new JSONObject();
            int groups = solo() ? 4 : 2;
            for (int g = 1; g <= groups; g++) {
                int[] seats = solo() ? new int[]{g} : new int[]{g, g + 2};
                int bid = 0, took = 0, bonus = 0;
                JSONArray users = new JSONArray();
                for (int s : seats) {
                    boolean nil = bids[s].equals("0") || bids[s].equals("nil");
                    int b = nil ? (tricks[s] == 0 ? 1 : -1) * (bids[s].equals("nil") ? 200 : 100) : 0;
                    bonus += b;
                    bid += nil ? 0 : Integer.parseInt(bids[s]);
                    took += tricks[s];
                    users.put(seat(s).put("un", seat(s).getString("name")).put("bid", bids[s]).put("cbid", tricks[s]).put("b", b).put("wc", 0));
                }
                int roundBags = took >= bid ? took - bid : 0;
                int points = bid == 0 ? 0 : took >= bid ? 10 * bid + roundBags : -10 * bid;
                bags[g] += roundBags;
                int penalty = bags[g] >= 10 ? -100 : 0;
                bags[g] %= 10;
                totals[g] += points + bonus + penalty;
                JSONObject o = new JSONObject().put("tbid", bid).put("tcbid", took).put("rb", roundBags).put("b", bonus).put("rtotal", points + bonus)
                        .put("rbp", penalty).put("trb", bags[g]).put("total", totals[g]);
                page.put("g" + g, solo() ? merge(users.getJSONObject(0), o) : o.put("user", users));
            }
            results.put(page);
            Integer[] order = new Integer[groups];
            for (int g = 0; g < groups; g++) {
                order[g] = g + 1;
            }
            Arrays.sort(order, (a, b) -> totals[b] - totals[a]);
            boolean over = totals[order[0]] >= point().getInt("max") || totals[order[groups - 1]] <= point().getInt("min") || round >= lastHand;
            if (over) {
                pay(page, order);
            }
            broadcast("SOR", new JSONObject().put("type", mode).put("result", results));
            broadcast("WIN", new JSONObject().put("type", mode).put("game", over ? "new" : "next").put("time", 5000).put("win", "g" + order[0])
                    .put("swin", "g" + order[1]).put("result", results));
            if (over) {
                results.clear();
                Arrays.fill(totals, 0);
                Arrays.fill(bags, 0);
                round = 0;
                if (cup != null) {
                    phase = "closed";
                    tables.remove(id);
                    cup.finish(order, page);
                    return;
                }
            }
            later(5000, this::deal);
        }

        // The match pot is the boot of the four seats: partners split it, in solo the best player takes 3 boots and the
        // second one boot.
        void pay(JSONObject page, Integer[] order) {
            for (int s = 1; s <= 4; s++) {
                int g = solo() ? s : (s - 1) % 2 + 1;
                long won = cup != null ? bv : solo() ? (g == order[0] ? 3L * bv : g == order[1] ? bv : 0) : g == order[0] ? 2L * bv : 0;
                JSONObject u = solo() ? page.getJSONObject("g" + g) : page.getJSONObject("g" + g).getJSONArray("user").getJSONObject(s <= 2 ? 0 : 1);
                u.put("wc", won - bv);
                Player h = humans[s];
                if (h != null && cup == null) {
                    h.games++;
                    h.points += won > 0 ? 20 : 5;
                    h.level = 1 + h.points / 50;
                    h.wc += won - bv;
                    if (won > 0) {
                        chips(h, won, "Table win");
                    }
                }
            }
        }

        static JSONObject merge(JSONObject a, JSONObject b) {
            for (String k : b.keySet()) {
                a.put(k, b.get(k));
            }
            return a;
        }

        void request(Player p, String en, JSONObject d) {
            int s = p.seat;
            switch (en) {
                case "TBID" -> bid(s, d.optString("bid"), false);
                case "MOVE" -> play(s, d.optString("card"), false);
                case "BL" -> GameServer.leave(p);
                case "CM" -> {
                    JSONObject m = new JSONObject().put("msg", d.optString("msg")).put("s_id", p.id).put("s_name", p.name);
                    chat.put(m);
                    broadcast("CM", m);
                }
                case "CH" -> send(p, "CH", false, chat);
                case "SOR" -> send(p, "SOR", false, new JSONObject().put("type", mode).put("result", results));
                case "CNC" -> send(p, "CNC", false, new JSONObject().put("card", new JSONArray(hands[s])));
            }
        }
    }
    // A tournament of 16 seats in groups of four: the best two of each group go on, 16 to 8 to the final four; the
    // final's best two win win1bv and win2bv. The user's group is played at a table, the other groups are drawn.
    static class Cup {
        final String id = "C" + (nextId++);
        final int bv;
        final Player player;
        final JSONArray[] rounds = new JSONArray[3];
        int round, shown;
        boolean quit;

        Cup(Player p, int bv) {
            this.bv = bv;
            player = p;
            rounds[0] = new JSONArray();
            for (int g = 0; g < 4; g++) {
                JSONArray group = new JSONArray();
                for (int o = 0; o < 4; o++) {
                    String name = BOT_NAMES[rnd.nextInt(BOT_NAMES.length)] + " " + (g * 4 + o + 1);
                    group.put(g + o == 0 ? entry(p.id, p.name, p.pp, g, o) : entry("comp" + (g * 4 + o), name, "img/" + name.replace(' ', '_') + ".png", g, o));
                }
                rounds[0].put(group);
            }
        }

        static JSONObject entry(String id, String name, String pp, int gn, int oi) {
            return new JSONObject().put("id", id).put("name", name).put("pp", pp).put("gn", gn).put("oi", oi);
        }

        JSONObject tud(JSONArray winners) {
            JSONObject u = new JSONObject().put("_id", id).put("win1bv", bv * 10).put("win2bv", bv * 4)
                    .put("winner", new JSONObject().put("user", new JSONArray().put(new JSONObject().put("data", winners))));
            String[] names = {"group", "group2", "group3"};
            for (int r = 0; r < 3 && rounds[r] != null; r++) {
                JSONArray groups = new JSONArray();
                int n = 0;
                for (Object g : rounds[r]) {
                    JSONArray arrived = new JSONArray();
                    for (Object e : (JSONArray) g) {
                        if (r < round || n < shown) {
                            arrived.put(e);
                            n++;
                        }
                    }
                    groups.put(new JSONObject().put("count", arrived.length()).put("data", arrived));
                }
                u.put(names[r], new JSONObject().put("count", n).put("user", groups));
            }
            return new JSONObject().put("round", round).put("user", u);
        }

        // Sends the bracket as the players come in, the user's group first, then seats the user with the other three of
        // the group.
        void next() {
            if (quit) {
                return;
            }
            shown = round == 0 ? 1 : 2;
            send(player, "TUD", false, tud(new JSONArray()));
            clock.schedule(this::seat, 3000, TimeUnit.MILLISECONDS);
        }

        void seat() {
            shown = 16;
            if (quit) {
                return;
            }
            send(player, "TUD", false, tud(new JSONArray()));
            Table t = new Table("tournament", bv, "");
            t.cup = this;
            JSONArray group = rounds[round].getJSONArray(0);
            int seat = 1;
            for (int s = 1; s <= 4; s++) {
                t.names[s] = group.getJSONObject(s - 1).getString("name");
                seat = group.getJSONObject(s - 1).getString("id").equals(player.id) ? s : seat;
            }
            int at = seat;
            t.phase = "start";
            t.later(3000, () -> {
                t.phase = "wait";
                if (player.table == null && !quit) {
                    t.sit(player, at);
                } else {
                    tables.remove(t.id);
                }
            });
        }

        // The best two of each group go on, keeping in gn and oi where they sat in this round; the final's four are ranked
        // with their points. Once the user is out, the rest of the tournament is drawn.
        void finish(Integer[] order, JSONObject page) {
            JSONArray up = new JSONArray();
            boolean in = false;
            for (int g = 0; g < rounds[round].length(); g++) {
                List<Integer> seats = new ArrayList<>(List.of(0, 1, 2, 3));
                Collections.shuffle(seats, rnd);
                if (g == 0) {
                    seats = List.of(order[0] - 1, order[1] - 1);
                }
                for (int k : seats.subList(0, 2)) {
                    JSONObject e = rounds[round].getJSONArray(g).getJSONObject(k);
                    up.put(entry(e.getString("id"), e.getString("name"), e.getString("pp"), g, k));
                    in |= e.getString("id").equals(player.id);
                }
            }
            player.table = null;
            if (round == 2) {
                round = 3;
                JSONArray ranks = new JSONArray();
                for (int g : order) {
                    ranks.put(rounds[2].getJSONArray(0).getJSONObject(g - 1).put("score", page.getJSONObject("g" + g).getInt("total")));
                }
                if (in) {
                    chips(player, up.getJSONObject(0).getString("id").equals(player.id) ? bv * 10L : bv * 4L, "Tournament");
                }
                send(player, "TUD", false, tud(ranks));
                return;
            }
            rounds[++round] = new JSONArray();
            for (int i = 0; i < up.length(); i += 4) {
                JSONArray group = new JSONArray();
                for (int j = i; j < i + 4; j++) {
                    group.put(up.get(j));
                }
                rounds[round].put(group);
            }
            clock.schedule(in ? this::next : this::draw, 5000, TimeUnit.MILLISECONDS);
        }

        void draw() {
            if (quit) {
                return;
            }
            shown = 16;
            send(player, "TUD", false, tud(new JSONArray()));
            JSONObject page = new JSONObject();
            Integer[] order = {1, 2, 3, 4};
            for (int g : order) {
                page.put("g" + g, new JSONObject().put("total", rnd.nextInt(40) * 10 - 100));
            }
            Arrays.sort(order, (a, b) -> page.getJSONObject("g" + b).getInt("total") - page.getJSONObject("g" + a).getInt("total"));
            finish(order, page);
        }
    }
}
