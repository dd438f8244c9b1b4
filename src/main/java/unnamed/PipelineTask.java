/*
 * Packs two captured objects and a tag into one object that implements many single-method callback
 * interfaces. Each callback gets its behaviour from the interface method that is called and, where
 * several behaviours share a method, from the tag. The andThen overloads build chained instances
 * with this as first and the next consumer as second, and the matching accept overloads later pass
 * a value to both in that order. Other methods cast first and second to the types they need, such
 * as an event loader with a priority plan, or a workspace holder with an executor in a token
 * registration chain where the tag 16 step creates a tag 17 instance.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Trace;

import androidx.transition.Transition;

import com.google.android.gms.cloudmessaging.RegisterRequest;
import com.google.android.gms.common.Feature;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.messaging.EnhancedIntentService;
import com.garbevo.takuin.app.model.TicketModel;
import com.garbevo.takuinsharedlib.interfaces.UnitOfWork;
import com.garbevo.takuinsharedlib.sqlite.ServerSyncScriptsSqlite;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.ListIterator;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.Functions;
import org.apache.commons.lang3.function.BooleanConsumer;
import org.apache.commons.lang3.function.ByteConsumer;
import org.apache.commons.lang3.function.Failable;
import org.apache.commons.lang3.function.FailableBooleanSupplier;
import org.apache.commons.lang3.function.FailableByteConsumer;
import org.apache.commons.lang3.function.FailableDoubleConsumer;
import org.apache.commons.lang3.function.FailableFunction;
import org.apache.commons.lang3.function.FailableIntConsumer;
import org.apache.commons.lang3.function.FailableIntFunction;
import org.apache.commons.lang3.function.FailableLongConsumer;
import org.apache.commons.lang3.function.FailablePredicate;

/**
 * Holds two captured values and runs one of several behaviours, chosen by {@code tag}.
 */
public final class PipelineTask implements FailableIntFunction, BooleanConsumer, ByteConsumer, TaskCompleteListener, UnitOfWork.Transaction, Cloneable2, FailableBooleanSupplier, FailableByteConsumer, FailableDoubleConsumer, FailableIntConsumer, FailableLongConsumer, ContainerFactory, Functions.FailableSupplier, Functions.FailableRunnable, CancelListener, ProviderDispatcher, TaskContinuation, ListResultHandler, DatabaseFunction, Executable {
    /**
     * Picks the behaviour in methods that switch on it; the andThen methods set 1, 2, 8, 9, 10 or
     * 11, and chain creates tag 17 from its tag 16 step.
     */
    public final byte tag;
    /**
     * Their meaning depends on tag and on which method runs; each method casts them, so a pair
     * that does not fit the method throws ClassCastException.
     */
    public final Object first;
    public final Object second;

    // One network executor shared by every token fetch, so each fetch does not start its own thread.
    private static final ExecutorService NETWORK_IO_EXECUTOR = Executors.newSingleThreadExecutor(new LabeledThreadFactory("Firebase-Messaging-Network-Io"));

    /**
     * Stores the arguments as given with no checks, so the caller must pair a tag with values of
     * the types its methods cast to.
     */
    public PipelineTask(Object x, Object y, byte tag) {
        this.tag = tag;
        this.first = x;
        this.second = y;
    }

    /**
     * Runs first and then second with the same value; if first throws, second is not run.
     */
    @Override
    public final void accept(boolean value) {
        BooleanConsumer a = (BooleanConsumer) this.first;
        BooleanConsumer b = (BooleanConsumer) this.second;
        a.accept(value);
        b.accept(value);
    }

    /**
     * Same two-step fan-out as the boolean version, for doubles; an exception from first skips
     * second.
     */
    @Override
    public final void accept(double value) {
        FailableDoubleConsumer a = (FailableDoubleConsumer) this.first;
        FailableDoubleConsumer b = (FailableDoubleConsumer) this.second;
        a.accept(value);
        b.accept(value);
    }

    /**
     * Tag 2 comes from andThen(ByteConsumer) and uses the plain interface; every other tag,
     * including 8 from andThen(FailableByteConsumer), uses the failable one.
     */
    @Override
    public final void accept(byte value) {
        byte tag = this.tag;
        Object second = this.second;
        Object first = this.first;
        switch (tag) {
            case 2:
                ByteConsumer a = (ByteConsumer) first;
                ByteConsumer b = (ByteConsumer) second;
                a.accept(value);
                b.accept(value);
                break;
            default:
                FailableByteConsumer a2 = (FailableByteConsumer) first;
                FailableByteConsumer b2 = (FailableByteConsumer) second;
                a2.accept(value);
                b2.accept(value);
                break;
        }
    }

