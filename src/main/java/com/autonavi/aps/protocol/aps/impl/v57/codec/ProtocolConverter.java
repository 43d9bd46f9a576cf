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
import com.autonavi.aps.protocol.aps.request.model.base.ApsRequest;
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
import com.autonavi.aps.protocol.aps.request.model.fields.sensor.SensorData;
import com.autonavi.aps.protocol.aps.request.model.fields.wifi.NbWifis;
import com.autonavi.aps.protocol.aps.impl.v57.model.WifiInfo;
import com.autonavi.aps.protocol.aps.request.model.message.RequestMessage;
import com.autonavi.aps.protocol.aps.request.model.params.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class ProtocolConverter extends RequestCodec {

    /**
     * @param params request parameters
     * @return List<NeighborCell>
     */
    private List<NeighborCell> buildCells(RequestParams params) {
        List<NeighborCell> cells = new ArrayList<NeighborCell>();
        ServingCell servingCell = params.getGsmCell();
        if(null != servingCell) {
            NeighborCell cell = new NeighborCell();
            fillServingCell(servingCell, cell);
            cell.status = ByteUtil.packBits(servingCell.getCellType(), (byte)(0), (byte)(1));
            cells.add(cell);
        }

        GsmCell gsmCell = params.getCellInfo();
        if(null != gsmCell) {
            NeighborCell cell = new NeighborCell();
            fillNeighbourCell(gsmCell, cell);
            cell.status = ByteUtil.packBits(gsmCell.getCellType(), (byte)0, (byte)1);
            cells.add(cell);
        }

        List<GsmNbCells.Entry> gsmNbCells = params.getGsmNbCells();
        if(gsmNbCells != null && gsmNbCells.size() > 0) {
            for(GsmNbCells.Entry item : gsmNbCells) {
                NeighborCell cell = new NeighborCell();
                cell.nid = item.getCid();
                cell.sid = item.getLac();
                cell.type = item.getType();
                cell.signal = item.getSignal();
                cell.status = ByteUtil.packBits(item.getCellType(), (byte)(0), (byte)(0));
                cells.add(cell);
            }
        }

        List<NewApiCells.Item> newApiCells = params.getNewApiCells();
        if(null != newApiCells && newApiCells.size() > 0) {
            for(NewApiCells.Item item : newApiCells) {
                NeighborCell cell = new NeighborCell();
                if(1 == item.getCellType()) {
                    NewApiCells.Full fullItem = (NewApiCells.Full)item;
                    fillServingCell(fullItem, cell);
                    cell.tav = fullItem.getTav();
                    cell.arfcn = fullItem.getArfcn();
                    cell.bsic = fullItem.getBsic();
                } else if(2 == item.getCellType()) {
                    fillNeighbourCell((NewApiCells.Simple)item, cell);
                } else if(3 == item.getCellType()) {
                    NewApiCellBase base = (NewApiCells.Base)item;
                    fillCell(cell, base.getLac(), base.getCid(), base.getNid(), base.getSid(), base.getType(),
                            base.getSignal(), base.getTav(), base.getArfcn(), base.getBsic());
                } else if(4 == item.getCellType()) {
                    NewApiCellExtended extended = (NewApiCells.Extended)item;
                    fillCell(cell, extended.getLac(), extended.getCid(), extended.getNid(), extended.getSid(),
                            extended.getType(), extended.getSignal(), extended.getTav(), extended.getArfcn(), extended.getBsic());
                } else if(5 == item.getCellType()) {
                    NewApiCell ext2 = (NewApiCells.Ext2)item;
                    fillCell(cell, ext2.getLac(), ext2.getCid(), ext2.getNid(), ext2.getSid(),
                            ext2.getType(), ext2.getSignal(), ext2.getTav(), ext2.getArfcn(), ext2.getBsic());
                }
                cell.status = item.isRegistered() ?
                        ByteUtil.packBits(item.getCellType(), (byte)(1), (byte)(1)) :
                        ByteUtil.packBits(item.getCellType(), (byte)(1), (byte)(0));  //status
                cells.add(cell);
            }
        }

        return cells;
    }

    // Values reported as Integer.MAX_VALUE are unavailable and are sent as 0xFFFF
    private void fillCell(NeighborCell cell, int lac, int cid, long  nid, int sid, byte type, int signal,
                          int tav, int arfcn, int bsic) {
        cell.lac = (lac == Integer.MAX_VALUE ? 0xFFFF : lac);
        cell.cid = (cid == Integer.MAX_VALUE ? 0xFFFF : cid);
        cell.nid = nid;
        cell.sid = (sid == Integer.MAX_VALUE ? 0xFFFF : sid);
        cell.type = type;
        cell.signal = signal;
        cell.tav = tav;
        cell.arfcn = arfcn;
        cell.bsic = bsic;
    }

    private void fillServingCell(ServingCell servingCell, NeighborCell cell) {
        cell.lac = servingCell.getLac();
        CellInfo cellInfo = new CellInfo();
        cellInfo.bid = servingCell.getBid();
        cellInfo.nid = servingCell.getNid();
        cellInfo.sid = servingCell.getSid();
        cellInfo.longitude = servingCell.getLongitude();
        cellInfo.latitude = servingCell.getLatitude();
        cell.cellInfo = cellInfo;
        cell.type = servingCell.getType();
        cell.signal = servingCell.getSignal();
    }

    private void fillNeighbourCell(GsmCell gsmCell, NeighborCell cell) {
        fillCell(cell, gsmCell.getLac(), gsmCell.getCid(),
                gsmCell.getNid(), gsmCell.getSid(), gsmCell.getType(), gsmCell.getSignal(), 0, 0, 0);
    }

    public static ProtocolConverter getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * @param params request parameters
     * @return DeviceInfo
     */
    private DeviceInfo buildDeviceInfo(RequestParams params) {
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
            deviceInfo.osVersion = params.getWifiMac().toString();
        }
        deviceInfo.sdkVer = params.getSdkVer();                               //sdkVer
        deviceInfo.colVer = params.getColVer();                               //colVer
        deviceInfo.utdId = params.getUtdId();                                 //utdId
        deviceInfo.sn = params.getSn();                                       //sn
        deviceInfo.oaid = params.getOaid();                                   //oaid

        if(ByteUtil.isNotEmpty(params.getNetworkOperator())) {
            deviceInfo.networkOperator = params.getNetworkOperator();        // networkOperator
        }

        deviceInfo.serverIp = params.getServerIp();                           // serverIp
        return deviceInfo;

    }
    /**
     *
     * @param params request parameters
     * @return ExtraInfo
     */
    private ExtraInfo buildHistory(RequestParams params) {
        ExtraInfo extraInfo = new ExtraInfo();

        if(null != params.getContext()) {
            extraInfo.context = params.getContext().getValue();
        }
        if(null != params.getContextInfo()) {
            extraInfo.contextInfo = params.getContextInfo().getValue();
        }
        if(null != params.getPayload()) {
           extraInfo.payload = params.getPayload();
        }

        List<HistoryCells.Base> historyCells = params.getHistoryCells();
        if(null != params.getHistoryCells()) {
            List<NeighborCell> cells = new ArrayList<NeighborCell>();
            for(HistoryCells.Base tempCell : historyCells) {
                NeighborCell cell = new NeighborCell();
                switch(tempCell.getType()) {
                    case 0x01: {
                        HistoryCells.Type1 cellInfo =(HistoryCells.Type1)tempCell;
                        cell.nid = cellInfo.getCid();
                        cell.signal = cellInfo.getSignal();
                        cell.sid = cellInfo.getLac();
                        cell.status = ByteUtil.packBits((byte)(0x01), (byte)(0),
                                (cellInfo.isRegistered()) ? (byte)(0x01) : (byte)(0x00));
                        break;
                    }
                    case 0x02: {
                        HistoryCells.Type2 cellInfo =(HistoryCells.Type2)tempCell;
                        cell.signal = cellInfo.getSignal();

                        cell.status = ByteUtil.packBits((byte)(0x02), (byte)(0),
                                (cellInfo.isRegistered()) ? (byte)(0x01) : (byte)(0x00));
                        CellInfo info = new CellInfo();
                        info.sid = cellInfo.getSid();
                        info.nid = cellInfo.getNid();
                        info.bid = cellInfo.getBid();
                        cell.cellInfo = info;
                        break;
                    }
                    case 0x03: {
                        HistoryCells.Type3 cellInfo =(HistoryCells.Type3)tempCell;
                        cell.nid = cellInfo.getCid();
                        cell.signal = cellInfo.getSignal();
                        cell.sid = cellInfo.getLac();
                        cell.status = ByteUtil.packBits((byte)(0x03), (byte)(0),
                                (cellInfo.isRegistered()) ? (byte)(0x01) : (byte)(0x00));
                        break;
                    }
                    case 0x04: {
                        HistoryCells.Type4 cellInfo =(HistoryCells.Type4)tempCell;
                        cell.nid = cellInfo.getCid();
                        cell.signal = cellInfo.getSignal();
                        cell.sid = cellInfo.getLac();
                        cell.status = ByteUtil.packBits((byte)(0x04), (byte)(0),
                                (cellInfo.isRegistered()) ? (byte)(0x01) : (byte)(0x00));
                        break;
                    }
                    case 0x05: {
                        HistoryCells.Type5 cellInfo =(HistoryCells.Type5)tempCell;
                        cell.nid = cellInfo.getCid();
                        cell.signal = cellInfo.getSignal();
                        cell.sid = cellInfo.getLac();
                        cell.status = ByteUtil.packBits((byte)(0x05), (byte)(0),
                                (cellInfo.isRegistered()) ? (byte)(0x01) : (byte)(0x00));
                        break;
                    }
                }
                cells.add(cell);
            }
            extraInfo.historyCells = cells;
        }

        List<TrackPoints.Point> points = params.getTrackPoints();
        if(points != null && points.size() > 0) {
            List<TrackRecord> listPoints = new ArrayList<TrackRecord>();
            for(TrackPoints.Point point : points) {
                TrackRecord temp = new TrackRecord();
                temp.longitude = (int)Math.round(point.getLongitude() * 1e6);
                temp.latitude = (int)Math.round(point.getLatitude() * 1.2e6);
                temp.accuracy = point.getAccuracy();
                temp.type = point.getType().getCode().byteValue();
                temp.timestamp = point.getTimestamp();
                listPoints.add(temp);
            }
            extraInfo.trackPoints = listPoints;
        }

        List<HisLocCtxs.Ctx> ctxs = params.getHisLocCtxs();
        if(ctxs != null && ctxs.size() > 0) {
            List<TrackRecord> listCtxs = new ArrayList<TrackRecord>();
            for(HisLocCtxs.Ctx ctx : ctxs) {
                TrackRecord temp = new TrackRecord();
                temp.longitude = ctx.getLongitude();
                temp.latitude = ctx.getLatitude();
                temp.accuracy = ctx.getAccuracy();
                temp.type = HisLocCtxs.Ctx.toTypeCode(ctx.getType());
                temp.timestamp = ctx.getTimestamp();
                listCtxs.add(temp);
            }
            extraInfo.hisLocCtxs = listCtxs;
        }

        return extraInfo;
    }

    /**
     * @param params request parameters
     * @return List<NetworkInfo>
     */
    private List<NetworkInfo> buildWifis(RequestParams params) {
        List<NetworkInfo> wifiinfos = new ArrayList<NetworkInfo>();

        WifiInfo currentWifi = params.getWifiInfo();
        if(currentWifi != null){
            NetworkInfo info = new NetworkInfo();
            info.bssid = ByteUtil.bytesToLong(currentWifi.getBssid().toBytes());
            info.timestamp = currentWifi.getTimestamp();
            String ssid = currentWifi.getSsid();
            if (ByteUtil.isNotEmpty(ssid)) {
                info.ssid = ssid;
            }
            info.signal = currentWifi.getSignal();
            info.status = ByteUtil.packBits(
                    (currentWifi.isFiltered()) ? (byte)1 : (byte)0,
                    (byte)1, currentWifi.getConnectionType());
            wifiinfos.add(info);
        }

        List<NbWifis.Entry> nbWifis = params.getNbWifis();
        if(nbWifis != null && nbWifis.size() > 0){
            for(NbWifis.Entry temp : nbWifis){
                NetworkInfo info = new NetworkInfo();
                info.bssid = ByteUtil.bytesToLong(temp.getBssid().toBytes());
                info.timestamp = temp.getTimestamp();
                String ssid = temp.getSsid();
                if (ByteUtil.isNotEmpty(ssid)) {
                    info.ssid = ssid;
                }
                info.signal = temp.getSignal();
                info.flag = temp.getFlag();
                info.status = 0;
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
        List<Bluetooths.Device> devices = params.getBluetooths();
        List<LocationInfo> locs = new ArrayList<LocationInfo>();
        if (devices != null && devices.size() > 0) {
            for (Bluetooths.Device entry : devices) {
                LocationInfo li = new LocationInfo();
                li.mac = (ByteUtil.parseHex(entry.getMac().toString()));
                if (ByteUtil.isNotEmpty(entry.getName())) {
                    li.name = entry.getName().getBytes("UTF-8");
                }
                li.period = entry.getPeriod();
                li.lc = entry.getLc();
                li.rssi = entry.getRssi();
                li.rsrq = entry.getRsrq();
                li.scanTime = entry.getScanTime();
                if (ByteUtil.isNotEmpty(entry.getMm())) {
                    li.mm = entry.getMm();
                }
                li.hw = entry.getHw();
                li.ql = entry.getQl();
                li.openFlag = entry.getOpenFlag();
                li.connectedFlag = entry.getConnectedFlag();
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
        Summary summary = new Summary();
        summary.mcc = params.getMcc().toByte();
        summary.mnc = params.getMnc().toByte();
        summary.nid = params.getNid().toByte();
        summary.license = params.getLicense();
        summary.key = params.getKey();
        summary.source = params.getSource();
        summary.adiu = params.getAdiu();
        summary.accuracy = (int) Math.round(params.getAccuracy() * 1e6);
        summary.speed = (int) Math.round(params.getSpeed() * 1e6);
        summary.sessionId = params.getSid();
        summary.wifiCount = params.getWifiCount();
        summary.orientationCount = params.getOrientationCount();
        summary.trackPointCount = params.getTrackPointCount();

        if(null != params.getConfig()) {
            summary.config = params.getConfig().getValue();
        }

        if (ByteUtil.isNotEmpty(params.getExtra())) {
            summary.extra = params.getExtra();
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
        return encode((V57Request)request);
    }

    @Override
    public ResponseBase decode(final RequestBase request) {
        return decode((RequestMessage)request);
    }

    public V57Request decode(final RequestMessage message) {
        V57Request request = new V57Request();
        request.setHeader(message.getHeader());
        request.setParams(message.getParams());  // set params
        try {
            byte[] bytes = message.getContent();
            if(message.getHeader().isEncrypted()) {
                try {
                    bytes = CompressUtil.gunzip(bytes);
                } catch (Exception e) {
                    // do nothing;
                }
            }
            ProtocolReader reader = ProtocolReader.wrap(bytes, 0, bytes.length);
            V57RequestData data = new V57RequestData();
            request.setData((V57RequestData) data.readFrom(reader));
        } catch (Exception e) {
            request.setStatus(Status.RES_DEC_ERROR);
        }
        return request;
    }

    @Override
    public ApsRequest setAuthority(RequestParams params) {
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
        V57Request request = new V57Request();
        try {
            request.setHeader(params.getMessage()); // set header
            request.setParams(params.getHeader());  // set params
            V57RequestData data = new V57RequestData();
            data.summary = buildHeader(params);           // summary
            List<NeighborCell> cells = buildCells(params);
            data.records.addAll(cells);                   // neighbor cells

            List<NetworkInfo> infos = buildWifis(params);
            data.networks.addAll(infos);

            data.locations = buildBluetooths(params);     // bluetooth devices

            data.extra = buildHistory(params);            // extra data

            SignalInfo signalInfo = new SignalInfo();
            SensorData client_signalInfo = params.getSensorData();
            if(client_signalInfo != null){
                signalInfo.longitude = client_signalInfo.getLongitude();
                signalInfo.latitude = client_signalInfo.getLatitude();
                signalInfo.accuracy = client_signalInfo.getAccuracy();
                signalInfo.heading = client_signalInfo.getHeading();
            }
            data.signal = signalInfo;                     // signal

            data.device = buildDeviceInfo(params);        // device

            if(params.getRawPayload() != null && params.getRawPayload().length != 0){
                data.payload = params.getRawPayload();
            }
            request.setData(data);
        } catch (Exception e) {
            request.setStatus(Status.REQ_ENC_ERROR);
        }
        return request;
    }

    public RequestMessage encode(final V57Request request) {
        RequestMessage message = new RequestMessage();
        message.setHeader(request.getHeader());
        message.setParams(request.getParams());
        try {
            ProtocolWriter writer = new ProtocolWriter();
            request.getData().writeTo(writer);
            byte[] bytes = writer.toByteArray();
            if (request.getHeader().isEncrypted()) {
                try {
                    bytes = CompressUtil.gzip(bytes);
                } catch (Exception e) {
                    throw new Constant.EncryptException();
                }
            }
            message.setContent(bytes);
        } catch (Exception e) {
            message.setStatus(Status.RES_ENC_ERROR);
        }
        return message;
    }

    private static class SingletonHolder {

        private static final ProtocolConverter INSTANCE = new ProtocolConverter();
    }
}
