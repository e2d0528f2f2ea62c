/*
 * Handlers join and leave through synchronized methods, and those methods also create or drop the
 * single Wi-Fi broadcast receiver. sendDelayed reads the handler list without a lock; the
 * copy-on-write list allows that while the list changes.
 */
package common.base.msg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Message;

import java.util.concurrent.CopyOnWriteArrayList;

import app.res.drawable.ShareApplication;

/**
 * App-wide message bus: a message goes to every registered handler that lists its id. While any
 * handler is registered, the system's Wi-Fi network-state broadcast is forwarded as message 128005
 * with the broadcast intent as obj.
 */
public class MessageCenter {
    public static final int MSG_NETWORK_STATE_CHANGED = 128005;
    private static final CopyOnWriteArrayList<MessageHandler> handlers = new CopyOnWriteArrayList<>();
    private static BroadcastReceiver networkReceiver;

    public static synchronized void register(MessageHandler handler) {
        // Registering the same handler twice keeps one entry, so it still gets one copy of each
        // message.
        handlers.addIfAbsent(handler);
        if (networkReceiver == null) {
            networkReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Message msg = Message.obtain();
                    msg.what = MSG_NETWORK_STATE_CHANGED;
                    msg.obj = intent;
                    sendDelayed(msg, 0L);
                }
            };
            ShareApplication.getAppContext().registerReceiver(networkReceiver,
                    new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        }
    }

    public static synchronized void unregister(MessageHandler handler) {
        handlers.remove(handler);
        // The receiver goes away only when the last handler leaves; the next register creates it
        // again.
        if (handlers.isEmpty() && networkReceiver != null) {
            ShareApplication.getAppContext().unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }

    public static void sendDelayed(Message msg, long delayMs) {
        for (MessageHandler handler : handlers) {
            for (int id : handler.msgIds) {
                if (id == msg.what) {
                    // Each handler needs its own copy, since a Message can sit in only one queue;
                    // the break stops a handler that lists the id twice from getting two copies.
                    Message copy = Message.obtain(msg);
                    handler.sendMessageDelayed(copy, delayMs);
                    break;
                }
            }
        }
    }
}
