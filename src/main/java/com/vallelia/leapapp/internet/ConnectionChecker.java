/*
 * Runs one internet-access check for a NetworkMonitor and acts only when the result changes from
 * the last check. On a change to reachable it records the connected state and stops retries. On a
 * change to unreachable it records the waiting state, starts retrying and posts a Placeholder
 * event. The checking flag lets the monitor skip new submissions while a check is queued or
 * running.
 */
package com.vallelia.leapapp.internet;

import com.vallelia.leapapp.e.Placeholder;

import org.greenrobot.eventbus.EventBus;

public class ConnectionChecker implements Runnable {

    /**
     * Both fields are volatile because they are written and read on the timer, receiver and
     * executor threads.
     */
    private volatile boolean checking = false;
    /**
     * Starts false, so the first check that finds access always calls onConnected.
     */
    private volatile boolean connected = false;

    private final NetworkMonitor monitor;

    public ConnectionChecker(NetworkMonitor monitor) {
        this.monitor = monitor;
    }

    public boolean isChecking() {
        return this.checking;
    }

    public void markChecking() {
        this.checking = true;
    }

    @Override
    public void run() {
        if (this.monitor.hasInternetAccess()) {
            if (!this.connected) {
                this.connected = true;
                this.monitor.onConnected();
                this.monitor.getRetryTask().setRetrying(false);
            }
        } else {
            if (this.connected) {
                this.connected = false;
                this.monitor.onWaitingForReconnect();
                this.monitor.getRetryTask().setRetrying(true);

                EventBus.getDefault().post(new Placeholder());
            }
        }

        // Cleared only after the whole check, including any event posting, has returned.
        this.checking = false;
    }

}
