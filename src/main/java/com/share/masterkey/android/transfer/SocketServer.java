/*
 * Runs a single TCP server on port 55283 for the transfer channel. startServer blocks accepting
 * connections and gives each socket a ClientSession on the inherited executor. Each session reads
 * framed messages: a 6-byte header with a length at offset 2, followed by the body. Each body is
 * passed to a ClientMessageTask. Every outgoing send method writes the same text to all accepted
 * sockets. stop flags and closes everything, and removeSocket sends an offline broadcast once no
 * socket is left.
 */
package com.share.masterkey.android.transfer;

import android.content.Intent;
import android.os.Build;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.share.masterkey.android.transfer.protocol.PresenceMessageBuilder;

import app.util2.BroadcastHelper;
import app.log.ShareLog;
import app.share.core.android.net.NetworkUtil;

/**
 * Socket服务端，接收客户端连接并处理其消息
 */
public class SocketServer extends TransferChannel {
    public static SocketServer instance;

    /**
     * Lazy creation under the class lock ensures that concurrent callers get one shared instance.
     */
    public static synchronized SocketServer getInstance() {
        if(instance == null) {
            instance =  new SocketServer();
        }
        return instance;
    }

    private ServerSocket serverSocket;
    /**
     * Copy-on-write lists let broadcast and stop iterate while the accept loop adds sockets from
     * another thread.
     */
    private List<Socket> sockets = new CopyOnWriteArrayList<>();
    private List<ClientSession> sessions = new CopyOnWriteArrayList<ClientSession>();


    private SocketServer() {
    }

