/*
 * Hosts the player screen: a view pager, a navigation drawer, transport and favourite buttons, a
 * volume bar and mute box for the music stream, and banner plus interstitial ads. Play, next,
 * previous and list selections all go through showAd, which either runs the action at once or
 * parks it in mPostTransactionType for the interstitial's dismiss or show-failure callback to run
 * via performPostTransaction. Playback state and metadata come in through the overridden
 * updatePlaybackState and updateMediaMetadata. The first swaps the play and pause icons. The
 * second hands metadata to MediaViewModel, whose favourite-station LiveData tints the favourite
 * button.
 */
package com.zenvotor.slovenija.ui.main;

import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import com.pelratra.common.database.model.Station;
import com.pelratra.common.media.MusicService;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.navigation.NavigationView;
import com.zenvotor.austria2.databinding.ActivityMainBinding;
import com.zenvotor.slovenija.R;
import com.zenvotor.slovenija.ui.about.AboutActivity;
import com.zenvotor.slovenija.ui.main.adapter.MainAdapter;
import com.zenvotor.slovenija.ui.relatedapps.RelatedAppActivity;
import com.zenvotor.slovenija.ui.sleep.SleepTimeActivity;

public final class MainActivity extends BaseMediaActivity implements NavigationView.OnNavigationItemSelectedListener {

    private ActivityMainBinding mBinding;
    private MediaViewModel mediaViewModel;

    /**
     * Item saved by onSetPlayFragment and read later by performPostTransaction for
     * PLAY_FROM_MEDIA_ID, possibly only after an ad closes.
     */
    private MediaBrowserCompat.MediaItem mMediaItemData;

    private Drawable mPauseDrawable;
    private Drawable mPlayDrawable;


    private InterstitialAd mInterstitialAd;
    private static final String TAG = "MainActivity";

    /**
     * Action waiting for the current interstitial to close; set to NONE whenever showAd runs an
     * action directly.
     */
    private PostTransactionType mPostTransactionType;
    /**
     * SystemClock.elapsedRealtime of the last ad shown; starting at 0 means the first check
     * measures against time since boot.
     */
    private long lastAdTime;
    private AudioManager audioManager;
    /**
     * Maximum index of STREAM_MUSIC, read once in onCreate and used by setVolume to turn 0..100
     * into a stream index.
     */
    private int maxVolume;

    private AppCompatSeekBar mVolumeSeekBar ;

    /**
     * Starts with no pending action and no ad shown.
     */
    public MainActivity(){
        lastAdTime = 0;
        mPostTransactionType = PostTransactionType.NONE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding must exist before anything else here, since the toolbar, drawer, buttons,
        // ads and pager all come from it.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        setSupportActionBar(mBinding.toolbar);
        mediaViewModel = ViewModelProviders.of(this).get(MediaViewModel.class);

        mVolumeSeekBar  = findViewById(R.id.volume_seek_bar);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, mBinding.drawerLayout, mBinding.toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mBinding.drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        mBinding.navView.setNavigationItemSelectedListener(this);



        // The listener ignores fromUser, so programmatic setProgress calls from setInitVolume and
        // onKeyDown also write the stream volume through setVolume.
        mVolumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setVolume(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Runs after the listener is attached, so the initial progress is written back to the
        // stream; the rounding in setInitVolume keeps the level unchanged.
        setInitVolume();

        MaterialCheckBox checkBox  =  findViewById(R.id.volumeCheckBox);

        boolean isChecked;

        // Checked means audible: API 23 and up asks the mute state directly, older versions treat
        // a volume of 0 as muted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            isChecked =  !audioManager.isStreamMute(AudioManager.STREAM_MUSIC);
        else
            isChecked =  (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) != 0);

        checkBox.setChecked(isChecked);

        checkBox.setOnCheckedChangeListener((compoundButton, checked) -> {
            // Unchecking mutes STREAM_MUSIC and checking unmutes it; the seek bar position is left
            // as it is.
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, !checked);

        });

