/*
 * Renders text as a QR code bitmap with zxing. The text is encoded at exactly the requested size,
 * as UTF-8 with a one-module quiet zone, and the module matrix is then copied pixel by pixel into
 * an ARGB bitmap.
 */
package lib.share.client.app.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/** QR code bitmaps (zxing). */
public class QrEncoder {

    /** A black-on-white QR code of the text, w by h pixels; null if it cannot be encoded. */
    public static Bitmap encode(String text, int w, int h) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, w, h, hints);
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // Pixels are row-major at index y*w+x; set modules become opaque black and all
                    // others opaque white.
                    pixels[y * w + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
            return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            // Text that zxing cannot encode yields null, so callers must check the result.
            return null;
        }
    }
}
