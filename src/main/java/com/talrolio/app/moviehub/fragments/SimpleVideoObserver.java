/*
 * Applies scraped movie pages to SimpleVideoListFragment. Each delivered list replaces or extends
 * both the adapter and the fragment's videos copy, keeping the two in step. Error and completion
 * hide both loaders and set canLoadMore to true; errors show the error layout only when the
 * adapter is empty, and completion always hides it.
 */
package com.talrolio.app.moviehub.fragments;

import android.view.View;

import com.talrolio.app.moviehub.model.MovieItem;

import java.util.List;

class SimpleVideoObserver extends WebSourceFragment.SimpleObserver<List<MovieItem>> {

    final SimpleVideoListFragment fragment;

    SimpleVideoObserver(SimpleVideoListFragment fragm) {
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
    }

    @Override
    public void onNext(List<MovieItem> movieItems) {
        super.onNext(movieItems);
        //Attach to Adapter
        if (fragment.adapter.getItemCount() <= 0) {
            fragment.adapter.setList(movieItems);
            fragment.videos.clear();
            fragment.videos.addAll(movieItems);
        }
        else {
            fragment.adapter.appendList(movieItems);
            fragment.videos.addAll(movieItems);
        }

        // Set true after each page so the next scroll to the bottom can fetch the following one.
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
