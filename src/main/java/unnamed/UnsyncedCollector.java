/*
 * Bundles many small callbacks into one class whose byte kind picks the behaviour of the shared
 * overrides: provideValue reads a boolean, int or long configuration flag, and toString names a
 * creation-extras key for kinds 18 and 25. The other methods stand alone. Version lookups delegate
 * to ModuleVersionLookup and feed selectModule, and get assembles scheduler settings per transport
 * priority. onResultReceived and onProfileCompressed log profile-installer outcomes,
 * processRegistrar wraps registered components in traces, value turns a close event's bundle into
 * a CloudMessage, and onApplyWindowInsets adds insets to a view's padding.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.cloudmessaging.CloudMessage;
import com.google.firebase.components.ComponentRegistrar;
import com.garbevo.takuinsharedlib.sqlite.PaymentSqlite;
import com.garbevo.takuinsharedlib.sqlite.PersonSqlite;
import com.garbevo.takuinsharedlib.sqlite.ResourceSqlite;
import com.garbevo.takuinsharedlib.sqlite.RoleSqlite;
import com.garbevo.takuinsharedlib.sqlite.SessionSqlite;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class UnsyncedCollector implements ValueProvider, InsetsListener, ActionModeCallback, ProfileDiagnostics, PagerSource, ResultContinuation, WebSocketSupport, ConfigSupplier, ExtrasKey, ModuleVersionSource, ModuleSelectionPolicy {
    public static volatile UnsyncedCollector instance;
    public static UnsyncedCollector primary;
    public static UnsyncedCollector secondary;
    public static final UnsyncedCollector BOOLEAN_SOURCE = new UnsyncedCollector((byte) 0);
    public static final UnsyncedCollector INT_SOURCE = new UnsyncedCollector((byte) 1);
    public static final UnsyncedCollector LONG_SOURCE = new UnsyncedCollector((byte) 2);
    public static final UnsyncedCollector PROFILE_SOURCE = new UnsyncedCollector((byte) 27);

    // Selects which behaviour the shared overrides take.
    public final byte kind;

    public UnsyncedCollector(byte kind) {
        this.kind = kind;
    }

    /**
     * The navigation argument is ignored; instances built this way have kind 12, which takes the
     * default branch of provideValue and toString.
     */
    public UnsyncedCollector(com.google.android.material.navigation.d navigation) {
        this.kind = 12;
    }

    @Override
    public int getRemoteVersion(Context context, String moduleId, boolean allowed) {
        return ModuleVersionLookup.remoteVersion(context, moduleId, allowed);
    }

    @Override
    public Object provideValue() {
        // Kind 0 yields a Boolean, kind 1 an Integer and every other kind a Long, so a caller must
        // know the instance's kind to cast the result.
        switch (this.kind) {
            case 0: {
                List list = ConfigValues.all;
                ((FeatureFlags) FeatureFlagsHolder.INSTANCE.supplier.get()).getClass();
                Boolean bool = (Boolean) FeatureFlags.ENABLED.get();
                // Calling getClass throws NullPointerException when the flag value is null, so
                // this branch never returns null.
                bool.getClass();
                return bool;
            }
            case 1: {
                List list = ConfigValues.all;
                LazyProvider.DEFAULT.get().getClass();
                // The stored Long is narrowed to int, so out-of-range values wrap, e.g. 4294967297
                // becomes 1.
                return (int) ((Long) ConfigFlags.INT_VALUE.get()).longValue();
            }
            default: {
                List list = ConfigValues.all;
                LazyProvider.DEFAULT.get().getClass();
                Long value = (Long) ConfigFlags.LONG_VALUE.get();
                value.getClass();
                return value;
            }
        }
    }

    @Override
    public int getLocalVersion(Context context, String moduleId) {
        return ModuleVersionLookup.localVersion(context, moduleId);
    }

    @Override
    public boolean onActionItemClicked(ActionModeHandle actionModeHandle, MenuItem menuItem) {
        return false;
    }

    public Signature[] getSignatures(PackageManager packageManager, String packageName) throws PackageManager.NameNotFoundException {
        // Flag 64 is PackageManager.GET_SIGNATURES, which makes getPackageInfo fill in the
        // signatures array; an unknown package throws NameNotFoundException to the caller.
        return packageManager.getPackageInfo(packageName, 64).signatures;
    }

    @Override
    public Object get() {
        FiscalSoapClient source = new FiscalSoapClient((byte) 25);
        HashMap map = new HashMap();
        Set set = Collections.EMPTY_SET;
        if (set != null) {
            // DEFAULT and HIGHEST get configs with the empty flag set, while VERY_LOW below also
            // requires DEVICE_IDLE.
            PriorityConfig defaultConfig = new PriorityConfig(30000L, 86400000L, set);
            map.put(TransportPriority.DEFAULT, defaultConfig);
            if (set != null) {
                PriorityConfig highestConfig = new PriorityConfig(1000L, 86400000L, set);
                map.put(TransportPriority.HIGHEST, highestConfig);
                if (set != null) {
                    SchedulerFlag[] flags = {SchedulerFlag.DEVICE_IDLE};
                    Set idleFlags = Collections.unmodifiableSet(new HashSet(Arrays.asList(flags)));
                    if (idleFlags != null) {
                        PriorityConfig veryLowConfig = new PriorityConfig(86400000L, 86400000L, idleFlags);
                        map.put(TransportPriority.VERY_LOW, veryLowConfig);
                        // Only three priorities are put, so SchedulerSettings is built only when
                        // TransportPriority has at most three values; otherwise throwIllegalState
                        // is called.
                        if (map.keySet().size() >= TransportPriority.values().length) {
                            new HashMap();
                            return new SchedulerSettings(source, map);
                        }
                        RegistrationTaskHandler.throwIllegalState("Not all priorities have been configured");
                        return null;
                    }
                    ErrorHelper.fail("Null flags");
                    return null;
                }
                ErrorHelper.fail("Null flags");
                return null;
            }
            ErrorHelper.fail("Null flags");
            return null;
        }
        ErrorHelper.fail("Null flags");
        return null;
    }

    @Override
    public void onProfileCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public void onResultReceived(int code, Object data) {
        String message;
        switch (code) {
            case 1:
                message = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                message = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                message = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                message = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                message = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                message = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                message = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                message = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                message = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                message = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            default:
                message = "";
                break;
        }
        // Codes 6, 7 and 8 are logged as errors with data cast to Throwable, so for those codes
        // data must be a Throwable or null. Every other code, including an unknown one with its
        // empty message, is a debug log.
        if (code != 6 && code != 7 && code != 8) {
            Log.d("ProfileInstaller", message);
            return;
        }
        Log.e("ProfileInstaller", message, (Throwable) data);
    }

    public List processRegistrar(ComponentRegistrar componentRegistrar) {
        ArrayList components = new ArrayList();
        // Keeps the registrar's order. A named component is rebuilt with the same name,
        // interfaces, dependencies, instantiation and injected types, its isSet turned into 1 or
        // 0, plus a Trace of kind 3 wrapping the original; unnamed components pass through
        // unchanged.
        for (ComponentDescriptor component : (List<ComponentDescriptor>) componentRegistrar.getComponents()) {
            String name = component.name;
            if (name != null) {
                Trace trace = new Trace(name, component, (byte) 3);
                component = new ComponentDescriptor(name, component.interfaces, component.dependencies, component.instantiation, component.isSet ? 1 : 0, trace, component.injectedTypes);
            }
            components.add(component);
        }
        return components;
    }

    @Override
    public ModuleSelection selectModule(Context context, String moduleId, ModuleVersionSource versions) {
        ModuleSelection selection = new ModuleSelection();
        // The remote lookup is asked with allowed set to true only when there is no local version,
        // that is, when the local version is 0.
        int localVersion = selection.localVersion = versions.getLocalVersion(context, moduleId);
        int choice = 1;
        int baseVersion = 0;
        int remoteVersion;
        if (localVersion != 0) {
            remoteVersion = versions.getRemoteVersion(context, moduleId, false);
            selection.remoteVersion = remoteVersion;
        } else {
            remoteVersion = versions.getRemoteVersion(context, moduleId, true);
            selection.remoteVersion = remoteVersion;
        }
        int storedLocal = selection.localVersion;
        // choice is 0 when both versions are 0, -1 when local is greater than or equal to remote,
        // and 1 otherwise. For example, local 0 and remote 5 give 1, local 3 and remote 3 give -1,
        // and local 3 and remote 4 give 1.
        if (storedLocal == 0) {
            if (remoteVersion == 0) {
                choice = 0;
                selection.choice = choice;
                return selection;
            }
        } else {
            baseVersion = storedLocal;
        }
        if (baseVersion >= remoteVersion) {
            choice = -1;
        }
        selection.choice = choice;
        return selection;
    }

    @Override
    public Object value(CloseEvent closeEvent) {
        // The close event's result must be a Bundle; when it has no notification_data entry, null
        // is returned instead of a message.
        Intent intent = (Intent) ((Bundle) closeEvent.getResult()).getParcelable("notification_data");
        if (intent == null) {
            return null;
        }
        return new CloudMessage(intent);
    }

    @Override
    public void onDestroyActionMode(ActionModeHandle actionModeHandle) {
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat, RelativePadding insets2) {
        // Each call adds onto the values already held in insets2, so the applied padding is the
        // stored padding plus the insets: a() goes onto bottom, and b() and c() go onto start and
        // end.
        insets2.bottom = windowInsetsCompat.a() + insets2.bottom;
        // Layout direction 1 is right-to-left, where start is the right edge, so b() and c() swap
        // between start and end.
        boolean rtl = view.getLayoutDirection() == 1;
        int left = windowInsetsCompat.b();
        int right = windowInsetsCompat.c();
        insets2.start += rtl ? right : left;
        insets2.end += rtl ? left : right;
        view.setPaddingRelative(insets2.start, insets2.top, insets2.end, insets2.bottom);
        return windowInsetsCompat;
    }

    @Override
    public String toString() {
        // Kinds 18 and 25 differ only in the type name in angle brackets. A hashCode of 255
        // renders as CreationExtras.Key@ff, and a negative hash keeps its minus sign, e.g. -1
        // gives CreationExtras.Key@-1. Every other kind uses Object.toString.
        switch (this.kind) {
            case 18: {
                int hashCode = hashCode();
                ObjectUtils.checkRadix(16);
                String string = Integer.toString(hashCode, 16);
                string.getClass();
                return ErrorLogger.concat("CreationExtras.Key@", string, "<", ClassRef.of(ExtrasKeyValue.class).simpleName(), ">");
            }
            case 25: {
                int hashCode = hashCode();
                ObjectUtils.checkRadix(16);
                String string = Integer.toString(hashCode, 16);
                string.getClass();
                return ErrorLogger.concat("CreationExtras.Key@", string, "<", ClassRef.of(String.class).simpleName(), ">");
            }
            default:
                return super.toString();
        }
    }
}
