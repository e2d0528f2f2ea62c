/*
 * One history entry wrapping either a single MessageRecord (TYPE_ITEM) or a ContentRecord group
 * (TYPE_CONTENT), with its id taken from the wrapped object. The int constructor makes a bare
 * entry of any type with a random UUID id.
 */
package com.share.masterkey.android.transfer;

import java.util.UUID;

public class Record {

    public static final int TYPE_CONTENT = 1;
    public static final int TYPE_ITEM = 2;
    public static final int TYPE_OFFLINE = 3;
    public static final int TYPE_ONLINE = 4;
    public static final int TYPE_SPLIT = 5;

    public int recordType;
    public String id;

    public MessageRecord messageRecord;
    public ContentRecord contentRecord;

    public Record(MessageRecord record) {
        this.id = record.recordId;
        this.messageRecord = record;
        this.recordType = TYPE_ITEM;
    }

    public Record(ContentRecord record) {
        this.id = record.msgId;
        this.contentRecord = record;
        this.recordType = TYPE_CONTENT;
    }

    public Record(int recordType) {
        this.id = UUID.randomUUID().toString();
        this.recordType = recordType;
    }

    /**
     * Leaves id null and recordType 0, which matches no type constant.
     */
    public Record() {

    }
}
