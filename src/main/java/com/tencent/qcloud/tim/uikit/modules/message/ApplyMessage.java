/*
 * Immutable Parcelable holder for one int, the number of pending friend requests, so it can travel
 * in an Intent or Bundle. The parcel holds only that int: writeToParcel writes it, and CREATOR
 * reads it back through the Parcel constructor.
 */
package com.tencent.qcloud.tim.uikit.modules.message;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 新的好友申请提醒：未处理的申请数
 */
public class ApplyMessage implements Parcelable {
    private final int count;

    public ApplyMessage(int count) {
        this.count = count;
    }

    protected ApplyMessage(Parcel in) {
        count = in.readInt();
    }

    public int getCount() {
        return count;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(count);
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so no content flags are reported.
        return 0;
    }

    @Override
    public String toString() {
        return "ApplyMessage{count=" + count + "}";
    }

    public static final Creator<ApplyMessage> CREATOR = new Creator<ApplyMessage>() {
        @Override
        public ApplyMessage createFromParcel(Parcel in) {
            return new ApplyMessage(in);
        }

        @Override
        public ApplyMessage[] newArray(int size) {
            return new ApplyMessage[size];
        }
    };
}
