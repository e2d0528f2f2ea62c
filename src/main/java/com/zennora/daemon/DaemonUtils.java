/*
 * Starts a native monitor and schedules one recurring job through both JobScheduler and Firebase
 * JobDispatcher. start registers a local receiver for the configuration-download broadcast first,
 * then starts the monitor and the jobs; the two static flags record which steps finished, and the
 * receiver repeats any step whose flag is still false when that broadcast arrives.
 */
package com.zennora.daemon;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;

import lib.app.track.EventTracker;

import com.firebase.jobdispatcher.Constraint;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.Lifetime;
import com.firebase.jobdispatcher.Trigger;
import com.zennora.daemon.job.FirebaseJobService;
import com.zennora.daemon.job.SystemJobService;
import com.zennora.daemon.nativedaemon.DaemonManager;

public class DaemonUtils {

    /**
     * Seconds: the Firebase window runs from 60 to 75 seconds and the system job period is 60000
     * ms.
     */
    private static int scheduleInterval = 60;

    /**
     * Scheduling again with the same id replaces the existing system job instead of adding
     * another.
     */
    private static final int SYSTEM_JOB_ID = 101;

    /**
     * Flag to mark that work for daemon has been scheduled,
     *
     * @see #start
     */
    private static boolean mJobStarted = false;

    /**
     * Flag to mark to daemon is already start.
     *
     * @see #start
     */
    private static boolean sDaemonStarted = false;

    private static final String FIREBASE_JOB_TAG = "daemon_job_tag";

    private static void registerReceiver(final Context context) {
        final IntentFilter filter = new IntentFilter("CONFIGURATION_DOWNLOAD_FINISH_EVENT");
        // Registered through LocalBroadcastManager, so only broadcasts sent in-process through
        // that manager reach it.
        BroadcastReceiver mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("CONFIGURATION_DOWNLOAD_FINISH_EVENT")) {
                    if (!sDaemonStarted) startDaemon(context);
                    if (!mJobStarted) startJobs(context);
                }
            }
        };
        LocalBroadcastManager.getInstance(context).registerReceiver(mReceiver, filter);
    }

    /**
     * Start daemon and jobs
     *
     * @param context the context
     */
    public static void start(Context context) {
        // The receiver goes first, so if startDaemon throws, leaving its flag false and skipping
        // startJobs, a later configuration broadcast retries both.
        registerReceiver(context);
        startDaemon(context);
        startJobs(context);
    }

    /**
     * Start daemon monitoring
     *
     * @param context the context
     */
    private static void startDaemon(Context context) {
        DaemonManager.getInstance(context).startMonitorInMainProcess();
        // Set only after the monitor call returns, so a thrown call leaves the retry open.
        sDaemonStarted = true;
    }

    /**
     * Start Firebase Job and System Job
     *
     * @param context the context
     */
    private static void startJobs(Context context) {
        // JobScheduler exists from API 21; a failure there is swallowed so the Firebase job is
        // still tried.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                scheduleSystemJobService(context);
            } catch (RuntimeException ignored) {
            }
        }
        try {
            scheduleFirebaseJobService(context);
        } catch (RuntimeException ignored) {
        }
        // Set even when both schedules threw, so the receiver does not retry the jobs after this
        // point.
        mJobStarted = true;
    }

    /**
     * Schedule daemon job with {@link FirebaseJobService}
     *
     * @param context the context
     */
    private static void scheduleFirebaseJobService(Context context) {
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));
        Job.Builder builder = dispatcher.newJobBuilder();

        // A recurring job under a fixed tag with replaceCurrent, so repeated calls update one job;
        // it runs only with a network.
        builder.setService(FirebaseJobService.class)
                .setTag(FIREBASE_JOB_TAG)
                .setRecurring(true)
                .setLifetime(Lifetime.FOREVER)
                .setTrigger(Trigger.executionWindow(scheduleInterval, (int) (1.25 * scheduleInterval)))
                .setReplaceCurrent(true)
                .setConstraints(Constraint.ON_ANY_NETWORK);

        // A failed schedule is reported as an event rather than thrown.
        if (dispatcher.schedule(builder.build()) != FirebaseJobDispatcher.SCHEDULE_RESULT_SUCCESS) {
            EventTracker.getInstance().trackEvent("firebase_job_failed");
        }

    }

    /**
     * Schedule daemon job with {@link SystemJobService}
     *
     * @param context the context
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void scheduleSystemJobService(Context context) {
        JobInfo.Builder builder = new JobInfo.Builder(SYSTEM_JOB_ID, new ComponentName(context, SystemJobService.class));

        // Periodic and kept across reboots; JobScheduler raises periods below its minimum, 15
        // minutes from API 24, so 60 seconds is not kept there.
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setPeriodic(scheduleInterval * 1000L)
                .setPersisted(true);

        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler.schedule(builder.build()) != JobScheduler.RESULT_SUCCESS) {
            EventTracker.getInstance().trackEvent("system_job_failed");
        }
    }

}
