/*
 * Receives each page list from the observable that loadMore subscribes. It puts the page into
 * HomeFragment's adapter and videos list, then resets the loaders, the error layout and the paging
 * gate. Unlike the other two observers, a failure is not retried.
 */
package com.talrolio.app.moviehub.fragments;

import android.util.Log;
import android.view.View;

import com.talrolio.app.moviehub.model.MovieItem;

import f.b.a.a;

import java.util.List;

class LoadMoreObserver extends WebSourceFragment.SimpleObserver<List<MovieItem>> {
    private final HomeFragment fragment;

    LoadMoreObserver(HomeFragment fragment) {
        // SimpleObserver is an inner class of WebSourceFragment, so its constructor needs an
        // enclosing instance. The fragment supplies it.
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        fragment.loader.setVisibility(View.GONE);
        fragment.loaderBottom.setVisibility(View.GONE);
        fragment.canLoadMore = true;
        // With nothing listed, the error layout is shown and the retry button is left to the user.
        if (fragment.adapter.getItemCount() <= 0) {
            fragment.errorLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNext(List<MovieItem> string) {
        super.onNext(string);


        // An empty page shows the error layout even when items are already listed. onComplete
        // hides it again in that case.
        if (string.size() <= 0) {

            fragment.errorLayout.setVisibility(View.VISIBLE);
        } else {
            fragment.hasContent = true;
        }

        // The first page replaces the list and later pages are appended. videos is updated the
        // same way so it mirrors the adapter.
        if (fragment.adapter.getItemCount() <= 0) {

            fragment.videos.clear();
            fragment.videos.addAll(string);
            fragment.adapter.setList(string);
        } else {
            fragment.videos.addAll(string);
            fragment.adapter.appendList(string);
        }
        Log.d(a.a(2376385694632266779L), a.a(2376385634502724635L) + string.size());

        // Reopening the gate lets the scroll listener ask for the next page.
        fragment.canLoadMore = true;


    }

    /**
     * Hides both loaders and reopens paging once the request completes. The error layout stays
     * while nothing is listed.
     */
    @Override
    public void onComplete() {
        super.onComplete();
        fragment.loader.setVisibility(View.GONE);
        fragment.loaderBottom.setVisibility(View.GONE);
        fragment.canLoadMore = true;
        if (fragment.adapter.getItemCount() > 0)
            fragment.errorLayout.setVisibility(View.GONE);
    }
}
