package com.share.masterkey.android.transfer;

import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * Frame helpers of the socket channel: big-endian lengths and reads that fill the buffer.
 */
public class StreamUtils {

    public static int read(InputStream in, byte[] buffer) throws IOException {
        return read(in, buffer, 0, buffer.length);
    }

    /** Reads until len bytes arrived or the stream ended; returns the count read. */
    public static int read(InputStream in, byte[] buffer, int off, int len) throws IOException {
        int total = 0;
        // One InputStream.read may return fewer bytes than asked. A result below len therefore
        // means the stream ended.
        while (total < len) {
            int n = in.read(buffer, off + total, len - total);
            if (n < 0)
                break;
            total += n;
        }
        return total;
    }

    public static byte[] intToBytes(int value) {
        // Big-endian: 258 gives {0, 0, 1, 2}, and readInt turns that back into 258.
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    public static int readInt(byte[] bytes, int off) {
        return (bytes[off] & 0xff) << 24 | (bytes[off + 1] & 0xff) << 16 | (bytes[off + 2] & 0xff) << 8 | (bytes[off + 3] & 0xff);
    }

    public static String randomId() {
        // Gives 32 hex characters: a UUID with its dashes removed.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
