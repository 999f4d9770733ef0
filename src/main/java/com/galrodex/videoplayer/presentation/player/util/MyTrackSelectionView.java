/*
 * Shows the tracks of one player renderer as a single-choice list inside a dialog. It has a row
 * for disabling the renderer, a row for automatic selection, and one row per track, grouped by
 * track group. init reads the track groups and the selector's current parameters, and
 * rebuildTrackViews fills the rows; clicks only change the pending isDisabled and
 * selectionOverride state and refresh the check marks. Nothing reaches the DefaultTrackSelector
 * until applySelectionParameters runs, which createDialog wires to OK. Labels come from bitrate
 * bands, and the row whose bitrate equals the static selectedBitrate gets a marker, so
 * createDialog stores that value before init.
 */
package com.galrodex.videoplayer.presentation.player.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import app.moviehub.freemoviesonlinE.R;

import com.google.android.exoplayer2.ui.DefaultTrackNameProvider;
import com.google.android.exoplayer2.ui.TrackNameProvider;

import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.util.Assertions;

import obfuscation.strings.runtime.StringDecoder;

/**
 * A view for making track selections.
 */
public class MyTrackSelectionView extends LinearLayout {
    /**
     * Static, so shared by every instance; createDialog sets it and buildTrackName compares each
     * track's int bitrate with it.
     */
    private static long selectedBitrate;
    private final CheckedTextView disableView;
    private final TrackClickListener clickListener;
    private final int selectableItemBackgroundRes;
    private final LayoutInflater layoutInflater;
    private final CheckedTextView autoSelectionView;
    private DefaultTrackSelector trackSelector;
    private int rendererIndex;
    private TrackGroupArray trackGroups;
    private boolean isDisabled;
    /**
     * Pending override for this renderer; null means automatic selection unless isDisabled is set.
     */
    private DefaultTrackSelector.SelectionOverride selectionOverride;
    private boolean allowAdaptiveSelections;
    /**
     * Rows indexed by group and then track, matching the pair stored in each row's tag and the
     * indices in the selection override.
     */
    private CheckedTextView[][] trackViews;
    private TrackNameProvider trackNameProvider;

    static {
        StringDecoder.decode(2376484152462560283L);
    }

    public MyTrackSelectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyTrackSelectionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        StringDecoder.decode(2376485398003076123L);
        TypedArray a =
                context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
        // Resource id of the theme's selectable background, 0 when the theme defines none; applied
        // to every row.
        selectableItemBackgroundRes = a.getResourceId(0, 0);
        Log.e(StringDecoder.decode(2376485174664776731L), StringDecoder.decode(2376485084470463515L) + selectableItemBackgroundRes);
        // The TypedArray is recycled once read, as the platform requires.
        a.recycle();

        layoutInflater = LayoutInflater.from(context);
        clickListener = new TrackClickListener();
        trackNameProvider = new DefaultTrackNameProvider(getResources());

