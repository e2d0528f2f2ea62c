/*
 * Sets a file's type icon on the view at once and tags the view with the path. For APKs, photos
 * and videos, it then builds a picture on a shared background thread and posts it to the main
 * thread. There the picture replaces the icon only if the view's tag still holds that path. Other
 * categories keep the type icon.
 */
package app.core.files.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import app.files.FileCategory;
import app.files.FileTypes;
import app.icon.AppIconCache;
import app.media.image.loader.ImageLoader;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows a file's type icon at once, then its own picture (app icon, photo, video frame) once loaded
 * off the UI thread, if the view still shows that file.
 */
public class IconLoader {
    /**
     * Static, so every IconLoader instance queues on the same single thread, and pictures load one
     * at a time in request order.
     */
    private static final ExecutorService loader = Executors.newSingleThreadExecutor();
    private static final int SIZE = 128;
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    public IconLoader(Context context) {
        this.context = context;
    }

    public void load(final String path, final ImageView view) {
        if (path == null || view == null) {
            return;
        }
        final FileCategory category = FileTypes.getFileType(new File(path));
        view.setImageResource(category.getIconResId());
        // The tag records which path the view now shows. A recycled view that is loaded again gets
        // a new tag, so the older result is dropped at the check below.
        view.setTag(path);
        if (category != FileCategory.APP && category != FileCategory.PHOTO && category != FileCategory.VIDEO) {
            return;
        }
        loader.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = loadBitmap(category, path);
                if (bitmap == null) {
                    return;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (path.equals(view.getTag())) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    /**
     * Catching Throwable means any failure, including running out of memory, gives null, so the
     * view keeps its type icon.
     */
    private Bitmap loadBitmap(FileCategory category, String path) {
        try {
            if (category == FileCategory.APP) {
                return AppIconCache.drawableToBitmap(AppIconCache.loadApkIcon(context, path));
            }
            if (category == FileCategory.PHOTO) {
                return ImageLoader.decode(path, SIZE, SIZE);
            }
            return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
        } catch (Throwable e) {
            return null;
        }
    }
}
