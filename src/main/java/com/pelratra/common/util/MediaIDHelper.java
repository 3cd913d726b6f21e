package com.pelratra.common.util;

import android.app.Activity;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;

/**
 * Media ids of the browse tree: "__BY_GENRE__/METADATA_KEY_GENRE|&lt;station id&gt;". The playing
 * metadata carries the plain station id.
 */
public class MediaIDHelper {

    public static final String MEDIA_ID_STATIONS = "__BY_GENRE__/METADATA_KEY_GENRE";
    private static final char CATEGORY_SEPARATOR = '|';

    public static String createMediaID(long stationId) {
        return MEDIA_ID_STATIONS + CATEGORY_SEPARATOR + stationId;
    }

    /** The station id of a media id in either form. */
    public static String extractStationId(String mediaId) {
        return mediaId.substring(mediaId.indexOf(CATEGORY_SEPARATOR) + 1).trim();
    }

    public static boolean isMediaItemPlaying(Activity context, MediaBrowserCompat.MediaItem mediaItem) {
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(context);
        if (controller == null) {
            return false;
        }
        MediaMetadataCompat metadata = controller.getMetadata();
        return metadata != null && mediaItem.getMediaId() != null
                && extractStationId(mediaItem.getMediaId()).equals(metadata.getDescription().getMediaId());
    }
}
