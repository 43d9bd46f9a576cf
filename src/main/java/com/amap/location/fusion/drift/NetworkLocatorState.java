package com.amap.location.fusion.drift;

/**
 * The state the fused provider's network locator runs in: guarded (started by the fused provider with its
 * timeout), inside an indoor Wi-Fi fence, suspended while the app's own sensors run, passive while only
 * other listeners ask.
 */
public class NetworkLocatorState {
    private final boolean guarded;
    private volatile boolean inFence;
    private volatile boolean suspended;
    private volatile boolean passive;

    public NetworkLocatorState(boolean guarded) {
        this.guarded = guarded;
    }

    public void setInFence(boolean inFence) {
        this.inFence = inFence;
    }

    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }

    public void setPassive(boolean passive) {
        this.passive = passive;
    }
}
