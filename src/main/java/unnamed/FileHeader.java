/*
 * Keeps two ints and two longs and stores them as a fixed 24-byte big-endian record. read loads
 * the fields from a file in declaration order, and write replaces the file with them in the same
 * order. Equality and hashing cover all four fields.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;

public final class FileHeader {
    public final int major;
    public final int minor;
    public final long primary;
    public final long secondary;

    public FileHeader(int major, int minor, long primary, long secondary) {
        this.major = major;
        this.minor = minor;
        this.primary = primary;
        this.secondary = secondary;
    }

    public static FileHeader read(File f) throws IOException {
        // A file shorter than 24 bytes makes a read throw EOFException, and bytes after the record
        // are ignored; the stream is closed even when a read fails.
        DataInputStream d = new DataInputStream(new FileInputStream(f));
        FileHeader result;
        try {
            // Java evaluates arguments left to right, so the reads happen in this order and must
            // match the order in write: major, minor, primary, secondary.
            result = new FileHeader(
                    d.readInt(),
                    d.readInt(),
                    d.readLong(),
                    d.readLong());
        } finally {
            d.close();
        }
        return result;
    }

    public final void write(File f) throws IOException {
        // The delete result is ignored, so a missing file is not an error.
        f.delete();
        DataOutputStream o = new DataOutputStream(new FileOutputStream(f));
        try {
            o.writeInt(this.major);
            o.writeInt(this.minor);
            o.writeLong(this.primary);
            o.writeLong(this.secondary);
        }finally{
            o.close();
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && (o instanceof FileHeader)) {
            FileHeader other = (FileHeader) o;
            if (this.minor == other.minor && this.primary == other.primary && this.major == other.major && this.secondary == other.secondary) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hashes exactly the four fields that equals compares, so equal headers always share a
        // hash code.
        return Objects.hash(new Object[]{Integer.valueOf(this.minor), Long.valueOf(this.primary), Integer.valueOf(this.major), Long.valueOf(this.secondary)});
    }
}
