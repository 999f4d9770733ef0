package com.talrolio.app.moviehub.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.moviehub.freemoviesonlinE.R;

import com.talrolio.app.moviehub.activities.FilterActivity;
import com.talrolio.app.moviehub.prefs.PreferenceStore;

import strings.codec.util.StringDecoder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Browse screen with grids of genre, letter and country buttons. Each button opens FilterActivity
 * with a list address built from the active server.
 */
public class BrowseBottomFragment extends WebSourceFragment {

    private PreferenceStore prefs;

    static {
        StringDecoder.decode(2376390706859101211L);
    }

    {
        StringDecoder.decode(2376393335379086363L);
    }

    /**
     * These are the button labels in display order. Each label, lowercased, becomes the button's
     * tag, which the click handlers turn into a path segment.
     */
    private String[] countryNames = {
            StringDecoder.decode(2376393318199217179L), StringDecoder.decode(2376393296724380699L), StringDecoder.decode(2376393270954576923L),
            StringDecoder.decode(2376393249479740443L), StringDecoder.decode(2376393219414969371L), StringDecoder.decode(2376393180760263707L),
            StringDecoder.decode(2376393154990459931L), StringDecoder.decode(2376393094860917787L), StringDecoder.decode(2376393069091114011L),
            StringDecoder.decode(2376393043321310235L), StringDecoder.decode(2376393013256539163L), StringDecoder.decode(2376392974601833499L),
            StringDecoder.decode(2376392910177324059L)};

    private String[] genreNames = {
            StringDecoder.decode(2376392850047781915L), StringDecoder.decode(2376392819983010843L), StringDecoder.decode(2376392777033337883L),
            StringDecoder.decode(2376392734083664923L), StringDecoder.decode(2376392691133991963L), StringDecoder.decode(2376392661069220891L),
            StringDecoder.decode(2376392626709482523L), StringDecoder.decode(2376392600939678747L), StringDecoder.decode(2376392549400071195L),
            StringDecoder.decode(2376392523630267419L), StringDecoder.decode(2376392493565496347L), StringDecoder.decode(2376392459205757979L),
            StringDecoder.decode(2376392424846019611L), StringDecoder.decode(2376392394781248539L), StringDecoder.decode(2376392364716477467L),
            StringDecoder.decode(2376392330356739099L), StringDecoder.decode(2376392295997000731L), StringDecoder.decode(2376392240162425883L),
            StringDecoder.decode(2376392180032883739L), StringDecoder.decode(2376392145673145371L), StringDecoder.decode(2376392115608374299L),
            StringDecoder.decode(2376392085543603227L), StringDecoder.decode(2376392059773799451L), StringDecoder.decode(2376392021119093787L),
            StringDecoder.decode(2376391986759355419L), StringDecoder.decode(2376391969579486235L), StringDecoder.decode(2376391935219747867L)};



    /**
     * Builds a list of the decoded first entry, then the current year and the eight years before
     * it, then the decoded last entry. For year Y that gives Y down to Y-8, 11 entries in all.
     */
    private void setCountryString(String[] letters) {

        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        List<String> list = new ArrayList<>();
        list.add(StringDecoder.decode(2376391690406611995L));
        for (int i = 0; i <= 8; i++) {
            list.add(String.valueOf(year - i));
        }
        list.add(StringDecoder.decode(2376391673226742811L));

        String[] releases = list.toArray(new String[0]);

        Log.d(StringDecoder.decode(2376391647456939035L), StringDecoder.decode(2376391557262625819L) + releases.length);


    }

