/*
 * Plays seeded stations through the real MusicService and checks what the player, the session's
 * playback state, the home controls, the station rows and the notification show. Audio runs on
 * ShadowMediaPlayer: AppTest gives each stream a BUFFERING_MILLIS preparation delay, so tests move
 * the clock by that much before expecting PLAYING, and a create listener collects player shadows
 * into players. Other tests cover skipping with wrap-around, a failing stream, the power item's
 * exit path and the favourite flag stored in the database.
 */
package com.zenvotor.slovenija;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.support.v4.media.MediaBrowserCompat.MediaItem;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.pelratra.common.database.StationDao;
import com.pelratra.common.database.model.DefaultData;
import com.pelratra.common.database.model.Station;
import com.pelratra.common.views.BaseApplication;
import com.zenvotor.slovenija.ui.main.fragments.favoritestations.FavoriteStationFragment;

import java.io.IOException;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class PlaybackTest extends AppTest {

    /**
     * Shadows of the MediaPlayers created during the test, in creation order; filled only once a
     * test sets the create listener.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    private void tapStation(int position) throws InterruptedException {
        // Registered before startMain so the player the service creates is captured.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        startMain();
        tapRow(stationList(), position);
    }

    private String title() {
        return text(activity, R.id.title_text_view);
    }

    private int playButtonIcon() {
        ImageView button = activity.findViewById(R.id.play_pause_image_button);
        // Identifies the icon by the drawable resource it was created from.
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void stationsPageListsTheSeededStationsInOrder() throws Exception {
        startMain();
        List<MediaItem> rows = ((ListAdapter<MediaItem, ?>) stationList().getAdapter()).getCurrentList();
        List<Station> seeded = DefaultData.getDefaultData();
        assertEquals(seeded.size(), rows.size());
        for (int i = 0; i < rows.size(); i++) {
            // Row i carries the media id ending in i + 1, so row 0 ends in |1; its title and
            // subtitle are the seeded name and place.
            assertEquals("__BY_GENRE__/METADATA_KEY_GENRE|" + (i + 1), rows.get(i).getMediaId());
            assertEquals(seeded.get(i).name, rows.get(i).getDescription().getTitle().toString());
            assertEquals(seeded.get(i).place, rows.get(i).getDescription().getSubtitle().toString());
        }
    }

    @Test
    public void tappedStationPlaysItsStreamAndShowsOnHomeAndRow() throws Exception {
        tapStation(1);
        // Moving the clock by the preparation delay lets the player finish buffering and start.
        idleFor(BUFFERING_MILLIS);
        Station station = DefaultData.getDefaultData().get(1);
        // The latest player is the one serving the tap.
        ShadowMediaPlayer player = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(station.url), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertEquals(PlaybackStateCompat.STATE_PLAYING, playbackState());
        assertEquals(station.name, title());
        assertEquals(station.place, text(activity, R.id.sub_title_text_view));
        // The now-playing line is expected empty for this stream.
        assertEquals("", text(activity, R.id.now_playing_text_view));
        assertEquals(R.drawable.ic_pause_black_36dp, playButtonIcon());

        RecyclerView list = stationList();
        ImageView playing = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_state_image_view);
        // The playing row shows an animation while the other rows keep the play icon.
        assertTrue(playing.getDrawable() instanceof AnimationDrawable);
        ImageView other = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_state_image_view);
        assertEquals(R.drawable.ic_play_arrow_black_36dp, shadowOf(other.getDrawable()).getCreatedFromResId());
        // The playback notification is expected under id 412.
        assertNotNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(412));
    }

    @Test
    public void loadingAnimationRunsOnlyWhileBuffering() throws Exception {
        startMain();
        View animation = activity.findViewById(R.id.animation_image_view);
        stationList().findViewHolderForAdapterPosition(0).itemView.performClick();
        // While the spinner runs, idle() would also run its frames and the clock up to the end of
        // buffering: tasks are run one at a time instead.
        for (int i = 0; i < 100 && animation.getAnimation() == null; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(PlaybackStateCompat.STATE_BUFFERING, playbackState());
        assertNotNull(animation.getAnimation());
        // Pausing while still buffering clears the spinner; resuming is then expected to report
        // PLAYING with no spinner.
        click(R.id.play_pause_image_button);
        assertEquals(PlaybackStateCompat.STATE_PAUSED, playbackState());
        assertNull(animation.getAnimation());
        click(R.id.play_pause_image_button);
        assertEquals(PlaybackStateCompat.STATE_PLAYING, playbackState());
        assertNull(animation.getAnimation());
    }

    @Test
    public void playPauseTogglesAndPlayStartsTheFirstStation() throws Exception {
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        startMain();
        // With nothing chosen yet, play starts the first seeded station, Radio Aktual.
        click(R.id.play_pause_image_button);
        idleFor(BUFFERING_MILLIS);
        assertEquals("Radio Aktual", title());
        assertEquals(PlaybackStateCompat.STATE_PLAYING, playbackState());
        click(R.id.play_pause_image_button);
        assertEquals(PlaybackStateCompat.STATE_PAUSED, playbackState());
        // Pause and resume act on the same first player rather than creating another.
        assertEquals(ShadowMediaPlayer.State.PAUSED, players.get(0).getState());
        assertEquals(R.drawable.ic_play_arrow_black_36dp, playButtonIcon());
        click(R.id.play_pause_image_button);
        assertEquals(PlaybackStateCompat.STATE_PLAYING, playbackState());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        assertEquals(R.drawable.ic_pause_black_36dp, playButtonIcon());
    }

    @Test
    public void nextAndPreviousMoveThroughTheListAndWrap() throws Exception {
        tapStation(0);
        List<Station> seeded = DefaultData.getDefaultData();
        click(R.id.previous_image_button);
        // Previous from the first row wraps to the last; the session metadata's media id is that
        // row's 1-based number, equal to the list size.
        assertEquals(seeded.get(seeded.size() - 1).name, title());
        assertEquals(String.valueOf(seeded.size()),
                MediaControllerCompat.getMediaController(activity).getMetadata().getDescription().getMediaId());
        // Next from the last row wraps back to the first.
        click(R.id.next_play_image_button);
        assertEquals(seeded.get(0).name, title());
        click(R.id.next_play_image_button);
        assertEquals(seeded.get(1).name, title());
    }

    @Test
    public void failingStreamGivesTheErrorState() throws Exception {
        // Setting this URL on the player throws, which must end in STATE_ERROR with no clock
        // advance.
        ShadowMediaPlayer.addException(DataSource.toDataSource(DefaultData.getDefaultData().get(2).url), new IOException());
        tapStation(2);
        assertEquals(PlaybackStateCompat.STATE_ERROR, playbackState());
    }

    @Test
    public void powerStopsPlaybackRemovesTheNotificationAndExits() throws Exception {
        tapStation(0);
        idleFor(BUFFERING_MILLIS);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertNotNull(shadowOf(notifications).getNotification(412));
        // This manager allows every permission check but turns System.exit into a
        // SecurityException carrying the status, so the test JVM survives the power item's exit.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_power, 0);
            fail("the process should end");
        } catch (SecurityException expected) {
            assertEquals("exit 1", expected.getMessage());
        } finally {
            // Removed in finally so a failing assertion cannot leave exits blocked for later
            // tests.
            System.setSecurityManager(null);
        }
        // Runs what is still pending before the stopped state and the removed notification are
        // checked.
        idle();
        assertEquals(PlaybackStateCompat.STATE_STOPPED, playbackState());
        assertNull(shadowOf(notifications).getNotification(412));
    }

    @Test
    public void favouriteButtonStoresTheFlagAndFillsTheFavouritesPage() throws Exception {
        startMain();
        ImageView button = activity.findViewById(R.id.favorite_image_button);
        StationDao dao = ((BaseApplication) app).getDatabase().stationDao();
        RecyclerView favourites = page(FavoriteStationFragment.class).requireView().findViewById(R.id.station_recycler_view);
        // With no station chosen the button is expected to do nothing: no tint and no station
        // flagged.
        click(R.id.favorite_image_button);
        assertNull(button.getColorFilter());
        for (Station station : dao.getStations()) {
            assertFalse(station.favourite);
        }

        // Row 2 is the station with id 3.
        tapRow(stationList(), 2);
        // Tints are compared by value, since PorterDuffColorFilter equality checks color and mode.
        ColorFilter normal = new PorterDuffColorFilter(ContextCompat.getColor(activity, R.color.icon_color), PorterDuff.Mode.SRC_IN);
        ColorFilter marked = new PorterDuffColorFilter(ContextCompat.getColor(activity, R.color.colorSecondary), PorterDuff.Mode.SRC_IN);
        waitFor(() -> normal.equals(button.getColorFilter()));
        click(R.id.favorite_image_button);
        // The flag is written and read back off the main thread, so the tint, the database row and
        // the favourites page are polled together.
        waitFor(() -> marked.equals(button.getColorFilter()) && dao.getStation(3).favourite
                && favourites.getAdapter().getItemCount() == 1);
        assertEquals("__BY_GENRE__/METADATA_KEY_GENRE|3",
                ((ListAdapter<MediaItem, ?>) favourites.getAdapter()).getCurrentList().get(0).getMediaId());
        // A second click clears all three again.
        click(R.id.favorite_image_button);
        waitFor(() -> normal.equals(button.getColorFilter()) && !dao.getStation(3).favourite
                && favourites.getAdapter().getItemCount() == 0);
    }
}
