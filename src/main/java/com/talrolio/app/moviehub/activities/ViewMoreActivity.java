/*
 * Shows a one-column list of either the related videos or the "also like" videos of a MovieDetail
 * passed in the intent, with a boolean extra choosing which. If the detail is missing, the screen
 * finishes at once with a toast. For premium users the ad view is hidden.
 */
package com.talrolio.app.moviehub.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.moviehub.freemoviesonlinE.R;

import com.talrolio.app.moviehub.adapters.VideoListAdapter;
import com.talrolio.app.moviehub.model.MovieDetail;
import com.talrolio.app.moviehub.prefs.PreferenceStore;

import util.strings.codec.StringDecoder;

public class ViewMoreActivity extends BaseActivity {

    private boolean showRelated = false;

    private MovieDetail videoDetails;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.DarkThemeNew);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_more);

        // A missing parcelable ends the screen, and the return stops the toolbar and list setup
        // from running with a null detail.
        if (getIntent() != null) {
            videoDetails = getIntent().getParcelableExtra(StringDecoder.decode(2376414724316220443L));
            showRelated = getIntent().getBooleanExtra(StringDecoder.decode(2376414685661514779L), false);
            if (videoDetails == null) {
                finish();
                Toast.makeText(this, StringDecoder.decode(2376414638416874523L), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        // Premium users get the ad view hidden.
        if (new PreferenceStore(ViewMoreActivity.this).isPremium()) {
            findViewById(R.id.tvad).setVisibility(View.GONE);
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Runs after setSupportActionBar because setupRecyclerView sets the action bar title.
        runOnUiThread(() -> setupRecyclerView());
        runOnUiThread(this::loadBannerAd);
        if (new PreferenceStore(ViewMoreActivity.this).isPremium()) {
            findViewById(R.id.tvad).setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, so all menu selections count as handled, though only home
        // acts.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setupRecyclerView() {
        // Created with no list; setList supplies the data picked by showRelated below.
        VideoListAdapter mAdapter = new VideoListAdapter(this, R.layout.item_video_details_text, null);


        RecyclerView multiLineListView = findViewById(R.id.rec);

        if (showRelated) {
            mAdapter.setList(videoDetails.getRelatedVideos());

            getSupportActionBar().setTitle(StringDecoder.decode(2376414526747724827L));
        } else {
            mAdapter.setList(videoDetails.getAlsoLike());

            getSupportActionBar().setTitle(StringDecoder.decode(2376414462323215387L));
        }


        multiLineListView.setHasFixedSize(true);
        multiLineListView.setNestedScrollingEnabled(false);
        // A GridLayoutManager with span count 1 lays items out in a single column.
        multiLineListView.setLayoutManager(new GridLayoutManager(this, 1));
        multiLineListView.setAdapter(mAdapter);

    }


}
