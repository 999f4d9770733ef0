/*
 * Runs the app's main screen: a toolbar with a navigation drawer, a bottom bar bound to a pager of
 * five tab fragments, ad slots gated by stored settings, and Google Play Billing. onCreate builds
 * the PreferenceStore first, because nearly every later step reads it, then sets up ads, the
 * drawer, the tabs and billing, and registers a language receiver. After the billing client
 * connects, it caches in-app and subscription product details in two maps and checks owned
 * purchases against the stored premium flag. New purchases come back through purchaseListener to
 * handlePurchase. That method verifies each signature and then either acknowledges the purchase
 * (premium unlock and an app restart) or consumes it (a thanks dialog). Ratings go through a
 * dialog chain that ends in a Firestore write.
 */
package com.talrolio.app.moviehub.activities.api;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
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
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.moviehub.freemoviesonlinE.R;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import net.khirr.android.privacypolicy.PrivacyPolicyDialog;
import com.talrolio.app.moviehub.activities.BaseActivity;
import com.talrolio.app.moviehub.activities.DMCAActivity;
import com.talrolio.app.moviehub.activities.FavouriteActivity;
import com.talrolio.app.moviehub.activities.HistoryActivity;
import com.talrolio.app.moviehub.activities.LoginActivity;
import com.talrolio.app.moviehub.activities.SettingsActivity;
import com.talrolio.app.moviehub.activities.SplashActivity;
import com.talrolio.app.moviehub.activities.SupportActivity;
import com.talrolio.app.moviehub.appConfig.App;
import com.talrolio.app.moviehub.browse.BrowseFilterFragment;
import com.talrolio.app.moviehub.browse.CinemaTabsFragment;
import com.talrolio.app.moviehub.browse.FeaturedTabsFragment;
import com.talrolio.app.moviehub.browse.HomeTabsFragment;
import com.talrolio.app.moviehub.browse.TvMoviesTabsFragment;
import com.talrolio.app.moviehub.helper.AdManager;
import com.talrolio.app.moviehub.helper.AppHelper;
import com.talrolio.app.moviehub.helper.DepthPageTransformer;
import com.talrolio.app.moviehub.helper.ImageLoaderUtils;
import com.talrolio.app.moviehub.helper.NonSwipeableViewPager;
import com.talrolio.app.moviehub.model.AdData;
import com.talrolio.app.moviehub.model.FeedbackReport;
import com.talrolio.app.moviehub.prefs.PreferenceStore;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.codemybrainsout.ratingdialog.RatingDialog;
import com.unity3d.ads.UnityAds;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import obfuscation.strings.runtime.StringDecoder;

/**
 * Implements two navigation listener interfaces, and their shared method signature means
 * onNavigationItemSelected serves both. Only the drawer is wired to it, though: the bottom bar is
 * wired to onBottomNavItemSelected instead.
 */
