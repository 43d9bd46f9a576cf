/*
 * Supplies TileContainer's write locking from one reentrant read-write lock; each lockWrite must
 * be matched by unlockWrite on the same thread, or the unlock throws IllegalMonitorStateException.
 */
package com.huawei.hms.maps;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class AbstractTileContainer implements TileContainer {
    public final ReadWriteLock readWriteLock = new ReentrantReadWriteLock();

    @Override
    public void unlockWrite() {
        this.readWriteLock.writeLock().unlock();
    }

    @Override
    public void lockWrite() {
        this.readWriteLock.writeLock().lock();
    }
}
