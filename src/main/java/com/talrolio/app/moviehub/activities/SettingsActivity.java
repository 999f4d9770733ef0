/*
 * Shows and edits user settings kept in a PreferenceStore. onCreate creates the store and sets up
 * the toolbar. initViews then fills the views from stored values and wires the language and logout
 * rows, and setupListeners wires the notification switch and the privacy row. Notification changes
 * are saved only for premium users; other users get the subscribe dialog or a toast instead.
 * Picking a language saves it, updates the label and calls applyLanguage, which sets a locale,
 * recreates the activity and sends a local broadcast.
 */
package com.talrolio.app.moviehub.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.moviehub.freemoviesonlinE.R;

import com.talrolio.app.moviehub.activities.api.NewHomeScreenActivity;
import com.talrolio.app.moviehub.helper.AppHelper;
import com.talrolio.app.moviehub.model.UserAccount;
import com.talrolio.app.moviehub.prefs.PreferenceStore;

public class SettingsActivity extends BaseActivity {

    /**
     * Created in onCreate before initViews and setupListeners run, and both of them read it.
     */
    PreferenceStore prefs;

    private Switch notificationSwitch;
    private TextView versionText;
    private LinearLayout privacyLayout;

    // Dialogs
    private void showLogoutDialog() {

        AlertDialog.Builder b = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.logout_title));

        // Dismiss
        b.setPositiveButton(getString(R.string.cancel), (dialogInterface, i) -> dialogInterface.cancel());

        // Log out & Go to Splash
        b.setNegativeButton(getString(R.string.logout), (dialogInterface, i) -> {
            // Clears the stored login flag before AppHelper.restartToSplash leaves this screen.
            prefs.setIsLogin(false);
            AppHelper.restartToSplash(this);
        });

        b.show();
    }

    private void setupListeners() {
        // ---------- Notifications ----------
        if (prefs.isPremium()) {
            notificationSwitch.setEnabled(true);
        } else {
            notificationSwitch.setEnabled(false);
        }


        findViewById(R.id.noti_container).setOnClickListener(this::onNotiContainerClick);

        // Attached only after initViews has set the checked state, so that initial setChecked call
        // does not reach onNotificationToggled.
        notificationSwitch.setOnCheckedChangeListener(this::onNotificationToggled);

        privacyLayout.setOnClickListener(this::onPrivacyClick);
    }

    private void initViews() {

        // ---------- Notifications ----------
        notificationSwitch = findViewById(R.id.switch_button_notification);

        // ---------- Version ----------
        versionText = findViewById(R.id.text_view_version);

        // ---------- Privacy Policy ----------
        privacyLayout = findViewById(R.id.linearLayout_policy_privacy);

        // ---------- Setup Views ----------
        versionText.setText(f.b.a.a.a(2376427991470197787L));

        // Reflects the stored notification flag; the change listener is not attached yet at this
        // point.
        if (prefs.getENABLE_NOTI()) {
            notificationSwitch.setChecked(true);
        } else {
            notificationSwitch.setChecked(false);
        }

        ((TextView) this.findViewById(R.id.display_language))
                .setText(prefs.getLanguage());

        // The translation panel shows only when the stored config enables translation.
        if (prefs.getAds_MODEL().isTranslationEnable) {
            this.findViewById(R.id.translation_panel).setVisibility(View.VISIBLE);
        } else {
            this.findViewById(R.id.translation_panel).setVisibility(View.GONE);
        }


        findViewById(R.id.linearLayout_change_language).setOnClickListener(view -> {
            // Stays -1 when the saved language matches no entry, and the dialog then opens with
            // nothing checked; Select then changes nothing. If several entries match, the last one wins.
            int actlng = -1;
            for (int i = 0; i < NewHomeScreenActivity.LANGUAGE_NAMES.length; i++) {
                if (prefs.getLanguage().equalsIgnoreCase(NewHomeScreenActivity.LANGUAGE_NAMES[i].toString())) {
                    actlng = i;
                }
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
            builder.setSingleChoiceItems(NewHomeScreenActivity.LANGUAGE_NAMES, actlng, null);
            builder.setTitle(getString(R.string.change_language))
                    .setPositiveButton(R.string.select, (dialog, id) -> {
                        dialog.dismiss();
                        // If the user confirms without tapping a row, this is the pre-checked
                        // actlng position, so the same language is saved and applied again.
                        int selectedPosition = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                        if (selectedPosition < 0) return;

                        prefs.setLanguage(NewHomeScreenActivity.LANGUAGE_NAMES[selectedPosition].toString());
                        ((TextView) SettingsActivity.this.findViewById(R.id.display_language))
                                .setText(NewHomeScreenActivity.LANGUAGE_NAMES[selectedPosition]);
                        // applyLanguage receives the list position, so its switch cases must
                        // follow the LANGUAGE_NAMES order.
                        applyLanguage(selectedPosition);
                    })

                    .show();
        });


        // When logged in, the email row and the name row each show only if that field is non-null.
        // When logged out, both rows and the logout row are hidden.
        if (prefs.isLoggedIn()) {
            UserAccount userModel = prefs.getUserMODEL();

            if (userModel.email != null) {
                this.findViewById(R.id.linearLayout_u_email).setVisibility(View.VISIBLE);
                ((TextView) this.findViewById(R.id.tvemail)).setText(userModel.email);

            } else {
                this.findViewById(R.id.linearLayout_u_email).setVisibility(View.GONE);
            }

            if (userModel.name != null) {
                this.findViewById(R.id.linearLayout_uname).setVisibility(View.VISIBLE);
                ((TextView) this.findViewById(R.id.tvname)).setText(userModel.name);

            } else {
                this.findViewById(R.id.linearLayout_uname).setVisibility(View.GONE);
            }
        } else {
            this.findViewById(R.id.linearLayout_u_email).setVisibility(View.GONE);
            this.findViewById(R.id.linearLayout_uname).setVisibility(View.GONE);
            this.findViewById(R.id.logout).setVisibility(View.GONE);
        }

        // The click listener is attached even when the logout row was hidden above.
        this.findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLogoutDialog();
            }
        });
    }

    // ======================= LISTENER METHODS =======================
    private void onNotiContainerClick(View v) {
        if (!prefs.isPremium()) showSubscribeDialog(getString(R.string.prem_msg), null);
    }

    /**
     * For premium users the stored flag follows the switch. For other users nothing is saved, and
     * the switch is set back to checked.
     */
    private void onNotificationToggled(CompoundButton buttonView, boolean isChecked) {
        if (prefs.isPremium()) {
            if (isChecked) {
                prefs.setENABLE_NOTI(true);
            } else {
                prefs.setENABLE_NOTI(false);
            }
        } else {
            Toast.makeText(SettingsActivity.this, f.b.a.a.a(2376427561973468187L), Toast.LENGTH_SHORT).show();
            notificationSwitch.setChecked(true);
        }
    }

    private void onPrivacyClick(View v) {
        // Any exception while building or starting the view intent, such as a null policy URL or
        // no app able to handle it, is caught and shown as a toast.
        try {
            String url = prefs.getAds_MODEL().policy;
            Intent i = new Intent(f.b.a.a.a(2376427802491636763L));
            i.setData(Uri.parse(url));
            startActivity(i);
        } catch (Exception e) {
            Toast.makeText(SettingsActivity.this, f.b.a.a.a(2376427686527519771L), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Positions 0 to 5 map to locales in the order of NewHomeScreenActivity.LANGUAGE_NAMES. Any other
     * position sets no locale, but the activity is still recreated and the intent below is still
     * sent.
     */
    public void applyLanguage(int selectedPosition) {
        switch (selectedPosition) {
            case 0:
                AppHelper.setAppLocale(this, f.b.a.a.a(2376427965700394011L));
                break;
            case 1:
                AppHelper.setAppLocale(this, f.b.a.a.a(2376427952815492123L));
                break;
            case 2:
                AppHelper.setAppLocale(this, f.b.a.a.a(2376427939930590235L));
                break;
            case 3:
                AppHelper.setAppLocale(this, f.b.a.a.a(2376427927045688347L));
                break;
            case 4:
                AppHelper.setAppLocale(this, f.b.a.a.a(2376427914160786459L));
                break;
            case 5:
                AppHelper.setAppLocale(this, f.b.a.a.a(2376427901275884571L));
                break;
        }
        // The activity is recreated after the locale call so it is rebuilt with the new setting.
        // The local broadcast then reaches receivers registered in this process.
        recreate();

        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(f.b.a.a.a(2376427888390982683L)));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Applied right after the back handling so the closing transition uses these reverse
        // animations.
        overridePendingTransition(
                R.anim.back_enter,
                R.anim.back_exit);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set content view
        setContentView(R.layout.activity_settings);
        // Acts on any action bar present before the toolbar is installed; the toolbar installed
        // below gets the up button set again after setSupportActionBar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Register PreferenceStore
        prefs = new PreferenceStore(this);

        // Setup Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(f.b.a.a.a(2376428030124903451L));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initViews();

        setupListeners();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The up arrow follows the same path as back with the same animations, but calls
        // super.onBackPressed directly rather than this class's override.
        if (id == android.R.id.home) {
            super.onBackPressed();


            overridePendingTransition(
                    R.anim.back_enter,
                    R.anim.back_exit);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
