/*
 * Runs a text search and shows the results in a grid, loading further pages as the list is
 * scrolled to the bottom. Results come from two sources. searchFromApi uses the primary scraper
 * call unless the ads-model flags divert it, and searchFromAlternate uses the fallback call.
 * SearchFirstObserver and SearchFallbackObserver receive the results and write straight into this
 * activity's package-visible fields. Both load methods treat an empty adapter as a request for a
 * fresh first page, and otherwise use the last item's next-page URL as the paging cursor.
 * canLoadMore and firstPageMode carry paging state between the scroll listener and the observers.
 */
package com.talrolio.app.moviehub.activities;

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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.moviehub.freemoviesonlinE.R;

import com.airbnb.lottie.LottieAnimationView;
import com.talrolio.app.moviehub.adapters.VideoListAdapter;
import com.talrolio.app.moviehub.helper.AdManager;
import com.talrolio.app.moviehub.helper.AppHelper;
import com.talrolio.app.moviehub.parser.SiteScraper;
import com.talrolio.app.moviehub.prefs.PreferenceStore;
import com.talrolio.app.moviehub.utils.AutofitRecyclerView;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;
import java.util.Objects;

public class SearchActivity extends BaseActivity {


    /**
     * Package-visible so the two observer classes can update the list and the loading views
     * directly.
     */
    VideoListAdapter adapter;
    View errorPanel, emptyStateView;
    LottieAnimationView loader, loaderBottom;
    /**
     * Starts false, so scrolling loads nothing until a first result or error arrives. The scroll
     * listener clears it before each request, and the observers set it again.
     */
    boolean canLoadMore = false;
    /**
     * Picks which source the next page comes from: true means searchFromApi, false means
     * searchFromAlternate.
     */
    boolean firstPageMode = true;
    private PreferenceStore appContext;
    private AdManager interstitialHelper;
    /**
     * Set only when showInterstitialIfDue loads an interstitial; onDestroy requires it before
     * falling back to Unity.
     */
    private boolean adShown = false;
    private EditText searchEdit;

    static {
        f.b.a.a.a(2376428094549412891L);
    }

    /**
     * Empties the list first so searchFromApi takes its first-page branch.
     */
    private void retrySearch(View view) {
        adapter.setList(new ArrayList<>());
        searchFromApi(searchEdit.getText().toString());
    }

    /**
     * With an empty adapter, the full-screen loader shows and the default URL is used. Otherwise
     * the bottom loader shows and the last item's next-page URL is used. A null next page turns
     * paging off and stops.
     */
    private void searchFromApi(String term) {
        String mUrl = f.b.a.a.a(2376428279233006619L);
        if (adapter.getItemCount() <= 0) {
            adapter.setList(new ArrayList<>());
            loader.setVisibility(View.VISIBLE);
            loaderBottom.setVisibility(View.GONE);
            errorPanel.setVisibility(View.GONE);
            emptyStateView.setVisibility(View.GONE);
        } else {
            loader.setVisibility(View.GONE);
            loaderBottom.setVisibility(View.VISIBLE);
            errorPanel.setVisibility(View.GONE);
            emptyStateView.setVisibility(View.GONE);
            if (adapter.getLastItem().getNextPage() == null) {
                canLoadMore = false;
                loaderBottom.setVisibility(View.GONE);
                return;
            }
            mUrl = adapter.getLastItem().getNextPage();
            loaderBottom.setVisibility(View.VISIBLE);
        }
        // With either flag set, the primary source is skipped; searchFromAlternate works out its
        // own page URL again.
        if(appContext.getAds_MODEL().isVidOnly || appContext.getAds_MODEL().isVidOnlyJugard){
            searchFromAlternate(term);
        }
     else subscribeRequest(SiteScraper.fetchCategory(mUrl, SearchActivity.this, term), new SearchFirstObserver(SearchActivity.this, term));
    }

    /**
     * Follows the same first-page and next-page rules as searchFromApi, but starts from its own
     * default URL.
     */
    final void searchFromAlternate(String term) {
        String mUrl = f.b.a.a.a(2376428270643072027L);
        if (adapter.getItemCount() <= 0) {
            adapter.setList(new ArrayList<>());
            loader.setVisibility(View.VISIBLE);
            loaderBottom.setVisibility(View.GONE);
            errorPanel.setVisibility(View.GONE);
            emptyStateView.setVisibility(View.GONE);
        } else {
            loader.setVisibility(View.GONE);
            loaderBottom.setVisibility(View.VISIBLE);
            errorPanel.setVisibility(View.GONE);
            emptyStateView.setVisibility(View.GONE);
            if (adapter.getLastItem().getNextPage() == null) {
                canLoadMore = false;
                loaderBottom.setVisibility(View.GONE);
                return;
            }
            mUrl = adapter.getLastItem().getNextPage();
            loaderBottom.setVisibility(View.VISIBLE);
        }
        subscribeRequest(SiteScraper.searchVideos(term, SearchActivity.this, mUrl), new SearchFallbackObserver(SearchActivity.this));
    }

