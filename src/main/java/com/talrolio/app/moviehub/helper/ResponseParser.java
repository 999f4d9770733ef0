/*
 * Turns a JSON playback response string into a PlaybackResponse holding linkIframe, resCode, an
 * optional track list and two media-file lists, source and sourceBackup. Each field is read only
 * when its key is present, so an absent key leaves that field as it was. parseResponse reads the
 * top level and the track section itself and hands both media lists to parseItems.
 */
package com.talrolio.app.moviehub.helper;

import com.talrolio.app.moviehub.model.MediaFile;
import com.talrolio.app.moviehub.model.PlaybackResponse;
import com.talrolio.app.moviehub.model.Track;
import com.talrolio.app.moviehub.model.TrackList;

import obfuscated.strings.decoder.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {

    /**
     * Malformed input does not throw; a JSONException at the top level returns an empty
     * PlaybackResponse instead. Example: input "{}" yields a response whose source and
     * sourceBackup are null and whose other fields keep their defaults.
     */
    public static PlaybackResponse parseResponse(String response) {
        try {
            PlaybackResponse playbackResponse = new PlaybackResponse();
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has(StringDecoder.decode(2376368961439681563L))) {
                playbackResponse.linkIframe = jsonObject.getString(StringDecoder.decode(2376368914195041307L));
            }
            if (jsonObject.has(StringDecoder.decode(2376368866950401051L))) {
                // A value that cannot be read as an int throws a JSONException. That abandons the
                // whole parse, including the link already read, and returns an empty response.
                playbackResponse.resCode = jsonObject.getInt(StringDecoder.decode(2376368832590662683L));
            }
            /*Track*/
            try {
                // The track section has its own catch. A malformed track block, such as a
                // non-object value or a non-object array element, leaves track unset while the two
                // source lists are still parsed.
                List<Track> tracks = new ArrayList<>();
                if (jsonObject.has(StringDecoder.decode(2376368798230924315L))) {
                    JSONObject jsonTrack = jsonObject.getJSONObject(StringDecoder.decode(2376368772461120539L));
                    if (jsonTrack.has(StringDecoder.decode(2376368746691316763L))) {
                        JSONArray jsonArray = jsonTrack.getJSONArray(StringDecoder.decode(2376368716626545691L));
                        // Each array element becomes one Track, kept in array order. An element
                        // that lacks some keys still gives a Track, with those fields unset.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Track track = new Track();
                            JSONObject jsonItem = jsonArray.getJSONObject(i);
                            if (jsonItem.has(StringDecoder.decode(2376368686561774619L))) {
                                track.file = jsonItem.getString(StringDecoder.decode(2376368665086938139L));
                            }
                            if (jsonItem.has(StringDecoder.decode(2376368643612101659L))) {
                                track.label = jsonItem.getString(StringDecoder.decode(2376368617842297883L));
                            }
                            if (jsonItem.has(StringDecoder.decode(2376368592072494107L))) {
                                jsonItem.getString(StringDecoder.decode(2376368570597657627L));
                            }
                            if (jsonItem.has(StringDecoder.decode(2376368549122821147L))) {
                                track.type = jsonItem.getString(StringDecoder.decode(2376368527647984667L));
                            }
                            if (jsonItem.has(StringDecoder.decode(2376368506173148187L))) {
                                // Its own catch means a wrong-typed value here is printed and
                                // skipped, and the Track is still added.
                                try {
                                    jsonItem.getBoolean(StringDecoder.decode(2376368471813409819L));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                            tracks.add(track);
                        }
                        // track is set only when the nested array key exists. An empty array gives
                        // a TrackList whose tracks list is empty.
                        playbackResponse.track = new TrackList();
                        playbackResponse.track.tracks = tracks;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Both lists follow the same rules per item. Each one comes back null when its key is
            // absent or any item fails to parse.
            playbackResponse.source = parseItems(jsonObject, StringDecoder.decode(2376368437453671451L));
            playbackResponse.sourceBackup = parseItems(jsonObject, StringDecoder.decode(2376368407388900379L));
            return playbackResponse;
        } catch (JSONException ex) {
            ex.printStackTrace();
            return new PlaybackResponse();
        }
    }

    /**
     * Returns one MediaFile per array element, in order. It returns null when the key is missing,
     * the value is not an array, or any element is not an object, so callers must check for null
     * and not just for an empty list. Example: a present key holding [] gives an empty list.
     */
    private static List<MediaFile> parseItems(JSONObject jsonObject, String property) {
        try {
            List<MediaFile> resultItems = new ArrayList<>();
            if (jsonObject.has(property)) {
                JSONArray jsonArray = jsonObject.getJSONArray(property);
                for (int i = 0; i < jsonArray.length(); i++) {
                    MediaFile mediaFile = new MediaFile();
                    JSONObject jsonItem = jsonArray.getJSONObject(i);
                    if (jsonItem.has(StringDecoder.decode(2376368364439227419L))) {
                        mediaFile.file = jsonItem.getString(StringDecoder.decode(2376368342964390939L));
                    }
                    if (jsonItem.has(StringDecoder.decode(2376368321489554459L))) {
                        jsonItem.getString(StringDecoder.decode(2376368295719750683L));
                    }
                    if (jsonItem.has(StringDecoder.decode(2376368269949946907L))) {
                        jsonItem.getString(StringDecoder.decode(2376368248475110427L));
                    }
                    if (jsonItem.has(StringDecoder.decode(2376368227000273947L))) {
                        // A wrong-typed value here is printed and skipped, and the item is still
                        // added to the list.
                        try {
                            jsonItem.getBoolean(StringDecoder.decode(2376368192640535579L));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    resultItems.add(mediaFile);
                }
                return resultItems;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
