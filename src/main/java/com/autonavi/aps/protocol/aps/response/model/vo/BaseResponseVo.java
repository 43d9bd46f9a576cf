/*
 * Abstract root for request and response models exchanged through the Codable contract. It holds a
 * status that defaults to SUCCESS, two string maps for params and extras, and a version that
 * defaults to UNKNOWN.
 */
package com.autonavi.aps.protocol.aps.response.model.vo;

import com.autonavi.aps.protocol.aps.common.codec.Codable;
import com.autonavi.aps.protocol.aps.common.enums.Status;
import com.autonavi.aps.protocol.aps.common.enums.Version;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseResponseVo implements Codable {

    protected Status status = Status.SUCCESS;
    protected Map<String, String> params = new HashMap<String, String>();
    protected Map<String, String> extras = new HashMap<String, String>();
    protected Version version = Version.UNKNOWN;


    public void setStatus(Status status){
        this.status = status;
    }
    public void setVersion(Version version){
        this.version = version;
    }
    /**
     * Left abstract so each subclass decides what to report. ResponseVo returns the stored field,
     * while its null variant always reports UNKNOWN.
     */
    public abstract Version getVersion();
    public Status getStatus() {
        return status;
    }

}
