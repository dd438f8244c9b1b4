/*
 * Collects many unrelated helpers in one class: each constructor fixes a byte type and fills the
 * three Object slots primary, secondary and tertiary with what one role needs, and most instance
 * methods cast those slots, so they work only on an object built by the matching constructor.
 * Roles include grouping QR segments into elements and picking a symbol version, emoji-aware
 * deletion and emoji scanning, a persisted topic queue and HTTP topic subscription, notification
 * display, upload job scheduling and event logging, startup initializers with cycle detection,
 * styled attribute lookups, constraint-layout measuring, and tree and logging helpers. Some roles
 * chain: get builds the helper that scheduleJob reads, setBackendName and build form the plan
 * builder that logEvent uses, and the sync-tree role keeps a second helper in tertiary that
 * findRange and collectAll consult. getInstance keeps one startup helper in a static field,
 * created under a lock.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ClipDescription;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.os.Trace;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.InputConnection;
import android.widget.FrameLayout;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.ConstraintWidgetContainer;
import androidx.constraintlayout.core.widgets.analyzer.BasicMeasure;
import androidx.core.app.NotificationCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.emoji2.text.EmojiSpan;
import androidx.startup.Initializer;
import androidx.startup.StartupException;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.firebase.messaging.CommonNotificationBuilder;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.ImageDownload;
import com.google.firebase.messaging.NotificationParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.zip.Adler32;

import javax.inject.Provider;

/**
 * Implements Lifecycle, Measurable and Provider so one object can stand in for each role; the
 * interface methods such as getUri, getIconUri, getDescription, getHeight and get each read a
 * different slot layout, so each returns a meaningful value only on an instance built for its
 * role.
 */
public final class SharedHelper implements Lifecycle, Measurable, Provider {
    /**
     * Singleton for the startup-initializer role, published by getInstance; volatile so a thread
     * that sees it non-null also sees the fields written by the Context constructor.
     */
    public static volatile SharedHelper instance;
    public static SharedHelper shared;
    /**
     * Guards only the creation step in getInstance; once instance is set, readers never take this
     * lock.
     */
    public static final Object instanceLock = new Object();
    public static final DefaultHandle DEFAULT_HANDLE = new DefaultHandle((byte) 26);
    /**
     * Fixed by the constructor that built this object; only toString branches on it, printing the
     * element list for 21 and the range fields for 22.
     */
    public final byte type;
    /**
     * The three Object slots carry role-specific values, and the constructors disagree on which
     * argument lands in which slot, so check the constructor before casting a slot in a new
     * method.
     */
    public Object primary;
    public Object secondary;
    public Object tertiary;

    /**
     * Turns a backward-linked chain of segments into a front-to-back element list in primary,
     * keeps the options in secondary, and stores in tertiary the smallest symbol version within
     * the starting version's group whose capacity fits the encoded bit length.
     */
    public SharedHelper(Options options, SymbolSet symbolSet, Segment segment) {
        this.type = (byte) 21;
        this.secondary = options;
        this.primary = new ArrayList<>();
        Segment current = segment;
        int length = 0;
        boolean hasEci = false;
        Mode eci = Mode.ECI;
        // segments are linked backwards, so elements are prepended
        while (current != null) {
            int charsetIndex = current.charsetIndex;
            // Characters are summed over consecutive segments and flushed into one element when a
            // boundary is reached, after which the count restarts at zero.
            length += current.characterLength;
            Segment previous = current.previous;
            Mode mode = current.mode;
            // An ECI marker is needed where the charset index differs from the preceding
            // segment's, or at the very first segment when it is BYTE mode with a nonzero charset
            // index; a first segment in any other mode never gets one.
            boolean needsEci = mode == Mode.BYTE && previous == null && charsetIndex != 0
                    || previous != null && charsetIndex != previous.charsetIndex;
            if (needsEci) {
                hasEci = true;
            }
            // A new element starts at the first segment, at a mode change or at an ECI boundary.
            // Example walking back over BYTE length 2, then BYTE length 3, both with charset 0:
            // the later segment only adds 2 to length, and the first has no previous, so it emits
            // a single BYTE element of length 5.
            if (previous == null || previous.mode != mode || needsEci) {
                ((ArrayList) this.primary).add(0, new Element(this, mode, current.fromPosition, charsetIndex, length));
                length = 0;
            }
            // The ECI element carries length 0 and is prepended after the mode element, so it ends
            // up just in front of the run it introduces.
            if (needsEci) {
                ((ArrayList) this.primary).add(0, new Element(this, eci, current.fromPosition, current.charsetIndex, 0));
            }
            current = previous;
        }
        boolean useFnc1 = options.useFnc1;
        QrLevel qrLevel = (QrLevel) options.ecLevel;
        // With FNC1 on, an ECI is first forced to the front when ECIs were used but the list does
        // not already start with one; the FNC1 element then goes right after that leading ECI, or
        // first when there is none.
        if (useFnc1) {
            Element element = (Element) ((ArrayList) this.primary).get(0);
            if (element != null && element.mode != eci && hasEci) {
                ((ArrayList) this.primary).add(0, new Element(this, eci, 0, 0, 0));
            }
            Mode firstMode = ((Element) ((ArrayList) this.primary).get(0)).mode;
            ((ArrayList) this.primary).add(firstMode == eci ? 1 : 0, new Element(this, Mode.FNC1_FIRST_POSITION, 0, 0, 0));
        }
        int number = symbolSet.number;
        int lowest = 1;
        int highest = 26;
        // The starting version picks argument 1, 2 or 3 by the limits 9 and 26, and the group
        // index from StringUtils2.ordinalOf selects the bounds: index 0 gives 1..9, index 1 gives
        // 10..26 and any other 27..40, so the search below never leaves that group.
        int range = StringUtils2.ordinalOf(number <= 9 ? 1 : number <= 26 ? 2 : 3);
        if (range != 0) {
            if (range != 1) {
                lowest = 27;
                highest = 40;
            } else {
                lowest = 10;
            }
        } else {
            highest = 9;
        }
        // The bit length is computed once, with the character-count widths of the starting
        // version, and reused for every capacity test below.
        int computeLength = computeLength(symbolSet);
        // grow until the contents fit, then shrink while a smaller version still fits
        for (; number < highest && !SymbolChecker.fits(computeLength, SymbolSet.forNumber(number), qrLevel); number++) {}
        // Example: starting at 5 with data that first fits at 3, the grow loop stops at once
        // because 5 fits, then the shrink loop moves to 4 and 3 and stops when 2 fails. If nothing
        // fits, the grow loop stops at highest.
        for (; number > lowest && SymbolChecker.fits(computeLength, SymbolSet.forNumber(number - 1), qrLevel); number--) {}
        this.tertiary = SymbolSet.forNumber(number);
    }

