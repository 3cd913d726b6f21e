/*
 * Binding for the favourite stations page. It holds only that page's RecyclerView, found by id in
 * the given root.
 */
package com.zenvotor.austria2.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvotor.slovenija.R;

public class FragmentFavoriteStationBinding extends ViewDataBinding {
    public final RecyclerView stationRecyclerView;

    private FragmentFavoriteStationBinding(View root) {
        super(root);
        // The view id matches the station list page's; each binding searches only its own root.
        stationRecyclerView = root.findViewById(R.id.station_recycler_view);
    }

    public static FragmentFavoriteStationBinding bind(View root) {
        return new FragmentFavoriteStationBinding(root);
    }
}
