package com.talrolio.app.moviehub.activities;

import android.widget.Toast;

import f.b.a.a;

import j.h0;

/**
 * Only reports the outcome as a toast. The failure toast appends the exception message, which may
 * be null.
 */
class ReportObserver extends BaseActivity.BaseObserver<h0> {
  final SingleVidActivity activity;

  ReportObserver(SingleVidActivity activity) {
    this.activity = activity;
    activity.super();
  }

  @Override
  public void onFailure(Throwable e) {
    super.onFailure(e);
    Toast.makeText(activity, a.a(2376421149587295259L) + e.getMessage(), Toast.LENGTH_SHORT).show();

  }

  @Override
  public void onNext(h0 response) {
    super.onNext(response);
    Toast.makeText(activity, a.a(2376421119522524187L), Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onComplete() {
    super.onComplete();
  }
}
