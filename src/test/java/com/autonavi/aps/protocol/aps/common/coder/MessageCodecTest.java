package com.autonavi.aps.protocol.aps.common.coder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.autonavi.aps.protocol.aps.authority.AuthInfo;
import com.autonavi.aps.protocol.aps.common.codec.RequestCodec;
import com.autonavi.aps.protocol.aps.common.codec.ResponseCodec;
import com.autonavi.aps.protocol.aps.common.enums.Status;
import com.autonavi.aps.protocol.aps.common.enums.Version;
import com.autonavi.aps.protocol.aps.common.util.CryptoUtil;
import com.autonavi.aps.protocol.aps.common.util.TeaCipher;
import com.autonavi.aps.protocol.aps.impl.v56.codec.RequestConverter;
import com.autonavi.aps.protocol.aps.impl.v56.codec.ResponseConverter;
import com.autonavi.aps.protocol.aps.impl.v56.proto.LocationResponse;
import com.autonavi.aps.protocol.aps.impl.v56.proto.LocationRequest;
import com.autonavi.aps.protocol.aps.impl.v56.vo.V56Request;
import com.autonavi.aps.protocol.aps.impl.v56.vo.V56Response;
import com.autonavi.aps.protocol.aps.impl.v57.codec.ProtocolConverter;
import com.autonavi.aps.protocol.aps.impl.v57.codec.V57ResponseCodec;
import com.autonavi.aps.protocol.aps.impl.v57.model.V57RequestData;
import com.autonavi.aps.protocol.aps.impl.v57.vo.V57Request;
import com.autonavi.aps.protocol.aps.impl.v57.vo.V57Response;
import com.autonavi.aps.protocol.aps.request.model.base.RequestBase;
import com.autonavi.aps.protocol.aps.request.model.fields.bluetooth.Bluetooths;
import com.autonavi.aps.protocol.aps.request.model.fields.cell.NewApiCells;
import com.autonavi.aps.protocol.aps.request.model.fields.context.TrackPoints;
import com.autonavi.aps.protocol.aps.request.model.fields.sensor.SensorFeature;
import com.autonavi.aps.protocol.aps.request.model.fields.wifi.NbWifis;
import com.autonavi.aps.protocol.aps.request.model.fields.wifi.WifiInfo;
import com.autonavi.aps.protocol.aps.request.model.fields.wifi.WifiMac;
import com.autonavi.aps.protocol.aps.request.model.message.RequestMessage;
import com.autonavi.aps.protocol.aps.request.model.params.RequestParams;
import com.autonavi.aps.protocol.aps.response.model.message.ResponseBody2;
import com.autonavi.aps.protocol.aps.response.model.result.Response2;
import com.autonavi.aps.protocol.aps.response.model.vo.ResponseVo;
import com.autonavi.aps.protocol.aps.response.model.vo.fields.LocationItem;
import com.autonavi.aps.protocol.aps.response.model.vo.fields.NetworkData;
import com.autonavi.aps.protocol.aps.response.model.vo.fields.ResponseInfo;
import com.autonavi.aps.protocol.aps.response.model.vo.fields.Semantics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;

public class MessageCodecTest {
    private static final AuthInfo AUTH = new AuthInfo("0123456789abcdef".getBytes());

    private static RequestParams params(Version version) {
        RequestParams p = new RequestParams();
        p.setVersion(version);
        p.setLicense("lic");
        p.setKey("key");
        p.setAdiu("adiu");
        p.setModel("Pixel");
        p.getMessage().setRequestGzipped(true).setResponseXxteaEncrypted(true);
        NewApiCells cells = new NewApiCells();
        cells.add(new NewApiCells.ServingItem(true, 460, 0, 4100, 12345, 1, (byte) 30, -70, 2, 7, 60, 9));
        cells.add(new NewApiCells.GsmItem(false, 460, 0, 12346L, 4100, (byte) -80, 0, 0, 0, 0));
        cells.add(new NewApiCells.GsmItem(false, 460, 0, 12347L, 4100, (byte) -90, 0, 0, 0, 0));
        p.setNewApiCells(cells);
        p.setWifiInfo(new WifiInfo(new WifiMac("00:11:22:33:44:55"), -50, "home", 6, true, (byte) 0));
        NbWifis wifis = new NbWifis();
        wifis.add(new NbWifis.Item(new WifiMac("00:11:22:33:44:56"), -60, "cafe", 11, 0));
        wifis.add(new NbWifis.Item(new WifiMac("00:11:22:33:44:57"), -70, "shop", 1, 0));
        p.setNbWifis(wifis);
        Bluetooths beacons = new Bluetooths();
        beacons.add(new Bluetooths.Item("AA:BB:CC:DD:EE:FF", "beacon", -65, 1, 10, 20, -59, "acme", 5, 3, 0, 0));
        p.setBluetooths(beacons);
        TrackPoints track = new TrackPoints();
        track.add(new TrackPoints.Point(39.99, 116.48, 100, TrackPoints.CoordType.GCJ02, 25));
        p.setTrackPoints(track);
        SensorFeature sensor = new SensorFeature();
        sensor.setLux(300);
        p.setExtraFields(sensor);
        return p;
    }

