/*
 * Converts location request data between a flat RequestParams set, a structured V57RequestData
 * model and a RequestMessage carrying bytes. The build/encodeRequest path runs private builders
 * that each turn one group of parameters into model records: summary, cells, Wi-Fi, Bluetooth,
 * history and track, signal and device. encode(V57Request) then serialises the model with
 * ProtocolWriter and gzips it when the header asks for that. decode reverses this by gunzipping
 * and reading the bytes through ProtocolReader. Failures are not thrown to callers but recorded as
 * a Status on the returned object, and one shared instance is handed out through a lazily loaded
 * holder.
 */
package com.autonavi.aps.protocol.aps.impl.v57.codec;

import com.autonavi.aps.protocol.aps.common.codec.RequestBase;
import com.autonavi.aps.protocol.aps.common.codec.RequestCodec;
import com.autonavi.aps.protocol.aps.common.codec.ResponseBase;
import com.autonavi.aps.protocol.aps.common.constant.Constant;
import com.autonavi.aps.protocol.aps.common.enums.Status;
import com.autonavi.aps.protocol.aps.common.io.ProtocolReader;
import com.autonavi.aps.protocol.aps.common.io.ProtocolWriter;
import com.autonavi.aps.protocol.aps.common.util.ByteUtil;
import com.autonavi.aps.protocol.aps.common.util.CompressUtil;
import com.autonavi.aps.protocol.aps.impl.v57.model.V57RequestData;
import com.autonavi.aps.protocol.aps.impl.v57.model.V57RequestData.CellInfo;
import com.autonavi.aps.protocol.aps.impl.v57.model.V57RequestData.DeviceInfo;
import com.autonavi.aps.protocol.aps.impl.v57.model.V57RequestData.ExtraInfo;
import com.autonavi.aps.protocol.aps.impl.v57.model.V57RequestData.LocationInfo;
import com.autonavi.aps.protocol.aps.impl.v57.model.V57RequestData.NeighborCell;
import com.autonavi.aps.protocol.aps.impl.v57.model.V57RequestData.NetworkInfo;
import com.autonavi.aps.protocol.aps.impl.v57.model.V57RequestData.SignalInfo;
import com.autonavi.aps.protocol.aps.impl.v57.model.V57RequestData.Summary;
import com.autonavi.aps.protocol.aps.impl.v57.model.V57RequestData.TrackRecord;
import com.autonavi.aps.protocol.aps.impl.v57.vo.V57Request;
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

/**
 * Acts as the RequestCodec for this protocol version: the generic encode and decode entry points
 * cast their arguments and delegate to the typed overloads below. No instance fields are declared,
 * so the shared instance carries no per-request state.
 */
public class ProtocolConverter extends RequestCodec {

