/*
 * Request message made of a Header of transport flags, a Params object of query options, and raw
 * byte content. Each setter on Header and Params updates its typed field and also keeps a string
 * map in step (adding, changing or removing a key), so getParam reads the wire-form value of a
 * flag. The setters return this, so calls can be chained. The outer class only holds these three
 * parts, and its setters replace a whole part at once.
 */
package com.autonavi.aps.protocol.aps.request.model.message;

import com.autonavi.aps.protocol.aps.common.message.EncodedMessage;
import com.autonavi.aps.protocol.aps.common.enums.Version;
import com.autonavi.aps.protocol.aps.request.model.fields.ResponseCtrl;
import com.autonavi.aps.protocol.aps.request.model.fields.RgeoLanguage;
import com.autonavi.aps.protocol.aps.response.model.vo.fields.FormatType;

import java.util.HashMap;
import java.util.Map;

public class RequestMessage extends EncodedMessage {
    private Header header = new Header();
    private Params params = new Params();
    private byte[] content;

    public static class Header {
        private ResponseCtrl responseCtrl = new ResponseCtrl();
        /**
         * Both xxtea flags share one three-character "et" entry in paramsMap: position 0 turns on
         * when either flag is set, position 1 tracks request encryption and position 2 tracks
         * response encryption.
         */
        private boolean responseXxteaEncrypted = false;
        private boolean requestXxteaEncrypted = false;
        private boolean requestGzipped = false;
        private boolean responseGzipped = false;
        /**
         * Written only by the four setters below, so the "et" value in it always has the three
         * characters the xxtea setters index into.
         */
        private Map<String, String> paramsMap = new HashMap<String, String>();
        private int currAppipPriority = 99;

        static {
            new HashMap<String, Integer>() {
                {
                    put("appip", 0);
                    put("x-forwarded-for", 1);
                    put("proxy-client-ip", 2);
                    put("wl-proxy-client-ip", 3);
                }
            };
        }

        public Header setResponseXxteaEncrypted(boolean responseXxteaEncrypted) {
            this.responseXxteaEncrypted = responseXxteaEncrypted;
            // Seeds "et" with "100" on first use, so the character writes below always have three
            // positions.
            if (!this.paramsMap.containsKey("et")) {
                paramsMap.put("et", "100");
            }
            if (responseXxteaEncrypted) {
                // Example: on an empty map, setRequestXxteaEncrypted(true) gives "110", and this
                // branch then turns it into "111".
                char[] et = paramsMap.get("et").toCharArray();
                et[2] = '1';
                et[0] = '1';
                paramsMap.put("et", new String(et));
            } else {
                // Only position 2 is cleared. Position 0 keeps its '1', so turning off both flags
                // from "111" leaves "100", not "000".
                char[] et = paramsMap.get("et").toCharArray();
                et[2] = '0';
                paramsMap.put("et", new String(et));
            }
            return this;
        }

        public boolean isRequestGzipped() {
            return requestGzipped;
        }

        public String getParam(String key) {
            return paramsMap.get(key);
        }

        public Header setRequestXxteaEncrypted(boolean requestXxteaEncrypted) {
            this.requestXxteaEncrypted = requestXxteaEncrypted;
            if (!this.paramsMap.containsKey("et")) {
                paramsMap.put("et", "100");
            }
            if (requestXxteaEncrypted) {
                char[] et = paramsMap.get("et").toCharArray();
                // Sets the request bit and the shared position 0. The false branch clears only
                // position 1.
                et[1] = '1';
                et[0] = '1';
                paramsMap.put("et", new String(et));
            } else {
                char[] et = paramsMap.get("et").toCharArray();
                et[1] = '0';
                paramsMap.put("et", new String(et));
            }
            return this;
        }

        public Header setRequestGzipped(boolean requestGzipped) {
            this.requestGzipped = requestGzipped;
            // The "gzipped" key is present with value "1" only while the flag is true. It is
            // removed rather than set to "0".
            if (requestGzipped) {
                paramsMap.put("gzipped", "1");
            } else {
                paramsMap.remove("gzipped");
            }
            return this;
        }

        public Header setResponseGzipped(boolean responseGzipped) {
            this.responseGzipped = responseGzipped;
            if (responseGzipped) {
                // Sends "accept-encoding" as "gzip" only while response compression is on, and
                // drops the key otherwise.
                paramsMap.put("accept-encoding", "gzip");
            } else {
                paramsMap.remove("accept-encoding");
            }
            return this;
        }

        @Override
        public String toString() {
            return "Header{" +
                "responseCtrl=" + responseCtrl +
                ", responseEncrypted=" + false +
                ", responseXxteaEncrypted=" + responseXxteaEncrypted +
                ", requestXxteaEncrypted=" + requestXxteaEncrypted +
                ", requestGzipped=" + requestGzipped +
                ", responseGzipped=" + responseGzipped +
                ", appIP='" + null + '\'' +
                ", isSupporToMac=" + false +
                ", osInfo='" + null + '\'' +
                ", host='" + null + '\'' +
                ", paramsMap=" + paramsMap +
                ", currAppipPriority=" + currAppipPriority +
                '}';
        }
    }

    public static class Params {
        private Version version = Version.UNKNOWN;
        private FormatType responseType = FormatType.XML;
        private RgeoLanguage rgeoLanguage = RgeoLanguage.CHINESE;
        /**
         * A separate map from the Header's, holding the query-level keys "ver" and "rt".
         */
        private Map<String, String> paramsMap = new HashMap<String, String>();

        public Version getVersion() {
            return version;
        }

        public Params setVersion(Version version) {
            this.version = version;
            // A null version, or one whose toFloat is not above V30's, removes "ver". Only newer
            // versions put their toString form into the map, although the field keeps whatever was
            // passed, null included.
            if (version != null && version.toFloat() > Version.V30.toFloat()) {
                paramsMap.put("ver", this.version.toString());
            } else {
                paramsMap.remove("ver");
            }
            return this;
        }

        public Params setResponseType(FormatType responseType) {
            this.responseType = responseType;
            // A null type removes "rt". Any other value stores its toString form.
            if (responseType == null) {
                paramsMap.remove("rt");
            } else {
                paramsMap.put("rt", responseType.toString());
            }
            return this;
        }

        public String getParam(String key) {
            return paramsMap.get(key);
        }

        @Override
        public String toString() {
            return "Params{" +
                "version=" + version +
                ", responseType=" + responseType +
                ", rgeoLanguage=" + rgeoLanguage +
                ", samsungSkyhookQ=" + false +
                ", paramsMap=" + paramsMap +
                '}';
        }
    }

    /**
     * Replaces the whole header. Flags set on the previous Header object are not carried over.
     */
    public void setHeader(Header header) {
        this.header = header;
    }

    public void setParams(Params params) {
        this.params = params;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }

    /**
     * Returns the stored array itself, so changes made by the caller show through to this message.
     */
    public byte[] getContent() {
        return content;
    }

    public Header getHeader() {
        return header;
    }

    public Params getParams() {
        return params;
    }
}
