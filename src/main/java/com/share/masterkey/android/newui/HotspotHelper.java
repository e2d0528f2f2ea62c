/*
 * Brings up a Wi-Fi hotspot for the QR screen and reports its SSID and password to a
 * HotspotListener. attach must run first, because it sets the activity reference, listener,
 * controller, WifiManager and handlers; startHotspot then starts the hotspot once and re-reads its
 * configuration. Two Handlers drive the work: PollHandler calls startHotspot again every 1500 ms
 * while the activity lives, and MonitorHandler either watches a running hotspot every 3000 ms or
 * waits for it to come up. When the hotspot cannot be started directly, a dialog sends the user to
 * the system tethering settings, and the result comes back through onTetherResult.
 */
package com.share.masterkey.android.newui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import com.share.masterkey.android.ui.view.CommonDialog;
import app.res.drawable.ShareApplication;
import app.res.drawable.StringResources;
import app.log.ShareLog;

/**
 * 热点助手
 * 大厅二维码界面热点管理
 *
 */

public class HotspotHelper {

    /**
     * Created in attach, and by startMonitor if it is null. Message 100 is the 3000 ms watch on a
     * running AP, and message 101 is the 800 ms wait for the AP to come up.
     */
    MonitorHandler handler;

    HotspotController apManager;
    /**
     * Weak, so the helper does not keep a finished activity alive. Every result of get is checked
     * for null before use.
     */
    private WeakReference<Activity> activityRef;
    HotspotListener listener;

    /**
     * 轮询计数，每次轮询加一
     */
    private int pollCount = 0;
    WifiManager wifiManager;

    /**
     * Kept across attach calls, so it keeps its own weak reference to the activity it was first
     * created with.
     */
    PollHandler pollHandler;
    private boolean apStarted = false;

    /**
     * 打开系统开关热点界面
     */
    final void openTetherSettings() {
        Intent tetherSettings = new Intent();
        tetherSettings.setAction(Intent.ACTION_MAIN);
        // Explicit component for the tethering screen of the settings app. 12000 is the only
        // request code that onTetherResult acts on.
        tetherSettings.setComponent(new ComponentName("com.android.settings",
                "com.android.settings.TetherSettings"));
        Activity activity = activityRef.get();
        if (activity != null) {
            activity.startActivityForResult(tetherSettings, 12000);
        }
    }

    /**
     * 弹出打开热点tip
     */
    private void showOpenApDialog() {
        final Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        // Not cancelable, so the user must pick a button: the positive one opens tethering
        // settings, and the negative one finishes the activity.
        CommonDialog dialog = new CommonDialog(activity);
        dialog.setMessage(StringResources.new_wifi_open_ap_dialog_tips);
        dialog.setCancelable(false);
        dialog.setPositiveButton(StringResources.new_wifi_open_ap, new OpenTetherSettingsListener(this));
        dialog.setNegativeButton(StringResources.cancel, new FinishActivityOnClickListener(this, activity));
        dialog.show();
    }