    /**
     * @param params request parameters
     * @return List<NeighborCell>
     */
    private List<NeighborCell> buildCells(RequestParams params) {
        // Collects cells in a fixed order: the serving cell, the single GSM cell, legacy GSM
        // neighbours, then new-API cells, so list position follows the source group. Absent or
        // empty sources add nothing, and with no cell data at all an empty list is returned.
        List<NeighborCell> cells = new ArrayList<NeighborCell>();
        ServingCell servingCell = params.getGsmCell();
        if(null != servingCell) {
            NeighborCell cell = new NeighborCell();
            fillServingCell(servingCell, cell);
            // The flag packs the cell type with 0 in the middle slot for these legacy-source
            // entries and a final 1; legacy neighbours below use 0 in the final slot, and new-API
            // entries use 1 in the middle slot.
            cell.flags = ByteUtil.packBits(servingCell.getType(), (byte)(0), (byte)(1));
            cells.add(cell);
        }

        GsmCell gsmCell = params.getCellInfo();
        if(null != gsmCell) {
            NeighborCell cell = new NeighborCell();
            fillNeighbourCell(gsmCell, cell);
            cell.flags = ByteUtil.packBits(gsmCell.getType(), (byte)0, (byte)1);
            cells.add(cell);
        }

        List<GsmNbCells.Cell> gsmNbCells = params.getGsmNbCells();
        if(gsmNbCells != null && gsmNbCells.size() > 0) {
            for(GsmNbCells.Cell item : gsmNbCells) {
                NeighborCell cell = new NeighborCell();
                // Legacy neighbours get no nested CellInfo; only top-level fields are set, and the
                // last flag argument is always 0.
                cell.cellId = item.getCid();
                cell.psc = item.getLac();
                cell.timing = item.getSignal();
                cell.mcc = item.getTa();
                cell.flags = ByteUtil.packBits(item.getFlags(), (byte)(0), (byte)(0));
                cells.add(cell);
            }
        }

        List<NewApiCells.CellItem> newApiCells = params.getNewApiCells();
        if(null != newApiCells && newApiCells.size() > 0) {
            for(NewApiCells.CellItem item : newApiCells) {
                NeighborCell cell = new NeighborCell();
                // The numeric type selects the subclass to cast to. If an item's runtime class
                // does not match its type code, the cast throws ClassCastException, which
                // encodeRequest turns into REQ_ENC_ERROR. A type outside 1..5 matches no branch,
                // so the cell is added with default fields and only its flags set.
                if(1 == item.getType()) {
                    NewApiCells.ServingItem fullItem = (NewApiCells.ServingItem)item;
                    fillServingCell(fullItem, cell);
                    // fillServingCell leaves mnc, rssi and timingAdvance untouched, so these three
                    // extra values of a type 1 item add to what it set rather than overwrite it.
                    cell.mnc = fullItem.getBsic();
                    cell.rssi = fullItem.getArfcn();
                    cell.timingAdvance = fullItem.getPsc();
                } else if(2 == item.getType()) {
                    // A CDMA item goes through the same serving-cell filling as type 1, but
                    // without the three extra fields.
                    fillServingCell((NewApiCells.CdmaItem)item, cell);
                } else if(3 == item.getType()) {
                    NewApiCell base = (NewApiCells.GsmItem)item;
                    // fillCell takes its arguments by position, so each getter value lands in the
                    // slot of the parameter at that position; for example, getMcc() goes to the
                    // lac parameter and from there to cell.lac.
                    fillCell(cell, base.getMcc(), base.getMnc(), base.getCid(), base.getLac(), base.getSignal(),
                            base.getTa(), base.getBsic(), base.getArfcn(), base.getPsc());
                } else if(4 == item.getType()) {
                    NewApiCellExtended extended = (NewApiCells.ExtendedItem)item;
                    fillCell(cell, extended.getMcc(), extended.getMnc(), extended.getCid(), extended.getLac(),
                            extended.getSignal(), extended.getTa(), extended.getBsic(), extended.getArfcn(), extended.getPsc());
                } else if(5 == item.getType()) {
                    NewApiCellBase baseItem = (NewApiCells.BaseItem)item;
                    fillCell(cell, baseItem.getMcc(), baseItem.getMnc(), baseItem.getCid(), baseItem.getLac(),
                            baseItem.getSignal(), baseItem.getTa(), baseItem.getBsic(), baseItem.getArfcn(), baseItem.getPsc());
                }
                // The middle flag argument is 1 for every new-API cell, and the last follows
                // isServing(). For example, a serving type 3 item packs (3, 1, 1) and a
                // non-serving one packs (3, 1, 0).
                cell.flags = item.isServing() ?
                        ByteUtil.packBits(item.getType(), (byte)(1), (byte)(1)) :
                        ByteUtil.packBits(item.getType(), (byte)(1), (byte)(0));  //status
                cells.add(cell);
            }
        }

        return cells;
    }

