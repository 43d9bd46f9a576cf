/*
 * Creates and maintains one custom point of interest drawn by the native map controller, and keeps
 * a local copy of each property so that setters can skip values that have not changed. addPoi
 * validates a CustomPoiOptions, copies it into the inherited fields through loadOptions, resolves
 * the icon bitmaps, serialises the fields with toJson and hands the JSON plus the icon cache key
 * to the controller. The controller returns the poiId that later controller calls target. Most
 * property setters follow one pattern: ignore an unchanged value, return when there is no
 * controller, send the change for poiId, and store it locally only when the controller reports
 * success. remove unregisters the POI from the map view, deletes the native POI and, on success,
 * marks the object removed and clears its fields with reset.
 */
package com.huawei.hms.maps;

import android.util.Log;

import com.huawei.hms.maps.adv.model.animation.FontSizeAnimation;
import com.huawei.hms.maps.model.animation.AlphaAnimation;
import com.huawei.hms.maps.model.animation.Animation;
import com.huawei.hms.maps.model.animation.AnimationSet;
import com.huawei.hms.maps.model.animation.RotateAnimation;
import com.huawei.hms.maps.model.animation.ScaleAnimation;
import com.huawei.hms.maps.model.animation.TranslateAnimation;
import com.huawei.map.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields such as poiId, position, the title styles and the subtitle styles come from
 * CustomPoiBase; this class fills them from options and pushes changes to them.
 */
public class CustomPoiImpl extends CustomPoiBase {

    /**
     * Set true only in the constructor, when both a map view and its controller exist; several
     * failure paths in addPoi set it false and nothing sets it back to true, so isReady keeps
     * reporting that failure.
     */
    public boolean mapReady;

    /**
     * A null map view or a view without a controller leaves mapReady false; with a null view,
     * mapController is never assigned here, so later setters stop at their null-controller checks.
     */
    public CustomPoiImpl(MapViewImpl mapViewImpl) {
        this.mapView = mapViewImpl;
        if (mapViewImpl == null) {
            mapReady = false;
            return;
        }
        this.mapController = this.mapView.getMapController();
        if (this.mapController == null) {
            mapReady = false;
            return;
        }
        mapReady = true;
    }

    /**
     * Returns true only for a non-zero poiId. It rejects, in order: no controller, null options or
     * a POI that is neither center anchored nor given a LatLng, a flat POI whose max width is
     * still Float.MAX_VALUE, more than 100 bubble icons, and an unresolvable icon. The first two
     * rejections and the bubble count are logged; the others return silently.
     */
    public boolean addPoi(CustomPoiOptions customPoiOptions) {
        String errorMessage;
        if (this.mapController == null) {
            mapReady = false;
            errorMessage = "MapController is null!";
        } else if (customPoiOptions == null
            || !(customPoiOptions.isCenterAnchored() || customPoiOptions.getLatLng() != null)) {
            mapReady = false;
            errorMessage = "CustomPoi Options is null or its position is null!";
        } else {
            if (customPoiOptions.isFlat() && Float.compare(customPoiOptions.getMaxWidth(), Float.MAX_VALUE) == 0) {
                mapReady = false;
                return false;
            }
            BitmapDescriptor2 bitmapDescriptor = customPoiOptions.getIcon();
            List<BitmapDescriptor2> bubbleIconList = customPoiOptions.getIconList();
            if (bubbleIconList.size() > 100) {
                errorMessage = " addCustomPoiWithOptions BubbleIcons size error!";
            } else {
                // A missing icon, or a center-anchored POI with exactly four bubble icons, gets
                // the default marker as its main icon, so resolveIcon below receives the marker
                // instead of the original.
                if (bitmapDescriptor == null || (bubbleIconList.size() == 4 && customPoiOptions.isCenterAnchored())) {
                    customPoiOptions.setIcon(MapBitmaps.defaultMarker());
                }
                // loadOptions copies getMaxWidth into priority, so a center-anchored POI left at
                // Float.MAX_VALUE ends up with priority 0. For flat POIs that same value was
                // already rejected above.
                if (customPoiOptions.isCenterAnchored() && customPoiOptions.getMaxWidth() == Float.MAX_VALUE) {
                    customPoiOptions.setMaxWidth(0.f);
                }
                loadOptions(customPoiOptions);
                BitmapUtil.BitmapInfo iconInfo = this.resolveIcon(customPoiOptions.getIcon());
                if (iconInfo == null) {
                    mapReady = false;
                    return false;
                }
                List<BitmapDescriptor2> textIconList = customPoiOptions.getIcons();
                // Resolves each text icon and refills textIcons with their descriptor strings
                // before toJson reads textIcon0 to textIcon2 from that list.
                if (this.textSubLength > 0) {
                    BitmapDescriptor2[] textIcons = new BitmapDescriptor2[textIconList.size()];
                    this.setTextIcons(textIconList.toArray(textIcons));
                }
                String rawJson = this.toJson();
                // The main icon's cache key is sent with the JSON; a returned id of zero makes
                // addPoi return false.
                this.poiId = this.mapController.addCustomPoiWithOptions(rawJson, iconInfo.cacheKey);
                // Bubble icons are applied only after the add, because setBubbleIcons addresses
                // slots of the new poiId; whether they succeed does not affect the return value.
                if (bubbleIconList.size() == 4 && customPoiOptions.isCenterAnchored()) {
                    BitmapDescriptor2[] temp = new BitmapDescriptor2[bubbleIconList.size()];
                    this.setBubbleIcons(bubbleIconList.toArray(temp));
                }
                return this.poiId != 0;
            }
        }
        Logger.error("ICustomPoiImpl", errorMessage);
        return false;
    }

