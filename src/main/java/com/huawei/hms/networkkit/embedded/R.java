package com.huawei.hms.networkkit.embedded;

public final class R {
    private R() {}

    public static final class array {
        public static int huawei_module_network_services = 0x7f030000;
        public static int networkkit_httpdns_anycastip_array = 0x7f030002;

        private array() {}
    }

    public static final class string {
        public static int networkkit_httpdns_domain = 0x7f1000c7;
        public static int spec_ip_0 = 0x7f1000cd;
        public static int spec_ip_1 = 0x7f1000ce;
        public static int spec_ip_2 = 0x7f1000cf;

        private string() {}
    }
}
