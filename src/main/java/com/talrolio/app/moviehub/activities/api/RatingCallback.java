/*
 * Reports the reply to postMovieStatus as a toast: a fixed message when a body arrives, or a fixed
 * prefix with the error's message on failure; the body itself is not read.
 */
package com.talrolio.app.moviehub.activities.api;

import android.widget.Toast;

import com.talrolio.app.moviehub.activities.BaseActivity;

import okhttp3.ResponseBody;

class RatingCallback extends BaseActivity.BaseObserver<ResponseBody> {

    final NewSingle2VidActivity activity;

    RatingCallback(NewSingle2VidActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // A null error message is appended as the text "null".
        Toast.makeText(activity, f.b.a.a.a(2376471765776878619L) + e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNext(ResponseBody responseBody) {
        super.onNext(responseBody);
        Toast.makeText(activity, f.b.a.a.a(2376471735712107547L), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete() {
        super.onComplete();
    }
}
