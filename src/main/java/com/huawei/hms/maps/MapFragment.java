/*
 * Hosts a map inside an AndroidX fragment by forwarding each lifecycle event to a
 * MapFragmentLifecycle presenter, which supplies the view and does the map work. Creating the
 * fragment through newInstance stores a context and puts the options under the key "MapOptions",
 * and setArguments passes that bundle to the presenter at once. Later, onAttach hands the
 * presenter an application context, onCreate runs initMap so the presenter inflates with the
 * arguments, and onActivityCreated triggers the presenter's onCreate. A ready callback set through
 * setOnMapReadyListener is wrapped so the listener receives an HWMap built around the ready map
 * view.
 */
package com.huawei.hms.maps;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.huawei.map.mapapi.HWMap;

public class MapFragment extends Fragment {
    /**
     * Set only by the factory methods; used when no activity is available, both for attaching and
     * for initMap.
     */
    public Context context;
    /**
     * Built with false here; MapFragmentLite swaps in one built with true from its constructor,
     * after this initializer runs.
     */
    public MapFragmentLifecycle presenter = new MapFragmentLifecycleImpl(false);

    @Override // androidx.fragment.app.Fragment
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter's onCreate is driven from this callback rather than from onCreate, which
        // runs initMap instead.
        this.presenter.onCreate(savedInstanceState);
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Activity activity) {
        // Prefers the passed activity; otherwise falls back to the stored context, and super and
        // the presenter are called only if that context is itself an Activity.
        if (activity != null) {
            super.onAttach(activity);
            this.presenter.onAttach(activity.getApplicationContext());
            return;
        }
        Context context = this.context;
        if (context != null && (context instanceof Activity)) {
            super.onAttach((Activity) context);
            if (this.context.getApplicationContext() != null) {
                this.presenter.onAttach(this.context.getApplicationContext());
            }
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the arguments and hosting activity are in place for the
        // presenter.
        initMap();
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        return this.presenter.onCreateView(layoutInflater, container, savedInstanceState);
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroy() {
        super.onDestroy();
        this.presenter.onDestroy();
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        this.presenter.onDestroyView();
    }

    @Override // androidx.fragment.app.Fragment
    public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(context, attrs, savedInstanceState);
        this.presenter.onInflateAttrs(context, attrs, savedInstanceState);
    }

    @Override // androidx.fragment.app.Fragment
    public void onLowMemory() {
        super.onLowMemory();
        this.presenter.onLowMemory();
    }

    public final void enterAmbient(Bundle ambientDetails) {
        this.presenter.onEnterAmbient(ambientDetails);
    }

    public final void exitAmbient() {
        this.presenter.onExitAmbient();
    }

    @Override // androidx.fragment.app.Fragment
    public void onPause() {
        super.onPause();
        this.presenter.onPause();
    }

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
        this.presenter.onResume();
    }

    @Override // androidx.fragment.app.Fragment
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.presenter.onSaveInstanceState(outState);
    }

    @Override // androidx.fragment.app.Fragment
    public void onStart() {
        super.onStart();
        this.presenter.onStart();
    }

    @Override // androidx.fragment.app.Fragment
    public void onStop() {
        super.onStop();
        this.presenter.onStop();
    }

    @Override // androidx.fragment.app.Fragment
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Forwards the bundle immediately, so options given to newInstance reach the presenter
        // before the fragment is attached.
        this.presenter.onActivityCreated(args);
    }

    public static MapFragment newInstance(Context context, MapOptions options) {
        MapFragment mapFragment = new MapFragment();
        mapFragment.context = context;
        Bundle args = new Bundle();
        args.putParcelable("MapOptions", options);
        mapFragment.setArguments(args);
        return mapFragment;
    }

    public void initMap() {
        // Uses the activity's application context when attached, else the stored context; with
        // neither, the presenter is not inflated.
        if (getActivity() != null) {
            this.presenter.onInflate(getActivity().getApplicationContext(), getArguments());
            return;
        }
        Context context = this.context;
        if (context != null) {
            this.presenter.onInflate(context.getApplicationContext(), getArguments());
        }
    }

    public void setOnMapReadyListener(OnMapReadyCallback callback) {
        // A null callback is passed on as null to clear the presenter's callback instead of being
        // wrapped.
        if (callback != null) {
            this.presenter.setMapCallback(new MapReadyWrapper(callback));
        } else {
            this.presenter.setMapCallback(null);
        }
    }

    public static class MapReadyWrapper implements MapViewHost.MapControllerReadyCallback {
        public OnMapReadyCallback callback;

        public MapReadyWrapper(OnMapReadyCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onControllerReady(MapViewImpl mapViewImpl) {
            OnMapReadyCallback callback = this.callback;
            // Ignores a null view; otherwise each ready event gives the listener a fresh HWMap
            // around that view.
            if (callback != null && mapViewImpl != null) {
                callback.onMapReady(new HWMap(mapViewImpl));
            }
        }
    }
}
