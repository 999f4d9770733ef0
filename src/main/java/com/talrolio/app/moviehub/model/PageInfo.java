/*
 * Gson target holding current and total page numbers from JSON.
 */
package com.talrolio.app.moviehub.model;

import com.google.gson.annotations.SerializedName;

public class PageInfo
{
    @SerializedName("current")
	public int current;
    @SerializedName("total")
	public int total;
}
