/*
 * Lists MovieItem entries with poster and title and, for premium users only, a quality or episode
 * badge. Rows can also carry a delete icon that reports its item through an ObjectCallback. Data
 * arrives all at once through setList or in pages through appendList. A tap goes to openVideo,
 * which sends the item to SingleVidActivity or Single2VidActivity by matching its detail URL. Any
 * other item is converted with AppHelper.toMediaItem and opens NewSingle2VidActivity.
 */
package com.talrolio.app.moviehub.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrolio.app.moviehub.activities.Single2VidActivity;
import com.talrolio.app.moviehub.activities.SingleVidActivity;
import com.talrolio.app.moviehub.activities.api.NewSingle2VidActivity;
import com.talrolio.app.moviehub.callback.ObjectCallback;
import com.talrolio.app.moviehub.helper.AppHelper;
import com.talrolio.app.moviehub.model.MovieItem;
import com.talrolio.app.moviehub.helper.ImageLoaderUtils;
import com.talrolio.app.moviehub.prefs.PreferenceStore;
import app.moviehub.freemoviesonlinE.R;

import java.util.ArrayList;
import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<MovieItem> items = new ArrayList<>();
    private Context context;
    private int layoutId;
    /**
     * May be null. In that case binding never attaches a delete listener, and the delete view
     * keeps the visibility set in its layout.
     */
    private ObjectCallback deleteCallback;

    public VideoListAdapter(Context context, int layoutId, ObjectCallback callback) {
        this.context = context;
        this.layoutId = layoutId;
        this.deleteCallback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, null);
        return new VideoListViewHolder(view);
    }

    private void openVideo(MovieItem movieItem, View view) {

        // The detail URL must be non-null. The two substring tests run in order, so a URL matching
        // both opens SingleVidActivity. Any URL matching neither falls through to the last branch,
        // so every tap opens some screen.
        if (movieItem.getDetailVideoUrl().contains(f.b.a.a.a(2376412576832572443L))) {
            Intent intent = new Intent(context, SingleVidActivity.class);
            intent.putExtra(f.b.a.a.a(2376412542472834075L), movieItem);
            context.startActivity(intent);
        } else if (movieItem.getDetailVideoUrl().contains(f.b.a.a.a(2376412503818128411L))) {
            Intent intent = new Intent(context, Single2VidActivity.class);
            intent.putExtra(f.b.a.a.a(2376412478048324635L), movieItem);
            context.startActivity(intent);
        } else{
			Intent intent = new Intent(context, NewSingle2VidActivity.class);
            // This branch sends a converted media item instead of the MovieItem itself.
            intent.putExtra(f.b.a.a.a(2376412439393618971L), AppHelper.toMediaItem(movieItem));
            context.startActivity(intent);
		}
	}

    private void onDelete(MovieItem item, View view) {
        // Only reached from the delete listener, which is set only when the callback is non-null.
        // The adapter does not remove the row; the callback's owner has to refresh the list, for
        // example through setList.
        deleteCallback.onResult(item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof VideoListViewHolder) {
            VideoListViewHolder videoListViewHolder = (VideoListViewHolder) viewHolder;
            MovieItem movieItem = items.get(position);

            ImageLoaderUtils.displayImage(context, videoListViewHolder.imageView, movieItem.getImgUrl());
            videoListViewHolder.titleView.setText(movieItem.getTitle());

            // A PreferenceStore is built on each bind to read the premium flag, so a change to the
            // flag shows the next time each row is bound.
            PreferenceStore preferenceStore = new PreferenceStore(context);
            boolean isRegistered = preferenceStore.isPremium();

            if (isRegistered) {
                // A non-empty movie quality fills qualityView and hides the episode layout.
                // Otherwise the episode text, after one substring replacement, fills epsView and
                // qualityView is hidden.
                if (!movieItem.getQualityM().isEmpty() || !movieItem.getQualityEps().isEmpty()) {

                    if (movieItem.getQualityM() != null && !movieItem.getQualityM().isEmpty()) {
                        videoListViewHolder.qualityView.setVisibility(View.VISIBLE);
                        videoListViewHolder.epsLayout.setVisibility(View.GONE);
                        videoListViewHolder.qualityView.setText(movieItem.getQualityM());
                    } else {
                        videoListViewHolder.qualityView.setVisibility(View.GONE);
                        videoListViewHolder.epsLayout.setVisibility(View.VISIBLE);
                        videoListViewHolder.epsView.setText(movieItem.getQualityEps()
                                .replace(f.b.a.a.a(2376412602602376219L), f.b.a.a.a(2376412581127539739L)));

                    }
                } else {
                    // Every branch sets both visibilities. A recycled row still shows the previous
                    // item's badge until this happens.
                    videoListViewHolder.qualityView.setVisibility(View.GONE);
                    videoListViewHolder.epsLayout.setVisibility(View.GONE);
                }
            } else {
                videoListViewHolder.qualityView.setVisibility(View.GONE);
                videoListViewHolder.epsLayout.setVisibility(View.GONE);
            }


            videoListViewHolder.itemView.setOnClickListener(view -> {
                openVideo(movieItem, view);
            });

            // deleteView is null when the layout has no delete id, so both the view and the
            // callback are checked before use.
            if (deleteCallback != null && videoListViewHolder.deleteView != null) {
                videoListViewHolder.deleteView.setVisibility(View.VISIBLE);
                videoListViewHolder.deleteView.setOnClickListener(view -> {
                    onDelete(movieItem, view);
                });

            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public MovieItem getLastItem() {
        // Throws IndexOutOfBoundsException when the list is empty.
        return items.get(items.size() - 1);
    }

    public void setList(List<MovieItem> list) {
        // A full replacement: the old rows are dropped and every row is redrawn.
        this.items.clear();
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Adds to the end and tells the RecyclerView about the new rows.
     */
    public void appendList(List<MovieItem> items) {
        // Inside this method, items is the parameter and this.items is the adapter's list. With 20
        // rows and 10 appended, start is 20, so notifyItemRangeInserted(20, 10) covers rows 20 to
        // 29 and leaves the existing rows alone.
        int start = this.items.size();
        this.items.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    static class VideoListViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView titleView, epsView, qualityView;
        ImageView deleteView;
        LinearLayout epsLayout;

        VideoListViewHolder(View view) {
            super(view);
            titleView = itemView.findViewById(R.id.title);
            imageView = itemView.findViewById(app.moviehub.freemoviesonlinE.R.id.img);
            deleteView = itemView.findViewById(app.moviehub.freemoviesonlinE.R.id.delete);
            epsLayout = itemView.findViewById(app.moviehub.freemoviesonlinE.R.id.epsmain);
            epsView = itemView.findViewById(app.moviehub.freemoviesonlinE.R.id.eps);
            qualityView = itemView.findViewById(app.moviehub.freemoviesonlinE.R.id.qualitytv);

        }
    }

}
