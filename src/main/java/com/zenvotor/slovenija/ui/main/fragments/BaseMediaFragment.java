/*
 * Abstract page base that registers with the default EventBus from onStart to onStop. It forwards
 * metadata, playback state and child-list events to three abstract hooks that subclasses
 * implement, each called on the main thread.
 */
package com.zenvotor.slovenija.ui.main.fragments;

import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * A page that follows what BaseMediaActivity posts on the default EventBus (metadata, playback
 * state, the browse children), on the main thread while the page is started.
 */
public abstract class BaseMediaFragment extends Fragment {

    protected abstract void onMediaMetadataStateChanged(MediaMetadataCompat metadata);

    protected abstract void onMediaPlaybackStateChanged(PlaybackStateCompat state);

    protected abstract void onMediaPlaybackMediaItem(List<MediaBrowserCompat.MediaItem> children);

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so events posted while the page is stopped
        // are missed. These subscriptions are not sticky, so the page only gets the next post
        // after it restarts.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * EventBus picks subscribers by the parameter type, so any posted MediaMetadataCompat arrives
     * here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMetadataEvent(MediaMetadataCompat metadata) {
        onMediaMetadataStateChanged(metadata);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlaybackStateEvent(PlaybackStateCompat state) {
        onMediaPlaybackStateChanged(state);
    }

    /**
     * Generics are erased, so EventBus matches on List alone and any posted list lands here,
     * whatever its elements.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChildrenEvent(List<MediaBrowserCompat.MediaItem> children) {
        onMediaPlaybackMediaItem(children);
    }
}
