/*
 * Holds the parameters of one location request, combining values stored through setters with
 * values carried in a Params object under string keys. Most String getters look up a fixed key in
 * that Params object first and use the stored field only as a fallback. Numeric, enum and object
 * getters return their fields directly. The protocol version lives inside the Params object rather
 * than in a field of its own. Getters compute their result on each call, so later changes to
 * either the fields or the Params show up immediately.
 */
package com.autonavi.aps.protocol.aps.request.model.params;

import com.autonavi.aps.protocol.aps.common.enums.Version;
import com.autonavi.aps.protocol.aps.common.util.ByteUtil;
import com.autonavi.aps.protocol.aps.request.model.fields.GpsMocking;
import com.autonavi.aps.protocol.aps.request.model.fields.GpsType;
import com.autonavi.aps.protocol.aps.request.model.fields.HisLocCtxs;
import com.autonavi.aps.protocol.aps.request.model.fields.InfType;
import com.autonavi.aps.protocol.aps.request.model.fields.RequestConfig;
import com.autonavi.aps.protocol.aps.request.model.fields.bluetooth.Bluetooths;
import com.autonavi.aps.protocol.aps.request.model.fields.cell.CellInfo;
import com.autonavi.aps.protocol.aps.request.model.fields.cell.GsmCell;
import com.autonavi.aps.protocol.aps.request.model.fields.cell.GsmNbCells;
import com.autonavi.aps.protocol.aps.request.model.fields.cell.HistoryCells;
import com.autonavi.aps.protocol.aps.request.model.fields.cell.NewApiCells;
import com.autonavi.aps.protocol.aps.request.model.fields.context.Context;
import com.autonavi.aps.protocol.aps.request.model.fields.context.ContextInfo;
import com.autonavi.aps.protocol.aps.request.model.fields.context.TrackPoints;
import com.autonavi.aps.protocol.aps.request.model.fields.sensor.SensorFeature;
import com.autonavi.aps.protocol.aps.request.model.fields.wifi.NbWifis;
import com.autonavi.aps.protocol.aps.request.model.fields.wifi.WifiInfo;
import com.autonavi.aps.protocol.aps.request.model.fields.wifi.WifiMac;
import com.autonavi.aps.protocol.aps.request.model.message.RequestMessage.Header;
import com.autonavi.aps.protocol.aps.request.model.message.RequestMessage.Params;

public class RequestParams {

    /**
     * Holds a RequestMessage.Header that is exposed only through getMessage and setMessage and is
     * read nowhere else in this class.
     */
    private Header message = new Header();
    /**
     * Params source for every header override and for the version. It starts non-null because the
     * overriding getters and getVersion call methods on it without a null check, so setHeader must
     * not be given null.
     */
    private Params header = new Params();
    /**
     * Starts as an empty RequestConfig, so getConfig returns non-null unless setConfig(null) is
     * called.
     */
    private RequestConfig config = new RequestConfig();

    private String source = null;
    private String license = null;
    private String key = null;
    private String serverIp = null;
    private String model = null;
    private String os = null;
    private String appName = null;
    private String imeiId = null;
    private String imsi = null;
    private WifiMac wifiMac = null;
    private String sdkVer = null;
    private String colVer = null;
    private String utdId = null;
    private String adiu = null;
    private String extra = null;
    /**
     * Enum fields start at Unknown, Hardware and Real, so their getters never return null unless a
     * setter passes null.
     */
    private InfType infType = InfType.Unknown;
    private GpsType gpsType = GpsType.Hardware;
    private GpsMocking gpsMocking = GpsMocking.Real;
    /**
     * Numeric fields default to 0 and have no header override.
     */
    private double speed = 0;
    private double accuracy = 0;
    private short mcc = 0;
    private short mnc = 0;
    private short nid = 0;
    private short sid = 0;

    private CellInfo cellInfo = null;
    private GsmCell gsmCell = null;
    private String networkOperator = null;
    private NewApiCells newApiCells = null;

    private WifiInfo wifiInfo = null;
    private NbWifis nbWifis = null;
    private TrackPoints trackPoints = null;
    private Context context = null;
    private Bluetooths bluetooths = null;
    private ContextInfo contextInfo = null;
    private SensorFeature extraFields;

    /**
     * setPayload stores the caller's array and getPayload returns that same reference, with no
     * copy either way.
     */
    private byte[] payload = null;
    private HistoryCells historyCells = null;
    private String sn = null;
    private HisLocCtxs hisLocCtxs = null;

    private String oaid = null;

    // A non-empty header parameter takes precedence over the stored field.
    public String getSource() {
        String ret = source;
        // Looks up "src", the only key here that differs from its field name apart from "smac" in
        // getWifiMac. For example, setSource("a") with a header src of "b" returns "b"; with no
        // src entry it returns "a".
        String s = header.getParam("src");
        if (ByteUtil.isNotEmpty(s)) {
            ret = s;
        }
        return ret;
    }