    /**
     * Copies the options into the inherited fields with the pairing written here, for example
     * priority from getMaxWidth, collision from isVisible, visible from isInfoWindowVisible and
     * forcedVisible from isClickable. toJson later writes these fields under its own key names.
     */
    public final void loadOptions(CustomPoiOptions customPoiOptions) {
        this.position = customPoiOptions.getLatLng();
        this.bubblePositions = customPoiOptions.getLatLngs();
        this.bubblePosGroups = customPoiOptions.getExtraList();
        this.iconDescriptor = customPoiOptions.getIconDescriptor();
        this.bubbleIconDescriptors = customPoiOptions.getIconDescriptors();
        this.anchorU = customPoiOptions.getAnchorU();
        this.anchorV = customPoiOptions.getAnchorV();
        this.textAnchor = customPoiOptions.getAnchor();
        this.order = customPoiOptions.getOrder();
        this.minZoom = customPoiOptions.getMinZoom();
        this.maxZoom = customPoiOptions.getMaxZoom();
        this.priority = customPoiOptions.getMaxWidth();
        this.collision = customPoiOptions.isVisible();
        this.bubblePoi = customPoiOptions.isCenterAnchored();
        this.iconCollision = customPoiOptions.isFlat();
        this.visible = customPoiOptions.isInfoWindowVisible();
        this.forcedVisible = customPoiOptions.isClickable();
        this.title = customPoiOptions.getTitle();
        this.titleLangType = customPoiOptions.getSnippet();
        this.titleColor = customPoiOptions.getTitleColor();
        this.titleSize = customPoiOptions.getTitleSize();
        this.titleStyle = customPoiOptions.getTitleAlignment();
        this.titleStrokeColor = customPoiOptions.getTitleOffset();
        this.titleStrokeWidth = customPoiOptions.getTitleStyle();
        this.iconText = customPoiOptions.getTitleInfoText();
        this.iconLangType = customPoiOptions.getTitleInfoFontName();
        this.iconFontColor = customPoiOptions.getTitleInfoColor();
        this.iconFontSize = customPoiOptions.getTitleInfoSize();
        this.iconFontStyle = customPoiOptions.getTitleInfoAlignment();
        this.iconFontStrokeColor = customPoiOptions.getTitleInfoOffset();
        this.iconFontStrokeWidth = customPoiOptions.getTitleInfoStyle();
        this.iconFontOffsetX = customPoiOptions.getOffsetX();
        this.iconFontOffsetY = customPoiOptions.getOffsetY();
        this.textIcons = customPoiOptions.getIconKeys();
        this.subLength = customPoiOptions.getSubtitleCount();
        this.repeatFlag = customPoiOptions.isSubtitleEnabled();
        this.withoutIcon = customPoiOptions.isTitleEnabled();
        // Subtitle fields are copied only when subLength is at least 1, and the trd fields only
        // when it is at least 2; otherwise they keep their current values, which toJson skips
        // under the same conditions.
        if (this.subLength > 0) {
            this.subText = customPoiOptions.getSubtitleText();
            this.subLangType = customPoiOptions.getSubtitleFontName();
            this.subFontColor = customPoiOptions.getSubtitleColor();
            this.subFontSize = customPoiOptions.getSubtitleSize();
            this.subFontStyle = customPoiOptions.getSubtitleAlignment();
            this.subFontStrokeColor = customPoiOptions.getSubtitleOffset();
            this.subFontStrokeWidth = customPoiOptions.getSubtitleStyle();
        }
        if (this.subLength > 1) {
            this.trdText = customPoiOptions.getSecondSubtitleText();
            this.trdLangType = customPoiOptions.getSecondSubtitleFontName();
            this.trdFontColor = customPoiOptions.getSecondSubtitleColor();
            this.trdFontSize = customPoiOptions.getSecondSubtitleSize();
            this.trdFontStyle = customPoiOptions.getSecondSubtitleAlignment();
            this.trdFontStrokeColor = customPoiOptions.getSecondSubtitleOffset();
            this.trdFontStrokeWidth = customPoiOptions.getSecondSubtitleStyle();
        }
        // At most three width and height pairs, for items 0 to 2, are copied whatever the count,
        // while toJson still writes textSubLength unchanged.
        this.textSubLength = customPoiOptions.getSubtitleItemCount();
        if (this.textSubLength > 0) {
            this.titleIndex0 = customPoiOptions.getItemWidth(0);
            this.textIndex0 = customPoiOptions.getItemHeight(0);
        }
        if (this.textSubLength > 1) {
            this.titleIndex1 = customPoiOptions.getItemWidth(1);
            this.textIndex1 = customPoiOptions.getItemHeight(1);
        }
        if (this.textSubLength > 2) {
            this.titleIndex2 = customPoiOptions.getItemWidth(2);
            this.textIndex2 = customPoiOptions.getItemHeight(2);
        }
    }

