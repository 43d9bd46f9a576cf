package com.huawei.hms.maps;

import com.huawei.map.mapapi.HWMap;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MarkerClusterManager {
  public final Set allMarkers = new HashSet();

  public com.huawei.hms.maps.provider.util.ClusterMarkerDelegate delegate;

  public final Map markerIndex = new HashMap();

  public final Map markerGroups = new HashMap();

  public MarkerClusterManager(HWMap paramHuaweiMap, com.huawei.hms.maps.provider.util.ClusterMarkerDelegate paramDelegate) {
    this.delegate = paramDelegate;
  }

  public static Map getMarkerGroups(MarkerClusterManager paramMarkerClusterManager) {
    return paramMarkerClusterManager.markerGroups;
  }

  public static com.huawei.hms.maps.provider.util.ClusterMarkerDelegate getDelegate(MarkerClusterManager paramMarkerClusterManager) {
    return paramMarkerClusterManager.delegate;
  }

  public ClusterGroup createGroup() {
    return new ClusterGroup();
  }

  public boolean removeMarker(MarkerProxy2 paramMarkerProxy2) {
    ClusterGroup clusterGroup = (ClusterGroup)this.markerGroups.get(paramMarkerProxy2);
    return (clusterGroup != null && clusterGroup.removeMarker(paramMarkerProxy2));
  }

  public class ClusterGroup {
    public HWMap.MarkerTapListener tapListener;

    public HWMap.InfoWindowClickListener infoWindowListener;

    public HWMap.MarkerDragListener dragListener;

    public final Set markers = new HashSet();

    public MarkerProxy2 addMarker(MarkerProxy2 param1MarkerProxy2) {
      param1MarkerProxy2.setVisible(true);
      this.markers.add(param1MarkerProxy2);
      MarkerClusterManager.getMarkerGroups(MarkerClusterManager.this).put(param1MarkerProxy2, this);
      return param1MarkerProxy2;
    }

    public void destroy() {
      Iterator iterator = this.markers.iterator();
      while (iterator.hasNext()) {
        MarkerProxy2 markerProxy2 = (MarkerProxy2) iterator.next();
        if (MarkerClusterManager.this.allMarkers.contains(markerProxy2))
          markerProxy2.remove();
      }
      MarkerClusterManager.getMarkerGroups(MarkerClusterManager.this).values().removeAll(Collections.singleton(this));
      this.markers.clear();
    }

    public MarkerProxy2 createMarker(MarkerOptions2 param1MarkerOptions2) {
      MarkerProxy2 markerProxy2 = MarkerClusterManager.getDelegate(MarkerClusterManager.this).addClusterMarker(param1MarkerOptions2);
      this.markers.add(markerProxy2);
      MarkerClusterManager.getMarkerGroups(MarkerClusterManager.this).put(markerProxy2, this);
      MarkerClusterManager.this.allMarkers.add(markerProxy2);
      return markerProxy2;
    }

    public boolean removeMarker(MarkerProxy2 param1MarkerProxy2) {
      if (this.markers.remove(param1MarkerProxy2)) {
        MarkerClusterManager.getMarkerGroups(MarkerClusterManager.this).remove(param1MarkerProxy2);
        if (!MarkerClusterManager.this.allMarkers.contains(param1MarkerProxy2)) {
          param1MarkerProxy2.setVisible(false);
          return true;
        }
        MarkerClusterManager.getDelegate(MarkerClusterManager.this).removeMarker(param1MarkerProxy2);
        param1MarkerProxy2.remove();
        return true;
      }
      return false;
    }

    public void removeAllMarkers() {
      Iterator iterator = this.markers.iterator();
      while (iterator.hasNext()) {
        MarkerProxy2 markerProxy2 = (MarkerProxy2) iterator.next();
        MarkerClusterManager.getMarkerGroups(MarkerClusterManager.this).remove(markerProxy2);
        markerProxy2.remove();
      }
      this.markers.clear();
    }

    public void setTapListener(HWMap.MarkerTapListener param1TapListener) {
      this.tapListener = param1TapListener;
    }

    public void setInfoWindowListener(HWMap.InfoWindowClickListener param1InfoWindowListener) {
      this.infoWindowListener = param1InfoWindowListener;
    }

    public void setDragListener(HWMap.MarkerDragListener param1DragListener) {
      this.dragListener = param1DragListener;
    }
  }
}
