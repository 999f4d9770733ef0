/*
 * Collects name, email, password and confirmation, checks them locally, and posts them to the
 * signup URL held in the stored config. validateAndSignup shows one toast for the first check that
 * fails: empty email or password, then an invalid email, then mismatched passwords. Only when all
 * checks pass does registerUser show progress and subscribe SignupResponseObserver to the request.
 * Back and the up arrow both finish the activity, first opening LoginActivity when this is the
 * task root.
 */
package com.talrolio.app.moviehub.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import app.moviehub.freemoviesonlinE.R;

import com.talrolio.app.moviehub.helper.AppHelper;
import com.talrolio.app.moviehub.prefs.PreferenceStore;

import java.util.HashMap;
import java.util.Objects;

// --------------------------- ACTIVITY ---------------------------
public class SignupActivity extends BaseActivity {

    /**
     * Package-visible because SignupResponseObserver writes the login state through it. It is set
     * in onCreate.
     */
    PreferenceStore prefs;

    private void setupButtons() {
        // ---------- Go to Login ----------
        View tvl = findViewById(R.id.tvlogin);
        tvl.setOnClickListener(view -> onBackPressed());

        // ---------- Signup ----------
        View signUp = findViewById(R.id.button_sign_up);
        signUp.setOnClickListener(view -> validateAndSignup());
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.sign_up));
        ActionBar actionBar = getSupportActionBar();
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);
    }

    private void registerUser(String userName, String email, String password) {
        // The progress shown here is hidden by SignupResponseObserver in onError or onComplete.
        showProgress(getString(R.string.registering));
        HashMap<String, Object> map = new HashMap<>();
        map.put("name", userName);
        map.put("email", email);
        map.put("password", password);
        // The endpoint is read from the stored config, so signup goes to whatever URL the last
        // saved config holds.
        String url = prefs.getAds_MODEL().apiDetails.signup;
        subscribeRequest(getAppApiInterface().signup(url, map), new SignupResponseObserver(this));
    }

    private void validateAndSignup() {
        EditText pass = this.findViewById(R.id.pass);
        // Every field is trimmed, so spaces around a password are dropped before matching and
        // sending. The name is never checked and may be empty.
        String name = ((TextView) findViewById(R.id.u_name)).getText().toString().trim();
        String email = ((TextView) findViewById(R.id.email)).getText().toString().trim();
        String password = pass.getText().toString().trim();
        String confPass = ((TextView) findViewById(R.id.confirm_pass)).getText().toString().trim();

        // Check if email or password is empty
        if (email.isEmpty() || password.isEmpty()) {
            Toast.makeText(this, getString(R.string.fill_all_fields), Toast.LENGTH_SHORT).show();
        } else {

            // Check if email is valid
            if (AppHelper.isValidEmail(email)) {
                // Check if passwords match
                if (password.equals(confPass)) {
                    // Continue with signup
                    AppHelper.hideKeyboard(pass, this);
                    registerUser(name, email, password);
                } else {
                    Toast.makeText(this, getString(R.string.pass_not_match), Toast.LENGTH_SHORT).show();
                }
            } else {
                // Bad email
                Toast.makeText(this, getString(R.string.invalid_email), Toast.LENGTH_SHORT).show();
            }
        }
    }

    // ---------- If TaskRoot when back pressed => Go to Login ----------
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Open Login if task root
        try {
            // Checked after super.onBackPressed. The explicit finish below runs in every case,
            // whether or not Login was started.
            if (isTaskRoot()) {
                startActivity(new Intent(SignupActivity.this, LoginActivity.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Register PreferenceStore
        prefs = new PreferenceStore(this);

        // Set content view
        setContentView(R.layout.activity_signup);

        setupToolbar();

        setupButtons();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }

        // Returns true for every item, so no item ever reaches the superclass handler.
        return true;
    }
}
