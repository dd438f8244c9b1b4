/*
 * Runs one of two lookups, chosen by kind, when invoked as a Callable. Kind 0 reads the context
 * from a context owner and returns the data store's entry for a string key. Any other kind returns
 * the app instance id for an app, but only when analytics storage is granted.
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzq;

import java.util.concurrent.Callable;

public final class AppInstanceIdCallable implements Callable {
  public final byte kind;
  public final Object target;
  public final Object argument;

  public AppInstanceIdCallable(Object target, Object argument, byte kind) {
    this.kind = kind;
    this.target = target;
    this.argument = argument;
  }

  public final Object call() {
    byte kind = this.kind;
    Object argument = this.argument;
    Object target = this.target;
    // Only kind 0 has its own case; every other byte value takes the default branch, so target and
    // argument must have the types that branch casts them to.
    switch (kind) {
      case 0: {
        ComponentContext componentContext = ((ContextOwner) target).context;
        componentContext.checkState();
        DataStore dataStore = componentContext.dataStore;
        ComponentContext.ensureInitialized(dataStore);
        return dataStore.lookup((String) argument);
      }
      default: {
        ComponentContext componentContext = (ComponentContext) target;
        zzq metadata = (zzq) argument;
        String appId = metadata.b;
        Checks.checkNotEmpty(appId);
        ConsentSettings consent = componentContext.getConsent(appId);
        ConsentType type = ConsentType.ANALYTICS_STORAGE;
        String str;
        // Analytics storage must be granted both by the stored settings for this app id and by the
        // settings parsed from the metadata; if either denies it, a notice is logged and null is
        // returned.
        if (consent.isGranted(type) && ConsentSettings.parse(metadata.H).isGranted(type)) {
          str = componentContext.loadApp(metadata).getAppInstanceId();
        } else {
          componentContext.log().notice.log("Analytics storage consent denied. Returning null app instance id");
          str = null;
        }
        return str;
      }
    }
  }
}
