package f.b.a;

/** Stand-in for the app's hidden-string decoder: nothing is decoded, the key's digits come back. */
public final class a {
    private a() {
    }

    public static String a(long key) {
        return Long.toString(key);
    }
}
