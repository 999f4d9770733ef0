/*
 * Fills the detail screen of the owning NewSingle2VidActivity from the reply to getVideoDetailJ,
 * writing straight into the activity's package-private views, adapters and fields. A reply that
 * carries movies is stored as movieDetail and drives the cast, episode and suggestion sections,
 * and each section is shown only when it has items. A reply without movies makes the activity ask
 * for the details once more by alias, through the fallbackTried flag. A second such reply, or any
 * error, shows the error layout and hands off to SingleVidActivity. When the screen was opened for
 * auto play, completion loads an interstitial ad.
 */
package com.talrolio.app.moviehub.activities.api;

import android.view.View;
import android.widget.Toast;

import app.moviehub.freemoviesonlinE.R;

import com.talrolio.app.moviehub.activities.BaseActivity;
import com.talrolio.app.moviehub.model.MovieResponse;

class DetailCallback extends BaseActivity.BaseObserver<MovieResponse> {

    final NewSingle2VidActivity activity;

    /**
     * The qualified activity.super() call is needed because BaseObserver is an inner class of
     * BaseActivity, so each observer is bound to this activity instance.
     */
    DetailCallback(NewSingle2VidActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        // A failed request gets no retry here; openSingleVideo finishes this screen and opens the
        // other detail screen.
        super.onError(e);
        activity.loader.setVisibility(View.GONE);
        activity.errorLayout.setVisibility(View.VISIBLE);
        activity.mainLayout.setVisibility(View.GONE);
        activity.openSingleVideo();
    }

    @Override
    public void onNext(MovieResponse detail) {
        super.onNext(detail);
        if (detail.movies != null) {
            // Stored first, because watchMovie, openDefaultPlayer, playStreams and the trailer
            // button read movieDetail and treat null as not loaded.
            activity.movieDetail = detail;
            activity.descriptionView.setText(detail.movies.summary);
            activity.mainLayout.setVisibility(View.VISIBLE);
            // bindMovieDetails hides the cast block for non-premium users, but the actor check
            // below runs after it, so a title with actors shows the cast block whatever the
            // premium state.
            activity.bindMovieDetails(detail);

            if (detail.getActors().size() > 0) {
                activity.findViewById(R.id.castmain).setVisibility(View.VISIBLE);
                activity.castAdapter.setList(detail.getActors());
            } else {
                activity.findViewById(R.id.castmain).setVisibility(View.GONE);
            }

            // Episodes show only when the list is non-empty and the current video does not report
            // itself as an invalid episode; in every other case the related section is hidden.
            if (detail.movies.episodes != null && detail.movies.episodes.size() > 0 && !activity.currentVideo.isInvalidEpisode()) {
                if (detail.movies.episodes.size() > 1) {
                    activity.findViewById(R.id.relatedRec).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.relHeader).setVisibility(View.VISIBLE);
                    // With more than one episode, the watch history for their aliases is read from
                    // the database on this thread and handed to the adapter before the list.
                    activity.episodesAdapter.setListHistory(activity.loadHistoryItems(detail.movies.episodes));
                    activity.episodesAdapter.setList(detail.movies.episodes);
                } else if (detail.movies.episodes.get(0).getEpisode().equalsIgnoreCase(f.b.a.a.a(2376471774366813211L))) {
                    activity.findViewById(R.id.relatedRec).setVisibility(View.GONE);
                    activity.findViewById(R.id.relHeader).setVisibility(View.GONE);
                } else {
                    activity.findViewById(R.id.relatedRec).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.relHeader).setVisibility(View.VISIBLE);
                    activity.episodesAdapter.setList(detail.movies.episodes);
                }
            } else {
                activity.findViewById(R.id.relatedRec).setVisibility(View.GONE);
                activity.findViewById(R.id.relHeader).setVisibility(View.GONE);
            }

            if (detail.movies.relatedVideos != null && detail.movies.relatedVideos.size() > 0) {
                activity.findViewById(R.id.alsolikeframe).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.suggestedRec).setVisibility(View.VISIBLE);
                activity.suggestedAdapter.setList(detail.movies.relatedVideos);
            } else {
                activity.findViewById(R.id.alsolikeframe).setVisibility(View.GONE);
                activity.findViewById(R.id.suggestedRec).setVisibility(View.GONE);
            }

            activity.loader.setVisibility(View.GONE);
            activity.errorLayout.setVisibility(View.GONE);
            activity.mainLayout.setVisibility(View.VISIBLE);
        } else {
            // The flag makes the alias-based retry happen once. getVideoDetailJ sees fallbackTried
            // true and asks by alias, and if that reply also lacks movies, this branch takes the
            // error path.
            if (!activity.fallbackTried) {
                activity.fallbackTried = true;
                activity.getVideoDetailJ();
            } else {
                activity.loader.setVisibility(View.GONE);
                activity.errorLayout.setVisibility(View.VISIBLE);
                activity.mainLayout.setVisibility(View.GONE);
                Toast.makeText(activity, activity.getString(R.string.error), Toast.LENGTH_LONG).show();
                activity.openSingleVideo();
            }
        }
    }

    @Override
    public void onComplete() {
        super.onComplete();
        // autoPlayRequested comes from a boolean extra of the launching intent.
        if (activity.autoPlayRequested) {
            activity.loadInterstitial();
        }
    }
}
