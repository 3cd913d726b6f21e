/*
 * Binding for the station list page. It holds only that page's RecyclerView, found by id in the
 * given root.
 */
package com.zenvotor.austria2.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvotor.slovenija.R;

public class FragmentStationListBinding extends ViewDataBinding {
    public final RecyclerView stationRecyclerView;

    private FragmentStationListBinding(View root) {
        super(root);
        stationRecyclerView = root.findViewById(R.id.station_recycler_view);
    }

    public static FragmentStationListBinding bind(View root) {
        return new FragmentStationListBinding(root);
    }
}
