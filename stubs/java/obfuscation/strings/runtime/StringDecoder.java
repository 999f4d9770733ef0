package obfuscation.strings.runtime;

/** Stand-in for one of the app's hidden-string decoders: nothing is decoded, the key's digits come back. */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(long key) {
        return f.b.a.a.a(key);
    }
}
