package com.vallelia.leapapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.fragment.app.Fragment;

import com.vallelia.leapapp.application.LeapApplication;
import com.vallelia.leapapp.constants.NetworkStatus;
import com.vallelia.leapapp.view.ui.activities.DashboardActivity;
import com.vallelia.leapapp.view.ui.activities.LoginActivity;
import com.vallelia.leapapp.view.ui.detail.UpcomingEventFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/**
 * The network monitor's reachability check (it resolves google.com, which stubs/hosts
 * points at this machine) as Android reports a network lost and back: every network entry
 * changes, then the connectivity broadcast.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the login screen's test first, with no other app's monitor running
public class ConnectivityRetryTest extends AppTestBase {

    private final StateLog log = new StateLog();

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(log);
    }

    @Test
    public void changesOnTheLoginScreenAreNoticedAtOnceAndNotRetried() throws Exception {
        launch(LoginActivity.class, null);
        waitUntilReachable();
        // Each change follows the last at once, so the monitor's own 2 s poll would notice it too
        // late: the broadcast has it checked.
        change(NetworkInfo.State.DISCONNECTED, NetworkStatus.WAITING_FOR_RECONNECT, NetworkStatus.UNAVAILABLE);
        change(NetworkInfo.State.CONNECTED, NetworkStatus.AVAILABLE);
        change(NetworkInfo.State.DISCONNECTED, NetworkStatus.WAITING_FOR_RECONNECT, NetworkStatus.UNAVAILABLE);
    }

    @Test
    public void lostConnectionIsRetriedThenWarnedAboutAndItsReturnReloadsHome() throws Exception {
        DashboardActivity dashboard = home();
        waitUntilReachable();
        long lost = System.currentTimeMillis();
        network(NetworkInfo.State.DISCONNECTED);
        waitUntil("the loss noticed", () -> log.states.contains(NetworkStatus.WAITING_FOR_RECONNECT));

        // checks retried 5 s apart, then UNAVAILABLE and the dashboard's warning
        waitUntil("the warning", 120, () -> dashboard.getString(R.string.internet_alert).equals(dialogMessage()));
        assertTrue("warned before any retry", System.currentTimeMillis() - lost > 5000);
        Fragment before = shown(dashboard);
        network(NetworkInfo.State.CONNECTED);
        waitUntil("home reloaded", () -> shown(dashboard) instanceof UpcomingEventFragment && shown(dashboard) != before);
        assertEquals(Arrays.asList(NetworkStatus.WAITING_FOR_RECONNECT, NetworkStatus.UNAVAILABLE, NetworkStatus.AVAILABLE), log.states);
    }

    /** Waits for the monitor's first check to find the network, then starts the log. */
    private void waitUntilReachable() throws InterruptedException {
        waitUntil("the first check", () -> ReflectionHelpers.getField(LeapApplication.getInstance(), "connectivityState") == NetworkStatus.AVAILABLE);
        EventBus.getDefault().register(log);
    }

    /** Changes the network and expects these states announced within a second. */
    private void change(NetworkInfo.State state, NetworkStatus... announced) throws InterruptedException {
        int from = log.states.size();
        network(state);
        waitUntil(state + " noticed", 1, () -> log.states.size() >= from + announced.length);
        assertEquals(Arrays.asList(announced), log.states.subList(from, log.states.size()));
    }

    /** Sets every network entry to the state and sends Android's connectivity broadcast. */
    private static void network(NetworkInfo.State state) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(state);
        }
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
