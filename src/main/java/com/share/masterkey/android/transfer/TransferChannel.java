/*
 * Abstract base for a connection to a peer. Subclasses supply start, stop and the four send
 * methods, while this class holds device details, frames outgoing messages and handles incoming
 * handshake, record-list, cancel and end messages. init must run first: it fills the device
 * fields, creates the thread pool used by sendFiles, sendCancel and handleTransferEnd, and then
 * calls start. Each accepted item in an incoming record list is checked against the FastShare
 * folder and queued for download, with results stored in TransferRecords and RecordManager and
 * announced through broadcasts.
 */
package com.share.masterkey.android.transfer;

import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.Formatter;

import app.util2.BroadcastHelper;
import app.util2.TaskExecutor;
import app.log.ShareLog;
import app.files.FileUtils;
import app.files.TransferRecords;
import core.storage.prefs.Preferences;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.share.masterkey.android.transfer.protocol.AppInfo;
import com.share.masterkey.android.transfer.protocol.PresenceMessage;

public abstract class TransferChannel {

	/**
	 * The executor stays null until init runs, so the methods that submit tasks depend on init
	 * having been called.
	 */
	protected ExecutorService executor = null;

	protected String ssid;
	protected String gatewayIp ;
	protected String deviceId;
	protected String deviceName;
	protected String wifiIp;
	protected String localIp;
	/**
	 * init replaces this default port.
	 */
	protected int port = 2999;
	private String getWifiIp() {
		return DeviceInfo.getLocalIp();
	}

	/**
	 * Every field, including gatewayIp, is set before start is called, so a subclass's start can
	 * read them.
	 */
	public void init(Context context, String gatewayIp, int port) {
		DeviceInfo info = new DeviceInfo(context);
		this.ssid = DeviceInfo.lastSsid;
		this.deviceId = info.deviceId;
		this.deviceName = info.model;
		this.wifiIp = info.localIp;
		this.port = port;
		executor = Executors.newCachedThreadPool();
		this.gatewayIp = gatewayIp;
		start();
	}

	public abstract void start();

	public abstract void stop();

	protected abstract void sendAck(String sessionId) throws IOException;

	protected abstract void sendItems(String msg) throws IOException;

	protected abstract void sendRaw(String params) throws IOException;

	protected abstract void sendSession(String msg) throws IOException;

	public void handleTransferEnd(JSONObject jsonObject) {
		 executor.execute(new TransferEndTask(this, jsonObject));
	}

	public void sendHandshake() {
		PresenceMessage msg = PresenceMessage.createAnnouncePresence(this.deviceId, this.wifiIp);
		try {
			sendSession(msg.getJson());
		} catch (IOException e) {
			e.printStackTrace();
			ShareLog.logError("", e.getMessage());
		}

	}


	public void onOffline() {
		ShareLog.logDebug("", "对象已经下线");
		BroadcastHelper.sendBroadcast(new Intent("action_offline"));
	}

	/**
	 * Polls for a non-empty Wi-Fi address up to 10 times, sleeping 300 ms after each miss, so it
	 * gives up after roughly 3 seconds. It returns true as soon as an address is found, and an
	 * interrupt is passed on to the caller.
	 */
	protected boolean waitForWifiIp() throws InterruptedException {
		int count = 0;

		while(true) {
			this.wifiIp = this.getWifiIp();
			if(!TextUtils.isEmpty(this.wifiIp) && this.wifiIp.startsWith("")) {
				return true;
			}

			++count;
			Thread.sleep(300L);
			if(count >= 10) {
				return false;
			}
		}
	}

	/**
	 * formatIpAddress turns the integer DHCP gateway address into dotted-decimal text.
	 */
	protected static String getWifiRouteIp(Context context) {
		String wifiRouteIp = null;
		WifiManager wifiMgr = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		DhcpInfo dhcpInfo = wifiMgr.getDhcpInfo();
		wifiRouteIp = Formatter.formatIpAddress(dhcpInfo.gateway);
		ShareLog.logDebug("ISocket", "wifi route ip：" + wifiRouteIp);
		return wifiRouteIp;
	}


