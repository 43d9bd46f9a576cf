package com.huawei.hms.maps;

import com.huawei.map.mapapi.model.LatLng;

/**
 * A camera given by the eye: where it is, how high (metres), the point it looks at and its up direction.
 */
public class CameraState {
    public LatLng eyePosition;

    public float eyeAltitude;

    public LatLng target;

    public Vector3 upVector;

    public CameraState(LatLng eyePosition, float eyeAltitude, LatLng target, Vector3 upVector) {
        this.eyePosition = eyePosition;
        this.eyeAltitude = eyeAltitude;
        this.target = target;
        this.upVector = upVector;
    }
}
