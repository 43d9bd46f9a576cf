/*
 * Defines a protobuf-style message tree in which LocationResponse and its nested message classes
 * each encode their own fields through ProtoWriter in writeTo and rebuild themselves one wire key
 * at a time in parseField. Scalars, flags, strings and byte arrays are written only when they
 * differ from zero, false or null, or pass ByteUtil.isNotEmpty, so default values stay off the
 * wire and decode back as Java defaults. Each nested message is decoded by creating a fresh child
 * and running its mergeFrom between pushLimit and popLimit, then storing or appending the result.
 * Repeated fields (retry configs, positions, apps) are written as one entry per element under a
 * shared field number and rebuilt by appending.
 */
package com.autonavi.aps.protocol.aps.impl.v57.model;

import com.autonavi.aps.protocol.aps.common.codec.ProtoMessage;
import com.autonavi.aps.protocol.aps.common.codec.ProtoReader;
import com.autonavi.aps.protocol.aps.common.proto.ProtoWriter;
import com.autonavi.aps.protocol.aps.common.util.ByteUtil;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Top-level message whose fields are public and mutable; callers fill them before writeTo and read
 * them after decoding, with no accessor layer in between.
 */
public class LocationResponse extends ProtoMessage {

    /**
     * Starts as an empty list rather than null, so writeTo emits nothing for it and parseField can
     * append at once; both methods also cope with it being set to null.
     */
    public List<RetryConfig> retryConfigs = new ArrayList<>();
    public int status;
    public DeviceInfo2 deviceInfo;
    public StatusInfo statusInfo;
    public CellData cellData;
    public String requestId;
    /**
     * Starts null, unlike retryConfigs; parseField creates the list on the first position entry,
     * and writeTo skips it while null.
     */
    public List<PositionInfo> positions;
    public Header header;
    /**
     * Empty by default, which the isNotEmpty guard in writeTo leaves off the wire; decoding
     * replaces the array with whatever readBytes returns rather than appending to it.
     */
    public byte[] payload = new byte[0];


    // Each case is a field tag of the encoded message; unknown tags are skipped.
    @Override
    public void writeTo(ProtoWriter writer) throws IOException {
        // Zero is the Java default, so leaving it unwritten loses nothing: a message without field
        // 1 parses back to status 0.
        if (status != 0) {
            writer.writeInt32(1, status);
        }
        if (ByteUtil.isNotEmpty(requestId)) {
            writer.writeString(2, requestId);
        }
        // Each element is written as its own field-3 entry, in list order, which parseField
        // rebuilds by appending one RetryConfig per entry.
        if (retryConfigs != null) {
            for (int i = 0; i < retryConfigs.size(); i++) {
                writer.writeMessage(3, retryConfigs.get(i));
            }
        }
        // Singular sub-messages go out only when non-null, so a decoded response leaves absent
        // ones as null and readers must null-check them.
        if (deviceInfo != null) {
            writer.writeMessage(4, deviceInfo);
        }
        if (header != null) {
            writer.writeMessage(5, header);
        }
        if (cellData != null) {
            writer.writeMessage(6, cellData);
        }
        if (statusInfo != null) {
            writer.writeMessage(7, statusInfo);
        }
        if (positions != null) {
            for (int i = 0; i < positions.size(); i++) {
                writer.writeMessage(8, positions.get(i));
            }
        }
        // Field 15 is written last, after field 8; parseField does not depend on this order since
        // it dispatches on each key as it arrives.
        if (ByteUtil.isNotEmpty(payload)) {
            writer.writeBytes(15, payload);
        }
    }

