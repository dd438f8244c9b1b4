/*
 * Reports each uncaught throwable to the component's error log, tagged with the stored name;
 * synchronized, so crashes on several threads are logged one at a time.
 */
package unnamed;

public final class CrashReportHandler implements Thread.UncaughtExceptionHandler {
  public final AnalyticsComponent component;
  public final String name;

  public CrashReportHandler(AnalyticsComponent component, String name) {
    this.component = component;
    this.name = name;
  }

  public final synchronized void uncaughtException(Thread thread, Throwable th) {
    AnalyticsComponent component = this.component;
    AnalyticsLog log = ((AnalyticsCore) component.core).log;
    AnalyticsCore.checkInitialized(log);
    log.error.logError(th, this.name);
  }
}
