/*
 * Lists movies saved in the local database and lets the user delete one or clear them all, with an
 * interstitial ad possibly requested on entry. onCreate builds the list, banner and ad check;
 * onResume starts LoadFavouritesTask, whose onPostExecute fills the adapter and toggles the
 * empty-state view. Tapping a row reaches itemListener, which opens confirmDelete; confirming runs
 * DeleteFavouriteTask, which shows a toast and reloads. Database work runs on AsyncTask background
 * threads, and view updates happen in onPostExecute on the UI thread.
 */
package com.talrolio.app.moviehub.activities;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.moviehub.freemoviesonlinE.R;

import com.talrolio.app.moviehub.adapters.VideoListAdapter;
import com.talrolio.app.moviehub.callback.ObjectCallback;
import com.talrolio.app.moviehub.dao.AppDatabaseHolder;
import com.talrolio.app.moviehub.model.MovieItem;
import com.talrolio.app.moviehub.prefs.PreferenceStore;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import util.text.codec.StringDecoder;

public class FavouriteActivity extends BaseActivity {

    static {
        StringDecoder.decode(2376461797157784603L);
    }

    private PreferenceStore appSettings;
    private InterstitialAd interstitialAd;
    private View emptyStateView;
    private VideoListAdapter adapter;
    private ObjectCallback itemListener;

    public FavouriteActivity() {
        StringDecoder.decode(2376461840107457563L);
        // Passed to the adapter in setupRecyclerView; the object it delivers is cast to MovieItem,
        // so any other type throws ClassCastException before a dialog appears.
        itemListener = new ObjectCallback() {
            @Override
            public void onResult(Object obj) {
                super.onResult(obj);
                MovieItem movieItem = (MovieItem) obj;
                confirmDelete(movieItem);
            }
        };
    }

    private void getFavourites() {
        new LoadFavouritesTask().execute(new Void[0]);
    }

    /**
     * Runs once per onCreate; the counter is read from preferences and not changed here.
     */
    private void maybeShowInterstitial() {
        // Requests an ad when the stored counter is a multiple of the configured count. For
        // example, 6 with a count of 3 requests one and 7 does not. A count of 0 requests
        // none.
        if (this.appSettings.getAds_MODEL().getCount() > 0 && this.appSettings.getHow_many_download() % this.appSettings.getAds_MODEL().getCount() == 0) {
            loadInterstitialAd();
        }
    }

    /**
     * execute queues both tasks on AsyncTask's default serial executor, so the reload runs only
     * after the delete-all finishes and then shows the empty state.
     */
    private void clearFavourites(DialogInterface dialog, int id) {
        new ClearFavouritesTask().execute(new Void[0]);
        new LoadFavouritesTask().execute(new Void[0]);
        dialog.cancel();
    }

    /**
     * The dialog closes on its own after a button click; the task's onPostExecute reloads the
     * list.
     */
    private void deleteFavourite(MovieItem movieItem, DialogInterface dialog, int id) {
        new DeleteFavouriteTask().execute(movieItem);
    }

    /**
     * Must run before any LoadFavouritesTask completes, since its onPostExecute writes to adapter;
     * onCreate runs this before onResume starts a load.
     */
    private void setupRecyclerView() {
        adapter = new VideoListAdapter(this, R.layout.item_video_details_text, this.itemListener);
        RecyclerView recyclerView = findViewById(R.id.rec);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerView.setAdapter(adapter);
    }

