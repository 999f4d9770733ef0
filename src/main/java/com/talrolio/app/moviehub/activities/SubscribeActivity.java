/*
 * Shows a full-screen subscription screen and runs Google Play Billing for two subscription SKUs
 * and a set of one-time products. onCreate builds and connects a BillingClient. Once setup reports
 * OK, SKU details for both types are cached in two maps, and the existing subscriptions are
 * checked to sync the stored premium flag. A click on the monthly or yearly layout launches the
 * billing flow from the cached details. Results reach purchasesListener, which routes each
 * purchase by SKU. Subscriptions are verified and acknowledged, which sets premium and restarts at
 * SplashActivity. One-time products are verified and consumed, which shows a thanks dialog.
 */
package com.talrolio.app.moviehub.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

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
import com.talrolio.app.moviehub.appConfig.App;
import com.talrolio.app.moviehub.helper.AppHelper;
import com.talrolio.app.moviehub.prefs.PreferenceStore;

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

public class SubscribeActivity extends BaseActivity {

    /**
     * Preference store from App that holds the premium flag; checkExistingPurchases, the setup
     * failure branch and the acknowledge callback all write it.
     */
    private PreferenceStore sessionManager;
    /**
     * Assigned in setupBillingClient, which onCreate calls before any click listener exists, so
     * clicks never see it null; every query, launch, acknowledge and consume call goes through it.
     */
    private BillingClient billingClient;

    /**
     * Keyed by SKU id and filled only by the callback in getProductDetails.
     */
    HashMap<String, SkuDetails> productDetails = new HashMap<>();
    /**
     * Keyed by SKU id and filled by the callback in getSubDetails; it stays empty until that
     * asynchronous query returns, and launchPurchaseFlow reads it.
     */
    HashMap<String, SkuDetails> subscriptionDetails = new HashMap<>();

    /**
     * Receives the outcome of flows started by launchBillingFlow. OK with a list handles every
     * purchase, USER_CANCELED shows a cancelled toast, and ITEM_ALREADY_OWNED stays silent. Any
     * other code shows an error toast, and so does OK with a null list, because it fails the first
     * test and then differs from both named codes.
     */
    private PurchasesUpdatedListener purchasesListener = (billingResult, purchases) -> {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            Toast.makeText(this, getString(R.string.cancelled), Toast.LENGTH_LONG).show();
        } else if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            Toast.makeText(this, getString(R.string.error), Toast.LENGTH_LONG).show();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window feature is requested before setContentView, as the platform requires; the
        // fullscreen flag hides the status bar for this screen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        sessionManager = App.getSessionManager();

        setContentView(R.layout.sub_dialog);

        // Only starts the connection; SKU details and existing purchases load later in
        // onBillingSetupFinished.
        setupBillingClient();

        ImageView close = (ImageView) findViewById(R.id.close);
        View monthly_layout = findViewById(R.id.payment_monthly_layout);
        View yearly_layout = findViewById(R.id.payment_yearly_layout);

        close.setOnClickListener(view -> onCloseClicked(view));

        findViewById(R.id.link).setOnClickListener(view -> onHelpLinkClicked(view));

        monthly_layout.setOnClickListener(view -> onMonthlyClicked(view));