	/**
	 * Reads the peer's handshake into an AppInfo and makes it the current session.
	 */
	protected void handleHandshake(JSONObject jsonObject) {
		String packname = jsonObject.optString("app_id");
		int major = jsonObject.optInt("");
		// The stored preference only ever grows: a value is saved only when it is larger than the
		// one already stored.
		if(major > Preferences.getInt("", 0)) {
			Preferences.putInt("", major);
		}

		int source;
		// A source field in the message is used when present. Otherwise the value comes from
		// comparing another field with a fixed number, giving 0 on a match and 2 on any other
		// value.
		if(jsonObject.has("source")) {
			source = jsonObject.optInt("source");
		} else {
			int local = jsonObject.optInt("");
			if(local == 4030938) {
				source = 0;
			} else {
				source = 2;
			}
		}

		String pkgName = "";
		if(jsonObject.has("pkg_name")) {
			pkgName = jsonObject.optString("pkg_name");
		}

		String versionName;
		if(jsonObject.has("")) {
			versionName = jsonObject.optString("");
		} else {
			versionName = String.valueOf(major);
		}

		String user = jsonObject.optString("user_name");
		String minor = String.valueOf(major);
		// The last argument is true only when the message carried a non-empty pkg_name.
		AppInfo info = new AppInfo(user, source, packname, minor, pkgName, versionName, !TextUtils.isEmpty(pkgName));
		if(jsonObject.has("features")) {
			JSONObject sub = jsonObject.optJSONObject("features");
			info.setDynamicInfo(sub);
		}

		DeviceInfo.setCurrentSession(info);
	}

	public void sendFiles(List<MessageRecord> records, boolean silent) {
		executor.execute(new SendFileTask(this, records, silent));
	}

	/**
	 * Writes a fixed 6-byte header whose first byte is 1 and whose other bytes are 0. A null
	 * stream is ignored.
	 */
	protected void writeHeader(OutputStream output) throws IOException {
		if(output != null) {
         byte[] attr = new byte[6];
         attr[0] = 1;
         attr[1] = 0;
         attr[2] = 0;
         attr[3] = 0;
         attr[4] = 0;
         attr[5] = 0;
			output.write(attr);
			output.flush();
		}

	}

	/**
	 * Each frame is the two bytes 1, 1, then the payload length from intToBytes, then the payload.
	 * The length counts bytes in the platform default charset, not characters, so "abc" gives 3.
	 */
	public void sendMsg(OutputStream outputStream, String msg) {
		if(outputStream == null) {
			ShareLog.logDebug("", "sendMsg outputStream is null");
		} else {
			ShareLog.logDebug("", "msg=>" + msg);

			try {
				byte[] data = msg.getBytes();
				outputStream.write(new byte[]{1, 1});
				outputStream.write(StreamUtils.intToBytes(data.length));
				outputStream.write(data);
				outputStream.flush();
			} catch(IOException e) {
				e.printStackTrace();
				ShareLog.logError("", e.getMessage());
			} catch(NullPointerException e) {
				e.printStackTrace();
				ShareLog.logError("", e.getMessage());
			}

		}
	}

	/**
	 * The message field holds a nested JSON string with a record_ids array. Each id is marked
	 * CANCELED in TransferRecords and announced with its own broadcast that carries the id.
	 */
	protected void handleCancel(JSONObject jsonObject) throws JSONException {
		ShareLog.logDebug("", "handleCancelItemMsg enter");
		String json = jsonObject.optString("message");
		JSONObject item = new JSONObject(json);
		JSONArray array = item.getJSONArray("record_ids");

		for(int i = 0; i < array.length(); ++i) {
			String recordId = (String)array.get(i);
			TransferRecords.updateRecordStatus(recordId, MessageRecord.CANCELED);
			ShareLog.logDebug("", "send broadcast ACTION_TRANSFER_CANCELED");
			Intent intent = new Intent("action_transfer_canceled");
			intent.putExtra("recordId", recordId);
			BroadcastHelper.sendBroadcast(intent);
		}

	}

