package com.huawei.hms.maps.foundation.dto;

import com.huawei.hms.maps.foundation.utils.ServiceVersionUtils;

/**
 * One service API: its name for the logs, its paths (v1/v2), method and timeouts. Descriptors are compared by
 * identity, as several share an API name.
 */
public class ApiDescriptor {
    private final String apiName;

    private final String serviceName;

    private final String v1Path;

    private final String v2Path;

    private final String method;

    private final int connectTimeout;

    private final int readTimeout;

    private final int callTimeout;

    ApiDescriptor(ApiDescriptorBuilder builder) {
        this.apiName = builder.apiName;
        this.serviceName = builder.serviceName;
        this.v1Path = builder.v1Path;
        this.v2Path = builder.v2Path;
        this.method = builder.method;
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
        this.callTimeout = builder.callTimeout;
    }

    public String getApiName() {
        return apiName;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getV1Path() {
        return v1Path;
    }

    public String getV2Path() {
        return v2Path;
    }

    /**
     * The path of this API in the service version in use
     *
     * @return path
     */
    public String getUrl() {
        return ServiceVersionUtils.buildVersionedPath(ServiceVersionUtils.getServiceVersion(), this);
    }

    public String getMethod() {
        return method;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public int getCallTimeout() {
        return callTimeout;
    }

    public static class ApiDescriptorBuilder {
        private String apiName;

        private String serviceName;

        private String v1Path;

        private String v2Path;

        private String method = "GET";

        private int connectTimeout = 10000;

        private int readTimeout = 10000;

        private int callTimeout;

        public static ApiDescriptorBuilder create() {
            return new ApiDescriptorBuilder();
        }

        public ApiDescriptorBuilder apiName(String apiName) {
            this.apiName = apiName;
            return this;
        }

        public ApiDescriptorBuilder serviceName(String serviceName) {
            this.serviceName = serviceName;
            return this;
        }

        public ApiDescriptorBuilder v1Path(String v1Path) {
            this.v1Path = v1Path;
            return this;
        }

        public ApiDescriptorBuilder v2Path(String v2Path) {
            this.v2Path = v2Path;
            return this;
        }

        public ApiDescriptorBuilder method(String method) {
            this.method = method;
            return this;
        }

        public ApiDescriptorBuilder connectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public ApiDescriptorBuilder readTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public ApiDescriptorBuilder callTimeout(int callTimeout) {
            this.callTimeout = callTimeout;
            return this;
        }

        public ApiDescriptor build() {
            return new ApiDescriptor(this);
        }
    }
}
