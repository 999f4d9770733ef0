/*
 * Adds a paginator and a list of Episode entries to the base status fields for Gson parsing. Its
 * Parcel constructor restores only the base fields, and it declares no writeToParcel of its own,
 * so paginator and movies are not carried in a Parcel.
 */
package com.talrolio.app.moviehub.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MoviesResponse extends BaseResponse implements Parcelable {

    @SerializedName("paginator")
    public PageInfo paginator;
    @SerializedName("movies")
    public List<Episode> movies;

    protected MoviesResponse(Parcel in) {
        super(in);
    }

}
