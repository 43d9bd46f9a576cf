package com.autonavi.aps.protocol.aps.impl.v56.proto;

import com.autonavi.aps.protocol.aps.common.util.ByteUtil;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationRequest extends ProtoMessage {
    public Header header;
    public List<Station> stations;
    public List<WifiRecord> wifiRecords;
    public List<CellRecord> cellRecords;
    public Counters counters;
    public Bundle2 bundle;
    public DeviceInfo2 deviceInfo;
    public byte[] extra;

    public LocationRequest() {
        stations = new ArrayList<Station>();
        wifiRecords = new ArrayList<WifiRecord>();
        cellRecords = new ArrayList<CellRecord>();
        extra = new byte[0];
    }

    @Override
    public void writeTo(ProtoWriter writer) throws IOException {
        if (header != null) {
            writer.writeMessage(1, header);
        }
        for (int i = 0; i < stations.size(); i++) {
            writer.writeMessage(2, stations.get(i));
        }
        for (int i = 0; i < wifiRecords.size(); i++) {
            writer.writeMessage(3, wifiRecords.get(i));
        }
        for (int i = 0; i < cellRecords.size(); i++) {
            writer.writeMessage(4, cellRecords.get(i));
        }
        if (counters != null) {
            writer.writeMessage(5, counters);
        }
        if (bundle != null) {
            writer.writeMessage(6, bundle);
        }
        if (deviceInfo != null) {
            writer.writeMessage(7, deviceInfo);
        }
        if (ByteUtil.isNotEmpty(extra)) {
            writer.writeBytes(15, extra);
        }
    }

    @Override
    public boolean readField(int tag, ProtoReader reader) throws IOException {
        switch (tag) {
            case 10: {
                int limit = pushLimit(reader);
                header = (Header) new Header().mergeFrom(reader);
                popLimit(reader, limit);
                break;
            }
            case 18: {
                int limit = pushLimit(reader);
                stations.add((Station) new Station().mergeFrom(reader));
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
                cellRecords.add((CellRecord) new CellRecord().mergeFrom(reader));
                popLimit(reader, limit);
                break;
            }
            case 42: {
                int limit = pushLimit(reader);
                counters = (Counters) new Counters().mergeFrom(reader);
                popLimit(reader, limit);
                break;
            }
            case 50: {
                int limit = pushLimit(reader);
                bundle = (Bundle2) new Bundle2().mergeFrom(reader);
                popLimit(reader, limit);
                break;
            }
            case 58: {
                int limit = pushLimit(reader);
                deviceInfo = (DeviceInfo2) new DeviceInfo2().mergeFrom(reader);
                popLimit(reader, limit);
                break;
            }
            case 122: {
                extra = reader.readBytes();
                break;
            }
            default: {
                return false;
            }
        }
        return true;
    }

    public static class Bundle2 extends ProtoMessage {
        public byte[] primary;
        public byte[] secondary;
        public byte[] tertiary;
        public List<Station> stations;
        public List<Signal> primarySignals;
        public List<Signal> secondarySignals;

        public Bundle2() {
            primary = new byte[0];
            secondary = new byte[0];
            tertiary = new byte[0];
            stations = new ArrayList<Station>();
            primarySignals = new ArrayList<Signal>();
            secondarySignals = new ArrayList<Signal>();
        }

        @Override
        public void writeTo(ProtoWriter writer) throws IOException {
            if (ByteUtil.isNotEmpty(primary)) {
                writer.writeBytes(1, primary);
            }
            if (ByteUtil.isNotEmpty(secondary)) {
                writer.writeBytes(2, secondary);
            }
            if (ByteUtil.isNotEmpty(tertiary)) {
                writer.writeBytes(3, tertiary);
            }
            for (int i = 0; i < stations.size(); i++) {
                writer.writeMessage(4, stations.get(i));
            }
            for (int i = 0; i < primarySignals.size(); i++) {
                writer.writeMessage(5, primarySignals.get(i));
            }
            for (int i = 0; i < secondarySignals.size(); i++) {
                writer.writeMessage(6, secondarySignals.get(i));
            }
        }

        @Override
        public boolean readField(int tag, ProtoReader reader) throws IOException {
            switch (tag) {
                case 10: {
                    primary = reader.readBytes();
                    break;
                }
                case 18: {
                    secondary = reader.readBytes();
                    break;
                }
                case 26: {
                    tertiary = reader.readBytes();
                    break;
                }
                case 34: {
                    int limit = pushLimit(reader);
                    stations.add((Station) new Station().mergeFrom(reader));
                    popLimit(reader, limit);
                    break;
                }
                case 42: {
                    int limit = pushLimit(reader);
                    primarySignals.add((Signal) new Signal().mergeFrom(reader));
                    popLimit(reader, limit);
                    break;
                }
                case 50: {
                    int limit = pushLimit(reader);
                    secondarySignals.add((Signal) new Signal().mergeFrom(reader));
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

    public static class CellRecord extends ProtoMessage {
        public long cellId;
        public byte[] data;
        public int value3;
        public int value4;
        public int value5;
        public int value6;
        public int value7;
        public String text;
        public int value9;
        public int value10;
        public int value11;
        public int value12;

        @Override
        public void writeTo(ProtoWriter writer) throws IOException {
            if (cellId != 0) {
                writer.writeInt64(1, cellId);
            }
            if (ByteUtil.isNotEmpty(data)) {
                writer.writeBytes(2, data);
            }
            if (value3 != 0) {
                writer.writeInt32(3, value3);
            }
            if (value4 != 0) {
                writer.writeInt32(4, value4);
            }
            if (value5 != 0) {
                writer.writeFixed32(5, value5);
            }
            if (value6 != 0) {
                writer.writeInt32(6, value6);
            }
            if (value7 != 0) {
                writer.writeInt32(7, value7);
            }
            if (ByteUtil.isNotEmpty(text)) {
                writer.writeString(8, text);
            }
            if (value9 != 0) {
                writer.writeInt32(9, value9);
            }
            if (value10 != 0) {
                writer.writeInt32(10, value10);
            }
            if (value11 != 0) {
                writer.writeInt32(11, value11);
            }
            if (value12 != 0) {
                writer.writeInt32(12, value12);
            }
        }

        @Override
        public boolean readField(int tag, ProtoReader reader) throws IOException {
            switch (tag) {
                case 8: {
                    cellId = reader.readInt64();
                    break;
                }
                case 18: {
                    data = reader.readBytes();
                    break;
                }
                case 24: {
                    value3 = reader.readInt32();
                    break;
                }
                case 32: {
                    value4 = reader.readInt32();
                    break;
                }
                case 45: {
                    value5 = reader.readFixed32();
                    break;
                }
                case 48: {
                    value6 = reader.readInt32();
                    break;
                }
                case 56: {
                    value7 = reader.readInt32();
                    break;
                }
                case 66: {
                    text = reader.readString();
                    break;
                }
                case 72: {
                    value9 = reader.readInt32();
                    break;
                }
                case 80: {
                    value10 = reader.readInt32();
                    break;
                }
                case 88: {
                    value11 = reader.readInt32();
                    break;
                }
                case 96: {
                    value12 = reader.readInt32();
                    break;
                }
                default: {
                    return false;
                }
            }
            return true;
        }
    }

    public static class WifiRecord extends ProtoMessage {
        public long value1;
        public int value2;
        public String text;
        public int value4;
        public int value5;
        public int value6;

        @Override
        public void writeTo(ProtoWriter writer) throws IOException {
            if (value1 != 0) {
                writer.writeInt64(1, value1);
            }
            if (value2 != 0) {
                writer.writeFixed32(2, value2);
            }
            if (ByteUtil.isNotEmpty(text)) {
                writer.writeString(3, text);
            }
            if (value4 != 0) {
                writer.writeInt32(4, value4);
            }
            if (value5 != 0) {
                writer.writeInt32(5, value5);
            }
            if (value6 != 0) {
                writer.writeInt32(15, value6);
            }
        }

        @Override
        public boolean readField(int tag, ProtoReader reader) throws IOException {
            switch (tag) {
                case 8: {
                    value1 = reader.readInt64();
                    break;
                }
                case 21: {
                    value2 = reader.readFixed32();
                    break;
                }
                case 26: {
                    text = reader.readString();
                    break;
                }
                case 32: {
                    value4 = reader.readInt32();
                    break;
                }
                case 40: {
                    value5 = reader.readInt32();
                    break;
                }
                case 120: {
                    value6 = reader.readInt32();
                    break;
                }
                default: {
                    return false;
                }
            }
            return true;
        }
    }

    public static class Signal extends ProtoMessage {
        public int value1;
        public int value2;
        public int value3;
        public int value4;
        public int value5;

        @Override
        public void writeTo(ProtoWriter writer) throws IOException {
            if (value1 != 0) {
                writer.writeInt32(1, value1);
            }
            if (value2 != 0) {
                writer.writeInt32(2, value2);
            }
            if (value3 != 0) {
                writer.writeInt32(3, value3);
            }
            if (value4 != 0) {
                writer.writeInt32(4, value4);
            }
            if (value5 != 0) {
                writer.writeInt32(5, value5);
            }
        }

        @Override
        public boolean readField(int tag, ProtoReader reader) throws IOException {
            switch (tag) {
                case 8: {
                    value1 = reader.readInt32();
                    break;
                }
                case 16: {
                    value2 = reader.readInt32();
                    break;
                }
                case 24: {
                    value3 = reader.readInt32();
                    break;
                }
                case 32: {
                    value4 = reader.readInt32();
                    break;
                }
                case 40: {
                    value5 = reader.readInt32();
                    break;
                }
                default: {
                    return false;
                }
            }
            return true;
        }
    }

    public static class Station extends ProtoMessage {
        public int value1;
        public int value2;
        public int value3;
        public long value4;
        public int value5;
        public int value6;
        public int value7;
        public int value8;
        public int value9;
        public Quality quality;
        public int value11;

        @Override
        public void writeTo(ProtoWriter writer) throws IOException {
            // Integer.MAX_VALUE is written as 65535
            if (value1 != 0) {
                writer.writeInt32(1, value1 == Integer.MAX_VALUE ? 65535 : value1);
            }
            if (value2 != 0) {
                writer.writeInt32(2, value2 == Integer.MAX_VALUE ? 65535 : value2);
            }
            if (value3 != 0) {
                writer.writeInt32(3, value3 == Integer.MAX_VALUE ? 65535 : value3);
            }
            if (value4 != 0) {
                writer.writeInt64(4, value4);
            }
            if (value5 != 0) {
                writer.writeFixed32(5, value5);
            }
            if (value6 != 0) {
                writer.writeInt32(6, value6);
            }
            if (value7 != 0) {
                writer.writeInt32(7, value7);
            }
            if (value8 != 0) {
                writer.writeInt32(8, value8);
            }
            if (value9 != 0) {
                writer.writeInt32(9, value9);
            }
            if (quality != null) {
                writer.writeMessage(10, quality);
            }
            if (value11 != 0) {
                writer.writeInt32(15, value11);
            }
        }

        @Override
        public boolean readField(int tag, ProtoReader reader) throws IOException {
            switch (tag) {
                case 8: {
                    value1 = reader.readInt32();
                    break;
                }
                case 16: {
                    value2 = reader.readInt32();
                    break;
                }
                case 24: {
                    value3 = reader.readInt32();
                    break;
                }
                case 32: {
                    value4 = reader.readInt64();
                    break;
                }
                case 45: {
                    value5 = reader.readFixed32();
                    break;
                }
                case 48: {
                    value6 = reader.readInt32();
                    break;
                }
                case 56: {
                    value7 = reader.readInt32();
                    break;
                }
                case 64: {
                    value8 = reader.readInt32();
                    break;
                }
                case 72: {
                    value9 = reader.readInt32();
                    break;
                }
                case 82: {
                    int limit = pushLimit(reader);
                    quality = (Quality) new Quality().mergeFrom(reader);
                    popLimit(reader, limit);
                    break;
                }
                case 120: {
                    value11 = reader.readInt32();
                    break;
                }
                default: {
                    return false;
                }
            }
            return true;
        }
    }

    public static class Quality extends ProtoMessage {
        public int value1;
        public int value2;
        public int value3;
        public int value4;
        public int value5;

        @Override
        public void writeTo(ProtoWriter writer) throws IOException {
            if (value1 != 0) {
                writer.writeInt32(1, value1);
            }
            if (value2 != 0) {
                writer.writeInt32(2, value2);
            }
            if (value3 != 0) {
                writer.writeInt32(3, value3);
            }
            if (value4 != 0) {
                writer.writeInt32(4, value4);
            }
            if (value5 != 0) {
                writer.writeInt32(5, value5);
            }
        }

        @Override
        public boolean readField(int tag, ProtoReader reader) throws IOException {
            switch (tag) {
                case 8: {
                    value1 = reader.readInt32();
                    break;
                }
                case 16: {
                    value2 = reader.readInt32();
                    break;
                }
                case 24: {
                    value3 = reader.readInt32();
                    break;
                }
                case 32: {
                    value4 = reader.readInt32();
                    break;
                }
                case 40: {
                    value5 = reader.readInt32();
                    break;
                }
                default: {
                    return false;
                }
            }
            return true;
        }
    }

    public static class DeviceInfo2 extends ProtoMessage {
        public String text1;
        public String text2;
        public String text3;
        public String text4;
        public String text5;
        public String text6;
        public String text7;
        public String text8;
        public String text9;
        public String text10;
        public String text11;
        public String text12;
        public String text13;

        @Override
        public void writeTo(ProtoWriter writer) throws IOException {
            if (ByteUtil.isNotEmpty(text1)) {
                writer.writeString(1, text1);
            }
            if (ByteUtil.isNotEmpty(text2)) {
                writer.writeString(2, text2);
            }
            if (ByteUtil.isNotEmpty(text3)) {
                writer.writeString(3, text3);
            }
            if (ByteUtil.isNotEmpty(text4)) {
                writer.writeString(4, text4);
            }
            if (ByteUtil.isNotEmpty(text5)) {
                writer.writeString(5, text5);
            }
            if (ByteUtil.isNotEmpty(text6)) {
                writer.writeString(6, text6);
            }
            if (ByteUtil.isNotEmpty(text7)) {
                writer.writeString(7, text7);
            }
            if (ByteUtil.isNotEmpty(text8)) {
                writer.writeString(8, text8);
            }
            if (ByteUtil.isNotEmpty(text9)) {
                writer.writeString(9, text9);
            }
            if (ByteUtil.isNotEmpty(text10)) {
                writer.writeString(10, text10);
            }
            if (ByteUtil.isNotEmpty(text11)) {
                writer.writeString(11, text11);
            }
            if (ByteUtil.isNotEmpty(text12)) {
                writer.writeString(12, text12);
            }
            if (ByteUtil.isNotEmpty(text13)) {
                writer.writeString(13, text13);
            }
        }

        @Override
        public boolean readField(int tag, ProtoReader reader) throws IOException {
            switch (tag) {
                case 10: {
                    text1 = reader.readString();
                    break;
                }
                case 18: {
                    text2 = reader.readString();
                    break;
                }
                case 26: {
                    text3 = reader.readString();
                    break;
                }
                case 34: {
                    text4 = reader.readString();
                    break;
                }
                case 42: {
                    text5 = reader.readString();
                    break;
                }
                case 50: {
                    text6 = reader.readString();
                    break;
                }
                case 58: {
                    text7 = reader.readString();
                    break;
                }
                case 66: {
                    text8 = reader.readString();
                    break;
                }
                case 74: {
                    text9 = reader.readString();
                    break;
                }
                case 82: {
                    text10 = reader.readString();
                    break;
                }
                case 90: {
                    text11 = reader.readString();
                    break;
                }
                case 98: {
                    text12 = reader.readString();
                    break;
                }
                case 106: {
                    text13 = reader.readString();
                    break;
                }
                default: {
                    return false;
                }
            }
            return true;
        }
    }

    public static class Counters extends ProtoMessage {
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
