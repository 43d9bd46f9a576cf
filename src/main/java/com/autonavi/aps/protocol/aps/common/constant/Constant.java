package com.autonavi.aps.protocol.aps.common.constant;

public class Constant {

    public static class EncryptException extends Exception {
    }
}