    public String getLicense() {
        String ret = license;
        String s = header.getParam("license");
        if (ByteUtil.isNotEmpty(s)) {
            ret = s;
        }
        return ret;
    }

    public String getKey() {
        String ret = key;
        String s = header.getParam("key");
        if (ByteUtil.isNotEmpty(s)) {
            ret = s;
        }
        return ret;
    }

    public String getServerIp() {
        String ret = serverIp;
        String s = header.getParam("serverIp");
        if (ByteUtil.isNotEmpty(s)) {
            ret = s;
        }
        return ret;
    }

    public String getModel() {
        String ret = model;
        String s = header.getParam("model");
        if (ByteUtil.isNotEmpty(s)) {
            ret = s;
        }
        return ret;
    }

    public String getOs() {
        String ret = os;
        String s = header.getParam("os");
        if (ByteUtil.isNotEmpty(s)) {
            ret = s;
        }
        return ret;
    }

    public String getAppName() {
        String ret = appName;
        String s = header.getParam("appName");
        if (ByteUtil.isNotEmpty(s)) {
            ret = s;
        }
        return ret;
    }

    public String getImeiId() {
        String ret = imeiId;
        String s = header.getParam("imeiId");
        if (ByteUtil.isNotEmpty(s)) {
            ret = s;
        }
        return ret;
    }

    public String getImsi() {
        String ret = imsi;
        String s = header.getParam("imsi");
        if (ByteUtil.isNotEmpty(s)) {
            ret = s;
        }
        return ret;
    }

    public String getAdiu() {
        String ret = adiu;
        String s = header.getParam("adiu");
        if (ByteUtil.isNotEmpty(s)) {
            ret = s;
        }
        return ret;
    }

    /**
     * Follows the same fallback order as getSource; a null field with no usable header entry
     * yields null.
     */
    public String getSdkVer() {
        String ret = sdkVer;
        String s = header.getParam("sdkVer");
        if (ByteUtil.isNotEmpty(s)) {
            ret = s;
        }
        return ret;
    }

    public String getColVer() {
        String ret = colVer;
        String s = header.getParam("colVer");
        if (ByteUtil.isNotEmpty(s)) {
            ret = s;
        }
        return ret;
    }

    public String getUtdId() {
        String ret = utdId;
        String s = header.getParam("utdId");
        if (ByteUtil.isNotEmpty(s)) {
            ret = s;
        }
        return ret;
    }

    /**
     * Backed by extraFields, which only setExtraFields assigns; there is no header lookup.
     */
    public SensorFeature getSensorData() {
        return extraFields;
    }

    public byte[] getRawPayload() {
        return null;
    }

    public String getSn() {
        String ret = sn;
        String s = header.getParam("sn");
        if (ByteUtil.isNotEmpty(s)) {
            ret = s;
        }
        return ret;
    }

    public String getOaid() {
        String ret = oaid;
        String s = header.getParam("oaid");
        if (ByteUtil.isNotEmpty(s)) {
            ret = s;
        }
        return ret;
    }

    // Uses the "smac" header value only when it looks like a colon-separated MAC address.
    public WifiMac getWifiMac() {
        String mac = header.getParam("smac");
        // Both checks matter: "aa:bb:cc:dd:ee:ff" passes with 17 characters and 6 parts.
        // "aabb:cc:dd:ee:ff0" also has 17 characters but splits into 5 parts, and "a:b:c:d:e:f"
        // has 6 parts but only 11 characters, so both of those fall back to the field.
        if (ByteUtil.isNotEmpty(mac) && mac.length() == 17 && mac.split(":").length == 6) {
            // A new WifiMac is built on each call, and the stored wifiMac field is ignored
            // whenever the header value passes the check.
            return new WifiMac(mac);
        }

        return wifiMac;
    }

    public String getNetworkOperator() {
        // Uses the same override pattern; the numeric mcc and mnc fields are kept separately and
        // are not derived from this string.
        String ret = networkOperator;
        String s = header.getParam("networkOperator");
        if (ByteUtil.isNotEmpty(s)) {
            ret = s;
        }
        return ret;
    }


    /**
     * From here on, getters return stored fields directly; among them, only getVersion reads the
     * header.
     */
    public double getAccuracy() {
        return accuracy;
    }


    public short getMcc() {
        return mcc;
    }

    public short getMnc() {
        return mnc;
    }

    public short getNid() {
        return nid;
    }

    public short getSid() {
        return sid;
    }

    public CellInfo getCellInfo() {
        return cellInfo;
    }

    public GsmCell getGsmCell() {
        return gsmCell;
    }

    public GsmNbCells getGsmNbCells() {
        return null;
    }

    public NewApiCells getNewApiCells() {
        return newApiCells;
    }


    public WifiInfo getWifiInfo() {
        return wifiInfo;
    }

    public NbWifis getNbWifis() {
        return nbWifis;
    }


    public TrackPoints getTrackPoints() {
        return trackPoints;
    }

    public Context getContext() {
        return context;
    }

    public Bluetooths getBluetooths() {
        return bluetooths;
    }

    public ContextInfo getContextInfo() {
        return contextInfo;
    }

