/*
 * Runs the app's main screen. On creation it builds the toolbar, the navigation drawer and a
 * five-page pager driven by a bottom bar, and starts ad setup for non-premium users. It can also
 * open donate, exit and custom-ad prompts, driven by the stored ads model. Drawer items and the
 * options menu launch other activities or open dialogs for rating, donation and subscription; a
 * rating sent with feedback passes through an email form and ends as a Firestore document. The
 * isHome flag, set by bottom-tab selection, decides whether Back jumps to the first tab or starts
 * the two-press exit, and each resume re-checks the stored policy flag.
 */
package com.talrolio.app.moviehub.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import app.moviehub.freemoviesonlinE.R;

import com.talrolio.app.moviehub.appConfig.App;
import com.talrolio.app.moviehub.fragments.BrowseBottomFragment;
import com.talrolio.app.moviehub.fragments.HomeBottomFragment;
import com.talrolio.app.moviehub.fragments.HomeFragmentA;
import com.talrolio.app.moviehub.fragments.HomeFragmentB;
import com.talrolio.app.moviehub.fragments.HomeFragmentC;
import com.talrolio.app.moviehub.helper.AdManager;
import com.talrolio.app.moviehub.helper.AppHelper;
import com.talrolio.app.moviehub.helper.DepthPageTransformer;
import com.talrolio.app.moviehub.helper.ImageLoaderUtils;
import com.talrolio.app.moviehub.helper.NonSwipeableViewPager;
import com.talrolio.app.moviehub.model.AdData;
import com.talrolio.app.moviehub.model.FeedbackReport;
import com.talrolio.app.moviehub.prefs.PreferenceStore;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.unity3d.ads.UnityAds;
import com.codemybrainsout.ratingdialog.RatingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import obfuscation.strings.runtime.StringDecoder;

/**
 * Both listener interfaces declare the same onNavigationItemSelected(MenuItem) signature, so the
 * single override serves the drawer, while the bottom bar is given onBottomItemSelected through a
 * method reference instead.
 */
public class JHomeScreenActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, BottomNavigationView.OnNavigationItemSelectedListener {

    /**
     * True only while the home tab is selected; it starts true because the pager opens on its
     * first page, and onBackPressed reads it to choose between jumping to tab 0 and the
     * double-press exit.
     */
    private boolean isHome = true;
    private AdManager jAds;
    private PreferenceStore prefs;
    /**
     * Last value reported by the rating bar; it is copied into the feedback report, so it stays 0
     * if the bar never changed.
     */
    private float rate = 0;
    private BottomNavigationViewEx bottomNavigationView;

    Toolbar toolbar;
    /**
     * Set by the first Back press on the home tab and cleared 1500 ms later by resetBackPressed.
     */
    private boolean doubleBackToExitPressedOnce = false;
    /** The policy dialog on screen, so a resume does not stack a second one over it. */
    private AlertDialog policyDialog;

    static {
        f.b.a.a.a(2376449019630079003L);
    }

    /**
     * Rating-bar callback; only the value is kept, for submitRegistration to put into the report.
     */
    private void setRating(float v, boolean fromTouch) {
        this.rate = v;
    }

    /**
     * Bound to the 250 button in showDonateDialog; like every other donate handler here, it only
     * closes the dialog through dismissDialogSafely.
     */
    private void donate250(Dialog dialog, View view) {
        dismissDialogSafely(f.b.a.a.a(2376449260148247579L), dialog);
    }

    private void donate3(Dialog dialog, View view) {
        dismissDialogSafely(f.b.a.a.a(2376449049694850075L), dialog);
    }

    private void donate5(Dialog dialog, View view) {
        dismissDialogSafely(f.b.a.a.a(2376449079759621147L), dialog);
    }

    private void donate10(Dialog dialog, View view) {
        dismissDialogSafely(f.b.a.a.a(2376449114119359515L), dialog);
    }

    private void donate50(Dialog dialog, View view) {
        dismissDialogSafely(f.b.a.a.a(2376449148479097883L), dialog);
    }

    private void donate75(Dialog dialog, View view) {
        dismissDialogSafely(f.b.a.a.a(2376449182838836251L), dialog);
    }

    private void donate100(Dialog dialog, View view) {
        dismissDialogSafely(f.b.a.a.a(2376449221493541915L), dialog);
    }