    /**
     * 26 labels, one button each in the az_list grid. Only premium users get them.
     */
    private String[] letters = {
            StringDecoder.decode(2376391913744911387L), StringDecoder.decode(2376391905154976795L), StringDecoder.decode(2376391896565042203L),
            StringDecoder.decode(2376391887975107611L), StringDecoder.decode(2376391879385173019L), StringDecoder.decode(2376391870795238427L),
            StringDecoder.decode(2376391862205303835L), StringDecoder.decode(2376391853615369243L), StringDecoder.decode(2376391845025434651L),
            StringDecoder.decode(2376391836435500059L), StringDecoder.decode(2376391827845565467L), StringDecoder.decode(2376391819255630875L),
            StringDecoder.decode(2376391810665696283L), StringDecoder.decode(2376391802075761691L), StringDecoder.decode(2376391793485827099L),
            StringDecoder.decode(2376391784895892507L), StringDecoder.decode(2376391776305957915L), StringDecoder.decode(2376391767716023323L),
            StringDecoder.decode(2376391759126088731L), StringDecoder.decode(2376391750536154139L), StringDecoder.decode(2376391741946219547L),
            StringDecoder.decode(2376391733356284955L), StringDecoder.decode(2376391724766350363L), StringDecoder.decode(2376391716176415771L),
            StringDecoder.decode(2376391707586481179L), StringDecoder.decode(2376391698996546587L)};

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The store is read here so prefs is set before onViewCreated uses it.
        prefs = new PreferenceStore(requireContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_browse_bottom, container, false);
    }

    /**
     * The grid is cleared first, so calling this again on the same view does not duplicate
     * buttons. Each button is inflated with the grid as parent only for layout params, and is
     * attached by addView.
     */
    private void populateLetters(View view) {
        GridLayout gridLayout = view.findViewById(R.id.az_list);
        gridLayout.removeAllViews();
        int totalItems = letters.length;
        Button[] buttons = new Button[totalItems];
        for (int i = 0; i < totalItems; i++) {
            View root = LayoutInflater.from(requireContext()).inflate(R.layout.round_button, gridLayout, false);
            buttons[i] = root.findViewById(R.id.button);
            buttons[i].setText(letters[i]);
            buttons[i].setTag(letters[i].toLowerCase());
            buttons[i].setOnClickListener(this::openFilterByLetter);
            gridLayout.addView(root);
        }
    }

    /**
     * Same pattern as populateLetters, using the country labels and openFilterByCountry.
     */
    private void populateCountries(View view) {
        GridLayout gridLayout = view.findViewById(R.id.country);
        gridLayout.removeAllViews();
        int totalItems = countryNames.length;
        Button[] buttons = new Button[totalItems];
        for (int i = 0; i < totalItems; i++) {
            View root = LayoutInflater.from(requireContext()).inflate(R.layout.round_button, gridLayout, false);
            buttons[i] = root.findViewById(R.id.button);
            buttons[i].setText(countryNames[i]);
            buttons[i].setTag(countryNames[i].toLowerCase());
            buttons[i].setOnClickListener(this::openFilterByCountry);
            gridLayout.addView(root);
        }
    }

    /**
     * Same pattern as populateLetters, using the genre labels and openFilterByGenre.
     */
    private void populateGenres(View view) {
        GridLayout gridLayout = view.findViewById(R.id.genre);
        gridLayout.removeAllViews();
        int totalItems = genreNames.length;
        Button[] buttons = new Button[totalItems];
        for (int i = 0; i < totalItems; i++) {
            View root = LayoutInflater.from(requireContext()).inflate(R.layout.round_button, gridLayout, false);
            buttons[i] = root.findViewById(R.id.button);
            buttons[i].setText(genreNames[i]);
            buttons[i].setTag(genreNames[i].toLowerCase());
            buttons[i].setOnClickListener(this::openFilterByGenre);
            gridLayout.addView(root);
        }
    }

    /**
     * The tag is lowercased and the decoded text replaced to form the query. The unmodified tag
     * goes into the first extra. The address is the server, then a decoded prefix, the query and a
     * decoded suffix. Premium users get premiumDomain instead of topDomain.
     */
    private void openFilterByCountry(View view) {
        String query = view.getTag().toString().toLowerCase().replace(StringDecoder.decode(2376391144945765403L), StringDecoder.decode(2376391136355830811L));
        Intent browse = new Intent(requireContext(), FilterActivity.class);
        browse.putExtra(StringDecoder.decode(2376391127765896219L), view.getTag().toString());
        String MAIN_SERVER = prefs.getDomainN().secondaryDomain.getDomain();
        if (prefs.isPremium()) {
            MAIN_SERVER = prefs.getDomainN().tertiaryDomain.getDomain();
        }
        browse.putExtra(StringDecoder.decode(2376391084816223259L), MAIN_SERVER + StringDecoder.decode(2376391050456484891L) + query + StringDecoder.decode(2376391007506811931L));
        startActivity(browse);
    }


    /**
     * Unlike the country and genre handlers, this adds a boolean extra set to true and puts
     * nothing after the query.
     */
    private void openFilterByLetter(View view) {
        String query = view.getTag().toString().toLowerCase().replace(StringDecoder.decode(2376391475658247195L), StringDecoder.decode(2376391467068312603L));
        Intent browse = new Intent(requireContext(), FilterActivity.class);
        browse.putExtra(StringDecoder.decode(2376391458478378011L), view.getTag().toString());
        browse.putExtra(StringDecoder.decode(2376391415528705051L), true);
        String MAIN_SERVER = prefs.getDomainN().secondaryDomain.getDomain();
        if (prefs.isPremium()) {
            MAIN_SERVER = prefs.getDomainN().tertiaryDomain.getDomain();
        }
        browse.putExtra(StringDecoder.decode(2376391389758901275L), MAIN_SERVER + StringDecoder.decode(2376391355399162907L) + query);
        startActivity(browse);
    }

    /**
     * Same shape as openFilterByCountry, with its own decoded prefix and suffix around the query.
     */
    private void openFilterByGenre(View view) {
        String query = view.getTag().toString().toLowerCase().replace(StringDecoder.decode(2376391282384718875L), StringDecoder.decode(2376391273794784283L));
        Intent browse = new Intent(requireContext(), FilterActivity.class);
        browse.putExtra(StringDecoder.decode(2376391265204849691L), view.getTag().toString());
        String MAIN_SERVER = prefs.getDomainN().secondaryDomain.getDomain();
        if (prefs.isPremium()) {
            MAIN_SERVER = prefs.getDomainN().tertiaryDomain.getDomain();
        }
        browse.putExtra(StringDecoder.decode(2376391222255176731L), MAIN_SERVER + StringDecoder.decode(2376391187895438363L) + query + StringDecoder.decode(2376391153535699995L));
        startActivity(browse);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Either flag hides every section and shows the sorry view, and no grid is filled.
        // Otherwise genres and countries are filled for everyone, but letters only for premium
        // users.
        if (prefs.getAds_MODEL().isVidOnly || prefs.getAds_MODEL().isVidOnlyJugard) {
            view.findViewById(R.id.ptv).setVisibility(View.GONE);
            view.findViewById(R.id.tvgen).setVisibility(View.GONE);
            view.findViewById(R.id.tvcun).setVisibility(View.GONE);
            view.findViewById(R.id.tvrel).setVisibility(View.GONE);
            view.findViewById(R.id.sorry).setVisibility(View.VISIBLE);

        } else {
            populateGenres(view);
            if (prefs.isPremium()) {
                view.findViewById(R.id.ptv).setVisibility(View.VISIBLE);
                populateLetters(view);
            } else {
                view.findViewById(R.id.ptv).setVisibility(View.GONE);
            }
            populateCountries(view);
        }
    }
}
