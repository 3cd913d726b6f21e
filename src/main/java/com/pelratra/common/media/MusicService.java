/*
 * Media browser service that lists every station row as a playable item and plays the chosen
 * station's stream URL with a single MediaPlayer at a time. Transport commands arrive in
 * SessionCallback, which looks stations up in the database and hands them to play. play releases
 * any earlier player, publishes metadata and prepares asynchronously; onPrepared then starts audio
 * and moves the service to the foreground. setPlaybackState decides which actions controllers may
 * offer. A sleep timer started through a custom action ticks once a second, publishes its status
 * in the session extras and stops playback when it ends.
 */
package com.pelratra.common.media;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.support.v4.media.MediaBrowserCompat.MediaItem;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.media.MediaBrowserServiceCompat;

import com.pelratra.common.database.model.Station;
import com.pelratra.common.util.MediaIDHelper;
import com.pelratra.common.views.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Browses the station table and plays a station's stream with MediaPlayer through a media
 * session; runs the sleep timer, whose status it reports in the session's extras.
 */
public class MusicService extends MediaBrowserServiceCompat
        implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    /**
     * Serves as the custom action name for timer commands and as the extras key for the
     * SleepTimeStatus in both directions.
     */
    public static final String ARG_EXTRA_SLEEP_TIMER_ACTION = "ARG_EXTRA_SLEEP_TIMER_ACTION";
    /**
     * Every client gets this root; onLoadChildren ignores the parent id, so any id lists all
     * stations.
     */
    private static final String MEDIA_ID_ROOT = "__ROOT__";
    private static final String CHANNEL_ID = "playback";
    public static final int NOTIFICATION_ID = 412;

    private MediaSessionCompat mSession;
    /**
     * Null whenever no stream is loaded; releasePlayer keeps it that way.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * The last station passed to play. It is kept after a stop or an error, so onPlay can restart
     * it and the skip commands can find its position.
     */
    private Station mCurrentStation;
    /**
     * Non-null only while a countdown is running.
     */
    private CountDownTimer mSleepTimer;

    @Override
    public void onCreate() {
        super.onCreate();
        mSession = new MediaSessionCompat(this, "MusicService");
        mSession.setCallback(new SessionCallback());
        // Publishes the token that browser clients use to build a controller for this session.
        setSessionToken(mSession.getSessionToken());
        // Until something is chosen, controllers see the play-type actions only.
        setPlaybackState(PlaybackStateCompat.STATE_NONE);
    }

    @Override
    public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid, Bundle rootHints) {
        return new BrowserRoot(MEDIA_ID_ROOT, null);
    }

    @Override
    public void onLoadChildren(@NonNull String parentId, @NonNull Result<List<MediaItem>> result) {
        List<MediaItem> items = new ArrayList<>();
        // Reads the table synchronously on the calling thread. Each media id embeds the row id,
        // which onPlayFromMediaId parses back.
        for (Station station : getStations()) {
            MediaDescriptionCompat description = new MediaDescriptionCompat.Builder()
                    .setMediaId(MediaIDHelper.createMediaID(station.id))
                    .setTitle(station.name)
                    .setSubtitle(station.place)
                    .build();
            items.add(new MediaItem(description, MediaItem.FLAG_PLAYABLE));
        }
        // The result is sent before returning, so no detach is needed.
        result.sendResult(items);
    }

    @Override
    public void onDestroy() {
        // The timer is cancelled before the session is released, so its onFinish cannot call into
        // a released session.
        cancelSleepTimer();
        releasePlayer();
        mSession.release();
        super.onDestroy();
    }

    private List<Station> getStations() {
        return ((BaseApplication) getApplication()).getDatabase().stationDao().getStations();
    }

    /** The position of the current station in the list, or -1. */
    private int indexOfCurrent(List<Station> stations) {
        // The null check in the loop condition returns -1 at once when nothing is current.
        // Stations are matched by id because each call reads new Station objects from the
        // database.
        for (int i = 0; mCurrentStation != null && i < stations.size(); i++) {
            if (stations.get(i).id == mCurrentStation.id) {
                return i;
            }
        }
        return -1;
    }

    private void play(Station station) {
        // Set first, so the notification and later skips see the new station even if preparing
        // fails.
        mCurrentStation = station;
        // Drops any earlier stream, so only one player exists.
        releasePlayer();
        mSession.setActive(true);
        mSession.setMetadata(new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, String.valueOf(station.id))
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, station.name)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, station.place)
                .build());
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build());
        // Keeps the CPU awake while streaming with the screen off; this needs the WAKE_LOCK
        // permission.
        mMediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnErrorListener(this);
        try {
            mMediaPlayer.setDataSource(station.url);
            // prepareAsync returns at once. onPrepared or onError follows, and until then the
            // state stays buffering.
            mMediaPlayer.prepareAsync();
            setPlaybackState(PlaybackStateCompat.STATE_BUFFERING);
        } catch (Exception e) {
            releasePlayer();
            setPlaybackState(PlaybackStateCompat.STATE_ERROR);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // onPlay also calls this to resume a paused player, because start continues from the
        // paused position.
        mediaPlayer.start();
        setPlaybackState(PlaybackStateCompat.STATE_PLAYING);
        // Starting itself keeps the service alive after clients unbind; startForeground then posts
        // the required notification.
        ContextCompat.startForegroundService(this, new Intent(this, MusicService.class));
        startForeground(NOTIFICATION_ID, buildNotification());
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // Returning true tells MediaPlayer the error is handled, so it does not go on to call a
        // completion listener.
        releasePlayer();
        setPlaybackState(PlaybackStateCompat.STATE_ERROR);
        // true also removes the notification.
        stopForeground(true);
        return true;
    }

    private void releasePlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private void setPlaybackState(int state) {
        // Skips and play-from-id are always offered. Pause and stop are offered only while playing
        // or buffering, and play otherwise.
        long actions = PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS;
        if (state == PlaybackStateCompat.STATE_PLAYING || state == PlaybackStateCompat.STATE_BUFFERING) {
            actions |= PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_STOP;
        } else {
            actions |= PlaybackStateCompat.ACTION_PLAY;
        }
        mSession.setPlaybackState(new PlaybackStateCompat.Builder()
                .setActions(actions)
                .setState(state, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 1f)
                .build());
    }

    private Notification buildNotification() {
        // Notification channels exist only from API 26. Creating the same channel again on later
        // calls leaves it unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "Playback", NotificationManager.IMPORTANCE_LOW));
        }
        // Reads mCurrentStation, so this runs only after play has set it.
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(mCurrentStation.name)
                .setContentText(mCurrentStation.place)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                        .setMediaSession(mSession.getSessionToken()))
                .build();
    }

    private void startSleepTimer(long millisInFuture) {
        // Only one countdown can exist, so any earlier one is cancelled first.
        cancelSleepTimer();
        // Ticks every 1000 ms, and each tick publishes the milliseconds left. A 90000 ms timer
        // reports about 89000, 88000 and so on until onFinish.
        mSleepTimer = new CountDownTimer(millisInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                reportSleepTimer(true, millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Cleared before stopping, so a later cancelSleepTimer finds nothing to cancel.
                mSleepTimer = null;
                reportSleepTimer(false, 0);
                // Goes through the session's own controller, so the stop takes the same
                // SessionCallback.onStop path as a user's stop.
                mSession.getController().getTransportControls().stop();
            }
        }.start();
    }

    private void cancelSleepTimer() {
        if (mSleepTimer != null) {
            mSleepTimer.cancel();
            mSleepTimer = null;
        }
    }

    private void reportSleepTimer(boolean running, long millisLeft) {
        // Replaces all the session extras each time; clients read the status under
        // ARG_EXTRA_SLEEP_TIMER_ACTION.
        SleepTimeStatus status = new SleepTimeStatus();
        status.setRunning(running);
        status.setMillisInFuture(millisLeft);
        Bundle extras = new Bundle();
        extras.putParcelable(ARG_EXTRA_SLEEP_TIMER_ACTION, status);
        mSession.setExtras(extras);
    }

    private final class SessionCallback extends MediaSessionCompat.Callback {

        @Override
        public void onPlayFromMediaId(String mediaId, Bundle extras) {
            try {
                // extractStationId returns the text after the separator, or the whole string if
                // there is none, so both "prefix|7" and "7" give 7. A non-numeric id is ignored.
                long id = Long.parseLong(MediaIDHelper.extractStationId(mediaId));
                Station station = ((BaseApplication) getApplication()).getDatabase().stationDao().getStation(id);
                // An id with no row, such as a deleted station, does nothing.
                if (station != null) {
                    play(station);
                }
            } catch (NumberFormatException ignored) {
            }
        }

        /** Resumes a paused stream, else plays the current station, or the first one. */
        @Override
        public void onPlay() {
            // Only a player in the paused state is resumed in place. onPause releases a player
            // that was still buffering, so the null check sends that case on to a fresh play.
            if (mMediaPlayer != null
                    && mSession.getController().getPlaybackState().getState() == PlaybackStateCompat.STATE_PAUSED) {
                onPrepared(mMediaPlayer);
                return;
            }
            // After a stop or an error the player is gone, so the last station is prepared again
            // from scratch.
            if (mCurrentStation != null) {
                play(mCurrentStation);
                return;
            }
            // With nothing chosen yet, the first station in id order starts; an empty table does
            // nothing.
            List<Station> stations = getStations();
            if (!stations.isEmpty()) {
                play(stations.get(0));
            }
        }

        /** A stream still buffering is dropped; play starts it again. */
        @Override
        public void onPause() {
            // isPlaying is false while preparing, so a buffering stream is released rather than
            // paused.
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            } else {
                releasePlayer();
            }
            setPlaybackState(PlaybackStateCompat.STATE_PAUSED);
            // false keeps the notification on screen but lets the service leave the foreground.
            stopForeground(false);
        }

        @Override
        public void onStop() {
            releasePlayer();
            setPlaybackState(PlaybackStateCompat.STATE_STOPPED);
            mSession.setActive(false);
            stopForeground(true);
            // Ends the started service; it goes away once no clients are bound.
            stopSelf();
        }

        @Override
        public void onSkipToNext() {
            List<Station> stations = getStations();
            if (!stations.isEmpty()) {
                // Wraps past the end. With 5 stations and the current one at index 4, (4+1)%5
                // picks 0. With no current station the index is -1, so index 0 plays.
                play(stations.get((indexOfCurrent(stations) + 1) % stations.size()));
            }
        }

        @Override
        public void onSkipToPrevious() {
            List<Station> stations = getStations();
            if (!stations.isEmpty()) {
                int index = indexOfCurrent(stations);
                // Index 0, or -1 when there is no current station, wraps to the last one; with 5
                // stations, index 0 goes to 4.
                play(stations.get(index <= 0 ? stations.size() - 1 : index - 1));
            }
        }

        @Override
        public void onCustomAction(String action, Bundle extras) {
            // Other actions and a missing bundle are ignored.
            if (!ARG_EXTRA_SLEEP_TIMER_ACTION.equals(action) || extras == null) {
                return;
            }
            // SleepTimeStatus is an app class, so the bundle needs the app's class loader to
            // unparcel it.
            extras.setClassLoader(SleepTimeStatus.class.getClassLoader());
            SleepTimeStatus status = extras.getParcelable(ARG_EXTRA_SLEEP_TIMER_ACTION);
            // If both command flags are set, start wins.
            if (status != null && status.isCmdStartTimer()) {
                startSleepTimer(status.getMillisInFuture());
            } else if (status != null && status.isCmdStopTimer()) {
                cancelSleepTimer();
                // Publishes a not-running status with 0 left, so clients stop showing a countdown.
                reportSleepTimer(false, 0);
            }
        }
    }
}
