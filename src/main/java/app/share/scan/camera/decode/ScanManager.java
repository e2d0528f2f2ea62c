/*
 * resume and pause bracket its use. resume listens for the surface and opens the camera once a
 * surface exists, starting the preview and the Scannable view; pause releases the camera and stops
 * the view. A decoding flag lets only one frame be decoded at a time.
 */
package app.share.scan.camera.decode;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.qrcode.QRCodeReader;

import app.log.ShareLog;
import app.util2.TaskExecutor;

/**
 * Camera preview on a SurfaceView; preview frames are decoded as QR codes (zxing) on a worker, and
 * each code found, unless it is the one handed on last, is handed to the callback on the main thread.
 */
public class ScanManager implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private final SurfaceView surfaceView;
    private final Scannable scannable;
    private ScanResultCallback callback;
    private Camera camera;
    /**
     * Set by the surface callbacks. resume relies on it because surfaceCreated is not called again
     * for a surface that already exists.
     */
    private boolean hasSurface;
    /**
     * Set in onPreviewFrame and cleared on the decode worker, hence volatile. Frames that arrive
     * while a decode runs are skipped.
     */
    private volatile boolean decoding;
    /**
     * Not cleared by pause, so a code delivered before a pause is not delivered again after resume
     * until a different code is read.
     */
    private volatile String lastText;

    public ScanManager(Context context, SurfaceView surfaceView, Scannable scannable) {
        this.surfaceView = surfaceView;
        this.scannable = scannable;
    }

    public void setResultCallback(ScanResultCallback callback) {
        this.callback = callback;
    }

    public void resume() {
        surfaceView.getHolder().addCallback(this);
        if (hasSurface) {
            openCamera(surfaceView.getHolder());
        }
    }

    public void pause() {
        surfaceView.getHolder().removeCallback(this);
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        scannable.stop();
    }

    private void openCamera(SurfaceHolder holder) {
        // Both resume and surfaceCreated can call this. The guard keeps a second open from
        // replacing a camera already held.
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            if (camera == null) {
                throw new RuntimeException("no camera");
            }
            camera.setPreviewDisplay(holder);
            // Rotates only the shown preview, for portrait. The frame bytes handed to
            // onPreviewFrame stay in sensor orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewCallback(this);
            camera.startPreview();
            scannable.start();
        } catch (Exception e) {
            ShareLog.logError("ScanManager", "camera: " + e);
            camera = null;
            if (callback != null) {
                callback.onCameraError();
            }
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        if (decoding || data == null || camera == null) {
            return;
        }
        decoding = true;
        final Camera.Size size = cam.getParameters().getPreviewSize();
        TaskExecutor.execute(new TaskExecutor.NamedTask("QrDecode") {
            @Override
            public void run() {
                final Result result = decode(data, size.width, size.height);
                // Cleared whether or not a code was found, so the next frame can be decoded.
                decoding = false;
                if (result != null && !result.getText().equals(lastText)) {
                    lastText = result.getText();
                    TaskExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onDecoded(result, null, 1f);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Treats the first width x height bytes of the NV21 frame, its luma plane, as the grey image.
     * Any failure, including no code found, gives null.
     */
    static Result decode(byte[] nv21, int width, int height) {
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(nv21, width, height, 0, 0, width, height, false);
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        openCamera(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag is cleared here; the camera is released by pause.
        hasSurface = false;
    }
}