    /**
     * Checks the typed email in order, first for emptiness and then for format via
     * AppHelper.isValidEmail. Either failure puts an error on the field and refocuses it while the
     * dialog stays open. Only a valid address closes the dialog and submits the feedback text s
     * together with the email.
     */
    private void validateAndSubmit(EditText edt, Dialog dialog, String s, View view) {
        String email = edt.getText().toString();

        if (email.isEmpty()) {
            edt.setError(f.b.a.a.a(2376449608040598555L));
            edt.requestFocus();
        } else if (!AppHelper.isValidEmail(email)) {
            edt.setError(f.b.a.a.a(2376449492076481563L));
            edt.requestFocus();
        } else {
            dialog.cancel();
            submitRegistration(s, email);
        }
    }

    /**
     * Positive button of the exit dialog: opens the ads model's other link and then finishes this
     * activity.
     */
    private void onUpdateConfirmed(DialogInterface dialogInterface, int i) {
        AppHelper.openLink(JHomeScreenActivity.this, prefs.getAds_MODEL().getOtherLink());
        finish();
    }

    /**
     * Negative button: finishes without opening anything.
     */
    private void onExitConfirmed(DialogInterface dialogInterface, int i) {
        finish();
    }


    /**
     * Storing true stops onResume from showing the policy dialog on later resumes.
     */
    private void onPolicyAccepted(DialogInterface dialogInterface, int i) {
        prefs.setPOLICY_DIALOG(true);
        dialogInterface.cancel();
    }

    /**
     * Declining stores false and closes the activity, so the dialog appears again on the next
     * resume.
     */
    private void onPolicyDeclined(DialogInterface dialogInterface, int i) {
        prefs.setPOLICY_DIALOG(false);
        finish();
    }

    /**
     * Bound to the link view in the subscription dialog; that dialog stays open.
     */
    private void openPaymentLink(View view) {
        AppHelper.openLink(JHomeScreenActivity.this, f.b.a.a.a(2376449955932949531L));
    }

    private void getAdsId() {

    }

    /**
     * Shows a progress dialog, then fills a FeedbackReport with device details from Build, the
     * feedback text, the last rating and the email, and adds it to a Firestore collection. The
     * completion listener closes the progress dialog and toasts either a thank-you or the general
     * error string. appVersion is fixed at "1".
     */
    private void submitRegistration(String s, String email) {
        ProgressDialog progressDialog = new ProgressDialog(JHomeScreenActivity.this);
        progressDialog.setTitle(f.b.a.a.a(2376453374726917147L));
        progressDialog.show();

        FeedbackReport report = new FeedbackReport();
        report.appVersion = String.valueOf(1);
        report.brand = Build.BRAND;
        report.manufacturer = Build.MANUFACTURER;
        report.os = String.valueOf(Build.VERSION.RELEASE);
        report.text = s;
        report.rating = rate;
        report.email = email;
        report.date = AppHelper.getCurDate();

        prefs.isPremium();
        // add() lets Firestore generate the document ID, so each submission creates a separate
        // document.
        FirebaseFirestore.getInstance()
                .collection(StringDecoder.decode(2376475596887706651L))
                .add(report)
                .addOnCompleteListener(task -> {
                    progressDialog.cancel();
                    // Thanks only once the report is stored.
                    Toast.makeText(JHomeScreenActivity.this, task.isSuccessful() ? f.b.a.a.a(2376453314597375003L)
                            : getString(R.string.general_error), Toast.LENGTH_LONG).show();
                });
    }

    /**
     * Builds the five pages in tab order and binds the bottom bar to the pager, so tab i shows
     * fragments.get(i).
     */
    private void initViewPager() {
        bottomNavigationView = findViewById(R.id.bottom_navigation);
        bottomNavigationView.enableAnimation(true);


        NonSwipeableViewPager vp = findViewById(R.id.viewpager);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new HomeFragmentA());
        fragments.add(new HomeBottomFragment());
        fragments.add(new HomeFragmentC());
        fragments.add(new HomeFragmentB());
        fragments.add(new BrowseBottomFragment());
        // With 5 fragments the limit is 4, which keeps every page alive once created instead of
        // recreating it on tab switches.
        vp.setOffscreenPageLimit(fragments.size() - 1);
        HomePagerAdapter pagerAdapter = new HomePagerAdapter(getSupportFragmentManager(), fragments);


