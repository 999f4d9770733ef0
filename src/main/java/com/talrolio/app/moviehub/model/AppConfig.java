/*
 * Holds the app's remotely supplied settings, with most fields annotated with the same key for
 * both Firestore and Gson so one class can be filled from either source. Deserialization goes
 * through the no-argument constructor, so the field initializers and the constructor body run
 * first, and only keys present in the source then overwrite those values; absent keys leave the
 * defaults in place. Most flags are public fields read directly, while the ad unit ids, app id,
 * count, version and other link are private and reached through getters and setters.
 */
package com.talrolio.app.moviehub.model;

import com.google.firebase.firestore.PropertyName;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import strings.decoding.runtime.StringDecoder;

public class AppConfig {

    @PropertyName("otherLink")
    @SerializedName("otherLink")
    private String otherLink;

    @PropertyName("unityEnable")
    @SerializedName("unityEnable")
    public boolean unityEnable;
    /**
     * Carries only the Gson annotation, as does updateLink below, so the Firestore key for these
     * two comes from the field name itself.
     */
    @SerializedName("unityId")
    public String unityId = StringDecoder.decode(2376368158280797211L);
    @SerializedName("updateLink")
    public String updateLink = StringDecoder.decode(2376368153985829915L);

    @PropertyName("showPlayerAd")
    @SerializedName("showPlayerAd")
    public boolean showPlayerAd;

    /**
     * Stays at 100000 when the source omits the key, and as a primitive long it can never be null
     * for readers.
     */
    @PropertyName("playerAdTimerInSec")
    @SerializedName("playerAdTimerInSec")
    public long playerAdTimerInSec = 100000;


    @PropertyName("adEnable")
    @SerializedName("adEnable")
    public boolean adEnable;



    @PropertyName("dialogEnable")
    @SerializedName("dialogEnable")
    public boolean dialogEnable;

    @PropertyName("isDialogOptional")
    @SerializedName("isDialogOptional")
    public boolean isDialogOptional;



    @PropertyName("vDomain")
    @SerializedName("vDomain")
    public String vDomain = StringDecoder.decode(2376368149690862619L);

    @PropertyName("dmca")
    @SerializedName("dmca")
    public String dmca = StringDecoder.decode(2376368145395895323L);

    /**
     * Nested objects like this one and customAd have no initializer and stay null when the key is
     * absent, so readers must check before dereferencing.
     */
    @PropertyName("apiDetails")
    @SerializedName("apiDetails")
    public RemoteConfig apiDetails;

    @PropertyName("customAd")
    @SerializedName("customAd")
    public AdData customAd;

    @PropertyName("policy")
    @SerializedName("policy")
    public String policy;




    @PropertyName("isConstructionP")
    @SerializedName("isConstructionP")
    public boolean isConstructionP;

    @PropertyName("appId")
    @SerializedName("appId")
    private String appId;




    @PropertyName("admobBanner")
    @SerializedName("admobBanner")
    private String admobBanner = StringDecoder.decode(2376368141100928027L);
    @PropertyName("admobInter")
    @SerializedName("admobInter")
    private String admobInter = StringDecoder.decode(2376368136805960731L);
    @PropertyName("fbBanner")
    @SerializedName("fbBanner")
    private String fbBanner = StringDecoder.decode(2376368132510993435L);
    @PropertyName("fbInter")
    @SerializedName("fbInter")
    private String fbInter = StringDecoder.decode(2376368128216026139L);
    @PropertyName("fbNative")
    @SerializedName("fbNative")
    private String fbNative = StringDecoder.decode(2376368123921058843L);
    /**
     * Defaults to 5, and version below to 1, when the source omits them.
     */
    @PropertyName("count")
    @SerializedName("count")
    private int count = 5;
    @PropertyName("version")
    @SerializedName("version")
    private int version = 1;



    /**
     * Starts true, so it is only false when the source explicitly sends false.
     */
    @PropertyName("isUpdateDialogCancelable")
    @SerializedName("isUpdateDialogCancelable")
    public boolean isUpdateDialogCancelable =true;



