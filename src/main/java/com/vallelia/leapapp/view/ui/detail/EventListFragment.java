/*
 * Lists former events from an activity-scoped FormerListViewModel in a swipe-to-refresh list, with
 * a search box that filters the adapter. loadEvents checks connectivity, shows a blocking progress
 * dialog and starts the request; refreshEvents does the same behind the swipe spinner.
 * observeEvents handles each answer: a list replaces the adapter, and a message is shown to the
 * user. A "Session Expired" message triggers a fresh login instead; observeSession saves the new
 * token and calls loadEvents again. The options menu also has an entry pass item, whose visibility
 * depends on the first registration passed to newInstance.
 */
package com.vallelia.leapapp.view.ui.detail;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import android.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.vallelia.leapapp.R;
import com.vallelia.leapapp.application.LeapApplication;
import com.vallelia.leapapp.base.BaseFragment;
import com.vallelia.leapapp.databinding.FormerListBinding;
import com.vallelia.leapapp.dialog.LoadingProgressDialog;
import com.vallelia.leapapp.h.a.Credentials;
import com.vallelia.leapapp.h.b.FileDetails;
import com.vallelia.leapapp.h.b.SeatStatus;
import com.vallelia.leapapp.h.b.TokenResponse;
import com.vallelia.leapapp.internet.NetworkMonitor;
import com.vallelia.leapapp.DialogUtils.DialogHelper;
import com.vallelia.leapapp.DialogUtils.SecurePrefs;
import com.vallelia.leapapp.navigation.HomeNavigator;
import com.vallelia.leapapp.view.adapter.FormerEventsAdapter;
import com.vallelia.leapapp.viewmodel.EventCommentViewModel;
import com.vallelia.leapapp.viewmodel.FormerListViewModel;

import java.util.List;

public class EventListFragment extends BaseFragment implements FormerEventsAdapter.OnFilterResultListener, FormerEventsAdapter.OnEventClickListener {
    private FormerListBinding binding;
    private FormerEventsAdapter adapter;
    private FormerListViewModel eventViewModel;
    private LoadingProgressDialog loadingDialog;
    /**
     * Set only by newInstance and not saved in the arguments, so it is null for an instance the
     * system recreates; the menu then hides the entry pass item.
     */
    private List<SeatStatus> registrations;

    MenuItem entryPassItem;

    public static EventListFragment newInstance(List<SeatStatus> registrations) {
        EventListFragment fragment = new EventListFragment();
        fragment.registrations = registrations;
        return fragment;
    }

    private void observeEvents(final FormerListViewModel eventViewModel) {
        // Tied to the view, so an answer that comes after the screen has gone touches nothing
        eventViewModel.getFormerList().observe(getViewLifecycleOwner(), new Observer<List<FileDetails>>() {
            @Override
            public void onChanged(List<FileDetails> result) {
                // Three outcomes are handled: a null result, a first item carrying a message (an
                // error), or a real list.
                if (result != null) {
                    Log.e("result", "" + result);
                    // An error is signalled only by a message on the first item. An empty list
                    // goes to the data branch and produces an empty adapter.
                    if (!result.isEmpty() && result.get(0).getMessage() != null) {
                        if ("Session Expired".equalsIgnoreCase(result.get(0).getMessage().getMessage())) {
                            Log.e("Session Expired", "QQQQQQQ");
                            // Log in again; the list is reloaded once a new token arrives
                            Credentials credentials = new Credentials();
                            // Reuses the user id and password kept by LeapApplication; the loading
                            // dialog stays up until observeSession receives the answer.
                            credentials.setUserName(LeapApplication.getInstance().getCurrentUserId());
                            credentials.setPassword(LeapApplication.getInstance().getUserPassword());
                            EventCommentViewModel.Factory factory = new EventCommentViewModel.Factory(getActivity().getApplication(), credentials);
                            // Scoped to the activity, so the factory only takes effect the first
                            // time this view model is created there; later calls return the
                            // existing one, and loadLogin starts the request.
                            EventCommentViewModel eventCommentViewModel = ViewModelProviders.of(getActivity(), factory).get(EventCommentViewModel.class);
                            eventCommentViewModel.loadLogin(getActivity().getApplication(), credentials);
                            observeSession(eventCommentViewModel);
                        } else {
                            hideLoading();
                            DialogHelper.getInstance().showMessage(getActivity(), result.get(0).getMessage().getMessage());
                        }
                    } else {
                        hideLoading();
                        // A new adapter is built on every successful answer, with this fragment as
                        // both the filter-result listener and the click listener.
                        adapter = new FormerEventsAdapter(getActivity(), EventListFragment.this, EventListFragment.this);
                        adapter.setItems(result);
                        binding.formerList.setAdapter(adapter);
                    }
                } else {
                    Log.e("Null result", "" + result);
                    hideLoading();
                }
                // Runs for every outcome, so a pull-to-refresh spinner is stopped whether the
                // answer was data, an error or null; during a re-login it stops before the new
                // list arrives.
                if (binding.swipeRefresh.isRefreshing()) {
                    binding.swipeRefresh.setRefreshing(false);
                }
            }
        });
    }

