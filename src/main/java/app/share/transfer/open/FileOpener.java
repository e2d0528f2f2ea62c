package app.share.transfer.open;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import app.files.FileTypes;

import java.io.File;

/**
 * Opens a file in the app the system picks for its type (an APK in the package installer).
 */
public class FileOpener {

    public static void open(Context context, String path) {
        File file = new File(path);
        String ext = FileTypes.getMimeExtension(file.getName());
        // APK is mapped by hand to the package installer's type.
        String type = "apk".equals(ext) ? "application/vnd.android.package-archive"
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (type == null) {
            type = "*/*";
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK allows starting from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri;
            // The authority must match the provider declared in the manifest: the package name
            // plus ".fileprovider".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Apps may not hand file:// URIs to others from API 24 on.
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                // Grants the chosen app read access to the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, type);
            context.startActivity(intent);
        } catch (Exception e) {
            // No app for the type, or a path the provider does not share: nothing is opened.
        }
    }
}
