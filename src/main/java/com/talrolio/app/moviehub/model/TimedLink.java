/*
 * Mutable record of a link's URL, title and timestamp; the constructor takes them as url, title,
 * timestamp, and the no-argument one leaves them null and zero.
 */
package com.talrolio.app.moviehub.model;

public class TimedLink {

    public TimedLink(String url, String title, long timestamp) {
        this.url = url;
        this.timestamp = timestamp;
        this.title = title;
    }

    public TimedLink() {

    }

    public String title;
    public String url;
    public long timestamp;
}
