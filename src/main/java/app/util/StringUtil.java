/*
 * Returns true for null or zero-length text; whitespace-only text counts as non-empty.
 */
package app.util;

public class StringUtil {
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
