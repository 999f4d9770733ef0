/*
 * Lists WatchHistory records with image, title, an optional episode line and an always-visible
 * delete icon. A tap copies the record into a MovieItem and routes it by detail-URL substring to
 * SingleVidActivity or Single2VidActivity. Anything else is converted to a media item and opens
 * NewSingle2VidActivity. A delete tap hands the record to the ObjectCallback given at
 * construction, and the adapter leaves its own list unchanged. The adapter is typed to its own
 * holder, so binding needs no instanceof check.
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

import com.talrolio.app.moviehub.activities.Single2VidActivity;
import com.talrolio.app.moviehub.activities.SingleVidActivity;
import com.talrolio.app.moviehub.activities.api.NewSingle2VidActivity;
import com.talrolio.app.moviehub.callback.ObjectCallback;
import com.talrolio.app.moviehub.helper.AppHelper;
import com.talrolio.app.moviehub.model.WatchHistory;
import com.talrolio.app.moviehub.model.MovieItem;
import com.talrolio.app.moviehub.helper.ImageLoaderUtils;
import app.moviehub.freemoviesonlinE.R;

import java.util.ArrayList;
import java.util.List;

public class WatchlistAdapter extends RecyclerView.Adapter<WatchlistAdapter.WatchlistViewHolder> {

    private List<WatchHistory> items = new ArrayList<>();
    private Context context;
    private int layoutId;
    /**
     * Every row's delete icon calls this callback, so it has to be non-null.
     */
    private ObjectCallback deleteCallback;

    public WatchlistAdapter(Context context, int layoutId, ObjectCallback callback) {
        this.context = context;
        this.layoutId = layoutId;
        this.deleteCallback = callback;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public WatchHistory getLastItem() {
        // Throws IndexOutOfBoundsException when the list is empty.
        return items.get(items.size() - 1);
    }

    public void setList(List<WatchHistory> list) {
        // Clears and copies, so the list passed in fully replaces the current records.
        this.items.clear();
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    private void openVideo(WatchHistory movieItem, View view) {

        // The target screens take a MovieItem, so a new one is filled from the record. Only date,
        // detail URL, image URL, time and title are copied over.
        MovieItem item = new MovieItem();
        item.setDate(movieItem.getDate());
        item.setDetailVideoUrl(movieItem.getDetailVideoUrl());
        item.setImgUrl(movieItem.getImgUrl());
        item.setTime(movieItem.getTime());
        item.setTitle(movieItem.getTitle());

        // The detail URL must be non-null. The tests run in order, so a URL matching both
        // substrings opens SingleVidActivity. A URL matching neither always reaches the last
        // branch.
        if (item.getDetailVideoUrl().contains(f.b.a.a.a(2376412778696035355L))) {
            Intent intent = new Intent(context, SingleVidActivity.class);
            intent.putExtra(f.b.a.a.a(2376412744336296987L), item);
            context.startActivity(intent);
        } else if (item.getDetailVideoUrl().contains(f.b.a.a.a(2376412705681591323L))) {
            Intent intent = new Intent(context, Single2VidActivity.class);
            intent.putExtra(f.b.a.a.a(2376412679911787547L), item);
            context.startActivity(intent);
        }  else{
			Intent intent = new Intent(context, NewSingle2VidActivity.class);
            intent.putExtra(f.b.a.a.a(2376412641257081883L), AppHelper.toMediaItem(item));
            context.startActivity(intent);
		}
    }

    private void onDelete(WatchHistory item, View view) {
        deleteCallback.onResult(item);
    }

    @Override
    public void onBindViewHolder(WatchlistViewHolder holder, int position) {
        WatchHistory movieItem = items.get(position);
        ImageLoaderUtils.displayImage(context, holder.imageView, movieItem.getImgUrl());
        holder.titleView.setText(movieItem.getTitle());

        // A null and an empty episode both hide the line. Both branches set visibility, so a
        // recycled row does not keep a previous record's episode.
        if (movieItem.getEpisode() != null && !movieItem.getEpisode().isEmpty()) {
            holder.episodeView.setVisibility(View.VISIBLE);
            holder.episodeView.setText(movieItem.getEpisode());
        } else {
            holder.episodeView.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(view -> {
            openVideo(movieItem, view);
        });

        // Attached on every bind with no check on the callback, so each delete tap always reaches
        // deleteCallback.
        holder.deleteView.setOnClickListener(view -> {
            onDelete(movieItem, view);
        });
    }

    @Override
    public WatchlistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, null);
        return new WatchlistViewHolder(view);
    }

    static class WatchlistViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView titleView;
        TextView episodeView;
        ImageView deleteView;

        WatchlistViewHolder(View view) {
            super(view);
            titleView = itemView.findViewById(R.id.title);
            imageView = itemView.findViewById(app.moviehub.freemoviesonlinE.R.id.img);
            episodeView = itemView.findViewById(app.moviehub.freemoviesonlinE.R.id.episode);
            deleteView = itemView.findViewById(app.moviehub.freemoviesonlinE.R.id.delete);
            // Visibility is set once when the holder is created. The layout must contain the
            // delete id, or this line fails.
            deleteView.setVisibility(View.VISIBLE);
        }
    }
}
