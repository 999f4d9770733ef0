/*
 * Shows a list of Actor entries as RecyclerView rows and opens NewFilterActivity for an actor when
 * its row is tapped. The caller picks the row layout at construction and replaces the whole data
 * set through setList. onCreateViewHolder inflates that layout into a FilterViewHolder, and
 * onBindViewHolder fills in the name and attaches a click listener that hands the bound Actor to
 * openFilter.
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

import app.moviehub.freemoviesonlinE.R;

import com.talrolio.app.moviehub.activities.api.NewFilterActivity;
import com.talrolio.app.moviehub.model.Actor;

import java.util.ArrayList;
import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Actor> items = new ArrayList<>();
    private Context context;
    private int layoutId;

    public FilterAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout passed to the constructor must contain the ids name and img. If name is
        // missing, findViewById returns null and binding fails.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, null);
        return new FilterViewHolder(view);
    }

    private void openFilter(Actor actor, View view) {

        String alias = actor.alias;

        Intent intent =new Intent(context, NewFilterActivity.class);
        // Five extras are sent: the actor's name, a fixed false flag, two fixed string values and
        // the actor's alias.
        intent.putExtra(f.b.a.a.a(2376413611919690779L), actor.name);
        intent.putExtra(f.b.a.a.a(2376413568970017819L), false);
        intent.putExtra(f.b.a.a.a(2376413543200214043L), f.b.a.a.a(2376413495955573787L));
        intent.putExtra(f.b.a.a.a(2376413474480737307L), f.b.a.a.a(2376413435826031643L));
        intent.putExtra(f.b.a.a.a(2376413392876358683L), alias);
        context.startActivity(intent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // This adapter only ever creates FilterViewHolder instances, so this check always passes.
        if (viewHolder instanceof FilterViewHolder) {
            FilterViewHolder holder = (FilterViewHolder) viewHolder;
            Actor actor = items.get(position);

            holder.nameView.setText(actor.name);

            // The listener is replaced on every bind, so a recycled row opens the actor it
            // currently shows and not one it showed earlier.
            holder.itemView.setOnClickListener(view -> {
                openFilter(actor, view);
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public Actor getLastItem() {
        // Throws IndexOutOfBoundsException when the list is empty.
        return items.get(items.size() - 1);
    }

    public void setList(List<Actor> list) {
        // Clearing first makes this a full replacement. The entries are copied into the adapter's
        // own list, so later edits to the caller's list have no effect until setList runs again.
        this.items.clear();
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    static class FilterViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView nameView;

        FilterViewHolder(View view) {
            super(view);
            nameView = itemView.findViewById(R.id.name);
            imageView = itemView.findViewById(R.id.img);
        }
    }
}
