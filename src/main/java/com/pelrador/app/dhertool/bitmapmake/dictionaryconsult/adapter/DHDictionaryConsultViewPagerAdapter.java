/*
 * Feeds a FragmentPagerAdapter with one DHDictionaryConsultPagerFragment per ConsultGroup:
 * updateItems rebuilds the fragment list from the given groups and notifies the pager, and
 * getCount and getItem read that list by position.
 */
package com.pelrador.app.dhertool.bitmapmake.dictionaryconsult.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.data.model.ConsultGroup;
import com.pelrador.app.dhertool.bitmapmake.dictionaryconsult.DHDictionaryConsultPagerFragment;

import java.util.ArrayList;

/**
 * 咨询 viewpager 适配器
 */
public class DHDictionaryConsultViewPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments;
    private ArrayList<ConsultGroup> items;
    private Context context;

    public DHDictionaryConsultViewPagerAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        this.items = new ArrayList<>();
        this.fragments = new ArrayList<>();
        this.context = context;
    }

    public void updateItems(ArrayList<ConsultGroup> items) {
        // Clearing first keeps page positions aligned with the new group order; an empty group
        // list leaves the pager with zero pages.
        fragments.clear();
        for (ConsultGroup group : items) {
            // The flag is true only when the group's name equals the localized
            // dh_make_dictionary_latest_employ string, so the match follows the current resource
            // locale.
            DHDictionaryConsultPagerFragment fragment = new DHDictionaryConsultPagerFragment(group.getPageId(), group.getName().equals(context.getResources().getString(R.string.dh_make_dictionary_latest_employ)));
            fragments.add(fragment);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
