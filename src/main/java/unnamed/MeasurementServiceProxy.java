/*
 * Client-side stub for a remote Binder interface. Each method packs its arguments into a fresh
 * interface parcel and sends it with a numeric transaction code. Methods without a result use
 * transactOneWay. Methods with a result use transactUnchecked, read the reply with the matching
 * reader, and then recycle the reply. The order of writes in each method is the wire format, and
 * the remote side reads it in that same order, so reordering writes or changing a code breaks the
 * call.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.measurement.internal.zzac;
import com.google.android.gms.measurement.internal.zzaw;
import com.google.android.gms.measurement.internal.zzlc;
import com.google.android.gms.measurement.internal.zzq;

import java.util.ArrayList;
import java.util.List;

public final class MeasurementServiceProxy extends BinderProxy implements AppMeasurementService {
    public MeasurementServiceProxy(IBinder iBinder) {
        // Binds this stub to one IBinder for its lifetime; every call below goes through it with
        // the interface descriptor passed here.
        super(iBinder, "com.google.android.gms.measurement.internal.IMeasurementService", (byte) 2);
    }

    @Override // unnamed.AppMeasurementService
    public final void deleteAllData(zzq config) {
        // Code 6 carries only the zzq, and no reply is read, so nothing comes back to the caller.
        Parcel parcelObtainInterfaceParcel = obtainInterfaceParcel();
        ParcelUtils.writeParcelable(parcelObtainInterfaceParcel, config);
        transactOneWay(parcelObtainInterfaceParcel, 6);
    }

    @Override // unnamed.AppMeasurementService
    public final void setDefaultEventParams(Bundle bundle, zzq config) {
        Parcel parcelObtainInterfaceParcel = obtainInterfaceParcel();
        // The Bundle is written before the zzq, and code 19 is read back in that order.
        ParcelUtils.writeParcelable(parcelObtainInterfaceParcel, bundle);
        ParcelUtils.writeParcelable(parcelObtainInterfaceParcel, config);
        transactOneWay(parcelObtainInterfaceParcel, 19);
    }

    @Override // unnamed.AppMeasurementService
    public final List getUserProperties(String appId, String origin, String propertyName, boolean includeInternal) {
        Parcel parcelObtainInterfaceParcel = obtainInterfaceParcel();
        parcelObtainInterfaceParcel.writeString(null);
        parcelObtainInterfaceParcel.writeString(origin);
        parcelObtainInterfaceParcel.writeString(propertyName);
        ClassLoader classLoader = ParcelUtils.classLoader;
        // The boolean travels as an int, 1 for true and 0 for false.
        parcelObtainInterfaceParcel.writeInt(includeInternal ? 1 : 0);
        // The reply parcel is decoded into a list with zzlc.CREATOR, so each element is a zzlc. It
        // is recycled only after the whole list has been read, because a recycled parcel returns
        // to the pool and must not be read again.
        Parcel parcelTransactUnchecked = transactUnchecked(parcelObtainInterfaceParcel, 15);
        ArrayList arrayListCreateTypedArrayList = parcelTransactUnchecked.createTypedArrayList(zzlc.CREATOR);
        parcelTransactUnchecked.recycle();
        return arrayListCreateTypedArrayList;
    }

    @Override // unnamed.AppMeasurementService
    public final byte[] getEventsBytes(zzaw event, String appId) {
        Parcel parcelObtainInterfaceParcel = obtainInterfaceParcel();
        ParcelUtils.writeParcelable(parcelObtainInterfaceParcel, event);
        parcelObtainInterfaceParcel.writeString(appId);
        Parcel parcelTransactUnchecked = transactUnchecked(parcelObtainInterfaceParcel, 9);
        // createByteArray reads a length-prefixed array into a new Java array, so the result stays
        // valid after the reply is recycled.
        byte[] bArrayCreateByteArray = parcelTransactUnchecked.createByteArray();
        parcelTransactUnchecked.recycle();
        return bArrayCreateByteArray;
    }

    @Override // unnamed.AppMeasurementService
    public final String getAppInstanceIdValue(zzq config) {
        Parcel parcelObtainInterfaceParcel = obtainInterfaceParcel();
        ParcelUtils.writeParcelable(parcelObtainInterfaceParcel, config);
        Parcel parcelTransactUnchecked = transactUnchecked(parcelObtainInterfaceParcel, 11);
        // The string is read out before recycle for the same reason: the reply must not be touched
        // once it is back in the pool.
        String string = parcelTransactUnchecked.readString();
        parcelTransactUnchecked.recycle();
        return string;
    }

    @Override // unnamed.AppMeasurementService
    public final List getConditionalUserProperties(String appId, String origin, String propertyName) {
        Parcel parcelObtainInterfaceParcel = obtainInterfaceParcel();
        parcelObtainInterfaceParcel.writeString(null);
        parcelObtainInterfaceParcel.writeString(origin);
        parcelObtainInterfaceParcel.writeString(propertyName);
        Parcel parcelTransactUnchecked = transactUnchecked(parcelObtainInterfaceParcel, 17);
        // Same reply shape as code 16, a typed list of zzac, but this request sends three strings
        // and no zzq.
        ArrayList arrayListCreateTypedArrayList = parcelTransactUnchecked.createTypedArrayList(zzac.CREATOR);
        parcelTransactUnchecked.recycle();
        return arrayListCreateTypedArrayList;
    }

    @Override // unnamed.AppMeasurementService
    public final void logEvent(zzaw event, zzq config) {
        Parcel parcelObtainInterfaceParcel = obtainInterfaceParcel();
        // The event goes first and the zzq second; code 1 sends no reply.
        ParcelUtils.writeParcelable(parcelObtainInterfaceParcel, event);
        ParcelUtils.writeParcelable(parcelObtainInterfaceParcel, config);
        transactOneWay(parcelObtainInterfaceParcel, 1);
    }

    @Override // unnamed.AppMeasurementService
    public final void resetData(zzq config) {
        Parcel parcelObtainInterfaceParcel = obtainInterfaceParcel();
        ParcelUtils.writeParcelable(parcelObtainInterfaceParcel, config);
        // Like codes 6, 18 and 20, code 4 sends only the zzq and reads nothing back.
        transactOneWay(parcelObtainInterfaceParcel, 4);
    }

    @Override // unnamed.AppMeasurementService
    public final List queryConditionalProperties(String origin, String propertyName, zzq config) {
        Parcel parcelObtainInterfaceParcel = obtainInterfaceParcel();
        // Here the two strings come first and the zzq last, which is the layout code 16 expects.
        parcelObtainInterfaceParcel.writeString(origin);
        parcelObtainInterfaceParcel.writeString(propertyName);
        ParcelUtils.writeParcelable(parcelObtainInterfaceParcel, config);
        Parcel parcelTransactUnchecked = transactUnchecked(parcelObtainInterfaceParcel, 16);
        ArrayList arrayListCreateTypedArrayList = parcelTransactUnchecked.createTypedArrayList(zzac.CREATOR);
        parcelTransactUnchecked.recycle();
        return arrayListCreateTypedArrayList;
    }

    @Override // unnamed.AppMeasurementService
    public final void recordTimestamp(long timestamp, String name, String label, String appId) {
        Parcel parcelObtainInterfaceParcel = obtainInterfaceParcel();
        // The long is written first and the three strings follow in parameter order; code 10 sends
        // no zzq.
        parcelObtainInterfaceParcel.writeLong(timestamp);
        parcelObtainInterfaceParcel.writeString(name);
        parcelObtainInterfaceParcel.writeString(label);
        parcelObtainInterfaceParcel.writeString(appId);
        transactOneWay(parcelObtainInterfaceParcel, 10);
    }

    @Override // unnamed.AppMeasurementService
    public final void setUserProperty(zzlc property, zzq config) {
        Parcel parcelObtainInterfaceParcel = obtainInterfaceParcel();
        ParcelUtils.writeParcelable(parcelObtainInterfaceParcel, property);
        ParcelUtils.writeParcelable(parcelObtainInterfaceParcel, config);
        transactOneWay(parcelObtainInterfaceParcel, 2);
    }

    @Override // unnamed.AppMeasurementService
    public final void disconnectApp(zzq config) {
        Parcel parcelObtainInterfaceParcel = obtainInterfaceParcel();
        ParcelUtils.writeParcelable(parcelObtainInterfaceParcel, config);
        transactOneWay(parcelObtainInterfaceParcel, 20);
    }

    @Override // unnamed.AppMeasurementService
    public final List queryUserProperties(String origin, String propertyName, boolean includeInternal, zzq config) {
        Parcel parcelObtainInterfaceParcel = obtainInterfaceParcel();
        parcelObtainInterfaceParcel.writeString(origin);
        parcelObtainInterfaceParcel.writeString(propertyName);
        ClassLoader classLoader = ParcelUtils.classLoader;
        parcelObtainInterfaceParcel.writeInt(includeInternal ? 1 : 0);
        // Unlike code 15, code 14 ends with a zzq written after the int flag.
        ParcelUtils.writeParcelable(parcelObtainInterfaceParcel, config);
        Parcel parcelTransactUnchecked = transactUnchecked(parcelObtainInterfaceParcel, 14);
        ArrayList arrayListCreateTypedArrayList = parcelTransactUnchecked.createTypedArrayList(zzlc.CREATOR);
        parcelTransactUnchecked.recycle();
        return arrayListCreateTypedArrayList;
    }

    @Override // unnamed.AppMeasurementService
    public final void beginSession(zzq config) {
        Parcel parcelObtainInterfaceParcel = obtainInterfaceParcel();
        ParcelUtils.writeParcelable(parcelObtainInterfaceParcel, config);
        transactOneWay(parcelObtainInterfaceParcel, 18);
    }

    @Override // unnamed.AppMeasurementService
    public final void setConditionalUserProperty(zzac conditionalProperty, zzq config) {
        Parcel parcelObtainInterfaceParcel = obtainInterfaceParcel();
        // The zzac precedes the zzq, and code 12 is one-way like the other setters.
        ParcelUtils.writeParcelable(parcelObtainInterfaceParcel, conditionalProperty);
        ParcelUtils.writeParcelable(parcelObtainInterfaceParcel, config);
        transactOneWay(parcelObtainInterfaceParcel, 12);
    }
}