    /**
     * Receives one wire key per call; the key is the field number times 8 plus the wire type (0
     * varint, 1 fixed 64-bit, 2 length-delimited), so 8 is field 1 as a varint and 26 is field 3
     * as a length-delimited message. Every branch returns true.
     */
    @Override
    public boolean parseField(int tag, ProtoReader reader) throws IOException {
        int limit;
        List<RetryConfig> list;
        ProtoMessage message;
        switch (tag) {
            // 8 = field 1 as a varint, the status integer.
            case 8:
                this.status = reader.readInt32();
                return true;
            // 18 = field 2, a length-delimited string.
            case 18:
                this.requestId = reader.readString();
                return true;
            // 26 = field 3; each occurrence adds one more RetryConfig, so two field-3 entries
            // yield a two-element list. Entries already in the list before parsing are kept and
            // the new ones follow them.
            case 26:
                // Recreates the list when a caller has nulled it, so the add below never meets a
                // null list.
                if (this.retryConfigs == null) {
                    this.retryConfigs = new ArrayList();
                }
                // pushLimit and popLimit are paired around the child's mergeFrom, with the saved
                // value handed back to popLimit; every nested branch in this file follows the same
                // push, merge, pop order.
                limit = pushLimit(reader);
                list = this.retryConfigs;
                // A new RetryConfig starts from its non-zero field defaults, so fields missing
                // from this entry keep those defaults.
                message = new RetryConfig();
                list.add((RetryConfig) message.mergeFrom(reader));
                popLimit(reader, limit);
                return true;
            // 34 = field 4. A fresh DeviceInfo2 replaces any earlier one, so if field 4 appears
            // twice only the last copy survives rather than the two being combined.
            case 34:
                limit = pushLimit(reader);
                message = new DeviceInfo2();
                this.deviceInfo = (DeviceInfo2) message.mergeFrom(reader);
                popLimit(reader, limit);
                return true;
            // 42 = field 5, the Header sub-message, decoded with the same replace-not-combine
            // rule.
            case 42:
                limit = pushLimit(reader);
                message = new Header();
                this.header = (Header) message.mergeFrom(reader);
                popLimit(reader, limit);
                return true;
            // 50 = field 6, CellData, replaced on each occurrence.
            case 50:
                limit = pushLimit(reader);
                message = new CellData();
                this.cellData = (CellData) message.mergeFrom(reader);
                popLimit(reader, limit);
                return true;
            // 58 = field 7, StatusInfo, replaced on each occurrence.
            case 58:
                limit = pushLimit(reader);
                message = new StatusInfo();
                this.statusInfo = (StatusInfo) message.mergeFrom(reader);
                popLimit(reader, limit);
                return true;
            // 66 = field 8, repeated like field 3, but the list is created lazily here because
            // positions starts null.
            case 66:
                if (this.positions == null) {
                    this.positions = new ArrayList();
                }
                limit = pushLimit(reader);
                List<PositionInfo> positionList = this.positions;
                PositionInfo positionInfo = new PositionInfo();
                positionList.add((PositionInfo) positionInfo.mergeFrom(reader));
                popLimit(reader, limit);
                return true;
            // 122 = 15*8+2, field 15 as raw bytes.
            case 122:
                this.payload = reader.readBytes();
                return true;
            default:
                reader.skipField(tag);
                return true;
        }
    }


    /**
     * Device description sent as field 4; apart from the app list at field 10, every field is a
     * string, numbered 1 to 14, and the writer emits them in field-number order, not declaration
     * order.
     */
    public static class DeviceInfo2 extends ProtoMessage {

        public String androidId;
        public String channel;
        public String appName;
        public String manufacturer;
        public String model;
        public String deviceToken;
        public String appVersion;
        public String locale;
        /**
         * Pre-created empty list like retryConfigs, so encoding an unpopulated DeviceInfo2 writes
         * no field 10.
         */
        public List<AppInfo> apps = new ArrayList<>();
        public String imei;
        public String imsi;
        public String packageName;
        public String mac;
        public String osVersion;


        @Override
        public void writeTo(ProtoWriter writer) throws IOException {
            // Each string is sent only when it passes ByteUtil.isNotEmpty; a skipped string
            // decodes into a fresh object as null, not as the value that failed the check.
            if (ByteUtil.isNotEmpty(imei)) {
                writer.writeString(1, imei);
            }
            if (ByteUtil.isNotEmpty(imsi)) {
                writer.writeString(2, imsi);
            }
            if (ByteUtil.isNotEmpty(mac)) {
                writer.writeString(3, mac);
            }
            if (ByteUtil.isNotEmpty(model)) {
                writer.writeString(4, model);
            }
            if (ByteUtil.isNotEmpty(osVersion)) {
                writer.writeString(5, osVersion);
            }
            if (ByteUtil.isNotEmpty(manufacturer)) {
                writer.writeString(6, manufacturer);
            }
            if (ByteUtil.isNotEmpty(androidId)) {
                writer.writeString(7, androidId);
            }
            if (ByteUtil.isNotEmpty(appVersion)) {
                writer.writeString(8, appVersion);
            }
            if (ByteUtil.isNotEmpty(appName)) {
                writer.writeString(9, appName);
            }
            // Each AppInfo becomes its own field-10 entry, placed between appName (9) and channel
            // (11) to match its number.
            if (apps != null) {
                for (int i = 0; i < apps.size(); i++) {
                    writer.writeMessage(10, apps.get(i));
                }
            }
            if (ByteUtil.isNotEmpty(channel)) {
                writer.writeString(11, channel);
            }
            if (ByteUtil.isNotEmpty(packageName)) {
                writer.writeString(12, packageName);
            }
            if (ByteUtil.isNotEmpty(deviceToken)) {
                writer.writeString(13, deviceToken);
            }
            if (ByteUtil.isNotEmpty(locale)) {
                writer.writeString(14, locale);
            }
        }

