/*
 * Pairs a domain string with an isCF flag, read by Gson or built with the two-argument
 * constructor.
 */
package com.talrolio.app.moviehub.model;

import com.google.gson.annotations.SerializedName;

import strings.runtime.decoder.StringDecoder;

public class DomainInfo {
    @SerializedName("domain")
    private String domain;
    @SerializedName("isCF")
    public boolean cf;

    public DomainInfo() {
    }
    public DomainInfo(String domain, boolean cf) {
        this.domain = domain;
        this.cf = cf;
    }

    /**
     * Rewrites the stored domain in place when it doesn't start with a fixed prefix, replacing one
     * fixed substring with another, so every later call returns the rewritten value. A null domain
     * throws NullPointerException here.
     */
    public String getDomain() {

        if (!domain.startsWith(StringDecoder.decode(2376366826840935451L)))
            domain = domain.replace(StringDecoder.decode(2376366801071131675L), StringDecoder.decode(2376366779596295195L));
        return domain;
    }
    public void setCF(boolean cf) {
        this.cf = cf;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

}
