package com.amap.location.signal.status;

import com.amap.location.support.dispatch.Dispatcher;
import com.amap.location.support.dispatch.ListenerWrapper;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.signal.status.IPhoneStatManager;
import com.amap.location.support.signal.status.PhoneStatListener;

import org.json.JSONObject;

/**
 * The signal manager's phone state: the system provider keeps one listener, registered for the
 * bits all listeners here ask for; each change reaches the listeners that asked for its bit, on
 * their loopers.
 */
public class PhoneStatDispatcher extends Dispatcher implements IPhoneStatManager {

    private final IPhoneStatManager provider;
    private final AmapLooper looper;
    private long action;

    private final PhoneStatListener statListener = new PhoneStatListener() {
        @Override
        public long getAction() {
            return action;
        }

        @Override
        public void onChange(long bit, JSONObject json) {
            callback(1, (int) bit, 0, json);
        }
    };

    public PhoneStatDispatcher(IPhoneStatManager provider, AmapLooper looper) {
        this.provider = provider;
        this.looper = looper;
    }

    @Override
    public boolean addStatusListener(PhoneStatListener listener, AmapLooper looper) {
        return addListener(listener, looper);
    }

    @Override
    public boolean removeStatusListener(PhoneStatListener listener) {
        return removeListener(listener);
    }

    @Override
    public ListenerWrapper newListenInstance(Object listener, AmapLooper looper) {
        return new ListenerWrapper<PhoneStatListener>((PhoneStatListener) listener, looper) {
            @Override
            public void handleMessage(int code, int bit, int arg2, Object obj) {
                if (code == 1 && (getListener().getAction() & bit) != 0) {
                    getListener().onChange(bit, (JSONObject) obj);
                }
            }
        };
    }

    @Override
    public synchronized void onListenChanged() {
        long next = 0;
        for (Object listener : getListeners()) {
            next |= ((PhoneStatListener) listener).getAction();
        }
        if (next != 0 && (!mHasStart || next != action)) {
            action = next;
            mHasStart = provider.addStatusListener(statListener, looper);
        } else if (next == 0 && mHasStart) {
            mHasStart = false;
            action = 0;
            provider.removeStatusListener(statListener);
        }
    }

    @Override
    public boolean hasCoarseLocationPermission() {
        return provider.hasCoarseLocationPermission();
    }

    @Override
    public boolean hasFineLocationPermission() {
        return provider.hasFineLocationPermission();
    }

    @Override
    public boolean hasLocationPermission() {
        return provider.hasLocationPermission();
    }

    @Override
    public boolean hasReadPhoneStatePermission() {
        return provider.hasReadPhoneStatePermission();
    }

    @Override
    public boolean hasStoragePermission() {
        return provider.hasStoragePermission();
    }

    @Override
    public boolean isActiveNetworkMetered() {
        return provider.isActiveNetworkMetered();
    }

    @Override
    public boolean isAirplaneModeOn() {
        return provider.isAirplaneModeOn();
    }

    @Override
    public boolean isLocationDim() {
        return provider.isLocationDim();
    }

    @Override
    public boolean isLocationOn() {
        return provider.isLocationOn();
    }

    @Override
    public boolean isScreenOn() {
        return provider.isScreenOn();
    }

    @Override
    public int getProcessImportance() {
        return provider.getProcessImportance();
    }

    @Override
    public int getProcessImportance(String pkg) {
        return provider.getProcessImportance(pkg);
    }
}
