/*
 * Sets up a tab pager of three HomeFragment pages, each given its own type from
 * StringDecoder.decode, titled latest movies, latest TV shows and most viewed, in that order.
 * onViewCreated calls setUpTabs on the fragment_home_bottom layout, and TabLayout builds its tabs
 * from the pager's adapter.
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

public class HomeTabsFragment extends WebSourceFragment {

    /**
     * Pages go into the adapter in call order, so positions 0, 1 and 2 are latest movies, latest
     * TV shows and most viewed; reordering these blocks reorders the tabs.
     */
    private void setUpTabs(View view) {
        TabLayout tabLayout = view.findViewById(R.id.tabs);
        ViewPager viewPager = view.findViewById(R.id.viewpager);

        // The child fragment manager ties the three pages to this fragment's lifecycle rather than
        // the activity's.
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        HomeFragment home = new HomeFragment();
        home.setType(StringDecoder.decode(2376396736993184795L));
        adapter.addFragment(home, getString(R.string.latest_movies));
        HomeFragment home2 = new HomeFragment();
        home2.setType(StringDecoder.decode(2376396655388806171L));
        adapter.addFragment(home2, getString(R.string.latest_tvshows));
        HomeFragment home4 = new HomeFragment();
        home4.setType(StringDecoder.decode(2376396578079394843L));
        adapter.addFragment(home4,getString(R.string.most_viewed));
        // The adapter is set before setupWithViewPager, which reads it to create one tab per page.
        viewPager.setAdapter(adapter);
        // true draws the pages from last to first while DepthPageTransformer is applied to each.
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
     * Runs after onCreateView, so the tabs and viewpager views exist when setUpTabs finds them.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpTabs(view);

    }
}