        vp.setAdapter(pagerAdapter);
        bottomNavigationView.setupWithViewPager(vp);

        vp.setPageTransformer(true, new DepthPageTransformer());

        // Tab selection goes to onBottomItemSelected, which updates the toolbar title and isHome.
        bottomNavigationView.setOnNavigationItemSelectedListener(this::onBottomItemSelected);
    }

    /**
     * Cancels the dialog when it is non-null; any exception from cancel is printed and swallowed,
     * so a donate press does not crash the screen.
     */
    private void dismissDialogSafely(String value, Dialog dialog) {
        try {
            if (dialog != null) {
                dialog.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a send-style chooser whose text extra ends with this app's package name; any
     * exception while starting it is printed, not thrown.
     */
    private void shareApp() {
        try {
            Intent i = new Intent();
            i.setAction(f.b.a.a.a(2376451699689671707L));
            i.putExtra(f.b.a.a.a(2376451583725554715L), f.b.a.a.a(2376451472056405019L) + getApplicationContext().getPackageName());
            i.setType(f.b.a.a.a(2376451012494904347L));
            startActivity(Intent.createChooser(i, f.b.a.a.a(2376450965250264091L)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Called from every onCreate; the Task returned by subscribeToTopic is not listened to.
     */
    private void subscribeToNotifications() {
        FirebaseMessaging.getInstance().subscribeToTopic(f.b.a.a.a(2376451742639344667L));
    }

    /**
     * Makes the customAds container visible and fills its views from adData. The play icon image
     * is loaded even when hidden, and its visibility follows adData.playIcon. Both the button and
     * the whole container open adData.url and count a click.
     */
    private void showCustomAd(AdData adData) {
        View adsContainer = findViewById(R.id.customAds);
        adsContainer.setVisibility(View.VISIBLE);
        TextView title = findViewById(R.id.title);
        TextView body = findViewById(R.id.body);
        TextView button = findViewById(R.id.button);
        ImageView appLogo = findViewById(R.id.appLogo);
        ImageView playIcon = findViewById(R.id.play_icon);
        ImageLoaderUtils.displayImage(this, playIcon, adData.playIconUrl);
        if (adData.playIcon) {
            playIcon.setVisibility(View.VISIBLE);

        } else {
            playIcon.setVisibility(View.GONE);
        }
        ImageLoaderUtils.displayImage(this, appLogo, adData.appLogo);
        title.setText(adData.title);
        body.setText(adData.body);
        button.setText(adData.buttonText);
        button.setOnClickListener(v -> {

            onAdButtonClicked(adData, v);
        });
        adsContainer.setOnClickListener(v -> {
            onAdContainerClicked(adData, v);
        });
    }


    /**
     * Sets isHome and the toolbar title for the chosen tab; only the home tab sets isHome true,
     * and an unmatched id changes neither. Returning true marks the item as selected.
     */
    private boolean onBottomItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.browse:
                isHome = false;
                toolbar.setTitle(f.b.a.a.a(2376449290213018651L));
                break;
            case R.id.home:
                isHome = true;
                toolbar.setTitle(getString(R.string.app_name));
                break;
            case R.id.movies:
                isHome = false;
                toolbar.setTitle(f.b.a.a.a(2376449320277789723L));
                break;
            case R.id.series:
                isHome = false;
                toolbar.setTitle(f.b.a.a.a(2376449358932495387L));
                break;
            case R.id.top_imdb:
                isHome = false;
                toolbar.setTitle(f.b.a.a.a(2376449397587201051L));
                break;
        }
        return true;
    }

    /**
     * Handler() binds to the calling thread's looper, so the transaction runs after the current
     * call returns rather than inside it.
     */
    private void setFragment(Fragment fragment) {
        new Handler().post(() -> replaceFragment(fragment));
    }

    /**
     * Ties the hamburger toggle to the toolbar and drawer, writes a formatted version string into
     * the header's version view, and routes drawer clicks to onNavigationItemSelected. A null tint
     * list keeps the menu icons' own colours, and syncState runs last so the toggle icon matches
     * the drawer's current state.
     */
    private void setUpDrawer(Toolbar toolbar) {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        NavigationView navigationView = findViewById(R.id.nav_view);
        ((TextView) navigationView.getHeaderView(0).findViewById(R.id.version)).setText(String.format(f.b.a.a.a(2376452515733457947L), f.b.a.a.a(2376452464193850395L)));
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);
        toggle.syncState();
    }

    /**
     * Puts each replacement on the back stack with no name and swaps whatever frame_layout
     * currently holds.
     */
    private void replaceFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.addToBackStack(null);
        ft.replace(R.id.frame_layout, fragment);
        ft.commit();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.nav_fav:
                startActivity(new Intent(getApplicationContext(), FavouriteActivity.class));
                break;
            case R.id.nav_history:
                startActivity(new Intent(getApplicationContext(), HistoryActivity.class));
                break;
            case R.id.dmca:
                startActivity(new Intent(getApplicationContext(), DMCAActivity.class));
                break;
            case R.id.nav_contact_us:
                startActivity(new Intent(getApplicationContext(), SupportActivity.class));
                break;
            case R.id.nav_policy:
                openPrivacyPolicy();
                break;
            case R.id.nav_rate:
                showRateDialog();
                break;
            case R.id.settings:
                startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
                break;
            case R.id.action_share:
                shareApp();
                break;
            case R.id.sub:
                showSubscriptionDialog();
                break;
            case R.id.menu_search:
                startActivity(new Intent(getApplicationContext(), SearchActivity.class));
                break;
            case R.id.donate:
                showDonateDialog();
                break;
            default:
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    /**
     * Opens the ad link, then increments the counter on this AdData instance; nothing here saves
     * that count.
     */
    private void onAdButtonClicked(AdData adData, View v) {
        AppHelper.openLink(JHomeScreenActivity.this, adData.url);
        countAdClick(adData);
    }

    private void countAdClick(AdData adData) {
        adData.counterClick++;
    }

    /**
     * Same action as the button, for a tap on the container outside it.
     */
    private void onAdContainerClicked(AdData adData, View v) {
        AppHelper.openLink(JHomeScreenActivity.this, adData.url);
        countAdClick(adData);
    }

    /**
     * Called when the rating dialog's feedback form is submitted with text s. It hands s to the
     * email dialog, and any exception while building that dialog is printed rather than thrown.
     */
    private void onRatingSubmitted(String s) {
        try {
            showFeedbackDialog(s);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an intent from a stored action and the policy URL in the ads model; if reading the
     * model, parsing the URL or starting the activity throws, a short toast is shown instead.
     */
    public void openPrivacyPolicy() {
        try {
            String url = prefs.getAds_MODEL().policy;

            Intent i = new Intent(f.b.a.a.a(2376451983157513243L));
            i.setData(Uri.parse(url));
            startActivity(i);
        } catch (Exception e) {
            Toast.makeText(JHomeScreenActivity.this, f.b.a.a.a(2376451867193396251L), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Full-screen, cancelable dialog with a close icon and seven amount buttons, each of whose
     * handlers only closes the dialog.
     */
    public void showDonateDialog() {

        final Dialog dialog = new Dialog(JHomeScreenActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setTitle(null);
        dialog.setContentView(R.layout.donate_dialog);
        dialog.setCancelable(true);
        ImageView close = dialog.findViewById(R.id.close);
        close.setOnClickListener(v -> dialog.cancel());

        Button d3 = dialog.findViewById(R.id.d3);
        Button d5 = dialog.findViewById(R.id.d5);
        Button d10 = dialog.findViewById(R.id.d10);
        Button d50 = dialog.findViewById(R.id.d50);
        Button d75 = dialog.findViewById(R.id.d75);
        Button d100 = dialog.findViewById(R.id.d100);
        Button d250 = dialog.findViewById(R.id.d250);
        d3.setOnClickListener(v -> donate3(dialog, v));
        d5.setOnClickListener(v -> donate5(dialog, v));
        d10.setOnClickListener(v -> donate10(dialog, v));
        d50.setOnClickListener(v -> donate50(dialog, v));
        d75.setOnClickListener(v -> donate75(dialog, v));
        d100.setOnClickListener(v -> donate100(dialog, v));
        d250.setOnClickListener(v -> donate250(dialog, v));
        dialog.show();

    }

    /**
     * With a 5.0 threshold, only a full-star rating meets it and goes to the store page; any lower
     * rating leads to the library's feedback form, whose submit calls onRatingSubmitted.
     */
    private void showRateDialog() {
        RatingDialog.Builder bb = new RatingDialog.Builder(this);
        bb.icon(ContextCompat.getDrawable(this, R.mipmap.ic_launcher));
        bb.threshold(5.0F);
        bb.title(f.b.a.a.a(2376454027561946139L));
        bb.titleTextColor(R.color.black);
        bb.positiveButtonText(f.b.a.a.a(2376453885828025371L));
        bb.negativeButtonText(f.b.a.a.a(2376453851468287003L));
        bb.feedbackTextColor(R.color.black_background_color);
        bb.formTitle(f.b.a.a.a(2376453825698483227L));
        bb.formHint(f.b.a.a.a(2376453756979006491L));
        bb.formSubmitText(f.b.a.a.a(2376453632424954907L));
        bb.formCancelText(f.b.a.a.a(2376453602360183835L));
        bb.ratingBarColor(R.color.blue_dialog);
        bb.playstoreUrl(f.b.a.a.a(2376453572295412763L) + getPackageName());
        bb.onRatingBarFormSumbit(JHomeScreenActivity.this::onRatingSubmitted);
        // Each change is stored in rate, so the report sent later carries the last value chosen.
        bb.onRatingChanged(this::setRating);
        bb.build().show();

    }

    /**
     * Posted by onBackPressed with a 1500 ms delay to close the window for the second press.
     */
    private void resetBackPressed() {
        doubleBackToExitPressedOnce = false;
    }

    /**
     * Asks for an email. Save runs validateAndSubmit with the feedback text s; cancel closes the
     * dialog without sending anything.
     */
    private void showFeedbackDialog(String s) {
        Dialog dialog = new Dialog(JHomeScreenActivity.this);
        dialog.setTitle(null);
        dialog.setContentView(R.layout.create_dialog);
        EditText edt = dialog.findViewById(R.id.edt);
        TextView save = dialog.findViewById(R.id.save);
        TextView cancel = dialog.findViewById(R.id.cancel);
        edt.requestFocus();
        save.setOnClickListener(v -> validateAndSubmit(edt, dialog, s, v));
        cancel.setOnClickListener(v -> dialog.cancel());
        dialog.show();
    }

    /**
     * Non-cancelable, so the user must pick a button, and both buttons finish the activity;
     * loadAds shows it when dialogEnable is set.
     */
    private void showExitDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(JHomeScreenActivity.this);
        alertDialogBuilder.setTitle(f.b.a.a.a(2376454663217105947L));
        alertDialogBuilder.setMessage(f.b.a.a.a(2376454637447302171L))
                .setCancelable(false)
                .setPositiveButton(f.b.a.a.a(2376454186475736091L), (dialogInterface, i) -> onUpdateConfirmed(dialogInterface, i))
                .setNegativeButton(f.b.a.a.a(2376454147821030427L), (dialogInterface, i) -> onExitConfirmed(dialogInterface, i));
        alertDialogBuilder.show();
    }

    /**
     * Loads an interstitial only when the stored download count is a multiple of 20: counts 0, 20
     * and 40 qualify, 21 does not, and a count of 0 also qualifies.
     */
    private void showInterstitialAd() {
        if (prefs.getHow_many_download() % 20 == 0) {
            jAds.loadInterstitialWithFallback(JHomeScreenActivity.this, prefs.getAds_MODEL().getFbInter(), false);
        }
    }

    /**
     * Non-cancelable, so only accept or decline removes it; onResume calls it while the stored
     * flag is false.
     */
    private void showPolicyDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(JHomeScreenActivity.this);
        alertDialogBuilder.setTitle(f.b.a.a.a(2376452438424046619L))
                .setCancelable(false)
                .setMessage(f.b.a.a.a(2376452361114635291L))
                .setPositiveButton(f.b.a.a.a(2376452047582022683L), (dialogInterface, i) -> onPolicyAccepted(dialogInterface, i))
                .setNegativeButton(f.b.a.a.a(2376452017517251611L), (dialogInterface, i) -> onPolicyDeclined(dialogInterface, i));
        if (policyDialog == null || !policyDialog.isShowing()) policyDialog = alertDialogBuilder.show();
    }

    /**
     * Full-screen dialog whose monthly and yearly panels only dismiss it, while the link opens the
     * payment URL and leaves it open.
     */
    private void showSubscriptionDialog() {
        final Dialog dialog = new Dialog(JHomeScreenActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setTitle(null);
        dialog.setContentView(R.layout.sub_dialog);
        dialog.setCancelable(true);
        ImageView close = dialog.findViewById(R.id.close);
        close.setOnClickListener(v -> dialog.cancel());
        View monthly = dialog.findViewById(R.id.payment_monthly_layout);
        View yearly = dialog.findViewById(R.id.payment_yearly_layout);
        View link = dialog.findViewById(R.id.link);

        link.setOnClickListener(this::openPaymentLink);

        monthly.setOnClickListener((v -> dialog.dismiss()));
        yearly.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Ads-model flags decide whether the exit dialog appears and whether the custom ad is shown;
     * for premium users the container is always hidden.
     */
    private void loadAds() {
        if (prefs.getAds_MODEL().dialogEnable) {
            showExitDialog();
        }

        if (prefs.getAds_MODEL().customAdEnabled && !prefs.isPremium()) {


            showCustomAd(prefs.getAds_MODEL().customAd);

        } else {
            findViewById(R.id.customAds).setVisibility(View.GONE);

        }

    }

    /**
     * Serves a fixed fragment list by index, with the list size as the count, so the pager has
     * five pages here.
     */
    private static class HomePagerAdapter extends FragmentStatePagerAdapter {

        private List<Fragment> fragments;

        HomePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            // The superclass may throw a NullPointerException here; it is logged and ignored
            try {
                super.finishUpdate(container);
            } catch (NullPointerException e) {
                System.out.println(f.b.a.a.a(2376454955274882075L));
            }
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * A drawer that is open is closed first. Otherwise, any tab but home jumps to tab 0, and on
     * home a second press within 1500 ms finishes: presses at t=0 and t=1000 ms exit, while
     * presses at t=0 and t=2000 ms only show the toast twice.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            return;
        }
        if (!isHome) {
            bottomNavigationView.setCurrentItem(0);
        } else {
            if (doubleBackToExitPressedOnce) {
                finish();
                return;
            }
            this.doubleBackToExitPressedOnce = true;

            Toast.makeText(this, f.b.a.a.a(2376454117756259355L), Toast.LENGTH_SHORT).show();

            new Handler().postDelayed(this::resetBackPressed, 1500);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the layout inflates with
        // it.
        setTheme(R.style.DarkThemeNew);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        jAds = new AdManager();

        // prefs must exist before the date check, the ad setup and loadAds, which all read it.
        prefs = new PreferenceStore(this);

        // When checkAndRefreshDate returns true, the donate dialog opens at start.
        if (prefs.checkAndRefreshDate()) {
            showDonateDialog();
        }
        try {
            // Unity ads are initialised only for non-premium users; exceptions from reading the
            // ads model or from init are printed.
            if (prefs.isPremium()) {

            } else {

                UnityAds.initialize(App.getApp(), prefs.getAds_MODEL().unityId);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // onCreate already runs on the UI thread, so runOnUiThread runs these two calls
        // immediately and in order.
        runOnUiThread(this::showInterstitialAd);

        runOnUiThread(this::loadAds);
        setUpDrawer(toolbar);
        subscribeToNotifications();
        // Fails fast if setSupportActionBar left no action bar.
        Objects.requireNonNull(getSupportActionBar()).setTitle(getString(R.string.app_name));


        // bottomNavigationView stays null until this runs, and onBackPressed depends on it.
        initViewPager();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_share:
                shareApp();
                break;
            case R.id.donate:
                showDonateDialog();
                break;
            case R.id.menu_fav:
                startActivity(new Intent(getApplicationContext(), FavouriteActivity.class));
                break;
            case R.id.sub:
                showSubscriptionDialog();
                break;
            case R.id.menu_search:
                startActivity(new Intent(getApplicationContext(), SearchActivity.class));
                break;
            case R.id.nav_rate:
                AppHelper.openAppPage(JHomeScreenActivity.this);
                break;
            default:

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        // The flag is read from a fresh PreferenceStore on each resume, so the policy dialog keeps
        // returning until it is accepted.
        super.onResume();

        PreferenceStore store = new PreferenceStore(this);
        if (!store.getPolicyDialog()) {
            showPolicyDialog();
        }

    }
}
