/*
 * Models a location request as a tree of protobuf messages, written through ProtoWriter and read
 * through ProtoReader. In every class, writeTo emits only the fields that pass a zero or
 * ByteUtil.isNotEmpty check, in ascending field-number order. parseField maps each incoming tag
 * back to a field and returns false for any tag it does not list. The top level holds Summary,
 * SignalInfo, ExtraInfo and DeviceInfo once each, repeats NeighborCell, NetworkInfo and
 * LocationInfo, and carries raw payload bytes; NeighborCell nests CellInfo, and ExtraInfo repeats
 * NeighborCell and TrackRecord.
 */
package com.autonavi.aps.protocol.aps.impl.v57.model;

import com.autonavi.aps.protocol.aps.common.codec.ProtoReader;
import com.autonavi.aps.protocol.aps.common.proto.ProtoMessage;
import com.autonavi.aps.protocol.aps.common.proto.ProtoWriter;
import com.autonavi.aps.protocol.aps.common.util.ByteUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Top-level request message. Each parseField call appends to a list or replaces a singular part,
 * so parsing into an already filled instance grows its lists instead of resetting them.
 */
public class V57RequestData extends ProtoMessage {

    /**
     * Singular nested messages stay null until they are set or parsed, and writeTo skips null
     * ones, so leaving one null omits its whole field.
     */
    public Summary summary;
    public SignalInfo signal;
    public ExtraInfo extra;
    public DeviceInfo device;
    /**
     * Repeated fields start as empty lists, so the writeTo loops and the parseField add calls
     * never meet null; an empty list writes nothing.
     */
    public List<NeighborCell> records = new ArrayList<>();
    public List<NetworkInfo> networks = new ArrayList<>();
    public List<LocationInfo> locations = new ArrayList<>();

    /**
     * Defaults to an empty array rather than null, so a message without field 15 still has a
     * usable payload after parsing.
     */
    public byte[] payload = new byte[0];

    /**
     * Nested messages go out through writeMessage as length-delimited fields. Each list element
     * becomes its own occurrence of the same field number, so three records produce three field-2
     * entries in list order.
     */
    @Override
    public void writeTo(ProtoWriter output) throws IOException {
        if (summary != null) {
            output.writeMessage(1, summary);
        }
        for (int i = 0; i < records.size(); i++) {
            output.writeMessage(2, records.get(i));
        }
        for (int i = 0; i < networks.size(); i++) {
            output.writeMessage(3, networks.get(i));
        }
        for (int i = 0; i < locations.size(); i++) {
            output.writeMessage(4, locations.get(i));
        }
        if (signal != null) {
            output.writeMessage(5, signal);
        }
        if (extra != null) {
            output.writeMessage(6, extra);
        }
        if (device != null) {
            output.writeMessage(7, device);
        }

        // When ByteUtil.isNotEmpty is false, field 15 is not written, and the reader's payload
        // keeps its empty default.
        if (ByteUtil.isNotEmpty(payload)) {
            output.writeBytes(15, payload);
        }

    }

    /**
     * A tag is the field number times eight plus the wire type. So 10 is field 1 with wire type 2
     * (the length-delimited kind used for messages, strings and bytes), and 122 is field 15 of the
     * same kind. Any change to a field number in writeTo must be mirrored here.
     */
    @Override
    public boolean parseField(int tag, ProtoReader reader) throws IOException {
        int limit;
        switch (tag) {
            case 10:
                // Each nested message is parsed between pushLimit and popLimit, and the value
                // pushLimit returns is passed back to popLimit. Every message case in this file
                // follows this pairing, and a new message field should follow it too.
                limit = pushLimit(reader);
                // Singular message fields are replaced, not merged: if tag 10 appears twice, only
                // the second Summary survives.
                this.summary = (Summary) new Summary().mergeFrom(reader);
                popLimit(reader, limit);
                return true;
            case 18:
                limit = pushLimit(reader);
                // Repeated fields append, so records keep the order in which they arrived on the
                // wire.
                records.add((NeighborCell) new NeighborCell().mergeFrom(reader));
                popLimit(reader, limit);
                return true;
            case 26:
                limit = pushLimit(reader);
                networks.add((NetworkInfo) new NetworkInfo().mergeFrom(reader));
                popLimit(reader, limit);
                return true;
            case 34:
                limit = pushLimit(reader);
                locations.add((LocationInfo) new LocationInfo().mergeFrom(reader));
                popLimit(reader, limit);
                return true;
            case 42:
                limit = pushLimit(reader);
                this.signal = (SignalInfo) new SignalInfo().mergeFrom(reader);
                popLimit(reader, limit);
                return true;
            case 50:
                limit = pushLimit(reader);
                this.extra = (ExtraInfo) new ExtraInfo().mergeFrom(reader);
                popLimit(reader, limit);
                return true;
            case 58:
                limit = pushLimit(reader);
                this.device = (DeviceInfo) new DeviceInfo().mergeFrom(reader);
                popLimit(reader, limit);
                return true;
            case 122:
                // Bytes are read whole without the limit pair, because no nested message is parsed
                // here.
                this.payload = reader.readBytes();
                return true;
            default:
                return false;
        }
    }

