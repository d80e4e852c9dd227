/*
 * Shows one upcoming lecture and lets the user register for it or cancel, and every list lookup it
 * makes uses element 0. A register tap opens a confirm dialog, and the choice comes back through
 * onChoice, which checks connectivity, shows a progress dialog and calls submitRequest.
 * submitRequest sends an insert or delete request through EventDataViewModel. observeRegistration
 * then either logs in again on a session-expired reply and resubmits through observeLogin, or
 * fetches the new seat count, which observeSeatCount writes back into the shared lists before
 * showing a confirm dialog. Confirming that dialog calls onConfirm, which refreshes the adapter
 * built in onCreateOptionsMenu.
 */
package com.vallelia.leapapp.view.ui.detail;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import android.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.vallelia.leapapp.R;
import com.vallelia.leapapp.application.LeapApplication;
import com.vallelia.leapapp.base.BaseFragment;
import com.vallelia.leapapp.databinding.UpcomingEventBinding;
import com.vallelia.leapapp.dialog.LoadingProgressDialog;
import com.vallelia.leapapp.h.a.Credentials;
import com.vallelia.leapapp.h.a.LectureRequest;
import com.vallelia.leapapp.h.b.CountResponse;
import com.vallelia.leapapp.h.b.LectureDetails;
import com.vallelia.leapapp.h.b.LectureSummary;
import com.vallelia.leapapp.h.b.SeatStatus;
import com.vallelia.leapapp.h.b.TokenResponse;
import com.vallelia.leapapp.internet.NetworkMonitor;
import com.vallelia.leapapp.DialogUtils.DialogHelper;
import com.vallelia.leapapp.DialogUtils.SecurePrefs;
import com.vallelia.leapapp.navigation.HomeNavigator;
import com.vallelia.leapapp.view.adapter.UpcomingEventAdapter;
import com.vallelia.leapapp.viewmodel.EventCommentViewModel;
import com.vallelia.leapapp.viewmodel.EventDataViewModel;
import com.vallelia.leapapp.viewmodel.EventSearchViewModel;
import com.tutorial.overlay.view.TutorialOverlay;

import java.io.Serializable;
import java.util.List;

/**
 * Acts as its own dialog and adapter listener, so the dialogs and the list rows call straight back
 * into the methods below.
 */
public class UpcomingEventFragment extends BaseFragment implements DialogHelper.ChoiceListener, DialogHelper.LogoutListener, UpcomingEventAdapter.OnItemClickListener, UpcomingEventAdapter.OnRegisterClickListener {

    MenuItem menuItemEntryPass;
    private UpcomingEventBinding binding;
    private UpcomingEventAdapter adapter;
    /**
     * Only element 0 is read or changed here; after a registration reply its keyValue holds the
     * available seat count as a string.
     */
    private List<LectureDetails> events;
    /**
     * Element 0's statusFlag is set here to NR, R or W. NR selects the register prompt and an
     * insert request; any other value selects the cancel prompt and a delete request.
     */
    private List<SeatStatus> registrations;
    private CountResponse seatCount;
    /**
     * Created on the first showProgress and then reused, so a submit and any re-login that follows
     * share one dialog.
     */
    private LoadingProgressDialog progressDialog;

    /**
     * The fields hold the caller's list objects themselves, so the seat updates below change those
     * same lists. seatCount goes only into the field and is not put into the arguments.
     */
    public static UpcomingEventFragment newInstance(List<LectureDetails> events, CountResponse seatCount, List<SeatStatus> registrations) {
        UpcomingEventFragment fragment = new UpcomingEventFragment();
        fragment.events = events;
        fragment.seatCount = seatCount;
        fragment.registrations = registrations;
        // The same lists again, for the fragment the system rebuilds after a rotation
        Bundle arguments = new Bundle();
        // The casts need lists whose runtime class is Serializable, such as ArrayList; any other
        // list type throws ClassCastException here.
        arguments.putSerializable("events", (Serializable) events);
        arguments.putSerializable("registrations", (Serializable) registrations);
        fragment.setArguments(arguments);
        return fragment;
    }

