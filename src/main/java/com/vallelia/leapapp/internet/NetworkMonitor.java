/*
 * Tracks whether the device can reach the internet and records the result in LeapApplication's
 * connectivity state. Checks are triggered both by connectivity broadcasts and by a timer every 2
 * seconds. Both paths go through onConnectivityChanged, which hands a ConnectionChecker to a
 * single-thread executor, so at most one check runs at a time. When access is lost, the checker
 * posts a Placeholder event, and the subscriber here runs RetryTask, which probes up to six times
 * before setting the state to UNAVAILABLE. Spacer and Marker events start or end that cycle, and
 * unregister stops the receiver, event subscription, timer and executor.
 */
package com.vallelia.leapapp.internet;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import androidx.appcompat.app.AppCompatActivity;

import com.vallelia.leapapp.application.LeapApplication;
import com.vallelia.leapapp.e.Marker;
import com.vallelia.leapapp.e.Placeholder;
import com.vallelia.leapapp.e.Spacer;
import com.vallelia.leapapp.g.DebugLog;
import com.vallelia.leapapp.constants.NetworkStatus;
import com.vallelia.leapapp.DialogUtils.LogTags;
import com.vallelia.leapapp.view.ui.activities.LoginActivity;

import java.net.InetAddress;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NetworkMonitor implements ConnectivityReceiver.ConnectivityListener {

    private final Context context;
    private final ConnectivityReceiver receiver;

    /**
     * Built with this monitor, so the checker's calls to onConnected and getRetryTask land here.
     */
    private final ConnectionChecker connectionChecker = new ConnectionChecker(this);
    private final RetryTask retryTask = new RetryTask();
    private final Timer timer;
    private final ExecutorService checkExecutor = Executors.newSingleThreadExecutor();

    /**
     * Sets the state to UNKNOWN before anything can report, then registers for events and
     * broadcasts. The first timer check runs 2000 ms after construction and repeats every 2000 ms.
     */
    public NetworkMonitor(Context context) {
        this.context = context;
        LeapApplication.getInstance().setConnectivityState(NetworkStatus.UNKNOWN);
        EventBus.getDefault().register(this);
        receiver = new ConnectivityReceiver();
        receiver.setListener(this);
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
              onConnectivityChanged();
            }
        };
        timer = new Timer();
        timer.schedule(task, 2000, 2000);
    }

    public static String getWifiSsid(Context context) {
        WifiManager wifiManager = (WifiManager)
                context.getSystemService(Context.WIFI_SERVICE);


        // Returns the SSID only when Wi-Fi is enabled and the supplicant state maps to CONNECTED
        // or OBTAINING_IPADDR; in every other case it returns null. Android returns UTF-8 SSIDs
        // wrapped in double quotes.
        if (wifiManager.isWifiEnabled()) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();

            if (wifiInfo != null) {
                NetworkInfo.DetailedState state = WifiInfo.getDetailedStateOf(wifiInfo.getSupplicantState());
                if (state == NetworkInfo.DetailedState.CONNECTED || state == NetworkInfo.DetailedState.OBTAINING_IPADDR) {
                    return wifiInfo.getSSID();
                }
            }
        }

        return null;
    }

    // Check for network connection
    public static boolean hasConnection() {
        // Returns true when any NetworkInfo whose type name is WIFI or MOBILE reports connected.
        // For example, Wi-Fi off and mobile data connected gives true, while a connection of
        // another type name, such as ETHERNET, is not counted.
        ConnectivityManager cm = (ConnectivityManager) LeapApplication.getInstance().getSystemService(
                Context.CONNECTIVITY_SERVICE);

        NetworkInfo wifiNetwork = null;
        NetworkInfo mobileNetwork = null;
        NetworkInfo[] netInfos = cm.getAllNetworkInfo();
        for (NetworkInfo ni : netInfos) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                if (ni.isConnected())
                    wifiNetwork = ni;
            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                if (ni.isConnected())
                    mobileNetwork = ni;
        }
        return (wifiNetwork != null) || (mobileNetwork != null);
    }

    private void setUnavailable() {
        LeapApplication.getInstance().setConnectivityState(NetworkStatus.UNAVAILABLE);
    }

    /**
     * Does a DNS lookup of a fixed host name, which blocks, so it is called here only from the
     * executor and retry threads. Without a link it returns false at once, and a failed lookup
     * throws and returns false.
     */
    public boolean hasInternetAccess() {
        String host = "google.com";
        if (hasConnection()) {
            try {
                InetAddress ipAddr = InetAddress.getByName(host);
                return !ipAddr.equals("");
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * The listener is cleared first so a broadcast that arrives during teardown is ignored;
     * shutdown lets an already submitted check finish.
     */
    public void unregister() {
        receiver.setListener(null);
        context.unregisterReceiver(receiver);
        EventBus.getDefault().unregister(this);
        timer.cancel();
        checkExecutor.shutdown();
    }

    @Override
    public void onConnectivityChanged() {
        // The flag is set before submission, so timer ticks and broadcasts that arrive while a
        // check is queued or running are dropped rather than queued.
        if (!connectionChecker.isChecking()) {
            connectionChecker.markChecking();
            checkExecutor.submit(connectionChecker);
        }
    }

    public void onConnected() {
        LeapApplication.getInstance().setConnectivityState(NetworkStatus.AVAILABLE);
    }

    public void onWaitingForReconnect() {
        LeapApplication.getInstance().setConnectivityState(NetworkStatus.WAITING_FOR_RECONNECT);
    }

    public RetryTask getRetryTask() {
        return retryTask;
    }

    @Subscribe
    public void onEventBackgroundThread(Placeholder placeholder) {
        retryTask.setRetrying(true);
        retryTask.run();
    }

    @Subscribe
    public void onEventBackgroundThread(Spacer spacer) {
        // Starts a cycle only when none is running: it records the waiting state and posts
        // Placeholder, which then runs the loop on this same thread.
        if (retryTask.isIdle()) {
            onWaitingForReconnect();
            retryTask.setRetrying(true);
            EventBus.getDefault().post(new Placeholder());
        }
    }

    @Subscribe
    public void onEventBackgroundThread(Marker event) {
        // Clears the flag without probing; a loop that is running sees it at the top of its next
        // pass and stops.
        retryTask.setRetrying(false);
        onConnected();
    }

    /**
     * Loop of repeated probes shared by the checker and the event handlers; retrying says whether
     * a cycle is active, and attempts counts probes within it.
     */
    class RetryTask implements Runnable {

        private boolean retrying = false;
        private int attempts = 0;

        /**
         * Every call also resets attempts to 0, so starting or stopping a cycle always begins the
         * count again.
         */
        public void setRetrying(boolean retrying) {
            this.retrying = retrying;
            this.attempts = 0;
        }

        public boolean isIdle() {
            return !retrying;
        }

        @Override
        public void run() {
            // The activity is read once, so a switch to or from LoginActivity during the loop does
            // not change how it ends.
            AppCompatActivity currentActivity=LeapApplication.getInstance().getCurrentActivity();
            while (retrying) {
                // A trace with no access: attempts 0 to 5 make six probes, each followed by a 5 s
                // sleep, and on the seventh pass attempts is 6, so the state becomes UNAVAILABLE
                // after about 30 s. On LoginActivity it becomes UNAVAILABLE at once without
                // probing.
                if (!(currentActivity instanceof LoginActivity) && attempts < 6) {
                    DebugLog.debug(LogTags.getTag(NetworkMonitor.this),"No of tries :"+attempts);
                    attempts++;
                    if (hasInternetAccess()) {
                        onConnected();
                        retrying = false;
                        this.attempts = 0;
                        break;
                    }

                    try {
                        Thread.sleep(5 * 1000);
                    } catch (InterruptedException e) {
                        DebugLog.logThrowable(LogTags.getTag(this), "Retrying call for internet!",e);
                    }
                } else {
                    retrying = false;
                    this.attempts = 0;
                    setUnavailable();
                    break;
                }
            }
        }
    }

}
