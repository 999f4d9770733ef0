/*
 * Shows a browse screen of button grids for genres, countries, release years and, for premium
 * users, letters, and turns a tap on any button into a NewFilterActivity launch. onCreate builds
 * the PreferenceStore that onViewCreated later asks isPremium, so the letter grid and the ptv view
 * depend on that call order. Each add…Buttons method inflates one round_button per array entry
 * into a GridLayout, labels it with the entry and tags it with the lowercased entry. The matching
 * on…Click handler reads that tag back and passes it on as Intent extras. The year list is not
 * fixed but is rebuilt from the current calendar year each time the release grid is built.
 */
package com.talrolio.app.moviehub.browse;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;

import app.moviehub.freemoviesonlinE.R;

import com.talrolio.app.moviehub.activities.api.NewFilterActivity;
import com.talrolio.app.moviehub.fragments.WebSourceFragment;
import com.talrolio.app.moviehub.prefs.PreferenceStore;

import runtime.strings.core.StringDecoder;

import java.util.ArrayList;
import java.util.Calendar;

public class BrowseFilterFragment extends WebSourceFragment {

    /**
     * Starts empty and is replaced by setCountryString each time addReleaseButtons runs, so it
     * only holds years after the first release-grid build.
     */
    private String[] years=new String[]{};
    /**
     * Button labels for the country grid; each label, lowercased, also becomes the button tag that
     * onCountryClick sends on.
     */
    private String[] countries=new String[]{StringDecoder.decode(2376399618916240411L),StringDecoder.decode(2376399597441403931L),StringDecoder.decode(2376399571671600155L),
            StringDecoder.decode(2376399550196763675L),StringDecoder.decode(2376399520131992603L),StringDecoder.decode(2376399481477286939L),StringDecoder.decode(2376399455707483163L),
            StringDecoder.decode(2376399395577941019L),StringDecoder.decode(2376399369808137243L),StringDecoder.decode(2376399344038333467L),StringDecoder.decode(2376399313973562395L),
            StringDecoder.decode(2376399275318856731L),StringDecoder.decode(2376399210894347291L)};
    /**
     * Button labels for the genre grid; array order is the order the buttons appear in the grid.
     */
    private String[] genres=new String[]{StringDecoder.decode(2376399150764805147L),StringDecoder.decode(2376399120700034075L),StringDecoder.decode(2376399077750361115L),
            StringDecoder.decode(2376399034800688155L),StringDecoder.decode(2376398991851015195L),StringDecoder.decode(2376398961786244123L),StringDecoder.decode(2376398927426505755L),
            StringDecoder.decode(2376398901656701979L),StringDecoder.decode(2376398850117094427L),StringDecoder.decode(2376398824347290651L),StringDecoder.decode(2376398794282519579L),
            StringDecoder.decode(2376398759922781211L),StringDecoder.decode(2376398725563042843L),StringDecoder.decode(2376398695498271771L),StringDecoder.decode(2376398665433500699L),
            StringDecoder.decode(2376398631073762331L),StringDecoder.decode(2376398596714023963L),StringDecoder.decode(2376398540879449115L),StringDecoder.decode(2376398480749906971L),
            StringDecoder.decode(2376398446390168603L),StringDecoder.decode(2376398416325397531L),StringDecoder.decode(2376398386260626459L),StringDecoder.decode(2376398360490822683L),
            StringDecoder.decode(2376398321836117019L),StringDecoder.decode(2376398287476378651L),StringDecoder.decode(2376398270296509467L),StringDecoder.decode(2376398235936771099L)};
    /**
     * Labels for the letter grid, which is built only when the user is premium.
     */
    private String[] letters = new String[]{StringDecoder.decode(2376398214461934619L),StringDecoder.decode(2376398205872000027L),StringDecoder.decode(2376398197282065435L),
            StringDecoder.decode(2376398188692130843L),StringDecoder.decode(2376398180102196251L),StringDecoder.decode(2376398171512261659L),StringDecoder.decode(2376398162922327067L),
            StringDecoder.decode(2376398154332392475L),StringDecoder.decode(2376398145742457883L),StringDecoder.decode(2376398137152523291L),StringDecoder.decode(2376398128562588699L),
            StringDecoder.decode(2376398119972654107L),StringDecoder.decode(2376398111382719515L),StringDecoder.decode(2376398102792784923L),StringDecoder.decode(2376398094202850331L),
            StringDecoder.decode(2376398085612915739L),StringDecoder.decode(2376398077022981147L),StringDecoder.decode(2376398068433046555L),StringDecoder.decode(2376398059843111963L),
            StringDecoder.decode(2376398051253177371L),StringDecoder.decode(2376398042663242779L),StringDecoder.decode(2376398034073308187L),StringDecoder.decode(2376398025483373595L),
            StringDecoder.decode(2376398016893439003L),StringDecoder.decode(2376398008303504411L),StringDecoder.decode(2376397999713569819L)};
    /**
     * Created in onCreate, which the fragment lifecycle runs before onViewCreated, so it is set by
     * the time isPremium is checked.
     */
    private PreferenceStore sessionManager;

