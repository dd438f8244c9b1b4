/*
 * Checks that an exception reported silently through ACRA reaches AppServerStandIn. The report is
 * sent from a scheduled job, so the test starts each pending job's service by hand and then polls
 * the server for a report that contains the exception message.
 */
package com.garbevo.takuin.app.settings;

import static org.junit.Assert.assertTrue;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;

import com.garbevo.takuin.app.io.LicensedDevice;

import org.acra.ACRA;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AppServerStandIn;

/** ACRA, set up when the application starts, sends a crash to the app server from its job. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    @After
    public void stopServer() {
        // Stops the server even when the assertion failed; there is no setup method, because ACRA
        // is set up when the application starts.
        AppServerStandIn.stop();
    }

    @Test
    public void reportedCrashReachesTheAppServer() throws Exception {
        AppServerStandIn server = AppServerStandIn.start();
        ACRA.getErrorReporter().handleSilentException(new IllegalStateException("till jammed"));

        // The system runs the job that ACRA scheduled.
        JobScheduler scheduler = RuntimeEnvironment.getApplication().getSystemService(JobScheduler.class);
        // Robolectric only records scheduled jobs. Each pending job's service class is therefore
        // loaded by name, created, and started directly with parameters built from the job's id
        // and extras.
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            JobService service = (JobService) Robolectric.setupService(Class.forName(job.getService().getClassName()).asSubclass(JobService.class));
            service.onStartJob(new JobParameters(null, null, job.getId(), job.getExtras(), null, null, 0, false, false, false, null, null, null));
        }
        // Polls until some received crash report contains the message text.
        assertTrue(LicensedDevice.await(() -> server.crashReports().stream().anyMatch(r -> r.contains("till jammed"))));
    }
}
