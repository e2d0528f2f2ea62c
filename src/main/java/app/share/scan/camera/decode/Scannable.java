package app.share.scan.camera.decode;

/** The view that shows scanning progress over the camera preview. */
public interface Scannable {
    /**
     * start runs once the preview runs; stop runs on pause.
     */
    void start();

    void stop();
}
