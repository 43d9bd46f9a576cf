package com.huawei.hms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;

import com.huawei.map.mapapi.HWMap;

import java.util.Collection;
import java.util.Set;

/**
 * Draws the clusters of a cluster manager: an item alone shows its own marker, a cluster hides its items and
 * shows one marker at its centre whose square icon carries the number of items.
 */
public class ClusterRendererImpl implements ClusterRenderer {
    /**
     * Side of the drawn cluster icon in pixels. Measure, layout and bitmap all use it, so the view
     * fills the bitmap exactly.
     */
    private static final int ICON_SIZE = 48;

    public final Context context;
    public final HWMap map;
    public final ClusterManager clusterManager;
    public int clusterColor = 0xFF1E90FF;
    public int textColor = 0xFFFFFFFF;
    public BitmapDescriptor2 icon;
    public boolean clusterEnabled;
    public ClusterManager.ClusterStateListener stateListener;

    public ClusterRendererImpl(Context context, HWMap map, ClusterManager clusterManager) {
        this.context = context;
        this.map = map;
        this.clusterManager = clusterManager;
    }

    @Override
    public void start() {
        this.clusterEnabled = true;
    }

    @Override
    public void clear() {
        this.clusterManager.getClusterMarkerGroup().removeAllMarkers();
    }

    @Override
    public void renderClusters(Set clusters) {
        // Removes every marker from the previous pass first, so repeated calls never stack cluster
        // markers.
        clear();
        // With no clusters or with clustering off, the pass ends after the clear. The old cluster
        // markers are gone and the items keep whatever visibility they had.
        if (clusters != null && ClusterManager.isClusterEnabled()) {
            for (Object object : clusters) {
                ClusterItem cluster = (ClusterItem) object;
                // A count of 0 or 1 shows the item itself. From 2 up, every item is hidden behind
                // a single marker.
                boolean alone = cluster.getCount() <= 1;
                for (MarkerProxy2 item : (Collection<MarkerProxy2>) cluster.getItems()) {
                    item.setVisible(alone);
                }
                if (!alone) {
                    // The title always carries the count, even when a shared icon from
                    // setIconStyle draws none.
                    this.clusterManager.getClusterMarkerGroup().createMarker(new MarkerOptions2()
                            .setPosition(cluster.getPosition())
                            .setTitle(String.valueOf(cluster.getCount()))
                            .setIcon(clusterIcon(cluster.getCount())));
                }
            }
        }
        // Set after every pass, whether clustering was on or not.
        this.clusterEnabled = true;
        if (this.stateListener != null) {
            // with clustering off the manager settles: items shown, cluster markers gone
            this.stateListener.onStateChanged(!ClusterManager.isClusterEnabled());
        }
    }

    /** The icon set by setIconStyle, else a square in the cluster colour with the count in the text colour. */
    public BitmapDescriptor2 clusterIcon(int count) {
        // One icon set by setIconStyle serves every cluster unchanged, whatever its count.
        if (this.icon != null) {
            return this.icon;
        }
        SquareTextView view = new SquareTextView(this.context);
        view.setText(String.valueOf(count));
        view.setTextColor(this.textColor);
        view.setGravity(Gravity.CENTER);
        GradientDrawable background = new GradientDrawable();
        background.setColor(this.clusterColor);
        view.setBackground(background);
        // EXACTLY pins the view to 48 by 48 whatever its text. Measure and layout must run before
        // draw, or the view has no size and the bitmap stays blank.
        int spec = View.MeasureSpec.makeMeasureSpec(ICON_SIZE, View.MeasureSpec.EXACTLY);
        view.measure(spec, spec);
        view.layout(0, 0, ICON_SIZE, ICON_SIZE);
        Bitmap bitmap = Bitmap.createBitmap(ICON_SIZE, ICON_SIZE, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return MapBitmaps.bitmapMarker(bitmap);
    }

    @Override
    public void setClusterEnabled(boolean enabled) {
        this.clusterEnabled = enabled;
    }

    @Override
    public void setIconStyle(BitmapDescriptor2 icon) {
        this.icon = icon;
    }

    @Override
    public void setMarkerClusterColor(int color) {
        this.clusterColor = color;
    }

    @Override
    public void setMarkerClusterTextColor(int color) {
        this.textColor = color;
    }

    @Override
    public void setStateListener(ClusterManager.ClusterStateListener listener) {
        this.stateListener = listener;
    }
}