    private static Map<Version, RequestCodec> requestCodecs() {
        Map<Version, RequestCodec> codecs = new HashMap<>();
        codecs.put(Version.V56, RequestConverter.getInstance());
        codecs.put(Version.V57, ProtocolConverter.getInstance());
        return codecs;
    }

    private static MessageDecoder decoder() {
        Map<Version, ResponseCodec> codecs = new HashMap<>();
        codecs.put(Version.V56, ResponseConverter.getInstance());
        codecs.put(Version.V57, V57ResponseCodec.getInstance());
        MessageDecoder decoder = new MessageDecoder();
        decoder.setCodecs(codecs);
        decoder.setAuthority(AUTH);
        return decoder;
    }

    @Test
    public void buildsRequestModelFromParams() {
        LocationRequest v56 = RequestConverter.getInstance().build(params(Version.V56)).getData();
        assertEquals("lic", v56.header.name);
        assertEquals(3, v56.cells.size());
        assertEquals(12346L, v56.cells.get(1).cid);
        assertEquals(60, v56.cells.get(0).arfcn);
        assertEquals(3, v56.wifiRecords.size());
        assertEquals(0x001122334455L, v56.wifiRecords.get(0).bssid);
        assertEquals(0b110, v56.wifiRecords.get(0).state);
        assertEquals(0xAABBCCDDEEFFL, v56.bluetooths.get(0).mac);
        assertEquals(116480000, v56.trackInfo.trackPoints.get(0).lon);
        assertEquals(300, v56.sensorData.lux);

        V57RequestData v57 = ProtocolConverter.getInstance().build(params(Version.V57)).getData();
        assertEquals("lic", v57.summary.appId);
        assertEquals(3, v57.records.size());
        assertEquals(12346L, v57.records.get(1).cellId);
        assertEquals(0x001122334455L, v57.networks.get(0).timestamp);
        assertEquals(0xAABBCCDDEEFFL, v57.locations.get(0).timestamp);
        assertEquals(116480000, v57.extra.wifis.get(0).mnc);
        assertEquals(300, v57.signal.mcc);
    }

    @Test
    public void encodesRequestAndServerDecodesItBack() {
        MessageEncoder encoder = new MessageEncoder();
        encoder.setCodecs(requestCodecs());
        encoder.setAuthority(AUTH);
        for (Version version : new Version[] {Version.V56, Version.V57}) {
            RequestParams params = params(version);
            RequestBase request = requestCodecs().get(version).build(params);
            RequestMessage message = (RequestMessage) encoder.encode(request);

            assertEquals(Status.SUCCESS, message.getStatus());
            assertEquals("101", message.getHeader().getParam("et"));
            assertEquals("1", message.getHeader().getParam("gzipped"));
            assertEquals(version.toString(), message.getParams().getParam("ver"));
            assertEquals((byte) 0x1f, message.getContent()[0]);

            byte[] plain;
            if (version == Version.V56) {
                V56Request decoded = RequestConverter.getInstance().decode(message);
                LocationRequest data = decoded.getData();
                assertEquals("lic", data.header.name);
                assertEquals("key", data.header.model);
                assertEquals(-70, data.cells.get(0).signal);
                assertEquals("cafe", data.wifiRecords.get(1).ssid);
                assertEquals("Pixel", data.deviceInfo.model);
                plain = RequestConverter.getInstance().encode(decoded).getContent();
            } else {
                V57Request decoded = ProtocolConverter.getInstance().decode(message);
                V57RequestData data = decoded.getData();
                assertEquals("lic", data.summary.appId);
                assertEquals(-70, data.records.get(0).timing);
                assertEquals("cafe", data.networks.get(1).name);
                assertEquals("beacon", new String(data.locations.get(0).data));
                plain = ProtocolConverter.getInstance().encode(decoded).getContent();
            }
            // every field survives: the decoded request encodes to the same bytes
            assertArrayEquals(message.getContent(), plain);
        }
        // data shorter than a word is still enciphered, and comes back whole
        byte[] shortData = {'a', 'b', 'c'};
        byte[] sealed = TeaCipher.encrypt(shortData, AUTH.getKey());
        assertFalse(contains(sealed, shortData));
        assertArrayEquals(shortData, TeaCipher.decrypt(sealed, AUTH.getKey()));
    }

