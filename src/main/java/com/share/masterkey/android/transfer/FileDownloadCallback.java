package com.share.masterkey.android.transfer;

import app.common.res.base.util.IoUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Streams an HTTP response body to path, reporting to an optional listener. An error status is
 * reported as a failure; on a read or write error the partial file is deleted.
 */
class FileDownloadCallback implements Callback {
    final DownloadManager owner;
    final DownloadManager.DownloadListener listener;
    final String path;

    FileDownloadCallback(DownloadManager downloadManager, DownloadManager.DownloadListener downloadListener, String path) {
        this.owner = downloadManager;
        this.listener = downloadListener;
        this.path = path;
    }

    @Override
    public void onFailure(Call call, IOException error) {
        if (this.listener != null) {
            this.listener.onFailure(error);
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (this.listener != null) {
            this.listener.onStart();
        }
        // An error status is a failure: its body is not the file.
        if (!response.isSuccessful()) {
            response.close();
            if (this.listener != null) {
                this.listener.onFailure(new IOException("HTTP " + response.code()));
            }
            return;
        }
        byte[] temp = new byte[2048];
        File file = new File(this.path);
        // Parent directories are created first, or the FileOutputStream would fail on a new path.
        File parent = new File(file.getParent());
        if (!parent.exists()) {
            parent.mkdirs();
        }
        InputStream source = null;
        FileOutputStream output = null;
        try {
            source = response.body().byteStream();
            long total = response.body().contentLength();
            output = new FileOutputStream(file);
            long transferred = 0;
            while (true) {
                int count = source.read(temp);
                if (count == -1) {
                    break;
                }
                output.write(temp, 0, count);
                transferred += count;
                // Float math over the content length. For example, 512 of 2048 bytes gives 25. An
                // unknown length (-1) or 0 reports 0.
                int percent = total > 0 ? (int) (transferred * 1.0F / total * 100.0F) : 0;
                if (this.listener != null) {
                    this.listener.onProgress(percent);
                }
            }
            output.flush();
            if (this.listener != null) {
                this.listener.onSuccess(file);
            }
        } catch (Exception e) {
            if (this.listener != null) {
                this.listener.onFailure(e);
            }
            if (file.exists()) {
                file.delete();
            }
        } finally {
            // Both streams are closed on every path, including after a failure.
            IoUtils.closeQuietly(source);
            IoUtils.closeQuietly(output);
        }
    }
}
