/*
 * Routes pick callbacks from the map controller to the click listener that matches what was hit:
 * POIs, custom layers, markers, circles, polygons, navigation lines, polylines, custom POIs,
 * ground overlays, lane guides, the location dot or bare map. Each find method clears its hit
 * flag, looks the id up on the map view, and sets the flag only when the object exists and passes
 * its validity check, so a flag is meaningful only right after its find call. A marker pick raises
 * that marker to the front and saves its old z-index, which the next marker pick or onNothingPick
 * restores. Many handled picks end in finishPick, which refreshes the info window manager.
 */
package com.huawei.hms.maps;

import android.graphics.PointF;
import android.text.TextUtils;

import com.huawei.map.MapController;
import com.huawei.map.mapapi.model.LatLng;

import java.util.Map;

/**
 * 地图Pick事件分发处理类
 */
public class MapPickHandler implements MapController.FeaturePickListener {
	public MapViewImpl mapDelegate;
	/**
	 * When true, showMarkerInfo skips building the camera message after showing an info window.
	 */
	public boolean animateCamera;

	/**
	 * Marker currently raised to Float.MAX_VALUE, with the z-index it had before, so the raise can
	 * be undone.
	 */
	public MarkerImpl2 selectedMarker;
	public float selectedMarkerZIndex;

	/**
	 * Hit flags written only by the find methods; a caller must read a flag straight after the
	 * matching find call.
	 */
	public boolean markerHit;
	public boolean circleHit;
	public boolean polygonHit;
	public boolean polylineHit;
	public boolean navLineHit;
	public boolean groundOverlayHit;
	public boolean customPoiHit;
	public boolean laneGuideHit;

	public MapPickHandler(MapViewImpl mapDelegate, boolean animateCamera) {
		this.mapDelegate = mapDelegate;
		this.animateCamera = animateCamera;
	}

	@Override
	public void onFeaturePick(Map features, float screenX, float screenY, float x, float y) {
		// An absent map, an absent controller, or a null or empty feature map ends the pick with
		// no listener call.
		if (isMapUnavailable() || isNullOrEmpty(features)) {
			return;
		}
		// Coordinates arrive as strings; if either is null or empty, the tap's screen position is
		// converted instead.
		String strLon = (String) features.get("poiLongitude");
		String strLat = (String) features.get("poiLatitude");
		LatLng latLng;

		//取地图上点击的位置
		if (strLon == null || strLat == null ||
				strLon.equals("") || strLat.equals("")) {
			latLng = mapDelegate.getMapController().screenPositionToLngLat(new PointF(screenX, screenY));

		} else { //携带经纬度信息时，取poi的经纬度
			// LatLng takes latitude first, so the values are passed in the reverse of the order
			// they were read; a non-numeric string makes parseDouble throw NumberFormatException.
			latLng = new LatLng(Double.parseDouble(strLat), Double.parseDouble(strLon));
		}
		// Any layerId other than "0" sends the feature to that layer's listener, longitude before
		// latitude, and then returns even when no layer or listener exists, so no POI or map click
		// fires; "0" falls through to POI handling.
		if (features.containsKey("layerId")) {
			String layerId = (String) features.get("layerId");
			if (!layerId.equals("0")) {
				int layer = Integer.parseInt(layerId);
				MapLayer mapLayer = mapDelegate.getLayerCache() == null ? null : mapDelegate.getLayerCache().get(layer);
				if (mapLayer != null && mapLayer.getListener() != null) {
					mapLayer.getListener().onFeaturePick(latLng.longitude, latLng.latitude, features);
				}
				return;
			}
		}
		String address = (String) features.get("alternateName");
		String country = (String) features.get("typeName");
		String poiId = (String) features.get("bussinessId");
		// Without a business id the pick ends here, without even the empty-pick fallback.
		if (TextUtils.isEmpty(poiId)) {
			return;
		}
		String trafficIncidentDescription = (String) features.get("styleId");
		String trafficIncidentId = (String) features.get("eventCode");
		String poiName = (String) features.get("name");
		String incidentType = (String) features.get("eventLevel");
		String poiTypeIncidentSource = (String) features.get("source");
		// Every caret is stripped, e.g. "Cafe^Nord" becomes "CafeNord", before the name is
		// compared or reported.
		if (poiName != null && poiName.contains("^")) {
			poiName = poiName.replace("^", "");
		}
		// A "TrafficIncidentPoi" name goes to the traffic listener if one is set; otherwise the
		// POI listener gets it, and with neither the pick is handled as an empty tap.
		if (poiName != null && poiName.equals("TrafficIncidentPoi") && !hasNoTrafficPoiListener()) {
			mapDelegate.getTrafficPoiClickListener().onTrafficPoiClick(
					new PoiClickEvent(latLng, poiId, poiName, address, country,
							trafficIncidentDescription, trafficIncidentId, incidentType, poiTypeIncidentSource));
			finishPick();
		} else if (!hasNoPoiListener()) {
			mapDelegate.getPoiClickListener().onPoiClick(new PoiClickEvent(latLng, poiId, poiName,
					address, country, trafficIncidentDescription, trafficIncidentId, incidentType, poiTypeIncidentSource));
			finishPick();
		} else {
			onNothingPick(x, y);
		}
	}