    private void setupEditorListener() {
        searchEdit.setOnEditorActionListener((view, actionId, event) -> onEditorAction(view, actionId, event));
    }

    private void setupRetryButton() {
        ((Button) findViewById(R.id.error_button_retry)).setOnClickListener(view -> retrySearch(view));
    }

    /**
     * The scroll listener fires on every scroll-state change. Once the list cannot scroll further
     * down, the connection is up and canLoadMore is set, it clears canLoadMore first so repeated
     * events cannot start duplicate requests.
     */
    private void setupRecyclerView() {
        adapter = new VideoListAdapter(this, R.layout.item_video_small, null);
        AutofitRecyclerView recyclerView = findViewById(R.id.items_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (!recyclerView.canScrollVertically(1)) {
                    if (canLoadMore && AppHelper.isNetworkConnected(SearchActivity.this)) {
                        canLoadMore = false;
                        recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
                        if (firstPageMode) {
                            searchFromApi(searchEdit.getText().toString());
                        } else  searchFromAlternate(searchEdit.getText().toString());

                    }
                }
            }
        });
    }

    private void focusSearchInput() {
        if (searchEdit == null)
            return;

        try {
            // The keyboard is requested only after the field actually takes focus. SHOW_FORCED
            // keeps it up until it is hidden explicitly.
            if (searchEdit.requestFocus()) {
                InputMethodManager inputMethodManager =
                        (InputMethodManager) getSystemService(f.b.a.a.a(2376428262053137435L));
                inputMethodManager.showSoftInput(searchEdit, InputMethodManager.SHOW_FORCED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideKeyboard() {
        try {
            // Also called from onDestroy, so it tolerates a missing field and swallows failures.
            if (searchEdit == null) return;

            InputMethodManager imm = (InputMethodManager) getSystemService(f.b.a.a.a(2376428206218562587L));
            imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
            searchEdit.clearFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets only the query text; the current results stay listed.
     */
    private void clearSearchText(View view) {
        searchEdit.setText(f.b.a.a.a(2376428098844380187L));
        focusSearchInput();
    }

    /**
     * Loads an interstitial when the download count is a multiple of the configured count; a count
     * of 0 or less qualifies. A configured count of zero loads none. adShown also
     * gates the Unity fallback in onDestroy.
     */
    private void showInterstitialIfDue() {
        // For example, with a configured count of 3, a download count of 6 gives 6 % 3 == 0 and
        // loads an ad, while 7 gives 1 and loads none.
        if (appContext.getAds_MODEL().getCount() > 0 && appContext.getHow_many_download() % appContext.getAds_MODEL().getCount() == 0) {
            adShown = true;
            interstitialHelper.loadInterstitialAd(this, appContext.getAds_MODEL().getFbInter());
        }

    }

    /**
     * The previous action only hides the keyboard. The keyboard's search action or an Enter key
     * starts a search. Each search restarts from the primary source with an empty list.
     */
    private boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_PREVIOUS) {
            hideKeyboard();
        } else if (actionId == EditorInfo.IME_ACTION_SEARCH || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            // Emptying the adapter makes searchFromApi treat the query as a new first page, not a
            // further page of the old results.
            adapter.setList(new ArrayList<>());
            searchFromApi(searchEdit.getText().toString());
            hideKeyboard();
            return true;
        }
        // Returning false for other actions leaves them to the default editor handling.
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it applies when the window is created.
        setTheme(R.style.DarkThemeNew);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        interstitialHelper = new AdManager();
        appContext = new PreferenceStore(SearchActivity.this);
        emptyStateView = findViewById(R.id.empty_state_view);
        FrameLayout clearButton = findViewById(R.id.toolbar_search_clear);
        searchEdit = findViewById(R.id.toolbar_search_edit_text);
        errorPanel = findViewById(R.id.error_panel);
        loader = findViewById(R.id.loader);
        loaderBottom = findViewById(R.id.loader_bottom);

        clearButton.setOnClickListener(view -> clearSearchText(view));
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        // Throws immediately if no action bar was installed from the toolbar.
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);
        focusSearchInput();
        setupEditorListener();
        setupRetryButton();
        // Already on the UI thread, so these run at once and in order; the adapter exists before
        // any search can reach it.
        runOnUiThread(this::setupRecyclerView);
        runOnUiThread(this::loadBannerAd);
        runOnUiThread(this::showInterstitialIfDue);
    }


    public void onDestroy() {
        super.onDestroy();
        hideKeyboard();
        if (interstitialHelper != null) {
            // The Unity fallback needs all of these: the AdManager show call returned false, an
            // interstitial was loaded here, Unity is enabled, the user is not premium and the
            // placement is ready.
            if (!interstitialHelper.showInterstitialAd() && adShown && appContext.getAds_MODEL().isUnityEnable() && !appContext.isPremium() && UnityAds.isReady(f.b.a.a.a(2376428150383987739L))) {
                try {
                    UnityAds.show(SearchActivity.this, f.b.a.a.a(2376428124614183963L));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, so no menu selection falls through to the superclass.
        return true;
    }

    protected void onStop() {
        super.onStop();
    }
}