    /**
     * Scalar summary message: ten numeric fields on varint fields 1 to 10 and five strings on
     * fields 11 to 15.
     */
    public static class Summary extends ProtoMessage {

        public int type;

        public int version;

        public int flags;

        public long startTime;

        public long endTime;

        public int wifiCount;

        public int cellCount;

        public int neighborCount;

        public int gpsCount;

        public int sensorCount;

        public String appId;

        public String sdkVersion;

        public String appKey;

        public String packageName;

        public String appName;

        /**
         * A numeric field left at zero is omitted and reads back as zero, so after a round trip
         * zero and absent cannot be told apart.
         */
        @Override
        public void writeTo(ProtoWriter output) throws IOException {

            if (type != 0) {
                output.writeInt32(1, type);
            }

            if (version != 0) {
                output.writeInt32(2, version);
            }

            if (flags != 0) {
                output.writeInt32(3, flags);
            }

            // The two times use int64 on both sides; changing either side to int32 would lose
            // values outside the int range.
            if (startTime != 0) {
                output.writeInt64(4, startTime);
            }

            if (endTime != 0) {
                output.writeInt64(5, endTime);
            }

            if (wifiCount != 0) {
                output.writeInt32(6, wifiCount);
            }

            if (cellCount != 0) {
                output.writeInt32(7, cellCount);
            }

            if (neighborCount != 0) {
                output.writeInt32(8, neighborCount);
            }

            if (gpsCount != 0) {
                output.writeInt32(9, gpsCount);
            }

            if (sensorCount != 0) {
                output.writeInt32(10, sensorCount);
            }

            // Strings are gated by ByteUtil.isNotEmpty; one that is not sent stays null on the
            // receiving side, because these fields have no default.
            if (ByteUtil.isNotEmpty(appId)) {
                output.writeString(11, appId);
            }

            if (ByteUtil.isNotEmpty(sdkVersion)) {
                output.writeString(12, sdkVersion);
            }

            if (ByteUtil.isNotEmpty(appKey)) {
                output.writeString(13, appKey);
            }

            if (ByteUtil.isNotEmpty(packageName)) {
                output.writeString(14, packageName);
            }
            if (ByteUtil.isNotEmpty(appName)) {
                output.writeString(15, appName);
            }

        }

        /**
         * Varint fields 1 to 10 use tags 8 to 80 in steps of eight. String fields 11 to 15 add
         * wire type 2, giving tags 90 to 122.
         */
        @Override
        public boolean parseField(int tag, ProtoReader reader) throws IOException {
            switch (tag) {
                case 8:
                    this.type = reader.readInt32();
                    return true;
                case 16:
                    this.version = reader.readInt32();
                    return true;
                case 24:
                    this.flags = reader.readInt32();
                    return true;
                case 32:
                    this.startTime = reader.readInt64();
                    return true;
                case 40:
                    this.endTime = reader.readInt64();
                    return true;
                case 48:
                    this.wifiCount = reader.readInt32();
                    return true;
                case 56:
                    this.cellCount = reader.readInt32();
                    return true;
                case 64:
                    this.neighborCount = reader.readInt32();
                    return true;
                case 72:
                    this.gpsCount = reader.readInt32();
                    return true;
                case 80:
                    this.sensorCount = reader.readInt32();
                    return true;
                case 90:
                    this.appId = reader.readString();
                    return true;
                case 98:
                    this.sdkVersion = reader.readString();
                    return true;
                case 106:
                    this.appKey = reader.readString();
                    return true;
                case 114:
                    this.packageName = reader.readString();
                    return true;
                case 122:
                    this.appName = reader.readString();
                    return true;
                default:
                    return false;
            }
        }

    }

