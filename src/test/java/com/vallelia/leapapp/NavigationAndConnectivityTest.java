package com.vallelia.leapapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.vallelia.leapapp.application.LeapApplication;
import com.vallelia.leapapp.constants.NetworkStatus;
import com.vallelia.leapapp.e.Marker;
import com.vallelia.leapapp.e.ModelWrapper;
import com.vallelia.leapapp.e.Spacer;
import com.vallelia.leapapp.view.ui.activities.DashboardActivity;
import com.vallelia.leapapp.view.ui.detail.EventListFragment;
import com.vallelia.leapapp.view.ui.detail.SuggestFragment;
import com.vallelia.leapapp.view.ui.detail.UpcomingEventFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Jobs 11 and 12: the user name in the toolbar, back navigation with the logo, and the
 * connectivity states the network monitor moves through.
 */
public class NavigationAndConnectivityTest extends AppTestBase {

    /** The connectivity states the application announces, in order. */
    public static class StateLog {
        final List<NetworkStatus> states = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onEvent(ModelWrapper state) {
            states.add(state.getModel());
        }
    }

    @Test
    public void userNameToggleAndTheLogoOnSubScreens() throws Exception {
        DashboardActivity dashboard = home();
        View name = find(dashboard.findViewById(R.id.toolbar), USER);
        assertEquals(View.GONE, name.getVisibility());
        shadowOf(dashboard).clickMenuItem(R.id.action_user);
        assertEquals(View.VISIBLE, name.getVisibility());
        shadowOf(dashboard).clickMenuItem(R.id.action_user);
        assertEquals(View.GONE, name.getVisibility());

        View arrow = dashboard.findViewById(R.id.backArrow);
        View logo = dashboard.findViewById(R.id.bluetxtlogo);
        assertEquals(View.INVISIBLE, arrow.getVisibility());
        assertEquals(250, logo.getLayoutParams().width);

        shadowOf(dashboard).clickMenuItem(R.id.suggest);
        waitUntil("the suggest screen", () -> shown(dashboard) instanceof SuggestFragment && arrow.getVisibility() == View.VISIBLE);
        RelativeLayout.LayoutParams small = (RelativeLayout.LayoutParams) logo.getLayoutParams();
        assertEquals(200, small.width);
        assertEquals(100, small.height);
        assertEquals(RelativeLayout.TRUE, small.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT]);

        arrow.performClick();
        waitUntil("home again", () -> shown(dashboard) instanceof UpcomingEventFragment);
        assertEquals(View.INVISIBLE, arrow.getVisibility());
        assertEquals(250, logo.getLayoutParams().width);
        assertEquals(0, ((RelativeLayout.LayoutParams) logo.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_RIGHT]);
    }

    @Test
    public void backFromThePastLecturesReloadsHome() throws Exception {
        DashboardActivity dashboard = home();
        dashboard.findViewById(R.id.ivClose).performClick();
        waitUntil("the past lectures", () -> shown(dashboard) instanceof EventListFragment);
        dashboard.onBackPressed();
        waitUntil("home reloaded", () -> shown(dashboard) instanceof UpcomingEventFragment
                && find(dashboard.getWindow().getDecorView(), "Designing for Failure") != null);
    }

    @Test
    public void connectionLostRetriedAndBackReloadsHome() throws Exception {
        DashboardActivity dashboard = home();
        StateLog log = new StateLog();
        EventBus.getDefault().register(log);
        try {
            Fragment before = shown(dashboard);
            EventBus.getDefault().post(new Marker());
            waitUntil("home reloaded", () -> shown(dashboard) instanceof UpcomingEventFragment && shown(dashboard) != before);
            assertNotSame(before, shown(dashboard));

            connectionLost();
            waitUntil("the retries", () -> log.states.contains(NetworkStatus.WAITING_FOR_RECONNECT));
            EventBus.getDefault().post(new Marker());
            waitUntil("the connection back", () -> log.states.size() == 3);
            assertEquals(Arrays.asList(NetworkStatus.AVAILABLE, NetworkStatus.WAITING_FOR_RECONNECT, NetworkStatus.AVAILABLE), log.states);
        } finally {
            EventBus.getDefault().unregister(log);
        }
    }

    /** Sends what NetworkMonitor posts when a check finds the connection gone. */
    static void connectionLost() {
        new Thread(() -> EventBus.getDefault().post(new Spacer())).start();
    }

    @Test
    public void theDashboardWarnsWhenTheConnectionIsUnavailable() throws Exception {
        home();
        LeapApplication.getInstance().setConnectivityState(NetworkStatus.UNAVAILABLE);
        waitForDialog("No internet connection. Please check your network settings.");
    }
}
