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
 * Two-tab home pager. Tab order follows the order of the addFragment calls.
 */
public class HomeFragmentB extends WebSourceFragment {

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
        // Order matters here. setUrl reads TOP_SERVER before the premium switch below, so it
        // always holds the topDomain address. The argument built after the switch uses
        // premiumDomain for premium users.
        two.setUrl(TOP_SERVER + StringDecoder.decode(2376389061886626843L));
        two.setLarge(true);
        if (prefs.isPremium()) {
            TOP_SERVER = prefs.getDomainN().tertiaryDomain.getDomain();
        }
        Bundle two2 = new Bundle();
        two2.putString(StringDecoder.decode(2376388890087935003L), TOP_SERVER + StringDecoder.decode(2376388855728196635L));
        two2.putBoolean(StringDecoder.decode(2376388683929504795L), true);
        two.setArguments(two2);
        pagerAdapter.addFragment(two, StringDecoder.decode(2376388645274799131L));

        HomeFragment one = new HomeFragment();
        // This tab's setUrl uses mainDomain, while its argument uses TOP_SERVER.
        one.setUrl(MAIN_SERVER + StringDecoder.decode(2376388615210028059L));
        one.setLarge(true);
        Bundle one2 = new Bundle();
        one2.putString(StringDecoder.decode(2376388550785518619L), TOP_SERVER + StringDecoder.decode(2376388516425780251L));
        one2.putBoolean(StringDecoder.decode(2376388301677415451L), true);
        one.setArguments(one2);
        pagerAdapter.addFragment(one, StringDecoder.decode(2376388263022709787L));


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
