/*
 * Fans bluetooth scan results from the shared BluetoothSource out to registered bluetooth
 * listeners, and runs a second dispatcher for iBeacon listeners. When the listener set changes,
 * onListenChanged ORs the listeners' type masks, registers or removes this manager with
 * BluetoothSource to match, and then has the beacon dispatcher recompute the smallest beacon
 * interval and re-register its single source listener. A phone status watcher, registered while
 * beacon listeners exist, forces that beacon re-registration whenever status 256 is reported.
 * Query and scan calls pass straight through to BluetoothSource.
 */
package com.amap.location.signal.bluetooth;

import com.amap.location.signal.source.BluetoothSource;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.bluetooth.AmapBluetooth;
import com.amap.location.support.dispatch.Dispatcher;
import com.amap.location.support.dispatch.ListenerWrapper;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.bluetooth.AmapBluetoothListener;
import com.amap.location.support.signal.bluetooth.AmapIBeaconListener;
import com.amap.location.support.signal.bluetooth.IBluetoothManager;
import com.amap.location.support.signal.status.PhoneStatListener;

import java.util.List;

import org.json.JSONObject;

public class BluetoothManager extends Dispatcher implements AmapBluetoothListener,
        IBluetoothManager {

    /**
     * The bluetooth type.
     */
    private int lastBluetoothType = 0;
    /**
     * Union of all current listeners' type masks, recomputed on every listener change; 0 means no
     * listener wants any type. lastBluetoothType keeps the previous union for comparison.
     */
    private int bluetoothType = 0;

    /**
     * The beacon dispatcher for ibeacon intervals.
     */
    private final BeaconDispatcher beaconDispatcher = new BeaconDispatcher();

    /**
     * The phone stat watcher for listening to bluetooth state.
     */
    private final PhoneStatWatcher phoneStatWatcher = new PhoneStatWatcher();

    public ListenerWrapper<AmapBluetoothListener> createListenerWrapper(
            AmapBluetoothListener listener,
            AmapLooper looper) {
        // Each bluetooth listener is wrapped in a BluetoothListenerWrapper bound to the given
        // looper.
        return new BluetoothListenerWrapper(listener, looper);
    }

    @Override
    public boolean addBluetoothChangedListener(
            AmapBluetoothListener listener,
            AmapLooper looper) {
        return addListener(listener, looper);
    }

    @Override
    public int getBluetoothType() {
        return bluetoothType;
    }

    @Override
    public List<AmapBluetooth> getBondBluetooth() {
        return BluetoothSource.getInstance().getBondBluetooth();
    }

    @Override
    public List<AmapBluetooth> getClassicBluetoothNow(int number) {
        return BluetoothSource.getInstance().getClassicBluetoothNow(number);
    }

    @Override
    public List<AmapBluetooth> getIBeaconNow(int number) {
        return BluetoothSource.getInstance().getIBeaconNow(number);
    }

    @Override
    public boolean hasBluetoothPermission() {
        return BluetoothSource.getInstance().hasBluetoothPermission();
    }

    @Override
    public boolean isBluetoothEnable() {
        return BluetoothSource.getInstance().isBluetoothEnable();
    }

    @Override
    public boolean isBluetoothOn() {
        return BluetoothSource.getInstance().isBluetoothOn();
    }

    @Override
    public boolean isSupportBle() {
        return BluetoothSource.getInstance().isSupportBle();
    }

    @Override
    public void onBluetoothChanged(int type, List<AmapBluetooth> bluetooths) {
        // Relays each source update to all listener wrappers as message code 1, with the type as
        // the first argument.
        callback(1, type, 0, bluetooths);
    }

    @Override
    public void onListenChanged() {
        bluetoothType = computeBluetoothType();
        // Registers with the source when some type is wanted and either nothing is registered yet
        // or the union changed; e.g. going from mask 1 to 3 calls addBluetoothChangedListener
        // again. A union of 0 removes this manager from the source.
        if (bluetoothType > 0 && (!mHasStart || bluetoothType != lastBluetoothType)) {
            mHasStart = BluetoothSource.getInstance().addBluetoothChangedListener(this, AmapContext.getWorkLooper());
        } else if (bluetoothType == 0) {
            mHasStart = false;
            BluetoothSource.getInstance().removeBluetoothChangedListener(this);
        }
        // Saved after every pass, so the next change is compared against the mask now in effect.
        lastBluetoothType = bluetoothType;

        // Also check the beacon listeners.
        beaconDispatcher.onListenChanged();
    }

    /**
     * Compute the pending bluetooth types.
     * @return the bluetooth types of all listeners combined
     */
    private int computeBluetoothType() {
        // Find out pending bluetooth type from all the listeners.
        int bluetoothType = 0;
        for (Object listener : getListeners()) {
            // Every listener is cast to AmapBluetoothListener, so only that type may be added to
            // this dispatcher.
            bluetoothType |= ((AmapBluetoothListener) listener).getBluetoothType();
        }
        return bluetoothType;
    }

    @Override
    public boolean removeBluetoothChangedListener(AmapBluetoothListener listener) {
        return removeListener(listener);
    }

    @Override
    public boolean removeIBeaconUpdate(AmapIBeaconListener listener) {
        return beaconDispatcher.removeBeaconListener(listener);
    }

    @Override
    public boolean requestIBeaconUpdate(AmapIBeaconListener listener, AmapLooper looper) {
        return beaconDispatcher.addBeaconListener(listener, looper);
    }

    @Override
    public boolean startScan(int type) {
        return BluetoothSource.getInstance().startScan(type);
    }

    @Override
    public boolean stopScan(int type) {
        return BluetoothSource.getInstance().stopScan(type);
    }

    @Override
    public ListenerWrapper newListenInstance(Object listener, AmapLooper looper) {
        // Overrides the Dispatcher hook by casting and delegating to createListenerWrapper.
        return createListenerWrapper((AmapBluetoothListener) listener, looper);
    }

    /**
     * The phone stat watcher.
     * We need to watch the bluetooth state.
     */
    private class PhoneStatWatcher implements PhoneStatListener {

        /**
         * Keeps the status listener from being added or removed twice.
         */
        private boolean registered;

        public void register() {
            if (registered) {
                return;
            }
            AmapContext.getSignalManager().getPhoneStat().addStatusListener(this, AmapContext.getWorkLooper());
            registered = true;
        }

        public void unregister() {
            if (!registered) {
                return;
            }
            AmapContext.getSignalManager().getPhoneStat().removeStatusListener(this);
            registered = false;
        }

        @Override
        public long getAction() {
            // Requests status 256 only; onChange still ignores any other status.
            return 256L;
        }

        @Override
        public void onChange(long status, JSONObject json) {
            if (status != 256L) {
                return;
            }
            // bluetooth mode change. re-register ibeacon updates.
            ALLog.i("bluemgr", "bluetooth mode change");
            // Passing false re-registers with the source even when the interval is unchanged, and
            // leaves the watcher's own registration alone.
            beaconDispatcher.updateRegistration(false);
        }
    }

    /**
     * The beacon dispatcher for every ibeacon intervals.
     */
    private class BeaconDispatcher extends Dispatcher {

        /**
         * The smallest interval of all listeners, Long.MAX_VALUE when there is none.
         */
        private long interval = Long.MAX_VALUE;

        /**
         * The registered flag.
         */
        private boolean registered = false;

        /**
         * The ibeacon scanner listener.
         */
        private AmapIBeaconListener beaconListener = new AmapIBeaconListener() {

            @Override
            public int getBluetoothType() {
                // The single source listener asks for type 2 only.
                return 2;
            }

            @Override
            public long getInterval() {
                // Returns the shared field, so it always reports the interval that
                // updateRegistration set last.
                return interval;
            }

            @Override
            public void onBluetoothChanged(int type, List<AmapBluetooth> list) {
                // Fans each source result out to the beacon listener wrappers as code 1, and each
                // wrapper then applies its own type and interval filter.
                callback(1, type, 0, list);
            }
        };

        public boolean removeBeaconListener(AmapIBeaconListener listener) {
            return removeListener(listener);
        }

        public boolean addBeaconListener(AmapIBeaconListener listener, AmapLooper looper) {
            return addListener(listener, looper);
        }

        public ListenerWrapper<AmapIBeaconListener> createListenerWrapper(AmapIBeaconListener listener, AmapLooper looper) {
            return new BeaconListenerWrapper(listener, looper);
        }

        @Override
        public ListenerWrapper newListenInstance(Object listener, AmapLooper looper) {
            return createListenerWrapper((AmapIBeaconListener) listener, looper);
        }

        @Override
        public void onListenChanged() {
            // Listener changes take the conditional path, which also manages the watcher.
            updateRegistration(true);
        }

        /**
         * Update registration for beacon listener.
         * @param listenChanged true when the listeners changed: re-register only when needed and register or
         *                      unregister the phone stat watcher; false always re-registers.
         */
        private void updateRegistration(boolean listenChanged) {
            // With listeners present, the source registration uses the smallest interval among
            // them; e.g. listeners at 1000 and 5000 give 1000, and each wrapper throttles its own
            // listener further.
            if (getSize() > 0) {
                long nextInterval = Long.MAX_VALUE;
                for (Object listener : getListeners()) {
                    nextInterval = Math.min(nextInterval, ((AmapIBeaconListener) listener).getInterval());
                }
                if (!listenChanged || !registered || nextInterval != interval) {
                    // Re-register when forced, not registered yet or the interval changed.
                    interval = nextInterval;
                    // The old registration is removed first, so the new request is made with the
                    // updated interval.
                    BluetoothSource.getInstance().removeIBeaconUpdate(beaconListener);
                    registered = BluetoothSource.getInstance().requestIBeaconUpdate(beaconListener, AmapContext.getWorkLooper());
                    // Only listener changes touch the watcher, so a forced re-registration coming
                    // from the watcher never registers it again.
                    if (listenChanged) {
                        phoneStatWatcher.register();
                    }
                }
            } else {
                // With no listeners, the source listener is removed when it was registered, or
                // whenever the call is forced, and the interval goes back to Long.MAX_VALUE.
                if (!listenChanged || registered) {
                    BluetoothSource.getInstance().removeIBeaconUpdate(beaconListener);
                    interval = Long.MAX_VALUE;
                    if (listenChanged) {
                        phoneStatWatcher.unregister();
                    }
                }
                // Cleared in every empty case, forced calls included, so the next added listener
                // registers afresh.
                registered = false;
            }
        }
    }
}