        /**
         * Every known key here is the field number times 8 plus 2, since all fields are
         * length-delimited: 10 is field 1 and 114 is field 14.
         */
        @Override
        public boolean parseField(int tag, ProtoReader reader) throws IOException {
            switch (tag) {
                case 10:
                    this.imei = reader.readString();
                    return true;
                case 18:
                    this.imsi = reader.readString();
                    return true;
                case 26:
                    this.mac = reader.readString();
                    return true;
                case 34:
                    this.model = reader.readString();
                    return true;
                case 42:
                    this.osVersion = reader.readString();
                    return true;
                case 50:
                    this.manufacturer = reader.readString();
                    return true;
                case 58:
                    this.androidId = reader.readString();
                    return true;
                case 66:
                    this.appVersion = reader.readString();
                    return true;
                case 74:
                    this.appName = reader.readString();
                    return true;
                // 82 = field 10: each embedded AppInfo is appended, keeping any entries already in
                // the list.
                case 82:
                    if (this.apps == null) {
                        this.apps = new ArrayList();
                    }
                    int limit = pushLimit(reader);
                    List<AppInfo> list = this.apps;
                    AppInfo appInfo = new AppInfo();
                    list.add((AppInfo) appInfo.mergeFrom(reader));
                    popLimit(reader, limit);
                    return true;
                case 90:
                    this.channel = reader.readString();
                    return true;
                case 98:
                    this.packageName = reader.readString();
                    return true;
                case 106:
                    this.deviceToken = reader.readString();
                    return true;
                case 114:
                    this.locale = reader.readString();
                    return true;
                // Unknown keys are skipped and still reported as handled.
                default:
                    reader.skipField(tag);
                    return true;
            }
        }


        /**
         * One entry of DeviceInfo2's app list; mixes strings, three varint ints and a bytes field
         * numbered 15, with numbers 11 to 14 not used in this class.
         */
        public static class AppInfo extends ProtoMessage {

            public String sourceDir;
            public int versionCode;
            public int flags;
            public byte[] iconData;
            public String label;
            public String appLabel;
            public String versionName;
            public String signature;
            public String appId;
            public int installTime;
            public String dataDir;


            @Override
            public void writeTo(ProtoWriter writer) throws IOException {
                if (ByteUtil.isNotEmpty(appId)) {
                    writer.writeString(1, appId);
                }
                if (ByteUtil.isNotEmpty(appLabel)) {
                    writer.writeString(2, appLabel);
                }
                if (ByteUtil.isNotEmpty(versionName)) {
                    writer.writeString(3, versionName);
                }
                // The three int fields are omitted when zero, so a real zero and an absent value
                // look the same after decoding.
                if (versionCode != 0) {
                    writer.writeInt32(4, versionCode);
                }
                if (installTime != 0) {
                    writer.writeInt32(5, installTime);
                }
                if (flags != 0) {
                    writer.writeInt32(6, flags);
                }
                if (ByteUtil.isNotEmpty(signature)) {
                    writer.writeString(7, signature);
                }
                if (ByteUtil.isNotEmpty(sourceDir)) {
                    writer.writeString(8, sourceDir);
                }
                if (ByteUtil.isNotEmpty(dataDir)) {
                    writer.writeString(9, dataDir);
                }
                if (ByteUtil.isNotEmpty(label)) {
                    writer.writeString(10, label);
                }
                // Bytes go under field 15, key 122; parseField must use the same number for the
                // round trip to work.
                if (ByteUtil.isNotEmpty(iconData)) {
                    writer.writeBytes(15, iconData);
                }
            }

