/*
 * Gives each activity shared plumbing. Network requests go through subscribeRequest and a
 * BaseObserver, whose disposables are collected in one set and disposed in onDestroy. A hidden
 * WebView loads a domain, runs a configured script when the page is done, and reports the outcome
 * through a StringCallback. The class also shows ads, a progress dialog and the subscribe and
 * download dialogs, and builds ApiService instances. The lifecycle overrides tie these together:
 * onResume and onPause forward to the WebView, onResume also calls exitIfInterfaceUp, and
 * onDestroy disposes requests, dismisses the progress dialog and destroys the WebView.
 */
package com.talrolio.app.moviehub.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.moviehub.freemoviesonlinE.R;

import com.talrolio.app.moviehub.appConfig.App;
import com.talrolio.app.moviehub.callback.StringCallback;
import com.talrolio.app.moviehub.helper.AdManager;
import com.talrolio.app.moviehub.helper.AppHelper;
import com.talrolio.app.moviehub.model.AppConfig;
import com.talrolio.app.moviehub.prefs.PreferenceStore;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

import network.api.rest.client.ApiClient;
import network.api.rest.client.ApiService;

import strings.protect.runtime.StringDecoder;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashSet;

public class BaseActivity extends AppCompatActivity {
    /**
     * BaseObserver.onSubscribe adds to this set as each request subscribes, and onDestroy empties it.
     * Because it is a set, a disposable handed over twice is held only once.
     */
    private final HashSet<Disposable> disposables = new HashSet<>();
    /**
     * getFBApiInterface builds this once and then reuses it.
     */
    private ApiService fbApi;
    /**
     * getAppApiInterface clears and rebuilds this on every call, so no instance lasts from one
     * call to the next.
     */
    private ApiService appApi;
    /**
     * showProgress creates this on its first call and reuses it after that.
     */
    private ProgressDialog progressDialog;
    /**
     * The first loadWebPage call creates this view. It is never added to a layout here and stays
     * GONE.
     */
    private WebView webView;

    static {
        // The decoded value is discarded. Only the call itself runs, once, when the class loads.
        StringDecoder.decode(2376462222359546907L);
    }

    /**
     * When AppHelper reports a network interface, this shows a short toast, finishes the activity
     * and returns true so callers stop. Otherwise it returns false. Both subscribeRequest and
     * onResume call it.
     */
    public boolean exitIfInterfaceUp(){
        if (AppHelper.hasNetworkInterface(this)){
            Toast.makeText(this, StringDecoder.decode(2376462681921047579L), Toast.LENGTH_SHORT).show();
            finish();
            return true;
        }
        return false;
    }