public class NewHomeScreenActivity extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener,
        BottomNavigationView.OnNavigationItemSelectedListener {
    /**
     * Assigned in onCreate and retitled by onBottomNavItemSelected whenever the bottom tab
     * changes.
     */
    Toolbar toolbar;
    private BottomNavigationViewEx bottomNav;
    /**
     * True while the first tab is showing, which is where the pager starts. onBackPressed uses it
     * to choose between jumping back to tab 0 and the double-press exit.
     */
    private boolean homeSelected = true;
    /**
     * Created in onCreate before any method that reads it runs. onResume builds its own separate
     * local instance instead of using this field.
     */
    private PreferenceStore prefs;

    /**
     * Built in onCreate. showInterstitialIfDue uses it to load full-screen ads.
     */
    private AdManager adManager;
    /**
     * Six display strings, built once when the class loads, in the static block below.
     */
    public static final String[] LANGUAGE_NAMES;
    static {
        StringDecoder.decode(2376473311965105179L);
        StringDecoder.decode(2376473226065759259L);
        LANGUAGE_NAMES =
                new String[] {
                    StringDecoder.decode(2376473170231184411L),
                    StringDecoder.decode(2376473135871446043L),
                    StringDecoder.decode(2376473101511707675L),
                    StringDecoder.decode(2376473067151969307L),
                    StringDecoder.decode(2376473028497263643L),
                    StringDecoder.decode(2376472985547590683L)
                };
    }

    /**
     * Null until setupBilling builds it. If setupBilling throws before the build, it stays null,
     * which is why onDestroy checks it first.
     */
    private BillingClient billingClient;
    /**
     * Filled once by getRateStrings at the end of onCreate and read by showRateDialog. A language
     * change recreates the activity, so they are reloaded in the new locale.
     */
    private String rateTitle, feedbackButtonText, submitText, cancelText, laterText;
    /**
     * The latest value from the rating bar callback. sendFeedback copies it into the report, so it
     * holds the last value set before the form was submitted.
     */
    private float rating = 0;

    /**
     * Pager adapter over a fixed, caller-supplied list. getItem hands back the same instance for a
     * position every time, and the page count is the list size.
     */
    private static class MainPagerAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> fragments;

        MainPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            // Keeps the caller's list reference rather than copying it, so changing that list
            // changes the pages.
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * Any exception thrown while the base class commits its pending fragment transactions is
         * caught here. A fixed message is printed and the screen does not crash.
         */
        @Override
        public void finishUpdate(ViewGroup container) {
            try {
                super.finishUpdate(container);
            } catch (Exception e) {
                System.out.println(StringDecoder.decode(2376480098013432859L));
            }
        }
    }
    /**
     * Product details keyed by SKU, filled asynchronously by getProductDetails and read by
     * launchPurchaseFlow. A repeated SKU overwrites the earlier entry.
     */
    HashMap<String, SkuDetails> inAppDetails = new HashMap<>();
    /**
     * Subscription details keyed by SKU, filled by getSubDetails and read by
     * launchSubscriptionFlow.
     */
    HashMap<String, SkuDetails> subscriptionDetails = new HashMap<>();
    /**
     * Starts the billing flow for one fixed subscription SKU, then dismisses the subscription
     * dialog. The flow is launched before the dismissal.
     */
    private void subscribeYearly(Dialog dialog, View view) {
        buySubscription(StringDecoder.decode(2376474020634709019L));
        dialog.dismiss();
    }

    /**
     * Registered in onCreate for a fixed local broadcast action and unregistered in onDestroy. It
     * applies the stored language, then recreates the activity so every view and string reloads in
     * that locale.
     */
    BroadcastReceiver languageReceiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    AppHelper.applyLanguage(NewHomeScreenActivity.this, prefs.getLanguage());
                    recreate();
                }
            };

    private void buySubscription(String sku) {
        launchSubscriptionFlow(NewHomeScreenActivity.this, sku);
    }

    /**
     * Unlocks premium for a purchase only when it is in the PURCHASED state, its signature checks
     * out against the key built from a fixed string, and it is not yet acknowledged. A pending
     * purchase, a failed check or an already acknowledged purchase does nothing here.
     */
    private void acknowledgePurchase(Purchase purchase) {

        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (verifySignature(
                    loadPublicKey(StringDecoder.decode(2376479599797226523L)),
                    purchase.getOriginalJson(),
                    purchase.getSignature())) {
                if (!purchase.isAcknowledged()) {
                    // Acknowledging tells Play the item was granted. The listener treats only an
                    // OK response as success.
                    AcknowledgePurchaseParams.Builder builder = AcknowledgePurchaseParams.newBuilder();
                    builder.setPurchaseToken(purchase.getPurchaseToken());
                    AcknowledgePurchaseParams params = builder.build();
                    AcknowledgePurchaseResponseListener listener =
                            new AcknowledgePurchaseResponseListener() {
                                @Override
                                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {

                                    int responseCode = billingResult.getResponseCode();
                                    if (responseCode == BillingClient.BillingResponseCode.OK) {
                                        onStatusChanged(StringDecoder.decode(2376480261222190107L));
                                        // The flag is stored before the restart so SplashActivity
                                        // and the rebuilt screens already read premium as true.
                                        prefs.setIsPremium(true);
                                        findViewById(R.id.customAds).setVisibility(View.GONE);

                                        Intent intent =
                                                new Intent(NewHomeScreenActivity.this, SplashActivity.class);
                                        // NEW_TASK together with CLEAR_TASK clears the whole back
                                        // stack, so no screen built under non-premium settings
                                        // survives the restart.
                                        intent.setFlags(
                                                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                        finish();
                                    }
                                }
                            };
                    billingClient.acknowledgePurchase(params, listener);
                }
            }
        }
    }

    /**
     * Binds the bottom bar to a pager of five tab fragments. The pager and bar pair items by
     * position, so index 0 here is the home tab that onBackPressed returns to.
     */
    private void setupBottomNavigation() {
        bottomNav = findViewById(R.id.bottom_navigation);
        bottomNav.enableAnimation(true);
        NonSwipeableViewPager viewPager = findViewById(R.id.viewpager);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new HomeTabsFragment());
        fragments.add(new TvMoviesTabsFragment());
        fragments.add(new FeaturedTabsFragment());
        fragments.add(new CinemaTabsFragment());
        fragments.add(new BrowseFilterFragment());
        // With a limit of size minus one (5 - 1 = 4 pages on each side), all five fragments stay
        // alive, and switching tabs never recreates them.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);

        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        bottomNav.setupWithViewPager(viewPager);
        viewPager.setPageTransformer(true, new DepthPageTransformer());
        // Tab selections go through this lambda, which updates the toolbar title and homeSelected.
        bottomNav.setOnNavigationItemSelectedListener(item -> onBottomNavItemSelected(item));
    }

    /**
     * Returns true only if the Base64 signature verifies over the signed data with the given key
     * and an algorithm named by a fixed string. Invalid Base64, a missing algorithm, a bad key and
     * a verification error are each logged and give false, so callers only ever see a boolean.
     */
    boolean verifySignature(PublicKey publicKey, String signedData, String signature) {
        byte[] signatureBytes;

        try {
            signatureBytes = Base64.decode(signature, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            Log.e(StringDecoder.decode(2376474905397971995L), StringDecoder.decode(2376474849563397147L));
            return false;
        }

        try {
            Signature sig = Signature.getInstance(StringDecoder.decode(2376474746484182043L));
            sig.initVerify(publicKey);
            // getBytes with no argument uses the platform default charset, so the bytes checked
            // are those of the JSON string in that encoding.
            sig.update(signedData.getBytes());

            if (!sig.verify(signatureBytes)) {
                Log.e(StringDecoder.decode(2376474694944574491L), StringDecoder.decode(2376474639109999643L));
                return false;
            }

            return true;

        } catch (NoSuchAlgorithmException e) {
            Log.e(StringDecoder.decode(2376474505966013467L), StringDecoder.decode(2376474450131438619L));
        } catch (InvalidKeyException e) {
            Log.e(StringDecoder.decode(2376474338462288923L), StringDecoder.decode(2376474282627714075L));
        } catch (SignatureException e) {
            Log.e(StringDecoder.decode(2376474166663597083L), StringDecoder.decode(2376474110829022235L));
        }

        return false;
    }

    /**
     * Replaces whatever is in frame_layout and records the step on the back stack, so a back press
     * pops it. commit schedules the change rather than applying it at once.
     */
    private void showFragment(Fragment newFragment) {

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack(null);
        transaction.replace(R.id.frame_layout, newFragment);
        transaction.commit();
    }

    /**
     * Links the hamburger icon to the drawer and sets up the drawer header. syncState runs last,
     * so the icon matches the drawer's state once the listener is attached.
     */
    private void setUpDrawer(Toolbar toolbar) {

        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle mDrawerToggle;
        mDrawerToggle =
                new ActionBarDrawerToggle(
                        this,
                        drawerLayout,
                        toolbar,
                        R.string.navigation_drawer_open,
                        R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(mDrawerToggle);
        NavigationView navigationView = findViewById(R.id.nav_view);
        View header = navigationView.getHeaderView(0);

        TextView version = header.findViewById(R.id.version);

        header
                .findViewById(R.id.login)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                openLogin();
                            }
                        });
        // For a logged-in user whose model has a name, the header text shows that name and the
        // login button is hidden. Otherwise the header keeps its layout defaults.
        if (prefs.isLoggedIn()) {

            if (prefs.getUserMODEL().name != null) {

                version.setText(prefs.getUserMODEL().name);
                header.findViewById(R.id.login).setVisibility(View.GONE);
            }
        }

        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);

        Menu menu = navigationView.getMenu();

        mDrawerToggle.syncState();
    }

    /**
     * The button and the banner both open the same ad URL.
     */
    private void onAdButtonClick(AdData ad, View view) {

        AppHelper.openLink(this, ad.url);
    }

    private void onAdBannerClick(AdData ad, View view) {

        AppHelper.openLink(this, ad.url);
    }

    /**
     * A null ad hides the banner slot. Otherwise every field is filled in and both the button and
     * the whole banner become clickable.
     */
    private void showCustomAd(AdData adData) {

        View view = findViewById(R.id.customAds);

        if (adData != null) {
            view.setVisibility(View.VISIBLE);
            TextView title = findViewById(R.id.title);
            TextView body = findViewById(R.id.body);
            TextView button = findViewById(R.id.button);

            ImageView appLogo = findViewById(R.id.appLogo);
            ImageView playIcon = findViewById(R.id.play_icon);

            // The play icon image is loaded even when playIcon is false; the flag only controls
            // whether it is shown.
            ImageLoaderUtils.displayImage(NewHomeScreenActivity.this, playIcon, adData.playIconUrl);
            if (adData.playIcon) playIcon.setVisibility(View.VISIBLE);
            else playIcon.setVisibility(View.GONE);

            ImageLoaderUtils.displayImage(NewHomeScreenActivity.this, appLogo, adData.appLogo);
            title.setText(adData.title);
            body.setText(adData.body);
            button.setText(adData.buttonText);
            button.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onAdButtonClick(adData, v);
                        }
                    });

            view.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onAdBannerClick(adData, v);
                        }
                    });
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the banner only when custom ads are enabled, the user is not premium, and provider 1
     * is not the active provider. For example, customAdEnabled true, premium false,
     * providerEnabled true, adProvider 2 gives showCustomAd; adProvider 1 hides the slot.
     */
    private void setupCustomAds() {
        // The interstitial check depends only on adEnable and is separate from the banner rules
        // below.
        if (prefs.getAds_MODEL().adEnable) {
            showInterstitialIfDue();
        }
        if (prefs.getAds_MODEL().customAdEnabled) {
            if (!prefs.isPremium()) {
                if (prefs.getAds_MODEL().providerEnabled && 1 == prefs.getAds_MODEL().adProvider) {
                    findViewById(R.id.customAds).setVisibility(View.GONE);
                } else {
                    showCustomAd(prefs.getAds_MODEL().customAd);
                }
            } else {
                findViewById(R.id.customAds).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.customAds).setVisibility(View.GONE);
        }
    }

    /**
     * Any exception from building the email dialog is printed, so a failed feedback prompt does
     * not close the screen.
     */
    private void showRateFeedback(String ratingString) {
        try {
            showEmailInputDialog(ratingString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the value is kept; isFinal does not change what is stored.
     */
    private void setRating(float rating, boolean isFinal) {
        this.rating = rating;
    }

    /**
     * Checks run in order: first empty, then malformed. Either error marks the field and leaves
     * the dialog open. Only a valid address closes the dialog and starts the upload.
     */
    private void submitFeedbackEmail(
            EditText editText, Dialog dialog, String ratingString, View view) {

        String email = editText.getText().toString();
        if (email.isEmpty()) {
            editText.setError(getString(R.string.fill_field));
            editText.requestFocus();
        } else if (!AppHelper.isValidEmail(email)) {
            editText.setError(getString(R.string.invalid_email));
            editText.requestFocus();

        } else {
            dialog.cancel();
            sendFeedback(ratingString, email);
        }
    }

    /**
     * Builds the client with purchaseListener as the target for purchase results, then connects.
     * The BillingClient builder of this API requires enablePendingPurchases before build().
     */
    private void setupBilling() {
        BillingClient.Builder builder = BillingClient.newBuilder(this);
        builder.setListener(purchaseListener);
        builder.enablePendingPurchases();
        billingClient = builder.build();
        billingClient.startConnection(
                new BillingClientStateListener() {

                    @Override
                    public void onBillingSetupFinished(BillingResult result) {
                        int responseCode = result.getResponseCode();

                        // Details and restore run only after a successful connection, since every
                        // billing query needs a connected client. Any other result stores
                        // non-premium.
                        if (responseCode == BillingClient.BillingResponseCode.OK) {
                            onStatusChanged(StringDecoder.decode(2376480213977549851L));
                            getProductDetails();
                            getSubDetails();
                            restorePurchases();
                        } else {
                            prefs.setIsPremium(false);
                        }
                    }

                    @Override
                    public void onBillingServiceDisconnected() {
                    }
                });
    }

    /**
     * Receives the results of flows started by launchPurchaseFlow and launchSubscriptionFlow. OK
     * with a list handles each purchase; user cancellation shows a toast; ITEM_ALREADY_OWNED is
     * ignored; every other code shows an error toast.
     */
    private PurchasesUpdatedListener purchaseListener =
        new PurchasesUpdatedListener() {

            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                        && purchases != null) {

                    for (Purchase purchase : purchases) {
                        handlePurchase(purchase);
                    }

                } else if (billingResult.getResponseCode()
                        == BillingClient.BillingResponseCode.USER_CANCELED) {
                    Toast.makeText(
                                    NewHomeScreenActivity.this, getString(R.string.cancelled), Toast.LENGTH_LONG)
                            .show();
                } else if (billingResult.getResponseCode()
                        == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {

                } else {
                    Toast.makeText(NewHomeScreenActivity.this, getString(R.string.error), Toast.LENGTH_LONG)
                            .show();
                }
            }
        };

    /**
     * The two fixed SKUs, compared ignoring case, take the acknowledge-and-unlock path. Every
     * other SKU takes the consume path.
     */
    void handlePurchase(Purchase purchases) {
        String sku = purchases.getSku();

        if (sku.equalsIgnoreCase(StringDecoder.decode(2376479720056310811L))
                || sku.equalsIgnoreCase(StringDecoder.decode(2376479659926768667L))) {
            acknowledgePurchase(purchases);
        } else {
            handleSubscriptionPurchase(purchases);
        }
    }

    /**
     * Consumes a verified, purchased item so it can be bought again, and shows the thanks dialog
     * when Play returns OK. Its key comes from a different fixed string than the one
     * acknowledgePurchase uses.
     */
    private void handleSubscriptionPurchase(Purchase purchases) {

        if (purchases.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

            if (verifySignature(
                    loadPublicKey(StringDecoder.decode(2376477911875079195L)),
                    purchases.getOriginalJson(),
                    purchases.getSignature())) {
                ConsumeParams.Builder builder = ConsumeParams.newBuilder();
                builder.setPurchaseToken(purchases.getPurchaseToken());
                ConsumeParams params = builder.build();
                ConsumeResponseListener listener =
                        new ConsumeResponseListener() {
                            @Override
                            public void onConsumeResponse(BillingResult billingResult, String s) {
                                int responseCode = billingResult.getResponseCode();

                                if (responseCode == BillingClient.BillingResponseCode.OK) {
                                    showThanksDialog();
                                }
                            }
                        };
                billingClient.consumeAsync(params, listener);
            }
        }
    }

    /**
     * The dialog is cancelled before the billing sheet opens; a null dialog is allowed. Any
     * exception while launching is printed rather than thrown.
     */
    private void purchaseProduct(String sku, Dialog dialog) {
        try {
            if (dialog != null) dialog.cancel();
            launchPurchaseFlow(NewHomeScreenActivity.this, sku);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each donate method passes its own fixed SKU to purchaseProduct, and the donate dialog binds
     * one button to each.
     */
    private void donate250(Dialog dialog, View v) {
        purchaseProduct(StringDecoder.decode(2376473552483273755L), dialog);
    }

    private void donate3(Dialog dialog, View v) {
        purchaseProduct(StringDecoder.decode(2376473342029876251L), dialog);
    }

    private void donate5(Dialog dialog, View v) {
        purchaseProduct(StringDecoder.decode(2376473372094647323L), dialog);
    }

    private void donate10(Dialog dialog, View v) {
        purchaseProduct(StringDecoder.decode(2376473406454385691L), dialog);
    }

    private void donate50(Dialog dialog, View v) {
        purchaseProduct(StringDecoder.decode(2376473440814124059L), dialog);
    }

    private void donate75(Dialog dialog, View v) {
        purchaseProduct(StringDecoder.decode(2376473475173862427L), dialog);
    }

    private void donate100(Dialog dialog, View v) {
        purchaseProduct(StringDecoder.decode(2376473513828568091L), dialog);
    }

    /**
     * Launches the flow only when the detail map holds more than one entry. Otherwise it shows an
     * error and queries the details again, so a later tap can succeed. The response code is not
     * used; the result arrives through purchaseListener.
     */
    private void launchPurchaseFlow(NewHomeScreenActivity activity, String sku) {

        if (inAppDetails.size() > 1) {
            BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
            builder.setSkuDetails(inAppDetails.get(sku));
            BillingFlowParams params = builder.build();
            int responseCode = billingClient.launchBillingFlow(this, params).getResponseCode();
        } else {
            Toast.makeText(activity, getString(R.string.error), Toast.LENGTH_LONG).show();
            getProductDetails();
        }
    }

    /**
     * Same pattern as launchPurchaseFlow but for subscriptions: more than one cached entry is
     * needed, and otherwise the subscription details are fetched again.
     */
    private void launchSubscriptionFlow(NewHomeScreenActivity activity, String sku) {

        if (subscriptionDetails.size() > 1) {
            BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
            builder.setSkuDetails(subscriptionDetails.get(sku));
            BillingFlowParams params = builder.build();
            BillingResult response = billingClient.launchBillingFlow(this, params);
            int responseCode = response.getResponseCode();

        } else {
            Toast.makeText(activity, getString(R.string.error), Toast.LENGTH_SHORT).show();
            getSubDetails();
        }
    }

    /**
     * Opens a fixed link from the subscription dialog.
     */
    private void openLink(View v) {

        AppHelper.openLink(this, StringDecoder.decode(2376473900375624731L));
    }

    /**
     * Starts the flow for the other fixed subscription SKU, then dismisses the dialog.
     */
    private void subscribeMonthly(Dialog dialog, View v) {

        buySubscription(StringDecoder.decode(2376473960505166875L));
        dialog.dismiss();
    }

    /**
     * Turns a Base64, X.509-encoded key into a PublicKey for an algorithm named by a fixed string.
     * A missing algorithm is rethrown as RuntimeException and a malformed key as
     * IllegalArgumentException. Callers do not catch either, so they reach the billing callback.
     */
    PublicKey loadPublicKey(String base64PublicKey) {

        try {
            byte[] decodedKey = Base64.decode(base64PublicKey, Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance(StringDecoder.decode(2376474922577841179L));
            return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Full-screen dialog with seven buttons, each starting one fixed product purchase. Each
     * handler cancels the dialog before the billing sheet opens.
     */
    public void showDonateDialog() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

        dialog.setTitle(null);

        dialog.setContentView(R.layout.donate_dialog);
        dialog.setCancelable(true);

        ImageView close = dialog.findViewById(R.id.close);

        close.setOnClickListener(v -> dialog.cancel());

        Button donate3 = dialog.findViewById(R.id.d3);
        Button donate5 = dialog.findViewById(R.id.d5);
        Button donate10 = dialog.findViewById(R.id.d10);
        Button donate50 = dialog.findViewById(R.id.d50);
        Button donate75 = dialog.findViewById(R.id.d75);
        Button donate100 = dialog.findViewById(R.id.d100);
        Button donate250 = dialog.findViewById(R.id.d250);

        donate3.setOnClickListener(v -> donate3(dialog, v));
        donate5.setOnClickListener(v -> donate5(dialog, v));
        donate10.setOnClickListener(v -> donate10(dialog, v));
        donate50.setOnClickListener(v -> donate50(dialog, v));
        donate75.setOnClickListener(v -> donate75(dialog, v));
        donate100.setOnClickListener(v -> donate100(dialog, v));
        donate250.setOnClickListener(v -> donate250(dialog, v));

        dialog.show();
    }

    /**
     * Empty here, so the status calls in the billing callbacks have no effect in this class.
     */
    @Override
    public void onStatusChanged(String channel) {}

    /**
     * Queries seven fixed SKUs of one fixed product type. The callback stores whatever details
     * come back. A null or empty list leaves inAppDetails unchanged, and the response code itself
     * is not checked.
     */
    public void getProductDetails() {

        final List<String> skuList = new ArrayList<>();
        skuList.add(StringDecoder.decode(2376476202478095387L));
        skuList.add(StringDecoder.decode(2376476172413324315L));
        skuList.add(StringDecoder.decode(2376476142348553243L));
        skuList.add(StringDecoder.decode(2376476107988814875L));
        skuList.add(StringDecoder.decode(2376476073629076507L));
        skuList.add(StringDecoder.decode(2376476034974370843L));
        skuList.add(StringDecoder.decode(2376476000614632475L));

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setType(StringDecoder.decode(2376475961959926811L));
        params.setSkusList(skuList);

        SkuDetailsParams listSkus = params.build();
        billingClient.querySkuDetailsAsync(
                listSkus,
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult responseCode, List<SkuDetails> skuDetailsList) {

                        if (skuDetailsList != null && skuDetailsList.size() > 0) {
                            for (SkuDetails details : skuDetailsList) {

                                inAppDetails.put(details.getSku(), details);
                            }
                        }
                    }
                });
    }

    /**
     * Queries two fixed subscription SKUs and stores the returned details the same way
     * getProductDetails does.
     */
    public void getSubDetails() {

        final List<String> skuList = new ArrayList<>();
        skuList.add(StringDecoder.decode(2376475936190123035L));
        skuList.add(StringDecoder.decode(2376475876060580891L));
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setType(StringDecoder.decode(2376475815931038747L));
        params.setSkusList(skuList);
        SkuDetailsParams listSkus = params.build();

        billingClient.querySkuDetailsAsync(
                listSkus,
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult responseCode, List<SkuDetails> skuDetailsList) {

                        if (skuDetailsList != null && skuDetailsList.size() > 0) {
                            for (SkuDetails details : skuDetailsList) {

                                subscriptionDetails.put(details.getSku(), details);
                            }
                        }
                    }
                });
    }

    /**
     * Reconciles the stored premium flag with Play's purchase cache for a fixed type. The first
     * verified purchase unlocks premium and restarts; after that, prefs is already premium, so
     * later entries do nothing. A null list changes nothing.
     */
    private void restorePurchases() {
        Purchase.PurchasesResult purchasesResult =
                billingClient.queryPurchases(StringDecoder.decode(2376476223952931867L));
        if (purchasesResult.getPurchasesList() != null) {
            if (purchasesResult.getPurchasesList().size() > 0) {
                for (Purchase purchase : purchasesResult.getPurchasesList()) {

                    purchase.getSku();
                    purchase.getPurchaseState();

                    // Skips entries that are not purchased or fail the signature check. A list
                    // holding only such entries therefore neither grants nor revokes premium.
                    if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED
                            || !verifySignature(
                                    loadPublicKey(StringDecoder.decode(2376479599797226523L)),
                                    purchase.getOriginalJson(),
                                    purchase.getSignature())) {
                        continue;
                    }

                    if (!prefs.isPremium()) {
                        prefs.setIsPremium(true);
                        findViewById(R.id.customAds).setVisibility(View.GONE);

                        Intent intent = new Intent(this, SplashActivity.class);
                        intent.setFlags(
                                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                }
            } else {

                // An empty list revokes premium. A user stored as premium is reset, the banner
                // slot is shown again and the app restarts. A non-premium user only has the flag
                // written again.
                if (prefs.isPremium()) {
                    prefs.setIsPremium(false);
                    findViewById(R.id.customAds).setVisibility(View.VISIBLE);
                    Intent intent = new Intent(this, SplashActivity.class);
                    intent.setFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else {

                    prefs.setIsPremium(false);
                }
            }
        }
    }

    // Shows an interstitial on every 20th download count
    private void showInterstitialIfDue() {

        // Zero also passes the modulo, so a count of 0 triggers a load, as do 20 and 40, while 21
        // does not.
        if (prefs.getHow_many_download() % 20 == 0) {
            adManager.loadInterstitialWithFallback(NewHomeScreenActivity.this,
                    prefs.getAds_MODEL().getFbInter(), false);
        }
    }

    /**
     * Sends a share intent through a chooser. Its action, extra key, separator and MIME type are
     * fixed strings, and the text ends with this app's package name. Any failure is printed
     * instead of thrown.
     */
    private void shareApp() {
        try {
            Intent intent = new Intent();
            intent.setAction(StringDecoder.decode(2376475399319211035L));
            intent.putExtra(
                    StringDecoder.decode(2376475283355094043L),
                    getString(R.string.share_txt) + StringDecoder.decode(2376475171685944347L) + getApplicationContext().getPackageName());
            intent.setType(StringDecoder.decode(2376474969822481435L));
            startActivity(Intent.createChooser(intent, getString(R.string.share)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getAdsId() {
    }

    /**
     * Runs 1500 ms after the first back press and closes the exit window.
     */
    private void resetBackPressed() {
        backPressedOnce = false;
    }

    private void onFeedbackSent(ProgressDialog dialog, Task<DocumentReference> task) {
        // The progress dialog is closed whether or not the write succeeded.
        dialog.cancel();
        // Thanks only once the report is stored.
        Toast.makeText(NewHomeScreenActivity.this, getString(task.isSuccessful() ? R.string.thanks_feedback : R.string.general_error), Toast.LENGTH_LONG)
                .show();
    }

    /**
     * Resolves the rating dialog texts once, in the current locale. They are read later by
     * showRateDialog.
     */
    private void getRateStrings() {
        rateTitle = getString(R.string.how_experience);
        getString(R.string.not_now);
        feedbackButtonText = getString(R.string.submit_feedback);
        submitText = getString(R.string.submit);
        cancelText = getString(R.string.cancel);
        laterText = getString(R.string.how_to_improve);
    }

    /**
     * Builds a feedback report from device fields, the typed rating text, the last stored rating
     * and the email, then adds it to a Firestore collection named by a fixed string. The progress
     * dialog stays up until onFeedbackSent runs.
     */
    private void sendFeedback(String ratingString, String email) {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(getString(R.string.submitting));
        progressDialog.show();
        FeedbackReport feedback = new FeedbackReport();

        // The stored version is always the string "1", not read from the package.
        feedback.appVersion = String.valueOf(1);
        feedback.brand = Build.BRAND;
        feedback.manufacturer = Build.MANUFACTURER;
        feedback.os = String.valueOf(Build.VERSION.RELEASE);
        feedback.text = ratingString;
        feedback.rating = rating;
        feedback.email = email;
        feedback.date = AppHelper.getCurDate();
        prefs.isPremium();

        FirebaseFirestore.getInstance()
                .collection(StringDecoder.decode(2376475596887706651L))
                .add(feedback)
                .addOnCompleteListener(task1 -> onFeedbackSent(progressDialog, task1));
    }

    /**
     * Opens the policy URL from the stored ad settings. Any exception while parsing or starting
     * the intent shows a toast instead.
     */
    public void openPrivacyPolicy() {
        try {
            String policyLink = prefs.getAds_MODEL().policy;
            Intent browserIntent = new Intent(StringDecoder.decode(2376475558233000987L));
            browserIntent.setData(Uri.parse(policyLink));
            startActivity(browserIntent);
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.unable_to_open_url), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Subscribes this device to one fixed messaging topic. The completion listener ignores the
     * outcome.
     */
    private void subscribeNotifications() {

        FirebaseMessaging.getInstance()
                .subscribeToTopic(StringDecoder.decode(2376475442268883995L))
                .addOnCompleteListener(
                        new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {}
                        });
    }

    public void openLogin() {
        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
    }

    /**
     * Posts the swap to a Handler so it runs after the current message rather than inside it.
     */
    private void setFragment(Fragment fragment) {
        Handler handler = new Handler();
        handler.post(() -> showFragment(fragment));
    }

    /**
     * Only the home item sets homeSelected back to true, and each known item sets its own title.
     * Returning true lets the bar show the tapped item as selected; an unknown id changes nothing.
     */
    private boolean onBottomNavItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.home:
                homeSelected = true;
                toolbar.setTitle(getString(R.string.app_name));
                break;
            case R.id.movies:
                homeSelected = false;
                toolbar.setTitle(getString(R.string.movies));

                break;
            case R.id.series:
                homeSelected = false;
                toolbar.setTitle(getString(R.string.tv_series));
                break;
            case R.id.top_imdb:
                homeSelected = false;
                toolbar.setTitle(getString(R.string.top_imdb));

                break;
            case R.id.browse:
                homeSelected = false;
                toolbar.setTitle(getString(R.string.browse));

                break;
        }

        return true;
    }

    /**
     * Each drawer item either opens a screen or a dialog, or runs an action. The drawer is closed
     * after every item, including unknown ones, and true marks the item as handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.nav_contact_us:
                startActivity(new Intent(getApplicationContext(), SupportActivity.class));
                break;

            case R.id.action_share:
                shareApp();
                break;
            case R.id.menu_search:
                startActivity(new Intent(getApplicationContext(), NewSearchActivity.class));
                break;
            case R.id.login_register:
                openLogin();
                break;

            case R.id.nav_fav:
                startActivity(new Intent(getApplicationContext(), FavouriteActivity.class));
                break;

            case R.id.sub:
                showSubscriptionDialog();
                break;
            case R.id.settings:
                startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
                break;

            case R.id.nav_rate:
                showRateDialog();
                break;

            case R.id.dmca:
                startActivity(new Intent(getApplicationContext(), DMCAActivity.class));
                break;
            case R.id.nav_policy:
                openPrivacyPolicy();
                break;
            case R.id.nav_history:
                startActivity(new Intent(getApplicationContext(), HistoryActivity.class));
                break;
            case R.id.donate:
                showDonateDialog();
                break;

            default:
                break;
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    /**
     * With a threshold of 5, the library treats only a full five-star rating as positive. Lower
     * ratings lead to its form, whose submit opens the email dialog. onRatingChanged stores the
     * rating first, so sendFeedback later reads the chosen value.
     */
    private void showRateDialog() {

        RatingDialog.Builder builder = new RatingDialog.Builder(this);
        builder.icon(ContextCompat.getDrawable(this, R.mipmap.ic_launcher));
        builder.threshold(5);
        builder.title(rateTitle);
        builder.titleTextColor(R.color.black);
        builder.positiveButtonText(getString(R.string.not_now));
        builder.negativeButtonText(getString(R.string.never));
        builder.feedbackTextColor(R.color.black_background_color);
        builder.formTitle(feedbackButtonText);
        builder.formHint(laterText);
        builder.formSubmitText(submitText);
        builder.formCancelText(cancelText);
        builder.ratingBarColor(R.color.blue_dialog);
        builder.playstoreUrl(StringDecoder.decode(2376475794456202267L) + getPackageName());
        builder.onRatingBarFormSumbit(
                ratingString -> {
                    showRateFeedback(ratingString);
                });

        builder.onRatingChanged((ratingNumber, isFinal) -> setRating(ratingNumber, isFinal));

        builder.build().show();
    }

    /**
     * Full-screen dialog with monthly and yearly areas. Each one starts its own subscription SKU
     * and then dismisses the dialog.
     */
    private void showSubscriptionDialog() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

        dialog.setTitle(null);

        dialog.setContentView(R.layout.sub_dialog);
        dialog.setCancelable(true);
        ImageView close = dialog.findViewById(R.id.close);

        close.setOnClickListener(v -> dialog.cancel());

        View paymentMonthly = dialog.findViewById(R.id.payment_monthly_layout);
        View paymentYearly = dialog.findViewById(R.id.payment_yearly_layout);
        View link = dialog.findViewById(R.id.link);
        link.setOnClickListener(v -> openLink(v));
        paymentMonthly.setOnClickListener(v -> subscribeMonthly(dialog, v));
        paymentYearly.setOnClickListener(v -> subscribeYearly(dialog, v));

        dialog.show();
    }

    /**
     * Shown after a successful consume; the close icon cancels it.
     */
    private void showThanksDialog() {

        final Dialog dialog = new Dialog(this);

        dialog.setContentView(R.layout.thanks_dialog);
        ImageView close = dialog.findViewById(R.id.close);
        close.setOnClickListener(v -> dialog.cancel());
        dialog.show();
    }

    /**
     * The first press closes an open drawer, and nothing else happens on that press.
     */
    @Override
    public void onBackPressed() {

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
            return;
        }

        // When homeSelected is false, back is handed to bottomNav with index 0 instead of exiting.
        // Only from home does the double-press exit apply.
        if (!homeSelected) {

            bottomNav.setCurrentItem(0);

        } else {

            // A second press within the 1500 ms window ends the activity.
            if (backPressedOnce) {

                finish();
                return;
            }

            this.backPressedOnce = true;
            Toast.makeText(this, getString(R.string.press_again_exit), Toast.LENGTH_SHORT).show();
            // Example: a press at 0 ms shows the toast, a press at 1200 ms exits, and a press at
            // 2000 ms is treated as a new first press.
            new Handler().postDelayed(this::resetBackPressed, 1500);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so the inflated views use
        // it.
        setTheme(R.style.DarkThemeNew);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        adManager = new AdManager();

        // Created before the donate, ads, drawer and billing steps below, since each of them reads
        // it.
        prefs = new PreferenceStore(NewHomeScreenActivity.this);

        // When the stored date check reports true, the donate dialog opens on this launch.
        if (prefs.checkAndRefreshDate()) {
            showDonateDialog();
        }
        // Unity Ads is started only for non-premium users. Any exception, such as missing ad
        // settings, is printed so the screen still opens.
        try {   if(!prefs.isPremium()){
            UnityAds.initialize(
                    App.getApp(),
                    prefs.getAds_MODEL().unityId);
        }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // onCreate already runs on the UI thread, so runOnUiThread executes both calls
        // immediately, in this order.
        runOnUiThread(this::showInterstitialIfDue);
        runOnUiThread(this::setupCustomAds);

        setUpDrawer(toolbar);
        subscribeNotifications();

        // setSupportActionBar above supplies the action bar; requireNonNull throws if it is
        // absent.
        Objects.requireNonNull(getSupportActionBar()).setTitle(getString(R.string.app_name));
        setupBottomNavigation();
        try {
            // Any exception while building or connecting the billing client is printed, so the
            // rest of the screen still loads.
            setupBilling();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Paired with the unregister in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(
                languageReceiver, new IntentFilter(StringDecoder.decode(2376479805955656731L)));
        getRateStrings();
    }

    /**
     * The cast item is shown only for premium users. The check runs each time the menu is created,
     * so a premium change takes effect when the menu is rebuilt.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main_main, menu);
        if (prefs.isPremium()) {
            menu.findItem(R.id.casttv).setVisible(true);
        } else {
            menu.findItem(R.id.casttv).setVisible(false);
        }
        return true;
    }

    /**
     * Collects the email for a rating. Save runs the checks in submitFeedbackEmail, while Cancel
     * drops the text without sending.
     */
    private void showEmailInputDialog(String ratingString) {
        Dialog dialog = new Dialog(this);
        dialog.setTitle(null);
        dialog.setContentView(R.layout.create_dialog);
        EditText editText = dialog.findViewById(R.id.edt);
        TextView btn_done = dialog.findViewById(R.id.save);
        TextView btn_cancel = dialog.findViewById(R.id.cancel);
        editText.requestFocus();

        btn_done.setOnClickListener(v -> submitFeedbackEmail(editText, dialog, ratingString, v));

        btn_cancel.setOnClickListener(v -> dialog.cancel());

        dialog.show();
    }

    /**
     * Handles toolbar items, then always defers to the base class as well. Here nav_rate opens the
     * store page directly, whereas the drawer item of the same id opens the rating dialog.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_rate:
                AppHelper.openAppPage(this);
                break;
            case R.id.menu_search:
                startActivity(new Intent(getApplicationContext(), NewSearchActivity.class));

                break;
            case R.id.action_share:
                shareApp();
                break;
            case R.id.menu_fav:
                startActivity(new Intent(getApplicationContext(), FavouriteActivity.class));
                break;
            case R.id.login_register:
                openLogin();
                break;
            case R.id.casttv:
                AppHelper.showMenuDialog(this);
                break;

            case R.id.sub:
                showSubscriptionDialog();
                break;
            case R.id.donate:
                showDonateDialog();
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Reads the policy flag on every resume, so the dialog keeps coming back until the user
     * accepts it. The local PreferenceStore shadows the field.
     */
    @Override
    protected void onResume() {
        super.onResume();
        PreferenceStore prefs = new PreferenceStore(NewHomeScreenActivity.this);

        if (!prefs.getPolicyDialog()) {
            showPolicyDialog();
        }
    }

    /**
     * Passes the stored policy URL for both links. Cancelling stores false and closes the screen;
     * accepting stores true, which stops onResume from showing the dialog again.
     */
    private void showPolicyDialog() {
        PrivacyPolicyDialog dialog =
                new PrivacyPolicyDialog(this, prefs.getAds_MODEL().policy, prefs.getAds_MODEL().policy);
        dialog.addPoliceLine(getString(R.string.policy_1));
        dialog.addPoliceLine(getString(R.string.policy_2));
        dialog.addPoliceLine(getString(R.string.policy_3));
        dialog.addPoliceLine(getString(R.string.policy_4));
        dialog.setOnClickListener(
                new PrivacyPolicyDialog.OnClickListener() {
                    @Override
                    public void onCancel() {
                        Log.e(StringDecoder.decode(2376480411546045467L), StringDecoder.decode(2376480355711470619L));
                        prefs.setPOLICY_DIALOG(false);
                        finish();
                    }

                    @Override
                    public void onAccept(boolean isFirstTime) {
                        Log.e(StringDecoder.decode(2376480544690031643L), StringDecoder.decode(2376480488855456795L));
                        prefs.setPOLICY_DIALOG(true);
                    }
                });
        dialog.show();
    }

    @Override
    public void onDestroy() {
        // The connection is ended only if setupBilling got as far as building the client.
        if (billingClient != null) {
            billingClient.endConnection();
        }
        LocalBroadcastManager.getInstance(NewHomeScreenActivity.this).unregisterReceiver(languageReceiver);
        super.onDestroy();
    }

    /**
     * Set by the first back press on the home tab and cleared by resetBackPressed; it is read in
     * onBackPressed.
     */
    private boolean backPressedOnce = false;
}
