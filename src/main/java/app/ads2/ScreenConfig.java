/*
 * Holds screen-size values and app-wide settings. A lazily created shared instance carries the
 * reference and actual screen dimensions plus connection and list fields, while static fields hold
 * values shared without an instance. The scale methods convert sizes laid out for 720x1280 to the
 * current dimensions, and setActive points the shared Handler and the socket message handler at
 * the screen in front.
 */
package app.ads2;

import android.app.Activity;
import android.os.Handler;

import app.net.SocketMessageHandler;

import java.util.ArrayList;
import java.util.HashMap;

public class ScreenConfig {
	public static int level = 0;
	public static double scale;
	public static int count;
	public static String text = "";
	public static int animDuration = 250;
	public static int fadeDuration = 250;
	public static int moveDuration = 250;
	public static int mode;
	public static boolean active;
	public static boolean visible;
	public static boolean soundEnabled;
	public static int state;
	public static int requestChipsAmount;
	public static int videoBonus;
	public static int sendChipsAmount;
	public static double screenScale;
	public static int lastWidth;
	public static String currentName = "";
	/**
	 * These defaults equal the 720 and 1280 divisors used by the scale methods, so the factor is 1
	 * until they are changed.
	 */
	public int referenceWidth = 720;
	public int referenceHeight = 1280;
	public int screenWidth = 720;
	public int screenHeight = 1280;
	public String host = "";
	public String token = "";
	public int retryCount = 0;
	public int errorCount = 0;
	public boolean connecting = false;
	public String userName = "";
	public String password = "";
	public String session = "";
	public String region = "";
	public String language = "";
	public long lastUpdate = 0L;
	public int connectTimeout = 10000;
	public int pingCount = 0;
	public String networkType = "3G";
	public int maxDownloadBytes = 100000;
	public int mediumLimit = 50000;
	public int smallLimit = 25000;
	public int pollInterval = 300;
	public int sequence = 0;
	public int offset = 0;
	public int total = 0;
	public long startTime = 0L;
	public long eventTime = -1L;
	public ArrayList<HashMap<String, String>> pendingRequests;
	public ArrayList<HashMap<String, String>> cachedItems;
	public ArrayList<HashMap<String, String>> moreAppsList;
	public int maxRetries = 2;
	public int itemCount;
	public int landscapeWidth;
	public int itemIndex;
	public String[] labels;
	public static ScreenConfig instance;
	public static Handler handler;

	public ScreenConfig() {
		this.pendingRequests = new ArrayList<>();
		this.cachedItems = new ArrayList<>();
		this.moreAppsList = new ArrayList<>();
	}

	/**
	 * Creates the shared instance on the first call and returns that same object afterwards.
	 * LoaderFrameCache reads referenceHeight from it.
	 */
	public static ScreenConfig getInstance() {
		ScreenConfig screenConfig;
		if (instance == null && (screenConfig = instance) == null) {
			instance = new ScreenConfig();
		}
		return instance;
	}

	/**
	 * Scales by referenceHeight/1280 and first resets a zero height to 1280, so the factor never
	 * collapses to zero. For example, with referenceHeight 1920, 100f becomes 150f.
	 */
	public float scaleHeight(float f) {
		if (this.referenceHeight == 0) {
			this.referenceHeight = 1280;
		}
		return f * (float)this.referenceHeight / 1280.0f;
	}

	/**
	 * The int overloads use screenWidth and screenHeight with integer division after the multiply,
	 * so fractions are truncated. For example, with screenWidth 540, scaleWidth(100) = 54000/720 =
	 * 75, and the float overloads use the reference sizes instead.
	 */
	public int scaleWidth(int n) {
		return n * this.screenWidth / 720;
	}

	public int scaleHeight(int n) {
		return n * this.screenHeight / 1280;
	}

	public Handler getHandler() {
		return handler;
	}

	public float scaleWidth(float f) {
		if (this.referenceWidth == 0) {
			this.referenceWidth = 720;
		}
		return f * (float)this.referenceWidth / 720.0f;
	}

	/**
	 * Writes the static field, so every instance and caller sees the newest handler.
	 */
	public void setHandler(Handler handler) {
		ScreenConfig.handler = handler;
	}

	/**
	 * Called by the front screen in onResume: server events go to its handler and dialogs to it.
	 */
	public void setActive(Handler handler, Activity activity) {
		setHandler(handler);
		SocketMessageHandler.getInstance().attachActivity(activity);
	}

	public static void setLevel(int n) {
		level = n;
	}
}
