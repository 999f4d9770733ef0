/*
 * Receives each page list from the observable that searchVideos subscribes. It applies the page to
 * HomeFragment's adapter and videos, or falls back to loadMore when the page is empty or fails
 * while the list is empty.
 */
package com.talrolio.app.moviehub.fragments;

import android.util.Log;
import android.view.View;

import com.talrolio.app.moviehub.model.MovieItem;

import f.b.a.a;

import java.util.List;

class SearchObserver extends WebSourceFragment.SimpleObserver<List<MovieItem>> {
    private final HomeFragment fragment;

    SearchObserver(HomeFragment fragment) {
        // The fragment is the enclosing instance that the inner SimpleObserver constructor needs.
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        fragment.loader.setVisibility(View.GONE);
        fragment.loaderBottom.setVisibility(View.GONE);
        fragment.canLoadMore = true;
        // Shows the full loader and tries the buildNextRequest route instead of showing the error
        // layout.
        if (fragment.adapter.getItemCount() <= 0) {
            fragment.loader.setVisibility(View.VISIBLE);
            fragment.loadMore();
        }
    }

    @Override
    public void onNext(List<MovieItem> string) {
        super.onNext(string);


        // An empty page starts loadMore, and the empty list is still applied below: it replaces an
        // empty adapter or appends nothing.
        if (string.size() <= 0) {
            fragment.loadMore();

        } else {
            fragment.hasContent = true;
            fragment.loader.setVisibility(View.GONE);
            fragment.errorLayout.setVisibility(View.GONE);


        }
        if (fragment.adapter.getItemCount() <= 0) {

            fragment.adapter.setList(string);
            fragment.videos.clear();
            fragment.videos.addAll(string);
        } else {
            fragment.adapter.appendList(string);
            fragment.videos.addAll(string);
        }
        Log.d(a.a(2376385892200762395L), a.a(2376385832071220251L) + string.size());


        fragment.canLoadMore = true;


    }

    @Override
    public void onComplete() {
        super.onComplete();
        fragment.canLoadMore = true;
        fragment.errorLayout.setVisibility(View.GONE);
        fragment.loaderBottom.setVisibility(View.GONE);

    }
}
