/*
 * Holds several unrelated roles in one class, chosen by which constructor built it: circular
 * reveal drawing over a view, local broadcast receiver registration, a logged-in user and role
 * session with fiscal signing data, dependency lookup restricted to declared keys, and a media
 * browser service wrapper. The five Object fields change meaning per role, and each method casts
 * them to the types its role expects. A method called on an instance built for another role fails
 * with ClassCastException or NullPointerException. Two static instances, a lock-guarded
 * application singleton and a lazily built scripting instance, are shared process-wide; logOff2
 * drops the scripting one so the next call rebuilds it.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.service.media.MediaBrowserService;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.media.MediaBrowserServiceCompat;

import com.garbevo.takuin.app.io.UserPreferences;
import com.garbevo.takuinsharedlib.abstracts.DevicePreferences;
import com.garbevo.takuinsharedlib.crash.CrashReporting;
import com.garbevo.takuinsharedlib.interfaces.PrintTask;
import com.garbevo.takuinsharedlib.model.PersonModel;
import com.garbevo.takuinsharedlib.model.RoleModel;
import com.garbevo.takuinsharedlib.sqlite.RoleSqlite;
import com.garbevo.takuinsharedlib.util.ScriptEngine;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

public class Component implements WebSocketSupport, DependencyContainer {
    /**
     * Guards the first creation of instance in getInstance, so concurrent first calls create only
     * one object.
     */
    public static final Object lock = new Object();

    public static Component instance;

    /**
     * Built lazily and without locking by getScriptInstance; logOff2 sets it back to null.
     */
    public static Component scriptInstance = null;

    /**
     * Holds the overlay drawable in reveal mode, the ReceiverHandler in broadcast mode, the
     * AppHolder stack in the scripting instance, the wrapped media service, or the delegate
     * DependencyContainer.
     */
    public Object provider;

    public Object paint;

    public Object view;

    public Object point;

    public Object signatureData;

    /**
     * Sets the scrim colour that draw2 paints over the content; a colour with zero alpha makes
     * draw2 skip the scrim entirely.
     */
    public void setColor2(int c) {
        ((Paint) paint).setColor(c);
        ((ViewGroup)view).invalidate();
    }

    /**
     * Null clears the reveal so draw2 draws unclipped. Otherwise the values are copied into the
     * stored RevealInfo, or into a new copy of info if none exists, so the caller's object is
     * never kept.
     */
    public void setPoint(RevealInfo info) {
        View v = (ViewGroup)view;
        if (info == null)
            point = null;
        else {
            RevealInfo p = (RevealInfo) point;
            if (p == null)
                point = new RevealInfo(info);
            else {
                p.centerX = info.centerX;
                p.centerY = info.centerY;
                p.radius = info.radius;
            }

            // If the radius, plus 1e-4 tolerance, reaches the farthest-corner distance, the circle
            // covers the view and is stored as the Float.MAX_VALUE sentinel. Example: if that
            // distance is 500 and the radius is 499.99995, then 499.99995 + 0.0001 ≥ 500, so the
            // sentinel is stored.
            if (info.radius + 1e-4f >= UiUtils2.farthestCornerDistance(info.centerX, info.centerY, v.getWidth(), v.getHeight()))
                ((RevealInfo) point).radius = Float.MAX_VALUE;
        }

        v.invalidate();
    }

    /**
     * styler must be both a RevealTarget and a View, because the same object is cast to each.
     */
    public Component(RevealTarget styler) {
        signatureData = styler;

        final View hostView = (View) styler;
        this.view = (ViewGroup) hostView;
        hostView.setWillNotDraw(false); // Necessary for onDraw to be called on the View.

        new Path();
        new Paint(7);
        Paint paint_ = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint = paint_;
        // Colour 0 has zero alpha, so no scrim is drawn until setColor2 gives it a visible colour.
        paint_.setColor(0);
    }

    /**
     * True only when the target reports opaque content and there is no active partial reveal,
     * either because point is null or because it holds the full-reveal sentinel.
     */
    public boolean isSigned()
    {
        return ((RevealTarget)signatureData).isContentOpaque()
                && (point == null || ((RevealInfo) point).radius == Float.MAX_VALUE);
    }

    /**
     * The drawable is painted by draw2 centred on the reveal centre, and only while a reveal point
     * is set.
     */
    public void setBackground(Drawable background) {
        provider = background;
        ((ViewGroup)view).invalidate();
   }

    /**
     * The application context is stored, so the singleton does not hold the passed activity.
     */
    public static Component getInstance(Activity context) {
        synchronized (lock) {
            if (instance == null)
                instance = new Component(context.getApplicationContext());

            return instance;
        }
    }

    public static Component getScriptInstance() {
        Component created = scriptInstance;
        if (created == null) {
            created = new Component();

            // The AppHolder's items deque is the stack that popPending pops user and role pairs
            // from.
            created.provider = new AppHolder((byte) 16);
            created.signatureData = null;

            // If ScriptEngine construction throws, the error is logged, view stays null, and the
            // instance is still cached.
            try { created.view = new ScriptEngine(); }
            catch (ScriptInitException ex) {
                Log.e("Takuin", "Greška pri inicijalizaciji skriptiranja.", ex);
            }

            scriptInstance = created;
        }

        return created;
    }

    /**
     * Replaces the current role with the one loaded by id. A missing row keeps the previous role,
     * and any exception is logged and swallowed.
     */
    public void updateRole(SQLiteDatabase conn, String id) {
        try {
            Log.d("Takuin", "updateRole()");

            RoleSqlite sql = new RoleSqlite(conn);
            RoleModel roleTag = sql.get(id);

            if (roleTag != null)
                point = roleTag;
        }
        catch (Exception ex) {
            Log.e("Takuin", "Greška pri osvježavanju role.", ex);
        }
    }

    /**
     * Stores callback under functionName in signatureData's map, then completes any pending
     * StateCell with that name in paint's and point's maps. compareAndSet from null leaves an
     * already filled cell unchanged, and a null callback is stored as CityColumns.nullMarker so
     * the cell still becomes non-null.
     */
    public void setValue(String functionName, Object callback) {
        NullMarker owner2 = CityColumns.nullMarker;
        // Throws NullPointerException on a null name before anything is stored.
        functionName.getClass();

        ((LinkedHashMap) signatureData).put(functionName, callback);
        StateCell cell;
        if ((cell = (StateCell)((LinkedHashMap)paint).get(functionName)) != null)
            cell.compareAndSet(null, (callback != null) ? callback: owner2);

        if ((cell = (StateCell)((LinkedHashMap)point).get(functionName)) != null)
            cell.compareAndSet(null, (callback != null) ? callback: owner2);
    }

    /**
     * Calls get() on the five supplier fields and passes the results to EventScheduler in
     * constructor order: executor, backends, scheduler, store, guard.
     */
    @Override
    public Object get() {
        Executor executor = (Executor) ((WebSocketSupport) signatureData).get();
        BackendDirectory backends = (BackendDirectory) ((WebSocketSupport) view).get();
        WorkScheduler scheduler = (WorkScheduler) ((WebSocketSupport) paint).get();
        EventStorage store = (EventStorage) ((WebSocketSupport) point).get();
        EventStorage guard = (EventStorage) ((WebSocketSupport) provider).get();
        return new EventScheduler(executor, backends, scheduler, store, guard);
    }

    public Component()
    {
    }

    /**
     * Dependency-registry mode: signatureData holds a copy of the registrars, point, paint and
     * view start as empty maps for setValue, and provider wraps this instance.
     */
    public Component(Map componentRegistrars) {
        componentRegistrars.getClass();
        signatureData = new LinkedHashMap(componentRegistrars);
        point = new LinkedHashMap();
        paint = new LinkedHashMap();
        view = new LinkedHashMap();
        provider = new ContainerAdapter(this, (byte) 3);
    }

    /**
     * Throws FiscalException when no signing data has been set; otherwise returns the signer of
     * the ServiceInitTask.
     */
    public FiskalXmlSigner getSignature() throws FiscalException
    {
        if (signatureData == null) throw new FiscalException("Ne postoje podaci za potpisivanje");

        return ((ServiceInitTask)signatureData).signer;
    }

    /**
     * Applies the same null check but returns the task's xmlBuilder.
     */
    public FiscalXmlBuilder getSignatureKey() throws FiscalException
    {
        if (signatureData == null) throw new FiscalException("Ne postoje podaci za potpisivanje");

        return ((ServiceInitTask)signatureData).xmlBuilder;
    }

    /**
     * The user is stored and tagged for crash reporting before the role lookup, so if the lookup
     * throws, the user stays set while point keeps its previous role. A null state fails at
     * getName, and the error is logged.
     */
    public void updateUser2(SQLiteDatabase conn, PersonModel state)
    {
        try
        {
            Log.d("Takuin", "setUser() -> " + state.getName());

            paint = state;

            CrashReporting.setOperator(state.getId());
            RoleSqlite roleIsolationSqlite = new RoleSqlite(conn);
            point = roleIsolationSqlite.get(state.getRoleModel().getId());
        }
        catch (Exception ex)
        {
            Log.e("Takuin", "Greška pri postavljanju korisnika.", ex);
        }
    }

    /**
     * setSignatureData(null) also unregisters the old data's preference listener, and clearing
     * scriptInstance makes the next getScriptInstance build a fresh engine.
     */
    public void logOff2()
    {
        Log.d("Takuin", "logOff()");
        paint = null;
        CrashReporting.setOperator(null);
        point = null;
        view = null;
        setSignatureData(null);
        scriptInstance = null;
    }

    /**
     * Returns a copy, so callers cannot change the stored point, and replaces the sentinel with
     * the real farthest-corner distance for the current view size.
     */
    public RevealInfo getSignaturePoint() {
        RevealInfo current = (RevealInfo) point;
        if (current == null)
            return null;

        RevealInfo info = new RevealInfo(current);
        if (info.radius == Float.MAX_VALUE) {
            View v = (ViewGroup)view;
            info.radius = UiUtils2.farthestCornerDistance(info.centerX, info.centerY, v.getWidth(), v.getHeight());
        }

        return info;
    }

    /**
     * Both maps are changed under the receiver map's lock. view maps receiver to its records and
     * paint maps action to records, and the same ReceiverRecord goes into both. Registering a
     * receiver twice adds a second record.
     */
    public void registerReceiver(BroadcastReceiver receiver2, IntentFilter filter) {
        synchronized ((HashMap)view) {
            ReceiverRecord entry = new ReceiverRecord(receiver2, filter);
            ArrayList filters2 = (ArrayList) ((HashMap)view).get(receiver2);
            if (filters2 == null) {
                filters2 = new ArrayList<ReceiverRecord>(1);
                ((HashMap)view).put(receiver2, filters2);
            }
            filters2.add(entry);

            // Index the record under each action of the filter.
            for (int i = 0; i < filter.countActions(); i++) {
                String action = filter.getAction(i);
                ArrayList entries = (ArrayList) ((HashMap)paint).get(action);
                if (entries == null) {
                    entries = new ArrayList<ReceiverRecord>(1);
                    ((HashMap)paint).put(action, entries);
                }
                entries.add(entry);
            }
        }
    }

    /**
     * The proxy is stored in signatureData before onCreate runs.
     */
    public void connectService() {
        MediaBrowserServiceCompat browserService = (MediaBrowserServiceCompat) provider;

        MediaBrowserService service = new BrowserServiceProxy(browserService, this);

        this.signatureData = service;

        service.onCreate();
    }

    /**
     * The previous task is unregistered as a preference listener before it is replaced, so it
     * stops receiving preference changes.
     */
    public void setSignatureData(ServiceInitTask data) {
        ServiceInitTask omUtil = (ServiceInitTask)this.signatureData;
        if (omUtil != null)
        {
            omUtil.preferences.unregisterOnSharedPreferenceChangeListener(omUtil);
        }

        this.signatureData = data;
    }

    /**
     * Restores the most recently pushed user and role. An empty stack returns false and leaves the
     * fields unchanged.
     */
    public boolean popPending() {
        ArrayDeque userStack = (ArrayDeque) ((AppHolder) provider).items;
        PersonRole p = (userStack.isEmpty()) ? null : (PersonRole) userStack.pop();
        if (p == null)
            return false;

        this.paint = p.person;
        this.point = p.role;

        return true;
    }

    @Override
    public Provider2 getProvider(Class variableClass) {
        return getProviderOf(DependencyKey.of(variableClass));
    }

    public Set getDependencySetOf(Class variableClass) {
        return getDependencySet(DependencyKey.of(variableClass));
    }

    /**
     * Undeclared classes are reported and give null. For EventPublisher, a new
     * RestrictedEventPublisher is returned on each call instead of the delegate's object.
     */
    @Override
    public Object get(Class doubleClass) {
        if (!((Set) signatureData).contains(DependencyKey.of(doubleClass))) {
            Assertions.reportUndeclaredClass(doubleClass, "Attempting to request an undeclared dependency ", ".");
            return null;
        }

        Object dependency = ((DependencyContainer)provider).get(doubleClass);
        if (!doubleClass.equals(EventPublisher.class))
            return dependency;

        EventPublisher publisher = (EventPublisher) dependency;
        return new RestrictedEventPublisher();
    }

    @Override
    public Object getDependencyObject(DependencyKey dependencyKey) {
        if (!((Set) signatureData).contains(dependencyKey)) {
            Assertions.reportUndeclared(dependencyKey, "Attempting to request an undeclared dependency ", ".");
            return null;
        }

        return ((DependencyContainer)provider).getDependencyObject(dependencyKey);
    }

    @Override
    public DeferredValue getDeferredOf(Class owner) {
        return getDeferred(DependencyKey.of(owner));
    }

    /**
     * With no reveal or a full reveal, content and scrim are drawn without clipping. Otherwise
     * both are clipped to the circle between save and restore, so the clip does not reach the
     * overlay drawable drawn afterwards.
     */
    public void draw2(Canvas canvas) {
        RevealTarget styler2 = (RevealTarget)this.signatureData;

        if (((RevealInfo)this.point) == null || ((RevealInfo)this.point).radius == Float.MAX_VALUE) {
            styler2.drawContent(canvas);

            if (Color.alpha(((Paint)this.paint).getColor()) != 0)
                canvas.drawRect(0, 0, ((ViewGroup)this.view).getWidth(), ((ViewGroup)this.view).getHeight(), ((Paint)this.paint));
        }
        else {
            RevealInfo info = (RevealInfo)this.point;
            Path clip = new Path();
            clip.addCircle(info.centerX, info.centerY, info.radius, Path.Direction.CW);
            canvas.save();
            canvas.clipPath(clip);
            styler2.drawContent(canvas);

            if (Color.alpha(((Paint)this.paint).getColor()) != 0)
                canvas.drawRect(0, 0, ((ViewGroup)this.view).getWidth(), ((ViewGroup)this.view).getHeight(), ((Paint)this.paint));
            canvas.restore();
        }

        if (((Drawable)this.provider) != null && ((RevealInfo)this.point) != null) {
            final Rect bounds = ((Drawable)this.provider).getBounds();
            // Centres the drawable's bounds on the reveal centre. Example: 40×20 bounds at centre
            // (100,50) give a translation of (80,40), which is undone after drawing.
            final float x = ((RevealInfo)this.point).centerX - bounds.width() / 2f;
            final float y = ((RevealInfo)this.point).centerY - bounds.height() / 2f;
            canvas.translate(x, y);
            ((Drawable)this.provider).draw(canvas);
            canvas.translate(-x, -y);
        }
    }

    /**
     * If preferences mark the print service unavailable, only an availability test runs and
     * nothing is sent. Otherwise an explicit intent carrying the task under "task" starts the
     * external service, as a foreground service on Android O and later. Any start failure re-runs
     * the availability test.
     */
    public static void startPrinting(PrintTask t, Context context) {
        DevicePreferences op = new UserPreferences(context);
        if (op.isPrintServiceAvailable() == false) {
            op.testPrintServiceAvailability();
            return;
        }

        final Intent intent = new Intent();
        intent.putExtra("task", t);
        intent.setComponent(new ComponentName("com.garbevo.printservice", "com.garbevo.printservice.services.PrintService"));
        try
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                ForegroundServiceCompat.startForeground(context, intent);
            else
                context.startService(intent);
        }
        catch (Exception ex) {
            op.testPrintServiceAvailability();
            Log.e("PRINT", "Error start printing", ex);
        }
    }

    /**
     * Each wrapper checks a different declared set: point for Set dependencies, view for Provider,
     * and paint for Deferred.
     */
    @Override
    public Set getDependencySet(DependencyKey dependencyKey) {
        if (((Set)point).contains(dependencyKey)) {
            return ((DependencyContainer)provider).getDependencySet(dependencyKey);
        } else {
            Assertions.reportUndeclared(dependencyKey, "Attempting to request an undeclared dependency Set<", ">.");
            return null;
        }
    }

    @Override
    public Provider2 getProviderOf(DependencyKey dependencyKey) {
        if (((Set)view).contains(dependencyKey)) {
            return ((DependencyContainer)provider).getProviderOf(dependencyKey);
        } else {
            Assertions.reportUndeclared(dependencyKey, "Attempting to request an undeclared dependency Provider<", ">.");
            return null;
        }
    }

    @Override
    public DeferredValue getDeferred(DependencyKey dependencyKey) {
        if (((Set)paint).contains(dependencyKey)) {
            return ((DependencyContainer)provider).getDeferred(dependencyKey);
        } else {
            Assertions.reportUndeclared(dependencyKey, "Attempting to request an undeclared dependency Deferred<", ">.");
            return null;
        }
    }

    /**
     * Broadcast mode: the receiver and action maps start empty, and the handler runs on the main
     * looper.
     */
    public Component(Context context)
    {
        this.view = new HashMap();
        this.paint = new HashMap();
        this.point = new ArrayList();
        this.signatureData = context;
        this.provider = new ReceiverHandler(this, context.getMainLooper());
    }

    public Component(MediaBrowserServiceCompat service)
    {
        this.provider = service;
        this.paint = service;
        this.point = new ArrayList();
    }

    /**
     * ensureActive is called before the context is read. The result is true only when the app's
     * manifest meta-data contains the key with a boolean true; a missing package manager or
     * meta-data returns false.
     */
    public boolean isInstallationIdEnabled() {
        StoreHandle storeHandle = (StoreHandle)this.view;
        storeHandle.ensureActive();
        final Context ctx = storeHandle.context;

        try {
            ApplicationInfo app = null;
            PackageManager pm = ctx.getPackageManager();
            if (pm != null) {
                app =
                        pm.getApplicationInfo(
                                ctx.getPackageName(), PackageManager.GET_META_DATA);
            }
            if (app == null || app.metaData == null) {
                return false;
            }

            return app.metaData.containsKey("firebase_messaging_installation_id_enabled")
                    && app.metaData.getBoolean("firebase_messaging_installation_id_enabled");
        } catch (PackageManager.NameNotFoundException e) {
            // Unknown package: treat the flag as disabled.
            return false;
        }
    }
}