    /**
     * Fans the int out to first, then second.
     */
    @Override
    public final void accept(int value) {
        FailableIntConsumer a = (FailableIntConsumer) this.first;
        FailableIntConsumer b = (FailableIntConsumer) this.second;
        a.accept(value);
        b.accept(value);
    }

    /**
     * Fans the long out to first, then second.
     */
    @Override
    public final void accept(long value) {
        FailableLongConsumer a = (FailableLongConsumer) this.first;
        FailableLongConsumer b = (FailableLongConsumer) this.second;
        a.accept(value);
        b.accept(value);
    }

    /**
     * Builds a tag 8 chain of this followed by other; the null check makes a null follower fail
     * here instead of when the chain later runs.
     */
    @Override
    public final FailableByteConsumer andThen(FailableByteConsumer other) {
        Objects.requireNonNull(other);
        return new PipelineTask(this, other, (byte) 8);
    }

    /**
     * Tag 2 selects the ByteConsumer branch of accept(byte).
     */
    @Override
    public final ByteConsumer andThen(ByteConsumer other) {
        Objects.requireNonNull(other);
        return new PipelineTask(this, other, (byte) 2);
    }

    /**
     * Tag 1 chain; accept(boolean) reads first and second without a tag check.
     */
    @Override
    public final BooleanConsumer andThen(BooleanConsumer other) {
        Objects.requireNonNull(other);
        return new PipelineTask(this, other, (byte) 1);
    }

    @Override
    public final FailableDoubleConsumer andThen(FailableDoubleConsumer other) {
        Objects.requireNonNull(other);
        return new PipelineTask(this, other, (byte) 9);
    }

    @Override
    public final FailableIntConsumer andThen(FailableIntConsumer other) {
        Objects.requireNonNull(other);
        return new PipelineTask(this, other, (byte) 10);
    }

    @Override
    public final FailableLongConsumer andThen(FailableLongConsumer other) {
        Objects.requireNonNull(other);
        return new PipelineTask(this, other, (byte) 11);
    }

    /**
     * Loads events for the plan's priority up to the limit, tops the list up with the other
     * priorities, then attaches rows from event_metadata to each loaded event.
     */
    @Override
    public final Object apply(Object value) {
        EventQueryHelper helper = (EventQueryHelper) this.first;
        PriorityPlan plan = (PriorityPlan) this.second;
        SQLiteDatabase db = (SQLiteDatabase) value;
        QueryLimit limit = helper.limit;
        // The plan's own priority is loaded first, so it gets first claim on the maxCount slots.
        ArrayList<EventRecord> results = helper.loadEvents(db, plan, limit.maxCount);
        // Fill the remaining capacity with events of the other priorities.
        for (EventPriority priority : EventPriority.values()) {
            if (priority != plan.priority) {
                // Example: maxCount 10 with 6 events loaded gives remaining 4, so the next
                // priority adds at most 4; once remaining reaches 0, later priorities are skipped.
                int remaining = limit.maxCount - results.size();
                if (remaining > 0) {
                    // The derived plan keeps the backend name and extras and changes only the
                    // priority.
                    SharedHelper builder = PriorityPlan.builder();
                    builder.setBackendName(plan.backendName);
                    if (priority == null) {
                        CollectionSupplier.throwNullPointer("Null priority");
                        return null;
                    }
                    builder.secondary = priority;
                    builder.tertiary = plan.extras;
                    results.addAll(helper.loadEvents(db, builder.build(), remaining));
                }
            }
        }
        HashMap<Long, Set<MetadataEntry>> metadataMap = new HashMap<>();
        // Ids are joined with commas and no trailing comma; ids 4, 7 and 9 give event_id IN
        // (4,7,9).
        StringBuilder sb = new StringBuilder("event_id IN (");
        for (int i = 0; i < results.size(); i++) {
            sb.append((results.get(i)).id);
            if (i < results.size() - 1) {
                sb.append(',');
            }
        }
        sb.append(')');
        // A single query fetches metadata for every loaded event at once.
        Cursor cursor = db.query("event_metadata", new String[]{"event_id", "name", "value"}, sb.toString(), null, null, null, null);
        try {
            // Rows are grouped by event id; a set is created the first time an id is seen.
            while (cursor.moveToNext()) {
                long eventId = cursor.getLong(0);
                Set<MetadataEntry> entries = metadataMap.get(eventId);
                if (entries == null) {
                    entries = new HashSet<>();
                    metadataMap.put(eventId, entries);
                }
                entries.add(new MetadataEntry(cursor.getString(1), cursor.getString(2)));
            }
        } finally {
            // Closed in finally so the cursor is released even if reading a row throws.
            cursor.close();
        }
        // Events with no metadata stay as loaded; the others are replaced in place through the
        // iterator, which keeps the list order.
        ListIterator<EventRecord> iterator = results.listIterator();
        while (iterator.hasNext()) {
            EventRecord event = iterator.next();
            long eventId2 = event.id;
            Set<MetadataEntry> entries2 = metadataMap.get(eventId2);
            if (entries2 != null) {
                EventMetadataBuilder builder2 = event.payload.toBuilder();
                for (MetadataEntry entry : entries2) {
                    builder2.addMetadata(entry.name, entry.value);
                }
                // A new record is built around a payload rebuilt with the extra metadata, keeping
                // the original id and plan.
                iterator.set(new EventRecord(eventId2, event.plan, builder2.build()));
            }
        }
        return results;
    }

