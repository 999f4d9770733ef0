/*
 * Fetches pages from configured sites with Jsoup and turns them into MovieItem lists or a
 * MovieDetail. Each result is wrapped as a deferred Observable, so the network call happens on
 * subscription, not when the method is called. Fetches that read primaryDomain put a proxy prefix
 * in front of the domain, extended only under one ads setting. Fetches that read secondaryDomain
 * connect straight to it and add stored cookies when its cf flag is set, and fetchCategory uses
 * searchDomain with neither. List fetches parse each matched row inline, while the two detail
 * loaders combine the private parse helpers into one MovieDetail.
 */
package com.talrolio.app.moviehub.parser;

import android.content.Context;
import android.util.Log;

import com.talrolio.app.moviehub.config.AppConfig;
import com.talrolio.app.moviehub.model.MovieDetail;
import com.talrolio.app.moviehub.model.EmptyModel;
import com.talrolio.app.moviehub.model.MovieItem;
import com.talrolio.app.moviehub.model.Actor;
import com.talrolio.app.moviehub.prefs.PreferenceStore;

import static f.b.a.a.a;

import io.reactivex.Observable;
import support.reactive.DataStream;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.Elements;

/**
 * Every public fetch here builds a URL from the domain in PreferenceStore, turns rows of the
 * returned page into MovieItem objects and wraps the result with DataStream. A null query or link gives
 * Observable.just with an empty list, and any exception gives Observable.error, so "nothing to fetch" and "fetch
 * failed" stay distinct outcomes.
 */
public class SiteScraper {

    static {
        // Runs once when the class is initialised, before any method here can execute; its return
        // value is not kept.
        a(2376353332053691419L);
    }

    /** Logs a debug message when a scrape fails without an item. */
    public static void reportError(Context ctx, MovieItem item, Throwable t) {
        // Output comes only for a null item. Every list fetch passes null, so each of their
        // failures logs here, while the detail loaders pass their MovieItem and log only when that
        // argument is null.
        if (item == null) Log.d(a(2376366040861920283L), a(2376365967847476251L));
    }

    /**
     * Builds the URL as proxy prefix, primary domain, a suffix, prefixString, a query fragment and
     * the query, so prefixString sits between the domain part and the search part; for example
     * prefixString "/list" and query "cat" give TEMP_URL + "/list" + fragment + "cat".
     */
    public static DataStream<List<MovieItem>> searchVideos(String prefixString, Context context, String query) {
        // All work, including the null check, sits inside the lambda given to Observable.defer. The catch
        // below means no exception leaves the lambda.
        return DataStream.from(Observable.defer(() -> {
            try {
                // Checked before PreferenceStore is built, so a null query reads no preferences
                // and makes no request; an empty string still goes to the network.
                if (query == null) return Observable.just(new ArrayList<>());
                final String SEARCH = a(2376354715033160731L) + query;
                PreferenceStore p = new PreferenceStore(context);
                // Only this fetch appends an extra string after the primary domain; the other
                // primary-domain fetches use getDomain() bare.
                String domain = p.getDomainN().primaryDomain.getDomain() + a(2376354684968389659L);
                String PROXY_URL = a(2376354590479109147L);
                // The suffix is added only when shouldBlock is set and blockVersion is exactly 1.
                // With any other mode, or with the proxy off, the bare prefix is used. Every
                // proxied-site fetch follows this same rule.
                if (p.getAds_MODEL().shouldBlock && 1 == p.getAds_MODEL().blockVersion) PROXY_URL += a(2376354586184141851L);
                final String TEMP_URL = PROXY_URL + domain;
                // ignoreContentType lets Jsoup parse a non-HTML response instead of throwing,
                // while execute() throws on an HTTP error status or after the 30000 ms timeout;
                // both reach the catch below.
                Element doc = Jsoup.connect(TEMP_URL + prefixString + SEARCH)
                        .ignoreContentType(true).userAgent(AppConfig.USER_AGENT)
                        .timeout(30000).execute().parse();
                // The second selector runs inside the results of the first. Elements is a list of
                // Element, so it fits this ArrayList type; a page with no matching rows yields an
                // empty list, not an error.
                ArrayList<Element> wr = doc.select(a(2376354556119370779L)).select(a(2376354508874730523L));
                List<MovieItem> arCL = new ArrayList<>();
                for (Element rr : wr) {
                    // hdr holds the row's matched elements, and the image, title and date lookups
                    // search only inside it.
                    Elements hdr = rr.select(a(2376354444450221083L));
                    Elements img = hdr.select(a(2376354435860286491L));
                    // first() returns null when nothing matches; a and date are used below with no
                    // check, so one row missing either throws and the whole page becomes an error,
                    // not a shorter list.
                    Element a = hdr.select(a(2376354315601202203L)).first();
                    Element date = hdr.select(a(2376354276946496539L)).first();
                    MovieItem dV = new MovieItem();
                    // Selected from the whole document, not the row, so every item on a page gets
                    // the same next-page link; the same lookup repeats for each row.
                    Elements nextPageBr = doc.select(a(2376354186752183323L));
                    if (nextPageBr.size() > 0)
                        dV.setNextPage(nextPageBr.attr(a(2376354075083033627L)));
                    dV.setDate(date.text());
                    dV.setTitle(a.text());
                    // The image attribute is stored as read, with no prefix added, unlike
                    // fetchCategory and the secondary-domain fetches.
                    dV.setImgUrl(img.attr(a(2376354032133360667L)));
                    dV.setDetailVideoUrl(hdr.attr(a(2376354014953491483L)));
                    arCL.add(dV);
                }
                return Observable.just(arCL);
            } catch (Exception e) {
                e.printStackTrace();
                // item is null here, so reportError writes its debug log for every failure of this
                // fetch.
                reportError(context, null, e);
                return Observable.error(e);
            }
        }));
    }

