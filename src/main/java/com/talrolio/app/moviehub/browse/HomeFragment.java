/*
 * Shows a paged grid of videos from one of two sources and switches between them at run time: a
 * JSON API queried page by page with a parameter map, and a site scraper that follows each page's
 * next-page link. getHomeVideos and loadNextBrowsePage each swap in their own adapter kind, set
 * browseMode, show a loader and subscribe a PagedObserver or BrowseObserver. Those observers fill
 * homeVideos or browseVideos, update the adapter and set canLoadMore back to true. The scroll
 * listener reads browseMode and canLoadMore to decide which source loads the next page, and an
 * empty or failed first API page falls back to the scraper.
 */
package com.talrolio.app.moviehub.browse;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.moviehub.freemoviesonlinE.R;

import com.airbnb.lottie.LottieAnimationView;
import com.talrolio.app.moviehub.adapters.VideoListAdapter;
import com.talrolio.app.moviehub.adapters2.NewMovieAdapter;
import com.talrolio.app.moviehub.fragments.WebSourceFragment;
import com.talrolio.app.moviehub.helper.AppHelper;
import com.talrolio.app.moviehub.model.Episode;
import com.talrolio.app.moviehub.model.MovieItem;
import com.talrolio.app.moviehub.model.MoviesResponse;
import com.talrolio.app.moviehub.parser.SiteScraper;
import com.talrolio.app.moviehub.prefs.PreferenceStore;
import com.talrolio.app.moviehub.utils.AutofitRecyclerView;

import f.b.a.a;

import io.reactivex.Observable;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.net.ssl.SSLHandshakeException;

/**
 * Uses getApiInterface, subscribeOnMain, disposeAll and the SimpleObserver base class from
 * WebSourceFragment; none of them are declared in this class.
 */
public class HomeFragment extends WebSourceFragment {

    AutofitRecyclerView recyclerView;

    /**
     * Holds either a NewMovieAdapter (API mode) or a VideoListAdapter (scraper mode), so every
     * cast on it must follow a check or a swap that fixes its kind.
     */
    RecyclerView.Adapter adapter;

    LottieAnimationView loader, loaderBottom;

    View errorLayout;
    /*
    This value will be true when items from a page are loaded
    otherwise it will be false
     */
    boolean canLoadMore = false;
    /**
     * Backing list for API results; as an instance field it outlives the view, so a recreated view
     * rebuilds the adapter from it instead of reloading.
     */
    List<Episode> homeVideos = new ArrayList<>();

    /**
     * Backing list for scraper results, kept in step with the VideoListAdapter by BrowseObserver
     * for the same reuse on view recreation.
     */
    List<MovieItem> browseVideos = new ArrayList<>();
    /**
     * Set by loadNextBrowsePage and cleared by getHomeVideos; it selects the adapter kind in
     * setUpRecyclerview and the load path in the scroll listener.
     */
    private boolean browseMode = false;

    /**
     * Set once any page returns items; onViewCreated skips the first load when it is true.
     */
    boolean hasLoaded = false;

    private PreferenceStore prefs;
    /**
     * Both are overwritten from the API paginator after each response; totalPages starts at 0, so
     * the first API request always uses page 1.
     */
    int currentPage = 1, totalPages;

    private String type;

    /**
     * Url passed in through the fragment arguments
     */
    private String url;

    /**
     * Filter value sent with browse requests
     */
    private String filterType = a.a(2376396019733646363L);

    // This will be set to true if a browse mode is required
    private boolean browse = false;

    // This will be used to store the alias value for browse mode
    private String browseAlias = a.a(2376396002553777179L);
    private String browseKey = a.a(2376395972489006107L);

    static {
        a.a(2376393713336208411L);
    }

    /**
     * Restarts API paging with a new filter: disposeAll runs first, then the filter is stored,
     * page and lists are reset, and page 1 is requested. The filter is set before getHomeVideos
     * because that method reads it while building params when browse is true.
     */
    public void applyFilter(String filterType){
        disposeAll();
        setFilterType(filterType);
        // Clear any current content
        currentPage = 1;
        homeVideos.clear();
        browseVideos.clear();
        // The adapter is emptied as well, because getHomeVideos treats a non-empty adapter as a
        // next-page request and would otherwise skip the first page.
        if(adapter instanceof NewMovieAdapter){
            ((NewMovieAdapter)adapter).setList(new ArrayList<>());
        }else if(adapter instanceof VideoListAdapter){
            ((VideoListAdapter)adapter).setList(new ArrayList<>());
        }
        // With an empty adapter this shows the full-screen loader and sends page 1 without
        // incrementing currentPage.
        getHomeVideos();
    }

