// Stand-in for BottomNavigationViewEx (com.ittianyu:bottomnavigationviewex), not served here: material's
// BottomNavigationView with the members the app calls (tab by index, binding to a ViewPager).
package com.ittianyu.bottomnavigationviewex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class BottomNavigationViewEx extends BottomNavigationView {

    private ViewPager viewPager;
    private OnNavigationItemSelectedListener listener;

    public BottomNavigationViewEx(Context context) {
        super(context);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Material's view has no switch for the item animation; the call is accepted and changes nothing. */
    public BottomNavigationViewEx enableAnimation(boolean enable) {
        return this;
    }

    /** Selects the tab at index, as a tap would (the item-selected listener runs). */
    public void setCurrentItem(int index) {
        setSelectedItemId(getMenu().getItem(index).getItemId());
    }

    /** A selected tab moves the pager to its page and a page change selects its tab. */
    public void setupWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        super.setOnNavigationItemSelectedListener(this::onItemSelected);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position < getMenu().size()) {
                    getMenu().getItem(position).setChecked(true);
                }
            }
        });
    }

    @Override
    public void setOnNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
        if (viewPager == null) {
            super.setOnNavigationItemSelectedListener(listener);
        }
    }

    private boolean onItemSelected(MenuItem item) {
        boolean selected = listener == null || listener.onNavigationItemSelected(item);
        if (selected) {
            for (int i = 0; i < getMenu().size(); i++) {
                if (getMenu().getItem(i) == item) {
                    viewPager.setCurrentItem(i, false);
                }
            }
        }
        return selected;
    }
}
