package com.talrolio.app.moviehub.fragments;

/**
 * Page 2 of HomeScreenActivity: the same tabs as the third page of JHomeScreenActivity.
 */
public class ThirdTabFragment extends HomeFragmentC {
}
