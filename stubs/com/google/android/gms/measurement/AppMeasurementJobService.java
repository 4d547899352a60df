// Stand-in for play-services-measurement's AppMeasurementJobService (not served by Maven Central):
// the job service the project stops by class; it has no measurement work to run.
package com.google.android.gms.measurement;

import android.app.job.JobParameters;
import android.app.job.JobService;

public final class AppMeasurementJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
