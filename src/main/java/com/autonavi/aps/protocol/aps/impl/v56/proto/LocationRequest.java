package com.autonavi.aps.protocol.aps.impl.v56.proto;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationRequest extends ProtoMessage {
    public int requestId;
    public String imei;
    public Network network;
    public Ids ids;
    public Wifi wifi;
    public Position position;
    public List<Cell> cells;
    public List<Options> options;
    public byte[] extra;

    public LocationRequest() {
        options = new ArrayList<Options>();
        extra = new byte[0];
    }

    @Override
    public boolean readField(int tag, ProtoReader reader) throws IOException {
        switch (tag) {
            case 8: {
                requestId = reader.readInt32();
                break;
            }
            case 18: {
                imei = reader.readString();
                break;
            }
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
                if (cells == null) {
                    cells = new ArrayList<Cell>();
                }
                int limit = pushLimit(reader);
                cells.add((Cell) new Cell().mergeFrom(reader));
                popLimit(reader, limit);
                break;
            }
            case 26: {
                if (options == null) {
                    options = new ArrayList<Options>();
                }
                int limit = pushLimit(reader);
                options.add((Options) new Options().mergeFrom(reader));
                popLimit(reader, limit);
                break;
            }
            case 122: {
                extra = reader.readBytes();
                break;
            }
            default: {
                reader.skipField(tag);
                break;
            }
        }
        return true;
    }

    public static class Ids extends ProtoMessage {
        public String text1;
        public String text2;

        @Override
        public boolean readField(int tag, ProtoReader reader) {
            switch (tag) {
                case 10: {
                    text1 = reader.readString();
                    break;
                }
                case 18: {
                    text2 = reader.readString();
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

    public static class Network extends ProtoMessage {
        public String text1;
        public String text2;
        public String text3;
        public String text4;
        public String text5;
        public String text6;
        public String text7;
        public String text8;
        public String text9;
        public List<Beacon> beacons;
        public String text10;
        public String text11;
        public String text12;
        public String text13;

        public Network() {
            beacons = new ArrayList<Beacon>();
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
                    if (beacons == null) {
                        beacons = new ArrayList<Beacon>();
                    }
                    int limit = pushLimit(reader);
                    beacons.add((Beacon) new Beacon().mergeFrom(reader));
                    popLimit(reader, limit);
                    break;
                }
                case 90: {
                    text10 = reader.readString();
                    break;
                }
                case 98: {
                    text11 = reader.readString();
                    break;
                }
                case 106: {
                    text12 = reader.readString();
                    break;
                }
                case 114: {
                    text13 = reader.readString();
                    break;
                }
                default: {
                    reader.skipField(tag);
                    break;
                }
            }
            return true;
        }

        public static class Beacon extends ProtoMessage {
            public String text1;
            public String text2;
            public String text3;
            public int value4;
            public int value5;
            public int value6;
            public String text7;
            public String text8;
            public String text9;
            public String text10;
            public byte[] data;

            @Override
            public boolean readField(int tag, ProtoReader reader) {
                switch (tag) {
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
                        text3 = reader.readString();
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

    public static class Wifi extends ProtoMessage {
        public int value1;
        public int value2;
        public int value3;
        public int value4;
        public String text;
        public int value6;
        public long value7;
        public byte[] data;

        @Override
        public boolean readField(int tag, ProtoReader reader) {
            switch (tag) {
                case 8: {
                    value1 = reader.readInt32();
                    break;
                }
                case 16: {
                    value2 = reader.readInt32();
                    break;
                }
                case 48: {
                    value6 = reader.readFixed32();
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
                    value3 = reader.readInt32();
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

    public static class Cell extends ProtoMessage {
        public double value1;
        public double value2;
        public double value3;
        public String text;
        public SiteE siteE;
        public SiteD siteD;
        public SiteC siteC;
        public SiteA siteA;
        public int value9;

        @Override
        public boolean readField(int tag, ProtoReader reader) throws IOException {
            switch (tag) {
                case 8: {
                    value1 = reader.readDouble();
                    break;
                }
                case 16: {
                    value2 = reader.readDouble();
                    break;
                }
                case 24: {
                    value3 = reader.readDouble();
                    break;
                }
                case 34: {
                    text = reader.readString();
                    break;
                }
                case 42: {
                    int limit = pushLimit(reader);
                    siteE = (SiteE) new SiteE().mergeFrom(reader);
                    popLimit(reader, limit);
                    break;
                }
                case 50: {
                    int limit = pushLimit(reader);
                    siteD = (SiteD) new SiteD().mergeFrom(reader);
                    popLimit(reader, limit);
                    break;
                }
                case 58: {
                    int limit = pushLimit(reader);
                    siteC = (SiteC) new SiteC().mergeFrom(reader);
                    popLimit(reader, limit);
                    break;
                }
                case 66: {
                    int limit = pushLimit(reader);
                    siteA = (SiteA) new SiteA().mergeFrom(reader);
                    popLimit(reader, limit);
                    break;
                }
                case 72: {
                    value9 = reader.readInt32();
                    break;
                }
                default: {
                    return false;
                }
            }
            return true;
        }

        public static class SiteE extends Site {
            public int value7;

            @Override
            public boolean readField(int tag, ProtoReader reader) {
                switch (tag) {
                    case 10: {
                        id = reader.readString();
                        break;
                    }
                    case 18: {
                        code = reader.readString();
                        break;
                    }
                    case 24: {
                        latitude = reader.readDouble();
                        break;
                    }
                    case 32: {
                        longitude = reader.readDouble();
                        break;
                    }
                    case 56: {
                        value7 = reader.readInt32();
                        break;
                    }
                    case 42: {
                        label = reader.readString();
                        break;
                    }
                    case 48: {
                        rank = reader.readInt32();
                        break;
                    }
                    default: {
                        return false;
                    }
                }
                return true;
            }
        }

        public static class SiteA extends Site {
        }

        public static class Site extends ProtoMessage {
            public String id;
            public String code;
            public double latitude;
            public double longitude;
            public String label;
            public int rank;

            @Override
            public boolean readField(int tag, ProtoReader reader) {
                switch (tag) {
                    case 10: {
                        id = reader.readString();
                        break;
                    }
                    case 18: {
                        code = reader.readString();
                        break;
                    }
                    case 24: {
                        latitude = reader.readDouble();
                        break;
                    }
                    case 32: {
                        longitude = reader.readDouble();
                        break;
                    }
                    case 42: {
                        label = reader.readString();
                        break;
                    }
                    case 48: {
                        rank = reader.readInt32();
                        break;
                    }
                    default: {
                        return false;
                    }
                }
                return true;
            }
        }

        public static class SiteC extends Site {
        }

        public static class SiteD extends Site {
        }
    }

    public static class Position extends ProtoMessage {
        public boolean enabled;
        public String text;

        @Override
        public boolean readField(int tag, ProtoReader reader) {
            switch (tag) {
                case 8: {
                    enabled = reader.readBool();
                    break;
                }
                case 18: {
                    text = reader.readString();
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

    public static class Options extends ProtoMessage {
        public long value1;
        public long value2;
        public int value3;

        public Options() {
            value1 = 1;
            value2 = 2;
            value3 = 3;
        }

        @Override
        public boolean readField(int tag, ProtoReader reader) {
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
                default: {
                    reader.skipField(tag);
                    break;
                }
            }
            return true;
        }
    }
}
