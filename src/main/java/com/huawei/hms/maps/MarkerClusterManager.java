/*
 * Sorts markers into groups. Each ClusterGroup holds its own set, and the outer manager shares two
 * structures with every group: a map from each grouped marker to its group, and a set of the
 * markers that groups built through the delegate. A marker joins a group either through
 * createMarker, where the delegate builds it and it goes into allMarkers, or through addMarker,
 * which only makes an existing marker visible. That origin decides what removal does. Built
 * markers go back to the delegate and are removed. Adopted markers are only hidden.
 */
package com.huawei.hms.maps;

import com.huawei.map.mapapi.HWMap;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MarkerClusterManager {
  /**
   * Holds only markers built by createMarker. Removal code checks this set to tell them apart from
   * markers adopted through addMarker.
   */
  public final Set allMarkers = new HashSet();

  public com.huawei.hms.maps.provider.util.ClusterMarkerDelegate delegate;

  public final Map markerIndex = new HashMap();

  /**
   * Maps each grouped marker to its owning ClusterGroup. A marker belongs to at most one group at
   * a time, because put replaces any earlier entry.
   */
  public final Map markerGroups = new HashMap();

  public MarkerClusterManager(HWMap map, com.huawei.hms.maps.provider.util.ClusterMarkerDelegate delegate) {
    this.delegate = delegate;
  }

  public static Map getMarkerGroups(MarkerClusterManager manager) {
    return manager.markerGroups;
  }

  public static com.huawei.hms.maps.provider.util.ClusterMarkerDelegate getDelegate(MarkerClusterManager manager) {
    return manager.delegate;
  }

  public ClusterGroup createGroup() {
    return new ClusterGroup();
  }

  public boolean removeMarker(MarkerProxy2 marker) {
    // A marker that is in no group makes this return false, and nothing changes.
    ClusterGroup clusterGroup = (ClusterGroup)this.markerGroups.get(marker);
    return (clusterGroup != null && clusterGroup.removeMarker(marker));
  }

  public class ClusterGroup {
    public HWMap.MarkerTapListener tapListener;

    public HWMap.InfoWindowClickListener infoWindowListener;

    public HWMap.MarkerDragListener dragListener;

    public final Set markers = new HashSet();

    /**
     * Adopts a marker made elsewhere. The marker is not added to allMarkers, so removing it later
     * only hides it.
     */
    public MarkerProxy2 addMarker(MarkerProxy2 marker) {
      marker.setVisible(true);
      this.markers.add(marker);
      MarkerClusterManager.getMarkerGroups(MarkerClusterManager.this).put(marker, this);
      return marker;
    }

    public void destroy() {
      Iterator iterator = this.markers.iterator();
      while (iterator.hasNext()) {
        MarkerProxy2 markerProxy2 = (MarkerProxy2) iterator.next();
        if (MarkerClusterManager.this.allMarkers.contains(markerProxy2))
          markerProxy2.remove();
      }
      // Drops every map entry whose value is this group, including entries for adopted markers,
      // which are left on the map.
      MarkerClusterManager.getMarkerGroups(MarkerClusterManager.this).values().removeAll(Collections.singleton(this));
      this.markers.clear();
    }

    public MarkerProxy2 createMarker(MarkerOptions2 options) {
      MarkerProxy2 markerProxy2 = MarkerClusterManager.getDelegate(MarkerClusterManager.this).addClusterMarker(options);
      this.markers.add(markerProxy2);
      MarkerClusterManager.getMarkerGroups(MarkerClusterManager.this).put(markerProxy2, this);
      MarkerClusterManager.this.allMarkers.add(markerProxy2);
      return markerProxy2;
    }

    public boolean removeMarker(MarkerProxy2 marker) {
      // The marker leaves the group before its origin is checked. A marker that is not a member
      // returns false and is left alone.
      if (this.markers.remove(marker)) {
        MarkerClusterManager.getMarkerGroups(MarkerClusterManager.this).remove(marker);
        if (!MarkerClusterManager.this.allMarkers.contains(marker)) {
          marker.setVisible(false);
          return true;
        }
        MarkerClusterManager.getDelegate(MarkerClusterManager.this).removeMarker(marker);
        marker.remove();
        return true;
      }
      return false;
    }

    /**
     * Calls remove() on every member, adopted markers included, and takes each one out of the
     * shared map.
     */
    public void removeAllMarkers() {
      Iterator iterator = this.markers.iterator();
      while (iterator.hasNext()) {
        MarkerProxy2 markerProxy2 = (MarkerProxy2) iterator.next();
        MarkerClusterManager.getMarkerGroups(MarkerClusterManager.this).remove(markerProxy2);
        markerProxy2.remove();
      }
      this.markers.clear();
    }

    public void setTapListener(HWMap.MarkerTapListener tapListener) {
      this.tapListener = tapListener;
    }

    public void setInfoWindowListener(HWMap.InfoWindowClickListener infoWindowListener) {
      this.infoWindowListener = infoWindowListener;
    }

    public void setDragListener(HWMap.MarkerDragListener dragListener) {
      this.dragListener = dragListener;
    }
  }
}