    private void confirmDelete(final MovieItem movieItem) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(getString(R.string.alert));
        builder.setIcon(R.drawable.ic_warning_black_24dp);
        builder.setMessage(getString(R.string.delete_msg));
        builder.setPositiveButton(getString(R.string.delete), (dialog, id) -> deleteFavourite(movieItem, dialog, id));
        builder.setNegativeButton(getString(R.string.cancel), (dialog, id) -> dialog.cancel());
        builder.show();
    }

    /**
     * Premium users get no request. On success onAdLoaded shows the ad at once, and on failure
     * onError may show another ad instead; exceptions while building or loading are printed and
     * swallowed.
     */
    private void loadInterstitialAd() {
        try {
            if (!this.appSettings.isPremium()) {
                // Each call builds a new InterstitialAd from the placement id in the ads model,
                // replacing the previous one.
                this.interstitialAd = new InterstitialAd(this, this.appSettings.getAds_MODEL().getFbInter());
                this.interstitialAd.loadAd(this.interstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Fall back to a Unity ad when the Facebook interstitial fails
                        if (FavouriteActivity.this.appSettings.getAds_MODEL().isUnityEnable() && !FavouriteActivity.this.appSettings.isPremium() && UnityAds.isReady(StringDecoder.decode(2376462119280331803L))) {
                            try {
                                UnityAds.show(FavouriteActivity.this, StringDecoder.decode(2376462093510528027L));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Shows the ad as soon as it is loaded; the boolean result is not used.
                        FavouriteActivity.this.showInterstitialAd();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        Log.d(StringDecoder.decode(2376462067740724251L), StringDecoder.decode(2376461990431312923L));
                    }
                }).build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it applies to the views inflated below.
        setTheme(R.style.DarkThemeNew);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_more);
        this.appSettings = new PreferenceStore(this);
        emptyStateView = findViewById(R.id.empty_state_view);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.favourite) + StringDecoder.decode(2376461805747719195L));
        ActionBar actionBar = getSupportActionBar();
        Objects.requireNonNull(actionBar);
        ((ActionBar) actionBar).setDisplayHomeAsUpEnabled(true);
        // runOnUiThread runs the action immediately when called on the UI thread, so these three
        // steps run in order before onCreate returns.
        runOnUiThread(() -> setupRecyclerView());
        runOnUiThread(this::loadBannerAd);
        runOnUiThread(() -> maybeShowInterstitial());
        // Reads premium status from a new PreferenceStore and hides the tvad view for premium
        // users.
        if (new PreferenceStore(this).isPremium()) {
            findViewById(R.id.tvad).setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.clear_menu, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item; the clear item only asks for confirmation before anything
        // is removed.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.clear) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(getString(R.string.warning));
            builder.setMessage(getString(R.string.clear_fav));
            builder.setPositiveButton(getString(R.string.clear), (dialog, id) -> clearFavourites(dialog, id));
            builder.setNegativeButton(getString(R.string.cancel), (dialog, id) -> dialog.cancel());
            builder.show();
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Reloads on every resume, so the list reflects changes made while the screen was in
            // the background.
            runOnUiThread(() -> getFavourites());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Shows the ad only when one exists, has loaded and is not invalidated, returning true then;
     * it returns false otherwise, including when show throws.
     */
    public boolean showInterstitialAd() {
        try {
            if (this.interstitialAd == null) {
                return false;
            }
            if (!this.interstitialAd.isAdLoaded()) {
                return false;
            }
            if (this.interstitialAd.isAdInvalidated()) {
                return false;
            }
            this.interstitialAd.show();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    class ClearFavouritesTask extends AsyncTask<Void, Void, Void> {
        ClearFavouritesTask() {
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Removes every stored movie on a background thread; there is no onPostExecute, so
            // callers reload on their own.
            AppDatabaseHolder.getInstance(FavouriteActivity.this).getAppDatabase().getMovieDao().deleteAll();
            return null;
        }
    }

    public class LoadFavouritesTask extends AsyncTask<Void, Void, List<MovieItem>> {

        @Override
        protected List<MovieItem> doInBackground(Void... voids) {
            // Runs the DAO query off the UI thread; the result goes to onPostExecute.
            return AppDatabaseHolder.getInstance(FavouriteActivity.this).getAppDatabase().getMovieDao().getAll();
        }

        @Override
        protected void onPostExecute(List<MovieItem> fav) {
            super.onPostExecute(fav);
            // A non-empty result replaces the adapter list and hides the empty-state view; an
            // empty one clears the list and shows it. For example, three favourites show three
            // rows, and zero show only the empty state.
            if (fav.size() > 0) {
                FavouriteActivity.this.adapter.setList(fav);
                FavouriteActivity.this.emptyStateView.setVisibility(View.GONE);
                return;
            }
            FavouriteActivity.this.adapter.setList(new ArrayList());
            FavouriteActivity.this.emptyStateView.setVisibility(View.VISIBLE);
        }
    }

    public class DeleteFavouriteTask extends AsyncTask<MovieItem, Void, Void> {
        public DeleteFavouriteTask() {
        }

        @Override
        protected Void doInBackground(MovieItem... params) {
            // Deletes only params[0], the single movie passed from deleteFavourite.
            AppDatabaseHolder.getInstance(FavouriteActivity.this).getAppDatabase().getMovieDao().delete(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // A toast failure is printed and does not stop the reload below.
                Toast.makeText(FavouriteActivity.this, FavouriteActivity.this.getString(R.string.deleted), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reloads the list after the row is removed, so the deleted item disappears.
            FavouriteActivity.this.getFavourites();
        }
    }
}
