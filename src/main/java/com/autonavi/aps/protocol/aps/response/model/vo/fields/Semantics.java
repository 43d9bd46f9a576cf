package com.autonavi.aps.protocol.aps.response.model.vo.fields;

/**
 * 语义定位结果：位置、场景，以及所在的POI、楼宇、街区、区域
 */
public class Semantics {
    private double lat;
    private double lon;
    private String scenes;
    private int scode;
    private double confidence;
    private Poi poi;
    private Building building;
    private Block block;
    private Area area;

    public static class BasePoi {
        private String id;
        private String name;
        private double lat;
        private double lon;
        private String categoryIds;
        private int extConfidence;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLon() {
            return lon;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }

        public String getCategoryIds() {
            return categoryIds;
        }

        public void setCategoryIds(String categoryIds) {
            this.categoryIds = categoryIds;
        }

        public int getExtConfidence() {
            return extConfidence;
        }

        public void setExtConfidence(int extConfidence) {
            this.extConfidence = extConfidence;
        }
    }

    public static class Poi extends BasePoi {
        private int floor;

        public int getFloor() {
            return floor;
        }

        public void setFloor(int floor) {
            this.floor = floor;
        }
    }

    public static class Building extends Poi {
    }

    public static class Block extends BasePoi {
    }

    public static class Area extends BasePoi {
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getScenes() {
        return scenes;
    }

    public void setScenes(String scenes) {
        this.scenes = scenes;
    }

    public int getScode() {
        return scode;
    }

    public void setScode(int scode) {
        this.scode = scode;
    }

    public double getConfidence() {
        return confidence;
    }

    public void setConfidence(double confidence) {
        this.confidence = confidence;
    }

    public Poi getPoi() {
        return poi;
    }

    public void setPoi(Poi poi) {
        this.poi = poi;
    }

    public Building getBuilding() {
        return building;
    }

    public void setBuilding(Building building) {
        this.building = building;
    }

    public Block getBlock() {
        return block;
    }

    public void setBlock(Block block) {
        this.block = block;
    }

    public Area getArea() {
        return area;
    }

    public void setArea(Area area) {
        this.area = area;
    }
}
