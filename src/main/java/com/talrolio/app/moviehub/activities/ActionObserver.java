package com.talrolio.app.moviehub.activities;

import android.widget.Toast;

import text.codec.core.StringDecoder;

import okhttp3.ResponseBody;

/**
 * Handles the reply to requestDownloadLink. The ResponseBody body is never read; the user only gets a
 * success or error toast.
 */
class ActionObserver extends BaseActivity.BaseObserver<ResponseBody> {
    final Single2VidActivity activity;

    ActionObserver(Single2VidActivity activity) {
        // Qualified superclass call, needed because BaseObserver is an inner class of
        // BaseActivity.
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        Toast.makeText(activity, StringDecoder.decode(2376427063757261851L) + throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNext(ResponseBody response) {
        super.onNext(response);
        Toast.makeText(activity, StringDecoder.decode(2376427033692490779L), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete() {
        super.onComplete();
    }
}
