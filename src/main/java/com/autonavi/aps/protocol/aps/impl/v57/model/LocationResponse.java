package com.autonavi.aps.protocol.aps.impl.v57.model;

import com.autonavi.aps.protocol.aps.common.codec.ProtoMessage;
import com.autonavi.aps.protocol.aps.common.codec.ProtoReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationResponse extends ProtoMessage {

    public List<RetryConfig> retryConfigs = new ArrayList<>();
    public int status;
    public DeviceInfo2 deviceInfo;
    public StatusInfo statusInfo;
    public CellData cellData;
    public String requestId;
    public List<PositionInfo> positions;
    public Header header;
    public byte[] payload = new byte[0];


    // Each case is a field tag of the encoded message; unknown tags are skipped.
    @Override
    public boolean parseField(int i, ProtoReader reader) throws IOException {
        int limit;
        List<RetryConfig> list;
        ProtoMessage message;
        switch (i) {
            case 8:
                this.status = reader.readInt32();
                return true;
            case 18:
                this.requestId = reader.readString();
                return true;
            case 26:
                if (this.retryConfigs == null) {
                    this.retryConfigs = new ArrayList();
                }
                limit = pushLimit(reader);
                list = this.retryConfigs;
                message = new RetryConfig();
                list.add((RetryConfig) message.mergeFrom(reader));
                popLimit(reader, limit);
                return true;
            case 34:
                limit = pushLimit(reader);
                message = new DeviceInfo2();
                this.deviceInfo = (DeviceInfo2) message.mergeFrom(reader);
                popLimit(reader, limit);
                return true;
            case 42:
                limit = pushLimit(reader);
                message = new Header();
                this.header = (Header) message.mergeFrom(reader);
                popLimit(reader, limit);
                return true;
            case 50:
                limit = pushLimit(reader);
                message = new CellData();
                this.cellData = (CellData) message.mergeFrom(reader);
                popLimit(reader, limit);
                return true;
            case 58:
                limit = pushLimit(reader);
                message = new StatusInfo();
                this.statusInfo = (StatusInfo) message.mergeFrom(reader);
                popLimit(reader, limit);
                return true;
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
            case 122:
                this.payload = reader.readBytes();
                return true;
            default:
                reader.skipField(i);
                return true;
        }
    }


    public static class DeviceInfo2 extends ProtoMessage {

        public String androidId;
        public String channel;
        public String appName;
        public String manufacturer;
        public String model;
        public String deviceToken;
        public String appVersion;
        public String locale;
        public List<AppInfo> apps = new ArrayList<>();
        public String imei;
        public String imsi;
        public String packageName;
        public String mac;
        public String osVersion;


        @Override
        public boolean parseField(int i, ProtoReader reader) throws IOException {
            switch (i) {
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
                default:
                    reader.skipField(i);
                    return true;
            }
        }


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
            public boolean parseField(int i, ProtoReader reader) {
                switch (i) {
                    case 10:
                        this.appId = reader.readString();
                        return true;
                    case 18:
                        this.appLabel = reader.readString();
                        return true;
                    case 26:
                        this.versionName = reader.readString();
                        return true;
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
                    case 122:
                        this.iconData = reader.readBytes();
                        return true;
                    default:
                        return false;
                }
            }
        }
    }


    public static class StatusInfo extends ProtoMessage {

        public boolean enabled;
        public String message;


        @Override
        public boolean parseField(int i, ProtoReader reader) {
            switch (i) {
                case 8:
                    this.enabled = reader.readBool();
                    return true;
                case 18:
                    this.message = reader.readString();
                    return true;
                default:
                    reader.skipField(i);
                    return true;
            }
        }
    }


    public static class CellData extends ProtoMessage {

        public int lac;
        public int mnc;
        public int cid;
        public long timestamp;
        public byte[] rawData;
        public int mcc;
        public String operatorName;
        public int signalStrength;


        @Override
        public boolean parseField(int i, ProtoReader reader) {
            switch (i) {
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
                case 98:
                    this.rawData = reader.readBytes();
                    return true;
                default:
                    reader.skipField(i);
                    return true;
            }
        }
    }


    public static class PositionInfo extends ProtoMessage {

        public double latitude;
        public double longitude;
        public int locationType;
        public GeoAddress address;
        public GeoAddress detailAddress;
        public DetailedAddress primaryAddress;
        public double accuracy;
        public DetailedAddress secondaryAddress;
        public String source;


        @Override
        public boolean parseField(int i, ProtoReader reader) throws IOException {
            int limit;
            switch (i) {
                case 8:
                    this.latitude = reader.readDouble();
                    return true;
                case 16:
                    this.longitude = reader.readDouble();
                    return true;
                case 24:
                    this.accuracy = reader.readDouble();
                    return true;
                case 34:
                    this.source = reader.readString();
                    return true;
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
                case 72:
                    this.locationType = reader.readInt32();
                    return true;
                default:
                    return false;
            }
        }


        public static class DetailedAddress extends GeoAddress {

            public int streetNumber;


            @Override
            public boolean parseField(int i, ProtoReader reader) {
                switch (i) {
                    case 10:
                        this.country = reader.readString();
                        return true;
                    case 18:
                        this.city = reader.readString();
                        return true;
                    case 24:
                        this.latitude = reader.readDouble();
                        return true;
                    case 32:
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


        public static class GeoAddress extends ProtoMessage {

            public double latitude;
            public String country;
            public String road;
            public double longitude;
            public int accuracyLevel;
            public String city;


            @Override
            public boolean parseField(int i, ProtoReader reader) {
                switch (i) {
                    case 10:
                        this.country = reader.readString();
                        return true;
                    case 18:
                        this.city = reader.readString();
                        return true;
                    case 24:
                        this.latitude = reader.readDouble();
                        return true;
                    case 32:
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


    public static class RetryConfig extends ProtoMessage {

        public long maxInterval = 2;
        public long minInterval = 1;
        public int retryCount = 3;


        @Override
        public boolean parseField(int i, ProtoReader reader) {
            switch (i) {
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
                    reader.skipField(i);
                    return true;
            }
        }
    }


    public static class Header extends ProtoMessage {

        public String protocolVersion;
        public String clientId;


        @Override
        public boolean parseField(int i, ProtoReader reader) {
            switch (i) {
                case 10:
                    this.protocolVersion = reader.readString();
                    return true;
                case 18:
                    this.clientId = reader.readString();
                    return true;
                default:
                    reader.skipField(i);
                    return true;
            }
        }
    }
}
