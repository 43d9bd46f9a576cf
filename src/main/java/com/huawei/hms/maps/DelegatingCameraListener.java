/*
 * Wraps another tile container as a camera listener. Every container call is forwarded unchanged
 * to the delegate, and the result comes back as is. isPaused always answers false, and camera
 * changes are accepted and dropped, so the object adds no camera behaviour of its own.
 */
package com.huawei.hms.maps;

import java.util.Collection;
import java.util.Set;

public class DelegatingCameraListener extends AbstractTileContainer implements CameraChangeListener
{
  public TileContainer delegate;

  public DelegatingCameraListener(TileContainer delegate)
  {
    this.delegate = delegate;
  }

  @Override
  public boolean addTile(MarkerProxy2 marker)
  {
    return this.delegate.addTile(marker);
  }

  @Override
  public boolean removeTile(MarkerProxy2 marker)
  {
    return this.delegate.removeTile(marker);
  }

  @Override
  public int size()
  {
    return this.delegate.size();
  }

  @Override
  public void clear()
  {
    this.delegate.clear();
  }

  @Override
  public Set getTilesAtZoom(float zoom)
  {
    return this.delegate.getTilesAtZoom(zoom);
  }

  @Override
  public Collection getTiles()
  {
    return this.delegate.getTiles();
  }

  @Override
  public boolean isPaused()
  {
    return false;
  }

  @Override
  public void onCameraChange(CameraPosition cameraPosition)
  {
  }
}
