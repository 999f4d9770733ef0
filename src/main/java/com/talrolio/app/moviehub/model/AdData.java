/*
 * Holds one advertisement's fields under keys such as ad_title and ad_url, so the same object can
 * be filled from Firestore through @PropertyName or from Gson through @SerializedName; it has no
 * behavior of its own.
 */
package com.talrolio.app.moviehub.model;

import com.google.firebase.firestore.PropertyName;
import com.google.gson.annotations.SerializedName;

public class AdData {

    @PropertyName("ad_title")
    @SerializedName("ad_title")
    public String title;

    /**
     * Stored as an int, so a missing key leaves it at 0.
     */
    @PropertyName("ad_counterClick")
    @SerializedName("ad_counterClick")
    public int counterClick;

    @PropertyName("ad_play_icon")
    @SerializedName("ad_play_icon")
    public boolean playIcon;

    @PropertyName("ad_play_icon_url")
    @SerializedName("ad_play_icon_url")
    public String playIconUrl;

    @PropertyName("ad_url")
    @SerializedName("ad_url")
    public String url;
    @PropertyName("ad_buttonText")
    @SerializedName("ad_buttonText")
    public String buttonText;
    @PropertyName("ad_body")
    @SerializedName("ad_body")
    public String body;
    @PropertyName("ad_appLogo")
    @SerializedName("ad_appLogo")
    public String appLogo;


}
