/*
 * Receives API search pages for NewSearchActivity. onNext switches the list to a NewMovieAdapter,
 * copies the paginator's current and total into currentPage and maxPages, and sets or appends the
 * movies. An empty page with nothing on screen shows the empty state and falls back to scraping
 * through loadMoreResults. onError always falls back to scraping after clearing isLoading, and
 * onComplete reopens the scroll trigger.
 */
package com.talrolio.app.moviehub.activities.api;

import android.view.View;

import com.talrolio.app.moviehub.activities.BaseActivity;
import com.talrolio.app.moviehub.adapters2.NewMovieAdapter;
import com.talrolio.app.moviehub.model.MoviesResponse;

class SearchObserver extends BaseActivity.BaseObserver<MoviesResponse> {
    final NewSearchActivity searchActivity;
    final String query;

    SearchObserver(NewSearchActivity searchActivity, String query) {
        searchActivity.super();
        this.searchActivity = searchActivity;
        this.query = query;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        searchActivity.isLoading = false;
        searchActivity.canLoadMore = true;
        if (searchActivity.adapter.getItemCount() <= 0) {
            searchActivity.showErrorPanel();
        }
        // isLoading was cleared first, so this call is not blocked. If API items are on screen,
        // the switch to VideoListAdapter inside loadMoreResults replaces them with the scraped
        // first page.
        searchActivity.loadMoreResults(query);
    }

    @Override
    public void onNext(MoviesResponse list) {
        super.onNext(list);
        // Runs before the casts below so that they hold.
        searchActivity.useSearchAdapter();
        // Cleared here so the fallback call below is not blocked.
        searchActivity.isLoading = false;
        if (list.movies != null && list.movies.size() > 0) {
            // For example, a paginator with current 2 and total 5 makes the next scroll request
            // page 3.
            searchActivity.currentPage = list.paginator.current;
            searchActivity.maxPages = list.paginator.total;
            if (searchActivity.adapter.getItemCount() <= 0) {
                ((NewMovieAdapter) searchActivity.adapter).setList(list.movies);
            } else {
                ((NewMovieAdapter) searchActivity.adapter).addItems(list.movies);
            }
            searchActivity.hideBottomLoader();
            searchActivity.hideLoader();
        } else {
            //no data
            if (searchActivity.adapter.getItemCount() <= 0) {
                // The fallback runs only when nothing is on screen. An empty later page just
                // leaves the current results in place.
                searchActivity.emptyStateView.setVisibility(View.VISIBLE);
                searchActivity.loadMoreResults(query);
            }
        }
    }

    @Override
    public void onComplete() {
        super.onComplete();
        searchActivity.isLoading = false;
        searchActivity.canLoadMore = true;
    }

}
