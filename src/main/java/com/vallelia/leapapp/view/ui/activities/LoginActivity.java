/*
 * Signs a user in by taking the typed username and password, fetching a token through one view
 * model, then registering the device through a second view model before opening the dashboard.
 * Control runs from the bound form handler to attemptLogin, then to the token observer, which
 * stores the credentials and token in SecurePrefs and LeapApplication and builds a DeviceInfo.
 * That DeviceInfo goes to the status observer, which opens DashboardActivity on success or clears
 * what was stored on failure. The static userName and password fields carry the submitted values
 * across these asynchronous steps. A single progress dialog is shown and hidden around both
 * network phases.
 */
package com.vallelia.leapapp.view.ui.activities;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.vallelia.leapapp.Notification.NotificationHelper;
import com.vallelia.leapapp.R;
import com.vallelia.leapapp.application.LeapApplication;
import com.vallelia.leapapp.databinding.LoginBinding;
import com.vallelia.leapapp.dialog.LoadingProgressDialog;
import com.vallelia.leapapp.h.a.Credentials;
import com.vallelia.leapapp.h.a.DeviceInfo;
import com.vallelia.leapapp.h.b.StatusResponse;
import com.vallelia.leapapp.h.b.TokenResponse;
import com.vallelia.leapapp.DialogUtils.DialogHelper;
import com.vallelia.leapapp.DialogUtils.SecurePrefs;
import com.vallelia.leapapp.view.callback.ActionCallback;
import com.vallelia.leapapp.viewmodel.EventCommentViewModel;
import com.vallelia.leapapp.viewmodel.EventDetailViewModel;

public class LoginActivity extends AppCompatActivity {

    /**
     * Firebase registration id read from the "ah_firebase" preferences, once at creation and again
     * on each "registrationComplete" broadcast.
     */
    private String regId;
    /**
     * Static, so observers that fire after attemptLogin has returned still read the values
     * captured at submit time.
     */
    public static String userName;
    public static String password;
    LoginBinding binding;
    private BroadcastReceiver registrationReceiver;
    /**
     * Set as the layout's handler in onCreate, so the form's action on the bound view runs
     * attemptLogin.
     */
    private ActionCallback loginListener = new ActionCallback() {
        @Override
        public void onAction() {
            attemptLogin();
        }
    };
    private LoadingProgressDialog loadingDialog;

