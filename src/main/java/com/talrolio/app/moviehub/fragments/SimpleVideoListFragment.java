/*
 * Shows a paged grid of movie items for one listing url, fetching each page through SiteScraper
 * and handing the results to SimpleVideoObserver. getHomeVideos picks the page token from the last
 * adapter item, shows the matching loader and clears canLoadMore before subscribing, and the
 * observer sets it true again. buildRequest maps the url to a scraper call and updates paginated
 * as it does so. The videos list mirrors what the observer attached, and setUpRecyclerview seeds
 * each new adapter from it.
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
import com.talrolio.app.moviehub.helper.AppHelper;
import com.talrolio.app.moviehub.model.MovieItem;
import com.talrolio.app.moviehub.parser.SiteScraper;
import com.talrolio.app.moviehub.prefs.PreferenceStore;
import com.talrolio.app.moviehub.utils.AutofitRecyclerView;

import support.reactive.DataStream;
import support.text.codec.StringDecoder;

import java.util.ArrayList;
import java.util.List;

public class SimpleVideoListFragment extends WebSourceFragment {

    VideoListAdapter adapter;
    /**
     * Gate for fetching the next page: false while a request is in flight or once the last item
     * has no next page, true again after each observer callback.
     */
    boolean canLoadMore = false;
    LottieAnimationView loadingView;
    //Placed at the bottom
    LottieAnimationView bottomLoadingView;
    View errorLayout;

    /**
     * Items received so far, kept in step with the adapter by SimpleVideoObserver so a rebuilt
     * view can show them without a new request.
     */
    List<MovieItem> videos = new ArrayList<>();

    private String url;

    private boolean restored = false;

    /**
     * Read only when the recycler view is set up, so a value buildRequest writes afterwards
     * affects only a later view.
     */
    private boolean paginated = false;

    // Decoded once when the class loads
    static {
        StringDecoder.decode(2376378852749364251L);
    }

    /**
     * The first page uses a fixed token and later pages use the last item's next-page token; a
     * null token ends paging with no request.
     */
    private void getHomeVideos() {
        errorLayout.setVisibility(View.GONE);
        String pg = StringDecoder.decode(2376379084677598235L);
        if (adapter.getItemCount() > 0) {
            if (adapter.getLastItem().getNextPage() == null) {
                // The listing is exhausted, so canLoadMore stays false and further scrolling to
                // the bottom sends nothing.
                canLoadMore = false;
                return;
            }
            pg = adapter.getLastItem().getNextPage();
            bottomLoadingView.setVisibility(View.VISIBLE);
        }
        else
            loadingView.setVisibility(View.VISIBLE);
        // Cleared before subscribing so another scroll to the bottom during this load cannot start
        // a duplicate request.
        canLoadMore = false;
        subscribeOnMain(buildRequest(getUrl(), pg), new SimpleVideoObserver(SimpleVideoListFragment.this));
    }

    private String getUrl() {
        return url;
    }

    /**
     * Picks the scraper by matching url case-insensitively against the base domain plus a fixed
     * suffix. The fifth match and any unknown url both use fetchTopRated. Sets paginated as a side
     * effect.
     */
    private DataStream<List<MovieItem>> buildRequest(@Nullable String url, String nextPage) {
        // Each call builds a new PreferenceStore from requireContext, so the fragment must be
        // attached; matching uses only the primary domain.
        PreferenceStore domainHelper = new PreferenceStore(requireContext());
        String domain = domainHelper.getDomainN().primaryDomain.getDomain();
        domainHelper.getDomainN().secondaryDomain.getDomain();
        if (url != null) {
            if (url.equalsIgnoreCase(domain + StringDecoder.decode(2376379076087663643L))) {
                paginated = true;
                return DataStream.from(SiteScraper.fetchNewReleases(nextPage, requireContext()));
            }
            else if (url.equalsIgnoreCase(domain + StringDecoder.decode(2376379071792696347L))) {
                paginated = false;
                return DataStream.from(SiteScraper.fetchTrending(nextPage, requireContext()));
            }
            else if (url.equalsIgnoreCase(domain + StringDecoder.decode(2376379007368186907L))) {
                paginated = false;
                return DataStream.from(SiteScraper.fetchTopRated(nextPage, requireContext()));
            }
            else if (url.equalsIgnoreCase(domain + StringDecoder.decode(2376378973008448539L))) {
                paginated = true;
                return DataStream.from(SiteScraper.fetchPopular(nextPage, requireContext()));
            }
            else if (url.equalsIgnoreCase(domain + StringDecoder.decode(2376378887109102619L))) {
                paginated = true;
                return DataStream.from(SiteScraper.fetchTopRated(nextPage, requireContext()));
            }
            else {
                paginated = true;
                return DataStream.from(SiteScraper.fetchTopRated(nextPage, requireContext()));
            }
        }
        else {
            // With no url the hosting activity is asked to finish, but a top-rated stream is still
            // returned so the caller always gets a stream; a failure to finish is only printed.
            try {
                requireActivity().finish();
            }

            catch (Exception e) {
                e.printStackTrace();
            }
            return DataStream.from(SiteScraper.fetchTopRated(nextPage, requireContext()));
        }
    }

    private void onRetryClicked(View view) {
        getHomeVideos();
    }

    private void setRetryAction(View root_view) {
        Button retry = root_view.findViewById(R.id.error_button_retry);
        retry.setOnClickListener(v -> onRetryClicked(v));
    }

    /**
     * The adapter starts from the videos list, so items held from an earlier view reappear at
     * once. The scroll listener is attached only if paginated is true at this moment.
     */
    private void setUpRecyclerview(View root) {
        adapter = new VideoListAdapter(requireActivity(), R.layout.item_video_small, null);
        RecyclerView recyclerView = (AutofitRecyclerView) root.findViewById(R.id.rec);
        recyclerView.setHasFixedSize(true);
        adapter.setList(videos);
        recyclerView.setAdapter(adapter);
        if (paginated) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // canScrollVertically(1) is false when the list cannot move further down,
                    // meaning the user reached the bottom; a page is requested only then, with
                    // paging open and a network connection.
                    if (!recyclerView.canScrollVertically(1)) {
                        if (canLoadMore) {
                            if (AppHelper.isNetworkConnected(requireActivity())) {
                                // Cleared before the smooth scroll so the scroll-state changes it
                                // causes cannot re-enter this branch and request the same page
                                // twice.
                                canLoadMore = false;
                                recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
                                getHomeVideos();
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments url keeps whatever setUrl stored; if it is still null, buildRequest
        // finishes the activity.
        Bundle b = getArguments();
        if (b != null) {
            url = b.getString(StringDecoder.decode(2376379157692042267L));
            paginated = b.getBoolean(StringDecoder.decode(2376379123332303899L));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingView = view.findViewById(R.id.loader);
        bottomLoadingView = view.findViewById(R.id.loader_bottom);
        errorLayout = view.findViewById(R.id.errorLayout);
        setUpRecyclerview(view);
        // The first load starts only when no items are held, so a view rebuilt with retained
        // videos sends no request.
        if (!restored && videos.size() <= 0) {
            getHomeVideos();
        }
        setRetryAction(view);
    }



    /**
     * Takes effect only if called before onViewCreated builds the scroll listener.
     */
    public void setLarge(boolean large) {
        paginated = large;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
