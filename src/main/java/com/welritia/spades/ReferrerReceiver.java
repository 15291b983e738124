/*
 * Receives a broadcast carrying a "referrer" extra, splits it on a background thread into
 * URL-decoded key/value pairs, and stores the "utm_content" value in ScreenConfig's language
 * field. onReceive starts a ReferrerParseTask for the intent. doInBackground returns the map it
 * built, and onPostExecute reads that map on the main thread.
 */
package com.welritia.spades;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import app.ads2.ScreenConfig;

import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;

public class ReferrerReceiver extends BroadcastReceiver {

    public ReferrerReceiver() {
        // The ScreenConfig singleton is fetched here, and the result is discarded.
        ScreenConfig.getInstance();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // execute returns at once, and the parsing continues on AsyncTask's background
            // executor.
            new ReferrerParseTask().execute(new Intent[]{intent});
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    static class ReferrerParseTask extends AsyncTask {
        public ReferrerParseTask() {
        }

        @Override
        public Object doInBackground(Object[] arrayOfObject) {

            Intent[] intents = (Intent[]) arrayOfObject;
            // The map is created before any checks, so the method always returns a map, which
            // stays empty when the intent, its extras or the referrer are missing.
            HashMap referrerMap = new HashMap();

            try {

                if ((intents != null) && (intents.length > 0) && (intents[0] != null) && (intents[0].getExtras() != null)) {

                    StringBuilder builder = new StringBuilder();
                    builder.append("REFERRER EXTRAS : ");
                    builder.append(intents[0].getExtras().toString());

                    if (intents[0].hasExtra("referrer")) {

                        String referrer = intents[0].getStringExtra("referrer");
                        // If the extra is not a String, getStringExtra gives null and split
                        // throws; the catch below then returns an empty map.
                        String[] parts = referrer.split("&");

                        for (String item : parts) {

                            // A pair without a value, such as "a" or "a=", splits to one element
                            // and is skipped, so parsing goes on with the later pairs.
                            // For "a=b=c" the value is "b".
                            String[] keyValue = item.split("=");
                            if (keyValue.length < 2) {
                                continue;
                            }

                            // A key repeated in the referrer keeps its last value. A malformed
                            // percent escape throws, which ends the loop but keeps the pairs
                            // already stored. Example: "utm_source=x&utm_content=a%20b" stores
                            // utm_content as "a b".
                            referrerMap.put(URLDecoder.decode(keyValue[0]), URLDecoder.decode(keyValue[1]));
                        }

                        StringBuilder builder1 = new StringBuilder();
                        builder1.append("REFERRER ALL");
                        builder1.append(Arrays.toString(parts));
                    }
                }

            } catch (Exception exception) {
                exception.printStackTrace();
            }

            return referrerMap;
        }

        @Override
        public void onPostExecute(Object paramObject) {

            HashMap referrerMap = (HashMap) paramObject;

            // This check can never fail, because doInBackground always returns a map.
            if (referrerMap != null) {

                try {

                    StringBuilder builder = new StringBuilder();
                    builder.append("REFERRER_CODE HASH_MAP: ");
                    builder.append(referrerMap);

                    String referrerCode;

                    // A missing key and a null value both lead to an empty string.
                    if (referrerMap.containsKey("utm_content")) {

                        if (referrerMap.get("utm_content") != null) {
                            referrerCode = referrerMap.get("utm_content").toString();
                        } else {
                            referrerCode = "";
                        }

                    } else {
                        referrerCode = "";
                    }

                    // This is overwritten on every broadcast, including with an empty string when
                    // the referrer has no utm_content.
                    ScreenConfig.getInstance().language = referrerCode;

                    StringBuilder builder1 = new StringBuilder();
                    builder1.append("REFERRER_CODE: ");
                    builder1.append(ScreenConfig.getInstance().language);

                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
    }
}
