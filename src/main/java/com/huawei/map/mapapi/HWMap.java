package com.huawei.map.mapapi;

import android.location.Location;

import com.huawei.hms.maps.CameraPosition;
import com.huawei.hms.maps.MapParams;

import java.util.List;

/**
 * The app's handle of a map, over the map view's controls, with the listener types of the map engine.
 */
public class HWMap {

    /** Told when the camera move it was given with ends or is stopped. */
    public interface baa {
        void onFinish();

        void onCancel();
    }

    /** Errors the engine reports. */
    public interface bab {
        void onErrorReport(int status, String errorMsg);
    }

    /** Indoor view changes. */
    public interface bak {
    }

    /** Map animations. */
    public interface bal {
    }

    /** The camera, once a move has come to rest. */
    public interface bam {
        void onCameraChange(CameraPosition cameraPosition);
    }

    /** The camera came to rest. */
    public interface ban {
        void onCameraIdle();
    }

    /** A camera move was stopped before its end. */
    public interface bao {
        void onCameraMoveCanceled();
    }

    /** The camera moves. */
    public interface bap {
        void onCameraMove();
    }

    /** A camera move starts. */
    public interface baq {
        void onCameraMoveStarted(int reason);
    }

    /** Touches that move the camera. */
    public interface bar {
    }

    /** Traffic. */
    public interface bas {
    }

    /** Map data. */
    public interface bat {
    }

    /** Map features finished loading. */
    public interface bau {
    }

    /** Navigation. */
    public interface bav {
    }

    /** Map touches. */
    public interface baz {
    }

    /** The camera. */
    public interface bba {
    }

    /** Gestures. */
    public interface bbc {
    }

    /** Map touches, as the engine reports them. */
    public interface bbd {
    }

    /** Markers. */
    public interface bbe {
    }

    /** Map events. */
    public interface bbf {
    }

    /** The device's location as the map shows it. */
    public interface bbh {
        void onMyLocationChange(Location location);
    }

    /** Indoor maps. */
    public interface bbi {
    }

    /** Map rotation. */
    public interface bbj {
    }

    /** Buildings. */
    public interface bbl {
    }

    /** Fly-to moves. */
    public interface bbm {
    }

    /** Traffic data. */
    public interface bbp {
    }

    /** A tile request the engine no longer needs. */
    public interface bbq {
        void a(MapParams mapKey);
    }

    /** The answer to a tile request. */
    public interface bbr {
        void onResponse(byte[] data, int code);

        void onFailure(int code);
    }

    /** Tile requests of the engine: a() for a tile, b() for a tile of another source. */
    public interface bbs {
        boolean a(MapParams mapKey, bbr callback);

        boolean b(MapParams mapKey, bbr callback);
    }

    /** Requests for the tiles whose versions changed. */
    public interface bbt {
        boolean a(List list, bbr callback);
    }

    // Overlays.
    /** Gives the view of a marker's info window, or only its contents inside the default frame. */
    public interface InfoWindowAdapter {
        android.view.View getInfoWindow(com.huawei.hms.maps.MarkerProxy2 marker);

        android.view.View getInfoContents(com.huawei.hms.maps.MarkerProxy2 marker);
    }

    /** Told when a draggable marker starts moving, moves and is dropped. */
    public interface OnMarkerDragListener {
        void onMarkerDragStart(com.huawei.hms.maps.MarkerProxy2 marker);

        void onMarkerDrag(com.huawei.hms.maps.MarkerProxy2 marker);

        void onMarkerDragEnd(com.huawei.hms.maps.MarkerProxy2 marker);
    }

    /** Told when a marker is tapped; true when the tap was handled. */
    public interface MarkerTapListener {
        boolean onMarkerClick(com.huawei.hms.maps.MarkerProxy2 marker);
    }

    /** Told when a marker's info window is tapped. */
    public interface InfoWindowClickListener {
        void onInfoWindowClick(com.huawei.hms.maps.MarkerProxy2 marker);
    }

    /** A marker drag listener kept by a group of cluster markers. */
    public interface MarkerDragListener extends OnMarkerDragListener {
    }
}