    /**
     * One location entry, repeated as top-level field 4. data is opaque bytes on field 2, and
     * altitude is the only zigzag-encoded field.
     */
    public static class LocationInfo extends ProtoMessage {

        public long timestamp;

        /**
         * Unlike payload and the ExtraInfo arrays, data has no empty default, so it stays null
         * when tag 18 never arrives.
         */
        public byte[] data;

        public int provider;

        public int accuracy;

        public int altitude;

        public int speed;

        public int bearing;

        public String address;

        public int satellites;

        public int cellCount;

        public int wifiCount;

        public int status;

        @Override
        public void writeTo(ProtoWriter output) throws IOException {
            if (timestamp != 0) {
                output.writeInt64(1, timestamp);
            }

            if (ByteUtil.isNotEmpty(data)) {
                output.writeBytes(2,data);
            }

            if (provider != 0) {
                output.writeInt32(3, provider);
            }

            if (accuracy != 0) {
                output.writeInt32(4, accuracy);
            }

            // altitude uses sint32 zigzag encoding, so small negative values stay short on the
            // wire: -5 is sent as 9. The readSInt32 in parseField must match it, or the value
            // comes back wrong.
            if (altitude != 0) {
                output.writeSInt32(5, altitude);
            }

            if (speed != 0) {
                output.writeInt32(6, speed);
            }

            if (bearing != 0) {
                output.writeInt32(7, bearing);
            }

            if (ByteUtil.isNotEmpty(address)) {
                output.writeString(8, address);
            }
            if (satellites != 0) {
                output.writeInt32(9, satellites);
            }
            if (cellCount != 0) {
                output.writeInt32(10, cellCount);
            }
            if (wifiCount != 0) {
                output.writeInt32(11, wifiCount);
            }
            if (status != 0) {
                output.writeInt32(12, status);
            }
        }

        @Override
        public boolean parseField(int tag, ProtoReader reader) throws IOException {
            switch (tag) {
                // Cases follow writeTo: 8 is the int64 timestamp, 18 the data bytes, 40 the zigzag
                // altitude, 66 the address string (field 8, wire type 2), and 72 to 96 are varint
                // fields 9 to 12.
                case 8:
                    this.timestamp = reader.readInt64();
                    return true;
                case 18:
                    this.data = reader.readBytes();
                    return true;
                case 24:
                    this.provider = reader.readInt32();
                    return true;
                case 32:
                    this.accuracy = reader.readInt32();
                    return true;
                case 40:
                    this.altitude = reader.readSInt32();
                    return true;
                case 48:
                    this.speed = reader.readInt32();
                    return true;
                case 56:
                    this.bearing = reader.readInt32();
                    return true;
                case 66:
                    this.address = reader.readString();
                    return true;
                case 72:
                    this.satellites = reader.readInt32();
                    return true;
                case 80:
                    this.cellCount = reader.readInt32();
                    return true;
                case 88:
                    this.wifiCount = reader.readInt32();
                    return true;
                case 96:
                    this.status = reader.readInt32();
                    return true;
                default:
                    return false;
            }
        }
    }

    /**
     * Network entry sent as top-level field 3. Fields 6 to 14 are not defined, so flags sits at
     * field 15.
     */
    public static class NetworkInfo extends ProtoMessage {

        public long timestamp;

        public int type;

        public String name;

        public int signal;

        public int state;

        public int flags;

        @Override
        public void writeTo(ProtoWriter output) throws IOException {
            if (timestamp != 0) {
                output.writeInt64(1, timestamp);
            }

            // type is zigzag-encoded, so parseField must read it with readSInt32; a value of -1
            // goes out as 1.
            if (type != 0) {
                output.writeSInt32(2, type);
            }

            if (ByteUtil.isNotEmpty(name)) {
                output.writeString(3, name);
            }

            if (signal != 0) {
                output.writeInt32(4, signal);
            }
            if (state != 0) {
                output.writeInt32(5, state);
            }
            // Field 15 as a varint gives tag 15 × 8 + 0 = 120 in parseField.
            if (flags != 0) {
                output.writeInt32(15, flags);
            }

        }

        @Override
        public boolean parseField(int tag, ProtoReader reader) throws IOException {
            switch (tag) {
                case 8:
                    this.timestamp = reader.readInt64();
                    return true;
                case 16:
                    this.type = reader.readSInt32();
                    return true;
                case 26:
                    this.name = reader.readString();
                    return true;
                case 32:
                    this.signal = reader.readInt32();
                    return true;
                case 40:
                    this.state = reader.readInt32();
                    return true;
                case 120:
                    this.flags = reader.readInt32();
                    return true;
                default:
                    return false;
            }
        }
    }

