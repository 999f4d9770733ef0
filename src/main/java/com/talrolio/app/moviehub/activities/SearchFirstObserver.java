/*
 * Receives results from the primary search and hands over to searchFromAlternate when the primary
 * source yields nothing. An error while the list is empty switches paging to the alternate source
 * and starts it. An empty page starts the alternate search too, even mid-paging. Only a non-empty
 * page hides the main loader and keeps paging on the primary source.
 */
package com.talrolio.app.moviehub.activities;

import android.view.View;

import com.talrolio.app.moviehub.model.MovieItem;

import java.util.List;

class SearchFirstObserver extends BaseActivity.BaseObserver<List<MovieItem>> {
    final SearchActivity activity;
    final String query;

    SearchFirstObserver(SearchActivity searchActivity, String query) {
        // BaseObserver is an inner class of BaseActivity, so it needs the qualified super call.
        searchActivity.super();
        this.activity=searchActivity;
        this.query=query;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        activity.loaderBottom.setVisibility(View.GONE);
        activity.canLoadMore = true;
        // An error on a later page only re-enables paging; the rows already listed stay on screen.
        if(activity.adapter.getItemCount()<=0){
            activity.firstPageMode=false;
            activity.loader.setVisibility(View.VISIBLE);
            activity.searchFromAlternate(query);
        }
    }

    @Override
    public void onNext(List<MovieItem> bannerList) {
        super.onNext(bannerList);
        if(bannerList.size()<=0){
            // The loader stays visible here because only the non-empty branch hides it, and the
            // alternate observer hides it later.
            activity.searchFromAlternate(query);
        } else {
            activity.loader.setVisibility(View.GONE);
            activity.emptyStateView.setVisibility(View.GONE);
            activity.firstPageMode = true;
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
        activity.loaderBottom.setVisibility(View.GONE);
    }
}
