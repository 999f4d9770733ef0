/*
 * Builds a three-tab screen in which each tab is a HomeFragment aimed at the same base domain plus
 * a different path. onCreate creates the PreferenceStore, and setUpTabs reads the domain and
 * premium flag from it later, from onViewCreated, so that order must hold. Each child gets its URL
 * twice: through setUrl and again in an arguments Bundle with a boolean, and each is marked large.
 * The pages sit under this fragment's child fragment manager, and the pager is linked to the tab
 * strip with a depth transition.
 */
package com.talrolio.app.moviehub.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import app.moviehub.freemoviesonlinE.R;

import com.talrolio.app.moviehub.adapters.TabPagerAdapter;
import com.talrolio.app.moviehub.helper.DepthPageTransformer;
import com.talrolio.app.moviehub.prefs.PreferenceStore;
import com.google.android.material.tabs.TabLayout;

import f.b.a.a;

public class HomeBottomFragment extends WebSourceFragment {


    /**
     * Set in onCreate and read by setUpTabs, which runs after it from onViewCreated.
     */
    private PreferenceStore domainHelper;

    /**
     * Runs on every view creation, so each time it builds a new adapter and three new page
     * fragments.
     */
    private  void setUpTabs(View view){


        TabLayout tabLayout = view.findViewById(R.id.tabs);
        ViewPager viewPager = view.findViewById(R.id.viewpager);

        // The child fragment manager ties the page fragments' lifecycle to this fragment rather
        // than to the activity.
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());

        HomeFragment trending = new HomeFragment();
        // All three tabs share this base domain. It comes from secondaryDomain, or from tertiaryDomain when the
        // store says premium.
        String url = domainHelper.getDomainN().secondaryDomain.getDomain();
        if (domainHelper.isPremium())
            url = domainHelper.getDomainN().tertiaryDomain.getDomain();
        // setUrl only stores the value in a field of this instance.
        trending.setUrl(url + a.a(2376387202165787675L));
        trending.setLarge(true);
        // HomeFragment.onCreate replaces url and large with a string and a boolean read from these
        // arguments under its own keys. If a key read there is not put here, url becomes null and
        // large false, overriding the setters. Arguments also outlive the instance when the
        // fragment is recreated, and plain fields do not.
        Bundle trendB = new Bundle();
        trendB.putString(a.a(2376387038957030427L), url + a.a(2376387004597292059L));
        trendB.putBoolean(a.a(2376386841388534811L), true);
        trending.setArguments(trendB);
        // Tabs appear in the order the fragments are added, each titled by the second argument.
        adapter.addFragment(trending, a.a(2376386802733829147L));


        HomeFragment newMoviesFragment = new HomeFragment();
        newMoviesFragment.setUrl(url + a.a(2376386785553959963L));
        newMoviesFragment.setLarge(true);
        Bundle newM = new Bundle();
        newM.putString(a.a(2376386609460300827L), url + a.a(2376386575100562459L));
        newM.putBoolean(a.a(2376386399006903323L), true);
        newMoviesFragment.setArguments(newM);
        adapter.addFragment(newMoviesFragment, a.a(2376386360352197659L));


        HomeFragment topRatedFragment = new HomeFragment();
        topRatedFragment.setUrl(url + a.a(2376386321697491995L));
        topRatedFragment.setLarge(true);
        Bundle topR = new Bundle();
        topR.putString(a.a(2376386158488734747L), url + a.a(2376386124128996379L));
        topR.putBoolean(a.a(2376385960920239131L), true);
        topRatedFragment.setArguments(topR);
        adapter.addFragment(topRatedFragment, a.a(2376385922265533467L));


        viewPager.setAdapter(adapter);
        // The true argument asks the pager to draw pages in reverse order while the transformer
        // animates them.
        viewPager.setPageTransformer(true, new DepthPageTransformer());
        // Creates one tab per adapter page, titled from the adapter's page titles, and keeps tab
        // selection and pager position in step.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {

            }

            @Override
            public void onPageSelected(int value) {

            }

            @Override
            public void onPageScrollStateChanged(int value) {

            }
        });


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is attached by onCreate, so requireContext does not throw here.
        domainHelper = new PreferenceStore(requireContext());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_home_bottom, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The tabs are built only after the layout has been inflated, because setUpTabs looks up
        // the tabs and viewpager views in it.
        setUpTabs(view);
    }
}
