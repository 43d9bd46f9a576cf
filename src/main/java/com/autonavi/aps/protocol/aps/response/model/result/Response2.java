/*
 * Mutable result object that gathers a response's status, a ResponseStatus header, location info,
 * items, semantics, text and raw data and extra bytes. setRdesc and setRetype write through to the
 * header, so the description and retype codes and their map entries live there and not in fields
 * here. Other values are plain getter and setter pairs with null defaults.
 */
package com.autonavi.aps.protocol.aps.response.model.result;

import com.autonavi.aps.protocol.aps.common.enums.Status;
import com.autonavi.aps.protocol.aps.common.enums.Version;
import com.autonavi.aps.protocol.aps.request.model.fields.RequestInfo;
import com.autonavi.aps.protocol.aps.response.model.message.ResponseBody2;
import com.autonavi.aps.protocol.aps.response.model.vo.fields.Info;
import com.autonavi.aps.protocol.aps.response.model.vo.fields.Item;
import com.autonavi.aps.protocol.aps.response.model.vo.fields.Semantics;

import java.util.List;

public class Response2 {
    /**
     * Starts as SUCCESS and valid, so a result that is never updated reads as successful.
     */
    private Status status = Status.SUCCESS;
    private ResponseBody2.ResponseStatus header = new ResponseBody2.ResponseStatus();
    private boolean valid = true;
    private Info info = null;
    private Byte flag = null;
    private String text = null;
    private List<Item> items = null;
    private List<Semantics> semantics = null;

    {
        new RequestInfo();
    }

    private String requestId = null;
    private String host = null;
    private byte[] data = null, extra = null;
    /**
     * Defaults to -1 until setCode is called.
     */
    private short code = -1;

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    /**
     * Later setRdesc and setRetype calls go to this new header. Passing null makes them throw
     * NullPointerException.
     */
    public void setHeader(ResponseBody2.ResponseStatus header) {
        this.header = header;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public void setFlag(Byte flag) {
        this.flag = flag;
    }

    public void setRdesc(Short desc) {
        // A non-OK code also sets the header's retype through ResponseStatus.setResponseDesc, so
        // calling setRetype afterwards overrides that derived value.
        this.header.setResponseDesc(desc);
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public void setCode(short code) {
        this.code = code;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public ResponseBody2.ResponseStatus getHeader() {
        return header;
    }

    public void setRetype(Byte retype) {
        this.header.setRetypeCode(retype);
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setSemantics(List<Semantics> semantics) {
        this.semantics = semantics;
    }

    public void setExtra(byte[] extra) {
        this.extra = extra;
    }

    public void setHost(String host) {
        this.host = host;
    }

    /**
     * Constant false. No field backs it.
     */
    public boolean isFallback() {
        return false;
    }

    public byte[] getData() {
        return data;
    }

    public boolean isValid() {
        return valid;
    }

    public Info getInfo() {
        return info;
    }

    public List<Item> getItems() {
        return items;
    }

    public String getText() {
        return text;
    }

    public String getReserved() {
        return null;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getHost() {
        return host;
    }

    public short getCode() {
        return code;
    }

    public Byte getFlag() {
        return flag;
    }

    public List<Semantics> getSemantics() {
        return semantics;
    }

    public byte[] getExtra() {
        return extra;
    }

    /**
     * Accepts a version but stores nothing. Response2 has no version field.
     */
    public void setVersion(Version version) {
    }
}
