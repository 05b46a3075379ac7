/*
 * Bound service that calls the registered client callback on the main looper every
 * REQUEST_INTERVAL. A client registers a callback, then startRequest begins the cycle and
 * stopRequest ends it; destroying the service also ends it. startRequest waits one full interval
 * before the first call.
 */
package com.elnorex.phonelocation.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.elnorex.phonelocation.ILocationService;
import com.elnorex.phonelocation.ILocationServiceCallback;

/**
 * 首页不在前台时，定时请求首页重新定位并上传位置
 */
public class LocationService extends Service {
    /**
     * One minute in milliseconds: 1000 * 60 = 60000.
     */
    public static final long REQUEST_INTERVAL = 1000 * 60;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ILocationServiceCallback callback;

    private final Runnable requestRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (callback != null) {
                    callback.requestLocation();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // The run reschedules itself even after a RemoteException, so a dead callback does not
            // end the cycle.
            handler.postDelayed(this, REQUEST_INTERVAL);
        }
    };

    private final ILocationService.Stub binder = new ILocationService.Stub() {
        @Override
        public void registerCallback(ILocationServiceCallback locationCallback) {
            // Holds one callback; a later registration replaces the earlier one.
            callback = locationCallback;
        }

        @Override
        public void startRequest() {
            // Removing first leaves only one pending run, so repeated startRequest calls restart
            // the minute instead of stacking timers.
            handler.removeCallbacks(requestRunnable);
            handler.postDelayed(requestRunnable, REQUEST_INTERVAL);
        }

        @Override
        public void stopRequest() {
            handler.removeCallbacks(requestRunnable);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(requestRunnable);
    }
}
