package com.talrolio.app.moviehub.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import app.moviehub.freemoviesonlinE.R;

import com.talrolio.app.moviehub.fragments.VideoListFragment;

import java.util.Objects;

/**
 * Titles of one country, genre or letter from the site: the toolbar shows the name it is started
 * with, and fragments.VideoListFragment lists (and pages) the listing URL it is given. Extras as
 * BrowseBottomFragment sends them: the name, the listing URL and, for letters, a flag.
 */
public class FilterActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.DarkThemeNew);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        Intent intent = getIntent();
        String title = intent.getStringExtra(strings.codec.util.StringDecoder.decode(2376391127765896219L));
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);

        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putString(support.text.codec.StringDecoder.decode(2376381017412881435L), intent.getStringExtra(strings.codec.util.StringDecoder.decode(2376391084816223259L)));
            args.putString(support.text.codec.StringDecoder.decode(2376380983053143067L), title);
            args.putBoolean(support.text.codec.StringDecoder.decode(2376380940103470107L), intent.getBooleanExtra(strings.codec.util.StringDecoder.decode(2376391415528705051L), true));
            VideoListFragment fragment = new VideoListFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, fragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
