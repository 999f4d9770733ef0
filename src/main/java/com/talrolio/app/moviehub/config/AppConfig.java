package com.talrolio.app.moviehub.config;

import obfuscation.strings.decoder.StringDecoder;

/**
 * Shared endpoints and the scraper user agent; all are public and non-final, so any code can change them at runtime.
 */
public class AppConfig {

    public static String serverUrl = StringDecoder.decode(2376405683410062363L);
    public static String pageScript = StringDecoder.decode(2376405679115095067L);
    public static String USER_AGENT = "Mozilla/5.0 (Linux; Android 10; K) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Mobile Safari/537.36";
}
