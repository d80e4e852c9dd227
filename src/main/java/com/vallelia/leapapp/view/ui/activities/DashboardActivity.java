/*
 * Runs the signed-in home screen by chaining three requests: upcoming events, then the seat count
 * for the first event, then the member's registration for it. HomeNavigator then draws either a
 * results card or the plain home screen. Each stage starts a view model load and observes its
 * LiveData, and the next request starts inside the previous observer. One shared progress dialog
 * is shown when the chain starts and hidden at each outcome where it stops. A "Session Expired"
 * reply fetches a new token with the stored credentials and restarts the chain. The activity also
 * moves the toolbar logo as fragments open and close, logs out through a confirmation dialog and a
 * device-status request, and reloads the current screen when EventBus reports that the network is
 * available.
 */
package com.vallelia.leapapp.view.ui.activities;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import android.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessaging;
import com.vallelia.leapapp.Notification.NotificationHelper;
import com.vallelia.leapapp.R;
import com.vallelia.leapapp.application.LeapApplication;
import com.vallelia.leapapp.base.BaseFragment;
import com.vallelia.leapapp.constants.NetworkStatus;
import com.vallelia.leapapp.constants.ServiceType;
import com.vallelia.leapapp.databinding.ToolbarBinding;
import com.vallelia.leapapp.dialog.LoadingProgressDialog;
import com.vallelia.leapapp.e.ModelWrapper;
import com.vallelia.leapapp.h.a.Credentials;
import com.vallelia.leapapp.h.a.DeviceInfo;
import com.vallelia.leapapp.h.b.CountResponse;
import com.vallelia.leapapp.h.b.LectureDetails;
import com.vallelia.leapapp.h.b.SeatStatus;
import com.vallelia.leapapp.h.b.StatusResponse;
import com.vallelia.leapapp.h.b.TokenResponse;
import com.vallelia.leapapp.internet.InternetConnectionStateService;
import com.vallelia.leapapp.internet.NetworkMonitor;
import com.vallelia.leapapp.DialogUtils.DialogHelper;
import com.vallelia.leapapp.DialogUtils.SecurePrefs;
import com.vallelia.leapapp.DialogUtils.StringCallback;
import com.vallelia.leapapp.navigation.HomeNavigator;
import com.vallelia.leapapp.view.ui.listener.FragmentClickListener;
import com.vallelia.leapapp.view.ui.detail.BarcodeFragment;
import com.vallelia.leapapp.view.ui.detail.EventListFragment;
import com.vallelia.leapapp.view.ui.detail.FeedbackFragment;
import com.vallelia.leapapp.view.ui.detail.FormerEventDetailFragment;
import com.vallelia.leapapp.view.ui.detail.SuggestFragment;
import com.vallelia.leapapp.view.ui.detail.UpcomingEventFragment;
import com.vallelia.leapapp.viewmodel.CommentsViewModel;
import com.vallelia.leapapp.viewmodel.EventCommentViewModel;
import com.vallelia.leapapp.viewmodel.EventDetailViewModel;
import com.vallelia.leapapp.viewmodel.EventSearchViewModel;
import com.vallelia.leapapp.viewmodel.UpcomingEventsViewModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the string callback, the logout-confirmation listener and the fragment click listener.
 * Fragments and dialogs report back through accept, onConfirm and setBackInterceptEnabled.
 */
public class DashboardActivity extends AppCompatActivity implements StringCallback, DialogHelper.LogoutListener, FragmentClickListener {

    private Toolbar toolbar;
    private ToolbarBinding binding;
    private LoadingProgressDialog progressDialog;
    private BroadcastReceiver connectivityReceiver;
    private InternetConnectionStateService connectionService;
    private boolean serviceBound = true;
    /**
     * Set by fragments through setBackInterceptEnabled. While it is true and
     * FormerEventDetailFragment is on screen, back toggles that fragment's bottom sheet instead of
     * navigating.
     */
    private boolean backInterceptEnabled;
    private String registrationId;
    private ImageView backArrow;
    private ImageView logoImage;
    private View logoView;
    /**
     * The logo's own params object, changed in place and reapplied with setLayoutParams. It holds
     * either 250 by 250 aligned left (home) or 200 wide by 100 high aligned right (after accept).
     */
    private RelativeLayout.LayoutParams logoLayoutParams;
    /**
     * Assigned only when the results card is drawn in observeUserReg. The entry-pass menu item
     * passes these lists on, so before that point BarcodeFragment receives null for both.
     */
    private List<LectureDetails> itemList;
    private List<SeatStatus> statusList;
    private UpcomingEventsViewModel dashboardViewModel;