	@Override
	public void onFeaturePickMarker(Map markerData, float screenX, float screenY) {
		if (isMapUnavailable() || isNullOrEmpty(markerData)) {
			return;
		}
		// The id arrives as a decimal string and is truncated, e.g. "12.0" becomes 12.
		int markerId = Double.valueOf((String) markerData.get("MarkerID")).intValue();
		MarkerImpl2 baseMarker = findMarker(markerId);
		// A null or invalid marker, or id 0, leaves markerHit false, and the pick is ignored.
		if (markerHit) {
			boolean eventConsumed = false;
			if (hasMarkerListener()) {
				if (baseMarker.isClickable() && mapDelegate.isReady) {
					// A true result consumes the event: focus does not change and no info window
					// is shown.
					eventConsumed = mapDelegate.getMarkerClickListener().onMarkerClick(new MarkerProxy2(baseMarker));
				}
			}

			if (!eventConsumed) {
				//Handle marker "focus":
				//the marker of interest will serve the event
				//and will be brought to front.
				if (selectedMarker != null) {
					// The old marker is restored before its saved z-index is overwritten on the
					// next lines; reversing this would lose that value.
					selectedMarker.setZIndex(selectedMarkerZIndex);
				}
				this.selectedMarker = baseMarker;
				this.selectedMarkerZIndex = baseMarker.getZIndex();
				//Set the selected marker zIndex to a huge value.
				baseMarker.applyZIndex(Float.MAX_VALUE);
			}

			showMarkerInfo(eventConsumed, baseMarker);
		}
	}

	@Override
	public void onPolygonPick(int polygonId) {
		// The id is first tried as a circle; if the circle listener takes it, the polygon listener
		// is not called.
		if (isMapUnavailable() || polygonId == 0 || pickCircle(polygonId)) {
			return;
		}
		if (hasPolygonListener()) {
			Polygon polygon = findPolygon(polygonId);
			if (polygonHit && polygon.isClickable()) {
				mapDelegate.getPolygonClickListener().onPolygonClick(new Polygon2(polygon));
				finishPick();
			}
		}
	}

	@Override
	public void onNaviLinePick(int lineId, boolean isNativeLine) {
		// The navigation line listener gets first chance; only when it does not fire is the id
		// looked up as a polyline.
		if (isMapUnavailable() || lineId == 0 || pickNaviLine(lineId)) {
			return;
		}
		if (hasNaviLineListener()) {
			PolylineImpl polyline = findPolyline(lineId);
			if (polylineHit && polyline.isClickable()) {
				mapDelegate.getPolylineClickListener().onPolylineClick(new Polyline(polyline));
			}
			// Runs whenever a polyline listener is set, even when no polyline click fired.
			finishPick();
		}
	}

	@Override
	public void onCustomPoiPick(int customPoiId) {
		if (isMapUnavailable() || customPoiId == 0 || !hasCustomPoiListener()) {
			return;
		}
		CustomPoiImpl customPoi = findCustomPoi(customPoiId);
		// findCustomPoi sets customPoiHit only for a POI that exists and reports ready.
		if (customPoiHit) {
			mapDelegate.getCustomPoiClickListener().onCustomPoiClick(new CustomPoiClickEvent(customPoi));
			finishPick();
		}
	}

	@Override
	public void onGpsPick(float x, float y) {
		if (isMapUnavailable() || hasNoMyLocationListener()) {
			return;
		}
		// Only a listener is required; the tapped point is converted to coordinates and passed on
		// without a hit test.
		LatLng geoPoint = this.mapDelegate.getMapController().screenPositionToLngLat(new PointF(x, y));
		mapDelegate.getMyLocationListener()
				.onMyLocationClick(new LatLng(geoPoint.latitude, geoPoint.longitude));
		finishPick();
	}