    /**
     * Tries the bitmap cache first and decodes only when the cached result is not valid. It
     * returns null when there is no controller or when neither lookup yields a valid result, and
     * callers treat null as failure.
     */
    public final BitmapUtil.BitmapInfo resolveIcon(BitmapDescriptor2 bitmapDescriptor) {
        BitmapUtil.BitmapInfo iconInfo;
        if (this.mapController == null) {
            Logger.error("ICustomPoiImpl", "MapController is null!");
            return null;
        }
        iconInfo = BitmapUtil.getCachedBitmapInfo(bitmapDescriptor, this.mapController, 8);
        if (!iconInfo.valid) {
            iconInfo = BitmapUtil.decodeBoundsInfo(bitmapDescriptor, this.mapController, 8);
            if (!iconInfo.valid) {
                return null;
            }
        }
        return iconInfo;
    }

    @Override
    public void setMaxZoom(float maxZoom) {
        // Goes through setZoom with the current minimum, so the clamping to [2, 22] and the
        // rejection of a minimum above the maximum both apply.
        this.setZoom(this.minZoom, maxZoom);
    }

    @Override
    public void setOrder(int order) {
        // The stored order changes only when the controller accepts the new value, so later
        // unchanged-value checks compare against what was actually applied.
        if (order != this.order) {
            if (this.mapController == null) {
                return;
            }
            boolean success = this.mapController.setCustomPoiOrder(this.poiId, order);
            if (success) {
                this.order = order;
            }
            ApiLogger.logCall("setOrder", success);
        }
    }

    @Override
    public void setTitleStrokeWidth(int width) {
        // Clamps to [0, 10] before comparing; for example, 15 becomes 10, so asking for 15 when
        // the width is already 10 sends nothing.
        int newWidth = Math.min(Math.max(0, width), 10);
        if (newWidth != this.titleStrokeWidth) {
            if (this.mapController == null) {
                return;
            }
            boolean success = this.mapController.setCustomPoiStrokeWidth(this.poiId, newWidth);
            if (success) {
                this.titleStrokeWidth = newWidth;
            }
            ApiLogger.logCall("setTitleStrokeWidth", success);
        }
    }

    @Override
    public boolean startTitleAnimation() {
        // Plays the animation stored by setTitleAnimation; anything other than a
        // FontSizeAnimation, including null, returns false.
        return this.playTitleAnimation(this.poiId, this.titleAnimation);
    }

