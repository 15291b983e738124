package app.net;

/**
 * Server-provided VIP and contest data, kept as the JSON text it arrived in.
 */
public class ApiConfig {
    // "vip_level" of SP / VLU: level, name, points, l_p, vlp
    public static String vipLevel = "";
    // "benefits" of SP / VLU: the current level's percentages
    public static String vipBenefits = "";
    // GVT reply: its "data" array holds every VIP level with its "benefits"
    public static String configJson = "";
    public static String thisWeekJson = "";
    public static String lastWeekJson = "";
    public static int ssTime;

    public static void parseGvtData(String data) {
        configJson = data;
    }
}
