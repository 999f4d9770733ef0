/*
 * Applies movie lists parsed from VideoListFragment's raw-response path to that fragment's adapter
 * and views. The first delivery replaces an empty adapter's list and later deliveries append to
 * it. Error and completion both hide the two loaders and set canLoadMore to true so scrolling can
 * request again. Errors show the error layout only while nothing is listed, and completion always
 * hides it.
 */
package com.talrolio.app.moviehub.fragments;

import android.view.View;

import com.talrolio.app.moviehub.model.MovieItem;

import network.errors.StatusCodeException;

import java.util.List;

class RefreshObserver extends WebSourceFragment.SimpleObserver<List<MovieItem>> {

    final VideoListFragment fragment;

    RefreshObserver(VideoListFragment fragm) {
        fragm.super();
        this.fragment = fragm;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        try {
            // The cast throws ClassCastException for any other Throwable type, and the catch keeps
            // that from skipping the view updates below. A null e casts to null, which
            // onRequestError ignores.
            fragment.onRequestError((StatusCodeException) e);
        }
        catch (Exception e2) {
            e2.printStackTrace();
        }
        fragment.loadingView.setVisibility(View.GONE);
        fragment.bottomLoadingView.setVisibility(View.GONE);
        fragment.canLoadMore = true;
        if (fragment.adapter.getItemCount() <= 0)
            fragment.errorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNext(List<MovieItem> movieItems) {
        super.onNext(movieItems);
        // An empty adapter means this is the first page, so setList replaces the list; otherwise
        // appendList adds this page after the items already shown.
        if (fragment.adapter.getItemCount() <= 0)
            fragment.adapter.setList(movieItems);
        else
            fragment.adapter.appendList(movieItems);
        fragment.canLoadMore = true;
    }

    @Override
    public void onComplete() {
        super.onComplete();
        fragment.loadingView.setVisibility(View.GONE);
        fragment.bottomLoadingView.setVisibility(View.GONE);
        fragment.canLoadMore = true;
        fragment.errorLayout.setVisibility(View.GONE);
    }
}
