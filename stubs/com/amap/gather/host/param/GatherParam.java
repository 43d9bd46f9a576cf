/*
 * Stand-in for the host app's gather-command parameters (outside code): keeps the command the SDK
 * hands over for the host's collector to read.
 */
package com.amap.gather.host.param;

public class GatherParam {
    public static volatile String command = "";
}
