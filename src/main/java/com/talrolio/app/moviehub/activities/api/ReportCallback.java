/*
 * Ends the request sent by sendProblemReport. The server's message, or a generic error, is shown
 * as a toast. The progress dialog opened there is closed on error or on completion, whichever ends
 * the stream.
 */
package com.talrolio.app.moviehub.activities.api;

import android.widget.Toast;

import app.moviehub.freemoviesonlinE.R;

import com.talrolio.app.moviehub.activities.BaseActivity;
import com.talrolio.app.moviehub.model.BaseResponse;

class ReportCallback extends BaseActivity.BaseObserver<BaseResponse> {

    final NewSingle2VidActivity activity;

    ReportCallback(NewSingle2VidActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        activity.hideProgress();
        Toast.makeText(activity, activity.getString(R.string.error), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onNext(BaseResponse response) {
        super.onNext(response);
        // A reply without a message counts as a failure and shows the generic error.
        if (response.message != null) {
            Toast.makeText(activity, response.message, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(activity, activity.getString(R.string.error), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onComplete() {
        super.onComplete();
        activity.hideProgress();
    }
}
