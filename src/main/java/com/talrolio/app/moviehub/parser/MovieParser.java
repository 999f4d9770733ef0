/*
 * Builds MovieItem lists and a MovieDetail from HTML with jsoup CSS selectors. searchMovies and
 * fetchLatest each turn one page into list rows. loadDetails parses one page and hands the same
 * Document to the private helpers for related series, episodes, actors, credits and info fields.
 * Each public method runs inside Observable.defer, so parsing happens on subscription and again
 * for each subscription. Most helpers catch their own exceptions and return an empty list or
 * fallback text, so a broken section leaves a gap, while an exception outside them fails the whole
 * stream.
 */
package com.talrolio.app.moviehub.parser;

import android.content.Context;
import android.util.Log;

import com.talrolio.app.moviehub.model.Actor;
import com.talrolio.app.moviehub.model.EmptyModel;
import com.talrolio.app.moviehub.model.MovieDetail;
import com.talrolio.app.moviehub.model.MovieItem;

import f.b.a.a;
import io.reactivex.Observable;
import support.reactive.DataStream;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.Elements;

/**
 * Turns fetched HTML pages into model objects. The public methods defer their work into the
 * returned DataStream and report failures through Observable.error rather than throwing to the caller.
 */
public class MovieParser
{
	static
	{
		a.a(2376342551685778459L);
	}

	/**
	 * Builds one MovieItem per matched element. If nothing matches, the result is an empty list.
	 * Any exception, whether from fetching or a missing element, is passed to logError and to
	 * Observable.error, so the whole search fails rather than returning a partial list.
	 */
	public static DataStream<List<MovieItem>> searchMovies(String url, Context mContext)
	{
		return DataStream.from(Observable.defer(() -> {
			try
			{
				// Jsoup.parse(String) treats its argument as HTML markup and makes no network
				// request.
				Document document = Jsoup.parse(url);

				Elements rootElements = document.select(a.a(2376349715691228187L));

				// Elements extends ArrayList<Element>, so the selection can be held as a plain
				// list and walked row by row.
				ArrayList<Element> bodyElementList = rootElements.select(a.a(2376349655561686043L));

				List<MovieItem> list = new ArrayList<>();
				for (Element element : bodyElementList)
				{
					// From here on, selections are scoped to the current row. attr on an Elements
					// returns the value from the first element that has the attribute, or an empty
					// string, so title is never null.
					Elements liList = element.select(a.a(2376349616906980379L));

					Elements imgElements = liList.select(a.a(2376349556777438235L));
					Elements titleElements = liList.select(a.a(2376349539597569051L));

					String title = titleElements.attr(a.a(2376349531007634459L));

					Element date = liList.select(a.a(2376349505237830683L)).first();


					MovieItem feedData = new MovieItem();

					// This lookup runs on the whole document, not on the current element, so every
					// item gets the same nextPage value, taken from the first match. If a match
					// exists, selectFirst must find the child element, otherwise the call fails.
					Elements nextPageElements = document.select(a.a(2376349415043517467L));

					// next() gathers the following sibling of every match, and only the first of
					// those siblings is read.
					ArrayList<Element> nextPageList = nextPageElements.next();

					if(nextPageList.size() > 0)
					{
						Element mUrl = nextPageList.get(0);
						Element divUrl = mUrl.selectFirst(a.a(2376349303374367771L));
						String pageUrl = divUrl.attr(a.a(2376349294784433179L));
						feedData.setNextPage(pageUrl);
					}
					if(date != null)
					{
						feedData.setDate(date.text());
					}
					feedData.setTitle(title);

					String imgElement = imgElements.attr(a.a(2376349251834760219L));
					// A value lacking the expected prefix gets a prefix prepended; one that
					// already has it is kept unchanged.
					if (!imgElement.startsWith(a.a(2376349234654891035L)))
					{
						imgElement = a.a(2376349204590119963L) + imgElement;
					}

					// This lookup uses element rather than liList; without a match, qualityM keeps
					// its starting value from MovieItem.
					Element qualityMElem = element.select(a.a(2376349174525348891L)).first();
					if (qualityMElem != null)
					{
						feedData.setQualityM(qualityMElem.text());
					}

					feedData.setImgUrl(imgElement);


					Elements detailVideoUrl = liList.select(a.a(2376349131575675931L));
					// attr yields an empty string, not null, when no link carries the attribute.
					feedData.setDetailVideoUrl(detailVideoUrl.attr(a.a(2376349122985741339L)));

					list.add(feedData);
				}
				return Observable.just(list);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				// A null movieItem makes logError write its debug line.
				logError(mContext, null, e);
				return Observable.error(e);
			}
		}));
	}