    // Values reported as Integer.MAX_VALUE are unavailable and are sent as 0xFFFF
    private void fillCell(NeighborCell cell, int lac, int cid, long  nid, int sid, byte type, int signal,
                          int tav, int arfcn, int bsic) {
        // Only lac, cid and sid are checked for the unavailable marker. For example, lac ==
        // Integer.MAX_VALUE (2147483647) is stored as 0xFFFF (65535), while nid, type, signal,
        // tav, arfcn and bsic pass through unchanged even if they hold that value.
        cell.lac = (lac == Integer.MAX_VALUE ? 0xFFFF : lac);
        cell.cid = (cid == Integer.MAX_VALUE ? 0xFFFF : cid);
        cell.cellId = nid;
        cell.psc = (sid == Integer.MAX_VALUE ? 0xFFFF : sid);
        cell.timing = type;
        cell.mcc = signal;
        cell.mnc = tav;
        cell.rssi = arfcn;
        cell.timingAdvance = bsic;
    }

    /**
     * Fills the top-level lac, timing and mcc, plus a new nested CellInfo built from the remaining
     * serving-cell values; each call replaces any CellInfo the cell already had. Leaves mnc, rssi
     * and timingAdvance at their defaults for callers to set.
     */
    private void fillServingCell(ServingCell servingCell, NeighborCell cell) {
        cell.lac = servingCell.getMcc();
        CellInfo cellInfo = new CellInfo();
        cellInfo.lac = servingCell.getCid();
        cellInfo.cid = servingCell.getLac();
        cellInfo.psc = servingCell.getMnc();
        cellInfo.rssi = servingCell.getTa();
        cellInfo.timing = servingCell.getRxLevel();
        cell.cell = cellInfo;
        cell.timing = servingCell.getSignal();
        cell.mcc = servingCell.getTimingAdvance();
    }

    private void fillNeighbourCell(GsmCell gsmCell, NeighborCell cell) {
        // The last three slots (tav, arfcn, bsic) are filled with 0, not with the 0xFFFF
        // unavailable marker.
        fillCell(cell, gsmCell.getMcc(), gsmCell.getMnc(),
                gsmCell.getCid(), gsmCell.getLac(), gsmCell.getRxLevel(), gsmCell.getTa(), 0, 0, 0);
    }

    public static ProtocolConverter getInstance() {
        // The holder class is initialised by the JVM only on the first call, so creation is lazy
        // and happens once without explicit locking.
        return SingletonHolder.INSTANCE;
    }