    /**
     * Leaves regId null when no "regId" entry has been saved yet.
     */
    private void fetchRegId() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        regId = pref.getString("regId", null);
        System.out.println("Firebase Reg Id: " + regId);
    }

    /**
     * The token observer continues to device registration only when this is true; otherwise it
     * asks for the permission and stops.
     */
    final boolean hasPhoneStatePermission() {
        return this.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering as the current activity lets attemptLogin show its no-network dialog through
        // getCurrentActivity() on this screen.
        LeapApplication.getInstance().setCurrentActivity(this);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login);
        LeapApplication.getInstance().isNetworkAvailable(LoginActivity.this);

        binding.setHandler(loginListener);
        // Request code 1 is reused by the token observer when the permission is still missing at
        // login time.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(LoginActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
        }
        // One receiver serves both actions, and the action string picks the branch; on
        // "registrationComplete" it subscribes to the "global" topic and re-reads the stored id.
        registrationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {
                    // subscribe to the `global` topic
                    FirebaseMessaging.getInstance().subscribeToTopic("global");
                    fetchRegId();
                } else if (intent.getAction().equals("pushNotification")) {
                    // new push notification is received
                    String message = intent.getStringExtra("message");
                }
            }
        };
        fetchRegId();
    }

    @Override
    protected void onPause() {
        // Pairs with the registrations in onResume, so broadcasts reach this screen only while it
        // is in the foreground.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(registrationReceiver);
        super.onPause();
    }

    /**
     * Request code 1 is the phone-state request; nothing here restarts the login, so after
     * granting, the user has to submit the form again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {

            case 1: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // register registration complete receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(registrationReceiver,
                new IntentFilter("registrationComplete"));

        // register new push message receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(registrationReceiver,
                new IntentFilter("pushNotification"));

        // Clears every shown notification each time the login screen comes back to the foreground.
        NotificationHelper.cancelAllNotifications(getApplicationContext());

    }

    private void attemptLogin() {
        boolean cancel = false;

        userName = binding.usernameInput.getText().toString().trim();
        password = binding.passwordInput.getText().toString().trim();

        if (TextUtils.isEmpty(userName)) {
            cancel = true;
        }

        if (TextUtils.isEmpty(password)) {
            cancel = true;
        }

        if (userName.contains("@")) {
            cancel = true;
        }

        if (!cancel) {
            // Connectivity is checked only after the input passes, so invalid input never shows
            // the retry dialog.
            if (!LeapApplication.getInstance().isNetworkAvailable(LoginActivity.this)) {
                DialogHelper.getInstance().showMessage(LeapApplication.getInstance().getCurrentActivity(),
                        LeapApplication.getInstance().getCurrentActivity().getString(R.string.internet_retry));
            } else {
                // The dialog stays up until the token observer receives a value.
                showLoading();
                Credentials credentials = new Credentials();

                credentials.setUserName(userName);
                credentials.setPassword(password);

                EventCommentViewModel.Factory factory = new EventCommentViewModel.Factory(getApplication(), credentials);

                // ViewModelProviders returns the existing instance on a repeat attempt and uses
                // the factory only for the first one, so loadLogin receives the current
                // credentials directly.
                final EventCommentViewModel loginViewModel = ViewModelProviders.of(this, factory).get(EventCommentViewModel.class);
                loginViewModel.loadLogin(getApplication(), credentials);

                // Observing with this activity as lifecycle owner delivers results only while it
                // is at least started and drops the observer when it is destroyed.
                observeAuthToken(loginViewModel);
            }
        }

    }

    /**
     * Second phase: the status response decides whether the login completes; only status "S"
     * counts as success.
     */
    private void observeLoginResponse(EventDetailViewModel deviceIdViewModel) {

        deviceIdViewModel.getDeviceIdStatus().observe(this, new Observer<StatusResponse>() {
            @Override
            public void onChanged(@Nullable StatusResponse eventStatusResponse) {
                // A null response is handled as a failure with a generic message instead of the
                // server's one.
                if (eventStatusResponse != null) {
                    hideLoading();

                    if (eventStatusResponse.getStatus().equals("S")) {
                        Log.e(" result", "" + eventStatusResponse.getMessage());
                        // finish() removes the login screen from the back stack, so Back from the
                        // dashboard does not return here.
                        Intent i = new Intent(LoginActivity.this, DashboardActivity.class);
                        startActivity(i);
                        finish();
                    } else {
                        // Failure undoes what the token observer stored, both in SecurePrefs and
                        // in LeapApplication, so nothing from the rejected attempt stays saved.
                        SecurePrefs.init(LoginActivity.this).setUserName(null);
                        SecurePrefs.init(LoginActivity.this).setAgentCode(null);
                        SecurePrefs.init(LoginActivity.this).setAccessToken(null);

                        LeapApplication.getInstance().setUserId(null);
                        LeapApplication.getInstance().setUserPassword(null);
                        LeapApplication.getInstance().setAccessToken(null);

                        DialogHelper.getInstance().showMessage(LoginActivity.this, eventStatusResponse.getMessage());
                        Log.e("Login device id --", eventStatusResponse.getMessage());
                    }
                } else {
                    hideLoading();

                    SecurePrefs.init(LoginActivity.this).setUserName(null);
                    SecurePrefs.init(LoginActivity.this).setAgentCode(null);
                    SecurePrefs.init(LoginActivity.this).setAccessToken(null);

                    LeapApplication.getInstance().setUserId(null);
                    LeapApplication.getInstance().setUserPassword(null);
                    LeapApplication.getInstance().setAccessToken(null);

                    DialogHelper.getInstance().showMessage(LoginActivity.this, "Something went wrong !!");
                }
            }
        });
    }

    /**
     * First phase: a non-null token with phone-state permission is stored and leads to the device
     * registration request; a null token or a missing permission ends the attempt.
     */
    private void observeAuthToken(final EventCommentViewModel loginViewModel) {
        loginViewModel.getLogin().observe(this, new Observer<TokenResponse>() {
            @Override
            public void onChanged(@Nullable TokenResponse tokenResponse) {
                if (tokenResponse != null) {
                    if (hasPhoneStatePermission()) {
                        hideLoading();
                        Log.e("result", "" + tokenResponse);
                        // The password is saved through setAgentCode, and a few lines below
                        // LeapApplication receives the same value as the user password.
                        SecurePrefs.init(LoginActivity.this).setUserName(userName);
                        SecurePrefs.init(LoginActivity.this).setAgentCode(password);
                        String accessToken = tokenResponse.getToken();
                        SecurePrefs.init(LoginActivity.this).setAccessToken(accessToken);

                        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

                        LeapApplication.getInstance().setUserId(userName);
                        LeapApplication.getInstance().setUserPassword(password);
                        LeapApplication.getInstance().setAccessToken(accessToken);

                        // The same Firebase instance token is used as the user token and as the
                        // DeviceInfo device id.
                        LeapApplication.getInstance().setUserToken(FirebaseInstanceId.getInstance().getToken());

                        DeviceInfo deviceInfo = new DeviceInfo();
                        deviceInfo.setDomainId(userName);
                        deviceInfo.setDeviceId(FirebaseInstanceId.getInstance().getToken());

                        // On API 26 and above the IMEI comes from getImei when the permission is
                        // granted and a TelephonyManager exists; if getImei throws, the Android id
                        // is used instead, and if the check fails, imei stays null. Below API 26
                        // getDeviceId supplies it.
                        String imei = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED && telephonyManager != null) {
                                try {
                                    imei = telephonyManager.getImei();
                                    Log.e("imei", imei);
                                } catch (Exception e) {
                                    // fall back to the Android id when the IMEI is unavailable
                                    e.printStackTrace();
                                    imei = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                                }
                            }
                            deviceInfo.setImei(imei);

                        } else
                            deviceInfo.setImei(telephonyManager.getDeviceId());
                        deviceInfo.setAction("LoginIn");
                        deviceInfo.setDeviceType("Android");
                        // Reopens the dialog for the device registration request;
                        // observeLoginResponse hides it when a status arrives.
                        showLoading();
                        EventDetailViewModel.Factory factory = new EventDetailViewModel.Factory(getApplication(), deviceInfo);

                        // Scoped to this activity like the login view model, so the factory's
                        // DeviceInfo matters only on first creation and loadDeviceIdStatus passes
                        // the current one.
                        final EventDetailViewModel deviceIdViewModel = ViewModelProviders.of(LoginActivity.this, factory)
                                .get(EventDetailViewModel.class);

                        deviceIdViewModel.loadDeviceIdStatus(deviceInfo);
                        observeLoginResponse(deviceIdViewModel);
                    } else {
                        // The token is discarded here; after the permission prompt the user must
                        // log in again.
                        hideLoading();

                        if (ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(LoginActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
                        }
                    }

                } else {
                    // A null token ends the attempt with only a log entry; the user sees no
                    // message.
                    hideLoading();
                    Log.e("Null result", "" + tokenResponse);
                }
            }
        });
    }

    /**
     * Creates the dialog lazily and reuses it, and the isShowing check prevents a second show when
     * both phases call this.
     */
    final void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingProgressDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Does nothing when no dialog was ever created or it is already dismissed.
     */
    final void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
