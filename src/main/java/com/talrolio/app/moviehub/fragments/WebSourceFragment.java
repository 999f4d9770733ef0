package com.talrolio.app.moviehub.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.moviehub.freemoviesonlinE.R;

import com.talrolio.app.moviehub.activities.PlayVidActivity;
import com.talrolio.app.moviehub.callback.StringCallback;
import com.talrolio.app.moviehub.config.AppConfig;
import com.talrolio.app.moviehub.helper.AppHelper;
import com.talrolio.app.moviehub.prefs.PreferenceStore;

import network.api.rest.client.ApiClient;
import network.api.rest.client.ApiService;

import strings.codec.util.StringDecoder;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashSet;

/**
 * Base for screens that resolve a stream address in an off-screen WebView and call the REST API.
 * Subclasses inherit the subscription set that onDestroy releases.
 */
public class WebSourceFragment extends Fragment {

    /**
     * Static, so every instance of this fragment type shares one service. getApiInterface replaces
     * it on every call.
     */
    private static ApiService apiService;

    static {
        StringDecoder.decode(2376393391213661211L);
    }

    /**
     * Its callbacks do nothing, so callers override only what they need. The handle passed to onSubscribe is
     * stored in disposables, which ties the subscription's lifetime to this fragment.
     */
    public abstract class SimpleObserver<T> implements Observer<T> {

        @Override
        public void onNext(T t) {
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onError(Throwable throwable) {
        }

        @Override
        public void onSubscribe(Disposable d) {
            disposables.add(d);
        }
    }

    /**
     * Takes the raw result of evaluateJavascript, which arrives escaped, so it is unescaped before
     * use. A result containing the decoded marker, or one arriving once the fragment is no longer
     * added, is dropped silently, so the callback may never fire for that page.
     */
    private void deliverDomainUrl(StringCallback callback, String url) {
        if (!isAdded()) return;
        PreferenceStore config = new PreferenceStore(requireContext());
        String cured = AppHelper.unescapeJava(url);
        String MAIN_SERVER = new PreferenceStore(requireContext()).getDomainN().secondaryDomain.getDomain();
        if (config.isPremium()) {
            MAIN_SERVER = config.getDomainN().tertiaryDomain.getDomain();
        }
        // The result is lowercased before the check, so the match ignores case on that side only.
        if (!cured.toLowerCase().contains(StringDecoder.decode(2376393438458301467L))) {
            callback.onMessage(cured);
        }
    }


    private WebView webView;
    private final HashSet<Disposable> disposables = new HashSet<>();

    public void disposeAll() {
        try {
            for (Disposable d : disposables) {
                d.dispose();
            }
            disposables.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The WebView is created once and reused. Each call installs new clients, so only the latest
     * callback gets results. The page address is the decoded prefix, then server, then the decoded
     * player prefix plus id. The view is never attached and stays GONE; it serves only as a
     * loader.
     */
    void loadStream(String server, String id, StringCallback callback) {
        if (webView == null)
            webView = new WebView(requireContext());
        String PLAYER = StringDecoder.decode(2376393584487189531L);
        String ID = PLAYER + id;
        WebSettings webSettings = webView.getSettings();
        // Images are blocked and JavaScript is on, because only the page's scripts are needed to
        // produce the address.
        webSettings.setBlockNetworkImage(true);
        webSettings.setLoadsImagesAutomatically(false);
        webSettings.setJavaScriptEnabled(true);
        webView.setInitialScale(1);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setLoadWithOverviewMode(
                true);
        webView.getSettings().setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setDefaultTextEncodingName(StringDecoder.decode(2376393554422418459L));
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.loadUrl(StringDecoder.decode(2376393528652614683L) + server + ID);
        webView.setClickable(false);
        webView.setVisibility(View.GONE);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public Bitmap getDefaultVideoPoster() {
                if (super.getDefaultVideoPoster() == null)
                    return BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                else
                    return super.getDefaultVideoPoster();
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The extraction runs once per load, from onPageFinished, so a page is delivered
                // once.
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                evaluateScript(view, callback);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // onStart is signalled only when offline, and it comes before onError. Failed
                // subresources, and errors arriving once the fragment is no longer added, are not
                // reported.
                if (!isAdded() || !request.isForMainFrame()) return;
                if (!AppHelper.isNetworkConnected(requireContext())) {
                    callback.onStart();
                }
                callback.onError(error.getDescription().toString());
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // This runs on a WebView background thread, not the main thread.
                String url = request.getUrl().toString();
                // Matching requests are answered by the ad blocker instead of the network
                if (url.contains(StringDecoder.decode(2376393644616731675L)) ||
                        url.contains(StringDecoder.decode(2376393623141895195L)) ||
                        url.contains(StringDecoder.decode(2376393601667058715L))) {
                    return PlayVidActivity.AdBlocker.blockedResponse();
                }

                return super.shouldInterceptRequest(view, request);
            }
        });
    }

    /**
     * Runs the page script AppConfig.pageScript in the loaded page. The result callback arrives on the main
     * thread.
     */
    private void evaluateScript(WebView view, StringCallback callback) {
        view.evaluateJavascript(AppConfig.pageScript, result -> {
            deliverDomainUrl(callback, result);
        });
    }

    public <T> void subscribeOnMain(Observable<T> observable,
                                    SimpleObserver<T> observer) {
        // The observer's onSubscribe override records the subscription, so onDestroy disposes it.
        observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(observer);
    }


    // The client is reset on every call and rebuilt for the configured base URL
    public ApiService getApiInterface() {
        PreferenceStore config = new PreferenceStore(requireContext());
        // The extra decoded segment is added only when customApi is on and apiMode is 1. Every
        // branch resets the client, so the null check below always rebuilds it. The final base is
        // apiBaseUrl followed by baseUrl.
        String baseUrl = StringDecoder.decode(2376393472818039835L);
        if (config.getAds_MODEL().shouldBlock) {
            if (1 == config.getAds_MODEL().blockVersion) {
                baseUrl = baseUrl + StringDecoder.decode(2376393468523072539L);
                apiService = null;
                ApiClient.resetClient();
            } else {
                apiService = null;
                ApiClient.resetClient();
            }
        } else {
            apiService = null;
            ApiClient.resetClient();
        }
        if (apiService == null) {
            apiService = ApiClient.getAppClient(config.getAds_MODEL().apiDomain + baseUrl).create(ApiService.class);
        }
        return apiService;
    }

    @Override
    public void onDestroy() {
        // Subscriptions are disposed before super, so none outlive the fragment's teardown; the
        // loader page goes with them.
        disposeAll();
        if (webView != null) webView.destroy();
        super.onDestroy();

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }
}
