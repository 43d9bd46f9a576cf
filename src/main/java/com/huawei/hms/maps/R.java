package com.huawei.hms.maps;

public final class R {
    private R() {
    }

    public static final class attr {
        public static int ambientEnabled = 2130968626;
        public static int cameraBearing = 2130968658;
        public static int cameraMaxZoomPreference = 2130968659;
        public static int cameraMinZoomPreference = 2130968660;
        public static int cameraTargetLat = 2130968661;
        public static int cameraTargetLng = 2130968662;
        public static int cameraTilt = 2130968663;
        public static int cameraZoom = 2130968664;
        public static int dark = 2130968700;
        public static int latLngBoundsNorthEastLatitude = 2130968789;
        public static int latLngBoundsNorthEastLongitude = 2130968790;
        public static int latLngBoundsSouthWestLatitude = 2130968791;
        public static int latLngBoundsSouthWestLongitude = 2130968792;
        public static int liteMode = 2130968817;
        public static int mapStyle = 2130968820;
        public static int mapType = 2130968821;
        public static int previewId = 2130968867;
        public static int styleEnable = 2130968918;
        public static int styleId = 2130968919;
        public static int uiCompass = 2130968998;
        public static int uiMapToolbar = 2130968999;
        public static int uiRotateGestures = 2130969000;
        public static int uiScrollGestures = 2130969001;
        public static int uiScrollGesturesDuringRotateOrZoom = 2130969002;
        public static int uiTiltGestures = 2130969003;
        public static int uiZoomControls = 2130969004;
        public static int uiZoomGestures = 2130969005;
        public static int useViewLifecycle = 2130969008;
        public static int zOrderOnTop = 2130969023;

        private attr() {
        }
    }

    public static final class id {
        public static int eagle = 2131296360;
        public static int hybrid = 2131296381;
        public static int none = 2131296417;
        public static int normal = 2131296418;
        public static int satellite = 2131296439;
        public static int terrain = 2131296497;

        private id() {
        }
    }

    public static final class layout {
        public static int hms_map_empty_layout_sdk = 2131492899;

        private layout() {
        }
    }

    public static final class string {
        public static int app_name = 2131755158;

        private string() {
        }
    }

    public static final class styleable {
        public static int MapAttrs_ambientEnabled = 0;
        public static int MapAttrs_backGroundColor = 1;
        public static int MapAttrs_cameraBearing = 2;
        public static int MapAttrs_cameraMaxZoomPreference = 3;
        public static int MapAttrs_cameraMinZoomPreference = 4;
        public static int MapAttrs_cameraTargetLat = 5;
        public static int MapAttrs_cameraTargetLng = 6;
        public static int MapAttrs_cameraTilt = 7;
        public static int MapAttrs_cameraZoom = 8;
        public static int MapAttrs_dark = 9;
        public static int MapAttrs_latLngBoundsNorthEastLatitude = 10;
        public static int MapAttrs_latLngBoundsNorthEastLongitude = 11;
        public static int MapAttrs_latLngBoundsSouthWestLatitude = 12;
        public static int MapAttrs_latLngBoundsSouthWestLongitude = 13;
        public static int MapAttrs_liteMode = 14;
        public static int MapAttrs_mapStyle = 15;
        public static int MapAttrs_mapType = 16;
        public static int MapAttrs_naviStyle = 17;
        public static int MapAttrs_paddingBottom = 18;
        public static int MapAttrs_paddingLeft = 19;
        public static int MapAttrs_paddingRight = 20;
        public static int MapAttrs_paddingTop = 21;
        public static int MapAttrs_previewId = 22;
        public static int MapAttrs_road4k = 23;
        public static int MapAttrs_styleEnable = 24;
        public static int MapAttrs_styleId = 25;
        public static int MapAttrs_stylePath = 26;
        public static int MapAttrs_terrain = 27;
        public static int MapAttrs_uiCompass = 28;
        public static int MapAttrs_uiMapToolbar = 29;
        public static int MapAttrs_uiRotateGestures = 30;
        public static int MapAttrs_uiScrollGestures = 31;
        public static int MapAttrs_uiScrollGesturesDuringRotateOrZoom = 32;
        public static int MapAttrs_uiTiltGestures = 33;
        public static int MapAttrs_uiZoomControls = 34;
        public static int MapAttrs_uiZoomGestures = 35;
        public static int MapAttrs_useViewLifecycle = 36;
        public static int MapAttrs_userStyle = 37;
        public static int MapAttrs_zOrderOnTop = 38;
        public static int[] MapAttrs = {2130968626, 2130968636, 2130968658, 2130968659, 2130968660, 2130968661,
                2130968662, 2130968663, 2130968664, 2130968700, 2130968789, 2130968790, 2130968791, 2130968792,
                2130968817, 2130968820, 2130968821, 2130968829, 2130968839, 2130968842, 2130968843, 2130968845,
                2130968867, 2130968879, 2130968918, 2130968919, 2130968920, 2130968940, 2130968998, 2130968999,
                2130969000, 2130969001, 2130969002, 2130969003, 2130969004, 2130969005, 2130969008, 2130969009,
                2130969023};

        private styleable() {
        }
    }
}
