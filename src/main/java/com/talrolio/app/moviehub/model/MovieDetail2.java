/*
 * Holds a title's detail fields together with its episode list and related videos, and moves them
 * between components as a Parcelable. Both lists are parcelled as typed lists through
 * Episode.CREATOR, so this parcel format depends on Episode's. Reading and writing follow one
 * fixed order with cover last rather than in its declared place, and a new field must be added at
 * the same position in both. getCover supplies a default for a null cover and prepends a fixed
 * string to other paths.
 */
package com.talrolio.app.moviehub.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import strings.runtime.decoder.StringDecoder;

/**
 * Model mô tả thông tin chi tiết của phim.
 * Deserialize trực tiếp từ phản hồi thô của API.
 */
public class MovieDetail2 implements Parcelable {

    @SerializedName("name")
    private String name;
    @SerializedName("alias")
    public String alias;
    @SerializedName("cover")
    private String cover;
    @SerializedName("released")
    public String released;
    @SerializedName("genres")
    public String genres;
    @SerializedName("country")
    public String country;
    @SerializedName("summary")
    public String summary;
    @SerializedName("trailer")
    public String trailer;
    @SerializedName("duration")
    public String duration;
    @SerializedName("quality")
    public String quality;
    @SerializedName("director")
    public String director;
    @SerializedName("rate")
    public String rate;
    @SerializedName("stars")
    public String stars;
    @SerializedName("episode_name")
    public String episodeName;
    @SerializedName("episode_alias")
    public String episodeAlias;
    @SerializedName("episode")
    public String episode;
    @SerializedName("link_watch")
    public String linkWatch;
    @SerializedName("country_name")
    public String countryName;
    @SerializedName("list-episode")
    public List<Episode> episodes;
    @SerializedName("related-videos")
    public List<Episode> relatedVideos;

    /**
     * Must match writeToParcel item for item; one mismatch shifts every later read and corrupts
     * the rest of the object.
     */
    protected MovieDetail2(Parcel in) {
        name = in.readString();
        alias = in.readString();
        released = in.readString();
        genres = in.readString();
        country = in.readString();
        summary = in.readString();
        trailer = in.readString();
        duration = in.readString();
        quality = in.readString();
        director = in.readString();
        rate = in.readString();
        stars = in.readString();
        episodeName = in.readString();
        episodeAlias = in.readString();
        episode = in.readString();
        linkWatch = in.readString();
        countryName = in.readString();
        // createTypedArrayList returns null when a null list was written, so episodes and
        // relatedVideos can be null after unparcelling.
        episodes = in.createTypedArrayList(Episode.CREATOR);
        relatedVideos = in.createTypedArrayList(Episode.CREATOR);
        cover = in.readString();
    }


    public static final Parcelable.Creator<MovieDetail2> CREATOR = new Parcelable.Creator<MovieDetail2>() {
        @Override
        public MovieDetail2 createFromParcel(Parcel in) {
            return new MovieDetail2(in);
        }

        @Override
        public MovieDetail2[] newArray(int size) {
            return new MovieDetail2[size];
        }
    };

    /**
     * Trả về đường dẫn ảnh bìa, đảm bảo có đủ base URL cần thiết.
     */
    public String getCover() {
        // A null cover gives a fixed default; a cover starting with either of two fixed prefixes
        // is kept; anything else gets a fixed string prepended. Episode.getCover applies the same
        // rule with its own constants.
        if (cover != null) {
            if (!cover.startsWith(StringDecoder.decode(2376367303582305307L)) && !cover.startsWith(StringDecoder.decode(2376367277812501531L))) {
                return StringDecoder.decode(2376367247747730459L) + cover;
            }
            return cover;
        } else {
            return StringDecoder.decode(2376367217682959387L);
        }
    }

    /**
     * Returns name as stored, with no null fallback, unlike Episode.getName.
     */
    public String getName() {
        return name;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(alias);
        dest.writeString(released);
        dest.writeString(genres);
        dest.writeString(country);
        dest.writeString(summary);
        dest.writeString(trailer);
        dest.writeString(duration);
        dest.writeString(quality);
        dest.writeString(director);
        dest.writeString(rate);
        dest.writeString(stars);
        dest.writeString(episodeName);
        dest.writeString(episodeAlias);
        dest.writeString(episode);
        dest.writeString(linkWatch);
        dest.writeString(countryName);
        // writeTypedList accepts a null list and records it as such, which lets the constructor
        // hand null back.
        dest.writeTypedList(episodes);
        dest.writeTypedList(relatedVideos);
        dest.writeString(cover);
    }
}
