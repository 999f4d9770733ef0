/*
 * Handles scraped search results from SiteScraper.searchVideos by writing directly into
 * NewSearchActivity's package-private state. onNext switches the list to a VideoListAdapter, then
 * either replaces the list when it is empty or appends to it. onError and onComplete clear
 * isLoading and hide both loaders. onError and onNext set canLoadMore to true so the scroll
 * listener can ask for another page.
 */
package com.talrolio.app.moviehub.activities.api;

import android.view.View;

import com.talrolio.app.moviehub.activities.BaseActivity;
import com.talrolio.app.moviehub.adapters.VideoListAdapter;
import com.talrolio.app.moviehub.model.MovieItem;

import java.util.List;

class ListObserver extends BaseActivity.BaseObserver<List<MovieItem>> {
    final NewSearchActivity searchActivity;

    ListObserver(NewSearchActivity searchActivity) {
        // searchActivity.super() binds this inner-class observer to the activity, so onSubscribe
        // records into that activity's disposables.
        searchActivity.super();
        this.searchActivity = searchActivity;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        searchActivity.isLoading = false;
        searchActivity.loader.setVisibility(View.GONE);
        searchActivity.loaderBottom.setVisibility(View.GONE);
        searchActivity.canLoadMore = true;
        searchActivity.loadFailed = true;
        // The error panel appears only when nothing is on screen. If results are already shown,
        // they are left as they are.
        if (searchActivity.adapter.getItemCount() <= 0) {
            searchActivity.errorPanel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNext(List<MovieItem> movieItems) {
        super.onNext(movieItems);
        // An empty page shows the empty state but still passes through setList or appendList
        // below.
        if (movieItems.size() <= 0) {
            searchActivity.emptyStateView.setVisibility(View.VISIBLE);
        } else {
            searchActivity.emptyStateView.setVisibility(View.GONE);
            searchActivity.loadFailed = false;
        }
        // An empty list is replaced by the page; otherwise the page is appended. useSimpleAdapter
        // runs first in both branches so that the cast to VideoListAdapter holds.
        if (searchActivity.adapter.getItemCount() <= 0) {
            searchActivity.useSimpleAdapter();
            ((VideoListAdapter) searchActivity.adapter).setList(movieItems);
        } else {
            searchActivity.useSimpleAdapter();
            ((VideoListAdapter) searchActivity.adapter).appendList(movieItems);
        }
        searchActivity.errorPanel.setVisibility(View.GONE);
        searchActivity.canLoadMore = true;
    }

    @Override
    public void onComplete() {
        super.onComplete();
        searchActivity.isLoading = false;
        searchActivity.loader.setVisibility(View.GONE);
        searchActivity.loaderBottom.setVisibility(View.GONE);
    }
}
