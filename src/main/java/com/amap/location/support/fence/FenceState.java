package com.amap.location.support.fence;

import java.util.ArrayList;
import java.util.List;

/**
 * 是否在一组围栏内, 带去抖: 连续 enterCount 次在某围栏内才算进入, 连续 exitCount 次不在才算离开
 */
public class FenceState {
    private final String name;
    private final int enterCount;
    private final int exitCount;
    private List<? extends Fence> fences = new ArrayList<>();
    private Fence currentFence;
    private Fence candidate;
    private int inHits;
    private int outHits;

    public FenceState(String name) {
        this(name, 1, 1);
    }

    public FenceState(String name, int enterCount, int exitCount) {
        this.name = name;
        this.enterCount = Math.max(1, enterCount);
        this.exitCount = Math.max(1, exitCount);
    }

    public String getName() {
        return name;
    }

    public synchronized void updateFenceList(List<? extends Fence> list) {
        fences = list == null ? new ArrayList<Fence>() : new ArrayList<>(list);
        if (currentFence != null && !fences.contains(currentFence)) {
            currentFence = null;
        }
        candidate = null;
        inHits = 0;
        outHits = 0;
    }

    public synchronized boolean isIn(double latitude, double longitude) {
        Fence hit = null;
        for (Fence fence : fences) {
            if (fence != null && fence.contains(latitude, longitude)) {
                hit = fence;
                break;
            }
        }
        if (hit != null) {
            outHits = 0;
            if (hit == currentFence) {
                return true;
            }
            if (hit == candidate) {
                inHits++;
            } else {
                candidate = hit;
                inHits = 1;
            }
            if (inHits >= enterCount) {
                currentFence = hit;
                candidate = null;
                inHits = 0;
            }
        } else {
            candidate = null;
            inHits = 0;
            if (currentFence != null && ++outHits >= exitCount) {
                currentFence = null;
                outHits = 0;
            }
        }
        return currentFence != null;
    }

    public synchronized Fence getCurrentFence() {
        return currentFence;
    }
}
