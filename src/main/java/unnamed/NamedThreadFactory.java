/*
 * Creates threads through the platform default factory, wrapping each runnable in a PrintRunnable
 * built with this factory and mode 3. Each thread is named with the prefix plus a running number.
 * The StrictMode policy and priority are kept on the factory for that wrapper to read.
 */
package unnamed;

import android.os.StrictMode;

import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public final class NamedThreadFactory implements ThreadFactory {
    public static final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
    public final AtomicLong threadCount = new AtomicLong();
    public final String namePrefix;
    public final byte priority;
    public final StrictMode.ThreadPolicy threadPolicy;

    public NamedThreadFactory(String namePrefix, int priority, StrictMode.ThreadPolicy threadPolicy) {
        this.namePrefix = namePrefix;
        // The priority is narrowed to a byte, so only values in -128..127 survive unchanged.
        this.priority = (byte) priority;
        this.threadPolicy = threadPolicy;
    }

    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable runnable) {
        PrintRunnable printRunnable = new PrintRunnable(this, runnable, (byte) 3);
        Thread thread = defaultFactory.newThread(printRunnable);
        Locale locale = Locale.ROOT;
        // getAndIncrement keeps numbers unique across concurrent callers, starting at 0: prefix
        // "IO" gives "IO Thread #0", then "IO Thread #1".
        long threadNumber = this.threadCount.getAndIncrement();
        String prefix = this.namePrefix;
        thread.setName(prefix + " Thread #" + threadNumber);
        return thread;
    }
}
