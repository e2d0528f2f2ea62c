/*
 * Client side of the transfer channel: one shared instance connects over TCP to a preferred or
 * gateway address on port 55283, announces itself with a presence message, sends heartbeats and
 * reads framed messages. start posts a ConnectTask on the executor. That task runs initSocket,
 * sendOnline and startHeartbeat, then readLoop. Each decoded message goes to a
 * MessageDispatchTask, which calls back into handlePresence, sendReply and the record handlers. A
 * failed read goes to retryInit, which restarts up to three times before going offline. The
 * stopped flag is read by the heartbeat and by gateway polling; ConnectTask clears it and stop
 * sets it.
 */
package com.share.masterkey.android.transfer;

import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;

import org.json.JSONObject;

import app.res.drawable.ShareApplication;
import app.util2.BroadcastHelper;
import app.log.ShareLog;
import app.share.core.android.net.NetworkUtil;
import com.share.masterkey.android.transfer.protocol.CustomMessage;
import com.share.masterkey.android.transfer.protocol.PresenceMessage;

public class SocketClient extends TransferChannel {
    /**
     * Created lazily by getInstance and reused afterwards.
     */
    public  static  SocketClient instance;
    private InputStream inputStream;
    boolean stopped = false;
    Socket socket;
    /**
     * Reconnects already used by retryInit; nothing in this class resets it, so the three tries
     * cover the whole life of the instance.
     */
    private int retryCount = 0;
    /**
     * Address tried first; createSocket uses it only when it starts with NetworkUtil's subnet
     * prefix.
     */
    private String preferredIp;
    /**
     * Peer port and address taken from its presence message and passed to handleRecordList.
     */
    int remotePort;
    String remoteIp;
    /**
     * Taken from the socket by ConnectTask; used by every send path and by the heartbeat.
     */
    OutputStream outputStream;

    private SocketClient(String preferredIp) {
        this.preferredIp = preferredIp;
    }

    @Override
    protected void sendSession(String msg) throws IOException {
        sendText(msg );
    }

    final void  notifyConnectFailed(){
        ShareLog.logDebug("TransferLog","sendConnectFailedBroadcast: ");
        Intent intent=new Intent("action_connect_failed");
        BroadcastHelper.sendBroadcast(intent);
    }

    /**
     * Builds the presence message from the inherited deviceId and wifiIp fields.
     */
    final  void  sendOnline()throws IOException{
        String  msg=PresenceMessage.createPresence(deviceId,wifiIp).getJson();
        ShareLog.logDebug("TransferLog","sendOnline() =>"+msg);
        sendMsg(outputStream,msg);
    }

    private boolean setUpConnection() throws IOException, InterruptedException {
        if (!createSocket()) {
            return false;
        }
        return true;
    }
    final  void  startHeartbeat(){
        executor.execute(new HeartbeatTask(this));
    }

    /**
     * Later calls reuse the existing instance but still overwrite preferredIp with routIp, so the
     * most recent caller's address is used on the next connect.
     */
    public static synchronized SocketClient getInstance(String routIp) {
        if (instance == null) {
            instance = new SocketClient(routIp);
        }
        instance.preferredIp=routIp;
        return instance;
    }

    /**
     * Reports whether a socket exists and is still open.
     */
    public boolean isSocketOpen() {
        return socket != null && !socket.isClosed();
    }

    /**
     * Polls the Wi-Fi route address up to 10 times, 600 ms apart (about 6 s at most), until it
     * starts with the subnet prefix or stopped is set. The result says whether the last read
     * matched.
     */
    private  boolean tryGetGatewayIp(){
        int count=0;
        // 检测路由是否为192.168.43开头
        do {
            gatewayIp=TransferChannel.getWifiRouteIp(ShareApplication.getAppContext());
            ShareLog.logDebug("TransferLog","tryGetGatewayIP() routIP="+gatewayIp);
            count++;
            // The sleep runs even after a match, so a first-try match still costs 600 ms.
            SystemClock.sleep(600);
        }
        while ((count <10 && !gatewayIp.startsWith(NetworkUtil.getSubnet())) && !stopped);
        return gatewayIp.startsWith(NetworkUtil.getSubnet());
    }

