/*
 * Converts Parcelable objects to bytes and back for a Tape FileObjectQueue. toStream writes the
 * object into a fresh Parcel and copies the marshalled bytes to the stream. from unmarshalls the
 * bytes into a Parcel, and the subclass's readFromParcel rebuilds the object. Each call obtains
 * its own Parcel and recycles it before returning, even when reading or writing throws.
 */
package com.obvelor.mobile.folio.util.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.tape.FileObjectQueue;

import java.io.IOException;
import java.io.OutputStream;

import kotlin.jvm.internal.Intrinsics;

import okio.Okio;

public abstract class ParcelableSerializer<T extends Parcelable> implements FileObjectQueue.Converter<T> {
    public abstract T readFromParcel(Parcel parcel);

    @Override
    public T from(byte[] bytes) throws IOException {
        Intrinsics.checkNotNullParameter(bytes, "bytes");
        Parcel parcel = Parcel.obtain();
        Intrinsics.checkNotNullExpressionValue(parcel, "Parcel.obtain()");
        parcel.unmarshall(bytes, 0, bytes.length);
        // unmarshall leaves the position at the end of the data, so without this reset
        // readFromParcel would start past every byte.
        parcel.setDataPosition(0);
        try {
            return readFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    @Override
    public void toStream(T parcelable, OutputStream outputStream) throws IOException {
        Intrinsics.checkNotNullParameter(parcelable, "parcelable");
        Intrinsics.checkNotNullParameter(outputStream, "os");
        Parcel parcel = Parcel.obtain();
        Intrinsics.checkNotNullExpressionValue(parcel, "Parcel.obtain()");
        // Written with flags 0, and read back by readFromParcel in from.
        parcelable.writeToParcel(parcel, 0);
        try {
            // The buffered sink is flushed but not closed, because closing it would also close the
            // queue's OutputStream.
            Okio.buffer(Okio.sink(outputStream)).write(parcel.marshall()).flush();
        } finally {
            parcel.recycle();
        }
    }
}
