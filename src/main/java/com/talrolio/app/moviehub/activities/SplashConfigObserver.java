/*
 * Handles SplashActivity's config request. A non-null config is cached as JSON, along with a
 * DomainConfig whose three domains and search domain all use vDomain, and is then passed to
 * handleConfig. On error, the failure is reported and a cached config with apiDetails is used if
 * one exists. Otherwise the request is retried once before falling back to the Firestore listener.
 */
package com.talrolio.app.moviehub.activities;

import com.talrolio.app.moviehub.model.AppConfig;
import com.talrolio.app.moviehub.model.DomainConfig;
import com.talrolio.app.moviehub.model.DomainInfo;

import com.google.gson.Gson;

class SplashConfigObserver extends BaseActivity.BaseObserver<AppConfig> {
    final SplashActivity activity;

    SplashConfigObserver(SplashActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);

        if (e != null)
            activity.reportError(e);
        // A cached config counts only if it has apiDetails; without them the retry path below is
        // taken.
        if (activity.prefs.getAds_MODEL() != null &&
                activity.prefs.getAds_MODEL().apiDetails != null) {
            // Config already cached.
            AppConfig config = activity.prefs.getAds_MODEL();
            activity.handleConfig(config);
        } else {
            // For example, the first failure makes retryCount 1 and calls fetchConfig again. The
            // second makes it 2 and starts listenForConfig.
            if (++activity.retryCount > 1) {
                activity.listenForConfig(e);
            } else {
                activity.fetchConfig();
            }
        }
    }

    @Override
    public void onNext(AppConfig config) {
        super.onNext(config);
        // A null config neither updates the cache nor calls handleConfig, so the splash screen
        // stays as it is.
        if (config != null) {
            config.refreshed = false;
            activity.prefs.setAdsModel(new Gson().toJson(config));
            // Save DOMAINN into preferences
            DomainConfig d = new DomainConfig();
            d.primaryDomain = new DomainInfo(config.vDomain, false);
            d.secondaryDomain = new DomainInfo(config.vDomain, false);
            d.tertiaryDomain = new DomainInfo(config.vDomain, false);
            d.searchDomain = config.vDomain;
            activity.prefs.setDOMAINN(d);
        }

        if (config != null) {
            activity.handleConfig(config);
        }
    }

    @Override
    public void onComplete() {
        super.onComplete();

    }
}