            /**
             * Declares no IOException, unlike the outer parsers, and treats unknown keys
             * differently: it returns false without reading anything instead of calling skipField.
             */
            @Override
            public boolean parseField(int tag, ProtoReader reader) {
                switch (tag) {
                    case 10:
                        this.appId = reader.readString();
                        return true;
                    case 18:
                        this.appLabel = reader.readString();
                        return true;
                    case 26:
                        this.versionName = reader.readString();
                        return true;
                    // 32 = 4*8+0, field 4 as a varint, the first non-string field.
                    case 32:
                        this.versionCode = reader.readInt32();
                        return true;
                    case 40:
                        this.installTime = reader.readInt32();
                        return true;
                    case 48:
                        this.flags = reader.readInt32();
                        return true;
                    case 58:
                        this.signature = reader.readString();
                        return true;
                    case 66:
                        this.sourceDir = reader.readString();
                        return true;
                    case 74:
                        this.dataDir = reader.readString();
                        return true;
                    case 82:
                        this.label = reader.readString();
                        return true;
                    // 122 = 15*8+2, the length-delimited iconData.
                    case 122:
                        this.iconData = reader.readBytes();
                        return true;
                    default:
                        return false;
                }
            }
        }
    }


    /**
     * Field 7 of the response: a flag and a text message.
     */
    public static class StatusInfo extends ProtoMessage {

        public boolean enabled;
        public String message;


        @Override
        public void writeTo(ProtoWriter writer) throws IOException {
            // false is the default and is never written, so only true reaches the wire; a decoded
            // StatusInfo without field 1 reports false.
            if (enabled) {
                writer.writeBool(1, enabled);
            }
            if (ByteUtil.isNotEmpty(message)) {
                writer.writeString(2, message);
            }
        }

        /**
         * 8 is field 1 as a varint boolean and 18 is field 2 as a string; anything else is skipped
         * and counted as handled.
         */
        @Override
        public boolean parseField(int tag, ProtoReader reader) {
            switch (tag) {
                case 8:
                    this.enabled = reader.readBool();
                    return true;
                case 18:
                    this.message = reader.readString();
                    return true;
                default:
                    reader.skipField(tag);
                    return true;
            }
        }
    }


    /**
     * Field 6 of the response; five plain int fields, one string, one 64-bit varint and a bytes
     * field numbered 12.
     */
    public static class CellData extends ProtoMessage {

        public int lac;
        public int mnc;
        public int cid;
        public long timestamp;
        public byte[] rawData;
        public int mcc;
        public String operatorName;
        /**
         * Encoded with the zigzag sint32 form, which maps small negatives to small unsigned
         * numbers (-1 to 1, 1 to 2), so writeTo and parseField both use the sint variants.
         */
        public int signalStrength;


        @Override
        public void writeTo(ProtoWriter writer) throws IOException {
            if (mcc != 0) {
                writer.writeInt32(1, mcc);
            }
            if (mnc != 0) {
                writer.writeInt32(2, mnc);
            }
            if (lac != 0) {
                writer.writeInt32(3, lac);
            }
            if (cid != 0) {
                writer.writeInt32(4, cid);
            }
            if (ByteUtil.isNotEmpty(operatorName)) {
                writer.writeString(5, operatorName);
            }
            // Must stay paired with readSInt32 in parseField; reading this field with readInt32
            // would turn a stored -1, zigzag-encoded as 1, into 1.
            if (signalStrength != 0) {
                writer.writeSInt32(6, signalStrength);
            }
            // A zero timestamp is treated as unset and left off.
            if (timestamp != 0) {
                writer.writeInt64(7, timestamp);
            }
            if (ByteUtil.isNotEmpty(rawData)) {
                writer.writeBytes(12, rawData);
            }
        }

        @Override
        public boolean parseField(int tag, ProtoReader reader) {
            switch (tag) {
                case 8:
                    this.mcc = reader.readInt32();
                    return true;
                case 16:
                    this.mnc = reader.readInt32();
                    return true;
                case 24:
                    this.lac = reader.readInt32();
                    return true;
                case 32:
                    this.cid = reader.readInt32();
                    return true;
                case 42:
                    this.operatorName = reader.readString();
                    return true;
                case 48:
                    this.signalStrength = reader.readSInt32();
                    return true;
                case 56:
                    this.timestamp = reader.readInt64();
                    return true;
                // 98 = 12*8+2: rawData uses field 12, so numbers 8 to 11 are free in this message.
                case 98:
                    this.rawData = reader.readBytes();
                    return true;
                default:
                    reader.skipField(tag);
                    return true;
            }
        }
    }


    /**
     * One element of the response's repeated field 8: coordinates, accuracy, a source string, four
     * address sub-messages and a type code.
     */
    public static class PositionInfo extends ProtoMessage {

