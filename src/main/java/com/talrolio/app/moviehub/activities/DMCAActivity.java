/*
 * Shows a notice screen whose body text comes from a value in stored app preferences, under a
 * toolbar with an up button. All setup after the layout runs inside one try block, so any failure
 * is printed and leaves the screen with whatever was set before it.
 */
package com.talrolio.app.moviehub.activities;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.moviehub.freemoviesonlinE.R;

import com.airbnb.lottie.LottieAnimationView;
import com.talrolio.app.moviehub.prefs.PreferenceStore;

import java.util.Objects;

import util.text.codec.StringDecoder;

public class DMCAActivity extends AppCompatActivity {
    private TextView messageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dmca);
        LottieAnimationView loader = findViewById(R.id.loader);
        this.messageView = (TextView) findViewById(R.id.text);
        try {
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle(StringDecoder.decode(2376462166524972059L));
            ActionBar actionBar = getSupportActionBar();
            Objects.requireNonNull(actionBar);
            ((ActionBar) actionBar).setDisplayHomeAsUpEnabled(true);
            // A null value leaves the text view showing whatever the layout defines.
            String dmcaText = new PreferenceStore(this).getAds_MODEL().dmca;
            if (dmcaText != null) {
                // From API 24 the HTML is parsed in compact mode and inserted with the app name
                // into a format string; older versions show the parsed HTML alone.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    this.messageView.setText(String.format(StringDecoder.decode(2376462145050135579L), getString(R.string.app_name), Html.fromHtml(dmcaText, Html.FROM_HTML_MODE_COMPACT)));
                } else {
                    this.messageView.setText(Html.fromHtml(dmcaText));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so no menu selection falls through to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
}
