/*
 * Shows the now-playing station on the home page. Each metadata update fills the title, subtitle
 * and now-playing text views, and a loading animation runs while playback is buffering. The
 * animation object is built on each start and cleared on stop; media item lists are ignored.
 */
package com.zenvotor.slovenija.ui.main.fragments.home;

import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.pelratra.common.util.LoadingAnimation;
import com.zenvotor.austria2.databinding.FragmentHomeBinding;
import com.zenvotor.slovenija.R;
import com.zenvotor.slovenija.ui.main.fragments.BaseMediaFragment;

import java.util.List;

/**
 * Home UI
 * 재생 버퍼링 애니메이션 적용
 */
public final class HomeFragment extends BaseMediaFragment {

    LoadingAnimation mLoadingAnimation;
    FragmentHomeBinding mBinding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_home, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onStart() {
        // Must exist before onMediaPlaybackStateChanged runs, because that handler dereferences it
        // without a null check; each start wraps the same image view in a fresh object.
        mLoadingAnimation = new LoadingAnimation(mBinding.animationImageView);
        super.onStart();
    }

    @Override
    protected void onMediaMetadataStateChanged(MediaMetadataCompat metadata) {
        mBinding.titleTextView.setText(metadata.getDescription().getTitle());
        mBinding.subTitleTextView.setText(metadata.getDescription().getSubtitle());

        // A missing description clears the text so the previous station's line does not stay on
        // screen.
        String nowPlaying = metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION);
        if (nowPlaying != null) {
            mBinding.nowPlayingTextView.setText(nowPlaying);
        } else {
            mBinding.nowPlayingTextView.setText("");
        }
    }

    @Override
    protected void onMediaPlaybackStateChanged(PlaybackStateCompat state) {
        // Starts only on buffering when not already running; a repeated buffering event keeps it.
        // Any other state clears it.
        if (state.getState() == PlaybackStateCompat.STATE_BUFFERING && !mLoadingAnimation.hasStarted()) {
            mLoadingAnimation.startAnimation();
        } else if (state.getState() != PlaybackStateCompat.STATE_BUFFERING) {
            mLoadingAnimation.clearAnimation();
        }
    }

    @Override
    protected void onMediaPlaybackMediaItem(List<MediaBrowserCompat.MediaItem> children) {

    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops any buffering animation when the page stops; the next onStart replaces the object.
        mLoadingAnimation.clearAnimation();
    }

}
