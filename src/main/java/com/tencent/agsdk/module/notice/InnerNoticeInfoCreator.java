/*
 * Rebuilds InnerNoticeInfo objects from a Parcel; the raw-typed createFromParcel and newArray hand
 * off to the typed helpers.
 */
package com.tencent.agsdk.module.notice;

import android.os.Parcel;
import android.os.Parcelable;

final class InnerNoticeInfoCreator implements Parcelable.Creator {
    InnerNoticeInfoCreator() {
    }

    public InnerNoticeInfo createInfo(Parcel parcel) {
        // A null parcel yields a default-constructed InnerNoticeInfo instead of a read.
        return parcel == null?new InnerNoticeInfo():new InnerNoticeInfo(parcel);
    }

    public InnerNoticeInfo[] createArray(int size) {
        return new InnerNoticeInfo[size];
    }

    public Object createFromParcel(Parcel parcel) {
        return createInfo(parcel);
    }

    public Object[] newArray(int size) {
        return createArray(size);
    }

}
