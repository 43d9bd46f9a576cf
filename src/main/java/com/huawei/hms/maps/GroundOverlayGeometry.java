package com.huawei.hms.maps;

import com.huawei.map.mapapi.model.LatLng;

/**
 * Projects corners to the plane and converts them back to lon/lat. vertexCoords is a closed ring
 * of five lon/lat pairs.
 */
public class GroundOverlayGeometry {
    public float height;

    public float width;

    public LatLng position;

    public final double[] vertexCoords = new double[10];

    /**
     * Calculate the anchor position according to the latitude and longitude range
     *
     * @param rect latLng rect
     * @param anchorU U
     * @param anchorV V
     * @return position
     */
    public LatLng computePosition(LatLngBounds2 rect, float anchorU, float anchorV) {
        double west = Math.min(rect.southwest.longitude, rect.northeast.longitude);
        double east = Math.max(rect.southwest.longitude, rect.northeast.longitude);
        // This is true when the corners have opposite signs and span more than 180 degrees.
        // Example: longitudes 170 and -170 give west -170 and east 170, which become west 170 and
        // east -170 after the swap.
        boolean meridianPassing = (Double.compare(west * east, 0.0) < 0) && (east - west > 180);
        if (meridianPassing) {
            double tmp = west;
            west = east;
            east = tmp;
        }

        Vector2D ne = Projection.toPlane(east, rect.northeast.latitude);
        Vector2D sw = Projection.toPlane(west, rect.southwest.latitude);
        Vector2D nw = Projection.toPlane(west, rect.northeast.latitude);
        Vector2D se = Projection.toPlane(east, rect.southwest.latitude);
        setVertices(nw, ne, se, sw);

        // 4.007501668557849E07: width of the projected world
        width = (float) Math.abs(meridianPassing ? ne.x + (4.007501668557849E07) - nw.x : ne.x - nw.x);
        height = (float) Math.abs(se.y - nw.y);

        // The anchor is measured from the north-west corner. U goes east and V goes south, so
        // (0.5, 0.5) gives the centre.
        Vector2D newCenter = Projection.toLonLat((nw.x + width * anchorU), (nw.y - height * anchorV));
        this.position = new LatLng(newCenter.y, newCenter.x);
        return position;
    }

    public float getWidth() {
        return width;
    }

    /**
     * Calculate vertex coordinates based on position and size
     *
     * @param width1 width
     * @param height1 height
     * @param anchorU U
     * @param anchorV V
     */
    public void updateCorners(float width1, float height1, float anchorU, float anchorV) {
        // Without a position there is no centre to build from, and the old vertices are kept.
        if (this.position == null) {
            return;
        }
        Vector2D center = Projection.toPlane(this.position.longitude, this.position.latitude);
        // V is measured down from the top edge. With anchor (0, 0) the position is the north-west
        // corner.
        Vector2D sw = new Vector2D(center.x - width1 * anchorU, center.y - height1 * (1 - anchorV));
        Vector2D se = new Vector2D(center.x + width1 * (1 - anchorU), center.y - height1 * (1 - anchorV));
        Vector2D ne = new Vector2D(center.x + width1 * (1 - anchorU), center.y + height1 * anchorV);
        Vector2D nw = new Vector2D(center.x - width1 * anchorU, center.y + height1 * anchorV);

        setVertices(sw, se, ne, nw);
    }

    public float getHeight() {
        return height;
    }

    /**
     * Store the corners as a closed ring of longitude/latitude pairs
     *
     * @param first first corner, repeated as the closing point
     * @param second second corner
     * @param third third corner
     * @param fourth fourth corner
     */
    public final void setVertices(Vector2D first, Vector2D second, Vector2D third, Vector2D fourth) {
        this.vertexCoords[0] = Projection.toLonLat(first.x, first.y).x;
        this.vertexCoords[1] = Projection.toLonLat(first.x, first.y).y;
        this.vertexCoords[2] = Projection.toLonLat(second.x, second.y).x;
        this.vertexCoords[3] = Projection.toLonLat(second.x, second.y).y;
        this.vertexCoords[4] = Projection.toLonLat(third.x, third.y).x;
        this.vertexCoords[5] = Projection.toLonLat(third.x, third.y).y;
        this.vertexCoords[6] = Projection.toLonLat(fourth.x, fourth.y).x;
        this.vertexCoords[7] = Projection.toLonLat(fourth.x, fourth.y).y;
        this.vertexCoords[8] = Projection.toLonLat(first.x, first.y).x;
        this.vertexCoords[9] = Projection.toLonLat(first.x, first.y).y;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }
}
