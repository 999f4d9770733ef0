package com.talrolio.app.moviehub.activities.api;

import android.widget.Toast;

import com.talrolio.app.moviehub.activities.BaseActivity;

import j.h0;

/**
 * Reports the postMovieVote result as a toast. On failure the exception message is appended.
 */
class VoteCallback extends BaseActivity.BaseObserver<h0> {

    final NewSingle2VidActivity activity;

    VoteCallback(NewSingle2VidActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onFailure(Throwable e) {
        super.onFailure(e);
        Toast.makeText(activity, f.b.a.a.a(2376471714237271067L) + e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNext(h0 responseBody) {
        super.onNext(responseBody);
        Toast.makeText(activity, f.b.a.a.a(2376471684172499995L), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete() {
        super.onComplete();
    }
}
