/*
 * Handles the signup request's result for a SignupActivity. A 200 status stores the login flag and
 * the user data as Gson JSON, then opens SplashActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes
 * the signup screen. Any other status shows the server's message, or a generic error if the
 * message is empty. Progress is hidden on error and on completion.
 */
package com.talrolio.app.moviehub.activities;

import android.content.Intent;
import android.widget.Toast;

import app.moviehub.freemoviesonlinE.R;

import com.talrolio.app.moviehub.model.UserDataResponse;

import com.google.gson.Gson;

class SignupResponseObserver extends BaseActivity.BaseObserver<UserDataResponse> {

    final SignupActivity activity;

    SignupResponseObserver(SignupActivity activity) {
        // BaseObserver is an inner class of BaseActivity, so the qualified super call binds the
        // given activity as its enclosing instance.
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        activity.hideProgress();
        Toast.makeText(activity, activity.getString(R.string.error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNext(UserDataResponse response) {
        super.onNext(response);

        // Only status 200 counts as success; any other code, including other 2xx values, takes the
        // failure branch.
        if (response.statusCode == 200) {
            // ---------- Success ----------
            // Save user data
            activity.prefs.setIsLogin(true);
            activity.prefs.setUserModel(new Gson().toJson(response.userData));

            // Restart to Splash
            Intent i = new Intent(activity, SplashActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing SplashActivity in the
            // task, and finish then removes this screen.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(i);
            activity.finish();

        } else {
            // ---------- Failed ----------
            // Show failure message
            if (response.message != null && !response.message.isEmpty()) {
                // Show server response message
                Toast.makeText(activity, response.message, Toast.LENGTH_LONG).show();
            } else {
                // Show default error message
                Toast.makeText(activity, activity.getString(R.string.error), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onComplete() {
        super.onComplete();

        // This also covers the non-200 path, where onNext itself leaves the progress showing.
        activity.hideProgress();

    }
}
