/*
 * Runs a search screen in which two result sources share one RecyclerView. A search goes first to
 * the API: searchPage uses a NewMovieAdapter and pages by currentPage up to maxPages.
 * SearchObserver falls back to scraping when the API fails or finds nothing: loadMoreResults uses
 * a VideoListAdapter and pages by following each last item's next-page link. nextPageMode records
 * which source is active so the scroll listener asks the right one for more, and the adapter is
 * swapped whenever the source changes. isLoading stops requests from overlapping and canLoadMore
 * gates the scroll trigger; the observers reset both.
 */
package com.talrolio.app.moviehub.activities.api;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.moviehub.freemoviesonlinE.R;

import com.airbnb.lottie.LottieAnimationView;
import com.talrolio.app.moviehub.activities.BaseActivity;
import com.talrolio.app.moviehub.adapters.VideoListAdapter;
import com.talrolio.app.moviehub.adapters2.NewMovieAdapter;
import com.talrolio.app.moviehub.helper.AdManager;
import com.talrolio.app.moviehub.helper.AppHelper;
import com.talrolio.app.moviehub.parser.SiteScraper;
import com.talrolio.app.moviehub.prefs.PreferenceStore;
import com.talrolio.app.moviehub.utils.AutofitRecyclerView;
import com.unity3d.ads.UnityAds;

