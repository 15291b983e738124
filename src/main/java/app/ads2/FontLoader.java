/*
 * Loads one typeface from the app's assets on the first call and keeps it in static fields, so
 * later calls return the same Typeface without using the context again.
 */
package app.ads2;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

public class FontLoader {
	public static Typeface komikaxFont;
	public static Typeface boldFont;
	public static Typeface defaultFont;

	public static Typeface getTypeface(Context context) {
		if (defaultFont == null) {
			AssetManager assetManager = context.getAssets();
			if (komikaxFont == null) {
				komikaxFont = Typeface.createFromAsset(assetManager, "fonts/KOMIKAX.ttf");
			}
			// All three fields end up holding the same asset typeface, so boldFont and defaultFont
			// differ only by name.
			if (boldFont == null) {
				boldFont = komikaxFont;
			}
			if (defaultFont == null) {
				defaultFont = komikaxFont;
			}
		}
		return defaultFont;
	}
}
