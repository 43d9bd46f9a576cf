/*
 * Defines a location request message and the nested messages it carries: header, cell towers,
 * Wi-Fi and Bluetooth scans, sensor readings, track history and device details. Each one is
 * encoded in protobuf wire format through ProtoWriter and decoded through ProtoReader. Every class
 * overrides writeTo and readField. writeTo emits the fields that are non-zero, non-empty or
 * non-null, in ascending field number. readField maps one wire tag to one field and returns false
 * for any tag it does not list. Nested messages are written with writeMessage and read back by
 * building a fresh instance and calling mergeFrom between pushLimit and popLimit.
 */
package com.autonavi.aps.protocol.aps.impl.v56.proto;

import com.autonavi.aps.protocol.aps.common.util.ByteUtil;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Top-level request. The lists start empty, and the single nested messages stay null until a
 * caller sets them or decoding fills them. A freshly built request therefore encodes to nothing
 * beyond what the caller adds.
 */
public class LocationRequest extends ProtoMessage {
    public Header header;
    public List<Cell> cells;
    public List<WifiRecord> wifiRecords;
    public List<Bluetooth> bluetooths;
    public SensorData sensorData;
    public TrackInfo trackInfo;
    public DeviceInfo deviceInfo;
    public byte[] extra;

    /**
     * The three lists and extra are initialised so that writeTo can loop over them and test them
     * without null checks. header, sensorData, trackInfo and deviceInfo are left null, and writeTo
     * treats null as absent.
     */
    public LocationRequest() {
        cells = new ArrayList<Cell>();
        wifiRecords = new ArrayList<WifiRecord>();
        bluetooths = new ArrayList<Bluetooth>();
        extra = new byte[0];
    }

    @Override
    public void writeTo(ProtoWriter writer) throws IOException {
        // A null nested message is not written, so decoding leaves the matching field null as
        // well.
        if (header != null) {
            writer.writeMessage(1, header);
        }
        // Each cell becomes its own field-2 entry, in list order. Decoding appends in the order
        // read, so list order survives a round trip. An empty list writes nothing.
        for (int i = 0; i < cells.size(); i++) {
            writer.writeMessage(2, cells.get(i));
        }
        // Wi-Fi records go out as field 3 and Bluetooth entries as field 4, one entry per element,
        // the same way as cells.
        for (int i = 0; i < wifiRecords.size(); i++) {
            writer.writeMessage(3, wifiRecords.get(i));
        }
        for (int i = 0; i < bluetooths.size(); i++) {
            writer.writeMessage(4, bluetooths.get(i));
        }
        if (sensorData != null) {
            writer.writeMessage(5, sensorData);
        }
        if (trackInfo != null) {
            writer.writeMessage(6, trackInfo);
        }
        if (deviceInfo != null) {
            writer.writeMessage(7, deviceInfo);
        }
        // extra is field 15, so fields 8-14 are unused at this level. An empty extra writes
        // nothing, and on decode the field keeps the empty array set in the constructor.
        if (ByteUtil.isNotEmpty(extra)) {
            writer.writeBytes(15, extra);
        }
    }

    @Override
    public boolean readField(int tag, ProtoReader reader) throws IOException {
        // Each case value is a wire tag, (field << 3) | wire type. Nested messages and bytes use
        // wire type 2, so field 1 gives 1 << 3 | 2 = 10 and field 2 gives 18. The values rise in
        // steps of 8 up to field 7 at 58, and extra at field 15 gives 15 << 3 | 2 = 122.
        switch (tag) {
            case 10: {
                // The embedded message is decoded between pushLimit and popLimit, and the value
                // pushLimit returned is handed back to popLimit. Every nested message in these
                // classes is read with this same bracketing.
                int limit = pushLimit(reader);
                // A fresh Header is built each time, so a second field-1 entry replaces the
                // earlier header instead of merging into it. The same holds for sensorData,
                // trackInfo and deviceInfo.
                header = (Header) new Header().mergeFrom(reader);
                popLimit(reader, limit);
                break;
            }
            case 18: {
                int limit = pushLimit(reader);
                // Repeated field: each field-2 entry appends one Cell, so duplicate entries on the
                // wire become duplicate list elements.
                cells.add((Cell) new Cell().mergeFrom(reader));
                popLimit(reader, limit);
                break;
            }
            case 26: {
                int limit = pushLimit(reader);
                wifiRecords.add((WifiRecord) new WifiRecord().mergeFrom(reader));
                popLimit(reader, limit);
                break;
            }
            case 34: {
                int limit = pushLimit(reader);
                bluetooths.add((Bluetooth) new Bluetooth().mergeFrom(reader));
                popLimit(reader, limit);
                break;
            }
            case 42: {
                int limit = pushLimit(reader);
                sensorData = (SensorData) new SensorData().mergeFrom(reader);
                popLimit(reader, limit);
                break;
            }
            case 50: {
                int limit = pushLimit(reader);
                trackInfo = (TrackInfo) new TrackInfo().mergeFrom(reader);
                popLimit(reader, limit);
                break;
            }
            case 58: {
                int limit = pushLimit(reader);
                deviceInfo = (DeviceInfo) new DeviceInfo().mergeFrom(reader);
                popLimit(reader, limit);
                break;
            }
            case 122: {
                // The raw bytes replace any previous extra, so a second field-15 entry overwrites
                // the first.
                extra = reader.readBytes();
                break;
            }
            // An unlisted tag returns false without reading anything here. What happens to that
            // field's bytes is left to whatever called readField.
            default: {
                return false;
            }
        }
        return true;
    }

