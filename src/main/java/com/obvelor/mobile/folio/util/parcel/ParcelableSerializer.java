package com.obvelor.mobile.folio.util.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import h.a0.d.j_2;

import j.l;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Turns a Parcelable into bytes and back. Subclasses only supply how to read the object from a
 * parcel.
 */
public abstract class ParcelableSerializer<T extends Parcelable> implements d.h.d.b_2.a<T> {
    public abstract T readFromParcel(Parcel parcel);

    @Override
    public T a(byte[] bytes) throws IOException {
        j_2.d(bytes, "bytes");
        Parcel parcel = Parcel.obtain();
        j_2.a(parcel, "Parcel.obtain()");
        parcel.unmarshall(bytes, 0, bytes.length);
        // Unmarshalling leaves the position at the end of the data. Rewinding to 0 lets
        // readFromParcel start at the first field.
        parcel.setDataPosition(0);
        return readFromParcel(parcel);
    }

    @Override
    public void a(T parcelable, OutputStream outputStream) throws IOException {
        j_2.d(parcelable, "parcelable");
        j_2.d(outputStream, "os");
        Parcel parcel = Parcel.obtain();
        j_2.a(parcel, "Parcel.obtain()");
        // Written with flags 0, and read back by readFromParcel in a.
        parcelable.writeToParcel(parcel, 0);
        l.a(l.a(outputStream)).write(parcel.marshall()).flush();
    }
}