    /**
     * Cell record used both at the top level (field 2) and inside ExtraInfo (field 4). It nests an
     * optional CellInfo on field 10.
     */
    public static class NeighborCell extends ProtoMessage {

        public int lac;

        public int cid;

        public int psc;

        public long cellId;

        public int timing;

        public int mcc;

        public int mnc;

        public int rssi;

        public int timingAdvance;

        /**
         * Optional nested message; null means field 10 is omitted.
         */
        public CellInfo cell;

        public int flags;

        @Override
        public void writeTo(ProtoWriter output) throws IOException {
            // Integer.MAX_VALUE marks an unavailable value and is sent as 0xFFFF
            if (lac != 0) {
                // The zero test runs on the raw value, so Integer.MAX_VALUE passes it and only
                // then is swapped. Only lac, cid and psc get this mapping; every other field is
                // sent unchanged.
                output.writeInt32(1, lac == Integer.MAX_VALUE ? 0xFFFF : lac);
            }

            if (cid != 0) {
                output.writeInt32(2, cid == Integer.MAX_VALUE ? 0xFFFF : cid);
            }

            if (psc != 0) {
                output.writeInt32(3, psc == Integer.MAX_VALUE ? 0xFFFF : psc);
            }

            // cellId is 64-bit (int64, tag 32), unlike the 32-bit lac and cid.
            if (cellId != 0) {
                output.writeInt64(4, cellId);
            }

            // Here timing is zigzag-encoded, while CellInfo.timing is plain int32; each must keep
            // the read method that matches its write.
            if (timing != 0) {
                output.writeSInt32(5, timing);
            }

            if (mcc != 0) {
                output.writeInt32(6, mcc);
            }

            if (mnc != 0) {
                output.writeInt32(7, mnc);
            }

            if (rssi != 0) {
                output.writeInt32(8, rssi);
            }

            if (timingAdvance != 0) {
                output.writeInt32(9, timingAdvance);
            }

            // The nested CellInfo is written only when set and is read back under tag 82, which is
            // field 10 with wire type 2.
            if (cell != null) {
                output.writeMessage(10, cell);
            }
            if (flags != 0) {
                output.writeInt32(15, flags);
            }
        }

        @Override
        public boolean parseField(int tag, ProtoReader reader) throws IOException {
            int limit;
            switch (tag) {
                // Reading does not undo the write-side mapping: a value sent as 0xFFFF arrives as
                // 65535, not Integer.MAX_VALUE.
                case 8:
                    this.lac = reader.readInt32();
                    return true;
                case 16:
                    this.cid = reader.readInt32();
                    return true;
                case 24:
                    this.psc = reader.readInt32();
                    return true;
                case 32:
                    this.cellId = reader.readInt64();
                    return true;
                case 40:
                    this.timing = reader.readSInt32();
                    return true;
                case 48:
                    this.mcc = reader.readInt32();
                    return true;
                case 56:
                    this.mnc = reader.readInt32();
                    return true;
                case 64:
                    this.rssi = reader.readInt32();
                    return true;
                case 72:
                    this.timingAdvance = reader.readInt32();
                    return true;
                case 82:
                    limit = pushLimit(reader);
                    this.cell = (CellInfo) new CellInfo().mergeFrom(reader);
                    popLimit(reader, limit);
                    return true;
                case 120:
                    this.flags = reader.readInt32();
                    return true;
                default:
                    return false;
            }
        }
    }

    /**
     * Extra device data: three byte arrays on fields 1 to 3, then a repeated NeighborCell field
     * and two repeated TrackRecord fields.
     */
    public static class ExtraInfo extends ProtoMessage {

        /**
         * Byte arrays default to empty, so an absent field reads as a zero-length array, and
         * writeTo skips them while they are still empty.
         */
        public byte[] androidId = new byte[0];

        public byte[] macAddress = new byte[0];

        public byte[] sensorData = new byte[0];

        public List<NeighborCell> neighborCells = new ArrayList<>();

        /**
         * wifis and connectedWifis share the TrackRecord type and differ only by field number, 5
         * versus 6 (tags 42 and 50). Swapping those numbers on one side would swap the lists on
         * read.
         */
        public List<TrackRecord> wifis = new ArrayList<>();

