/*
 * Concrete task that FrameListener posts to the main looper; running it passes the stored screen
 * position to handleFrame.
 */
package com.huawei.hms.maps;

public class PositionUpdater extends InfoWindowManager.FrameListener.PositionTask {
    public final InfoWindowManager.FrameListener owner;

    public PositionUpdater(InfoWindowManager.FrameListener owner) {
        // Binds this inner-class instance to the given listener.
        owner.super();
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.handleFrame(this.position);
    }
}