	/**
	 * Creates one Actor per matched element, with name read from an attribute. Any exception
	 * inside the loop discards the partial list and returns an empty one.
	 */
	private static List<Actor> parseActors(Document document)
	{
		try
		{
			List<Actor> actorList = new ArrayList<>();
			Elements starcast = document.select(a.a(2376352258311867419L));

			for (Node actor : starcast)
			{
				Actor value = new Actor();

				Element element = (Element) actor;
				if (element != null)
				{
					String path = element.attr(a.a(2376352159527619611L));
					if (!path.startsWith(a.a(2376352138052783131L)) ||
							!path.startsWith(a.a(2376352112282979355L)))
					{
						path = a.a(2376352082218208283L) + path;
					}
					value.name = element.attr(a.a(2376352052153437211L));
				}
				actorList.add(value);
			}
			return actorList;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return new ArrayList<Actor>();
		}
	}

	/**
	 * Keeps only elements whose attribute text contains the marker, turning each into an Actor
	 * with a name. loadDetails calls it only when parseActors returned none; exceptions give an
	 * empty list.
	 */
	private static List<Actor> parseCast(Document document)
	{
		try
		{
			List<Actor> actorList = new ArrayList<>();
			Elements dateElements = document.select(a.a(2376353078650620955L));
			String path;
			for (Node cast : dateElements)
			{
				Actor value = new Actor();
				Element li = (Element) cast;
				String html = li.attr(a.a(2376352979866373147L));
				if (html.contains(a.a(2376352958391536667L)))
				{
					value.name = (li.attr(a.a(2376352932621732891L)));
					path = li.attr(a.a(2376352906851929115L));
					if (!path.startsWith(a.a(2376352885377092635L)) ||
							!path.startsWith(a.a(2376352859607288859L)))
					{
						path = a.a(2376352829542517787L) + path;
					}
					actorList.add(value);
				}
			}
			return actorList;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return new ArrayList<Actor>();
		}
	}

	/**
	 * Runs the same row loop as searchMovies, with these differences: the title is the text of the
	 * first title match, quality and the detail URL come from liList, and season and episode text
	 * are joined into qualityEps.
	 */
	public static DataStream<List<MovieItem>> fetchLatest(String url, Context mContext)
	{
		return DataStream.from(Observable.defer(() -> {
			try
			{
				Document document = Jsoup.parse(url);

				Elements rootElements = document.select(a.a(2376349101510904859L));

				ArrayList<Element> bodyElementList = rootElements.select(a.a(2376349032791428123L));

				List<MovieItem> list = new ArrayList<>();
				for (Element element : bodyElementList)
				{
					Elements liList = element.select(a.a(2376348981251820571L));

					Elements imgElements = liList.select(a.a(2376348972661885979L));
					Elements titleElements = liList.select(a.a(2376348955482016795L));

					// first() returns null when a row has no title match, so text() throws
					// NullPointerException and the whole stream errors instead of skipping the
					// row.
					String title = titleElements.first().text();

					Element date = liList.select(a.a(2376348873877638171L)).first();

					MovieItem feedData = new MovieItem();
					Elements nextPageElements = document.select(a.a(2376348783683324955L));
					ArrayList<Element> nextPageList = nextPageElements.next();
					if(nextPageList.size() > 0)
					{
						Element mUrl = nextPageList.get(0);
						Element divUrl = mUrl.selectFirst(a.a(2376348672014175259L));
						String pageUrl = divUrl.attr(a.a(2376348663424240667L));
						feedData.setNextPage(pageUrl);
					}
					if(date != null)
					{
						feedData.setDate(date.text());
					}
					feedData.setTitle(title);
					String imgElement = imgElements.attr(a.a(2376348620474567707L));

					if (!imgElement.startsWith(a.a(2376348560345025563L)))
					{
						imgElement = a.a(2376348530280254491L) + imgElement;
					}
					Element seasonElements = liList.select(a.a(2376348500215483419L)).first();

					if (seasonElements != null)
					{
						// qualityEps is the season element's first own text node, then a
						// separator, then the episode child's text. A season element with no own
						// text throws IndexOutOfBoundsException, and one without the episode child
						// throws NullPointerException; either one fails the stream.
						Element epsElements = seasonElements.selectFirst(a.a(2376348444380908571L));

						feedData.setQualityEps((seasonElements.textNodes().get(0)).text()
								+ a.a(2376348435790973979L)
								+ (epsElements.text()));
					}
					Element qualityMElem = liList.select(a.a(2376348427201039387L)).first();
					if (qualityMElem != null)
					{
						feedData.setQualityM(qualityMElem.text());
					}

					feedData.setImgUrl(imgElement);
					feedData.setDetailVideoUrl(liList.attr(a.a(2376348354186595355L)));

					//Latest Movie
					list.add(feedData);
				}
				return Observable.just(list);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				logError(mContext, null, e);
				return Observable.error(e);
			}
		}));
	}

