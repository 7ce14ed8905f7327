/*
 * Feeds a ViewPager from fragments added in order, with optional page titles. The page count
 * follows the fragment list, so a title list must have at least as many entries as there are
 * fragments.
 */
package com.qf.thdwj.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerFragmentAdapter extends FragmentPagerAdapter {
    private final List<Fragment> mFragments = new ArrayList<>();
    private List<String> mTittles;

    public ViewPagerFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(Fragment fragment) {
        mFragments.add(fragment);
    }

    public void setTittles(List<String> tittles) {
        mTittles = tittles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are matched by position only; without a title list every page title is null.
        return mTittles == null ? null : mTittles.get(position);
    }
}
