/*
 * Process-wide singleton that chooses and drives the active TransferChannel. start resolves an
 * address, takes the SocketClient instance for a client or the SocketServer instance otherwise,
 * calls init on it and sets running. The send and stop methods forward to that channel. Before any
 * start, sendDisconnect, sendFiles and sendCancel broadcast action_offline instead.
 */
package com.share.masterkey.android.transfer;

import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.text.format.Formatter;

import java.util.ArrayList;
import java.util.List;

import app.util2.BroadcastHelper;
import app.log.ShareLog;
import app.share.core.android.net.NetworkUtil;

public class SocketManager {
    private static SocketManager instance = new SocketManager();
    public boolean running = false;
    public boolean isClient;
    /**
     * Null until start runs; each later start replaces it.
     */
    TransferChannel connection;
    private SocketManager() {

    }

    public static SocketManager getInstance() {
        return instance;
    }

    public void sendDisconnect() {
        if(connection != null) {
            connection.sendHandshake();
        }else{
            BroadcastHelper.sendBroadcast(new Intent("action_offline"));
        }
    }

    public void stop(){
        if(connection != null) {
            connection.stop();
        }
        // running is cleared even when no channel exists.
        running=false;
    }

    public void start(Context context, boolean isClient, int port, String preferredIp) {
        this.isClient=isClient;
        // An empty preferredIp, or one outside NetworkUtil's subnet, is replaced with the DHCP
        // gateway, so init always receives some address.
        if(TextUtils.isEmpty(preferredIp) || !preferredIp.startsWith(NetworkUtil.getSubnet())) {
            preferredIp = getGatewayIp(context);
        }
        if(isClient){
            connection=SocketClient.getInstance(preferredIp);
        }else{
            connection=SocketServer.getInstance();
        }
        connection.init(context,preferredIp,port);
        running=true;
    }

    /**
     * Formats the DHCP gateway int as a dotted address; with no Wi-Fi lease the gateway is 0 and
     * the result is 0.0.0.0.
     */
    private static String getGatewayIp(Context context){
        WifiManager wifi = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = wifi.getDhcpInfo();
        String gatewayIp = Formatter.formatIpAddress(dhcp.gateway);
        ShareLog.logDebug("SocketManager","wifi route ip："+gatewayIp);
        return  gatewayIp;
    }

    public void sendFiles( List<MessageRecord> records, boolean silent) {
        ShareLog.logDebug("TransferLog","sendFile: records.size()=>"+records.size());
        // The channel gets its own list, so later changes to the caller's list do not affect the
        // send.
        List<MessageRecord> files = new ArrayList<>();
        files.addAll(records);
        if(connection != null) {
            connection.sendFiles(files, silent);
        }else{
            BroadcastHelper.sendBroadcast(new Intent("action_offline"));
        }
    }

    public void sendCancel(MessageRecord record) {
        if(connection != null) {
            connection.sendCancel(record);
        }else{
            BroadcastHelper.sendBroadcast(new Intent("action_offline"));
        }
    }

}
