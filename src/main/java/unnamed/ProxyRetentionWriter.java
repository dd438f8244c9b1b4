/*
 * When a task succeeds, stores the retainProxy flag under "proxy_retention" in the preferences
 * from Preconditions.getPreferences; the success value itself is ignored.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class ProxyRetentionWriter implements SuccessListener {
    public final boolean retainProxy;
    public final Context context;

    public ProxyRetentionWriter(final Context context, final boolean retainProxy) {
        this.context = context;
        this.retainProxy = retainProxy;
    }

    @Override
    public final void onSuccess(Object aVoid) {
        aVoid = (Void)aVoid;
        final SharedPreferences.Editor edit = Preconditions.getPreferences(this.context).edit();
        edit.putBoolean("proxy_retention", this.retainProxy);
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        edit.apply();
    }
}
