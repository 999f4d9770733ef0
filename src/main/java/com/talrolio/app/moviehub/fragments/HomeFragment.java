/*
 * Shows a paged grid of MovieItem entries. It fetches the first page when its view is created and
 * fetches further pages when the user scrolls to the bottom. getHomeVideos, getSecond and loadMore
 * share one step: take the next-page URL from the adapter's last item, show the full or bottom
 * loader, and close canLoadMore. getHomeVideos hands the URL to loadStream with the listener
 * callback, whose messages go to searchVideos and whose finish calls loadMore. The other two
 * subscribe a SiteScraper observable to SecondObserver or LoadMoreObserver, which write this
 * fragment's package-private fields directly. PreferenceStore.isFlagEnabled picks which of these
 * runs.
 */
package com.talrolio.app.moviehub.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import app.moviehub.freemoviesonlinE.R;

import com.airbnb.lottie.LottieAnimationView;
import com.talrolio.app.moviehub.adapters.VideoListAdapter;
import com.talrolio.app.moviehub.callback.StringCallback;
import com.talrolio.app.moviehub.model.MovieItem;
import com.talrolio.app.moviehub.helper.AppHelper;
import com.talrolio.app.moviehub.prefs.PreferenceStore;
import com.talrolio.app.moviehub.parser.MovieParser;
import com.talrolio.app.moviehub.parser.SiteScraper;
import com.talrolio.app.moviehub.utils.AutofitRecyclerView;