	/**
	 * Builds one MovieItem per episode element, copying image and title from the parent movieItem
	 * and taking the detail URL, playable URL and episode label from the episode's link. Any
	 * exception returns an empty list, which makes loadDetails try parseRelatedVideos.
	 */
	private static List<MovieItem> parseEpisodes(Elements relatedContent,
												 Document document,
												 MovieItem movieItem)
	{
		try
		{
			ArrayList<Element> episodeList = relatedContent.select(a.a(2376351472332852251L));

			List<MovieItem> episodeResult = new ArrayList<>();
			for (Element episode : episodeList)
			{
				// Elements whose attribute equals the skip value, ignoring case, produce no item.
				if (episode.attr(a.a(2376351425088211995L)) != null &&
						episode.attr(a.a(2376351412203310107L)).equalsIgnoreCase(a.a(2376351399318408219L)))
				{
					continue;
				}

				MovieItem episodeItem = new MovieItem();
				Elements episodeLink = episode.select(a.a(2376351390728473627L));
				episodeItem.setImgUrl(movieItem.getImgUrl());
				episodeItem.setDetailVideoUrl(episodeLink.attr(a.a(2376351382138539035L)));
				episodeItem.setPlayableUrl(episodeLink.attr(a.a(2376351360663702555L)));
				// Playable URLs without the expected prefix get one prepended, as with image URLs.
				if (!episodeItem.getPlayableUrl().startsWith(a.a(2376351309124095003L)))
				{
					episodeItem.setPlayableUrl(a.a(2376351279059323931L) + episodeItem.getPlayableUrl());
				}
				//set Title
				episodeItem.setTitle(movieItem.getTitle());
				episodeItem.setEpisode(episodeLink.text());

				episodeResult.add(episodeItem);

			}
			return episodeResult;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return new ArrayList<MovieItem>();
		}
	}

	/**
	 * Builds rows for similar series using the same per-row steps as fetchLatest. It has no
	 * try/catch, so a row without a title match throws NullPointerException into loadDetails'
	 * outer try and fails the whole detail stream.
	 */
	private static List<MovieItem> parseAlsoLike(Elements alsoLike, Document document)
	{
		ArrayList<Element> alsoLikeSeriesList = alsoLike.select(a.a(2376352026383633435L));
		List<MovieItem> alsoLikeResult = new ArrayList<>();
		for (Element also : alsoLikeSeriesList)
		{
			Elements liList = also.select(a.a(2376351974844025883L));
			Elements imgElements = liList.select(a.a(2376351966254091291L));
			Elements titleElements = liList.select(a.a(2376351949074222107L));
			String title = titleElements.first().text();
			Element date = liList.select(a.a(2376351867469843483L)).first();
			MovieItem feedData = new MovieItem();
			Elements nextPageElements = document.select(a.a(2376351777275530267L));
			ArrayList<Element> nextPageList = nextPageElements.next();
			if(nextPageList.size() > 0)
			{
				Element mUrl = nextPageList.get(0);
				Element divUrl = mUrl.selectFirst(a.a(2376351665606380571L));
				String pageUrl = divUrl.attr(a.a(2376351657016445979L));
				feedData.setNextPage(pageUrl);
			}
			if(date != null)
			{
				feedData.setDate(date.text());
			}
			feedData.setTitle(title);
			String imgElement = imgElements.attr(a.a(2376351614066773019L));
			if (!imgElement.startsWith(a.a(2376351553937230875L)))
			{
				imgElement = a.a(2376351523872459803L) + imgElement;
			}
			feedData.setImgUrl(imgElement);
			feedData.setDetailVideoUrl(liList.attr(a.a(2376351493807688731L)));
			//also Like Series List
			alsoLikeResult.add(feedData);
		}
		return alsoLikeResult;
	}

