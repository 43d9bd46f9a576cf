/*
 * Lists the host lifecycle events a map view receives, including ambient enter and exit and saved
 * state, plus view creation and a clickable switch.
 */
package com.huawei.hms.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface MapLifecycleCallbacks {
    void onAttachedToWindow();

    void onCreate();

    void onDestroy();

    void onDetachedFromWindow();

    void onEnterAmbient(Bundle bundle);

    void onExitAmbient();

    void onLowMemory();

    void onPause();

    void onResume();

    void onSaveInstanceState(Bundle bundle);

    void onStart();

    void onStop();

    View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle);

    void setClickable(boolean clickable);
}
