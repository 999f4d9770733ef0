/*
 * Wraps a MovieDetail2 response and builds playable URLs for it from the embed domain in the
 * stored app config. Each URL method creates a PreferenceStore from the given Context, reads
 * embedDomain, then returns the title's own watch link, an episode URL made of the domain, a fixed
 * path, the playId and an optional subId part, or the bare domain. The Links variants and
 * getVideoUrlFor pass every result through a fixed substring replacement. getActors turns the
 * stars JSON object into Actor entries. The parcel layout is the base class fields followed by
 * movies.
 */
package com.talrolio.app.moviehub.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.talrolio.app.moviehub.prefs.PreferenceStore;

import strings.decoding.runtime.StringDecoder;

public class MovieResponse extends BaseResponse implements Parcelable {

    @SerializedName("movies")
    public MovieDetail2 movies;

    protected MovieResponse(Parcel in) {
        super(in);
        movies = in.readParcelable(MovieDetail2.class.getClassLoader());
    }

    public static final Creator<MovieResponse> CREATOR = new Creator<MovieResponse>() {
        @Override
        public MovieResponse createFromParcel(Parcel in) {
            return new MovieResponse(in);
        }

        @Override
        public MovieResponse[] newArray(int size) {
            return new MovieResponse[size];
        }
    };

    /**
     * Checks in order: a non-empty linkWatch wins, else the first episode, else the bare domain;
     * movies and its episodes list must be non-null or this throws.
     */
    public String getVideoUrl(Context context) {

        String devAddress = new PreferenceStore(context).getAds_MODEL().embedDomain;

        if (movies.linkWatch != null && !movies.linkWatch.isEmpty()) {
            String url = movies.linkWatch;
            return url;
        } else if (movies.episodes.size() > 0) {

            // Only the first episode is used here, whereas getVideoUrlFor picks the one matching a
            // given episode.
            String url = devAddress + StringDecoder.decode(2376368093856287771L) + movies.episodes.get(0).playId;
            String sub = movies.episodes.get(0).subId;

            // The subtitle part is appended only when subId is non-null and non-empty.
            if (sub != null && !sub.isEmpty())
                return url + StringDecoder.decode(2376368072381451291L) + sub;

            return url;
        } else {
            return devAddress;
        }
    }
    /**
     * Makes the same choice as getVideoUrl, but the subtitle branch reassigns url so the final
     * replacement also covers the appended subtitle part.
     */
    public String getVideoUrlLinks(Context context) {

        String devAddress = new PreferenceStore(context).getAds_MODEL().embedDomain;

        if (movies.linkWatch != null && !movies.linkWatch.isEmpty()) {
            String url = movies.linkWatch;
            return url.replace(StringDecoder.decode(2376367995072039963L),StringDecoder.decode(2376367934942497819L));
        } else if (movies.episodes.size() > 0) {

            String url = devAddress + StringDecoder.decode(2376367896287792155L) + movies.episodes.get(0).playId;
            String sub = movies.episodes.get(0).subId;

            if (sub != null && !sub.isEmpty())
                url=url + StringDecoder.decode(2376367874812955675L) + sub;

            return url.replace(StringDecoder.decode(2376367797503544347L),StringDecoder.decode(2376367737374002203L));
        } else {
            // With a null embedDomain this throws NullPointerException, whereas getVideoUrl
            // returns null in the same case.
            return devAddress.replace(StringDecoder.decode(2376367698719296539L),StringDecoder.decode(2376367638589754395L));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the base class first, matching the Parcel constructor, which calls super(in) before
     * reading movies.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeParcelable(movies, i);
    }

    // Index of the episode with the same detail URL, or -1 when none matches or the lookup fails
    private int indexOfVideo(MovieResponse movieResponseFound, Episode episode) {
        // Any exception, such as a null episodes list or a null detail URL on the passed episode,
        // ends the search with -1 instead of propagating.
        try {
            for (int i = 0; i < movieResponseFound.movies.episodes.size(); i++) {
                Episode episode1 = movieResponseFound.movies.episodes.get(i);
                if (episode.getDetailVideoUrl().equals(episode1.getDetailVideoUrl())) {
                    return i;
                }
            }
        } catch (Exception e) {
            return -1;
        }
        return -1;
    }

    /**
     * Unlike the other URL builders it ignores linkWatch and goes straight to the episodes; an
     * episode not found falls back to index 0, so the first episode is used.
     */
    public String getVideoUrlFor(Context context, Episode episode) {

        String devAddress = new PreferenceStore(context).getAds_MODEL().embedDomain;
        int index = 0;

        if (movies.episodes.size() > 0) {
            // Passes this, so the search runs over this response's own episode list.
            index = indexOfVideo(this, episode);
            if (index < 0) index = 0;

            String url = devAddress + StringDecoder.decode(2376367599935048731L) + movies.episodes.get(index).playId;
            String sub = movies.episodes.get(index).subId;

            if (sub != null && !sub.isEmpty())
                url = url + StringDecoder.decode(2376367578460212251L) + sub;

            return url.replace(StringDecoder.decode(2376367501150800923L), StringDecoder.decode(2376367441021258779L));
        } else {
            return devAddress.replace(StringDecoder.decode(2376367402366553115L), StringDecoder.decode(2376367342237010971L));
        }
    }

    /**
     * Each key of the stars JSON object becomes an actor's alias and the string form of its value
     * the name; for example a stars text of {"a":"B"} yields one Actor with alias a and name B.
     * Text that is not a JSON object gives an empty list.
     */
    public List<Actor> getActors() {
        try {
            List<Actor> actors = new ArrayList<>();
            JSONObject jObject = new JSONObject(movies.stars);
            Iterator<String> keysItr = jObject.keys();
            while (keysItr.hasNext()) {
                Actor actor = new Actor();
                String key = keysItr.next();
                try {
                    String name = jObject.get(key).toString();
                    actor.alias = key;
                    actor.name = name;
                    movies.getCover();

                    actors.add(actor);
                } catch (JSONException e) {

                }
            }
            return actors;
        } catch (JSONException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }
}