    private void observeLogin(final EventCommentViewModel viewModel) {

        // The activity is the lifecycle owner, so this observer outlives the fragment's view. Each
        // call observes the new LiveData that loadLogin has just made, and gets one answer.
        viewModel.getLogin().observe(getActivity(), new Observer<TokenResponse>() {
            @Override
            public void onChanged(TokenResponse result) {
                try {
                    if (result != null) {
                        hideProgress();
                        Log.e("result", "" + result);
                        // The token goes to secure storage and to the application before
                        // submitRequest runs again. The progress dialog has just been hidden, so
                        // the resubmitted request runs without it.
                        String token = result.getToken();
                        SecurePrefs.init(getActivity()).setAccessToken(token);
                        LeapApplication.getInstance().setAccessToken(token);
                        submitRequest();
                    } else {
                        hideProgress();
                        Log.e("Null result", "" + result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Handles the reply to an insert or delete request, and passes the same reply to
     * observeSeatCount, whose statusFlag and flag fields decide the outcome.
     */
    private void observeRegistration(EventDataViewModel mEventViewModel) {
        mEventViewModel.getRegistration().observe(getActivity(), new Observer<LectureSummary>() {
            @Override
            public void onChanged(LectureSummary result) {
                try {
                    if (result != null) {
                        // A message with null text shows "Server error". A message with any other
                        // text except "Session Expired" is shown.
                        if (result.getMessage() != null) {
                            if (result.getMessage().getMessage() != null) {
                                // Log in again with the stored credentials, then resubmit
                                if (result.getMessage().getMessage().equalsIgnoreCase("Session Expired")) {
                                    Log.e("Session Expired", "QQQQQQQ");
                                    LeapApplication.getInstance().setPreferredSourceLabel(result.getDisplayName());
                                    // Uses the user id and password the application kept from the
                                    // last login. The login answer lands in observeLogin, which
                                    // resubmits; another Session Expired reply repeats the cycle.
                                    Credentials credentials = new Credentials();
                                    credentials.setUserName(LeapApplication.getInstance().getCurrentUserId());
                                    credentials.setPassword(LeapApplication.getInstance().getUserPassword());
                                    EventCommentViewModel.Factory factory = new EventCommentViewModel.Factory(getActivity().getApplication(), credentials);
                                    // ViewModelProviders returns the activity's existing instance
                                    // when there is one, so the factory's credentials only count
                                    // the first time. loadLogin still receives the current
                                    // credentials directly.
                                    EventCommentViewModel model = ViewModelProviders.of(getActivity(), factory).get(EventCommentViewModel.class);
                                    model.loadLogin(getActivity().getApplication(), credentials);
                                    observeLogin(model);
                                } else {
                                    hideProgress();
                                    DialogHelper.getInstance().showMessage(getActivity(), result.getMessage().getMessage());
                                }
                            } else {
                                hideProgress();
                                DialogHelper.getInstance().showMessage(getActivity(), "Server error");
                            }
                        } else {
                            Log.e("result", "" + result);
                            LeapApplication.getInstance().setPreferredSourceLabel(result.getDisplayName());
                            EventSearchViewModel.Factory factory = new EventSearchViewModel.Factory(getActivity().getApplication(), result.getLectureId());
                            // The lectureId from the reply picks the lecture whose seat count is
                            // fetched; as with the login model, loadSeatCount gets the id directly
                            // because the cached instance may have been built for another one.
                            EventSearchViewModel model = ViewModelProviders.of(getActivity(), factory).get(EventSearchViewModel.class);
                            model.loadSeatCount(result.getLectureId());
                            observeSeatCount(model, result);

                            // Reads the registration flag and seat value as they stand when this
                            // line runs. A keyValue that is not numeric throws here, and the catch
                            // below swallows it.
                            if (registrations.get(0).getStatusFlag().equals("NR") && Integer.parseInt(events.get(0).getKeyValue()) > 0)
                                showTutorialOverlay();
                        }
                    } else {
                        hideProgress();
                        Log.e("Null result", "" + result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * summary is the registration reply from observeRegistration. result only supplies the current
     * count.
     */
    private void observeSeatCount(final EventSearchViewModel viewModel, final LectureSummary summary) {
        viewModel.getSeatCount().observe(getActivity(), new Observer<CountResponse>() {
            @Override
            public void onChanged(CountResponse result) {
                try {
                    if (result != null) {
                        hideProgress();
                        Log.e("result", "" + result);
                        if (summary.getStatusFlag().equalsIgnoreCase("S")) {
                            if (summary.getFlag().equals("N")) {
                                registrations.get(0).setStatusFlag("R");
                                // Free seats are total minus current count: totalSeats "50" and
                                // currentCount "12" give keyValue "38".
                                int availableSeats = Integer.parseInt(events.get(0).getTotalSeats()) - Integer.parseInt(result.getCurrentCount());
                                events.get(0).setKeyValue(String.valueOf(availableSeats));
                                DialogHelper.getInstance().showConfirmMessage(getActivity(), getString(R.string.registered_sucessfully), UpcomingEventFragment.this);
                            } else if (summary.getFlag().equals("W")) {
                                registrations.get(0).setStatusFlag("W");
                                int availableSeats = Integer.parseInt(events.get(0).getTotalSeats()) - Integer.parseInt(result.getCurrentCount());
                                events.get(0).setKeyValue(String.valueOf(availableSeats));
                                DialogHelper.getInstance().showConfirmMessage(getActivity(), getString(R.string.registered_sucessfully), UpcomingEventFragment.this);
                            } else if (summary.getFlag().equals("")) {
                                registrations.get(0).setStatusFlag("NR");
                                int availableSeats = Integer.parseInt(events.get(0).getTotalSeats()) - Integer.parseInt(result.getCurrentCount());
                                events.get(0).setKeyValue(String.valueOf(availableSeats));
                                DialogHelper.getInstance().showConfirmMessage(getActivity(), getString(R.string.reg_cancelled_successfully), UpcomingEventFragment.this);
                            }
                        } else {
                            // A status other than S shows the server's status text and leaves both
                            // lists unchanged; the progress dialog was already hidden above.
                            DialogHelper.getInstance().showMessage(getActivity(), summary.getStatusMessage());
                        }

                    } else {
                        Log.e("Null result", "" + result);
                        hideProgress();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Both the user name and the email field carry the current user id from the application.
     */
    private void submitRequest() {
        try {
            String mEmailId = LeapApplication.getInstance().getCurrentUserId();
            String mFlag = registrations.get(0).getStatusFlag().equals("NR") ? "I" : "D";

            LectureRequest request = new LectureRequest();
            request.setUserName(mEmailId);
            request.setLectureId(String.valueOf(events.get(0).getLectureId()));
            request.setSpeakerName(events.get(0).getSpeakerName());
            request.setEmailId(mEmailId);
            request.setFlag(mFlag);

            EventDataViewModel.Factory factory = new EventDataViewModel.Factory(getActivity().getApplication(), request);
            // As with the other models, a cached instance may already exist, so the current
            // request is passed to loadRegistration as well.
            EventDataViewModel mEventViewModel = ViewModelProviders.of(getActivity(), factory).get(EventDataViewModel.class);
            mEventViewModel.loadRegistration(request);
            observeRegistration(mEventViewModel);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showProgress() {
        try {
            // Built lazily because the fragment has no activity to pass until it is attached.
            if (progressDialog == null) {
                progressDialog = new LoadingProgressDialog(getActivity());
            }
            // The isShowing check lets a second call during a pending request leave the one dialog
            // as it is.
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideProgress() {
        try {
            // Safe to call before any showProgress, since a null dialog is skipped.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * type is not read; any confirmed choice leads to a submit.
     */
    @Override
    public void onChoice(int type) {
        try {

            // Without a connection nothing is sent and the progress dialog is never shown.
            if (NetworkMonitor.hasConnection()) {
                // Dev builds only submit while on the secure Wi-Fi network
                if ("prodflavor".equalsIgnoreCase("devflavor")) {
                    String ssid = NetworkMonitor.getWifiSsid(getActivity());
                    if (ssid != null && ssid.contains("secure-impact")) {
                        showProgress();
                        submitRequest();
                    } else {
                        DialogHelper.getInstance().showMessage(getActivity(), "Please check your internet connection and try again");
                    }
                } else {
                    showProgress();
                    submitRequest();
                }
            } else {
                DialogHelper.getInstance().showMessage(getActivity(), "Please check your internet connection and try again");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * pos and v are not used; the list screen always gets the whole registration list.
     */
    @Override
    public void onItemClick(int pos, View v) {
        EventListFragment fragment = EventListFragment.newInstance(registrations);
        HomeNavigator.getInstance().showFragment(fragment, true);
    }

    @Override
    public void onRegisterClick(int pos, View v) {
        try {
            // The prompt follows the same NR test as the request flag in submitRequest, so the
            // question matches the action sent.
            String msg = registrations.get(0).getStatusFlag().equals("NR") ? getString(R.string.want_to_reg) : getString(R.string.cancel_reg);
            DialogHelper.getInstance().showAlertWithCallback(getActivity(), pos, msg, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs when the user confirms the dialog from observeSeatCount. The lists were changed in
     * place, so a plain refresh shows the new status and seat value.
     */
    @Override
    public void onConfirm() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        getActivity().getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        menuItemEntryPass = menu.findItem(R.id.entrypass);

        // The entry pass shows only when the flag is neither NR nor W. registrations must hold at
        // least one element, or get(0) throws here.
        menuItemEntryPass.setVisible(registrations != null && !registrations.get(0).getStatusFlag().equals("NR") && !registrations.get(0).getStatusFlag().equals("W"));

        if (item != null && item.getActionView() != null) {
            SearchView searchView = (SearchView) item.getActionView();
        }
        // The adapter is created only here because it needs the entry-pass menu item, so the list
        // stays empty until the menu has been built.
        adapter = new UpcomingEventAdapter(getActivity(), this, this, menuItemEntryPass);
        adapter.setEvents(events);
        adapter.setRegistrations(registrations);
        binding.eventList.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // events must be non-null by now, since its size is logged below. A fragment the system
        // rebuilt has only its arguments.
        if (events == null) {
            events = (List<LectureDetails>) getArguments().getSerializable("events");
            registrations = (List<SeatStatus>) getArguments().getSerializable("registrations");
        }
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_upcoming_event, container, false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
        // Without this call onCreateOptionsMenu is never invoked, and the list would get no
        // adapter.
        setHasOptionsMenu(true);
        Log.e("List Size", "" + events.size());
        return binding.getRoot();
    }

    /**
     * Points the overlay at the overflow action. The listener does nothing, and show is called
     * both before and after next.
     */
    protected void showTutorialOverlay() {
        TutorialOverlay.with(getActivity())
                .setListener(new TutorialOverlay.OverlayListener() {
                    @Override
                    public void onOverlayAction() {

                    }
                })
                .setLayout(R.layout.intellectual_overlay)
                .setCancelable(true)
                .setTargetViewId(R.id.action_overflow)
                .show()
                .next()
                .show();
    }
}