    @Test
    public void signedSlotIsFixed32InV56AndZigzagInV57() {
        RequestParams v56 = params(Version.V56);
        RequestParams v57 = params(Version.V57);
        v56.getMessage().setRequestGzipped(false);
        v57.getMessage().setRequestGzipped(false);
        byte[] a = RequestConverter.getInstance().encode(RequestConverter.getInstance().build(v56)).getContent();
        byte[] b = ProtocolConverter.getInstance().encode(ProtocolConverter.getInstance().build(v57)).getContent();
        assertTrue(contains(a, new byte[] {0x2d, (byte) 0xba, (byte) 0xff, (byte) 0xff, (byte) 0xff}));
        assertTrue(contains(b, new byte[] {0x28, (byte) 0x8b, 0x01}));
    }

    @Test
    public void decodesServerResponseInBothVersions() {
        ResponseConverter.getInstance().setAuthority(AUTH);
        V56Response v56 = new V56Response();
        LocationResponse loc = new LocationResponse();
        LocationResponse.Location option = new LocationResponse.Location();
        option.lonE6 = 116480000;
        option.latE6 = 39990000;
        option.accuracy = 30;
        loc.locations.add(option);
        loc.ids = new LocationResponse.Ids();
        loc.ids.requestId = "req-1";
        loc.wifi = new LocationResponse.Wifi();
        loc.wifi.retype = 5;
        loc.position = new LocationResponse.Position();
        loc.position.host = "a*b";
        loc.network = new LocationResponse.Network();
        loc.network.name = "net";
        LocationResponse.Semantics cell = new LocationResponse.Semantics();
        cell.lon = 116.48;
        cell.lat = 39.99;
        cell.poi = new LocationResponse.Semantics.Poi();
        cell.poi.name = "Cafe";
        cell.poi.floor = 3;
        cell.area = new LocationResponse.Semantics.Area();
        cell.area.name = "Chaoyang";
        loc.semantics = new ArrayList<>();
        loc.semantics.add(cell);
        v56.setResponseData(loc);
        ResponseBody2 body56 = ResponseConverter.getInstance().encode(v56);

        V57ResponseCodec.getInstance().setAuthority(AUTH);
        V57Response v57 = new V57Response();
        com.autonavi.aps.protocol.aps.impl.v57.model.LocationResponse data =
            new com.autonavi.aps.protocol.aps.impl.v57.model.LocationResponse();
        com.autonavi.aps.protocol.aps.impl.v57.model.LocationResponse.RetryConfig retry =
            new com.autonavi.aps.protocol.aps.impl.v57.model.LocationResponse.RetryConfig();
        retry.minInterval = 116480000;
        retry.maxInterval = 39990000;
        retry.retryCount = 30;
        data.retryConfigs.add(retry);
        data.header = new com.autonavi.aps.protocol.aps.impl.v57.model.LocationResponse.Header();
        data.header.clientId = "req-1";
        data.cellData = new com.autonavi.aps.protocol.aps.impl.v57.model.LocationResponse.CellData();
        data.cellData.mnc = 5;
        data.statusInfo = new com.autonavi.aps.protocol.aps.impl.v57.model.LocationResponse.StatusInfo();
        data.statusInfo.message = "a*b";
        data.deviceInfo = new com.autonavi.aps.protocol.aps.impl.v57.model.LocationResponse.DeviceInfo2();
        data.deviceInfo.model = "Pixel";
        com.autonavi.aps.protocol.aps.impl.v57.model.LocationResponse.PositionInfo position =
            new com.autonavi.aps.protocol.aps.impl.v57.model.LocationResponse.PositionInfo();
        position.latitude = 116.48;
        position.longitude = 39.99;
        position.primaryAddress =
            new com.autonavi.aps.protocol.aps.impl.v57.model.LocationResponse.PositionInfo.DetailedAddress();
        position.primaryAddress.city = "Cafe";
        position.primaryAddress.streetNumber = 3;
        position.detailAddress =
            new com.autonavi.aps.protocol.aps.impl.v57.model.LocationResponse.PositionInfo.GeoAddress();
        position.detailAddress.city = "Chaoyang";
        data.positions = new ArrayList<>();
        data.positions.add(position);
        v57.setData(data);
        ResponseBody2 body57 = V57ResponseCodec.getInstance().encode(v57);

        for (ResponseBody2 body : new ResponseBody2[] {body56, body57}) {
            assertEquals(CryptoUtil.ENCRYPT_XXTEA, body.getEncryptType());
            ResponseVo vo = decoder().decode(body);
            assertEquals(Status.SUCCESS, vo.getStatus());
            Response2 result = vo.toResponse();
            LocationItem item = (LocationItem) result.getItems().get(0);
            assertEquals(116.48, item.getLon(), 1e-9);
            assertEquals(39.99, item.getLat(), 1e-9);
            assertEquals(30, item.getAccuracy());
            assertEquals("req-1", result.getRequestId());
            assertEquals(Byte.valueOf((byte) 5), result.getHeader().getRetypeCode());
            assertEquals(Short.valueOf((short) 0), result.getHeader().getResponseDesc());
            assertEquals("eab:a*ctl:b*suc:1", result.getHost());
            assertFalse(result.isValid());
            Semantics semantics = result.getSemantics().get(0);
            assertEquals(39.99, semantics.getLat(), 1e-9);
            assertEquals("Cafe", semantics.getPoi().getName());
            assertEquals(3, semantics.getPoi().getFloor());
            assertNull(semantics.getBuilding());
            assertEquals("Chaoyang", semantics.getArea().getName());
        }
        assertEquals("net", ((NetworkData) decoder().decode(body56).toResponse().getInfo()).getName());
        assertEquals("Pixel", ((ResponseInfo) decoder().decode(body57).toResponse().getInfo()).getModel());
    }