        public List<TrackRecord> connectedWifis = new ArrayList<>();

        @Override
        public void writeTo(ProtoWriter output) throws IOException {
            if (ByteUtil.isNotEmpty(androidId)) {
                output.writeBytes(1, androidId);
            }

            if (ByteUtil.isNotEmpty(macAddress)) {
                output.writeBytes(2, macAddress);
            }

            if (ByteUtil.isNotEmpty(sensorData)) {
                output.writeBytes(3, sensorData);
            }
            // Elements are written in list order, and parseField appends them in arrival order, so
            // each list keeps its order across a round trip.
            for (int i = 0; i < neighborCells.size(); i++) {
                output.writeMessage(4, neighborCells.get(i));
            }
            for (int i = 0; i < wifis.size(); i++) {
                output.writeMessage(5, wifis.get(i));
            }
            for (int i = 0; i < connectedWifis.size(); i++) {
                output.writeMessage(6, connectedWifis.get(i));
            }

        }

        @Override
        public boolean parseField(int tag, ProtoReader reader) throws IOException {
            int limit;
            switch (tag) {
                case 10:
                    // Bytes fields are assigned whole, so a repeated tag 10 keeps only the last
                    // value.
                    this.androidId = reader.readBytes();
                    return true;
                case 18:
                    this.macAddress = reader.readBytes();
                    return true;
                case 26:
                    this.sensorData = reader.readBytes();
                    return true;
                // Tag 34 is field 4 of ExtraInfo, so these cells stay separate from the top-level
                // records list, which uses field 2 of the outer message.
                case 34:
                    limit = pushLimit(reader);
                    neighborCells.add((NeighborCell) new NeighborCell().mergeFrom(reader));
                    popLimit(reader, limit);
                    return true;
                case 42:
                    limit = pushLimit(reader);
                    wifis.add((TrackRecord) new TrackRecord().mergeFrom(reader));
                    popLimit(reader, limit);
                    return true;
                case 50:
                    limit = pushLimit(reader);
                    connectedWifis.add((TrackRecord) new TrackRecord().mergeFrom(reader));
                    popLimit(reader, limit);
                    return true;
                default:
                    return false;
            }
        }

    }

    /**
     * Cell values nested in NeighborCell. All five are plain int32 varints, so a negative rssi or
     * timing takes the full ten-byte varint form.
     */
    public static class CellInfo extends ProtoMessage {

        public int lac;

        public int cid;

        public int psc;

        public int rssi;

        public int timing;

        @Override
        public void writeTo(ProtoWriter output) throws IOException {
            if (lac != 0) {
                output.writeInt32(1, lac);
            }
            if (cid != 0) {
                output.writeInt32(2, cid);
            }
            if (psc != 0) {
                output.writeInt32(3, psc);
            }
            if (rssi != 0) {
                output.writeInt32(4, rssi);
            }
            if (timing != 0) {
                output.writeInt32(5, timing);
            }
        }

        @Override
        public boolean parseField(int tag, ProtoReader reader) throws IOException {
            switch (tag) {
                case 8:
                    this.lac = reader.readInt32();
                    return true;
                case 16:
                    this.cid = reader.readInt32();
                    return true;
                case 24:
                    this.psc = reader.readInt32();
                    return true;
                case 32:
                    this.rssi = reader.readInt32();
                    return true;
                case 40:
                    this.timing = reader.readInt32();
                    return true;
                default:
                    return false;
            }
        }
    }

    /**
     * Entry type for both wifi lists in ExtraInfo. All five fields are plain int32 varints on
     * fields 1 to 5, read back under tags 8 to 40.
     */
    public static class TrackRecord extends ProtoMessage {

        public int mcc;

        public int mnc;

        public int bssid;

        public int rssi;

        public int channel;

        @Override
        public void writeTo(ProtoWriter output) throws IOException {
            if (mcc != 0) {
                output.writeInt32(1, mcc);
            }
            if (mnc != 0) {
                output.writeInt32(2, mnc);
            }
            if (bssid != 0) {
                output.writeInt32(3, bssid);
            }
            if (rssi != 0) {
                output.writeInt32(4, rssi);
            }
            if (channel != 0) {
                output.writeInt32(5, channel);
            }

        }

