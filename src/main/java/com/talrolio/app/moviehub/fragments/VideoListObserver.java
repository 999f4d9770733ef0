/*
 * Applies SiteScraper results from VideoListFragment.getSecond to the adapter. An empty page shows
 * the error layout; a non-empty one hides the main loader and the error layout. The first page
 * then replaces the adapter list and later pages are appended. Errors hide both loaders, set
 * canLoadMore true and show the error layout only while nothing is listed, then pass the error to
 * onRequestError; completion sets canLoadMore true and hides the bottom loader.
 */
package com.talrolio.app.moviehub.fragments;

import android.util.Log;
import android.view.View;

import com.talrolio.app.moviehub.model.MovieItem;

import network.errors.StatusCodeException;
import support.text.codec.StringDecoder;

import java.util.List;

class VideoListObserver extends WebSourceFragment.SimpleObserver<List<MovieItem>> {

    final VideoListFragment fragment;

    VideoListObserver(VideoListFragment fragm) {
        fragm.super();
        this.fragment = fragm;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        fragment.loadingView.setVisibility(View.GONE);
        fragment.bottomLoadingView.setVisibility(View.GONE);
        fragment.canLoadMore = true;
        if (fragment.adapter.getItemCount() <= 0)
            fragment.errorLayout.setVisibility(View.VISIBLE);
        // Runs after the view updates, so those still happen if this cast throws for a Throwable
        // of another type.
        fragment.onRequestError((StatusCodeException) e);
    }

    @Override
    public void onNext(List<MovieItem> movieItems) {
        super.onNext(movieItems);
        // An empty page shows the error layout even when earlier pages are listed; onComplete
        // hides it again once the adapter holds items.
        if (movieItems.size() <= 0)
            fragment.errorLayout.setVisibility(View.VISIBLE);
        else {
            fragment.loadingView.setVisibility(View.GONE);
            fragment.errorLayout.setVisibility(View.GONE);
        }
        //Attach to Adapter
        if (fragment.adapter.getItemCount() <= 0) {
            fragment.adapter.setList(movieItems);
        }
        else {
            fragment.adapter.appendList(movieItems);
        }
        Log.d(StringDecoder.decode(2376381116197129243L), StringDecoder.decode(2376381056067587099L) +movieItems.size());
        fragment.canLoadMore = true;
    }

    @Override
    public void onComplete() {
        super.onComplete();
        fragment.canLoadMore = true;
        // The error layout stays while nothing is listed.
        if (fragment.adapter.getItemCount() > 0)
            fragment.errorLayout.setVisibility(View.GONE);
        fragment.bottomLoadingView.setVisibility(View.GONE);

    }
}