	@Override
	public void onGroundOverlayPick(int groundOverlayId) {
		if (isMapUnavailable() || groundOverlayId == 0 || !hasGroundOverlayListener()) {
			return;
		}
		GroundOverlayBase groundOverlayBase = findGroundOverlay(groundOverlayId);
		// Fires only for an overlay that was found, is valid and is clickable.
		if (groundOverlayHit && groundOverlayBase.isClickable()) {
			mapDelegate.getGroundOverlayClickListener()
					.onGroundOverlayClick(new GroundOverlayClickEvent(groundOverlayBase));
			finishPick();
		}
	}

	@Override
	public void onNothingPick(float x, float y) {
		//restore selected marker to its previous zIndex value.
		if (selectedMarker != null) {
			selectedMarker.setZIndex(selectedMarkerZIndex);
			this.selectedMarker = null;
			this.selectedMarkerZIndex = 0.f;
		}
		finishPick();
		// The map click needs a listener and a ready map; the restore and refresh above run in any
		// case.
		if (isMapUnavailable() || mapDelegate.getMapClickListener() == null || !mapDelegate.isReady) {
			return;
		}
		LatLng geoPoint = mapDelegate.getMapController().screenPositionToLngLat(new PointF(x, y));
		mapDelegate.getMapClickListener().onMapClick(new LatLng(geoPoint.latitude, geoPoint.longitude));
	}

	@Override
	public void onFeatureLaneGuidePick(int laneGuideId) {
		if (isMapUnavailable() || laneGuideId == 0 || mapDelegate.getLaneGuideClickListener() == null) {
			return;
		}
		LaneGuide laneGuide = findLaneGuide(laneGuideId);
		// Needs a found, valid and visible lane guide, and unlike most handlers it ends without
		// finishPick.
		if (laneGuideHit && laneGuide.isVisible()) {
			mapDelegate.getLaneGuideClickListener().onLaneGuideClick(new LaneGuideWrapper(laneGuide));
		}
	}

	/**
	 * isInfoEvent is the consumed flag from the marker pick; the window opens only when the event
	 * was not consumed and the marker is not collapsed, is clickable and the map is ready.
	 */
	public final void showMarkerInfo(boolean isInfoEvent, MarkerImpl2 baseMarker) {
		if (!isInfoEvent &&
				!baseMarker.collapsed &&
				baseMarker.isClickable() &&
				mapDelegate.isReady) {
			baseMarker.showInfoWindow();

			// With animateCamera off and a rotation equal to 0, a message for the marker position
			// that keeps the current zoom, tilt and rotation is passed to updateMap with 250.
			if (!animateCamera && FloatUtils.isEqual(baseMarker.rotation, 0.)) {
				MapMessage mapMessage = new MapMessage(baseMarker.getPosition(),
						Double.valueOf(mapDelegate.getMapController().getZoom()).floatValue(),
						Double.valueOf(mapDelegate.getMapController().getTilt()).floatValue(),
						Double.valueOf(mapDelegate.getMapController().getRotation()).floatValue());
				mapMessage.updateMap(mapDelegate, 250);
			}
		}
	}

	/**
	 * Returns the line even when it is not live, leaving navLineHit false, or null when no manager
	 * exists.
	 */
	public final NaviLineImpl findNaviLine(int lineId) {
		navLineHit = false;
		OverlayManager overlayManager = mapDelegate.getNaviLines();
		if (overlayManager == null) {
			return null;
		}
		NaviLineImpl line = (NaviLineImpl) overlayManager.get(lineId);
		if (line != null && line.isLive()) {
			navLineHit = true;
		}
		return line;
	}

	/**
	 * Returns true only when the navigation line listener fired, which stops onNaviLinePick from
	 * going on to polylines.
	 */
	public final boolean pickNaviLine(int lineId) {
		if (mapDelegate.getNaviLineClickListener() != null) {
			NaviLineImpl line = findNaviLine(lineId);
			if (navLineHit && line.isClickable()) {
				mapDelegate.getNaviLineClickListener().onNavilineClick(new NaviLineWrapper(line));
				return true;
			}
		}
		return false;
	}

	public final Circle findCircle(int circleId) {
		circleHit = false;
		OverlayManager overlayManager = mapDelegate.getCircles();
		if (overlayManager == null) {
			return null;
		}
		Circle circle = (Circle) overlayManager.get(circleId);
		if (circle != null && circle.isValid()) {
			circleHit = true;
		}
		return circle;
	}