        @Override
        public boolean parseField(int tag, ProtoReader reader) throws IOException {
            switch (tag) {
                case 8:
                    this.mcc = reader.readInt32();
                    return true;
                case 16:
                    this.mnc = reader.readInt32();
                    return true;
                case 24:
                    this.bssid = reader.readInt32();
                    return true;
                case 32:
                    this.rssi = reader.readInt32();
                    return true;
                case 40:
                    this.channel = reader.readInt32();
                    return true;
                default:
                    return false;
            }
        }
    }

    /**
     * Device description made only of strings, on fields 1 to 13.
     */
    public static class DeviceInfo extends ProtoMessage {

        public String model;

        public String imei;

        public String imsi;

        public String brand;

        public String manufacturer;

        public String osVersion;

        public String product;

        public String deviceName;

        public String board;

        public String hardware;

        public String fingerprint;

        public String buildId;

        public String serial;

        /**
         * Each string is written only when ByteUtil.isNotEmpty passes; a skipped one stays null
         * after parsing, because these fields have no default.
         */
        @Override
        public void writeTo(ProtoWriter output) throws IOException {
            if (ByteUtil.isNotEmpty(model)) {
                output.writeString(1, model);
            }
            if (ByteUtil.isNotEmpty(imei)) {
                output.writeString(2, imei);
            }
            if (ByteUtil.isNotEmpty(imsi)) {
                output.writeString(3, imsi);
            }

            if (ByteUtil.isNotEmpty(brand)) {
                output.writeString(4, brand);
            }
            if (ByteUtil.isNotEmpty(manufacturer)) {
                output.writeString(5, manufacturer);
            }
            if (ByteUtil.isNotEmpty(osVersion)) {
                output.writeString(6, osVersion);
            }
            if (ByteUtil.isNotEmpty(product)) {
                output.writeString(7, product);
            }
            if (ByteUtil.isNotEmpty(deviceName)) {
                output.writeString(8, deviceName);
            }
            if (ByteUtil.isNotEmpty(board)) {
                output.writeString(9, board);
            }
            if (ByteUtil.isNotEmpty(hardware)) {
                output.writeString(10, hardware);
            }
            if (ByteUtil.isNotEmpty(fingerprint)) {
                output.writeString(11, fingerprint);
            }
            if (ByteUtil.isNotEmpty(buildId)) {
                output.writeString(12, buildId);
            }
            if (ByteUtil.isNotEmpty(serial)) {
                output.writeString(13, serial);
            }
        }

        /**
         * Field n with wire type 2 has tag 8n + 2: model at field 1 is 10, and serial at field 13
         * is 106.
         */
        @Override
        public boolean parseField(int tag, ProtoReader reader) throws IOException {
            switch (tag) {
                case 10:
                    this.model = reader.readString();
                    return true;
                case 18:
                    this.imei = reader.readString();
                    return true;
                case 26:
                    this.imsi = reader.readString();
                    return true;
                case 34:
                    this.brand = reader.readString();
                    return true;
                case 42:
                    this.manufacturer = reader.readString();
                    return true;
                case 50:
                    this.osVersion = reader.readString();
                    return true;
                case 58:
                    this.product = reader.readString();
                    return true;
                case 66:
                    this.deviceName = reader.readString();
                    return true;
                case 74:
                    this.board = reader.readString();
                    return true;
                case 82:
                    this.hardware = reader.readString();
                    return true;
                case 90:
                    this.fingerprint = reader.readString();
                    return true;
                case 98:
                    this.buildId = reader.readString();
                    return true;
                case 106:
                    this.serial = reader.readString();
                    return true;
                default:
                    return false;
            }
        }
    }

    /**
     * Four varint fields on fields 1 to 4, read back under tags 8 to 32.
     */
    public static class SignalInfo extends ProtoMessage {

        public int mcc;

        public int mnc;

        public int level;

        public int count;

        @Override
        public void writeTo(ProtoWriter output) throws IOException {

            if (mcc != 0) {
                output.writeInt32(1, mcc);
            }
            if (mnc != 0) {
                output.writeInt32(2, mnc);
            }
            if (level != 0) {
                output.writeInt32(3, level);
            }
            if (count != 0) {
                output.writeInt32(4, count);
            }
        }

        @Override
        public boolean parseField(int tag, ProtoReader reader) throws IOException {
            switch (tag) {
                case 8:
                    this.mcc = reader.readInt32();
                    return true;
                case 16:
                    this.mnc = reader.readInt32();
                    return true;
                case 24:
                    this.level = reader.readInt32();
                    return true;
                case 32:
                    this.count = reader.readInt32();
                    return true;
                default:
                    return false;
            }
        }
    }

}