    /**
     * Unlike the other list fetches, this one sets no user agent or ignoreContentType and uses
     * get() with a 20000 ms timeout, so a non-HTML response throws and ends as an error.
     */
    public static DataStream<List<MovieItem>> fetchCategory(String nextPageLink, Context context, String pageToken) {
        return DataStream.from(Observable.defer(() -> {
            try {
                // PreferenceStore is built before the null check, so a null nextPageLink still
                // reads preferences but makes no request.
                PreferenceStore p = new PreferenceStore(context);
                // searchDomain is used as the string itself, with no getDomain() call.
                String domain = p.getDomainN().searchDomain;
                if (nextPageLink == null) return Observable.just(new ArrayList<>());
                // The two replacements run in order, so the output of the first is what the second
                // one matches. A null pageToken throws here and ends as Observable.error.
                String sLink = pageToken
                        .replace(a(2376359336417971227L), a(2376359327828036635L))
                        .replace(a(2376359319238102043L), a(2376359310648167451L));
                String SEARCH = a(2376359302058232859L) + nextPageLink;
                // URL order is searchDomain, the rewritten pageToken, a fragment plus
                // nextPageLink, then a suffix.
                Element doc = Jsoup.connect(domain + sLink + SEARCH + a(2376359271993461787L))
                        .timeout(20000).get();
                ArrayList<Element> wr = doc.select(a(2376359203273985051L)).select(a(2376359134554508315L));
                List<MovieItem> arCL = new ArrayList<>();
                for (Element rr : wr) {
                    Elements hdr = rr.select(a(2376359083014900763L));
                    Elements img = hdr.select(a(2376359074424966171L));
                    Element a = hdr.select(a(2376359057245096987L)).first();
                    Element date = hdr.select(a(2376358975640718363L)).first();
                    MovieItem dV = new MovieItem();
                    // next() gives the next sibling of each matched element; get(0) takes the
                    // first sibling, and its selectFirst can return null, which throws on attr and
                    // fails the page.
                    ArrayList<Element> nextPageBr = doc.select(a(2376358885446405147L)).next();
                    if (nextPageBr.size() > 0)
                        dV.setNextPage(nextPageBr.get(0).selectFirst(a(2376358773777255451L)).attr(a(2376358765187320859L)));
                    // date is null-checked here, so a row with no date element keeps its default
                    // date instead of failing.
                    if (date != null) dV.setDate(date.text());
                    dV.setTitle(a.text());
                    // A thumbnail not starting with the check string gets a prefix string added in
                    // front; an empty attribute becomes the prefix string alone.
                    String thumb = img.attr(a(2376358722237647899L));
                    if (!thumb.startsWith(a(2376358662108105755L)))
                        thumb = a(2376358632043334683L) + thumb;
                    dV.setImgUrl(thumb);
                    // The detail link is rewritten only when it starts with either of two strings;
                    // the two replace calls run in order, the second on the output of the first.
                    String detail = hdr.attr(a(2376358601978563611L));
                    if (detail.startsWith(a(2376358580503727131L)) || detail.startsWith(a(2376358537554054171L)))
                        detail = detail.replace(a(2376358490309413915L), a(2376358464539610139L))
                                .replace(a(2376358460244642843L), a(2376358438769806363L));
                    // The episode-quality text is the element's first own text node, a separator
                    // string, then the text of a child tag.
                    Element qualEps = hdr.select(a(2376358434474839067L)).first();
                    if (qualEps != null) {
                        Element tag = qualEps.selectFirst(a(2376358378640264219L));
                        // get(0) throws on an empty child list, and a missing tag node fails on
                        // text(). Either one fails the whole page, not just the row.
                        dV.setQualityEps(qualEps.textNodes().get(0).text() + a(2376358370050329627L) + tag.text());
                    }
                    // Rows with no quality element leave qualityM unset rather than failing.
                    Element qualM = hdr.select(a(2376358361460395035L)).first();
                    if (qualM != null) dV.setQualityM(qualM.text());
                    dV.setDetailVideoUrl(detail);
                    arCL.add(dV);
                }
                return Observable.just(arCL);
            } catch (Exception e) {
                e.printStackTrace();
                reportError(context, null, e);
                return Observable.error(e);
            }
        }));
    }

    /**
     * domainPath is used whole when it already starts with the secondary domain and prefixed with
     * it otherwise; for domain "D", "D/x" stays "D/x" and "/x" becomes "D/x", and the query
     * fragment and query follow.
     */
    public static DataStream<List<MovieItem>> fetchListing(String domainPath, String query, Context context) {
        return DataStream.from(Observable.defer(() -> {
            try {
                PreferenceStore p = new PreferenceStore(context);
                final String d = p.getDomainN().secondaryDomain.getDomain();
                // A null query returns before any request, but after PreferenceStore and the
                // secondary domain have been read.
                if (query == null) return Observable.just(new ArrayList<>());
                String dom = domainPath.startsWith(d) ? domainPath : d + domainPath;
                final String SEARCH = a(2376359980663065627L) + query;
                Connection cn = Jsoup.connect(dom + SEARCH)
                        .ignoreContentType(true).userAgent(AppConfig.USER_AGENT);
                // Cookies are sent only when cf is set and the stored collection holds more than
                // one entry, so a single stored cookie is not sent.
                if (p.getDomainN().secondaryDomain.cf && p.getCookieList() != null && p.getCookieList().size() > 1)
                    cn.cookies(p.getCookieList());
                Element doc = cn.timeout(30000).execute().parse();
                ArrayList<Element> wr = doc.select(a(2376359950598294555L)).select(a(2376359890468752411L));
                List<MovieItem> arCL = new ArrayList<>();
                for (Element rr : wr) {
                    Elements hdr = rr.select(a(2376359851814046747L));
                    Elements img = hdr.select(a(2376359791684504603L));
                    // The title comes from an attribute through Elements.attr, so a row without
                    // that element gets an empty title instead of throwing, unlike the a.text()
                    // reads elsewhere.
                    final String TITLE = hdr.select(a(2376359774504635419L)).attr(a(2376359765914700827L));
                    Element date = hdr.select(a(2376359740144897051L)).first();
                    MovieItem dV = new MovieItem();
                    ArrayList<Element> nextPageBr = doc.select(a(2376359649950583835L)).next();
                    if (nextPageBr.size() > 0)
                        dV.setNextPage(nextPageBr.get(0).selectFirst(a(2376359538281434139L)).attr(a(2376359529691499547L)));
                    if (date != null) dV.setDate(date.text());
                    dV.setTitle(TITLE);
                    String thumb = img.attr(a(2376359486741826587L));
                    if (!thumb.startsWith(a(2376359469561957403L)))
                        thumb = a(2376359439497186331L) + thumb;
                    // Unlike the other secondary-domain fetches, the quality element is searched
                    // in the whole row rr, not only in hdr.
                    Element qualM = rr.select(a(2376359409432415259L)).first();
                    if (qualM != null) dV.setQualityM(qualM.text());
                    dV.setImgUrl(thumb);
                    // The detail link is read from a child element's attribute, not from hdr
                    // itself as in fetchByGenre.
                    dV.setDetailVideoUrl(hdr.select(a(2376359366482742299L)).attr(a(2376359357892807707L)));
                    arCL.add(dV);
                }
                return Observable.just(arCL);
            } catch (Exception e) {
                e.printStackTrace();
                reportError(context, null, e);
                return Observable.error(e);
            }
        }));
    }

