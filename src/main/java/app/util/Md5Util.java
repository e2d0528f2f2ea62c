package app.util;

import app.files.FileUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    /**
     * Hashes the UTF-8 bytes and returns lowercase hex (FileUtils.toHex); a null str throws
     * NullPointerException, not caught here.
     */
    public static String md5(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(str.getBytes("UTF-8"));
            return FileUtils.toHex(digest.digest());
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            ErrorReporter.report(e);
        }
        // Reached only after a reported failure; callers get an empty string, so check for it
        // before using the result as a digest.
        return "";
    }
}
