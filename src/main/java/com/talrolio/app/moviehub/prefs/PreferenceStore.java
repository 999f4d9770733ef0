/*
 * Keeps the app's settings, flags, counters, cookies and JSON-encoded config objects in one
 * private SharedPreferences file, behind typed getters and setters. The constructor sets every key
 * string once, opens the file and creates a single Editor that all writers share. Each setter puts
 * one value and calls commit, so the write finishes before it returns and the next getter sees it.
 * Object values pass through Gson both ways, and most object reads fall back to a new default
 * instance when parsing fails. Some getters combine stored values: the language depends on the
 * stored AppConfig, and the date check depends on the policy-dialog flag.
 */
package com.talrolio.app.moviehub.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.talrolio.app.moviehub.activities.api.NewHomeScreenActivity;
import com.talrolio.app.moviehub.helper.AppHelper;
import com.talrolio.app.moviehub.model.AppConfig;
import com.talrolio.app.moviehub.model.DomainConfig;
import com.talrolio.app.moviehub.model.UserAccount;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import static text.strings.codec.StringDecoder.decode;

public class PreferenceStore {

    /**
     * Set at field initialization, which runs before the constructor body, so it is ready when
     * getSharedPreferences is called.
     */
    private String preferencesName = decode(2376336985408162843L);
    private String domainKey;
    private String adsModelKey;
    private String policyDialogKey;
    private String privacyPolicyKey;
    private String lastDateKey;
    private String enableNotiKey;
    private String deviceTokenKey;
    private String vidCountKey;
    private String loginKey;
    private String cookieListKey;
    private String cookieStringKey;
    private String premiumKey;
    private String languageKey;
    private String userModelKey;
    private String firstTimeHomeKey;
    private String firstTimeVideoDetailKey;
    private String howManyDownloadKey;

    private SharedPreferences preferences;
    /**
     * One editor is created in the constructor and reused by every setter; because each setter
     * commits right after its put, no edits are left pending between calls.
     */
    private SharedPreferences.Editor editor;

    static {
        // Results are unused
        decode(2376335314665884699L);
        decode(2376335276011179035L);
        decode(2376335250241375259L);
    }

