/*
 * Reports the reply to postMovieVote as a toast: a fixed message when a body arrives, or a fixed
 * prefix with the error's message on failure; the body is not read.
 */
package com.talrolio.app.moviehub.activities.api;

import android.widget.Toast;

import com.talrolio.app.moviehub.activities.BaseActivity;

import okhttp3.ResponseBody;

class VoteCallback extends BaseActivity.BaseObserver<ResponseBody> {

    final NewSingle2VidActivity activity;

    VoteCallback(NewSingle2VidActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // A null error message is appended as the text "null".
        Toast.makeText(activity, f.b.a.a.a(2376471714237271067L) + e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNext(ResponseBody responseBody) {
        super.onNext(responseBody);
        Toast.makeText(activity, f.b.a.a.a(2376471684172499995L), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete() {
        super.onComplete();
    }
}
