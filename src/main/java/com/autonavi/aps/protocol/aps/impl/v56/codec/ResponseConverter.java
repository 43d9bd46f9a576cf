/*
 * Converts V56 location responses between the encrypted wire body (ResponseBody2) and the
 * in-memory V56Response, and flattens a decoded LocationResponse into the shared Response2 model.
 * decode decrypts the payload with the codec's authority, parses it into a LocationResponse and
 * records SUCCESS or RES_DEC_ERROR on a new V56Response. encode works in the other direction: it
 * serialises with ByteWriter and encrypts with XXTEA only when an authority is set.
 * toResponseModel, reached through build, copies the network, first location, ids, wifi, position,
 * semantics and extra parts into Response2. One shared instance is handed out by getInstance.
 */
package com.autonavi.aps.protocol.aps.impl.v56.codec;

import com.autonavi.aps.protocol.aps.common.codec.RequestBase;
import com.autonavi.aps.protocol.aps.common.codec.ResponseBase;
import com.autonavi.aps.protocol.aps.common.codec.ResponseCodec;
import com.autonavi.aps.protocol.aps.common.enums.Status;
import com.autonavi.aps.protocol.aps.common.util.ByteUtil;
import com.autonavi.aps.protocol.aps.common.util.CryptoUtil;
import com.autonavi.aps.protocol.aps.impl.v56.proto.ByteWriter;
import com.autonavi.aps.protocol.aps.impl.v56.proto.CodedInput;
import com.autonavi.aps.protocol.aps.impl.v56.proto.LocationResponse;
import com.autonavi.aps.protocol.aps.impl.v56.vo.V56Response;
import com.autonavi.aps.protocol.aps.response.model.message.ResponseBody2;
import com.autonavi.aps.protocol.aps.response.model.result.Response2;
import com.autonavi.aps.protocol.aps.response.model.vo.ResponseVo;
import com.autonavi.aps.protocol.aps.response.model.vo.fields.LocationItem;
import com.autonavi.aps.protocol.aps.response.model.vo.fields.NeighborInfo;
import com.autonavi.aps.protocol.aps.response.model.vo.fields.NetworkData;
import com.autonavi.aps.protocol.aps.response.model.vo.fields.NetworkExtra;
import com.autonavi.aps.protocol.aps.response.model.vo.fields.Semantics;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ResponseConverter extends ResponseCodec {

    public static ResponseConverter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public RequestBase encode(ResponseBase response) {
        // The cast makes Java pick the V56Response overload. Without it, this call would resolve
        // to this same method and recurse. A response of any other class fails the cast with
        // ClassCastException.
        return encode((V56Response) response);
    }

    @Override
    public ResponseBase decode(RequestBase request) {
        return decode((ResponseBody2) request);
    }

    /**
     * This method never throws for a bad body; the outcome is carried in the status. responseData
     * is set only when decryption and parsing both finish.
     */
    public V56Response decode(ResponseBody2 request) {
        V56Response response = new V56Response();
        // 解码
        byte[] encryptBody = request.getPayload();
        byte[] body = null;
        try {
            body = CryptoUtil.decrypt(encryptBody, request.getEncryptType(), request.getEncryptVersion(), getAuthority());
            CodedInput byteBuffer = CodedInput.newInstance(body, 0, body.length);
            LocationResponse responseData = new LocationResponse();

            // readFrom returns the parsed message, which is cast back and replaces the empty
            // instance created just above.
            responseData = (LocationResponse) responseData.readFrom(byteBuffer);

            response.setResponseData(responseData);
            response.setStatus(Status.SUCCESS);
        } catch (Exception ex) {
            // Any exception from decryption or parsing ends up here, so a failed body yields
            // RES_DEC_ERROR with responseData left unset.
            response.setStatus(Status.RES_DEC_ERROR);
        }
        return response;
    }

    /**
     * Only the parts of the decoded message that are present get copied; with no responseData the
     * result carries just version, header and status. Inside a present message, locations,
     * network.neighbors and extra are read without null checks, so they must be non-null.
     */
    public Response2 toResponseModel(V56Response response) {
        Response2 result = new Response2();
        result.setVersion(response.getVersion());
        result.setHeader(response.getHeader());
        LocationResponse loc = response.getResponseData();
        if (loc != null) {
            if (loc.network != null) {
                NetworkData info = new NetworkData();
                info.setName(loc.network.name);
                info.setType(loc.network.type);
                info.setCode(loc.network.code);
                info.setLevel(loc.network.level);
                info.setLabel(loc.network.label);
                info.setRegion(loc.network.region);
                info.setStatus(loc.network.status);
                info.setDesc(loc.network.desc);
                info.setId(loc.network.id);
                info.setMode(loc.network.mode);

                NetworkExtra extra = new NetworkExtra();
                extra.setData(loc.network.extraData);
                info.setExtra(extra);

                ArrayList<NeighborInfo> nbr = new ArrayList<>();
                for (LocationResponse.Network.Neighbor n : loc.network.neighbors) {
                    NeighborInfo am = new NeighborInfo();
                    am.setValue(n.value);
                    nbr.add(am);
                }
                info.setNeighbors(nbr);

                result.setInfo(info);
            }
            // Only the first location is copied, as a one-element list; any further entries are
            // dropped.
            if (loc.locations.size() > 0) {
                LocationResponse.Location o = loc.locations.get(0);
                LocationItem item = new LocationItem();
                // Coordinates arrive as integers scaled by one million, so a lonE6 of 116397128
                // becomes 116.397128.
                item.setLon(((double) o.lonE6) / 1000000);
                item.setLat(((double) o.latE6) / 1000000);
                item.setAccuracy(o.accuracy);

                result.setItems(Collections.singletonList(item));
            }
            if (loc.ids != null) {
                if (ByteUtil.isNotEmpty(loc.ids.text)) {
                    result.setText(loc.ids.text);
                }
                if (ByteUtil.isNotEmpty(loc.ids.requestId)) {

                    result.setRequestId(loc.ids.requestId);
                }
            }
            // This block runs after the ids block, so a non-empty wifi.text overwrites any text
            // taken from ids.
            if (loc.wifi != null) {
                // Where a source value is wider than the target type, these casts keep only its
                // low bits; for example, an int 70000 would become the short 4464.
                result.setRdesc((short) loc.wifi.rdesc);
                result.setFlag((byte) loc.wifi.flag);
                result.setRetype((byte) loc.wifi.retype);
                result.setCode((short) loc.wifi.code);

                if (ByteUtil.isNotEmpty(loc.wifi.text)) {

                    result.setText(loc.wifi.text);
                }
            }
            if (loc.position != null) {
                String s = loc.position.host;
                if (s != null) {
                    // A host of the form a*b is rewritten: "3*7" becomes "eab:3*ctl:7*suc:1", and
                    // parts after the second are dropped. A host with no '*', or one like "3*"
                    // (split drops trailing empty strings), has fewer than two parts and is kept
                    // as it is.
                    String[] ss = s.split("\\*");
                    if (ss.length >= 2) {
                        s = "eab:" + ss[0] + "*ctl:" + ss[1] + "*suc:1";
                    }
                }
                result.setHost(s);
                result.setValid(loc.position.valid);
            }
            if (loc.semantics != null && loc.semantics.size() != 0) {
                List<Semantics> s = new ArrayList<>();
                for (LocationResponse.Semantics cell : loc.semantics) {
                    Semantics semantics = new Semantics();
                    semantics.setLat(cell.lat);
                    semantics.setLon(cell.lon);
                    semantics.setScenes(cell.scenes);
                    semantics.setScode(cell.scode);
                    semantics.setConfidence(cell.confidence);

                    Semantics.Poi poi = new Semantics.Poi();
                    // Floor is copied only when non-zero. This poi object survives only if
                    // cell.poi is non-null, because fillPoi returns null otherwise.
                    if (cell.poi != null && cell.poi.floor != 0) {
                        poi.setFloor(cell.poi.floor);
                    }

                    Semantics.Building building = new Semantics.Building();
                    Semantics.Block block = new Semantics.Block();
                    Semantics.Area area = new Semantics.Area();

                    semantics.setPoi(fillPoi(cell.poi, poi));
                    semantics.setBuilding(fillPoi(cell.building, building));
                    semantics.setBlock(fillPoi(cell.block, block));
                    semantics.setArea(fillPoi(cell.area, area));

                    s.add(semantics);
                }
                result.setSemantics(s);
            }
            // An empty extra array leaves the result's extra unset.
            if (loc.extra.length != 0) {
                result.setExtra(loc.extra);
            }
        }
        // Status is copied in every case, so a decode failure still yields a Response2 that
        // reports it.
        result.setStatus(response.getStatus());
        return result;
    }

    /**
     * Fills the given model object from a wire site and returns it. When the site is absent it
     * returns null, so the caller's freshly built object is discarded.
     */
    private <T extends Semantics.BasePoi> T fillPoi(LocationResponse.Semantics.Site poi, T semanticsPoi) {
        if (poi == null) {
            return null;
        }
        semanticsPoi.setId(poi.id);
        semanticsPoi.setName(poi.name);
        semanticsPoi.setLat(poi.lat);
        semanticsPoi.setLon(poi.lon);
        semanticsPoi.setCategoryIds(poi.categoryIds);
        semanticsPoi.setExtConfidence(poi.extConfidence);
        return semanticsPoi;
    }

    @Override
    public Response2 build(ResponseVo response) {
        return toResponseModel((V56Response) response);
    }

    /**
     * responseData must be non-null here, since only IOException is caught.
     */
    public ResponseBody2 encode(V56Response response) {
        ResponseBody2 body = new ResponseBody2();
        body.setVersion(response.getVersion());
        try {
            ByteWriter writer = new ByteWriter();
            response.getResponseData().writeTo(writer);
            // XXTEA is used when an authority is configured; otherwise the bytes go out
            // unencrypted. The chosen type is stored on the body, where decode reads it back
            // through getEncryptType.
            int encryptType = getAuthority() != null ? CryptoUtil.ENCRYPT_XXTEA : CryptoUtil.ENCRYPT_NONE;
            body.setEncryptType(encryptType);
            body.setPayload(CryptoUtil.encrypt(writer.toByteArray(), encryptType, getAuthority()));
        } catch (IOException e) {
            // If writeTo throws, encryptType has not yet been set, so the body carries only its
            // version and a null payload.
            body.setPayload(null);
        }
        return body;
    }

    /**
     * Lazy holder: the JVM creates INSTANCE once, when this class is first initialised by the
     * first getInstance call.
     */
    private static class InstanceHolder {
        private static final ResponseConverter INSTANCE = new ResponseConverter();
    }

}
