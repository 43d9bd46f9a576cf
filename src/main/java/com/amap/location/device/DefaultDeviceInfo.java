/*
 * Supplies device and app identity for IDeviceInfo. Hardware fields come straight from
 * android.os.Build. The adiu, oaid, tid and deprecated adcode values live in one shared
 * "sp_common" key-value store; they are written through SecurityUtils.encode and read back through
 * SecurityUtils.decode. MAC, diu, IMSI and serial are fixed empty or zero values. The stored-value
 * getters return an empty string if storage or decoding throws.
 */
package com.amap.location.device;

import android.os.Build;

import com.amap.location.support.AmapContext;
import com.amap.location.support.device.IDeviceInfo;
import com.amap.location.support.storage.KeyValueStorer;
import com.amap.location.support.util.SecurityUtils;
import com.amap.location.support.util.TextUtils;

public class DefaultDeviceInfo implements IDeviceInfo {
    /**
     * Never null; a missing config is replaced by a default DeviceConfig, which has tid enabled.
     */
    private DeviceConfig config;
    /**
     * Created on first use and shared by every instance, so all stored keys share one store.
     */
    private static KeyValueStorer storer;

    public DefaultDeviceInfo(DeviceConfig config) {
        this.config = config != null ? config : new DeviceConfig();
    }

    private static KeyValueStorer getStorer() {
        if (storer == null) {
            storer = AmapContext.getKeyValueStorerManager().create("sp_common");
        }
        return storer;
    }

    @Deprecated
    @Override
    public String getAdCode() {
        try {
            // A missing key passes null to decode; if that throws, the caller gets an empty
            // string.
            return SecurityUtils.decode(getStorer().getString("adcode", null));
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String getAdiu() {
        try {
            return SecurityUtils.decode(getStorer().getString("adiu", null));
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String[] getAppInfo() {
        return AppInfoProvider.getAppInfo();
    }

    @Override
    public String getBrand() {
        // A null Build field is reported as an empty string, not as null.
        return Build.BRAND == null ? "" : Build.BRAND;
    }

    @Override
    public long getDeviceMacLong() {
        return 0;
    }

    @Override
    public String getDeviceMacString() {
        return "";
    }

    @Override
    public String getDeviceMode() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    @Override
    public String getDiu() {
        return "";
    }

    @Override
    public String getImsi() {
        return "";
    }

    @Override
    public String getManufacturer() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
    }

    @Override
    public String getOaid() {
        try {
            return SecurityUtils.decode(getStorer().getString("oaid", null));
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String getPackageName() {
        try {
            return ApplicationProvider.getContext().getPackageName();
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String getSerialNum() {
        return "";
    }

    @Override
    public int getSystemVersionInt() {
        return Build.VERSION.SDK_INT;
    }

    @Override
    public String getSystemVersionString() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public String getTid() {
        // When tid is disabled, this returns an empty string without reading storage, even if a
        // tid was stored earlier.
        if (config.tidEnabled) {
            try {
                return SecurityUtils.decode(getStorer().getString("tid", null));
            } catch (Exception e) {
                return "";
            }
        } else {
            return "";
        }
    }

    @Deprecated
    @Override
    public void setAdCode(String adcode) {
        // Empty input is ignored, so a stored value is never overwritten with an empty one. The
        // value is saved at once, and any failure is dropped without a log entry.
        if (!TextUtils.isEmpty(adcode)){
            try {
                getStorer().putString("adcode", SecurityUtils.encode(adcode));
                getStorer().save();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void setAdiu(String adiu) {
        if (!TextUtils.isEmpty(adiu)) {
            try {
                getStorer().putString("adiu", SecurityUtils.encode(adiu));
                getStorer().save();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void setOaid(String oaid) {
        if (!TextUtils.isEmpty(oaid)) {
            try {
                getStorer().putString("oaid", SecurityUtils.encode(oaid));
                getStorer().save();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void setTid(String tid) {
        if (!TextUtils.isEmpty(tid)) {
            try {
                getStorer().putString("tid", SecurityUtils.encode(tid));
                getStorer().save();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void setDiu(String diu) {
    }

    public static class DeviceConfig {
        /**
         * Read only by getTid.
         */
        public boolean tidEnabled = true;
        public boolean tidFallback = false;
    }
}