        yearly_layout.setOnClickListener(view -> onYearlyClicked(view));
    }

    /**
     * Launches only when more than one subscription entry is cached, which with the two ids
     * queried in getSubDetails means both have loaded. Otherwise it shows an error toast and
     * reruns the query, so a later click can succeed. The purchase result arrives at
     * purchasesListener, not here.
     */
    private void launchPurchaseFlow(SubscribeActivity SubscribeActivity, String subID) {

        if (subscriptionDetails.size() > 1) {
            BillingFlowParams.Builder flowParamsBuilder = BillingFlowParams.newBuilder();
            flowParamsBuilder.setSkuDetails(subscriptionDetails.get(subID));
            BillingFlowParams flowParams = flowParamsBuilder.build();

            // The activity is passed because the Play purchase sheet is shown over it.
            BillingResult responseCode = billingClient.launchBillingFlow(this, flowParams);
            int response = responseCode.getResponseCode();

        } else {
            // Subscription details not loaded yet: report and query them again
            Toast.makeText(SubscribeActivity, getString(R.string.error), Toast.LENGTH_SHORT).show();
            getSubDetails();
        }
    }

    /**
     * Passes this activity along as the context for the error toast.
     */
    private void purchaseSubscription(String subid) {
        launchPurchaseFlow(SubscribeActivity.this, subid);
    }

    /**
     * Only PURCHASED purchases go on, so PENDING ones are left alone. The original JSON is checked
     * against its signature with the embedded RSA key. An unacknowledged purchase is then
     * acknowledged, and only an OK reply sets premium and restarts the app. An
     * already-acknowledged purchase changes nothing here.
     */
    private void handleSubscriptionPurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (verifySignature(decodePublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAj+MVFVpnMyd+bkAbaEp2nyoTlInmSEmZb+WOIFinncO3eOdoevBFDqMkEE5PSUR6QbZHEYIGSJ2tnR1nWv0JbV1oR//viKbDctxvZTRvgrI2QcpeQjVkW2RKjeavn/MMFUlbhO8xQ2y5d6GteR+lsORX5QLsNRLxwJUivn5FoYcamc9ZBt/Cn0vZsApqsVwbgUZwedRasgtYv3NBtmX3FEnC4U2bVhRSeol9tbZ+oXG2mF7jDavS5RAJg9BOsij1ALWXeZSvZzJIAtKPCdF6+rB7EOxestV9TqY4x3u/poRkdIXVdzpedF9VasWKoEyBtLrCjG9VZe70dGDM5uAC4QIDAQAB"), purchase.getOriginalJson(), purchase.getSignature())) {
                if (!purchase.isAcknowledged()) {
                    AcknowledgePurchaseParams.Builder builder = AcknowledgePurchaseParams.newBuilder();
                    builder.setPurchaseToken(purchase.getPurchaseToken());
                    AcknowledgePurchaseParams acknowledgePurchaseParams = builder.build();
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                        @Override
                        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                            // 0 is BillingResponseCode.OK; any other reply leaves the flag and the
                            // screen as they are.
                            if (billingResult.getResponseCode() == 0) {
                                showMessage("subscribed");

                                sessionManager.setIsPremium(true);

                                // NEW_TASK with CLEAR_TASK drops the whole back stack, so the app
                                // starts over from SplashActivity with the new premium flag;
                                // finish also closes this screen.
                                Intent intent = new Intent(SubscribeActivity.this, SplashActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                            }
                        }
                    });

                }
            }
        }
    }

    /**
     * Handles one-time products. A verified PURCHASED purchase is consumed so the same product can
     * be bought again. The thanks dialog appears only when the consume reply is OK, and the
     * premium flag is never touched.
     */
    private void handleInAppPurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (verifySignature(decodePublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAj+MVFVpnMyd+bkAbaEp2nyoTlInmSEmZb+WOIFinncO3eOdoevBFDqMkEE5PSUR6QbZHEYIGSJ2tnR1nWv0JbV1oR//viKbDctxvZTRvgrI2QcpeQjVkW2RKjeavn/MMFUlbhO8xQ2y5d6GteR+lsORX5QLsNRLxwJUivn5FoYcamc9ZBt/Cn0vZsApqsVwbgUZwedRasgtYv3NBtmX3FEnC4U2bVhRSeol9tbZ+oXG2mF7jDavS5RAJg9BOsij1ALWXeZSvZzJIAtKPCdF6+rB7EOxestV9TqY4x3u/poRkdIXVdzpedF9VasWKoEyBtLrCjG9VZe70dGDM5uAC4QIDAQAB"), purchase.getOriginalJson(), purchase.getSignature())) {
                ConsumeParams.Builder builder = ConsumeParams.newBuilder();
                builder.setPurchaseToken(purchase.getPurchaseToken());
                ConsumeParams consumeParams = builder.build();
                ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                        if (billingResult.getResponseCode() == 0) {
                            showThanksDialog();
                        }
                    }
                };
                billingClient.consumeAsync(consumeParams, consumeResponseListener);
            }
        }
    }

    /**
     * Registers purchasesListener for flow results. Pending purchases are enabled, so a purchase
     * can arrive as PENDING, and both handlers then skip it.
     */
    private void setupBillingClient() {
        BillingClient.Builder builder = BillingClient.newBuilder(this);
        builder.setListener(purchasesListener);
        builder.enablePendingPurchases();
        this.billingClient = builder.build();
        this.billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // On OK, both detail queries start and the existing subscriptions are checked at
                // once; the detail queries run asynchronously, while checkExistingPurchases reads
                // its result directly.
                if (billingResult.getResponseCode() == 0) {
                    showMessage("The BillingClient is ready");
                    getProductDetails();
                    getSubDetails();

                    checkExistingPurchases();
                } else {
                    // A failed setup is treated as not premium.
                    sessionManager.setIsPremium(false);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

    private void onCloseClicked(View view) {
        finish();
    }

    private void onHelpLinkClicked(View view) {
        AppHelper.openLink(this, "https://support.google.com/googleplay/answer/7018481?co=GENIE.Platform%3DAndroid");
    }

    /**
     * The SKU id must match the one in getSubDetails and handlePurchase, or no details are found
     * and no subscription handling follows.
     */
    private void onMonthlyClicked(View view) {
        purchaseSubscription("sub_monthly_3");
    }

    /**
     * Same rule as the monthly id: it must match getSubDetails and handlePurchase.
     */
    private void onYearlyClicked(View view) {
        purchaseSubscription("sub_yearly_30");
    }


    /**
     * Syncs the premium flag with the subscriptions on record. A non-empty list sets premium and
     * restarts for a verified PURCHASED entry when the flag is off. An empty list clears the flag
     * and restarts only if it was on; for example, flag true with an empty list gives false and a
     * restart, while flag false with an empty list stays false with no restart. A null list
     * changes nothing.
     */
    private void checkExistingPurchases() {

        Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.SUBS);

        if (result.getPurchasesList() != null) {
            if (result.getPurchasesList().size() > 0) {
                for (Purchase p : result.getPurchasesList()) {
                    // Entries that are not PURCHASED or whose signature fails are passed over and
                    // grant nothing.
                    if (p.getPurchaseState() != Purchase.PurchaseState.PURCHASED
                            || !verifySignature(decodePublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAj+MVFVpnMyd+bkAbaEp2nyoTlInmSEmZb+WOIFinncO3eOdoevBFDqMkEE5PSUR6QbZHEYIGSJ2tnR1nWv0JbV1oR//viKbDctxvZTRvgrI2QcpeQjVkW2RKjeavn/MMFUlbhO8xQ2y5d6GteR+lsORX5QLsNRLxwJUivn5FoYcamc9ZBt/Cn0vZsApqsVwbgUZwedRasgtYv3NBtmX3FEnC4U2bVhRSeol9tbZ+oXG2mF7jDavS5RAJg9BOsij1ALWXeZSvZzJIAtKPCdF6+rB7EOxestV9TqY4x3u/poRkdIXVdzpedF9VasWKoEyBtLrCjG9VZe70dGDM5uAC4QIDAQAB"), p.getOriginalJson(), p.getSignature())) {
                        continue;
                    }

                    // The guard limits the restart to one: once the first valid entry sets the
                    // flag, later entries in the loop see it already on.
                    if (!sessionManager.isPremium()) {
                        sessionManager.setIsPremium(true);

                        Intent intent = new Intent(SubscribeActivity.this, SplashActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();


                    }

                }
            } else {
                // The app is restarted only when the flag actually flips from on to off.
                if (sessionManager.isPremium()) {

                    sessionManager.setIsPremium(false);

                    Intent intent = new Intent(SubscribeActivity.this, SplashActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();

                } else {
                    sessionManager.setIsPremium(false);
                }
            }
        }
    }


    /**
     * Thanks dialog whose close icon cancels it; it is shown only after a consume succeeds.
     */
    private void showThanksDialog() {

        final Dialog d2 = new Dialog(this);
        d2.setContentView(R.layout.thanks_dialog);
        ImageView close = (ImageView) d2.findViewById(R.id.close);
        close.setOnClickListener(view -> d2.cancel());
        d2.show();


    }


    // Checks the purchase data against its signature with the given public key
    boolean verifySignature(PublicKey publicKey, String str, String str2) {
        byte[] bArr;
        try {
            // Default Base64 flags; malformed signature text returns false instead of throwing.
            bArr = Base64.decode(str2, 0);
        } catch (IllegalArgumentException unused) {
            Log.e("SubscribeActivity", "Base64 decoding failed.");
            return false;
        }
        try {
            // Checks a SHA1withRSA signature over the bytes of the JSON text, encoded with the
            // platform default charset.
            Signature instance = Signature.getInstance("SHA1withRSA");
            instance.initVerify(publicKey);
            instance.update(str.getBytes());
            if (instance.verify(bArr)) {
                return true;
            }
            Log.e("SubscribeActivity", "Signature verification failed.");
            return false;
        } catch (NoSuchAlgorithmException unused2) {
            Log.e("SubscribeActivity", "NoSuchAlgorithmException.");
        } catch (InvalidKeyException unused3) {
            Log.e("SubscribeActivity", "Invalid key specification.");
        } catch (SignatureException unused4) {
            Log.e("SubscribeActivity", "Signature exception.");
        }
        // Each crypto exception is logged and ends here, so callers see false and treat the
        // purchase as unverified.
        return false;
    }

    /**
     * Queries details for seven one-time product ids and caches each returned entry by its SKU; a
     * null or empty list leaves the map unchanged.
     */
    public void getProductDetails() {
        ArrayList arrayList = new ArrayList();
        arrayList.add("pur_3d");
        arrayList.add("pur_5d");
        arrayList.add("pur_10d");
        arrayList.add("pur_50d");
        arrayList.add("pur_100d");
        arrayList.add("pur_75d");

        arrayList.add("pur_250d");

        SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
        builder.setType(BillingClient.SkuType.INAPP);
        builder.setSkusList(arrayList);
        SkuDetailsParams build = builder.build();
        billingClient.querySkuDetailsAsync(build, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                if (skuDetailsList != null) {
                    if (skuDetailsList.size() > 0) {
                        for (SkuDetails details : skuDetailsList) {
                            productDetails.put(details.getSku(), details);
                        }
                    }
                }
            }
        });
    }


    /**
     * Queries the two subscription ids; put replaces entries with the same SKU, so a rerun from
     * launchPurchaseFlow refreshes them instead of duplicating them.
     */
    public void getSubDetails() {
        ArrayList arrayList = new ArrayList();
        arrayList.add("sub_monthly_3");
        arrayList.add("sub_yearly_30");

        SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
        builder.setType(BillingClient.SkuType.SUBS);
        builder.setSkusList(arrayList);
        SkuDetailsParams build = builder.build();
        billingClient.querySkuDetailsAsync(build, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {

                if (skuDetailsList != null) {
                    if (skuDetailsList.size() > 0) {
                        for (SkuDetails details : skuDetailsList) {
                            subscriptionDetails.put(details.getSku(), details);
                        }
                    }
                }
            }
        });
    }


    /**
     * Turns Base64 X.509 SubjectPublicKeyInfo bytes into an RSA PublicKey. A missing algorithm
     * becomes a RuntimeException and a bad key spec an IllegalArgumentException; both are
     * unchecked and reach the caller.
     */
    PublicKey decodePublicKey(String str) {
        try {
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(str, 0)));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e2) {
            throw new IllegalArgumentException(e2);
        }
    }




    /**
     * A case-insensitive match on either subscription id goes to subscription handling, and every
     * other SKU is treated as a consumable one-time product.
     */
    void handlePurchase(Purchase purchase) {
        String skuID = purchase.getSku();

        if (skuID.equalsIgnoreCase("sub_monthly_3") || skuID.equalsIgnoreCase("sub_yearly_30")) {
            handleSubscriptionPurchase(purchase);
        } else {
            handleInAppPurchase(purchase);
        }
    }


}
