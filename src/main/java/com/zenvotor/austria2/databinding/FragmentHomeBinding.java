/*
 * Binding for the home page that keeps the animation image and the title, subtitle and now-playing
 * text views. Each is found by id in the given root once, when bind runs.
 */
package com.zenvotor.austria2.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.zenvotor.slovenija.R;

public class FragmentHomeBinding extends ViewDataBinding {
    public final ImageView animationImageView;
    public final TextView titleTextView;
    public final TextView subTitleTextView;
    public final TextView nowPlayingTextView;

    private FragmentHomeBinding(View root) {
        super(root);
        animationImageView = root.findViewById(R.id.animation_image_view);
        titleTextView = root.findViewById(R.id.title_text_view);
        subTitleTextView = root.findViewById(R.id.sub_title_text_view);
        nowPlayingTextView = root.findViewById(R.id.now_playing_text_view);
    }

    /**
     * Wraps a root that is already inflated; it inflates nothing itself.
     */
    public static FragmentHomeBinding bind(View root) {
        return new FragmentHomeBinding(root);
    }
}