    @Override
    public void setTitleStyle(int titleStyle) {
        // Values outside [0, 5] are logged and dropped rather than clamped, unlike in the stroke
        // width and size setters.
        if (titleStyle < 0 || titleStyle > 5) {
            Log.e("ICustomPoiImpl", "setTitleStyle: invalid param! Range of titleStyle is [0, 5].");
            return;
        }
        if (titleStyle != this.titleStyle) {
            if (this.mapController == null) {
                return;
            }
            boolean success = this.mapController.setCustomPoiTitleStyle(this.poiId, titleStyle);
            if (success) {
                this.titleStyle = titleStyle;
            }
            ApiLogger.logCall("setTitleStyle", success);
        }
    }

    @Override
    public void remove() {
        if (this.mapController == null) {
            return;
        }
        boolean success = false;
        // The map view drops this POI before the native removal is tried, so it is unregistered
        // even if the controller call fails and removed stays false.
        if (this.mapView != null) {
            this.mapView.removeCustomPoi(this);
        }
        // Only a successful native removal sets removed, which makes setVisible, setIcon,
        // setTextIcons and setBubbleIcons ignore later calls, and then clears the fields through
        // reset.
        if (this.mapController.removeCustomPoi(this.poiId)) {
            success = true;
            this.removed = true;
            this.reset();
        }
        ApiLogger.logCall("remove", success);
    }

    @Override
    public void setAnimation(Animation animation) {
        // Only stores the animation; nothing plays until startAnimation is called.
        this.animation = animation;
    }

    @Override
    public void setVisible(boolean visible) {
        // Unlike the other setters, this one checks removed first and records no ApiLogger call.
        if (!this.removed && this.visible != visible) {
            if (this.mapController == null) {
                return;
            }
            boolean success = this.mapController.setCustomPoiVisible(this.poiId, visible);
            if (success) {
                this.visible = visible;
            }
        }
    }

    @Override
    public boolean startAnimation() {
        // A null or unsupported stored animation makes this return false without contacting the
        // controller.
        return this.playAnimation(this.poiId, this.animation);
    }

    /**
     * Builds the JSON passed to addCustomPoiWithOptions. It holds an optional position as
     * [latitude, longitude], optional bubblePositions as an array of such pairs, optional
     * bubblePosGroups, iconAnchor as [anchorU, anchorV], and a poiProperties object with the
     * remaining fields. Null or empty position lists are left out.
     */
    public final String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (this.position != null) {
                JSONArray positionArr = new JSONArray();
                jsonObject.put("position", positionArr);
                positionArr.put(this.position.latitude);
                positionArr.put(this.position.longitude);
            }

            if (this.bubblePositions != null && this.bubblePositions.size() != 0) {
                JSONArray array = new JSONArray();
                jsonObject.put("bubblePositions", (Object)array);
                for (int i = 0; i < this.bubblePositions.size(); i++) {
                    JSONArray subArray = new JSONArray();
                    array.put(i,(Object)subArray);
                    subArray.put(this.bubblePositions.get(i).latitude);
                    subArray.put(this.bubblePositions.get(i).longitude);
                }
            }

            // Each group is flattened into one array of alternating latitude and longitude; for
            // example, groups [[A, B], [C]] become [[A.lat, A.lng, B.lat, B.lng], [C.lat, C.lng]].
            if (this.bubblePosGroups != null && this.bubblePosGroups.size() != 0) {
                JSONArray array = new JSONArray();
                jsonObject.put("bubblePosGroups", (Object)array);
                for (int i = 0; i < this.bubblePosGroups.size(); i++) {
                    JSONArray subArray = new JSONArray();
                    array.put(i,(Object)subArray);
                    for (int j = 0; j < this.bubblePosGroups.get(i).size(); j++) {
                        subArray.put(this.bubblePosGroups.get(i).get(j).latitude);
                        subArray.put(this.bubblePosGroups.get(i).get(j).longitude);
                    }
                }
            }

            JSONArray anchorUvArr = new JSONArray();
            jsonObject.put("iconAnchor", anchorUvArr);
            anchorUvArr.put(this.anchorU);
            anchorUvArr.put(this.anchorV);

