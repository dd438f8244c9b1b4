/*
 * Parcelable creator that rebuilds slider state by reading two floats, a Float list, another float
 * and a boolean. Parcel reads are positional, so this order must match the order in which the
 * state was written.
 */
package com.google.android.material.slider;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class h implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        BaseSlider.SliderState sliderState = new BaseSlider.SliderState(source);
        sliderState.b = source.readFloat();
        sliderState.e = source.readFloat();
        ArrayList arrayList = new ArrayList();
        sliderState.i = arrayList;
        source.readList(arrayList, Float.class.getClassLoader());
        sliderState.n = source.readFloat();
        // The boolean comes from the first element of a boolean array; an empty array would throw
        // ArrayIndexOutOfBoundsException.
        sliderState.q = source.createBooleanArray()[0];
        return sliderState;
    }

    @Override
    public final Object[] newArray(int size) {
        return new BaseSlider.SliderState[size];
    }
}
