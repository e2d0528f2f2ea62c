/*
 * Encrypts text with AES in CBC mode without cipher padding and carries the result as uppercase
 * hex. encrypt pads the text with spaces and encrypts it, then hex-encodes it through byte2hex.
 * decrypt reverses this through hex2byte and strips the trailing spaces. Both return null for null
 * or empty input, and both return their input unchanged when any step throws.
 */
package com.zennora.openapi.common.utils;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {
    // NoPadding needs whole blocks, so the text is filled up with spaces to a multiple of 16 bytes
    private static String padToBlockSize(String text) throws UnsupportedEncodingException {
        // Counts UTF-8 bytes, not chars. "abc" is 3 bytes, so 13 spaces are added to reach 16. A
        // 16-byte text gets a whole extra block of 16 spaces, because 16 - 0 is 16.
        int padding = 16 - text.getBytes("utf-8").length % 16;

        for(int i = 0; i < padding; ++i) {
            text = text + " ";
        }

        return text;
    }

    public static String byte2hex(byte[] bytes) {
        StringBuffer buffer = new StringBuffer();

        for(int i = 0; i < bytes.length; ++i) {
            // Masking with 255 makes the byte unsigned, and a single digit gets a leading zero, so
            // {0x0A, -1} becomes "0AFF".
            String hex = Integer.toHexString(bytes[i] & 255);
            if (hex.length() == 1) {
                buffer.append("0");
                buffer.append(hex);
            } else {
                buffer.append(hex);
            }
        }

        return buffer.toString().toUpperCase();
    }

    public static String encrypt(String plainText, String key, String iv) {
        if (plainText != null && plainText.length() != 0) {
            try {
                // Key and IV bytes use the platform default charset. AES needs a 16, 24 or 32-byte
                // key and a 16-byte IV; otherwise init throws and the catch returns the plain
                // text.
                SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
                IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());
                Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
                cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
                byte[] encrypted = cipher.doFinal(padToBlockSize(plainText).getBytes("utf-8"));
                return byte2hex(encrypted);
            } catch (Exception e) {
                return plainText;
            }
        } else {
            return null;
        }
    }

    public static String decrypt(String cipherText, String key, String iv) {
        if (cipherText != null && cipherText.length() != 0) {
            try {
                // Odd length, a non-hex character or a byte count that is not a multiple of 16
                // throws, and the catch then returns the hex text as it is.
                byte[] hexBytes = cipherText.getBytes("utf-8");
                SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
                IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());
                Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
                // The trailing padding spaces are stripped from the result, so spaces that ended the
                // original text go with them.
                cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
                byte[] encrypted = hex2byte(hexBytes);
                byte[] decrypted = cipher.doFinal(encrypted);
                return new String(decrypted, "utf-8").replaceAll(" +$", "");
            } catch (Exception e) {
                return cipherText;
            }
        } else {
            return null;
        }
    }

    public static byte[] hex2byte(byte[] hexBytes) {
        if (hexBytes.length % 2 != 0) {
            throw new IllegalArgumentException("the length of the byte[] is not even:[" + hexBytes.length + "]");
        } else {
            byte[] result = new byte[hexBytes.length / 2];

            for(int i = 0; i < hexBytes.length; i += 2) {
                String hexPair = new String(hexBytes, i, 2);
                // Parsing "FF" gives 255, and the cast wraps it to -1, which is what byte2hex
                // wrote.
                byte value = (byte)Integer.parseInt(hexPair, 16);
                result[i / 2] = value;
            }

            return result;
        }
    }
}
