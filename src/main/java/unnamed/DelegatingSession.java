/*
 * Adapts a MeasurementClient to the MeasurementApi type by forwarding each overridden call, with
 * its arguments unchanged and in the same order, to the held delegate and returning whatever the
 * delegate returns. No state beyond the delegate is kept and no checks are added, so nulls,
 * results and exceptions pass straight through.
 */
package unnamed;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public final class DelegatingSession extends MeasurementApi {
    /**
     * Set once at construction and used by every method, so it must be non-null before any call.
     */
    public final MeasurementClient delegate;

    public DelegatingSession(MeasurementClient delegate) {
        super();
        this.delegate = delegate;
    }

    @Override
    public final String getCurrentScreenName() {
        return delegate.getCurrentScreenName();
    }

    @Override
    public final List getConditionalUserProperties(String origin, String prefix) {
        return delegate.getConditionalUserProperties(origin, prefix);
    }

    @Override
    public final String getCurrentScreenClass() {
        return delegate.getCurrentScreenClass();
    }

    @Override
    public final Map getUserProperties(String origin, String prefix, boolean includeInternalEvents) {
        // The origin, prefix and flag reach the delegate as given; the map is not copied or
        // filtered here.
        return delegate.getUserProperties(origin, prefix, includeInternalEvents);
    }

    @Override
    public final void setConditionalUserProperty(Bundle bundle) {
        delegate.setConditionalUserProperty(bundle);
    }

    @Override
    public final void clearConditionalUserProperty(String name, String origin, Bundle bundle) {
        delegate.clearConditionalUserProperty(name, origin, bundle);
    }

    @Override
    public final void beginAdUnitExposure(String adUnitId) {
        delegate.beginAdUnitExposure(adUnitId);
    }

    @Override
    public final void logEvent(String origin, String name, Bundle bundle) {
        delegate.logEvent(origin, name, bundle);
    }

    @Override
    public final void endAdUnitExposure(String adUnitId) {
        delegate.endAdUnitExposure(adUnitId);
    }

    @Override
    public final int getMaxUserProperties(String origin) {
        // The limit comes from the delegate on each call; nothing is cached.
        return delegate.getMaxUserProperties(origin);
    }

    @Override
    public final String getGmpAppId() {
        return delegate.getGmpAppId();
    }

    @Override
    public final long generateEventId() {
        // No id is generated here; each call asks the delegate anew.
        return delegate.generateEventId();
    }

    @Override
    public final String getAppInstanceId() {
        return delegate.getAppInstanceId();
    }
}