    /**
     * Ignores the completed task and passes the captured intent to the service's a method.
     */
    @Override
    public final void onTaskComplete(CloseEvent task) {
        EnhancedIntentService service = (EnhancedIntentService) this.first;
        Intent intent = (Intent) this.second;
        int i = EnhancedIntentService.r;
        service.a(intent);
    }

    /**
     * Only tag 15 acts, handing second to the consumer in first through Functions.accept; any
     * other tag returns with no effect.
     */
    @Override
    public final void run() {
        byte tag = this.tag;
        Object second = this.second;
        Object first = this.first;
        // Tag 15 passes second to the consumer held in first. The category filter of the product
        // list is now ProductFilterTask.
        switch (tag) {
            case 15:
                Functions.accept((Functions.FailableConsumer) first, second);
                break;
        }
    }

    @Override
    public final void execute() {
        // Tag 26 inserts the content values in second through the scripts store in first; other
        // tags do nothing.
        try {
            byte tag = this.tag;
            Object second = this.second;
            Object first = this.first;
            switch (tag) {
                case 26:
                    ServerSyncScriptsSqlite.insertScriptTask((ServerSyncScriptsSqlite) first, (ContentValues) second);
                    break;
            }
        } catch (Throwable th) {
            // Rethrows the original throwable rather than a wrapper, so callers see its real type
            // even when it is checked.
            throw sneakyThrow(th);
        }
    }

    @Override
    public final Object get() {
        // Applies the function in first to second through Functions.apply; no tag is read.
        return Functions.apply((Functions.FailableFunction) this.first, this.second);
    }

    @Override
    public final boolean getAsBoolean() {
        // Tag 7 tests second with the newer Failable predicate; any other tag uses the Functions
        // predicate form.
        switch (this.tag) {
            case 7:
                return Failable.test((FailablePredicate) this.first, this.second);
            default:
                return Functions.test((Functions.FailablePredicate) this.first, this.second);
        }
    }

    @Override
    public final Object apply(int i) {
        // Passes the function in first, the array in second and the index to ArrayUtils.q and
        // returns its result.
        return ArrayUtils.q((FailableFunction) this.first, (Object[]) this.second, i);
    }

    /**
     * Dispatches the same provider to first and then to second, the same chaining pattern as the
     * accept methods.
     */
    @Override
    public final void dispatch(Provider2 provider) {
        ProviderDispatcher first = (ProviderDispatcher) this.first;
        ProviderDispatcher second = (ProviderDispatcher) this.second;
        first.dispatch(provider);
        second.dispatch(provider);
    }

