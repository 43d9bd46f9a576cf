/*
 * Cap2 with type 2, the type createCap rebuilds as a round cap, printed as "round".
 */
package com.huawei.hms.maps;

public class RoundCap2 extends Cap2 {
    public RoundCap2() {
        super(2);
    }

    @Override
    public String toString() {
        return "round";
    }
}
