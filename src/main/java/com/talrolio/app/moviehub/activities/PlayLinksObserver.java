/*
 * Handles the first playback-link request sent by fetchPlayLinks. The body is read as text and
 * parsed as a PlaybackResponse or, failing that, as a SourceResponse converted by
 * AppHelper.copyToRecord; the result is stored in the activity's playLinks and linksFetched is
 * set. Unlike FallbackLinksObserver, a result with resCode 404 triggers a second request through
 * fetchFallbackLinks using the url given at construction. Other results go to launchPlayer, and a
 * null result or a request error goes to openPlayer.
 */
package com.talrolio.app.moviehub.activities;

import android.util.Log;

import com.talrolio.app.moviehub.helper.AppHelper;
import com.talrolio.app.moviehub.helper.ResponseParser;
import com.talrolio.app.moviehub.model.PlaybackResponse;
import com.talrolio.app.moviehub.model.SourceResponse;

import com.google.gson.Gson;

import f.b.a.a;

import okhttp3.ResponseBody;

class PlayLinksObserver extends BaseActivity.BaseObserver<ResponseBody> {
  final SingleVidActivity activity;
  /**
   * Link URL that this observer passes to fetchFallbackLinks when the response carries code 404.
   */
  final String url;

  PlayLinksObserver(SingleVidActivity activity, String url) {
    activity.super();
    this.activity = activity;
    this.url = url;
  }

  @Override
  public void onError(Throwable e) {
    super.onError(e);
    activity.hideProgress();
    activity.openPlayer();
  }

  @Override
  public void onNext(ResponseBody response) {
    super.onNext(response);
    String input = a.a(
        2376421828192128027L);
    try {
      input = response.string();

    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      PlaybackResponse result = ResponseParser.parseResponse(input);
      Log.d(a.a(
          2376421823897160731L), a.a(
          2376421746587749403L) + result.linkIframe);
      AppHelper.asRecord(result);
      activity.playLinks = result;
    } catch (Exception e) {
      e.printStackTrace();
      // Fall back to parsing the body with the alternative response model
      try {
        SourceResponse sr = new Gson().fromJson(input, SourceResponse.class);
        if (sr != null) {
          Log.d(a.a(
              2376421664983370779L), a.a(
              2376421587673959451L) + sr.linkIframe);
          activity.playLinks = AppHelper.copyToRecord(sr);
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    activity.linksFetched = true;
    if (activity.playLinks != null) {
      // Example: resCode 404 starts fetchFallbackLinks with the same url instead of playing, while
      // any other code, such as 200, goes straight to launchPlayer.
      if (activity.playLinks.resCode == 404)
        activity.fetchFallbackLinks(url);
      else
        activity.launchPlayer(activity.playLinks);
    } else
      activity.openPlayer();
  }

  @Override
  public void onComplete() {
    super.onComplete();
    activity.hideProgress();
  }
}