    public String getBrowseAlias() {
        return browseAlias;
    }

    public String getBrowseKey() {
        return browseKey;
    }

    public String getType() {
        return type;
    }

    /** Reads the url, browse settings and type of content from the arguments */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // requireContext throws when there is no context, hence the check. prefs stays null
        // otherwise.
        if( isAdded() || getContext() != null )
            prefs = new PreferenceStore(requireContext());
        // Tab pages get their type only through setType, so a recreated page takes it back from
        // its saved state.
        if (savedInstanceState != null)
            setType(savedInstanceState.getString(a.a(2376395766330575899L)));
        // Arguments are applied after the saved state, so any type they carry replaces the
        // restored one.
        if (args != null) {
            setUrl( args.getString(a.a(2376395946719202331L)) );
            setBrowseAlias(args.getString(a.a(2376395912359463963L)));
            setBrowseKey(args.getString(a.a(2376395856524889115L)));
            setBrowse(args.getBoolean(a.a(2376395809280248859L)));
            setType(args.getString(a.a(2376395766330575899L)));
            args.getBoolean(a.a(2376395727675870235L));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same key that onCreate reads from both the saved state and the arguments.
        outState.putString(a.a(2376395766330575899L), type);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loader = view.findViewById(R.id.loader);
        loaderBottom = view.findViewById(R.id.loader_bottom);
        errorLayout = view.findViewById(R.id.errorLayout);
        setUpRecyclerview(view);
        setRetryAction(view);
        // Chooses the first load only when nothing has been loaded yet: in API mode the isOnApi
        // setting picks the API or the scraper source, and scraper mode always reloads through the
        // scraper.
        if( !browseMode ){
            if( !hasLoaded && homeVideos.size() <= 0 )
                if( prefs.getAds_MODEL().isOnApi )
                    getHomeVideos();
                else
                    loadNextBrowsePage();
        }else{
            if( !hasLoaded && browseVideos.size() <= 0 )
                loadNextBrowsePage();
        }
    }

    private void setRetryAction(View view) {
        ((Button) view.findViewById(R.id.error_button_retry)).setOnClickListener(this::onRetryClicked);
    }

    /**
     * Retry always goes through the API path, which switches the adapter back to NewMovieAdapter
     * even if the scraper was in use.
     */
    private void onRetryClicked(View view) {
        getHomeVideos();
    }

    /**
     * This will set item type
     *
     * @param type : type of the listed items
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * @param url : url of the content
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * @param filterType : This is the type of value to pass to server for the request
     */
    public void setFilterType(String filterType) {
        this.filterType = filterType;
    }

    /**
     * @param browse : This determines if browse mode is required or not
     */
    public void setBrowse(boolean browse) {
        this.browse = browse;
    }

    /**
     * @param browseAlias : This is the (alias) browse key needed for the request
     */
    public void setBrowseAlias(String browseAlias) {
        this.browseAlias = browseAlias;
    }

    /**
     * @param browseKey : This is the browse key needed for the request
     */
    public void setBrowseKey(String browseKey) {
        this.browseKey = browseKey;
    }

    public void setLarge(boolean large) {
        // No-op
    }