        public double latitude;
        public double longitude;
        public int locationType;
        /**
         * address and detailAddress are plain GeoAddress values (fields 7 and 8) while
         * primaryAddress and secondaryAddress use the DetailedAddress subclass (fields 5 and 6);
         * decoding creates exactly the declared type for each.
         */
        public GeoAddress address;
        public GeoAddress detailAddress;
        public DetailedAddress primaryAddress;
        public double accuracy;
        public DetailedAddress secondaryAddress;
        public String source;


        @Override
        public void writeTo(ProtoWriter writer) throws IOException {
            // Doubles are compared with zero, so an exact 0.0 coordinate is omitted and reads back
            // as 0.0; -0.0 also equals 0, is omitted, and decodes as +0.0.
            if (latitude != 0) {
                writer.writeDouble(1, latitude);
            }
            if (longitude != 0) {
                writer.writeDouble(2, longitude);
            }
            if (accuracy != 0) {
                writer.writeDouble(3, accuracy);
            }
            if (ByteUtil.isNotEmpty(source)) {
                writer.writeString(4, source);
            }
            if (primaryAddress != null) {
                writer.writeMessage(5, primaryAddress);
            }
            if (secondaryAddress != null) {
                writer.writeMessage(6, secondaryAddress);
            }
            if (address != null) {
                writer.writeMessage(7, address);
            }
            if (detailAddress != null) {
                writer.writeMessage(8, detailAddress);
            }
            if (locationType != 0) {
                writer.writeInt32(9, locationType);
            }
        }

        /**
         * Doubles arrive with wire type 1, the fixed 64-bit form: 9, 17 and 25 are fields 1 to 3.
         * Unknown keys return false rather than being skipped.
         */
        @Override
        public boolean parseField(int tag, ProtoReader reader) throws IOException {
            int limit;
            switch (tag) {
                case 9:
                    this.latitude = reader.readDouble();
                    return true;
                case 17:
                    this.longitude = reader.readDouble();
                    return true;
                case 25:
                    this.accuracy = reader.readDouble();
                    return true;
                case 34:
                    this.source = reader.readString();
                    return true;
                // 42 = field 5; a later field-5 entry replaces the earlier address object rather
                // than merging into it.
                case 42:
                    limit = pushLimit(reader);
                    primaryAddress = (DetailedAddress) new DetailedAddress().mergeFrom(reader);
                    popLimit(reader, limit);
                    return true;
                case 50:
                    limit = pushLimit(reader);
                    secondaryAddress = (DetailedAddress) new DetailedAddress().mergeFrom(reader);
                    popLimit(reader, limit);
                    return true;
                case 58:
                    limit = pushLimit(reader);
                    address = (GeoAddress) new GeoAddress().mergeFrom(reader);
                    popLimit(reader, limit);
                    return true;
                case 66:
                    limit = pushLimit(reader);
                    detailAddress = (GeoAddress) new GeoAddress().mergeFrom(reader);
                    popLimit(reader, limit);
                    return true;
                // 72 = 9*8+0, the varint locationType.
                case 72:
                    this.locationType = reader.readInt32();
                    return true;
                default:
                    return false;
            }
        }


        /**
         * Extends GeoAddress with field 7, streetNumber, but its writeTo and parseField restate
         * the six inherited fields instead of calling the superclass, so any change to
         * GeoAddress's numbering has to be repeated here.
         */
        public static class DetailedAddress extends GeoAddress {

            public int streetNumber;


            @Override
            public void writeTo(ProtoWriter writer) throws IOException {
                if (ByteUtil.isNotEmpty(country)) {
                    writer.writeString(1, country);
                }
                if (ByteUtil.isNotEmpty(city)) {
                    writer.writeString(2, city);
                }
                if (latitude != 0) {
                    writer.writeDouble(3, latitude);
                }
                if (longitude != 0) {
                    writer.writeDouble(4, longitude);
                }
                if (ByteUtil.isNotEmpty(road)) {
                    writer.writeString(5, road);
                }
                if (accuracyLevel != 0) {
                    writer.writeInt32(6, accuracyLevel);
                }
                // Field 7 goes out only when non-zero, after the six shared fields.
                if (streetNumber != 0) {
                    writer.writeInt32(7, streetNumber);
                }
            }