        // The banner is requested right after initialization is started, without waiting for its
        // callback.
        MobileAds.initialize(this, initializationStatus -> {});
        final AdRequest adRequest = new AdRequest.Builder().build();
        mBinding.adView.loadAd(adRequest);

        initInterstitialAd();

        mPauseDrawable = ContextCompat.getDrawable(this,
                        R.drawable.ic_pause_black_36dp);
        mPlayDrawable = ContextCompat.getDrawable(this,
                        R.drawable.ic_play_arrow_black_36dp);

        // Transport buttons go through showAd, which may delay the action until an ad is
        // dismissed.
        mBinding.playPauseImageButton.setOnClickListener(view -> showAd(PostTransactionType.PLAY));
        mBinding.nextPlayImageButton.setOnClickListener(view -> showAd(PostTransactionType.NEXT));
        mBinding.previousImageButton.setOnClickListener(view -> showAd(PostTransactionType.PREVIOUS));
        mBinding.shareImageButton.setOnClickListener(view -> shareApp());
        mBinding.rateImageButton.setOnClickListener(view -> rateTheApp());

        // Tints the favourite button with the secondary colour only for a non-null station marked
        // favourite; null or non-favourite gives the normal icon colour.
        mediaViewModel.mFavoriteStation.observe(this, (Station station) -> {
            if(station != null && station.favourite){
                mBinding.favoriteImageButton.setColorFilter(ContextCompat.getColor(this, R.color.colorSecondary), android.graphics.PorterDuff.Mode.SRC_IN);
            }else{
                mBinding.favoriteImageButton.setColorFilter(ContextCompat.getColor(this, R.color.icon_color), android.graphics.PorterDuff.Mode.SRC_IN);
            }
        });

        mBinding.favoriteImageButton.setOnClickListener(view -> mediaViewModel.favorite());