    /**
     * Builds the adapter that matches browseMode and hands it the retained list, so existing items
     * show again without a request.
     */
    private void setUpRecyclerview(View view) {
        if( !browseMode ){
            adapter = new NewMovieAdapter(requireActivity(), R.layout.item_video_small, null);
            ((NewMovieAdapter)adapter).setList(homeVideos);
        }else{
            adapter = new VideoListAdapter(requireActivity(), R.layout.item_video_small, null);
            ((VideoListAdapter)adapter).setList(browseVideos);
        }
        recyclerView = view.findViewById(R.id.rec);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false only when the list cannot move further down,
                // which is the trigger for the next page.
                if (!recyclerView.canScrollVertically(1)) {
                    if (canLoadMore)
                        if( AppHelper.isNetworkConnected( requireActivity() ) ){
                            //Block further loads until the running request finishes
                            canLoadMore = false;
                            // A new page is requested only when a prior response re-enabled
                            // loading and the device reports a network connection.
                            recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
                            if( !browseMode ){
                                // API paging stops at the last page; for example, with currentPage
                                // 5 and totalPages 5 nothing is requested, and canLoadMore stays
                                // false until some later observer callback sets it again.
                                if( currentPage < totalPages )
                                    getHomeVideos();
                            } else {
                                // Scraper paging has no page count; loadNextBrowsePage itself
                                // stops when the last item carries no next-page link.
                                loadNextBrowsePage();
                            }
                        }
                }
            }
        });
    }

    /**
     * Loads the next scraper page: an empty adapter starts from the default page URL with the
     * full-screen loader, otherwise the last item's next-page URL is used with the bottom loader.
     * Swapping from a NewMovieAdapter leaves a new, empty adapter, so that path always starts from
     * the first page.
     */
    final void loadNextBrowsePage(){
        if( adapter instanceof NewMovieAdapter ){
            adapter = new VideoListAdapter( requireContext(), R.layout.item_video_small, null );
            recyclerView.setAdapter( adapter );
        }
        browseMode = true;
        errorLayout.setVisibility(View.GONE);
        String pageURL = a.a(2376395577352014875L);
        if( adapter.getItemCount() > 0  ){
            // A null next-page link on the last item marks the end; canLoadMore is left false so
            // further scrolling does nothing.
            if( ((VideoListAdapter)adapter).getLastItem().getNextPage() == null ){
                canLoadMore = false;
                return;//Stop here, no more items.
            }
            pageURL = ((VideoListAdapter)adapter).getLastItem().getNextPage();
            loaderBottom.setVisibility(View.VISIBLE);
        }else{
            showLoader();
        }
        // Disables scroll-triggered loads until BrowseObserver re-enables them in one of its
        // callbacks.
        canLoadMore = false;
        Observable<List<MovieItem>> browseObserver = loadCategory( getType(), pageURL );
        // loadCategory returns null when there is no context, so no request is made and
        // canLoadMore stays false.
        if( browseObserver != null )
            subscribeOnMain( browseObserver, new BrowseObserver(this) );
    }

    /**
     * Maps the content type to a scraper request for href. prefs is created lazily here because
     * onCreate may have had no context, and null is returned when there is still none.
     */
    private Observable<List<MovieItem>> loadCategory(String type, String href){
        if( getContext() !=null  && prefs == null)
            prefs = new PreferenceStore(requireContext());
        if( prefs == null || getContext() == null )
            return null;
        prefs.getDomainN().primaryDomain.getDomain();
        // Types are compared case-insensitively in this order, and several types share one
        // fetcher; any unmatched type falls through to fetchRecent.
        if( type != null ){
            if( type.equalsIgnoreCase(a.a(2376395568762080283L)) ){
                return SiteScraper.fetchNewReleases(href, requireContext());
            }else if( type.equalsIgnoreCase(a.a(2376395495747636251L)) ){
                return SiteScraper.fetchTrending(href, requireContext());
            }else if( type.equalsIgnoreCase(a.a(2376395418438224923L)) ){
                return SiteScraper.fetchTopRated(href, requireContext());
            }else if( type.equalsIgnoreCase(a.a(2376395336833846299L)) ){
                return SiteScraper.fetchPopular(href, requireContext());
            }else if( type.equalsIgnoreCase(a.a(2376395250934500379L)) ){
                return SiteScraper.fetchTopRated(href, requireContext());
            }else if( type.equalsIgnoreCase(a.a(2376395160740187163L)) ){
                return SiteScraper.fetchTrending(href, requireContext());
            }else if( type.equalsIgnoreCase(a.a(2376395083430775835L)) ){
                return SiteScraper.fetchTrending(href, requireContext());
            }else if( type.equalsIgnoreCase(a.a(2376394993236462619L)) ){
                return SiteScraper.fetchRecent(href, requireContext());
            }else{
                return SiteScraper.fetchRecent(href, requireContext());
            }
        }else{
            // A null type finishes the hosting activity, yet a top-rated request is still returned
            // and subscribed.
            try{
                requireActivity().finish();
            }catch (Exception e){
                e.printStackTrace();
            }
            return SiteScraper.fetchTopRated(href, requireContext());
        }
    }

    /**
     * Receives scraper pages and writes results into both browseVideos and the adapter.
     */
    private class BrowseObserver extends SimpleObserver<List<MovieItem>>{

        final HomeFragment fragment;

        BrowseObserver(HomeFragment fragment) {
            // The qualified superclass call supplies the enclosing fragment that the inner
            // SimpleObserver base class needs as its outer instance.
            fragment.super();
            this.fragment = fragment;
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            fragment.loader.setVisibility(View.GONE);
            fragment.loaderBottom.setVisibility(View.GONE);
            // Loading is re-enabled after a failure so the next scroll retries the same page.
            fragment.canLoadMore = true;
            // The error layout appears only when nothing is listed, so a failed next page leaves
            // the existing items in view.
            if( fragment.adapter.getItemCount() <= 0 )
                fragment.errorLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onNext(List<MovieItem> t) {
            super.onNext(t);
            // An empty page shows the error layout, but onComplete hides it again when the adapter
            // already holds items.
            if( t.size() <= 0 ){
                fragment.errorLayout.setVisibility(View.VISIBLE);
            }else{
                hasLoaded = true;
            }
            // An empty adapter means first page: the list is replaced. Otherwise the page is
            // appended, and browseVideos grows to mirror the adapter. useSmallAdapter runs first
            // in both branches so the cast below succeeds.
            if( fragment.adapter.getItemCount() <= 0 ){
                fragment.useSmallAdapter();
                fragment.browseVideos.clear();
                fragment.browseVideos.addAll(t);
                ((VideoListAdapter)fragment.adapter).setList(t);
            }else{
                fragment.useSmallAdapter();
                fragment.browseVideos.addAll(t);
                ((VideoListAdapter)fragment.adapter).appendList(t);
            }
            Log.d( a.a(2376396127107828763L), a.a(2376396058388352027L) + t.size());
            //This will enable the next pull page action.
            fragment.canLoadMore = true;
        }

        @Override
        public void onComplete() {
            super.onComplete();
            fragment.loader.setVisibility(View.GONE);
            fragment.loaderBottom.setVisibility(View.GONE);
            fragment.canLoadMore = true;
            // Hides any error layout left over from an earlier empty or failed page once items are
            // shown.
            if( fragment.adapter.getItemCount() > 0 )
                fragment.errorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces a NewMovieAdapter with an empty VideoListAdapter; an adapter that is already a
     * VideoListAdapter is kept with its items.
     */
    final void useSmallAdapter(){
        if( adapter instanceof NewMovieAdapter ){
            adapter = new VideoListAdapter(requireContext(), R.layout.item_video_small, null);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Loads one API page. An empty adapter means first page with the full-screen loader; otherwise
     * currentPage is incremented before sending. For example, currentPage 2 and totalPages 5 send
     * page 3, while currentPage 5 returns without a request.
     */
    private void getHomeVideos() {
        // Coming from scraper mode, the adapter is replaced by an empty NewMovieAdapter, so this
        // call then requests from the current page without incrementing.
        if( adapter instanceof VideoListAdapter ){
            adapter = new NewMovieAdapter(requireContext(), R.layout.item_video_small, null);
            recyclerView.setAdapter(adapter);
        }
        browseMode = false;
        hideErrorLayout();

        if (adapter.getItemCount() > 0) {
            showBottomLoader();
            if( currentPage >= totalPages )
                return;
            ++currentPage;
        } else {
            showLoader();
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put(a.a(2376395689021164571L), prefs.getAds_MODEL().apiToken);
        params.put(a.a(2376395663251360795L), currentPage);
        // In browse mode the alias is sent under browseKey, and the filter is added for every type
        // except one.
        if( browse ){
            params.put(browseKey, browseAlias);
            if( !type.equalsIgnoreCase(a.a(2376395641776524315L) ))
                params.put(a.a(2376395598826851355L), getFilterType());
        }

        Observable<MoviesResponse> moviesResponseObservable = fetchVideos(params);
        subscribeOnMain( moviesResponseObservable, new PagedObserver(this) );
    }

    /**
     * Receives API pages; its callbacks update the paging counters and the NewMovieAdapter.
     */
    private class PagedObserver extends SimpleObserver<MoviesResponse> {

        final HomeFragment fragment;

        PagedObserver(HomeFragment fragment) {
            fragment.super();
            this.fragment = fragment;
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            fragment.canLoadMore = true;
            // When the very first API page fails, loading switches to the scraper source instead
            // of showing an error.
            if( fragment.adapter.getItemCount() <= 0 ){
                fragment.showLoader();
                fragment.loadNextBrowsePage();
                return;
            }
            // Only timeout, TLS handshake and unknown-host failures produce the poor-connection
            // toast; other errors just hide the loaders.
            if( e instanceof SocketTimeoutException || e instanceof SSLHandshakeException || e instanceof UnknownHostException )
                Toast.makeText(fragment.requireContext(), R.string.poor_connection, Toast.LENGTH_LONG).show();
            fragment.hideBottomLoader();
            fragment.hideLoader();
        }

        @Override
        public void onNext(MoviesResponse t) {
            super.onNext(t);
            // A null or empty movie list counts as empty; it switches to the scraper only when
            // nothing is shown yet, and a later empty page changes nothing.
            if( t.movies == null || t.movies.size() <= 0 ){
                if( fragment.adapter.getItemCount() <= 0 ){
                    fragment.showErrorLayout();
                    // loadNextBrowsePage sets the error layout back to GONE as it starts, so the
                    // layout shown just before is hidden again here.
                    fragment.loadNextBrowsePage();
                }
            }else{
                fragment.homeVideos.addAll(t.movies);
                hasLoaded = true;
                // The server's paginator replaces the local counters; for example, current 2 and
                // total 5 allow scroll-triggered loads until currentPage reaches 5.
                currentPage = t.paginator.current;
                totalPages = t.paginator.total;
                // The first page replaces the adapter list, and later pages are appended after the
                // existing items.
                if( fragment.adapter.getItemCount() <= 0 ){
                    ((NewMovieAdapter) fragment.adapter).setList( t.movies );
                }else{
                    ((NewMovieAdapter) fragment.adapter).addItems( t.movies );
                }
            }
        }

        @Override
        public void onComplete() {
            super.onComplete();
            // Re-enables scroll-triggered loading once the request finishes.
            fragment.canLoadMore = true;
            fragment.hideBottomLoader();
            fragment.hideLoader();
        }
    }

    private String getUrl() {
        return url;
    }

    private Object getFilterType() {
        return filterType;
    }

    final void hideLoader() {
        loader.setVisibility(View.GONE);
    }

    final void showLoader() {
        loader.setVisibility(View.VISIBLE);
        loaderBottom.setVisibility(View.GONE);
    }

    final void hideBottomLoader() {
        loaderBottom.setVisibility(View.GONE);
    }

    private void showBottomLoader() {
        loaderBottom.setVisibility(View.VISIBLE);
        loader.setVisibility(View.GONE);
    }

    private void hideErrorLayout() {
        errorLayout.setVisibility(View.GONE);
    }

    final void showErrorLayout() {
        errorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the API request for the current type: a base domain from the stored settings, a path
     * chosen by type, and the params map m as query data. Each branch returns a different
     * ApiInterface call, and some branches change m before sending.
     */
    private Observable<MoviesResponse> fetchVideos(HashMap<String, Object> m) {

        String domain = prefs.getAds_MODEL().apiDomain;
        String url;
        // When shouldBlock is set and blockVersion equals 1, a fixed prefix is placed before the
        // domain.
        if( prefs.getAds_MODEL().shouldBlock && 1 == prefs.getAds_MODEL().blockVersion )
            domain = a.a(2376394881567312923L) + domain;
        // With no type set, the popular-episodes endpoint is used.
        if (getType() == null) {
            url = domain + prefs.getAds_MODEL().apiDetails.lastEpisodePopular;
            return
                getApiInterface().getMain(
                    url,
                    m
                );
        }

        // Resolve the type to a request section, matching on the hash first like a string switch
        String type = getType();
        int section;
        // Works like a Java string switch: the hash picks a case, and equals confirms the exact
        // string, so a different string with the same hash gets -1. The section numbers only
        // select a branch below.
        switch ( type.hashCode() ){
            case -1822051076:
                section = type.equals(a.a(2376394610984373275L)) ? 5 : -1;
                break;
            case -1717591591:
                section = type.equals(a.a(2376394842912607259L)) ? 0 : -1;
                break;
            case -1196322410:
                section = type.equals(a.a(2376394022573853723L)) ? 12 : -1;
                break;
            case -901016426:
                section = type.equals(a.a(2376394714063588379L)) ? 3 : -1;
                break;
            case -637729282:
                section = type.equals(a.a(2376394550854831131L)) ? 6 : -1;
                break;
            case -466545053:
                section = type.equals(a.a(2376394666818948123L)) ? 4 : -1;
                break;
            case -180578205:
                section = type.equals(a.a(2376394112768166939L)) ? 11 : -1;
                break;
            case -95314575:
                section = type.equals(a.a(2376394357581302811L)) ? 8 : -1;
                break;
            case 2105:
                section = type.equals(a.a(2376394769898163227L)) ? 1 : -1;
                break;
            case 668427527:
                section = type.equals(a.a(2376394757013261339L)) ? 2 : -1;
                break;
            case 867140763:
                section = type.equals(a.a(2376394267386989595L)) ? 9 : -1;
                break;
            case 1808632352:
                section = type.equals(a.a(2376394469250452507L)) ? 7 : -1;
                break;
            case 1981239467:
                section = type.equals(a.a(2376394190077578267L)) ? 10 : -1;
                break;
            default:
                section = -1;
                break;
        }

        // For example, a type equal to the constant under hash 2105 gets section 1 and goes to the
        // azList endpoint through getIndex; section -1 goes to default.
        switch ( section ){
            case 0:
                url = domain + prefs.getAds_MODEL().apiDetails.lastEpisodeMovies;
                return
                    getApiInterface().getList(
                            url,
                            m
                    );
            case 1:
                url = domain + prefs.getAds_MODEL().apiDetails.azList;
                return
                    getApiInterface().getIndex(
                            url,
                            m
                    );
            case 2:
                // Sections 2 to 5 append a value taken from m to the path; m must hold that key,
                // or toString throws a NullPointerException.
                url = domain + prefs.getAds_MODEL().apiDetails.genre + m.get(a.a(2376393936674507803L)).toString();
                return
                        getApiInterface().getCategory(
                                url,
                                m
                        );
            case 3:
                url = domain + prefs.getAds_MODEL().apiDetails.country + m.get(a.a(2376393915199671323L)).toString();
                return
                    getApiInterface().getGroup(
                            url,
                            m
                    );
            case 4:
                url = domain + prefs.getAds_MODEL().apiDetails.star + m.get(a.a(2376393889429867547L)).toString();
                return
                        getApiInterface().getByTag(
                                url,
                                m
                        );
            case 5:
                url = domain + prefs.getAds_MODEL().apiDetails.released + m.get(a.a(2376393855070129179L)).toString();
                return
                        getApiInterface().getCollection(
                                url,
                                m
                        );
            // Section 6 and the default branch build the same popular request, so unknown types
            // act like this one.
            case 6:
                url = domain + prefs.getAds_MODEL().apiDetails.lastEpisodePopular;
                return
                        getApiInterface().getMain(
                                url,
                                m
                        );
            case 7:
                url = domain + prefs.getAds_MODEL().apiDetails.lastEpisodeFeaturedSeries;
                return
                        getApiInterface().getFeatured(
                                url,
                                m
                        );
            case 8:
                url = domain + prefs.getAds_MODEL().apiDetails.topImdb;
                return
                        getApiInterface().getRanking(
                                url,
                                m
                        );
            case 9:
                url = domain + prefs.getAds_MODEL().apiDetails.lastEpisodeCinema;
                return
                        getApiInterface().getArchive(
                                url,
                                m
                        );
            // Sections 10, 11 and 12 share the series endpoint through getFiltered; 11 and 12 each
            // add one fixed parameter to m before sending.
            case 10:
                url = domain + prefs.getAds_MODEL().apiDetails.lastEpisodeSeries;
                return
                        getApiInterface().getFiltered(
                                url,
                                m
                        );
            case 11:
                url = domain + prefs.getAds_MODEL().apiDetails.lastEpisodeSeries;
                m.put(a.a(2376393816415423515L), a.a(2376393794940587035L));
                return
                        getApiInterface().getFiltered(
                                url,
                                m
                        );
            case 12:
                m.put(a.a(2376393764875815963L), a.a(2376393743400979483L));
                url = domain + prefs.getAds_MODEL().apiDetails.lastEpisodeSeries;
                return
                    getApiInterface().getFiltered(
                            url,
                            m
                    );
            default:
                url = domain + prefs.getAds_MODEL().apiDetails.lastEpisodePopular;
                return
                    getApiInterface().getMain(
                            url,
                            m
                    );

        }

    }

}
