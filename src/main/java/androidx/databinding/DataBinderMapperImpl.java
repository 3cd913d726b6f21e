/*
 * Maps an inflated layout's resource id to the binding class for that layout. getDataBinder
 * compares the id with each known layout id in turn and calls the matching class's bind on the
 * root view, which finds the child views by id.
 */
package androidx.databinding;

import android.view.View;

import com.zenvotor.austria2.databinding.ActivityMainBinding;
import com.zenvotor.austria2.databinding.ActivitySleepTimeBinding;
import com.zenvotor.austria2.databinding.FragmentFavoriteStationBinding;
import com.zenvotor.austria2.databinding.FragmentHomeBinding;
import com.zenvotor.austria2.databinding.FragmentStationListBinding;
import com.zenvotor.austria2.databinding.ItemStationBinding;
import com.zenvotor.slovenija.R;

public class DataBinderMapperImpl {
    public ViewDataBinding getDataBinder(View root, int layoutId) {
        if (layoutId == R.layout.activity_main) return ActivityMainBinding.bind(root);
        if (layoutId == R.layout.activity_sleep_time) return ActivitySleepTimeBinding.bind(root);
        if (layoutId == R.layout.fragment_home) return FragmentHomeBinding.bind(root);
        if (layoutId == R.layout.fragment_station_list) return FragmentStationListBinding.bind(root);
        if (layoutId == R.layout.fragment_favorite_station) return FragmentFavoriteStationBinding.bind(root);
        if (layoutId == R.layout.item_station) return ItemStationBinding.bind(root);
        // Any layout id not listed above gives null, so a caller has to handle a missing binding.
        return null;
    }
}
