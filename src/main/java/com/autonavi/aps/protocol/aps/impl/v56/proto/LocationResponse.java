/*
 * Defines a location response message and its nested parts: network details with neighbors,
 * identifiers, a Wi-Fi summary, position, semantic places and coordinates. They use the same
 * ProtoMessage scheme as the request: writeTo emits set fields by field number, and readField
 * decodes one wire tag. LocationResponse, Ids, Network, Wifi, Position and Location pass unknown
 * tags to reader.skipField and return true. Neighbor, Semantics, Site and Poi return false
 * instead. The repeated fields semantics, locations and neighbors are null-checked both when
 * written and when decoded, and a missing list is created before the first append.
 */
package com.autonavi.aps.protocol.aps.impl.v56.proto;

import com.autonavi.aps.protocol.aps.common.util.ByteUtil;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Top-level response. writeTo emits requestId and imei, then locations at field 3 ahead of network
 * at field 4, following field order rather than declaration order.
 */
public class LocationResponse extends ProtoMessage {
    public int requestId;
    public String imei;
    public Network network;
    public Ids ids;
    public Wifi wifi;
    public Position position;
    public List<Semantics> semantics;
    public List<Location> locations;
    public byte[] extra;

    /**
     * semantics is not created here. readField creates it on the first tag-66 entry, and writeTo
     * skips it while it is null.
     */
    public LocationResponse() {
        locations = new ArrayList<Location>();
        extra = new byte[0];
    }

    @Override
    public void writeTo(ProtoWriter writer) throws IOException {
        if (requestId != 0) {
            writer.writeInt32(1, requestId);
        }
        if (ByteUtil.isNotEmpty(imei)) {
            writer.writeString(2, imei);
        }
        // locations is null-checked even though the constructor fills it, because the public field
        // can be set to null. An empty list writes nothing.
        if (locations != null) {
            for (int i = 0; i < locations.size(); i++) {
                writer.writeMessage(3, locations.get(i));
            }
        }
        if (network != null) {
            writer.writeMessage(4, network);
        }
        if (ids != null) {
            writer.writeMessage(5, ids);
        }
        if (wifi != null) {
            writer.writeMessage(6, wifi);
        }
        if (position != null) {
            writer.writeMessage(7, position);
        }
        // semantics stays null until it is decoded or assigned, so a response built in code
        // without it writes no field-8 entries.
        if (semantics != null) {
            for (int i = 0; i < semantics.size(); i++) {
                writer.writeMessage(8, semantics.get(i));
            }
        }
        // extra at field 15 is written only when non-empty. Otherwise decoding leaves the empty
        // array from the constructor.
        if (ByteUtil.isNotEmpty(extra)) {
            writer.writeBytes(15, extra);
        }
    }

    @Override
    public boolean readField(int tag, ProtoReader reader) throws IOException {
        // Tags are (field << 3) | wire type. 8 is varint field 1 and 18 is string field 2. 26
        // through 66 are nested fields 3-8, and 122 is bytes field 15.
        switch (tag) {
            case 8: {
                requestId = reader.readInt32();
                break;
            }
            case 18: {
                imei = reader.readString();
                break;
            }
            // A repeated network entry replaces the previous Network rather than merging into it;
            // ids, wifi and position behave the same way.
            case 34: {
                int limit = pushLimit(reader);
                network = (Network) new Network().mergeFrom(reader);
                popLimit(reader, limit);
                break;
            }
            case 42: {
                int limit = pushLimit(reader);
                ids = (Ids) new Ids().mergeFrom(reader);
                popLimit(reader, limit);
                break;
            }
            case 50: {
                int limit = pushLimit(reader);
                wifi = (Wifi) new Wifi().mergeFrom(reader);
                popLimit(reader, limit);
                break;
            }
            case 58: {
                int limit = pushLimit(reader);
                position = (Position) new Position().mergeFrom(reader);
                popLimit(reader, limit);
                break;
            }
            case 66: {
                // The list is created lazily, so a response that never receives tag 66 keeps
                // semantics null.
                if (semantics == null) {
                    semantics = new ArrayList<Semantics>();
                }
                int limit = pushLimit(reader);
                semantics.add((Semantics) new Semantics().mergeFrom(reader));
                popLimit(reader, limit);
                break;
            }
            // Case order does not affect dispatch, so locations (field 3) can sit after semantics.
            // The null check covers a caller that set the list to null before merging.
            case 26: {
                if (locations == null) {
                    locations = new ArrayList<Location>();
                }
                int limit = pushLimit(reader);
                locations.add((Location) new Location().mergeFrom(reader));
                popLimit(reader, limit);
                break;
            }
            case 122: {
                extra = reader.readBytes();
                break;
            }
            // Unknown tags are skipped through the reader and still return true, so this message
            // decodes past fields it does not list.
            default: {
                reader.skipField(tag);
                break;
            }
        }
        return true;
    }

