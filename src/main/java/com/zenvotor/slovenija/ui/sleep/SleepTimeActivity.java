/*
 * Lets the user pick an hour and minute duration and switch a sleep timer on or off for the media
 * session behind this activity. Toggling sends a start or stop command as a SleepTimeStatus
 * parcelable through the controller's custom action. The session reports the timer state back in
 * its extras via onMediaExtrasChanged, which redraws the toggle, countdown and pickers. A start is
 * only sent while playback is playing or buffering; otherwise the toggle snaps back and an error
 * is shown.
 */
package com.zenvotor.slovenija.ui.sleep;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.pelratra.common.media.SleepTimeStatus;
import com.zenvotor.austria2.databinding.ActivitySleepTimeBinding;
import com.zenvotor.slovenija.R;
import com.zenvotor.slovenija.ui.main.BaseMediaActivity;

/**
 * Listens to its own toggle button. Every programmatic change to that button goes through
 * updateSleepToggleButton so that redraws never send commands.
 */
public class SleepTimeActivity extends BaseMediaActivity implements CompoundButton.OnCheckedChangeListener {

    private ActivitySleepTimeBinding mBinding;
    private ToggleButton mSleepToggleButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_sleep_time);

        setSupportActionBar(mBinding.toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mBinding.toolbar.setNavigationOnClickListener(view -> onBackPressed());

        // Hours run 0–23 and minutes 0–59, so the longest timer is 23 h 59 min. The defaults of 1
        // and 1 give 3,660,000 ms.
        mBinding.hourNumberPicker.setMaxValue(23);
        mBinding.hourNumberPicker.setMinValue(0);
        mBinding.hourNumberPicker.setValue(1);

        mBinding.minuteNumberPicker.setMinValue(0);
        mBinding.minuteNumberPicker.setMaxValue(59);
        mBinding.minuteNumberPicker.setValue(1);

        mSleepToggleButton = findViewById(R.id.sleep_toggle_button);
        mSleepToggleButton.setOnCheckedChangeListener(this);

        // Draws the view from a freshly built status until the session's extras arrive.
        initSleepTimeView(new SleepTimeStatus());
    }


    private void initSleepTimeView(SleepTimeStatus status) {
        if (status.isRunning()) {
            updateSleepToggleButton(true);
            mBinding.countDownView.onPrepare();
            mBinding.countDownView.updateTime(status.getMillisInFuture());
        } else {
            updateSleepToggleButton(false);
            mBinding.countDownView.finish();
        }

        // INVISIBLE rather than GONE keeps the pickers' space, so the layout does not shift while
        // the timer runs.
        updateView(status.isRunning());
    }

    private void updateView(boolean isRunning) {
        mBinding.timeSelectLayout.setVisibility(isRunning ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
        if (isCheck) {
            PlaybackStateCompat playbackState = MediaControllerCompat.getMediaController(this).getPlaybackState();
            boolean isPlayingOrBuffering = false;
            if (playbackState != null) {
                int state = playbackState.getState();
                // Any other state, including a null playback state, counts as not playing.
                isPlayingOrBuffering = state == PlaybackStateCompat.STATE_PLAYING || state == PlaybackStateCompat.STATE_BUFFERING;
            }

            if (isPlayingOrBuffering) {
                startSleepTimer();
            } else {
                // Reverts the check silently, so this listener does not fire again and send a stop
                // command.
                updateSleepToggleButton(false);
                mBinding.sleepPlaybackStatusView.showPlaybackStateError(true);
            }
        } else {
            stopSleepTimer();
        }
    }

    private void stopSleepTimer() {
        SleepTimeStatus status = new SleepTimeStatus();
        status.setCmdStopTimer(true);

        Bundle extras = new Bundle();
        extras.putParcelable("ARG_EXTRA_SLEEP_TIMER_ACTION", status);

        // The same string serves as both the action name and the extras key that
        // onMediaExtrasChanged reads back.
        onCustomAction("ARG_EXTRA_SLEEP_TIMER_ACTION", extras);
    }

    private void startSleepTimer() {
        // Example: hour 1 and minute 30 give 30·60,000 + 1·3,600,000 = 5,400,000 ms. Each product
        // is taken in long because of the 1000L factor.
        long millisInFuture = mBinding.minuteNumberPicker.getValue() * 60 * 1000L
                + mBinding.hourNumberPicker.getValue() * 60 * 60 * 1000L;

        SleepTimeStatus status = new SleepTimeStatus();
        status.setCmdStartTimer(true);
        status.setMillisInFuture(millisInFuture);

        Bundle extras = new Bundle();
        extras.putParcelable("ARG_EXTRA_SLEEP_TIMER_ACTION", status);

        onCustomAction("ARG_EXTRA_SLEEP_TIMER_ACTION", extras);
    }


    private void updateSleepToggleButton(boolean isChecked) {
        // Detaching the listener stops setChecked from re-entering onCheckedChanged, which would
        // otherwise send a start or stop command.
        mSleepToggleButton.setOnCheckedChangeListener(null);
        mSleepToggleButton.setChecked(isChecked);
        mSleepToggleButton.setOnCheckedChangeListener(this);
    }

    @Override
    public void onSetPlayFragment(@Nullable MediaBrowserCompat.MediaItem mediaItemData) {
    }

    @Override
    public void onMediaExtrasChanged(@Nullable Bundle extras) {
        if (extras != null) {
            // The class loader lets the Bundle unparcel the app-defined SleepTimeStatus type.
            extras.setClassLoader(SleepTimeStatus.class.getClassLoader());
            Parcelable parcelable = extras.getParcelable("ARG_EXTRA_SLEEP_TIMER_ACTION");
            if (parcelable != null && parcelable instanceof SleepTimeStatus) {
                initSleepTimeView((SleepTimeStatus) parcelable);
            } else {
                // Extras without a SleepTimeStatus reset the view to a default status. Null extras
                // leave the view unchanged.
                initSleepTimeView(new SleepTimeStatus());
            }
        }
    }


    @Override
    public void updateMediaMetadata(@Nullable MediaMetadataCompat metadata) {

    }

    @Override
    public void updatePlaybackState(@Nullable PlaybackStateCompat state) {

    }

    public void onCustomAction(@NonNull final String action, final Bundle extras) {
        final MediaControllerCompat.TransportControls controls = MediaControllerCompat.getMediaController(this).getTransportControls();
        if (controls != null) {
            // Does nothing when the controller has no transport controls.
            controls.sendCustomAction(action, extras);
        }
    }
}
