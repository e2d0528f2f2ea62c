package common.base.msg;

import android.os.Handler;
import android.os.Looper;

/** A main-thread handler that receives the app messages whose ids it lists (see MessageCenter). */
public abstract class MessageHandler extends Handler {
    final int[] msgIds;

    public MessageHandler(int[] msgIds) {
        // Bound to the main looper, so handleMessage always runs on the main thread.
        super(Looper.getMainLooper());
        // The array is kept as given. Changing it later changes which messages arrive.
        this.msgIds = msgIds;
    }
}
