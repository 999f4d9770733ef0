/*
 * Retrofit interface: each method becomes an HTTP call to its @Url argument, returned as an RxJava
 * 2 Observable that emits the decoded response. Typed results go through the client's converter,
 * while ResponseBody results hand the raw body to the caller to parse. Apart from the two GET
 * methods, every method POSTs its HashMap body. The stream and link methods also take an
 * X-Requested-With header value.
 */
package network.api.rest.client;

import com.talrolio.app.moviehub.model.AppConfig;
import com.talrolio.app.moviehub.model.BaseResponse;
import com.talrolio.app.moviehub.model.MovieResponse;
import com.talrolio.app.moviehub.model.MoviesResponse;
import com.talrolio.app.moviehub.model.UserDataResponse;

import java.util.HashMap;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The app's API, as its callers use it. A url or path argument is the whole request address (a
 * relative one resolves against the client's base URL); a map argument is sent as the JSON body.
 */
public interface ApiService {

    /** The remote config (SplashActivity). */
    @POST
    Observable<AppConfig> getConfig(@Url String path, @Body HashMap<String, Object> body);

    /** An error log entry (SplashActivity). */
    @POST
    Observable<BaseResponse> postLog(@Url String url, @Body HashMap<String, Object> body);

    /**
     * Login, decoded to a typed UserDataResponse, unlike the vote, report and request calls, which
     * return the raw body.
     */
    @POST
    Observable<UserDataResponse> login(@Url String url, @Body HashMap<String, Object> body);

    /** Sign-up (SignupActivity). */
    @POST
    Observable<UserDataResponse> signup(@Url String url, @Body HashMap<String, Object> body);

    @POST
    Observable<BaseResponse> sendSupportMessage(@Url String url, @Body HashMap<String, Object> body);

    @POST
    Observable<MoviesResponse> search(@Url String url, @Body HashMap<String, Object> body);

    @POST
    Observable<MovieResponse> getMovieByPath(@Url String url, @Body HashMap<String, Object> body);

    @POST
    Observable<MovieResponse> getMovieByAlias(@Url String url, @Body HashMap<String, Object> body);

    @POST
    Observable<BaseResponse> postReport(@Url String path, @Body HashMap<String, Object> body);

    /**
     * Here the body comes before the url, unlike in most methods. Retrofit matches parameters by
     * annotation, so the order matters only to callers.
     */
    @POST
    Observable<ResponseBody> postVote(@Body HashMap<String, Object> body, @Url String path);

    @POST
    Observable<ResponseBody> sendReport(@Body HashMap<String, Object> body, @Url String path);

    @POST
    Observable<ResponseBody> sendRequest(@Body HashMap<String, Object> body, @Url String path);

    /**
     * The caller passes the X-Requested-With value on each call. Retrofit leaves out a header
     * whose value is null.
     */
    @POST
    Observable<ResponseBody> postStreams(@Url String url, @Body HashMap<String, Object> body, @Header("X-Requested-With") String requestedWith);

    /**
     * A GET carries no body, so any parameters must already be in the url.
     */
    @GET
    Observable<ResponseBody> getStreams(@Url String url, @Header("X-Requested-With") String requestedWith);

    @POST
    Observable<ResponseBody> requestPlayLinks(@Url String url, @Body HashMap<String, Object> body, @Header("X-Requested-With") String requestedWith);

    @GET
    Observable<ResponseBody> requestLinksByUrl(@Url String url, @Header("X-Requested-With") String requestedWith);

    /**
     * The listing calls from here down all decode to MoviesResponse. They differ only in the
     * address and body the caller passes.
     */
    @POST
    Observable<MoviesResponse> getMain(@Url String url, @Body HashMap<String, Object> body);

    @POST
    Observable<MoviesResponse> getList(@Url String url, @Body HashMap<String, Object> body);

    @POST
    Observable<MoviesResponse> getIndex(@Url String url, @Body HashMap<String, Object> body);

    @POST
    Observable<MoviesResponse> getCategory(@Url String url, @Body HashMap<String, Object> body);

    @POST
    Observable<MoviesResponse> getGroup(@Url String url, @Body HashMap<String, Object> body);

    @POST
    Observable<MoviesResponse> getByTag(@Url String url, @Body HashMap<String, Object> body);

    @POST
    Observable<MoviesResponse> getCollection(@Url String url, @Body HashMap<String, Object> body);

    @POST
    Observable<MoviesResponse> getFeatured(@Url String url, @Body HashMap<String, Object> body);

    @POST
    Observable<MoviesResponse> getRanking(@Url String url, @Body HashMap<String, Object> body);

    @POST
    Observable<MoviesResponse> getArchive(@Url String url, @Body HashMap<String, Object> body);

    @POST
    Observable<MoviesResponse> getFiltered(@Url String url, @Body HashMap<String, Object> body);
}
