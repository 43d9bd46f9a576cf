/*
 * Watches device state (location providers and mode, airplane mode, connectivity, Wi-Fi state and
 * network, screen, shutdown, Bluetooth on/off and the Wi-Fi always-scan setting) and reports each
 * change to one listener as a bit flag. It also answers one-off queries about permissions,
 * airplane mode, location, metered network and the screen. addStatusListener reads the listener's
 * action mask, builds an intent filter and, for one bit, a settings observer, then registers them.
 * Their callbacks post numbered messages to a lazily created handler, which maps each number back
 * to its flag and calls the listener. Posts are debounced per message number, shutdown skips the
 * handler, and removeStatusListener undoes both registrations.
 */
package com.amap.location.signal.impl.bluetooth;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.amap.location.signal.impl.manu.GenericLocator;
import com.amap.location.signal.impl.manu.HuaweiDimLocator;
import com.amap.location.signal.impl.manu.VivoDimLocator;
import com.amap.location.signal.impl.manu.XiaomiDimLocator;
import com.amap.location.signal.impl.util.LocationManagerProxy;
import com.amap.location.signal.impl.util.PermissionUtils;
import com.amap.location.support.AmapContext;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.handler.OnHandleMessage;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.status.IPhoneStatManager;
import com.amap.location.support.signal.status.PhoneStatListener;
import com.amap.location.support.util.ManuUtil;

import org.json.JSONObject;

public class PhoneStatManagerImpl implements IPhoneStatManager {
    private final String tag = "systemphnprd";
    /**
     * Null until the first event is posted, then created once on the shared work looper by
     * initHandler.
     */
    private AmapHandler handler;
    /**
     * Only one listener is held; a later addStatusListener replaces it, and it is never cleared
     * here.
     */
    private PhoneStatListener phoneStatListener;
    /**
     * Set after a successful registerReceiver and checked before unregistering, so
     * unregisterReceiver is only attempted for a receiver that was registered.
     */
    private boolean receiverRegistered = false;
    /**
     * Same role as receiverRegistered, for the settings observer.
     */
    private boolean contentObserverRegistered = false;

    /**
     * Callbacks run on a Handler bound to the shared work looper when one exists, otherwise on the
     * main looper. The observer only ever produces message 7.
     */
    private ContentObserver contentObserver = new ContentObserver(
            new Handler(AmapContext.getWorkLooper() == null ? Looper.getMainLooper()
                    : (Looper) AmapContext.getWorkLooper().getAndroidLooperObject())) {
        /**
         * WiFi always scanning setting changed
         */
        @Override
        public void onChange(boolean selfChange) {
            // handleMessage turns message 7 into flag 128, the same bit that enabled this observer
            // in addStatusListener.
            postDelayedStateMessage(7, null);
        }
    };
    /**
     * Turns each broadcast action into a message number. initHandler maps the numbers back to
     * flags: 1→1, 2→2, 3→4, 4→8, 5→16, 6→32, 8→256.
     */
    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive before any listener has been set are dropped.
            if (intent == null || phoneStatListener == null) {
                return;
            }