    public PreferenceStore(Context context) {
        decode(2376336830789340187L);
        domainKey = decode(2376336787839667227L);
        adsModelKey = decode(2376336753479928859L);
        decode(2376336710530255899L);
        policyDialogKey = decode(2376336624630909979L);
        decode(2376336564501367835L);
        decode(2376336534436596763L);
        decode(2376336500076858395L);
        decode(2376336465717120027L);
        vidCountKey = decode(2376336405587577883L);
        cookieListKey = decode(2376336366932872219L);
        cookieStringKey = decode(2376336306803330075L);
        lastDateKey = decode(2376336216609016859L);
        enableNotiKey = decode(2376336186544245787L);
        languageKey = decode(2376336126414703643L);
        deviceTokenKey = decode(2376336087759997979L);
        loginKey = decode(2376336031925423131L);
        userModelKey = decode(2376335993270717467L);
        premiumKey = decode(2376335950321044507L);
        firstTimeHomeKey = decode(2376335903076404251L);
        firstTimeVideoDetailKey = decode(2376335821472025627L);
        howManyDownloadKey = decode(2376335709802875931L);
        privacyPolicyKey = decode(2376335632493464603L);
        // This must stay after the key fields are set; MODE_PRIVATE limits the file to this app.
        preferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * Only getHow_many_download calls this. The parameter shadows the key field, so
     * this.howManyDownloadKey is the key and the bare name is the new count.
     */
    private void setHow_many_download(int howManyDownloadKey) {
        editor.putInt(this.howManyDownloadKey, howManyDownloadKey);
        editor.commit();
    }

    public boolean isFlagEnabled() {
        return preferences.getBoolean(decode(2376335417745099803L), false);
    }

    public boolean isLoggedIn() {
        return preferences.getBoolean(loginKey, false);
    }

    public boolean isPremium() {
        return preferences.getBoolean(premiumKey, false);
    }

    // Stores a new date shifted from today; returns true only when the stored date was due.
    public boolean checkAndRefreshDate() {
        // Three branches store the current date shifted by 10 through AppHelper.shiftDate and
        // differ only in the result. Before the policy dialog flag is set, or when the stored
        // string is empty, the method stores and returns false. When
        // AppHelper.isNotBefore(lastDate, today) holds, it stores and returns true. In any other
        // case nothing is written and the result is false. For example, the first call after the
        // policy flag is set, with no date stored, only schedules; a later call that passes the
        // isNotBefore test reschedules and returns true.
        String lastDate = preferences.getString(lastDateKey, decode(2376336993998097435L));
        if (!getPolicyDialog()) {
            String shiftedDate = AppHelper.shiftDate(AppHelper.getCurDate(), 10);
            editor.putString(lastDateKey, shiftedDate);
            editor.commit();
            return false;
        } else if (lastDate.isEmpty()) {
            String shiftedDate = AppHelper.shiftDate(AppHelper.getCurDate(), 10);
            editor.putString(lastDateKey, shiftedDate);
            editor.commit();
            return false;
        } else if (AppHelper.isNotBefore(lastDate, AppHelper.getCurDate())) {
            String shiftedDate = AppHelper.shiftDate(AppHelper.getCurDate(), 10);
            editor.putString(lastDateKey, shiftedDate);
            editor.commit();
            return true;
        }
        return false;
    }

    public AppConfig getAds_MODEL() {
        try {
            Gson gson = new Gson();
            // A null parse result or any exception yields a new AppConfig, so callers such as
            // getLanguage and FBMService can read fields without a null check.
            AppConfig appConfig = gson.fromJson(preferences.getString(adsModelKey, decode(2376335374795426843L)), AppConfig.class);
            return appConfig != null ? appConfig : new AppConfig();
        } catch (Exception e) {
            return new AppConfig();
        }
    }

    public Map<String, String> getCookieList() {
        try {
            Gson gson = new Gson();
            // The TypeToken keeps the generic Map<String, String> type so Gson builds a string
            // map; setCookie writes the JSON in the same shape.
            Type type = new TypeToken<Map<String, String>>() {}.getType();
            Map<String, String> cookieListMap = gson.fromJson(preferences.getString(cookieListKey, decode(2376335563773987867L)), type);
            // Both a null result and a parse error return a one-entry map with a fixed key and
            // value, not an empty map.
            if (cookieListMap != null) {
                return cookieListMap;
            } else {
                Map<String, String> newMap = new HashMap<>();
                newMap.put(decode(2376335559479020571L), decode(2376335533709216795L));
                return newMap;
            }
        } catch (Exception e) {
            Map<String, String> emptyMap = new HashMap<>();
            emptyMap.put(decode(2376335507939413019L), decode(2376335482169609243L));
            return emptyMap;
        }
    }

    public int getCount() {
        // This is a plain read of the download counter, 0 when never set; getHow_many_download
        // changes the value before reading it.
        return preferences.getInt(howManyDownloadKey, 0);
    }

    public String getDEVICE_TOKEN() {
        String token = preferences.getString(deviceTokenKey, decode(2376336998293064731L));
        // An empty stored token falls back to AppHelper.getDeviceToken() without storing that
        // value.
        if (token.isEmpty()) {
            return AppHelper.getDeviceToken();
        }
        return token;
    }

    public DomainConfig getDomainN() {
        try {
            Gson gson = new Gson();
            // A null parse result is returned as is; only an exception produces a new
            // DomainConfig.
            return gson.fromJson(preferences.getString(domainKey, decode(2376335568068955163L)), DomainConfig.class);
        } catch (Exception e) {
            return new DomainConfig();
        }
    }

    public boolean getENABLE_NOTI() {
        // Defaults to true, so notifications count as enabled until setENABLE_NOTI stores false;
        // FBMService checks this before showing anything.
        return preferences.getBoolean(enableNotiKey, true);
    }

    public String getEmail() {
        return preferences.getString(decode(2376335340435688475L), null);
    }

    public int getHow_many_download() {
        // Each call adds one to the stored count and commits before reading it back. For example,
        // stored 4 becomes 5 and 5 is returned. Use getCount to read without changing it.
        setHow_many_download(preferences.getInt(howManyDownloadKey, 0) + 1);
        return preferences.getInt(howManyDownloadKey, 0);
    }

    public boolean getIS_FIRST_TIME_HOME() {
        // Defaults to true until setIS_FIRST_TIME_HOME stores false.
        return preferences.getBoolean(firstTimeHomeKey, true);
    }

    public boolean getIS_FIRST_TIME_VIDE_DETAIL() {
        return preferences.getBoolean(firstTimeVideoDetailKey, true);
    }

    public String getLanguage() {
        // When translation is off in the stored config, LANGUAGE_NAMES[0] is returned regardless of the saved
        // language.
        if (!getAds_MODEL().isTranslationEnable) {
            return NewHomeScreenActivity.LANGUAGE_NAMES[0];
        }
        // Reached only when translation is enabled; an empty stored value also falls back to the
        // first language name.
        String lang = preferences.getString(languageKey, decode(2376337002588032027L));
        if (lang.isEmpty()) {
            return NewHomeScreenActivity.LANGUAGE_NAMES[0];
        } else {
            return lang;
        }
    }

    public String getPRIVACY_POLICY() {
        return preferences.getString(privacyPolicyKey, decode(2376336989703130139L));
    }

    public boolean getPolicyDialog() {
        // Defaults to false, the state in which checkAndRefreshDate only reschedules and never
        // reports due.
        return preferences.getBoolean(policyDialogKey, false);
    }

    public UserAccount getUserMODEL() {
        try {
            Gson gson = new Gson();
            // setUserModel stores raw JSON without checking it, so a malformed string first shows
            // up here and is replaced by a new UserAccount.
            UserAccount account = gson.fromJson(preferences.getString(userModelKey, decode(2376335370500459547L)), UserAccount.class);
            return account != null ? account : new UserAccount();
        } catch (Exception e) {
            return new UserAccount();
        }
    }

    public int getVIDCOUNT() {
        // Defaults to 1, not 0, when no count has been stored.
        return preferences.getInt(vidCountKey, 1);
    }

    public String getcookieString() {
        return preferences.getString(cookieStringKey, decode(2376335379090394139L));
    }

    public void setAdsModel(String adsModelKey) {
        // The value is already-serialized JSON that getAds_MODEL parses into AppConfig; the
        // parameter shadows the key field, hence this.adsModelKey.
        editor.putString(this.adsModelKey, adsModelKey);
        editor.commit();
    }

    public void setCookie(Map<String, String> cookieList) {
        Gson gson = new Gson();
        editor.putString(cookieListKey, gson.toJson(cookieList));
        editor.commit();
    }

    public void setCookieString(String cookie) {
        editor.putString(cookieStringKey, cookie);
        editor.commit();
    }

    public void setDEVICE_TOKEN(String DEVICE_TOKEN) {
        editor.putString(deviceTokenKey, DEVICE_TOKEN);
        editor.commit();
    }

    public void setDOMAINN(DomainConfig DOMAINN) {
        Gson gson = new Gson();
        // Passing null stores Gson's null literal, which getDomainN parses back to null.
        editor.putString(domainKey, gson.toJson(DOMAINN));
        editor.commit();
    }

    public void setENABLE_NOTI(boolean ENABLE_NOTI) {
        editor.putBoolean(enableNotiKey, ENABLE_NOTI);
        editor.commit();
    }

    public void setEmail(String email) {
        editor.putString(decode(2376335366205492251L), email);
        editor.commit();
    }

    public void setIS_FIRST_TIME_HOME(boolean IS_FIRST_TIME_HOME) {
        editor.putBoolean(firstTimeHomeKey, IS_FIRST_TIME_HOME);
        editor.commit();
    }

    public void setIS_FIRST_TIME_VIDE_DETAIL(boolean IS_FIRST_TIME_VIDE_DETAIL) {
        editor.putBoolean(firstTimeVideoDetailKey, IS_FIRST_TIME_VIDE_DETAIL);
        editor.commit();
    }

    public void setIsJsoup(boolean isJsoup) {
        editor.putBoolean(decode(2376335456399805467L), isJsoup);
        editor.commit();
    }

    public void setIsLogin(boolean isLogin) {
        editor.putBoolean(loginKey, isLogin);
        editor.commit();
    }

    public void setIsPremium(boolean isPremium) {
        editor.putBoolean(premiumKey, isPremium);
        editor.commit();
    }

    public void setLanguage(String languageKey) {
        // The parameter shadows the key field, so the key comes from this.languageKey.
        editor.putString(this.languageKey, languageKey);
        editor.commit();
    }

    public void setPOLICY_DIALOG(boolean POLICY_DIALOG) {
        editor.putBoolean(policyDialogKey, POLICY_DIALOG);
        editor.commit();
    }

    public void setPRIVACY_POLICY(String PRIVACY_POLICY) {
        editor.putString(privacyPolicyKey, PRIVACY_POLICY);
        editor.commit();
    }

    public void setUserModel(String userModel) {
        editor.putString(userModelKey, userModel);
        editor.commit();
    }

    public void setVIDCOUNT(int count) {
        editor.putInt(vidCountKey, count);
        editor.commit();
    }
}
