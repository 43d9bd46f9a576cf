package com.huawei.hms.maps;

/**
 * Line cap of the engine side: 0 butt, 1 square, 2 round, 3 custom.
 */
public class Cap2 {
    public final int type;

    public Cap2(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Cap2 && ((Cap2) obj).type == type;
    }

    @Override
    public int hashCode() {
        return type;
    }
}
