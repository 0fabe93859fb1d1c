/*
 * Parcelable creator that rebuilds a ConfigInfo through its Parcel constructor and allocates
 * ConfigInfo arrays of the requested size.
 */
package com.tencent.tbsplus;

import android.os.Parcel;
import android.os.Parcelable;

final class ConfigInfoCreator implements Parcelable.Creator<ConfigInfo> {

    @Override
    public ConfigInfo createFromParcel(Parcel source) {
        return new ConfigInfo(source);
    }

    @Override
    public ConfigInfo[] newArray(int size) {
        return new ConfigInfo[size];
    }
}
