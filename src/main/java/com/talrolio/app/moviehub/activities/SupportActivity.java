/*
 * Offers a support form with name, email and message fields, prefilled from the stored session. On
 * submit it checks the fields, the email format and the network. It then posts a map to a URL
 * taken from the stored ads model through the base activity's subscribeRequest.
 * SupportResponseObserver handles the reply, reading this activity's sessionManager and emailField
 * directly, which is why those two fields are not private.
 */
package com.talrolio.app.moviehub.activities;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.moviehub.freemoviesonlinE.R;

import com.talrolio.app.moviehub.helper.AppHelper;
import com.talrolio.app.moviehub.model.UserAccount;
import com.talrolio.app.moviehub.prefs.PreferenceStore;

import util.strings.codec.StringDecoder;

import java.util.HashMap;

public class SupportActivity extends BaseActivity {

    private EditText nameField;
    private EditText messageField;

    PreferenceStore sessionManager;

    EditText emailField;

    /**
     * Checks run in order: any empty field shows the fill-all toast, then an invalid email shows
     * the invalid-email toast, then no network shows the general error; only when all pass is the
     * request sent. Exceptions from sending are only printed.
     */
    private void onSubmitClicked(View view) {
        if (nameField.getText().toString().isEmpty() || emailField.getText().toString().isEmpty() || messageField.getText().toString().isEmpty()) {
            Toast.makeText(this, getString(R.string.fill_all_fields), Toast.LENGTH_SHORT).show();
        } else if (AppHelper.isValidEmail(emailField.getText().toString())) {
            if (AppHelper.isNetworkConnected(this)) {
                try {
                    sendSupportRequest();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(this, getString(R.string.general_error), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, getString(R.string.invalid_email), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Progress is shown before the request is built and is hidden by the observer on completion or
     * error. The values sent are the app name, the package name, the name, a constant 1, the
     * email, the message and the premium flag.
     */
    private void sendSupportRequest() {
        showProgress(getString(R.string.plz_wait));

        HashMap<String, Object> map = new HashMap<>();
        map.put(StringDecoder.decode(2376414977719290907L), getString(R.string.app_name));
        map.put(StringDecoder.decode(2376414939064585243L), getPackageName());
        map.put(StringDecoder.decode(2376414887524977691L), nameField.getText().toString());
        map.put(StringDecoder.decode(2376414866050141211L), 1);
        map.put(StringDecoder.decode(2376414831690402843L), emailField.getText().toString());
        map.put(StringDecoder.decode(2376414805920599067L), messageField.getText().toString());
        map.put(StringDecoder.decode(2376414771560860699L), sessionManager.isPremium());


        // The endpoint is read from the stored ads model's apiDetails, not from a constant.
        String supportUrl = sessionManager.getAds_MODEL().apiDetails.addSupport;

        subscribeRequest(getAppApiInterface().sendSupportMessage(supportUrl, map), new SupportResponseObserver(this));
    }

    /**
     * When logged in, email and name come from the stored user model, each only if non-null. When
     * logged out, only the stored email is filled in, which the observer saves after a successful
     * submit.
     */
    private void prefillUserInfo() {
        if (sessionManager.isLoggedIn()) {
            if (sessionManager.getUserMODEL() != null) {
                UserAccount userAccount = sessionManager.getUserMODEL();

                if (userAccount.email != null) {
                    emailField.setText(sessionManager.getUserMODEL().email);
                }
                if (userAccount.name != null) {
                    nameField.setText(sessionManager.getUserMODEL().name);
                }
            }
        } else {
            if (sessionManager.getEmail() != null) {
                emailField.setText(sessionManager.getEmail());
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.DarkThemeNew);
        super.onCreate(savedInstanceState);

        sessionManager = new PreferenceStore(this);
        // Portrait is requested only on API 27 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_support);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.talk_to_us));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        nameField = findViewById(R.id.name);
        emailField = findViewById(R.id.email);
        messageField = findViewById(R.id.message);

        // Runs after the fields are bound, since it writes into them.
        prefillUserInfo();

        Button sendSupportRequest = findViewById(R.id.support_button);

        sendSupportRequest.setOnClickListener(view -> onSubmitClicked(view));

        runOnUiThread(this::loadBannerAd);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            // The toolbar home arrow acts the same as the back button.
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
