package com.talrolio.app.moviehub.fragments;

/**
 * Page 3 of HomeScreenActivity: the same tabs as the fourth page of JHomeScreenActivity.
 */
public class FourthTabFragment extends HomeFragmentB {
}