    static {
        StringDecoder.decode(2376396840072399899L);
    }

    /**
     * Fills the az_list grid with one button per letters entry, each wired to onLetterClick;
     * requireContext throws IllegalStateException if the fragment is not attached.
     */
    private void addLetterButtons(View view) {
        Button[] buttons;
        LayoutInflater layoutInflater;
        GridLayout grid = view.findViewById(R.id.az_list);
        // Clears existing children so calling this again does not stack a second set of buttons.
        grid.removeAllViews();
        buttons = new Button[letters.length];
        for (int i=0;i<letters.length;i++){
            layoutInflater = LayoutInflater.from(requireContext());
            // Passing the grid with attachToRoot false gives the button GridLayout params without
            // adding it; addView below does the adding.
            View buttonView = layoutInflater.inflate(R.layout.round_button, grid, false);
            buttons[i] = buttonView.findViewById(R.id.button);
            buttons[i].setText(letters[i]);
            // The tag, not the label, is what the click handler reads, so changing the tag format
            // changes the Intent extras.
            buttons[i].setTag(letters[i].toLowerCase());
            buttons[i].setOnClickListener(this::onLetterClick);
            grid.addView(buttonView);
        }
    }

    /**
     * Same steps as addLetterButtons for the country grid and onCountryClick; the four builders
     * differ only in grid id, source array and handler.
     */
    private void addCountryButtons(View view) {
        Button[] buttons;
        LayoutInflater layoutInflater;
        GridLayout grid = view.findViewById(R.id.country);
        grid.removeAllViews();
        buttons = new Button[countries.length];
        for (int i=0;i<countries.length;i++){
            layoutInflater = LayoutInflater.from(requireContext());
            View buttonView = layoutInflater.inflate(R.layout.round_button, grid, false);
            buttons[i] = buttonView.findViewById(R.id.button);
            buttons[i].setText(countries[i]);
            buttons[i].setTag(countries[i].toLowerCase());
            buttons[i].setOnClickListener(this::onCountryClick);
            grid.addView(buttonView);
        }
    }

    /**
     * Builds the genre grid; unlike the letter grid this runs for every user.
     */
    private void addGenreButtons(View view) {
        Button[] buttons;
        LayoutInflater layoutInflater;
        GridLayout grid = view.findViewById(R.id.genre);
        grid.removeAllViews();
        buttons = new Button[genres.length];
        for (int i=0;i<genres.length;i++){
            layoutInflater = LayoutInflater.from(requireContext());
            View buttonView = layoutInflater.inflate(R.layout.round_button, grid, false);
            buttons[i] = buttonView.findViewById(R.id.button);
            buttons[i].setText(genres[i]);
            buttons[i].setTag(genres[i].toLowerCase());
            buttons[i].setOnClickListener(this::onGenreClick);
            grid.addView(buttonView);
        }
    }

    /**
     * Refreshes the year list before reading it, so the grid follows the device's current year.
     */
    private void addReleaseButtons(View view) {
        Button[] buttons;
        LayoutInflater layoutInflater;
        GridLayout grid = view.findViewById(R.id.release);
        grid.removeAllViews();
        // Must come before the array is sized, since years is empty until this call replaces it.
        setCountryString(years);
        buttons = new Button[years.length];
        for (int i=0;i<years.length;i++){
            layoutInflater = LayoutInflater.from(requireContext());
            View buttonView = layoutInflater.inflate(R.layout.round_button, grid, false);
            buttons[i] = buttonView.findViewById(R.id.button);
            buttons[i].setText(years[i]);
            buttons[i].setTag(years[i].toLowerCase());
            buttons[i].setOnClickListener(this::onReleaseClick);
            grid.addView(buttonView);
        }
    }

