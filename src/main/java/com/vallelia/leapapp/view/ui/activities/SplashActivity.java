/*
 * Launch screen that starts crash reporting, then after a three-second wait on a background thread
 * routes to DashboardActivity when SecurePrefs holds a non-blank user name, and to LoginActivity
 * otherwise. On the logged-in path it first copies the stored agent code, access token and header
 * cookie into LeapApplication so the next screen finds the session. Routing goes through
 * VersionCheckTask with the chosen activity class. Like the login screen, it registers a broadcast
 * receiver in onResume and unregisters it in onPause.
 */
package com.vallelia.leapapp.view.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.vallelia.leapapp.Notification.NotificationHelper;
import com.vallelia.leapapp.application.LeapApplication;
import com.vallelia.leapapp.update.VersionCheckTask;
import com.vallelia.leapapp.DialogUtils.SecurePrefs;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class SplashActivity extends AppCompatActivity {

    private BroadcastReceiver registrationReceiver;
    private String regId;

    /**
     * Only delegates; every route from this screen passes through runNavigationTask.
     */
    private void navigateTo(Class cls) {
        runNavigationTask(cls);
    }

    /**
     * Runs from the delay thread's finally block; this activity starts no screen itself and hands
     * the target class to VersionCheckTask.
     */
    private void runNavigationTask(Class cls) {
        new VersionCheckTask(this, cls).execute();
    }

    private void fetchRegId() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        regId = pref.getString("regId", null);
        System.out.println("Firebase Reg Id: " + regId);
    }

    private void initApp() {

        LeapApplication.getInstance().isNetworkAvailable(SplashActivity.this);

        /*
         * Check whether user is logged in or not
         * If Logged in Navigate to Dashboard screen.
         * If Not Logged in Navigate to Login screen.
         * */
        routeAfterSplash();
    }

    private void routeAfterSplash() {
        Thread thread;
        // StringUtils.isBlank treats null, "" and whitespace-only names alike, so a stored "  "
        // routes to login.
        String userName = SecurePrefs.init(SplashActivity.this).getValue("userName");

        if (!org.apache.commons.lang3.StringUtils.isBlank(userName)) {
            String agentCode = SecurePrefs.init(SplashActivity.this).getValue("agentCode");
            String accessToken = SecurePrefs.init(SplashActivity.this).getValue("accessToken");
            String headerCookie = SecurePrefs.init(SplashActivity.this).getValue("headerCookie");


            // The stored agent code is restored as the user password, matching what the login
            // screen saves after a successful token.
            LeapApplication.getInstance().setUserId(userName);
            LeapApplication.getInstance().setUserPassword(agentCode);
            LeapApplication.getInstance().setAccessToken(accessToken);
            LeapApplication.getInstance().setHeaderCookie(headerCookie);

            // The finally block navigates even if the three-second sleep is interrupted, so the
            // splash never stays on screen.
            thread = new Thread() {
                public void run() {
                    try {
                        sleep(3 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } finally {
                        navigateTo(DashboardActivity.class);
                    }
                }
            };
        } else {
            thread = new Thread() {
                public void run() {
                    try {
                        sleep(3 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } finally {
                        navigateTo(LoginActivity.class);
                    }
                }
            };
        }
        // The wait runs off the main thread, so onCreate returns at once and the splash stays
        // visible during the delay.
        thread.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crashlytics is set up with debuggable(false) before the receiver and the routing, so it
        // is ready when either of them runs.
        Fabric.with(new Fabric.Builder(this).kits(new Kit[] {new Crashlytics()}).debuggable(false).build());

        // Same handling as the login screen: on "registrationComplete" it subscribes to the
        // "global" topic and re-reads the registration id.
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
        // The id is read before routing starts, so any value saved earlier is already loaded when
        // the delay begins.
        fetchRegId();
        initApp();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(registrationReceiver);
        super.onPause();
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

        // Clears every shown notification when the splash comes to the foreground.
        NotificationHelper.cancelAllNotifications(getApplicationContext());
    }
}