        // Child order is fixed: disable row at index 0, divider at 1, auto row at 2.
        // rebuildTrackViews removes every child from index 3 on, so these must stay the first
        // three children.
        disableView =
                (CheckedTextView)
                        layoutInflater.inflate(android.R.layout.simple_list_item_single_choice, this, false);
        disableView.setBackgroundResource(selectableItemBackgroundRes);
        disableView.setText(R.string.exo_track_selection_none);
        // Both option rows stay disabled until rebuildTrackViews finds mapped track info, which
        // keeps clicks from reaching updateCheckedStates before trackViews exists.
        disableView.setEnabled(false);
        disableView.setFocusable(true);
        disableView.setOnClickListener(clickListener);
        // Hidden until setShowDisableOption(true).
        disableView.setVisibility(View.GONE);
        addView(disableView);
        addView(layoutInflater.inflate(R.layout.exo_list_divider, this, false));
        autoSelectionView =
                (CheckedTextView)
                        layoutInflater.inflate(android.R.layout.simple_list_item_single_choice, this, false);
        autoSelectionView.setBackgroundResource(selectableItemBackgroundRes);
        autoSelectionView.setText(R.string.exo_track_selection_auto);
        autoSelectionView.setEnabled(false);
        autoSelectionView.setFocusable(true);
        autoSelectionView.setOnClickListener(clickListener);
        addView(autoSelectionView);
    }

    /**
     * Applies the selection to the {@link DefaultTrackSelector} for the current renderer.
     */
    private void applySelectionParameters() {
        // Building on the current parameters keeps the settings of other renderers; only this
        // renderer's disabled flag and override change.
        DefaultTrackSelector.Parameters.Builder selectionParameters = trackSelector.buildUponParameters();
        selectionParameters.setRendererDisabled(rendererIndex, isDisabled);
        if (selectionOverride != null) {
            // trackGroups is the array read in rebuildTrackViews, so the override's group index
            // refers to the groups shown in the rows.
            selectionParameters.setSelectionOverride(rendererIndex, trackGroups, selectionOverride);
        } else {
            selectionParameters.clearSelectionOverrides(rendererIndex);
        }
        // Setting the parameters makes the selector choose tracks again with the new values.
        trackSelector.setParameters(selectionParameters);
    }

    private String buildTrackName(Format format) {
        int bitRate = format.bitrate;
        boolean selected = MyTrackSelectionView.selectedBitrate == bitRate;

        // -1 is Format.NO_VALUE, an unknown bitrate, so the provider's own name is used.
        if (bitRate == -1) {
            return decorateTrackName(selected, this.trackNameProvider.getTrackName(format));
        }
        // Bands are checked in rising order and the first upper bound that fits wins: 500000 fails
        // 300000 and 400000, then takes the 530000 label.
        if (bitRate <= 300000)
            return decorateTrackName(selected, StringDecoder.decode(2376484985686215707L));
        if (bitRate <= 400000)
            return decorateTrackName(selected, StringDecoder.decode(2376484959916411931L));
        if (bitRate <= 530000)
            return decorateTrackName(selected, StringDecoder.decode(2376484934146608155L));
        if (bitRate <= 700000)
            return decorateTrackName(selected, StringDecoder.decode(2376484908376804379L));
        if (bitRate <= 1600000)
            return decorateTrackName(selected, StringDecoder.decode(2376484882607000603L));
        if (bitRate <= 2800000)
            return decorateTrackName(selected, StringDecoder.decode(2376484856837196827L));
        // Above 2800000 the provider's name is returned without the selected marker.
        return this.trackNameProvider.getTrackName(format);
    }

    /**
     * Builds a dialog holding a track selection view; pressing OK applies the selection.
     */
    public static Pair<AlertDialog, MyTrackSelectionView> createDialog(Activity activity, DefaultTrackSelector trackSelector,
            int rendererIndex, long selectedBitrate) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Stored before init so the labels built in rebuildTrackViews can mark the current
        // bitrate.
        MyTrackSelectionView.selectedBitrate = selectedBitrate;
        View dialogView = LayoutInflater.from(builder.getContext()).inflate(R.layout.exo_track_selection_dialog, null);
        MyTrackSelectionView selectionView = dialogView.findViewById(R.id.exo_track_selection_view);
        // The view comes from the inflated layout, so its constructor has already added the fixed
        // rows before init adds the track rows.
        selectionView.init(trackSelector, rendererIndex);
        DialogInterface.OnClickListener okListener = (dialog, which) -> selectionView.applySelectionParameters();
        // Cancel has no listener, so the dialog just closes and the pending state is dropped. The
        // view is returned as well, so the caller can set options such as setShowDisableOption.
        return Pair.create(builder.setView(dialogView).setPositiveButton(android.R.string.ok, okListener)
                .setNegativeButton(android.R.string.cancel, null).create(), selectionView);
    }

    /**
     * Returns a copy of the array, one element shorter, without the elements equal to value.
     */
    private static int[] removeElement(int[] array, int value) {
        int[] newArray = new int[array.length - 1];
        int newIndex = 0;
        for (int element : array) {
            if (element != value) {
                newArray[newIndex++] = element;
            }
        }
        return newArray;
    }

    /**
     * Rows are told apart by identity; every other clickable row is a track row carrying a group
     * and track tag.
     */
    private void onTrackViewClick(View view) {
        if (view == disableView) {
            selectNone();
        } else if (view == autoSelectionView) {
            selectAuto();
        } else {
            selectOverride(view);
        }
        // Check marks are refreshed from the pending state after every click.
        updateCheckedStates();
    }

    private void selectAuto() {
        isDisabled = false;
        selectionOverride = null;
    }

    private void selectNone() {
        isDisabled = true;
        selectionOverride = null;
    }

    /**
     * Only tracks with FORMAT_HANDLED get a tag and this listener, so the cast here always finds a
     * pair.
     */
    private void selectOverride(View view) {
        isDisabled = false;
        @SuppressWarnings("unchecked")
        Pair<Integer, Integer> tag = (Pair<Integer, Integer>) view.getTag();
        int groupIndex = tag.first;
        int trackIndex = tag.second;
        // Both branches end with an override holding only the clicked track, so clicking a track
        // replaces any earlier track choice, even one in another group.
        if (selectionOverride == null) {
            selectionOverride = new DefaultTrackSelector.SelectionOverride(groupIndex, trackIndex);
        } else {
            int idx = selectionOverride.tracks[0];
            int[] newArray = removeElement(selectionOverride.tracks, idx);
            selectionOverride = new DefaultTrackSelector.SelectionOverride(groupIndex, newArray);
            selectionOverride = new DefaultTrackSelector.SelectionOverride(groupIndex, trackIndex);
        }
    }

    /**
     * A checked title gets the marker appended only if it is not there yet, so it is never added
     * twice; an unchecked title has that text replaced with another string.
     */
    private String decorateTrackName(boolean checked, String title) {
        if (checked) {
            if (!title.contains(StringDecoder.decode(2376484826772425755L))) {
                title += StringDecoder.decode(2376484603434126363L);
            }
            return title;
        } else {
            title = title.replace(StringDecoder.decode(2376484380095826971L), StringDecoder.decode(2376484156757527579L));
            return title;
        }
    }

    /**
     * The disable row mirrors isDisabled, the auto row is checked only when the renderer is
     * neither disabled nor overridden, and a track row only when the override covers its group and
     * index.
     */
    private void updateCheckedStates() {
        disableView.setChecked(isDisabled);
        autoSelectionView.setChecked(!isDisabled && selectionOverride == null);
        for (int groupIndex = 0; groupIndex < trackViews.length; groupIndex++) {
            for (int trackIndex = 0; trackIndex < trackViews[groupIndex].length; trackIndex++) {
                trackViews[groupIndex][trackIndex].setChecked(
                        selectionOverride != null
                                && selectionOverride.groupIndex == groupIndex
                                && selectionOverride.containsTrack(trackIndex));
            }
        }
    }

    private void rebuildTrackViews() {
        // Remove old views.
        for (int i = getChildCount() - 1; i >= 3; i--) {
            removeViewAt(i);
        }
        // Mapped info is null until the selector has mapped tracks for the current media, and in
        // that case the rows stay disabled and no track rows are added.
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo =
                trackSelector == null ? null : trackSelector.getCurrentMappedTrackInfo();
        if (trackSelector == null || mappedTrackInfo == null) {
            // The view is not initialized.
            disableView.setEnabled(false);
            autoSelectionView.setEnabled(false);
            return;
        }

        disableView.setEnabled(true);
        autoSelectionView.setEnabled(true);
        trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex);
        DefaultTrackSelector.Parameters selectionParameters = trackSelector.getParameters();
        // Pending state starts from what the selector already applies, so opening the dialog and
        // pressing OK without clicks leaves the selection unchanged.
        isDisabled = selectionParameters.getRendererDisabled(rendererIndex);
        selectionOverride = selectionParameters.getSelectionOverride(rendererIndex, trackGroups);


        // Add per-track views.
        trackViews = new CheckedTextView[trackGroups.length][];
        for (int groupIndex = 0; groupIndex < trackGroups.length; groupIndex++) {
            TrackGroup trackGroup = trackGroups.get(groupIndex);
            if (allowAdaptiveSelections && this.trackGroups.get(groupIndex).length > 1) {
                mappedTrackInfo.getAdaptiveSupport(rendererIndex, groupIndex, false);
            }
            trackViews[groupIndex] = new CheckedTextView[trackGroup.length];
            for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {
                // Each group gets a divider above its first track.
                if (trackIndex == 0) {
                    addView(layoutInflater.inflate(R.layout.exo_list_divider, this, false));
                }
                CheckedTextView trackView =
                        (CheckedTextView)
                                layoutInflater.inflate(
                                        android.R.layout.simple_list_item_single_choice, this, false);
                trackView.setBackgroundResource(selectableItemBackgroundRes);
                // The label is parsed as HTML, so any markup in the name or marker is rendered.
                trackView.setText(Html.fromHtml(buildTrackName(trackGroup.getFormat(trackIndex))));
                // Only tracks whose format is handled get a tag and a click listener. The others are
                // shown disabled.
                if (mappedTrackInfo.getTrackSupport(rendererIndex, groupIndex, trackIndex)
                        == C.FORMAT_HANDLED) {
                    trackView.setFocusable(true);
                    trackView.setTag(Pair.create(groupIndex, trackIndex));
                    trackView.setOnClickListener(clickListener);
                } else {
                    trackView.setFocusable(false);
                    trackView.setEnabled(false);
                }
                trackViews[groupIndex][trackIndex] = trackView;
                addView(trackView);
            }
        }
        // Marks the rows from the state just read.
        updateCheckedStates();
    }

    /**
     * Initialize the view to select tracks for a specified renderer using {@link MappingTrackSelector.MappedTrackInfo} and
     * {@link DefaultTrackSelector} info.
     *
     * @param trackSelector              {@link DefaultTrackSelector} from which to obtain the current track
     *                                   selection and track information.
     * @param rendererIndex              The index of the renderer.
     */
    public void init(DefaultTrackSelector trackSelector, int rendererIndex) {
        this.trackSelector = trackSelector;
        this.rendererIndex = rendererIndex;
        // Must run before the view is used, since it reads the track groups and builds the rows.
        rebuildTrackViews();
    }

    /**
     * Sets whether adaptive selections (consisting of more than one track) can be made using this
     * selection view.
     *
     * <p>This view is disabled by default, so this method should be called if adaptive selections
     * are desired.
     *
     * @param allowAdaptiveSelections Whether adaptive selection should be enabled.
     */
    public void setAllowAdaptiveSelections(boolean allowAdaptiveSelections) {
        if (this.allowAdaptiveSelections != allowAdaptiveSelections) {
            this.allowAdaptiveSelections = allowAdaptiveSelections;
            // A rebuild reloads isDisabled and the override from the selector, so clicks not yet
            // applied are lost.
            rebuildTrackViews();
        }
    }

    /**
     * Sets whether an option is available for disabling the renderer.
     *
     * @param showDisableOption {code True} if an option for disabling the renderer should be show,
     *                          {code false} otherwise.
     */
    public void setShowDisableOption(boolean showDisableOption) {
        // Only toggles visibility; the row stays enabled and clickable once shown.
        disableView.setVisibility(showDisableOption ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets the provider for user-facing track names.
     * <p>
     * By default a {@link DefaultTrackNameProvider} is used.
     */
    public void setTrackNameProvider(TrackNameProvider trackNameProvider) {
        // A null provider is rejected before it replaces the current one.
        Assertions.checkNotNull(trackNameProvider);
        this.trackNameProvider = trackNameProvider;
        rebuildTrackViews();
    }

    private class TrackClickListener implements OnClickListener {

        @Override
        public void onClick(View view) {
            // Forwards to the outer view, which tells the row apart by identity.
            onTrackViewClick(view);
        }
    }
}
