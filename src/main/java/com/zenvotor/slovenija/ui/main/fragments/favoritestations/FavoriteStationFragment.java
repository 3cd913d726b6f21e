/*
 * Shows only the favourite stations as a list of media items. Two inputs feed it: station records
 * from the shared view model, which carry the favourite flags, and media items delivered by the
 * base class. Each arrival replaces its stored copy and calls updateList, which keeps the items
 * whose numeric ID points to a favourite station. Metadata and playback changes only redraw rows
 * so their state icons follow playback. Taps are handed to the hosting activity to open the
 * player.
 */
package com.zenvotor.slovenija.ui.main.fragments.favoritestations;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import com.pelratra.common.database.model.Station;
import com.zenvotor.austria2.databinding.FragmentFavoriteStationBinding;
import com.zenvotor.slovenija.R;
import com.zenvotor.slovenija.ui.main.MediaFragmentListener;
import com.zenvotor.slovenija.ui.main.MediaViewModel;
import com.zenvotor.slovenija.ui.main.fragments.BaseMediaFragment;
import com.zenvotor.slovenija.ui.main.fragments.stations.adapter.StationAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FavoriteStationFragment extends BaseMediaFragment {

    FragmentFavoriteStationBinding mBinding;
    private StationAdapter mAdapter;
    private MediaFragmentListener mListener;
    /**
     * Both lists are refilled in place on every delivery, and updateList only reads them through
     * copies.
     */
    private List<Station> stations = Collections.synchronizedList(new ArrayList<>());
    private List<MediaBrowserCompat.MediaItem> mMediaItems = Collections.synchronizedList(new ArrayList<>());

    MediaViewModel viewModel;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting activity must implement MediaFragmentListener, or this cast throws
        // ClassCastException.
        mListener = (MediaFragmentListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_favorite_station, container, false);

        return mBinding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();

        // A new adapter is built on every start with the favourite marker shown; it stays empty
        // until updateList submits a list.
        mAdapter = new StationAdapter(true);
        mBinding.stationRecyclerView.setAdapter(mAdapter);
        mAdapter.setItemClickListener(mediaItem -> mListener.onSetPlayFragment(mediaItem));

        viewModel = ViewModelProviders.of(this).get(MediaViewModel.class);
        // When the station list arrives, the media items already received are filtered again
        // against the new favourite flags. The previous start's observer is removed first.
        viewModel.mAllStationList.removeObservers(this);
        viewModel.mAllStationList.observe(this, stationList -> {
            stations.clear();
            stations.addAll(stationList);
            updateList();
        });

    }

    @Override
    protected void onMediaMetadataStateChanged(MediaMetadataCompat metadata) {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onMediaPlaybackStateChanged(PlaybackStateCompat state) {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onMediaPlaybackMediaItem(List<MediaBrowserCompat.MediaItem> children) {
        mMediaItems.clear();
        mMediaItems.addAll(children);
        updateList();
    }

    /**
     * The media ID is mapped to a station by removing the prefix, trimming and parsing the rest as
     * a 1-based index. For example, "__BY_GENRE__/METADATA_KEY_GENRE|3" gives index 2, and the
     * item is kept only if stations.get(2).favourite is true. IDs that do not parse, and an ID of
     * 0 (index -1), throw inside the try and are skipped. Indices at or past the end are dropped,
     * so nothing shows until stations have arrived.
     */
    private synchronized void updateList() {
        List<Station> stationsCopy = new ArrayList<>(stations);
        int size = stationsCopy.size();
        List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>(mMediaItems);
        List<MediaBrowserCompat.MediaItem> newMediaItems = new ArrayList<>();
        for (MediaBrowserCompat.MediaItem mediaItem : mediaItems) {
            String id = mediaItem.getMediaId();
            id = id.replace("__BY_GENRE__/METADATA_KEY_GENRE|", "");
            id = id.trim();
            try {
                int i = Integer.parseInt(id) - 1;
                if (i < size) {
                    Station station = stationsCopy.get(i);
                    if (station.favourite) {
                        newMediaItems.add(mediaItem);
                    }
                }
            } catch (Exception ignored) {
            }
        }
        // The diff callback compares IDs only, so this forced redraw is what refreshes rows whose
        // IDs did not change.
        mAdapter.submitList(newMediaItems);
        mAdapter.notifyDataSetChanged();
    }
}
