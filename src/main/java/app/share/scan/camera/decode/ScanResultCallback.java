/*
 * Receives ScanManager's reports: a camera that failed to open, or a newly decoded code.
 */
package app.share.scan.camera.decode;

import android.graphics.Bitmap;

import com.google.zxing.Result;

public interface ScanResultCallback {
    void onCameraError();

    void onDecoded(Result result, Bitmap barcode, float scaleFactor);
}