    public byte[] getPayload() {
        return this.payload;
    }

    public HistoryCells getHistoryCells() {
        return historyCells;
    }

    public HisLocCtxs getHisLocCtxs() {
        return hisLocCtxs;
    }

    /**
     * A plain field, unlike the header-backed String getters above; only setExtra assigns it.
     */
    public String getExtra() {
        return extra;
    }

    public InfType getInfType() {
        return infType;
    }

    public GpsType getGpsType() {
        return gpsType;
    }

    public GpsMocking getGpsMocking() {
        return gpsMocking;
    }

    public double getSpeed() {
        return speed;
    }

    public RequestConfig getConfig() {
        return config;
    }

    /**
     * The version is read from the current Params, so it changes when setHeader swaps that object.
     */
    public Version getVersion() {
        return header.getVersion();
    }


    public Header getMessage() {
        return message;
    }

    public Params getHeader() {
        return header;
    }

    /**
     * Replaces the RequestMessage.Header wholesale; nothing else in this class reads it.
     */
    public void setMessage(Header message) {
        this.message = message;
    }

    /**
     * Swapping the Params changes every header override and the version at once; a version set
     * earlier through setVersion stays with the old Params.
     */
    public void setHeader(Params header) {
        this.header = header;
    }

    /**
     * Setters only store fields; a non-empty header entry under the matching key still hides the
     * stored value when it is read.
     */
    public void setSource(String source) {
        this.source = source;
    }

    public void setLicense(String v) {
        this.license = v;
    }

    public void setKey(String v) {
        this.key = v;
    }

    public void setServerIp(String v) {
        this.serverIp = v;
    }

    public void setModel(String v) {
        this.model = v;
    }

    public void setOs(String v) {
        this.os = v;
    }

    public void setReserved(String v) {

    }

    public void setAppName(String v) {
        this.appName = v;
    }

    public void setImeiId(String v) {
        this.imeiId = v;
    }

    public void setImsi(String v) {
        this.imsi = v;
    }

    public void setAdiu(String v) {
        this.adiu = v;
    }

    public void setSdkVer(String v) {
        this.sdkVer = v;
    }

    public void setColVer(String v) {
        this.colVer = v;
    }

    public void setUtdId(String v) {
        this.utdId = v;
    }

    public void setSn(String v) {
        this.sn = v;
    }

    public void setOaid(String v) {
        this.oaid = v;
    }

    public void setNetworkOperator(String v) {
        this.networkOperator = v;
    }

    public void setReserved2(String v) {

    }

    public void setGsmCell(GsmCell gsmCell) {
        this.gsmCell = gsmCell;
    }

    public void setCellInfo(CellInfo v) {
        this.cellInfo = v;
    }

    /**
     * Cell identifiers are stored as given, with no range check and no header override.
     */
    public void setMcc(short v) {
        this.mcc = v;
    }

    public void setMnc(short v) {
        this.mnc = v;
    }

    public void setNid(short v) {
        this.nid = v;
    }

    public void setSid(short v) {
        this.sid = v;
    }

    public void setNewApiCells(NewApiCells newApiCells) {
        this.newApiCells = newApiCells;
    }

    /**
     * Fallback for getWifiMac, used only when the smac header value fails its format check.
     */
    public void setWifiMac(WifiMac wifiMac) {
        this.wifiMac = wifiMac;
    }

    public void setWifiInfo(WifiInfo wifiInfo) {
        this.wifiInfo = wifiInfo;
    }


    public void setNbWifis(NbWifis nbWifis) {
        this.nbWifis = nbWifis;
    }


    public void setTrackPoints(TrackPoints trackPoints) {
        this.trackPoints = trackPoints;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setBluetooths(Bluetooths bluetooths) {
        this.bluetooths = bluetooths;
    }

    public void setContextInfo(ContextInfo contextInfo) {
        this.contextInfo = contextInfo;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public void setHistoryCells(HistoryCells historyCells) {
        this.historyCells = historyCells;
    }

    public void setHisLocCtxs(HisLocCtxs hisLocCtxs) {
        this.hisLocCtxs = hisLocCtxs;
    }
    public void setExtra(String v) {
        this.extra = v;
    }

    public void setInfType(InfType v) {
        this.infType = v;
    }

    public void setGpsType(GpsType v) {
        this.gpsType = v;
    }

    public void setGpsMocking(GpsMocking gpsMocking) {
        this.gpsMocking = gpsMocking;
    }

    public void setSpeed(double v) {
        this.speed = v;
    }

    public void setAccuracy(double v) {
        this.accuracy = v;
    }


    public void setConfig(RequestConfig v) {
        this.config = v;
    }

    /**
     * Writes into the current Params rather than a field. Call it after setHeader, or the value is
     * lost along with the replaced object.
     */
    public void setVersion(Version v) {
        header.setVersion(v);
    }

    /**
     * Sets the value that getSensorData returns.
     */
    public void setExtraFields(SensorFeature features) {
        this.extraFields = features;
    }


}
