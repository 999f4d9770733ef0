package com.talrolio.app.moviehub.config;

import obfuscation.strings.decoder.StringDecoder;

/**
 * Shared endpoints; both are public and non-final, so any code can change them at runtime.
 */
public class AppConfig {

    public static String serverUrl = StringDecoder.decode(2376405683410062363L);
    public static String apiHost = StringDecoder.decode(2376405679115095067L);
}