import strings.protect.runtime.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class NewSearchActivity extends BaseActivity {

    /**
     * Holds either a NewMovieAdapter for API results or a VideoListAdapter for scraped results.
     * The code checks the type before each cast.
     */
    RecyclerView.Adapter adapter;
    AutofitRecyclerView recyclerView;
    LottieAnimationView loader;
    LottieAnimationView loaderBottom;
    View errorPanel;
    View emptyStateView;
    /**
     * Set from the API paginator. It stays 0 until the first API page arrives.
     */
    int maxPages;
    /**
     * The page number of the last API request. A new search resets it to 1.
     */
    int currentPage = 1;
    boolean isLoading = false;
    /**
     * Starts false, so scrolling does nothing until the first response sets it.
     */
    boolean canLoadMore = false;
    boolean loadFailed;
    private AdManager adManager;
    private PreferenceStore prefs;
    private EditText searchEdit;
    /**
     * Set when an interstitial is loaded in onCreate. It gates the Unity fallback in onDestroy.
     */
    private boolean showAdOnExit = false;
    /**
     * True while scraped paging is active, false while API paging is active.
     */
    private boolean nextPageMode = false;

    static {
        StringDecoder.decode(2376472676309945371L);
    }

    /**
     * Enter or the search action resets to page 1, empties the list and searches again. IME_ACTION_PREVIOUS
     * only hides the keyboard. The method returns true only when a search was started.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_PREVIOUS) {
            hideKeyboard();
        } else if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            currentPage = 1;
            // The list is emptied in place, so searchPage takes its first-page path and shows the
            // main loader.
            if (adapter instanceof NewMovieAdapter) {
                ((NewMovieAdapter) adapter).setList(new ArrayList<>());
            } else {
                ((VideoListAdapter) adapter).setList(new ArrayList<>());
            }
            startSearch(searchEdit.getText().toString());
            hideKeyboard();
            return true;
        }
        return false;
    }

    /**
     * With an empty list, this fetches currentPage as it stands, which is 1 after a new search.
     * With results already shown, it moves to the next page or stops at maxPages. For example,
     * currentPage 2 with maxPages 3 requests page 3, while 3 with 3 hides the bottom loader and
     * returns.
     */
    private void searchPage(String query) {
        if (isLoading) return;
        // The swap installs a fresh, empty adapter, so the first API request after scraped results
        // counts as a first page.
        if (adapter instanceof VideoListAdapter) {
            this.adapter = new NewMovieAdapter(this, R.layout.item_video_small, null);
            recyclerView.setAdapter(adapter);
        }
        nextPageMode = false;
        emptyStateView.setVisibility(View.GONE);
        hideErrorPanel();
        isLoading = true;
        if (adapter.getItemCount() <= 0) {
            showMainLoader();
        } else {
            showBottomLoader();
            if (currentPage >= maxPages) {
                isLoading = false;
                hideBottomLoader();
                return;
            }
            currentPage++;
        }
        String domain = prefs.getAds_MODEL().apiDomain;
        if (prefs.getAds_MODEL().shouldBlock) {
            // Only blockVersion 1 adds the decoded prefix to the domain.
            if (1 == prefs.getAds_MODEL().blockVersion) {
                domain = StringDecoder.decode(2376472946892885019L) + domain;
            }
        }
        // The body carries the token, the page number and the query under decoded keys.
        HashMap<String, Object> checkBody = new HashMap<>();
        checkBody.put(StringDecoder.decode(2376472908238179355L), prefs.getAds_MODEL().apiToken);
        checkBody.put(StringDecoder.decode(2376472882468375579L), currentPage);
        checkBody.put(StringDecoder.decode(2376472860993539099L), query);
        domain += prefs.getAds_MODEL().apiDetails.search;
        subscribeRequest(this.getAppApiInterface().search(domain, checkBody), new SearchObserver(this, query));
    }

    private void startSearch(String query) {
        // When isOnApi is false, a search does nothing, because the scraping path is reached only
        // through SearchObserver.
        if (prefs.getAds_MODEL().isOnApi) {
            searchPage(query);
        }
    }

    /**
     * The first call, on an empty list, scrapes from a decoded start URL. Later calls follow the
     * last item's next-page link, and a null link ends paging by clearing canLoadMore.
     */
    final void loadMoreResults(String query) {
        if (isLoading) return;
        nextPageMode = true;
        // Switching away from NewMovieAdapter installs an empty VideoListAdapter, so the first
        // branch below is taken.
        if (adapter instanceof NewMovieAdapter) {
            this.adapter = new VideoListAdapter(this, R.layout.item_video_small, null);
            recyclerView.setAdapter(adapter);
        }
        String targetUrl;
        if (adapter.getItemCount() <= 0) {
            ((VideoListAdapter) adapter).setList(new ArrayList<>());
            loader.setVisibility(View.VISIBLE);
            loaderBottom.setVisibility(View.GONE);
            errorPanel.setVisibility(View.GONE);
            emptyStateView.setVisibility(View.GONE);
            targetUrl = StringDecoder.decode(2376472689194847259L);
        } else {
            loader.setVisibility(View.GONE);
            loaderBottom.setVisibility(View.VISIBLE);
            errorPanel.setVisibility(View.GONE);
            emptyStateView.setVisibility(View.GONE);
            if (((VideoListAdapter) adapter).getLastItem().getNextPage() == null) {
                canLoadMore = false;
                loaderBottom.setVisibility(View.GONE);
                return;
            }
            targetUrl = ((VideoListAdapter) adapter).getLastItem().getNextPage();
            loaderBottom.setVisibility(View.VISIBLE);
        }

        subscribeRequest(SiteScraper.searchVideos(query, this, targetUrl), new ListObserver(this));
    }

    /**
     * The swap happens only when the other adapter type is in place, so repeated calls keep the
     * current items.
     */
    final void useSimpleAdapter() {
        if (adapter instanceof NewMovieAdapter) {
            this.adapter = new VideoListAdapter(this, R.layout.item_video_small, null);
            recyclerView.setAdapter(adapter);
        }
    }

    final void useSearchAdapter() {
        if (adapter instanceof VideoListAdapter) {
            this.adapter = new NewMovieAdapter(this, R.layout.item_video_small, null);
            recyclerView.setAdapter(adapter);
        }
    }

    private void setupEditorAction() {
        searchEdit.setOnEditorActionListener((textView, i, keyEvent) -> onEditorAction(textView, i, keyEvent));
    }

    private void setupRetryButton() {
        final Button retryButton = findViewById(R.id.error_button_retry);
        retryButton.setOnClickListener(v -> retrySearch(v));
    }

    /**
     * Empties the list so that searchPage takes its first-page path.
     */
    private void retrySearch(View v) {
        if (adapter instanceof NewMovieAdapter) {
            ((NewMovieAdapter) adapter).setList(new ArrayList<>());
        } else {
            ((VideoListAdapter) adapter).setList(new ArrayList<>());
        }
        startSearch(searchEdit.getText().toString());
    }

    private void setupList() {
        // The screen starts in API mode, with a NewMovieAdapter.
        this.adapter = new NewMovieAdapter(this, R.layout.item_video_small, null);
        recyclerView = findViewById(R.id.items_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(this.adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) returns false when the list is at its bottom, and that is
                // where the trigger fires on a scroll-state change.
                if (!recyclerView.canScrollVertically(1)) {
                    if (canLoadMore) {
                        if (AppHelper.isNetworkConnected(NewSearchActivity.this) && adapter.getItemCount() > 0) {
                            // The flag is cleared before the request so further scroll events do
                            // nothing until an observer sets it again.
                            canLoadMore = false;
                            recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
                            if (!nextPageMode) {
                                // In API mode paging stops at maxPages. In scraped mode,
                                // loadMoreResults decides when to stop.
                                if (currentPage >= maxPages) {
                                    return;
                                }
                                searchPage(searchEdit.getText().toString());
                            } else {
                                loadMoreResults(searchEdit.getText().toString());
                            }
                        }
                    }
                }
            }
        });
    }

    private void showBottomLoader() {
        loaderBottom.setVisibility(View.VISIBLE);
        loader.setVisibility(View.GONE);
    }

    private void showMainLoader() {
        loaderBottom.setVisibility(View.GONE);
        loader.setVisibility(View.VISIBLE);
    }

    final void hideBottomLoader() {
        loaderBottom.setVisibility(View.GONE);
    }

    final void hideLoader() {
        loader.setVisibility(View.GONE);
    }

    final void showErrorPanel() {
        errorPanel.setVisibility(View.VISIBLE);
    }

    private void hideErrorPanel() {
        errorPanel.setVisibility(View.GONE);
    }

    private void clearSearch(View v) {
        // Replaces the text with a decoded value and then reopens the keyboard.
        searchEdit.setText(StringDecoder.decode(2376472680604912667L));
        focusSearchField();
    }

    private void focusSearchField() {
        if (searchEdit == null) return;
        try {
            // The keyboard is shown only if the field actually takes focus. Any exception is
            // printed and ignored.
            if (searchEdit.requestFocus()) {
                final InputMethodManager imm = (InputMethodManager) getSystemService(StringDecoder.decode(2376472852403604507L));
                imm.showSoftInput(searchEdit, InputMethodManager.SHOW_FORCED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideKeyboard() {
        try {
            if (searchEdit != null) {
                // Hides the keyboard for the field's window and drops its focus. Any exception is
                // printed and ignored.
                final InputMethodManager imm = (InputMethodManager) getSystemService(StringDecoder.decode(2376472796569029659L));
                imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                searchEdit.clearFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The theme is set before super.onCreate so that it applies to the inflated layout.
        setTheme(R.style.DarkThemeNew);
        super.onCreate(bundle);
        setContentView(R.layout.activity_search);
        adManager = new AdManager();
        prefs = new PreferenceStore(this);
        emptyStateView = findViewById(R.id.empty_state_view);
        FrameLayout clearBtn = findViewById(R.id.toolbar_search_clear);
        searchEdit = findViewById(R.id.toolbar_search_edit_text);
        errorPanel = findViewById(R.id.error_panel);
        loader = findViewById(R.id.loader);
        loaderBottom = findViewById(R.id.loader_bottom);
        clearBtn.setOnClickListener(v -> clearSearch(v));
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // requireNonNull throws if the layout supplies no action bar.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        focusSearchField();
        setupEditorAction();
        setupRetryButton();
        // On the main thread, runOnUiThread runs each task at once, so the list is ready before
        // the ads load.
        runOnUiThread(this::setupList);
        runOnUiThread(this::loadBannerAd);
        runOnUiThread(this::showInterstitialAd);
    }

    private void showInterstitialAd() {
        // The ad loads only when the download count is a multiple of the count. For example, with
        // a count of 3 it loads at 0, 3, 6 and so on. A count of 0 loads none.
        if (prefs.getAds_MODEL().getCount() > 0 && prefs.getHow_many_download() % prefs.getAds_MODEL().getCount() == 0) {
            showAdOnExit = true;
            adManager.loadInterstitialAd(this, prefs.getAds_MODEL().getFbInter());
        }
    }

    @Override
    public void onDestroy() {
        // super.onDestroy runs first, so requests are already disposed before the keyboard is
        // hidden and the ads are tried.
        super.onDestroy();
        hideKeyboard();
        if (adManager != null) {
            // AdManager's interstitial is tried first. A Unity ad follows only if that ad was not
            // shown, an ad was loaded in onCreate, Unity is enabled, the user is not premium and
            // the decoded placement is ready.
            if (!adManager.showInterstitialAd()) {
                if (showAdOnExit && prefs.getAds_MODEL().isUnityEnable() && !prefs.isPremium() &&
                        UnityAds.isReady(StringDecoder.decode(2376472740734454811L))) {
                    try {
                        UnityAds.show(this, StringDecoder.decode(2376472714964651035L));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item. Only home triggers any action, which is going back.
        return true;
    }

}
