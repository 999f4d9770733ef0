/*
 * Shows a paged movie list for one url through one of two loading paths, chosen by
 * domainHelper.isFlagEnabled(). With the flag off, getHomeVideos calls loadVideos, loadStream's
 * StringCallback hands the raw body to loadSearch, and the parsed list goes to RefreshObserver.
 * With the flag on, getSecond subscribes a SiteScraper stream from buildRequest to
 * VideoListObserver. Both paths share canLoadMore, the adapter and the loader and error views,
 * clearing canLoadMore before a request and setting it true in the callbacks, while altSource
 * selects the parser or scraper variant on each path.
 */
package com.talrolio.app.moviehub.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.moviehub.freemoviesonlinE.R;

import com.airbnb.lottie.LottieAnimationView;
import com.talrolio.app.moviehub.adapters.VideoListAdapter;
import com.talrolio.app.moviehub.callback.StringCallback;
import com.talrolio.app.moviehub.helper.AppHelper;
import com.talrolio.app.moviehub.model.MovieItem;
import com.talrolio.app.moviehub.parser.MovieParser;
import com.talrolio.app.moviehub.parser.SiteScraper;
import com.talrolio.app.moviehub.prefs.PreferenceStore;
import com.talrolio.app.moviehub.utils.AutofitRecyclerView;

import network.errors.StatusCodeException;
import support.reactive.DataStream;
import support.text.codec.StringDecoder;

import java.util.List;

public class VideoListFragment extends WebSourceFragment {

    VideoListAdapter adapter;
    boolean canLoadMore = false;
    LottieAnimationView loadingView;
    //Placed at the bottom
    LottieAnimationView bottomLoadingView;
    View errorLayout;

    private String url, title;

    /**
     * Created in onCreate and lazily again in loadVideos and buildRequest; the flag checks in
     * onViewCreated, retry and the scroll listener call it directly.
     */
    private PreferenceStore domainHelper;

    /**
     * Receives raw responses from loadStream. Errors show the error layout only while the list is
     * empty, so a failed later page leaves the loaded items visible, and reopen paging so the next
     * scroll retries.
     */
    private StringCallback loadCallback = new StringCallback() {
        @Override
        public void onError(String error) {
            super.onError(error);
            canLoadMore = true;
            if (adapter.getItemCount() <= 0)
                errorLayout.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            bottomLoadingView.setVisibility(View.GONE);
        }

        /**
         * Passes the response body on to be parsed.
         *
         * @param message response body.
         */
        @Override
        public void onMessage(String message) {
            super.onMessage(message);
            loadSearch(message);
        }

        // Makes the same view changes as onError: sets canLoadMore true, shows the error layout
        // while nothing is listed and hides both loaders.
        @Override
        public void onStart() {
            super.onStart();
            canLoadMore = true;
            if (adapter.getItemCount() <= 0)
                errorLayout.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            bottomLoadingView.setVisibility(View.GONE);
        }

        @Override
        public void onFinished(boolean success) {
            super.onFinished(success);
        }
    };

    /**
     * Read when the recycler view is set up; loadVideos rewrites it on each request, which affects
     * only a later setUpRecyclerview.
     */
    private boolean paginated = false;

    /**
     * When true, fetchListing and searchMovies are used; when false, fetchByGenre and fetchLatest.
     */
    private boolean altSource = false;

    // Decoded once when the class loads
    static {
        StringDecoder.decode(2376379217821584411L);
    }

