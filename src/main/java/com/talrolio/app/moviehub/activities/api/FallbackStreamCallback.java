/*
 * Handles the reply to fetchStreamsFallback, the second stream lookup that StreamCallback starts
 * when a result carries code 404. The body is read as text and parsed into a PlaybackResponse; if
 * that throws, Gson reads it as a SourceResponse, which AppHelper.copyToRecord turns into one.
 * Without fromChooser the result goes into the activity's shared streamData and streamLoaded is
 * set, so a later choice of the first player reuses it. With fromChooser the result stays local to
 * this episode. No usable result, or an error, opens PlayVidActivity instead, and no further
 * lookup is made.
 */
package com.talrolio.app.moviehub.activities.api;

import android.util.Log;

import com.talrolio.app.moviehub.activities.BaseActivity;
import com.talrolio.app.moviehub.helper.AppHelper;
import com.talrolio.app.moviehub.helper.ResponseParser;
import com.talrolio.app.moviehub.model.Episode;
import com.talrolio.app.moviehub.model.PlaybackResponse;
import com.talrolio.app.moviehub.model.SourceResponse;
import com.google.gson.Gson;

import okhttp3.ResponseBody;

class FallbackStreamCallback extends BaseActivity.BaseObserver<ResponseBody> {

    final NewSingle2VidActivity activity;
    /**
     * Decides where the result is kept and which fallback player opens: openDefaultPlayer for the
     * title, or openPlayer for the episode.
     */
    final boolean fromChooser;
    final Episode episode;

    FallbackStreamCallback(NewSingle2VidActivity activity, boolean fromChooser, Episode episode) {
        activity.super();
        this.activity = activity;
        this.fromChooser = fromChooser;
        this.episode = episode;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        activity.hideProgress();
        if (!fromChooser) {
            activity.openDefaultPlayer();
        } else {
            activity.openPlayer(episode);
        }
    }

    @Override
    public void onNext(ResponseBody responseBody) {
        super.onNext(responseBody);
        // This starting value stays in place if reading the body throws, and parsing still runs on
        // it.
        String json = f.b.a.a.a(2376471950460472347L);

        try {
            json = responseBody.string();
        } catch (Exception e) {
            e.printStackTrace();
        }

        PlaybackResponse streamResponse = null;

        try {
            PlaybackResponse parsedResponse = ResponseParser.parseResponse(json);
            if (!fromChooser) {
                AppHelper.asRecord(parsedResponse);
                activity.streamData = parsedResponse;
            } else {
                AppHelper.asRecord(parsedResponse);
                streamResponse = parsedResponse;
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // Fall back to the source response format
                SourceResponse sourceResponse = new Gson().fromJson(json, SourceResponse.class);
                // Gson returns null for an empty body; then nothing is stored and the result stays
                // null.
                if (sourceResponse != null) {
                    Log.d(f.b.a.a.a(2376471946165505051L), f.b.a.a.a(2376471868856093723L) + sourceResponse.linkIframe);
                    if (!fromChooser) {
                        activity.streamData = AppHelper.copyToRecord(sourceResponse);
                    } else {
                        streamResponse = AppHelper.copyToRecord(sourceResponse);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        if (!fromChooser) {
            // Set before the data check, so even a failed parse marks the streams as loaded. Later
            // first-player choices then call playStreams with streamData instead of fetching
            // again.
            activity.streamLoaded = true;
            if (activity.streamData != null) {
                activity.playStreams(activity.streamData, false, activity.currentVideo);
            } else {
                activity.openDefaultPlayer();
            }
        } else {
            // An episode is played from streams only when the main or the backup source list has
            // at least one entry.
            if (streamResponse != null &&
                    ((streamResponse.source != null && streamResponse.source.size() > 0) ||
                            (streamResponse.sourceBackup != null && streamResponse.sourceBackup.size() > 0))) {
                activity.playStreams(streamResponse, true, episode);
            } else if (episode != null) {
                activity.openPlayer(episode);
            }
        }
    }

    @Override
    public void onComplete() {
        super.onComplete();
        // onError also hides the dialog, so it closes whichever way the request ends.
        activity.hideProgress();
    }
}
