package com.huawei.hms.maps;

import android.view.MotionEvent;

/**
 * 此类用于提供一个接口以获取地图的触摸事件。
 *
 */
public interface TouchListener {

    /**
     * 当用户触摸地图时调用此方法
     */
    boolean onTouchDown(MotionEvent event);

    /**
     * 用户在地图上移动时会调用此方法。
     */
    boolean onTouchMove(MotionEvent event);

    /**
     * 在用户移动并触摸地图之后调用此方法。
     */
    void onTouchUp(MotionEvent event);
}
