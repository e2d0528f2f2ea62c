/*
 * Opens a directory in the system documents UI by turning its path into an external-storage
 * document Uri; any failure, such as having no activity to handle it, is swallowed.
 */
package com.share.masterkey.android.transfer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

/**
 * Shows a folder in the system's file browser.
 */
public class ParentFolderOpener {

    public void open(Context context, String dirPath) {
        try {
            String root = Environment.getExternalStorageDirectory().getPath();
            // A path "/storage/emulated/0/Download" under root "/storage/emulated/0" becomes
            // "Download", giving document id "primary:Download"; a path outside the root is kept
            // whole.
            String relative = dirPath.startsWith(root) ? dirPath.substring(root.length()) : dirPath;
            if (relative.startsWith("/")) {
                relative = relative.substring(1);
            }
            Uri uri = DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "primary:" + relative);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, DocumentsContract.Document.MIME_TYPE_DIR);
            // Needed because the context may not be an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // No file browser to show it in.
        }
    }
}