	/**
	 * Adds one EmptyModel per element whose attribute contains the marker text; loadDetails stores
	 * the result as the director list.
	 */
	private static List<EmptyModel> parseDirectors(Document document)
	{
		try
		{
			List<EmptyModel> dateResult = new ArrayList<>();
			Elements dateElements = document.select(a.a(2376352584729381915L));
			for (Node date : dateElements)
			{

				EmptyModel emptyModel = new EmptyModel();
				Element li = (Element) date;
				String html = li.attr(a.a(2376352503125003291L));
				if (html.contains(a.a(2376352481650166811L)))
				{
					String name = li.attr(a.a(2376352473060232219L));
					String path = li.attr(a.a(2376352447290428443L));
					dateResult.add(emptyModel);
				}
			}
			return dateResult;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return new ArrayList<EmptyModel>();
		}
	}

	/**
	 * Uses the same filter as parseDirectors, but with keyIndex as the marker. loadDetails calls
	 * it with two keys and stores the results as genres and country.
	 */
	private static List<EmptyModel> parseCredits(Document document, String keyIndex)
	{
		try
		{
			List<EmptyModel> dateResult = new ArrayList<>();
			Elements dateElements = document.select(a.a(2376352425815591963L));
			for (Node date : dateElements)
			{
				EmptyModel emptyModel = new EmptyModel();
				Element li = (Element) date;
				String html = li.attr(a.a(2376352327031344155L));
				if (html.contains(keyIndex))
				{
					String name = li.attr(a.a(2376352305556507675L));
					String path = li.attr(a.a(2376352279786703899L));
					dateResult.add(emptyModel);
				}
			}
			return dateResult;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return new ArrayList<EmptyModel>();
		}
	}

