package unnamed;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.widget.Toast;

import com.garbevo.takuinsharedlib.interfaces.IServerMessageParser;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Kind 5 guards sign requests: its requests map holds receipt id to enqueue time. Kind 21 finds
 * the app's server message parser by name under packagePrefix. Built from a Context, it is the
 * free-storage monitor, whose preferences hold suppress_until and last_warning_time.
 */
public final class ServiceRegistry {
    public final byte kind;
    public Object requests;
    public Object context;
    public Object preferences;
    public String packagePrefix;

    public ServiceRegistry(byte kind) {
        this.kind = kind;
        this.requests = new ConcurrentHashMap<String, Long>();
    }

    /**
     * The flag only tells this constructor apart; context and packagePrefix are set by the caller.
     */
    public ServiceRegistry(byte kind, boolean unused) {
        this.kind = kind;
    }

    public ServiceRegistry(Context context) {
        this.kind = 0;
        this.context = context;
        this.preferences = context.getSharedPreferences("storage_monitor", Context.MODE_PRIVATE);
    }

    /**
     * Free space of the data partition in MB (1048576 bytes), or -1 when it cannot be read.
     */
    public static long getAvailableStorageMb() {
        try {
            File dataDir = Environment.getDataDirectory();
            StatFs statFs = new StatFs(dataDir.getPath());
            return statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong() / 1048576L;
        } catch (Exception e) {
            Log.e("StorageMonitor", "Error getting available storage", e);
            return -1L;
        }
    }

    /**
     * The critical storage warning where no dialog can be shown: a long toast with the free MB.
     */
    public void showStorageCriticalDialog(long freeMb) {
        Context context = (Context) this.context;
        try {
            Toast.makeText(context, context.getString(StringResources.storage_critical_toast, Long.valueOf(freeMb)),
                    Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Log.e("StorageMonitor", "Error showing storage warning", e);
        }
    }

    /**
     * Called when the critical storage dialog could not be shown; falls back to the toast.
     */
    public void onDialogFailed(long freeMb) {
        showStorageCriticalDialog(freeMb);
    }

    /**
     * Loads packagePrefix + "ServerMessageParser" with a Context constructor. Any failure is
     * logged and gives null.
     */
    public IServerMessageParser getParser() {
        try {
            return (IServerMessageParser) Class.forName(packagePrefix + "ServerMessageParser")
                    .getConstructor(Context.class).newInstance((Context) this.context);
        } catch (Exception e) {
            Log.e("ServerMessageParserFactory", "getParser", e);
            return null;
        }
    }
}
