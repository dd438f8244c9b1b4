package com.garbevo.takuin.app;

import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

/**
 * Plays the system's job scheduler for the app's JobIntentServices: the shadow keeps the work that
 * the app enqueues, and run() hands each item to a new instance of its service, as Android does.
 * robolectric.properties names the shadow for every test.
 */
public final class Jobs {

    private static final List<Object[]> enqueued = new ArrayList<>();

    private Jobs() {
    }

    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class Recorder extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        @Override
        @Implementation
        public int enqueue(JobInfo job, JobWorkItem work) {
            synchronized (enqueued) {
                enqueued.add(new Object[] {job, work});
            }
            return super.enqueue(job, work);
        }
    }

    /** Runs the enqueued work, including work that it enqueues, until none is left. */
    public static void run() throws Exception {
        while (true) {
            Object[] next;
            synchronized (enqueued) {
                if (enqueued.isEmpty()) {
                    return;
                }
                next = enqueued.remove(0);
            }
            Class<? extends Service> type = Class.forName(((JobInfo) next[0]).getService().getClassName()).asSubclass(Service.class);
            Service service = Robolectric.setupService(type);
            Method handle = androidx.core.app.JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
            handle.setAccessible(true);
            handle.invoke(service, ((JobWorkItem) next[1]).getIntent());
        }
    }

    /** Forgets the work of an earlier test. */
    public static void clear() {
        synchronized (enqueued) {
            enqueued.clear();
        }
    }
}