    /**
     * @param params request parameters
     * @return DeviceInfo
     */
    private DeviceInfo buildDeviceInfo(RequestParams params) {
        // Unguarded values are copied as returned, null included. The guarded ones below are set
        // only when present, so otherwise the DeviceInfo keeps its own defaults.
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.model = params.getModel();
        deviceInfo.imei = params.getOs();
        deviceInfo.imsi = params.getAppName();
        if(ByteUtil.isNotEmpty(params.getImeiId())) {
            deviceInfo.brand = params.getImeiId();
        }
        if(ByteUtil.isNotEmpty(params.getImsi())) {
            deviceInfo.manufacturer = params.getImsi();
        }
        if(params.getWifiMac() != null) {
            // The Wi-Fi MAC object is stored in its toString() text form.
            deviceInfo.osVersion = params.getWifiMac().toString();
        }
        deviceInfo.product = params.getSdkVer();                               //sdkVer
        deviceInfo.deviceName = params.getColVer();                               //colVer
        deviceInfo.board = params.getUtdId();                                 //utdId
        deviceInfo.hardware = params.getSn();                                       //sn
        deviceInfo.fingerprint = params.getOaid();                                   //oaid

        if(ByteUtil.isNotEmpty(params.getNetworkOperator())) {
            deviceInfo.buildId = params.getNetworkOperator();        // networkOperator
        }

        deviceInfo.serial = params.getServerIp();                           // serverIp
        return deviceInfo;

    }
    /**
     *
     * @param params request parameters
     * @return ExtraInfo
     */
    private ExtraInfo buildHistory(RequestParams params) {
        // Each source part is optional: a missing one leaves the matching ExtraInfo field at its
        // default rather than failing.
        ExtraInfo extraInfo = new ExtraInfo();

        if(null != params.getContext()) {
            extraInfo.androidId = params.getContext().getValue();
        }
        if(null != params.getContextInfo()) {
            extraInfo.macAddress = params.getContextInfo().getValue();
        }
        if(null != params.getPayload()) {
           extraInfo.sensorData = params.getPayload();
        }

        List<HistoryCells.HistoryCellBase> historyCells = params.getHistoryCells();
        // Unlike track points below, an empty history list still yields an empty, non-null
        // neighborCells list; only null skips it.
        if(null != params.getHistoryCells()) {
            List<NeighborCell> cells = new ArrayList<NeighborCell>();
            for(HistoryCells.HistoryCellBase tempCell : historyCells) {
                NeighborCell cell = new NeighborCell();
                // Types 1, 3, 4 and 5 fill the same three top-level fields, while type 2 builds a
                // nested CellInfo instead. A type outside 1..5 hits no case, so an all-default
                // cell with no flags is still added, keeping one output entry per input. The last
                // flag argument is the cell's isValid() result.
                switch(tempCell.getType()) {
                    case 0x01: {
                        HistoryCells.HistoryCell1 cellInfo =(HistoryCells.HistoryCell1)tempCell;
                        cell.cellId = cellInfo.getCid();
                        cell.mcc = cellInfo.getTa();
                        cell.psc = cellInfo.getLac();
                        cell.flags = ByteUtil.packBits((byte)(0x01), (byte)(0),
                                (cellInfo.isValid()) ? (byte)(0x01) : (byte)(0x00));
                        break;
                    }
                    case 0x02: {
                        HistoryCells.HistoryCell2 cellInfo =(HistoryCells.HistoryCell2)tempCell;
                        cell.mcc = cellInfo.getTa();

                        cell.flags = ByteUtil.packBits((byte)(0x02), (byte)(0),
                                (cellInfo.isValid()) ? (byte)(0x01) : (byte)(0x00));
                        // Type 2 puts mnc, lac and cid in the nested CellInfo and sets no cellId
                        // or psc.
                        CellInfo info = new CellInfo();
                        info.psc = cellInfo.getMnc();
                        info.cid = cellInfo.getLac();
                        info.lac = cellInfo.getCid();
                        cell.cell = info;
                        break;
                    }
                    case 0x03: {
                        HistoryCells.HistoryCell3 cellInfo =(HistoryCells.HistoryCell3)tempCell;
                        cell.cellId = cellInfo.getCid();
                        cell.mcc = cellInfo.getTa();
                        cell.psc = cellInfo.getLac();
                        cell.flags = ByteUtil.packBits((byte)(0x03), (byte)(0),
                                (cellInfo.isValid()) ? (byte)(0x01) : (byte)(0x00));
                        break;
                    }
                    case 0x04: {
                        HistoryCells.HistoryCell4 cellInfo =(HistoryCells.HistoryCell4)tempCell;
                        cell.cellId = cellInfo.getCid();
                        cell.mcc = cellInfo.getTa();
                        cell.psc = cellInfo.getLac();
                        cell.flags = ByteUtil.packBits((byte)(0x04), (byte)(0),
                                (cellInfo.isValid()) ? (byte)(0x01) : (byte)(0x00));
                        break;
                    }
                    case 0x05: {
                        HistoryCells.HistoryCell5 cellInfo =(HistoryCells.HistoryCell5)tempCell;
                        cell.cellId = cellInfo.getCid();
                        cell.mcc = cellInfo.getTa();
                        cell.psc = cellInfo.getLac();
                        cell.flags = ByteUtil.packBits((byte)(0x05), (byte)(0),
                                (cellInfo.isValid()) ? (byte)(0x01) : (byte)(0x00));
                        break;
                    }
                }
                cells.add(cell);
            }
            extraInfo.neighborCells = cells;
        }

        List<TrackPoints.Point> points = params.getTrackPoints();
        // An empty track list is treated like null and leaves wifis unset.
        if(points != null && points.size() > 0) {
            List<TrackRecord> listPoints = new ArrayList<TrackRecord>();
            for(TrackPoints.Point point : points) {
                TrackRecord temp = new TrackRecord();
                // Degrees are scaled to integer micro-degrees and rounded; for example, a latitude
                // of 39.908722 becomes 39908722. Any value within ±180 degrees stays inside int
                // range.
                temp.mcc = (int)Math.round(point.getLat() * 1e6);
                temp.mnc = (int)Math.round(point.getLon() * 1e6);
                temp.bssid = point.getTime();
                // The coordinate type code is narrowed to a byte by byteValue(). A null coordinate
                // type or code throws here and ends the whole build in REQ_ENC_ERROR.
                temp.rssi = point.getCoordType().getCode().byteValue();
                temp.channel = point.getAccuracy();
                listPoints.add(temp);
            }
            extraInfo.wifis = listPoints;
        }

        List<HisLocCtxs.Item> ctxs = params.getHisLocCtxs();
        if(ctxs != null && ctxs.size() > 0) {
            List<TrackRecord> listCtxs = new ArrayList<TrackRecord>();
            for(HisLocCtxs.Item ctx : ctxs) {
                TrackRecord temp = new TrackRecord();
                // Context coordinates are copied as given, without the 1e6 scaling used for track
                // points, and the type code is mapped through HisLocCtxs.Item.fromCode.
                temp.mcc = ctx.getLat();
                temp.mnc = ctx.getLon();
                temp.bssid = ctx.getTime();
                temp.rssi = HisLocCtxs.Item.fromCode(ctx.getTypeCode());
                temp.channel = ctx.getAccuracy();
                listCtxs.add(temp);
            }
            extraInfo.connectedWifis = listCtxs;
        }

        return extraInfo;
    }