    @Test
    public void unregisteredVersionGivesStatus() {
        MessageEncoder encoder = new MessageEncoder();
        encoder.setCodecs(new HashMap<Version, RequestCodec>());
        V56Request request = RequestConverter.getInstance().build(params(Version.V56));
        assertEquals(Status.REQ_ENC_INVALID_VERSION, ((RequestMessage) encoder.encode(request)).getStatus());

        ResponseBody2 body = new ResponseBody2();
        body.setVersion(Version.V30);
        body.setPayload(new byte[0]);
        ResponseVo vo = decoder().decode(body);
        assertEquals(Status.RES_DEC_INVALID_VERSION, vo.getStatus());
        assertEquals(Status.RES_DEC_INVALID_VERSION, vo.toResponse().getStatus());
    }

    @Test
    public void corruptPayloadGivesDecodeError() {
        // a string field announcing nine bytes and holding five
        byte[] truncated = TeaCipher.encrypt(new byte[] {0x12, 0x09, 'a', 'b', 'c', 'd', 'e'}, AUTH.getKey());
        for (Version version : new Version[] {Version.V56, Version.V57}) {
            ResponseBody2 body = new ResponseBody2();
            body.setVersion(version);
            body.setEncryptType(CryptoUtil.ENCRYPT_XXTEA);
            body.setPayload(truncated);
            assertEquals(Status.RES_DEC_ERROR, decoder().decode(body).getStatus());
        }
    }

    private static boolean contains(byte[] data, byte[] part) {
        for (int i = 0; i + part.length <= data.length; i++) {
            boolean match = true;
            for (int j = 0; j < part.length && match; j++) {
                match = data[i + j] == part[j];
            }
            if (match) {
                return true;
            }
        }
        return false;
    }
}
