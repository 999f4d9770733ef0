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
 * Home pager. Each tab fragment gets its list address both through setUrl and through its
 * arguments.
 */
public class HomeFragmentA extends WebSourceFragment {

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

        // MAIN_SERVER always stays mainDomain. Only TOP_SERVER switches to premiumDomain for
        // premium users.
        String MAIN_SERVER = prefs.getDomainN().primaryDomain.getDomain();
        String TOP_SERVER = prefs.getDomainN().secondaryDomain.getDomain();
        if (prefs.isPremium()) {
            TOP_SERVER = prefs.getDomainN().tertiaryDomain.getDomain();
        }
        // The main tab is always built but is added only for premium users, where it becomes the
        // first tab. Free users see three tabs and premium users four.
        SimpleVideoListFragment mainFragment = new SimpleVideoListFragment();
        mainFragment.setUrl(MAIN_SERVER);
        mainFragment.setLarge(true);
        Bundle mainArgs = new Bundle();
        mainArgs.putString(StringDecoder.decode(2376390616664787995L), MAIN_SERVER);
        mainArgs.putBoolean(StringDecoder.decode(2376390582305049627L), true);
        mainFragment.setArguments(mainArgs);
        if (prefs.isPremium()) {
            pagerAdapter.addFragment(mainFragment, StringDecoder.decode(2376390543650343963L));
        }

        HomeFragment firstTab = new HomeFragment();
        firstTab.setUrl(TOP_SERVER + StringDecoder.decode(2376390500700671003L));
        firstTab.setLarge(true);
        Bundle one = new Bundle();
        one.putString(StringDecoder.decode(2376390328901979163L), TOP_SERVER + StringDecoder.decode(2376390294542240795L));
        one.putBoolean(StringDecoder.decode(2376390122743548955L), true);
        firstTab.setArguments(one);
        // Tabs appear in the order they are added to the adapter, so the order of these blocks
        // sets the tab order.
        pagerAdapter.addFragment(firstTab, StringDecoder.decode(2376390084088843291L));

        HomeFragment secondTab = new HomeFragment();
        secondTab.setUrl(TOP_SERVER + StringDecoder.decode(2376390023959301147L));
        secondTab.setLarge(true);
        Bundle two = new Bundle();
        two.putString(StringDecoder.decode(2376389839275707419L), TOP_SERVER + StringDecoder.decode(2376389804915969051L));
        two.putBoolean(StringDecoder.decode(2376389620232375323L), true);
        secondTab.setArguments(two);
        pagerAdapter.addFragment(secondTab, StringDecoder.decode(2376389581577669659L));

        HomeFragment thirdTab = new HomeFragment();
        thirdTab.setUrl(TOP_SERVER + StringDecoder.decode(2376389512858192923L));
        thirdTab.setLarge(true);
        Bundle three = new Bundle();
        three.putString(StringDecoder.decode(2376389349649435675L), TOP_SERVER + StringDecoder.decode(2376389315289697307L));
        three.putBoolean(StringDecoder.decode(2376389152080940059L), true);
        thirdTab.setArguments(three);
        pagerAdapter.addFragment(thirdTab, StringDecoder.decode(2376389113426234395L));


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
