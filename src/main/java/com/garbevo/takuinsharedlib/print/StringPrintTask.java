/*
 * Describes a print job that holds a text body and a label. Building it from strings stamps its
 * creation time. writeToParcel appends content and then label after the PrintTask base fields.
 */
package com.garbevo.takuinsharedlib.print;

import android.os.Parcel;
import android.os.Parcelable;

import com.garbevo.takuinsharedlib.interfaces.PrintTask;

import java.util.Date;

import unnamed.ValueFormatter;
import unnamed.ParcelCreator;

public class StringPrintTask extends PrintTask {

    public static final Parcelable.Creator<StringPrintTask> CREATOR = new ParcelCreator((byte) 24);

    public String content;
    public String label;

    public StringPrintTask(String content, String label) {
        // createdAt is a base-class field, set to the current moment formatted with
        // ValueFormatter's DOTTED_DATE_TIME pattern.
        this.createdAt = ValueFormatter.DOTTED_DATE_TIME.format(new Date());
        this.content = content;
        this.label = label;
    }

    // region Parcel
    @Override
    public final int describeContents() {
        return 0;
    }

    public StringPrintTask(Parcel src) {
        super(src);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);

        parcel.writeString(content);
        parcel.writeString(label);
    }
    // endregion

    @Override
    public final String toString() {
        return "StringPrintTask{" +
                "content='" + content + '\'' +
                '}';
    }
}