    private void observeSession(final EventCommentViewModel eventCommentViewModel) {
        eventCommentViewModel.getLogin().observe(getViewLifecycleOwner(), new Observer<TokenResponse>() {
            @Override
            public void onChanged(TokenResponse result) {
                // Any failure while storing the token is only logged, and then no reload happens.
                try {
                    if (result != null) {
                        hideLoading();
                        Log.e("result", "" + result);
                        String token = result.getToken();
                        // The token is stored in both SecurePrefs and LeapApplication before the
                        // list is requested again with it.
                        SecurePrefs.init(getActivity()).setAccessToken(token);
                        LeapApplication.getInstance().setAccessToken(token);
                        loadEvents();
                    } else {
                        hideLoading();
                        Log.e("Null result", "" + result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Creates the dialog on first use and reuses it afterwards; errors from showing or dismissing
     * it are only logged.
     */
    private void showLoading() {
        try {
            if (loadingDialog == null) {
                loadingDialog = new LoadingProgressDialog(getActivity());
            }
            if (!loadingDialog.isShowing()) loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideLoading() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike loadEvents, this path skips the connection check and uses the swipe spinner instead
     * of the dialog; observeEvents turns the spinner off.
     */
    private void refreshEvents() {
        binding.swipeRefresh.setRefreshing(true);
        // Scoped to the activity, so the same view model and its last list are shared with any
        // later instance of this fragment in that activity.
        eventViewModel = ViewModelProviders.of(getActivity()).get(FormerListViewModel.class);
        eventViewModel.loadFormerList();
        observeEvents(eventViewModel);
    }

    public void loadEvents() {

        // With no connection, only a message is shown and nothing is requested.
        if (NetworkMonitor.hasConnection()) {
            // The dev flavor only works on the secure Wi-Fi network
            if ("prodflavor".equalsIgnoreCase("devflavor")) {
                String wifiSsid = NetworkMonitor.getWifiSsid(getActivity());
                if (wifiSsid == null || !wifiSsid.contains("secure-impact")) {
                    DialogHelper.getInstance().showMessage(getActivity(), "Please check your internet connection and try again");
                    return;
                }
            }
            showLoading();
            eventViewModel = ViewModelProviders.of(getActivity()).get(FormerListViewModel.class);
            eventViewModel.loadFormerList();
            observeEvents(eventViewModel);
        } else {
            DialogHelper.getInstance().showMessage(getActivity(), "Please check your internet connection and try again");
        }
    }

    @Override
    public void onEventClick(FileDetails detail, View view) {
        try {
            FormerEventDetailFragment formerEventDetailFragment = FormerEventDetailFragment.newInstance(detail);
            HomeNavigator.getInstance().showFragment(formerEventDetailFragment, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFilterResult(boolean visible) {
        // INVISIBLE rather than GONE keeps the empty text's space in the layout while it is
        // hidden.
        binding.emptyText.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Inflates with the activity's menu inflater; the inflater passed in is not used.
        getActivity().getMenuInflater().inflate(R.menu.menu_frag, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        entryPassItem = menu.findItem(R.id.entrypass);
        // The entry pass item shows only when registrations exist and the first one's status flag
        // is neither "NR" nor "W"; a non-null empty list would throw at get(0).
        entryPassItem.setVisible(registrations != null && !registrations.get(0).getStatusFlag().equals("NR") && !registrations.get(0).getStatusFlag().equals("W"));
        if (searchItem != null) {
            // The search view is wired up only when the menu item actually has an action view.
            if (searchItem.getActionView() != null) {
                SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
                final SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
                searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
                // Integer.MAX_VALUE removes the width cap, so the search field can take the full
                // toolbar width.
                searchView.setMaxWidth(Integer.MAX_VALUE);

                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        // Before the first list arrives the adapter is null, so queries are
                        // ignored; returning false leaves SearchView's own handling in place.
                        if (adapter != null) adapter.getFilter().filter(query);
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        if (adapter != null) adapter.getFilter().filter(newText);
                        return false;
                    }
                });
            }
        }
    }

    @Override
    public void onDestroyView() {
        // The answer it waits for no longer reaches this screen. The dialog belongs to this
        // screen's activity; the one fragment HomeNavigator reuses makes a new one for its next.
        hideLoading();
        loadingDialog = null;
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_former_event, container, false);
            if (getActivity() != null)
                ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar().show();
            binding.swipeRefresh.setOnRefreshListener(() -> refreshEvents());

            // Needed so that onCreateOptionsMenu is called for this fragment.
            setHasOptionsMenu(true);
            // Runs on every view creation, so coming back to this screen reloads the list.
            loadEvents();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return binding.getRoot();
    }
}
