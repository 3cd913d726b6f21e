package com.pelratra.common.database;

import androidx.lifecycle.MediatorLiveData;

import com.pelratra.common.database.model.Station;
import com.pelratra.common.views.BaseApplication;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Station access for the view models. Writes and lookups run in order on one background thread.
 */
public class FavoriteRepository {

    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    private final StationDao mStationDao;
    /** Every station in id order; follows the table and is refreshed by forceUpdate. */
    public final MediatorLiveData<List<Station>> mAllStationList = new MediatorLiveData<>();

    public FavoriteRepository(BaseApplication application) {
        mStationDao = application.getDatabase().stationDao();
        mAllStationList.addSource(mStationDao.getAllStationList(), mAllStationList::setValue);
    }

    public void insert(Station station) {
        EXECUTOR.execute(() -> mStationDao.insert(station));
    }

    public void forceUpdate() {
        EXECUTOR.execute(() -> mAllStationList.postValue(mStationDao.getStations()));
    }

    public void getFavoriteStation(long id, StationCallback callback) {
        EXECUTOR.execute(() -> callback.onStation(mStationDao.getStation(id)));
    }

    public interface StationCallback {
        void onStation(Station station);
    }
}