    /**
     * Picks a start path by API level. When WifiUtils.isOreoOrLater() is true, it starts a local
     * AP and begins monitoring; on API 25, it writes a configuration and asks the user to turn the
     * AP on; on lower levels, it enables the AP directly and then waits for it with message 101.
     * An AP that is already enabled is left alone, and any exception is logged and swallowed.
     */
    private void initHotspot() {
        if (apManager.isApEnabled()) {
            return;
        }
        try {
            if (WifiUtils.isOreoOrLater()) {
                apManager.startLocalAp();
                startMonitor();
            } else if (Build.VERSION.SDK_INT == 25) {
                createAp();
            } else {
                String ssid = WifiUtils.getSsid();
                boolean result = apManager.enableAp(ssid);
                // Message 101 is sent whether or not enableAp succeeded. MonitorHandler then
                // rechecks every 800 ms until the AP reports enabled.
                if (!result) {
                    Activity activity = activityRef.get();
                    if (activity != null) {
                        WifiUtils.onApStartFailed(activity);
                    }
                }
                handler.sendEmptyMessage(101);
            }
        } catch (Exception e) {
            ShareLog.logError("HotspotHelper", "exception in hotspot init: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * With enableWifi true, it stops the AP and turns Wi-Fi back on. In either case every pending
     * MonitorHandler message is dropped, which ends both the 100 and the 101 chains; PollHandler
     * keeps running.
     */
    private void releaseAp(boolean enableWifi) {
        ShareLog.logDebug("HotspotHelper", "p2p service stop action received.. releaseAP" + enableWifi);
        if (enableWifi) {
            if (apManager != null) {
                apManager.stopAp();
            }
            wifiManager.setWifiEnabled(true);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Only watches an AP that is already enabled. Removing any pending 100 first keeps a single
     * watch chain when this is called again.
     */
    private void startMonitor() {
        if (apManager == null || !apManager.isApEnabled()) {
            return;
        }
        if (handler == null) {
            handler = new MonitorHandler();
        } else {
            handler.removeMessages(100);
        }
        handler.sendEmptyMessageDelayed(100, 3000);
    }

    /**
     * 读取当前热点配置并通知热点名和密码
     */
    private void notifyCredentials() {
        // Only an SSID starting with AndroidShare_, or starting with B and containing a hyphen, is
        // reported. For example, AndroidShare_x passes, while a null configuration, an empty SSID
        // or any other name sends nothing.
        WifiConfiguration netConfig = apManager.getApConfiguration();
        // 按热点名前缀过滤
        if (netConfig != null && !TextUtils.isEmpty(netConfig.SSID)
                && (netConfig.SSID.startsWith("AndroidShare_")
                || (netConfig.SSID.startsWith("B") && netConfig.SSID.contains("-")))) {
            ShareLog.logDebug("TAG", "SSID:" + netConfig.SSID);
            listener.onHotspotCreated(netConfig.SSID, netConfig.preSharedKey);
        }
    }

    /**
     * Must be called before startHotspot. PollHandler is kept across repeated attach calls,
     * but MonitorHandler is replaced each time.
     */
    public void attach(Activity activity, HotspotListener listener) {
        activityRef = new WeakReference<>(activity);
        this.listener = listener;
        apManager = HotspotController.getInstance(activity.getApplicationContext());
        handler = new MonitorHandler();
        wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (pollHandler == null) {
            pollHandler = new PollHandler(activity);
        }
    }

    /**
     * 写入热点配置并提示用户打开热点
     */
    public void createAp() {
        // SSID comes from WifiUtils.getSsid(), and no preSharedKey is set, so key management is
        // NONE. The configuration is applied through a reflective setWifiApConfiguration call.
        WifiManager wifiManager = (WifiManager) ShareApplication.getAppContext().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        Method mMethod;
        // Only the three reflection exceptions are caught here. When called from initHotspot, any
        // other exception reaches that method's catch-all.
        try {
            // 创建网络配置信息对象
            WifiConfiguration netConfig = new WifiConfiguration();
            String ssid = WifiUtils.getSsid();
            netConfig.SSID = ssid;

            // preSharedKey is never assigned, so this logs null for it.
            ShareLog.logDebug("Yuupo", "WifiPresenter：createAp----->" +
                    "netConfig.SSID:" + netConfig.SSID + ",netConfig.preSharedKey:" + netConfig.preSharedKey);

            netConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            netConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
            netConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
            netConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            netConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
            netConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
            netConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            netConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            mMethod = wifiManager.getClass().
                    getMethod("setWifiApConfiguration", WifiConfiguration.class);
            mMethod.invoke(wifiManager, netConfig);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Asked even when the configuration was refused, so the user can still turn the AP on.
        showOpenApDialog();
    }

    /**
     * initHotspot runs once until stopHotspot(true) resets apStarted. Every call re-notifies
     * credentials and schedules the next 1500 ms poll, so PollHandler calling back here
     * keeps the loop going.
     */
    public void startHotspot() {
        // An unsupported device is only logged, and the start attempt goes on.
        if (!HotspotController.isSupported()) {
            ShareLog.logWarn("HotspotHelper", "Warning: Hotspot mode not supported!\n");
        }
        if (!apStarted) {
            apStarted = true;
            initHotspot();
        }

        notifyCredentials();
        if (pollHandler != null) {
            // Removing any pending 101 first keeps a single poll chain, even when startHotspot is
            // called from outside the loop.
            pollHandler.removeMessages(101);
            pollHandler.sendEmptyMessageDelayed(101, 1500);
        }
    }

    /**
     * 停止热点
     *
     * @param restoreWifi 是否恢复wifi
     */
    public void stopHotspot(boolean restoreWifi) {
        // Only a restoring stop clears apStarted. After stopHotspot(false), a later startHotspot
        // skips initHotspot and only notifies and re-polls.
        if (restoreWifi) {
            apStarted = false;
        }
        releaseAp(restoreWifi);
    }

    /**
     * Handles the return from tethering settings; any request code other than 12000 is ignored. An
     * enabled AP with a configuration reports its SSID with an empty password. A disabled AP, or
     * one with no configuration, shows the open-hotspot dialog again, so the user is asked until
     * the AP is on or they cancel.
     */
    public void onTetherResult(int requestCode, int resultCode, Intent data) {
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        switch (requestCode) {
            case 12000:
                // Looked up with the activity itself, whereas attach passes the application
                // context.
                HotspotController wifiApHelper = HotspotController.getInstance(activity);
                if (wifiApHelper.isApEnabled()) {
                    WifiConfiguration netConfig = wifiApHelper.getApConfiguration();
                    if (netConfig == null) {
                        showOpenApDialog();
                    } else {
                        String ssid = netConfig.SSID;
                        if (listener != null) {
                            listener.onHotspotCreated(ssid, "");
                        }
                    }
                } else {
                    showOpenApDialog();
                }
                break;
        }
    }

    /**
     * 热点状态监听Handler,热点关闭时释放,热点开启后通知热点信息
     */
    private class MonitorHandler extends Handler {
        @Override
        public void handleMessage(Message hmsg) {
            // Message 100 repeats every 3000 ms while the AP stays enabled. Once the AP is off,
            // releaseAp(true) stops it, turns Wi-Fi back on and clears the queue, which ends the
            // watch.
            if (hmsg.what == 100) {
                if (apManager == null || !apManager.isApEnabled()) {
                    // Service has been stopped.
                    ShareLog.logDebug("Yuupo", "hotspot not active, close this service");
                    releaseAp(true);
                } else {
                    // Service still running.
                    sendEmptyMessageDelayed(100, 3000);
                }
            } else if (hmsg.what == 101 && apManager != null) {
                // Message 101 polls every 800 ms until the AP is enabled, then reports the
                // credentials once and stops rescheduling.
                if (apManager.isApEnabled()) {
                    // Hotspot mode created, now notify credentials.
                    notifyCredentials();
                } else {
                    removeMessages(101);
                    sendEmptyMessageDelayed(101, 800);
                }
            }
        }
    }

    /**
     * Callbacks from the helper. onHotspotCreated can arrive again on each poll tick, because
     * startHotspot re-notifies every time. onPollCountChanged receives the running tick count,
     * starting at 1.
     */
    public interface HotspotListener {
        void onHotspotCreated(String ssid, String password);

        void onPollCountChanged(int pollCount);
    }

    /**
     * 定时轮询，通知计数并重新检查热点
     */
    private class PollHandler extends Handler {

        /**
         * Separate from the helper's activityRef. It keeps the activity given at creation, even
         * after a later attach with another activity.
         */
        WeakReference<Activity> activityRef;

        PollHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        /**
         * The loop stops once the activity is collected or finishing. Each tick increments
         * pollCount and calls startHotspot, which reschedules 101 after 1500 ms.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Activity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            if (msg.what == 101) {
                // pollCount is never reset in the helper, so it keeps rising across a stop and a
                // later start.
                pollCount++;
                listener.onPollCountChanged(pollCount);
                startHotspot();
            }
        }
    }
}
