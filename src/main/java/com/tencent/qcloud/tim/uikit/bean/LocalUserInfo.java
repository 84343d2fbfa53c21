/*
 * User returned by a server search. Gson reads it from JSON, and it is Parcelable for passing
 * between screens. The six strings, including phone, go through the parcel in one fixed order.
 */
package com.tencent.qcloud.tim.uikit.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 服务器上的用户：搜索结果
 */
public class LocalUserInfo implements Parcelable {
    @SerializedName("usercode")
    public String userCode;
    @SerializedName("tengxuncode")
    public String txCode;
    @SerializedName("nicheng")
    public String nickname;
    @SerializedName("touxiang")
    public String avatar;
    @SerializedName("qianming")
    public String signature;
    @SerializedName("phone")
    public String phone;

    public LocalUserInfo() {
    }

    /**
     * The order must match writeToParcel field for field. A mismatch swaps values without any
     * error, for example reading the nickname into txCode.
     */
    protected LocalUserInfo(Parcel in) {
        userCode = in.readString();
        txCode = in.readString();
        nickname = in.readString();
        avatar = in.readString();
        signature = in.readString();
        phone = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any new field must be written here and read back in the constructor at the same
        // position.
        dest.writeString(userCode);
        dest.writeString(txCode);
        dest.writeString(nickname);
        dest.writeString(avatar);
        dest.writeString(signature);
        dest.writeString(phone);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static CREATOR by name when rebuilding the object; without it, reading
     * the parcel fails.
     */
    public static final Creator<LocalUserInfo> CREATOR = new Creator<LocalUserInfo>() {
        @Override
        public LocalUserInfo createFromParcel(Parcel in) {
            return new LocalUserInfo(in);
        }

        @Override
        public LocalUserInfo[] newArray(int size) {
            return new LocalUserInfo[size];
        }
    };
}
