// Stand-in for the map engine's font loader (com.huawei.map.FontInitializer of the native map SDK): the engine
// draws no text here, so there are no fonts to load.
package com.huawei.map;

public final class FontInitializer {
    private FontInitializer() {
    }

    public static void init() {
    }
}
