/*
 * Displays media items as station rows in a RecyclerView, each with a title, a subtitle, an icon
 * for its playback state and an optional favourite marker. getMediaItemState decides whether the
 * item is the one playing and, if so, reads the activity's media controller. getDrawableByState
 * turns that state into a tinted icon, with an animated equalizer while playing. Items are diffed
 * by media ID only, so the owning fragments force a full redraw when playback changes. Row taps go
 * to the ItemClickListener set by the owning fragment.
 */
package com.zenvotor.slovenija.ui.main.fragments.stations.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.pelratra.common.util.MediaIDHelper;
import com.zenvotor.austria2.databinding.ItemStationBinding;
import com.zenvotor.slovenija.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 라디오 채널 adatper
 *
 */
public class StationAdapter extends ListAdapter<MediaBrowserCompat.MediaItem, StationAdapter.StationViewHolder> {

    /**
     * Row icon states: getDrawableByState draws PLAYABLE, PLAYING and PAUSED and returns null for
     * any other value.
     */
    public static final int STATE_INVALID = -1;
    public static final int STATE_NONE = 0;
    public static final int STATE_PLAYABLE = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_PLAYING = 3;

    private boolean showFavorite;
    private ItemClickListener mItemClickListener;
    /**
     * Both checks compare only media IDs, so an item whose title changes under the same ID counts
     * as unchanged and is not rebound by the diff.
     */
    static final DiffUtil.ItemCallback<MediaBrowserCompat.MediaItem> DIFF_CALLBACK = new DiffUtil.ItemCallback<MediaBrowserCompat.MediaItem>() {
        @Override
        public boolean areItemsTheSame(MediaBrowserCompat.MediaItem oldItem, MediaBrowserCompat.MediaItem newItem) {
            return oldItem.getMediaId().equals(newItem.getMediaId());
        }

        @Override
        public boolean areContentsTheSame(MediaBrowserCompat.MediaItem oldItem, MediaBrowserCompat.MediaItem newItem) {
            return oldItem.getMediaId().equals(newItem.getMediaId());
        }
    };

    /**
     * Hides the favourite marker; the all-stations list uses this form.
     */
    public StationAdapter() {
        this(false);
    }

    public StationAdapter(boolean showFavorite) {
        super(DIFF_CALLBACK);
        this.showFavorite = showFavorite;
    }

    @Override
    public StationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemStationBinding binding = ItemStationBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new StationViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(StationViewHolder holder, int position) {
        // Passes an empty payload list so both bind paths rebind the whole row.
        onBindViewHolder(holder, position, new ArrayList<>());
    }

    @Override
    public void onBindViewHolder(StationViewHolder holder, int position, List<Object> payloads) {
        holder.bind();
    }

    public void setItemClickListener(ItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * Return the stream state of the MediaBrowserCompat.MediaItem (if playing or paused).
     */
    public static int getMediaItemState(Activity context, MediaBrowserCompat.MediaItem mediaItem) {
        // A non-playable item gives NONE. A playable item that is not the current one gives
        // PLAYABLE, and the current item takes its state from the controller.
        int state = STATE_NONE;

        if (mediaItem.isPlayable()) {
            state = STATE_PLAYABLE;

            if (MediaIDHelper.isMediaItemPlaying(context, mediaItem)) {
                state = getStateFromController(context);
            }
        }

        return state;
    }

    public static int getStateFromController(Activity context) {
        // The activity must already have a media controller set, since the result is used without
        // a null check.
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(context);
        PlaybackStateCompat pbState = controller.getPlaybackState();
        // A null or error state gives NONE, so no icon is shown. Playing gives PLAYING, and every
        // other state, such as buffering, paused or stopped, gives PAUSED.
        if (pbState == null || pbState.getState() == PlaybackStateCompat.STATE_ERROR) {
            return STATE_NONE;
        } else if (pbState.getState() == PlaybackStateCompat.STATE_PLAYING) {
            return STATE_PLAYING;
        } else {
            return STATE_PAUSED;
        }
    }

    public static Drawable getDrawableByState(Context context, int state) {
        Drawable drawable;
        ColorStateList notPlayingColors = ColorStateList.valueOf(context.getResources().getColor(R.color.media_item_icon_not_playing));
        ColorStateList playingColors = ColorStateList.valueOf(context.getResources().getColor(R.color.media_item_icon_playing));
        switch (state) {
            case STATE_PLAYABLE:
                drawable = ContextCompat.getDrawable(context, R.drawable.ic_play_arrow_black_36dp);
                DrawableCompat.setTintList(drawable, notPlayingColors);
                break;
            case STATE_PLAYING:
                // The equalizer resource must be an AnimationDrawable for this cast; starting it
                // here makes the bars move as soon as the row shows it.
                AnimationDrawable animation = (AnimationDrawable) ContextCompat.getDrawable(context, R.drawable.ic_equalizer_white_36dp);
                DrawableCompat.setTintList(animation, playingColors);
                animation.start();
                drawable = animation;
                break;
            case STATE_PAUSED:
                drawable = ContextCompat.getDrawable(context, R.mipmap.ic_equalizer1_white_36dp);
                DrawableCompat.setTintList(drawable, playingColors);
                break;
            default:
                drawable = null;
                break;
        }
        return drawable;
    }

    /**
     * ViewHolder for a single station row
     *
     */
    class StationViewHolder extends RecyclerView.ViewHolder {

        final ItemStationBinding mBinding;

        StationViewHolder(ItemStationBinding binding) {
            super(binding.getRoot());
            mBinding = binding;
        }

        void bind() {
            // The row's context must be an Activity, because the state lookup reads that
            // activity's media controller.
            Activity activity = (Activity) mBinding.getRoot().getContext();

            // The item is looked up by the holder's current adapter position rather than the
            // position passed to onBindViewHolder.
            MediaBrowserCompat.MediaItem item = getItem(getAdapterPosition());
            String title = item.getDescription().getTitle().toString();
            String subTitle = item.getDescription().getSubtitle().toString();

            mBinding.titleTextView.setText(title);
            mBinding.genreTextView.setText(subTitle);

            Drawable drawable = getDrawableByState(activity, getMediaItemState(activity, item));
            if (drawable != null) {
                mBinding.itemStateImageView.setImageDrawable(drawable);
                mBinding.itemStateImageView.setVisibility(View.VISIBLE);
            } else {
                // With STATE_NONE the icon is removed from the layout, not just hidden.
                mBinding.itemStateImageView.setVisibility(View.GONE);
            }

            // The position is read when the click happens, so a recycled row reports the item it
            // shows at that moment.
            mBinding.itemConstrainLayout.setOnClickListener(view -> {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(getItem(getAdapterPosition()));
                }
            });

            // Marker visibility depends only on the constructor flag, not on the item's own data.
            mBinding.favoriteImageView.setVisibility(showFavorite ? View.VISIBLE : View.GONE);
        }
    }

    public interface ItemClickListener {
        void onItemClick(MediaBrowserCompat.MediaItem track);
    }
}
