package com.amap.location.fusion;

/**
 * The app's status callback, kept by the fused provider.
 */
public interface StatusCallback {
}
