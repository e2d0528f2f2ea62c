package com.zennora.daemon.job;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.zennora.connect.service.MsgService;

/**
 * The periodic system job DaemonUtils schedules: each run starts the sticky message service, naming itself as source.
 */
public class SystemJobService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        MsgService.startSelfWithSource(this, "systemjob");
        // false: starting the service is the whole job, so jobFinished is never called.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Nothing is still running by then, so there is no retry.
        return false;
    }
}
