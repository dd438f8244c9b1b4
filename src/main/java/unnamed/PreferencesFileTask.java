/*
 * Runs one of two file tasks chosen by mode. Mode 0 takes a File and, while holding
 * PreferencesFileRegistry.lock, removes its absolute path from openPaths. Any other mode takes a
 * FileSupplier, requires the supplied file's extension to be preferences_pb and returns its
 * absolute form.
 */
package unnamed;

import java.io.File;
import java.io.Serializable;

public final class PreferencesFileTask extends LambdaBase implements CallbackInterface {

    public final byte mode;

    public final Serializable file;

    public PreferencesFileTask(Serializable file, byte mode)
    {
        super(0);
        this.mode = mode;
        this.file = file;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            default:
                var file = (File) ((FileSupplier) this.file).get();
                var fileName = file.getName();
                // extension after the last dot, or empty if there is none
                var fileExtension = "";
                // Example: "app.preferences_pb" gives lastDot 3 and extension "preferences_pb"; a
                // name without a dot, or an empty name, keeps the empty extension and is rejected
                // below.
                int lastDot = fileName.lastIndexOf('.', fileName.length() - 1);
                if (lastDot != -1) {
                    fileExtension = fileName.substring(lastDot + 1, fileName.length());
                }
                if (!fileExtension.equals("preferences_pb")) {
                    throw new IllegalStateException("File extension for file: " + file + " does not match required extension for Preferences file: preferences_pb");
                }
                File absoluteFile = file.getAbsoluteFile();
                return absoluteFile;
            case 0:
                File file2 = (File) this.file;
                synchronized (PreferencesFileRegistry.lock) {
                    PreferencesFileRegistry.openPaths.remove(file2.getAbsolutePath());
                }
                return dv1.a;
        }
    }
}