        MainAdapter mainAdapter = new MainAdapter(getSupportFragmentManager());
        mBinding.viewPager.setAdapter(mainAdapter);
        // A limit equal to the page count keeps every page's fragment alive while the user
        // switches pages.
        mBinding.viewPager.setOffscreenPageLimit(mainAdapter.getCount());
    }

    @Override
    public void onMediaExtrasChanged(Bundle extras) {

    }

    @Override
    public void updateMediaMetadata(MediaMetadataCompat metadata) {
        // The view model looks up the favourite state only when the numeric media id changes.
        mediaViewModel.metadataUpdate(metadata);

    }

    @Override
    public void updatePlaybackState(PlaybackStateCompat playbackState) {
        // A null state leaves the button as it is.
        if (playbackState == null) return;

        switch (playbackState.getState()) {
            case PlaybackStateCompat.STATE_NONE:
            case PlaybackStateCompat.STATE_STOPPED: {
                mBinding.playPauseImageButton.setVisibility(View.VISIBLE);
                mBinding.playPauseImageButton.setImageDrawable(mPlayDrawable);
                break;
            }
            // Error and unlisted states leave the button's icon and visibility unchanged.
            case PlaybackStateCompat.STATE_ERROR:{
                break;
            }
            case PlaybackStateCompat.STATE_PAUSED: {
                mBinding.playPauseImageButton.setVisibility(View.VISIBLE);
                mBinding.playPauseImageButton.setImageDrawable(mPlayDrawable);
                break;
            }
            case PlaybackStateCompat.STATE_BUFFERING:
            case PlaybackStateCompat.STATE_PLAYING:{
                mBinding.playPauseImageButton.setVisibility(View.VISIBLE);
                mBinding.playPauseImageButton.setImageDrawable(mPauseDrawable);
                break;
            }
            default:

                break;
        }

    }

    /**
     * Loads one interstitial into mInterstitialAd; it stays null until onAdLoaded fires, and
     * showAd treats null as no ad.
     */
    private void initInterstitialAd(){
        final AdRequest adRequest = new AdRequest.Builder().build();

        String AD_UNIT_ID = getString(R.string.admob_interstitial_id);
        InterstitialAd.load(this, AD_UNIT_ID, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        // The pending action runs before the ad is dropped and a new one is
                        // requested, so a play tap still takes effect once the user closes the ad.
                        performPostTransaction(mPostTransactionType);
                        mInterstitialAd = null;
                        initInterstitialAd();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        // A show failure runs the pending action, drops the ad and requests the
                        // next one, as a dismiss does.
                        performPostTransaction(mPostTransactionType);
                        mInterstitialAd = null;
                        initInterstitialAd();
                    }
                });
                Log.i(TAG, "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.d(TAG, loadAdError.toString());
                // A failed load leaves no ad; showAd then runs actions directly.
                mInterstitialAd = null;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_power) {
            shutDown();
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Stops playback only when it is playing or buffering, then removes the player notification by
     * MusicService.NOTIFICATION_ID and ends the app's process.
     */
    public void shutDown() {

        final PlaybackStateCompat state = MediaControllerCompat.getMediaController(this).getPlaybackState();
        final MediaControllerCompat.TransportControls controls = MediaControllerCompat.getMediaController(this).getTransportControls();
        // A null state counts as none: nothing to stop, the notification and process still end.
        switch (state == null ? PlaybackStateCompat.STATE_NONE : state.getState()) {
            case PlaybackStateCompat.STATE_NONE:{
                break;
            }
            // Paused, stopped, error and other states fall through without a transport call.
            case PlaybackStateCompat.STATE_PLAYING:
            case PlaybackStateCompat.STATE_BUFFERING:
                controls.stop();
                break;
            case PlaybackStateCompat.STATE_ERROR:{
                break;
            }
            case PlaybackStateCompat.STATE_STOPPED:
            default:

                break;
        }


        NotificationManager nMgr = (NotificationManager) getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is cancelled before the process is killed, since nothing in this
        // process runs after killProcess.
        nMgr.cancel(MusicService.NOTIFICATION_ID);


        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and only leaves the activity when the drawer is shut.
        if (mBinding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            mBinding.drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // With a maximum of 15, progress 47 becomes 42, and setVolume gives 15 * 0.42 = 6.3,
            // truncated to 6.
            int progress = mVolumeSeekBar.getProgress() - 5;
            if (progress < 0) progress = 0;
            mVolumeSeekBar.setProgress(progress);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            int progress = mVolumeSeekBar.getProgress() + 5;
            if (progress > 100) progress = 100;
            mVolumeSeekBar.setProgress(progress);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_home) {
            mBinding.viewPager.setCurrentItem(0);
        } else if (id == R.id.nav_statation_list) {
            mBinding.viewPager.setCurrentItem(1);
        } else if (id == R.id.nav_favorite) {
            mBinding.viewPager.setCurrentItem(2);
        }else if (id == R.id.nav_related_apps) {
            startActivity(new Intent(this, RelatedAppActivity.class));
        } else if (id == R.id.nav_rate) {
            rateTheApp();
        }else if (id == R.id.nav_about) {
            startActivity(new Intent(this, AboutActivity.class));
        }else if (id == R.id.nav_sleep_time) {
            startActivity(new Intent(this, SleepTimeActivity.class));
        } else if (id == R.id.nav_like) {
            // Opens the link in whatever app handles ACTION_VIEW for that URI.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://social.example/app-developer"));
            startActivity(intent);
        }

        mBinding.drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }


    private void setInitVolume() {

        int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) ;
        // Scales the stream volume to 0..100 rounding up, e.g. 7 of 15 gives 47, so setVolume's
        // truncation maps it back to 7 and not 6.
        int progress = (audioManager.getStreamVolume( AudioManager.STREAM_MUSIC ) * 100 + streamMaxVolume - 1) / streamMaxVolume;

        mVolumeSeekBar.setProgress(progress);
    }

    /**
     * Turns 0..100 into a stream index by truncation, e.g. 50 with a maximum of 15 gives 7.5, set
     * as 7; flags of 0 show no system volume panel.
     */
    private void setVolume(int position) {

        float fraction = position / 100f;
        float volume = maxVolume * (fraction);


        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int)volume, 0);

    }


    /**
     * Tries the market: scheme first and falls back to the web store page when no app handles it.
     */
    public void rateTheApp() {
        String packageName = getApplication().getPackageName();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName));
            startActivity(intent);
        }
    }

    public void shareApp() {

        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");

        // The store link is built from the running package name, so it matches whatever package is
        // installed.
        String message = "Poslušajte najboljše Slovenija radijskih postaj v živo na telefonu. Naložite aplikacijo tukaj: https://play.google.com/store/apps/details?id=" + getApplication().getPackageName();
        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Slovenija Radio Postaje Android App");
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, message);

        // A chooser lists every app that accepts plain text.
        startActivity(Intent.createChooser(shareIntent, "Empfehlen Sie uns"));
    }

    @Override
    public void onSetPlayFragment(MediaBrowserCompat.MediaItem mediaItem) {
        mMediaItemData = mediaItem;
        showAd(PostTransactionType.PLAY_FROM_MEDIA_ID);
        mBinding.viewPager.setCurrentItem(0, true);
    }

    /**
     * Shows an interstitial only when one is loaded and at least 180000 ms (3 minutes) have passed
     * since the last one; otherwise the action runs at once. Example: an ad at 600000 ms and a tap
     * at 720000 ms gives 120000 ms, so the action runs without an ad.
     */
    private void showAd(PostTransactionType postTransactionType){
        final long currentTime = SystemClock.elapsedRealtime();
        final long elapsedMillis = currentTime - lastAdTime;
        boolean allowed3minutesWaitTime = elapsedMillis >= (3 * 60000);


        if (mInterstitialAd != null && allowed3minutesWaitTime ) {
            // The time is recorded as the ad is shown, so the 3-minute gap runs from the showing
            // and not from when it is dismissed.
            lastAdTime = currentTime;
            mInterstitialAd.show(this);
            mPostTransactionType = postTransactionType;
        } else {
            mPostTransactionType = PostTransactionType.NONE;
            performPostTransaction(postTransactionType);
        }

    }

    private void performPostTransaction(PostTransactionType postTransactionType){
        // NONE and a null type do nothing.
        if (postTransactionType == null) return;
        switch (postTransactionType) {
            case PLAY:
                playPause();
                break;
            case PREVIOUS:
                MediaControllerCompat.getMediaController(this).getTransportControls().skipToPrevious();
                break;
            case NEXT:
                MediaControllerCompat.getMediaController(this).getTransportControls().skipToNext();
                break;
            case PLAY_FROM_MEDIA_ID:
                // Only a saved item that is playable is sent; browsable-only items are ignored.
                if (mMediaItemData != null && mMediaItemData.isPlayable()) {
                    MediaControllerCompat.getMediaController(this).getTransportControls().playFromMediaId(mMediaItemData.getMediaId(),
                            null);
                }
                break;
            case SleepActivity:
                startActivity(new Intent(this, SleepTimeActivity.class));
                break;
            case AboutActivity:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            default:
                break;

        }
    }


    /**
     * Pauses when playing or buffering; any other state, including error, unknown or a null state,
     * starts playback.
     */
    private void playPause() {
        final PlaybackStateCompat state = MediaControllerCompat.getMediaController(this).getPlaybackState();
        final MediaControllerCompat.TransportControls controls = MediaControllerCompat.getMediaController(this).getTransportControls();
        if (state != null) {
            switch (state.getState()) {
                case PlaybackStateCompat.STATE_NONE:
                case PlaybackStateCompat.STATE_STOPPED:
                case PlaybackStateCompat.STATE_PAUSED:
                    controls.play();
                    break;
                case PlaybackStateCompat.STATE_ERROR:
                    controls.play();
                    break;
                case PlaybackStateCompat.STATE_PLAYING:
                case PlaybackStateCompat.STATE_BUFFERING:
                    controls.pause();
                    break;
                default:
                    controls.play();
                    break;
            }

        } else {
            controls.play();
        }
    }

}
