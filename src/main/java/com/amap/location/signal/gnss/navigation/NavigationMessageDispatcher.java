package com.amap.location.signal.gnss.navigation;

import com.amap.location.signal.system.GnssServiceProxy;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.gnss.AmapGnssNavigation;
import com.amap.location.support.dispatch.Dispatcher;
import com.amap.location.support.dispatch.ListenerWrapper;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.signal.gnss.AmapGnssNavigationListener;

/**
 * Hands the system GNSS navigation messages to every registered listener on its looper.
 */
public class NavigationMessageDispatcher extends Dispatcher {

    // callback codes: 1 navigation message, 2 status
    private final AmapGnssNavigationListener navigationListener = new AmapGnssNavigationListener() {
        @Override
        public void onGnssNavigationMessageReceived(AmapGnssNavigation navigation) {
            callback(1, navigation);
        }

        @Override
        public void onStatusChanged(int status) {
            callback(2, status);
        }
    };

    @Override
    public ListenerWrapper newListenInstance(Object listener, AmapLooper looper) {
        return new ListenerWrapper<AmapGnssNavigationListener>((AmapGnssNavigationListener) listener, looper) {
            @Override
            public void handleMessage(int code, int arg1, int arg2, Object obj) {
                if (code == 1) {
                    getListener().onGnssNavigationMessageReceived((AmapGnssNavigation) obj);
                } else if (code == 2) {
                    getListener().onStatusChanged(arg1);
                }
            }
        };
    }

    @Override
    public void onListenChanged() {
        if (getSize() > 0 && !mHasStart) {
            mHasStart = GnssServiceProxy.getInstance()
                    .registerGnssNavigationMessageCallback(navigationListener, AmapContext.getWorkLooper());
        } else if (getSize() == 0 && mHasStart) {
            mHasStart = false;
            GnssServiceProxy.getInstance().unregisterGnssNavigationMessageCallback(navigationListener);
        }
    }
}
