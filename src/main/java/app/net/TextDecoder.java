/*
 * Rebuilds a Base64 payload by skipping index 0 and every eleventh character after it, then
 * decodes the remaining characters into a string.
 */
package app.net;

import android.util.Base64;

public class TextDecoder {

    public static int chunkSize=10;

    public static String decode(String text) {

        String str="";
        for (int i=1; i<text.length(); i+=(chunkSize+1)) {

            int e=Math.min((i+chunkSize), text.length());
            str+=text.substring(i, e);
        }

        return new String(Base64.decode(str.getBytes(), Base64.DEFAULT));
    }
}
