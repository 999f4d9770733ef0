/*
 * Handles the reply to the support request sent by SupportActivity, working on that activity's
 * progress indicator, stored email and email field. An error hides progress and shows an error
 * toast. A reply with a message saves the typed email, shows the message and goes back after a
 * short delay. A reply without one shows a fixed toast. Completion hides progress.
 */
package com.talrolio.app.moviehub.activities;

import android.os.Handler;
import android.widget.Toast;

import app.moviehub.freemoviesonlinE.R;

import com.talrolio.app.moviehub.model.BaseResponse;

import util.strings.codec.StringDecoder;

class SupportResponseObserver extends BaseActivity.BaseObserver<BaseResponse> {

    final SupportActivity supportActivity;

    SupportResponseObserver(SupportActivity supportActivity) {
        // BaseObserver is an inner class of BaseActivity, so its constructor needs an enclosing
        // instance, given here with the qualified super call.
        supportActivity.super();
        this.supportActivity = supportActivity;
    }

    private void navigateBack() {
        supportActivity.onBackPressed();
    }

    @Override
    public void onError(Throwable th) {
        super.onError(th);
        supportActivity.hideProgress();
        Toast.makeText(supportActivity, supportActivity.getString(R.string.error), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onNext(BaseResponse baseResponse) {
        super.onNext(baseResponse);
        if (baseResponse.message != null) {
            // Saving the email lets a later visit to the form prefill it when the user is not
            // logged in.
            supportActivity.sessionManager.setEmail(supportActivity.emailField.getText().toString());
            Toast.makeText(supportActivity, baseResponse.message, Toast.LENGTH_LONG).show();
            // The 200 ms delay lets the toast appear before the screen closes; Handler() binds to
            // the looper of the calling thread.
            new Handler().postDelayed(() -> navigateBack(), 200);
        } else {
            Toast.makeText(supportActivity, StringDecoder.decode(2376415085093473307L), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onComplete() {
        super.onComplete();
        supportActivity.hideProgress();
    }

}
