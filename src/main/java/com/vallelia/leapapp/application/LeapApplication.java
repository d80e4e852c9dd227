package com.vallelia.leapapp.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.vallelia.leapapp.e.BinderHolder;
import com.vallelia.leapapp.e.ModelWrapper;
import com.vallelia.leapapp.internet.NetworkMonitor;
import com.vallelia.leapapp.g.DebugLog;
import com.vallelia.leapapp.constants.NetworkStatus;
import com.vallelia.leapapp.constants.ServiceType;
import com.vallelia.leapapp.DialogUtils.LogTags;

import java.lang.ref.WeakReference;

/**
 *
 * Class: This the application class which can be used to store and retrieve the values throughout the
 * application
 *
 * It also has a singleton of application context to get the application object anywhere in the application
 * using the static {@link #getInstance()} method
 *
 */
public class LeapApplication extends Application {

    // Single application instance
    private static WeakReference<LeapApplication> instance;

    // Weak reference to Current Activity will help to get the runtime changes without Memory leak
    private WeakReference<AppCompatActivity> activityRef;

    // Preferred data source
    private ServiceType preferredDataSource=null;

    // Data Source Label
    private String preferredSourceLabel;

    // Network status
    private NetworkStatus connectivityState=null;

    // Network monitor
    private NetworkMonitor internetMonitor;


    private FirebaseAnalytics analytics;
    private String userToken;
    private String headerCookie;
    private String userId;
    private String accessToken;
    private String userPassword;
    private int flags = 61442;

    /// ---------------  Initial Setup -------------- ///


    /**
     * Method : getInstance
     *
     * Returns this application instance for other components to use
     *
     * @return Application Instance
     */
    public static LeapApplication getInstance() {
        // Only usable after onCreate has stored the instance; before that the static field is
        // null.
        return instance.get();
    }

    /**
     * Method : setCurrentActivity
     *
     * Sets the current activity
     *
     * @param current Activity of the current active screen
     */
    public void setCurrentActivity(AppCompatActivity current) {
        // Held weakly so a finished screen can still be collected; readers must expect null.
        activityRef = new WeakReference<>(current);
    }

    /**
     * Method : setConnectivityState
     * Stores the new internet connectivity state and issues an event when it changes.
     *
     * @param state Current Internet connectivity
     */
    public void setConnectivityState(NetworkStatus state) {
        // Compared by identity, so setting the same state again sends no event. state must not be
        // null because its label is logged.
        if (connectivityState != state) {
            connectivityState = state;
            DebugLog.info(LogTags.getTag(this), "Internet Connection State changed to: " + state.getLabel());
            org.greenrobot.eventbus.EventBus.getDefault().post(new ModelWrapper(state));
        }
    }

    /**
     * Method : setPreferredDataSource
     * Stores the current data source to be used and issues an event when it changes.
     *
     * @param source the currently used the data source type
     */
    public void setPreferredDataSource(ServiceType source) {
        // Same rule as the connectivity state: an event only on change, and source must not be
        // null.
        if (preferredDataSource != source) {
            preferredDataSource = source;
            DebugLog.info(LogTags.getTag(this), "Preferred data source changed to: " + source.getLabel());
            org.greenrobot.eventbus.EventBus.getDefault().post(new BinderHolder(source));
        }
    }

    public void setUserId(String userId){
        this.userId = userId;
    }

    /**
     * True when any WIFI or MOBILE entry is connected. Type names are compared ignoring case, and
     * other network types are ignored.
     */
    public boolean isNetworkAvailable(final Activity context) {
        Log.i("Context", "value of Activity is "+context);
        System.out.println("hi eerror");
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo [] networkInfo = connectivityManager.getAllNetworkInfo();

        boolean wifi = false;
        boolean mobile=false;

        for (NetworkInfo netInfo : networkInfo) {
            // The else belongs to the inner isConnected check, so "NOT AVAILABLE" is logged only
            // for WIFI entries.
            if (netInfo.getTypeName().equalsIgnoreCase("WIFI"))
                if (netInfo.isConnected()){
                    wifi = true;
                    Log.v("WIFI CONNECTION ", "AVAILABLE");
                }else{
                    Log.v("WIFI CONNECTION ", "NOT AVAILABLE");
                }

            if (netInfo.getTypeName().equalsIgnoreCase("MOBILE")){
                if (netInfo.isConnected())
                    mobile = true;
            }
        }
        if(wifi == true||mobile==true){
            return true;
        }else {
            return false;
        }

    }





    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so classes in secondary dex files can
        // load.
        androidx.multidex.MultiDex.install(this);
    }

    /// ---------------  Class Basic Functions -------------- ///



    /**
     * Method : getCurrentActivity()
     *
     * Returns the current active Activity
     *
     * @return Current active Activity instance
     */
    public AppCompatActivity getCurrentActivity() {
        // Null when no activity was set or the referenced one has been collected.
        return activityRef != null ? activityRef.get() : null;
    }


    /// ------------------  application Data Getter Setters ----------------------- ///



    public void setUserToken(String token){
        this.userToken = token;
    }

    /**
     * NtlmAuthenticator.createClient uses this as the NTLM user name.
     */
    public String getCurrentUserId(){
        return userId;
    }

    public void setUserPassword(String password){
        this.userPassword = password;
    }


    public String getUserToken(){
        return userToken;
    }

    public void setAccessToken(String token){
        this.accessToken = token;
    }


    /**
     * NtlmAuthenticator.createClient uses this as the NTLM password.
     */
    public String getUserPassword(){
        return userPassword;
    }

    public void setHeaderCookie(String cookie){
        this.headerCookie = cookie;
    }

    public String getAccessToken(){
        return accessToken;
    }

    public void setPreferredSourceLabel(String label) {this.preferredSourceLabel = label;}

    public String getHeaderCookie(){
        return headerCookie;
    }

    public String getPreferredSourceLabel(){
        return preferredSourceLabel;
    }
    /// ------------------  Application events ----------------------- ///

    @Override
    public void onCreate() {
        super.onCreate();

        // Store application instance
        instance = new WeakReference<>(this);

        // Register internet monitor
        internetMonitor = new NetworkMonitor(this);

        // Obtain the FirebaseAnalytics instance.
        this.analytics = FirebaseAnalytics.getInstance(this);


        // userId is read as it stands during onCreate; later setUserId calls do not update these
        // analytics values.
        Bundle params=new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, userId);
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, userId);

        this.analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
        this.analytics.setAnalyticsCollectionEnabled(true);
        // Both durations are in milliseconds: 20000 is twenty seconds and 500 is half a second.
        this.analytics.setMinimumSessionDuration(20000);
        this.analytics.setSessionTimeoutDuration(500);
        this.analytics.setUserId(userId);
        this.analytics.setUserProperty("UserName", userId);
    }


    @Override
    public void onTerminate() {
        internetMonitor.unregister();
        super.onTerminate();
    }

}
