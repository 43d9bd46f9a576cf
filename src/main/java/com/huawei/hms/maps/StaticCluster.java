/*
 * Fixed-position cluster: a center coordinate plus an insertion-ordered set of markers without
 * duplicates. Count and items come straight from that set, and equality and hash both combine the
 * center with the items.
 */
package com.huawei.hms.maps;

import com.huawei.map.mapapi.model.LatLng;

import java.util.Collection;
import java.util.LinkedHashSet;

public class StaticCluster implements ClusterItem
{
  /**
   * LinkedHashSet keeps insertion order and rejects duplicates, so addItem returns false for a
   * marker that is already present.
   */
  public final Collection<MarkerProxy2> items = new LinkedHashSet();
  public final LatLng center;

  public StaticCluster(LatLng center)
  {
    this.center = center;
  }

  public boolean addItem(MarkerProxy2 markerProxy2)
  {
    return this.items.add(markerProxy2);
  }

  public boolean removeItem(MarkerProxy2 markerProxy2)
  {
    return this.items.remove(markerProxy2);
  }

  @Override
  public int getCount()
  {
    return this.items.size();
  }

  @Override
  public boolean equals(Object o)
  {
    if (!(o instanceof StaticCluster))
    {
      return false;
    }
    StaticCluster other = (StaticCluster)o;
    return (other.center != null) && (other.items != null) && (other.center.equals(this.center)) && (other.items.equals(this.items));
  }

  @Override
  public LatLng getPosition()
  {
    return this.center;
  }

  @Override
  public int hashCode()
  {
    // Built from the same two fields that equals compares, so equal clusters hash alike.
    return this.center.hashCode() + this.items.hashCode();
  }

  @Override
  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    builder.append("StaticCluster{");
    builder.append("mCenter=").append(this.center);

    builder.append(", mItems.size=").append(this.items.size());
    builder.append("}");
    return builder.toString();
  }

  @Override
  public Collection getItems()
  {
    // Returns the live set, so changes made through it alter this cluster.
    return this.items;
  }
}
