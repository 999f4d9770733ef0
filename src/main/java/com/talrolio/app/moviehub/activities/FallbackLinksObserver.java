/*
 * Handles the response to the URL-based link request that fetchFallbackLinks sends after the first
 * request returned code 404. The body is read as text and parsed as a PlaybackResponse or, if that
 * throws, as a SourceResponse converted by AppHelper.copyToRecord, and the result goes into the
 * activity's playLinks. A non-null playLinks starts launchPlayer; otherwise, or on a request
 * error, the activity calls openPlayer.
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

class FallbackLinksObserver extends BaseActivity.BaseObserver<ResponseBody> {
  final SingleVidActivity activity;

  FallbackLinksObserver(SingleVidActivity activity) {
    activity.super();
    this.activity = activity;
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
    String input = a.a(2376421493184678939L);
    // If reading the body throws, input keeps its initial value and both parse attempts below run
    // on that value.
    try {
      input = response.string();

    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      PlaybackResponse result = ResponseParser.parseResponse(input);
      Log.d(a.a(2376421488889711643L), a.a(2376421411580300315L) + result.linkIframe);
      AppHelper.asRecord(result);
      activity.playLinks = result;
    } catch (Exception e) {
      e.printStackTrace();
      try {
        SourceResponse sr = new Gson().fromJson(input, SourceResponse.class);
        if (sr != null) {
          Log.d(a.a(2376421329975921691L), a.a(2376421252666510363L) + sr.linkIframe);
          activity.playLinks = AppHelper.copyToRecord(sr);
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    // When neither parse succeeds, playLinks keeps whatever the earlier link request stored, and
    // that value decides below between launchPlayer and openPlayer.
    activity.linksFetched = true;
    if (activity.playLinks != null) {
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
