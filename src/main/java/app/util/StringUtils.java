/*
 * The helpers keep no state of their own; the two extras lookups read the activity's launching
 * intent on every call, and a missing extras bundle counts as a missing key.
 */
package app.util;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.Log;

/**
 * Small static helpers shared by the screens: log builders, intent extras and attribute scaling.
 */
public class StringUtils {

    public static StringBuilder builder(String text) {
        return new StringBuilder(text);
    }

    public static void logException(Exception e, StringBuilder message) {
        // Appends the exception's text to the caller's builder, so that builder is changed, then
        // logs the result under the Spades tag with the stack trace attached.
        Log.e("Spades", message.append(e).toString(), e);
    }

    public static String buildString(StringBuilder builder, int amount, String suffix) {
        return builder.append(amount).append(suffix).toString();
    }

    public static boolean hasKey(Activity activity, String key) {
        Bundle extras = activity.getIntent().getExtras();
        return extras != null && extras.containsKey(key);
    }

    public static String getString(Activity activity, String key) {
        Bundle extras = activity.getIntent().getExtras();
        // Returns null both when the intent has no extras and when the key is absent.
        return extras == null ? null : extras.getString(key);
    }

    public static Bundle bundleOf(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    // An integer attribute in design units, scaled by size / base.
    public static int scaledAttribute(TypedArray attributes, int index, int defaultValue, int size, int base) {
        // Multiplies before dividing, so truncation happens only once: a value of 30 with size 720
        // and base 1080 gives 21600 / 1080 = 20.
        return attributes.getInt(index, defaultValue) * size / base;
    }
}