    /**
     * Reuses an already open socket. Otherwise it picks an address, closes any previous socket and
     * makes up to four connect attempts.
     */
    private boolean createSocket() throws InterruptedException, IOException {
        ShareLog.logDebug("TransferLog","createSocket enter ");
        if (isSocketOpen()) {
            ShareLog.logDebug("TransferLog","tryCreateSocket isInited is true ");
            return true;
        } else {
            boolean  isConnected = false;
            boolean neetRetry=true;
            int timedOut = 2;
            if (!TextUtils.isEmpty(preferredIp)&&preferredIp.startsWith(NetworkUtil.getSubnet())) {
                gatewayIp=preferredIp;
            } else {
                if (!tryGetGatewayIp())
                    return false;
            }
            ShareLog.logDebug("TransferLog","run: client try connect server:" + gatewayIp);
            if (socket != null) {
                socket.close();
                socket = null;
                ShareLog.logWarn("TransferLog","client not null");
            }
            int count = 0;
            final int delta = 1;
            // With timedOut 2 and delta 1, number is 2 / 1 + 2 = 4, the maximum count of connect
            // attempts.
            int number = timedOut / delta + 2;

            // Only ConnectException allows another try; any other socket or IO error ends the loop
            // after one attempt, and every attempt, including a successful one, is followed by a 1
            // s sleep.
            do {
                socket = new Socket();
                InetSocketAddress inetSocketAddress = new InetSocketAddress(gatewayIp, 55283);
                try {
                    // 300000 ms (5 minutes) bounds both the connect and every later read, so a
                    // silent peer makes a read in readLoop throw after 5 minutes and that leads to
                    // retryInit.
                    int timeOut = 300000;
                    socket.connect(inetSocketAddress, timeOut);
                    socket.setSoTimeout(timeOut);
                    neetRetry = false;
                } catch (ConnectException connectException) {
                    ShareLog.logError("TransferLog",connectException.getMessage());
                    neetRetry=true;
                } catch (SocketException e) {
                    e.printStackTrace();
                    ShareLog.logError("TransferLog",e.getMessage());
                    neetRetry=false;
                } catch (IOException e) {
                    neetRetry=false;
                    e.printStackTrace();
                    ShareLog.logError("TransferLog",e.getMessage());
                }
                count++;
                Thread.sleep(1000);
            } while ((socket != null && !socket.isConnected()) && count < number && neetRetry);
            if (socket == null || !socket.isConnected()) {
                return false;
            } else {
                isConnected = true;
            }
            return isConnected;
        }
    }

    /**
     * A true presence flag stores localIp, passes the message to handleHandshake, saves the peer's
     * port and ip and broadcasts online. A missing or false flag broadcasts offline.
     */
    void handlePresence(JSONObject msg) {
        if (msg != null && msg.optBoolean("presence")) {
            this.localIp = msg.optString("from");
            handleHandshake(msg);
            // The port must be a decimal string; otherwise parseInt throws NumberFormatException,
            // which is not a JSONException and leaves the dispatch task uncaught.
            remotePort = Integer.parseInt(msg.optString("port"));
            remoteIp = msg.optString("ip");
            Intent intent=new Intent("action.socket.online");
            BroadcastHelper.sendBroadcast(intent);
        } else {
            Intent intent=new Intent("action_offline");
            BroadcastHelper.sendBroadcast(intent);
        }
    }