    /**
     * Track history: three opaque byte blobs at fields 1-3 and three lists at fields 4-6.
     * historyCells reuses the Cell encoding. trackPoints and hisLocCtxs both hold LocationPoint
     * and are told apart only by field number, 5 versus 6.
     */
    public static class TrackInfo extends ProtoMessage {
        public byte[] context;
        public byte[] contextInfo;
        public byte[] payload;
        public List<Cell> historyCells;
        public List<LocationPoint> trackPoints;
        public List<LocationPoint> hisLocCtxs;

        /**
         * Because every blob starts as an empty array and every list starts empty, no field needs
         * a null check in writeTo.
         */
        public TrackInfo() {
            context = new byte[0];
            contextInfo = new byte[0];
            payload = new byte[0];
            historyCells = new ArrayList<Cell>();
            trackPoints = new ArrayList<LocationPoint>();
            hisLocCtxs = new ArrayList<LocationPoint>();
        }

        @Override
        public void writeTo(ProtoWriter writer) throws IOException {
            // Each blob is written only when it holds at least one byte.
            if (ByteUtil.isNotEmpty(context)) {
                writer.writeBytes(1, context);
            }
            if (ByteUtil.isNotEmpty(contextInfo)) {
                writer.writeBytes(2, contextInfo);
            }
            if (ByteUtil.isNotEmpty(payload)) {
                writer.writeBytes(3, payload);
            }
            for (int i = 0; i < historyCells.size(); i++) {
                writer.writeMessage(4, historyCells.get(i));
            }
            for (int i = 0; i < trackPoints.size(); i++) {
                writer.writeMessage(5, trackPoints.get(i));
            }
            for (int i = 0; i < hisLocCtxs.size(); i++) {
                writer.writeMessage(6, hisLocCtxs.get(i));
            }
        }