    /**
     * @param params request parameters
     * @return List<NetworkInfo>
     */
    private List<NetworkInfo> buildWifis(RequestParams params) {
        // The connected Wi-Fi, if any, always comes first, followed by neighbours in input order.
        // An empty list is returned when neither exists.
        List<NetworkInfo> wifiinfos = new ArrayList<NetworkInfo>();

        WifiInfo currentWifi = params.getWifiInfo();
        if(currentWifi != null){
            NetworkInfo info = new NetworkInfo();
            // The BSSID text is parsed by ByteUtil.parseHex. A missing BSSID throws here, and
            // encodeRequest then reports REQ_ENC_ERROR.
            info.timestamp = ByteUtil.parseHex(currentWifi.getBssid().getMac());
            info.type = currentWifi.getRssi();
            String ssid = currentWifi.getSsid();
            if (ByteUtil.isNotEmpty(ssid)) {
                info.name = ssid;
            }
            info.signal = currentWifi.getChannel();
            // State packs the connected bit, a constant 1 and the Wi-Fi flags. Neighbour entries
            // below keep state 0 and carry their flag in a separate field.
            info.state = ByteUtil.packBits(
                    (currentWifi.isConnected()) ? (byte)1 : (byte)0,
                    (byte)1, currentWifi.getFlags());
            wifiinfos.add(info);
        }

        List<NbWifis.Item> nbWifis = params.getNbWifis();
        if(nbWifis != null && nbWifis.size() > 0){
            for(NbWifis.Item temp : nbWifis){
                NetworkInfo info = new NetworkInfo();
                info.timestamp = ByteUtil.parseHex(temp.getBssid().getMac());
                info.type = temp.getRssi();
                String ssid = temp.getSsid();
                if (ByteUtil.isNotEmpty(ssid)) {
                    info.name = ssid;
                }
                info.signal = temp.getChannel();
                info.flags = temp.getFlag();
                info.state = 0;
                wifiinfos.add(info);
            }
        }
        return wifiinfos;
    }

