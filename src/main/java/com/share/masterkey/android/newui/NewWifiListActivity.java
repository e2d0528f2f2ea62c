/*
 * Runs the sender's Wi-Fi list screen: it scans for networks, splits them into share hotspots and
 * other networks in two RecyclerViews, and starts SenderConnectActivity for the one the user taps.
 * refreshAccessPoints refills shareList and otherList in place, and the adapters hold those same
 * list objects, so a refresh followed by a notify shows the new data. A tap goes through
 * tryConnect, which gets the password from an open network, from a record kept in hotspotStore, or
 * from a password dialog. A success result on request 1131 closes this screen with RESULT_OK.
 */
package com.share.masterkey.android.newui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import common.base.msg.MessageCenter;
import common.base.msg.MessageHandler;
import app.share.core.android.R;
import app.bluetooth.BluetoothStatusChecker;
import app.bluetooth.HotspotInfo;
import app.share.core.android.net.dialog.PasswordDialog;
import common.share.android.app.wifi.scan.WifiScanner;
import core.share.base.app.ui.activity.BaseActivity;
import lib.share.stats.StatsReporter;

import com.share.masterkey.android.ui.view.EmptyRecyclerView;
import com.share.masterkey.android.wifi.model.AccessPoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewWifiListActivity extends BaseActivity {


    /**
     * The adapter keeps the list it is given without copying it, so changes the caller makes show
     * up after a notify.
     */
    class WifiListAdapter extends RecyclerView.Adapter<NewWifiListActivity.WifiItemHolder> {
        final NewWifiListActivity activity = NewWifiListActivity.this;

        List<AccessPoint> items;

        /**
         * Swaps the list and redraws every row; onCreate passes the same shareList again, which
         * only forces the redraw.
         */
        public void setItems(final List<AccessPoint> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        private WifiListAdapter(List<AccessPoint> items) {
            this.items = items;
        }

        @Override
        public WifiItemHolder onCreateViewHolder(ViewGroup viewgroup, int i) {
            View view = LayoutInflater.from(viewgroup.getContext()).inflate(R.layout.new_list_item, viewgroup, false);
            return new WifiItemHolder(view);
        }

        @Override
        public void onBindViewHolder(WifiItemHolder wifiitemholder, int i) {
            AccessPoint accesspoint = this.items.get(i);
            // Security 0 gets the open-network icon, and any other value gets the locked one.
            if (accesspoint.getSecurity() == 0) {
                wifiitemholder.icon.setImageResource(R.drawable.connect_signal_level_3);
            } else {
                wifiitemholder.icon.setImageResource(R.drawable.connect_locked_signal_level_3);
            }
            wifiitemholder.ssidText.setText(accesspoint.ssid);
            // A connected network shows only a status icon, with no button background or text; the
            // else branch restores both, which recycled holders need.
            if (accesspoint.isConnected()) {
                wifiitemholder.connectText.setBackgroundResource(0);
                wifiitemholder.connectText.setText("");
                wifiitemholder.connectText.setCompoundDrawablesWithIntrinsicBounds(
                        0, 0, R.drawable.wifi_status_connected, 0);
            } else {
                wifiitemholder.connectText.setBackgroundResource(R.drawable.permission_refresh_background_normal);
                wifiitemholder.connectText.setText(getText(R.string.wifi_connect));
                wifiitemholder.connectText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            // A new listener is made on each bind and carries that row's access point.
            wifiitemholder.itemView.setOnClickListener(new AccessPointClickListener(this, accesspoint));
        }

    }

    static class WifiItemHolder  extends RecyclerView.ViewHolder {

        private ImageView icon;

        private TextView ssidText;

        private TextView connectText;

        private WifiItemHolder(View view) {
            super(view);
            this.icon = view.findViewById(R.id.icon);
            this.ssidText = view.findViewById(R.id.ssid);
            this.connectText = view.findViewById(R.id.connect);
        }

    }

    WifiListAdapter otherAdapter;

    List<AccessPoint> shareList = new ArrayList<>();

    List<AccessPoint> otherList = new ArrayList<>();

    WifiListAdapter nearbyAdapter;

    WifiScanner wifiScanner;

    /**
     * Becomes true once a refresh finds a share hotspot and is never reset; finish reports it as 1
     * or 0.
     */
    private boolean hasShareDevice = false;

    /**
     * Started in onCreate and stopped in onDestroy; tryConnect looks up stored passwords and
     * gateways in it by SSID.
     */
    private BluetoothStatusChecker hotspotStore;

    /**
     * Handles only the network-state message.
     */
    private MessageHandler mHandler = new NewWifiListHandler(this, new int[]{MessageCenter.MSG_NETWORK_STATE_CHANGED});


    public void finish() {
        // The stat is sent on every finish, including the one after a successful connect.
        super.finish();
        StatsReporter.report("hw_send_wifi_list_sh_result",
                new String[]{"wlan_result"}, new Object[]{(hasShareDevice ? 1 : 0)});
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1131 with RESULT_OK means the connection succeeded, so the result is passed
        // on and this screen closes.
        if (requestCode == 1131 &&
                resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_wifi_list);
        this.wifiScanner = new WifiScanner(this, new WifiListCallback(this));
        this.hotspotStore = new BluetoothStatusChecker();
        this.hotspotStore.start(null);
        // Both adapters wrap the live lists, which refreshAccessPoints later refills in place.
        this.nearbyAdapter = new WifiListAdapter(this.shareList);
        this.otherAdapter = new WifiListAdapter(this.otherList);
        MessageCenter.register(this.mHandler);
        this.wifiScanner.scheduleScan(10000L);
        EmptyRecyclerView ssidList = findViewById(R.id.list);
        ssidList.setLayoutManager(new LinearLayoutManager(this));
        ssidList.setAdapter(this.nearbyAdapter);
        // Both RecyclerViews use this one empty view.
        ssidList.setEmptyView(findViewById(R.id.empty_view));
        EmptyRecyclerView otherSsidList = findViewById(R.id.other_wifi_list);
        otherSsidList.setLayoutManager(new LinearLayoutManager(this));
        otherSsidList.setAdapter(this.otherAdapter);
        otherSsidList.setEmptyView(findViewById(R.id.empty_view));
        WifiManager wifimanager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // A null WifiManager is handled like Wi-Fi being off: the enable banner shows and the
        // permission stat is sent with wlan set to 0.
        if (wifimanager == null || !wifimanager.isWifiEnabled()) {
            View wifiDisabledLayout = findViewById(R.id.wifi_disabled);
            wifiDisabledLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.open_wifi).setOnClickListener(
                    new WifiOpenClickListener(this, wifimanager, wifiDisabledLayout));
            StatsReporter.report("hw_send_wifi_open_sh");
            HashMap<String, String> params = new HashMap<>();
            params.put("wlan", "0");
            StatsReporter.report("hw_send_perm_sh", params);
        }
        StatsReporter.report("hw_send_wifi_list_sh");
        SwipeRefreshLayout swipeRefreshLayout = findViewById(R.id.refresh_list);
        swipeRefreshLayout.setOnRefreshListener(new WifiListRefreshListener(this, swipeRefreshLayout));
        // Fills the lists from the results the scanner already holds, and setItems then redraws
        // the share list.
        refreshAccessPoints();
        this.nearbyAdapter.setItems(this.shareList);
    }

    protected void onDestroy() {
        super.onDestroy();
        this.wifiScanner.stop();
        MessageCenter.unregister(this.mHandler);
        this.hotspotStore.stop();
        MessageCenter.unregister(this.mHandler);
    }

    final void refreshAccessPoints() {
        // Both lists are cleared first, so each refresh rebuilds them from the scanner's current
        // results instead of adding to them.
        this.otherList.clear();
        this.shareList.clear();
        List<AccessPoint> accessPointList = this.wifiScanner.getAccessPoints();
        for (AccessPoint accesspoint : accessPointList) {
            // Entries with a signal level of -1 are left out of both lists.
            if (accesspoint.getSignalLevel() == -1) {
                continue;
            }
            String ssid = accesspoint.ssid;
            // Examples: AndroidShare_ab12 and B7-x go to shareList; Bob, and AndroidShare without
            // the underscore, go to otherList.
            if (ssid.startsWith("AndroidShare_") || (ssid.startsWith("B") && ssid.contains("-"))) {
                // contains relies on AccessPoint equality, so an entry that equals one already
                // added appears only once.
                if (!this.shareList.contains(accesspoint)) {
                    this.shareList.add(accesspoint);
                }
            } else if (!this.otherList.contains(accesspoint)) {
                this.otherList.add(accesspoint);
            }
        }
        if (!this.shareList.isEmpty()) {
            this.hasShareDevice = true;
        }
    }

    final void launchSenderConnect(AccessPoint accessPoint, String gateway, boolean viaPasswordDialog)
    {
        int type;
        // The password-dialog path passes type 2, and every other path passes 0.
        if (viaPasswordDialog)
            type = 2;
        else
            type = 0;
        // Request code 1131 matches the check in onActivityResult.
        startActivityForResult(SenderConnectActivity.createIntent(this, accessPoint,
                gateway, type), 1131);
    }

    final void tryConnect(AccessPoint accessPoint)
    {
        // A tap that arrives while the screen is finishing starts nothing.
        if (isFinishing())
            return;
        // The stored record is looked up even for open networks, where it goes unused.
        HotspotInfo hotspotInfo = hotspotStore.findHotspotBySsid(accessPoint.ssid);
        // Open networks connect with an empty password and an empty gateway.
        if (!accessPoint.needsPassword())
        {
            accessPoint.setPassword("");
            launchSenderConnect(accessPoint, "", false);
            return;
        }
        // A stored record supplies the password from getPassword and the gateway from getAddress.
        if (hotspotInfo != null && !TextUtils.isEmpty(hotspotInfo.getPassword()))
        {
            accessPoint.setPassword(hotspotInfo.getPassword());
            launchSenderConnect(accessPoint, hotspotInfo.getAddress(), false);
            return;
        } else
        {
            // No usable stored password, so the user types one; the styling calls run after show
            // and center the dialog at a fixed width, with a white header and body over a
            // transparent window, and PasswordDialogStartRunnable runs 200 ms later on the header
            // view.
            StatsReporter.report("hw_send_wifi_pwsh");
            PasswordDialog passworddialog = new PasswordDialog(this, new AccessPointClickCallback(this),
                    accessPoint, false, false, 1, true);
            passworddialog.show();
            passworddialog.getHeaderView().setBackgroundColor(Color.WHITE);
            passworddialog.getBodyView().setBackgroundColor(Color.WHITE);
            passworddialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            android.view.WindowManager.LayoutParams layoutparams = passworddialog.getWindow().getAttributes();
            layoutparams.gravity = Gravity.CENTER;
            layoutparams.width = getResources().getDimensionPixelSize(R.dimen.input_pwd_dialog_width);
            passworddialog.getWindow().setAttributes(layoutparams);
            passworddialog.getHeaderView().postDelayed(new PasswordDialogStartRunnable(this, passworddialog), 200L);
            return;
        }
    }

}
