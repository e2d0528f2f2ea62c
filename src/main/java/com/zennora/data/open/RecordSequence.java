package com.zennora.data.open;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Record sequence helper class for getting records sequence by process name
 * qualifiers.
 */
public final class RecordSequence {

    // Sequence key constants.
    private static final String KEY_I = "iSeq";

    private static final String KEY_U = "uSeq";

    private static final String KEY_S = "sSeq";

    // Singleton instance.
    private static final RecordSequence INSTANCE = new RecordSequence();

    private boolean started = false;

    /**
     * Holds the cached process name, for example main, or sub_push for a process named app:push.
     * It stays null if the lookup fails.
     */
    private final AtomicReference processName = new AtomicReference();

    // Sequences.
    private final AtomicLong iSeq = new AtomicLong(-1);

    private final AtomicLong uSeq = new AtomicLong(-1);

    private final AtomicLong sSeq = new AtomicLong(-1);

    // Preferences for getting and setting sequences.
    private volatile SharedPreferences prefs;

    private RecordSequence() {
    }

    private SharedPreferences getPrefs(Context context) {
        // This is double-checked lazy init; prefs is volatile so other threads see the assigned
        // reference. The file name is fixed by the first lookup, and a failed process-name lookup
        // appends null to it.
        if (prefs == null) {
            synchronized (this) {
                if (prefs == null) {
                    StringBuilder builder = new StringBuilder("wk__mon_seq_");
                    prefs = context.getSharedPreferences(builder.append(getProcessName(context))
                            .toString(), Context.MODE_PRIVATE);
                }
            }
        }
        return prefs;
    }

    final synchronized void loadSequences(Context context) {
        SharedPreferences prefs = getPrefs(context);
        // -1 marks a sequence not yet loaded. Stored values are read once, and missing keys start
        // at 0.
        if (iSeq.get() == -1) {
            iSeq.set(prefs.getLong(KEY_I, 0));
        }
        if (uSeq.get() == -1) {
            uSeq.set(prefs.getLong(KEY_U, 0));
        }
        if (sSeq.get() == -1) {
            sSeq.set(prefs.getLong(KEY_S, 0));
        }
    }

    private String getProcessName(Context context) {
        if (!TextUtils.isEmpty((String) processName.get())) {
            return (String) processName.get();
        }

        // Attempt to get process name from system to generate process prefs
        // name.
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        try {
            // Get the first process that has the pid and get its process name
            // splitted by ':'.
            for (ActivityManager.RunningAppProcessInfo procInfo : am.getRunningAppProcesses()) {
                if (procInfo.pid == pid) {
                    String[] splits = procInfo.processName.split(":");

                    // Names with exactly one colon count as sub-processes. Names with no colon or
                    // more than one count as main.
                    if (splits.length == 2) {
                        // Sub process.
                        processName.set("sub_" + splits[1]);
                    } else {
                        // Main process.
                        processName.set("main");
                    }
                    break;
                }
            }
        } catch (Throwable thr) {
            Log.e("records-trace", "Can not get process name", thr);
        }
        return (String) processName.get();
    }

    /**
     * Returns global RecordSequence instance.
     * 
     * @return RecordSequence instance
     */
    public static RecordSequence getInstance() {
        return INSTANCE;
    }

    /**
     * Runs the init task on a background thread, only once.
     * 
     * @param context
     */
    public final synchronized void start(Context context) {
        if (started) {
            return;
        }
        
        // started becomes true even if creating the thread fails, so the task is never retried.
        try {
            (new Thread(new InitTask(this, context))).start();
        } catch (Throwable throwable) {
        }

        started = true;
    }

    /**
     * Increments the i-sequence and stores the new value.
     * 
     * @param context
     * @return Incremented value
     */
    public final synchronized long nextISeq(Context context) {
        loadSequences(context);
        // On a fresh install the first call returns 1.
        long result = iSeq.addAndGet(1);

        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(KEY_I, result);
        // commit writes synchronously, so the value is stored before it is returned.
        editor.commit();
        return result;
    }
}
