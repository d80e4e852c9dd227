/*
 * Two tests drive the dashboard through its menu, back arrow and Back key. After each step they
 * check view visibility, the logo's layout size and rules, and which fragment is shown. Each test
 * starts from home() and waits with waitUntil for every screen change before asserting on it.
 */
package com.vallelia.leapapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.RelativeLayout;

import com.vallelia.leapapp.view.ui.activities.DashboardActivity;
import com.vallelia.leapapp.view.ui.detail.EventListFragment;
import com.vallelia.leapapp.view.ui.detail.SuggestFragment;
import com.vallelia.leapapp.view.ui.detail.UpcomingEventFragment;

import org.junit.Test;

/**
 * The user name in the toolbar and back navigation with the logo.
 */
public class NavigationTest extends AppTestBase {

    @Test
    public void userNameToggleAndTheLogoOnSubScreens() throws Exception {
        DashboardActivity dashboard = home();
        View name = find(dashboard.findViewById(R.id.toolbar), USER);
        assertEquals(View.GONE, name.getVisibility());
        // Clicking the same menu item twice checks that it toggles the name: GONE, then VISIBLE,
        // then GONE again.
        shadowOf(dashboard).clickMenuItem(R.id.action_user);
        assertEquals(View.VISIBLE, name.getVisibility());
        shadowOf(dashboard).clickMenuItem(R.id.action_user);
        assertEquals(View.GONE, name.getVisibility());

        View arrow = dashboard.findViewById(R.id.backArrow);
        View logo = dashboard.findViewById(R.id.bluetxtlogo);
        assertEquals(View.INVISIBLE, arrow.getVisibility());
        // On home the logo is 250 wide. On a sub-screen it becomes 200 by 100 and aligns to the
        // parent's right edge.
        assertEquals(250, logo.getLayoutParams().width);

        shadowOf(dashboard).clickMenuItem(R.id.suggest);
        // The fragment type and the arrow's visibility are polled together, so the logo checks
        // below run only once the sub-screen layout is in place.
        waitUntil("the suggest screen", () -> shown(dashboard) instanceof SuggestFragment && arrow.getVisibility() == View.VISIBLE);
        RelativeLayout.LayoutParams small = (RelativeLayout.LayoutParams) logo.getLayoutParams();
        assertEquals(200, small.width);
        assertEquals(100, small.height);
        assertEquals(RelativeLayout.TRUE, small.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT]);

        arrow.performClick();
        waitUntil("home again", () -> shown(dashboard) instanceof UpcomingEventFragment);
        assertEquals(View.INVISIBLE, arrow.getVisibility());
        assertEquals(250, logo.getLayoutParams().width);
        // A rule value of 0 means no right alignment, so going home must undo the rule as well as
        // the width.
        assertEquals(0, ((RelativeLayout.LayoutParams) logo.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_RIGHT]);
    }

    @Test
    public void backFromThePastLecturesReloadsHome() throws Exception {
        DashboardActivity dashboard = home();
        dashboard.findViewById(R.id.ivClose).performClick();
        waitUntil("the past lectures", () -> shown(dashboard) instanceof EventListFragment);
        dashboard.onBackPressed();
        // Finding the upcoming lecture's title shows that home was loaded again, not just swapped
        // back in.
        waitUntil("home reloaded", () -> shown(dashboard) instanceof UpcomingEventFragment
                && find(dashboard.getWindow().getDecorView(), "Designing for Failure") != null);
    }
}
