/*
 * Pairs a name with a long timestamp. Both fields are public and non-final, so the getters return
 * whatever was last assigned.
 */
package com.huawei.hms.maps;

/** Named Timestamp */

public final class NamedTimestamp {

    public String name;
    public long timestamp;

    public NamedTimestamp(final String name, final long timestamp) {
        this.name = name;
        this.timestamp = timestamp;
    }

    /** Get timestamp */
    public long getTimestamp() {
        return this.timestamp;
    }

    /** Get name */
    public String getName() {
        return this.name;
    }
}
