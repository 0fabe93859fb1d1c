/*
 * Carries the settings for one bar session as a Parcelable: orientation, original orientation,
 * extras, activity mode, type and URL. It passes between TbsPlusController, the activity intent
 * and fragment arguments. writeToParcel and the Parcel constructor must write and read the fields
 * in the same order and with matching types, or every later field is read from the wrong bytes.
 * Both orientations default to -999, which consumers treat as unset.
 */
package com.tencent.tbsplus;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

class ConfigInfo implements Parcelable{

    private int orientation = -999;

    private int originalOrientation = -999;
    private Bundle extras = null;

    private boolean useActivity = false;

    /**
     * 0 by default; TbsPlusController.openUrl sets 1, the value BarDialogFragment loads on.
     */
    private int type = 0;

    private String url = null;

    /**
     * These fields have no accessors here and only travel through the parcel.
     */
    private HashMap serializableMap = null;
    private String idType = null;
    private String openId = null;
    private String accessToken = null;
    private String appId = null;
    private String errorMsg = null;
    private byte[] binaryData = null;
    protected ConfigInfo(Parcel in) {
        orientation = in.readInt();
        originalOrientation = in.readInt();
        extras = in.readBundle();
        // The boolean is stored as one byte, 1 for true and 0 for false.
        useActivity = in.readByte() != 0;
        this.type = in.readInt();
        this.url = in.readString();
        serializableMap = (HashMap)in.readSerializable();
        this.idType = in.readString();
        this.openId = in.readString();
        this.accessToken = in.readString();
        this.appId = in.readString();
        this.errorMsg = in.readString();
        this.binaryData = in.createByteArray();
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setExtras(Bundle extras){
        this.extras = extras;
    }
    //for open Url
    public void setUrl(String url) {
        this.url = url;
    }

    public void setUseActivity(boolean _use) {
        useActivity = _use;
    }

    public Bundle getExtras() {
        return extras;
    }

    public void setOriginalOrientation(int originalOrientation) {
        this.originalOrientation = originalOrientation;
    }

    public int getOriginalOrientation() {
        return originalOrientation;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isUseActivity() {
        return useActivity;
    }

    public ConfigInfo() {
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a parcel.
     */
    public static final Creator CREATOR = new ConfigInfoCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(orientation);
        dest.writeInt(originalOrientation);
        // writeBundle and readBundle accept null, so unset extras come back as null.
        dest.writeBundle(extras);
        dest.writeByte((byte) (useActivity ? 1 : 0));
        dest.writeInt(type);
        dest.writeString(url);
        dest.writeSerializable(serializableMap);
        dest.writeString(idType);
        dest.writeString(openId);
        dest.writeString(accessToken);
        dest.writeString(appId);
        dest.writeString(errorMsg);
        dest.writeByteArray(binaryData);
    }

    public int getType() {
        return type;
    }
    public String getUrl() {
        return url;
    }
}
