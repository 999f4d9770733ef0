/*
 * Lists MovieItem entries as a poster plus episode text, and on tap sends each item to one of
 * three screens. setList replaces the data. onBindViewHolder loads the image through
 * ImageLoaderUtils and wires the click to openVideo, which chooses the activity from the item's
 * URLs.
 */
package com.talrolio.app.moviehub.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrolio.app.moviehub.activities.PlayVidActivity;
import com.talrolio.app.moviehub.activities.Single2VidActivity;
import com.talrolio.app.moviehub.activities.SingleVidActivity;
import com.talrolio.app.moviehub.model.MovieItem;
import com.talrolio.app.moviehub.helper.ImageLoaderUtils;
import app.moviehub.freemoviesonlinE.R;

import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<MovieItem> items = new ArrayList<>();
    private Context context;
    private int layoutId;

    public VideoAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, null);
        return new VideoViewHolder(view);
    }

    private void openVideo(MovieItem movieItem, View view) {
        // A non-null, non-empty playable URL takes priority: the item goes straight to
        // PlayVidActivity, with the URL added as its own extra.
        if (movieItem.getPlayableUrl() != null && !movieItem.getPlayableUrl().isEmpty()) {
            Intent intent = new Intent(context, PlayVidActivity.class);
            intent.putExtra(f.b.a.a.a(2376413349926685723L), movieItem);
            intent.putExtra(f.b.a.a.a(2376413311271980059L), movieItem.getPlayableUrl());
            context.startActivity(intent);
        } else {
            // Without a playable URL, the detail URL is read here, so it must not be null. The two
            // substring tests run in order, so a URL matching both opens SingleVidActivity. A URL
            // matching neither opens no screen, and the tap does nothing.
            if (movieItem.getDetailVideoUrl().contains(f.b.a.a.a(2376413294092110875L))) {
                Intent intent = new Intent(context, SingleVidActivity.class);
                intent.putExtra(f.b.a.a.a(2376413259732372507L), movieItem);
                context.startActivity(intent);
            } else if (movieItem.getDetailVideoUrl().contains(f.b.a.a.a(2376413221077666843L))) {
                Intent intent = new Intent(context, Single2VidActivity.class);
                intent.putExtra(f.b.a.a.a(2376413195307863067L), movieItem);
                context.startActivity(intent);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof VideoViewHolder) {
            VideoViewHolder holder = (VideoViewHolder) viewHolder;
            MovieItem movieItem = items.get(position);
            ImageLoaderUtils.displayImage(context, holder.imageView, movieItem.getImgUrl());
            // The row's text is the episode field, not the title.
            holder.titleView.setText(movieItem.getEpisode());
            // The listener is re-set on each bind so a recycled row opens its current item.
            holder.itemView.setOnClickListener(view -> {
                openVideo(movieItem, view);
            });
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
        // Clears and then copies, so the adapter keeps its own list and the previous contents are
        // fully replaced.
        this.items.clear();
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView titleView;

        VideoViewHolder(View view) {
            super(view);
            // The supplied layout must contain the ids title and img, or binding hits a null view.
            titleView = itemView.findViewById(R.id.title);
            imageView = itemView.findViewById(app.moviehub.freemoviesonlinE.R.id.img);
        }
    }
}
