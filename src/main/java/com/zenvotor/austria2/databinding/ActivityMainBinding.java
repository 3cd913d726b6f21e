/*
 * View holder for the main activity layout. Its constructor looks up the drawer, toolbar, pager,
 * the favourite, previous, play/pause, next, share and rate buttons, the ad banner and the
 * navigation view by id. It keeps each one in a final field, so callers reach the views without
 * searching again.
 */
package com.zenvotor.austria2.databinding;

import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.zenvotor.slovenija.R;

public class ActivityMainBinding extends ViewDataBinding {
    public final DrawerLayout drawerLayout;
    public final Toolbar toolbar;
    public final ViewPager viewPager;
    public final ImageButton favoriteImageButton;
    public final ImageButton previousImageButton;
    public final ImageButton playPauseImageButton;
    public final ImageButton nextPlayImageButton;
    public final ImageButton shareImageButton;
    public final ImageButton rateImageButton;
    public final AdView adView;
    public final NavigationView navView;

    /**
     * findViewById returns null for an id that is not in the inflated layout, so a field is null
     * if the layout lacks that view.
     */
    private ActivityMainBinding(View root) {
        super(root);
        drawerLayout = root.findViewById(R.id.drawer_layout);
        toolbar = root.findViewById(R.id.toolbar);
        viewPager = root.findViewById(R.id.view_pager);
        favoriteImageButton = root.findViewById(R.id.favorite_image_button);
        previousImageButton = root.findViewById(R.id.previous_image_button);
        playPauseImageButton = root.findViewById(R.id.play_pause_image_button);
        nextPlayImageButton = root.findViewById(R.id.next_play_image_button);
        shareImageButton = root.findViewById(R.id.share_image_button);
        rateImageButton = root.findViewById(R.id.rate_image_button);
        adView = root.findViewById(R.id.ad_view);
        navView = root.findViewById(R.id.nav_view);
    }

    /**
     * DataBinderMapperImpl calls this for the main activity layout id; each call builds a new
     * holder.
     */
    public static ActivityMainBinding bind(View root) {
        return new ActivityMainBinding(root);
    }
}
