/*
 * Process-wide singleton holding the ContentRecords, backed by a CopyOnWriteArrayList so iteration
 * works on a snapshot while other threads add or clear.
 */
package com.share.masterkey.android.transfer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RecordManager {
    private static RecordManager instance = new RecordManager();
    private List<ContentRecord> records=new CopyOnWriteArrayList<>();

    private RecordManager() {

    }

    public static RecordManager getInstance() {
        return instance;
    }

    public void addRecord(ContentRecord contentRecord) {
        //确保有消息记录这个记录才有效
        if (contentRecord.messageRecords != null && !contentRecord.messageRecords.isEmpty()) {
            records.add(contentRecord);
        }
    }

    /**
     * Returns the live list rather than a copy, so callers' changes alter the stored records.
     */
    public List<ContentRecord> getRecords() {
        return records;
    }

    /**
     * Marks every message that is transferring or waiting as CANCELED and returns those messages.
     * A second call returns only messages that entered those states since the first call, because
     * the earlier ones are now CANCELED.
     */
    public synchronized  List<MessageRecord> takePendingMessages() {
        List<MessageRecord> pendingMessages = new  ArrayList<>();
        for(ContentRecord r:records){
            for(MessageRecord m:r.messageRecords){
                if(m.getStatus()==MessageRecord.TRANSING||m.getStatus()==MessageRecord.WAITING){
                    m.setStatus(MessageRecord.CANCELED);
                    pendingMessages.add(m);
                }
            }
        }
        return pendingMessages;
    }

    public  void  clearRecords(){
        records.clear();
    }
}
