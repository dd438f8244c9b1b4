package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.garbevo.takuin.app.io.UserPreferences;
import com.garbevo.takuinsharedlib.abstracts.DevicePreferences;
import com.garbevo.takuinsharedlib.crash.CrashReporting;
import com.garbevo.takuinsharedlib.interfaces.PrintTask;
import com.garbevo.takuinsharedlib.model.PersonModel;
import com.garbevo.takuinsharedlib.model.RoleModel;
import com.garbevo.takuinsharedlib.sqlite.RoleSqlite;
import com.garbevo.takuinsharedlib.util.ScriptEngine;

/**
 * The logged-in workspace: user, role, the stack of users replaced for a while, the script engine
 * and the signing data. One instance is shared until logOff.
 * <p>
 * Callers read the user as user, paint or workingPerson and the role as role, point or
 * currentRole. Only the methods here write them, and they write every name, so all agree.
 */
public class WorkspaceHolder {
    private static WorkspaceHolder scriptInstance = null;

    public PersonModel user;
    public PersonModel paint;
    public PersonModel workingPerson;

    public RoleModel role;
    public RoleModel point;
    public RoleModel currentRole;

    /**
     * Kind 16 holder whose stack keeps the PersonRole pairs that popPending restores.
     */
    public AppHolder userStack;

    /**
     * The script engine for print templates; null when it failed to start.
     */
    public ScriptEngine brush;

    /**
     * Signer and request builder, set by SignService; null until then and after logOff.
     */
    public ServiceInitTask signatureData;

    private WorkspaceHolder() {
    }

    public static synchronized WorkspaceHolder getScriptInstance() {
        WorkspaceHolder created = scriptInstance;
        if (created == null) {
            created = new WorkspaceHolder();
            created.userStack = new AppHolder((byte) 16);

            // If the engine fails to start, the instance is still cached with brush null, and it
            // is not rebuilt until logOff clears scriptInstance.
            try {
                created.brush = new ScriptEngine();
            } catch (Exception ex) {
                Log.e("Takuin", "Greška pri inicijalizaciji skriptiranja.", ex);
            }

            scriptInstance = created;
        }

        return created;
    }

    private void putUser(PersonModel person) {
        user = person;
        paint = person;
        workingPerson = person;
    }

    private void putRole(RoleModel roleModel) {
        role = roleModel;
        point = roleModel;
        currentRole = roleModel;
    }

    /**
     * Reloads the role from the database. A role that is not found leaves the current role in
     * place; errors are logged and swallowed.
     */
    public void updateRole(SQLiteDatabase conn, String id) {
        try {
            Log.d("Takuin", "updateRole()");

            RoleModel roleModel = new RoleSqlite(conn).get(id);
            if (roleModel != null)
                putRole(roleModel);
        } catch (Exception ex) {
            Log.e("Takuin", "Greška pri osvježavanju role.", ex);
        }
    }

    /**
     * Makes the person the current user and loads the role of that person. The user is stored
     * before the role lookup, so if the lookup throws, the new user stays with the old role.
     */
    public void selectUser(SQLiteDatabase conn, PersonModel person) {
        try {
            Log.d("Takuin", "setUser() -> " + person.getName());

            putUser(person);

            CrashReporting.setOperator(person.getId());
            putRole(new RoleSqlite(conn).get(person.getRoleModel().getId()));
        } catch (Exception ex) {
            Log.e("Takuin", "Greška pri postavljanju korisnika.", ex);
        }
    }

    /**
     * The same as selectUser.
     */
    public void setUser(SQLiteDatabase conn, PersonModel person) {
        selectUser(conn, person);
    }

    /**
     * Restores the person and role pushed together. An empty stack returns false and leaves the
     * current user unchanged.
     */
    public boolean popPending() {
        if (userStack.stack.isEmpty())
            return false;

        PersonRole p = (PersonRole) userStack.stack.pop();
        putUser(p.person);
        putRole(p.role);

        return true;
    }

    /**
     * Clears user, role and signing data, and drops the script instance so the next
     * getScriptInstance builds a new one.
     */
    public void logOff() {
        Log.d("Takuin", "logOff()");
        putUser(null);
        CrashReporting.setOperator(null);
        putRole(null);
        brush = null;
        setSignatureData(null);
        scriptInstance = null;
    }

    public void setSignatureData(ServiceInitTask data) {
        ServiceInitTask old = signatureData;
        if (old != null) {
            // The old data stops listening for preference changes before it is replaced. Passing
            // null only clears.
            old.preferences.unregisterOnSharedPreferenceChangeListener(old);
        }

        signatureData = data;
    }

    /**
     * Thrown whenever no signing data is set, for example after logOff.
     */
    public FiskalXmlSigner getSignature() throws FiscalException {
        if (signatureData == null) throw new FiscalException("Ne postoje podaci za potpisivanje");

        return signatureData.signer;
    }

    public FiscalXmlBuilder getSignatureKey() throws FiscalException {
        if (signatureData == null) throw new FiscalException("Ne postoje podaci za potpisivanje");

        return signatureData.xmlBuilder;
    }

    /** The same as getSignature. */
    public FiskalXmlSigner getSigner() throws FiscalException {
        return getSignature();
    }

    /** The same as getSignature. */
    public FiskalXmlSigner getXmlSigner() throws FiscalException {
        return getSignature();
    }

    /** The same as getSignatureKey. */
    public FiscalXmlBuilder getXmlBuilder() throws FiscalException {
        return getSignatureKey();
    }

    /** The same as getSignatureKey. */
    public FiscalXmlBuilder getRequestFactory() throws FiscalException {
        return getSignatureKey();
    }

    /**
     * Hands the task to the separate print-service app. When the service is marked unavailable,
     * availability is rechecked and nothing is started.
     */
    public static void startPrinting(PrintTask t, Context context) {
        DevicePreferences op = new UserPreferences(context);
        if (!op.isPrintServiceAvailable()) {
            op.testPrintServiceAvailability();
            return;
        }

        final Intent intent = new Intent();
        intent.putExtra("task", t);
        intent.setComponent(new ComponentName("com.garbevo.printservice", "com.garbevo.printservice.services.PrintService"));
        try {
            // From Android O the service is started as a foreground service.
            ContextCompat.startForegroundService(context, intent);
        } catch (Exception ex) {
            // A failed start triggers a new availability check.
            op.testPrintServiceAvailability();
            Log.e("PRINT", "Error start printing", ex);
        }
    }
}