    /**
     * Both this list and playerBlockPopup have no initializer and are null, not empty, when the
     * key is absent.
     */
    @PropertyName("playerAllowRedirects")
    @SerializedName("playerAllowRedirects")
    public List<String> playerAllowRedirects;

    @PropertyName("playerBlockPopup")
    @SerializedName("playerBlockPopup")
    public List<String> playerBlockPopup;

    @PropertyName("isConstruction")
    @SerializedName("isConstruction")
    public boolean isConstruction=false;

    @PropertyName("isVidOnly")
    @SerializedName("isVidOnly")
    public boolean isVidOnly=false;

    @PropertyName("isVidOnlyJugard")
    @SerializedName("isVidOnlyJugard")
    public boolean isVidOnlyJugard=false;

    @PropertyName("shouldBlock")
    @SerializedName("shouldBlock")
    public boolean shouldBlock=false;


    @PropertyName("isTranslationEnable")
    @SerializedName("isTranslationEnable")
    public boolean isTranslationEnable=false;

    /**
     * Primitive int with no initializer, so a missing key reads as 0; adProvider behaves the same
     * way.
     */
    @PropertyName("blockVersion")
    @SerializedName("blockVersion")
    public int blockVersion;

    @PropertyName("apiToken")
    @SerializedName("apiToken")
    public String apiToken;

    @PropertyName("apiDomain")
    @SerializedName("apiDomain")
    public String apiDomain;

    @PropertyName("embedDomain")
    @SerializedName("embedDomain")
    public String embedDomain;

    @PropertyName("isOnApi")
    @SerializedName("isOnApi")
    public boolean isOnApi;

    @PropertyName("customAdEnabled")
    @SerializedName("customAdEnabled")
    public boolean customAdEnabled;

    @PropertyName("providerEnabled")
    @SerializedName("providerEnabled")
    public boolean providerEnabled;

    @PropertyName("adProvider")
    @SerializedName("adProvider")
    public int adProvider;

    @PropertyName("refreshed")
    @SerializedName("refreshed")
    public boolean refreshed;

    /**
     * Runs after the field initializers, so these assignments are what a new instance holds before
     * any deserialized values are written over them.
     */
    public AppConfig() {
        // Replaces the field defaults of the ad unit ids and the app id
        admobBanner = StringDecoder.decode(2376368119626091547L);
        admobInter = StringDecoder.decode(2376368115331124251L);
        fbBanner = StringDecoder.decode(2376368111036156955L);
        fbInter = StringDecoder.decode(2376368106741189659L);
        fbNative = StringDecoder.decode(2376368102446222363L);
        appId = StringDecoder.decode(2376368098151255067L);
    }

    public boolean isUnityEnable() {
        return unityEnable;
    }

    public String getAdmobBanner() {
        return admobBanner;
    }

    public String getAdmobInter() {
        return admobInter;
    }

    public String getAppId() {
        return appId;
    }

    public int getCount() {
        return count;
    }

    public String getFbBanner() {
        return fbBanner;
    }

    public String getFbInter() {
        return fbInter;
    }

    public String getFbNative() {
        return fbNative;
    }

    public String getOtherLink() {
        return otherLink;
    }

    public int getVersion() {
        return version;
    }

    public void setAdEnable(boolean adEnable) {
        this.adEnable = adEnable;
    }

    public void setAdmobBanner(String admobBanner) {
        this.admobBanner = admobBanner;
    }

    public void setAdmobInter(String admobInter) {
        this.admobInter = admobInter;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDialogEnable(boolean dialogEnable) {
        this.dialogEnable = dialogEnable;
    }

    public void setFbBanner(String fbBanner) {
        this.fbBanner = fbBanner;
    }

    public void setFbInter(String fbInter) {
        this.fbInter = fbInter;
    }

    public void setFbNative(String fbNative) {
        this.fbNative = fbNative;
    }

    public void setOtherLink(String otherLink) {
        this.otherLink = otherLink;
    }

    public void setShouldShowInter(boolean b) {


    }

    public void setUnityEnable(boolean unityEnable) {
        this.unityEnable = unityEnable;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
