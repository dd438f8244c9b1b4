/*
 * Gathers unrelated callbacks in one class: each instance holds a target and a one-byte tag, and
 * each method casts target to the type it needs, so an instance suits only methods matching its
 * target and others throw ClassCastException. Only resetReference and createInstance read the tag.
 * The negate methods wrap this handler as the target of a new one whose test inverts this one's,
 * and the and/or methods pass this handler to combiner classes. The other methods run a database
 * transaction, upload a gzip JSON batch over HTTP, hand IME content to an edit text, verify a
 * task's string result and track insets.
 */
package unnamed;

import android.content.ClipData;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.internal.CheckableImageButton;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.lang3.Functions;
import org.apache.commons.lang3.Strings;
import org.apache.commons.lang3.function.FailableBiPredicate;
import org.apache.commons.lang3.function.FailableDoublePredicate;
import org.apache.commons.lang3.function.FailableIntPredicate;
import org.apache.commons.lang3.function.FailableLongPredicate;
import org.apache.commons.lang3.function.FailablePredicate;
import org.apache.commons.lang3.function.ToBooleanBiFunction;

public final class TaggedHandler implements ViewAction, IconStateUpdater, DeferredHandler, FailableBiPredicate, FailableDoublePredicate, FailableIntPredicate, FailableLongPredicate, FailablePredicate, Functions.FailableSupplier, RequestFunction, InstanceConstructor, TransactionBlock, ToBooleanBiFunction, CommitContentListener, TaskContinuation, InsetsListener {

    /**
     * Read only by resetReference (0 versus any other value) and createInstance (6 versus any
     * other value). The negate methods create handlers tagged 12 to 16.
     */
    public final byte tag;
    /**
     * Receiver for every method; its runtime type must match the cast in whichever method is
     * called.
     */
    public final Object target;

    public TaggedHandler(Object obj, byte b) {
        this.tag = b;
        this.target = obj;
    }

    @Override
    public final FailableDoublePredicate and(FailableDoublePredicate failableDoublePredicate) {
        // Fails fast with NullPointerException on a null partner, before any combiner is built.
        Objects.requireNonNull(failableDoublePredicate);
        // The byte picks the combination. DoublePredicateCombiner gets 1 here for and and 0 in or
        // below; the int, long and bi combiners use the opposite pairing, so look up each class's
        // meaning before changing a byte.
        return new DoublePredicateCombiner(this, failableDoublePredicate, (byte) 1);
    }

    @Override
    public final boolean applyAsBoolean(Object obj, Object obj2) {
        // Target must be a Strings instance and both arguments must be CharSequence; the answer is
        // its contains(obj, obj2).
        return ((Strings) this.target).contains((CharSequence) obj, (CharSequence) obj2);
    }

    @Override
    public final void applyIconDescription() {
        StartIconLayout startIconLayout = (StartIconLayout) this.target;
        CheckableImageButton startIconView = startIconLayout.startIconView;
        // Re-applies the layout's current start icon state, passing the button's present content
        // description along with it.
        IconUtils.updateIcon(startIconView, startIconLayout.startIconState, startIconView.getContentDescription());
    }

    @Override
    public final void resetReference(Provider2 provider2) {
        byte b = this.tag;
        ReferenceHolder referenceHolder = (ReferenceHolder) this.target;
        // Both branches act alike: when the provider yields null, the holder's reference is
        // cleared; otherwise Exceptions.throwClassCast is called.
        switch (b) {
            case 0:
                AtomicReference atomicReference = referenceHolder.reference;
                if (provider2.get() == null) {
                    atomicReference.set(null);
                } else {
                    Exceptions.throwClassCast();
                }
                return;
            default:
                AtomicReference atomicReference2 = referenceHolder.reference;
                if (provider2.get() == null) {
                    atomicReference2.set(null);
                } else {
                    Exceptions.throwClassCast();
                }
                return;
        }
    }

