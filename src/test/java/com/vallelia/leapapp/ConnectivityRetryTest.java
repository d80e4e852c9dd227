package com.vallelia.leapapp;

import static com.vallelia.leapapp.NavigationAndConnectivityTest.connectionLost;
import static org.junit.Assert.assertEquals;

import com.vallelia.leapapp.constants.NetworkStatus;
import com.vallelia.leapapp.e.Marker;
import com.vallelia.leapapp.view.ui.activities.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import java.util.Arrays;

/**
 * Job 12: how the network monitor's retry round ends. No dashboard is opened here, so the
 * application's own monitor is the only one that answers (the dashboard makes a second).
 */
public class ConnectivityRetryTest extends AppTestBase {

    @Test
    public void noConnectionAfterTheLastRetryIsUnavailable() throws Exception {
        NavigationAndConnectivityTest.StateLog log = new NavigationAndConnectivityTest.StateLog();
        EventBus.getDefault().register(log);
        try {
            EventBus.getDefault().post(new Marker());
            connectionLost();
            // six checks five seconds apart, then UNAVAILABLE
            waitUntil("the last retry", 45, () -> log.states.size() == 3);
            assertEquals(Arrays.asList(NetworkStatus.AVAILABLE, NetworkStatus.WAITING_FOR_RECONNECT, NetworkStatus.UNAVAILABLE), log.states);
        } finally {
            EventBus.getDefault().unregister(log);
        }
    }

    @Test
    public void onTheLoginScreenALostConnectionIsUnavailableAtOnce() throws Exception {
        launch(LoginActivity.class, null);
        NavigationAndConnectivityTest.StateLog log = new NavigationAndConnectivityTest.StateLog();
        EventBus.getDefault().register(log);
        try {
            connectionLost();
            waitUntil("the state", 3, () -> log.states.size() == 2);
            assertEquals(Arrays.asList(NetworkStatus.WAITING_FOR_RECONNECT, NetworkStatus.UNAVAILABLE), log.states);
        } finally {
            EventBus.getDefault().unregister(log);
        }
    }

}
