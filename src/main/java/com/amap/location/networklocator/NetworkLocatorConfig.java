package com.amap.location.networklocator;

import org.json.JSONObject;

/**
 * 网络定位的配置: 身份(license/mapKey/产品)、服务地址、云控参数与定位状态
 */
public class NetworkLocatorConfig {
    /** 网络定位服务的地址, 未单独设置 serverUrl 时使用 */
    private static volatile String sDefaultServerUrl = "http://apilocate.amap.com/mobile/binary";

    public String license;
    public String mapKey;
    public String productName;
    public String productVersion;
    public String collVersion;
    /** 服务地址; 为空时用 getDefaultServerUrl() */
    public String serverUrl;
    /** 产品的定位配置(云控里的产品项) */
    public JSONObject productConfig;
    /** 默认的定位配置 */
    public JSONObject defaultConfig;
    /** 云控下发的网络定位参数 */
    public JSONObject cloudOptions = new JSONObject();
    /** 定位状态(围栏内、挂起、被动), 由使用方给出 */
    public Object state;
    public boolean debugMode;
    /** 定位时是否主动发起 Wi-Fi 扫描 */
    public boolean scanEnabled = true;

    public static void setDefaultServerUrl(String url) {
        sDefaultServerUrl = url;
    }

    public static String getDefaultServerUrl() {
        return sDefaultServerUrl;
    }

    String getServerUrl() {
        String url = cloudOptions != null ? cloudOptions.optString("nlurl", null) : null;
        if (url != null && url.length() > 0) {
            return url;
        }
        return serverUrl != null ? serverUrl : sDefaultServerUrl;
    }
}
