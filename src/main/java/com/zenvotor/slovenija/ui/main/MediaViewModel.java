/*
 * Keeps the repository's station list and the favourite state of the station now playing.
 * MainActivity passes each metadata change in; a new numeric media id triggers a repository lookup
 * whose result is posted to mFavoriteStation, which tints the favourite button, and favorite flips
 * and saves that station.
 */
package com.zenvotor.slovenija.ui.main;

import android.app.Application;
import android.support.v4.media.MediaMetadataCompat;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.pelratra.common.database.FavoriteRepository;
import com.pelratra.common.database.model.Station;
import com.pelratra.common.views.BaseApplication;

import java.util.List;

public class MediaViewModel extends AndroidViewModel {

    private FavoriteRepository mRepository;
    public LiveData<List<Station>> mAllStationList;
    MutableLiveData<Station> mFavoriteStation = new MutableLiveData<>();
    /**
     * Last media id looked up; starts at -1 so the first numeric id triggers a lookup.
     */
    private long currentMediaId;

    public MediaViewModel(Application application) {
        super(application);
        currentMediaId = -1;
        mRepository = new FavoriteRepository((BaseApplication) application);
        mAllStationList = mRepository.mAllStationList;
    }

    void favorite(){

        Station station =  mFavoriteStation.getValue();
        if(station != null){
            // The flag is flipped on the object held by the LiveData, then posted so observers
            // redraw, and stored through the repository.
            station.favourite = !station.favourite;
            mFavoriteStation.postValue(station);
            mRepository.insert(station);
            mRepository.forceUpdate();
        }
    }


    void metadataUpdate(MediaMetadataCompat metadata){
        if (metadata != null) {
            String id = metadata.getDescription().getMediaId();

            try {
                // Ids that are null or not numeric throw and are ignored, leaving the last
                // favourite state in place.
                long mediaId = Long.parseLong(id);
                if(currentMediaId != mediaId){
                    currentMediaId = mediaId;
                    getFavoriteStation(currentMediaId);
                }
            }catch (Exception e){

            }
        }
    }


    private void getFavoriteStation(long id){
        // postValue lets the repository's callback deliver the result from any thread.
        mRepository.getFavoriteStation(id,  station -> mFavoriteStation.postValue(station));
    }


}
