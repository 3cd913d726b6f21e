/*
 * Contract for getting a media browser and for handing over an item to play.
 */
package com.zenvotor.slovenija.ui.main;

import android.support.v4.media.MediaBrowserCompat;

public interface MediaFragmentListener {
    MediaBrowserCompat getMediaBrowser();
    void onSetPlayFragment(MediaBrowserCompat.MediaItem mediaItem);
}
