// Stand-in for the Map Kit client's animation listener interface (AIDL com.huawei.hms.maps.internal
// .IAnimationListener), called in process.
package com.huawei.hms.maps.internal;

public interface IAnimationListener {
    void onAnimationStart();

    void onAnimationEnd();
}
