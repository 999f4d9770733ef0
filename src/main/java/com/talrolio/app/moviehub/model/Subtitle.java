/*
 * Value object holding a subtitle's four strings, any of which may be null, and carrying them
 * across Parcels. The Parcel constructor reads the strings in the same order that writeToParcel
 * writes them.
 */
package com.talrolio.app.moviehub.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A subtitle track of a video: its format, the label shown to the user, its file and its language. */
public class Subtitle implements Parcelable {
    private final String mimeType;
    private final String title;
    private final String url;
    private final String language;

    public Subtitle(String mimeType, String title, String url, String language) {
        this.mimeType = mimeType;
        this.title = title;
        this.url = url;
        this.language = language;
    }

    /**
     * The read order must match writeToParcel: mimeType, title, url, language. A mismatch would
     * put each value into the wrong field without any error.
     */
    protected Subtitle(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString());
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getLanguage() {
        return language;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mimeType);
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(language);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable needs this to recreate instances from a Parcel. It delegates to the Parcel
     * constructor and allocates arrays on request.
     */
    public static final Creator<Subtitle> CREATOR = new Creator<Subtitle>() {
        @Override
        public Subtitle createFromParcel(Parcel in) {
            return new Subtitle(in);
        }

        @Override
        public Subtitle[] newArray(int size) {
            return new Subtitle[size];
        }
    };
}
