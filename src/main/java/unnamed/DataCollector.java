/*
 * Lazily created, process-wide collector. Construction builds a one-thread executor, queues a
 * startup task and registers activity lifecycle callbacks. All work goes through enqueue, so tasks
 * run one at a time in submission order. handleFailure either marks collection disabled, for
 * critical failures, or queues a report task when a retry is asked for.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class DataCollector {
    /**
     * Volatile so that the unsynchronized first check in getInstance sees a fully constructed
     * collector.
     */
    public static volatile DataCollector instance;
    public final IngredientStore eventQueue;
    public final ExecutorService executor;
    public boolean collectionDisabled;
    public int failureCount;
    public volatile CollectorConfig config;

    public DataCollector(Context context, Bundle bundle) {
        WorkerThreadFactory factory = new WorkerThreadFactory((byte) 2);
        LinkedBlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS, workQueue, factory);
        // Lets the only worker exit after 60 idle seconds; the next execute starts a new one.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        // Wrapped so holders of the executor cannot change the pool's size or timeouts.
        this.executor = Executors.unconfigurableExecutorService(threadPoolExecutor);
        this.eventQueue = new IngredientStore(this, (byte) 12);
        new ArrayList<>();
        // An IllegalStateException from logger setup is swallowed so construction still finishes.
        try {
            Logger4.initialize(context, ContextUtils.getMetadata(context));
        } catch (IllegalStateException ignored) {
        }
        enqueue(new StartupTask(this, context, bundle, (byte) 0));
        // Activity lifecycle callbacks
        Application application = (Application) context.getApplicationContext();
        if (application == null) {
            Log.w("", "Unable to register lifecycle notifications. Application null.");
        } else {
            application.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(this, (byte) 1));
        }
    }

    public static DataCollector getInstance(Context context, Bundle bundle) {
        rd.k(context);
        // Double-checked: the lock is taken only while no instance exists, and the second check
        // stops two racing callers from each building one.
        if (instance == null) {
            synchronized (DataCollector.class) {
                if (instance == null) {
                    instance = new DataCollector(context, bundle);
                }
            }
        }
        return instance;
    }

    public final void handleFailure(Exception e, boolean isCritical, boolean shouldRetry) {
        // Once a critical failure sets the flag, |= never clears it again.
        collectionDisabled |= isCritical;
        if (isCritical) {
            Log.w("", "Data collection startup failed. No data will be collected.", e);
        } else {
            if (shouldRetry) {
                enqueue(new FailureReportTask(this, e));
            }
            Log.w("", "Error with data collection. Data lost.", e);
        }
    }

    public final void enqueue(CollectorTask job) {
        executor.execute(job);
    }
}
