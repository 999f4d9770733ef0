/*
 * Receives each page list from the observable that getSecond builds through buildRequest. It
 * applies the page to HomeFragment's adapter and videos. When the page is empty, or the request
 * fails while nothing is listed, it hands over to loadMore, which sets secondMode so that later
 * scrolls use loadMore.
 */
package com.talrolio.app.moviehub.fragments;

import android.util.Log;
import android.view.View;

import com.talrolio.app.moviehub.model.MovieItem;

import f.b.a.a;

import java.util.List;

class SecondObserver extends WebSourceFragment.SimpleObserver<List<MovieItem>> {
    private final HomeFragment fragment;

    SecondObserver(HomeFragment fragment) {
        // The fragment is passed as the enclosing instance that the inner SimpleObserver
        // constructor needs.
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        fragment.loader.setVisibility(View.GONE);
        fragment.loaderBottom.setVisibility(View.GONE);
        fragment.canLoadMore = true;
        // With the list empty, a failure keeps the full loader visible and moves on to loadMore.
        if (fragment.adapter.getItemCount() <= 0) {
            fragment.loader.setVisibility(View.VISIBLE);
            fragment.loadMore();
        }
    }

    @Override
    public void onNext(List<MovieItem> string) {
        super.onNext(string);


        // loadMore starts before the empty page is applied, so the next request is already running
        // when the list is updated.
        if (string.size() <= 0) {
            fragment.loadMore();

        } else {
            fragment.hasContent = true;
            fragment.loader.setVisibility(View.GONE);
            fragment.errorLayout.setVisibility(View.GONE);


        }
        // videos is filled first and the adapter second; both end up holding the same page.
        if (fragment.adapter.getItemCount() <= 0) {

            fragment.videos.clear();
            fragment.videos.addAll(string);
            fragment.adapter.setList(string);
        } else {
            fragment.videos.addAll(string);
            fragment.adapter.appendList(string);
        }

        Log.d(a.a(2376385793416514587L), a.a(2376385733286972443L) + string.size());


        // Reopens paging even when loadMore has just closed the gate above.
        fragment.canLoadMore = true;


    }

    @Override
    public void onComplete() {
        super.onComplete();
        // Reopens the gate and hides the error layout and bottom loader, even when the last page
        // was empty.
        fragment.canLoadMore = true;
        fragment.errorLayout.setVisibility(View.GONE);
        fragment.loaderBottom.setVisibility(View.GONE);

    }
}
