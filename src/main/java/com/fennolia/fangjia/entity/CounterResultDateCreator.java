/*
 * Rebuilds CounterResultDate from a Parcel via its protected constructor, reachable from this
 * package, and allocates arrays of the requested size.
 */
package com.fennolia.fangjia.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class CounterResultDateCreator implements Parcelable.Creator<CounterResultDate> {

    @Override
    public CounterResultDate createFromParcel(Parcel source) {
        return new CounterResultDate(source);
    }

    @Override
    public CounterResultDate[] newArray(int size) {
        return new CounterResultDate[size];
    }
}
