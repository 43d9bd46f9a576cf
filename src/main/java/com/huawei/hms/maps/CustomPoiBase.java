package com.huawei.hms.maps;

import com.huawei.hms.maps.model.animation.Animation;
import com.huawei.map.MapController;
import com.huawei.map.mapapi.model.LatLng;

import java.util.List;

/**
 * The state of a custom POI as its options gave it, and what all custom POIs answer alike.
 */
public abstract class CustomPoiBase implements CustomPoi {
    public MapViewImpl mapView;
    public MapController mapController;
    public int textSubLength;
    public int poiId;
    public LatLng position;
    public List<LatLng> bubblePositions;
    public List<List<LatLng>> bubblePosGroups;
    public String iconDescriptor;
    public List<String> bubbleIconDescriptors;
    public float anchorU;
    public float anchorV;
    public CustomPoiOptions.AnchorPosition textAnchor;
    public int order;
    public float minZoom;
    public float maxZoom;
    public float priority;
    public boolean collision;
    public boolean bubblePoi;
    public boolean iconCollision;
    public boolean visible;
    public boolean forcedVisible;
    public String title;
    public String titleLangType;
    public int titleColor;
    public int titleSize;
    public int titleStyle;
    public int titleStrokeColor;
    public int titleStrokeWidth;
    public String iconText;
    public String iconLangType;
    public int iconFontColor;
    public int iconFontSize;
    public int iconFontStyle;
    public int iconFontStrokeColor;
    public int iconFontStrokeWidth;
    public int iconFontOffsetX;
    public int iconFontOffsetY;
    public List<String> textIcons;
    public int subLength;
    public boolean repeatFlag;
    public boolean withoutIcon;
    public String subText;
    public String subLangType;
    public int subFontColor;
    public int subFontSize;
    public int subFontStyle;
    public int subFontStrokeColor;
    public int subFontStrokeWidth;
    public String trdText;
    public String trdLangType;
    public int trdFontColor;
    public int trdFontSize;
    public int trdFontStyle;
    public int trdFontStrokeColor;
    public int trdFontStrokeWidth;
    public int titleIndex0;
    public int textIndex0;
    public int titleIndex1;
    public int textIndex1;
    public int titleIndex2;
    public int textIndex2;
    public Animation titleAnimation;
    public boolean removed;
    public Animation animation;
    public List<BitmapDescriptor2> pendingIcons;
    public Object tag;

    @Override
    public String getId() {
        // The id is the fixed prefix plus poiId; poiId 7 gives "CustomPoi7".
        return "CustomPoi" + this.poiId;
    }

    @Override
    public int getOverlayId() {
        return this.poiId;
    }

    @Override
    public Object getTag() {
        return this.tag;
    }

    @Override
    public void setUserData(Object userData) {
        // Shares the one tag slot that getTag returns, so user data and tag are the same value.
        this.tag = userData;
    }

    @Override
    public int hashCodeRemote() {
        // The remote hash is poiId itself. This matches equalsOverlay, which also compares poiId
        // alone.
        return this.poiId;
    }

    @Override
    public boolean isLive() {
        // Live exactly when isReady() is true; nothing else is checked here.
        return isReady();
    }

    @Override
    public boolean equalsOverlay(MapOverlayDelegate overlay) {
        // Equality looks at poiId only, across any CustomPoiBase subclass. Two delegates with the
        // same poiId count as the same overlay whatever their other fields hold.
        return overlay instanceof CustomPoiBase && ((CustomPoiBase) overlay).poiId == this.poiId;
    }
}
