/*
 * Holds what Gson reads for playback: primary and backup lists of media files, a track list, an
 * iframe link and an integer resCode.
 */
package com.talrolio.app.moviehub.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlaybackResponse {

    @SerializedName("source")
    public List<MediaFile> source;
    @SerializedName("track")
    public TrackList track;
    @SerializedName("source_bk")
    public List<MediaFile> sourceBackup;
    @SerializedName("linkiframe")
    public String linkIframe;
    @SerializedName("resCode")
    public int resCode;
}
