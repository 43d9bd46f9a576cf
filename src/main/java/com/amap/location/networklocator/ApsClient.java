package com.amap.location.networklocator;

import com.amap.location.networklocator.request.RequestCallback;
import com.amap.location.networklocator.request.RequestDispatcher;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.bluetooth.AmapBluetooth;
import com.amap.location.support.bean.cell.AmapCell;
import com.amap.location.support.bean.cell.AmapCellCdma;
import com.amap.location.support.bean.cell.AmapCellGsm;
import com.amap.location.support.bean.cell.AmapCellLte;
import com.amap.location.support.bean.cell.AmapCellNr;
import com.amap.location.support.bean.cell.AmapCellWcdma;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.bean.wifi.AmapWifi;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.network.HttpRequest;
import com.amap.location.support.network.HttpResponse;
import com.amap.location.support.network.INetwork;
import com.amap.location.support.util.TextUtils;
import com.autonavi.aps.protocol.aps.authority.AuthInfo;
import com.autonavi.aps.protocol.aps.common.codec.RequestCodec;
import com.autonavi.aps.protocol.aps.common.codec.ResponseCodec;
import com.autonavi.aps.protocol.aps.common.coder.MessageDecoder;
import com.autonavi.aps.protocol.aps.common.coder.MessageEncoder;
import com.autonavi.aps.protocol.aps.common.enums.Status;
import com.autonavi.aps.protocol.aps.common.enums.Version;
import com.autonavi.aps.protocol.aps.common.util.CryptoUtil;
import com.autonavi.aps.protocol.aps.impl.v56.codec.RequestConverter;
import com.autonavi.aps.protocol.aps.impl.v56.codec.ResponseConverter;
import com.autonavi.aps.protocol.aps.impl.v57.codec.ProtocolConverter;
import com.autonavi.aps.protocol.aps.impl.v57.codec.V57ResponseCodec;
import com.autonavi.aps.protocol.aps.request.model.fields.bluetooth.Bluetooths;
import com.autonavi.aps.protocol.aps.request.model.fields.cell.NewApiCells;
import com.autonavi.aps.protocol.aps.request.model.fields.wifi.NbWifis;
import com.autonavi.aps.protocol.aps.request.model.fields.wifi.WifiInfo;
import com.autonavi.aps.protocol.aps.request.model.fields.wifi.WifiMac;
import com.autonavi.aps.protocol.aps.request.model.message.RequestMessage;
import com.autonavi.aps.protocol.aps.request.model.params.RequestParams;
import com.autonavi.aps.protocol.aps.response.model.message.ResponseBody2;
import com.autonavi.aps.protocol.aps.response.model.result.Response2;
import com.autonavi.aps.protocol.aps.response.model.vo.ResponseVo;
import com.autonavi.aps.protocol.aps.response.model.vo.fields.Item;
import com.autonavi.aps.protocol.aps.response.model.vo.fields.LocationItem;
import com.autonavi.aps.protocol.aps.response.model.vo.fields.Semantics;

import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一次网络定位请求: 扫描结果按 APS 协议(5.6/5.7)编码, 经宿主网络发给定位服务, 解出回答
 */
class ApsClient {
    private static final String TAG = "ApsClient";

    /** 回答里的 retype: 5 为 Wi-Fi 定位, 6 为基站定位 */
    static final byte RETYPE_WIFI = 5;
    static final byte RETYPE_CELL = 6;

    private final NetworkLocatorConfig config;

    ApsClient(NetworkLocatorConfig config) {
        this.config = config;
    }

    /** 协议版本: 万象用 5.7, 其余 5.6 */
    static Version protocolVersion() {
        return "WANXIANG".equals(HeaderConfig.getProtocolVersionType()) ? Version.V57 : Version.V56;
    }