    /**
     * Maps url to a request address. Each known listing url is matched case-insensitively against
     * the active domain plus a fixed suffix. The active domain is tertiaryDomain when
     * isPremium() is true and secondaryDomain otherwise. Any other url is requested as is
     * and treated as paginated.
     */
    private void loadVideos(String url, String nextPage) {
        if (getContext() != null && domainHelper == null)
            domainHelper = new PreferenceStore(requireContext());
        if (domainHelper != null) {
            String baseUrl = domainHelper.getDomainN().secondaryDomain.getDomain();
            if (domainHelper.isPremium())
                baseUrl = domainHelper.getDomainN().tertiaryDomain.getDomain();
            if (url != null) {
                if (url.equalsIgnoreCase(baseUrl + StringDecoder.decode(2376380858499091483L))) {
                    paginated = true;
                    loadStream(baseUrl + StringDecoder.decode(2376380789779614747L), nextPage, loadCallback);
                }
                else if (url.equalsIgnoreCase(baseUrl + StringDecoder.decode(2376380721060138011L))) {
                    paginated = false;
                    loadStream(baseUrl + StringDecoder.decode(2376380523491642395L), nextPage, loadCallback);
                }
                else if (url.equalsIgnoreCase(baseUrl + StringDecoder.decode(2376380325923146779L))) {
                    paginated = false;
                    loadStream(baseUrl + StringDecoder.decode(2376380162714389531L), nextPage, loadCallback);
                }
                else if (url.equalsIgnoreCase(baseUrl + StringDecoder.decode(2376379999505632283L))) {
                    paginated = true;
                    loadStream(baseUrl + StringDecoder.decode(2376379814822038555L), nextPage, loadCallback);
                }
                else if (url.equalsIgnoreCase(baseUrl + StringDecoder.decode(2376379630138444827L))) {
                    paginated = true;
                    loadStream(baseUrl + StringDecoder.decode(2376379458339752987L), nextPage, loadCallback);
                }
                else {
                    paginated = true;
                    loadStream(url, nextPage, loadCallback);
                }
            }
            else {
                // With no url the activity is asked to finish, but a fixed path on the primary
                // domain is still requested, so loadCallback still gets a response or an error.
                try {
                    requireActivity().finish();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                loadStream(domainHelper.getDomainN().primaryDomain.getDomain() + StringDecoder.decode(2376379286541061147L), nextPage, loadCallback);
            }
        }
        else
            loadStream(domainHelper.getDomainN().primaryDomain.getDomain() + StringDecoder.decode(2376379252181322779L), nextPage, loadCallback);
    }

    /**
     * Builds the stream for getSecond: fetchByGenre or fetchListing for a url, depending on
     * altSource, and fetchTopRated when url is null. The choice depends only on url and altSource,
     * and the result is null when the fragment has no context.
     */
    private DataStream<List<MovieItem>> buildRequest(@Nullable String url, String nextPage) {
        if (getContext() != null) {
            if (domainHelper == null)
                domainHelper = new PreferenceStore(requireContext());
            domainHelper.getDomainN().secondaryDomain.getDomain();
            if (domainHelper.isPremium())
                domainHelper.getDomainN().tertiaryDomain.getDomain();
            if (url != null) {
                if (!altSource)
                    return DataStream.from(SiteScraper.fetchByGenre(nextPage, requireContext(), url));
                else return DataStream.from(SiteScraper.fetchListing(url, nextPage, requireContext()));
            }
            else {
                return DataStream.from(SiteScraper.fetchTopRated(nextPage, requireContext()));
            }
        }
        return null;
    }

    private String getUrl() {
        return url;
    }

    private void setRetryAction(View root_view) {
        Button retry = root_view.findViewById(R.id.error_button_retry);
        retry.setOnClickListener(v -> onRetryClicked(v));
    }

    /**
     * The adapter starts empty here and is filled only by the observers. The scroll listener is
     * attached only if paginated is true at this point.
     */
    private void setUpRecyclerview(View root) {
        adapter = new VideoListAdapter(requireActivity(), R.layout.item_video_small, null);
        RecyclerView recyclerView = (AutofitRecyclerView) root.findViewById(R.id.rec);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        if (paginated) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (!recyclerView.canScrollVertically(1)) {
                        if (canLoadMore) {
                            if (AppHelper.isNetworkConnected(requireActivity())) {
                                canLoadMore = false;
                                recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
                                // The same flag check as in onViewCreated picks the path, so
                                // scroll-triggered pages use the path that loaded the first page
                                // while the flag is unchanged.
                                if (!domainHelper.isFlagEnabled())
                                    getHomeVideos();
                                else
                                    getSecond();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Picks the page token the same way as getSecond but sends the request through loadVideos,
     * whose callback ends in loadSearch.
     */
    private void getHomeVideos() {
        errorLayout.setVisibility(View.GONE);
        String pg = StringDecoder.decode(2376380867089026075L);
        if (adapter.getItemCount() > 0) {
            if (adapter.getLastItem().getNextPage() == null) {
                canLoadMore = false;
                return;
            }
            pg = adapter.getLastItem().getNextPage();
            bottomLoadingView.setVisibility(View.VISIBLE);
        }
        else loadingView.setVisibility(View.VISIBLE);
        // Cleared before the request so scrolling during the load cannot start a duplicate;
        // loadCallback or RefreshObserver sets it true again.
        canLoadMore = false;
        loadVideos(getUrl(), pg);
    }

    private void getSecond() {
        errorLayout.setVisibility(View.GONE);
        String pg = StringDecoder.decode(2376380875678960667L);
        if (adapter.getItemCount() > 0) {
            if (adapter.getLastItem().getNextPage() == null) {
                canLoadMore = false;
                return;
            }
            pg = adapter.getLastItem().getNextPage();
            bottomLoadingView.setVisibility(View.VISIBLE);
        }
        else loadingView.setVisibility(View.VISIBLE);
        canLoadMore = false;
        // buildRequest returns null when the fragment has no context, and that value is passed to
        // subscribeOnMain as it is.
        subscribeOnMain(buildRequest(getUrl(), pg), new VideoListObserver(VideoListFragment.this));
    }

    final void onRequestError(StatusCodeException error) {
        // A null error, including the null the observers' casts give for a null Throwable, returns
        // at once.
        if (error == null)
            return;
        error.getStatusCode();
    }

    private void onRetryClicked(View view) {
        if (!domainHelper.isFlagEnabled())
            getHomeVideos();
        else
            getSecond();
    }

    public String getTitle() {
        return title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        // Built before the arguments are read so every later flag check in onViewCreated, retry
        // and scrolling finds a store.
        domainHelper = new PreferenceStore(requireContext());
        if (b != null) {
            url = b.getString(StringDecoder.decode(2376381017412881435L));
            title = b.getString(StringDecoder.decode(2376380983053143067L));
            // Both flags default to true when the bundle lacks their keys, but stay false when
            // there is no bundle at all.
            paginated = b.getBoolean(StringDecoder.decode(2376380940103470107L), true);
            altSource = b.getBoolean(StringDecoder.decode(2376380901448764443L), true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When either isVidOnlyJugard or isVidOnly is set, no view is bound and no load starts,
        // leaving the adapter and loader views null.
        if (!domainHelper.getAds_MODEL().isVidOnlyJugard && !domainHelper.getAds_MODEL().isVidOnly) {
            loadingView = view.findViewById(R.id.loader);
            bottomLoadingView = view.findViewById(R.id.loader_bottom);
            errorLayout = view.findViewById(R.id.errorLayout);
            setUpRecyclerview(view);
            if (!domainHelper.isFlagEnabled())
                getHomeVideos();
            else
                getSecond();
            setRetryAction(view);
        }
    }



    public void setLarge(boolean large) {
        paginated = large;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Parses a raw response body with MovieParser, fetchLatest unless altSource and searchMovies
     * otherwise, and subscribes RefreshObserver. If the fragment is no longer attached when the
     * response arrives, the host activity, if any, is finished instead.
     */
    public void loadSearch(String response) {
        if (isAdded() && getContext() != null) {
            DataStream<List<MovieItem>> movies = null;
            if (!altSource)
                movies = DataStream.from(MovieParser.fetchLatest(response, requireContext()));
            else
                movies = DataStream.from(MovieParser.searchMovies(response, requireContext()));
            subscribeOnMain(movies, new RefreshObserver(VideoListFragment.this));
        }
        else if (getActivity() != null)
            getActivity().finish();
    }
}