    /**
     * Lazily builds the shared instance with double-checked locking; the null test is repeated
     * inside the lock so two racing threads still construct only one. Later calls ignore their
     * context argument.
     */
    public static SharedHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new SharedHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * Acts only on a collapsed cursor, and deletes only when the widened range touches an
     * EmojiSpan; every such span is then deleted whole. A null editable, negative lengths or a
     * real selection return false and change nothing.
     */
    public static boolean deleteSpanRange(InputConnection connection, Editable editable, int beforeLength, int afterLength,
            boolean inCodePoints) {
        if (editable != null && beforeLength >= 0 && afterLength >= 0) {
            // Selection.getSelectionStart and getSelectionEnd give -1 when the editable carries no
            // selection, which ends the method with false below.
            int selectionStart = Selection.getSelectionStart(editable);
            int selectionEnd = Selection.getSelectionEnd(editable);
            if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
                int end;
                if (inCodePoints) {
                    // move back by code points, a surrogate pair counting as one
                    int remaining = Math.max(beforeLength, 0);
                    int textLength = editable.length();
                    findStart: {
                        // A cursor outside the text fails at once; the walk sets selectionStart to
                        // -1 on any failure, which makes the method return false.
                        if (selectionStart >= 0 && textLength >= selectionStart && remaining >= 0) {
                            invalidStart: while (true) {
                                boolean pendingPair = false;
                                while (true) {
                                    if (remaining == 0) {
                                        break findStart;
                                    }
                                    // Running off the front clamps to 0 with part of the count
                                    // unused, unless the walk stopped between the halves of a
                                    // pair, which counts as a failure.
                                    if (--selectionStart < 0) {
                                        if (pendingPair) {
                                            break invalidStart;
                                        }
                                        selectionStart = 0;
                                        break findStart;
                                    }
                                    char charAt = editable.charAt(selectionStart);
                                    if (pendingPair) {
                                        // After a low surrogate the previous char must be its high
                                        // surrogate, and that pair then counts once. Example: 'a'
                                        // followed by an emoji pair, cursor at 3 and beforeLength
                                        // 1 visits index 2 (low), then index 1 (high), giving
                                        // start 1.
                                        if (!Character.isHighSurrogate(charAt)) {
                                            break invalidStart;
                                        }
                                        remaining--;
                                        break;
                                    }
                                    if (!Character.isSurrogate(charAt)) {
                                        remaining--;
                                        continue;
                                    }
                                    // A high surrogate met first has no low surrogate after it, so
                                    // the text is malformed and the walk fails.
                                    if (Character.isHighSurrogate(charAt)) {
                                        break invalidStart;
                                    }
                                    pendingPair = true;
                                }
                            }
                        }
                        selectionStart = -1;
                    }
                    // move forward by code points, a surrogate pair counting as one
                    int remainingAfter = Math.max(afterLength, 0);
                    end = editable.length();
                    findEnd: {
                        // Mirrors the backward walk: a high surrogate must be followed by a low
                        // one, a lone low surrogate fails, and reaching the end clamps to the text
                        // length unless the walk stopped mid-pair.
                        if (selectionEnd >= 0 && end >= selectionEnd && remainingAfter >= 0) {
                            invalidEnd: while (true) {
                                boolean pendingPair = false;
                                while (true) {
                                    if (remainingAfter == 0) {
                                        // Only here is end taken from the walked position; the
                                        // clamp path leaves end at editable.length().
                                        end = selectionEnd;
                                        break findEnd;
                                    }
                                    if (selectionEnd >= end) {
                                        if (pendingPair) {
                                            break invalidEnd;
                                        }
                                        break findEnd;
                                    }
                                    char charAt = editable.charAt(selectionEnd);
                                    if (pendingPair) {
                                        if (!Character.isLowSurrogate(charAt)) {
                                            break invalidEnd;
                                        }
                                        remainingAfter--;
                                        selectionEnd++;
                                        break;
                                    }
                                    if (!Character.isSurrogate(charAt)) {
                                        remainingAfter--;
                                        selectionEnd++;
                                        continue;
                                    }
                                    if (Character.isLowSurrogate(charAt)) {
                                        break invalidEnd;
                                    }
                                    selectionEnd++;
                                    pendingPair = true;
                                }
                            }
                        }
                        end = -1;
                    }
                    // A failed walk on either side means no deletion at all.
                    if (selectionStart == -1 || end == -1) {
                        return false;
                    }
                } else {
                    // Counting in UTF-16 units only offsets and clamps, so the range can split a
                    // surrogate pair; only EmojiSpans widen it below.
                    selectionStart = Math.max(selectionStart - beforeLength, 0);
                    end = Math.min(selectionEnd + afterLength, editable.length());
                }
                // Every EmojiSpan intersecting the range stretches it to that span's bounds, so no
                // emoji is left half deleted. Example: the range 3..4 touching a span over 2..6
                // becomes 2..6.
                EmojiSpan[] spans = editable.getSpans(selectionStart, end, EmojiSpan.class);
                if (spans != null && spans.length > 0) {
                    for (EmojiSpan span : spans) {
                        int spanStart = editable.getSpanStart(span);
                        int spanEnd = editable.getSpanEnd(span);
                        selectionStart = Math.min(spanStart, selectionStart);
                        end = Math.max(spanEnd, end);
                    }
                    int from = Math.max(selectionStart, 0);
                    int to = Math.min(end, editable.length());
                    // The delete sits inside a batch edit so that the input connection sees a
                    // single change.
                    connection.beginBatchEdit();
                    editable.delete(from, to);
                    connection.endBatchEdit();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Debug level 3 on the FirebaseMessaging tag turns on the request and result logging in
     * subscribeToTopic.
     */
    public static boolean isDebugLoggable() {
        return Log.isLoggable("FirebaseMessaging", 3)
                || (Build.VERSION.SDK_INT == 23 && Log.isLoggable("FirebaseMessaging", 3));
    }

    /**
     * Folds the filtered records, in list order, into a RuleSet seen from path: a record at or
     * under path is placed at its relative position, a record above path contributes only the part
     * that lies at path, and records on other branches are skipped. Each add returns the set that
     * the next step builds on.
     */
    public static RuleSet collectRules(ArrayList list, RecordFilter filter, ItemKey path) {
        RuleSet result = RuleSet.EMPTY;
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Evaluable record = (Evaluable) it.next();
            if (filter.evaluate(record)) {
                ItemKey recordPath = record.path;
                // An overwrite above path is cut down with childAt to the subtree at path and
                // written at the root of the result.
                if (record.isOverwrite()) {
                    if (path.contains(recordPath)) {
                        result = result.addWrite(ItemKey.relative(path, recordPath), record.getOverwrite());
                    } else if (recordPath.contains(path)) {
                        result = result.addWrite(ItemKey.EMPTY, record.getOverwrite().childAt(ItemKey.relative(recordPath, path)));
                    }
                } else if (path.contains(recordPath)) {
                    result = result.addWrites(ItemKey.relative(path, recordPath), record.getMerge());
                } else if (recordPath.contains(path)) {
                    // For a merge above path, the whole merge applies when the relative path is
                    // empty; otherwise only a complete node at that relative path is kept, and
                    // nothing is added when getCompleteNode finds none.
                    ItemKey relative = ItemKey.relative(recordPath, path);
                    if (relative.isEmpty()) {
                        result = result.addWrites(ItemKey.EMPTY, record.getMerge());
                    } else {
                        Term node = record.getMerge().getCompleteNode(relative);
                        if (node != null) {
                            result = result.addWrite(ItemKey.EMPTY, node);
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Wraps the attributes resolved against the given default style attribute and resource; the
     * returned helper owns the TypedArray until onReset recycles it, and every getter must run
     * before then.
     */
    public static SharedHelper createWithStyle(int defStyleAttr, int defStyleRes, Context context, AttributeSet attributeSet,
            int[] attrs) {
        return new SharedHelper(context, context.obtainStyledAttributes(attributeSet, attrs, defStyleAttr, defStyleRes));
    }

    /**
     * Same as createWithStyle but without default styles; call onReset when done so that the
     * TypedArray is recycled.
     */
    public static SharedHelper create(Context context, AttributeSet attributeSet, int[] attrs) {
        return new SharedHelper(context, context.obtainStyledAttributes(attributeSet, attrs));
    }

    /**
     * Blocks up to 30 seconds for the task. A failure cause that is an IOException or
     * RuntimeException is rethrown as is, any other cause is wrapped in an IOException, and an
     * interrupt or timeout becomes an IOException with message SERVICE_NOT_AVAILABLE, so callers
     * handle one checked type.
     */
    public static Object awaitTask(Task task) throws IOException {
        try {
            return Tasks.await(task, 30L, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            if (cause instanceof IOException) {
                throw ((IOException) cause);
            } else if (cause instanceof RuntimeException) {
                throw ((RuntimeException) cause);
            } else {
                throw new IOException(e);
            }
        } catch (InterruptedException | TimeoutException e2) {
            throw new IOException("SERVICE_NOT_AVAILABLE", e2);
        }
    }

    /**
     * Rebuilds the queue from the stored string while holding the queue lock. The string is split
     * with limit -1 and empty pieces are dropped, so 'a,b,' gives [a, b]; a stored value without
     * any comma leaves the queue empty.
     */
    public static SharedHelper loadFromPreferences(SharedPreferences sharedPreferences,
            ScheduledThreadPoolExecutor executor) {
        SharedHelper helper = new SharedHelper(sharedPreferences, executor);
        synchronized ((ArrayDeque) helper.tertiary) {
            ((ArrayDeque) helper.tertiary).clear();
            String string = ((SharedPreferences) helper.primary).getString("topic_operation_queue", "");
            if (!TextUtils.isEmpty(string) && string.contains(",")) {
                String[] split = string.split(",", -1);
                if (split.length == 0) {
                    Log.e("FirebaseMessaging", "Corrupted queue. Please check the queue contents and item separator provided");
                }
                for (String str : split) {
                    if (!TextUtils.isEmpty(str)) {
                        ((ArrayDeque) helper.tertiary).add(str);
                    }
                }
            }
        }
        return helper;
    }

    /**
     * Does nothing unless the key has no modifiers and the cursor is collapsed. An EmojiSpan is
     * removed whole when forward delete starts at its start, when backspace sits at its end, or
     * when the cursor is strictly inside it. Only the first matching span is removed.
     */
    public static boolean handleDeleteKey(Editable editable, KeyEvent keyEvent, boolean forward) {
        if (KeyEvent.metaStateHasNoModifiers(keyEvent.getMetaState())) {
            int selectionStart = Selection.getSelectionStart(editable);
            int selectionEnd = Selection.getSelectionEnd(editable);
            if (selectionStart == -1 || selectionEnd == -1 || selectionStart != selectionEnd) {
                return false;
            }
            // A collapsed range matches spans that merely touch the cursor as well as those around
            // it; the condition below picks the span to delete.
            EmojiSpan[] spans = editable.getSpans(selectionStart, selectionEnd, EmojiSpan.class);
            if (spans != null && spans.length > 0) {
                for (EmojiSpan markerSpan : spans) {
                    int spanStart = editable.getSpanStart(markerSpan);
                    int spanEnd = editable.getSpanEnd(markerSpan);
                    // Example with a span over 2..5: forward delete at 2, backspace at 5, and
                    // either key at 3 or 4 remove 2..5; backspace at 2 or forward delete at 5
                    // leave it alone.
                    if ((forward && spanStart == selectionStart) || ((!forward && spanEnd == selectionStart) || (selectionStart > spanStart && selectionStart < spanEnd))) {
                        editable.delete(spanStart, spanEnd);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Sums, over all elements, the bits each needs for the given version; ordinals not handled
     * below cost only their header.
     */
    public int computeLength(SymbolSet symbolSet) {
        int total = 0;
        Iterator it = ((ArrayList) this.primary).iterator();
        while (it.hasNext()) {
            Element element = (Element) it.next();
            int length = element.characterLength;
            Mode mode = element.mode;
            int countBits = mode.characterCountBits(symbolSet);
            // Every element starts with 4 mode bits plus a count field whose width depends on the
            // mode and the version.
            int size = countBits + 4;
            int ordinal = mode.ordinal();
            if (ordinal != 1) {
                if (ordinal != 2) {
                    if (ordinal != 4) {
                        // Ordinal 5 replaces the header with the count width plus 12 bits, ordinal
                        // 6 adds 13 bits per character, and ordinal 4 adds 8 bits per byte of the
                        // element's encoded form.
                        if (ordinal == 5) {
                            size = countBits + 12;
                        } else if (ordinal == 6) {
                            size += length * 13;
                        }
                    } else {
                        size += element.byteLength() * 8;
                    }
                } else {
                    // Ordinal 2 packs pairs into 11 bits, plus 6 for an odd last character; 5
                    // characters give 2*11 + 6 = 28 bits plus the header.
                    size = (((length / 2) * 11) + size) + (length % 2 == 1 ? 6 : 0);
                }
            } else {
                // Ordinal 1 packs three characters into 10 bits, with 4 or 7 bits for one or two
                // left over. Example: 8 characters give 2*10 + 7 = 27 bits plus the header.
                int withTriples = size + ((length / 3) * 10);
                int remainder = length % 3;
                size = withTriples + (remainder == 1 ? 4 : 0) + (remainder == 2 ? 7 : 0);
            }
            total += size;
        }
        return total;
    }

    /**
     * Chooses a message by error type, logs it with the stack trace through the logging helper in
     * tertiary, posts a PrintRunnable to the main looper of the registry's Context, and then calls
     * shutdownNow on the executor, which drops its queued tasks. A SilentException is logged with
     * an empty message.
     */
    public void reportError(Throwable th) {
        String str;
        if (th instanceof OutOfMemoryError) {
            str = "Firebase Database encountered an OutOfMemoryError. You may need to reduce the amount of data you are syncing to the client (e.g. by using queries or syncing a deeper path). See https://firebase.google.com/docs/database/ios/structure-data#best_practices_for_data_structure and https://firebase.google.com/docs/database/android/retrieve-data#filtering_data";
        } else if (th instanceof NoClassDefFoundError) {
            str = "A symbol that the Firebase Database SDK depends on failed to load. This usually indicates that your project includes an incompatible version of another Firebase dependency. If updating your dependencies to the latest version does not resolve this issue, please file a report at https://github.com/firebase/firebase-android-sdk";
        } else if (th instanceof SilentException) {
            str = "";
        } else {
            str = "Uncaught exception in Firebase Database runloop (22.0.1). If you are not already on the latest version of the Firebase SDKs, try updating your dependencies. Should this problem persist, please file a report at https://github.com/firebase/firebase-android-sdk";
        }
        ((SharedHelper) this.tertiary).logException(str, th);
        new Handler(((Context) ((ServiceRegistry) this.secondary).primary).getMainLooper()).post(new PrintRunnable(str, th, (byte) 4, false));
        ((ConnectionExecutor) this.primary).shutdownNow();
    }

    /**
     * Returns true when the message was handled here, either shown or suppressed by gcm.n.noui,
     * and false without posting anything when the app is in the foreground and the lock screen is
     * not up. Any image download runs on the executor while the notification is built, and is
     * awaited for at most 5 seconds.
     */
    public boolean showNotification() {
        if (((NotificationParams) this.secondary).getBoolean("gcm.n.noui")) {
            return true;
        }
        Context context = (FirebaseMessagingService) this.tertiary;
        foregroundCheck: {
            // With the lock screen up, the foreground test is skipped and the notification is
            // shown.
            if (!((KeyguardManager) context.getSystemService("keyguard")).inKeyguardRestrictedInputMode()) {
                int myPid = android.os.Process.myPid();
                List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) context.getSystemService("activity")).getRunningAppProcesses();
                if (runningAppProcesses != null) {
                    Iterator<ActivityManager.RunningAppProcessInfo> it = runningAppProcesses.iterator();
                    ActivityManager.RunningAppProcessInfo info;
                    // Looks for this process in the running list; if it is absent, the loop leaves
                    // the check and the notification is shown.
                    do {
                        if (!it.hasNext()) {
                            break foregroundCheck;
                        }
                        info = it.next();
                    } while (info.pid != myPid);
                    // the app is in the foreground
                    if (info.importance == 100) {
                        return false;
                    }
                }
            }
        }
        String imageUrl = ((NotificationParams) this.secondary).getString("gcm.n.image");
        // null for an empty or bad URL; a bad URL is logged
        ImageDownload remoteImage = ImageDownload.create(imageUrl);
        if (remoteImage != null) {
            ExecutorService executor = (ExecutorService) this.primary;
            // Starting the download before the builder work lets the two overlap.
            remoteImage.start(executor);
        }
        FirebaseMessagingService service = (FirebaseMessagingService) this.tertiary;
        NotificationParams params = (NotificationParams) this.secondary;
        // the app's manifest meta-data give the default icon, colour and channel
        Bundle metadata = Bundle.EMPTY;
        try {
            // Flag 128 is PackageManager.GET_META_DATA, which is needed for metaData to be filled
            // in; a failed lookup keeps the empty bundle.
            ApplicationInfo applicationInfo = service.getPackageManager().getApplicationInfo(service.getPackageName(), 128);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                metadata = applicationInfo.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("FirebaseMessaging", "Couldn't get own application info: " + e);
        }
        // The channel is created on demand from the message's channel id or the meta-data default,
        // and its id is then passed to the builder.
        String channelId = CommonNotificationBuilder.getOrCreateChannel(service, params.getNotificationChannelId(), metadata);
        CommonNotificationBuilder.DisplayNotificationInfo notificationInfo =
                CommonNotificationBuilder.createNotificationInfo(service, service, params, channelId, metadata);
        NotificationCompat.Builder builder = notificationInfo.notificationBuilder;
        if (remoteImage != null) {
            try {
                Task task = remoteImage.getTask();
                com.google.android.gms.common.internal.Preconditions.checkNotNull(task);
                // Each failure branch below leaves the builder without an image, so the
                // notification is still posted; a timeout or interrupt also closes the download,
                // and after an interrupt the flag is set again for the caller.
                Bitmap bitmap = (Bitmap) Tasks.await(task, 5L, TimeUnit.SECONDS);
                builder.setLargeIcon(bitmap);
                // the picture shown expanded, with no large icon there
                NotificationCompat.BigPictureStyle iconBuilder = new NotificationCompat.BigPictureStyle();
                iconBuilder.bigPicture(bitmap);
                iconBuilder.bigLargeIcon((Bitmap) null);
                builder.setStyle(iconBuilder);
            } catch (ExecutionException e2) {
                Log.w("FirebaseMessaging", "Failed to download image: " + e2.getCause());
            } catch (InterruptedException e3) {
                Log.w("FirebaseMessaging", "Interrupted while downloading image, showing notification without it");
                remoteImage.close();
                Thread.currentThread().interrupt();
            } catch (TimeoutException e4) {
                Log.w("FirebaseMessaging", "Failed to download image in time, showing notification without it");
                remoteImage.close();
            }
        }
        if (Log.isLoggable("FirebaseMessaging", 3)) {
            Log.d("FirebaseMessaging", "Showing notification");
        }
        ((NotificationManager) ((FirebaseMessagingService) this.tertiary).getSystemService("notification")).notify(notificationInfo.tag, 0, notificationInfo.notificationBuilder.build());
        return true;
    }

    /**
     * Bits 1 and 2 of codepoint.flags cache the glyph test (0 untested, 1 no glyph, 2 glyph
     * present), and bit 4 is kept across updates. Example: flags 4 with a glyph found become 6 and
     * the method returns true. Once tested, later calls only read the cache.
     */
    public boolean isGlyphSupported(CharSequence charSequence, int i, int i2, CodepointTable codepoint) {
        if ((codepoint.flags & 3) == 0) {
            GlyphSupport glyphSupport = (GlyphSupport) this.secondary;
            MetadataTable metadata = codepoint.getMetadata();
            int offset = metadata.offset(8);
            if (offset != 0) {
                ((ByteBuffer) metadata.buffer).getShort(offset + metadata.position);
            }
            // A per-thread StringBuilder is reused to copy chars i up to i2 without allocating a
            // builder on each call.
            ThreadLocal threadLocal = GlyphSupport.STRING_BUILDER;
            if (threadLocal.get() == null) {
                threadLocal.set(new StringBuilder());
            }
            StringBuilder sb = (StringBuilder) threadLocal.get();
            sb.setLength(0);
            for (; i < i2; i++) {
                sb.append(charSequence.charAt(i));
            }
            boolean hasGlyph = glyphSupport.paint.hasGlyph(sb.toString());
            int kept = codepoint.flags & 4;
            codepoint.flags = hasGlyph ? kept | 2 : kept | 1;
        }
        return (codepoint.flags & 3) == 2;
    }

    /**
     * logError prints only when this returns true.
     */
    public boolean isVerbose() {
        return StringUtils2.ordinalOf(2) <= 0;
    }

    /**
     * The Measure is shared between calls and overwritten each time. A MATCH_CONSTRAINT side with a
     * dimension ratio and match default 4 is handed to the measurer as FIXED. The return value
     * tells whether the measurer asked for another solver pass.
     */
    public boolean measureWidget(int strategy, BasicMeasure.Measurer measurer, ConstraintWidget widget) {
        // The Measure object in tertiary is reused and overwritten by the next call, so a measurer
        // must not keep a reference to it after measure returns.
        BasicMeasure.Measure info = (BasicMeasure.Measure) this.tertiary;
        ConstraintWidget.DimensionBehaviour[] dimensionBehaviorArr = widget.mListDimensionBehaviors;
        int[] iArr = widget.mResolvedMatchConstraintDefault;
        info.horizontalBehavior = dimensionBehaviorArr[0];
        info.verticalBehavior = dimensionBehaviorArr[1];
        info.horizontalDimension = widget.getWidth();
        info.verticalDimension = widget.getHeight();
        // The flag is cleared before each call, so only this measurer's own request is returned.
        info.measuredNeedsSolverPass = false;
        info.measureStrategy = strategy;
        ConstraintWidget.DimensionBehaviour dimensionBehavior = ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT;
        boolean z = info.horizontalBehavior == dimensionBehavior;
        boolean z2 = info.verticalBehavior == dimensionBehavior;
        boolean z3 = z && widget.mDimensionRatio > 0.0f;
        boolean z4 = z2 && widget.mDimensionRatio > 0.0f;
        ConstraintWidget.DimensionBehaviour dimensionBehavior2 = ConstraintWidget.DimensionBehaviour.FIXED;
        if (z3 && iArr[0] == 4) {
            info.horizontalBehavior = dimensionBehavior2;
        }
        if (z4 && iArr[1] == 4) {
            info.verticalBehavior = dimensionBehavior2;
        }
        measurer.measure(widget, info);
        // The measured size and baseline are copied back before returning, and measureStrategy is
        // reset to 0 so the shared object does not carry the strategy into an unrelated call.
        widget.setWidth(info.measuredWidth);
        widget.setHeight(info.measuredHeight);
        widget.setHasBaseline(info.measuredHasBaseline);
        widget.setBaselineDistance(info.measuredBaseline);
        info.measureStrategy = 0;
        return info.measuredNeedsSolverPass;
    }

    /**
     * Returns the head without removing it, or null when the queue is empty; reading under the
     * queue's lock keeps it consistent with removeFromQueue.
     */
    public String peekQueue() {
        synchronized ((ArrayDeque) this.tertiary) {
            return (String) ((ArrayDeque) this.tertiary).peek();
        }
    }

    /**
     * Sends a POST with no body whose path ends in the topic, a colon and the operation,
     * authenticated by the API key and installation auth token headers. A 2xx status returns
     * normally; 403 and 404 throw an IOException with the response message; other statuses below
     * 500 throw an IOException with the code; 500 and above, a missing project id and a missing
     * token or id all go to Exceptions.fail.
     */
    public void subscribeToTopic(String topic, String authToken, String fisId, String operation) throws IOException {
        StoreHandle store = (StoreHandle) this.tertiary;
        if (authToken != null && fisId != null) {
            // checkNotDeleted runs before each read of the store's options.
            store.checkNotDeleted();
            FisInfo options = store.options;
            String projectId = options.projectId;
            store.checkNotDeleted();
            String apiKey = options.apiKey;
            if (projectId != null) {
                URL url = new URL(StringUtils2.appendAll(MessageBuilder.builderOf("https://fcmregistrations.googleapis.com/v1/projects/", projectId,
                        "/registrations/", fisId, "/topicSubscriptions/"), topic, ":", operation));
                if (isDebugLoggable()) {
                    Log.d("FirebaseMessaging", MessageBuilder.builderOf("Topic ", operation, " for: ", topic, " with url: ").append(url).toString());
                }
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setRequestProperty("x-goog-api-key", apiKey);
                httpURLConnection.setRequestProperty("x-goog-firebase-installations-auth", authToken);
                httpURLConnection.setDoOutput(false);
                int responseCode;
                try {
                    // A transport error while reading the status becomes SERVICE_NOT_AVAILABLE;
                    // disconnect runs in finally, so the connection is released on both paths
                    // before the status is examined.
                    responseCode = httpURLConnection.getResponseCode();
                } catch (IOException e) {
                    throw new IOException("SERVICE_NOT_AVAILABLE", e);
                } finally {
                    httpURLConnection.disconnect();
                }
                if (responseCode >= 200 && responseCode < 300) {
                    if (isDebugLoggable()) {
                        Log.d("FirebaseMessaging", MessageBuilder.concat("Topic ", operation, " for: ", topic, " succeeded."));
                    }
                    return;
                }
                if (responseCode != 404 && responseCode != 403) {
                    if (responseCode < 500) {
                        throw new IOException("Topic " + operation + " failed with status: " + responseCode);
                    }
                    Exceptions.fail("INTERNAL_SERVER_ERROR");
                    return;
                }
                if (isDebugLoggable()) {
                    Log.d("FirebaseMessaging",
                            StringUtils2.builderOf("Topic ", operation, " failed: ").append(httpURLConnection.getResponseMessage()).toString());
                }
                throw new IOException(StringUtils2.builderOf("Topic ", operation, " failed: ").append(httpURLConnection.getResponseMessage())
                        .toString());
            }
            Exceptions.fail("Project ID or API Key is missing");
            return;
        }
        Exceptions.fail("FIS auth token or FIS ID is empty");
    }

    /**
     * Walks the text one code point at a time through the emoji trie rooted in the buffer,
     * reporting each complete match to the marker until maxEmojis matches are found,
     * marker.handleEmoji returns false, or i reaches i2. With z false, a match that
     * isGlyphSupported says the font can already draw is left as plain text. The marker's result
     * is returned.
     */
    public Object processCodePoints(CharSequence charSequence, int i, int i2, int maxEmojis, boolean z, SpannableMarker marker) {
        EmojiMatcher matcher = new EmojiMatcher((EmojiNode) ((BufferHolder) this.tertiary).root);
        int codePointAt = Character.codePointAt(charSequence, i);
        int found = 0;
        boolean keepGoing = true;
        // Each pass of scan starts a fresh match at i, and matchStart remembers where it began.
        scan: while (true) {
            int matchStart = i;
            while (i < i2 && found < maxEmojis && keepGoing) {
                EmojiNode next = (EmojiNode) matcher.currentNode.children.get(codePointAt);
                // 1: no match, 2: keep matching, 3: emoji found
                int action;
                if (matcher.state != 2) {
                    if (next == null) {
                        matcher.reset();
                        action = 1;
                    } else {
                        matcher.state = 2;
                        matcher.currentNode = next;
                        matcher.matchCount = 1;
                        action = 2;
                    }
                } else if (next != null) {
                    matcher.currentNode = next;
                    matcher.matchCount++;
                    action = 2;
                } else if (codePointAt == 65038) {
                    matcher.reset();
                    action = 1;
                } else if (codePointAt != 65039) {
                    EmojiNode current = matcher.currentNode;
                    if (current.metadata != null) {
                        // A match of a single code point counts only when isDefaultEmoji is true;
                        // a longer match counts whenever the node it reached has metadata.
                        if (matcher.matchCount == 1) {
                            if (!matcher.isDefaultEmoji()) {
                                matcher.reset();
                                action = 1;
                            } else {
                                matcher.flushNode = matcher.currentNode;
                                matcher.reset();
                                action = 3;
                            }
                        } else {
                            matcher.flushNode = current;
                            matcher.reset();
                            action = 3;
                        }
                    } else {
                        matcher.reset();
                        action = 1;
                    }
                } else {
                    action = 2;
                }
                matcher.lastCodepoint = codePointAt;
                if (action != 1) {
                    // When an emoji is found, i still points at the code point that ended the
                    // match, so the next scan pass starts there instead of skipping it.
                    if (action != 2) {
                        if (action != 3) {
                            continue;
                        }
                        if (!z && isGlyphSupported(charSequence, matchStart, i, matcher.flushNode.metadata)) {
                            continue scan;
                        }
                        keepGoing = marker.handleEmoji(charSequence, matchStart, i, matcher.flushNode.metadata);
                        found++;
                        continue scan;
                    }
                    // A consumed code point advances i by one or two chars, depending on its size.
                    i = Character.charCount(codePointAt) + i;
                    if (i < i2) {
                        codePointAt = Character.codePointAt(charSequence, i);
                    }
                    continue;
                }
                // On no match the scan restarts one code point after matchStart, so a failed
                // longer attempt is rescanned from its second code point. Example: if A starts a
                // sequence, A then B does not complete it, and A alone is not an emoji, scanning
                // resumes at B.
                i = Character.charCount(Character.codePointAt(charSequence, matchStart)) + matchStart;
                if (i < i2) {
                    codePointAt = Character.codePointAt(charSequence, i);
                }
                continue scan;
            }
            // Text that ends mid-match is flushed here under the same rules: metadata present,
            // more than one code point or a default emoji, room below maxEmojis, a marker still
            // accepting, and the glyph test unless z is set.
            if (matcher.state == 2 && matcher.currentNode.metadata != null && (matcher.matchCount > 1 || matcher.isDefaultEmoji())
                    && found < maxEmojis && keepGoing
                    && (z || !isGlyphSupported(charSequence, matchStart, i, matcher.currentNode.metadata))) {
                marker.handleEmoji(charSequence, matchStart, i, matcher.currentNode.metadata);
            }
            return marker.getResult();
        }
    }

    /**
     * Recycles the wrapped TypedArray; the getters that read primary must not be called
     * afterwards.
     */
    public void onReset() {
        ((TypedArray) this.primary).recycle();
    }

    /**
     * Removes the first equal entry under the queue lock and, only on success, hands a
     * FragmentTask for this helper to the executor; the task is queued while the lock is still
     * held.
     */
    public boolean removeFromQueue(Object obj) {
        synchronized ((ArrayDeque) this.tertiary) {
            boolean remove = ((ArrayDeque) this.tertiary).remove(obj);
            if (remove) {
                ((ScheduledThreadPoolExecutor) this.secondary).execute(new FragmentTask(this, (byte) 21));
            }
            return remove;
        }
    }

    /**
     * Schedules an upload job whose id is the Adler32 checksum of the package name, the backend
     * name, the priority as a 4-byte big-endian int and the extras when present, so one transport
     * context always maps to the same id. Scheduling an id that is already pending replaces that
     * job.
     */
    public void scheduleJob(PriorityPlan plan, int attemptNumber, boolean force) {
        PriorityMapper mapper = (PriorityMapper) this.tertiary;
        Context context = (Context) this.secondary;
        ComponentName componentName = new ComponentName(context, JobInfoSchedulerService.class);
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService("jobscheduler");
        Adler32 adler32 = new Adler32();
        adler32.update(context.getPackageName().getBytes(Charset.forName("UTF-8")));
        String str = plan.backendName;
        adler32.update(str.getBytes(Charset.forName("UTF-8")));
        ByteBuffer allocate = ByteBuffer.allocate(4);
        Priority priority = plan.priority;
        adler32.update(allocate.putInt(PriorityValues.toInt(priority)).array());
        byte[] bArr = plan.extras;
        if (bArr != null) {
            adler32.update(bArr);
        }
        int value = (int) adler32.getValue();
        // Unless force is set, the first pending job with the same id blocks this call when its
        // attempt number is at least the requested one, so a job for an equal or later attempt is
        // left in place.
        pendingCheck: {
            if (!force) {
                Iterator<JobInfo> iterator = jobScheduler.getAllPendingJobs().iterator();
                JobInfo jobInfo;
                int scheduledAttempt;
                do {
                    if (!iterator.hasNext()) {
                        break pendingCheck;
                    }
                    jobInfo = iterator.next();
                    scheduledAttempt = jobInfo.getExtras().getInt("attemptNumber");
                } while (jobInfo.getId() != value);
                if (scheduledAttempt >= attemptNumber) {
                    TabFactory.debug(plan, "JobInfoScheduler", "Upload for context %s is already scheduled. Returning...");
                    return;
                }
            }
        }
        // The backend's next allowed call time comes from transport_contexts and is 0 when no row
        // exists; the cursor is closed in finally.
        Cursor rawQuery = ((EventQueryHelper) this.primary).getDatabase().rawQuery(
                "SELECT next_request_ms FROM transport_contexts WHERE backend_name = ? and priority = ?",
                new String[]{str, String.valueOf(PriorityValues.toInt(priority))});
        Long l;
        try {
            if (rawQuery.moveToNext()) {
                l = rawQuery.getLong(0);
            } else {
                l = 0L;
            }
        } finally {
            rawQuery.close();
        }
        long longValue = l;
        JobInfo.Builder builder = new JobInfo.Builder(value, componentName);
        // The mapper derives the delay from the priority, that time and the attempt number.
        builder.setMinimumLatency(mapper.getScheduleDelay(priority, longValue, attemptNumber));
        Set set = ((ConfigValue) mapper.configs.get(priority)).flags;
        // Network type 2 is JobInfo.NETWORK_TYPE_UNMETERED and 1 is NETWORK_TYPE_ANY, so every job
        // needs some network.
        if (set.contains(NetworkRequirement.NETWORK_UNMETERED)) {
            builder.setRequiredNetworkType(2);
        } else {
            builder.setRequiredNetworkType(1);
        }
        if (set.contains(NetworkRequirement.DEVICE_CHARGING)) {
            builder.setRequiresCharging(true);
        }
        if (set.contains(NetworkRequirement.DEVICE_IDLE)) {
            builder.setRequiresDeviceIdle(true);
        }
        // These extras let the job service rebuild the context: attempt number, backend name,
        // priority as an int, and extras as Base64 with default flags.
        PersistableBundle persistableBundle = new PersistableBundle();
        persistableBundle.putInt("attemptNumber", attemptNumber);
        persistableBundle.putString("backendName", str);
        persistableBundle.putInt("priority", PriorityValues.toInt(priority));
        if (bArr != null) {
            persistableBundle.putString("extras", Base64.encodeToString(bArr, 0));
        }
        builder.setExtras(persistableBundle);
        Object[] args = {plan, value, mapper.getScheduleDelay(priority, longValue, attemptNumber), l, attemptNumber};
        String tag = TabFactory.tagFor("JobInfoScheduler");
        if (Log.isLoggable(tag, 3)) {
            Log.d(tag, String.format("Scheduling upload for context %s with jobId=%d in %dms(Backend next call timestamp %d). Attempt %d",
                    args));
        }
        jobScheduler.schedule(builder.build());
    }

    /**
     * Encodes the client event and dispatches it on the dispatcher's executor, under a plan that
     * keeps this plan's backend name and extras but uses Priority.DEFAULT. The metadata takes
     * event and uptime times from the state's two clocks and names the transport
     * FCM_CLIENT_EVENT_LOGGING.
     */
    public void logEvent(LoggedEvent loggedEvent) {
        EventCallback callback = new EventCallback((byte) 24);
        ClientState state = (ClientState) this.secondary;
        PriorityPlan plan = (PriorityPlan) this.primary;
        ConfigHolder config = (ConfigHolder) this.tertiary;
        UploadDispatcher dispatcher = state.dispatcher;
        SharedHelper planBuilder = PriorityPlan.builder();
        planBuilder.setBackendName(plan.backendName);
        planBuilder.secondary = Priority.DEFAULT;
        planBuilder.tertiary = plan.extras;
        PriorityPlan defaultPlan = planBuilder.build();
        EventMetadataBuilder metadataBuilder = new EventMetadataBuilder(0);
        metadataBuilder.metadata = new HashMap<>();
        metadataBuilder.eventMillis = state.eventClock.getTime();
        metadataBuilder.uptimeMillis = state.uptimeClock.getTime();
        metadataBuilder.transportName = "FCM_CLIENT_EVENT_LOGGING";
        ClientEvent event = loggedEvent.event;
        EventEncoder encoder = EventEncoders.ENCODER;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            encoder.encode(event, byteArrayOutputStream);
        } catch (IOException e2) {
            // whatever was written before the failure is sent
        }
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        metadataBuilder.payload = new EncodedPayload(config, byteArray);
        metadataBuilder.code = null;
        EventMetadata metadata = metadataBuilder.build();
        dispatcher.executor.execute(new PendingRunnable(dispatcher, defaultPlan, callback, metadata));
    }

    /**
     * Builder setter for the plan; null is passed to AppLog.nullError instead of being stored.
     */
    public void setBackendName(String str) {
        if (str != null) {
            this.primary = str;
            return;
        }
        AppLog.nullError("Null backendName");
    }

    /**
     * The container's minimum size is set to 0 around setWidth and setHeight, which clamp to the
     * minimum, so the requested size is stored as given before the minimums are restored. The root
     * container in secondary then runs layout, with the optimization level as its pass.
     */
    public void setWidgetBounds(ConstraintWidgetContainer container, int optimizationLevel, int width, int height) {
        int minWidth = container.getMinWidth();
        int minHeight = container.getMinHeight();
        container.setMinWidth(0);
        container.setMinHeight(0);
        container.setWidth(width);
        container.setHeight(height);
        container.setMinWidth(minWidth);
        container.setMinHeight(minHeight);
        ConstraintWidgetContainer root = (ConstraintWidgetContainer) this.secondary;
        root.setPass(optimizationLevel);
        root.layout();
    }

    @Override
    public Uri getUri() {
        return (Uri) this.primary;
    }

    /**
     * String.format runs only when arguments are given, so a message with a literal % and no
     * arguments passes through unchanged. Example: prefix Repo with 'x %d' and 3 gives 'Repo - x
     * 3'; with no prefix it gives 'x 3'.
     */
    public String formatMessage(String str, Object... objArr) {
        String prefix = (String) this.secondary;
        if (objArr.length > 0) {
            str = String.format(str, objArr);
        }
        return prefix == null ? str : StringUtils2.concat(prefix, " - ", str);
    }

    /**
     * Reads w0 from the button: -1 defers to the registry in primary, 0 or -2 use the measured
     * height of the button held by the ProviderFactory, and any other value is returned as it is.
     */
    @Override
    public int getHeight() {
        int height = ((ExtendedFloatingActionButton) this.secondary).w0;
        if (height == -1) {
            return ((ServiceRegistry) this.primary).getHeight();
        }
        return (height == 0 || height == -2) ? ((ExtendedFloatingActionButton) ((ProviderFactory) this.tertiary).button).getMeasuredHeight() : height;
    }

    /**
     * Rebuilds the list in primary with the children that are MATCH_CONSTRAINT in either
     * direction, then invalidates the container's graph so that it is built again.
     */
    public void collectMatchConstraints(ConstraintWidgetContainer container) {
        ArrayList arrayList = (ArrayList) this.primary;
        arrayList.clear();
        int size = container.mChildren.size();
        for (int i = 0; i < size; i++) {
            ConstraintWidget widget = container.mChildren.get(i);
            ConstraintWidget.DimensionBehaviour[] dimensionBehaviorArr = widget.mListDimensionBehaviors;
            if (dimensionBehaviorArr[0] == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT || dimensionBehaviorArr[1] == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
                arrayList.add(widget);
            }
        }
        container.invalidateGraph();
    }

    @Override
    public int getWidth() {
        return ((ExtendedFloatingActionButton) this.secondary).p0;
    }

    /**
     * Logs at level 3 with the tag in tertiary, after formatMessage has added the prefix.
     */
    public void logTopic(String str) {
        String formatMessage = formatMessage(str);
        ConnectionFailedListenerWrapper logger = (ConnectionFailedListenerWrapper) this.primary;
        String tag = (String) this.tertiary;
        System.currentTimeMillis();
        logger.log(3, tag, formatMessage);
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public Uri getIconUri() {
        return (Uri) this.secondary;
    }

    /**
     * Works like getHeight but reads v0, and for 0 or -2 asks the ProviderFactory for its measured
     * width.
     */
    @Override
    public int getMeasuredWidth() {
        int width = ((ExtendedFloatingActionButton) this.secondary).v0;
        if (width == -1) {
            return ((ServiceRegistry) this.primary).getMeasuredWidth();
        }
        return (width == 0 || width == -2) ? ((ProviderFactory) this.tertiary).getMeasuredWidth() : width;
    }

    /**
     * The size comes from v0 and w0, with 0 replaced by -2, which is
     * ViewGroup.LayoutParams.WRAP_CONTENT.
     */
    @Override
    public ViewGroup.LayoutParams createLayoutParams() {
        ExtendedFloatingActionButton button = (ExtendedFloatingActionButton) this.secondary;
        int width = button.v0;
        int height = button.w0;
        return new ViewGroup.LayoutParams(width == 0 ? -2 : width, height != 0 ? height : -2);
    }

    /**
     * Each call builds a new scheduler helper from the three providers; the boolean constructor
     * puts the context in secondary, the query helper in primary and the mapper in tertiary, which
     * is the layout scheduleJob reads.
     */
    @Override
    public Object get() {
        Context context = (Context) ((Provider) this.primary).get();
        EventQueryHelper queryHelper = (EventQueryHelper) ((Provider) this.tertiary).get();
        PriorityMapper mapper = (PriorityMapper) ((InstanceProvider) this.secondary).get();
        return new SharedHelper(context, queryHelper, mapper, (byte) 16, false);
    }

    @Override
    public ClipDescription getDescription() {
        return (ClipDescription) this.tertiary;
    }

    @Override
    public Object getContentInfo() {
        return null;
    }

    /**
     * Walks the holder and the tree together along holder.path. At the end of the path, a
     * ChildVisitor visits the children and fills the returned list; before that, the front key
     * selects the child holder, subtree, node child and extended payload path for a recursive
     * call. A tree node holding a value goes to Exceptions.failIllegal, and a missing child holder
     * or subtree gives an empty list.
     */
    public ArrayList collectAncestors(ValueHolder holder, ValueHolder2 tree, Term node, SignedPayload payload) {
        Dictionary children = tree.children;
        ItemKey path = (ItemKey) holder.path;
        Object obj = tree.value;
        if (path.isEmpty()) {
            if (obj == null) {
                ArrayList arrayList = new ArrayList<>();
                children.forEachEntry(new ChildVisitor(this, node, payload, holder, arrayList));
                return arrayList;
            }
            Exceptions.failIllegal();
            return null;
        } else if (obj == null) {
            ArrayList arrayList2 = new ArrayList<>();
            Key2 front = path.front();
            ValueHolder childHolder = holder.child(front);
            ValueHolder2 childTree = (ValueHolder2) children.get(front);
            if (childTree != null && childHolder != null) {
                arrayList2.addAll(collectAncestors(childHolder, childTree, node != null ? node.child(front) : null,
                        new SignedPayload(((ItemKey) payload.primary).child(front), (SharedHelper) payload.tertiary, (byte) 5)));
            }
            return arrayList2;
        } else {
            Exceptions.failIllegal();
            return null;
        }
    }

    @Override
    public int getMaxHeight() {
        return ((ExtendedFloatingActionButton) this.secondary).o0;
    }

    /**
     * Starts the walk from an empty tree and no node, with a payload at the empty path that
     * carries the client helper from tertiary.
     */
    public ArrayList collectAll(ValueHolder holder) {
        return collectAncestors(holder, ValueHolder2.EMPTY, null, new SignedPayload(ItemKey.EMPTY, (SharedHelper) this.tertiary, (byte) 5));
    }

    /**
     * Runs the ServerCacheWrite for this path and node inside an ObjectUtils transaction and
     * returns the list it yields.
     */
    public List queryValues(ItemKey path, Term node) {
        return (List) ((ObjectUtils) this.secondary).runInTransaction(new ServerCacheWrite(this, path, node));
    }

    /**
     * Names each missing required field; the extras in tertiary are optional. Example: with
     * neither backend name nor priority set, the message is 'Missing required properties:
     * backendName priority'.
     */
    public PriorityPlan build() {
        String missing;
        if (this.primary == null) {
            missing = " backendName";
        } else {
            missing = "";
        }
        if (this.secondary == null) {
            missing = missing.concat(" priority");
        }
        if (missing.isEmpty()) {
            return new PriorityPlan((String) this.primary, (byte[]) this.tertiary, (Priority) this.secondary);
        }
        IllegalStates.missing("Missing required properties:".concat(missing));
        return null;
    }

    /**
     * Descends the path one key at a time from ValueHolder2.EMPTY, using the empty tree when a key
     * has no child; a node with a value sends control to Exceptions.failIllegal. After the last
     * key, the client's record list is filtered by a SignedPayload built from arrayList and path,
     * folded by collectRules and resolved at the root in the default index order.
     */
    public Term findRange(ItemKey path, ArrayList arrayList) {
        ValueHolder2 tree = ValueHolder2.EMPTY;
        ItemKey current = ItemKey.EMPTY;
        ItemKey remaining = path;
        while (true) {
            Key2 front = remaining.front();
            remaining = remaining.popFront();
            current = current.child(front);
            ItemKey.relative(current, path);
            if (front != null) {
                tree = (ValueHolder2) tree.children.get(front);
                if (tree == null) {
                    tree = ValueHolder2.EMPTY;
                }
            } else {
                tree = ValueHolder2.EMPTY;
            }
            if (tree.value != null) {
                break;
            }
            if (!remaining.isEmpty()) {
                continue;
            }
            SharedHelper client = (SharedHelper) this.tertiary;
            arrayList.isEmpty();
            ((RuleSet) client.primary).findWrite(path);
            SignedPayload filter = new SignedPayload(arrayList, path, (byte) 4);
            RuleSet collected = collectRules((ArrayList) client.tertiary, filter, path);
            IndexOrder order = IndexOrder.DEFAULT;
            return RuleSet.resolve(ItemKey.EMPTY, collected.tree, order);
        }
        Exceptions.failIllegal();
        return null;
    }

    /**
     * Logs at level 1 only when isVerbose is true; a throwable appends its stack trace after a
     * newline.
     */
    public void logError(String str, Throwable th, Object... objArr) {
        if (isVerbose()) {
            String message = formatMessage(str, objArr);
            if (th != null) {
                StringWriter stringWriter = new StringWriter();
                th.printStackTrace(new PrintWriter(stringWriter));
                message = message + "\n" + stringWriter.toString();
            }
            ConnectionFailedListenerWrapper logger = (ConnectionFailedListenerWrapper) this.primary;
            String tag = (String) this.tertiary;
            System.currentTimeMillis();
            logger.log(1, tag, message);
        }
    }

    /**
     * Scans a meta-data bundle: each key whose value equals the androidx_startup string is loaded
     * as a class and kept when it implements Initializer. Then every discovered class, including
     * any from earlier calls because the set lives in tertiary, is initialized with one shared
     * in-progress set. A null bundle does nothing, and an unknown class name becomes a
     * StartupException.
     */
    public void loadInitializers(Bundle bundle) {
        HashSet discovered = (HashSet) this.tertiary;
        String string = ((Context) this.secondary).getString(ResourceIds.androidx_startup);
        if (bundle != null) {
            try {
                HashSet initializing = new HashSet<>();
                for (String str : bundle.keySet()) {
                    if (string.equals(bundle.getString(str, null))) {
                        Class<Initializer> initializerClass = Initializer.class;
                        Class cls = Class.forName(str);
                        if (initializerClass.isAssignableFrom(cls)) {
                            discovered.add(cls);
                        }
                    }
                }
                for (Class cls : (HashSet<Class>) discovered) {
                    initComponent(cls, initializing);
                }
            } catch (ClassNotFoundException e) {
                throw new StartupException(e);
            }
        }
    }

    /**
     * Type 21 lists the elements separated by commas, type 22 prints the start, end and snap
     * fields, and other types use Object.toString.
     */
    @Override
    public String toString() {
        switch (this.type) {
            case 21:
                StringBuilder sb = new StringBuilder();
                Element element = null;
                Iterator it = ((ArrayList) this.primary).iterator();
                while (it.hasNext()) {
                    Element element2 = (Element) it.next();
                    if (element != null) {
                        sb.append(",");
                    }
                    sb.append(element2.toString());
                    element = element2;
                }
                return sb.toString();
            case 22:
                ItemKey start = (ItemKey) this.primary;
                ItemKey end = (ItemKey) this.tertiary;
                Term snap = (Term) this.secondary;
                StringBuilder sb2 = new StringBuilder("RangeMerge{optExclusiveStart=");
                sb2.append(start);
                sb2.append(", optInclusiveEnd=");
                sb2.append(end);
                sb2.append(", snap=");
                sb2.append(snap);
                sb2.append("}");
                return sb2.toString();
            default:
                return super.toString();
        }
    }

    /**
     * Returns the cached result from primary when present; otherwise marks the class as in
     * progress, builds it through its no-argument constructor, initializes its dependencies depth
     * first, calls create with the application context and caches the result. Example: A needs B
     * and B needs A; both get marked, B's call on A finds A marked and throws
     * IllegalStateException, which the handlers for B and then A wrap in StartupException.
     */
    public Object initComponent(Class cls, HashSet hashSet) {
        Initializer initializer;
        Object create;
        HashMap hashMap = (HashMap) this.primary;
        boolean tracing = androidx.tracing.Trace.isEnabled();
        try {
            if (tracing) {
                androidx.tracing.Trace.beginSection(cls.getSimpleName());
            }
            // A class met again while still in the in-progress set is part of a dependency cycle.
            if (hashSet.contains(cls)) {
                String name = cls.getName();
                StringBuilder sb = new StringBuilder("Cannot initialize ");
                sb.append(name);
                sb.append(". Cycle detected.");
                throw new IllegalStateException(sb.toString());
            }
            if (hashMap.containsKey(cls)) {
                create = hashMap.get(cls);
            } else {
                hashSet.add(cls);
                try {
                    Object newInstance = cls.getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
                    initializer = (Initializer) newInstance;
                    List dependencies = initializer.dependencies();
                    if (!dependencies.isEmpty()) {
                        Iterator it = dependencies.iterator();
                        while (it.hasNext()) {
                            Class cls2 = (Class) it.next();
                            if (!hashMap.containsKey(cls2)) {
                                initComponent(cls2, hashSet);
                            }
                        }
                    }
                    Context context = (Context) this.secondary;
                    create = initializer.create(context);
                    // The class leaves the in-progress set only after create returns; if create
                    // throws, it is still in the set when the StartupException leaves.
                    hashSet.remove(cls);
                    hashMap.put(cls, create);
                } catch (Throwable th) {
                    throw new StartupException(th);
                }
            }
            return create;
        } finally {
            Trace.endSection();
        }
    }

    /**
     * Logs at level 4 with the formatted message followed by the stack trace.
     */
    public void logException(String str, Throwable th) {
        String formatMessage = formatMessage(str);
        StringWriter stringWriter = new StringWriter();
        th.printStackTrace(new PrintWriter(stringWriter));
        String str2 = formatMessage + "\n" + stringWriter.toString();
        ConnectionFailedListenerWrapper logger = (ConnectionFailedListenerWrapper) this.primary;
        String tag = (String) this.tertiary;
        System.currentTimeMillis();
        logger.log(4, tag, str2);
    }

    /**
     * A resource reference is resolved through AppCompatResources first; an inline value, a zero
     * id or a null result falls back to the TypedArray's own color list.
     */
    public ColorStateList getColorStateList(int i) {
        if (((TypedArray) this.primary).hasValue(i)) {
            int resourceId = ((TypedArray) this.primary).getResourceId(i, 0);
            if (resourceId != 0) {
                ColorStateList list = AppCompatResources.getColorStateList((Context) this.secondary, resourceId);
                if (list != null) {
                    return list;
                }
            }
        }
        return ((TypedArray) this.primary).getColorStateList(i);
    }

    /**
     * Uses the same order as getColorStateList: AppCompatResources for a nonzero resource id,
     * otherwise TypedArray.getDrawable.
     */
    public Drawable getDrawableAttr(int i) {
        int resourceId;
        return (!((TypedArray) this.primary).hasValue(i) || (resourceId = ((TypedArray) this.primary).getResourceId(i, 0)) == 0) ? ((TypedArray) this.primary).getDrawable(i) : AppCompatResources.getDrawable((Context) this.secondary, resourceId);
    }

    /**
     * Loads through the shared DrawableManager while holding its lock, and returns null, with no
     * fallback, when the attribute is unset or is not a resource reference.
     */
    public Drawable getCachedDrawable(int i) {
        if (((TypedArray) this.primary).hasValue(i)) {
            int resourceId = ((TypedArray) this.primary).getResourceId(i, 0);
            if (resourceId != 0) {
                DrawableManager manager = DrawableManager.get();
                Context context = (Context) this.secondary;
                Drawable drawable;
                synchronized (manager) {
                    drawable = manager.resourceManager.getDrawable(context, resourceId, true);
                }
                return drawable;
            }
        }
        return null;
    }

    /**
     * Returns null for a zero resource id or a restricted context; otherwise loads the font with
     * i2 as the style and the callback told of the result, creating one TypedValue in tertiary on
     * first use and reusing it afterwards.
     */
    public Typeface loadFont(int i, int i2, ResourcesCompat.FontCallback callback) {
        int resourceId = ((TypedArray) this.primary).getResourceId(i, 0);
        if (resourceId != 0) {
            TypedValue typedValue = (TypedValue) this.tertiary;
            if (typedValue == null) {
                typedValue = new TypedValue();
                this.tertiary = typedValue;
            }
            Context context = (Context) this.secondary;
            ThreadLocal typedValues = FontLoader.TYPED_VALUE;
            if (!context.isRestricted()) {
                return ResourcesCompat.getFont(context, resourceId, typedValue, i2, callback);
            }
        }
        return null;
    }

    /**
     * Argument order matters: obj goes to primary, obj2 to tertiary and obj3 to secondary.
     */
    public SharedHelper(Object obj, Object obj2, Object obj3, byte b) {
        this.type = b;
        this.primary = obj;
        this.tertiary = obj2;
        this.secondary = obj3;
    }

    /**
     * Here obj goes to tertiary, obj2 to secondary and obj3 to primary.
     */
    public SharedHelper(Object obj, Object obj2, Object obj3, byte b, byte b2) {
        this.type = b;
        this.primary = obj3;
        this.tertiary = obj;
        this.secondary = obj2;
    }

    /**
     * Here obj goes to secondary, obj2 to primary and obj3 to tertiary; get builds the scheduler
     * helpers with this constructor.
     */
    public SharedHelper(Object obj, Object obj2, Object obj3, byte b, boolean z) {
        this.type = b;
        this.secondary = obj;
        this.primary = obj2;
        this.tertiary = obj3;
    }

    /**
     * Layout read by logEvent: the plan in primary, the config holder in tertiary and the client
     * state in secondary.
     */
    public SharedHelper(PriorityPlan plan, ConfigHolder config, IllegalStates errors, ClientState state) {
        this.type = (byte) 29;
        this.primary = plan;
        this.tertiary = config;
        this.secondary = state;
    }

    public SharedHelper() {
        this.type = (byte) 14;
        this.primary = new SparseStore(6);
    }

    /**
     * A null start or end list stays null; toString prints these three fields for this role.
     */
    public SharedHelper(RangeMergeData data) {
        this.type = (byte) 22;
        List start = data.start;
        this.primary = start != null ? new ItemKey(start) : null;
        List end = data.end;
        this.tertiary = end != null ? new ItemKey(end) : null;
        this.secondary = UiUtils2.nodeFrom(data.snap, IndexOrder.DEFAULT);
    }

    /**
     * primary holds an AnimatedBackCallback from SDK 34, a BasicBackCallback on 33 and null below,
     * so code using it must check for null. The cast requires the layout to also be a
     * BackHandlerView.
     */
    public SharedHelper(FrameLayout frameLayout) {
        this.type = (byte) 19;
        BackHandlerView view = (BackHandlerView) frameLayout;
        int sdk = Build.VERSION.SDK_INT;
        this.primary = sdk >= 34 ? new AnimatedBackCallback() : sdk >= 33 ? new BasicBackCallback() : null;
        this.tertiary = view;
        this.secondary = frameLayout;
    }

    /**
     * Queue layout used by loadFromPreferences, peekQueue and removeFromQueue: preferences in
     * primary, the executor in secondary and the deque in tertiary.
     */
    public SharedHelper(SharedPreferences sharedPreferences, ScheduledThreadPoolExecutor executor) {
        this.type = (byte) 25;
        this.tertiary = new ArrayDeque<>();
        this.primary = sharedPreferences;
        this.secondary = executor;
    }

    /**
     * Run-loop layout used by reportError: the registry in secondary, the logging helper in
     * tertiary, and in primary a ConnectionExecutor whose keep-alive time is set to 3 seconds.
     */
    public SharedHelper(ServiceRegistry serviceRegistry, SharedHelper client) {
        this.type = (byte) 3;
        this.secondary = serviceRegistry;
        this.tertiary = client;
        LoopThreadFactory threadFactory = new LoopThreadFactory(this);
        ThreadPoolExecutor executorService = new ConnectionExecutor(this, threadFactory);
        this.primary = executorService;
        executorService.setKeepAliveTime(3L, TimeUnit.SECONDS);
    }

    /**
     * Styled-attribute layout: the getters read the TypedArray in primary and resolve resources
     * with the context in secondary.
     */
    public SharedHelper(Context context, TypedArray typedArray) {
        this.type = (byte) 27;
        this.secondary = context;
        this.primary = typedArray;
    }

    public SharedHelper(Runnable runnable) {
        this.type = (byte) 20;
        this.secondary = new CopyOnWriteArrayList<>();
        this.primary = new HashMap<>();
        this.tertiary = runnable;
    }

    /**
     * Startup layout: the application context in secondary, discovered initializer classes in
     * tertiary and results keyed by class in primary.
     */
    public SharedHelper(Context context) {
        this.type = (byte) 0;
        this.secondary = context.getApplicationContext();
        this.tertiary = new HashSet<>();
        this.primary = new HashMap<>();
    }

    /**
     * Layout role: the list for collectMatchConstraints in primary, the reused Measure for
     * measureWidget in tertiary and the root container for setWidgetBounds in secondary.
     */
    public SharedHelper(ConstraintWidgetContainer container) {
        this.type = (byte) 6;
        this.primary = new ArrayList<>();
        this.tertiary = new BasicMeasure.Measure();
        this.secondary = container;
    }

    /**
     * The fields are set before the loop because processCodePoints reads the buffer and the glyph
     * support. Each int array in the set is turned into a string and scanned for at most one emoji
     * with the glyph test off, marked by a DefaultStyleMarker.
     */
    public SharedHelper(BufferHolder buffer, SpanFactory spanFactory, GlyphSupport glyphSupport, Set set) {
        this.type = (byte) 12;
        this.primary = spanFactory;
        this.tertiary = buffer;
        this.secondary = glyphSupport;
        if (!set.isEmpty()) {
            for (int[] iArr : (Set<int[]>) set) {
                String str = new String(iArr, 0, iArr.length);
                DefaultStyleMarker marker = new DefaultStyleMarker(str);
                processCodePoints(str, 0, str.length(), 1, true, marker);
            }
        }
    }

    /**
     * Sync-tree role: the helper in tertiary holds an empty RuleSet, an empty record list and -1
     * in its secondary slot, and findRange and collectAll read it; objectUtils in secondary serves
     * queryValues.
     */
    public SharedHelper(PersistenceStorage storage, ObjectUtils objectUtils, CachePolicy policy) {
        this.type = (byte) 26;
        TreeOrder order = ValueHolder2.DEFAULT_ORDER;
        SharedHelper client = new SharedHelper((byte) 1);
        client.primary = RuleSet.EMPTY;
        client.tertiary = new ArrayList<>();
        client.secondary = -1L;
        this.tertiary = client;
        this.primary = new HashMap<>();
        new HashMap<>();
        new HashSet<>();
        this.secondary = objectUtils;
    }

    public SharedHelper(byte b) {
        this.type = b;
    }
}