    @Override
    public final boolean handleDragHandleTouch(View view) {
        BottomSheetDragHandleView bottomSheetDragHandleView = (BottomSheetDragHandleView) this.target;
        int dragHandleFlag = BottomSheetDragHandleView.z;
        // The answer comes from the target drag handle view's c().
        return bottomSheetDragHandleView.c();
    }

    @Override
    public final Object createInstance() {
        byte b = this.tag;
        Object obj = this.target;
        switch (b) {
            // Tag 6: the target is a Constructor, invoked with a null argument array, which
            // reflection treats as no arguments.
            case 6:
                Constructor constructor = (Constructor) obj;
                Object instance = null;
                // InstantiationException is wrapped in a RuntimeException. An exception thrown by
                // the constructor body is reported through its unwrapped cause, and access
                // failures go to FailureReporter.raise.
                try {
                    instance = constructor.newInstance(null);
                } catch (InstantiationException e) {
                    throw new RuntimeException("Failed to invoke constructor '" + ReflectionSupport.describe(constructor) + "' with no args", e);
                } catch (InvocationTargetException e2) {
                    FailureReporter.raise("Failed to invoke constructor '" + ReflectionSupport.describe(constructor) + "' with no args", e2.getCause());
                } catch (IllegalAccessException e3) {
                    LogUtil logUtil = ReflectionSupport.instance;
                    FailureReporter.raise("Unexpected IllegalAccessException occurred (Gson 2.14.0). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.", e3);
                }
                // instance is non-null only when newInstance completed.
                return instance;
            default:
                // Any other tag: the target is a Class allocated through Allocator.shared, and
                // every exception becomes a RuntimeException naming the class.
                Class cls = (Class) obj;
                try {
                    return Allocator.shared.allocate(cls);
                } catch (Exception e4) {
                    throw new RuntimeException("Unable to create instance of " + cls + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.", e4);
                }
        }
    }

    @Override
    public final Object execute() {
        EventQueryHelper eventQueryHelper = (EventQueryHelper) ((ContextHolder) this.target).helper;
        SQLiteDatabase writableDatabase = eventQueryHelper.getDatabase();
        // Both statements share one transaction. setTransactionSuccessful is reached only if both
        // ran, so a failure in either rolls back both, and finally ends the transaction on every
        // path.
        writableDatabase.beginTransaction();
        try {
            writableDatabase.compileStatement("DELETE FROM log_event_dropped").execute();
            // Stamps the helper clock's current time; for example, a clock reading of 1000 writes
            // last_metrics_upload_ms=1000.
            writableDatabase.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + eventQueryHelper.clock.getTime()).execute();
            writableDatabase.setTransactionSuccessful();
            return null;
        } finally {
            writableDatabase.endTransaction();
        }
    }