    /** 响应的 XXTEA 密钥: license 的 MD5 */
    static AuthInfo authority(String license) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            return new AuthInfo(md5.digest(String.valueOf(license).getBytes("UTF-8")));
        } catch (Exception e) {
            return new AuthInfo(new byte[16]);
        }
    }

    /**
     * @return 定位结果; 无扫描、请求失败或服务端无结果时为 null
     */
    AmapLocationNetwork locate(AmapFps fps, List<AmapBluetooth> bluetooths, Map<String, String> extras,
                               boolean needReverseGeo) {
        INetwork network = AmapContext.getNetwork();
        if (network == null || (fps.wifis.isEmpty() && fps.cells.isEmpty()
                && (bluetooths == null || bluetooths.isEmpty()))) {
            return null;
        }
        Version version = protocolVersion();
        AuthInfo authority = authority(config.license);
        RequestParams params = buildParams(version, fps, bluetooths, extras, needReverseGeo);
        List<RequestCallback> riders = new ArrayList<>();
        params.setPayload(RequestDispatcher.collect(riders));

        Map<Version, RequestCodec> requestCodecs = new HashMap<>();
        requestCodecs.put(Version.V56, RequestConverter.getInstance());
        requestCodecs.put(Version.V57, ProtocolConverter.getInstance());
        MessageEncoder encoder = new MessageEncoder();
        encoder.setCodecs(requestCodecs);
        encoder.setAuthority(authority);
        RequestMessage message = (RequestMessage) encoder.encode(requestCodecs.get(version).build(params));
        if (message.getStatus() != Status.SUCCESS || message.getContent() == null) {
            ALLog.w(TAG, "encode failed: " + message.getStatus());
            return null;
        }

        HttpRequest request = new HttpRequest();
        request.url = config.getServerUrl();
        request.body = message.getContent();
        request.addHeader("Content-Type", "application/octet-stream");
        request.addHeader("ver", message.getParams().getParam("ver"));
        request.addHeader("et", message.getHeader().getParam("et"));
        if (message.getHeader().isRequestGzipped()) {
            request.addHeader("gzipped", "1");
        }
        HttpResponse response = network.post(request);
        if (response == null || response.errorCode != 0 || response.statusCode != 200 || response.body == null
                || response.body.length == 0) {
            ALLog.w(TAG, "request failed: " + (response == null ? "null" : response.errorCode + "/" + response.statusCode));
            return null;
        }

        ResponseBody2 body = new ResponseBody2();
        body.setVersion(version);
        body.setEncryptType(CryptoUtil.ENCRYPT_XXTEA);
        body.setPayload(response.body);
        Map<Version, ResponseCodec> responseCodecs = new HashMap<>();
        responseCodecs.put(Version.V56, ResponseConverter.getInstance());
        responseCodecs.put(Version.V57, V57ResponseCodec.getInstance());
        MessageDecoder decoder = new MessageDecoder();
        decoder.setCodecs(responseCodecs);
        decoder.setAuthority(authority);
        ResponseVo vo = decoder.decode(body);
        if (vo.getStatus() != Status.SUCCESS) {
            ALLog.w(TAG, "decode failed: " + vo.getStatus());
            return null;
        }
        Response2 result = vo.toResponse();
        if (!riders.isEmpty()) {
            RequestDispatcher.dispatch(riders, parseHost(result.getHost()));
        }
        return toLocation(result);
    }

    private RequestParams buildParams(Version version, AmapFps fps, List<AmapBluetooth> bluetooths,
                                      Map<String, String> extras, boolean needReverseGeo) {
        RequestParams params = new RequestParams();
        params.setVersion(version);
        params.setLicense(config.license);
        params.setKey(config.mapKey);
        params.setAdiu(HeaderConfig.getAdiu());
        params.setOaid(HeaderConfig.getOaid());
        params.setModel(HeaderConfig.getDeviceMode());
        params.setOs("android" + HeaderConfig.getSystemVersionInt());
        params.setAppName(config.productName);
        params.setSdkVer(config.productVersion);
        params.setColVer(config.collVersion);
        params.getMessage().setRequestGzipped(true).setResponseXxteaEncrypted(true);
        if (needReverseGeo) {
            extras = new HashMap<>(extras);
            extras.put("rgeo", "1");
        }
        if (!extras.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : extras.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(entry.getKey()).append('=').append(entry.getValue());
            }
            params.setExtra(sb.toString());
        }

        NewApiCells cells = new NewApiCells();
        for (AmapCell cell : fps.cells) {
            NewApiCells.GsmItem item = toItem(cell);
            if (item != null) {
                cells.add(item);
            }
        }
        if (!cells.isEmpty()) {
            params.setNewApiCells(cells);
        }

        NbWifis nbWifis = new NbWifis();
        for (AmapWifi wifi : fps.wifis) {
            WifiMac mac = new WifiMac(macString(wifi.mac));
            if (wifi.connected && params.getWifiInfo() == null) {
                params.setWifiInfo(new WifiInfo(mac, wifi.rssi, wifi.ssid, channel(wifi.frequency), true, (byte) 0));
            } else {
                nbWifis.add(new NbWifis.Item(mac, wifi.rssi, wifi.ssid, channel(wifi.frequency), wifi.freshness));
            }
        }
        if (!nbWifis.isEmpty()) {
            params.setNbWifis(nbWifis);
        }

        if (bluetooths != null && !bluetooths.isEmpty()) {
            Bluetooths items = new Bluetooths();
            for (AmapBluetooth bt : bluetooths) {
                items.add(new Bluetooths.Item(macString(bt.mac).toUpperCase(), bt.name, bt.rssi, bt.type,
                        0, 0, 0, null, 0, 0, 0, 0));
            }
            params.setBluetooths(items);
        }
        return params;
    }

    private static NewApiCells.GsmItem toItem(AmapCell cell) {
        int mcc = cell.getMccInt();
        int mnc = cell.getMncInt();
        int lac;
        long cid;
        if (cell instanceof AmapCellGsm) {
            lac = ((AmapCellGsm) cell).lac;
            cid = ((AmapCellGsm) cell).cid;
        } else if (cell instanceof AmapCellWcdma) {
            lac = ((AmapCellWcdma) cell).lac;
            cid = ((AmapCellWcdma) cell).cid;
        } else if (cell instanceof AmapCellLte) {
            lac = ((AmapCellLte) cell).tac;
            cid = ((AmapCellLte) cell).ci;
        } else if (cell instanceof AmapCellNr) {
            lac = ((AmapCellNr) cell).tac;
            cid = ((AmapCellNr) cell).nci;
        } else if (cell instanceof AmapCellCdma) {
            mnc = ((AmapCellCdma) cell).sid;
            lac = ((AmapCellCdma) cell).nid;
            cid = ((AmapCellCdma) cell).bid;
        } else {
            return null;
        }
        int signal = cell.signalStrength == Integer.MAX_VALUE ? 0 : cell.signalStrength;
        return new NewApiCells.GsmItem(cell.main, mcc, mnc, cid, lac, (byte) Math.max(-128, Math.min(127, signal)),
                0, 0, 0, 0);
    }

    static String macString(long mac) {
        String hex = String.format("%012x", mac);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 12; i += 2) {
            if (i > 0) {
                sb.append(':');
            }
            sb.append(hex, i, i + 2);
        }
        return sb.toString();
    }

    private static int channel(int frequency) {
        if (frequency >= 2412 && frequency <= 2484) {
            return frequency == 2484 ? 14 : (frequency - 2407) / 5;
        }
        if (frequency >= 5000) {
            return (frequency - 5000) / 5;
        }
        return 0;
    }

    /** "eab:1*ctl:1*suc:1" 转为 JSON */
    static JSONObject parseHost(String host) {
        JSONObject json = new JSONObject();
        if (host == null) {
            return json;
        }
        for (String part : host.split("\\*")) {
            int colon = part.indexOf(':');
            if (colon > 0) {
                try {
                    json.put(part.substring(0, colon), part.substring(colon + 1));
                } catch (Exception e) {
                    ALLog.e(TAG, e);
                }
            }
        }
        return json;
    }

    private static AmapLocationNetwork toLocation(Response2 result) {
        List<Item> items = result.getItems();
        if (items == null || items.isEmpty() || !(items.get(0) instanceof LocationItem)) {
            return null;
        }
        LocationItem item = (LocationItem) items.get(0);
        Byte retype = result.getHeader().getRetypeCode();
        AmapLocationNetwork location = new AmapLocationNetwork();
        location.setLatitude(item.getLat());
        location.setLongitude(item.getLon());
        location.setAccuracy(item.getAccuracy());
        location.setLocationUtcTime(AmapContext.getPlatformStatus() != null
                ? AmapContext.getPlatformStatus().getCurrentTimeMillis() : System.currentTimeMillis());
        location.setLocationTickTime((AmapContext.getPlatformStatus() != null
                ? AmapContext.getPlatformStatus().getElapsedRealtime() : 0) * 1000000L);
        location.setCoord("GCJ02");
        location.setCacheType("online");
        location.setRetype(retype == null ? null : String.valueOf(retype));
        location.setResubtype(String.valueOf(result.getCode()));
        location.setLocType(retype == null ? 0 : retype == RETYPE_WIFI ? 1 : retype == RETYPE_CELL ? 2 : 0);
        location.setServerTraceId(result.getRequestId() == null ? "" : result.getRequestId());
        location.setCorrect(true);
        List<Semantics> semantics = result.getSemantics();
        if (semantics != null && !semantics.isEmpty() && semantics.get(0).getArea() != null
                && !TextUtils.isEmpty(semantics.get(0).getArea().getId())) {
            // 所在区县的行政区划码
            HeaderConfig.setAdCode(semantics.get(0).getArea().getId());
        }
        return location;
    }
}