	/**
	 * Paths are compared after canonicalization, and a separator is appended to the base, so
	 * "/a/bc" does not count as inside "/a/b". allowSame also accepts the base itself. A
	 * canonicalization error counts as outside.
	 */
	private static boolean isWithin(File base, File target, boolean allowSame) {
		try {
			String basePath = base.getCanonicalPath();
			String targetPath = target.getCanonicalPath();
			return (allowSame && targetPath.equals(basePath)) || targetPath.startsWith(basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	private void startDownload(MessageRecord record, String url) {
		TaskExecutor.execute(new DownloadRecordTask(this, "Download", record, url));
	}

	/**
	 * Turns a peer's list of offered items into receive records, starts a download for each
	 * accepted item, and groups new records into one ContentRecord.
	 */
	protected void handleRecordList(String serverIp, int port, JSONObject jsonObject) throws JSONException {
		String json = jsonObject.optString("message");
		ContentRecord contentRecord = new ContentRecord();
		contentRecord.isAdded = false;
		contentRecord.msgId = jsonObject.optString("msg_id");
		contentRecord.nickname = jsonObject.optString("nickname");
		JSONArray array = new JSONArray(json);
		long totalSize = 0L;

		for(int i = 0; i < array.length(); ++i) {
			JSONObject item = array.optJSONObject(i);
			String packName = item.optString("");
			// Items whose package field contains this package string are skipped.
			if(!packName.contains("com.lenovo.anyshare")) {
				String recordId = item.optString("record_id");
				// Example: name "photo" with rawfile_ext "jpg" gives "photo.jpg".
				String name = item.optString("name") + "." + item.optString("rawfile_ext");
				String type = item.optString("type");
				String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/FastShare/" + type + "/";
				File baseDir = new File(Environment.getExternalStorageDirectory(), "FastShare");
				File dirFile = new File(dir);
				// The type folder must be FastShare itself or lie inside it, and the file must lie
				// strictly inside the type folder. A type such as "../x" resolves outside, so that
				// item is skipped.
				boolean valid = isWithin(baseDir, dirFile, true) && isWithin(dirFile, new File(dir + name), false);
				if(valid && item.has("split_names")) {
					JSONArray splitArray = item.optJSONArray("split_names");
					if(splitArray != null) {
						// Split files go into a folder named after the file without its extension,
						// and each "<split>.apk" must resolve inside that folder.
						File splitDir = new File(dir + FileUtils.stripExtension(name));
						valid = isWithin(dirFile, splitDir, false);
						for(int s = 0; valid && s < splitArray.length(); ++s) {
							valid = isWithin(splitDir, new File(splitDir, splitArray.optString(s) + ".apk"), false);
						}
					}
				}
				if(!valid) {
					ShareLog.logDebug("ISocket", "skip record with invalid path: " + recordId);
					continue;
				}
				boolean add = false;
				// A record with this id that is already known is reused and updated, while an
				// unknown id gets a new record.
				MessageRecord record = TransferRecords.findRecord(recordId);
				if(record == null) {
					record = new MessageRecord();
					add = true;
				}

				record.setRecordId(recordId);
				record.setName(name);
				long length = item.optLong("filesize");
				record.setLength(length);
				record.setType(type);
				record.setDirPath(dir);
				String filePath = dir + name;
				record.setFilePath(filePath);
				if(item.optJSONArray("split_names") != null) {
					JSONArray subArray = item.optJSONArray("split_names");
					String[] splitNames = new String[subArray.length()];

					for(int s = 0; s < subArray.length(); ++s) {
						splitNames[s] = subArray.optString(s);
					}

					record.setSplitNames(splitNames);
					if(subArray.length() != 0) {
						// With splits, the file path points into the split folder, for example dir
						// + "app/app.apk".
						record.setFilePath(dir + FileUtils.stripExtension(name) + "/" + name);
					}
				}

				String metadataType = item.optString("type");
				String metadataId = item.optString("");
				StringBuilder url = new StringBuilder("http://" + serverIp + ":" + port + "/download?")
						.append("recordid=").append(recordId);
						url.append("&").append("metadatatype=").append(metadataType);
						url.append("&").append("metadataid=").append(metadataId);

				url.append("&").append("filetype=").append("raw");
				url.append("&").append("msgid=").append(recordId);
				// The download runs later on TaskExecutor, separately from the rest of this loop.
				startDownload(record, url.toString());
				record.setTransferType(MessageRecord.TRANSFER_TYPE_RECEIVE);
				// Only new records are added to TransferRecords and counted in the ContentRecord's
				// size. Reused records are reset to WAITING instead.
				if(add) {
					TransferRecords.records.add(record);
					contentRecord.messageRecords.add(record);
					totalSize += record.length;
					contentRecord.totalSize = totalSize;
				} else {
					record.setStatus(MessageRecord.WAITING);
				}
			}
		}

		contentRecord.transType = MessageRecord.TRANSFER_TYPE_RECEIVE;
		// The ContentRecord is added even when every item was skipped.
		RecordManager.getInstance().addRecord(contentRecord);
		BroadcastHelper.sendBroadcast(new Intent("action_transfer_start"));
		BroadcastHelper.sendBroadcast(new Intent("action.update.transfer"));
	}


	/**
	 * A null record is ignored. Otherwise the cancel messages are sent on the executor.
	 */
	public void sendCancel(MessageRecord record) {
		if(record == null) {
			return;
		}

		executor.execute(new CancelRecordTask(this, record));
	}
}