    /**
     * Two string fields at 1 and 2. Unknown tags are skipped rather than rejected.
     */
    public static class Ids extends ProtoMessage {
        public String text;
        public String requestId;

        @Override
        public void writeTo(ProtoWriter writer) throws IOException {
            // An empty or unset text is not written, and on decode it stays null.
            if (ByteUtil.isNotEmpty(text)) {
                writer.writeString(1, text);
            }
            if (ByteUtil.isNotEmpty(requestId)) {
                writer.writeString(2, requestId);
            }
        }

        @Override
        public boolean readField(int tag, ProtoReader reader) {
            switch (tag) {
                case 10: {
                    text = reader.readString();
                    break;
                }
                case 18: {
                    requestId = reader.readString();
                    break;
                }
                default: {
                    reader.skipField(tag);
                    break;
                }
            }
            return true;
        }
    }

    /**
     * Network description: thirteen strings plus the repeated neighbors list at field 10, which
     * sits between string fields 9 and 11 in both writeTo and readField.
     */
    public static class Network extends ProtoMessage {
        public String id;
        public String name;
        public String text3;
        public String type;
        public String code;
        public String level;
        public String status;
        public String mode;
        public String extraData;
        public List<Neighbor> neighbors;
        public String text10;
        public String region;
        public String label;
        public String desc;

        /**
         * neighbors starts empty. The null checks in writeTo and readField still guard against a
         * caller that sets it to null.
         */
        public Network() {
            neighbors = new ArrayList<Neighbor>();
        }

        @Override
        public void writeTo(ProtoWriter writer) throws IOException {
            if (ByteUtil.isNotEmpty(id)) {
                writer.writeString(1, id);
            }
            if (ByteUtil.isNotEmpty(name)) {
                writer.writeString(2, name);
            }
            if (ByteUtil.isNotEmpty(text3)) {
                writer.writeString(3, text3);
            }
            if (ByteUtil.isNotEmpty(type)) {
                writer.writeString(4, type);
            }
            if (ByteUtil.isNotEmpty(code)) {
                writer.writeString(5, code);
            }
            if (ByteUtil.isNotEmpty(level)) {
                writer.writeString(6, level);
            }
            if (ByteUtil.isNotEmpty(status)) {
                writer.writeString(7, status);
            }
            if (ByteUtil.isNotEmpty(mode)) {
                writer.writeString(8, mode);
            }
            if (ByteUtil.isNotEmpty(extraData)) {
                writer.writeString(9, extraData);
            }
            // One field-10 entry is written per neighbor, in list order.
            if (neighbors != null) {
                for (int i = 0; i < neighbors.size(); i++) {
                    writer.writeMessage(10, neighbors.get(i));
                }
            }
            // text10 goes out as field 11 (tag 90), because field 10 belongs to neighbors.
            if (ByteUtil.isNotEmpty(text10)) {
                writer.writeString(11, text10);
            }
            if (ByteUtil.isNotEmpty(region)) {
                writer.writeString(12, region);
            }
            if (ByteUtil.isNotEmpty(label)) {
                writer.writeString(13, label);
            }
            if (ByteUtil.isNotEmpty(desc)) {
                writer.writeString(14, desc);
            }
        }