    /**
     * Launches NewFilterActivity for a letter: val is the lowercased tag with one substring
     * swapped for another, sent together with the raw tag, a true flag and two fixed values.
     */
    private void onLetterClick(View view) {
        String val = view.getTag().toString().toLowerCase().replace(StringDecoder.decode(2376397948173962267L),StringDecoder.decode(2376397939584027675L));
        Intent i = new Intent(requireContext(), NewFilterActivity.class);
        i.putExtra(StringDecoder.decode(2376397930994093083L),view.getTag().toString());
        i.putExtra(StringDecoder.decode(2376397888044420123L),true);
        i.putExtra(StringDecoder.decode(2376397862274616347L),StringDecoder.decode(2376397815029976091L));
        i.putExtra(StringDecoder.decode(2376397789260172315L),StringDecoder.decode(2376397750605466651L));
        i.putExtra(StringDecoder.decode(2376397737720564763L),val);
        startActivity(i);
    }

    /**
     * Like onLetterClick, but sends the tag under two separate keys and has no boolean extra.
     */
    private void onCountryClick(View view) {
        String val = view.getTag().toString().toLowerCase().replace(StringDecoder.decode(2376397432777886747L),StringDecoder.decode(2376397424187952155L));
        Intent i = new Intent(requireContext(), NewFilterActivity.class);
        i.putExtra(StringDecoder.decode(2376397415598017563L),view.getTag().toString());
        i.putExtra(StringDecoder.decode(2376397372648344603L),view.getTag().toString());
        i.putExtra(StringDecoder.decode(2376397329698671643L),StringDecoder.decode(2376397282454031387L));
        i.putExtra(StringDecoder.decode(2376397248094293019L),StringDecoder.decode(2376397209439587355L));
        i.putExtra(StringDecoder.decode(2376397153605012507L),val);
        startActivity(i);
    }

    /**
     * Sends the tag, two fixed values and the substituted val, with no boolean extra and a single
     * copy of the tag.
     */
    private void onGenreClick(View view) {
        String val = view.getTag().toString().toLowerCase().replace(StringDecoder.decode(2376397694770891803L),StringDecoder.decode(2376397686180957211L));
        Intent i = new Intent(requireContext(), NewFilterActivity.class);
        i.putExtra(StringDecoder.decode(2376397677591022619L),view.getTag().toString());
        i.putExtra(StringDecoder.decode(2376397634641349659L),StringDecoder.decode(2376397587396709403L));
        i.putExtra(StringDecoder.decode(2376397561626905627L),StringDecoder.decode(2376397522972199963L));
        i.putExtra(StringDecoder.decode(2376397475727559707L),val);
        startActivity(i);
    }
    /**
     * Builds the release list as one fixed entry, then every year from the current one down to
     * 2013, then a second fixed entry, and stores it in years. The loop runs while x <=
     * currentYear - 2013: in 2013 it adds only "2013"; two years later it adds that year, the one
     * before and 2013; with a clock set before 2013 it adds no years, leaving just the two fixed
     * entries.
     */
    private void setCountryString(String[] years) {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        ArrayList<String> stringDates = new ArrayList<>();
        stringDates.add(StringDecoder.decode(2376397991123635227L));
        int x=0;
        for (int i=currentYear;x<=i-2013;x++){
            stringDates.add(String.valueOf(currentYear-x));
        }
        stringDates.add(StringDecoder.decode(2376397973943766043L));
        // toArray fills the correctly sized array and returns it.
        this.years = new String[stringDates.size()];
        this.years = stringDates.toArray(this.years);
    }
    /**
     * Unlike the other handlers, val here is just the lowercased tag with no substring
     * replacement.
     */
    private void onReleaseClick(View view) {
        String val = view.getTag().toString().toLowerCase();
        Intent i = new Intent(requireContext(), NewFilterActivity.class);
        i.putExtra(StringDecoder.decode(2376397110655339547L),view.getTag().toString());
        i.putExtra(StringDecoder.decode(2376397067705666587L),StringDecoder.decode(2376397020461026331L));
        i.putExtra(StringDecoder.decode(2376396981806320667L),StringDecoder.decode(2376396943151615003L));
        i.putExtra(StringDecoder.decode(2376396883022072859L),val);
        startActivity(i);
    }

    /**
     * Creates the PreferenceStore here, where requireContext is valid, before any view is built.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionManager = new PreferenceStore(requireContext());
    }

    /**
     * Inflates the layout whose grids and ptv view onViewCreated fills.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_browse_bottom, container, false);
    }

    /**
     * Builds the grids in the order genre, letters (premium only), country, release; the ptv view
     * is made visible only in the branch that also builds the letter grid and is set to GONE
     * otherwise.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        addGenreButtons(view);
        if (sessionManager.isPremium()){
            view.findViewById(R.id.ptv).setVisibility(View.VISIBLE);
            addLetterButtons(view);
        }else {
            view.findViewById(R.id.ptv).setVisibility(View.GONE);
        }
        addCountryButtons(view);
        addReleaseButtons(view);
    }
}
