/*
 * Response message with a byte payload and a ResponseStatus. The status records the response type,
 * the description code and the retype code, and mirrors them into a string map under "rt", "rdesc"
 * and "retype". Setting a non-OK description also sets a retype code, so callers normally set only
 * the description.
 */
package com.autonavi.aps.protocol.aps.response.model.message;

import com.autonavi.aps.protocol.aps.common.message.ResponseMessage;
import com.autonavi.aps.protocol.aps.common.enums.Version;
import com.autonavi.aps.protocol.aps.response.model.vo.fields.Redesc;
import com.autonavi.aps.protocol.aps.response.model.vo.fields.Retype;

import java.util.HashMap;
import java.util.Map;

public class ResponseBody2 extends ResponseMessage {
    private byte[] payload = null;
    private ResponseStatus status = new ResponseStatus();

    public static class ResponseStatus {
        private String responseType;
        private Short responseDesc;
        private Byte retypeCode = null;
        private Map<String, String> paramsMap = new HashMap<String, String>();

        public String getResponseType() {
            return responseType;
        }

        public void setRetypeCode(Byte retypeCode) {
            // A null clears the field but leaves any earlier "retype" entry in the map untouched.
            if (retypeCode == null) {
                this.retypeCode = null;
            } else {
                this.retypeCode = retypeCode;
                paramsMap.put("retype", Byte.toString(retypeCode));
            }
        }

        public void setResponseDesc(Short responseDesc) {
            if (responseDesc == null) {
                this.responseDesc = null;
                // A null description still writes "rdesc" as an empty string, unlike the other
                // setters, which remove their key on null.
                paramsMap.put("rdesc", "");
            } else {
                // Every code other than OK forces a retype before the description is stored: the
                // license and key limit codes map to CITY, and all others map to FAILUR. An OK
                // code leaves any existing retype as it was.
                if (!Redesc.OK.getCode().equals(responseDesc)) {
                    setRetypeCode(
                        (isLimitError(responseDesc) ? Retype.CITY : Retype.FAILUR).getCode());
                }
                this.responseDesc = responseDesc;
                paramsMap.put("rdesc", Short.toString(responseDesc));
            }
        }

        public void setResponseType(String responseType) {
            this.responseType = responseType;
            if (responseType != null) {
                paramsMap.put("rt", responseType);
            } else {
                paramsMap.remove("rt");
            }
        }

        public boolean isSupported() {
            return false;
        }

        public boolean isCompressed() {
            return false;
        }

        public boolean isEncrypted() {
            return false;
        }

        /**
         * Compares against the two limit codes, the only ones that setResponseDesc sends to the
         * CITY retype.
         */
        public boolean isLimitError(short rdesc) {
            return rdesc == Redesc.LICENSE_LIMIT.getCode()
                || rdesc == Redesc.KEY_LIMIT.getCode();
        }

        public Short getResponseDesc() {
            return responseDesc;
        }

        public Byte getRetypeCode() {
            return retypeCode;
        }
    }

    public ResponseStatus getStatus() {
        return status;
    }

    @Override
    public Version getVersion() {
        // Returns the version field inherited from ResponseMessage.
        return version;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
