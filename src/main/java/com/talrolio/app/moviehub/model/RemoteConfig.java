/*
 * Holds a set of string values filled from Firestore through @PropertyName or from Gson through
 * @SerializedName, with each field carrying the same key for both. A few Java names differ from
 * their keys, such as azList for azlist, topImdb for topIMDB and link for getLink, so code reads
 * the Java name while stored data uses the key.
 */
package com.talrolio.app.moviehub.model;

import com.google.firebase.firestore.PropertyName;
import com.google.gson.annotations.SerializedName;

public class RemoteConfig {

    @PropertyName("azlist")
    @SerializedName("azlist")
    public String azList;

    @SerializedName("country")
    @PropertyName("country")
    public String country;

    @SerializedName("genre")
    @PropertyName("genre")
    public String genre;

    @SerializedName("star")
    @PropertyName("star")
    public String star;

    @SerializedName("released")
    @PropertyName("released")
    public String released;

    @SerializedName("single")
    @PropertyName("single")
    public String single;

    @SerializedName("info")
    @PropertyName("info")
    public String info;

    @SerializedName("topIMDB")
    @PropertyName("topIMDB")
    public String topImdb;

    @SerializedName("search")
    @PropertyName("search")
    public String search;

    /**
     * The five lastEpisode fields share a prefix but are separate values, each under its own key.
     */
    @SerializedName("lastEpisodeCinema")
    @PropertyName("lastEpisodeCinema")
    public String lastEpisodeCinema;

    @SerializedName("lastEpisodeFeaturedSeries")
    @PropertyName("lastEpisodeFeaturedSeries")
    public String lastEpisodeFeaturedSeries;

    @SerializedName("lastEpisodePopular")
    @PropertyName("lastEpisodePopular")
    public String lastEpisodePopular;

    @SerializedName("lastEpisodeMovies")
    @PropertyName("lastEpisodeMovies")
    public String lastEpisodeMovies;

    @SerializedName("lastEpisodeSeries")
    @PropertyName("lastEpisodeSeries")
    public String lastEpisodeSeries;

    /**
     * The key getLink maps to the field link; renaming the field without the annotations would
     * break the mapping for both sources.
     */
    @SerializedName("getLink")
    @PropertyName("getLink")
    public String link;


    /**
     * These keys use snake_case while the fields use camelCase, so both annotations are needed for
     * each source to find them.
     */
    @SerializedName("add_support")
    @PropertyName("add_support")
    public String addSupport;

    @SerializedName("add_report")
    @PropertyName("add_report")
    public String addReport;

    @SerializedName("login")
    @PropertyName("login")
    public String login;

    @SerializedName("signup")
    @PropertyName("signup")
    public String signup;
}
