/*
 * Hosts a one-page tab pager whose only page is a HomeFragment given a type from
 * StringDecoder.decode and labelled with the cinema string. onViewCreated calls setUpTabs once the
 * fragment_home_bottom view exists, because setUpTabs looks up the tabs and viewpager views inside
 * it.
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

public class CinemaTabsFragment extends WebSourceFragment {

    /**
     * Pages are added through getChildFragmentManager, so they belong to this fragment and are
     * kept or destroyed with it; setType is called before the page is handed to the adapter.
     */
    private void setUpTabs(View view) {
        TabLayout tabLayout = view.findViewById(R.id.tabs);
        ViewPager viewPager = view.findViewById(R.id.viewpager);

        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        HomeFragment home = new HomeFragment();
        home.setType(StringDecoder.decode(2376396505064950811L));
        adapter.addFragment(home, getString(R.string.cinema));

        // setupWithViewPager creates the tabs from the pager's current adapter, so it has to come
        // after setAdapter.
        viewPager.setAdapter(adapter);
        // true makes the pager draw pages from last to first while the transformer runs on each
        // page.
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
     * Runs after onCreateView, so the tabs and viewpager views already exist when setUpTabs looks
     * them up.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpTabs(view);

    }
}
