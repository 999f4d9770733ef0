/*
 * Shows a short toast with the outcome of the report request sent by
 * SingleVidActivity.reportVideo. On error the exception message is appended to a fixed prefix; on
 * a response a fixed message is shown and the body is never read.
 */
package com.talrolio.app.moviehub.activities;

import android.widget.Toast;

import f.b.a.a;

import okhttp3.ResponseBody;

class ReportObserver extends BaseActivity.BaseObserver<ResponseBody> {
  final SingleVidActivity activity;

  ReportObserver(SingleVidActivity activity) {
    activity.super();
    this.activity = activity;
  }

  @Override
  public void onError(Throwable e) {
    super.onError(e);
    Toast.makeText(activity, a.a(2376421149587295259L) + e.getMessage(), Toast.LENGTH_SHORT).show();

  }

  @Override
  public void onNext(ResponseBody response) {
    super.onNext(response);
    Toast.makeText(activity, a.a(2376421119522524187L), Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onComplete() {
    super.onComplete();
  }
}
