/*
 * Builds a tab pager holding one HomeFragment page, given a type from StringDecoder.decode and
 * titled with the featured string. The layout comes from onCreateView, and onViewCreated then
 * wires pager, adapter and tabs in setUpTabs.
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

public class FeaturedTabsFragment extends WebSourceFragment {

    /**
     * Uses the child fragment manager so the page's lifecycle follows this fragment; the page type
     * must be set before addFragment hands the page to the adapter.
     */
    private void setUpTabs(View view) {
        TabLayout tabLayout = view.findViewById(R.id.tabs);
        ViewPager viewPager = view.findViewById(R.id.viewpager);

        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        HomeFragment home = new HomeFragment();
        home.setType(StringDecoder.decode(2376396217302141979L));
        adapter.addFragment(home, getString(R.string.featured));

        // Attach the adapter first: setupWithViewPager reads it to build one tab per page, so with
        // a single page there is a single tab.
        viewPager.setAdapter(adapter);
        // Passing true draws pages in reverse order while the depth transformer animates them.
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
     * Tab setup waits until here because setUpTabs needs the tabs and viewpager views from the
     * inflated layout.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpTabs(view);

    }
}