        @Override
        public boolean readField(int tag, ProtoReader reader) throws IOException {
            switch (tag) {
                case 10: {
                    id = reader.readString();
                    break;
                }
                case 18: {
                    name = reader.readString();
                    break;
                }
                case 26: {
                    text3 = reader.readString();
                    break;
                }
                case 34: {
                    type = reader.readString();
                    break;
                }
                case 42: {
                    code = reader.readString();
                    break;
                }
                case 50: {
                    level = reader.readString();
                    break;
                }
                case 58: {
                    status = reader.readString();
                    break;
                }
                case 66: {
                    mode = reader.readString();
                    break;
                }
                case 74: {
                    extraData = reader.readString();
                    break;
                }
                // Tag 82 is field 10. Each entry appends one Neighbor, and the list is created
                // first if it is null.
                case 82: {
                    if (neighbors == null) {
                        neighbors = new ArrayList<Neighbor>();
                    }
                    int limit = pushLimit(reader);
                    neighbors.add((Neighbor) new Neighbor().mergeFrom(reader));
                    popLimit(reader, limit);
                    break;
                }
                case 90: {
                    text10 = reader.readString();
                    break;
                }
                case 98: {
                    region = reader.readString();
                    break;
                }
                case 106: {
                    label = reader.readString();
                    break;
                }
                case 114: {
                    desc = reader.readString();
                    break;
                }
                default: {
                    reader.skipField(tag);
                    break;
                }
            }
            return true;
        }

        /**
         * Neighbor has strings at fields 1-3 and 7-10, int32 varints at fields 4-6 and a byte blob
         * at field 15. Unlike Network, its readField returns false for unknown tags.
         */
        public static class Neighbor extends ProtoMessage {
            public String text1;
            public String text2;
            public String value;
            public int value4;
            public int value5;
            public int value6;
            public String text7;
            public String text8;
            public String text9;
            public String text10;
            public byte[] data;

            @Override
            public void writeTo(ProtoWriter writer) throws IOException {
                if (ByteUtil.isNotEmpty(text1)) {
                    writer.writeString(1, text1);
                }
                if (ByteUtil.isNotEmpty(text2)) {
                    writer.writeString(2, text2);
                }
                if (ByteUtil.isNotEmpty(value)) {
                    writer.writeString(3, value);
                }
                if (value4 != 0) {
                    writer.writeInt32(4, value4);
                }
                if (value5 != 0) {
                    writer.writeInt32(5, value5);
                }
                if (value6 != 0) {
                    writer.writeInt32(6, value6);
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
                    // In this class text10 is field 10 (tag 82), unlike Network.text10, which is
                    // field 11.
                    writer.writeString(10, text10);
                }
                if (ByteUtil.isNotEmpty(data)) {
                    writer.writeBytes(15, data);
                }
            }

