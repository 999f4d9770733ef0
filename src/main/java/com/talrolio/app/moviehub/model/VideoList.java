/*
 * Holds a possibly null list of videos, each with a URL, alias, optional subtitles and optional
 * watched length, and writes them to Android parcels by hand. Both levels encode nullable values
 * the same way: an int flag of 1 followed by the data, or a lone 0 for null, with lists adding
 * their size after the flag. VideoListCreator reads each element through Video.CREATOR, so the
 * outer and inner formats must change together. equals and hashCode compare every field by value.
 */
package com.talrolio.app.moviehub.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import strings.decoding.runtime.StringDecoder;

public final class VideoList implements Parcelable {

    private List<Video> videos;

    public VideoList() {
        this(null);
    }

    public VideoList(List<Video> videos) {
        this.videos = videos;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    /**
     * Identity returns true at once; otherwise the other object must be a VideoList whose lists
     * are equal under Objects.equals, where two null lists count as equal.
     */
    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof VideoList) && Objects.equals(this.videos, ((VideoList) obj).videos);
        }
        return true;
    }

    public final List<Video> getVideos() {
        return this.videos;
    }

    public int hashCode() {
        List<Video> list = this.videos;
        // A null list hashes to 0, consistent with equals treating two null lists as equal.
        return list != null ? list.hashCode() : 0;
    }

    public final void setVideos(List<Video> list) {
        this.videos = list;
    }

    public String toString() {
        return StringDecoder.decode(2376324929434962971L) + videos + StringDecoder.decode(2376324843535617051L);
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        // For example, two videos write 1, then 2, then each video's fields in turn; a null list
        // writes just 0.
        List<Video> list = this.videos;
        if (list != null) {
            parcel.writeInt(1);
            parcel.writeInt(list.size());
            for (Video video : list) {
                // Each video is written inline rather than through writeParcelable, so no class
                // name is stored and the reader must call Video.CREATOR directly.
                video.writeToParcel(parcel, 0);
            }
            return;
        }
        parcel.writeInt(0);
    }

    public static final class VideoListCreator implements Parcelable.Creator {
        @Override // android.os.Parcelable.Creator
        public final Object createFromParcel(Parcel parcel) {
            ArrayList<Video> list;
            // A 0 flag means the writer had a null list, which is rebuilt as null rather than
            // empty.
            if (parcel.readInt() != 0) {
                int size = parcel.readInt();
                list = new ArrayList<>(size);
                // The size read from the parcel decides how many videos are read, so it must match
                // the count that was written.
                for (; size != 0; size--) {
                    list.add((Video) Video.CREATOR.createFromParcel(parcel));
                }
            } else {
                list = null;
            }
            return new VideoList(list);
        }

        @Override // android.os.Parcelable.Creator
        public final Object[] newArray(int size) {
            return new VideoList[size];
        }
    }

    /**
     * Android finds this static CREATOR field by name when rebuilding a VideoList from a parcel.
     */
    public static final Creator CREATOR = new VideoListCreator();

    public static final class Video implements Parcelable {

        private String url;
        private String alias;
        /**
         * The wildcard lets callers pass a list of any Subtitle subtype; getSubtitles casts it
         * back to List<Subtitle> without a check.
         */
        private List<? extends Subtitle> subtitles;
        /**
         * Boxed so null can mean no watched length, which the parcel encodes with a 0 flag.
         */
        private Long watchedLength;

        public Video() {
            this(null, null, null, null);
        }

        public Video(String url, String alias, List<? extends Subtitle> subtitles, Long watchedLength) {
            this.url = url;
            this.alias = alias;
            this.subtitles = subtitles;
            this.watchedLength = watchedLength;
        }

        @Override // android.os.Parcelable
        public int describeContents() {
            return 0;
        }

        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof Video) {
                    Video video = (Video) obj;
                    // All four fields are compared with Objects.equals, so a null field matches
                    // only a null field.
                    if (Objects.equals(this.url, video.url) && Objects.equals(this.alias, video.alias) && Objects.equals(this.subtitles, video.subtitles) && Objects.equals(this.watchedLength, video.watchedLength)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        public final String getAlias() {
            return this.alias;
        }

        public final List<Subtitle> getSubtitles() {
            return (List<Subtitle>) this.subtitles;
        }

        public final String getUrl() {
            return this.url;
        }

        public final Long getWatchedLength() {
            return this.watchedLength;
        }

        /**
         * Computes ((u*31 + a)*31 + s)*31 + w from the hashes of url, alias, subtitles and
         * watchedLength, with null fields contributing 0; all-null fields therefore give 0.
         */
        public int hashCode() {
            String urlValue = this.url;
            int subtitlesHash = 0;
            int urlHash = (urlValue != null ? urlValue.hashCode() : 0) * 31;
            String aliasValue = this.alias;
            int aliasHash = aliasValue != null ? aliasValue.hashCode() : 0;
            int afterAlias = (aliasHash + urlHash) * 31;
            List<? extends Subtitle> list = this.subtitles;
            if (list != null) {
                subtitlesHash = list.hashCode();
            }
            int afterSubtitles = (afterAlias + subtitlesHash) * 31;
            Long length = this.watchedLength;
            return afterSubtitles + (length != null ? length.hashCode() : 0);
        }

        public final void setAlias(String alias) {
            this.alias = alias;
        }

        public final void setSubtitles(List<? extends Subtitle> list) {
            this.subtitles = list;
        }

        public final void setUrl(String url) {
            this.url = url;
        }

        public final void setWatchedLength(Long watchedLength) {
            this.watchedLength = watchedLength;
        }

        public String toString() {
            return StringDecoder.decode(2376325208607837211L) + url + StringDecoder.decode(2376325135593393179L) + alias
                    + StringDecoder.decode(2376325096938687515L) + subtitles + StringDecoder.decode(2376325041104112667L) + watchedLength
                    + StringDecoder.decode(2376324968089668635L);
        }

        @Override // android.os.Parcelable
        public void writeToParcel(Parcel parcel, int flags) {
            // The two strings go first, then the subtitle list and the length each behind a
            // presence flag.
            parcel.writeString(this.url);
            parcel.writeString(this.alias);
            List<? extends Subtitle> list = this.subtitles;
            if (list != null) {
                parcel.writeInt(1);
                parcel.writeInt(list.size());
                for (Subtitle subtitle : list) {
                    // Subtitles, unlike videos, use writeParcelable, which stores the class name
                    // so readParcelable can find the matching creator.
                    parcel.writeParcelable(subtitle, flags);
                }
            } else {
                parcel.writeInt(0);
            }
            Long length = this.watchedLength;
            if (length != null) {
                parcel.writeInt(1);
                parcel.writeLong(length.longValue());
                return;
            }
            parcel.writeInt(0);
        }

        public static final class VideoCreator implements Parcelable.Creator {
            @Override // android.os.Parcelable.Creator
            public final Object createFromParcel(Parcel parcel) {
                // Reads in the writer's order: url, alias, subtitle flag, size and items, then the
                // length flag and value.
                String url = parcel.readString();
                String alias = parcel.readString();
                ArrayList subtitles = null;
                if (parcel.readInt() != 0) {
                    int size = parcel.readInt();
                    subtitles = new ArrayList(size);
                    for (; size != 0; size--) {
                        // Video's class loader is used to load the Subtitle class named in the
                        // parcel.
                        subtitles.add((Subtitle) parcel.readParcelable(Video.class.getClassLoader()));
                    }
                }
                // The length flag is read only after the subtitles, keeping the writer's order,
                // and a 0 flag yields a null length.
                return new Video(url, alias, subtitles, parcel.readInt() != 0 ? Long.valueOf(parcel.readLong()) : null);
            }

            @Override // android.os.Parcelable.Creator
            public final Object[] newArray(int size) {
                return new Video[size];
            }
        }

        public static final Creator CREATOR = new VideoCreator();
    }
}
