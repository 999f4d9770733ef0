/*
 * Groups three DomainInfo entries and a search domain that Gson reads from the keys domain,
 * domain2, domain3 and domain2Search. Each field starts from a built-in StringDecoder default that
 * a parsed value replaces; only the secondary default has cf set to true.
 */
package com.talrolio.app.moviehub.model;

import com.google.gson.annotations.SerializedName;

import strings.runtime.decoder.StringDecoder;

public class DomainConfig {
    @SerializedName("domain")
    public DomainInfo primaryDomain = new DomainInfo(StringDecoder.decode(2376366753826491419L), false);
    @SerializedName("domain2")
    public DomainInfo secondaryDomain = new DomainInfo(StringDecoder.decode(2376366663632178203L), true);
    @SerializedName("domain3")
    public DomainInfo tertiaryDomain = new DomainInfo(StringDecoder.decode(2376366556257995803L), false);
    @SerializedName("domain2Search")
    public String searchDomain = StringDecoder.decode(2376366427408976923L);

}
