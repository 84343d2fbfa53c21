/*
 * Group returned by a server search. Gson fills it from JSON, and it is Parcelable so it can be
 * passed between screens. The parcel constructor and writeToParcel move the same five strings in
 * the same order.
 */
package com.tencent.qcloud.tim.uikit.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 服务器上的群：搜索结果
 */
public class LocalGroupInfo implements Parcelable {
    @SerializedName("qunid")
    public String groupId;
    @SerializedName("quncode")
    public String txCode;
    @SerializedName("qunname")
    public String name;
    @SerializedName("qunpic")
    public String avatar;
    @SerializedName("gonggao")
    public String notice;

    public LocalGroupInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding or reordering a field
     * means changing both, or values land in the wrong fields.
     */
    protected LocalGroupInfo(Parcel in) {
        groupId = in.readString();
        txCode = in.readString();
        name = in.readString();
        avatar = in.readString();
        notice = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(groupId);
        dest.writeString(txCode);
        dest.writeString(name);
        dest.writeString(avatar);
        dest.writeString(notice);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written to the parcel, so this returns 0.
        return 0;
    }

    /**
     * Android looks up this static CREATOR by name to rebuild the object from a parcel.
     */
    public static final Creator<LocalGroupInfo> CREATOR = new Creator<LocalGroupInfo>() {
        @Override
        public LocalGroupInfo createFromParcel(Parcel in) {
            return new LocalGroupInfo(in);
        }

        @Override
        public LocalGroupInfo[] newArray(int size) {
            return new LocalGroupInfo[size];
        }
    };
}
