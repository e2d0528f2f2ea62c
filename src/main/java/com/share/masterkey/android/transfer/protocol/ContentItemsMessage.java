/*
 * Builds a "content_items" notify message that lists the records offered to a peer.
 * buildContentItems asks buildItemJson for one item object per record, and buildItemJson picks one
 * of five field writers by the record's type string. Each writer fills a common set of bookkeeping
 * fields (record_id, sid, sender, timestamps, fixed url and filename) plus fields specific to its
 * type. File metadata such as the last-modified time is read from disk at build time, and the
 * finished envelope is returned as a JSONObject.
 */
package com.share.masterkey.android.transfer.protocol;

import android.text.TextUtils;

import app.files.FileUtils;
import com.share.masterkey.android.transfer.MessageRecord;

import java.io.File;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentItemsMessage {
	
	/**
	 * Items appear in the same order as records, and an empty list still yields a message whose
	 * payload is "[]". The envelope is returned unserialised, so the caller turns it into text.
	 */
	public static JSONObject buildContentItems(String senderId,String receiverIp,String sessionId,String displayName,List<MessageRecord> records) throws JSONException{
		JSONObject toSend = new JSONObject();

		String packetId = UUID.randomUUID().toString();

		toSend.put("msg_id", packetId);
		toSend.put("msg_type", "content_items");
		toSend.put("msg_ver", 1);

		toSend.put("from", senderId);
		toSend.put("to", receiverIp);
		toSend.put("packet_id", packetId);
		// Version is the string "1" here, while the cancel builders put the integer 1.
		toSend.put("version", "1");

		toSend.put("identity", senderId);
		toSend.put("nickname", displayName);
		toSend.put("packet_type", "message");

		JSONArray message = new JSONArray();
        for(MessageRecord record:records){
            // The second and third arguments land in the item's "sender" and "sid" fields. So
            // "sender" carries the display name and "sid" carries the session id.
            message.put(buildItemJson(record, displayName, sessionId));
        }
        // The item array is stored as its JSON text, so "message" is a string value.
        toSend.put("message", message.toString());
		toSend.put("subject", "notify");
        
        return toSend;
	}
    /**
     * Generic files are keyed by path: "id" and "fileid" both hold the file path, and "ver" is the
     * last-modified time as a string. File.lastModified returns 0 for a missing file, so a stale
     * path yields ver "0" and datemodified 0 rather than an error.
     */
    private static void putFileFields(JSONObject item,String senderName,String sid,MessageRecord record) throws JSONException
    {
		File file = new File(record.getFilePath());
        item.put("type", "file");
        item.put("id", record.getFilePath());
        item.put("ver", String.valueOf(file.lastModified()));
        item.put("name", FileUtils.getFileBaseName(file));
        item.put("has_thumbnail", true);
        item.put("filepath", record.getFilePath());
        item.put("rawfilename",record.getName());
        item.put("filesize", record.getLength());
        item.put("datemodified", file.lastModified());
        File f = new File(record.getFilePath());
        item.put("format", FileUtils.getFileExtension(f));
        item.put("fileid", record.getFilePath());

        item.put("last_time", file.lastModified());
        item.put("has_item", true);
        item.put("record_id", record.getRecordId());
        item.put("record_type", 0);
        item.put("sid", sid);
        // timestamp and time come from separate clock reads, so they may differ by a few
        // milliseconds.
        item.put("timestamp", System.currentTimeMillis());
        item.put("autoopen", false);
        item.put("subtype", "thumbnail");
        // The url and filename values are the same fixed text in every item type.
        item.put("url", "http://dumy");
        
        item.put("filename", "dumy");
        item.put("rawfile_ext", FileUtils.getFileExtension(file));
        item.put("sender", senderName);
        item.put("time", System.currentTimeMillis());
    }
    /**
     * Music items use the record's file id for "id" and "musicid". Date, duration, artist and album
     * are fixed values and are not read from the file.
     */
    private static void putMusicFields(JSONObject item,String senderName,String sid,MessageRecord record) throws JSONException
    {
        item.put("type", "music");
        item.put("id", record.getFileId());
        item.put("name", FileUtils.stripExtension(record.getName()));
        item.put("ver", "");
        item.put("has_thumbnail", true);
        item.put("musicid", record.getFileId());
        item.put("showname", record.getName());
        File f = new File(record.getFilePath());
        item.put("format", FileUtils.getFileExtension(f));
        item.put("filepath", record.getFilePath());
        item.put("rawfilename",record.getName());
        item.put("filesize", record.getLength());
        item.put("datemodified", 1451577658000L);
        item.put("duration", 202135);
        item.put("artist", "Samsung");
        item.put("album", "Brand Music");
        item.put("has_item", true);
        item.put("record_id", record.getRecordId());
        item.put("record_type", 0);
        item.put("sid", sid);
        item.put("timestamp", System.currentTimeMillis());
        item.put("autoopen", false);
        item.put("subtype", "thumbnail");
        item.put("url", "http://dumy");
        
        item.put("filename", "dumy");
        item.put("rawfile_ext", FileUtils.getFileExtension(f));
        item.put("sender", senderName);
        item.put("time", System.currentTimeMillis());
    }
    /**
     * Photo items use the record's file id for "id" and "photoid". "name" and "showname" both come
     * from the file's base name, and the album id and album name are fixed values.
     */
    private static void putPhotoFields(JSONObject item,String senderName,String sid,MessageRecord record) throws JSONException
    {
		File file = new File(record.getFilePath());

        item.put("type", "photo");
        item.put("id", record.getFileId());
        item.put("ver", "");
        item.put("name", FileUtils.getFileBaseName(file));
        item.put("has_thumbnail", true);
        item.put("photoid", record.getFileId());
        item.put("showname", FileUtils.getFileBaseName(file));
        item.put("filepath", record.getFilePath());

        item.put("format", FileUtils.getFileExtension(new File(record.getFilePath())));
        item.put("rawfilename",record.getName());
        item.put("filesize", record.getLength());
        item.put("datemodified", file.lastModified());
        item.put("albumid", -1739773001);
        item.put("albumname", "Camera");
        item.put("has_item", true);
        item.put("record_id", record.getRecordId());
        item.put("record_type", 0);
        item.put("sid", sid);
        item.put("timestamp", System.currentTimeMillis());
        item.put("autoopen", false);
        item.put("subtype", "thumbnail");
        item.put("url", "http://dumy");
        
        item.put("filename", "dumy");
        item.put("rawfile_ext", FileUtils.getFileExtension(file));
        item.put("sender", senderName);
        item.put("time", System.currentTimeMillis());
    }
    /**
     * Video items use the record's file id for "id" and the record name for "showname". The date,
     * duration and album fields are fixed values and are not read from the file.
     */
    private static void putVideoFields(JSONObject item,String senderName,String sid,MessageRecord record) throws JSONException
    {
		File file = new File(record.getFilePath());
        item.put("type", "video");
        item.put("id", record.getFileId());
        item.put("ver", "");
        item.put("name",FileUtils.getFileBaseName(file));
        item.put("has_thumbnail", true);
        item.put("musicid", record.getFileId());
        item.put("showname",record.getName());
        item.put("format", FileUtils.getFileExtension(new File(record.getFilePath())));
        item.put("filepath", record.getFilePath());
        item.put("rawfilename", record.getName());
        item.put("filesize", record.getLength());
        item.put("datemodified", 1451577658000L);
        item.put("duration", 0);
        item.put("albumid", 820099249);
        item.put("albumname", "Video");
        item.put("has_item", true);
        item.put("record_id", record.getRecordId());
        item.put("record_type", 0);
        item.put("sid", sid);
        item.put("timestamp", System.currentTimeMillis());
        item.put("autoopen", false);
        item.put("subtype", "thumbnail");
        item.put("url", "http://dumy");
        item.put("filename", "dumy");
        item.put("rawfile_ext", FileUtils.getFileExtension(file));
        item.put("sender", senderName);
        item.put("time", System.currentTimeMillis());
    }

	/**
	 * Turns the record's type string into a branch number, then calls the matching writer, which
	 * fills the fresh object in place.
	 */
	private static JSONObject buildItemJson(
			MessageRecord record,String senderName
			,String sid) throws JSONException {
		JSONObject item = new JSONObject();
		int mode = 0;
		
		// A null type makes the string switch throw NullPointerException, and an unrecognised type
		// becomes -1.
		switch (record.getType()) {
			case "music":
				mode = 0;
				break;
			case "app":
				mode = 1;
				break;
			case "video":
				mode = 2;
				break;
			case "file":
				mode = 3;
				break;
			case "photo":
				mode = 4;
				break;
			default:
				mode = -1;
				break;
		}
		
		switch (mode) {
        case 0: {
        	putMusicFields(item,senderName,sid,record);
            
            break;
        }
        case 1: {
            putAppFields(item,senderName,sid,record);
            break;
        }
        case 2: {
            putVideoFields(item,senderName,sid,record);
            break;
        }
        case 3: {
            putFileFields(item,senderName,sid,record);
            break;
        }
        case 4: {
            putPhotoFields(item,senderName,sid,record);
            break;
        }
        // An unrecognised type leaves the item empty, so buildContentItems still adds "{}" for
        // that record. For example, type "doc" gives one empty entry.
        default: {
            break;
        }
    }
		
		return item;
	}

	private static void putAppFields(JSONObject item ,String senderName,String sid,MessageRecord record) throws JSONException {
        // Records whose type is "app" must be AppRecord instances, or this cast throws
        // ClassCastException.
        AppRecord app = (AppRecord)record;
        String pkn = app.getPackageName();
        // The wifi key packages are announced under a substitute package name
        if (!TextUtils.isEmpty(pkn) && (pkn.startsWith("com.zennora") || ("com.halo.wifikey.wifilocating".equals(pkn) ))) {
            // For example, "com.zennora.fastshare.lite" goes out as "com.huim.android" in both
            // "id" and "packagename". A null or empty package name is kept as it is, because
            // TextUtils.isEmpty covers both cases.
            pkn = "com.huim.android";
        }
		File file = new File(record.getFilePath());
        item.put("type", "app");
        item.put("id", pkn);
        item.put("format", FileUtils.getFileExtension(new File(record.getFilePath())));
        // App items put the numeric version code in "ver", where the other types put a string.
        item.put("ver", app.getVersioncode());
        item.put("name", app.getAppName());
        item.put("has_thumbnail", true);
        item.put("appname", app.getAppName());
        item.put("filepath", app.getFilePath());
        // Here rawfilename is the name of the file on disk, while the other types use the record's
        // name.
        item.put("rawfilename", file.getName());
        item.put("filesize", app.getLength());
        item.put("datemodified", file.lastModified());
        item.put("packagename", pkn);
        item.put("versionname", app.getVersionName());
        item.put("versioncode", app.getVersioncode());
        item.put("is_system_app", false);
        item.put("is_enabled", true);
        item.put("category", 2);
        item.put("location", 1);
        // split_names is added only for a non-null, non-empty array; otherwise the key is absent.
        if (record.getSplitNames() != null) {
			if (record.getSplitNames().length != 0) {
				JSONArray array = new JSONArray(record.getSplitNames());
				item.put("split_names", array);
			}
		}
        item.put("appmask", 1);
        item.put("has_item", true);
        item.put("record_id", record.getRecordId());
        item.put("record_type", 0);
        item.put("sid", sid);
        item.put("timestamp", System.currentTimeMillis());
        item.put("autoopen", "false");
        item.put("subtype", "thumbnail");
        item.put("url", "http://dumy");
        item.put("filename", "dumy");
        item.put("rawfile_ext", FileUtils.getFileExtension(file));
        item.put("sender", senderName);
        item.put("time", System.currentTimeMillis());
    }
}
