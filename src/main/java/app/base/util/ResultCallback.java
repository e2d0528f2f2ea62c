package app.base.util;

/** Result of an asynchronous Wi-Fi step: a code, a short reason and an optional payload. */
public interface ResultCallback {
    /**
     * Receives a step's outcome; what each code means is up to the caller.
     */
    void onResult(int code, String msg, Object data);
}
