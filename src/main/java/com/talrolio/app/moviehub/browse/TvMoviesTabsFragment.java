/*
 * Builds a two-page tab pager of HomeFragment pages, TV series first and movies second, each given
 * a type from StringDecoder.decode before being added. onViewCreated runs setUpTabs on the
 * inflated fragment_home_bottom view, where the pager gets its adapter and the TabLayout mirrors
 * its pages.
 */
package com.talrolio.app.moviehub.browse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import app.moviehub.freemoviesonlinE.R;

import com.talrolio.app.moviehub.adapters.TabPagerAdapter;
import com.talrolio.app.moviehub.fragments.WebSourceFragment;
import com.talrolio.app.moviehub.helper.DepthPageTransformer;
import com.talrolio.app.moviehub.prefs.PreferenceStore;

import com.google.android.material.tabs.TabLayout;

import runtime.strings.core.StringDecoder;

public class TvMoviesTabsFragment extends WebSourceFragment {

    /**
     * Adding home2 before home puts TV series at position 0 and movies at position 1, despite the
     * variable names.
     */
    private void setUpTabs(View view) {
        TabLayout tabLayout = view.findViewById(R.id.tabs);
        ViewPager viewPager = view.findViewById(R.id.viewpager);

        // Pages live in the child fragment manager, so they are created and destroyed along with
        // this fragment.
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        HomeFragment home2 = new HomeFragment();
        home2.setType(StringDecoder.decode(2376396393395801115L));
        adapter.addFragment(home2, getString(R.string.tv_series));
        HomeFragment home = new HomeFragment();
        home.setType(StringDecoder.decode(2376396307496455195L));
        adapter.addFragment(home, getString(R.string.movies));

        // setupWithViewPager reads the adapter that is already set, so the adapter must be in
        // place first for both tabs to appear.
        viewPager.setAdapter(adapter);
        // true draws pages from last to first while the depth transformer animates them.
        viewPager.setPageTransformer(true,new DepthPageTransformer());
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new PreferenceStore(requireContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_bottom, container, false);
    }

    /**
     * Tab setup happens here, after the view is inflated, because setUpTabs looks up the tabs and
     * viewpager views.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpTabs(view);

    }
}
