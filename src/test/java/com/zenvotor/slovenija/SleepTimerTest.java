/*
 * Checks the sleep timer screen opened from the drawer: with a station playing, a one-minute timer
 * counts down and then stops playback, toggling it off cancels it, and with nothing playing the
 * toggle is refused with an error shown.
 */
package com.zenvotor.slovenija;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.ToggleButton;

import com.zenvotor.slovenija.ui.sleep.SleepTimeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SleepTimerTest extends AppTest {

    private SleepTimeActivity screen;
    private ToggleButton toggle;

    /** Plays the first station if asked, opens the sleep screen from the drawer, picks 0 h 1 min. */
    private void openSleepScreen(boolean playing) throws InterruptedException {
        startMain();
        if (playing) {
            tapRow(stationList(), 0);
            idleFor(BUFFERING_MILLIS);
        }
        drawer(R.id.nav_sleep_time);
        // Built from the intent MainActivity recorded, since Robolectric does not launch it.
        screen = Robolectric.buildActivity(SleepTimeActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        idle();
        ((NumberPicker) screen.findViewById(R.id.hour_number_picker)).setValue(0);
        ((NumberPicker) screen.findViewById(R.id.minute_number_picker)).setValue(1);
        toggle = screen.findViewById(R.id.sleep_toggle_button);
        // The pickers are set first so the toggle starts a one-minute timer.
        toggle.performClick();
        idle();
    }

    private int pickersVisibility() {
        return screen.findViewById(R.id.time_select_layout).getVisibility();
    }

    @Test
    public void timerCountsDownThenStopsPlayback() throws Exception {
        openSleepScreen(true);
        assertTrue(toggle.isChecked());
        assertEquals(View.INVISIBLE, pickersVisibility());
        assertEquals("0:01:00", text(screen, R.id.count_down_view));
        // Half of the 60 seconds passed: 0:00:30 shows and playback still runs.
        idleFor(30_000);
        assertEquals("0:00:30", text(screen, R.id.count_down_view));
        assertEquals(PlaybackStateCompat.STATE_PLAYING, playbackState());
        // 31 more seconds pass the 60 s end with a second to spare; playback stops and the screen
        // resets.
        idleFor(31_000);
        assertEquals(PlaybackStateCompat.STATE_STOPPED, playbackState());
        assertFalse(toggle.isChecked());
        assertEquals(View.VISIBLE, pickersVisibility());
        assertEquals("0:00:00", text(screen, R.id.count_down_view));
    }

    @Test
    public void toggleOffCancelsTheTimer() throws Exception {
        openSleepScreen(true);
        toggle.performClick();
        idle();
        assertFalse(toggle.isChecked());
        assertEquals(View.VISIBLE, pickersVisibility());
        // Two minutes is well past the cancelled one-minute end, yet playback still runs.
        idleFor(120_000);
        assertEquals(PlaybackStateCompat.STATE_PLAYING, playbackState());
    }

    @Test
    public void withNothingPlayingTheToggleSpringsBackWithTheError() throws Exception {
        openSleepScreen(false);
        assertFalse(toggle.isChecked());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.sleep_playback_status_view).getVisibility());
    }
}
