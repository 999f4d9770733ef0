/*
 * Collects an email and password, checks them locally, then posts them as a map to the login URL
 * from the stored ads model through the shared API interface, with LoginObserver handling the
 * response. A link opens SignupActivity, and the toolbar Up button acts as Back.
 */
package com.talrolio.app.moviehub.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.moviehub.freemoviesonlinE.R;

import com.talrolio.app.moviehub.helper.AppHelper;
import com.talrolio.app.moviehub.prefs.PreferenceStore;

import java.util.HashMap;
import java.util.Objects;

public class LoginActivity extends BaseActivity {
    PreferenceStore prefs;

    private void openSignup(View v) {
        Intent in = new Intent(LoginActivity.this, SignupActivity.class);
        startActivity(in);
    }

    private void onSignInClicked(View v) {
        attemptLogin();
    }


    /**
     * The progress shown here is hidden by LoginObserver on error or completion. The URL comes
     * from prefs, which onCreate must set first.
     */
    private void performLogin(final String email, final String password) {
        showProgress(getString(R.string.logging));
        HashMap<String, Object> map = new HashMap<>();
        map.put("email", email);
        map.put("password", password);

        String mainUrl = prefs.getAds_MODEL().apiDetails.login;

        subscribeRequest(getAppApiInterface().login(mainUrl, map), new LoginObserver(this));
    }

    private void setupListeners() {
        findViewById(R.id.signup).setOnClickListener(this::openSignup);
        findViewById(R.id.button_sign_in).setOnClickListener(this::onSignInClicked);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.login));
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Both fields are trimmed, and the empty check runs before the format check, so an empty email
     * reports fill_all_fields rather than invalid_email. The keyboard is hidden before the request
     * starts.
     */
    private void attemptLogin() {
        EditText t = findViewById(R.id.pass);
        final String email = ((TextView) (findViewById(R.id.email))).getText().toString().trim();
        final String password = t.getText().toString().trim();


        if (email.isEmpty() || password.isEmpty()) {
            Toast.makeText(LoginActivity.this, getString(R.string.fill_all_fields), Toast.LENGTH_SHORT).show();
        } else if (!AppHelper.isValidEmail(email)) {
            Toast.makeText(LoginActivity.this, getString(R.string.invalid_email), Toast.LENGTH_SHORT).show();
        } else {
            AppHelper.hideKeyboard(t, this);
            performLogin(email, password);
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        prefs = new PreferenceStore(this);

        setupToolbar();
        setupListeners();

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // True is returned for every item, so no selection reaches the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
}
