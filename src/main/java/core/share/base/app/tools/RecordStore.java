/*
 * Keeps sent and received transfer records as JSON arrays under two keys of one preferences file.
 * notifyRecords turns each record into a JSON object and puts it at the front of its list. load
 * parses the lists back into MessageRecord objects, and removeRecord drops one entry. The writing
 * methods are synchronized so that their read, change and write steps do not interleave.
 */
package core.share.base.app.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.share.masterkey.android.transfer.MessageRecord;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Transfer history: finished records, sent (transfer type 0) and received (1), newest first.
 */
public class RecordStore {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("transfer_history", Context.MODE_PRIVATE);
    }

    public static List<MessageRecord> getSentRecords(Context context) {
        return load(context, "sent");
    }

    public static List<MessageRecord> getReceivedRecords(Context context) {
        return load(context, "received");
    }

    private static List<MessageRecord> load(Context context, String key) {
        List<MessageRecord> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(prefs(context).getString(key, "[]"));
            for (int i = 0; i < array.length(); i++)
                list.add(new MessageRecord(array.getJSONObject(i)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static synchronized void notifyRecords(Context context, List<MessageRecord> records) {
        try {
            JSONArray sent = new JSONArray(prefs(context).getString("sent", "[]"));
            JSONArray received = new JSONArray(prefs(context).getString("received", "[]"));
            for (MessageRecord r : records) {
                JSONObject o = new JSONObject().put("recordId", r.getRecordId()).put("type", r.getType())
                        .put("filePath", r.getFilePath()).put("length", r.getLength()).put("name", r.getName())
                        .put("status", r.getStatus()).put("percent", r.getPercent()).put("saved", r.isSaved())
                        .put("transferType", r.getTransferType());
                if (r.getSplitNames() != null)
                    o.put("splitNames", new JSONArray(Arrays.asList(r.getSplitNames())));
                if (r.getSplitFilePaths() != null)
                    o.put("splitFilePaths", new JSONArray(Arrays.asList(r.getSplitFilePaths())));
                // Transfer type 0 goes to the sent list and any other value to received.
                JSONArray to = r.getTransferType() == 0 ? sent : received;
                // Prepending builds a new array with the record first. For a batch [A, B] of sent
                // records and a stored list [X], sent becomes [A, X] and then [B, A, X], so the
                // last record of a batch ends up first.
                JSONArray joined = new JSONArray().put(o);
                for (int i = 0; i < to.length(); i++)
                    joined.put(to.get(i));
                if (to == sent) sent = joined; else received = joined;
            }
            // Both lists are written in one edit, even when only one of them changed.
            prefs(context).edit().putString("sent", sent.toString()).putString("received", received.toString()).apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Drops a record (the first one equal to it) from its history; MainView's delete dialog. */
    public static synchronized void removeRecord(Context context, MessageRecord record) {
        String key = record.getTransferType() == 0 ? "sent" : "received";
        try {
            JSONArray array = new JSONArray(prefs(context).getString(key, "[]"));
            for (int i = 0; i < array.length(); i++) {
                // Matching depends on MessageRecord.equals; only the first equal entry is removed
                // and the change saved, and nothing is written when no entry matches.
                if (record.equals(new MessageRecord(array.getJSONObject(i)))) {
                    array.remove(i);
                    prefs(context).edit().putString(key, array.toString()).apply();
                    return;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
