/*
 * Lists watch-history entries from the local database and lets the user delete one or clear all.
 * onResume starts LoadHistoryTask, whose onPostExecute fills the adapter and toggles the
 * empty-state view; confirming a row deletion runs DeleteHistoryTask, which toasts and reloads. An
 * interstitial is requested through AdManager in onCreate but is shown only in onDestroy, and
 * interstitialShown carries whether a request was made between those two calls.
 */
package com.talrolio.app.moviehub.activities;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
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

import com.talrolio.app.moviehub.adapters.WatchlistAdapter;
import com.talrolio.app.moviehub.callback.ObjectCallback;
import com.talrolio.app.moviehub.dao.AppDatabaseHolder;
import com.talrolio.app.moviehub.helper.AdManager;
import com.talrolio.app.moviehub.model.WatchHistory;
import com.talrolio.app.moviehub.prefs.PreferenceStore;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import util.text.codec.StringDecoder;

public class HistoryActivity extends BaseActivity {
    /**
     * Created in onCreate; onDestroy checks it for null before asking it to show an ad.
     */
    private AdManager interstitialHelper;
    private PreferenceStore appSettings;
    private View emptyStateView;
    /**
     * Set to true when an ad request is made, not when an ad is displayed; it gates the fallback
     * in onDestroy.
     */
    private boolean interstitialShown = false;
    private WatchlistAdapter adapter;
    /**
     * Passed to the adapter in setupRecyclerView; the delivered object is cast to WatchHistory, so
     * any other type throws ClassCastException.
     */
    private ObjectCallback itemListener = new ObjectCallback() {
        @Override
        public void onResult(Object obj) {
            super.onResult(obj);
            WatchHistory history = (WatchHistory) obj;
            confirmDelete(history);
        }
    };

    private void maybeShowInterstitial() {
        // Same rule as the favourites screen: request when the counter is a multiple of the
        // configured count. A count of 0 requests none.
        if (this.appSettings.getAds_MODEL().getCount() > 0 && this.appSettings.getHow_many_download() % this.appSettings.getAds_MODEL().getCount() == 0) {
            // The flag is set before the request, so it stays true even if loading later fails.
            this.interstitialShown = true;
            this.interstitialHelper.loadInterstitialAd(this, this.appSettings.getAds_MODEL().getFbInter());
        }
    }

    /**
     * Only the task start is guarded; failures inside the task are not caught here.
     */
    private void loadHistory() {
        try {
            new LoadHistoryTask().execute(new Void[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog closes on its own after the click; DeleteHistoryTask reloads the list when
     * finished.
     */
    private void deleteHistoryEntry(WatchHistory history, DialogInterface dialog, int id) {
        new DeleteHistoryTask().execute(history);
    }

    /**
     * Uses a single-column grid and must run before a load completes, since
     * LoadHistoryTask.onPostExecute writes to adapter.
     */
    private void setupRecyclerView() {
        adapter = new WatchlistAdapter(this, R.layout.item_video_history_details_text, itemListener);
        RecyclerView recyclerView = findViewById(R.id.rec);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerView.setAdapter(adapter);
    }

    private void confirmDelete(final WatchHistory history) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(getString(R.string.alert));
        builder.setIcon(R.drawable.ic_warning_black_24dp);
        builder.setMessage(getString(R.string.delete_msg));
        builder.setPositiveButton(getString(R.string.delete), (dialog, id) -> deleteHistoryEntry(history, dialog, id));
        builder.setNegativeButton(getString(R.string.cancel), (dialog, id) -> dialog.cancel());
        builder.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it applies to the inflated layout.
        setTheme(R.style.DarkThemeNew);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_more);
        // Created before maybeShowInterstitial runs below, which needs it for the request.
        this.interstitialHelper = new AdManager();
        this.appSettings = new PreferenceStore(this);
        emptyStateView = findViewById(R.id.empty_state_view);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.history));
        ActionBar actionbar = getSupportActionBar();
        Objects.requireNonNull(actionbar);
        actionbar.setDisplayHomeAsUpEnabled(true);
        // Called on the UI thread, runOnUiThread runs each action at once, so these steps finish
        // in order inside onCreate.
        runOnUiThread(() -> setupRecyclerView());
        runOnUiThread(this::loadBannerAd);
        runOnUiThread(() -> maybeShowInterstitial());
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
        // The ad is shown only as the screen is destroyed. showInterstitialAd is evaluated first,
        // so it is attempted even when no request was made; the fallback below applies only if it
        // returned false and a request was made.
        if (interstitialHelper != null) {
            // Fall back to a Unity ad when the requested interstitial could not be shown
            if (!interstitialHelper.showInterstitialAd() && this.interstitialShown) {
                // Unity is used only when enabled in the ads model, the user is not premium and
                // the placement reports ready; a failing show is printed.
                if (this.appSettings.getAds_MODEL().isUnityEnable() && !this.appSettings.isPremium() && UnityAds.isReady(StringDecoder.decode(2376460998293867547L))) {
                    try {
                        UnityAds.show(this, StringDecoder.decode(2376460972524063771L));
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
        } else if (item.getItemId() == R.id.clear) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.warning);
            builder.setMessage(R.string.clear_history_msg);
            builder.setPositiveButton(R.string.clear, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // Both tasks go to AsyncTask's default serial executor, so the reload runs
                    // after the delete-all completes and shows the empty state.
                    new ClearHistoryTask().execute(new Void[0]);
                    new LoadHistoryTask().execute(new Void[0]);
                    dialog.cancel();
                }
            });
            builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            builder.show();
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Reloads on every resume so entries added elsewhere appear when the user returns.
            runOnUiThread(() -> loadHistory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    class ClearHistoryTask extends AsyncTask<Void, Void, Void> {
        ClearHistoryTask() {
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Removes every history row in the background; it has no onPostExecute, so the clear
            // handler queues a reload after it.
            AppDatabaseHolder.getInstance(HistoryActivity.this).getAppDatabase().getHistoryDao().deleteAll();
            return null;
        }
    }

    public class LoadHistoryTask extends AsyncTask<Void, Void, List<WatchHistory>> {

        @Override
        protected List<WatchHistory> doInBackground(Void... voids) {
            return AppDatabaseHolder.getInstance(HistoryActivity.this).getAppDatabase().getHistoryDao().getAll();
        }

        @Override
        protected void onPostExecute(List<WatchHistory> fav) {
            super.onPostExecute(fav);
            // Non-empty results replace the list and hide the empty state; an empty result
            // installs an empty list and shows it. For example, two entries show two rows, and
            // zero show only the empty view.
            if (fav.size() > 0) {
                HistoryActivity.this.adapter.setList(fav);
                HistoryActivity.this.emptyStateView.setVisibility(View.GONE);
                return;
            }
            HistoryActivity.this.adapter.setList(new ArrayList());
            HistoryActivity.this.emptyStateView.setVisibility(View.VISIBLE);
        }
    }

    public class DeleteHistoryTask extends AsyncTask<WatchHistory, Void, Void> {

        public DeleteHistoryTask() {
        }

        @Override
        protected Void doInBackground(WatchHistory... params) {
            // Only params[0] is deleted; deleteHistoryEntry always passes one entry.
            AppDatabaseHolder.getInstance(HistoryActivity.this).getAppDatabase().getHistoryDao().delete(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                Toast.makeText(HistoryActivity.this, HistoryActivity.this.getString(R.string.deleted), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A new LoadHistoryTask refreshes the list so the removed entry disappears, even if
            // the toast failed.
            new LoadHistoryTask().execute(new Void[0]);
        }
    }
}