    /**
     * Keeps the bound service reference. onStop reads serviceBound to decide whether to unbind.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {

            InternetConnectionStateService.LocalBinder binder = (InternetConnectionStateService.LocalBinder) service;
            connectionService = binder.getService();
            serviceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceBound = false;
        }
    };

    /**
     * Third and last stage of the chain. It receives the lectures with the available seats already
     * written into the first one, and the count response, so both can go to HomeNavigator with the
     * member's seat status.
     */
    private void observeUserReg(CommentsViewModel commentsViewModel, List<LectureDetails> lectures, CountResponse countResult) {

        // lectures.get(0) runs before the size check below, so the list must not be empty here.
        // observeCount is only reached from the branch of observeUpcomingEvents that has already
        // seen a non-empty list.
        commentsViewModel.getUserReg(String.valueOf(lectures.get(0).lectureId), LeapApplication.getInstance().getCurrentUserId()).observe(this, new Observer<List<SeatStatus>>() {
            @Override
            public void onChanged(List<SeatStatus> result) {
                if (result!= null) {
                    Log.e("result", ""+result);
                    hideProgress();
                    // Without a status for the member there is no card to draw: the plain home
                    // screen is shown instead.
                    if (!result.isEmpty()) LeapApplication.getInstance().setPreferredSourceLabel(result.get(0).getDisplayName());
                    if(lectures.size()==0 || result.isEmpty()) {
                        HomeNavigator.getInstance().setActivity(DashboardActivity.this);
                        HomeNavigator.getInstance().showHome();
                    }else {
                        HomeNavigator.getInstance().setActivity(DashboardActivity.this);
                        HomeNavigator.getInstance().showResults(lectures,countResult,result);
                        // Keeps what the card shows so the entry-pass menu item can open
                        // BarcodeFragment with the same data.
                        itemList = lectures;
                        statusList = result;
                    }
                } else {
                    hideProgress();
                            Log.e("Null result", "" + result);
                }
            }
        });
    }

    /**
     * A status of "S" means the device was logged out: stored prefs and the in-memory user id,
     * token and password are cleared, and LoginActivity opens. Any other status shows the server's
     * message. A null response only hides the progress.
     */
    private void observeLogout(EventDetailViewModel eventDetailViewModel) {
        eventDetailViewModel.getDeviceIdStatus().observe(this, new Observer<StatusResponse>() {
            @Override
            public void onChanged(StatusResponse response) {
                if (response != null) {

                    hideProgress();
                    if(response.getStatus().equals("S")) {
                        SecurePrefs.init(DashboardActivity.this).clear();
                        LeapApplication.getInstance().setUserId(null);
                        LeapApplication.getInstance().setAccessToken(null);
                        LeapApplication.getInstance().setUserPassword(null);
                        Log.e(" result", "" + response.getMessage());
                        Intent intent = new Intent(DashboardActivity.this, LoginActivity.class);
                        startActivity(intent);
                        // Finishing removes the dashboard from the back stack, so back from the
                        // login screen cannot return to a signed-out dashboard.
                        finish();

                    }else{
                        DialogHelper.getInstance().showMessage(DashboardActivity.this, response.getMessage());
                    }
                } else {
                    hideProgress();
                }
            }

        });
    }

