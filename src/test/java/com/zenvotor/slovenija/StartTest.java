/*
 * Launches the main screen through AppTest's startMain(), then checks that the pager has three
 * pages, the fragment manager holds three fragments, the media browser is connected, the
 * navigation drawer is a NavigationView and every listed control is visible. It ends by printing a
 * one-line summary of the first screen.
 */
package com.zenvotor.slovenija;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;

/** The start (also the README's start command): prints what the first screen shows. */
public class StartTest extends AppTest {

    @Test
    public void launcherOpensMainScreenConnectedToMusicService() throws Exception {
        startMain();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, activity.getSupportFragmentManager().getFragments().size());
        assertTrue(activity.getMediaBrowser().isConnected());
        assertTrue(activity.findViewById(R.id.nav_view) instanceof com.google.android.material.navigation.NavigationView);
        // If any of these ids has no view in the layout, findViewById returns null and the
        // visibility check throws NullPointerException.
        int[] views = {R.id.toolbar, R.id.drawer_layout, R.id.favorite_image_button,
                R.id.previous_image_button, R.id.play_pause_image_button, R.id.next_play_image_button,
                R.id.volume_seek_bar, R.id.volumeCheckBox, R.id.ad_view};
        // The summary then reads, for example, "First screen: <title>, page 0 of 3; toolbar
        // drawer_layout ... ad_view; stations: N".
        StringBuilder shown = new StringBuilder("First screen: " + activity.getTitle() + ", page "
                + pager.getCurrentItem() + " of " + pager.getAdapter().getCount() + ";");
        for (int id : views) {
            View view = activity.findViewById(id);
            // The stub AdView measures to zero size but stays VISIBLE, so it passes here.
            assertEquals(View.VISIBLE, view.getVisibility());
            // getResourceEntryName gives the bare id name, such as "volumeCheckBox", without
            // package or type.
            shown.append(' ').append(activity.getResources().getResourceEntryName(id));
        }
        shown.append("; stations: ").append(stationList().getAdapter().getItemCount());
        System.out.println(shown);
    }
}
