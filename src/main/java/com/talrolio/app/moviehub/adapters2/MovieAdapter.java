/*
 * Binds a list of Episode rows into RecyclerView cells, each showing its own name and the cover of
 * a shared parent episode set through setParent. A tap takes one of two paths. If the episode
 * builds a non-empty play URL, it copies cover, last-episode and alias data from the parent and
 * hands the episode to the click callback. Otherwise it starts one of two detail activities,
 * chosen by what the detail URL contains. Binding reads the parent's cover, so setParent has to
 * run before rows are shown.
 */
package com.talrolio.app.moviehub.adapters2;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrolio.app.moviehub.activities.PlayVidActivity;
import com.talrolio.app.moviehub.activities.Single2VidActivity;
import com.talrolio.app.moviehub.activities.SingleVidActivity;
import com.talrolio.app.moviehub.callback.ObjectCallback;
import com.talrolio.app.moviehub.helper.AppHelper;
import com.talrolio.app.moviehub.helper.ImageLoaderUtils;
import com.talrolio.app.moviehub.model.Episode;
import com.talrolio.app.moviehub.model.WatchHistory;
import app.moviehub.freemoviesonlinE.R;

import java.util.ArrayList;
import java.util.List;

import obfuscation.strings.decoder.StringDecoder;

public class MovieAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context context;
    private int layoutResId;
    private ObjectCallback clickListener;
    private List<Episode> items;
    private List<WatchHistory> historyItems;
    /**
     * Shared source of the cover for every row, and of the alias and episode metadata copied onto
     * tapped episodes.
     */
    private Episode parent;

    public MovieAdapter(Context context, int layoutResId, ObjectCallback clickListener) {
        this.items = new ArrayList<>();
        this.historyItems=new ArrayList<>();
        this.context = context;
        this.layoutResId = layoutResId;
        this.clickListener = clickListener;

    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, null);
        return new MovieViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MovieViewHolder) {
            MovieViewHolder viewHolder = (MovieViewHolder) holder;
            Episode item = this.items.get(position);

            // The cover comes from the parent rather than from the row's episode, so all rows
            // display the same image.
            ImageLoaderUtils.displayImage(context, viewHolder.image, parent.getCover());
            viewHolder.title.setText(item.name);
            bindClick(viewHolder,item);

        }
    }

    private void bindClick(MovieViewHolder holder,Episode item) {
        // The listener is set on each bind, so a recycled holder opens the episode it currently
        // shows.
        holder.itemView.setOnClickListener(v -> openVideo(item,v));
    }

    private void openVideo(Episode item,View v){

        Intent intent;

        // A null or empty play URL falls through to the detail-activity branch.
        if(item.buildPlayUrl(context)!=null&&!item.buildPlayUrl(context).isEmpty()){
            intent=new Intent(context,PlayVidActivity.class);
            if(parent!=null){
                item.setCover(parent.getCover());
                item.lastEpisode = parent.lastEpisode;
                item.episodeAlias = parent.episodeAlias;

                // Falls back to the episode's own alias when the parent carries no episode alias.
                if (item.episodeAlias == null || item.episodeAlias.isEmpty()) {
                    // لا يوجد episodeAlias، نستخدم alias بدلاً منها
                    item.episodeAlias = item.alias;
                }
            }

            // The callback receives the same episode object changed above.
            clickListener.onResult(item);

        }else {
            intent=null;
            // The two markers are checked in order, so a URL containing both opens
            // SingleVidActivity; if neither matches, nothing starts.
            if(item.getDetailVideoUrl().contains(StringDecoder.decode(2376414385013804059L))){
                intent=new Intent(context,SingleVidActivity.class);
                // The extra is built from the tapped episode plus the parent's alias.
                intent.putExtra(StringDecoder.decode(2376414350654065691L), AppHelper.toVideoItemWithAlias(item, parent.alias));

                context.startActivity(intent);
            }
            else if (item.getDetailVideoUrl().contains(StringDecoder.decode(2376414311999360027L))){
                intent=new Intent(context,Single2VidActivity.class);
                intent.putExtra(StringDecoder.decode(2376414286229556251L), AppHelper.toVideoItemWithAlias(item, parent.alias));

                context.startActivity(intent);
            }

        }
    }

    public Episode getLastItem() {
        // Expects a non-empty list; on an empty one get(-1) throws IndexOutOfBoundsException.
        return items.get(items.size() - 1);
    }


    public void setList(List<Episode> list) {
        // Contents are copied into the adapter's own list, so later changes to the argument are
        // not seen; a null argument makes addAll throw.
        this.items.clear();
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    public void setListHistory(List<WatchHistory> list) {
        this.historyItems.clear();
        // No notify call here, since bound rows do not read the history list.
        this.historyItems.addAll(list);
    }

    public void setParent(Episode parent){
        this.parent=parent;
    }

    public Episode getParent(){
        return this.parent;
    }

    public List<Episode> getList(){
        // Returns the live list; changes made through it bypass the adapter's change
        // notifications.
        return this.items;
    }

    public List<WatchHistory> getListHistory(){
        return this.historyItems;
    }

    static class MovieViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView image;

        MovieViewHolder(View view) {
            super(view);
            title = itemView.findViewById(R.id.title);
            image = itemView.findViewById(app.moviehub.freemoviesonlinE.R.id.img);

            ProgressBar progressBar=itemView.findViewById(app.moviehub.freemoviesonlinE.R.id.progressBar);

        }
    }


}
