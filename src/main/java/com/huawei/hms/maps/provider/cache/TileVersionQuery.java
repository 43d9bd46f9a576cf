package com.huawei.hms.maps.provider.cache;

import com.huawei.hms.maps.provider.client.dataversion.DataVersionClient;
import com.huawei.hms.maps.provider.client.dataversion.dto.QueryDataVersionResponseDTO;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Queries the map data versions on the io thread and answers on the main thread
 */
public final class TileVersionQuery {
    private TileVersionQuery() {
    }

    public static Observable<QueryDataVersionResponseDTO> queryDataVersion() {
        return Observable.fromCallable(DataVersionClient::fetchDataVersion)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
