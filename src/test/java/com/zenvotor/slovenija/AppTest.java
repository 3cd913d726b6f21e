/*
 * Base class for the app's Robolectric tests: before each test it registers media info for every
 * default station, creates MusicService and wires its binder to the browser-service intent, and
 * subclasses then call startMain to launch MainActivity through its launcher intent. Helpers that
 * click, open drawer items or tap rows idle the main looper afterwards so their effects show at
 * once, while waitFor covers work that finishes on other threads. closeActivity tears down
 * whatever activity startMain created.
 */
package com.zenvotor.slovenija;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.media.session.MediaControllerCompat;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.media.MediaBrowserServiceCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.pelratra.common.database.model.DefaultData;
import com.pelratra.common.database.model.Station;
import com.pelratra.common.media.MusicService;
import com.zenvotor.slovenija.ui.main.MainActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Runs the app as the system would: MusicService bound for MediaBrowserCompat, MainActivity launched. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {FakeMediaSessionService.class, FakeMediaSessionService.RealMediaController.class})
public abstract class AppTest {

    /** How long every seeded stream buffers before it plays. */
    static final int BUFFERING_MILLIS = 500;

    protected Application app;
    protected MusicService service;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void bindMusicService() throws ReflectiveOperationException {
        app = RuntimeEnvironment.getApplication();
        // Each test is a fresh process with its own Application: the view model factory that
        // keeps the first one in a static field starts anew too.
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
        for (Station station : DefaultData.getDefaultData()) {
            // Each seeded URL gets a one-day stream whose preparation takes BUFFERING_MILLIS of
            // looper time, so players stay buffering until the clock is moved that far.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(station.url),
                    new ShadowMediaPlayer.MediaInfo(86_400_000, BUFFERING_MILLIS));
        }
        ComponentName name = new ComponentName(app, MusicService.class);
        service = Robolectric.setupService(MusicService.class);
        Intent intent = new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE).setComponent(name);
        // Any bindService with this action and component now connects to the service built above,
        // so MediaBrowserCompat in the activity reaches it.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, name, service.onBind(intent));
    }

    @After
    public void closeActivity() {
        // Null when the test never called startMain.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    protected MainActivity startMain() throws InterruptedException {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Checks that the launcher entry is MainActivity, so the test starts the app the way the
        // home screen would.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        activity = controller.get();
        // Station rows arrive from background work, so setup alone can leave the list empty.
        waitFor(() -> stationList().getAdapter().getItemCount() > 0);
        return activity;
    }

    protected <T extends Fragment> T page(Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        // Fails with the wanted class in the message when no attached fragment has that type.
        throw new AssertionError(type);
    }

    protected RecyclerView stationList() {
        return page(com.zenvotor.slovenija.ui.main.fragments.stations.StationListFragment.class)
                .requireView().findViewById(R.id.station_recycler_view);
    }

    protected static void tapRow(RecyclerView list, int position) {
        // Scrolled first because findViewHolderForAdapterPosition gives null for a row not laid
        // out; the idle lets layout bind it.
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    protected void click(int viewId) {
        activity.findViewById(viewId).performClick();
        idle();
    }

    protected void drawer(int itemId) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    protected int playbackState() {
        return MediaControllerCompat.getMediaController(activity).getPlaybackState().getState();
    }

    protected static String text(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(android.app.Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    protected static void idle() {
        // Runs every task due now on the paused main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        // Moves the looper clock forward and runs the tasks that fall due meanwhile, such as
        // delayed buffering or timer ticks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Idles the main looper until background work (database, HTTP) has shown its result. */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 10 ms real sleep, about five seconds, let other threads progress
        // between idles; the final assert fails the test if the condition never held.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
