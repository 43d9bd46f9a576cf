/*
 * Stand-in for AMap's network-location server (outside code), served by AmapServer at /location. It decodes the
 * APS request (versions 5.6 and 5.7, headers "ver" and "gzipped") with the project's own codecs, looks the scanned
 * access points / beacons (by MAC) and cells (by lac and cid) up in the table it was given, and answers the
 * weighted centroid of the known ones (weight 100 + rssi, at least 1; Wi-Fi before cells), accuracy = the largest
 * distance from the centroid to a used point (at least 30 m for Wi-Fi, 300 m for cells), retype 5 (Wi-Fi) or
 * 6 (cell); it answers no position (retype -1) when it knows none. When indoor access points (addIndoorWifi) are
 * seen, the answer is their centroid as an indoor fix: retype -1 and code 3 (v5.6 wifi.code, v5.7
 * cellData.signalStrength). The answer is XXTEA-encrypted with the MD5 of the request's license, as the SDK
 * expects. Bodies that ride on the request (the payload: name UTF, int length, bytes, repeated) are recorded and
 * acknowledged ("1*1" status, read by the SDK as suc:1). With setArea, a position comes with its district (adcode
 * and name) as the answer's area semantics.
 */
package server;

import com.autonavi.aps.protocol.aps.authority.AuthInfo;
import com.autonavi.aps.protocol.aps.common.enums.Version;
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
import com.autonavi.aps.protocol.aps.request.model.message.RequestMessage;
import com.autonavi.aps.protocol.aps.response.model.message.ResponseBody2;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationEndpoint {
    /** 一个被记录的搭载数据 */
    public static class Ride {
        public final String name;
        public final byte[] body;

        Ride(String name, byte[] body) {
            this.name = name;
            this.body = body;
        }
    }

    /** 一次解出的请求 */
    public static class Located {
        public final String license;
        public final int wifis;
        public final int cells;
        /** 回答的位置; 没有结果时为 null: {lat, lon, accuracy} */
        public final double[] answer;

        Located(String license, int wifis, int cells, double[] answer) {
            this.license = license;
            this.wifis = wifis;
            this.cells = cells;
            this.answer = answer;
        }
    }

    private static class Sample {
        final double[] position;
        final int rssi;

        Sample(double[] position, int rssi) {
            this.position = position;
            this.rssi = rssi;
        }
    }

    private final Map<Long, double[]> macs = new HashMap<>();
    private final Map<String, double[]> cells = new HashMap<>();
    private final List<Ride> rides = new ArrayList<>();
    private final List<Located> located = new ArrayList<>();
    private volatile String[] area;

    /** 已知的热点或信标, mac 形如 "00:11:22:33:44:55" */
    public synchronized void addWifi(String mac, double lat, double lon) {
        macs.put(Long.parseLong(mac.replace(":", ""), 16), new double[] {lat, lon});
    }

    /** 已知的室内热点(位置的第三个值标记室内): 看到时回答室内位置 */
    public synchronized void addIndoorWifi(String mac, double lat, double lon) {
        macs.put(Long.parseLong(mac.replace(":", ""), 16), new double[] {lat, lon, 1});
    }

    /** 已知的基站 */
    public synchronized void addCell(int lac, long cid, double lat, double lon) {
        cells.put(lac + ":" + cid, new double[] {lat, lon});
    }

    /** 定位结果所在的区县: 行政区划码与名称 */
    public void setArea(String adcode, String name) {
        area = new String[] {adcode, name};
    }

    public synchronized List<Ride> rides() {
        return new ArrayList<>(rides);
    }

    public synchronized List<Located> located() {
        return new ArrayList<>(located);
    }

    AmapServer.Response handle(AmapServer.Request request) throws Exception {
        Version version = Version.valueOf(request.headers.getOrDefault("ver", "V56"));
        RequestMessage message = new RequestMessage();
        message.getHeader().setRequestGzipped("1".equals(request.headers.get("gzipped")));
        message.getParams().setVersion(version);
        message.setContent(request.body);

        List<Sample> wifiSamples = new ArrayList<>();
        List<Sample> cellSamples = new ArrayList<>();
        String license;
        byte[] payload;
        int wifiCount;
        int cellCount;
        synchronized (this) {
            if (version == Version.V57) {
                V57Request decoded = ProtocolConverter.getInstance().decode(message);
                V57RequestData data = decoded.getData();
                if (data == null) {
                    return new AmapServer.Response(400, "text/plain", new byte[0]);
                }
                license = data.summary == null ? null : data.summary.appId;
                for (V57RequestData.NetworkInfo wifi : data.networks) {
                    add(wifiSamples, macs.get(wifi.timestamp), wifi.type);
                }
                for (V57RequestData.LocationInfo beacon : data.locations) {
                    add(wifiSamples, macs.get(beacon.timestamp), beacon.provider);
                }
                for (V57RequestData.NeighborCell cell : data.records) {
                    add(cellSamples, cells.get(cell.psc + ":" + cell.cellId), cell.timing);
                }
                payload = data.extra == null ? null : data.extra.sensorData;
                wifiCount = data.networks.size();
                cellCount = data.records.size();
            } else {
                V56Request decoded = RequestConverter.getInstance().decode(message);
                LocationRequest data = decoded.getData();
                if (data == null) {
                    return new AmapServer.Response(400, "text/plain", new byte[0]);
                }
                license = data.header == null ? null : data.header.name;
                for (LocationRequest.WifiRecord wifi : data.wifiRecords) {
                    add(wifiSamples, macs.get(wifi.bssid), wifi.rssi);
                }
                for (LocationRequest.Bluetooth beacon : data.bluetooths) {
                    add(wifiSamples, macs.get(beacon.mac), beacon.rssi);
                }
                for (LocationRequest.Cell cell : data.cells) {
                    add(cellSamples, cells.get(cell.lac + ":" + cell.cid), cell.signal);
                }
                payload = data.trackInfo == null ? null : data.trackInfo.payload;
                wifiCount = data.wifiRecords.size();
                cellCount = data.cells.size();
            }
        }

        boolean rode = recordRides(payload);
        boolean byWifi = !wifiSamples.isEmpty();
        List<Sample> indoorSamples = new ArrayList<>();
        for (Sample sample : wifiSamples) {
            if (sample.position.length > 2) {
                indoorSamples.add(sample);
            }
        }
        boolean indoor = !indoorSamples.isEmpty();
        double[] answer = centroid(indoor ? indoorSamples : byWifi ? wifiSamples : cellSamples, byWifi ? 30 : 300);
        byte retype = answer == null || indoor ? (byte) -1 : byWifi ? (byte) 5 : (byte) 6;
        synchronized (this) {
            located.add(new Located(license, wifiCount, cellCount, answer));
        }

        AuthInfo authority = new AuthInfo(MessageDigest.getInstance("MD5").digest(
                String.valueOf(license).getBytes("UTF-8")));
        String requestId = "req-" + System.nanoTime();
        String[] district = answer == null ? null : area;
        ResponseBody2 body;
        if (version == Version.V57) {
            com.autonavi.aps.protocol.aps.impl.v57.model.LocationResponse data =
                    new com.autonavi.aps.protocol.aps.impl.v57.model.LocationResponse();
            if (answer != null) {
                com.autonavi.aps.protocol.aps.impl.v57.model.LocationResponse.RetryConfig position =
                        new com.autonavi.aps.protocol.aps.impl.v57.model.LocationResponse.RetryConfig();
                position.minInterval = Math.round(answer[1] * 1e6);
                position.maxInterval = Math.round(answer[0] * 1e6);
                position.retryCount = (int) Math.round(answer[2]);
                data.retryConfigs.add(position);
            }
            if (district != null) {
                com.autonavi.aps.protocol.aps.impl.v57.model.LocationResponse.PositionInfo semantics =
                        new com.autonavi.aps.protocol.aps.impl.v57.model.LocationResponse.PositionInfo();
                semantics.detailAddress =
                        new com.autonavi.aps.protocol.aps.impl.v57.model.LocationResponse.PositionInfo.GeoAddress();
                semantics.detailAddress.country = district[0];
                semantics.detailAddress.city = district[1];
                data.positions = new ArrayList<>();
                data.positions.add(semantics);
            }
            data.header = new com.autonavi.aps.protocol.aps.impl.v57.model.LocationResponse.Header();
            data.header.clientId = requestId;
            data.cellData = new com.autonavi.aps.protocol.aps.impl.v57.model.LocationResponse.CellData();
            data.cellData.mnc = retype;
            data.cellData.signalStrength = indoor ? 3 : 0;
            if (rode) {
                data.statusInfo = new com.autonavi.aps.protocol.aps.impl.v57.model.LocationResponse.StatusInfo();
                data.statusInfo.enabled = true;
                data.statusInfo.message = "1*1";
            }
            V57Response response = new V57Response();
            response.setData(data);
            V57ResponseCodec codec = new V57ResponseCodec();
            codec.setAuthority(authority);
            body = codec.encode(response);
        } else {
            LocationResponse data = new LocationResponse();
            if (answer != null) {
                LocationResponse.Location position = new LocationResponse.Location();
                position.lonE6 = Math.round(answer[1] * 1e6);
                position.latE6 = Math.round(answer[0] * 1e6);
                position.accuracy = (int) Math.round(answer[2]);
                data.locations.add(position);
            }
            if (district != null) {
                LocationResponse.Semantics semantics = new LocationResponse.Semantics();
                semantics.area = new LocationResponse.Semantics.Area();
                semantics.area.id = district[0];
                semantics.area.name = district[1];
                data.semantics = new ArrayList<>();
                data.semantics.add(semantics);
            }
            data.ids = new LocationResponse.Ids();
            data.ids.requestId = requestId;
            data.wifi = new LocationResponse.Wifi();
            data.wifi.retype = retype;
            data.wifi.code = indoor ? 3 : 0;
            if (rode) {
                data.position = new LocationResponse.Position();
                data.position.valid = true;
                data.position.host = "1*1";
            }
            V56Response response = new V56Response();
            response.setResponseData(data);
            ResponseConverter codec = new ResponseConverter();
            codec.setAuthority(authority);
            body = codec.encode(response);
        }
        return new AmapServer.Response(200, "application/octet-stream", body.getPayload());
    }

    private static void add(List<Sample> samples, double[] position, int rssi) {
        if (position != null) {
            samples.add(new Sample(position, rssi));
        }
    }

    /** {lat, lon, accuracy}; 没有样本时为 null */
    private static double[] centroid(List<Sample> samples, double minAccuracy) {
        if (samples.isEmpty()) {
            return null;
        }
        double lat = 0;
        double lon = 0;
        double total = 0;
        for (Sample sample : samples) {
            double weight = Math.max(1, 100 + sample.rssi);
            lat += sample.position[0] * weight;
            lon += sample.position[1] * weight;
            total += weight;
        }
        lat /= total;
        lon /= total;
        double accuracy = minAccuracy;
        for (Sample sample : samples) {
            accuracy = Math.max(accuracy, distance(lat, lon, sample.position[0], sample.position[1]));
        }
        return new double[] {lat, lon, accuracy};
    }

    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6378137.0 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private boolean recordRides(byte[] payload) throws Exception {
        if (payload == null || payload.length == 0) {
            return false;
        }
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(payload));
        List<Ride> found = new ArrayList<>();
        while (in.available() > 0) {
            String name = in.readUTF();
            byte[] body = new byte[in.readInt()];
            in.readFully(body);
            found.add(new Ride(name, body));
        }
        synchronized (this) {
            rides.addAll(found);
        }
        return !found.isEmpty();
    }
}
