/*
 * Swaps fragments in DashboardActivity's container R.id.fContainer. It is a process-wide
 * singleton. setActivity must be called before showHome or showResults, which use the activity
 * without a null check; showFragment instead returns without doing anything when no activity is
 * set. The home fragment is built once and reused, while the results fragment is rebuilt on each
 * call from the data passed in.
 */
package com.vallelia.leapapp.navigation;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.vallelia.leapapp.R;
import com.vallelia.leapapp.base.BaseFragment;
import com.vallelia.leapapp.h.b.CountResponse;
import com.vallelia.leapapp.h.b.LectureDetails;
import com.vallelia.leapapp.h.b.SeatStatus;
import com.vallelia.leapapp.view.ui.activities.DashboardActivity;
import com.vallelia.leapapp.view.ui.detail.EventListFragment;
import com.vallelia.leapapp.view.ui.detail.UpcomingEventFragment;

import java.util.List;

public class HomeNavigator {

    private static HomeNavigator instance;

    /**
     * Kept until setActivity is called again, and shared by every caller of the singleton.
     */
    private DashboardActivity activity;

    private UpcomingEventFragment resultsFragment;
    private EventListFragment homeFragment;

    private HomeNavigator() {
    }

    public static HomeNavigator getInstance() {
        if (instance == null) {
            instance = new HomeNavigator();
        }
        return instance;
    }

    public void setActivity(DashboardActivity activity) {
        this.activity = activity;
    }

    public void showHome() {
        if (homeFragment == null) {
            homeFragment = new EventListFragment();
        }
        // The same EventListFragment object is put back on each call. The commit runs
        // asynchronously and replaces whatever fragment is currently in the container.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fContainer, homeFragment).commit();
    }

    public void showResults(List<LectureDetails> lectureDetails, CountResponse countResponse, List<SeatStatus> seats) {
        // Rebuilt on every call, so the data shown is always what this call passed in; the
        // previous results fragment is dropped.
        resultsFragment = UpcomingEventFragment.newInstance(lectureDetails, countResponse, seats);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fContainer, resultsFragment).commit();
    }

    public void showFragment(BaseFragment fragment, boolean addToBackStack) {
        if (activity == null) {
            return;
        }
        FragmentTransaction transaction;

        if (addToBackStack) {
            transaction = activity.getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter_act, R.anim.exit_act).replace(R.id.fContainer, fragment)
                    .addToBackStack(null);
        } else {
            // With a null name and the INCLUSIVE flag, every back-stack entry is popped. The new
            // fragment then becomes the root, and Back no longer returns to earlier screens.
            activity.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            transaction = activity.getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter_act, R.anim.exit_act).replace(R.id.fContainer, fragment);

        }
        transaction.commit();
    }

}
