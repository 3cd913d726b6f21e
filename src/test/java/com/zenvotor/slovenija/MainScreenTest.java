/*
 * Checks the main screen's controls on the MainActivity that startMain launches: the volume bar,
 * keys and mute box against AudioManager, the share, rate and like intents, interstitial pacing,
 * back handling with the drawer, drawer navigation to pages and screens, and search filtering of
 * the station list. Most checks read the intents the activity started or the views it updated
 * after an idle.
 */
package com.zenvotor.slovenija;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.SeekBar;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zenvotor.slovenija.ui.about.AboutActivity;
import com.zenvotor.slovenija.ui.main.MainActivity;
import com.zenvotor.slovenija.ui.relatedapps.RelatedAppActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainScreenTest extends AppTest {

    @Test
    public void volumeFollowsSeekBarKeysAndCheckbox() throws Exception {
        AudioManager audio = app.getSystemService(AudioManager.class);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        startMain();
        // Starting the activity keeps the stream volume that was already set.
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        SeekBar bar = activity.findViewById(R.id.volume_seek_bar);
        bar.setProgress(50);
        // The bar runs 0 to 100 and maps onto the stream's range; 50 gives max / 2 in integer
        // division, for example 7 when max is 15.
        assertEquals(max / 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // A volume key is consumed and moves the bar by 5, here from 50 to 55.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null));
        assertEquals(55, bar.getProgress());
        // Steps clamp at the ends: 97 plus one step gives 100 and full stream volume, and 3 minus
        // one step gives 0.
        bar.setProgress(97);
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null);
        assertEquals(100, bar.getProgress());
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        bar.setProgress(3);
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, null);
        assertEquals(0, bar.getProgress());
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        CheckBox sound = activity.findViewById(R.id.volumeCheckBox);
        // Unchecking the sound box mutes the music stream and checking it unmutes it.
        sound.setChecked(false);
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        sound.setChecked(true);
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void shareRateAndLikeOpenTheirPages() throws Exception {
        startMain();
        click(R.id.share_image_button);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The share button starts a chooser; the ACTION_SEND intent itself sits in the chooser's
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.zenvotor.slovenija"));

        drawer(R.id.nav_like);
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

        // With no store app the rate button falls back to the web page.
        shadowOf(app).checkActivities(true);
        // With checkActivities on, startActivity throws ActivityNotFoundException for any intent
        // nothing resolves; only the web URI is registered here, so the rate button's store
        // attempt fails and the web page opens.
        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=com.zenvotor.slovenija");
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), new ResolveInfo());
        click(R.id.rate_image_button);
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getData());
        Uri store = Uri.parse("market://details?id=com.zenvotor.slovenija");
        // Once the market URI resolves too, the drawer's rate item opens the store directly.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, store), new ResolveInfo());
        drawer(R.id.nav_rate);
        assertEquals(store, shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void interstitialAtMostOnceInThreeMinutesThenTheAction() throws Exception {
        startMain();
        // The loaded interstitial is a private field, so it is read by reflection; the tests
        // compare its identity before and after clicks.
        Field ad = MainActivity.class.getDeclaredField("mInterstitialAd");
        ad.setAccessible(true);
        Object loaded = ad.get(activity);
        // Robolectric's clock starts near 0: within the first 3 minutes the action runs directly.
        click(R.id.next_play_image_button);
        assertSame(loaded, ad.get(activity));
        assertEquals("Radio Aktual", text(activity, R.id.title_text_view));

        // After three minutes of looper time the next click puts a different object in the field
        // and still moves on to the second station; an immediate third click leaves it unchanged,
        // so the pacing holds.
        idleFor(3 * 60_000);
        click(R.id.next_play_image_button);
        assertNotSame(loaded, ad.get(activity));
        assertEquals("Radio Sraka", text(activity, R.id.title_text_view));
        Object next = ad.get(activity);
        click(R.id.next_play_image_button);
        assertSame(next, ad.get(activity));
        assertEquals("Radio 1 ", text(activity, R.id.title_text_view));
    }

    /** Runs the drawer's slide as frames drawn over the next second would. */
    private static void settle(DrawerLayout drawer) {
        // 60 steps of 16 ms cover about one second; computeScroll advances the drawer's slide,
        // which idling alone does not move because nothing draws frames.
        for (int i = 0; i < 60; i++) {
            idleFor(16);
            drawer.computeScroll();
        }
    }

    @Test
    public void backClosesTheDrawerThenLeaves() throws Exception {
        startMain();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        idle();
        // The first back press closes the open drawer without finishing the activity.
        activity.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        idle();
        // The second press may finish the activity or move its task back; either counts as
        // leaving.
        assertTrue(activity.isFinishing() || shadowOf(activity).isTaskMovedToBack());
    }

    @Test
    public void drawerSwitchesPagesAndOpensScreens() throws Exception {
        startMain();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        int[] items = {R.id.nav_statation_list, R.id.nav_favorite, R.id.nav_home};
        for (int i = 0; i < items.length; i++) {
            drawer.openDrawer(GravityCompat.START, false);
            drawer(items[i]);
            settle(drawer);
            // Pages are numbered home 0, stations 1, favourites 2, so items in this order must
            // give 1, 2, 0, which (i + 1) % 3 yields.
            assertEquals((i + 1) % 3, pager.getCurrentItem());
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        }

        drawer(R.id.nav_about);
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        // Robolectric records started activities without launching them, so the About screen is
        // built from the recorded intent.
        AboutActivity aboutScreen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals("Version 2.5", text(aboutScreen, R.id.about_version));
        assertEquals("Slovenija Radio", text(aboutScreen, R.id.about_app_name));

        drawer(R.id.nav_related_apps);
        Intent related = shadowOf(activity).getNextStartedActivity();
        RelatedAppActivity relatedScreen = Robolectric.buildActivity(RelatedAppActivity.class, related).setup().get();
        relatedScreen.findViewById(R.id.related_apps_button).performClick();
        // checkActivities is off here, so the first, market intent is recorded without throwing.
        assertEquals("market", shadowOf(relatedScreen).getNextStartedActivity().getData().getScheme());
    }

    @Test
    public void searchKeepsRowsWhoseNameOrPlaceStartsWithTheText() throws Exception {
        startMain();
        drawer(R.id.nav_statation_list);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        RecyclerView list = stationList();

        // Matching ignores case: the query radio c keeps the 12 rows whose titles start with Radio
        // C.
        search.setQuery("radio c", false);
        idle();
        int count = list.getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            // Each row is scrolled to in turn so it has a bound holder to read.
            list.scrollToPosition(i);
            idle();
            String title = text(list.findViewHolderForAdapterPosition(i).itemView, R.id.title_text_view);
            assertTrue(title, title.startsWith("Radio C"));
        }
        assertEquals(12, count);

        search.setQuery("KOPER", false);
        idle();
        // The upper-case query also matches regardless of case, here 11 rows.
        assertEquals(11, list.getAdapter().getItemCount());

        search.setQuery("", false);
        idle();
        // An empty query brings back all 66 seeded rows.
        assertEquals(66, list.getAdapter().getItemCount());
    }
}
