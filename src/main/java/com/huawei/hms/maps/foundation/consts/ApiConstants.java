/*
 * Defines fixed request descriptors for the map kit's backend calls, each built once at class
 * load. Every descriptor carries an API name, the service name, one or two endpoint paths, an HTTP
 * method and, for most, connect and read timeouts. Request clients pass one of these to a
 * RequestContext, as the system parameter client does with querySystemParamApi, and the descriptor
 * then supplies the routing and timing for that call. Every descriptor uses the same service name,
 * so they differ only in path, method, timeouts and API name.
 */
package com.huawei.hms.maps.foundation.consts;

import com.huawei.hms.maps.foundation.dto.ApiDescriptor;

/**
 * ApiDescriptors used by HUAWEI Map kit
 */
public abstract class ApiConstants {
    /**
     * Uses the shorter 2000 connect and 2000 read timeouts, as verifyAdvApi does, and shares that
     * descriptor's API name.
     */
    public static final ApiDescriptor licenseAuthenticateApi = ApiDescriptor.ApiDescriptorBuilder.create()
            .apiName("MapView.onCreate")
            .serviceName("hmsmap")
            .v1Path("/map/v1/license/authenticate")
            .v2Path("/map/v2/license/authenticate")
            .method("POST")
            .connectTimeout(2000)
            .readTimeout(2000)
            .build();

    /**
     * No timeouts are set here or for mapDataVersionApi, so both take whatever the builder
     * defaults to.
     */
    public static final ApiDescriptor querySystemParamApi = ApiDescriptor.ApiDescriptorBuilder.create()
            .apiName("Config.querySystemParam")
            .serviceName("hmsmap")
            .v1Path("/map/v1/config/querysystemparam")
            .v2Path("/map/v2/config/querysystemparam")
            .method("POST")
            .build();

    public static final ApiDescriptor mapDataVersionApi = ApiDescriptor.ApiDescriptorBuilder.create()
            .apiName("MapView.getMapDataVersion")
            .serviceName("hmsmap")
            .v1Path("/map/v1/mapService/getMapDataVersion")
            .v2Path("/map/v2/mapService/getMapDataVersion")
            .method("POST")
            .build();

    /**
     * Has both a v1 and a v2 path; vmpTileDisplayApi below reuses the same API name but sets only
     * a v2 path under the display service.
     */
    public static final ApiDescriptor vmpTileApi = ApiDescriptor.ApiDescriptorBuilder.create()
            .apiName("MapTileService.getVmpTile")
            .serviceName("hmsmap")
            .v1Path("/map/v1/mapTileService/getTile")
            .v2Path("/map/v2/mapTileService/getTile")
            .connectTimeout(5000)
            .readTimeout(10000)
            .method("GET")
            .build();

    /**
     * Only a v2Path is given here, as for most descriptors from here on, so the v1 path is left
     * unset.
     */
    public static final ApiDescriptor vmpTileDisplayApi = ApiDescriptor.ApiDescriptorBuilder.create()
            .apiName("MapTileService.getVmpTile")
            .serviceName("hmsmap")
            .v2Path("/display-service/v1/vmp-tile/getTile")
            .connectTimeout(5000)
            .readTimeout(10000)
            .method("GET")
            .build();

    /**
     * Targets getTerrainRgb, whereas terrainTileApi targets getTerrainRaster under the same
     * display-service prefix; the two are not interchangeable.
     */
    public static final ApiDescriptor terrain3dTileApi = ApiDescriptor.ApiDescriptorBuilder.create()
            .apiName("MapTileService.get3DTile")
            .serviceName("hmsmap")
            .v2Path("/display-service/v1/vmp-tile/getTerrainRgb")
            .connectTimeout(5000)
            .readTimeout(10000)
            .method("GET")
            .build();

    /**
     * The 3D landmark path sits under map/v2/mapTileService rather than display-service, and it
     * has no v1 counterpart.
     */
    public static final ApiDescriptor landmark3dTileApi = ApiDescriptor.ApiDescriptorBuilder.create()
            .apiName("MapTileService.getTile3dLandmark")
            .serviceName("hmsmap")
            .v2Path("/map/v2/mapTileService/getTile3dLandmark")
            .connectTimeout(5000)
            .readTimeout(10000)
            .method("GET")
            .build();

    public static final ApiDescriptor terrainTileApi = ApiDescriptor.ApiDescriptorBuilder.create()
            .apiName("MapTileService.getTerrainTile")
            .serviceName("hmsmap")
            .v2Path("/display-service/v1/vmp-tile/getTerrainRaster")
            .connectTimeout(5000)
            .readTimeout(10000)
            .method("GET")
            .build();

