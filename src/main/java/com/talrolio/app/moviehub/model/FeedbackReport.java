package com.talrolio.app.moviehub.model;

import com.google.gson.annotations.SerializedName;

/**
 * Device details, app version, the user's text and email, a rating and a date, serialized by Gson
 * under the listed keys.
 */
public class FeedbackReport {
    @SerializedName("brand")
    public String brand;
    @SerializedName("model")
    public String model;
    @SerializedName("manufacturer")
    public String manufacturer;
    @SerializedName("os")
    public String os;
    @SerializedName("appVersion")
    public String appVersion;

    @SerializedName("text")
    public String text;
    @SerializedName("email")
    public String email;

    /**
     * A float that stays 0 until set or read from JSON.
     */
    @SerializedName("rating")
    public float rating;

    /**
     * Kept as a plain string; no date format is enforced here.
     */
    @SerializedName("date")
    public String date;

    public float getRating() {
        return rating;
    }

    public String getDate() {
        return date;
    }

    public String getEmail() {
        return email;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getBrand() {
        return brand;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModel() {
        return model;
    }

    public String getOs() {
        return os;
    }

    public String getText() {
        return text;
    }

    public void setPremium(boolean premium) {

    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setText(String text) {
        this.text = text;
    }
}
