package com.huawei.hms.maps.provider.huawei.adv;

public final class R {
    private R() {
    }

    public static final class array {
        public static int languages = 2130903041;

        private array() {
        }
    }

    public static final class attr {
        public static int ambientEnabled = 2130968626;

        public static int backGroundColor = 2130968636;

        public static int cameraBearing = 2130968658;

        public static int cameraMaxZoomPreference = 2130968659;

        public static int cameraMinZoomPreference = 2130968660;

        public static int cameraTargetLat = 2130968661;

        public static int cameraTargetLng = 2130968662;

        public static int cameraTilt = 2130968663;

        public static int cameraZoom = 2130968664;

        public static int latLngBoundsNorthEastLatitude = 2130968789;

        public static int latLngBoundsNorthEastLongitude = 2130968790;

        public static int latLngBoundsSouthWestLatitude = 2130968791;

        public static int latLngBoundsSouthWestLongitude = 2130968792;

        public static int liteMode = 2130968817;

        public static int mapStyle = 2130968820;

        public static int mapType = 2130968821;

        public static int naviStyle = 2130968829;

        public static int paddingBottom = 2130968839;

        public static int paddingLeft = 2130968842;

        public static int paddingRight = 2130968843;

        public static int paddingTop = 2130968845;

        public static int road4k = 2130968879;

        public static int stylePath = 2130968920;

        public static int terrain = 2130968940;

        public static int uiCompass = 2130968998;

        public static int uiMapToolbar = 2130968999;

        public static int uiRotateGestures = 2130969000;

        public static int uiScrollGestures = 2130969001;

        public static int uiScrollGesturesDuringRotateOrZoom = 2130969002;

        public static int uiTiltGestures = 2130969003;

        public static int uiZoomControls = 2130969004;

        public static int uiZoomGestures = 2130969005;

        public static int useViewLifecycle = 2130969008;

        public static int userStyle = 2130969009;

        public static int zOrderOnTop = 2130969023;

        private attr() {
        }
    }

    public static final class color {
        public static int colorAccent = 2131099695;

        public static int colorPrimary = 2131099696;

        public static int colorPrimaryDark = 2131099697;

        public static int gray = 2131099720;

        public static int scale_cheek_black = 2131099749;

        public static int scale_cheek_white = 2131099750;

        public static int white = 2131099787;

        private color() {
        }
    }

    public static final class dimen {
        public static int legal_margin_bottom = 2131165289;

        public static int legal_margin_end = 2131165290;

        public static int legal_margin_start = 2131165291;

        public static int legal_margin_top = 2131165292;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int amu_bubble_mask = 2131230799;

        public static int amu_bubble_shadow = 2131230800;

        public static int drawable = 2131230833;

        public static int guide_delete_dark = 2131230836;

        public static int guide_delete_light = 2131230837;

        public static int hw_icon_logo_dark = 2131230838;

        public static int hw_icon_logo_dark_noborder = 2131230839;

        public static int hw_icon_logo_light = 2131230840;

        public static int hw_icon_logo_light_noborder = 2131230841;

        public static int hw_icon_navinfo_logo_dark = 2131230842;

        public static int hw_icon_navinfo_logo_light = 2131230843;

        public static int ic_public_arrow_up_0 = 2131230854;

        public static int ic_public_arrow_up_dark_0 = 2131230855;

        public static int icon_next_dark = 2131230859;

        public static int icon_next_light = 2131230860;

        public static int maps_blue_dot = 2131230865;

        public static int shape_indoor = 2131230880;

        public static int shape_indoor_dark = 2131230881;

        private drawable() {
        }
    }

    public static final class id {
        public static int amu_text = 2131296324;

        public static int compass = 2131296348;

        public static int floor_name = 2131296371;

        public static int hybrid = 2131296381;

        public static int iv_petal_logo = 2131296396;

        public static int location = 2131296407;

        public static int logo_layout = 2131296408;

        public static int none = 2131296417;

        public static int normal = 2131296418;

        public static int satellite = 2131296439;

        public static int scale = 2131296442;

        public static int terrain = 2131296497;

        public static int zoom_in = 2131296550;

        public static int zoom_out = 2131296551;

        private id() {
        }
    }

    public static final class layout {
        public static int layout = 2131492903;

        public static int layout_indoor_item = 2131492904;

        public static int layout_indoor_select = 2131492905;

        public static int layout_water_mark = 2131492906;

        private layout() {
        }
    }

    public static final class raw {
        public static int mapstyle_night = 2131689473;

        public static int mapstyle_simple = 2131689474;

        private raw() {
        }
    }

    public static final class string {
        public static int app_name = 2131755158;

        public static int rk = 2131755211;

        public static int wk2 = 2131755228;

        private string() {
        }
    }

    public static final class style {
        public static int AppTheme = 2131820549;

        public static int amu_Bubble_TextAppearance_Dark = 2131820940;

        public static int amu_Bubble_TextAppearance_Light = 2131820941;

        public static int amu_ClusterIcon_TextAppearance = 2131820942;

        private style() {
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
            2130968662, 2130968663, 2130968664, 2130968700, 2130968789, 2130968790, 2130968791, 2130968792, 2130968817,
            2130968820, 2130968821, 2130968829, 2130968839, 2130968842, 2130968843, 2130968845, 2130968867, 2130968879,
            2130968918, 2130968919, 2130968920, 2130968940, 2130968998, 2130968999, 2130969000, 2130969001, 2130969002,
            2130969003, 2130969004, 2130969005, 2130969008, 2130969009, 2130969023};

        private styleable() {
        }
    }
}