        @Override
        public boolean readField(int tag, ProtoReader reader) throws IOException {
            switch (tag) {
                // Tags 10, 18 and 26 are fields 1-3 as length-delimited bytes. Tags 34, 42 and 50
                // are the nested fields 4-6, each appended to its own list.
                case 10: {
                    context = reader.readBytes();
                    break;
                }
                case 18: {
                    contextInfo = reader.readBytes();
                    break;
                }
                case 26: {
                    payload = reader.readBytes();
                    break;
                }
                case 34: {
                    int limit = pushLimit(reader);
                    historyCells.add((Cell) new Cell().mergeFrom(reader));
                    popLimit(reader, limit);
                    break;
                }
                case 42: {
                    int limit = pushLimit(reader);
                    trackPoints.add((LocationPoint) new LocationPoint().mergeFrom(reader));
                    popLimit(reader, limit);
                    break;
                }
                case 50: {
                    int limit = pushLimit(reader);
                    // This is the same LocationPoint type as case 42 but field 6, so these entries
                    // land in hisLocCtxs, not in trackPoints.
                    hisLocCtxs.add((LocationPoint) new LocationPoint().mergeFrom(reader));
                    popLimit(reader, limit);
                    break;
                }
                default: {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Bluetooth scan entry. Every numeric field is skipped when zero, so a genuine zero such as
     * rssi 0 decodes the same as a field that was never set.
     */
    public static class Bluetooth extends ProtoMessage {
        public long mac;
        public byte[] name;
        public int rssi;
        public int type;
        public int major;
        public int minor;
        public int txPower;
        public String vendor;
        public int lastSeen;
        public int distance;
        public int flags;
        public int extra;

        @Override
        public void writeTo(ProtoWriter writer) throws IOException {
            // mac is held as a long and sent as an int64 varint. A negative long takes ten bytes
            // this way.
            if (mac != 0) {
                writer.writeInt64(1, mac);
            }
            // name is raw bytes rather than a string, so it is written with writeBytes and read
            // with readBytes.
            if (ByteUtil.isNotEmpty(name)) {
                writer.writeBytes(2, name);
            }
            if (rssi != 0) {
                writer.writeInt32(3, rssi);
            }
            if (type != 0) {
                writer.writeInt32(4, type);
            }
            // major is the only one of these ints written as fixed32, always four bytes with wire
            // type 5. readField reads it with readFixed32 under tag 45 to match.
            if (major != 0) {
                writer.writeFixed32(5, major);
            }
            if (minor != 0) {
                writer.writeInt32(6, minor);
            }
            if (txPower != 0) {
                writer.writeInt32(7, txPower);
            }
            // vendor is the only text field here and is written with writeString at field 8.
            if (ByteUtil.isNotEmpty(vendor)) {
                writer.writeString(8, vendor);
            }
            if (lastSeen != 0) {
                writer.writeInt32(9, lastSeen);
            }
            if (distance != 0) {
                writer.writeInt32(10, distance);
            }
            if (flags != 0) {
                writer.writeInt32(11, flags);
            }
            if (extra != 0) {
                writer.writeInt32(12, extra);
            }
        }

        @Override
        public boolean readField(int tag, ProtoReader reader) throws IOException {
            switch (tag) {
                // Varint fields use wire type 0, so field 1 is tag 8, field 3 is tag 24 and field
                // 12 is 12 << 3 = 96. name (18) and vendor (66) are length-delimited. major is
                // field 5 with wire type 5: 5 << 3 | 5 = 45.
                case 8: {
                    mac = reader.readInt64();
                    break;
                }
                case 18: {
                    name = reader.readBytes();
                    break;
                }
                case 24: {
                    rssi = reader.readInt32();
                    break;
                }
                case 32: {
                    type = reader.readInt32();
                    break;
                }
                case 45: {
                    major = reader.readFixed32();
                    break;
                }
                case 48: {
                    minor = reader.readInt32();
                    break;
                }
                case 56: {
                    txPower = reader.readInt32();
                    break;
                }
                case 66: {
                    vendor = reader.readString();
                    break;
                }
                case 72: {
                    lastSeen = reader.readInt32();
                    break;
                }
                case 80: {
                    distance = reader.readInt32();
                    break;
                }
                case 88: {
                    flags = reader.readInt32();
                    break;
                }
                case 96: {
                    extra = reader.readInt32();
                    break;
                }
                default: {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Wi-Fi scan entry: bssid as a long, rssi as fixed32, ssid as text and three small ints. flag
     * sits at field 15, leaving fields 6-14 unused.
     */
    public static class WifiRecord extends ProtoMessage {
        public long bssid;
        public int rssi;
        public String ssid;
        public int channel;
        public int state;
        public int flag;

        @Override
        public void writeTo(ProtoWriter writer) throws IOException {
            if (bssid != 0) {
                writer.writeInt64(1, bssid);
            }
            // rssi is fixed32 and takes four bytes whatever its sign. Written as an int32 varint,
            // a negative reading such as -70 would take ten bytes.
            if (rssi != 0) {
                writer.writeFixed32(2, rssi);
            }
            if (ByteUtil.isNotEmpty(ssid)) {
                writer.writeString(3, ssid);
            }
            if (channel != 0) {
                writer.writeInt32(4, channel);
            }
            if (state != 0) {
                writer.writeInt32(5, state);
            }
            // Field 15 as a varint gives tag 15 << 3 | 0 = 120 in readField.
            if (flag != 0) {
                writer.writeInt32(15, flag);
            }
        }

        @Override
        public boolean readField(int tag, ProtoReader reader) throws IOException {
            switch (tag) {
                case 8: {
                    bssid = reader.readInt64();
                    break;
                }
                // Tag 21 is field 2 with wire type 5 (2 << 3 | 5), matching the writeFixed32 call
                // in writeTo.
                case 21: {
                    rssi = reader.readFixed32();
                    break;
                }
                case 26: {
                    ssid = reader.readString();
                    break;
                }
                case 32: {
                    channel = reader.readInt32();
                    break;
                }
                case 40: {
                    state = reader.readInt32();
                    break;
                }
                case 120: {
                    flag = reader.readInt32();
                    break;
                }
                default: {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Point in a track: five int32 varint fields numbered 1-5, read back under tags 8, 16, 24, 32
     * and 40. A zero field is omitted and decodes as 0.
     */
    public static class LocationPoint extends ProtoMessage {
        public int lat;
        public int lon;
        public int time;
        public int type;
        public int accuracy;

        @Override
        public void writeTo(ProtoWriter writer) throws IOException {
            // lat and lon are int32 varints, so a negative value takes ten bytes on the wire.
            if (lat != 0) {
                writer.writeInt32(1, lat);
            }
            if (lon != 0) {
                writer.writeInt32(2, lon);
            }
            if (time != 0) {
                writer.writeInt32(3, time);
            }
            if (type != 0) {
                writer.writeInt32(4, type);
            }
            if (accuracy != 0) {
                writer.writeInt32(5, accuracy);
            }
        }

        @Override
        public boolean readField(int tag, ProtoReader reader) throws IOException {
            switch (tag) {
                case 8: {
                    lat = reader.readInt32();
                    break;
                }
                case 16: {
                    lon = reader.readInt32();
                    break;
                }
                case 24: {
                    time = reader.readInt32();
                    break;
                }
                case 32: {
                    type = reader.readInt32();
                    break;
                }
                case 40: {
                    accuracy = reader.readInt32();
                    break;
                }
                default: {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Cell tower record, also used for TrackInfo.historyCells. quality is its only nested message.
     */
    public static class Cell extends ProtoMessage {
        public int mcc;
        public int mnc;
        public int lac;
        public long cid;
        public int signal;
        public int ta;
        public int bsic;
        public int arfcn;
        public int psc;
        public Quality quality;
        public int flags;

        @Override
        public void writeTo(ProtoWriter writer) throws IOException {
            // Integer.MAX_VALUE is written as 65535
            if (mcc != 0) {
                // readField stores what it reads unchanged, so a Cell encoded with mcc =
                // Integer.MAX_VALUE decodes with mcc = 65535. Only mcc, mnc and lac get this
                // mapping; every other field is written as it stands.
                writer.writeInt32(1, mcc == Integer.MAX_VALUE ? 65535 : mcc);
            }
            if (mnc != 0) {
                writer.writeInt32(2, mnc == Integer.MAX_VALUE ? 65535 : mnc);
            }
            if (lac != 0) {
                writer.writeInt32(3, lac == Integer.MAX_VALUE ? 65535 : lac);
            }
            // cid is a long and goes out as an int64 varint. readField reads it back with
            // readInt64 under tag 32.
            if (cid != 0) {
                writer.writeInt64(4, cid);
            }
            // signal is fixed32 at field 5, so its tag is 5 << 3 | 5 = 45.
            if (signal != 0) {
                writer.writeFixed32(5, signal);
            }
            if (ta != 0) {
                writer.writeInt32(6, ta);
            }
            if (bsic != 0) {
                writer.writeInt32(7, bsic);
            }
            if (arfcn != 0) {
                writer.writeInt32(8, arfcn);
            }
            if (psc != 0) {
                writer.writeInt32(9, psc);
            }
            // Field 10 as a nested message gives tag 10 << 3 | 2 = 82.
            if (quality != null) {
                writer.writeMessage(10, quality);
            }
            // flags uses field 15 (tag 120), leaving fields 11-14 unused.
            if (flags != 0) {
                writer.writeInt32(15, flags);
            }
        }

        @Override
        public boolean readField(int tag, ProtoReader reader) throws IOException {
            switch (tag) {
                case 8: {
                    mcc = reader.readInt32();
                    break;
                }
                case 16: {
                    mnc = reader.readInt32();
                    break;
                }
                case 24: {
                    lac = reader.readInt32();
                    break;
                }
                case 32: {
                    cid = reader.readInt64();
                    break;
                }
                case 45: {
                    signal = reader.readFixed32();
                    break;
                }
                case 48: {
                    ta = reader.readInt32();
                    break;
                }
                case 56: {
                    bsic = reader.readInt32();
                    break;
                }
                case 64: {
                    arfcn = reader.readInt32();
                    break;
                }
                case 72: {
                    psc = reader.readInt32();
                    break;
                }
                case 82: {
                    int limit = pushLimit(reader);
                    // A second quality entry replaces the first rather than merging into it.
                    quality = (Quality) new Quality().mergeFrom(reader);
                    popLimit(reader, limit);
                    break;
                }
                case 120: {
                    flags = reader.readInt32();
                    break;
                }
                default: {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Quality sub-record of a Cell: five int32 varint fields, read back under tags 8 to 40 in
     * steps of 8.
     */
    public static class Quality extends ProtoMessage {
        public int cid;
        public int lac;
        public int mnc;
        public int ta;
        public int rxLevel;

        @Override
        public void writeTo(ProtoWriter writer) throws IOException {
            if (cid != 0) {
                writer.writeInt32(1, cid);
            }
            if (lac != 0) {
                writer.writeInt32(2, lac);
            }
            if (mnc != 0) {
                writer.writeInt32(3, mnc);
            }
            if (ta != 0) {
                writer.writeInt32(4, ta);
            }
            if (rxLevel != 0) {
                writer.writeInt32(5, rxLevel);
            }
        }

        @Override
        public boolean readField(int tag, ProtoReader reader) throws IOException {
            switch (tag) {
                case 8: {
                    cid = reader.readInt32();
                    break;
                }
                case 16: {
                    lac = reader.readInt32();
                    break;
                }
                case 24: {
                    mnc = reader.readInt32();
                    break;
                }
                case 32: {
                    ta = reader.readInt32();
                    break;
                }
                case 40: {
                    rxLevel = reader.readInt32();
                    break;
                }
                default: {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Device description made only of strings, fields 1-13. Every tag is field << 3 | 2, from 10
     * for model up to 106 for serverIp.
     */
    public static class DeviceInfo extends ProtoMessage {
        public String model;
        public String os;
        public String appName;
        public String imei;
        public String imsi;
        public String wifiMac;
        public String sdkVer;
        public String colVer;
        public String utdId;
        public String sn;
        public String oaid;
        public String networkOperator;
        public String serverIp;

        @Override
        public void writeTo(ProtoWriter writer) throws IOException {
            // A string that ByteUtil.isNotEmpty rejects is left out, and on decode that field
            // keeps its default of null.
            if (ByteUtil.isNotEmpty(model)) {
                writer.writeString(1, model);
            }
            if (ByteUtil.isNotEmpty(os)) {
                writer.writeString(2, os);
            }
            if (ByteUtil.isNotEmpty(appName)) {
                writer.writeString(3, appName);
            }
            if (ByteUtil.isNotEmpty(imei)) {
                writer.writeString(4, imei);
            }
            if (ByteUtil.isNotEmpty(imsi)) {
                writer.writeString(5, imsi);
            }
            if (ByteUtil.isNotEmpty(wifiMac)) {
                writer.writeString(6, wifiMac);
            }
            if (ByteUtil.isNotEmpty(sdkVer)) {
                writer.writeString(7, sdkVer);
            }
            if (ByteUtil.isNotEmpty(colVer)) {
                writer.writeString(8, colVer);
            }
            if (ByteUtil.isNotEmpty(utdId)) {
                writer.writeString(9, utdId);
            }
            if (ByteUtil.isNotEmpty(sn)) {
                writer.writeString(10, sn);
            }
            if (ByteUtil.isNotEmpty(oaid)) {
                writer.writeString(11, oaid);
            }
            if (ByteUtil.isNotEmpty(networkOperator)) {
                writer.writeString(12, networkOperator);
            }
            if (ByteUtil.isNotEmpty(serverIp)) {
                writer.writeString(13, serverIp);
            }
        }

        @Override
        public boolean readField(int tag, ProtoReader reader) throws IOException {
            switch (tag) {
                case 10: {
                    model = reader.readString();
                    break;
                }
                case 18: {
                    os = reader.readString();
                    break;
                }
                case 26: {
                    appName = reader.readString();
                    break;
                }
                case 34: {
                    imei = reader.readString();
                    break;
                }
                case 42: {
                    imsi = reader.readString();
                    break;
                }
                case 50: {
                    wifiMac = reader.readString();
                    break;
                }
                case 58: {
                    sdkVer = reader.readString();
                    break;
                }
                case 66: {
                    colVer = reader.readString();
                    break;
                }
                case 74: {
                    utdId = reader.readString();
                    break;
                }
                case 82: {
                    sn = reader.readString();
                    break;
                }
                case 90: {
                    oaid = reader.readString();
                    break;
                }
                case 98: {
                    networkOperator = reader.readString();
                    break;
                }
                case 106: {
                    serverIp = reader.readString();
                    break;
                }
                // As elsewhere in the request classes, an unknown tag returns false and nothing is
                // read here.
                default: {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Four int32 varint readings at fields 1-4, each omitted when zero.
     */
    public static class SensorData extends ProtoMessage {
        public int lux;
        public int satelliteSnr0;
        public int satelliteSnr20;
        public int movingStatus;

        @Override
        public void writeTo(ProtoWriter writer) throws IOException {
            if (lux != 0) {
                writer.writeInt32(1, lux);
            }
            if (satelliteSnr0 != 0) {
                writer.writeInt32(2, satelliteSnr0);
            }
            if (satelliteSnr20 != 0) {
                writer.writeInt32(3, satelliteSnr20);
            }
            if (movingStatus != 0) {
                writer.writeInt32(4, movingStatus);
            }
        }

        @Override
        public boolean readField(int tag, ProtoReader reader) throws IOException {
            switch (tag) {
                case 8: {
                    lux = reader.readInt32();
                    break;
                }
                case 16: {
                    satelliteSnr0 = reader.readInt32();
                    break;
                }
                case 24: {
                    satelliteSnr20 = reader.readInt32();
                    break;
                }
                case 32: {
                    movingStatus = reader.readInt32();
                    break;
                }
                default: {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Request header: ten numeric fields (1-10) followed by five strings (11-15).
     */
    public static class Header extends ProtoMessage {
        public int version;
        public int type;
        public int flags;
        public long timestamp;
        public long sequence;
        public int code;
        public int length;
        public int level;
        public int mode;
        public int group;
        public String name;
        public String model;
        public String maker;
        public String release;
        public String board;

        @Override
        public void writeTo(ProtoWriter writer) throws IOException {
            if (version != 0) {
                writer.writeInt32(1, version);
            }
            if (type != 0) {
                writer.writeInt32(2, type);
            }
            if (flags != 0) {
                writer.writeInt32(3, flags);
            }
            // timestamp and sequence are longs and use int64; the other numbers are int32.
            if (timestamp != 0) {
                writer.writeInt64(4, timestamp);
            }
            if (sequence != 0) {
                writer.writeInt64(5, sequence);
            }
            if (code != 0) {
                writer.writeInt32(6, code);
            }
            if (length != 0) {
                writer.writeInt32(7, length);
            }
            if (level != 0) {
                writer.writeInt32(8, level);
            }
            if (mode != 0) {
                writer.writeInt32(9, mode);
            }
            if (group != 0) {
                writer.writeInt32(10, group);
            }
            // Strings start at field 11. An empty name is not written and decodes as null.
            if (ByteUtil.isNotEmpty(name)) {
                writer.writeString(11, name);
            }
            if (ByteUtil.isNotEmpty(model)) {
                writer.writeString(12, model);
            }
            if (ByteUtil.isNotEmpty(maker)) {
                writer.writeString(13, maker);
            }
            if (ByteUtil.isNotEmpty(release)) {
                writer.writeString(14, release);
            }
            if (ByteUtil.isNotEmpty(board)) {
                writer.writeString(15, board);
            }
        }

        @Override
        public boolean readField(int tag, ProtoReader reader) throws IOException {
            switch (tag) {
                // Numeric fields 1-10 are varints with tags 8 to 80. The strings at fields 11-15
                // are length-delimited with tags 90 to 122. Tag 122 here means board, because it
                // is read inside the header message, not at the LocationRequest level where 122
                // means extra.
                case 8: {
                    version = reader.readInt32();
                    break;
                }
                case 16: {
                    type = reader.readInt32();
                    break;
                }
                case 24: {
                    flags = reader.readInt32();
                    break;
                }
                case 32: {
                    timestamp = reader.readInt64();
                    break;
                }
                case 40: {
                    sequence = reader.readInt64();
                    break;
                }
                case 48: {
                    code = reader.readInt32();
                    break;
                }
                case 56: {
                    length = reader.readInt32();
                    break;
                }
                case 64: {
                    level = reader.readInt32();
                    break;
                }
                case 72: {
                    mode = reader.readInt32();
                    break;
                }
                case 80: {
                    group = reader.readInt32();
                    break;
                }
                case 90: {
                    name = reader.readString();
                    break;
                }
                case 98: {
                    model = reader.readString();
                    break;
                }
                case 106: {
                    maker = reader.readString();
                    break;
                }
                case 114: {
                    release = reader.readString();
                    break;
                }
                case 122: {
                    board = reader.readString();
                    break;
                }
                default: {
                    return false;
                }
            }
            return true;
        }
    }
}
