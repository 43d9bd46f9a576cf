package com.huawei.hms.maps;

public class TextPair {
    public String first;

    public String second;

    public TextPair(String str1, String str2) {
        first = str1;
        second = str2;
    }

    public String getSecond() {
        return this.second;
    }

    public String getFirst() {
        return this.first;
    }
}
