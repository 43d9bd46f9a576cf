/*
 * Lists the Android fragment lifecycle callbacks a map component must implement, from inflation
 * and view creation through resume, pause and destruction, plus a setter for a controller-ready
 * callback and ambient-mode entry and exit.
 */
package com.huawei.hms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface MapFragmentLifecycle {
    void onInflate(Context context, Bundle bundle);

    /**
     * Variant of onInflate that also receives the AttributeSet from XML inflation.
     */
    void onInflateAttrs(Context context, AttributeSet attributeSet, Bundle bundle);

    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    void onCreate(Bundle bundle);

    void setMapCallback(MapViewHost.MapControllerReadyCallback mapControllerReadyCallback);

    /**
     * Called on activity created
     */
    void onActivityCreated(Bundle bundle);

    void onSaveInstanceState(Bundle bundle);

    void onStart();

    /**
     * Called on resume
     */
    void onResume();

    void onPause();

    /**
     * Called on stop
     */
    void onStop();

    /**
     * Called on destroy
     */
    void onDestroy();

    void onAttach(Context context);

    void onDestroyView();

    /**
     * Called on low memory
     */
    void onLowMemory();

    /**
     * Receives a Bundle of ambient details on entry; onExitAmbient takes none.
     */
    void onEnterAmbient(Bundle ambientDetails);

    /**
     * Called when exits ambient
     */
    void onExitAmbient();
}
