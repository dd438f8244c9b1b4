/*
 * Holds two objects, first and second, whose meaning depends on a kind byte set by the
 * constructor. Each method casts them to the types it expects, so an instance should only be used
 * through the methods that match how it was built. Uses include string lookup in a packed char
 * trie, a cloud messaging register call over a binder, applying window insets, failing pending
 * tasks, checking item keys, a cached settings lookup, dispatching script operators, running
 * script event handlers, and choosing a messenger for a binder. Several constructors pair with one
 * method: kind 11 with resolveFunction, kind 18 with invokeAll, kind 17 with a messenger binder,
 * and kind 2 with toString.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Messenger;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.view.WindowInsetsAnimation;

import com.google.android.gms.cloudmessaging.MessengerCompatProxy;
import com.google.android.gms.cloudmessaging.RegisterRequest;
import com.google.android.gms.common.api.ApiMetadata;
import com.google.android.gms.common.api.ComplianceOptions;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.WeakHashMap;

public final class SignedPayload implements OnWindowInsetsListener, SpannableMarker, PairConsumer, Evaluator, TaskContinuation {
    /**
     * Chooses the role of this instance; constructors set it, and toString branches on it.
     */
    public final byte kind;
    public Object first;
    public Object second;

    /**
     * Leaves first and second null; the boolean is not stored.
     */
    public SignedPayload(byte kind, boolean value) {
        this.kind = kind;
    }

    public SignedPayload(Object first, Object second, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Same as the three-argument form but takes second before first.
     */
    public SignedPayload(Object second, Object first, byte kind, boolean swapped) {
        this.kind = kind;
        this.second = second;
        this.first = first;
    }

    /**
     * Kind 11 builds the operator table, kind 18 builds two sorted handler maps, and any other
     * kind gets two synchronized weak-keyed maps.
     */
    public SignedPayload(byte kind) {
        this.kind = kind;
        switch (kind) {
            case 11: {
                // script operators, registered by opcode under the group that evaluates them
                first = new HashMap();
                // Fallback group that resolveFunction uses for names not in the table.
                second = new OperationGroup((byte) 6);
                OperationGroup group = new OperationGroup((byte) 0);
                OpCode op = OpCode.BITWISE_AND;
                ArrayList arrayList = group.operations;
                arrayList.add(op);
                arrayList.add(OpCode.BITWISE_LEFT_SHIFT);
                arrayList.add(OpCode.BITWISE_NOT);
                arrayList.add(OpCode.BITWISE_OR);
                arrayList.add(OpCode.BITWISE_RIGHT_SHIFT);
                arrayList.add(OpCode.BITWISE_UNSIGNED_RIGHT_SHIFT);
                arrayList.add(OpCode.BITWISE_XOR);
                // Each opcode is keyed by its numeric code as a string. If an opcode were in two
                // groups, the group registered later would win.
                registerAll(group);
                OperationGroup group2 = new OperationGroup((byte) 1);
                OpCode op2 = OpCode.EQUALS;
                ArrayList arrayList2 = group2.operations;
                arrayList2.add(op2);
                arrayList2.add(OpCode.GREATER_THAN);
                arrayList2.add(OpCode.GREATER_THAN_EQUALS);
                arrayList2.add(OpCode.IDENTITY_EQUALS);
                arrayList2.add(OpCode.IDENTITY_NOT_EQUALS);
                arrayList2.add(OpCode.LESS_THAN);
                arrayList2.add(OpCode.LESS_THAN_EQUALS);
                arrayList2.add(OpCode.NOT_EQUALS);
                registerAll(group2);
                OperationGroup group3 = new OperationGroup((byte) 2);
                OpCode op3 = OpCode.APPLY;
                ArrayList arrayList3 = group3.operations;
                arrayList3.add(op3);
                arrayList3.add(OpCode.BLOCK);
                arrayList3.add(OpCode.BREAK);
                arrayList3.add(OpCode.CASE);
                arrayList3.add(OpCode.DEFAULT);
                arrayList3.add(OpCode.CONTINUE);
                arrayList3.add(OpCode.DEFINE_FUNCTION);
                arrayList3.add(OpCode.FN);
                arrayList3.add(OpCode.IF);
                arrayList3.add(OpCode.QUOTE);
                arrayList3.add(OpCode.RETURN);
                arrayList3.add(OpCode.SWITCH);
                arrayList3.add(OpCode.TERNARY);
                registerAll(group3);
                OperationGroup group4 = new OperationGroup((byte) 3);
                OpCode op4 = OpCode.AND;
                ArrayList arrayList4 = group4.operations;
                arrayList4.add(op4);
                arrayList4.add(OpCode.NOT);
                arrayList4.add(OpCode.OR);
                registerAll(group4);
                OperationGroup group5 = new OperationGroup((byte) 4);
                OpCode op5 = OpCode.FOR_IN;
                ArrayList arrayList5 = group5.operations;
                arrayList5.add(op5);
                arrayList5.add(OpCode.FOR_IN_CONST);
                arrayList5.add(OpCode.FOR_IN_LET);
                arrayList5.add(OpCode.FOR_LET);
                arrayList5.add(OpCode.FOR_OF);
                arrayList5.add(OpCode.FOR_OF_CONST);
                arrayList5.add(OpCode.FOR_OF_LET);
                arrayList5.add(OpCode.WHILE);
                registerAll(group5);
                OperationGroup group6 = new OperationGroup((byte) 5);
                OpCode op6 = OpCode.ADD;
                ArrayList arrayList6 = group6.operations;
                arrayList6.add(op6);
                arrayList6.add(OpCode.DIVIDE);
                arrayList6.add(OpCode.MODULUS);
                arrayList6.add(OpCode.MULTIPLY);
                arrayList6.add(OpCode.NEGATE);
                arrayList6.add(OpCode.POST_DECREMENT);
                arrayList6.add(OpCode.POST_INCREMENT);
                arrayList6.add(OpCode.PRE_DECREMENT);
                arrayList6.add(OpCode.PRE_INCREMENT);
                arrayList6.add(OpCode.SUBTRACT);
                registerAll(group6);
                OperationGroup group7 = new OperationGroup((byte) 7);
                OpCode op7 = OpCode.ASSIGN;
                ArrayList arrayList7 = group7.operations;
                arrayList7.add(op7);
                arrayList7.add(OpCode.CONST);
                arrayList7.add(OpCode.CREATE_ARRAY);
                arrayList7.add(OpCode.CREATE_OBJECT);
                arrayList7.add(OpCode.EXPRESSION_LIST);
                arrayList7.add(OpCode.GET);
                arrayList7.add(OpCode.GET_INDEX);
                arrayList7.add(OpCode.GET_PROPERTY);
                arrayList7.add(OpCode.NULL);
                arrayList7.add(OpCode.SET_PROPERTY);
                arrayList7.add(OpCode.TYPEOF);
                arrayList7.add(OpCode.UNDEFINED);
                arrayList7.add(OpCode.VAR);
                registerAll(group7);
                return;
            }
            case 18: {
                // TreeMap keys iterate in ascending order, which fixes the order in which
                // invokeAll runs handlers.
                first = new TreeMap();
                second = new TreeMap();
                return;
            }
        }
        // Weak keys let entries vanish once a key is otherwise unreachable. notifyResult copies
        // these maps while holding their locks.
        first = Collections.synchronizedMap(new WeakHashMap());
        second = Collections.synchronizedMap(new WeakHashMap());
    }

    /**
     * Kind 1. Registering this as the writer's listener routes the writer's callbacks back to this
     * instance.
     */
    public SignedPayload(SocketSession session, FrameWriter writer) {
        kind = 1;
        second = session;
        first = writer;
        writer.listener = this;
    }

    /**
     * second is the string table and first is a packed trie. Each node is an edge count followed
     * by (char, target) pairs, and a target of 0xE000 or more indexes the string table. With no
     * trie, the table holds a single candidate that must equal the key.
     */
    public String lookupString(String key) {
        String[] strArr = (String[]) second;
        char[] trie = (char[]) first;
        if (trie != null) {
            int length = key.length();
            int node = 0;
            int next;
            for (int pos = 0; pos != length; pos = next) {
                // edges points at the first pair, so pair m sits at edges + 2m (its char) and
                // edges + 2m + 1 (its target).
                int edges = node + 1;
                int count = trie[node];
                next = pos + 1;
                char charAt = key.charAt(pos);
                found: {
                    // Example: a node at 0 with count 8 binary searches pairs at 1, 3, …, 15; a
                    // missing char returns null.
                    if (count >= 7) {
                        // larger nodes keep their edges sorted, so they are binary searched
                        int high = count - 1;
                        int low = 0;
                        while (low <= high) {
                            int mid = (low + high) >> 1;
                            int index = (mid << 1) + edges;
                            int diff = trie[index] - charAt;
                            if (diff > 0) {
                                high = mid - 1;
                                continue;
                            }
                            if (diff >= 0) {
                                node = trie[index + 1];
                                break found;
                            }
                            low = mid + 1;
                        }
                        return null;
                    }
                    // Small nodes try the first pair (char at node+1, target at node+2), then the
                    // second (node+3, node+4), then scan the rest linearly from node+5.
                    if (trie[edges] == charAt) {
                        node = trie[node + 2];
                    } else {
                        if (trie[node + 3] != charAt) {
                            // end is one past the last pair; for count 4 at node 10 that is 11 + 8
                            // = 19.
                            int end = edges + (count << 1);
                            for (node += 5; node < end; node += 2) {
                                if (trie[node] == charAt) {
                                    node = trie[node + 1];
                                    break found;
                                }
                            }
                            return null;
                        }
                        node = trie[node + 4];
                    }
                }
                // entries from 0xE000 up point into the string table
                if (node >= 57344) {
                    String str = strArr[node - 57344];
                    // Characters before next were already matched on the trie path, so only length
                    // and the remaining characters are compared.
                    if (str.length() != key.length()) {
                        return null;
                    }
                    for (; next < length; next++) {
                        if (str.charAt(next) != key.charAt(next)) {
                            return null;
                        }
                    }
                    return str;
                }
            }
            // Once the key is used up, a node whose first edge char is '\0' marks a stored string;
            // e.g. a target of 0xE003 returns strArr[3]. Any other node means the key is only a
            // prefix.
            if (trie[node + 1] == '\0') {
                return strArr[trie[node + 2] - 57344];
            }
            return null;
        }
        String str2 = strArr[0];
        return str2.equals(key) ? str2 : null;
    }

    @Override
    public void accept(Object obj, Object obj2) {
        try {
            CloudClient cloudClient = (CloudClient) first;
            Source taskCompletionSource = (Source) obj2;
            RegistrationCallback callback = new RegistrationCallback(cloudClient, taskCompletionSource);
            ServiceClient client = (MessagingServiceClient) obj;
            Context applicationContext = cloudClient.context;
            int versionCode = 0;
            try {
                // If the package is not found, the version code stays 0 and registration still
                // proceeds.
                versionCode = PackageInfoLookup.from(applicationContext).getPackageInfo(0, applicationContext.getPackageName()).versionCode;
            } catch (PackageManager.NameNotFoundException unused) {
            }
            RegisterRequest registerRequest = (RegisterRequest) second;
            registerRequest.versionCode = versionCode;
            MessagingServiceProxy service = (MessagingServiceProxy) client.getService();
            ComplianceOptions complianceOptions = new ComplianceOptions(-1, -1, 0, true);
            Parcelable.Creator<ApiMetadata> creator = ApiMetadata.CREATOR;
            // The metadata sent is a copy built from the first one, with the second constructor
            // argument true and enabled false.
            ApiMetadata apiMetadata = new ApiMetadata(complianceOptions, false);
            apiMetadata.enabled = false;
            boolean enabled = apiMetadata.enabled;
            ApiMetadata apiMetadata2 = new ApiMetadata(apiMetadata.complianceOptions, true);
            apiMetadata2.enabled = enabled;
            Parcel obtain = Parcel.obtain();
            obtain.writeInterfaceToken("com.google.android.gms.cloudmessaging.internal.ICloudMessagingService");
            int marker = ParcelWriter.MARKER;
            obtain.writeStrongBinder(callback);
            // Writing 1 before each parcelable marks it as present, the usual AIDL layout for a
            // non-null parcelable argument.
            obtain.writeInt(1);
            registerRequest.writeToParcel(obtain, 0);
            obtain.writeInt(1);
            apiMetadata2.writeToParcel(obtain, 0);
            Parcel obtain2 = Parcel.obtain();
            try {
                // Transaction code 1. readException rethrows any exception the service wrote into
                // the reply, and both parcels are recycled even if the call fails.
                service.remote.transact(1, obtain, obtain2, 0);
                obtain2.readException();
            } finally {
                obtain.recycle();
                obtain2.recycle();
            }
        } catch (Throwable thrown) {
            // Rethrows anything, including the checked RemoteException, unchanged and without
            // wrapping it.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public WindowInsetsData onApplyInsets(View view, WindowInsetsData insets) {
        InsetsHandler handler = (InsetsHandler) first;
        PaddingValues inversePadding = (PaddingValues) second;
        PaddingValues padding = new PaddingValues();
        padding.start = inversePadding.start;
        padding.top = inversePadding.top;
        padding.end = inversePadding.end;
        padding.bottom = inversePadding.bottom;
        return handler.applyInsets(view, insets, padding);
    }

    @Override
    public void unregister(CloseEvent token) {
        ((Map) ((SignedPayload) second).second).remove((Source) first);
    }

    public void submit(SocketMessage command) {
        ((SocketSession) second).executor.execute(new DispatchRunnable(this, command, (byte) 17));
    }

    public void sendBytes(String reason) {
        FrameWriter writer = (FrameWriter) first;
        // The text is encoded with the writer's charset and written as one frame of type 1.
        // Holding the writer's lock keeps frames from concurrent callers from interleaving.
        byte[] bytes = reason.getBytes(FrameWriter.CHARSET);
        synchronized (writer) {
            writer.writeFrame(bytes, (byte) 1);
        }
    }

    public void notifyResult(boolean ok, Status status) {
        HashMap map;
        HashMap map2;
        Map map3 = (Map) first;
        // Each map is copied while holding its own lock, so the loops below work on snapshots and
        // other threads can keep using the maps.
        synchronized (map3) {
            map = new HashMap((Map) first);
        }
        Map map4 = (Map) second;
        synchronized (map4) {
            map2 = new HashMap((Map) second);
        }
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            if (ok || ((Boolean) entry.getValue()).booleanValue()) {
                Object key = entry.getKey();
                key.getClass();
                RuntimeChecks.unreachable();
                return;
            }
        }
        // Each task whose Boolean value is true, or every task when ok is true, is failed with a
        // StatusException that carries status.
        for (Map.Entry entry2 : (Set<Map.Entry>) map2.entrySet()) {
            if (ok || ((Boolean) entry2.getValue()).booleanValue()) {
                Object key2 = entry2.getKey();
                StatusException exception = new StatusException(status);
                ((Source) key2).setException(exception);
            }
        }
    }

    @Override
    public boolean evaluate(Object obj) {
        Evaluable evaluable = (Evaluable) obj;
        ItemKey b = (ItemKey) second;
        evaluable.getClass();
        ItemKey b2 = evaluable.key;
        return !((ArrayList) first).contains(evaluable.id) && (b2.covers(b) || b.covers(b2));
    }

    /**
     * Looks up one setting, the key in second, through a process-wide cache, querying the content
     * provider only on a cache miss. first holds the context.
     */
    public Object loadValue() {
        ObjectHolder holder = (ObjectHolder) first;
        String str = (String) second;
        Context context = (Context) holder.value;
        ContentResolver contentResolver = context.getContentResolver();
        Uri uri = SettingsCache.CONTENT_URI;
        String str2;
        Object obj;
        synchronized (SettingsCache.class) {
            HashMap hashMap = SettingsCache.values;
            str2 = null;
            // The first call creates the cache and a version token, and registers an observer on
            // the settings URI and its descendants.
            if (hashMap == null) {
                SettingsCache.invalidated.set(false);
                SettingsCache.values = new HashMap();
                SettingsCache.versionToken = new Object();
                SettingsObserver observer = new SettingsObserver(null, (byte) 0);
                contentResolver.registerContentObserver(SettingsCache.CONTENT_URI, true, observer);
            } else {
                // When the invalidated flag is set, every typed cache is emptied and a new token
                // is made. getAndSet clears the flag so this happens once per invalidation.
                if (SettingsCache.invalidated.getAndSet(false)) {
                    SettingsCache.values.clear();
                    SettingsCache.booleanCache.clear();
                    SettingsCache.intCache.clear();
                    SettingsCache.longCache.clear();
                    SettingsCache.floatCache.clear();
                    SettingsCache.versionToken = new Object();
                }
            }
            // This token is captured under the lock and later given to putValue with the queried
            // value, tying that value to the cache generation seen before the query.
            obj = SettingsCache.versionToken;
            // A cached key returns at once, even when its cached value is null, which stands for a
            // setting found to be absent.
            if (SettingsCache.values.containsKey(str)) {
                String str3 = (String) SettingsCache.values.get(str);
                if (str3 != null) {
                    str2 = str3;
                }
                return str2;
            }
            int length = SettingsCache.prefixes.length;
        }
        // The key is passed as the only selection argument; a null cursor returns null and caches
        // nothing.
        Cursor query = contentResolver.query(SettingsCache.CONTENT_URI, null, null, new String[]{str}, null);
        if (query == null) {
            return null;
        }
        try {
            if (query.moveToFirst()) {
                String string = query.getString(1);
                if (string != null && string.equals(null)) {
                    string = null;
                }
                SettingsCache.putValue(obj, str, string);
                if (string != null) {
                    str2 = string;
                }
                return str2;
            }
            // A missing row is cached as null, so later lookups of the same key skip the query.
            SettingsCache.putValue(obj, str, null);
        } finally {
            query.close();
        }
        return null;
    }

    public ScriptValue resolveFunction(ScriptContext context, ScriptValue function) {
        // first maps opcode codes to groups and is built by the kind 11 constructor.
        HashMap map = (HashMap) first;
        Utilities.ensureContext(context);
        // Values other than function calls pass through unchanged.
        if (!(function instanceof FunctionCall)) {
            return function;
        }
        FunctionCall call = (FunctionCall) function;
        ArrayList arrayList = call.arguments;
        String str3 = call.name;
        // For example, a call named with BITWISE_AND's numeric code as a string goes to group 0; a
        // name not in the table goes to the fallback group held in second.
        OperationGroup group = map.containsKey(str3) ? (OperationGroup) map.get(str3) : (OperationGroup) second;
        return group.invoke(str3, context, arrayList);
    }

    public void invokeAll(ScriptContext context, ScriptEvent event) {
        // Kind 18: first and second are TreeMaps of handlers keyed by Integer, so each runs in
        // ascending key order. All handlers receive the same EventValue wrapping the event.
        TreeMap treeMap = (TreeMap) second;
        EventValue eventValue = new EventValue(event);
        TreeMap treeMap2 = (TreeMap) first;
        for (Integer num : (Set<Integer>) treeMap2.keySet()) {
            // The snapshot is taken before each handler, so a rollback undoes only that handler's
            // changes to the event state.
            EventState clone = ((EventState) event.state).clone();
            ScriptValue result = ((ScriptFunction) treeMap2.get(num)).call(context, Collections.singletonList(eventValue));
            int outcome;
            if (result instanceof NumericValue) {
                outcome = Utilities.toInt(((NumericValue) result).value);
            } else {
                outcome = -1;
            }
            if (outcome != 2 && outcome != -1) {
                continue;
            }
            // outcome 2 or a non-numeric result restores the state from before the call
            event.state = clone;
        }
        // Handlers in second run after all those in first. Their numeric results are converted but
        // not acted on, and the event state is never restored for them.
        for (Integer num2 : (Set<Integer>) treeMap.keySet()) {
            ScriptValue result2 = ((ScriptFunction) treeMap.get(num2)).call(context, Collections.singletonList(eventValue));
            if (result2 instanceof NumericValue) {
                Utilities.toInt(((NumericValue) result2).value);
            }
        }
    }

    public void registerAll(OperationGroup abstractRunner) {
        for (OpCode op : (ArrayList<OpCode>) abstractRunner.operations) {
            // For example, an opcode with code 12 is stored under the key "12", the same form
            // resolveFunction looks up by name.
            String key = Integer.valueOf(op.code).toString();
            ((HashMap) first).put(key, abstractRunner);
        }
    }

    @Override
    public Object extractMessenger(CloseEvent task) {
        BundleKeys messengerEncoder = (BundleKeys) first;
        Bundle bundle = (Bundle) second;
        if (!task.isSuccessful()) {
            return task;
        }
        Bundle bundle2 = (Bundle) task.getResult();
        if (bundle2 != null && bundle2.containsKey("google.messenger")) {
            // When the result carries "google.messenger", the bundle is sent again. The returned
            // task is completed by a continuation on the immediate executor once the resend
            // finishes.
            CloseEvent resent = messengerEncoder.sendBundle(bundle);
            ResultContinuation continuation = ResultContinuation.INSTANCE;
            ImmediateExecutor executor = ImmediateExecutor.INSTANCE;
            CloseEvent result = new CloseEvent();
            ContinuationListener listener = new ContinuationListener(continuation, executor, result);
            resent.listeners.add(listener);
            resent.flushListeners();
            return result;
        }
        return task;
    }

    /**
     * Kind 17: exactly one field ends up set, first for a plain Messenger binder or second for the
     * compat proxy. Any other descriptor is logged and raises RemoteException.
     */
    public SignedPayload(IBinder iBinder) throws RemoteException {
        kind = 17;
        String interfaceDescriptor = iBinder.getInterfaceDescriptor();
        if (Objects.equals(interfaceDescriptor, "android.os.IMessenger")) {
            first = new Messenger(iBinder);
            second = null;
        } else {
            if (Objects.equals(interfaceDescriptor, "com.google.android.gms.iid.IMessengerCompat")) {
                second = new MessengerCompatProxy(iBinder);
                first = null;
                return;
            }
            Log.w("MessengerIpcClient", "Invalid interface descriptor: ".concat(String.valueOf(interfaceDescriptor)));
            throw new RemoteException();
        }
    }

    public SignedPayload(ScriptEnvironment evaluationContext) {
        // Kind 14; only second is set.
        kind = 14;
        second = evaluationContext;
    }

    public SignedPayload(SignedPayload context, Source task) {
        // Kind 10, used by unregister. The task is stored before the null check on context, which
        // fails construction for a null context.
        kind = 10;
        first = task;
        Objects.requireNonNull(context);
        second = context;
    }

    public SignedPayload(WindowInsetsAnimation.Bounds bounds) {
        // Kind 2: lower and upper bounds converted to compat insets, which toString prints.
        kind = 2;
        CompatInsets lower = CompatInsets.fromPlatform(bounds.getLowerBound());
        CompatInsets upper = CompatInsets.fromPlatform(bounds.getUpperBound());
        first = lower;
        second = upper;
    }

    @Override
    public String toString() {
        // Kind 2 prints the bounds, kind 3 joins the string array in second with ", ", and any
        // other kind uses the default form.
        byte b = kind;
        if (b != 2) {
            if (b != 3) {
                return super.toString();
            }
            String[] strArr = (String[]) second;
            // The buffer is sized at 8 chars per entry plus 16; for example, 3 entries start with
            // a capacity of 40.
            StringBuffer stringBuffer = new StringBuffer((strArr.length << 3) + 16);
            int length = strArr.length;
            for (int i2 = 0; i2 < length; i2++) {
                if (i2 > 0) {
                    stringBuffer.append(", ");
                }
                stringBuffer.append(strArr[i2]);
            }
            return stringBuffer.toString();
        }
        return "Bounds{lower=" + ((CompatInsets) first) + " upper=" + ((CompatInsets) second) + "}";
    }

    // lets checked exceptions such as RemoteException pass without a throws clause
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
