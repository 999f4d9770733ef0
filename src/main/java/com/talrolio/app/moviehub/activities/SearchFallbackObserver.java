/*
 * Receives results from the alternate search and writes them into the shared SearchActivity
 * fields. A non-empty page fills or extends the adapter and moves paging to the alternate source.
 * An error hides both loaders, moves paging back to the primary source, and shows the error panel
 * only when nothing is listed. canLoadMore is set again after either outcome, so scrolling can
 * retry.
 */
package com.talrolio.app.moviehub.activities;

import android.view.View;

import com.talrolio.app.moviehub.model.MovieItem;

import java.util.List;

class SearchFallbackObserver extends BaseActivity.BaseObserver<List<MovieItem>> {

    final SearchActivity activity;

    SearchFallbackObserver(SearchActivity searchActivity) {
        // BaseObserver is an inner class of BaseActivity, so its constructor needs the qualified
        // super call to bind it to this activity.
        searchActivity.super();
        this.activity = searchActivity;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        activity.loader.setVisibility(View.GONE);
        activity.loaderBottom.setVisibility(View.GONE);
        activity.canLoadMore = true;
        activity.firstPageMode = true;
        if (activity.adapter.getItemCount() <= 0) {
            activity.errorPanel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNext(List<MovieItem> bannerList) {
        super.onNext(bannerList);
        if(bannerList.size()<=0){
            // An empty page shows the empty state but leaves firstPageMode unchanged.
            activity.emptyStateView.setVisibility(View.VISIBLE);
        } else {
            activity.emptyStateView.setVisibility(View.GONE);
            activity.firstPageMode=false;
        }
        if (activity.adapter.getItemCount() <= 0) {
            activity.adapter.setList(bannerList);
        } else activity.adapter.appendList(bannerList);
        activity.errorPanel.setVisibility(View.GONE);
        activity.canLoadMore = true;
    }
    @Override
    public void onComplete() {
        super.onComplete();
        activity.loader.setVisibility(View.GONE);
        activity.loaderBottom.setVisibility(View.GONE);

    }
}
