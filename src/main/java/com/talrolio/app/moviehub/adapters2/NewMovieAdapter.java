/*
 * Shows episodes in a RecyclerView, each row with its own cover and name, and for premium users a
 * badge taken from lastEpisode. Tapping a row starts NewSingle2VidActivity with the whole episode
 * as an extra. Rows are either replaced wholesale by setList, which refreshes everything, or
 * appended by addItems, which reports only the inserted range.
 */
package com.talrolio.app.moviehub.adapters2;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrolio.app.moviehub.activities.api.NewSingle2VidActivity;
import com.talrolio.app.moviehub.callback.ObjectCallback;
import com.talrolio.app.moviehub.helper.ImageLoaderUtils;
import com.talrolio.app.moviehub.model.Episode;
import com.talrolio.app.moviehub.prefs.PreferenceStore;
import app.moviehub.freemoviesonlinE.R;

import java.util.ArrayList;
import java.util.List;

import obfuscation.strings.decoder.StringDecoder;

public class NewMovieAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private int layoutResId;
    private List<Episode> items;

    static {
        StringDecoder.decode(2376413723588840475L);
    }

    public NewMovieAdapter(Context context, int layoutResId, ObjectCallback clickListener) {
        this.items = new ArrayList<>();
        this.context = context;
        this.layoutResId = layoutResId;
        // clickListener is not used by this adapter

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params while leaving attachment to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        return new NewMovieViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NewMovieViewHolder) {
            NewMovieViewHolder viewHolder = (NewMovieViewHolder) holder;
            Episode item = this.items.get(position);

            // Use the ImageLoaderUtils to display the image
            ImageLoaderUtils.displayImage(context, viewHolder.image, item.getCover());

            viewHolder.title.setText(item.name);

            // The premium flag is read again on every bind, so a change shows up as rows are
            // rebound.
            PreferenceStore preferenceHelper=new PreferenceStore(context);

            // Cases: not premium, or premium with a null lastEpisode, hides both badges. Premium
            // with "12" shows the episodes block reading 12. Premium with "HD" fails to parse and
            // shows HD as quality text.
            if(preferenceHelper.isPremium()){
                if(item.lastEpisode!=null) {
                    try {
                        // The parsed number serves only as a numeric test; the raw string is what
                        // gets displayed, so "007" shows as 007.
                        int lastEpisodeInteger = Integer.parseInt(item.lastEpisode);
                        Log.d(StringDecoder.decode(2376414247574850587L), StringDecoder.decode(2376414153085570075L));
                        // Every branch sets both badge views because holders are recycled; a view
                        // left untouched would keep the previous row's state.
                        viewHolder.qualityText.setVisibility(View.GONE);
                        viewHolder.episodesLayout.setVisibility(View.VISIBLE);
                        viewHolder.episodesText.setText(item.lastEpisode);
                    } catch (Exception e) {
                        Log.d(StringDecoder.decode(2376413998466747419L), StringDecoder.decode(2376413903977466907L));
                        viewHolder.qualityText.setVisibility(View.VISIBLE);
                        viewHolder.episodesLayout.setVisibility(View.GONE);
                        viewHolder.qualityText.setText(item.lastEpisode);
                    }
                }else{
                    viewHolder.qualityText.setVisibility(View.GONE);
                    viewHolder.episodesLayout.setVisibility(View.GONE);
                }

            }else {
                viewHolder.qualityText.setVisibility(View.GONE);
                viewHolder.episodesLayout.setVisibility(View.GONE);
            }

            // Set on each bind so a recycled holder opens the episode it now shows.
            viewHolder.itemView.setOnClickListener(v -> openVideo(item, v));
        }
    }


    private void openVideo(Episode item, View v) {
        Intent intent;

        intent = new Intent(context, NewSingle2VidActivity.class);
        // The Episode itself is passed, not a converted video item as in MovieAdapter.
        intent.putExtra(StringDecoder.decode(2376413762243546139L), item);

        context.startActivity(intent);
    }

    public Episode getLastItem() {
        // Expects at least one row; an empty list makes get(-1) throw IndexOutOfBoundsException.
        return items.get(items.size() - 1);
    }

    public void setList(List<Episode> list) {
        this.items.clear();
        // A null list is accepted and simply leaves the adapter empty.
        if(list!=null) {
            this.items.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends and tells the RecyclerView about the new rows.
     */
    public void addItems(List<Episode> items){
        // The start index is taken before appending: with 10 rows and 5 new ones this reports an
        // insert at positions 10 to 14. Unlike setList, a null argument is not tolerated.
        int start = this.items.size();
        this.items.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    /**
     * Looks up the title, image and badge views once per inflated row; binding reuses them.
     */
    static class NewMovieViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView image;
        TextView qualityText;

        TextView episodesText;

        LinearLayout episodesLayout;

        NewMovieViewHolder(View view) {
            super(view);
            title = itemView.findViewById(R.id.title);
            image = itemView.findViewById(app.moviehub.freemoviesonlinE.R.id.img);
            ImageView delete = itemView.findViewById(app.moviehub.freemoviesonlinE.R.id.delete);


            episodesLayout=itemView.findViewById(app.moviehub.freemoviesonlinE.R.id.epsmain);

            episodesText=itemView.findViewById(app.moviehub.freemoviesonlinE.R.id.eps);

            qualityText=itemView.findViewById(app.moviehub.freemoviesonlinE.R.id.qualitytv);

        }
    }

}
