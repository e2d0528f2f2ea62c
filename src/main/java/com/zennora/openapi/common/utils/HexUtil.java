/*
 * Converts between bytes and uppercase hex text and builds multi-line hex dumps. All toHexString
 * overloads end in the (array, offset, length) form. An int is first split into four big-endian
 * bytes, so offsets in a dump print as eight digits. hexStringToByteArray accepts upper or lower
 * case digits through hexCharToNibble.
 */
package com.zennora.openapi.common.utils;

public class HexUtil {
    private static final char[] hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    private static int hexCharToNibble(char c) {
        // Maps ASCII '0'-'9', 'A'-'F' and 'a'-'f' to 0-15, and any other character to 0, so "1g"
        // decodes as 0x10.
        return c >= 48 && c <= 57 ? c - 48 : (c >= 65 && c <= 70 ? (c - 65) + 10 : ((c < 97 || c > 102) ? 0 : (c - 97) + 10));
    }

    public static String dumpHexString(byte[] array) {
        // A null array gives the text "null" rather than throwing.
        return array == null ? "null" : dumpHexString(array, 0, array.length);
    }

    public static String dumpHexString(byte[] array, int offset, int length) {
        StringBuilder result = new StringBuilder();
        byte[] line = new byte[16];
        // Each line starts with "\n0x" and the eight-digit offset, then " XX" per byte; offset 16
        // prints as "0x00000010".
        result.append("\n0x");
        result.append(toHexString(offset));
        int lineIndex = 0;
        int index = offset;

        for(; index < offset + length; ++lineIndex) {
            // The ASCII column of a finished line is written only when the 17th byte arrives, so
            // the last line's column is left for after the loop.
            if (lineIndex == 16) {
                result.append(" ");

                for(int i = 0; i < 16; ++i) {
                    // Bytes strictly between 32 and 126 print as themselves. Space, '~', control
                    // bytes and negative bytes print as '.'.
                    if (line[i] > 32 && line[i] < 126) {
                        String printable = new String(line, i, 1);
                        result.append(printable);
                    } else {
                        result.append(".");
                    }
                }

                result.append("\n0x");
                result.append(toHexString(index));
                lineIndex = 0;
            }

            byte value = array[index];
            result.append(" ");
            // The byte is widened to int before the shift, and the mask keeps the high digit
            // right: -1 shifts to 0x0FFFFFFF, and & 15 leaves 15, printed as "F".
            int nibble = value >>> 4 & 15;
            result.append(hexDigits[nibble]);
            nibble = value & 15;
            result.append(hexDigits[nibble]);
            line[lineIndex] = value;
            ++index;
        }

        // With zero length lineIndex stays 0, so only the first offset line is returned.
        if (lineIndex != 0) {
            // Fills the hex columns of a short last line (3 characters per missing byte, plus one
            // separator) so the ASCII column lines up; a full last line gets the separator alone.
            for(int i = 0; i < (16 - lineIndex) * 3 + 1; ++i) {
                result.append(" ");
            }

            for(int i = 0; i < lineIndex; ++i) {
                if (line[i] > 32 && line[i] < 126) {
                    String printable = new String(line, i, 1);
                    result.append(printable);
                } else {
                    result.append(".");
                }
            }
        }

        return result.toString();
    }

    public static byte[] hexStringToByteArray(String hex) {
        // An odd-length string drops its last character, so "0aF" gives {0x0A}. A null string
        // throws.
        byte[] result = new byte[hex.length() / 2];
        int charCount = result.length * 2;

        for(int i = 0; i < charCount; i += 2) {
            result[i / 2] = (byte)((hexCharToNibble(hex.charAt(i)) << 4 | hexCharToNibble(hex.charAt(i + 1))));
        }

        return result;
    }

    public static byte[] toByteArray(byte value) {
        return new byte[]{value};
    }

    public static byte[] toByteArray(int value) {
        // Big-endian order: 0x01020304 becomes {1, 2, 3, 4}.
        byte byte3 = (byte)(value & 255);
        byte byte2 = (byte)(value >> 8 & 255);
        byte byte1 = (byte)(value >> 16 & 255);
        byte byte0 = (byte)(value >> 24 & 255);
        return new byte[]{byte0, byte1, byte2, byte3};
    }

    public static String toHexString(byte value) {
        return toHexString(toByteArray(value));
    }

    public static String toHexString(byte[] array) {
        return array == null ? "" : toHexString(array, 0, array.length);
    }

    public static String toHexString(byte[] array, int offset, int length) {
        char[] chars = new char[length * 2];
        int charIndex = 0;

        for(int i = offset; i < offset + length; ++i) {
            byte value = array[i];
            // charIndex moves by 2 per byte, with nextIndex as the low-digit slot, so 0x3C fills
            // "3C".
            int nextIndex = charIndex + 1;
            int nibble = value >>> 4 & 15;
            char high = hexDigits[nibble];
            chars[charIndex] = high;
            charIndex = nextIndex + 1;
            nibble = value & 15;
            char low = hexDigits[nibble];
            chars[nextIndex] = low;
        }

        return new String(chars);
    }

    public static String toHexString(int value) {
        return toHexString(toByteArray(value));
    }

}