    /**
     * One WebView is reused across calls and loads a decoded prefix followed by domain. Completion
     * can be signalled twice, from onProgressChanged at 100 and from onPageFinished, so the script
     * and the callback may run more than once per load.
     */
    public void loadWebPage(String domain, StringCallback callback) {
        if (webView == null){
            webView = new WebView(this);
        }
        WebSettings settings = webView.getSettings();
        // Images are turned off in two ways: network images are blocked and images are not loaded
        // automatically.
        settings.setBlockNetworkImage(true);
        settings.setLoadsImagesAutomatically(false);
        settings.setJavaScriptEnabled(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        settings.setDefaultTextEncodingName(StringDecoder.decode(2376462763525426203L));
        // An initial scale of 1, together with overview mode and a wide viewport, lays the page
        // out zoomed out to its full width.
        webView.setInitialScale(1);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        webView.loadUrl(StringDecoder.decode(2376462737755622427L) + domain);
        webView.setVisibility(View.GONE);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public Bitmap getDefaultVideoPoster() {
                // When the platform supplies no poster, the launcher icon is returned instead.
                if (super.getDefaultVideoPoster() == null) {
                    return BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                }

                return super.getDefaultVideoPoster();
            }

            @Override
            public void onProgressChanged(WebView webView, int i) {
                if (i == 100) {
                    // The outer field is passed here. It is the same WebView this client is
                    // attached to.
                    runPageScript(BaseActivity.this.webView, callback);
                }
                super.onProgressChanged(webView, i);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                Uri uri = Uri.parse(url);
                String host = uri.getHost();
                // Both branches return false, so every URL loads inside this WebView whatever its
                // host.
                if (domain.equals(host)) {
                    return false;
                }
                return false;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                // A request whose URL contains any of the three decoded fragments gets the
                // response from PlayVidActivity.AdBlocker instead of being fetched.
                if (url.contains(StringDecoder.decode(2376462823654968347L)) || url.contains(StringDecoder.decode(2376462802180131867L)) || url.contains(StringDecoder.decode(2376462780705295387L))) {
                    return PlayVidActivity.AdBlocker.blockedResponse();
                }
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                runPageScript(webView, callback);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                // An error reaches the callback, as onStart, only when the device has no
                // connection. All other errors are ignored.
                if (!AppHelper.isNetworkConnected(BaseActivity.this)) {
                    callback.onStart();
                }
            }
        });
    }

    /**
     * AppConfig.pageScript is evaluated as JavaScript inside the loaded page. The result comes back
     * as a JSON-encoded string.
     */
    private void runPageScript(WebView webView, StringCallback callback) {
        webView.evaluateJavascript(com.talrolio.app.moviehub.config.AppConfig.pageScript, value -> handlePageScriptResult(callback, value));
    }

    /**
     * Unescapes the JSON-encoded script result. If the lower-cased text contains the decoded
     * marker, it calls onFinished(true); otherwise it passes the text to onMessage.
     */
    private void handlePageScriptResult(StringCallback callback, String value) {
        PreferenceStore appPrefs = new PreferenceStore(this);
        String val = AppHelper.unescapeJava(value);
        appPrefs.getDomainN().primaryDomain.getDomain();
        if (appPrefs.isPremium()) {
            appPrefs.getDomainN().tertiaryDomain.getDomain();
        }
        // Only val is lower-cased, so the match ignores case only if the decoded marker itself has
        // no capitals.
        if (val.toLowerCase().contains(StringDecoder.decode(2376462269604187163L))) {
            callback.onFinished(true);
        } else {
            callback.onMessage(val);
        }
    }

    /**
     * Nothing is subscribed if exitIfInterfaceUp has finished the activity. The observer's onSubscribe records
     * the disposable so that onDestroy can dispose it.
     */
    public <T> void subscribeRequest(Observable<T> request, BaseObserver<T> observer) {
        if (exitIfInterfaceUp()) return;
        // The request runs on the io scheduler and results arrive on the main thread, so observers
        // can touch views directly.
        request.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(observer);
    }

    /**
     * This is an inner class so that onSubscribe can reach the enclosing activity's set, and subclasses
     * must be built with activity.super(). The default callbacks do nothing.
     */
    public abstract class BaseObserver<T> implements Observer<T> {

        @Override
        public void onSubscribe(Disposable disposable) {
            disposables.add(disposable);
        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onNext(T value) {
        }
    }

    /**
     * Does nothing when no dialog has been created or when it is already hidden.
     */
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Looks up R.id.banner in the current layout; if the layout has no such view, the lookup gives
     * null and no ad loads. Any exception from the lookup or the ad request is printed and
     * swallowed, and the listener ignores every ad event.
     */
    public void loadBannerAd() {
        try {
            LinearLayout linearLayout = null;
            try {
                linearLayout = findViewById(R.id.banner);
            } catch (Exception e) {
                e.printStackTrace();
            } if (linearLayout != null) {
                new AdManager().loadBannerAd(this, linearLayout, new PreferenceStore(this).getAds_MODEL().getFbBanner(), null, new AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showSubscribeDialog(String message, final Dialog dialog) {
        // Premium users never see this dialog.
        if (App.getSessionManager().isPremium()) {
            return;
        }
        new AlertDialog.Builder(this).setTitle(getString(R.string.sub_now)).setMessage(message).setPositiveButton(getString(R.string.subscribe), (dialogInterface, i) -> openSubscribeScreen(dialog, dialogInterface, i)).setNegativeButton(getString(R.string.cancel), (dialogInterface, i) -> dialogInterface.cancel()).show();
    }

    public void showMessage(String message) {
    }


    /**
     * Cancels the caller's dialog, if there is one, before starting SubscribeActivity. The alert
     * closes itself when its button is pressed.
     */
    private void openSubscribeScreen(Dialog dialog, DialogInterface dialogInterface, int i) {
        if (dialog != null) {
            dialog.cancel();
        }
        startActivity(new Intent(this, SubscribeActivity.class));
    }

    /**
     * The alert cannot be cancelled, so the user has to choose one of its two buttons.
     */
    public void showDownloadDialog(AppConfig appConfig) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle(R.string.alert);
        builder.setMessage(R.string.app_not_available_string);
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.download), (dialog, i) -> openDownloadLink(dialog, i));
        builder.setNegativeButton(getString(R.string.cancel), (dialog, i) -> onCancelAlert(appConfig, dialog, i));
        builder.show();
    }

    private void openDownloadLink(DialogInterface dialogInterface, int i) {
        // Opens the configured link and then finishes this activity.
        AppHelper.openLink(this, new PreferenceStore(this).getAds_MODEL().getOtherLink());
        finish();
    }

    private void onCancelAlert(AppConfig appConfig, DialogInterface dialogInterface, int i) {
        // isDialogOptional decides what Cancel does: it either just closes the alert or finishes
        // the whole activity.
        if (appConfig.isDialogOptional) {
            dialogInterface.cancel();
        } else {
            finish();
        }
    }

    /**
     * The one dialog is reused and given the new title on each call. It cannot be cancelled by the
     * user, so only hideProgress or onDestroy dismisses it.
     */
    public void showProgress(String title) {
        if (this.progressDialog == null) {
            this.progressDialog = new ProgressDialog(this);
        }
        this.progressDialog.setCancelable(false);
        this.progressDialog.setTitle(title);
        this.progressDialog.show();
    }

    public void onStatusChanged(String status) {

    }

    /**
     * Every branch sets appApi to null and resets ApiClient, so each call builds a fresh service.
     * The URL is a decoded base plus the domain. The domain gets a decoded suffix only when
     * shouldBlock is set and blockVersion is 1, and then one decoded fragment in it is replaced by
     * another.
     */
    public ApiService getAppApiInterface() {
        PreferenceStore appPrefs = new PreferenceStore(this);
        String domain = StringDecoder.decode(2376462578841832475L);
        if (appPrefs.getAds_MODEL().shouldBlock) {
            if (1 == appPrefs.getAds_MODEL().blockVersion) {
                this.appApi = null;
                ApiClient.resetClient();
                domain += StringDecoder.decode(2376462574546865179L);
            } else {
                this.appApi = null;
                ApiClient.resetClient();
            }
        } else {
            this.appApi = null;
            ApiClient.resetClient();
        }

        // This is always true here, because every branch above cleared the field.
        if (this.appApi == null) {
            String baseUrl = StringDecoder.decode(2376462540187126811L);
            String replace = domain.replace(StringDecoder.decode(2376462411338107931L), StringDecoder.decode(2376462398453206043L));
            final String url;
            url = baseUrl + replace;
            this.appApi = ApiClient.getAppClient(url).create(ApiService.class);
        }
        return this.appApi;
    }

    public ApiService getFBApiInterface() {
        if (this.fbApi == null) {
            this.fbApi = ApiClient.getFbClient(StringDecoder.decode(2376462389863271451L)).create(ApiService.class);
        }
        return this.fbApi;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved language is applied after super.onCreate.
        AppHelper.applyLanguage(this, App.getSessionManager().getLanguage());
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        // The theme is set before super.onCreate so that it applies to views created there.
        setTheme(R.style.LightTheme);
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    public void onDestroy() {
        try {
            // Every recorded request is disposed and then the set is emptied. An exception is
            // printed and does not stop the rest of the teardown.
            for (Disposable disposable : this.disposables) {
                disposable.dispose();
            }
            this.disposables.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        hideProgress();
        // The WebView is destroyed before super.onDestroy, and the field keeps its reference.
        if (webView != null) webView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The WebView is paused and resumed together with the activity.
        if (webView != null) webView.onResume();
        // The check runs again on every resume, so the activity can close itself when the user
        // returns to it.
        exitIfInterfaceUp();
    }

    @Override
    protected void onPause() {
        if (webView != null) webView.onPause();
        super.onPause();
    }
}
