/*
 * Hosts the main screen: a toolbar, a navigation drawer and a bottom bar bound to a five-page
 * pager, plus the donate, subscription, rating, feedback, exit and policy dialogs. onCreate sets
 * the preferences and ad helper first, because the ad, exit-dialog and policy steps that follow
 * all read prefs; it then builds the drawer, subscribes to the messaging topic and wires the
 * pager. homeSelected is written by the bottom-bar listener and read by back handling. Feedback
 * runs from the rating dialog's form to showFeedbackDialog, buildFeedbackDialog, saveEmail and
 * finally sendReport, which stores the report in Firestore. onResume checks the stored policy flag
 * on every resume.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentManager;

import app.moviehub.freemoviesonlinE.R;

import com.talrolio.app.moviehub.appConfig.App;
import com.talrolio.app.moviehub.fragments.HomeFragment;
import com.talrolio.app.moviehub.fragments.HomeBottomFragment;
import com.talrolio.app.moviehub.fragments.ThirdTabFragment;
import com.talrolio.app.moviehub.model.FeedbackReport;
import com.talrolio.app.moviehub.model.AdData;
import com.talrolio.app.moviehub.helper.NonSwipeableViewPager;
import com.talrolio.app.moviehub.helper.DepthPageTransformer;
import com.talrolio.app.moviehub.helper.AdManager;
import com.talrolio.app.moviehub.helper.AppHelper;
import com.talrolio.app.moviehub.helper.ImageLoaderUtils;
import com.talrolio.app.moviehub.prefs.PreferenceStore;
import com.talrolio.app.moviehub.fragments.BrowseBottomFragment;
import com.talrolio.app.moviehub.fragments.FourthTabFragment;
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

public class HomeScreenActivity extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener, BottomNavigationView.OnNavigationItemSelectedListener {
    /**
     * Assigned in onCreate; bottom-bar selections rewrite its title.
     */
    Toolbar toolbar;
    /**
     * Created in onCreate before showInterstitial, loadAds and the drawer run, since all of them
     * read it; the ad model, policy link and premium flag all come from here.
     */
    private PreferenceStore prefs;
    private AdManager adsHelper;
    /**
     * True only while the first tab is selected; onBackPressed uses it to choose between returning
     * to that tab and the double-press exit.
     */
    private boolean homeSelected = true;
    /**
     * Last star value reported by the rating dialog; stays 0 if it never changes, and that value
     * goes into the report.
     */
    private float rating = 0;
    /**
     * Armed by the first back press on the home tab and cleared 1500 ms later by resetBackPressed.
     */
    private boolean backPressedOnce = false;
    /** The policy dialog on screen, so a resume does not stack a second one over it. */
    private AlertDialog policyDialog;
    /**
     * Set in setupViewPager; onBackPressed uses it to return to the first item.
     */
    private BottomNavigationViewEx bottomNavigation;

    static {
        f.b.a.a.a(2376455011109456923L);
    }

    /**
     * fromUser is not checked, so every rating change overwrites the stored value.
     */
    private void setRating(float rateValue, boolean fromUser) {
        rating = rateValue;
    }

    /**
     * Each donate handler passes its own message to dismissDialog, which only cancels the dialog
     * and does not display the message.
     */
    private void onDonate250(Dialog dialog, View view) {
        dismissDialog(f.b.a.a.a(2376455251627625499L), dialog);
    }

    private void onDonate3(Dialog dialog, View view) {
        dismissDialog(f.b.a.a.a(2376455041174227995L), dialog);
    }

    private void onDonate5(Dialog dialog, View view) {
        dismissDialog(f.b.a.a.a(2376455071238999067L), dialog);
    }

    private void onDonate10(Dialog dialog, View view) {
        dismissDialog(f.b.a.a.a(2376455105598737435L), dialog);
    }

    private void onDonate50(Dialog dialog, View view) {
        dismissDialog(f.b.a.a.a(2376455139958475803L), dialog);
    }

    private void onDonate75(Dialog dialog, View view) {
        dismissDialog(f.b.a.a.a(2376455174318214171L), dialog);
    }

    private void onDonate100(Dialog dialog, View view) {
        dismissDialog(f.b.a.a.a(2376455212972919835L), dialog);
    }

    /**
     * Checks run in order: empty text first, then text that AppHelper.isValidEmail rejects. Either
     * failure sets an error and refocuses the field, leaving the dialog open; only a valid address
     * closes it and sends the report.
     */
    private void saveEmail(EditText mEmail, Dialog dialog, String feedBack, View view) {
        String emailadd = mEmail.getText().toString();

        if (emailadd.isEmpty()) {
            mEmail.setError(f.b.a.a.a(2376455599519976475L
            ));
            mEmail.requestFocus();
        } else if (!AppHelper.isValidEmail(emailadd)) {
            mEmail.setError(f.b.a.a.a(2376455483555859483L
            ));
            mEmail.requestFocus();
        } else {
            dialog.cancel();
            sendReport(feedBack, emailadd);
        }

    }

    /**
     * Opens the ad model's other link and then finishes; both exit buttons finish the activity, so
     * this dialog always ends the screen.
     */
    private void onExitConfirmed(DialogInterface dialog, int i) {
        AppHelper.openLink(this, prefs.getAds_MODEL().getOtherLink());

        finish();
    }

    private void onExitCancelled(DialogInterface dialog, int i) {
        finish();
    }

    /**
     * Storing true stops onResume from showing the policy dialog again.
     */
    private void onPolicyAccepted(DialogInterface dialog, int i) {
        prefs.setPOLICY_DIALOG(true);
        dialog.cancel();
    }

    /**
     * Storing false and finishing means the next launch shows the dialog again.
     */
    private void onPolicyDeclined(DialogInterface dialog, int i) {
        prefs.setPOLICY_DIALOG(false);
        finish();
    }

    private void openPaymentLink(View view) {
        AppHelper.openLink(this, f.b.a.a.a(2376455947412327451L));
    }

    private void getAdsId() {
    }

    /**
     * The progress dialog appears before the asynchronous add and is cancelled in the completion
     * listener, on both success and failure. appVersion is fixed to "1", and rating is whatever
     * the rating dialog last reported (0 if it never changed).
     */
    private void sendReport(String feedback, String email) {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(f.b.a.a.a(2376459366206295067L));
        progressDialog.show();
        FeedbackReport feedbackReport = new FeedbackReport();
        feedbackReport.appVersion = (
                String.valueOf(1));
        feedbackReport.brand = (
                Build.BRAND);
        feedbackReport.manufacturer = (
                Build.MANUFACTURER);
        feedbackReport.os = (
                String.valueOf(Build.VERSION.RELEASE));
        feedbackReport.text = (
                feedback);
        feedbackReport.rating = (
                rating);
        feedbackReport.email = (
                email);
        feedbackReport.date = (
                AppHelper.getCurDate());
        prefs.isPremium();
        // The add returns at once; the listener runs when the write finishes, closes the progress
        // dialog and picks the toast text from task.isSuccessful().
        FirebaseFirestore.getInstance()
                .collection(StringDecoder.decode(2376475596887706651L))
                .add(feedbackReport)
                .addOnCompleteListener(task -> {
                    progressDialog.cancel();
                    // Thanks only once the report is stored.
                    Toast.makeText(this, task.isSuccessful() ? f.b.a.a.a(2376459306076752923L
                    ) : getString(R.string.general_error), Toast.LENGTH_LONG).show();
                });
    }

    /**
     * Builds five fragments in a fixed order. setupWithViewPager ties the bottom items to pages by
     * position, so the list order must match the menu order.
     */
    private void setupViewPager() {
        bottomNavigation = findViewById(R.id.bottom_navigation);
        bottomNavigation.enableAnimation(true);
        NonSwipeableViewPager mViewPager = findViewById(R.id.viewpager);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new HomeFragment());
        fragments.add(new HomeBottomFragment());
        fragments.add(new ThirdTabFragment());
        fragments.add(new FourthTabFragment());
        fragments.add(new BrowseBottomFragment());
        // With five fragments the limit is 5 − 1 = 4, so every page stays alive once created and
        // switching tabs does not rebuild one.
        mViewPager.setOffscreenPageLimit(fragments.size() - 1);
        mViewPager.setAdapter(new HomeScreenActivity.TabPagerAdapter(getSupportFragmentManager(), fragments));
        bottomNavigation.setupWithViewPager(mViewPager);
        mViewPager.setPageTransformer(true, new DepthPageTransformer());
        bottomNavigation.setOnNavigationItemSelectedListener(this::onBottomNavItemSelected);
    }

    /**
     * A null dialog is ignored, and any exception from cancel is printed rather than thrown to the
     * click handler; msg is not used.
     */
    private void dismissDialog(String msg, Dialog dialog) {
        if (dialog != null) {
            try {
                dialog.cancel();

            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }


    /**
     * Sends a text share intent whose body ends with this app's package name, through a chooser.
     * Any exception while building or starting it is printed, so sharing cannot crash the screen.
     */
    private void shareApp() {
        try {
            Intent sendIntent = new Intent();
            sendIntent.setAction(f.b.a.a.a(2376457691169049627L));
            sendIntent.putExtra(f.b.a.a.a(2376457575204932635L), f.b.a.a.a(2376457463535782939L
            ) + getApplicationContext().getPackageName());
            sendIntent.setType(f.b.a.a.a(2376457003974282267L));
            startActivity(Intent.createChooser(sendIntent, f.b.a.a.a(2376456956729642011L
            )));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void subscribeToTopic() {
        FirebaseMessaging.getInstance().subscribeToTopic(f.b.a.a.a(2376457734118722587L
        ));
    }


    /**
     * Fills the custom ad block from AdData. The play icon image is always loaded, but its view is
     * shown only when playIcon is true. The button and the whole block open the same url and
     * increment the same counter.
     */
    private void showNativeAd(AdData adData) {
        View customAds = findViewById(R.id.customAds);
        customAds.setVisibility(View.VISIBLE);
        TextView adTitle = findViewById(R.id.title);
        TextView adDescription = findViewById(R.id.body);
        TextView btnAction = findViewById(R.id.button);
        ImageView applogoImageView = findViewById(R.id.appLogo);
        ImageView adImageView = findViewById(R.id.play_icon);
        ImageLoaderUtils.displayImage(this, adImageView, adData.playIconUrl);

        if (adData.playIcon) {
            adImageView.setVisibility(View.VISIBLE);
        } else {
            adImageView.setVisibility(View.GONE);
        }
        ImageLoaderUtils.displayImage(this, applogoImageView, adData.appLogo);
        adTitle.setText(adData.title);
        adDescription.setText(adData.body);
        btnAction.setText(adData.buttonText);
        btnAction.setOnClickListener(view -> onAdButtonClick(adData, view));

        customAds.setOnClickListener(view -> onAdClick(adData, view));


    }

    /**
     * Only the home item sets homeSelected to true; the other four clear it and set their own
     * toolbar title. Unknown ids change nothing. Returning true lets the bar show the item as
     * selected.
     */
    private boolean onBottomNavItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.home: {
                homeSelected = true;
                toolbar.setTitle(getString(R.string.app_name));
                break;
            }
            case R.id.top_imdb: {
                homeSelected = false;
                toolbar.setTitle(f.b.a.a.a(2376455389066578971L
                ));
                break;
            }
            case R.id.series: {
                homeSelected = false;
                toolbar.setTitle(f.b.a.a.a(2376455350411873307L
                ));
                break;
            }
            case R.id.movies: {
                homeSelected = false;
                toolbar.setTitle(f.b.a.a.a(2376455311757167643L
                ));
            }
            break;
            case R.id.browse: {
                homeSelected = false;
                toolbar.setTitle(f.b.a.a.a(2376455281692396571L
                ));
                break;
            }
        }
        return true;
    }

    /**
     * With a threshold of 5.0, only a full five-star rating goes to the store link built from the
     * package name. Lower ratings open the feedback form, whose submit passes the text to
     * showFeedbackDialog. Every rating change is recorded through setRating.
     */
    private void showRateDialog() {


        RatingDialog.Builder builder = new RatingDialog.Builder(this);
        builder.icon(ContextCompat.getDrawable(this, R.mipmap.ic_launcher)); // app icon
        builder.threshold(5.0F);
        builder.title(f.b.a.a.a(2376460019041324059L
        ));
        builder.titleTextColor(R.color.black);
        builder.positiveButtonText(f.b.a.a.a(2376459877307403291L
        ));
        builder.negativeButtonText(f.b.a.a.a(2376459842947664923L
        ));
        builder.feedbackTextColor(R.color.black_background_color);
        builder.formTitle(f.b.a.a.a(2376459817177861147L
        ));
        builder.formHint(f.b.a.a.a(2376459748458384411L
        ));
        builder.formSubmitText(f.b.a.a.a(2376459623904332827L
        ));
        builder.formCancelText(f.b.a.a.a(2376459593839561755L
        ));
        builder.ratingBarColor(R.color.blue_dialog);
        builder.playstoreUrl(f.b.a.a.a(2376459563774790683L
        ) + getPackageName());
        builder.onRatingBarFormSumbit(feedback -> showFeedbackDialog(feedback));

        builder.onRatingChanged((rateValue, fromUser) -> setRating(rateValue, fromUser));

        RatingDialog nd = builder.build();
        nd.show();
    }


    /**
     * Posted 1500 ms after the first back press; after it runs, the next back press shows the
     * toast again instead of exiting.
     */
    private void resetBackPressed() {
        backPressedOnce = false;
    }


    /**
     * Cancel closes the dialog without sending. Save goes through saveEmail, which keeps the
     * dialog open until the address passes both checks.
     */
    private void buildFeedbackDialog(String feedBack) {
        Dialog mdialog = new Dialog(this);
        mdialog.setTitle(null);
        mdialog.setContentView(R.layout.create_dialog);

        EditText mEmail = mdialog.findViewById(R.id.edt);
        TextView save = mdialog.findViewById(R.id.save);
        TextView cancel = mdialog.findViewById(R.id.cancel);

        mEmail.requestFocus();
        save.setOnClickListener(view -> {
            saveEmail(mEmail, mdialog, feedBack, view);
        });
        cancel.setOnClickListener(view -> mdialog.cancel());

        mdialog.show();
    }

    /**
     * Not cancelable, so the dialog can only be closed with a button, and both buttons finish the
     * activity.
     */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(f.b.a.a.a(2376460654696483867L
                ));
        builder.setMessage(f.b.a.a.a(2376460628926680091L
        ));
        builder.setCancelable(false);
        builder.setPositiveButton(f.b.a.a.a(2376460177955114011L
        ), (dialogInterface, i) -> onExitConfirmed(dialogInterface, i));
        builder.setNegativeButton(f.b.a.a.a(2376460139300408347L
        ), (dialogInterface, i) -> onExitCancelled(dialogInterface, i));
        builder.show();


    }

    /**
     * Loads an interstitial only when the stored download count is a multiple of 20. For example,
     * 0, 20 and 40 load one and 7 does not, so a count of 0 also triggers a load.
     */
    private void showInterstitial() {
        if (prefs.getHow_many_download() % 20 == 0) {
            adsHelper.loadInterstitialWithFallback(this, prefs.getAds_MODEL().getFbInter(), false);
        }
    }

    /**
     * Not cancelable, so the user must accept or decline. The last step shows a new dialog only
     * when none is held or the held one is no longer showing, so repeated resumes do not stack
     * copies.
     */
    private void showPolicyDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(f.b.a.a.a(2376458429903424539L
                ));
        builder.setCancelable(false);
        builder.setMessage(f.b.a.a.a(2376458352594013211L
        ));
        builder.setPositiveButton(f.b.a.a.a(2376458039061400603L
        ), (dialogInterface, i) -> onPolicyAccepted(dialogInterface, i));
        builder.setNegativeButton(f.b.a.a.a(2376458008996629531L
        ), (dialogInterface, i) -> onPolicyDeclined(dialogInterface, i));
        if (policyDialog == null || !policyDialog.isShowing()) policyDialog = builder.show();

    }

    /**
     * Full-screen dialog. Only the link view does more than close: it opens the payment link. The
     * monthly and yearly layouts just dismiss.
     */
    private void showSubscriptionDialog() {
        Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setTitle(null);
        dialog.setContentView(R.layout.sub_dialog);
        dialog.setCancelable(true);

        ImageView close = dialog.findViewById(R.id.close);
        close.setOnClickListener(view -> dialog.cancel());
        View month = dialog.findViewById(R.id.payment_monthly_layout);
        View year = dialog.findViewById(R.id.payment_yearly_layout);
        View link = dialog.findViewById(R.id.link);
        link.setOnClickListener(view -> openPaymentLink(view));
        month.setOnClickListener(view -> dialog.dismiss());
        year.setOnClickListener(view -> dialog.dismiss());
        dialog.show();

    }

    /**
     * When dialogEnable is true the exit dialog appears during startup. The custom ad is shown
     * only when it is enabled and the user is not premium; otherwise its container is hidden, so
     * no empty block is left.
     */
    private void loadAds() {


        if (prefs.getAds_MODEL().dialogEnable) {
            showExitDialog();

        }


        if (prefs.getAds_MODEL().customAdEnabled && !prefs.isPremium()) {
            showNativeAd(prefs.getAds_MODEL().customAd);
        } else {
            findViewById(R.id.customAds).setVisibility(View.GONE);
        }


    }

    /**
     * Increments the counter on the passed object only; nothing here saves it.
     */
    private void incrementClicks(AdData adData) {
        adData.counterClick++;
    }

    /**
     * Posting delays the commit until after the current main-thread message finishes.
     */
    private void setFragment(Fragment fragment) {
        new Handler().post(() -> commitFragment(fragment));
    }

    /**
     * Connects the toggle to the drawer and the toolbar and fills the header version text with
     * String.format. Setting the icon tint to null keeps the menu icons' own colours, and
     * syncState must come after the listener is added so the toggle icon matches the drawer state.
     */
    private void setUpDrawer(Toolbar toolbar) {


        final DrawerLayout drawer = findViewById(R.id.drawer_layout);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        NavigationView navigationView = findViewById(R.id.nav_view);
        View navigationHeader = navigationView.getHeaderView(0);
        TextView userVersion = navigationHeader.findViewById(R.id.version);
        userVersion.setText(String.format(f.b.a.a.a(2376458507212835867L
        ), f.b.a.a.a(2376458455673228315L)));
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);
        toggle.syncState();
    }


    /**
     * Adding to the back stack lets a back press undo the replacement in frame_layout.
     */
    private void commitFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack(null);
        transaction.replace(R.id.frame_layout, fragment);
        transaction.commit();
    }


    private void onAdButtonClick(AdData adData, View view) {
        AppHelper.openLink(this, adData.url);
        incrementClicks(adData);
    }

    private void onAdClick(AdData adData, View view) {
        AppHelper.openLink(this, adData.url);
        incrementClicks(adData);
    }


    private void showFeedbackDialog(String f) {
        try {

            buildFeedbackDialog(f);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Each drawer choice starts an activity, opens a dialog or shares. The drawer closes after any
     * item, including unknown ids.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.menu_search:
                startActivity(new Intent(getApplicationContext(), SearchActivity.class));
                break;
            case R.id.nav_policy:
                openPrivacyPolicy();
                break;
            case R.id.nav_rate:
                showRateDialog();
                break;
            case R.id.nav_fav:
                startActivity(new Intent(getApplicationContext(), FavouriteActivity.class));
                break;

            case R.id.nav_history:
                startActivity(new Intent(getApplicationContext(), HistoryActivity.class));
                break;

            case R.id.nav_contact_us:
                startActivity(new Intent(getApplicationContext(), SupportActivity.class));
                break;
            case R.id.dmca:
                startActivity(new Intent(getApplicationContext(), DMCAActivity.class));
                break;
            case R.id.donate:
                showDonateDialog();
                break;
            case R.id.sub:
                showSubscriptionDialog();
                break;
            case R.id.action_share:
                shareApp();
                break;
            case R.id.settings:
                startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
                break;
        }
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Views the policy link from the ad model. Any exception while building or starting the
     * intent, such as a missing link or no app to open it, shows the short toast instead.
     */
    public void openPrivacyPolicy() {
        try {
            String policyLink = prefs.getAds_MODEL().policy;
            Intent intent = new Intent(f.b.a.a.a(2376457974636891163L
            ));
            intent.setData(Uri.parse(policyLink));
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, f.b.a.a.a(2376457858672774171L
            ), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Full-screen and cancelable; the close icon and all seven amount buttons cancel the dialog.
     */
    public void showDonateDialog() {


        Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setTitle(null);
        dialog.setContentView(R.layout.donate_dialog);
        dialog.setCancelable(true);

        ImageView close = dialog.findViewById(R.id.close);
        close.setOnClickListener(view -> dialog.cancel());

        Button d3 = dialog.findViewById(R.id.d3);
        Button d5 = dialog.findViewById(R.id.d5);
        Button d10 = dialog.findViewById(R.id.d10);
        Button d50 = dialog.findViewById(R.id.d50);
        Button d75 = dialog.findViewById(R.id.d75);
        Button d100 = dialog.findViewById(R.id.d100);
        Button d250 = dialog.findViewById(R.id.d250);


        d3.setOnClickListener(view -> onDonate3(dialog, view));

        d5.setOnClickListener(view -> onDonate5(dialog, view));

        d10.setOnClickListener(view -> onDonate10(dialog, view));

        d50.setOnClickListener(view -> onDonate50(dialog, view));

        d75.setOnClickListener(view -> onDonate75(dialog, view));

        d100.setOnClickListener(view -> onDonate100(dialog, view));

        d250.setOnClickListener(view -> onDonate250(dialog, view));

        dialog.show();

    }


    /**
     * Trace on the home tab: the first press arms the flag and shows a toast; a second press
     * within 1.5 s finishes the activity; after 1.5 s the flag resets and the cycle starts over.
     * On any other tab the press only moves the bottom bar to its first item.
     */
    @Override
    public void onBackPressed() {

        // if drawer is open on back pressed close drawer
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Closing the drawer ends this press; the tab and exit checks below wait for the next one.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            return;
        }
        // return to the home tab when another tab is selected
        if (!homeSelected) {
            bottomNavigation.setCurrentItem(0);
        } else {
            // home tab selected: a second back press within 1.5 seconds exits
            if (backPressedOnce) {
                finish();
                return;
            }
            backPressedOnce = true;
            Toast.makeText(this
                    , f.b.a.a.a(2376460109235637275L
            ), Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(this::resetBackPressed, 1500);
        }
    }


    /**
     * setTheme runs before super.onCreate so the theme applies to the inflated layout. A true
     * result from checkAndRefreshDate opens the donate dialog at once. Unity Ads starts only for
     * non-premium users, and its exceptions are printed so startup continues.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        setTheme(R.style.DarkThemeNew);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);



        adsHelper = new AdManager();
        prefs = new PreferenceStore(this);

        if (prefs.checkAndRefreshDate()) {
            showDonateDialog();
        }


        try {
            if (!prefs.isPremium()) {
                UnityAds.initialize(App.getApp(), prefs.getAds_MODEL().unityId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Called on the main thread, runOnUiThread runs these immediately and in order, before the
        // drawer and pager are built.
        runOnUiThread(this::showInterstitial);
        runOnUiThread(this::loadAds);


        setUpDrawer(toolbar);
        subscribeToTopic();
        ActionBar actionBar = getSupportActionBar();
        // setSupportActionBar was called above, so the action bar is expected to exist here;
        // requireNonNull fails fast if it does not.
        Objects.requireNonNull(actionBar).setTitle(getString(R.string.app_name));
        setupViewPager();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_main, menu);
        return true;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    /**
     * The rate item here opens the app page directly, while the drawer's rate item opens the
     * rating dialog. The result always comes from the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_share:
                shareApp();
                break;
            case R.id.donate:
                showDonateDialog();
                break;
            case R.id.sub:
                showSubscriptionDialog();
                break;
            case R.id.menu_fav:
                startActivity(new Intent(getApplicationContext(), FavouriteActivity.class));
                break;
            case R.id.menu_search:
                startActivity(new Intent(getApplicationContext(), SearchActivity.class));
                break;
            case R.id.nav_rate:
                AppHelper.openAppPage(this);
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // show the policy dialog until it has been accepted
        PreferenceStore policyPrefs = new PreferenceStore(this);
        if (!policyPrefs.getPolicyDialog()) {
            showPolicyDialog();
        }

    }


    @Override
    protected void onStart() {
        super.onStart();
    }


    /**
     * Serves a fixed, prebuilt list: getItem returns the same instances by position, and the count
     * is the list size.
     */
    private static class TabPagerAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> fragments;

        TabPagerAdapter(
                FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;

        }

        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        /**
         * A NullPointerException from finishing the page update is caught and a message is
         * printed, so the pager keeps running.
         */
        @Override
        public void finishUpdate(ViewGroup container) {
            try {
                super.finishUpdate(container);
            } catch (NullPointerException e) {
                System.out.println(f.b.a.a.a(2376460946754259995L
                ));
            }
        }

        @Override
        public int getCount() {
            return fragments.size();
        }


    }
}
