package com.huawei.hms.maps;

/**
 * 指定处理用户双击地图的行为的回调。
 *
 */
public interface DoubleTapListener {
    /**
     * 触发用户在地图上双击
     *
     * @param x
     *            触摸点的X坐标
     * @param y
     *            触摸点的Y坐标
     * @return 如果需要消耗此事件，请返回真；如果不需要，请返回False。
     */
    boolean onDoubleTap(float x, float y);

}
