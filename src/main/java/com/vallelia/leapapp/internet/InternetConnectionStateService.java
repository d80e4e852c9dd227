package com.vallelia.leapapp.internet;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Once started, polls NetworkMonitor.hasConnection every second on a Timer thread and logs the
 * result. The timer is created in onCreate, gets a new repeating task at each onStartCommand and
 * is cancelled in onDestroy. Binding returns a LocalBinder that gives callers in the same process
 * the service object itself.
 */
public class InternetConnectionStateService extends Service {
    private Timer timer;

    private final IBinder binder = new LocalBinder();

    /**
     * Calls hasConnection twice, once for the log line and once for the return value, so the two
     * results can differ.
     */
    private boolean isConnected() {
        Log.e("Network",String.valueOf(NetworkMonitor.hasConnection()));
        return NetworkMonitor.hasConnection();
    }
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class LocalBinder extends Binder {
        public InternetConnectionStateService getService() {
            return InternetConnectionStateService.this;
        }
    }
    @Override
    public void onCreate() {
        super.onCreate();
        if (timer == null) {
            timer = new Timer();
        }
        Log.e("Test Service", "onCreate called");
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }

    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command adds another repeating task to the same timer; two starts give two
        // checks per second.
        if (timer != null) {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Log.e("Test Service", "onStartCommand executed");

                    isConnected();
                }
            }, 0, 1000);
        }

        // START_NOT_STICKY: if the system kills the process, the service is not recreated until
        // something starts it again.
        return START_NOT_STICKY;
    }
}