    @Override
    public final CloseEvent chain(CloseEvent task) {
        // Tag 16 starts registration from an instance-id task, tag 17 continues after the token
        // task, and any other tag removes the key in second from the registry's requests and
        // passes the task through.
        switch (this.tag) {
            case 16:
                WorkspaceHolder holder = (WorkspaceHolder) this.first;
                ExecutorService executor = (ExecutorService) this.second;
                // Only throws NullPointerException here when holder is null.
                holder.getClass();
                CloseEvent start;
                // A failed task without an exception is given a generic ExecutionException, so the
                // returned task fails with a cause.
                if (!task.isSuccessful()) {
                    start = ContextHelper.forException(task.getException() != null ? task.getException() : new ExecutionException(new RuntimeException("Unexpected Error")));
                } else {
                    String instanceId = (String) task.getResult();
                    Object obj = holder.paint;
                    // The token is fetched on a shared single-thread executor; the success step
                    // then runs on the supplied executor with the same instance id.
                    start = ((InstallationManager) obj).getToken().continueWithTask(NETWORK_IO_EXECUTOR, new PipelineTask(holder, instanceId, (byte) 17)).onSuccessTask(executor, new TaggedHandler(instanceId, (byte) 18));
                }
                return start;
            case 17:
                WorkspaceHolder holder2 = (WorkspaceHolder) this.first;
                String instanceId2 = (String) this.second;
                StoreHandle store = (StoreHandle) holder2.view;
                CloseEvent start2;
                if (!task.isSuccessful()) {
                    start2 = ContextHelper.forException(task.getException() != null ? task.getException() : new ExecutionException(new RuntimeException("Unexpected Error")));
                } else {
                    String token = ((AuthToken) task.getResult()).token;
                    // checkNotDeleted runs before each read of the store's options.
                    store.checkNotDeleted();
                    StoreOptions options = store.options;
                    String appId = options.appId;
                    store.checkNotDeleted();
                    String senderId = options.senderId;
                    String installationId = InstanceIdHelper.getInstallationId(store);
                    // The request combines installation id, sender id and app id with the instance
                    // id from the tag 16 step and the token just fetched.
                    RegisterRequest request = new RegisterRequest(installationId, senderId, appId, instanceId2, token);
                    CloudClient client = (CloudClient) holder2.signatureData;
                    ClientRequest clientRequest = new ClientRequest();
                    // Auto-resolve and retry are off, one feature is required, and methodKey is a
                    // fixed constant passed as is.
                    clientRequest.autoResolve = false;
                    clientRequest.retryable = false;
                    clientRequest.features = new Feature[]{UiUtils.FEATURE};
                    clientRequest.action = new SignedPayload(client, request, (byte) 15);
                    clientRequest.methodKey = '\u9859';
                    // The submitted client task becomes the result of this step and feeds the
                    // success step set up in tag 16.
                    start2 = client.submit(0, clientRequest.build());
                }
                return start2;
            default:
                ServiceRegistry registry = (ServiceRegistry) this.first;
                String key = (String) this.second;
                // Locking on registry serialises this removal with any other code that
                // synchronises on the same object.
                synchronized (registry) {
                    ((RequestMap) registry.requests).remove(key);
                }
                // The task is returned unchanged, so removing the key does not alter what later
                // steps receive.
                return task;
        }
    }

    // Rethrows any throwable unchecked, without wrapping it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
        // The cast is unchecked and erased, so it never fails; the declared return type only lets
        // callers write throw sneakyThrow(th).
        throw (T) th;
    }

    @Override
    public Object create(WorkspaceHolder workspaceHolder) {
        // In both branches first is a name string: tag 3 traces a component factory under that
        // name, and any other tag builds a VersionEntry pairing the name with a value read from
        // the context.
        byte tag = this.tag;
        Object second = this.second;
        String str = (String) this.first;
        switch (tag) {
            case 3:
                ComponentDescriptor componentDescriptor = (ComponentDescriptor) second;
                try {
                    Trace.beginSection(str);
                    return componentDescriptor.factory.create(workspaceHolder);
                } finally {
                    // endSection in finally balances beginSection even when the factory throws.
                    Trace.endSection();
                }
            default:
                NoOpFailable noOpFailable = (NoOpFailable) second;
                Context context = (Context) workspaceHolder.get(Context.class);
                byte tag2 = noOpFailable.kind;
                // addr keeps this initial value whenever a case finds nothing to report.
                String addr = "";
                switch (tag2) {
                    case 21:
                        ApplicationInfo applicationInfo = context.getApplicationInfo();
                        if (applicationInfo != null) {
                            addr = String.valueOf(applicationInfo.targetSdkVersion);
                        }
                        break;
                    case 22:
                        ApplicationInfo applicationInfo2 = context.getApplicationInfo();
                        // minSdkVersion is read only on API 24 and up.
                        if (applicationInfo2 != null && Build.VERSION.SDK_INT >= 24) {
                            addr = String.valueOf(applicationInfo2.minSdkVersion);
                        }
                        break;
                    case 23:
                        // Checks run in the order TV, watch, automotive, embedded, so the first
                        // match wins; embedded is tried only on API 26 and up.
                        if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
                            addr = "tv";
                        } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
                            addr = "watch";
                        } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
                            addr = "auto";
                        } else if (Build.VERSION.SDK_INT >= 26 && context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) {
                            addr = "embedded";
                        }
                        break;
                    default:
                        // Any other kind reads the installer package name and passes it to
                        // FirebaseCommonRegistrar.a; a null installer leaves addr unchanged.
                        String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
                        if (installerPackageName != null) {
                            addr = FirebaseCommonRegistrar.a(installerPackageName);
                        }
                        break;
                }
                return new VersionEntry(str, addr);
        }
    }

    @Override
    public final void onCancel() {
        // Calls the transition's d method and then runs the completion runnable, in that order.
        Transition transition = (Transition) this.first;
        CompletionRunnable runnable = (CompletionRunnable) this.second;
        transition.d();
        runnable.run();
    }
}