import f.b.a.a;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends WebSourceFragment {

    /**
     * loader is shown while the list is empty; loaderBottom is shown while a further page is being
     * appended. The observers in this package hide both.
     */
    LottieAnimationView loader;
    LottieAnimationView loaderBottom;

    VideoListAdapter adapter;
    /**
     * Gate for the scroll listener: it starts closed, closes when a fetch starts and reopens when
     * a callback or observer finishes.
     */
    boolean canLoadMore = false;
    /**
     * Kept in step with the adapter by the observers. onViewCreated checks its size to decide
     * whether an initial fetch is needed.
     */
    List<MovieItem> videos = new ArrayList<>();
    View errorLayout;
    private String url;
    /**
     * Read once by setUpRecyclerview. When it is false at that moment, no scroll listener is
     * added, so later assignments by the request builders only matter for the next view creation.
     */
    private boolean large = false;
    private boolean secondMode = false;
    /**
     * Callback for loadStream in requestHomeVideos, the only route that does not use an observer.
     */
    private StringCallback listener = new StringCallback() {
        @Override
        public void onError(String error) {
            // A failed stream reopens paging, hides both loaders, and shows the error layout when
            // nothing is listed yet.
            super.onError(error);
            canLoadMore = true;
            if (adapter.getItemCount() <= 0)
                errorLayout.setVisibility(View.VISIBLE);
            loader.setVisibility(View.GONE);
            loaderBottom.setVisibility(View.GONE);
        }

        @Override
        public void onMessage(String message) {
            // Each message is handed to searchVideos as a URL and parsed there, and the results
            // arrive through SearchObserver.
            super.onMessage(message);
            searchVideos(message);
        }

        // onStart hides both loaders and reopens paging. It shows the error layout while the list
        // is still empty.
        @Override
        public void onStart() {
            super.onStart();
            canLoadMore = true;
            if (adapter.getItemCount() <= 0)
                errorLayout.setVisibility(View.VISIBLE);
            loader.setVisibility(View.GONE);
            loaderBottom.setVisibility(View.GONE);
        }

        @Override
        public void onFinished(boolean hasResult) {
            // Calls loadMore whatever hasResult is. This chains a buildNextRequest fetch and sets
            // secondMode.
            super.onFinished(hasResult);
            loadMore();
        }
    };
    /**
     * Set by the observers on a non-empty page. Together with videos it stops onViewCreated from
     * fetching again.
     */
    boolean hasContent = false;
    /**
     * Created in onCreate, or lazily by the request builders if it is still null when a context
     * exists.
     */
    private PreferenceStore domainHelper;

    // Decodes one string when the class is loaded; the result is not used.
    static {
        a.a(2376381176326671387L);
    }


    /**
     * Fetches the next page through buildNextRequest. Setting secondMode makes later scroll
     * triggers in the domainHelper.isFlagEnabled() branch call loadMore instead of getSecond.
     */
    final void loadMore() {

        secondMode = true;
        errorLayout.setVisibility(View.GONE);
        // Page value used when the list is empty. Otherwise the last item's next page replaces it.
        String url = a.a(2376385505653705755L);

        if (adapter.getItemCount() > 0) {
            // A last item with no next page marks the end of the list: the method returns with the
            // gate closed and no loader shown, so scrolling stops fetching.
            if (adapter.getLastItem().getNextPage() == null) {
                canLoadMore = false;
                return;
            }

            url = adapter.getLastItem().getNextPage();
            loaderBottom.setVisibility(View.VISIBLE);
        } else {
            loader.setVisibility(View.VISIBLE);
        }

        // Closing the gate before the request stops repeated bottom-of-list scroll events from
        // starting duplicate fetches.
        canLoadMore = false;

        Observable<List<MovieItem>> myRequest = null;
        // buildNextRequest returns null without a context or store. Then nothing is subscribed and
        // canLoadMore stays false.
        myRequest = buildNextRequest(getUrl(), url);


        if (myRequest != null)
            subscribeOnMain(myRequest, new LoadMoreObserver(this));
    }


    /**
     * Uses the same page choice as loadMore but leaves secondMode unchanged, and passes the page
     * to requestHomeVideos.
     */
    private void getHomeVideos() {

        errorLayout.setVisibility(View.GONE);
        String url = a.a(2376385522833574939L);

        if (adapter.getItemCount() > 0) {
            if (adapter.getLastItem().getNextPage() == null) {
                canLoadMore = false;
                return;
            }

            url = adapter.getLastItem().getNextPage();
            loaderBottom.setVisibility(View.VISIBLE);
        } else {
            loader.setVisibility(View.VISIBLE);
        }

        canLoadMore = false;

        requestHomeVideos(getUrl(), url);
    }


    /**
     * Uses the same page choice, then subscribes buildRequest's observable to SecondObserver,
     * which falls back to loadMore on an empty page.
     */
    private void getSecond() {

        errorLayout.setVisibility(View.GONE);
        String url = a.a(2376385514243640347L);

        if (adapter.getItemCount() > 0) {
            if (adapter.getLastItem().getNextPage() == null) {
                canLoadMore = false;
                return;
            }

            url = adapter.getLastItem().getNextPage();
            loaderBottom.setVisibility(View.VISIBLE);
        } else {
            loader.setVisibility(View.VISIBLE);
        }

        canLoadMore = false;

        Observable<List<MovieItem>> myRequest = null;
        myRequest = buildRequest(getUrl(), url);


        subscribeOnMain(myRequest, new SecondObserver(this));
    }


    private String getUrl() {
        return url;
    }

    public void setLarge(boolean large) {
        this.large = large;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The retry button picks its route by the flag, the same way onViewCreated does.
     */
    private void setRetryAction(View view) {

        Button retry = view.findViewById(R.id.error_button_retry);
        retry.setOnClickListener(v -> retry(v));

    }

    private void setUpRecyclerview(View view) {
        // The adapter is given this fragment's videos list, so its contents survive as long as the
        // fragment instance.
        adapter = new VideoListAdapter(requireActivity(), R.layout.item_video_small, null);

        AutofitRecyclerView rec = view.findViewById(R.id.rec);
        rec.setHasFixedSize(true);
        adapter.setList(videos);
        rec.setAdapter(adapter);

        if (this.large)
            rec.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    // canScrollVertically(1) is false once the list is at its bottom. Combined
                    // with the gate, this starts at most one fetch until the gate reopens.
                    if (!recyclerView.canScrollVertically(1) && canLoadMore) {
                        // When offline, nothing changes and the gate stays open, so the next
                        // scroll to the bottom tries again.
                        if (AppHelper.isNetworkConnected(requireActivity())) {

                            canLoadMore = false;
                            recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
                            // domainHelper.isFlagEnabled() false always uses getHomeVideos. When it is true,
                            // getSecond is used until loadMore has run once, then loadMore from
                            // then on.
                            if (!domainHelper.isFlagEnabled())
                                getHomeVideos();
                            else {
                                if (!secondMode)
                                    getSecond();
                                else
                                    loadMore();
                            }

                        }
                    }
                }
            });

    }


    /**
     * Maps the fragment URL (search) to a stream URL. search is compared, ignoring case, with the
     * chosen domain plus each of five fixed suffixes. A match loads the domain plus a different
     * path, and any other value is loaded unchanged. For example, a tab URL built as domain +
     * suffix only switches path when it equals one of the five exactly. A null search loads a path
     * on the primary domain.
     */
    private void requestHomeVideos(String search, String page) {


        if (getContext() != null && domainHelper == null)
            domainHelper = new PreferenceStore(requireContext());


        if (domainHelper != null) {


            String domain = domainHelper.getDomainN().secondaryDomain.getDomain();
            if (domainHelper.isPremium())
                domain = domainHelper.getDomainN().tertiaryDomain.getDomain();
            if (search != null) {

                if (search.equalsIgnoreCase(domain + a.a(2376384131264171035L))) {
                    this.large = true;
                    loadStream(domain + a.a(2376384062544694299L), page, listener);
                } else if (search.equalsIgnoreCase(domain + a.a(2376383993825217563L))) {
                    this.large = false;
                    loadStream(domain + a.a(2376383796256721947L), page, listener);

                } else if (search.equalsIgnoreCase(domain + a.a(2376383598688226331L))) {
                    this.large = false;
                    loadStream(domain + a.a(2376383435479469083L), page, listener);

                } else if (search.equalsIgnoreCase(domain + a.a(2376383272270711835L))) {
                    this.large = true;
                    loadStream(domain + a.a(2376383087587118107L), page, listener);

                } else if (search.equalsIgnoreCase(domain + a.a(2376382902903524379L))) {
                    this.large = true;
                    loadStream(domain + a.a(2376382731104832539L), page, listener);

                } else {
                    this.large = true;
                    loadStream(search, page, listener);

                }
            } else {
                loadStream(domainHelper.getDomainN().primaryDomain.getDomain() + a.a(2376382559306140699L), page, listener);
            }

        } else {

            loadStream(domainHelper.getDomainN().primaryDomain.getDomain() + a.a(2376382524946402331L), page, listener);
        }


    }

    /**
     * Uses the same equality matching as requestHomeVideos, but each match picks a SiteScraper
     * fetcher with a fixed category string. An unmatched search is passed as the category to
     * fetchByGenre, and a null search uses fetchTopRated.
     */
    private Observable<List<MovieItem>> buildRequest(String search, String page) {


        if (getContext() != null && domainHelper == null)
            domainHelper = new PreferenceStore(requireContext());


        Observable<List<MovieItem>> observable = null;
        if (domainHelper != null) {


            String domain = domainHelper.getDomainN().secondaryDomain.getDomain();
            if (domainHelper.isPremium())
                domain = domainHelper.getDomainN().tertiaryDomain.getDomain();
            if (search != null) {

                if (search.equalsIgnoreCase(domain + a.a(2376382490586663963L))) {
                    this.large = true;
                    observable = SiteScraper.fetchSeries(page, requireContext(), a.a(2376382421867187227L));
                } else if (search.equalsIgnoreCase(domain + a.a(2376382417572219931L))) {
                    this.large = false;
                    observable = SiteScraper.fetchGenrePage(page, requireContext(), a.a(2376382220003724315L));

                } else if (search.equalsIgnoreCase(domain + a.a(2376382215708757019L))) {
                    this.large = false;
                    observable = SiteScraper.fetchByGenre(page, requireContext(), a.a(2376382052499999771L));

                } else if (search.equalsIgnoreCase(domain + a.a(2376381889291242523L))) {
                    this.large = true;
                    observable = SiteScraper.fetchByGenre(page, requireContext(), a.a(2376381704607648795L));

                } else if (search.equalsIgnoreCase(domain + a.a(2376381519924055067L))) {
                    this.large = true;
                    observable = SiteScraper.fetchByGenre(page, requireContext(), a.a(2376381348125363227L));

                } else {
                    this.large = true;
                    observable = SiteScraper.fetchByGenre(page, requireContext(), search);

                }
            } else {
                observable = SiteScraper.fetchTopRated(page, requireContext());
            }

        } else {

            observable = SiteScraper.fetchTopRated(page, requireContext());
        }

        return observable;

    }


    /**
     * Picks a SiteScraper fetcher by substring rather than equality. Returns null when there is no
     * store or no context.
     */
    private Observable<List<MovieItem>> buildNextRequest(String search, String page) {


        if (getContext() != null && domainHelper == null)
            domainHelper = new PreferenceStore(requireContext());


        Observable<List<MovieItem>> observable = null;
        if (domainHelper != null && getContext() != null) {


            String domain = domainHelper.getDomainN().primaryDomain.getDomain();

            // Rewrites the secondary domain to the primary one before matching. For example,
            // secondaryDomain + path becomes primaryDomain + path, while a URL on the tertiary
            // domain is left as it is.
            if (search != null)
                search = search.replace(domainHelper.getDomainN().secondaryDomain.getDomain(), domain);


            if (search != null) {

                // Markers are tested in order with contains, so a URL holding two of them takes
                // the earlier branch.
                if (search.contains(a.a(2376385497063771163L))) {
                    this.large = true;
                    observable = SiteScraper.fetchNewReleases(page, requireContext());
                } else if (search.contains(a.a(2376385428344294427L))) {
                    this.large = true;
                    observable = SiteScraper.fetchTrending(page, requireContext());

                } else if (search.contains(a.a(2376385252250635291L))) {
                    this.large = true;
                    observable = SiteScraper.fetchTopRated(page, requireContext());

                } else if (search.contains(a.a(2376385089041878043L))) {
                    this.large = true;
                    observable = SiteScraper.fetchTopRated(page, requireContext());

                } else if (search.contains(a.a(2376384917243186203L))) {
                    this.large = true;
                    observable = SiteScraper.fetchPopular(page, requireContext());

                } else if (search.contains(a.a(2376384732559592475L))) {
                    this.large = true;
                    observable = SiteScraper.fetchTrending(page, requireContext());

                } else if (search.contains(a.a(2376384569350835227L))) {
                    this.large = true;
                    observable = SiteScraper.fetchTrending(page, requireContext());

                } else if (search.contains(a.a(2376384346012535835L))) {
                    this.large = true;
                    observable = SiteScraper.fetchRecent(page, requireContext());

                } else {
                    this.large = true;
                    observable = SiteScraper.fetchRecent(page, requireContext());

                }
            } else {
                observable = SiteScraper.fetchTopRated(page, requireContext());
            }

        } else {

            return null;
        }

        return observable;

    }


    /**
     * Never chooses loadMore, even after secondMode has been set.
     */
    private void retry(View view) {

        if (!domainHelper.isFlagEnabled())
            getHomeVideos();
        else
            getSecond();

    }


    public void searchVideos(String url) {

        // Reached from stream callbacks that can arrive after the fragment has left its activity.
        // In that case it finishes the activity and does not parse.
        if (!isAdded() || getContext() == null) {
            if (getActivity() != null) getActivity().finish();
            return;
        }
        Observable<List<MovieItem>> observable = MovieParser.fetchLatest(url, requireContext());
        subscribeOnMain(observable, new SearchObserver(this));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        // In onCreate the fragment is attached, so this test passes and the store is created
        // before any fetch.
        if (isAdded() || getContext() != null)
            domainHelper = new PreferenceStore(requireContext());
        if (arguments != null) {
            // When arguments exist, these values replace anything set through setUrl and setLarge.
            // A missing string key leaves url null.
            url = arguments.getString(a.a(2376385595848018971L));
            large = arguments.getBoolean(a.a(2376385561488280603L));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views must be bound before setUpRecyclerview and any fetch, because the callbacks
        // and observers change their visibility.
        loader = view.findViewById(R.id.loader);
        loaderBottom = view.findViewById(R.id.loader_bottom);
        errorLayout = view.findViewById(R.id.errorLayout);

        setUpRecyclerview(view);

        // Skips the first fetch when the view is recreated on an instance that already holds
        // items.
        if (!hasContent && videos.size() <= 0) {
            if (!domainHelper.isFlagEnabled())
                getHomeVideos();
            else
                getSecond();
        }


        // The retry button is wired after the first fetch has started.
        setRetryAction(view);

    }
}
