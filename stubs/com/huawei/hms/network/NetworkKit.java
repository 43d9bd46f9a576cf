// Stand-in for Huawei's Network Kit entry (com.huawei.hms.network.NetworkKit): the kit needs no set-up here, the
// requests run over HttpURLConnection (see httpclient.HttpClient); init reports success and options are kept.
package com.huawei.hms.network;

import android.content.Context;

public abstract class NetworkKit {
    private static final NetworkKit INSTANCE = new NetworkKit() {
    };

    private volatile String options = "";

    public static void init(Context context, Callback callback) {
        if (callback != null) {
            callback.onResult(true);
        }
    }

    public static NetworkKit getInstance() {
        return INSTANCE;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public String getOptions() {
        return options;
    }

    public abstract static class Callback {
        public abstract void onResult(boolean success);
    }
}