    /**
     * A POST to the open-service POI path, unlike the neighbouring tile descriptors, which use
     * GET.
     */
    public static final ApiDescriptor changedVmpApi = ApiDescriptor.ApiDescriptorBuilder.create()
            .apiName("MapPoiService.getChangedVmp")
            .serviceName("hmsmap")
            .v2Path("/open-service/v1/poi-compile/getChangedVmp")
            .connectTimeout(5000)
            .readTimeout(10000)
            .method("POST")
            .build();

    /**
     * Has both path versions, whereas traffic4kTileApi has a different API name and only a v2
     * path.
     */
    public static final ApiDescriptor trafficTileApi = ApiDescriptor.ApiDescriptorBuilder.create()
            .apiName("TrafficService.getTrafficTile")
            .serviceName("hmsmap")
            .v1Path("/map/v1/trafficService/getTrafficTile")
            .v2Path("/map/v2/trafficService/getTrafficTile")
            .connectTimeout(5000)
            .readTimeout(10000)
            .method("GET")
            .build();

    /**
     * Shares the trafficService v2 prefix with trafficTileApi but has no v1 path.
     */
    public static final ApiDescriptor traffic4kTileApi = ApiDescriptor.ApiDescriptorBuilder.create()
            .apiName("TrafficService.get4KTrafficTile")
            .serviceName("hmsmap")
            .v2Path("/map/v2/trafficService/get4kTrafficTile")
            .connectTimeout(5000)
            .readTimeout(10000)
            .method("GET")
            .build();


    /**
     * Indoor tiles use the same display-service vmp-tile prefix as the display and terrain tile
     * descriptors.
     */
    public static final ApiDescriptor indoorTileApi = ApiDescriptor.ApiDescriptorBuilder.create()
            .apiName("MapTileService.getIndoorTile")
            .serviceName("hmsmap")
            .v2Path("/display-service/v1/vmp-tile/getIndoorTile")
            .connectTimeout(5000)
            .readTimeout(10000)
            .method("GET")
            .build();

    /**
     * Uses POST against the online-render path, unlike the GET tile descriptors around it.
     */
    public static final ApiDescriptor staticMapApi = ApiDescriptor.ApiDescriptorBuilder.create()
            .apiName("MapView.staticMap4Android")
            .serviceName("hmsmap")
            .v2Path("/display-service/v1/online-render/getStaticMap")
            .connectTimeout(5000)
            .readTimeout(10000)
            .method("POST")
            .build();

    /**
     * The incident detail and open-country lookups both keep v1 and v2 paths under trafficService
     * and use GET.
     */
    public static final ApiDescriptor incidentDetailApi = ApiDescriptor.ApiDescriptorBuilder.create()
            .apiName("TrafficService.getIncidentDetail")
            .serviceName("hmsmap")
            .v1Path("/map/v1/trafficService/getIncidentDetail")
            .v2Path("/map/v2/trafficService/getIncidentDetail")
            .connectTimeout(5000)
            .readTimeout(10000)
            .method("GET")
            .build();

    public static final ApiDescriptor openCountriesApi = ApiDescriptor.ApiDescriptorBuilder.create()
            .apiName("TrafficService.getOpenCountries")
            .serviceName("hmsmap")
            .v1Path("/map/v1/trafficService/getOpenCountries")
            .v2Path("/map/v2/trafficService/getOpenCountries")
            .connectTimeout(5000)
            .readTimeout(10000)
            .method("GET")
            .build();

    /**
     * The built-in Android style has both path versions under mapTileService, while
     * customMapStyleApi below has only a v2 kit-access path and uses POST.
     */
    public static final ApiDescriptor androidMapStyleApi = ApiDescriptor.ApiDescriptorBuilder.create()
            .apiName("MapTileService.getAndroidMapStyle")
            .serviceName("hmsmap")
            .v1Path("/map/v1/mapTileService/getAndroidMapStyle")
            .v2Path("/map/v2/mapTileService/getAndroidMapStyle")
            .connectTimeout(5000)
            .readTimeout(10000)
            .method("GET")
            .build();

    public static final ApiDescriptor customMapStyleApi = ApiDescriptor.ApiDescriptorBuilder.create()
            .apiName("MapView.getCustomMapStyle")
            .serviceName("hmsmap")
            .v2Path("/open-service/v1/kit-access/getCustomMapStyle")
            .connectTimeout(5000)
            .readTimeout(10000)
            .method("POST")
            .build();

    public static final ApiDescriptor copyrightApi = ApiDescriptor.ApiDescriptorBuilder.create()
            .apiName("MapService.getCopyright")
            .serviceName("hmsmap")
            .v2Path("/open-service/v1/kit-access/getCopyright")
            .connectTimeout(5000)
            .readTimeout(10000)
            .method("POST")
            .build();

