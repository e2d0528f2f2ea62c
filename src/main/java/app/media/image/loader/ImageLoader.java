package app.media.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows an image file (a photo, a video thumbnail or a cached icon) in a view, decoded off the UI
 * thread and scaled down to about the given size (0 decodes at full size).
 */
public class ImageLoader {
    /**
     * One worker, so decodes run one at a time in request order.
     */
    private static final ExecutorService decoder = Executors.newSingleThreadExecutor();
    private static final Handler main = new Handler(Looper.getMainLooper());

    public static void load(Context context, final String fileUri, final ImageView view, final int width, final int height) {
        if (fileUri == null || view == null) {
            return;
        }
        // Set before queuing, so the check on the main thread sees the latest request for this
        // view.
        view.setTag(fileUri);
        decoder.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(Uri.parse(fileUri).getPath(), width, height);
                if (bitmap == null) {
                    return;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // A recycled row bound to another item in the meantime keeps its own image.
                        if (fileUri.equals(view.getTag())) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    /** Decodes a file with the largest power-of-two sample size that still covers width x height. */
    public static Bitmap decode(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A zero or negative size decodes at full resolution.
        if (width > 0 && height > 0) {
            options.inJustDecodeBounds = true;
            // Reads only the dimensions, without allocating pixels.
            BitmapFactory.decodeFile(path, options);
            int sample = 1;
            // Doubles while both sides stay at or above the target: a 4000x3000 photo for 128x128
            // gets sample 16 (250x187). An unreadable file keeps sample 1.
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
        }
        try {
            // Running out of memory gives null, and the view keeps what it shows.
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
