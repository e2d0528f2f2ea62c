package app.bluetooth;

import app.util.Md5Util;

/**
 * Hotspot credentials in a Bluetooth name: a short key of the SSID, which both phones compute alike,
 * and a reversible, same-length form of the password.
 */
class HotspotCodec {

    /** The first len characters of the SSID's MD5 in hex. */
    static String makeKey(String src, int len) {
        // Both phones must pass the same len, or keys for one SSID differ; len over 32 throws,
        // since MD5 hex has 32 characters.
        return Md5Util.md5(src).substring(0, len);
    }

    /** Turns each printable ASCII character ('!' to '~') 47 places round; applied twice it gives the input back. */
    static String encodePassword(String password) {
        char[] chars = password.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] >= '!' && chars[i] <= '~') {
                // There are 94 printable characters and the shift is 47, half of 94, so two shifts
                // wrap round to the start; e.g. 'A' gives 'p'.
                chars[i] = (char) ('!' + (chars[i] - '!' + 47) % 94);
            }
        }
        return new String(chars);
    }

    static String decodePassword(String password) {
        // The same as encoding, since the shift undoes itself.
        return encodePassword(password);
    }
}
