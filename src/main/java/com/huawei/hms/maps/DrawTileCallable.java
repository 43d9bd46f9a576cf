/*
 * Fetches one tile from an overlay's tile provider and passes its payload to a TileStore under the
 * overlay's id. setTileArgs must supply the overlay request and coordinate before call runs. A
 * missing request, provider or coordinate makes call return at once. call returns 0 on every path.
 */
package com.huawei.hms.maps;

import com.huawei.map.TileStore;

import java.util.concurrent.Callable;

/**
 * 获取切片数据并添加到地图的任务。
 *
 */
public class DrawTileCallable implements Callable<Integer> {
    public TileStore tileStore;
    public TileCoordinate coordinate;
    public TileOverlayDelegate2 tileRequest;

    public DrawTileCallable(TileStore tileStore) {
        this.tileStore = tileStore;
    }

    @Override
    public Integer call() {
        if (tileRequest == null || tileRequest.getTileProvider() == null||coordinate==null) return 0;
        TileData tile = tileRequest.getTileProvider().getTile(coordinate.getX(), coordinate.getY(), coordinate.getZoom());
        // When the provider gives no tile or no payload, the error is logged and the coordinate is
        // handed to unblockTile.
        if (tile == null || tile.payload == null) {
            Logger.error("DrawTileCallable", "tile or tile.data is null !");
            tileRequest.unblockTile(coordinate);
            return 0;
        }
        // A false result from addTile only skips the debug log. The return value is 0 either way.
        if (tileStore.addTile(tileRequest.overlayId, tile.payload,
                coordinate.getX(), coordinate.getY(), coordinate.getZoom())) {
            Logger.debug("DrawTileCallable", "addTile success");
        }
        return 0;
    }

    /**
     * 设置运行所需的参数
     *
     * @param tileRequest 负责需要获取瓦片的对象的请求
     * @param coordinate  要获取的瓦片的坐标
     * @return This object is returned for builder methodology,
     * 原对象，便于构建者方式
     */
    public DrawTileCallable setTileArgs(TileOverlayDelegate2 tileRequest, TileCoordinate coordinate) {
        this.tileRequest = tileRequest;
        this.coordinate = coordinate;
        return this;
    }

}
