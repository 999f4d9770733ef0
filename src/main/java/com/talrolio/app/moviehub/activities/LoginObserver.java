/*
 * Handles the login response for LoginActivity. On status 200 it stores the login flag and user
 * JSON and restarts at the splash screen; otherwise it toasts the server message or a generic
 * error. On error or completion it hides the activity's progress dialog.
 */
package com.talrolio.app.moviehub.activities;

import android.widget.Toast;

import app.moviehub.freemoviesonlinE.R;

import com.talrolio.app.moviehub.helper.AppHelper;
import com.talrolio.app.moviehub.model.UserDataResponse;

import com.google.gson.Gson;

class LoginObserver extends BaseActivity.BaseObserver<UserDataResponse> {
    final LoginActivity loginActivity;

    LoginObserver(LoginActivity loginActivity) {
        // The qualified super() call supplies the given activity as the outer instance that
        // BaseObserver, an inner class of BaseActivity, needs.
        loginActivity.super();
        this.loginActivity = loginActivity;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        loginActivity.hideProgress();
        Toast.makeText(loginActivity, loginActivity.getString(R.string.error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNext(UserDataResponse userDataResponse) {
        super.onNext(userDataResponse);

        // Only code 200 counts as success. The login flag and user data are stored before
        // restartToSplash runs.
        if (userDataResponse.statusCode == 200) {
            loginActivity.prefs.setIsLogin(true);
            loginActivity.prefs.setUserModel(new Gson().toJson(userDataResponse.userData));
            AppHelper.restartToSplash(loginActivity);
        } else {
            // A null or empty server message falls back to the generic error string.
            if (userDataResponse.message == null || userDataResponse.message.isEmpty())
                Toast.makeText(loginActivity, loginActivity.getString(R.string.error), Toast.LENGTH_LONG).show();
            else {
                Toast.makeText(loginActivity, userDataResponse.message, Toast.LENGTH_LONG).show();

            }
        }
    }

    @Override
    public void onComplete() {
        super.onComplete();
        loginActivity.hideProgress();
    }
}
