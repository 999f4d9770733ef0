package com.talrolio.app.moviehub.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import app.moviehub.freemoviesonlinE.R;

import com.talrolio.app.moviehub.adapters.TabPagerAdapter;
import com.talrolio.app.moviehub.helper.DepthPageTransformer;
import com.talrolio.app.moviehub.prefs.PreferenceStore;
import com.google.android.material.tabs.TabLayout;

import strings.codec.util.StringDecoder;

/**
 * Two-tab home pager. Unlike HomeFragmentB, the premium switch happens before any address is
 * built.
 */
public class HomeFragmentC extends WebSourceFragment {

    private PreferenceStore prefs;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = new PreferenceStore(requireContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_bottom, container, false);
    }


    private void setUpTabs(View view) {
        TabLayout tabLayout = view.findViewById(R.id.tabs);
        ViewPager viewPager = view.findViewById(R.id.viewpager);
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getChildFragmentManager());

        HomeFragment two = new HomeFragment();
        String MAIN_SERVER = prefs.getDomainN().primaryDomain.getDomain();
        String TOP_SERVER = prefs.getDomainN().secondaryDomain.getDomain();
        if (prefs.isPremium()) {
            TOP_SERVER = prefs.getDomainN().tertiaryDomain.getDomain();
        }
        // The first tab's setUrl uses mainDomain, while its argument uses TOP_SERVER.
        two.setUrl(MAIN_SERVER + StringDecoder.decode(2376388232957938715L));
        two.setLarge(true);
        Bundle two2 = new Bundle();
        two2.putString(StringDecoder.decode(2376388048274344987L), TOP_SERVER + StringDecoder.decode(2376388013914606619L));
        two2.putBoolean(StringDecoder.decode(2376387829231012891L), true);
        two.setArguments(two2);
        pagerAdapter.addFragment(two, StringDecoder.decode(2376387790576307227L));

        HomeFragment one = new HomeFragment();
        // Both setUrl and the argument here use TOP_SERVER, so premium users get premiumDomain in
        // both.
        one.setUrl(TOP_SERVER + StringDecoder.decode(2376387760511536155L));
        one.setLarge(true);
        Bundle one2 = new Bundle();
        one2.putString(StringDecoder.decode(2376387537173236763L), TOP_SERVER + StringDecoder.decode(2376387502813498395L));
        one2.putBoolean(StringDecoder.decode(2376387279475199003L), true);
        one.setArguments(one2);
        pagerAdapter.addFragment(one, StringDecoder.decode(2376387240820493339L));


        // The adapter is set before setupWithViewPager, so the tabs are filled from its page
        // titles right away.
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageTransformer(true, new DepthPageTransformer());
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
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpTabs(view);

    }


}
