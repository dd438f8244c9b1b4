/*
 * Exception whose message adds the parcel's current position and data size, e.g. "bad tag Parcel:
 * pos=8 size=64".
 */
package unnamed;

import android.os.Parcel;

public final class ParcelException extends RuntimeException {

    public ParcelException(String message, Parcel p) {
        super(message + " Parcel: pos=" + p.dataPosition() + " size=" + p.dataSize());
    }
}