    /**
     * Both this and kitCustomLayerApi end in getCustomLayer, but they differ in API name and
     * prefix: this one sits under the layer service, the other under kit-access.
     */
    public static final ApiDescriptor customLayerApi = ApiDescriptor.ApiDescriptorBuilder.create()
            .apiName("MapService.getCustomLayer")
            .serviceName("hmsmap")
            .v2Path("/open-service/v1/layer/getCustomLayer")
            .connectTimeout(5000)
            .readTimeout(10000)
            .method("POST")
            .build();

    /**
     * Layer tiles use GET, while the other layer-service descriptors, getCustomLayer,
     * getLayerStyle and recordLayerTile, use POST.
     */
    public static final ApiDescriptor layerTileApi = ApiDescriptor.ApiDescriptorBuilder.create()
            .apiName("MapTileService.getCustomLayerTile")
            .serviceName("hmsmap")
            .v2Path("/open-service/v1/layer/getLayerTile")
            .connectTimeout(5000)
            .readTimeout(10000)
            .method("GET")
            .build();

    /**
     * Tile log recording is a POST on the display-service tile path; recordLayerTileApi does the
     * same for layer tiles under the layer service.
     */
    public static final ApiDescriptor tileLogApi = ApiDescriptor.ApiDescriptorBuilder.create()
            .apiName("MapTileService.recordTileLog")
            .serviceName("hmsmap")
            .v2Path("/display-service/v1/vmp-tile/recordTileLog")
            .connectTimeout(5000)
            .readTimeout(10000)
            .method("POST")
            .build();

    public static final ApiDescriptor layerStyleApi = ApiDescriptor.ApiDescriptorBuilder.create()
            .apiName("MapTileService.getLayerStyle")
            .serviceName("hmsmap")
            .v2Path("/open-service/v1/layer/getLayerStyle")
            .connectTimeout(5000)
            .readTimeout(10000)
            .method("POST")
            .build();

    public static final ApiDescriptor recordLayerTileApi = ApiDescriptor.ApiDescriptorBuilder.create()
            .apiName("MapLayerService.recordLayerTile")
            .serviceName("hmsmap")
            .v2Path("/open-service/v1/layer/recordLayerTile")
            .connectTimeout(5000)
            .readTimeout(10000)
            .method("POST")
            .build();

    public static final ApiDescriptor kitCustomLayerApi = ApiDescriptor.ApiDescriptorBuilder.create()
            .apiName("MapView.getCustomLayer")
            .serviceName("hmsmap")
            .v2Path("/open-service/v1/kit-access/getCustomLayer")
            .connectTimeout(5000)
            .readTimeout(10000)
            .method("POST")
            .build();

    /**
     * The v1 and v2 paths are identical, so the same endpoint is used whichever version is chosen,
     * and the API name repeats licenseAuthenticateApi's.
     */
    public static final ApiDescriptor verifyAdvApi = ApiDescriptor.ApiDescriptorBuilder.create()
            .apiName("MapView.onCreate")
            .serviceName("hmsmap")
            .v1Path("/open-service/v1/kit-access/verifyAdv")
            .v2Path("/open-service/v1/kit-access/verifyAdv")
            .method("POST")
            .connectTimeout(2000)
            .readTimeout(2000)
            .build();

    /**
     * A GET under kit-access, while the other kit-access descriptors here use POST.
     */
    public static final ApiDescriptor brandStyleApi = ApiDescriptor.ApiDescriptorBuilder.create()
            .apiName("MapTileService.getBrandStyle")
            .serviceName("hmsmap")
            .v2Path("/open-service/v1/kit-access/getBrandStyle")
            .connectTimeout(5000)
            .readTimeout(10000)
            .method("GET")
            .build();

    /**
     * linkDataApi and link4kDataApi share the hroadService prefix, POST and timeouts, differing
     * only in path and API name.
     */
    public static final ApiDescriptor linkDataApi = ApiDescriptor.ApiDescriptorBuilder.create()
            .apiName("MapDisplayVMPTileService.getLinkData")
            .serviceName("hmsmap")
            .v2Path("/map/v2/hroadService/getLinkData")
            .connectTimeout(5000)
            .readTimeout(10000)
            .method("POST")
            .build();

    public static final ApiDescriptor link4kDataApi = ApiDescriptor.ApiDescriptorBuilder.create()
            .apiName("MapDisplayVMPTileService.get4KLinkData")
            .serviceName("hmsmap")
            .v2Path("/map/v2/hroadService/get4KLinkData")
            .connectTimeout(5000)
            .readTimeout(10000)
            .method("POST")
            .build();

    /**
     * Follows the common pattern: v2 path only, POST, 5000 connect and 10000 read timeouts.
     */
    public static final ApiDescriptor verifyFastAppApi = ApiDescriptor.ApiDescriptorBuilder.create()
            .apiName("MapView.verifyFastApp")
            .serviceName("hmsmap")
            .v2Path("/open-service/v1/kit-access/verifyFastApp")
            .connectTimeout(5000)
            .readTimeout(10000)
            .method("POST")
            .build();

}