            /**
             * Same keys as GeoAddress.parseField plus 56 (7*8+0) for streetNumber; unknown keys
             * return false.
             */
            @Override
            public boolean parseField(int tag, ProtoReader reader) {
                switch (tag) {
                    case 10:
                        this.country = reader.readString();
                        return true;
                    case 18:
                        this.city = reader.readString();
                        return true;
                    case 25:
                        this.latitude = reader.readDouble();
                        return true;
                    case 33:
                        this.longitude = reader.readDouble();
                        return true;
                    case 42:
                        this.road = reader.readString();
                        return true;
                    case 48:
                        this.accuracyLevel = reader.readInt32();
                        return true;
                    case 56:
                        this.streetNumber = reader.readInt32();
                        return true;
                    default:
                        return false;
                }
            }
        }


        /**
         * Address with country, city, road, a coordinate pair and an accuracy level at fields 1 to
         * 6; DetailedAddress inherits these fields and re-encodes them itself.
         */
        public static class GeoAddress extends ProtoMessage {

            public double latitude;
            public String country;
            public String road;
            public double longitude;
            public int accuracyLevel;
            public String city;


            @Override
            public void writeTo(ProtoWriter writer) throws IOException {
                if (ByteUtil.isNotEmpty(country)) {
                    writer.writeString(1, country);
                }
                if (ByteUtil.isNotEmpty(city)) {
                    writer.writeString(2, city);
                }
                if (latitude != 0) {
                    writer.writeDouble(3, latitude);
                }
                if (longitude != 0) {
                    writer.writeDouble(4, longitude);
                }
                if (ByteUtil.isNotEmpty(road)) {
                    writer.writeString(5, road);
                }
                if (accuracyLevel != 0) {
                    writer.writeInt32(6, accuracyLevel);
                }
            }

            /**
             * 25 and 33 are fields 3 and 4 with wire type 1, the fixed 64-bit form used for
             * doubles; strings use wire type 2 and the int uses 0.
             */
            @Override
            public boolean parseField(int tag, ProtoReader reader) {
                switch (tag) {
                    case 10:
                        this.country = reader.readString();
                        return true;
                    case 18:
                        this.city = reader.readString();
                        return true;
                    case 25:
                        this.latitude = reader.readDouble();
                        return true;
                    case 33:
                        this.longitude = reader.readDouble();
                        return true;
                    case 42:
                        this.road = reader.readString();
                        return true;
                    case 48:
                        this.accuracyLevel = reader.readInt32();
                        return true;
                    default:
                        return false;
                }
            }
        }
    }


    /**
     * Repeated field 3 of the response. Its fields start non-zero (min 1, max 2, count 3), which
     * meets writeTo's zero check: setting minInterval to 0 omits field 1, and decoding into a new
     * RetryConfig then restores 1, so a zero does not survive encode and decode.
     */
    public static class RetryConfig extends ProtoMessage {

        public long maxInterval = 2;
        public long minInterval = 1;
        public int retryCount = 3;


        @Override
        public void writeTo(ProtoWriter writer) throws IOException {
            if (minInterval != 0) {
                writer.writeInt64(1, minInterval);
            }
            if (maxInterval != 0) {
                writer.writeInt64(2, maxInterval);
            }
            if (retryCount != 0) {
                writer.writeInt32(3, retryCount);
            }
        }

        /**
         * 8, 16 and 24 are fields 1 to 3 as varints; absent fields keep the initial values 1, 2
         * and 3 rather than becoming zero.
         */
        @Override
        public boolean parseField(int tag, ProtoReader reader) {
            switch (tag) {
                case 8:
                    this.minInterval = reader.readInt32();
                    return true;
                case 16:
                    this.maxInterval = reader.readInt32();
                    return true;
                case 24:
                    this.retryCount = reader.readInt32();
                    return true;
                default:
                    reader.skipField(tag);
                    return true;
            }
        }
    }


    /**
     * Field 5 of the response: two strings at fields 1 and 2, each omitted when it fails
     * isNotEmpty; unknown keys are skipped and reported as handled.
     */
    public static class Header extends ProtoMessage {

        public String protocolVersion;
        public String clientId;


        @Override
        public void writeTo(ProtoWriter writer) throws IOException {
            if (ByteUtil.isNotEmpty(protocolVersion)) {
                writer.writeString(1, protocolVersion);
            }
            if (ByteUtil.isNotEmpty(clientId)) {
                writer.writeString(2, clientId);
            }
        }

        @Override
        public boolean parseField(int tag, ProtoReader reader) {
            switch (tag) {
                case 10:
                    this.protocolVersion = reader.readString();
                    return true;
                case 18:
                    this.clientId = reader.readString();
                    return true;
                default:
                    reader.skipField(tag);
                    return true;
            }
        }
    }
}
