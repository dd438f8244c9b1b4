/*
 * A multipurpose wrapper: kind records the role an instance plays, target holds the object it acts
 * on, and each method casts target to the type its role needs. The constructors set up roles such
 * as a preferences holder that wipes restored data, a view-model lookup, a compare-and-set state
 * cell, protobuf wire-format writers, a ContentInfo builder and a keystore-backed cipher source.
 * The interface methods forward to views such as ExtendedFloatingActionButton, AppBarLayout,
 * CoordinatorLayout, DockedToolbarLayout and a cascading menu. Calling a method on an instance
 * built for a different role fails with ClassCastException, so each method must be paired with its
 * matching constructor.
 */
package unnamed;

import android.content.ClipData;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.security.keystore.KeyGenParameterSpec;
import android.util.Log;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.dockedtoolbar.DockedToolbarLayout;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class IngredientStore implements ActionModeCallback, OnWindowInsetsListener, MenuHoverCallback, ContentInfoBuilder, TernaryFunction, FabSize, InsetsPaddingListener, Lifecycle {
    /**
     * Shared instance with kind 3 and a null target, built by the constructor that sets only kind.
     */
    public static final IngredientStore EMPTY_INSTANCE = new IngredientStore((byte) 3, false);

    public static final UnsyncedCollector FALLBACK_INSTANCE = new UnsyncedCollector((byte) 25);

    /**
     * Role tag. The byte constructor picks target from it, and onApplyWindowInsets switches on it
     * (11 means AppBarLayout, anything else CoordinatorLayout).
     */
    public byte kind;

    /**
     * Role-dependent object; methods cast it without checking kind.
     */
    public Object target;

    public IngredientStore(KeyType owner) {
        // Takes the owner's view-model store, plus its default factory and creation extras when it
        // is a DefaultFactoryProvider. Otherwise it falls back to the shared defaults. A null
        // owner throws NullPointerException.
        this(Objects.requireNonNull(owner).getViewModelStore(), owner instanceof DefaultFactoryProvider ? ((DefaultFactoryProvider) owner).getDefaultViewModelProviderFactory() : DefaultProviderFactory.INSTANCE, owner instanceof DefaultFactoryProvider ? ((DefaultFactoryProvider) owner).getDefaultViewModelCreationExtras() : Defaults.INSTANCE);
    }

    public IngredientStore(boolean flag) {
        this.kind = 13;

        // Kind 13: the flag is held in an AtomicBoolean.
        this.target = new AtomicBoolean(flag);
    }

    public IngredientStore(Context context) {
        this.kind = 1;

        SharedPreferences sharedPreferences = context.getSharedPreferences("com.google.android.gms.appid", 0);
        this.target = sharedPreferences;

        // The marker file sits in the no-backup directory, so it is absent after a restore while
        // the preferences may come back. Creating it for the first time while the preferences are
        // non-empty is treated as a restore, and the preferences are cleared. If the file already
        // exists nothing happens. An IOException is only logged at debug level.
        File file = new File(context.getNoBackupFilesDir(), "com.google.android.gms.appid-no-backup");
        if (!file.exists()) {
            try {
                if (file.createNewFile()) {
                    boolean isEmpty;
                    // Reads under the same lock that clearPreferences takes, since both
                    // synchronize on this.
                    synchronized (this) {
                        isEmpty = sharedPreferences.getAll().isEmpty();
                    }

                    if (!isEmpty) {
                        Log.i("FirebaseMessaging", "App restored, clearing state");
                        clearPreferences();
                    }
                }
            } catch (IOException e) {
                if (Log.isLoggable("FirebaseMessaging", 3)) {
                    Log.d("FirebaseMessaging", "Error creating file in no backup dir: " + e.getMessage());
                }
            }
        }
    }

    public IngredientStore(ViewModelStore viewModelStore, ProviderFactory providerFactory) {
        this(Objects.requireNonNull(viewModelStore), providerFactory, Defaults.INSTANCE);
    }

    public IngredientStore(ViewModelStore viewModelStore, ProviderFactory providerFactory, MapBase map) {
        this.kind = 4;

        // These getClass calls throw NullPointerException for any null argument before
        // BufferHolder is built.
        viewModelStore.getClass();
        providerFactory.getClass();
        map.getClass();

        this.target = new BufferHolder(viewModelStore, providerFactory, map);
    }

    public IngredientStore(byte b) {
        this.kind = b;

        // Byte 9 gives a main-looper Handler, and 24 gives a StateHolder starting at IdleState.
        // Every other value gets a node provider chosen by API level, with this passed in.
        switch (b) {
            case 9:
                this.target = new Handler(Looper.getMainLooper());
                return;

            case 24:
                this.target = new StateHolder(IdleState.INSTANCE);
                return;

            default:
                if (Build.VERSION.SDK_INT >= 26) {
                    this.target = new NodeProviderApi26(this);
                    return;
                } else {
                    this.target = new NodeProviderBase(this);
                    return;
                }
        }
    }

    public IngredientStore(byte b, boolean z) {
        // Sets only kind; the boolean is not stored and target stays null.
        this.kind = b;
    }

    public IngredientStore(Object obj, byte b) {
        this.kind = b;
        this.target = obj;
    }

    public IngredientStore(WriterHolder writerHolder) {
        Charset charset = ByteUtils.UTF8;
        this.kind = 18;
        this.target = writerHolder;
        // Links the writer back to this wrapper, so writeGroup can pass output.wrapper to nested
        // schema writes.
        writerHolder.wrapper = this;
    }

    public IngredientStore(ClipData clipData, int i) {
        this.kind = 22;
        this.target = ContentInfoHelper.createBuilder(clipData, i);
    }

    public IngredientStore(CodedSizes codedSizes) {
        Charset charset = ProtoUtil.UTF_8;
        this.kind = 5;
        this.target = codedSizes;
        // Same back-link as the WriterHolder constructor, used by writeGroupField and
        // writeMessage.
        codedSizes.wrapper = this;
    }

    public static void createAesKey() {
        try {
            // Creates an AES key in the Android keystore under a fixed alias, for encrypt and
            // decrypt (purpose flags 3), using CBC with PKCS7 padding and no user authentication.
            // Checked failures go to ErrorReporter.throwRuntime.
            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
            keyGenerator.init(new KeyGenParameterSpec.Builder("park_admin_key", 3).setBlockModes("CBC").setUserAuthenticationRequired(false).setEncryptionPaddings("PKCS7Padding").build());
            keyGenerator.generateKey();
        } catch (NoSuchProviderException | NoSuchAlgorithmException | InvalidAlgorithmParameterException e) {
            ErrorReporter.throwRuntime(e);
        }
    }

    public static IngredientStore createCollectionInfo(int rowCount, int columnCount, int selectionMode) {
        // Kind 6: a non-hierarchical CollectionInfo.
        return new IngredientStore(AccessibilityNodeInfo.CollectionInfo.obtain(rowCount, columnCount, false, selectionMode), (byte) 6);
    }

    public boolean performAccessibilityAction(int action, int arg, Bundle bundle) {
        return false;
    }

    public void reportError(Exception exc) {
        // Completes the future with a FutureFailure only if it still holds no value (a CAS from
        // null). If another result got there first, exc is dropped.
        PendingFuture future = (PendingFuture) this.target;
        FutureFailure failure = new FutureFailure(exc);
        if (FlagsHolder.ATOMIC_HELPER.casValue(future, null, failure)) {
            FlagsHolder.complete(future);
        }
    }

    public void updateState(DataStoreState tagged) {
        tagged.getClass();
        StateHolder holder = (StateHolder) this.target;
        Object update;
        Object expected;
        // Retry until the compare-and-set succeeds; a null state is stored as a marker value.
        do {
            update = CityColumns.NULL_VALUE;
            expected = UnsafeHolder.UNSAFE.getObjectVolatile(holder, StateHolder.VALUE_OFFSET);
            // The stored null marker is turned back into null so the checks below see the logical
            // value.
            if (expected == update) {
                expected = null;
            }
            DataStoreState current = (DataStoreState) expected;
            // Merge rule: an idle or failed state is replaced outright. A Result is replaced only
            // by a tagged state with a higher code: with current code 2, tagged code 3 is stored,
            // while tagged code 2 keeps current. A ClosedState is kept, and any other state throws
            // UnexpectedStateException.
            if (current instanceof FailureResult ? false : !Checks.areEqual(current, IdleState.INSTANCE)) {
                if (!(current instanceof Result)) {
                    if (!(current instanceof ClosedState)) {
                        throw new UnexpectedStateException();
                    }
                } else if (tagged.code > current.code) {
                    current = tagged;
                }
            } else {
                current = tagged;
            }
            // Converts back to the stored form. The CAS must compare against the marker object
            // actually held, and a null result is written as the marker.
            if (expected == null) {
                expected = update;
            }
            if (current != null) {
                update = current;
            }
        } while (!holder.compareAndSet(expected, update));
    }

    public void writeGroup(int i, Object obj, ProtoSchema schema) throws IOException {
        WriterHolder output = (WriterHolder) this.target;
        // A group is a start tag (wire type 3), the message body written through the schema, then
        // an end tag (wire type 4) with the same field number.
        output.writeTag(i, 3);
        schema.writeTo((ProtoMessage) obj, output.wrapper);
        output.writeTag(i, 4);
    }

    public void writeSInt32(int i, int i2) throws WriteOverflowException {
        CodedSizes output = (CodedSizes) this.target;
        // The tag is the field number shifted left 3 with wire type 0 (varint). The value is
        // zigzag-encoded, so -1 becomes 1 and 1 becomes 2, keeping small negatives short.
        output.writeUInt32NoTag(i << 3);
        output.writeUInt32NoTag((i2 >> 31) ^ (i2 + i2));
    }

    public void writeSInt64(int i, long j) throws WriteOverflowException {
        CodedSizes output = (CodedSizes) this.target;
        // Same zigzag over 64 bits, so -2 becomes 3. The field number is passed straight through
        // to writeUInt64.
        output.writeUInt64(i, (j >> 63) ^ (j + j));
    }

    public void writeBytes(int i, ByteStringValue byteStringValue) throws WriteOverflowException {
        ((CodedSizes) this.target).writeBytes(i, byteStringValue);
    }

    public void writeGroupField(int fieldNumber, Object value, MessageSchema messageSchema) throws WriteOverflowException {
        CodedSizes output = (CodedSizes) this.target;
        MessageDefault message = (MessageDefault) value;
        // Same start-tag, body, end-tag layout as writeGroup, written to a CodedSizes target.
        output.writeTag(fieldNumber, 3);
        messageSchema.writeTo(message, output.wrapper);
        output.writeTag(fieldNumber, 4);
    }

    public void writeMessage(int fieldNumber, Object value, MessageSchema messageSchema) throws WriteOverflowException {
        CodedSizes output = (CodedSizes) this.target;
        MessageDefault message = (MessageDefault) value;
        // Length-delimited (wire type 2): tag, byte length, then body. Field 3 gives the tag
        // (3<<3)|2 = 26.
        output.writeUInt32NoTag((fieldNumber << 3) | 2);
        int i = ((GeneratedMessage) message).memoizedSize;
        // A memoizedSize of -1 means the size has not been computed yet. It is computed once and
        // cached, so later writes of the same message reuse it.
        if (i == -1) {
            i = messageSchema.getSerializedSize(message);
            ((GeneratedMessage) message).memoizedSize = i;
        }
        output.writeUInt32NoTag(i);
        messageSchema.writeTo(message, output.wrapper);
    }

    @Override
    public void clearPendingCallbacks(ActionModeHandle actionModeHandle, MenuItem menuItem) {
        ((CascadingMenu) this.target).handler.removeCallbacksAndMessages(actionModeHandle);
    }

    @Override
    public int getCollapsedSize2() {
        return ((ExtendedFloatingActionButton) this.target).getCollapsedSize();
    }

    @Override
    public Key build() {
        return new Key(new FiscalizationChangesSqlite(((ContentInfo.Builder) this.target).build()));
    }

    @Override
    public int getCollapsedPadding2() {
        return ((ExtendedFloatingActionButton) this.target).getCollapsedPadding();
    }

    @Override
    public void setImageUri(Uri uri) {
        ContentInfo.Builder builder = (ContentInfo.Builder) this.target;
        ContentInfoHelper.setLinkUri(builder, uri);
    }

    @Override
    public boolean onActionItemClicked(ActionModeHandle actionModeHandle, MenuItem menuItem) {
        // Offers the item to each menu provider registered on the listener's Toolbar, in list
        // order, and stops at the first one that handles it. Returns false when there is no
        // listener or no provider takes the item.
        MenuItemClickListener listener = ((ActionMenuView) this.target).L;
        if (listener != null) {
            for (MenuProviderHolder holder : (CopyOnWriteArrayList<MenuProviderHolder>) ((Toolbar) ((ViewWrapper) listener).delegate).S.n) {
                if (holder.provider.onMenuItemSelected(menuItem)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int getMinimumSize() {
        // Returns the collapsed size, the same value as getCollapsedSize2.
        return ((ExtendedFloatingActionButton) this.target).getCollapsedSize();
    }

    @Override
    public ViewGroup.LayoutParams createLayoutParams() {
        ExtendedFloatingActionButton extendedFloatingActionButton = (ExtendedFloatingActionButton) this.target;
        // Square layout params, with the collapsed size on both sides.
        return new ViewGroup.LayoutParams(extendedFloatingActionButton.getCollapsedSize(), extendedFloatingActionButton.getCollapsedSize());
    }

    @Override
    public void applyTypeface(Typeface typeface) {
        TypefaceTextHelper textHelper = (TypefaceTextHelper) this.target;
        // Recalculates only when updateTypeface reports a change.
        if (textHelper.updateTypeface(typeface)) {
            textHelper.recalculate(false);
        }
    }

    @Override
    public void setImageFlags(int i) {
        ContentInfo.Builder builder = (ContentInfo.Builder) this.target;
        ContentInfoHelper.setFlags(builder, i);
    }

    @Override
    public int getCollapsedInset() {
        return ((ExtendedFloatingActionButton) this.target).getCollapsedPadding();
    }

    public AccessibilityNodeWrapper getIconAt(int index) {
        return null;
    }

    public AccessibilityNodeWrapper getMenuAt(int index) {
        return null;
    }

    @Override
    public Object apply(ItemKey key, Object obj, Object obj2) {
        Term term = (Term) obj;
        // Combines the stored ItemKey with key, then passes the result and the Term to the
        // SaleCalculator given as the third argument.
        return ((SaleCalculator) obj2).compute(((ItemKey) this.target).combine(key), term);
    }

    @Override
    public void postItemTransition(ActionModeHandle item, MenuItemEntry menuItem) {
        ShownMenu nextMenu;
        CascadingMenu cascadingMenu = (CascadingMenu) this.target;
        // Clears every pending hover callback, whatever its token, before looking up item among
        // the shown menus. Returns without posting if item is not shown.
        cascadingMenu.handler.removeCallbacksAndMessages(null);
        ArrayList arrayList = cascadingMenu.shownMenus;
        int size = arrayList.size();
        int i = -1;
        int i2 = 0;
        while (true) {
            if (i2 >= size) {
                break;
            }
            if (((ShownMenu) arrayList.get(i2)).menu == item) {
                i = i2;
                break;
            }
            i2++;
        }
        if (i == -1) {
            return;
        }
        int i3 = i + 1;
        // The runnable gets the next deeper menu, or null when item is the last one shown. With
        // three menus and item at index 1, it gets index 2.
        if (i3 < arrayList.size()) {
            nextMenu = (ShownMenu) arrayList.get(i3);
        } else {
            nextMenu = null;
        }
        // Posted 200 ms ahead with item as the token, so clearPendingCallbacks can cancel it for
        // that menu.
        cascadingMenu.handler.postAtTime(new HoverRunnable(this, nextMenu, menuItem, item, (byte) 0), item, SystemClock.uptimeMillis() + 200);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        boolean z2;

        switch (this.kind) {
            case 11:
                AppBarLayout appBarLayout = (AppBarLayout) this.target;
                WindowInsetsCompat windowInsetsCompat2 = null;
                // The insets are stored only when the bar fits system windows, otherwise null.
                // Nothing happens unless that stored value changes. The bar then draws only when J
                // is set and the top inset is positive, and layout is requested.
                if (appBarLayout.getFitsSystemWindows()) {
                    windowInsetsCompat2 = windowInsetsCompat;
                }
                if (!Objects.equals(appBarLayout.s, windowInsetsCompat2)) {
                    appBarLayout.s = windowInsetsCompat2;

                    if (appBarLayout.J == null || appBarLayout.getTopInset() <= 0) {
                        z2 = false;
                    } else {
                        z2 = true;
                    }

                    appBarLayout.setWillNotDraw(!z2);

                    appBarLayout.requestLayout();
                }
                return windowInsetsCompat;
            default:
                InsetsImpl impl = windowInsetsCompat.a;
                CoordinatorLayout coordinatorLayout = (CoordinatorLayout) this.target;
                // On a change, the insets are stored and A is set to whether d() is positive.
                // Drawing is skipped only when A is false and there is no background, and layout
                // is requested. Both cases return the insets unchanged.
                if (!Objects.equals(coordinatorLayout.z, windowInsetsCompat)) {
                    coordinatorLayout.z = windowInsetsCompat;
                    boolean z3 = windowInsetsCompat.d() > 0;
                    coordinatorLayout.A = z3;

                    coordinatorLayout.setWillNotDraw(!z3 && coordinatorLayout.getBackground() == null);
                    if (!impl.isConsumed()) {
                        int childCount = coordinatorLayout.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            View childAt = coordinatorLayout.getChildAt(i);
                            WeakHashMap weakHashMap = ViewCompat.a;
                            if (childAt.getFitsSystemWindows() && ((androidx.coordinatorlayout.widget.c) childAt.getLayoutParams()).a != null && impl.isConsumed()) {
                                break;
                            }
                        }
                    }
                    coordinatorLayout.requestLayout();
                }
                return windowInsetsCompat;
        }
    }

    @Override
    public void onDestroyActionMode(ActionModeHandle actionModeHandle) {
        AppHolder appHolder = ((ActionMenuView) this.target).G;
        // Forwards the mode change to G only when it is set.
        if (appHolder != null) {
            appHolder.onMenuModeChange(actionModeHandle);
        }
    }

    public Cipher createCipher() throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        // Target must be a KeyStore. The key is generated once if the alias is missing, then read
        // back.
        KeyStore keyStore = (KeyStore) this.target;
        SecretKey secretKey = null;
        try {
            SecretKey key = (SecretKey) keyStore.getKey("park_admin_key", null);
            if (key == null) {
                createAesKey();
                secretKey = (SecretKey) keyStore.getKey("park_admin_key", null);
            } else {
                secretKey = key;
            }
        } catch (Exception e) {
            // Any failure in lookup or generation is logged and rethrown as InvalidKeyException.
            // This includes an unloaded KeyStore and the runtime exception from createAesKey.
            Log.e("MKeyStoreManager", "Error retrieving key from KeyStore", e);
            throw new InvalidKeyException("Error retrieving key from KeyStore", e);
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        // Opmode 1 is Cipher.ENCRYPT_MODE, so the returned cipher only encrypts.
        cipher.init(1, secretKey);
        return cipher;
    }

    @Override
    public WindowInsetsCompat applyWindowInsetsPadding(View view, WindowInsetsCompat windowInsetsCompat, RelativePadding insets2) {
        DockedToolbarLayout dockedToolbarLayout = (DockedToolbarLayout) this.target;
        Boolean bool = dockedToolbarLayout.e;
        Boolean bool2 = dockedToolbarLayout.b;

        // When both b and e are set and false, the insets pass through untouched and no padding is
        // applied.
        if (bool2 != null && bool != null && !bool2.booleanValue() && !bool.booleanValue()) {
            return windowInsetsCompat;
        }

        Insets insets = windowInsetsCompat.a.getInsets(655);
        int i = insets.d;
        int i2 = insets.b;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Top padding gains insets.b when b is null, the view has top gravity (48) and the layout
        // fits system windows. The bottom works the same way with e, gravity 80 and insets.d. For
        // example, with b null, top gravity, fitting windows and insets.b of 24, top grows by 24.
        int i3 = (!DockedToolbarLayout.a(layoutParams, 48) || bool2 != null || !dockedToolbarLayout.getFitsSystemWindows()) ? 0 : i2;
        int i4 = (!DockedToolbarLayout.a(layoutParams, 80) || bool != null || !dockedToolbarLayout.getFitsSystemWindows()) ? 0 : i;

        // An explicit e or b overrides the gravity rule: true adds the inset, false adds nothing.
        if (bool != null) {
            i4 = !bool.booleanValue() ? 0 : i;
        }

        if (bool2 != null) {
            i3 = !bool2.booleanValue() ? 0 : i2;
        }
        // The passed padding object is changed in place, so the view's padding becomes its stored
        // values plus the insets.
        insets2.top += i3;
        insets2.bottom += i4;
        view.setPaddingRelative(insets2.start, insets2.top, insets2.end, insets2.bottom);

        return windowInsetsCompat;
    }

    public synchronized void clearPreferences() {
        ((SharedPreferences) this.target).edit().clear().commit();
    }

    @Override
    public void setExtras(Bundle bundle) {
        ContentInfo.Builder builder = (ContentInfo.Builder) this.target;
        ContentInfoHelper.setExtras(builder, bundle);
    }

    public ViewModelInstance getViewModelKey(Class cls) {
        Source2 source = ClassRef.of(cls);
        String keyName;

        BufferHolder provider = (BufferHolder) this.target;
        Map registry = Source2.REGISTRY;
        Class javaClass = source.jClass;
        // Local and anonymous classes get no key name and end in the failure below.
        if (javaClass.isAnonymousClass() || javaClass.isLocalClass()) {
            keyName = null;
        } else if (javaClass.isArray()) {
            Class<?> componentType = javaClass.getComponentType();
            String primitiveName;
            // Arrays of primitives that Logger4.kotlinName maps get that name with "Array"
            // appended. All other arrays share "kotlin.Array".
            if (componentType.isPrimitive() && (primitiveName = Logger4.kotlinName(componentType.getName())) != null) {
                keyName = primitiveName.concat("Array");
            } else {
                keyName = null;
            }
            if (keyName == null) {
                keyName = "kotlin.Array";
            }
        } else {
            // A name mapped by Logger4.kotlinName is preferred, otherwise the canonical Java name
            // is used.
            String mappedName = Logger4.kotlinName(javaClass.getName());
            if (mappedName == null) {
                mappedName = javaClass.getCanonicalName();
            }
            keyName = mappedName;
        }

        if (keyName != null) {
            // The key is the default-key prefix plus that name, so each class resolves to one view
            // model per store.
            return provider.getViewModel(source, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(keyName));
        }

        Exceptions.fail("Local and anonymous classes can not be ViewModels");
        return null;
    }

    public DataStoreState getCurrentValue() {
        StateHolder holder = (StateHolder) this.target;
        MarkerSymbol nullMarker = CityColumns.NULL_VALUE;
        // A volatile read that maps the null marker back to null, matching how updateState stores
        // values.
        Object currentValue = UnsafeHolder.UNSAFE.getObjectVolatile(holder, StateHolder.VALUE_OFFSET);
        return (DataStoreState) (currentValue == nullMarker ? null : currentValue);
    }
}
