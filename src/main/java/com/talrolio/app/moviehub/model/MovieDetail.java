/*
 * Holds a title's detail data, filled by Gson from JSON keys and passed between Android components
 * as a Parcelable. Only nine fields travel through a parcel: the play URL, duration, quality,
 * release, imdb, servers, description and the two MovieItem lists. Actors, genres, country and
 * director are not written, so a copy rebuilt from a parcel holds the empty lists from their field
 * initializers, which run in both constructors.
 */
package com.talrolio.app.moviehub.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import strings.decoding.runtime.StringDecoder;

public class MovieDetail implements Parcelable {


    @SerializedName("descText")
    private String descText;

    @SerializedName("videoPlayUrl")
    private String videoPlayUrl;

    @SerializedName("duration")
    private String duration;

    @SerializedName("quality")
    private String quality;

    @SerializedName("release")
    private String release;

    @SerializedName("imdb")
    private String imdb;

    /**
     * Lists with an initializer start empty, while relatedVideos and alsoLike have none and stay
     * null until Gson, the parcel constructor or a setter fills them.
     */
    @SerializedName("servers")
    private List<String> servers = new ArrayList<>();

    @SerializedName("relatedVideos")
    private List<MovieItem> relatedVideos;

    @SerializedName("alsoLike")
    private List<MovieItem> alsoLike;

    @SerializedName("actors")
    private List<Actor> actors = new ArrayList<>();

    @SerializedName("genres")
    private List<EmptyModel> genres = new ArrayList<>();

    @SerializedName("country")
    private List<EmptyModel> country = new ArrayList<>();

    @SerializedName("director")
    private List<EmptyModel> director = new ArrayList<>();


    public MovieDetail() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a parcel has no keys, so
     * reordering one side without the other misreads every later value.
     */
    protected MovieDetail(Parcel in) {
        videoPlayUrl = in.readString();
        duration = in.readString();
        quality = in.readString();
        release = in.readString();
        imdb = in.readString();
        // createStringArrayList returns null when a null list was written, replacing the empty
        // initializer list.
        servers = in.createStringArrayList();
        descText = in.readString();
        // Each MovieItem is rebuilt by its own CREATOR, so MovieItem's parcel format must match
        // what writeTypedList stored through its writeToParcel.
        relatedVideos = in.createTypedArrayList(MovieItem.CREATOR);
        alsoLike = in.createTypedArrayList(MovieItem.CREATOR);

    }

    public static final Creator<MovieDetail> CREATOR = new Creator<MovieDetail>() {
        @Override
        public MovieDetail createFromParcel(Parcel in) {
            return new MovieDetail(in);
        }

        @Override
        public MovieDetail[] newArray(int size) {
            return new MovieDetail[size];
        }
    };

    public List<Actor> getActors() {
        return actors;
    }

    public List<MovieItem> getAlsoLike() {
        return alsoLike;
    }

    public List<EmptyModel> getCountry() {
        return country;
    }

    public String getDescText() {
        return descText;
    }

    public List<EmptyModel> getDirector() {
        return director;
    }

    public String getDuration() {
        return duration;
    }

    public List<EmptyModel> getGenres() {
        return genres;
    }

    public String getImdb() {
        return imdb;
    }

    public String getQuality() {
        return quality;
    }

    public List<MovieItem> getRelatedVideos() {
        return relatedVideos;
    }

    public String getRelease() {
        return release;
    }

    public List<String> getServers() {
        return servers;
    }

    public String getVideoPlayUrl() {
        return videoPlayUrl;
    }

    /**
     * Returns a copy of the play URL with every literal occurrence of one fixed substring replaced
     * by another; a null videoPlayUrl makes this throw NullPointerException.
     */
    public String getVideoPlayUrlLinks() {
        return videoPlayUrl.replace(StringDecoder.decode(2376366139646168091L), StringDecoder.decode(2376366079516625947L));
    }

    public void setActors(List<Actor> actors) {
        this.actors = actors;
    }

    public void setAlsoLike(List<MovieItem> alsoLike) {
        this.alsoLike = alsoLike;
    }

    public void setCountry(List<EmptyModel> country) {
        this.country = country;
    }

    public void setDescText(String descText) {
        this.descText = descText;
    }

    public void setDirector(List<EmptyModel> director) {
        this.director = director;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setGenres(List<EmptyModel> genres) {
        this.genres = genres;
    }

    public void setImdb(String imdb) {
        this.imdb = imdb;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public void setRelatedVideos(List<MovieItem> relatedVideos) {
        this.relatedVideos = relatedVideos;
    }

    public void setRelease(String release) {
        this.release = release;
    }

    public void setServers(List<String> servers) {
        this.servers = servers;
    }

    public void setVideoPlayUrl(String videoPlayUrl) {
        this.videoPlayUrl = videoPlayUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(videoPlayUrl);
        parcel.writeString(duration);
        parcel.writeString(quality);
        parcel.writeString(release);
        parcel.writeString(imdb);
        parcel.writeStringList(servers);
        parcel.writeString(descText);
        // A null list is written as a marker that createTypedArrayList reads back as null.
        parcel.writeTypedList(relatedVideos);
        parcel.writeTypedList(alsoLike);

    }
}
