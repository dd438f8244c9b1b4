package com.garbevo.takuinsharedlib.interfaces;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of the tasks sent to the print service in the "task" intent extra. Subclasses write their
 * own fields after the ones written here and read them back in the same order.
 */
public abstract class PrintTask implements Parcelable {

    /**
     * When the task was built, as text; subclasses fill it in.
     */
    public String createdAt;

    public PrintTask() {
    }

    public PrintTask(Parcel src) {
        createdAt = src.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(createdAt);
    }
}
