/*
 * A print task that adds no fields or behaviour beyond PrintTask; it can be built only from a
 * Parcel and has its own CREATOR.
 */
package com.garbevo.takuinsharedlib.print;

import android.os.Parcel;
import android.os.Parcelable;

import com.garbevo.takuinsharedlib.interfaces.PrintTask;

import unnamed.ParcelCreator;

public class TestPrintTask extends PrintTask {

    public static final Parcelable.Creator<TestPrintTask> CREATOR = new ParcelCreator((byte) 25);

    @Override
    public final int describeContents() {
        return 0;
    }

    public TestPrintTask(Parcel src) {
        super(src);
    }
}
