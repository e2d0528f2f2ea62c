package app.share.common.kit.util;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Password carried in the QR code's "ps" parameter: URL-safe Base64 of its UTF-8 bytes, no padding,
 * so the URI query decoding leaves it untouched.
 */
public class PasswordCodec {
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String encode(String password) {
        // UTF-8 before Base64, so non-ASCII passwords survive; e.g. "abc" gives "YWJj".
        return Base64.encodeToString(password.getBytes(UTF8), FLAGS);
    }

    public static String decode(String encoded) {
        try {
            return new String(Base64.decode(encoded, FLAGS), UTF8);
        } catch (IllegalArgumentException e) {
            // Malformed input gives an empty password instead of an exception.
            return "";
        }
    }
}
