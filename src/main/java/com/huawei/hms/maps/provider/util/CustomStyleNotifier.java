package com.huawei.hms.maps.provider.util;

import com.huawei.hms.maps.provider.listener.IOnMapStyleListener;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Tells the style caches when styles changed (they then reload the maps' styles) and the app how a style update
 * ended: 0 styles updated, 1 update failed, 2 styles already up to date
 */
public final class CustomStyleNotifier {
    private static final CustomStyleNotifier INSTANCE = new CustomStyleNotifier();

    private final Set<StyleUpdateListener> listeners = new CopyOnWriteArraySet<>();

    private volatile IOnMapStyleListener mapStyleListener;

    private volatile int lastResult = -1;

    private CustomStyleNotifier() {
    }

    public static CustomStyleNotifier getInstance() {
        return INSTANCE;
    }

    public void registerListener(StyleUpdateListener listener) {
        listeners.add(listener);
    }

    public void setOnMapStyleListener(IOnMapStyleListener listener) {
        mapStyleListener = listener;
    }

    public int getLastResult() {
        return lastResult;
    }

    public void notifyResult(int result) {
        lastResult = result;
        IOnMapStyleListener listener = mapStyleListener;
        if (listener != null) {
            listener.onLoad(result);
        }
    }

    /**
     * The default styles' update status changed: the caches reload the styles they have
     */
    public void notifyStatusChanged() {
        for (StyleUpdateListener listener : listeners) {
            listener.loadMapStyle();
        }
    }

    /**
     * A custom style answer arrived: the caches reload the styles they have
     */
    public void notifyStyleResult() {
        notifyStatusChanged();
    }

    /**
     * A style cache that loads its styles into the maps
     */
    public interface StyleUpdateListener {
        void loadMapStyle();
    }
}