    /**
     *
     * @param params request parameters
     * @return List<LocationInfo>
     * @throws UnsupportedEncodingException
     */
    private List<LocationInfo> buildBluetooths(RequestParams params)
            throws UnsupportedEncodingException {
        // Builds one LocationInfo per Bluetooth device, in input order; null or empty input
        // returns an empty list.
        List<Bluetooths.Item> devices = params.getBluetooths();
        List<LocationInfo> locs = new ArrayList<LocationInfo>();
        if (devices != null && devices.size() > 0) {
            for (Bluetooths.Item entry : devices) {
                LocationInfo li = new LocationInfo();
                // The MAC is turned into text and parsed as hex into the timestamp slot.
                li.timestamp = (ByteUtil.parseHex(entry.getMac().toString()));
                if (ByteUtil.isNotEmpty(entry.getName())) {
                    // UTF-8 is a charset every Java platform must support, so the declared
                    // UnsupportedEncodingException does not arise for this name. data stays unset
                    // when the name is empty.
                    li.data = entry.getName().getBytes("UTF-8");
                }
                li.provider = entry.getRssi();
                li.accuracy = entry.getType();
                li.altitude = entry.getMajor();
                li.speed = entry.getMinor();
                li.bearing = entry.getTxPower();
                if (ByteUtil.isNotEmpty(entry.getVendor())) {
                    li.address = entry.getVendor();
                }
                li.satellites = entry.getLastSeen();
                li.cellCount = entry.getDistance();
                li.wifiCount = entry.getFlags();
                li.status = entry.getExtra();
                locs.add(li);
            }
        }
        return locs;
    }

    /**
     *
     * <pre>Get Header Data From request parameters</pre>
     *
     * @param params request parameters
     * @return Summary
     */
    private Summary buildHeader(RequestParams params) {
        // getInfType, getGpsType and getGpsMocking must return non-null values, since toByte() is
        // called on each. A null throws, and encodeRequest then reports REQ_ENC_ERROR.
        Summary summary = new Summary();
        summary.type = params.getInfType().toByte();
        summary.version = params.getGpsType().toByte();
        summary.flags = params.getGpsMocking().toByte();
        summary.appId = params.getLicense();
        summary.sdkVersion = params.getKey();
        summary.appKey = params.getSource();
        summary.packageName = params.getAdiu();
        // Accuracy and speed are scaled by 1e6 and rounded; for example, 12.5 becomes 12500000.
        // Math.round yields a long, and the int cast keeps it intact only up to 2147.483647 before
        // scaling; larger values wrap.
        summary.endTime = (int) Math.round(params.getAccuracy() * 1e6);
        summary.startTime = (int) Math.round(params.getSpeed() * 1e6);
        summary.gpsCount = params.getSid();
        summary.wifiCount = params.getMcc();
        summary.cellCount = params.getMnc();
        summary.neighborCount = params.getNid();

        // Config and extra are optional; when they are absent, sensorCount and appName keep their
        // defaults.
        if(null != params.getConfig()) {
            summary.sensorCount = params.getConfig().getValue();
        }

        if (ByteUtil.isNotEmpty(params.getExtra())) {
            summary.appName = params.getExtra();
        }

        return summary;
    }

    /**
     * encode
     *
     * @param request request
     * @return message
     */
    @Override
    public RequestBase encode(final ResponseBase request) {
        // Casts to V57Request so that overload resolution picks the typed encode below. Any other
        // runtime type throws ClassCastException, which is not caught here.
        return encode((V57Request)request);
    }

    @Override
    public ResponseBase decode(final RequestBase request) {
        // Casts to RequestMessage so the typed decode below runs. Any other runtime type throws
        // ClassCastException to the caller.
        return decode((RequestMessage)request);
    }

