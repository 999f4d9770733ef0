/*
 * Receives the MovieDetail requested by getVideoDetail and fills SingleVidActivity with it. onNext
 * stores it in videoDetail, which the play buttons wait for, and gives the related and also-like
 * lists to the adapters that setupRecyclers created in onCreate. An error hides the loader and the
 * main layout and shows the error layout with its retry button.
 */
package com.talrolio.app.moviehub.activities;

import android.view.View;

import com.talrolio.app.moviehub.model.MovieDetail;

class SingleVidDetailObserver extends BaseActivity.BaseObserver<MovieDetail> {
  final SingleVidActivity activity;

  SingleVidDetailObserver(SingleVidActivity activity) {
    activity.super();
    this.activity = activity;
  }

  @Override
  public void onError(Throwable e) {
    super.onError(e);
    activity.loaderView.setVisibility(View.GONE);
    activity.errorLayout.setVisibility(View.VISIBLE);
    activity.mainLayout.setVisibility(View.GONE);
  }

  @Override
  public void onNext(MovieDetail response) {
    super.onNext(response);
    activity.videoDetail = response;
    activity.descView.setText(response.getDescText());
    activity.mainLayout.setVisibility(View.VISIBLE);
    activity.relatedAdapter.setList(response.getRelatedVideos());
    activity.suggestedAdapter.setList(response.getAlsoLike());
  }

  /**
   * Completion hides the loader and leaves the main layout visible.
   */
  @Override
  public void onComplete() {
    super.onComplete();
    activity.loaderView.setVisibility(View.GONE);
    activity.errorLayout.setVisibility(View.GONE);
    activity.mainLayout.setVisibility(View.VISIBLE);
  }
}