    /**
     * Called only after a "Session Expired" reply. The new token is stored both in SecurePrefs and
     * in the application object, and then showHome restarts the whole chain from upcoming events.
     */
    private void observeToken(EventCommentViewModel eventCommentViewModel) {
        eventCommentViewModel.getLogin().observe(this, new Observer<TokenResponse>() {
            @Override
            public void onChanged(TokenResponse response) {
                if (response != null) {
                    hideProgress();
                    Log.e("result", ""+response);
                    String token= response.getToken();
                    SecurePrefs.init(DashboardActivity.this).setAccessToken(token);
                    LeapApplication.getInstance().setAccessToken(token);
                    // showHome shows the progress dialog again right after it was hidden above, so
                    // the user sees the reload.
                    showHome();

                } else {
                    hideProgress();
                    Log.e("Null result", ""+response);
                }
            }

        });
    }
    /**
     * Second stage: turns the first lecture's capacity into the free seats shown on the card, then
     * starts the registration lookup.
     */
    private void observeCount(EventSearchViewModel countViewModel, String lectureId, String domainId, List<LectureDetails> result) {
        countViewModel.getSeatCount().observe(this, new Observer<CountResponse>() {
            @Override
            public void onChanged(CountResponse response) {
                if (response != null) {
                    Log.e("result", ""+response);
                    // For example, a total of "120" and a current count of "45" give 75. Both
                    // values are strings parsed with Integer.parseInt, so a non-numeric value
                    // throws NumberFormatException inside the observer.
                    int availableSeats = Integer.parseInt(result.get(0).getTotalSeats()) - Integer.parseInt(response.getCurrentCount());
                    result.get(0).setKeyValue(String.valueOf(availableSeats));
                    // ViewModelProviders returns an existing CommentsViewModel for this activity
                    // and only uses the factory the first time. The explicit loadUserReg call
                    // below is what makes a reused instance load for the current ids.
                    CommentsViewModel.Factory userFactory = new CommentsViewModel.Factory(getApplication(), lectureId, domainId);
                    CommentsViewModel commentsViewModel = ViewModelProviders.of(DashboardActivity.this,userFactory).get(CommentsViewModel.class);
                    commentsViewModel.loadUserReg(lectureId, domainId);
                    observeUserReg(commentsViewModel, result, response);

                } else {
                    Log.e("Null result", ""+response);
                    hideProgress();
                }
            }

        });
    }

    /**
     * Reads the Firebase registration id saved under "regId" and gives null if none is saved yet.
     * It is stored as the user token, which submitLogout sends as the device id.
     */
    private void loadRegistrationId(){

        registrationId = getApplicationContext().getSharedPreferences(
                "ah_firebase", Context.MODE_PRIVATE).getString("regId", null);
        LeapApplication.getInstance().setUserToken(registrationId);
    }
    /**
     * Entry point of the chain. The progress shown here stays up until one of the observers
     * reaches an outcome and hides it.
     */
    private void showHome() {
        showProgress();
        dashboardViewModel = ViewModelProviders.of(this).get(UpcomingEventsViewModel.class);
        dashboardViewModel.loadUpcomingEvents();
        observeUpcomingEvents(dashboardViewModel);
    }

    private void findToolbar() {
        toolbar = findViewById(R.id.toolbar);
    }

