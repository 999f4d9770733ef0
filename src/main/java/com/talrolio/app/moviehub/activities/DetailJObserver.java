/*
 * Receives the MovieDetail produced by Single2VidActivity's SiteScraper request and writes it into
 * that activity's package-visible views, adapters and videoDetail field. onNext fills the
 * description and info block and shows or hides the cast and related sections by list size.
 * onError swaps the loader for the error layout. onComplete hides the loader and error layout, and
 * may start an interstitial.
 */
package com.talrolio.app.moviehub.activities;

import android.view.View;

import app.moviehub.freemoviesonlinE.R;

import com.talrolio.app.moviehub.model.MovieDetail;

class DetailJObserver extends BaseActivity.BaseObserver<MovieDetail> {
    final Single2VidActivity activity;

    DetailJObserver(Single2VidActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        activity.loader.setVisibility(View.GONE);
        activity.errorLayout.setVisibility(View.VISIBLE);
        activity.mainLayout.setVisibility(View.GONE);
    }

    @Override
    public void onNext(MovieDetail movieDetail) {
        super.onNext(movieDetail);
        // Stored so that watchMovie and viewMore can use it; until this runs, videoDetail stays
        // null and watchMovie only shows a toast.
        activity.videoDetail = movieDetail;
        activity.descTv.setText(movieDetail.getDescText());
        activity.mainLayout.setVisibility(View.VISIBLE);
        // The cast check below runs after bindDetailInfo, so its choice of castmain visibility is
        // the one that stays in place.
        activity.bindDetailInfo(movieDetail);

        if (movieDetail.getActors().size() > 0) {
            activity.findViewById(R.id.castmain).setVisibility(View.VISIBLE);
            activity.castAdapter.setList(movieDetail.getActors());
        } else {
            activity.findViewById(R.id.castmain).setVisibility(View.GONE);
        }

        // A related list of size 0 hides both the list and its header, so no empty heading is left
        // on screen.
        if (movieDetail.getRelatedVideos().size() <= 0) {
            activity.findViewById(R.id.relatedRec).setVisibility(View.GONE);
            activity.findViewById(R.id.relHeader).setVisibility(View.GONE);
        } else {
            activity.findViewById(R.id.relatedRec).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.relHeader).setVisibility(View.VISIBLE);
            activity.relatedAdapter.setList(movieDetail.getRelatedVideos());
        }

        activity.suggestedAdapter.setList(movieDetail.getAlsoLike());
    }

    @Override
    public void onComplete() {
        super.onComplete();
        activity.loader.setVisibility(View.GONE);
        activity.errorLayout.setVisibility(View.GONE);
        activity.mainLayout.setVisibility(View.VISIBLE);

        // showAdOnLoad comes from the boolean extra that setUpData reads; DetailObserver has no
        // such step.
        if (activity.showAdOnLoad) {
            activity.loadInterstitialAd();
        }
    }
}
