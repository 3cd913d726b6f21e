/*
 * Lists every station delivered by the media browser and filters the list from a search box in the
 * options menu. The latest full list from the base class and the latest query are both kept. A
 * change to either calls submitList, which rebuilds the shown list from the full one. The menu
 * also holds an add action that opens DialogAdd. Metadata and playback changes only redraw rows so
 * their state icons follow playback, and tapping a row hands the item to the hosting activity.
 */
package com.zenvotor.slovenija.ui.main.fragments.stations;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingUtil;

import com.zenvotor.austria2.databinding.FragmentStationListBinding;
import com.zenvotor.slovenija.R;
import com.zenvotor.slovenija.dialog.DialogAdd;
import com.zenvotor.slovenija.ui.main.MediaFragmentListener;
import com.zenvotor.slovenija.ui.main.fragments.BaseMediaFragment;
import com.zenvotor.slovenija.ui.main.fragments.stations.adapter.StationAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Station fragment 내부에서 검색 및 Station DB 내용 출력
 *
 */
public class StationListFragment extends BaseMediaFragment implements SearchView.OnQueryTextListener {

    FragmentStationListBinding mBinding;
    private StationAdapter mStationAdapter;
    private MediaFragmentListener mListener;
    private String mQuery;
    /**
     * The unfiltered list as last delivered; it is null until the first delivery, which
     * onQueryTextChange checks before filtering.
     */
    private List<MediaBrowserCompat.MediaItem> mediaItemDataList;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement MediaFragmentListener, or this cast throws.
        mListener = (MediaFragmentListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called for this fragment, so the search and add
        // actions would not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_station_list, container, false);

        return mBinding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Each start builds a new, empty adapter; rows appear only after the next submitList.
        mStationAdapter = new StationAdapter();
        mBinding.stationRecyclerView.setAdapter(mStationAdapter);
        mStationAdapter.setItemClickListener(mediaItem -> {
            mListener.onSetPlayFragment(mediaItem);
        });
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.add, menu);
        MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        setupSearchView(searchMenuItem);
        super.onCreateOptionsMenu(menu, inflater);
    }


    private void setupSearchView(MenuItem searchMenuItem) {
        // The action_search item in the add menu must use an androidx SearchView as its action
        // view, or this cast fails.
        SearchView searchView = (SearchView)searchMenuItem.getActionView();
        searchView.setOnQueryTextListener(this);
        searchView.setQueryHint("Search");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (R.id.action_add == id) {
            DialogAdd.show(getContext());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onMediaMetadataStateChanged(MediaMetadataCompat metadata) {
        mStationAdapter.notifyDataSetChanged();
    }

    @Override
    public void onMediaPlaybackStateChanged(PlaybackStateCompat state) {
        mStationAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onMediaPlaybackMediaItem( List<MediaBrowserCompat.MediaItem> children) {
        mediaItemDataList = children;
        submitList(children, mQuery);
    }

    @Override
    public boolean onQueryTextChange(final String newText) {
        // Text typed before any media items have arrived is stored, so it applies to the first
        // list.
        mQuery = newText;
        if (newText != null && mediaItemDataList != null) {
            submitList(mediaItemDataList, newText);
        }
        // Returning false leaves the SearchView's default handling in place.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * A null or empty query copies the whole list. Otherwise an item is kept when its title or its
     * subtitle starts with the query, ignoring case; matches in the middle do not count. For
     * example, "ra" keeps "Radio One" but not "Top Radio". Every item must have a non-null title
     * and subtitle, since both are converted with toString.
     */
    private synchronized void submitList(List<MediaBrowserCompat.MediaItem> mediaItemDataList, final String newText) {
        List<MediaBrowserCompat.MediaItem> newDataList = new ArrayList<>();
        if (newText == null || newText.isEmpty()) {
            newDataList.addAll(mediaItemDataList);
        } else {
            // titles are lowercased before matching, so the query is too
            String query = newText.toLowerCase();
            for (MediaBrowserCompat.MediaItem item : mediaItemDataList) {
                boolean titleMatches = item.getDescription().getTitle().toString().toLowerCase().startsWith(query);
                boolean subtitleMatches = item.getDescription().getSubtitle().toString().toLowerCase().startsWith(query);
                if (titleMatches || subtitleMatches) {
                    newDataList.add(item);
                }
            }
        }
        mStationAdapter.submitList(newDataList);
        // Forced because the diff treats items with equal IDs as unchanged, so their playback
        // icons would not be refreshed.
        mStationAdapter.notifyDataSetChanged();
    }
}
