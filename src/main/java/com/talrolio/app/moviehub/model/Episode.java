/*
 * Represents one movie or episode entry that Gson parses and that screens pass to each other as a
 * Parcelable. The URL builders combine playId and subId with the embedDomain from the ad model in
 * PreferenceStore, read anew on each call. getCover and getName supply fixed defaults for null
 * values, and getEpisode prefers lastEpisode over episode. The Parcel constructor and
 * writeToParcel share one field order, with cover and detailId last, so a new field must go at the
 * same spot in both.
 */
package com.talrolio.app.moviehub.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.talrolio.app.moviehub.prefs.PreferenceStore;
import com.google.gson.annotations.SerializedName;

import strings.runtime.decoder.StringDecoder;

public class Episode implements Parcelable {
    @SerializedName("name")
    public String name;
    @SerializedName("alias")
    public String alias;
    @SerializedName("cover")
    private String cover;
    @SerializedName("play_id")
    public String playId;
    @SerializedName("episode")
    public String episode;
    @SerializedName("type_sub")
    public String typeSub;
    @SerializedName("last_episode")
    public String lastEpisode;
    @SerializedName("episode_alias")
    public String episodeAlias;
    @SerializedName("sub_id")
    public String subId;
    public String extra;
    @SerializedName("detail_id")
    public String detailId;


    public Episode() {
    }

    /**
     * Starts from the stored embedDomain. A non-empty playId is appended first, and a non-empty
     * subId follows it. With no playId, subId alone is appended. With neither, the base is
     * returned unchanged. Null and empty values are handled the same way.
     */
    public String buildPlayUrl(Context mContext) {
        String apiDomain = new PreferenceStore(mContext).getAds_MODEL().embedDomain;
        if (playId != null && !playId.isEmpty()) {
            // Example: playId "p" with subId "s" gives base, first separator, "p", second
            // separator, "s"; empty playId with subId "s" takes the else-if branch and uses the
            // third separator instead.
            String result = apiDomain + StringDecoder.decode(2376367123193678875L) + playId;
            if (subId != null && !subId.isEmpty())
                result += StringDecoder.decode(2376367101718842395L) + subId;
            return result;
        } else if (subId != null && !subId.isEmpty()) {
            apiDomain += StringDecoder.decode(2376367075949038619L) + subId;
            return apiDomain;
        } else
            return apiDomain;
    }

    /**
     * Appends playId to the base when playId is non-empty, otherwise keeps the base alone, then
     * replaces one fixed substring with another across the whole result; subId plays no part here.
     * With a null embedDomain the first branch concatenates the text "null" and the second throws
     * NullPointerException.
     */
    public String buildEscapedUrl(Context mContext) {
        String apiDomain = new PreferenceStore(mContext).getAds_MODEL().embedDomain;
        if (playId != null && !playId.isEmpty())
            return (apiDomain + StringDecoder.decode(2376367050179234843L) + playId).replace(StringDecoder.decode(2376367028704398363L), StringDecoder.decode(2376366968574856219L));
        else
            return apiDomain.replace(StringDecoder.decode(2376366929920150555L), StringDecoder.decode(2376366869790608411L));

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; cover comes after extra here
     * even though it is declared third.
     */
    protected Episode(Parcel in) {
        name = in.readString();
        alias = in.readString();
        playId = in.readString();
        episode = in.readString();
        typeSub = in.readString();
        lastEpisode = in.readString();
        episodeAlias = in.readString();
        subId = in.readString();
        extra = in.readString();
        cover = in.readString();
        detailId = in.readString();
    }

    public static final Creator<Episode> CREATOR = new Creator<Episode>() {
        @Override
        public Episode createFromParcel(Parcel in) {
            return new Episode(in);
        }

        @Override
        public Episode[] newArray(int size) {
            return new Episode[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCover() {
        // A null cover yields a fixed default string. Otherwise a cover starting with either of
        // two fixed prefixes is returned unchanged, and any other value gets a fixed string
        // prepended.
        if (cover != null) {
            if (!cover.startsWith(StringDecoder.decode(2376367213387992091L)))
                if (!cover.startsWith(StringDecoder.decode(2376367187618188315L)))
                    return StringDecoder.decode(2376367157553417243L) + cover;
                else return cover;
            else return cover;

        } else
            return StringDecoder.decode(2376367127488646171L);
    }

    /**
     * Returns alias; there is no separate field for a detail URL.
     */
    public String getDetailVideoUrl() {
        return alias;
    }

    /**
     * @return Trả về episode phim
     */
    public String getEpisode() {
        // lastEpisode wins only when non-empty; an empty one falls back to episode, which may
        // itself be null.
        if (lastEpisode != null && !lastEpisode.isEmpty())
            return lastEpisode;
        else
            return episode;
    }

    /**
     * Trả về tên phim.
     */
    public String getName() {
        // Only null falls back to the fixed default; an empty name is returned as is.
        if (name != null)
            return name;
        else
            return StringDecoder.decode(2376366831135902747L);
    }

    /**
     * Returns true only when the checked value fails Integer.parseInt. A non-null lastEpisode is
     * the only one checked, even when empty, so an empty lastEpisode counts as invalid and episode
     * is not looked at; this differs from getEpisode, which skips an empty lastEpisode. With both
     * null the result is false. Example: lastEpisode "12" gives false, "12a" gives true.
     */
    public boolean isInvalidEpisode() {
        try {
            if (lastEpisode != null)
                Integer.parseInt(lastEpisode);
            else if (episode != null)
                Integer.parseInt(episode);
            return false;
        } catch (Exception e) {
            // The parse failure is printed and swallowed, not rethrown.
            e.printStackTrace();
            return true;
        }
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(alias);
        dest.writeString(playId);
        dest.writeString(episode);
        dest.writeString(typeSub);
        dest.writeString(lastEpisode);
        dest.writeString(episodeAlias);
        dest.writeString(subId);
        dest.writeString(extra);
        dest.writeString(cover);
        dest.writeString(detailId);
    }
}
