package com.zenvotor.austria2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenvotor.slovenija.R;

/**
 * Binding for one station row: the row layout, a state image, the title and genre texts and a
 * favourite icon, each found by id in the row's root.
 */
public class ItemStationBinding extends ViewDataBinding {
    public final LinearLayout itemConstrainLayout;
    public final ImageView itemStateImageView;
    public final TextView titleTextView;
    public final TextView genreTextView;
    public final ImageView favoriteImageView;

    private ItemStationBinding(View root) {
        super(root);
        itemConstrainLayout = root.findViewById(R.id.item_constrain_layout);
        itemStateImageView = root.findViewById(R.id.item_state_image_view);
        titleTextView = root.findViewById(R.id.title_text_view);
        genreTextView = root.findViewById(R.id.genre_text_view);
        favoriteImageView = root.findViewById(R.id.favorite_image_view);
    }

    public static ItemStationBinding bind(View root) {
        return new ItemStationBinding(root);
    }

    /**
     * DataBindingUtil inflates the item layout and returns its binding. Inside a RecyclerView
     * adapter, pass false for attachToParent, because the RecyclerView adds item views itself.
     */
    public static ItemStationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.item_station, parent, attachToParent);
    }
}