            @Override
            public boolean readField(int tag, ProtoReader reader) {
                // The cases appear out of field order. The switch dispatches by value, so their
                // order carries no meaning.
                switch (tag) {
                    // 122 = 15 << 3 | 2, the data blob at field 15.
                    case 122: {
                        data = reader.readBytes();
                        break;
                    }
                    case 82: {
                        text10 = reader.readString();
                        break;
                    }
                    case 10: {
                        text1 = reader.readString();
                        break;
                    }
                    case 74: {
                        text9 = reader.readString();
                        break;
                    }
                    case 32: {
                        value4 = reader.readInt32();
                        break;
                    }
                    case 48: {
                        value6 = reader.readInt32();
                        break;
                    }
                    case 40: {
                        value5 = reader.readInt32();
                        break;
                    }
                    case 18: {
                        text2 = reader.readString();
                        break;
                    }
                    case 66: {
                        text8 = reader.readString();
                        break;
                    }
                    case 58: {
                        text7 = reader.readString();
                        break;
                    }
                    case 26: {
                        value = reader.readString();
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

    /**
     * Wi-Fi summary: numeric fields at 1-4 and 6-7, text at field 5 and a byte blob at field 12.
     */
    public static class Wifi extends ProtoMessage {
        public int rdesc;
        public int retype;
        public int flag;
        public int value4;
        public String text;
        public int code;
        public long value7;
        public byte[] data;

        @Override
        public void writeTo(ProtoWriter writer) throws IOException {
            if (rdesc != 0) {
                writer.writeInt64(1, rdesc);
            }
            if (retype != 0) {
                writer.writeInt64(2, retype);
            }
            if (flag != 0) {
                writer.writeInt32(3, flag);
            }
            if (value4 != 0) {
                writer.writeInt32(4, value4);
            }
            if (ByteUtil.isNotEmpty(text)) {
                writer.writeString(5, text);
            }
            // code is fixed32 at field 6 and is read back under tag 53 = 6 << 3 | 5.
            if (code != 0) {
                writer.writeFixed32(6, code);
            }
            if (value7 != 0) {
                writer.writeInt64(7, value7);
            }
            // data uses field 12, which appears as tag 98 = 12 << 3 | 2 in readField.
            if (ByteUtil.isNotEmpty(data)) {
                writer.writeBytes(12, data);
            }
        }

        @Override
        public boolean readField(int tag, ProtoReader reader) {
            // Case order is free-form here too. Tag 24 (flag, field 3) comes last but is an
            // ordinary varint field.
            switch (tag) {
                case 8: {
                    rdesc = reader.readInt32();
                    break;
                }
                case 16: {
                    retype = reader.readInt32();
                    break;
                }
                case 53: {
                    code = reader.readFixed32();
                    break;
                }
                case 42: {
                    text = reader.readString();
                    break;
                }
                case 32: {
                    value4 = reader.readInt32();
                    break;
                }
                case 56: {
                    value7 = reader.readInt64();
                    break;
                }
                case 98: {
                    data = reader.readBytes();
                    break;
                }
                case 24: {
                    flag = reader.readInt32();
                    break;
                }
                default: {
                    reader.skipField(tag);
                    break;
                }
            }
            return true;
        }
    }

    /**
     * Semantic place result: coordinates and confidence as doubles, a scenes string, four nested
     * places and an int code. The nested places all share Site's field layout.
     */
    public static class Semantics extends ProtoMessage {
        public double lon;
        public double lat;
        public double confidence;
        public String scenes;
        public Poi poi;
        public Building building;
        public Block block;
        public Area area;
        public int scode;

        @Override
        public void writeTo(ProtoWriter writer) throws IOException {
            // Doubles are compared with != 0, so both 0.0 and -0.0 are omitted, while NaN is
            // written because NaN != 0 is true.
            if (lon != 0) {
                writer.writeDouble(1, lon);
            }
            if (lat != 0) {
                writer.writeDouble(2, lat);
            }
            if (confidence != 0) {
                writer.writeDouble(3, confidence);
            }
            if (ByteUtil.isNotEmpty(scenes)) {
                writer.writeString(4, scenes);
            }
            if (poi != null) {
                writer.writeMessage(5, poi);
            }
            if (building != null) {
                writer.writeMessage(6, building);
            }
            if (block != null) {
                writer.writeMessage(7, block);
            }
            if (area != null) {
                writer.writeMessage(8, area);
            }
            if (scode != 0) {
                writer.writeInt32(9, scode);
            }
        }

        @Override
        public boolean readField(int tag, ProtoReader reader) throws IOException {
            switch (tag) {
                // Doubles use wire type 1 (64-bit). Field 1 gives 1 << 3 | 1 = 9, field 2 gives 17
                // and field 3 gives 25.
                case 9: {
                    lon = reader.readDouble();
                    break;
                }
                case 17: {
                    lat = reader.readDouble();
                    break;
                }
                case 25: {
                    confidence = reader.readDouble();
                    break;
                }
                case 34: {
                    scenes = reader.readString();
                    break;
                }
                // The nested places at fields 5-8 (tags 42, 50, 58, 66) are each decoded into a
                // new object, which replaces any earlier one.
                case 42: {
                    int limit = pushLimit(reader);
                    poi = (Poi) new Poi().mergeFrom(reader);
                    popLimit(reader, limit);
                    break;
                }
                case 50: {
                    int limit = pushLimit(reader);
                    building = (Building) new Building().mergeFrom(reader);
                    popLimit(reader, limit);
                    break;
                }
                case 58: {
                    int limit = pushLimit(reader);
                    block = (Block) new Block().mergeFrom(reader);
                    popLimit(reader, limit);
                    break;
                }
                case 66: {
                    int limit = pushLimit(reader);
                    area = (Area) new Area().mergeFrom(reader);
                    popLimit(reader, limit);
                    break;
                }
                case 72: {
                    scode = reader.readInt32();
                    break;
                }
                // An unknown tag returns false here, unlike the enclosing response, which skips
                // such tags.
                default: {
                    return false;
                }
            }
            return true;
        }

        /**
         * Poi extends Site but replaces both methods outright, repeating Site's fields 1-6 and
         * adding floor at field 7. A change to Site's layout has to be repeated here by hand.
         */
        public static class Poi extends Site {
            public int floor;

            @Override
            public void writeTo(ProtoWriter writer) throws IOException {
                if (ByteUtil.isNotEmpty(id)) {
                    writer.writeString(1, id);
                }
                if (ByteUtil.isNotEmpty(name)) {
                    writer.writeString(2, name);
                }
                if (lon != 0) {
                    writer.writeDouble(3, lon);
                }
                if (lat != 0) {
                    writer.writeDouble(4, lat);
                }
                if (ByteUtil.isNotEmpty(categoryIds)) {
                    writer.writeString(5, categoryIds);
                }
                if (extConfidence != 0) {
                    writer.writeInt32(6, extConfidence);
                }
                if (floor != 0) {
                    writer.writeInt32(7, floor);
                }
            }

            @Override
            public boolean readField(int tag, ProtoReader reader) {
                switch (tag) {
                    case 10: {
                        id = reader.readString();
                        break;
                    }
                    case 18: {
                        name = reader.readString();
                        break;
                    }
                    case 25: {
                        lon = reader.readDouble();
                        break;
                    }
                    case 33: {
                        lat = reader.readDouble();
                        break;
                    }
                    // floor is field 7 as a varint, so its tag is 7 << 3 = 56.
                    case 56: {
                        floor = reader.readInt32();
                        break;
                    }
                    case 42: {
                        categoryIds = reader.readString();
                        break;
                    }
                    case 48: {
                        extConfidence = reader.readInt32();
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
         * Area adds nothing and encodes exactly as Site does. The separate type only tells which
         * Semantics field, field 8, holds it.
         */
        public static class Area extends Site {
        }

        /**
         * Shared place layout: id, name, lon, lat, categoryIds and extConfidence at fields 1-6,
         * each omitted when empty or zero.
         */
        public static class Site extends ProtoMessage {
            public String id;
            public String name;
            public double lon;
            public double lat;
            public String categoryIds;
            public int extConfidence;

            @Override
            public void writeTo(ProtoWriter writer) throws IOException {
                if (ByteUtil.isNotEmpty(id)) {
                    writer.writeString(1, id);
                }
                if (ByteUtil.isNotEmpty(name)) {
                    writer.writeString(2, name);
                }
                // This follows the same != 0 rule as Semantics: signed zero is dropped and NaN is
                // kept.
                if (lon != 0) {
                    writer.writeDouble(3, lon);
                }
                if (lat != 0) {
                    writer.writeDouble(4, lat);
                }
                if (ByteUtil.isNotEmpty(categoryIds)) {
                    writer.writeString(5, categoryIds);
                }
                if (extConfidence != 0) {
                    writer.writeInt32(6, extConfidence);
                }
            }

            @Override
            public boolean readField(int tag, ProtoReader reader) {
                switch (tag) {
                    case 10: {
                        id = reader.readString();
                        break;
                    }
                    case 18: {
                        name = reader.readString();
                        break;
                    }
                    // The coordinates are doubles with wire type 1, so lon is 3 << 3 | 1 = 25 and
                    // lat is 4 << 3 | 1 = 33.
                    case 25: {
                        lon = reader.readDouble();
                        break;
                    }
                    case 33: {
                        lat = reader.readDouble();
                        break;
                    }
                    case 42: {
                        categoryIds = reader.readString();
                        break;
                    }
                    case 48: {
                        extConfidence = reader.readInt32();
                        break;
                    }
                    // An unknown tag returns false, and the same holds for the Area, Block and
                    // Building subclasses.
                    default: {
                        return false;
                    }
                }
                return true;
            }
        }

        /**
         * Like Area, Block encodes exactly as Site and sits at Semantics field 7.
         */
        public static class Block extends Site {
        }

        /**
         * Building also uses Site's encoding unchanged and sits at Semantics field 6.
         */
        public static class Building extends Site {
        }
    }

    /**
     * Position carries a flag and a host string. Unknown tags are skipped.
     */
    public static class Position extends ProtoMessage {
        public boolean valid;
        public String host;

        @Override
        public void writeTo(ProtoWriter writer) throws IOException {
            // false is never written, so a decoded false and an absent field cannot be told apart.
            if (valid) {
                writer.writeBool(1, valid);
            }
            if (ByteUtil.isNotEmpty(host)) {
                writer.writeString(2, host);
            }
        }

        @Override
        public boolean readField(int tag, ProtoReader reader) {
            switch (tag) {
                case 8: {
                    valid = reader.readBool();
                    break;
                }
                case 18: {
                    host = reader.readString();
                    break;
                }
                default: {
                    reader.skipField(tag);
                    break;
                }
            }
            return true;
        }
    }

    /**
     * A single coordinate with an accuracy value. lonE6 and latE6 are longs written as int64 at
     * fields 1 and 2.
     */
    public static class Location extends ProtoMessage {
        public long lonE6;
        public long latE6;
        public int accuracy;

        /**
         * Because these starting values are non-zero, a decoded Location that lacks a field keeps
         * the default, for example lonE6 = 1 when field 1 is absent. A freshly built Location also
         * writes all three fields.
         */
        public Location() {
            lonE6 = 1;
            latE6 = 2;
            accuracy = 3;
        }

        @Override
        public void writeTo(ProtoWriter writer) throws IOException {
            if (lonE6 != 0) {
                writer.writeInt64(1, lonE6);
            }
            if (latE6 != 0) {
                writer.writeInt64(2, latE6);
            }
            if (accuracy != 0) {
                writer.writeInt32(3, accuracy);
            }
        }

        @Override
        public boolean readField(int tag, ProtoReader reader) {
            switch (tag) {
                // The varint tags 8, 16 and 24 are fields 1-3.
                case 8: {
                    lonE6 = reader.readInt32();
                    break;
                }
                case 16: {
                    latE6 = reader.readInt32();
                    break;
                }
                case 24: {
                    accuracy = reader.readInt32();
                    break;
                }
                default: {
                    reader.skipField(tag);
                    break;
                }
            }
            return true;
        }
    }
}
