/*
 * Shows the subtitle options in the picker dialog's RecyclerView, one row per list entry
 * displaying its title. Tapping a row passes that Subtitle to the PlaybackController given at
 * construction. The adapter keeps the list object it was handed, so it sees later changes to that
 * list.
 */
package com.galrodex.videoplayer.presentation.player;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.moviehub.freemoviesonlinE.R;

import com.galrodex.videoplayer.presentation.player.util.PlaybackController;
import com.talrolio.app.moviehub.model.Subtitle;

import java.util.List;

public class SubtitleAdapter extends RecyclerView.Adapter<SubtitleAdapter.SubtitleViewHolder> {
    private List<Subtitle> subtitles;
    private PlaybackController controller;

    public SubtitleAdapter(final List<Subtitle> subtitles, final PlaybackController controller) {
        this.subtitles = subtitles;
        this.controller = controller;
    }

    @Override
    public int getItemCount() {
        return this.subtitles.size();
    }

    @Override
    public void onBindViewHolder(final SubtitleViewHolder subtitleViewHolder, final int position) {
        subtitleViewHolder.bind(this.subtitles.get(position));
    }

    @Override
    public SubtitleViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        return new SubtitleViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.subtitle_item, viewGroup, false));
    }

    public class SubtitleViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public SubtitleViewHolder(final View view) {
            super(view);
            this.textView = view.findViewById(R.id.subtitle_text_view);
        }

        private void onSubtitleSelected(final Subtitle subtitle, final View view) {
            SubtitleAdapter.this.controller.setSelectedSubtitle(subtitle);
        }

        public void bind(final Subtitle subtitle) {
            this.textView.setText(subtitle.getTitle());
            Log.d(f.b.a.a.a(2376488262746262555L), f.b.a.a.a(2376488236976458779L) + subtitle.getTitle());
            // The listener is set again on every bind, so a recycled row always selects the
            // subtitle it currently shows; selecting does not close the dialog from here.
            this.itemView.setOnClickListener(v -> SubtitleViewHolder.this.onSubtitleSelected(subtitle, v));
        }
    }
}
