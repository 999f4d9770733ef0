package com.talrolio.app.moviehub.model;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of a source list. file is null when the key is absent.
 */
public class MediaFile {
    @SerializedName("file")
    public String file;

}
