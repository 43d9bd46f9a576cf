package com.autonavi.aps.protocol.aps.impl.v56.codec;

import com.autonavi.aps.protocol.aps.common.codec.MessageBase;
import com.autonavi.aps.protocol.aps.common.codec.ResponseBase;
import com.autonavi.aps.protocol.aps.common.codec.ResponseCodec;
import com.autonavi.aps.protocol.aps.common.enums.Status;
import com.autonavi.aps.protocol.aps.common.util.ByteUtil;
import com.autonavi.aps.protocol.aps.common.util.CryptoUtil;
import com.autonavi.aps.protocol.aps.impl.v56.proto.CodedInput;
import com.autonavi.aps.protocol.aps.impl.v56.proto.LocationRequest;
import com.autonavi.aps.protocol.aps.impl.v56.vo.V56Response;
import com.autonavi.aps.protocol.aps.response.model.message.ResponseBody2;
import com.autonavi.aps.protocol.aps.response.model.result.Response2;
import com.autonavi.aps.protocol.aps.response.model.vo.ResponseVo;
import com.autonavi.aps.protocol.aps.response.model.vo.fields.LocationItem;
import com.autonavi.aps.protocol.aps.response.model.vo.fields.NeighborInfo;
import com.autonavi.aps.protocol.aps.response.model.vo.fields.NetworkData;
import com.autonavi.aps.protocol.aps.response.model.vo.fields.NetworkExtra;
import com.autonavi.aps.protocol.aps.response.model.vo.fields.Semantics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ResponseConverter extends ResponseCodec {

    public static ResponseConverter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public MessageBase encode(ResponseBase response) {
        return encode((V56Response) response);
    }

    @Override
    public ResponseBase decode(MessageBase request) {
        return decode((ResponseBody2) request);
    }

    public V56Response decode(ResponseBody2 request) {
        V56Response response = new V56Response();
        // 解码
        byte[] encryptBody = request.getBody();
        byte[] body = null;
        try {
            body = CryptoUtil.decrypt(encryptBody, request.getEncryptType(), request.getEncryptVersion(), getKey());
            CodedInput byteBuffer = CodedInput.newInstance(body, 0, body.length);
            LocationRequest reqData = new LocationRequest();

            reqData = (LocationRequest) reqData.readFrom(byteBuffer);

            response.setResponseData(reqData);
            response.setStatus(Status.SUCCESS);
        } catch (Exception ex) {
            response.setStatus(Status.RES_DEC_ERROR);
        }
        return response;
    }

    public Response2 toResponseModel(V56Response response) {
        Response2 result = new Response2();
        result.setVersion(response.getVersion());
        result.setHeader(response.getHeader());
        LocationRequest loc = response.getResponseData();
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
                for (LocationRequest.Network.Neighbor n : loc.network.neighbors) {
                    NeighborInfo am = new NeighborInfo();
                    am.setValue(n.value);
                    nbr.add(am);
                }
                info.setNeighbors(nbr);

                result.setInfo(info);
            }
            if (loc.options.size() > 0) {
                LocationRequest.Options o = loc.options.get(0);
                LocationItem item = new LocationItem();
                item.setLon(((double) o.lon) / 1000000);
                item.setLat(((double) o.lat) / 1000000);
                item.setAccuracy(o.accuracy);

                result.setItems(Collections.singletonList(item));
            }
            if (loc.textInfo != null) {
                if (ByteUtil.isNotEmpty(loc.textInfo.text)) {
                    result.setText(loc.textInfo.text);
                }
                if (ByteUtil.isNotEmpty(loc.textInfo.requestId)) {

                    result.setRequestId(loc.textInfo.requestId);
                }
            }
            if (loc.resultInfo != null) {
                result.setRdesc((short) loc.resultInfo.rdesc);
                result.setFlag((byte) loc.resultInfo.flag);
                result.setRetype((byte) loc.resultInfo.retype);
                result.setCode((short) loc.resultInfo.code);

                if (ByteUtil.isNotEmpty(loc.resultInfo.text)) {

                    result.setText(loc.resultInfo.text);
                }
            }
            if (loc.hostInfo != null) {
                String s = loc.hostInfo.host;
                if (s != null) {
                    String[] ss = s.split("\\*");
                    if (ss.length >= 2) {
                        s = "eab:" + ss[0] + "*ctl:" + ss[1] + "*suc:1";
                    }
                }
                result.setHost(s);
                result.setData(loc.hostInfo.data);
            }
            if (loc.cells != null && loc.cells.size() != 0) {
                List<Semantics> s = new ArrayList<>();
                for (LocationRequest.Cell cell : loc.cells) {
                    Semantics semantics = new Semantics();
                    semantics.setLat(cell.lat);
                    semantics.setLon(cell.lon);
                    semantics.setScenes(cell.scenes);
                    semantics.setScode(cell.scode);
                    semantics.setConfidence(cell.confidence);

                    Semantics.Poi poi = new Semantics.Poi();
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
            if (loc.extra.length != 0) {
                result.setExtra(loc.extra);
            }
        }
        result.setStatus(response.getStatus());
        return result;
    }

    private <T extends Semantics.BasePoi> T fillPoi(LocationRequest.Cell.Poi poi, T semanticsPoi) {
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
    public Response2 encode(ResponseVo response) {
        return toResponseModel((V56Response) response);
    }

    public ResponseBody2 encode(V56Response response) {
        return null;
    }

    private static class InstanceHolder {
        private static final ResponseConverter INSTANCE = new ResponseConverter();
    }

}