    /**
     * Posts one gzip-compressed JSON batch and turns the outcome into an UploadResponse.
     * sharedHelper.primary is the URL, secondary an optional API key and tertiary the LogBatch
     * body. Connection and encoding failures come back as 500 and 400 responses, while
     * IOExceptions after the body is written propagate.
     */
    public final UploadResponse sendRequest(SharedHelper sharedHelper) throws IOException {
        UploadBackend uploadBackend = (UploadBackend) this.target;
        URL url = (URL) sharedHelper.primary;
        String tag = LogUtil.makeTag("CctTransportBackend");
        if (Log.isLoggable(tag, 4)) {
            Log.i(tag, String.format("Making request to: %s", url));
        }
        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        // Both timeouts are in milliseconds: 30 s to connect and 130 s to read.
        httpURLConnection.setConnectTimeout(30000);
        httpURLConnection.setReadTimeout(130000);
        httpURLConnection.setDoOutput(true);
        // Redirects are handed back to the caller rather than followed; see the 301/302/307 check.
        httpURLConnection.setInstanceFollowRedirects(false);
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setRequestProperty("User-Agent", "datatransport/3.1.9 android/");
        httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
        httpURLConnection.setRequestProperty("Content-Type", "application/json");
        httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
        String str = (String) sharedHelper.secondary;
        // The API key header is sent only when a key is given.
        if (str != null) {
            httpURLConnection.setRequestProperty("X-Goog-Api-Key", str);
        }
        // Resources close in reverse order, so the GZIP stream writes its trailer before the
        // connection stream closes. The writer is not a resource, so it must be flushed first for
        // buffered text to reach the GZIP stream.
        try (OutputStream outputStream = httpURLConnection.getOutputStream();
             GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(outputStream)) {
            ViewWrapper viewWrapper = uploadBackend.encoder;
            LogBatch logBatch = (LogBatch) sharedHelper.tertiary;
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(gZIPOutputStream));
            EncoderConfig encoderConfig = (EncoderConfig) viewWrapper.delegate;
            JsonRequestWriter requestWriter = new JsonRequestWriter(bufferedWriter, encoderConfig.objectEncoders, encoderConfig.valueEncoders, encoderConfig.fallbackEncoder, encoderConfig.ignoreNullValues);
            requestWriter.write(logBatch);
            requestWriter.finish();
            requestWriter.writer.flush();
        } catch (ConnectException | UnknownHostException e) {
            LogUtil.error("CctTransportBackend", "Couldn't open connection, returning with 500", e);
            return new UploadResponse(500, null, 0L);
        } catch (RequestEncodingException | IOException e2) {
            LogUtil.error("CctTransportBackend", "Couldn't encode request, returning with 400", e2);
            return new UploadResponse(400, null, 0L);
        }
        // Reading the status waits for the server's reply; an IOException here propagates to the
        // caller.
        int responseCode = httpURLConnection.getResponseCode();
        Integer num = responseCode;
        String statusTag = LogUtil.makeTag("CctTransportBackend");
        if (Log.isLoggable(statusTag, 4)) {
            Log.i(statusTag, String.format("Status Code: %d", num));
        }
        LogUtil.debug(httpURLConnection.getHeaderField("Content-Type"), "CctTransportBackend", "Content-Type: %s");
        LogUtil.debug(httpURLConnection.getHeaderField("Content-Encoding"), "CctTransportBackend", "Content-Encoding: %s");
        // A 301, 302 or 307 yields a response carrying the Location URL. If that header is
        // missing, new URL(null) throws MalformedURLException.
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            return new UploadResponse(responseCode, new URL(httpURLConnection.getHeaderField("Location")), 0L);
        }
        // Any other non-200 status passes through with no redirect URL and a zero wait.
        if (responseCode != 200) {
            return new UploadResponse(responseCode, null, 0L);
        }
        try (InputStream inputStream = httpURLConnection.getInputStream();
             InputStream responseStream = "gzip".equals(httpURLConnection.getHeaderField("Content-Encoding")) ? new GZIPInputStream(inputStream) : inputStream) {
            return new UploadResponse(responseCode, null, JsonResponseReader.parse(new BufferedReader(new InputStreamReader(responseStream))).nextRequestWaitMillis);
        }
    }

    /**
     * Hands IME content to the target AppCompatEditText as ClipData built from the source's
     * description and content URI, plus its link URI and extras. Returns true only when
     * receiveContent returns null, and false when the permission request fails.
     */
    public final boolean commitContent(ViewWrapper viewWrapper, int i, Bundle bundle) {
        AppCompatEditText appCompatEditText = (AppCompatEditText) this.target;
        int sdkInt = Build.VERSION.SDK_INT;
        // On API 25+ with flag bit 1 set (for example i = 1 or 3), permission is requested and the
        // unwrapped source is added to the extras. With i = 2, or on older APIs, the bundle passes
        // through unchanged and may be null.
        if (sdkInt >= 25 && (i & 1) != 0) {
            try {
                ((InputContentSource) viewWrapper.delegate).requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            Parcelable parcelable = (Parcelable) ((InputContentSource) viewWrapper.delegate).unwrap();
            // Copying keeps the caller's bundle unmodified when the extra key is added.
            if (bundle == null) {
                bundle = new Bundle();
            } else {
                bundle = new Bundle(bundle);
            }
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable);
        }
        InputContentSource contentSource = (InputContentSource) viewWrapper.delegate;
        ClipData clipData = new ClipData(contentSource.getDescription(), new ClipData.Item(contentSource.getContentUri()));
        ContentBuilder ingredientStore;
        // API 31+ uses IngredientStore, and older APIs fill InstanceIdHelper's fields directly.
        // Both get source 2, then the same link URI and extras.
        if (sdkInt >= 31) {
            ingredientStore = new IngredientStore(clipData, 2);
        } else {
            InstanceIdHelper instanceIdHelper = new InstanceIdHelper();
            ingredientStore = instanceIdHelper;
            instanceIdHelper.clip = clipData;
            instanceIdHelper.source = 2;
        }
        ingredientStore.setLinkUri(contentSource.getLinkUri());
        ingredientStore.setExtras(bundle);
        return ViewContentHelper.receiveContent(appCompatEditText, ingredientStore.build()) == null;
    }

    @Override
    public final Object get() {
        // Target must be a FailableCallable; its result, or whatever it throws, passes straight
        // through.
        return ((Functions.FailableCallable) this.target).call();
    }

    /**
     * Target is the expected suffix of the task's string result. For example, target "abc" accepts
     * "xyzabc" but rejects "" or "abx". On success the target itself is returned, not the task's
     * result.
     */
    @Override
    public final Object checkFidResult(TaskHandle task) {
        try {
            String str = (String) this.target;
            // A failed task becomes an ExecutionException wrapping the task's exception.
            if (!task.isSuccessful()) {
                throw new ExecutionException(task.getException());
            }
            String str2 = (String) task.getResult();
            if (TextUtils.isEmpty(str2) || !str2.endsWith(str)) {
                throw new ExecutionException(new IllegalArgumentException("Unexpected Error: FID NOT matching!"));
            }
            return str;
        } catch (Throwable th) {
            // Every throwable, including the checked ExecutionException above, leaves unchanged
            // through sneakyThrow, so callers can receive checked exceptions this method doesn't
            // declare.
            throw sneakyThrow(th);
        }
    }

    @Override
    public final InsetsSnapshot applyInsets(View view, InsetsSnapshot insetsSnapshot) {
        InsetsHolder insetsHolder = (InsetsHolder) this.target;
        ArrayList arrayList = insetsHolder.entries;
        InsetsImpl insetsImpl = insetsSnapshot.impl;
        // Combines the insets of two type masks, once respecting and once ignoring visibility, for
        // comparison with the holder's stored pair.
        InsetValues insets = InsetValues.combine(insetsImpl.getInsets(519), insetsImpl.getInsets(64));
        InsetValues ignoringVisibility = InsetValues.combine(insetsImpl.getInsetsIgnoringVisibility(519), insetsImpl.getInsetsIgnoringVisibility(64));
        // Only a change in either combined value replaces the stored pair; an unchanged snapshot
        // leaves the holder's insets as they are.
        if (!insets.equals(insetsHolder.insets) || !ignoringVisibility.equals(insetsHolder.insetsIgnoringVisibility)) {
            insetsHolder.insets = insets;
            insetsHolder.insetsIgnoringVisibility = ignoringVisibility;
            for (int size = arrayList.size() - 1; size >= 0; size--) {
                ArrayList listeners = ((InsetsEntry) arrayList.get(size)).listeners;
                int last = listeners.size() - 1;
                if (last >= 0) {
                    throw ListFailures.elementFailure(last, listeners);
                }
            }
        }
        // The snapshot is returned exactly as received.
        return insetsSnapshot;
    }

    @Override
    public final FailableDoublePredicate negate_2() {
        // The new handler targets this one, so its test(double) returns the inverse of this
        // handler's test.
        return new TaggedHandler(this, (byte) 13);
    }

    @Override
    public final FailableDoublePredicate or(FailableDoublePredicate failableDoublePredicate) {
        Objects.requireNonNull(failableDoublePredicate);
        return new DoublePredicateCombiner(this, failableDoublePredicate, (byte) 0);
    }

    @Override
    public final boolean test(double d) {
        // Target must be a FailableDoublePredicate, and its answer is inverted: true becomes
        // false.
        return !((FailableDoublePredicate) this.target).test(d);
    }

    @Override
    public final FailableIntPredicate negate_3() {
        // Same wrapping as negate_2, applied to the int test.
        return new TaggedHandler(this, (byte) 14);
    }

    @Override
    public final FailableLongPredicate negate_4() {
        // Same wrapping, applied to the long test.
        return new TaggedHandler(this, (byte) 15);
    }

    @Override
    public final FailableIntPredicate and(FailableIntPredicate failableIntPredicate) {
        Objects.requireNonNull(failableIntPredicate);
        return new IntPredicateCombiner(this, failableIntPredicate, (byte) 0);
    }

    @Override
    public final FailablePredicate negate_5() {
        // Same wrapping, applied to the object test.
        return new TaggedHandler(this, (byte) 16);
    }

    @Override
    public final FailableIntPredicate or(FailableIntPredicate failableIntPredicate) {
        Objects.requireNonNull(failableIntPredicate);
        return new IntPredicateCombiner(this, failableIntPredicate, (byte) 1);
    }

    @Override
    public final FailableBiPredicate negate() {
        // Same wrapping, applied to the two-argument test.
        return new TaggedHandler(this, (byte) 12);
    }

    @Override
    public final boolean test(int i) {
        // Inverts the wrapped int predicate's answer.
        return !((FailableIntPredicate) this.target).test(i);
    }

    @Override
    public final FailableLongPredicate and(FailableLongPredicate failableLongPredicate) {
        Objects.requireNonNull(failableLongPredicate);
        return new LongPredicateCombiner(this, failableLongPredicate, (byte) 0);
    }

    @Override
    public final FailableLongPredicate or(FailableLongPredicate failableLongPredicate) {
        Objects.requireNonNull(failableLongPredicate);
        return new LongPredicateCombiner(this, failableLongPredicate, (byte) 1);
    }

    @Override
    public final boolean test(long j) {
        return !((FailableLongPredicate) this.target).test(j);
    }

    @Override
    public final boolean test(Object obj) {
        return !((FailablePredicate) this.target).test(obj);
    }

    @Override
    public final FailablePredicate and(FailablePredicate failablePredicate) {
        Objects.requireNonNull(failablePredicate);
        // PredicateCombiner gets 1 for and and 0 for or, the same pairing as
        // DoublePredicateCombiner.
        return new PredicateCombiner(this, failablePredicate, (byte) 1);
    }

    @Override
    public final FailablePredicate or(FailablePredicate failablePredicate) {
        Objects.requireNonNull(failablePredicate);
        return new PredicateCombiner(this, failablePredicate, (byte) 0);
    }

    @Override
    public final boolean test(Object obj, Object obj2) {
        return !((FailableBiPredicate) this.target).test(obj, obj2);
    }

    @Override
    public final FailableBiPredicate and(FailableBiPredicate failableBiPredicate) {
        Objects.requireNonNull(failableBiPredicate);
        // BiPredicateCombiner gets 0 for and and 1 for or, like the int and long combiners.
        return new BiPredicateCombiner(this, failableBiPredicate, (byte) 0);
    }

    @Override
    public final FailableBiPredicate or(FailableBiPredicate failableBiPredicate) {
        Objects.requireNonNull(failableBiPredicate);
        return new BiPredicateCombiner(this, failableBiPredicate, (byte) 1);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast is unchecked and the throwable leaves as is. The
        // RuntimeException return type lets callers write throw sneakyThrow(th), ending the branch
        // for the compiler.
        throw (T) thrown;
    }
}
