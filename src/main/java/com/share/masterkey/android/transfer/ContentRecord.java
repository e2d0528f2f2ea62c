/*
 * Groups a transfer's MessageRecords under a message id, sender nickname, transfer type and total
 * size; both constructors set the record type and point contentRecord at the object itself.
 */
package com.share.masterkey.android.transfer;

import java.util.ArrayList;
import java.util.List;

public  class  ContentRecord extends Record {
    public String msgId;
    public String nickname;
    public int transType;
    public long totalSize;
    public boolean isAdded = false;
    public List<MessageRecord> messageRecords=new ArrayList();

    public ContentRecord() {
        // msgId has no initializer and is still null here, so id starts out null.
        id = msgId;
        recordType = TYPE_CONTENT;
        contentRecord = this;
    }

    @Override
    public String toString() {
        return "ContentRecord{" +
                "msgId='" + msgId + '\'' +
                ", nickname='" + nickname + '\'' +
                ", transType=" + transType +
                ", totalSize=" + totalSize +
                '}';
    }

    public ContentRecord(int type) {
        id = msgId;
        recordType = type;
        contentRecord = this;
    }
}
