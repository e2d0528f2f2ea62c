package com.zennora.data.open;

/**
 * Utility class using a byte array for storing and accessing a global bit
 * after the other.
 */
public final class BitArray {

    private final byte[] bits;

    /**
     * Constructor.
     * 
     * @param initLength Number of bits
     */
    public BitArray(int initLength) {
        // Rounds up to whole bytes: 10 bits need 10/8 + 1 = 2 bytes, and 16 bits need exactly 2.
        bits = new byte[initLength / 8 + (((initLength % 8) == 0) ? 0 : 1)];
    }

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * Gives two uppercase hex digits per byte, high nibble first, so 0x2A gives "2A".
     */
    public final String toHexString() {
        char[] hexChars = new char[bits.length * 2];
        for (int i = 0; i < bits.length; i++) {
            // Convert byte into two hex digits.
            int bit = bits[i] & 0xFF;
            hexChars[i * 2] = HEX_DIGITS[bit >>> 4];
            hexChars[i * 2 + 1] = HEX_DIGITS[bit & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Set a bit in the byte array to false or true.
     * 
     * @param pos Position of the bit in the big picture.
     * @param v True or false.
     */
    public final void set(int pos, boolean v) {
        // Bits are stored most-significant first. For pos 10 this is byte 1 with mask 1 << (7 - 2)
        // = 0x20.
        int index = pos / 8;
        int inByte = pos % 8;

        // Set Nth bit in an 8-Bit array entry.
        bits[index] = (byte) (v ? (1 << (7 - inByte)) | bits[index] : (~(1 << (7 - inByte))) & bits[index]);
    }

    @Override
    public final String toString() {
        // An array of zero bits gives null, not an empty string.
        if (bits == null || bits.length == 0) {
            return null;
        } else {
            StringBuilder sb = new StringBuilder();
            for (byte b : bits) {
                // Each byte is padded to 8 binary digits, so 5 becomes 00000101.
                sb.append(String.format("%8s", Integer.toBinaryString(b & 0xFF)).replace(' ', '0'));
            }
            return sb.toString();
        }
    }
}
