/*
 * Converts location requests between three forms: the generic RequestParams model, the v56
 * LocationRequest payload held in a V56Request, and the RequestMessage that carries the payload as
 * bytes. convert (also reached through build) makes a fresh LocationRequest and fills each section
 * from the same RequestParams through the private builders. encode serialises the payload with
 * ByteWriter and gzips it when the header asks for it. decode gunzips when flagged and parses the
 * bytes back with ByteReader. None of the three throw on a failed conversion; they set a Status on
 * the returned object instead. One shared instance is exposed through a holder class.
 */
package com.autonavi.aps.protocol.aps.impl.v56.codec;

import com.autonavi.aps.protocol.aps.common.codec.RequestBase;
import com.autonavi.aps.protocol.aps.common.codec.RequestCodec;
import com.autonavi.aps.protocol.aps.common.codec.ResponseBase;
import com.autonavi.aps.protocol.aps.common.constant.Constant;
import com.autonavi.aps.protocol.aps.common.enums.Status;
import com.autonavi.aps.protocol.aps.common.util.ByteUtil;
import com.autonavi.aps.protocol.aps.common.util.CompressUtil;
import com.autonavi.aps.protocol.aps.impl.v56.proto.ByteReader;
import com.autonavi.aps.protocol.aps.impl.v56.proto.ByteWriter;
import com.autonavi.aps.protocol.aps.impl.v56.proto.LocationRequest;
import com.autonavi.aps.protocol.aps.impl.v56.vo.V56Request;
import com.autonavi.aps.protocol.aps.request.model.fields.HisLocCtxs;
import com.autonavi.aps.protocol.aps.request.model.fields.bluetooth.Bluetooths;
import com.autonavi.aps.protocol.aps.request.model.fields.cell.GsmCell;
import com.autonavi.aps.protocol.aps.request.model.fields.cell.GsmNbCells;
import com.autonavi.aps.protocol.aps.request.model.fields.cell.HistoryCells;
import com.autonavi.aps.protocol.aps.request.model.fields.cell.NewApiCell;
import com.autonavi.aps.protocol.aps.request.model.fields.cell.NewApiCellBase;
import com.autonavi.aps.protocol.aps.request.model.fields.cell.NewApiCellExtended;
import com.autonavi.aps.protocol.aps.request.model.fields.cell.NewApiCells;
import com.autonavi.aps.protocol.aps.request.model.fields.cell.ServingCell;
import com.autonavi.aps.protocol.aps.request.model.fields.context.TrackPoints;
import com.autonavi.aps.protocol.aps.request.model.fields.sensor.SensorFeature;
import com.autonavi.aps.protocol.aps.request.model.fields.wifi.NbWifis;
import com.autonavi.aps.protocol.aps.request.model.fields.wifi.WifiInfo;
import com.autonavi.aps.protocol.aps.request.model.message.RequestMessage;
import com.autonavi.aps.protocol.aps.request.model.params.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class RequestConverter extends RequestCodec {

    /**
     * 编码请求参数
     */
    public V56Request convert(RequestParams params) {
        // The request is created outside the try so it is still returned on failure. Any exception
        // from a builder, including the checked UnsupportedEncodingException from
        // buildBluetoothList, skips setData and leaves only the REQ_ENC_ERROR status.
        V56Request request = new V56Request();
        try {
            request.setHeader(params.getMessage());
            request.setParams(params.getHeader());
            LocationRequest payload = new LocationRequest();
            payload.header = buildHeader(params);
            payload.cells.addAll(buildCellList(params));
            List<LocationRequest.WifiRecord> wifiList = buildWifiList(params);
            payload.wifiRecords.addAll(wifiList);
            payload.bluetooths = buildBluetoothList(params);
            payload.trackInfo = buildTrackInfo(params);
            // A SensorData object is always attached, even when the params carry no sensor
            // feature; its fields then keep their defaults.
            LocationRequest.SensorData c = new LocationRequest.SensorData();
            SensorFeature sf = params.getSensorData();
            if (sf != null) {
                c.lux = sf.getLux();
                c.satelliteSnr0 = sf.getSatelliteSnr0();
                c.satelliteSnr20 = sf.getSatelliteSnr20();
                c.movingStatus = sf.getMovingStatus();
            }
            payload.sensorData = c;
            payload.deviceInfo = buildDeviceInfo(params);
            // Both null and zero-length raw payloads leave payload.extra untouched.
            if (params.getRawPayload() != null && params.getRawPayload().length != 0) {
                payload.extra = params.getRawPayload();
            }
            request.setData(payload);
        } catch (Exception e) {
            request.setStatus(Status.REQ_ENC_ERROR);
        }
        return request;
    }

    private LocationRequest.DeviceInfo buildDeviceInfo(RequestParams params) {
        // imei, imsi and networkOperator are copied only when ByteUtil.isNotEmpty accepts them.
        // wifiMac is stringified only when present. Every other field is copied as returned, null
        // included.
        LocationRequest.DeviceInfo deviceInfo = new LocationRequest.DeviceInfo();
        deviceInfo.model = params.getModel();
        deviceInfo.os = params.getOs();
        deviceInfo.appName = params.getAppName();
        if (ByteUtil.isNotEmpty(params.getImeiId())) {
            deviceInfo.imei = params.getImeiId();
        }
        if (ByteUtil.isNotEmpty(params.getImsi())) {
            deviceInfo.imsi = params.getImsi();
        }
        if (params.getWifiMac() != null) {
            deviceInfo.wifiMac = params.getWifiMac().toString();
        }
        deviceInfo.sdkVer = params.getSdkVer();
        deviceInfo.colVer = params.getColVer();
        deviceInfo.utdId = params.getUtdId();
        deviceInfo.sn = params.getSn();
        deviceInfo.oaid = params.getOaid();
        if (ByteUtil.isNotEmpty(params.getNetworkOperator())) {
            deviceInfo.networkOperator = params.getNetworkOperator();
        }
        deviceInfo.serverIp = params.getServerIp();
        return deviceInfo;
    }

    private LocationRequest.TrackInfo buildTrackInfo(RequestParams params) {
        LocationRequest.TrackInfo trackInfo = new LocationRequest.TrackInfo();
        if (params.getContext() != null) {
            trackInfo.context = params.getContext().getValue();
        }
        if (params.getContextInfo() != null) {
            trackInfo.contextInfo = params.getContextInfo().getValue();
        }
        if (params.getPayload() != null) {
            trackInfo.payload = params.getPayload();
        }
        // Each history cell becomes a Cell whose flags pack the cell's type, a 0, and its validity
        // bit. Types 1, 3, 4 and 5 put cid, ta and lac directly on the Cell. Type 2 moves mnc, lac
        // and cid into a Quality block instead.
        ArrayList<HistoryCells.HistoryCellBase> historyCells = params.getHistoryCells();
        // Unlike track points and location contexts, an empty history list still produces an empty
        // historyCells list rather than leaving the field unset.
        if (params.getHistoryCells() != null) {
            ArrayList<LocationRequest.Cell> historyList = new ArrayList<>();
            for (HistoryCells.HistoryCellBase cell : historyCells) {
                LocationRequest.Cell station = new LocationRequest.Cell();
                // The switch has no default branch. A cell of any other type is still added, with
                // no fields and no flags set.
                switch (cell.getType()) {
                    case 1:
                        HistoryCells.HistoryCell1 ch1 = (HistoryCells.HistoryCell1) cell;
                        station.cid = ch1.getCid();
                        station.ta = ch1.getTa();
                        station.lac = ch1.getLac();
                        station.flags = ByteUtil.packBits((byte) 1, (byte) 0, (ch1.isValid()) ? (byte) 1 : (byte) 0);
                        break;
                    case 2:
                        HistoryCells.HistoryCell2 ch2 = (HistoryCells.HistoryCell2) cell;
                        station.ta = ch2.getTa();
                        station.flags = ByteUtil.packBits((byte) 2, (byte) 0, (ch2.isValid()) ? (byte) 1 : (byte) 0);
                        LocationRequest.Quality quality = new LocationRequest.Quality();
                        quality.mnc = ch2.getMnc();
                        quality.lac = ch2.getLac();
                        quality.cid = ch2.getCid();
                        station.quality = quality;
                        break;
                    case 3:
                        HistoryCells.HistoryCell3 ch3 = (HistoryCells.HistoryCell3) cell;
                        station.cid = ch3.getCid();
                        station.ta = ch3.getTa();
                        station.lac = ch3.getLac();
                        station.flags = ByteUtil.packBits((byte) 3, (byte) 0, (ch3.isValid()) ? (byte) 1 : (byte) 0);
                        break;
                    case 4:
                        HistoryCells.HistoryCell4 ch4 = (HistoryCells.HistoryCell4) cell;
                        station.cid = ch4.getCid();
                        station.ta = ch4.getTa();
                        station.lac = ch4.getLac();
                        station.flags = ByteUtil.packBits((byte) 4, (byte) 0, (ch4.isValid()) ? (byte) 1 : (byte) 0);
                        break;
                    case 5:
                        HistoryCells.HistoryCell5 ch5 = (HistoryCells.HistoryCell5) cell;
                        station.cid = ch5.getCid();
                        station.ta = ch5.getTa();
                        station.lac = ch5.getLac();
                        station.flags = ByteUtil.packBits((byte) 5, (byte) 0, (ch5.isValid()) ? (byte) 1 : (byte) 0);
                        break;
                }
                historyList.add(station);
            }
            trackInfo.historyCells = historyList;
        }
        ArrayList<TrackPoints.Point> trackPoints = params.getTrackPoints();
        if (trackPoints != null && trackPoints.size() > 0) {
            ArrayList<LocationRequest.LocationPoint> trackList = new ArrayList<>();
            for (TrackPoints.Point point : trackPoints) {
                LocationRequest.LocationPoint signal = new LocationRequest.LocationPoint();
                // Degrees are scaled to millionths and rounded to an int. For example, 39.908712
                // becomes 39908712 and -116.3975 becomes -116397500.
                signal.lat = (int) Math.round(point.getLat() * 1E6);
                signal.lon = (int) Math.round(point.getLon() * 1E6);
                signal.time = point.getTime();
                // byteValue keeps only the low 8 bits of the coordinate-type code.
                signal.type = point.getCoordType().getCode().byteValue();
                signal.accuracy = point.getAccuracy();
                trackList.add(signal);
            }
            trackInfo.trackPoints = trackList;
        }
        ArrayList<HisLocCtxs.Item> hisLocCtxs = params.getHisLocCtxs();
        if (hisLocCtxs != null && hisLocCtxs.size() > 0) {
            ArrayList<LocationRequest.LocationPoint> hloctxlist = new ArrayList<>();
            for (HisLocCtxs.Item item : hisLocCtxs) {
                LocationRequest.LocationPoint signal = new LocationRequest.LocationPoint();
                // Location-context lat/lon are copied without the 1E6 scaling applied to track
                // points above, and the type byte comes from HisLocCtxs.Item.fromCode.
                signal.lat = item.getLat();
                signal.lon = item.getLon();
                signal.time = item.getTime();
                signal.type = HisLocCtxs.Item.fromCode(item.getTypeCode());
                signal.accuracy = item.getAccuracy();
                hloctxlist.add(signal);
            }
            trackInfo.hisLocCtxs = hloctxlist;
        }
        return trackInfo;
    }

    private List<LocationRequest.WifiRecord> buildWifiList(RequestParams message) {
        // The connected access point, when present, is always the first record, followed by the
        // neighbours in their original order.
        ArrayList<LocationRequest.WifiRecord> wiFis = new ArrayList<>();
        WifiInfo wifiInfo = message.getWifiInfo();
        if (wifiInfo != null) {
            LocationRequest.WifiRecord wifiRecord = new LocationRequest.WifiRecord();
            // The MAC text of the BSSID is turned into bytes by ByteUtil.parseHex; a null BSSID
            // object throws here and fails the whole conversion.
            wifiRecord.bssid = ByteUtil.parseHex(wifiInfo.getBssid().getMac());
            wifiRecord.rssi = wifiInfo.getRssi();
            String ssid = wifiInfo.getSsid();
            if (ByteUtil.isNotEmpty(ssid)) {
                wifiRecord.ssid = ssid;
            }
            wifiRecord.channel = wifiInfo.getChannel();
            // The connected record packs its connected bit, a constant 1 and the WifiInfo flags
            // into state. Neighbours use state 0 and carry their flag separately.
            wifiRecord.state = ByteUtil.packBits(wifiInfo.isConnected() ? (byte) 1 : (byte) 0, (byte) 1, wifiInfo.getFlags());
            wiFis.add(wifiRecord);
        }
        ArrayList<NbWifis.Item> nbWifis = message.getNbWifis();
        if (nbWifis != null && nbWifis.size() > 0) {
            for (NbWifis.Item nbItem : nbWifis) {
                LocationRequest.WifiRecord nbwifi = new LocationRequest.WifiRecord();
                nbwifi.bssid = ByteUtil.parseHex(nbItem.getBssid().getMac());
                nbwifi.rssi = nbItem.getRssi();
                String ssid = nbItem.getSsid();
                if (ByteUtil.isNotEmpty(ssid)) {
                    nbwifi.ssid = ssid;
                }
                nbwifi.channel = nbItem.getChannel();
                nbwifi.flag = nbItem.getFlag();
                nbwifi.state = 0; //连接状态为0
                wiFis.add(nbwifi);
            }
        }
        return wiFis;
    }

    private List<LocationRequest.Bluetooth> buildBluetoothList(RequestParams message) throws UnsupportedEncodingException {
        // An absent or empty bluetooth list yields an empty list, never null.
        ArrayList<Bluetooths.Item> bluetooths = message.getBluetooths();
        ArrayList<LocationRequest.Bluetooth> cells = new ArrayList<>();
        if (bluetooths != null && bluetooths.size() > 0) {
            for (Bluetooths.Item item : bluetooths) {
                LocationRequest.Bluetooth cell = new LocationRequest.Bluetooth();
                // The MAC goes through toString and then ByteUtil.parseHex into bytes.
                cell.mac = ByteUtil.parseHex(item.getMac().toString());
                if (ByteUtil.isNotEmpty(item.getName())) {
                    // Names are sent as UTF-8 bytes and are skipped when empty. The checked
                    // exception only exists because getBytes takes a charset name.
                    cell.name = item.getName().getBytes("UTF-8");
                }
                cell.rssi = item.getRssi();
                cell.type = item.getType();
                cell.major = item.getMajor();
                cell.minor = item.getMinor();
                cell.txPower = item.getTxPower();
                if (ByteUtil.isNotEmpty(item.getVendor())) {
                    cell.vendor = item.getVendor();
                }
                cell.lastSeen = item.getLastSeen();
                cell.distance = item.getDistance();
                cell.flags = item.getFlags();
                cell.extra = item.getExtra();
                cells.add(cell);
            }
        }
        return cells;
    }

    private List<LocationRequest.Cell> buildCellList(RequestParams params) {
        // Cells are added in a fixed order: serving cell, GSM cell info, legacy neighbour cells,
        // then new-API cells.
        ArrayList<LocationRequest.Cell> cellList = new ArrayList<>();
        ServingCell lastcell = params.getGsmCell();
        if (lastcell != null) {
            LocationRequest.Cell station = new LocationRequest.Cell();
            fillServingCell(lastcell, station);
            station.flags = ByteUtil.packBits(lastcell.getType(), (byte) 0, (byte) 1);
            cellList.add(station);
        }
        GsmCell cellInfo = params.getCellInfo();
        if (cellInfo != null) {
            LocationRequest.Cell station = new LocationRequest.Cell();
            fillGsmCell(cellInfo, station);
            station.flags = ByteUtil.packBits(cellInfo.getType(), (byte) 0, (byte) 1);
            cellList.add(station);
        }
        ArrayList<GsmNbCells.Cell> gsmNbCells = params.getGsmNbCells();
        if (gsmNbCells != null && gsmNbCells.size() > 0) {
            for (GsmNbCells.Cell cell : gsmNbCells) {
                LocationRequest.Cell station = new LocationRequest.Cell();
                station.cid = cell.getCid();
                station.lac = cell.getLac();
                station.signal = cell.getSignal();
                station.ta = cell.getTa();
                station.flags = ByteUtil.packBits(cell.getFlags(), (byte) 0, (byte) 0);
                cellList.add(station);
            }
        }
        ArrayList<NewApiCells.CellItem> newApiCells = params.getNewApiCells();
        if (newApiCells != null && newApiCells.size() > 0) {
            for (NewApiCells.CellItem item : newApiCells) {
                LocationRequest.Cell station = new LocationRequest.Cell();
                // Types 1 and 2 are ServingCell subtypes and go through fillServingCell; only type
                // 1 also copies bsic, arfcn and psc. Types 3 to 5 go through fillCell, which
                // applies the unavailable-value substitution. Any other type gets only flags.
                if (1 == item.getType()) {
                    NewApiCells.ServingItem gsmCdma = (NewApiCells.ServingItem) item;
                    fillServingCell(gsmCdma, station);
                    station.bsic = gsmCdma.getBsic();
                    station.arfcn = gsmCdma.getArfcn();
                    station.psc = gsmCdma.getPsc();
                } else if (2 == item.getType()) {
                    NewApiCells.CdmaItem cdma = (NewApiCells.CdmaItem) item;
                    fillServingCell(cdma, station);
                } else if (3 == item.getType()) {
                    NewApiCell gsm = (NewApiCells.GsmItem) item;
                    fillCell(station, gsm.getMcc(), gsm.getMnc(), gsm.getCid(), gsm.getLac(), gsm.getSignal(), gsm.getTa(), gsm.getBsic(), gsm.getArfcn(), gsm.getPsc());
                } else if (4 == item.getType()) {
                    NewApiCellExtended gsm = (NewApiCells.ExtendedItem) item;
                    fillCell(station, gsm.getMcc(), gsm.getMnc(), gsm.getCid(), gsm.getLac(), gsm.getSignal(), gsm.getTa(), gsm.getBsic(), gsm.getArfcn(), gsm.getPsc());
                } else if (5 == item.getType()) {
                    NewApiCellBase gsm = (NewApiCells.BaseItem) item;
                    fillCell(station, gsm.getMcc(), gsm.getMnc(), gsm.getCid(), gsm.getLac(), gsm.getSignal(), gsm.getTa(), gsm.getBsic(), gsm.getArfcn(), gsm.getPsc());
                }
                // New-API entries put 1 in the middle position of the packed flags, separating
                // them from the legacy sources, which use 0. The last bit records isServing.
                station.flags = item.isServing() ? ByteUtil.packBits(item.getType(), (byte) 1, (byte) 1) : ByteUtil.packBits(item.getType(), (byte) 1, (byte) 0);
                cellList.add(station);
            }
        }
        return cellList;
    }

    private void fillGsmCell(GsmCell cellInfo, LocationRequest.Cell station) {
        // GsmCell offers no bsic, arfcn or psc, so zeros are passed for them, and rxLevel fills
        // the signal slot.
        fillCell(station, cellInfo.getMcc(), cellInfo.getMnc(), cellInfo.getCid(), cellInfo.getLac(), cellInfo.getRxLevel(), cellInfo.getTa(), 0, 0, 0);
    }

    // Integer.MAX_VALUE marks an unavailable mcc/mnc/lac and is sent as 65535
    private void fillCell(LocationRequest.Cell station, int mcc, int mnc, long cid, int lac, byte rxLevel, int ta, int bsic, int arfcn, int psc) {
        // Only mcc, mnc and lac are checked for the marker; cid and the remaining values are
        // stored unchanged.
        station.mcc = (mcc == Integer.MAX_VALUE) ? 65535 : mcc;
        station.mnc = (mnc == Integer.MAX_VALUE) ? 65535 : mnc;
        station.cid = cid;
        station.lac = (lac == Integer.MAX_VALUE) ? 65535 : lac;
        station.signal = rxLevel;
        station.ta = ta;
        station.bsic = bsic;
        station.arfcn = arfcn;
        station.psc = psc;
    }

    private void fillServingCell(ServingCell lastcell, LocationRequest.Cell station) {
        // No Integer.MAX_VALUE substitution happens on this path. mcc, signal and timing advance
        // go on the Cell itself, while cid, lac, mnc, ta and rxLevel go in a Quality block.
        station.mcc = lastcell.getMcc();
        LocationRequest.Quality quality = new LocationRequest.Quality();
        quality.cid = lastcell.getCid();
        quality.lac = lastcell.getLac();
        quality.mnc = lastcell.getMnc();
        quality.ta = lastcell.getTa();
        quality.rxLevel = lastcell.getRxLevel();
        station.quality = quality;
        station.signal = lastcell.getSignal();
        // station.ta takes getTimingAdvance, whereas quality.ta above takes getTa; the two getters
        // feed different slots.
        station.ta = lastcell.getTimingAdvance();
    }

    private LocationRequest.Header buildHeader(RequestParams message) {
        LocationRequest.Header header = new LocationRequest.Header();
        // The info type, GPS type and mocking values are reduced to single bytes through their own
        // toByte methods.
        header.version = message.getInfType().toByte();
        header.type = message.getGpsType().toByte();
        header.flags = message.getGpsMocking().toByte();
        // Speed and accuracy are scaled by 1E6 and rounded, so 1.5 gives 1500000. Math.round
        // returns a long and the int cast keeps its low 32 bits, so values above about 2147.48
        // wrap.
        header.timestamp = (int) Math.round(message.getSpeed() * 1E6);
        header.sequence = (int) Math.round(message.getAccuracy() * 1E6);
        header.code = message.getMcc();
        header.length = message.getMnc();
        header.level = message.getNid();
        header.mode = message.getSid();
        header.name = message.getLicense();
        header.model = message.getKey();
        header.maker = message.getSource();
        header.release = message.getAdiu();
        // group is set only when a config exists, and board only when ByteUtil.isNotEmpty accepts
        // the extra string.
        if (message.getConfig() != null) {
            header.group = message.getConfig().getValue();
        }
        if (ByteUtil.isNotEmpty(message.getExtra())) {
            header.board = message.getExtra();
        }
        return header;
    }

    /**
     * The JVM initialises INSTANCE once, on the first getInstance call, when this holder class is
     * loaded.
     */
    private static class InstanceHolder {
        private static final RequestConverter INSTANCE = new RequestConverter();
    }

    public static RequestConverter getInstance() {
        return RequestConverter.InstanceHolder.INSTANCE;
    }

    @Override
    public V56Request build(RequestParams params) {
        // Same result as calling convert directly, including the REQ_ENC_ERROR handling.
        return convert(params);
    }

    @Override
    public com.autonavi.aps.protocol.aps.common.codec.RequestBase encode(ResponseBase base) {
        // The cast throws ClassCastException to the caller for anything other than a V56Request;
        // only the typed encode below catches failures.
        return encode((V56Request) base);
    }

    @Override
    public ResponseBase decode(com.autonavi.aps.protocol.aps.common.codec.RequestBase base) {
        // Same casting rule as encode above: anything other than a RequestMessage throws
        // ClassCastException from here.
        return decode((RequestMessage) base);
    }
    
    public V56Request decode(RequestMessage message) {
        V56Request request = new V56Request();
        // Header and params are copied before the try, so they survive a failed decode.
        request.setHeader(message.getHeader());
        request.setParams(message.getParams());
        try {
            byte[] content = message.getContent();
            if (message.getHeader().isRequestGzipped()) {
                try {
                    // A gunzip failure is swallowed and the original bytes are parsed as-is. Only
                    // a parse failure then reports RES_DEC_ERROR.
                    content = CompressUtil.gunzip(content);
                } catch (Exception e) {
                }
            }
            // The reader covers the whole content array, from offset 0 to its full length.
            ByteReader reader = ByteReader.wrap(content, 0, content.length);
            LocationRequest payload = (LocationRequest) new LocationRequest().readFrom(reader);
            request.setData(payload);
        } catch (Exception e) {
            request.setStatus(Status.RES_DEC_ERROR);
        }
        return request;
    }

    /**
     * 加密
     */
    public RequestMessage encode(V56Request decodeResult) {
        RequestMessage message = new RequestMessage();
        message.setHeader(decodeResult.getHeader());
        // Header and params are set before serialising, so an error message still carries them.
        message.setParams(decodeResult.buildParams());
        try {
            ByteWriter writer = new ByteWriter();
            decodeResult.getData().writeTo(writer);
            byte[] content = writer.toByteArray();
            if (decodeResult.getHeader().isRequestGzipped()) {
                try {
                    content = CompressUtil.gzip(content);
                } catch (Exception e) {
                    // Unlike decode, a compression failure is fatal: the EncryptException is
                    // caught just below and becomes RES_ENC_ERROR, with no content set.
                    throw new Constant.EncryptException();
                }
            }
            message.setContent(content);
            return message;
        } catch (Exception e) {
            message.setStatus(Status.RES_ENC_ERROR);
            return message;
        }
    }

}
