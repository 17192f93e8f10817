/*
 * Creator callbacks for DHVerticalViewPager.SavedState: one builds an instance from a Parcel using
 * the supplied class loader, and the other allocates typed arrays.
 */
package com.pelrador.app.dhertool.bitmapmake.make.vertical;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

final class SavedStateCreator implements ParcelableCompatCreatorCallbacks<DHVerticalViewPager.SavedState> {
    @Override
    public DHVerticalViewPager.SavedState createFromParcel(Parcel parcel, ClassLoader classLoader) {
        return new DHVerticalViewPager.SavedState(parcel, classLoader);
    }

    @Override
    public DHVerticalViewPager.SavedState[] newArray(int size) {
        // The array holds size null slots, to be filled by the caller.
        return new DHVerticalViewPager.SavedState[size];
    }
}
