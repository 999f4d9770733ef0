/*
 * Gson target for one track entry: its file, label and type strings.
 */
package com.talrolio.app.moviehub.model;

import com.google.gson.annotations.SerializedName;

public class Track
{
	@SerializedName("file")
	public String file;
	@SerializedName("label")
	public String label;
	@SerializedName("type")
	public String type;
}