	/**
	 * Finds the first info block whose label child, lowercased, contains key; key is not
	 * lowercased, so a key with upper-case letters cannot match. One specific key returns a child
	 * element's text. Any other key returns the block's second own text node, or its first when
	 * there is only one: three text nodes yield index 1.
	 */
	private static String findInfoValue(Document document, String key)
	{
		String value;
		try
		{
			Elements doc = document.select(a.a(2376352799477746715L));
			for (Element info : doc)
			{
				String pre = info.selectFirst(a.a(2376352713578400795L)).text();
				if (pre.toLowerCase().contains(key))
				{
					if (key.equalsIgnoreCase(a.a(2376352683513629723L)))
					{
						Element important = info.selectFirst(a.a(2376352649153891355L));
						value = important.text();
						return value;
					}
					else
					{
						List<TextNode> dataObjects = info.textNodes();
						if (dataObjects.size() > 1)
						{
							value = (dataObjects.get(1)).text();
							return value;
						}
						else
						{
							// A block with no own text nodes throws here; the catch then ends the
							// scan and returns the fallback below instead of checking later
							// blocks.
							value = (dataObjects.get(0)).text();
							return value;
						}
					}
				}
			}
			return a.a(2376352593319316507L);

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return a.a(2376352589024349211L);
	}

	/**
	 * Fallback for episodes that uses the children of the first element matching its selector.
	 * Each child gets the parent's image, title and detail URL plus its own playable URL and text.
	 * If nothing matches, children() on the null result throws and the catch returns an empty
	 * list.
	 */
	private static List<MovieItem> parseRelatedVideos(Elements relatedContent,
													  Document document,
													  MovieItem movieItem)
	{
		try
		{
			ArrayList<Element> episodeList = document.selectFirst(a.a(2376351248994552859L)).children();
			if (episodeList == null)
			{
				return new ArrayList<MovieItem>();
			}
			List<MovieItem> episodeResult = new ArrayList<>();
			for (Element episode : episodeList)
			{
				// Children whose attribute equals the skip value, ignoring case, are left out.
				if (episode.attr(a.a(2376351180275076123L)) != null &&
						episode.attr(a.a(2376351124440501275L)).equalsIgnoreCase(a.a(2376351068605926427L)))
				{
					continue;
				}

				MovieItem episodeItem = new MovieItem();
				episodeItem.setImgUrl(movieItem.getImgUrl());
				episodeItem.setDetailVideoUrl(movieItem.getDetailVideoUrl());
				episodeItem.setPlayableUrl(episode.attr(a.a(2376351060015991835L)));
				if (!episodeItem.getPlayableUrl().startsWith(a.a(2376351008476384283L)))
				{
					episodeItem.setPlayableUrl(a.a(2376350978411613211L) + episodeItem.getPlayableUrl());
				}
				episodeItem.setTitle(movieItem.getTitle());
				episodeItem.setEpisode(episode.text());

				episodeResult.add(episodeItem);

			}
			return episodeResult;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return new ArrayList<MovieItem>();
		}
	}

	/**
	 * Fills a MovieDetail from one page. Failures in parseAlsoLike or in the video or description
	 * lookups fail the stream; failures in the credits block are only printed.
	 */
	public static DataStream<MovieDetail> loadDetails(String url,
											   Context mContext,
											   final MovieItem movieItem)
	{
		return DataStream.from(Observable.defer(() -> {
			try
			{
				Document document = Jsoup.parse(url);
				Elements relatedSeries = document.select(a.a(2376350604749458459L));
				MovieDetail movieDetail = new MovieDetail();

				//parse Other similar Series This liked
				movieDetail.setAlsoLike(parseAlsoLike(relatedSeries, document));

				Elements relatedEpisodes = document.select(a.a(2376350536029981723L));
				// Episodes are tried first; an empty result is replaced by parseRelatedVideos'
				// list rather than merged with it.
				List<MovieItem> relatedResult = parseEpisodes(relatedEpisodes, document, movieItem);
				if (relatedResult.size() <= 0)
				{
					relatedResult = parseRelatedVideos(relatedEpisodes, document, movieItem);
				}
				movieDetail.setRelatedVideos(relatedResult);

				// fall back to a second selector when the first finds no video element
				Elements videoElements = document.select(a.a(2376350463015537691L));
				Element videoEl = videoElements.first();
				if (videoEl == null)
				{
					videoElements = document.select(a.a(2376350351346387995L));
					videoEl = videoElements.first();
				}
				// If neither selector matched, videoEl is null and this throws
				// NullPointerException, failing the stream.
				String videoSrc = videoEl.attr(a.a(2376350089353382939L));

				Element mDescElements = document.selectFirst(a.a(2376350072173513755L));
				// A page without the description element throws NullPointerException here too.
				String description = mDescElements.text();

				List<Actor> actors = parseActors(document);

				// This inner try keeps credit and info parsing from failing the stream. On an
				// exception the remaining setters in this block are skipped, yet actors,
				// description and video URL are still set below.
				try
				{
					List<EmptyModel> dateList = parseCredits(document, a.a(2376349964799331355L));
					List<EmptyModel> countryList = parseCredits(document, a.a(2376349939029527579L));
					List<EmptyModel> directorList = parseDirectors(document);

					// Cast is parsed only when parseActors found nobody; its entries go into the
					// same list that setActors stores later.
					if (actors.size() <= 0)
					{
						actors.addAll(parseCast(document));
					}
					movieDetail.setGenres(dateList);
					movieDetail.setCountry(countryList);
					movieDetail.setDirector(directorList);
					//field specific details
					movieDetail.setDuration(findInfoValue(document, a.a(2376349904669789211L)));
					movieDetail.setQuality(findInfoValue(document, a.a(2376349866015083547L)));
					movieDetail.setRelease(findInfoValue(document, a.a(2376349831655345179L)));
					movieDetail.setImdb(findInfoValue(document, a.a(2376349797295606811L)));
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				String videoUrl = videoSrc;
				// The video source gets a prefix prepended unless it already starts with the
				// expected one.
				if (!videoSrc.startsWith(a.a(2376349775820770331L)))
				{
					videoUrl = a.a(2376349745755999259L) + videoSrc;
				}
				movieDetail.setActors(actors);
				movieDetail.setDescText(description);
				movieDetail.setVideoPlayUrl(videoUrl);
				return Observable.just(movieDetail);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				// With a non-null movieItem, logError writes nothing, so only the printed stack
				// trace remains.
				logError(mContext, movieItem, e);
				return Observable.error(e);
			}
		}));
	}

	/**
	 * Writes one debug log line when movieItem is null and does nothing otherwise.
	 */
	public static void logError(Context mContext, MovieItem movieItem, Throwable throwable)
	{
		if (movieItem == null)
		{
			Log.d(a.a(2376353259039247387L), a.a(2376353186024803355L));
		}
	}
}
