/*
 * Adds a user_data object to the base status fields; its Parcel constructor restores only those
 * base fields.
 */
package com.talrolio.app.moviehub.model;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

public class UserDataResponse extends BaseResponse {

    @SerializedName("user_data")
    public UserAccount userData;

    protected UserDataResponse(Parcel in) {
        super(in);
    }

}
