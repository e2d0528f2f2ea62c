package app.files;

import com.share.masterkey.android.transfer.MessageRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TransferRecords {
    public static List<MessageRecord> records = new CopyOnWriteArrayList<>();

    public static synchronized MessageRecord updateRecordStatus(String recordId, int status) {
        for (MessageRecord record : records) {
            if (recordId.equals(record.getRecordId())) {
                // FAILED resets progress to 0, except that a record already CANCELED is
                // returned unchanged, so a CANCELED is never overwritten by a FAILED.
                if (status == MessageRecord.FAILED) {
                    // a record already CANCELED keeps its state
                    if (record.getStatus() == MessageRecord.CANCELED) {
                        return record;
                    }
                    record.setPercent(0);
                } else if (status == MessageRecord.CANCELED) {
                    record.setPercent(0);
                } else if (status == MessageRecord.SUCCESS) {
                    // SUCCESS forces progress to 100; any other status keeps the current percent.
                    record.setPercent(100);
                }
                record.setStatus(status);
                return record;
            }
        }
        // Null when no record has this id; a null recordId throws before any comparison.
        return null;
    }

    public synchronized static List<MessageRecord> pauseActiveRecords() {
        List<MessageRecord> active = new ArrayList<>();
        for (MessageRecord messageRecord : records) {
            // Only records in status WAITING or TRANSING move to CANCELED; the returned list holds
            // just those, in list order.
            if (messageRecord.getStatus() == MessageRecord.TRANSING
                    || messageRecord.getStatus() == MessageRecord.WAITING) {
                messageRecord.setStatus(MessageRecord.CANCELED);
                active.add(messageRecord);
            }
        }
        return active;
    }

    /**
     * Not synchronized; safe to iterate because the list is copy-on-write, but a record with a
     * null id throws here.
     */
    public static MessageRecord findRecord(String recordId) {
        for (MessageRecord record : records) {
            if (record.getRecordId().equals(recordId)) {
                return record;
            }
        }
        return null;
    }
}