    /**
     * The lock is held for the whole blocking loop, so a second call waits until the loop ends.
     * The null check then prevents a second listener while one is still open.
     */
    final synchronized void startServer() {
        try {
            if (null == serverSocket) {
                serverSocket = new ServerSocket(55283);
                ShareLog.logDebug("Yuupo", "initSocketPri: server started");
                while (true) {
                    // Closing serverSocket from stop makes accept throw, which ends this loop
                    // through the catch below.
                    Socket socket = serverSocket.accept();
                    ShareLog.logDebug("Yuupo", "client connected");
                    // The socket joins the broadcast list before its session starts reading, so it
                    // receives broadcasts from the moment it connects.
                    this.sockets.add(socket);

                    ClientSession session = new ClientSession(socket);
                    this.sessions.add(session);
                    executor.execute(session);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ShareLog.logError("Yuupo", e.getMessage());
        }
    }

    private void sendOnlineBroadcast() {
        Intent intent = new Intent("action.socket.online");
        // 发送Socket上线广播.
        BroadcastHelper.sendBroadcast(intent);
    }

    /**
     * 发送消息给客户端
     */
    @Override
    protected void sendSession(String message) {
        broadcast(message);
    }

    @Override
    protected void sendItems(String message) {
        broadcast(message);
    }

    @Override
    protected void sendAck(String message) {
        broadcast(message);
    }

    @Override
    protected void sendRaw(String message) {
        broadcast(message);
    }

    /**
     * An IOException on one socket is logged, and the loop goes on to the remaining sockets.
     */
    public void broadcast(String message) {
        for (Socket socket : sockets) {
            try {
                if (null != socket) {
                    sendMsg(socket.getOutputStream(), message);
                }
            } catch (IOException e) {
                e.printStackTrace();
                ShareLog.logError("Yuupo", e.getMessage());
            }
        }
    }

    @Override
    public void start() {
        StartServerTask task = new StartServerTask(this);
        executor.execute(task);
    }

    @Override
    public void stop() {

        // The flag stops each session loop at its next check. A session already blocked in a read
        // ends when its socket is closed below.
        for (ClientSession session : sessions) {
            session.closed = true;
        }
        try {
            for (Socket socket : this.sockets) {
                socket.close();
            }
            if (null != this.serverSocket) {
                this.serverSocket.close();
                this.serverSocket = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            ShareLog.logError("Yuupo", e.getMessage());
        } finally {
            serverSocket = null;
            sockets.clear();
            sessions.clear();
        }
    }

    /**
     * An offline broadcast is sent when the socket is null or no socket is left in the list,
     * removing the last one included.
     */
    void removeSocket(Socket socket) {
        if (null != socket) {
            if (null != sockets && !sockets.isEmpty()) {
                sockets.remove(socket);
                if (sockets.isEmpty()) {
                    BroadcastHelper.sendBroadcast(new Intent("action_offline"));
                }
            } else {
                Intent intent = new Intent("action_offline");
                BroadcastHelper.sendBroadcast(intent);
            }
        } else {
            Intent intent = new Intent("action_offline");
            BroadcastHelper.sendBroadcast(intent);
        }
    }

    /**
     * One session exists per accepted connection. The remote address stays at "" and 2999 until a
     * presence message sets it.
     */
    class ClientSession implements Runnable {
        final SocketServer server = SocketServer.this;
        private InputStream input = null;
        OutputStream output = null;
        boolean closed = false;
        Socket socket;
        private String remoteIp = "";
        private int remotePort = 2999;

        public ClientSession(Socket socket) {
            this.socket = socket;
            try {
                this.output = socket.getOutputStream();
                this.input = socket.getInputStream();
            } catch (IOException e) {
                e.printStackTrace();
                ShareLog.logError("Yuupo", e.getMessage());
            }
        }


        @Override
        public void run() {

            // The heartbeat task starts before the first read and shares this session object.
            startHeartbeat();

            while (!closed) {
                try {
                    Thread.sleep(100L);
                    if (input != null) {

                        // A header with a second byte of 0 is skipped without reading a body.
                        // Otherwise bytes 2 to 5 hold the body length.
                        byte[] headerBuffer = new byte[6];
                        // A count below 6 means the stream ended or broke off, so the session
                        // ends.
                        int len = StreamUtils.read(input, headerBuffer);
                        if (len < headerBuffer.length) {
                            ShareLog.logDebug("Yuupo", "Received wrong header! len=>" + len);
                            break;
                        }
                        if (headerBuffer[1] == 0) {
                            continue;
                        }
                        int contentLength = StreamUtils.readInt(headerBuffer, 2);

                        // Lengths above 16777216 bytes (16 MiB) or negative are refused before
                        // allocating, so a bad header cannot force a huge array; the unread body
                        // would be taken for the next header, so the session ends.
                        if (contentLength < 0 || contentLength > 16777216) {
                            ShareLog.logDebug("Yuupo", "Server receive wrong header! contentLength=>" + contentLength);
                            break;
                        }

                        byte[] buffer = new byte[contentLength];
                        len = StreamUtils.read(input, buffer, 0, contentLength);
                        // A full body is decoded with the platform default charset and handed off.
                        // The continue skips the break that ends the loop on a short read.
                        if (len >= buffer.length) {
                            String message = new String(buffer);
                            dispatchMessage(this.output, message);
                            continue;
                        } else {
                            ShareLog.logDebug("Yuupo", "Server receive buffer length less than header length.");
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ShareLog.logError("Yuupo", e.getMessage());
                    closed = true;
                    break;
                }
                // 输入流为空或读取不完整时结束会话
                break;
            }

            // Closes the streams and socket before dropping it from the server list; close() nulls
            // the field, so the socket is taken first.
            Socket ended = socket;
            this.close();
            removeSocket(ended);

        }

        private void startHeartbeat() {

            SessionHeartbeatTask task = new SessionHeartbeatTask(this);
            executor.execute(task);
        }

        private void dispatchMessage(OutputStream stream, String message) throws JSONException, InterruptedException {

            ClientMessageTask task = new ClientMessageTask(this, message, stream);
            executor.execute(task);

        }

        /**
         * A message with presence true stores the peer's addresses, performs the handshake, waits
         * for a Wi-Fi IP, replies with this device's presence and broadcasts online. A message
         * with presence false calls onOffline.
         */
        void handlePresence(OutputStream stream, JSONObject obj) throws InterruptedException {

            if (null != obj) {

                boolean presence = obj.optBoolean("presence");
                if (presence) {

                    // localIp, wifiIp, ssid, deviceId and deviceName belong to the enclosing
                    // server, so these writes are shared by all sessions.
                    localIp = obj.optString("from");
                    remotePort = Integer.parseInt(obj.optString("port"));
                    remoteIp = obj.optString("ip");


                    handleHandshake(obj);

                    // On Android P (API 28) and later, a missing Wi-Fi IP ends the handshake with
                    // no reply. Older versions fall back to NetworkUtil.getDefaultIp().
                    boolean hasWifiIp = waitForWifiIp();
                    if (!hasWifiIp) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            //没获取到IP，退出
                            ShareLog.logDebug("Yuupo", "localIP 没有获取到");
                            return;
                        } else {
                            wifiIp = NetworkUtil.getDefaultIp();
                        }
                    }

                    String userIdTag = "m." + deviceId;
                    String content = PresenceMessageBuilder.buildPresenceMessage(userIdTag, localIp, ssid,
                            deviceName, wifiIp);
                    sendMsg(stream, content);

                    sendOnlineBroadcast();
                } else {
                    onOffline();
                }
            }
        }

        /**
         * This passes the address recorded by the presence step. Items that arrive before presence
         * use "" and 2999.
         */
        final void handleContentItems(JSONObject json) throws JSONException {
            handleRecordList(remoteIp, remotePort, json);
        }

        /**
         * Each resource is closed in its own try, so a failure on one still lets the rest close.
         * The fields are nulled in finally blocks, and run relies on that when it checks input for
         * null.
         */
        final void close() {
            closed = true;

            try {
                if (null != this.input) {
                    this.input.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                this.input = null;
            }

            try {
                if (null != this.output) {
                    this.output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                this.output = null;
            }

            try {
                if (null != this.socket) {
                    this.socket.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                this.socket = null;
            }
        }

    }


}
