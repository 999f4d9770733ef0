/*
 * Handles the stream lookup posted by fetchStreams. The body is parsed as a PlaybackResponse; if
 * that throws, Gson reads it as a SourceResponse, which is turned into one. A failed request
 * retries fetchStreams once through the activity's retryCount and then opens PlayVidActivity. A
 * result carrying code 404 hands over to fetchStreamsFallback with fallbackAlias and leaves the
 * progress dialog open for that request. Otherwise playback starts or a fallback player opens, and
 * the dialog closes.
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

class StreamCallback extends BaseActivity.BaseObserver<ResponseBody> {

    final NewSingle2VidActivity activity;
    final boolean fromChooser;
    final Episode episode;
    /**
     * Both values come from the url given to fetchStreams: alias is sent again on a retry, and
     * fallbackAlias goes to the fallback lookup.
     */
    final String alias;
    final String fallbackAlias;

    StreamCallback(NewSingle2VidActivity activity, boolean fromChooser, Episode episode, String alias, String fallbackAlias) {
        activity.super();
        this.activity = activity;
        this.fromChooser = fromChooser;
        this.episode = episode;
        this.alias = alias;
        this.fallbackAlias = fallbackAlias;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // retryCount starts at 1. The first error raises it to 2 and fetches again, reusing the
        // same progress dialog. A second error closes the dialog and opens PlayVidActivity.
        if (activity.retryCount > 1) {
            activity.hideProgress();
            if (!fromChooser) {
                activity.openDefaultPlayer();
            } else {
                activity.openPlayer(episode);
            }
        } else {
            activity.retryCount++;
            activity.fetchStreams(alias, fromChooser, episode);
        }
    }

    @Override
    public void onNext(ResponseBody responseBody) {
        super.onNext(responseBody);
        // This starting value is kept if reading the body throws.
        String json = f.b.a.a.a(2376472126554131483L);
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
                if (sourceResponse != null) {
                    Log.d(f.b.a.a.a(2376472122259164187L), f.b.a.a.a(2376472044949752859L) + sourceResponse.linkIframe);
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
            // Set before the checks, so a title lookup counts as loaded even when it goes on to
            // the fallback lookup.
            activity.streamLoaded = true;
            if (activity.streamData != null) {
                if (activity.streamData.resCode == 404) {
                    activity.fetchStreamsFallback(fallbackAlias, fromChooser, episode);
                    return;
                } else {
                    activity.playStreams(activity.streamData, false, activity.currentVideo);
                }
            } else {
                activity.openDefaultPlayer();
            }
        } else {
            // In episode mode, sources with code 404 go to the fallback, and sources with any
            // other code play. With no sources, a null result or any other code opens
            // PlayVidActivity for the episode, while code 404 goes to the fallback.
            if (streamResponse != null &&
                    ((streamResponse.source != null && streamResponse.source.size() > 0) ||
                            (streamResponse.sourceBackup != null && streamResponse.sourceBackup.size() > 0))) {
                if (streamResponse.resCode == 404) {
                    activity.fetchStreamsFallback(fallbackAlias, fromChooser, episode);
                    return;
                } else {
                    activity.playStreams(streamResponse, true, episode);
                }
            } else if (streamResponse == null || streamResponse.resCode != 404) {
                if (episode != null) {
                    activity.openPlayer(episode);
                }
            } else {
                activity.fetchStreamsFallback(fallbackAlias, fromChooser, episode);
                return;
            }
        }

        // Reached only when no fallback lookup was started; onComplete here does not close the
        // dialog.
        activity.hideProgress();
    }

    @Override
    public void onComplete() {
        super.onComplete();
    }
}