    /**
     * Reads frames made of a 6-byte header and, unless the header's second byte is zero, a body
     * whose length is the int read from header offset 2.
     */
    final   void readLoop() throws InterruptedException, IOException {
        while (true) {
            Thread.sleep(100);
            if (socket == null) {
                ShareLog.logDebug("TransferLog","client is null");
                return;
            }
            inputStream = socket.getInputStream();
            int headerLength = 6;
            if (inputStream == null) {
                ShareLog.logDebug("TransferLog","inputstream is null");
                break;
            }
            byte[] headBytes = new byte[headerLength];
            int headLen = StreamUtils.read(inputStream, headBytes);
            if (headLen < headBytes.length) {
                ShareLog.logDebug("TransferLog","Received wrong header!");
                break;
            }

            int version = headBytes[1];
            if (version == 0) {
                // Zero in the second header byte: no body to read
                continue;
            }
            int contentLength = StreamUtils.readInt(headBytes, 2);
            // 16777216 bytes is 16 MiB, the largest body accepted.
            int maxMsgSize = 16777216;
            if (contentLength > maxMsgSize) {
                ShareLog.logDebug("TransferLog","Received wrong header!contentLength=>" + contentLength);
                break;
            }

            byte[] buffer = new byte[contentLength];
            int totalLen = StreamUtils.read(inputStream, buffer, 0, buffer.length);
            if (totalLen < buffer.length) {
                ShareLog.logDebug("Pipe","Received buffer length less than header length.");
                break;
            }
            // Decoded with the platform default charset, which is UTF-8 on Android.
            String msg=new String(buffer);
            ShareLog.logDebug("TransferLog","client run: read Msg:" + msg);
            dispatchMessage(outputStream, msg);
        }

        // A short header, an oversized length or a short body all break out to here and trigger a
        // reconnect.
        retryInit();
    }

    /**
     * Parsing and handling run on the executor, so the read loop goes straight back to reading.
     */
    protected void dispatchMessage(OutputStream output, String jsonMsg) {
        executor.execute(new MessageDispatchTask(this,jsonMsg,output));
    }

    /**
     * Answers a custom_msg with a custom message carrying the m.-prefixed deviceId, the sender's
     * from address (also saved as localIp) and deviceName.
     */
    void sendReply(OutputStream output, JSONObject msg) {
        if (msg != null) {
            localIp = msg.optString("from");
            sendMsg(output,CustomMessage.buildCustomMessage("m." + deviceId, localIp, deviceName));
        }
    }

    @Override
    protected void sendItems(String msg) throws IOException {
            sendText(msg);
    }

    /**
     * sendSession, sendItems, sendAck and sendRaw all end here and write to the stream that
     * ConnectTask took from the socket.
     */
    private void sendText(String msg) throws IOException {
        sendMsg(outputStream,msg);
    }

    @Override
    protected void sendAck(String msg) throws IOException {
        sendText(msg);
    }

    /**
     * Waits 1 s, then needs both a connected socket and a passing isSocketOpen.
     */
    final boolean initSocket() throws InterruptedException, IOException {
        ShareLog.logWarn("TransferLog","initSocket() mExecutorService start");
        Thread.sleep(1000);
        if (!setUpConnection()) {
            return false;
        }
        if (!isSocketOpen()) {
            return false;
        }
        return true;
    }

    /**
     * Up to 3 reconnects go through start(); once used up, the client goes offline.
     */
    final void retryInit() {
        if (retryCount < 3) {
            // start() posts a new ConnectTask, so this reconnects.
            start();
            retryCount++;
        } else {
            onOffline();
        }
    }

    /**
     * Starts a connection attempt on the executor.
     */
    @Override
    public void start() {
        ShareLog.logDebug("TransferLog","initSocket() enter");
        executor.execute(new ConnectTask(this));
    }
    /**
     * Closes the streams and socket and sets stopped.
     */
    @Override
    public void stop() {
        try {
            if (outputStream != null) {
                outputStream.close();
            }
            if (inputStream != null) {
                inputStream.close();
            }
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            ShareLog.logError("TransferLog",e.getMessage());
        } finally {
            // Cleared even if a close throws, so isSocketOpen becomes false and readLoop returns
            // on its next pass.
            inputStream = null;
            socket = null;
        }
        // Setting stopped ends HeartbeatTask's loop after its current sleep and stops gateway
        // polling.
        stopped = true;
    }

    @Override
    protected void sendRaw(String text) throws IOException {
        sendText(text);
    }



}
