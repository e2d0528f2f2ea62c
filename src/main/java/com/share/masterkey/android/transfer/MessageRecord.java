/*
 * Describes one file transfer item with its path, size, name, status, progress and cancel reason.
 * A record is either rebuilt from a JSON object or created fresh with a random recordId and
 * fileId. Both constructors mark it as an item in the inherited Record fields and use recordId as
 * its id. Status and cancel type use synchronized accessors so that transfer threads and readers
 * see a consistent value. Equality and hashing depend only on the file's path, length, name and
 * type. The ordering puts unfinished items before finished ones.
 */
package com.share.masterkey.android.transfer;

import java.util.Arrays;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageRecord extends Record implements Comparable<MessageRecord> {

    /**
     * Status values run from 1 to 5. A fresh record starts at WAITING.
     */
    public static final int TRANSING = 2;
    public static final int FAILED = 5;
    public static final int SUCCESS = 3;
    public static final int WAITING = 1;
    public static final int CANCELED = 4;

    public static final int TRANSFER_TYPE_SEND = 0;
    public static final int TRANSFER_TYPE_RECEIVE = 1;

    /**
     * Cancel reasons use 40 to 43, so they cannot be confused with status values.
     */
    public static final int CANCEL_TYPE_NONE = 40;
    public static final int CANCEL_TYPE_AUTO = 41;
    public static final int CANCEL_TYPE_NEARBY = 42;
    public static final int CANCEL_TYPE_CURR = 43;

    String recordId;
    String filePath;
    String dirPath;
    String fileId;
    String type;
    long length;
    String name;
    private int percent;
    /**
     * This is volatile and also guarded by synchronized get and set methods, so a plain read from
     * another thread still sees the latest value.
     */
    private volatile int status = WAITING;
    public boolean isAutoCancel = false;
    public volatile int cancelType = CANCEL_TYPE_NONE;
    private boolean saved = false;
    private int transferType = TRANSFER_TYPE_RECEIVE;
    private boolean isShareit = false;

    /**
     * These are set only when the JSON has the keys or a setter is called. Otherwise they stay
     * null, and isSplitApp returns false.
     */
    String[] splitFilePaths;
    String[] splitNames;

    /**
     * Missing keys take the optX defaults. For example, with no "status" the status becomes 0,
     * which matches none of the constants. With no "transferType" the type becomes 0, which is
     * SEND and replaces the RECEIVE field default. dirPath and fileId are not read, so they stay
     * null.
     */
    public MessageRecord(JSONObject object) {
        this.recordId = object.optString("recordId");
        this.type = object.optString("type");
        this.filePath = object.optString("filePath");
        this.length = object.optLong("length");
        this.name = object.optString("name");
        this.status = object.optInt("status");
        this.percent = object.optInt("percent");
        this.saved = object.optBoolean("saved");
        this.transferType = object.optInt("transferType");

        // The array is built only when the key exists. Each element is copied with optString, so a
        // non-string element becomes its string form.
        if (object.has("splitNames")) {
            JSONArray array = object.optJSONArray("splitNames");
            this.splitNames = new String[array.length()];
            for (int i = 0; i < array.length(); i++) {
                String s = array.optString(i);
                this.splitNames[i] = s;
            }
        }

        if (object.has("splitFilePaths")) {
            JSONArray array = object.optJSONArray("splitFilePaths");
            this.splitFilePaths = new String[array.length()];
            for (int i = 0; i < array.length(); i++) {
                String s = array.optString(i);
                this.splitFilePaths[i] = s;
            }
        }


        // These fields are inherited from Record: the record is marked as an item, keyed by
        // recordId, and points back at itself.
        this.recordType = TYPE_ITEM;
        this.id = this.recordId;
        messageRecord = this;
    }

    @Override
    public boolean equals(Object o) {
        // Null or another type is not equal; the fields compared may be null.
        if (!(o instanceof MessageRecord))
            return false;
        MessageRecord mr = (MessageRecord) o;
        // Two records count as equal by path, length, name and type, never by recordId; hashCode
        // is built from the same fields.
        if (mr.getFilePath().equals(filePath) && mr.getLength() == length && mr.getName().equals(name)
                && mr.getType().equals(type))
            return true;
        return false;
    }

    @Override
    public int hashCode() {
        // This is built from the same four fields as equals, so equal records hash alike. length
        // is boxed to a Long, and Arrays.hashCode accepts null elements.
        return Arrays.hashCode(new Object[]{filePath, length, name, type});
    }

    public synchronized int getCancelType() {
        return cancelType;
    }

    public String getDirPath() {
        return dirPath;
    }

    public String getFileId() {
        return fileId;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getLength() {
        return length;
    }

    public String getName() {
        return name;
    }

    public int getPercent() {
        return percent;
    }

    public String getRecordId() {
        return recordId;
    }

    public String[] getSplitFilePaths() {
        return splitFilePaths;
    }

    public String[] getSplitNames() {
        return splitNames;
    }

    public synchronized int getStatus() {
        return status;
    }

    public int getTransferType() {
        return transferType;
    }

    public String getType() {
        return type;
    }

    public boolean isAutoCancel() {
        return isAutoCancel;
    }

    public boolean isSaved() {
        return saved;
    }

    public boolean isShareit() {
        return isShareit;
    }

    /**
     * This is true only when at least one split name exists. An empty array counts as not split.
     */
    public boolean isSplitApp() {
        return splitNames != null && splitNames.length > 0;
    }

    public void setAutoCancel(boolean isAuto) {
        isAutoCancel = isAuto;
    }

    public synchronized void setCancelType(int cancelType) {
        this.cancelType = cancelType;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    public void setShareit(boolean isShareit) {
        this.isShareit = isShareit;
    }

    public void setSplitFilePaths(String[] splitFilePaths) {
        this.splitFilePaths = splitFilePaths;
    }

    public void setSplitNames(String[] splitNames) {
        this.splitNames = splitNames;
    }

    /**
     * Setting CANCELED resets cancelType to NONE. A caller that needs the reason must read
     * getCancelType before this call. For example, with cancelType 43 and then setStatus(4), a
     * later read returns 40.
     */
    public synchronized void setStatus(int status) {
        this.status = status;
        if(status == CANCELED){
            cancelType = CANCEL_TYPE_NONE;
        }
    }

    public void setTransferType(int transferType) {
        this.transferType = transferType;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int compareTo(MessageRecord another) {
        // Only the 100% boundary matters. For example, 40 against 100 gives -1, and 100 against 40
        // gives 1. 40 against 70 gives 0, so a stable sort keeps unfinished items first and
        // otherwise leaves the order unchanged.
        if (this.percent != 100 && another.getPercent() == 100)
            return -1;
        else if (this.percent == 100 && another.getPercent() != 100)
            return 1;
        return 0;
    }

    public MessageRecord() {
        recordId = UUID.randomUUID().toString();
        // Math.random() is in [0,1), so the value ranges over [1,10) and then [1000,10000). After
        // truncation this gives a four-digit string from 1000 to 9999. For example, 0.5 gives 5.5,
        // then 5500.
        fileId = (int) ((Math.random() * 9 + 1) * 1000) + "";
        this.status = WAITING;
        this.recordType = TYPE_ITEM;
        this.id = this.recordId;
        messageRecord = this;
    }
}
