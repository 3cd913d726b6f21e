/*
 * Builds the three pages of the main screen's swipeable pager. Position 0 is the home page, 1 is
 * the searchable station list and 2 is the favourites list. Each getItem call creates a new
 * fragment, and the superclass handles the pages' saved state.
 */
package com.zenvotor.slovenija.ui.main.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.pelratra.common.views.adapter.SmartFragmentStatePagerAdapter;
import com.zenvotor.slovenija.ui.main.fragments.favoritestations.FavoriteStationFragment;
import com.zenvotor.slovenija.ui.main.fragments.home.HomeFragment;
import com.zenvotor.slovenija.ui.main.fragments.stations.StationListFragment;

/**
 * FragmentStates 좌우 adapter
 *
 */
public class MainAdapter extends SmartFragmentStatePagerAdapter {

    public MainAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new HomeFragment();
            case 1:
                return new StationListFragment();
            case 2:
                return new FavoriteStationFragment();
        }
        return null;
    }

    @Override
    public int getCount() {
        // Must match the number of cases in getItem.
        return 3;
    }
}
