package com.talrolio.app.moviehub.activities;

import android.widget.Toast;

import text.codec.core.StringDecoder;

import j.h0;

/**
 * Handles the reply to requestDownloadLink. The h0 body is never read; the user only gets a
 * success or error toast.
 */
class ActionObserver extends BaseActivity.BaseObserver<h0> {
    final Single2VidActivity activity;

    ActionObserver(Single2VidActivity activity) {
        // Qualified superclass call, needed because BaseObserver is an inner class of
        // BaseActivity.
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onRequestError(Throwable throwable) {
        super.onRequestError(throwable);
        Toast.makeText(activity, StringDecoder.decode(2376427063757261851L) + throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNext(h0 response) {
        super.onNext(response);
        Toast.makeText(activity, StringDecoder.decode(2376427033692490779L), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete() {
        super.onComplete();
    }
}
