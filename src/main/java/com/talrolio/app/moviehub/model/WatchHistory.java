/*
 * Records one viewing entry, with watchedLength and duration as longs, a watched flag, episode,
 * title and link fields, as a bean with getters and setters that is parcelled for passing between
 * components. The Parcel constructor reads the thirteen fields in the same order writeToParcel
 * writes them, so adding a field means placing it at the same spot in both.
 */
package com.talrolio.app.moviehub.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WatchHistory implements Parcelable {

    private int id;
    private String parentAlias;
    private long watchedLength;
    private long duration;
    private boolean watched;
    private String episode;
    private String title;
    private long time;
    private String score;
    private String detailVideoUrl;
    private String nextPage;
    /**
     * Package-private, unlike the other fields, so classes in this package can set it directly as
     * well as through setDate.
     */
    String date;
    private String imgUrl;


    /**
     * Leaves every field at its default: id 0, lengths and time 0, watched false, strings null.
     */
    public WatchHistory() {

    }

    protected WatchHistory(Parcel in) {
        id = in.readInt();
        parentAlias = in.readString();
        watchedLength = in.readLong();
        duration = in.readLong();
        // The flag travels as a byte, written as 1 for true and 0 for false; any non-zero byte
        // reads back as true.
        watched = in.readByte() != 0;
        episode = in.readString();
        title = in.readString();
        time = in.readLong();
        score = in.readString();
        detailVideoUrl = in.readString();
        nextPage = in.readString();
        date = in.readString();
        imgUrl = in.readString();
    }

    public boolean isWatched() {
        return watched;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(parentAlias);
        dest.writeLong(watchedLength);
        dest.writeLong(duration);
        // Must stay at this position so the constructor's readByte meets the flag and not a
        // neighboring field.
        dest.writeByte((byte) (watched ? 1 : 0));
        dest.writeString(episode);
        dest.writeString(title);
        dest.writeLong(time);
        dest.writeString(score);
        dest.writeString(detailVideoUrl);
        dest.writeString(nextPage);
        dest.writeString(date);
        dest.writeString(imgUrl);
    }


    public static final Creator<WatchHistory> CREATOR = new Creator<WatchHistory>() {
        @Override
        public WatchHistory createFromParcel(Parcel in) {
            return new WatchHistory(in);
        }

        @Override
        public WatchHistory[] newArray(int size) {
            return new WatchHistory[size];
        }
    };

    public String getDate() {
        return date;
    }

    public long getDuration() {
        return duration;
    }

    public long getWatchedLength() {
        return watchedLength;
    }

    public String getDetailVideoUrl() {
        return detailVideoUrl;
    }

    public String getEpisode() {
        return episode;
    }

    public String getNextPage() {
        return nextPage;
    }

    public String getParentAlias() {
        return parentAlias;
    }

    public String getScore() {
        return score;
    }

    public String getTitle() {
        return title;
    }

    public long getTime() {
        return time;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getId() {
        return id;
    }

    public void setDetailVideoUrl(String detailVideoUrl) {
        this.detailVideoUrl = detailVideoUrl;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setEpisode(String episode) {
        this.episode = episode;
    }

    public void setNextPage(String nextPage) {
        this.nextPage = nextPage;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setParentAlias(String parentAlias) {
        this.parentAlias = parentAlias;
    }

    public void setWatchedLength(long watchedLength) {
        this.watchedLength = watchedLength;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Sets the flag that isWatched returns and that is parcelled as a byte.
     */
    public void setWatch(boolean watch) {
        this.watched = watch;
    }
}
