/*
 * Describes one selectable file, such as a photo, video or app, and turns it into a MessageRecord
 * for sending. A bean is built in one of three ways: through the type-only constructor plus
 * setters, through fromFile, or back from a Parcel through CREATOR. Equality and hashing depend
 * only on type and path, so lists can drop duplicate entries with contains. writeToParcel and the
 * Parcel constructor share one fixed field order, and the two must stay in step.
 */
package com.share.masterkey.android.select.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.files.FileCategory;
import app.common.res.base.util.TextFormat;

import com.share.masterkey.android.transfer.MessageRecord;
import com.share.masterkey.android.transfer.protocol.AppRecord;

import java.io.File;
import java.util.UUID;

public class FileInfoBean implements Parcelable {

    private String sizeText;
    private String name;
    private String path;
    private String packageName;
    private String subtitle;
    private long baseLength;
    private FileCategory type;
    private String thumbnailPath;
    private long duration;
    private String[] splitNames;
    private String[] splitFilePaths;

    public FileInfoBean(FileCategory type) {
        this.type = type;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field in one place but not the other shifts every later read.
     */
    protected FileInfoBean(Parcel in) {
        baseLength = in.readLong();
        sizeText = in.readString();
        name = in.readString();
        thumbnailPath = in.readString();
        duration = in.readLong();
        packageName = in.readString();
        subtitle = in.readString();
        // The category travels as its ordinal, so it decodes correctly only while writer and
        // reader use the same FileCategory constant order.
        type = FileCategory.fromOrdinal(in.readInt());
        path = in.readString();
        splitNames = in.createStringArray();
        splitFilePaths = in.createStringArray();
    }

    /**
     * Returns null when either argument is null. Otherwise it fills path, name and a formatted
     * size from the file, and leaves package name, thumbnail, duration and splits unset.
     */
    public static FileInfoBean fromFile(File file, FileCategory type) {
        if (file == null || type == null) {
            return null;
        }
        FileInfoBean bean = new FileInfoBean(type);
        bean.path = file.getAbsolutePath();
        bean.name = file.getName();
        bean.sizeText = TextFormat.formatSize(file.length());
        return bean;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getDuration() {
        return duration;
    }

    public void setSizeText(String sizeText) {
        this.sizeText = sizeText;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof FileInfoBean)) {
            return false;
        }
        FileInfoBean item = (FileInfoBean) o;
        // Two beans match only when they have the same type and the same non-null path. A bean
        // whose path is null equals nothing but itself.
        if (this.type != item.type) {
            return false;
        }
        return this.path != null && item.path != null ? this.path.equals(item.path) : false;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    @Override
    public int hashCode() {
        // Puts the type id into bits 28 and above and ORs in the path hash, so equal beans get
        // equal hashes. A null path falls back to the identity hash, which matches how equals
        // treats a null path.
        int result = type.getId() << 28;
        return this.path == null ? super.hashCode() : result | this.path.hashCode();
    }

    public String getSizeText() {
        return sizeText;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    /**
     * True only for a non-null, non-empty splitNames array.
     */
    public boolean hasSplits() {
        return splitNames != null && splitNames.length > 0;
    }

    /**
     * APP entries become an AppRecord carrying app name, package and split data, and every other
     * type becomes a plain MessageRecord. The common send fields are then filled on either record.
     */
    public MessageRecord toMessageRecord() {
        MessageRecord messageRecord;
        if (type == FileCategory.APP) {
            AppRecord appRecord = new AppRecord();
            messageRecord = appRecord;
            appRecord.setAppName(name);
            appRecord.setPackageName(packageName);
            messageRecord.setSplitNames(splitNames);
            messageRecord.setSplitFilePaths(splitFilePaths);
        } else {
            messageRecord = new MessageRecord();
        }
        messageRecord.setFilePath(path);
        messageRecord.setType(type.getValue());
        // Each call produces a fresh random record id, so calling this twice on one bean gives two
        // distinct records.
        messageRecord.setRecordId(UUID.randomUUID().toString());
        messageRecord.setTransferType(MessageRecord.TRANSFER_TYPE_SEND);
        // The length is the file's current size on disk plus baseLength. For example, a 4,000-byte
        // file with baseLength 1,000 gives 5,000, and a missing file counts as 0 bytes.
        messageRecord.setLength(new File(path).length() + baseLength);
        messageRecord.setName(name);
        return messageRecord;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "" + type + " " + name + " " + sizeText + " " + path;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order of the Parcel constructor.
        dest.writeLong(baseLength);
        dest.writeString(sizeText);
        dest.writeString(name);
        dest.writeString(thumbnailPath);
        dest.writeLong(duration);
        dest.writeString(packageName);
        dest.writeString(subtitle);
        dest.writeInt(type.ordinal());
        dest.writeString(path);
        dest.writeStringArray(splitNames);
        dest.writeStringArray(splitFilePaths);
    }

    public void setSplitFilePaths(String[] splitFilePaths) {
        this.splitFilePaths = splitFilePaths;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPath() {
        return path;
    }

    public int getTypeId() {
        return type.getId();
    }

    public void setBaseLength(long baseLength) {
        this.baseLength = baseLength;
    }

    /**
     * Android looks up this static field by name to rebuild beans from a Parcel.
     */
    public static final Creator<FileInfoBean> CREATOR = new FileInfoBeanCreator();

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setSplitNames(String[] splitNames) {
        this.splitNames = splitNames;
    }
}
