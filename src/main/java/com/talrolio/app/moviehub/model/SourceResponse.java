/*
 * Holds the media sources Gson reads for a title: primary and backup file lists plus an iframe
 * link, like PlaybackResponse without track or resCode.
 */
package com.talrolio.app.moviehub.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SourceResponse {

    @SerializedName("source")
    public List<MediaFile> source;
    @SerializedName("source_bk")
    public List<MediaFile> sourceBackup;
    @SerializedName("linkiframe")
    public String linkIframe;
}