            JSONObject optionsObj = new JSONObject();
            jsonObject.put("poiProperties", optionsObj);
            optionsObj.put("order", this.order);
            optionsObj.put("minZoom", this.minZoom);
            optionsObj.put("maxZoom", this.maxZoom);
            optionsObj.put("priority", this.priority);
            optionsObj.put("isCollision", this.collision);
            optionsObj.put("isBubblePoi", this.bubblePoi);
            optionsObj.put("isIconCollision", this.iconCollision);
            optionsObj.put("forcedVisible", this.forcedVisible);
            optionsObj.put("visible", this.visible);
            optionsObj.put("text", this.title);
            optionsObj.put("langType", this.titleLangType);
            optionsObj.put("fontSize", this.titleSize);
            optionsObj.put("fontColor", this.titleColor);
            optionsObj.put("fontStyle", this.titleStyle);
            optionsObj.put("fontStrokeColor", this.titleStrokeColor);
            optionsObj.put("fontStrokeWidth", this.titleStrokeWidth);
            optionsObj.put("iconText", this.iconText);
            optionsObj.put("iconLangType", this.iconLangType);
            optionsObj.put("iconFontSize", this.iconFontSize);
            optionsObj.put("iconFontColor", this.iconFontColor);
            optionsObj.put("iconFontStyle", this.iconFontStyle);
            optionsObj.put("iconFontStrokeColor", this.iconFontStrokeColor);
            optionsObj.put("iconFontStrokeWidth", this.iconFontStrokeWidth);
            optionsObj.put("iconFontOffsetX", this.iconFontOffsetX);
            optionsObj.put("iconFontOffsetY", this.iconFontOffsetY);
            optionsObj.put("textSubLength", this.textSubLength);
            // Entry i of textIcons is read whenever textSubLength exceeds i, so the list must hold
            // at least min(textSubLength, 3) entries.
            if (this.textSubLength > 0) {
                optionsObj.put("textIcon0", this.textIcons.get(0));
                optionsObj.put("titleIndex0", this.titleIndex0);
                optionsObj.put("textIndex0", this.textIndex0);
            }
            if (this.textSubLength > 1) {
                optionsObj.put("textIcon1", this.textIcons.get(1));
                optionsObj.put("titleIndex1", this.titleIndex1);
                optionsObj.put("textIndex1", this.textIndex1);
            }
            if (this.textSubLength > 2) {
                optionsObj.put("textIcon2", this.textIcons.get(2));
                optionsObj.put("titleIndex2", this.titleIndex2);
                optionsObj.put("textIndex2", this.textIndex2);
            }
            optionsObj.put("subLength", this.subLength);
            optionsObj.put("repeatFlag", this.repeatFlag);
            optionsObj.put("withoutIcon", this.withoutIcon);
            optionsObj.put("text-anchor", anchorName(this.textAnchor));
            if (this.subLength > 0) {
                optionsObj.put("subText", this.subText);
                optionsObj.put("subLangTyp", this.subLangType);
                optionsObj.put("subFontSize", this.subFontSize);
                optionsObj.put("subFontColor", this.subFontColor);
                optionsObj.put("subFontStyle", this.subFontStyle);
                optionsObj.put("subFontStrokeColor", this.subFontStrokeColor);
                optionsObj.put("subFontStrokeWidth", this.subFontStrokeWidth);
            }
            if (this.subLength > 1) {
                optionsObj.put("trdText", this.trdText);
                optionsObj.put("trdLangType", this.trdLangType);
                optionsObj.put("trdFontSize", this.trdFontSize);
                optionsObj.put("trdFontColor", this.trdFontColor);
                optionsObj.put("trdFontStyle", this.trdFontStyle);
                optionsObj.put("trdFontStrokeColor", this.trdFontStrokeColor);
                optionsObj.put("trdFontStrokeWidth", this.trdFontStrokeWidth);
            }
        } catch (JSONException e) {
            // On a JSONException, the keys added before the failure are still returned as the JSON
            // string.
            Logger.error("ICustomPoiImpl", "building json strings of customPoi attributes with an exception!");
        }
        return jsonObject.toString();
    }

    /**
     * Returns the copied fields to defaults after a successful remove: strings become empty,
     * numbers zero and lists null, collision becomes true and the text anchor ANCHOR_NONE. poiId,
     * priority, visible and textIcons are not changed here.
     */
    public final void reset() {
        this.position = null;
        this.bubblePositions = null;
        this.bubblePosGroups = null;
        this.order = 0;
        this.minZoom = 0.f;
        this.maxZoom = 0.f;
        this.collision = true;
        this.anchorU = 0.0f;
        this.anchorV = 0.0f;
        this.textAnchor = CustomPoiOptions.AnchorPosition.ANCHOR_NONE;
        this.title = "";
        this.titleLangType = "";
        this.titleColor = 0;
        this.titleSize = 0;
        this.titleStyle = 0;
        this.titleStrokeColor = 0;
        this.titleStrokeWidth = 0;
        this.iconText = "";
        this.iconLangType = "";
        this.iconFontColor = 0;
        this.iconFontSize = 0;
        this.iconFontStyle = 0;
        this.iconFontStrokeColor = 0;
        this.iconFontStrokeWidth = 0;
        this.iconFontOffsetX = 0;
        this.iconFontOffsetY = 0;
        this.repeatFlag = false;
        this.subText = "";
        this.subLangType = "";
        this.subFontColor = 0;
        this.subFontSize = 0;
        this.subFontStyle = 0;
        this.subFontStrokeColor = 0;
        this.subFontStrokeWidth = 0;
        this.trdText = "";
        this.trdLangType = "";
        this.trdFontColor = 0;
        this.trdFontSize = 0;
        this.trdFontStyle = 0;
        this.trdFontStrokeColor = 0;
        this.trdFontStrokeWidth = 0;
        this.iconDescriptor = "";
        // When reset runs from remove, removed is already true, so the icon setters return before
        // they reach these null lists.
        this.bubbleIconDescriptors = null;
        this.pendingIcons = null;
    }

    /**
     * Gives the lowercase string toJson writes under text-anchor; null, ANCHOR_NONE and any other
     * unlisted value give none.
     */
    public final String anchorName(CustomPoiOptions.AnchorPosition anchorPosition) {
        if (anchorPosition == null) {
            return "none";
        }
        switch (anchorPosition) {
            case ANCHOR_TOP:
                return "top";
            case ANCHOR_LEFT:
                return "left";
            case ANCHOR_RIGHT:
                return "right";
            case ANCHOR_BOTTOM:
                return "bottom";
            default:
                return "none";
        }
    }

    @Override
    public void setBubblePosGroups(List<List<LatLng>> posGroups) {
        // Limits are checked before anything is sent: more than 100000 groups, or any group with
        // more than 100000 positions, logs an error and leaves native and local state unchanged.
        if (posGroups.size() > 100000) {
            Logger.error("ICustomPoiImpl", " setBubblePoiPosGroup posGroups size error");
            return;
        }
        for (List<LatLng> posGroup : posGroups) {
            if (posGroup.size() > 100000) {
                Logger.error("ICustomPoiImpl", " setBubblePoiPosGroup group size error");
                return;
            }
        }
        // A failed controller call is only logged and a missing controller skips sending, but in
        // both cases the groups are still stored locally.
        if (this.mapController != null && !this.mapController.setBubblePoiPosGroup(this.poiId, posGroups)) {
            Logger.error("ICustomPoiImpl", " setBubblePoiPosGroup add posGroup failed!");
        }
        this.bubblePosGroups = posGroups;
    }

    @Override
    public void setTitleSize(int size) {
        // Clamps to [0, 100] before comparing; for example, 150 becomes 100 and -5 becomes 0.
        int newSize = Math.min(Math.max(0, size), 100);
        if (newSize != this.titleSize) {
            if (this.mapController == null) {
                return;
            }
            boolean success = this.mapController.setCustomPoiTitleSize(this.poiId, newSize);
            if (success) {
                this.titleSize = newSize;
            }
            ApiLogger.logCall("setTitleSize", success);
        }
    }

    @Override
    public void setTitleColor(int color) {
        if (color != this.titleColor) {
            if (this.mapController == null) {
                return;
            }
            boolean success = this.mapController.setCustomPoiTitleColor(this.poiId, color);
            if (success) {
                this.titleColor = color;
            }
            ApiLogger.logCall("setTitleColor", success);
        }
    }

    @Override
    public void setPriority(float priority) {
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, unlike ==.
        if (Float.compare(priority, this.priority) != 0) {
            if (this.mapController == null) {
                return;
            }
            boolean success = this.mapController.setCustomPoiPriority(this.poiId, priority);
            if (success) {
                this.priority = priority;
            }
            ApiLogger.logCall("setPriority", success);
        }
    }

    /***
     * determine if the object is ready to be used
     * @return
     *   false - if the map controller was missing or adding the POI failed
     *   true - otherwise
     */
    @Override
    public boolean isReady() {
        return this.mapReady;
    }


    /**
     * Resolves every icon before changing anything, so one unresolvable icon leaves textIcons as
     * it was. On success the list is cleared in place and refilled with the descriptor strings in
     * order. Nothing is sent to the controller here; the strings reach it through toJson during
     * addPoi.
     */
    public void setTextIcons(BitmapDescriptor2... textIcons) {
        if (this.removed || this.mapController == null) {
            return;
        }
        List<BitmapDescriptor2> list = new ArrayList<BitmapDescriptor2>();
        list.addAll(Arrays.asList(textIcons));
        for (int i = 0; i < list.size(); i++) {
            BitmapUtil.BitmapInfo iconInfo;
            iconInfo = this.resolveIcon(list.get(i));
            if (iconInfo == null) {
                return;
            }
        }
        this.textIcons.clear();
        for (BitmapDescriptor2 icon : list) {
            this.textIcons.add(icon.getDescriptorString());
        }
        ApiLogger.logCall("setTextIcons", true);
    }

    @Override
    public void setBubbleIcons(BitmapDescriptor2... bubbleIcons) {
        if (this.removed || this.mapController == null) {
            return;
        }
        List<BitmapDescriptor2> list = new ArrayList<BitmapDescriptor2>();
        list.addAll(Arrays.asList(bubbleIcons));
        // Exactly four icons are required; any other count only logs a warning.
        if (list.size() != 4) {
            Logger.warn("ICustomPoiImpl", "setBubbleIcons:only support 4 icons!");
            return;
        }
        boolean success = true;
        // An unresolvable icon returns at once without logging, after earlier slots were already
        // sent. &= does not short-circuit, so the controller is still called for the later icons
        // after one fails, and the recorded descriptors are replaced only when all four succeed.
        for (int i = 0; i < list.size(); i++) {
            BitmapUtil.BitmapInfo iconInfo = this.resolveIcon(list.get(i));
            if (iconInfo == null) {
                return;
            }
            // slot 0 holds the main icon, bubble icons start at 1
            success &= this.mapController.setOverlayIcon(this.poiId, 8, iconInfo.cacheKey, i + 1);
        }
        if (success) {
            this.bubbleIconDescriptors.clear();
            for (BitmapDescriptor2 icon : list) {
                this.bubbleIconDescriptors.add(icon.getDescriptorString());
            }
        }
        ApiLogger.logCall("setBubbleIcons", success);
    }

    @Override
    public void setTitleStrokeColor(int strokeColor) {
        // Same pattern as setTitleColor: unchanged values are skipped, and the field is updated
        // only on success.
        if (strokeColor != this.titleStrokeColor) {
            if (this.mapController == null) {
                return;
            }
            boolean success = this.mapController.setCustomPoiTitleStrokeColor(this.poiId, strokeColor);
            if (success) {
                this.titleStrokeColor = strokeColor;
            }
            ApiLogger.logCall("setTitleStrokeColor", success);
        }
    }

    @Override
    public void setBubblePositions(LatLng... positions) {
        // Needs bubblePositions to be non-null; loadOptions sets it from the options, and after
        // reset it is null, so the call only logs an error. A non-empty list is cleared and
        // refilled in place, while an empty one is replaced by a new ArrayList.
        if (this.bubblePositions == null) {
            Logger.error("ICustomPoiImpl", "bubblePositions is null!");
            return;
        }
        if (this.bubblePositions.size() != 0) {
            this.bubblePositions.clear();
            this.bubblePositions.addAll(Arrays.asList(positions));
        } else {
            this.bubblePositions = new ArrayList<>(Arrays.asList(positions));
        }
        // The native array puts longitude before latitude, the reverse of toJson; for example, two
        // positions give [lng0, lat0, lng1, lat1]. An empty argument empties the local list and
        // sends nothing to the controller.
        if (this.mapController != null && this.bubblePositions.size() != 0) {
            double[] positionArray = new double[this.bubblePositions.size() * 2];
            int i = 0;
            for (LatLng latlng : positions) {
                positionArray[i++] = latlng.longitude;
                positionArray[i++] = latlng.latitude;
            }
            boolean success = this.mapController.setBubblePoiPositions(this.poiId, positionArray);
            ApiLogger.logCall("SetBubblePositions", success);
            return;
        }
    }

    /**
     * Only FontSizeAnimation is accepted; any other type, or null, logs a warning and returns
     * false.
     */
    public final boolean playTitleAnimation(int poiId, Animation animation) {
        if (animation instanceof FontSizeAnimation) {
            return this.mapController.startFontSizeAnimation(this.poiId, (FontSizeAnimation)animation, 8);
        }
        Logger.warn("ICustomPoiImpl", "startTitleAnimation:only support FontSizeAnimation!");
        return false;
    }

    @Override
    public void setIcon(BitmapDescriptor2 icon) {
        // Skips a removed POI, a missing controller, a null icon, and an icon whose descriptor
        // string equals the current iconDescriptor, so setting the same icon again sends nothing.
        if (this.removed || this.mapController == null || icon == null || icon.getDescriptorString().equals(this.iconDescriptor)) {
            return;
        }
        BitmapUtil.BitmapInfo iconInfo = this.resolveIcon(icon);
        if (iconInfo != null) {
            // Slot 0 is the main icon, below the bubble slots that setBubbleIcons fills;
            // iconDescriptor changes only when the controller accepts the icon.
            boolean success = this.mapController.setOverlayIcon(this.poiId, 8, iconInfo.cacheKey, 0);
            if (success) {
                this.iconDescriptor = icon.getDescriptorString();
            }
            ApiLogger.logCall("setIcon", success);
        }
    }

    @Override
    public void setMinZoom(float minZoom) {
        this.setZoom(minZoom, this.maxZoom);
    }

    @Override
    public void setTitleAnimation(Animation animation) {
        // Only stores the animation for a later startTitleAnimation call.
        this.titleAnimation = animation;
    }

    @Override
    public void setZoom(float minZoom, float maxZoom) {
        // The no-change test compares the raw arguments with the stored, already clamped values
        // within 1e-6, so repeating an out-of-range request such as (1, 25) after (2, 22) was
        // stored reaches the controller again.
        if (Math.abs(minZoom - this.minZoom) < 1e-6 && Math.abs(maxZoom - this.maxZoom) < 1e-6) {
            return;
        }
        if (this.mapController == null) {
            return;
        }
        // Raises the minimum to at least 2 and lowers the maximum to at most 22. For example,
        // setZoom(1, 25) sends (2, 22), while setZoom(23, 25) leaves 23 above 22 and is dropped
        // without a log.
        float minZoomValue = minZoom < 2.f ? 2.f : minZoom;
        float maxZoomValue = maxZoom > 22.f ? 22.f : maxZoom;
        if (minZoomValue > maxZoomValue) {
            return;
        }
        boolean success = this.mapController.setCustomPoiZoom(this.poiId, minZoomValue, maxZoomValue);
        if (success) {
            this.minZoom = minZoomValue;
            this.maxZoom = maxZoomValue;
        }
        ApiLogger.logCall("setZoom", success);
    }

    /**
     * Alpha and scale animations go straight to the controller; font size, translate and rotate
     * animations log a warning and fail; null or any other type that is not a set fails silently.
     */
    public final boolean playAnimation(int poiId, Animation animation) {
        if (animation instanceof AlphaAnimation) {
            return this.mapController.startAlphaAnimation(poiId, (AlphaAnimation)animation, 8);
        }
        if (animation instanceof ScaleAnimation) {
            return this.mapController.startScaleAnimation(poiId, (ScaleAnimation)animation, 8);
        }
        if (animation instanceof FontSizeAnimation || animation instanceof TranslateAnimation
            || animation instanceof RotateAnimation) {
            Logger.warn("ICustomPoiImpl", "startAnimation:only support AlphaAnimation and ScaleAnimation!");
            return false;
        }
        if (!(animation instanceof AnimationSet)) {
            return false;
        }
        // A set is played child by child through recursion and stops at the first child that
        // fails, after earlier children have already started; an empty set returns true.
        AnimationSet set = ((AnimationSet)animation);
        for (Animation animationTemp : set.getAnimations()) {
            if (!this.playAnimation(poiId, animationTemp)) {
                return false;
            }
        }
        return true;
    }
}
