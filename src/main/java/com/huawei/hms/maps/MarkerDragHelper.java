/*
 * Moves a marker under the user's finger and reports the drag to the map's drag listener. A
 * touch-down picks the marker at the touch point through the map controller and stores it in
 * draggedMarker. Moves and the touch-up reuse that stored marker, so the callbacks depend on
 * arriving in down, move, up order. Each step converts the screen point to a geographic position,
 * and start, drag or end is reported only when that position was applied.
 */
package com.huawei.hms.maps;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.huawei.map.MapController;
import com.huawei.map.mapapi.HWMap;
import com.huawei.map.mapapi.model.LatLng;

/**
 * MarkerDelegate拖曳工具类
 */
public class MarkerDragHelper implements TouchListener {
    public MapViewImpl map;
    public MarkerDelegate draggedMarker = null;

    public MarkerDragHelper(MapViewImpl mapViewImpl) {
        map = mapViewImpl;
    }

    @Override
    public boolean onTouchDown(MotionEvent event) {
        boolean moved = false;
        // When nothing is hit or the map is gone, the fallback is a MarkerImpl built without a
        // container, whose isLive is false, so no drag starts.
        draggedMarker = getDraggedMarker(event);
        if (draggedMarker.isLive() && setMarkerPosition(event.getX(), event.getY())) {
            moved = true;
        }
        if (moved) {
            HWMap.OnMarkerDragListener listener = getMapListener();
            if (listener != null) {
                listener.onMarkerDragStart(new MarkerProxy2(draggedMarker));
            }
        }
        return moved;
    }

    @Override
    public boolean onTouchMove(MotionEvent event) {
        boolean moved = false;
        // After a touch-up clears the field, further moves are ignored until the next touch-down.
        if (draggedMarker != null && draggedMarker.isLive() && setMarkerPosition(event.getX(), event.getY())) {
            moved = true;
        }
        if (moved) {
            HWMap.OnMarkerDragListener listener = getMapListener();
            if (listener != null) {
                listener.onMarkerDrag(new MarkerProxy2(draggedMarker));
            }
        }
        return moved;
    }

    @Override
    public void onTouchUp(MotionEvent event) {
        if (draggedMarker != null && draggedMarker.isLive() && setMarkerPosition(event.getX(), event.getY())) {
            HWMap.OnMarkerDragListener listener = getMapListener();
            if (listener != null) {
                listener.onMarkerDragEnd(new MarkerProxy2(draggedMarker));
            }
        }
        // Cleared even when the final position could not be set, so the next gesture starts fresh.
        draggedMarker = null;
    }

    public final MarkerDelegate getDraggedMarker(MotionEvent event) {
        if (map != null && map.getMarkers() != null) {
            OverlayManager markers = map.getMarkers();
            int markerId = getMarkerId(event.getX(), event.getY());
            // A picked id of 0 means no marker at the point; getMarkerId also returns 0 when the
            // controller is missing.
            if (markerId == 0) {
                return new MarkerImpl(map);
            }
            return (MarkerDelegate)markers.get(markerId);
        } else {
            Logger.w("MarkerDragUtil", "getDraggedMarker地图实例不存在，可能已经销毁。");
            return new MarkerImpl(map);
        }
    }

    public final int getMarkerId(float x, float y) {
        MapController mapController = getMapController();
        if (mapController == null) {
            Logger.w("MarkerDragUtil", "getMarkerId地图实例不存在，可能已经销毁。");
            return 0;
        }
        return mapController.pickMarker(x, y, true);
    }

    public final boolean setMarkerPosition(float x, float y) {
        if (map == null) {
            return false;
        }

        MapController mapController = getMapController();
        if (mapController == null) {
            Logger.w("MarkerDragUtil", "setMarkerPosition地图实例不存在，可能已经销毁。");
            return false;
        }
        float newX = x;
        // 屏幕坐标与地图坐标的 Y 轴方向相反
        float newY = mapController.getHeight() - y;
        // Example: with a map height of 1000 and a touch at y=200, the point converted is y=800;
        // the conversion uses the marker's current altitude.
        LatLng newPosition = mapController.screenPositionToLngLat(new PointF(newX, newY), draggedMarker.getAltitude());
        draggedMarker.setPosition(newPosition);
        return true;
    }

    public final MapController getMapController() {
        return map.getMapController();
    }

    public final HWMap.OnMarkerDragListener getMapListener() {
        return map.getMarkerDragListener();
    }
}