    /**
     * Returns one Actor per matched element, named from one attribute; an element without it
     * yields an Actor with an empty-string name. Any exception drops everything collected and
     * returns an empty list. The result is an ArrayList, which loadMovieDetails relies on when it
     * calls addAll on it.
     */
    private static List<Actor> parseActors(Document doc) {
        try {
            List<Actor> mL = new ArrayList<>();
            ArrayList<Element> cl = doc.select(a(2376364881220750363L));
            for (final Element e : cl) {
                Actor a = new Actor();
                if (e != null) {
                    String l = e.attr(a(2376364782436502555L));
                    if (!(l.startsWith(a(2376364760961666075L)) && l.startsWith(a(2376364735191862299L))))
                        l = a(2376364705127091227L) + l;
                    a.name = e.attr(a(2376364675062320155L));
                }
                mL.add(a);
            }
            return mL;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Keeps only elements whose attribute contains a marker string, naming each Actor from another
     * attribute, so unlike parseActors non-matching elements add nothing. Errors return an empty
     * list.
     */
    private static List<Actor> parseCast(Document doc) {
        try {
            List<Actor> mL = new ArrayList<>();
            ArrayList<Element> cl = doc.select(a(2376365701559503899L));
            for (final Element e : cl) {
                Actor a = new Actor();
                if (e.attr(a(2376365602775256091L)).contains(a(2376365581300419611L))) {
                    a.name = e.attr(a(2376365555530615835L));
                    String l = e.attr(a(2376365529760812059L));
                    if (!(l.startsWith(a(2376365508285975579L)) && l.startsWith(a(2376365482516171803L))))
                        l = a(2376365452451400731L) + l;
                    mL.add(a);
                }
            }
            return mL;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Builds its URL from domainPath, prefixed with the secondary domain unless it already starts
     * with it. Rows are read the same way as in fetchCategory, except that the detail link is
     * stored without rewriting.
     */
    public static DataStream<List<MovieItem>> fetchByGenre(String page, Context context, String domainPath) {
        return DataStream.from(Observable.defer(() -> {
            try {
                PreferenceStore p = new PreferenceStore(context);
                String d = p.getDomainN().secondaryDomain.getDomain();
                // A null page returns early, but a null domainPath reaches startsWith and throws,
                // ending as Observable.error.
                if (page == null) return Observable.just(new ArrayList<>());
                final String dom = domainPath.startsWith(d) ? domainPath : d + domainPath;
                // page is appended after a fixed segment without any change in this method.
                final String URL = dom + a(2376360779526982683L) + page;
                Connection cn = Jsoup.connect(URL).ignoreContentType(true).userAgent(AppConfig.USER_AGENT);
                // Same cookie rule as fetchListing: cf set and more than one stored entry.
                if (p.getDomainN().secondaryDomain.cf && p.getCookieList() != null && p.getCookieList().size() > 1)
                    cn.cookies(p.getCookieList());
                Element doc = cn.timeout(30000).execute().parse();
                ArrayList<Element> wr = doc.select(a(2376360749462211611L)).select(a(2376360680742734875L));
                List<MovieItem> arCL = new ArrayList<>();
                for (Element rr : wr) {
                    Elements hdr = rr.select(a(2376360629203127323L));
                    Elements img = hdr.select(a(2376360620613192731L));
                    Element a = hdr.select(a(2376360603433323547L)).first();
                    Element date = hdr.select(a(2376360521828944923L)).first();
                    MovieItem dV = new MovieItem();
                    ArrayList<Element> nextPageBr = doc.select(a(2376360431634631707L)).next();
                    if (nextPageBr.size() > 0)
                        dV.setNextPage(nextPageBr.get(0).selectFirst(a(2376360319965482011L)).attr(a(2376360311375547419L)));
                    if (date != null) dV.setDate(date.text());
                    dV.setTitle(a.text());
                    String thumb = img.attr(a(2376360268425874459L));
                    if (!thumb.startsWith(a(2376360208296332315L)))
                        thumb = a(2376360178231561243L) + thumb;
                    Element qualEps = hdr.select(a(2376360148166790171L)).first();
                    if (qualEps != null) {
                        Element tag = qualEps.selectFirst(a(2376360092332215323L));
                        // As in fetchCategory, an element with no own text node or no child tag
                        // throws here and fails the whole page.
                        dV.setQualityEps(qualEps.textNodes().get(0).text() + a(2376360083742280731L) + tag.text());
                    }
                    Element qualM = hdr.select(a(2376360075152346139L)).first();
                    if (qualM != null) dV.setQualityM(qualM.text());
                    dV.setImgUrl(thumb);
                    dV.setDetailVideoUrl(hdr.attr(a(2376360002137902107L)));
                    arCL.add(dV);
                }
                return Observable.just(arCL);
            } catch (Exception e) {
                e.printStackTrace();
                reportError(context, null, e);
                return Observable.error(e);
            }
        }));
    }

    /**
     * Turns each episode element inside bP into a MovieItem. Image and title are copied from dv,
     * while the detail link, playable link and episode label come from the element's matched
     * child. Any exception returns an empty list, including a null dv once a row is reached, and
     * that empty list makes loadMovieDetails fall back to parsePlaylist.
     */
    private static List<MovieItem> parseEpisodes(Elements bP, Document doc, MovieItem dv) {
        try {
            ArrayList<Element> sA = bP.select(a(2376363798888991771L));
            List<MovieItem> arCL = new ArrayList<>();
            for (Element As : sA) {
                // Elements whose attribute equals the skip value, ignoring case, produce no item.
                if (As.attr(a(2376363751644351515L)) != null
                        && As.attr(a(2376363738759449627L)).equalsIgnoreCase(a(2376363725874547739L)))
                    continue;
                MovieItem md = new MovieItem();
                Elements baT = As.select(a(2376363717284613147L));
                md.setImgUrl(dv.getImgUrl());
                md.setDetailVideoUrl(baT.attr(a(2376363708694678555L)));
                md.setPlayableUrl(baT.attr(a(2376363687219842075L)));
                // The prefix string is added only when the playable link does not already start
                // with the check string; an empty link becomes the prefix alone.
                if (!md.getPlayableUrl().startsWith(a(2376363635680234523L)))
                    md.setPlayableUrl(a(2376363605615463451L) + md.getPlayableUrl());
                md.setTitle(dv.getTitle());
                md.setEpisode(baT.text());
                arCL.add(md);
            }
            return arCL;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Has no try/catch, so a row missing its title element throws to the caller: fetchGenrePage
     * then emits an error and loadMovieDetails fails the whole detail load.
     */
    private static List<MovieItem> parseAlsoLike(Elements bP, Document doc) {
        ArrayList<Element> sA = bP.select(a(2376364352939772955L));
        List<MovieItem> arCL = new ArrayList<>();
        for (Element As : sA) {
            Elements baT = As.select(a(2376364301400165403L));
            Elements img = baT.select(a(2376364292810230811L));
            Element a = baT.select(a(2376364275630361627L)).first();
            Element date = baT.select(a(2376364194025983003L)).first();
            MovieItem dV = new MovieItem();
            // As in the list fetches, the next-page link comes from the document, so each item
            // gets the same value.
            ArrayList<Element> nextPageBr = doc.select(a(2376364103831669787L)).next();
            if (nextPageBr.size() > 0)
                dV.setNextPage(nextPageBr.get(0).selectFirst(a(2376363992162520091L)).attr(a(2376363983572585499L)));
            if (date != null) dV.setDate(date.text());
            dV.setTitle(a.text());
            String thumb = img.attr(a(2376363940622912539L));
            if (!thumb.startsWith(a(2376363880493370395L)))
                thumb = a(2376363850428599323L) + thumb;
            dV.setImgUrl(thumb);
            dV.setDetailVideoUrl(baT.attr(a(2376363820363828251L)));
            arCL.add(dV);
        }
        return arCL;
    }

    /**
     * Same shape as searchVideos, but the URL is proxy prefix, bare primary domain, a path
     * segment, then the query fragment and query, with no caller-given prefix.
     */
    public static DataStream<List<MovieItem>> fetchRecent(String query, Context context) {
        return DataStream.from(Observable.defer(() -> {
            try {
                PreferenceStore p = new PreferenceStore(context);
                String domain = p.getDomainN().primaryDomain.getDomain();
                if (query == null) return Observable.just(new ArrayList<>());
                final String SEARCH = a(2376356037883087899L) + query;
                String PROXY_URL = a(2376356007818316827L);
                if (p.getAds_MODEL().shouldBlock && 1 == p.getAds_MODEL().blockVersion) PROXY_URL += a(2376356003523349531L);
                final String TEMP_URL = PROXY_URL + domain;
                Element doc = Jsoup.connect(TEMP_URL + a(2376355973458578459L) + SEARCH)
                        .ignoreContentType(true).userAgent(AppConfig.USER_AGENT)
                        .timeout(30000).execute().parse();
                ArrayList<Element> wr = doc.select(a(2376355909034069019L)).select(a(2376355861789428763L));
                List<MovieItem> arCL = new ArrayList<>();
                for (Element rr : wr) {
                    Elements hdr = rr.select(a(2376355797364919323L));
                    Elements img = hdr.select(a(2376355788774984731L));
                    Element a = hdr.select(a(2376355668515900443L)).first();
                    Element date = hdr.select(a(2376355629861194779L)).first();
                    MovieItem dV = new MovieItem();
                    Elements nextPageBr = doc.select(a(2376355539666881563L));
                    if (nextPageBr.size() > 0)
                        dV.setNextPage(nextPageBr.attr(a(2376355427997731867L)));
                    // No null check on date or title here, so one incomplete row fails the whole
                    // fetch.
                    dV.setDate(date.text());
                    dV.setTitle(a.text());
                    dV.setImgUrl(img.attr(a(2376355385048058907L)));
                    dV.setDetailVideoUrl(hdr.attr(a(2376355367868189723L)));
                    arCL.add(dV);
                }
                return Observable.just(arCL);
            } catch (Exception e) {
                e.printStackTrace();
                reportError(context, null, e);
                return Observable.error(e);
            }
        }));
    }

    /**
     * Adds one empty EmptyModel per matched element whose attribute contains a marker string, so
     * the list length is the count of such elements. On any exception an empty list is returned.
     */
    private static List<EmptyModel> parseDirectors(Document doc) {
        try {
            List<EmptyModel> mL = new ArrayList<>();
            ArrayList<Element> cl = doc.select(a(2376365207638264859L));
            for (final Element e : cl) {
                EmptyModel dr = new EmptyModel();
                String l = e.attr(a(2376365126033886235L));
                if (l.contains(a(2376365104559049755L))) {
                    e.attr(a(2376365095969115163L));
                    e.attr(a(2376365070199311387L));
                    mL.add(dr);
                }
            }
            return mL;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Same flow as fetchRecent with its own path segment and selectors; a null query returns an
     * empty list before any request.
     */
    public static DataStream<List<MovieItem>> fetchTrending(String query, Context context) {
        return DataStream.from(Observable.defer(() -> {
            try {
                PreferenceStore p = new PreferenceStore(context);
                String domain = p.getDomainN().primaryDomain.getDomain();
                if (query == null) return Observable.just(new ArrayList<>());
                final String SEARCH = a(2376357412272622619L) + query;
                String PROXY_URL = a(2376357382207851547L);
                if (p.getAds_MODEL().shouldBlock && 1 == p.getAds_MODEL().blockVersion) PROXY_URL += a(2376357377912884251L);
                final String TEMP_URL = PROXY_URL + domain;
                Element doc = Jsoup.connect(TEMP_URL + a(2376357347848113179L) + SEARCH)
                        .ignoreContentType(true).userAgent(AppConfig.USER_AGENT)
                        .timeout(30000).execute().parse();
                ArrayList<Element> wr = doc.select(a(2376357261948767259L)).select(a(2376357214704127003L));
                List<MovieItem> arCL = new ArrayList<>();
                for (Element rr : wr) {
                    Elements hdr = rr.select(a(2376357150279617563L));
                    Elements img = hdr.select(a(2376357141689682971L));
                    Element a = hdr.select(a(2376357021430598683L)).first();
                    Element date = hdr.select(a(2376356982775893019L)).first();
                    MovieItem dV = new MovieItem();
                    Elements nextPageBr = doc.select(a(2376356892581579803L));
                    if (nextPageBr.size() > 0)
                        dV.setNextPage(nextPageBr.attr(a(2376356780912430107L)));
                    dV.setDate(date.text());
                    dV.setTitle(a.text());
                    dV.setImgUrl(img.attr(a(2376356737962757147L)));
                    dV.setDetailVideoUrl(hdr.attr(a(2376356720782887963L)));
                    arCL.add(dV);
                }
                return Observable.just(arCL);
            } catch (Exception e) {
                e.printStackTrace();
                reportError(context, null, e);
                return Observable.error(e);
            }
        }));
    }

    /**
     * Same as parseDirectors, but the attribute must contain the caller's tag, so loadMovieDetails
     * reuses it for genres and countries. A null tag makes contains throw, which is caught and
     * gives an empty list.
     */
    private static List<EmptyModel> parseTaggedItems(Document doc, String tag) {
        try {
            List<EmptyModel> mL = new ArrayList<>();
            ArrayList<Element> cl = doc.select(a(2376365048724474907L));
            for (final Element e : cl) {
                EmptyModel ml = new EmptyModel();
                String l = e.attr(a(2376364949940227099L));
                if (l.contains(tag)) {
                    e.attr(a(2376364928465390619L));
                    e.attr(a(2376364902695586843L));
                    mL.add(ml);
                }
            }
            return mL;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Same flow as fetchRecent and fetchTrending with its own path segment and selectors.
     */
    public static DataStream<List<MovieItem>> fetchTopRated(String query, Context context) {
        return DataStream.from(Observable.defer(() -> {
            try {
                PreferenceStore p = new PreferenceStore(context);
                String domain = p.getDomainN().primaryDomain.getDomain();
                if (query == null) return Observable.just(new ArrayList<>());
                final String SEARCH = a(2376353993478655003L) + query;
                String PROXY_URL = a(2376353963413883931L);
                if (p.getAds_MODEL().shouldBlock && 1 == p.getAds_MODEL().blockVersion) PROXY_URL += a(2376353959118916635L);
                final String TEMP_URL = PROXY_URL + domain;
                Element doc = Jsoup.connect(TEMP_URL + a(2376353929054145563L) + SEARCH)
                        .ignoreContentType(true).userAgent(AppConfig.USER_AGENT)
                        .timeout(30000).execute().parse();
                ArrayList<Element> wr = doc.select(a(2376353894694407195L)).select(a(2376353847449766939L));
                List<MovieItem> arCL = new ArrayList<>();
                for (Element rr : wr) {
                    Elements hdr = rr.select(a(2376353783025257499L));
                    Elements img = hdr.select(a(2376353774435322907L));
                    Element a = hdr.select(a(2376353654176238619L)).first();
                    Element date = hdr.select(a(2376353615521532955L)).first();
                    MovieItem dV = new MovieItem();
                    Elements nextPageBr = doc.select(a(2376353525327219739L));
                    if (nextPageBr.size() > 0)
                        dV.setNextPage(nextPageBr.attr(a(2376353413658070043L)));
                    dV.setDate(date.text());
                    dV.setTitle(a.text());
                    dV.setImgUrl(img.attr(a(2376353370708397083L)));
                    dV.setDetailVideoUrl(hdr.attr(a(2376353353528527899L)));
                    arCL.add(dV);
                }
                return Observable.just(arCL);
            } catch (Exception e) {
                e.printStackTrace();
                reportError(context, null, e);
                return Observable.error(e);
            }
        }));
    }

    /**
     * Reads preferences and builds the proxy URL before the null check, a different order from the
     * other primary-domain fetches, but a null query still returns before any request.
     */
    public static DataStream<List<MovieItem>> fetchNewReleases(String incomingQuery, Context context) {
        return DataStream.from(Observable.defer(() -> {
            try {
                PreferenceStore p = new PreferenceStore(context);
                String domain = p.getDomainN().primaryDomain.getDomain();
                String PROXY_URL = a(2376355346393353243L);
                if (p.getAds_MODEL().shouldBlock && 1 == p.getAds_MODEL().blockVersion) PROXY_URL += a(2376355342098385947L);
                final String TEMP_URL = PROXY_URL + domain;
                if (incomingQuery == null) return Observable.just(new ArrayList<>());
                final String SEARCH = a(2376355312033614875L) + incomingQuery;
                Element doc = Jsoup.connect(TEMP_URL + a(2376355281968843803L) + SEARCH)
                        .ignoreContentType(true).userAgent(AppConfig.USER_AGENT)
                        .timeout(30000).execute().parse();
                ArrayList<Element> wr = doc.select(a(2376355277673876507L)).select(a(2376355230429236251L));
                List<MovieItem> arCL = new ArrayList<>();
                for (Element rr : wr) {
                    Elements hdr = rr.select(a(2376355166004726811L));
                    Elements img = hdr.select(a(2376355157414792219L));
                    Element a = hdr.select(a(2376355037155707931L)).first();
                    Element date = hdr.select(a(2376354998501002267L)).first();
                    MovieItem dV = new MovieItem();
                    Elements nextPageBr = doc.select(a(2376354908306689051L));
                    if (nextPageBr.size() > 0)
                        dV.setNextPage(nextPageBr.attr(a(2376354796637539355L)));
                    dV.setDate(date.text());
                    dV.setTitle(a.text());
                    dV.setImgUrl(img.attr(a(2376354753687866395L)));
                    dV.setDetailVideoUrl(hdr.attr(a(2376354736507997211L)));
                    arCL.add(dV);
                }
                return Observable.just(arCL);
            } catch (Exception e) {
                e.printStackTrace();
                reportError(context, null, e);
                return Observable.error(e);
            }
        }));
    }

    /* ── Generic helpers ────────────────────────────────────────── */

    private static String findInfoValue(Document doc, String pattern) {
        // Scans info rows and takes the first whose label, lowercased, contains pattern. Only the
        // label is lowercased, so a pattern with an uppercase letter can never match. For one
        // special pattern the value is a child element's text. For any other pattern it is the
        // row's second own text node when there is more than one, else its first.
        try {
            ArrayList<Element> Ve = doc.select(a(2376365422386629659L));
            for (Element sV : Ve) {
                // A row with no label element makes selectFirst return null and text() throw,
                // which ends the scan early with the fallback after the catch.
                if (sV.selectFirst(a(2376365336487283739L)).text().toLowerCase().contains(pattern)) {
                    if (!pattern.equalsIgnoreCase(a(2376365306422512667L))) {
                        List<TextNode> vT = sV.textNodes();
                        // For own text nodes ["", "120 min"] this returns "120 min"; with no own
                        // text nodes get(0) throws and the fallback after the catch is returned.
                        if (vT.size() > 1) return vT.get(1).text();
                        return vT.get(0).text();
                    }
                    return sV.selectFirst(a(2376365272062774299L)).text();
                }
            }
            // Reached when no row's label contains pattern.
            return a(2376365216228199451L);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return a(2376365211933232155L);
    }

    /**
     * Maps each element to a MovieItem with date, title, image and detail link only: no next page,
     * no null checks and no prefixing. A row missing its date or title element throws to
     * loadVideoDetails, which then fails.
     */
    private static List<MovieItem> parseItems(Elements ml) {
        List<MovieItem> arCL = new ArrayList<>();
        for (Element va : ml) {
            Elements hdr = va.select(a(2376364649292516379L));
            Elements img = hdr.select(a(2376364640702581787L));
            Element a = hdr.select(a(2376364520443497499L)).first();
            Element date = hdr.select(a(2376364481788791835L)).first();
            MovieItem dV = new MovieItem();
            dV.setDate(date.text());
            dV.setTitle(a.text());
            dV.setImgUrl(img.attr(a(2376364391594478619L)));
            dV.setDetailVideoUrl(hdr.attr(a(2376364374414609435L)));
            arCL.add(dV);
        }
        return arCL;
    }

    /**
     * URL is the secondary domain, a segment, a query fragment and ur, and parseAlsoLike maps the
     * rows from the block selected below.
     */
    public static DataStream<List<MovieItem>> fetchGenrePage(String ur, Context context, String domainPath) {
        return DataStream.from(Observable.defer(() -> {
            try {
                PreferenceStore p = new PreferenceStore(context);
                String domain = p.getDomainN().secondaryDomain.getDomain();
                if (ur == null) return Observable.just(new ArrayList<>());
                final String SEARCH = a(2376361075879726107L) + ur;
                Connection cn = Jsoup.connect(domain + a(2376361045814955035L) + SEARCH)
                        .ignoreContentType(true).userAgent(AppConfig.USER_AGENT);
                if (p.getDomainN().secondaryDomain.cf && p.getCookieList() != null && p.getCookieList().size() > 1)
                    cn.cookies(p.getCookieList());
                Document doc = cn.timeout(30000).execute().parse();
                Elements bP = doc.select(a(2376360848246459419L));
                // Exceptions from parseAlsoLike are caught by this method's catch and become
                // Observable.error.
                return Observable.just(parseAlsoLike(bP, doc));
            } catch (Exception e) {
                e.printStackTrace();
                reportError(context, null, e);
                return Observable.error(e);
            }
        }));
    }

    /**
     * Uses the children of the first element matching a selector in the whole document, not bP.
     * Each child becomes a MovieItem with image, detail link and title copied from dV, its own
     * attribute as playable link and its text as episode label. If no element matches, selectFirst
     * returns null, children() throws, and the catch returns an empty list.
     */
    private static List<MovieItem> parsePlaylist(Elements bP, Document doc, MovieItem dV) {
        try {
            ArrayList<Element> sA = doc.selectFirst(a(2376363575550692379L)).children();
            // A null result from children() gives an empty list instead of an exception.
            if (sA == null) return new ArrayList<>();
            List<MovieItem> arCL = new ArrayList<>();
            for (Element As : sA) {
                // As in parseEpisodes, children whose attribute equals the skip value, ignoring
                // case, are left out.
                if (As.attr(a(2376363506831215643L)) != null
                        && As.attr(a(2376363450996640795L)).equalsIgnoreCase(a(2376363395162065947L)))
                    continue;
                MovieItem md = new MovieItem();
                md.setImgUrl(dV.getImgUrl());
                md.setDetailVideoUrl(dV.getDetailVideoUrl());
                md.setPlayableUrl(As.attr(a(2376363386572131355L)));
                // The prefix rule matches parseEpisodes: added only when the link does not already
                // start with the check string.
                if (!md.getPlayableUrl().startsWith(a(2376363335032523803L)))
                    md.setPlayableUrl(a(2376363304967752731L) + md.getPlayableUrl());
                md.setTitle(dV.getTitle());
                md.setEpisode(As.text());
                arCL.add(md);
            }
            return arCL;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Reads rows like fetchByGenre, but the URL starts from the secondary domain alone. When cf is
     * set, the URL also carries the stored cookie string after a separator.
     */
    public static DataStream<List<MovieItem>> fetchSeries(String query, Context context, String domainPath) {
        return DataStream.from(Observable.defer(() -> {
            try {
                PreferenceStore p = new PreferenceStore(context);
                final String d = p.getDomainN().secondaryDomain.getDomain();
                if (query == null) return Observable.just(new ArrayList<>());
                final String SEARCH = a(2376358288445951003L) + query;
                String dom = d;
                // With cf set, the cookie string goes into the URL here and, when more than one
                // entry is stored, also into the request's cookies below.
                if (p.getDomainN().secondaryDomain.cf) dom += a(2376358258381179931L) + p.getcookieString();
                Connection cn = Jsoup.connect(dom + a(2376358249791245339L) + SEARCH)
                        .ignoreContentType(true).userAgent(AppConfig.USER_AGENT);
                if (p.getDomainN().secondaryDomain.cf && p.getCookieList() != null && p.getCookieList().size() > 1)
                    cn.cookies(p.getCookieList());
                Element doc = cn.timeout(30000).execute().parse();
                ArrayList<Element> wr = doc.select(a(2376358181071768603L)).select(a(2376358112352291867L));
                List<MovieItem> arCL = new ArrayList<>();
                for (Element rr : wr) {
                    Elements hdr = rr.select(a(2376358060812684315L));
                    Elements img = hdr.select(a(2376358052222749723L));
                    Element a = hdr.select(a(2376358035042880539L)).first();
                    Element date = hdr.select(a(2376357953438501915L)).first();
                    MovieItem dV = new MovieItem();
                    ArrayList<Element> nextPageBr = doc.select(a(2376357863244188699L)).next();
                    // Read before the next-page link here; the order does not change the result,
                    // since neither step depends on the other.
                    Element qualEps = hdr.select(a(2376357751575039003L)).first();
                    if (qualEps != null) {
                        Element tag = qualEps.selectFirst(a(2376357695740464155L));
                        dV.setQualityEps(qualEps.textNodes().get(0).text() + a(2376357687150529563L) + tag.text());
                    }
                    Element qualM = hdr.select(a(2376357678560594971L)).first();
                    if (qualM != null) dV.setQualityM(qualM.text());
                    if (nextPageBr.size() > 0)
                        dV.setNextPage(nextPageBr.get(0).selectFirst(a(2376357605546150939L)).attr(a(2376357596956216347L)));
                    if (date != null) dV.setDate(date.text());
                    dV.setTitle(a.text());
                    String thumb = img.attr(a(2376357554006543387L));
                    if (!thumb.startsWith(a(2376357493877001243L)))
                        thumb = a(2376357463812230171L) + thumb;
                    dV.setImgUrl(thumb);
                    dV.setDetailVideoUrl(hdr.attr(a(2376357433747459099L)));
                    arCL.add(dV);
                }
                return Observable.just(arCL);
            } catch (Exception e) {
                e.printStackTrace();
                reportError(context, null, e);
                return Observable.error(e);
            }
        }));
    }

    /**
     * Same flow as fetchRecent with its own path segment and selectors.
     */
    public static DataStream<List<MovieItem>> fetchPopular(String incomingQuery, Context context) {
        return DataStream.from(Observable.defer(() -> {
            try {
                PreferenceStore p = new PreferenceStore(context);
                String domain = p.getDomainN().primaryDomain.getDomain();
                if (incomingQuery == null) return Observable.just(new ArrayList<>());
                final String SEARCH = a(2376356699308051483L) + incomingQuery;
                String PROXY_URL = a(2376356669243280411L);
                if (p.getAds_MODEL().shouldBlock && 1 == p.getAds_MODEL().blockVersion) PROXY_URL += a(2376356664948313115L);
                final String TEMP_URL = PROXY_URL + domain;
                Element doc = Jsoup.connect(TEMP_URL + a(2376356634883542043L) + SEARCH)
                        .ignoreContentType(true).userAgent(AppConfig.USER_AGENT)
                        .timeout(30000).execute().parse();
                ArrayList<Element> wr = doc.select(a(2376356600523803675L)).select(a(2376356553279163419L));
                List<MovieItem> arCL = new ArrayList<>();
                for (Element rr : wr) {
                    Elements hdr = rr.select(a(2376356488854653979L));
                    Elements img = hdr.select(a(2376356480264719387L));
                    Element a = hdr.select(a(2376356360005635099L)).first();
                    Element date = hdr.select(a(2376356321350929435L)).first();
                    MovieItem dV = new MovieItem();
                    Elements nextPageBr = doc.select(a(2376356231156616219L));
                    if (nextPageBr.size() > 0)
                        dV.setNextPage(nextPageBr.attr(a(2376356119487466523L)));
                    dV.setDate(date.text());
                    dV.setTitle(a.text());
                    dV.setImgUrl(img.attr(a(2376356076537793563L)));
                    dV.setDetailVideoUrl(hdr.attr(a(2376356059357924379L)));
                    arCL.add(dV);
                }
                return Observable.just(arCL);
            } catch (Exception e) {
                e.printStackTrace();
                reportError(context, null, e);
                return Observable.error(e);
            }
        }));
    }

    /**
     * Loads the detail page of a video from the proxied site: related videos,
     * "also like" list, description and play URL.
     */
    public static DataStream<MovieDetail> loadVideoDetails(String path, Context context, MovieItem refVi) {
        // A failure passes refVi to reportError, so the debug log appears only when refVi is null.
        return DataStream.from(Observable.defer(() -> {
            try {
                PreferenceStore p = new PreferenceStore(context);
                String d = p.getDomainN().primaryDomain.getDomain();
                String PROXY_URL = a(2376361913398348827L);
                if (p.getAds_MODEL().shouldBlock && 1 == p.getAds_MODEL().blockVersion) PROXY_URL += a(2376361909103381531L);
                final String TEMP_URL = PROXY_URL + d;
                // Uses contains, not startsWith: a path holding the proxy-plus-domain string
                // anywhere is used whole; otherwise it is appended, so "/v/1" becomes TEMP_URL +
                // "/v/1".
                String dom = path.contains(TEMP_URL) ? path : TEMP_URL + path;
                Element doc = Jsoup.connect(dom)
                        .ignoreContentType(true).userAgent(AppConfig.USER_AGENT)
                        .timeout(30000).execute().parse();
                // Three nested selects narrow to the related-video rows, which parseItems maps; a
                // row it cannot read throws and fails the whole detail load.
                Elements bP = doc.select(a(2376361879038610459L))
                        .select(a(2376361793139264539L))
                        .select(a(2376361745894624283L));
                MovieDetail dc = new MovieDetail();
                dc.setRelatedVideos(parseItems(bP));
                Elements alsoLikeBr = doc.select(a(2376361681470114843L)).select(a(2376361591275801627L)).select(a(2376361544031161371L));
                dc.setAlsoLike(parseItems(alsoLikeBr));
                Elements desc = doc.select(a(2376361479606651931L));
                // first() is null when no element matches, and the attr call then throws, so a
                // page without this element emits an error.
                Element det = desc.first();
                String playUrl = det.attr(a(2376361312102927387L));
                String description = doc.selectFirst(a(2376361294923058203L)).text();
                // The prefix string is added unless playUrl already starts with the check string.
                if (!playUrl.startsWith(a(2376361136009268251L))) playUrl = a(2376361105944497179L) + playUrl;
                dc.setDescText(description);
                dc.setVideoPlayUrl(playUrl);
                return Observable.just(dc);
            } catch (Exception e) {
                e.printStackTrace();
                reportError(context, refVi, e);
                return Observable.error(e);
            }
        }));
    }

    /**
     * Loads the detail page of a movie from the direct site: episodes or playlist,
     * cast, genres, countries, directors, info values, description and play URL.
     */
    public static DataStream<MovieDetail> loadMovieDetails(String path, Context context, MovieItem aI) {
        // A failure passes aI to reportError, so the debug log appears only when aI is null.
        return DataStream.from(Observable.defer(() -> {
            try {
                PreferenceStore p = new PreferenceStore(context);
                String d = p.getDomainN().secondaryDomain.getDomain();
                String dom = path.contains(d) ? path : d + path;
                // The suffix is added only when dom does not already end with the check string, so
                // a URL passed in with it is not doubled.
                if (!dom.endsWith(a(2376362931305597979L)))
                    dom += a(2376362866881088539L);
                Connection cn = Jsoup.connect(dom).ignoreContentType(true).userAgent(AppConfig.USER_AGENT);
                // Same cookie rule as fetchListing.
                if (p.getDomainN().secondaryDomain.cf && p.getCookieList() != null && p.getCookieList().size() > 1)
                    cn.cookies(p.getCookieList());
                Document doc = cn.timeout(30000).execute().parse();
                Elements bP = doc.select(a(2376362802456579099L));
                MovieDetail dc = new MovieDetail();
                // parseAlsoLike throws rather than returning empty, so a broken also-like row
                // fails this whole load.
                dc.setAlsoLike(parseAlsoLike(bP, doc));
                Elements sU = doc.select(a(2376362733737102363L));
                List<MovieItem> mL = parseEpisodes(sU, doc, aI);
                // parseEpisodes returns an empty list both when nothing matches and when it fails,
                // and either case tries the playlist layout instead.
                if (mL.size() <= 0) mL = parsePlaylist(sU, doc, aI);
                dc.setRelatedVideos(mL);
                Element det = doc.select(a(2376362660722658331L)).first();
                // Falls back to a second selector; if neither matches, det stays null and the attr
                // call throws.
                if (det == null) det = doc.select(a(2376362549053508635L)).first();
                String playUrl = det.attr(a(2376362287060503579L));
                String description = doc.selectFirst(a(2376362269880634395L)).text();
                // parseActors returns an ArrayList, so the cast fallback below can extend it with
                // addAll.
                List<Actor> actors = parseActors(doc);
                // An exception in this block is printed and the detail is still returned, with the
                // setters after the failing step left uncalled.
                try {
                    List<EmptyModel> genres = parseTaggedItems(doc, a(2376362162506451995L));
                    List<EmptyModel> countries = parseTaggedItems(doc, a(2376362136736648219L));
                    List<EmptyModel> directors = parseDirectors(doc);
                    // The cast is merged in only when no actors were found, and only if no earlier
                    // step in this block threw.
                    if (actors.size() <= 0) actors.addAll(parseCast(doc));
                    dc.setGenres(genres);
                    dc.setCountry(countries);
                    dc.setDirector(directors);
                    // When no row matches, findInfoValue returns its fallback string, so these
                    // setters still run on pages without an info block.
                    dc.setDuration(findInfoValue(doc, a(2376362102376909851L)));
                    dc.setQuality(findInfoValue(doc, a(2376362063722204187L)));
                    dc.setRelease(findInfoValue(doc, a(2376362029362465819L)));
                    dc.setImdb(findInfoValue(doc, a(2376361995002727451L)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after the inner block, so the prefix rule applies even when that block
                // failed.
                if (!playUrl.startsWith(a(2376361973527890971L)))
                    playUrl = a(2376361943463119899L) + playUrl;
                // Set after the inner block, so actors holds the cast fallback only if that block
                // reached it.
                dc.setActors(actors);
                dc.setDescText(description);
                dc.setVideoPlayUrl(playUrl);
                return Observable.just(dc);
            } catch (Exception e) {
                e.printStackTrace();
                reportError(context, aI, e);
                return Observable.error(e);
            }
        }));
    }

}
