package com.autonavi.aps.protocol.aps.response.model.vo.fields;

import java.util.List;

public class NetworkData extends Info {
    private String id;
    private String name;
    private String type;
    private String code;
    private String level;
    private String status;
    private String mode;
    private String region;
    private String label;
    private String desc;
    private NetworkExtra extra;
    private List<NeighborInfo> neighbors;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public NetworkExtra getExtra() {
        return extra;
    }

    public void setExtra(NetworkExtra extra) {
        this.extra = extra;
    }

    public List<NeighborInfo> getNeighbors() {
        return neighbors;
    }

    public void setNeighbors(List<NeighborInfo> neighbors) {
        this.neighbors = neighbors;
    }
}
