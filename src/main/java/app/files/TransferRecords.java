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
                // Status 5 resets progress to 0, except that a record already in status 4 is
                // returned unchanged, so a 4 is never overwritten by a 5.
                if (status == 5) {
                    // a record already in status 4 keeps its state
                    if (record.getStatus() == 4) {
                        return record;
                    }
                    record.setPercent(0);
                } else if (status == 4) {
                    record.setPercent(0);
                } else if (status == 3) {
                    // Status 3 forces progress to 100; any other status keeps the current percent.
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
            // Only records in status 1 or 2 move to 4; the returned list holds just those, in list
            // order.
            if (messageRecord.getStatus() == 2
                    || messageRecord.getStatus() == 1) {
                messageRecord.setStatus(4);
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
