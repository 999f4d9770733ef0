/*
 * Carries the status fields shared by API responses and lets them move between Android components
 * as a Parcelable. writeToParcel writes statusMessage, message, statusCode and userStatusCode in
 * that order, and the Parcel constructor reads them back in the same order, so the two must change
 * together.
 */
package com.talrolio.app.moviehub.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BaseResponse implements Parcelable {
    @SerializedName("msg")
    public String statusMessage;
    @SerializedName("message")
    public String message;
    @SerializedName("status_code")
    public int statusCode;

    /**
     * createFromParcel builds a BaseResponse through the protected constructor, never a subclass
     * instance.
     */
    public static final Creator<BaseResponse> CREATOR = new Creator<BaseResponse>() {
        @Override
        public BaseResponse createFromParcel(Parcel in) {
            return new BaseResponse(in);
        }

        @Override
        public BaseResponse[] newArray(int size) {
            return new BaseResponse[size];
        }
    };

    @SerializedName("user_status_code")
    public int userStatusCode;

    protected BaseResponse(Parcel in) {
        statusMessage = in.readString();
        message = in.readString();
        statusCode = in.readInt();
        userStatusCode = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(statusMessage);
        dest.writeString(message);
        dest.writeInt(statusCode);
        dest.writeInt(userStatusCode);
    }
}
