/*
 * Pair of strings; InfoWindowView uses the first as title and the second as snippet.
 */
package com.huawei.hms.maps;

public class TextPair {
    public String first;

    public String second;

    public TextPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getSecond() {
        return this.second;
    }

    public String getFirst() {
        return this.first;
    }
}
