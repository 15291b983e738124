/*
 * Splits Base64 of a JSON string into chunks of TextDecoder.chunkSize, puts a '#' before each, and
 * checks that decode gives back the original text.
 */
package app.net;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The chooseServer reply: every eleventh character is padding, the rest is Base64. */
@RunWith(RobolectricTestRunner.class)
public class TextDecoderTest {

    @Test
    public void dropsTheFillerBeforeEachChunkAndDecodes() {
        String plain = "{\"ip\":\"http://127.0.0.1:3000\"}";
        // NO_WRAP keeps line breaks out of the Base64, so the '#' fillers are the only extra
        // characters.
        String b64 = Base64.encodeToString(plain.getBytes(), Base64.NO_WRAP);
        StringBuilder wire = new StringBuilder();
        for (int i = 0; i < b64.length(); i += TextDecoder.chunkSize) {
            wire.append('#').append(b64, i, Math.min(i + TextDecoder.chunkSize, b64.length()));
        }
        assertEquals(plain, TextDecoder.decode(wire.toString()));
    }
}
