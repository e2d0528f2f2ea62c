package com.zennora.daemon.job;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.zennora.connect.service.MsgService;

/**
 * The recurring Firebase job DaemonUtils schedules: each run starts the sticky message service, naming itself as
 * source.
 */
public class FirebaseJobService extends JobService {
    @Override
    public boolean onStartJob(JobParameters job) {
        MsgService.startSelfWithSource(this, "firebasejob");
        // false: the work is finished when this returns, so jobFinished is never needed.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        // No work outlives onStartJob, so there is nothing to stop or reschedule.
        return false;
    }
}
