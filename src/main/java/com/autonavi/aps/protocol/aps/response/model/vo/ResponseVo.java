/*
 * Response value objects that subclasses turn into a Response2 through the codec they pick, with a
 * status header ready for them to fill in. NullResponseVo is a shared stand-alone instance that
 * has no codec and reports an unknown version.
 */
package com.autonavi.aps.protocol.aps.response.model.vo;

import com.autonavi.aps.protocol.aps.common.codec.ResponseCodec;
import com.autonavi.aps.protocol.aps.common.enums.Version;
import com.autonavi.aps.protocol.aps.response.model.result.Response2;
import com.autonavi.aps.protocol.aps.response.model.message.ResponseBody2;

public abstract class ResponseVo extends BaseResponseVo {
    /**
     * Starts as an empty status, so a new response already has a header to fill.
     */
    protected ResponseBody2.ResponseStatus header = new ResponseBody2.ResponseStatus();

    public abstract ResponseCodec getParser();

    @Override
    public Version getVersion() {
        return version;
    }

    public ResponseBody2.ResponseStatus getHeader() {
        return header;
    }

    /**
     * The codec is given this object, so subclasses decide the output only through getParser.
     */
    public Response2 toResponse() {
        return getParser().build(this);
    }

    public static class NullResponseVo extends ResponseVo {
        /**
         * Created eagerly, and the private constructor makes it the only instance.
         */
        private static NullResponseVo instance = new NullResponseVo();

        private NullResponseVo() {
        }

        public static NullResponseVo getInstance() {
            return instance;
        }

        @Override
        public ResponseCodec getParser() {
            // With no codec, the inherited toResponse would fail, which is why this class
            // overrides it.
            return null;
        }

        @Override
        public Version getVersion() {
            return Version.UNKNOWN;
        }

        /** No codec stands behind the null object: the response is empty and keeps its status. */
        @Override
        public Response2 toResponse() {
            Response2 response = new Response2();
            response.setStatus(getStatus());
            return response;
        }
    }
}
