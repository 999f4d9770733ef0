/*
 * Gson target wrapping the JSON tracks array as a list of Track.
 */
package com.talrolio.app.moviehub.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TrackList
{
	@SerializedName("tracks")
	public List<Track> tracks;
}
