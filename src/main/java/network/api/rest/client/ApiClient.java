package network.api.rest.client;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds and caches the Retrofit clients (Gson bodies, RxJava 2 Observables). The system property
 * moviehub.api.url, when set, is used as the base URL instead of the one passed in.
 */
public class ApiClient {
    private static Retrofit appClient;
    private static Retrofit fbClient;

    public static void resetClient() {
        appClient = null;
        fbClient = null;
    }

    public static Retrofit getAppClient(String baseUrl) {
        if (appClient == null) {
            appClient = build(baseUrl);
        }
        return appClient;
    }

    public static Retrofit getFbClient(String baseUrl) {
        if (fbClient == null) {
            fbClient = build(baseUrl);
        }
        return fbClient;
    }

    private static Retrofit build(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("moviehub.api.url", baseUrl))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