            if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(intent.getAction())
                    || LocationManager.MODE_CHANGED_ACTION.equals(intent.getAction())) {
                postDelayedStateMessage(1, null);
            } else if (Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(intent.getAction())) {
                postDelayedStateMessage(2, null);
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                postDelayedStateMessage(3, null);
            } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())
                    || WifiManager.ACTION_REQUEST_SCAN_ALWAYS_AVAILABLE
                            .equals(intent.getAction())) {
                postDelayedStateMessage(4, null);
            } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                postDelayedStateMessage(5, null);
            } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())
                    || Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                postDelayedStateMessage(6, null);
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                // The extra defaults to 0 when absent. Only the final ON and OFF states pass, so
                // the TURNING_ON and TURNING_OFF broadcasts are skipped and one toggle yields one
                // message.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF) {
                    postDelayedStateMessage(8, null);
                }
            } else if (Intent.ACTION_SHUTDOWN.equals(intent.getAction())) {
                // Shutdown goes to the listener at once on the receiver's thread with flag 64,
                // without the one-second delay the other events get.
                phoneStatListener.onChange(64L, null);
            }
        }
    };

    /**
     * Each bit of the listener's action mask selects broadcast actions. For example, mask 33
     * (1|32) adds the provider and mode-changed actions plus screen on and off. Bit 128 selects
     * the settings observer instead of an action. Returns true when the receiver registers;
     * otherwise returns whether the observer registered; returns false when the mask selects
     * nothing.
     */
    @Override
    public boolean addStatusListener(PhoneStatListener listener, AmapLooper looper) {
        phoneStatListener = listener;
        long action = phoneStatListener
                .getAction();
        IntentFilter filter = new IntentFilter();
        if ((action & 1L) == 1L) {
            filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
            filter.addAction(LocationManager.MODE_CHANGED_ACTION);
        }
        if ((action & 2L) == 2L) {
            filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        }
        if ((action & 4L) == 4L) {
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        }
        if ((action & 8L) == 8L) {
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.ACTION_REQUEST_SCAN_ALWAYS_AVAILABLE);
        }
        if ((action & 16L) == 16L) {
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        }
        if ((action & 32L) == 32L) {
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
        }
        if ((action & 64L) == 64L) {
            filter.addAction(Intent.ACTION_SHUTDOWN);
        }
        if ((action & 256L) == 256L) {
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        }
        // Earlier registrations are dropped first, so the receiver is not left active with the
        // previous filter when the new one is registered.
        if (receiverRegistered) {
            unregisterStateReceiver();
        }

        if (contentObserverRegistered) {
            unregisterContentObserver();
        }
        boolean result = false;
        // With a mask of only 128 the filter stays empty, and the return value comes from this
        // observer registration alone.
        if ((action & 128L) == 128L) {
            try {
                AmapContext.getContext().getContentResolver().registerContentObserver(
                        Settings.Global.getUriFor("wifi_scan_always_enabled"), false, contentObserver);
                contentObserverRegistered = true;
                result = true;
            } catch (Exception e) {
                ALLog.w(tag, "", e);
            }
        }
        // The receiver is registered only when at least one action was selected.
        if (filter.countActions() > 0) {
            try {
                // From API 34 the flag-taking overload is used, and the receiver is registered as
                // exported. Older releases use the two-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    AmapContext.getContext().registerReceiver(stateReceiver, filter,
                            Context.RECEIVER_EXPORTED);
                } else {
                    AmapContext.getContext().registerReceiver(stateReceiver, filter);
                }
                receiverRegistered = true;
                // Returns true once the receiver is registered, even if the observer registration
                // above failed.
                return true;
            } catch (Exception e) {
                ALLog.w(tag, "", e);
            }
        }
        return result;
    }

    /**
     * The argument is not used: whatever is registered is removed. Unregister failures are only
     * logged, and the method always returns true.
     */
    @Override
    public boolean removeStatusListener(
            PhoneStatListener listener) {
        if (receiverRegistered) {
            unregisterStateReceiver();
            receiverRegistered = false;
        }
        if (contentObserverRegistered) {
            unregisterContentObserver();
            contentObserverRegistered = false;
        }

        return true;
    }

    /**
     * Fixed value; no process importance is looked up.
     */
    @Override
    public int getProcessImportance() {
        return -1;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getProcessImportance(String pkg) {
        // Fixed value, like the no-argument overload; the package name is not used.
        return -1;
    }

    @Override
    public boolean hasCoarseLocationPermission() {
        return PermissionUtils.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Override
    public boolean hasFineLocationPermission() {
        return PermissionUtils.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Override
    public boolean hasLocationPermission() {
        // True when either fine or coarse location is granted.
        return PermissionUtils.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                || PermissionUtils.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Override
    public boolean hasReadPhoneStatePermission() {
        return PermissionUtils.checkPermission(Manifest.permission.READ_PHONE_STATE);
    }

    @Override
    public boolean hasStoragePermission() {
        return PermissionUtils.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public boolean isActiveNetworkMetered() {
        // Delegates straight to the platform ConnectivityManager.
        return LocationManagerProxy.getConnectivityManager().isActiveNetworkMetered();
    }

    @Override
    public boolean isAirplaneModeOn() {
        // Reads the global airplane setting, defaulting to 0 when it is absent. Any nonzero value
        // counts as on, and any exception gives false.
        ContentResolver localContentResolver = AmapContext.getContext()
                .getContentResolver();
        try {
            boolean result = false;
            int airplane = Settings.Global.getInt(localContentResolver, Settings.Global.AIRPLANE_MODE_ON, 0);
            if (airplane != 0) {
                result = true;
            }
            return result;
        } catch (SecurityException t) {
            ALLog.w(tag, "", t);
            return false;
        } catch (Throwable ignore) {
            ALLog.w(tag, "", ignore);
            return false;
        }

    }

    @Override
    public boolean isLocationDim() {
        // Only the detector for the first matching manufacturer runs. The generic detector is
        // tried only on other devices, and only where it reports support.
        boolean isLocationDim = false;
        if (ManuUtil.isXiamo()) {
            isLocationDim = XiaomiDimLocator.isLocationDim();
        } else if (ManuUtil.isVivo()) {
            isLocationDim = VivoDimLocator.isLocationDim();
        } else if (ManuUtil.isHuawei()) {
            isLocationDim = HuaweiDimLocator.isLocationDim();
        } else if (GenericLocator.isSupported()) {
            isLocationDim = GenericLocator.isLocationDim();
        }
        // On Android 12 and above, holding coarse-only permission makes the result true whatever
        // the detector said.
        return isLocationDim || hasOnlyCoarseLocation();
    }

    @Override
    public boolean isLocationOn() {
        try {
            // From API 28 the platform's isLocationEnabled answers directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return LocationManagerProxy.getLocationManager().isLocationEnabled();
            } else {
                // Before API 28 the secure LOCATION_MODE setting is read first. OFF, or a missing
                // setting, means location is off.
                int locationMode = Settings.Secure.getInt(AmapContext.getContext()
                        .getContentResolver(), Settings.Secure.LOCATION_MODE,
                        Settings.Secure.LOCATION_MODE_OFF);
                if (locationMode == Settings.Secure.LOCATION_MODE_OFF) {
                    return false;
                }

                // With a mode other than OFF, location counts as on if the GPS or network provider
                // is enabled. Any exception gives false.
                return LocationManagerProxy.getLocationManager().isProviderEnabled(LocationManager.GPS_PROVIDER)
                        || LocationManagerProxy.getLocationManager().isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            }

        } catch (Exception e) {
            ALLog.d(e);
            return false;
        }
    }

    @Override
    public boolean isScreenOn() {
        // isInteractive is true when the device is ready for user interaction.
        return LocationManagerProxy.getPowerManager().isInteractive();
    }

    /**
     * Builds the handler on first use under a class-level lock. It then removes any pending
     * message with the same number and reposts it one second later. For example, connectivity
     * broadcasts at 0, 300 and 600 ms produce a single onChange(4) at about 1600 ms. Different
     * numbers do not cancel each other. Every caller here passes null as the object.
     */
    private void postDelayedStateMessage(int messageWhat, Object object) {
        if (handler == null) {
            synchronized (PhoneStatManagerImpl.class) {
                if (handler == null) {
                    initHandler();
                }
            }
        }
        handler.removeMessages(messageWhat);
        handler.sendMessageDelayed(messageWhat, 0, 0, object, 1000L);
    }

    /**
     * Before API 31 there is no approximate-only grant, so the result is false.
     */
    private boolean hasOnlyCoarseLocation() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return false;
        }

        // True only when fine location is denied and coarse is granted.
        return !PermissionUtils.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                && PermissionUtils.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Failures, such as an observer that was never registered, are logged rather than thrown.
     */
    private void unregisterContentObserver() {
        try {
            AmapContext.getContext().getContentResolver().unregisterContentObserver(contentObserver);
        } catch (Exception e) {
            ALLog.w(tag, "", e);
        }
    }

    /**
     * unregisterReceiver throws when the receiver is not registered; that and any other failure is
     * only logged.
     */
    private void unregisterStateReceiver() {
        try {
            AmapContext.getContext().unregisterReceiver(stateReceiver);
        } catch (Exception e) {
            ALLog.w(tag, "", e);
        }
    }

    /**
     * Messages are handled on the shared work looper, so the listener's onChange runs there for
     * every debounced event.
     */
    private void initHandler() {
        handler = AmapContext.getHandlerThreadManager().createHandler(AmapContext.getWorkLooper(),
                new OnHandleMessage() {
                    @Override
                    public void handleMessage(int what, int arg1, int arg2, Object obj) {
                        //state changed
                        ALLog.i(tag, "phone state changed:" + what);
                        // Message numbers map back to flags: 3→4, 4→8, 5→16, 6→32, 7→128, 8→256,
                        // and 1 and 2 map to themselves. Unknown numbers are ignored, and a
                        // payload that is not a JSONObject is passed as null.
                        switch (what) {
                            case 1:
                                phoneStatListener.onChange(1L,
                                        obj instanceof JSONObject ? (JSONObject) obj : null);
                                break;
                            case 2:
                                phoneStatListener.onChange(2L,
                                        obj instanceof JSONObject ? (JSONObject) obj : null);
                                break;
                            case 3:
                                phoneStatListener.onChange(4L,
                                        obj instanceof JSONObject ? (JSONObject) obj : null);
                                break;
                            case 4:
                                phoneStatListener.onChange(8L,
                                        obj instanceof JSONObject ? (JSONObject) obj : null);
                                break;
                            case 5:
                                phoneStatListener.onChange(16L,
                                        obj instanceof JSONObject ? (JSONObject) obj : null);
                                break;
                            case 6:
                                phoneStatListener.onChange(32L,
                                        obj instanceof JSONObject ? (JSONObject) obj : null);
                                break;
                            case 7:
                                phoneStatListener.onChange(128L,
                                        obj instanceof JSONObject ? (JSONObject) obj : null);
                                break;
                            case 8:
                                phoneStatListener.onChange(256L,
                                        obj instanceof JSONObject ? (JSONObject) obj : null);
                                break;
                            default:
                                break;
                        }
                    }
                });
    }
}