    private void setupToolbar() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
    }

    /**
     * Creates the dialog lazily and reuses that one instance. The isShowing check keeps repeated
     * calls from showing it twice.
     */
    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = new LoadingProgressDialog(this);
        }

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Does nothing when no dialog was created yet or it is already hidden, so every observer
     * branch can call it freely.
     */
    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Builds the logout request: the user id as domain id, the Firebase registration id as device
     * id, type "Android" and action "LoginOut". The device identifier is then chosen by API level.
     */
    private void submitLogout() {

        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDomainId(LeapApplication.getInstance().getCurrentUserId());
        deviceInfo.setDeviceId(LeapApplication.getInstance().getUserToken());
        deviceInfo.setDeviceType("Android");
        // Without the phone-state permission the method returns before any request is made, so no
        // progress dialog appears and the user stays signed in.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // From API 26 the IMEI comes from getImei, and ANDROID_ID is used if that call throws.
        // Older releases use getDeviceId.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String imei = null;
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                if (telephonyManager != null) {
                    try {
                        imei = telephonyManager.getImei();
                        Log.e("imei", imei);
                    } catch (Exception e) {
                        e.printStackTrace();
                        imei = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                    }
                }
            }
            deviceInfo.setImei(imei);
        } else {
            deviceInfo.setImei(telephonyManager.getDeviceId());
        }
        deviceInfo.setAction("LoginOut");
        showProgress();
        // The factory carries the DeviceInfo for a new view model, and loadDeviceIdStatus is still
        // called with it so a reused instance sends the current request.
        EventDetailViewModel.Factory logoutFactory = new EventDetailViewModel.Factory(getApplication(), deviceInfo);
        EventDetailViewModel viewModel = ViewModelProviders.of(this, logoutFactory).get(EventDetailViewModel.class);
        viewModel.loadDeviceIdStatus(deviceInfo);
        observeLogout(viewModel);

    }

    /**
     * Only the first element is inspected. A message with status "Session Expired" triggers a
     * re-login, any other is shown, and a message with a null status shows "Server error". An
     * empty list, or no message and statusFlag "F", shows the plain home screen. Anything else
     * goes on to the seat count.
     */
    public void observeUpcomingEvents(UpcomingEventsViewModel upcomingEventsViewModel) {
        upcomingEventsViewModel.getUpcomingEvents().observe(this, new Observer<List<LectureDetails>>() {
            @Override
            public void onChanged(List<LectureDetails> result) {

                if (result != null) {
                    // Stage one checks the first element's message object before anything else. A
                    // present message, or a null text inside it, means there is no event data to
                    // show.
                    if (!result.isEmpty() && result.get(0).getMessage() != null) {
                        if (result.get(0).getMessage().getMessage()!= null) {
                            if(result.get(0).getMessage().getMessage().equalsIgnoreCase("Session Expired")) {
                                Log.e("Session Expired", "QQQQQQQ");
                                // The re-login uses the user id and password kept in the
                                // application object. observeToken restarts the chain once the
                                // token arrives.
                                Credentials credentials = new Credentials();
                                credentials.setUserName(LeapApplication.getInstance().getCurrentUserId());
                                credentials.setPassword(LeapApplication.getInstance().getUserPassword());

                                EventCommentViewModel.Factory tokenFactory = new EventCommentViewModel.Factory(getApplication(), credentials);
                                EventCommentViewModel eventCommentViewModel = ViewModelProviders.of(DashboardActivity.this, tokenFactory).get(EventCommentViewModel.class);
                                eventCommentViewModel.loadLogin(getApplication(), credentials);
                                observeToken(eventCommentViewModel);
                            } else {
                                // The chain ends here, so the progress must be hidden before the
                                // message is shown.
                                hideProgress();
                                DialogHelper.getInstance().showMessage(DashboardActivity.this, result.get(0).getMessage().getMessage());
                            }
                        } else{
                            hideProgress();
                            DialogHelper.getInstance().showMessage(DashboardActivity.this, "Server error");
                        }
                    } else {
                        Log.e("result", ""+result);
                        if (result.isEmpty() || result.get(0).getStatusFlag().equals("F")) {
                            hideProgress();
                            HomeNavigator.getInstance().setActivity(DashboardActivity.this);
                            HomeNavigator.getInstance().showHome();
                        } else {
                            // The first event's id drives the seat count. The current user id
                            // rides along as domainId until the registration lookup in
                            // observeCount needs it.
                            String lectureId = String.valueOf(result.get(0).lectureId);
                            String domainId = LeapApplication.getInstance().getCurrentUserId();

                            EventSearchViewModel.Factory countFactory = new EventSearchViewModel.Factory(getApplication(), lectureId);
                            EventSearchViewModel countViewModel = ViewModelProviders.of(DashboardActivity.this, countFactory).get(EventSearchViewModel.class);
                            countViewModel.loadSeatCount(lectureId);
                            observeCount(countViewModel, lectureId, domainId, result);
                        }
                    }
                } else {
                    Log.e("Null result", ""+result);
                    hideProgress();
                }
            }

        });
    }

    @Override
    public void accept(String fName){
        Log.e("**clicked fragment-", fName);
        backArrow.setVisibility(View.VISIBLE);
        // These are layout params in pixels. The home form set in onCreate and in handleBackPress
        // is 250 by 250.
        logoLayoutParams.height = 100;
        logoLayoutParams.width = 200;

        // Right alignment here is cleared again in handleBackPress before left alignment is set
        // back; the left alignment is cleared here first, so the two side rules do not both apply.
        logoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,0);
        logoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);


        logoView.setLayoutParams(logoLayoutParams);
    }

    @Override
    public void setBackInterceptEnabled(boolean isInterceptEnabled) {
        backInterceptEnabled = isInterceptEnabled;
    }

    @Override
    public void onConfirm() {

        if(LeapApplication.getInstance().isNetworkAvailable(this)){
            submitLogout();
        }else {
            DialogHelper.getInstance().showMessage(LeapApplication.getInstance().getCurrentActivity(), LeapApplication.getInstance().getCurrentActivity().getString(R.string.internet_retry));
        }

    }

    /**
     * Checks the displayed fragment in order. FormerEventDetailFragment with interception on
     * toggles its sheet. With interception off and more than one back-stack entry, it pops one
     * entry. Otherwise it falls through. EventListFragment reloads home and goes back without
     * touching the logo. Anything else restores the home logo and goes back.
     */
    public void handleBackPress(){
        Log.e("**Back Pressed", "");
        Fragment curFrag =  getSupportFragmentManager().findFragmentById(R.id.fContainer);
        if(curFrag instanceof FormerEventDetailFragment){
            if (backInterceptEnabled) {
                ((FormerEventDetailFragment) getSupportFragmentManager().findFragmentById(R.id.fContainer)).toggleBottomSheet();
                return;
            } else if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                getSupportFragmentManager().popBackStack();
                return;
            }
            // Let activity handle the back press as it normally does
        }

        if(curFrag instanceof EventListFragment) {
            // showHome runs before the default back so the home data is fetched again when the
            // list closes.
            showHome();
            super.onBackPressed();
            return;
        }

        backArrow.setVisibility(View.INVISIBLE);

        // Restores the home layout from onCreate: large, aligned left, with the back arrow hidden.
        logoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,0);
        logoLayoutParams.height = 250;
        logoLayoutParams.width = 250;

        logoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
        logoView.setLayoutParams(logoLayoutParams);
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if(getSupportActionBar()!=null) {
            if (!getSupportActionBar().isShowing()) {
                getSupportActionBar().show();
            }
        }

        handleBackPress();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application keeps this as the current activity, which onConfirm uses to show its
        // offline message.
        LeapApplication.getInstance().setCurrentActivity(this);
        EventBus.getDefault().register(this);
        binding = DataBindingUtil.setContentView(this,R.layout.activity_dashboard);
        backArrow = findViewById(R.id.backArrow);
        logoImage = findViewById(R.id.bluetxtlogo);
        logoView = findViewById(R.id.bluetxtlogo);
        logoLayoutParams = (RelativeLayout.LayoutParams) logoView.getLayoutParams();

        // Starts in the home form: 250 by 250, aligned left, with the back arrow hidden until
        // accept is called.
        logoLayoutParams.height  = 250;
        logoLayoutParams.width  = 250;
        logoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
        logoView.setLayoutParams(logoLayoutParams);

        // Also when the system recreates the activity: a new window needs its action bar again
        findToolbar();
        setupToolbar();
        // The title holds the current user id and stays hidden until the user menu item toggles
        // it.
        binding.tvTitle.setText(LeapApplication.getInstance().getCurrentUserId());
        binding.tvTitle.setVisibility(View.GONE);
        backArrow.setVisibility(View.INVISIBLE);

        // Without a connection only an alert is shown and no data is loaded. A later AVAILABLE
        // event from EventBus can start the load.
        if(NetworkMonitor.hasConnection()){
            if("prodflavor".equalsIgnoreCase("devflavor")){
            String wifiName = NetworkMonitor.getWifiSsid(this) ;
            if (wifiName !=null && wifiName.contains("secure-impact")) {
                showHome();
            } else {
                DialogHelper.getInstance().showMessage(this, getString(R.string.internet_alert));
            }
        }else {
            showHome();

        }}else {
            DialogHelper.getInstance().showMessage(this, getString(R.string.internet_alert));
        }
        // Uses the same back logic as the system back key, except that it does not re-show the
        // action bar.
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               handleBackPress();

            }
        });
        Log.e("Internet", String.valueOf(NetworkMonitor.hasConnection()));
        Log.e("Internet", String.valueOf(new NetworkMonitor(this).hasInternetAccess()));

        // Initialize receiver
        connectivityReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // This receiver is only registered for these two actions. When registration
                // completes, the app subscribes to the "global" topic and reloads the registration
                // id, so a later logout sends the new one.
                if (intent.getAction().equals("registrationComplete")) {

                    FirebaseMessaging.getInstance().subscribeToTopic("global");
                    loadRegistrationId();
                } else if (intent.getAction().equals("pushNotification")) {
                    String message = intent.getStringExtra("message");

                }
            }
        };

        // Also read at creation, in case registration finished before this activity was running.
        loadRegistrationId();

    }
    @Subscribe
    public void onEvent(ModelWrapper modelWrapper) {
        Runnable runnable;
        if (modelWrapper.getModel() == NetworkStatus.UNAVAILABLE) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideProgress();
                    DialogHelper.getInstance().showMessage(DashboardActivity.this, getString(R.string.internet_alert));
                }
            });

        }

        final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fContainer);
        // On AVAILABLE the data source switches to services. UpcomingEventFragment reruns the
        // whole home chain, and EventListFragment reloads its list.
        if (fragment instanceof UpcomingEventFragment) {
            if (modelWrapper.getModel() == NetworkStatus.AVAILABLE) {
                LeapApplication.getInstance().setPreferredDataSource(ServiceType.SERVICES);
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        if("prodflavor".equalsIgnoreCase("devflavor")){
                            String wifiName = NetworkMonitor.getWifiSsid(DashboardActivity.this) ;
                            if (wifiName !=null && wifiName.contains("secure-impact")) {
                                showHome();
                            } else {
                                DialogHelper.getInstance().showMessage(DashboardActivity.this, getString(R.string.internet_alert));
                            }
                        }else {
                            showHome();

                        }
                     }
                };
            } else {
                return;
            }

        } else if (fragment instanceof EventListFragment){
            if (modelWrapper.getModel() == NetworkStatus.AVAILABLE) {

                LeapApplication.getInstance().setPreferredDataSource(ServiceType.SERVICES);
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        if("prodflavor".equalsIgnoreCase("devflavor")){
                            String wifiName = NetworkMonitor.getWifiSsid(DashboardActivity.this) ;
                            if (wifiName !=null && wifiName.contains("secure-impact")) {
                                ((EventListFragment) fragment).loadEvents();
                            } else {
                                DialogHelper.getInstance().showMessage(DashboardActivity.this, getString(R.string.internet_alert));
                            }
                        }else {
                            ((EventListFragment) fragment).loadEvents();

                        }

                    }
                };
            } else {
                return;
            }

        } else {
            if (modelWrapper.getModel() == NetworkStatus.AVAILABLE) {

                LeapApplication.getInstance().setPreferredDataSource(ServiceType.SERVICES);
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        if("prodflavor".equalsIgnoreCase("devflavor")){
                            String wifiName = NetworkMonitor.getWifiSsid(DashboardActivity.this) ;
                            if (wifiName ==null || !wifiName.contains("secure-impact")) {
                                DialogHelper.getInstance().showMessage(DashboardActivity.this, getString(R.string.internet_alert));
                            }
                        }

                    }
                };
            } else {
                return;
            }

        }

        // Each path that gets here has assigned runnable, because every non-AVAILABLE case
        // returned earlier.
        runOnUiThread(runnable);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        BaseFragment fragment;
        switch (item.getItemId()) {
            case R.id.entrypass:
                // Uses the lists saved when the results card was last drawn. They are null if no
                // card has been shown.
                fragment = BarcodeFragment.newInstance(itemList, statusList);
                break;
            case R.id.action_user:
                if(binding.tvTitle.getVisibility() == View.VISIBLE) {
                    binding.tvTitle.setVisibility(View.GONE);
                } else
                {
                    binding.tvTitle.setVisibility(View.VISIBLE);
                }
                return true;
            case R.id.feedback:
                fragment = new FeedbackFragment();
                break;
            case R.id.suggest:
                fragment = new SuggestFragment();
                break;
            case R.id.logout:
                DialogHelper.getInstance().showLogoutDialog(this, getString(R.string.logged_in_as), this);
                return true;
            default:
                return true;

        }
        HomeNavigator.getInstance().showFragment(fragment, true);
        return true;
    }

    @Override
    protected void onPause() {
        // Unregister receivers
        LocalBroadcastManager.getInstance(this).unregisterReceiver(connectivityReceiver);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(connectivityReceiver,
                new IntentFilter("registrationComplete"));
        LocalBroadcastManager.getInstance(this).registerReceiver(connectivityReceiver,
                new IntentFilter("pushNotification"));
        NotificationHelper.cancelAllNotifications(getApplicationContext());

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();

        Intent intent = new Intent(this, InternetConnectionStateService.class);

        bindService(intent, serviceConnection, BIND_AUTO_CREATE);

    }

    @Override
    protected void onStop() {
        super.onStop();

        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus && getSupportFragmentManager().findFragmentById(R.id.fContainer) instanceof FormerEventDetailFragment) {
            ((FormerEventDetailFragment) getSupportFragmentManager().findFragmentById(R.id.fContainer)).hideSystemUi();
        }
    }

}