	/**
	 * Returns true only when the circle listener fired, which stops the polygon listener for this
	 * id.
	 */
	public final boolean pickCircle(int circleId) {
		if (mapDelegate.getCircleClickListener() != null) {
			Circle circle = findCircle(circleId);
			if (circleHit&& circle.isClickable()) {
				mapDelegate.getCircleClickListener().onCircleClick(new CircleClickEvent(circle));
				return true;
			}
		}
		return false;
	}

	/**
	 * Looks the POI up directly on the map view, with no overlay manager to check.
	 */
	public final CustomPoiImpl findCustomPoi(int customPoiId) {
		customPoiHit = false;
		CustomPoiImpl customPoi = mapDelegate.getCustomPoi(customPoiId);
		if (customPoi != null && customPoi.isReady()) {
			customPoiHit = true;
		}
		return customPoi;
	}

	/**
	 * Every pick handler tests this guard; onNothingPick tests it only after restoring marker
	 * focus.
	 */
	public final boolean isMapUnavailable() {
		return mapDelegate == null || mapDelegate.getMapController() == null;
	}

	public final void finishPick() {
		InfoWindowManager.getInstance().refresh();
	}

	/**
	 * Id 0 returns null before any lookup, with markerHit left false.
	 */
	public final MarkerImpl2 findMarker(int markerId) {
		markerHit = false;
		OverlayManager overlayManager = mapDelegate.getMarkers();
		if (overlayManager == null || markerId == 0) {
			return null;
		}
		MarkerImpl2 marker = (MarkerImpl2) overlayManager.get(markerId);
		if (marker != null && marker.isValid()) {
			markerHit = true;
		}

		return marker;
	}

	public final boolean hasCustomPoiListener() {
		return mapDelegate.getCustomPoiClickListener() != null;
	}

	public final GroundOverlayImpl findGroundOverlay(int overlayId) {
		groundOverlayHit = false;
		OverlayManager overlayManager = mapDelegate.getGroundOverlays();
		if (overlayManager == null) {
			return null;
		}
		GroundOverlayImpl groundOverlay = (GroundOverlayImpl) overlayManager.get(overlayId);
		if (groundOverlay != null && groundOverlay.isValid()) {
			groundOverlayHit = true;
		}
		return groundOverlay;
	}

	public final boolean hasGroundOverlayListener() {
		return mapDelegate.getGroundOverlayClickListener() != null;
	}

	public final boolean hasMarkerListener() {
		return mapDelegate.getMarkerClickListener() != null;
	}

	/**
	 * Tests the polyline listener, which is what gates polyline handling in onNaviLinePick.
	 */
	public final boolean hasNaviLineListener() {
		return mapDelegate.getPolylineClickListener() != null;
	}

	public final boolean hasPolygonListener() {
		return mapDelegate.getPolygonClickListener() != null;
	}

	public final LaneGuide findLaneGuide(int laneGuideId) {
		laneGuideHit = false;
		OverlayManager overlayManager = mapDelegate.getLaneGuides();
		if (overlayManager == null) {
			return null;
		}
		LaneGuide laneGuide = (LaneGuide) overlayManager.get(laneGuideId);
		if (laneGuide != null && laneGuide.isValid()) {
			laneGuideHit = true;
		}
		return laneGuide;
	}

	public final Polygon findPolygon(int polygonId) {
		polygonHit = false;
		OverlayManager overlayManager = mapDelegate.getPolygons();
		if (overlayManager == null) {
			return null;
		}
		Polygon polygon = (Polygon) overlayManager.get(polygonId);
		if (polygon != null && polygon.isValid()) {
			polygonHit = true;
		}
		return polygon;
	}

	public final PolylineImpl findPolyline(int polylineId) {
		polylineHit = false;
		OverlayManager overlayManager = mapDelegate.getPolylines();
		if (overlayManager == null) {
			return null;
		}
		PolylineImpl polyline = (PolylineImpl) overlayManager.get(polylineId);
		if (polyline != null && polyline.isValid()) {
			polylineHit = true;
		}
		return polyline;
	}

	public final boolean hasNoMyLocationListener() {
		return mapDelegate.getMyLocationListener() == null;
	}

	public final boolean hasNoPoiListener() {
		return mapDelegate.getPoiClickListener() == null;
	}

	public final boolean hasNoTrafficPoiListener() {
		return mapDelegate.getTrafficPoiClickListener() == null;
	}

	public static boolean isNullOrEmpty(Map map) {
		return map == null || map.isEmpty();
	}
}