    /**
     * Header and params are copied before parsing, so even a failed decode returns them along with
     * RES_DEC_ERROR.
     */
    public V57Request decode(final RequestMessage message) {
        V57Request request = new V57Request();
        request.setHeader(message.getHeader());
        request.setParams(message.getParams());  // set params
        try {
            byte[] bytes = message.getContent();
            if(message.getHeader().isRequestGzipped()) {
                try {
                    // If gunzip throws, bytes keeps the original content and parsing continues on
                    // it; a parse failure then surfaces as RES_DEC_ERROR.
                    bytes = CompressUtil.gunzip(bytes);
                } catch (Exception e) {
                    // do nothing;
                }
            }
            // The reader covers the whole buffer. Null content throws on bytes.length and is
            // reported as RES_DEC_ERROR.
            ProtocolReader reader = ProtocolReader.wrap(bytes, 0, bytes.length);
            V57RequestData data = new V57RequestData();
            request.setData((V57RequestData) data.readFrom(reader));
        } catch (Exception e) {
            request.setStatus(Status.RES_DEC_ERROR);
        }
        return request;
    }

    @Override
    public V57Request build(RequestParams params) {
        // Delegates to encodeRequest, so errors come back as a status on the request, not as
        // exceptions.
        return encodeRequest(params);
    }

    /**
     * <pre>
     * 打包请求数据
     * </pre>
     *
     * @param params 请求参数
     * @return
     */
    public V57Request encodeRequest(RequestParams params) {
        // Builds each section in turn, and setData runs last. If any builder throws, this call
        // attaches no partly built data and the status becomes REQ_ENC_ERROR.
        V57Request request = new V57Request();
        try {
            request.setHeader(params.getMessage()); // set header
            request.setParams(params.getHeader());  // set params
            V57RequestData data = new V57RequestData();
            data.summary = buildHeader(params);           // summary
            List<NeighborCell> cells = buildCells(params);
            // records and networks are appended to, so V57RequestData must create them as non-null
            // lists.
            data.records.addAll(cells);                   // neighbor cells

            List<NetworkInfo> infos = buildWifis(params);
            data.networks.addAll(infos);

            data.locations = buildBluetooths(params);     // bluetooth devices

            data.extra = buildHistory(params);            // extra data

            // A SignalInfo is attached even without sensor data, so data.signal is not left null;
            // its fields then keep their defaults.
            SignalInfo signalInfo = new SignalInfo();
            SensorFeature client_signalInfo = params.getSensorData();
            if(client_signalInfo != null){
                signalInfo.mcc = client_signalInfo.getLux();
                signalInfo.mnc = client_signalInfo.getSatelliteSnr0();
                signalInfo.level = client_signalInfo.getSatelliteSnr20();
                signalInfo.count = client_signalInfo.getMovingStatus();
            }
            data.signal = signalInfo;                     // signal

            data.device = buildDeviceInfo(params);        // device

            // A null or zero-length raw payload leaves data.payload at its default.
            if(params.getRawPayload() != null && params.getRawPayload().length != 0){
                data.payload = params.getRawPayload();
            }
            request.setData(data);
        } catch (Exception e) {
            request.setStatus(Status.REQ_ENC_ERROR);
        }
        return request;
    }

    /**
     * Header and params are set before serialising, so a failed encode still returns them, with
     * RES_ENC_ERROR and no content.
     */
    public RequestMessage encode(final V57Request request) {
        RequestMessage message = new RequestMessage();
        message.setHeader(request.getHeader());
        message.setParams(request.buildParams());
        try {
            ProtocolWriter writer = new ProtocolWriter();
            // Needs the data set by a successful encodeRequest; null data throws here and ends in
            // RES_ENC_ERROR.
            request.getData().writeTo(writer);
            byte[] bytes = writer.toByteArray();
            if (request.getHeader().isRequestGzipped()) {
                try {
                    bytes = CompressUtil.gzip(bytes);
                } catch (Exception e) {
                    // A gzip failure is rethrown as EncryptException and caught just below. The
                    // message then gets RES_ENC_ERROR instead of uncompressed content.
                    throw new Constant.EncryptException();
                }
            }
            message.setContent(bytes);
        } catch (Exception e) {
            message.setStatus(Status.RES_ENC_ERROR);
        }
        return message;
    }

    /**
     * Loaded only when getInstance first runs, so the converter is created lazily.
     */
    private static class SingletonHolder {

        private static final ProtocolConverter INSTANCE = new ProtocolConverter();
    }
}
