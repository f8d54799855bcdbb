/*
 * Parcelable step record (serial, description, file url, hidden flag), so it can travel in Intents
 * or Bundles.
 */
package com.ys7.enterprise.http.response.opensdk;

import android.os.Parcel;
import android.os.Parcelable;

public class StepBean implements Parcelable {
    public String sn;
    public String desc;
    public String fileUrl;
    /** 1 = hidden. */
    public int hidden;

    public StepBean() {
    }

    /**
     * Fields are read in the exact order writeToParcel writes them; changing one side without the
     * other scrambles the values.
     */
    protected StepBean(Parcel in) {
        sn = in.readString();
        desc = in.readString();
        fileUrl = in.readString();
        hidden = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sn);
        dest.writeString(desc);
        dest.writeString(fileUrl);
        dest.writeInt(hidden);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcelable contract requires this static CREATOR to rebuild single instances and typed
     * arrays.
     */
    public static final Parcelable.Creator<StepBean> CREATOR = new Parcelable.Creator<StepBean>() {
        @Override
        public StepBean createFromParcel(Parcel source) {
            return new StepBean(source);
        }

        @Override
        public StepBean[] newArray(int size) {
            return new StepBean[size];
        }
    };
}
