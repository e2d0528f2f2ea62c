/*
 * Runs a background service started through an intent action limited to this app's package,
 * optionally tagged with a source string. On API 26 and above the service is launched with
 * startForegroundService and promotes itself to the foreground in onCreate, which that launch mode
 * requires soon after starting. Each start command logs its source and passes a non-empty one to
 * the static callback, which must be set beforehand through setCallback to be notified.
 */
package com.zennora.connect.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import app.util.ErrorReporter;
import core.base.service.BaseService;

public class MsgService extends BaseService {
    /**
     * Static, so it is shared by every instance and outlives the service; while null, starts are
     * only logged.
     */
    private static Callback callback;

    public static void setCallback(Callback cb) {
        callback = cb;
    }

    private void startForeground() {
        try {
            if (Build.VERSION.SDK_INT >= 26) {
                // A low-importance channel carries the notification that foreground mode needs,
                // without sound; its title and text are empty.
                NotificationChannel notificationChannel = new NotificationChannel("123322", "msgService", NotificationManager.IMPORTANCE_LOW);
                ((NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(notificationChannel);
                Notification notification = new NotificationCompat.Builder(this, notificationChannel.getId()).setContentTitle("").setContentText("").build();
                // Notification id 1 keeps the service in the foreground; any failure here is
                // printed and the service runs on without it.
                this.startForeground(1, notification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void startSelf(Context context) {
        startSelfWithSource(context, null);
    }

    public static void startSelfWithSource(Context context, String source) {
        // setPackage keeps this implicit action intent inside this app.
        Intent it = new Intent("wifi.intent.action.STICKY_SERVICE");
        it.setPackage(context.getPackageName());
        if (!TextUtils.isEmpty(source)) {
            it.putExtra("source", source);
        }
        if (Build.VERSION.SDK_INT >= 26) {
            try {
                // Failures are logged rather than thrown to the caller.
                context.startForegroundService(it);
            } catch (Exception e) {
                ErrorReporter.logException(e);
            }
        } else {
            try {
                context.startService(it);
            } catch (SecurityException e) {
                ErrorReporter.logException(e);
            } catch (IllegalStateException e) {
                ErrorReporter.logException(e);
            } catch (Exception e) {
                ErrorReporter.logException(e);
            }
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.startForeground();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        try {
            // The base result is returned unchanged unless something in this block throws.
            int ret = super.onStartCommand(intent, flags, startId);
            if (null != intent) {
                String source = intent.getStringExtra("source");
                ErrorReporter.log("Start source:" + source);
                if (!TextUtils.isEmpty(source) && null != callback) {
                    callback.onStarted(source);
                }
            }
            return ret;
        } catch (Throwable ignored) {
            // Any failure still returns START_STICKY, so the system restarts the service.
            return START_STICKY;
        }
    }

    public interface Callback {
        void onStarted(String source);
    }
}
