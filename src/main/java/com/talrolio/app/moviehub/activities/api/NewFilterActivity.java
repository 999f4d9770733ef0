package com.talrolio.app.moviehub.activities.api;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import app.moviehub.freemoviesonlinE.R;

import com.talrolio.app.moviehub.activities.BaseActivity;
import com.talrolio.app.moviehub.browse.HomeFragment;

import java.util.Objects;

/**
 * Titles of one cast member, genre, country, year or letter through the API: the toolbar shows
 * the name it is started with, and browse.HomeFragment lists (and pages) the filter's titles in
 * browse mode. Extras as FilterAdapter sends them: name, a flag, the browse key, the type and the
 * alias; they are handed on as the fragment's arguments.
 */
public class NewFilterActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.DarkThemeNew);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        Intent intent = getIntent();
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(intent.getStringExtra(f.b.a.a.a(2376413611919690779L)));

        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putString(f.b.a.a.a(2376395912359463963L), intent.getStringExtra(f.b.a.a.a(2376413392876358683L)));
            args.putString(f.b.a.a.a(2376395856524889115L), intent.getStringExtra(f.b.a.a.a(2376413543200214043L)));
            args.putBoolean(f.b.a.a.a(2376395809280248859L), true);
            args.putString(f.b.a.a.a(2376395766330575899L), intent.getStringExtra(f.b.a.a.a(2376413474480737307L)));
            args.putBoolean(f.b.a.a.a(2376395727675870235L), intent.getBooleanExtra(f.b.a.a.a(2376413568970017819L), false));
            HomeFragment fragment = new HomeFragment();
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
