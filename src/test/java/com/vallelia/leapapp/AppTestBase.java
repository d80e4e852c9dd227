package com.vallelia.leapapp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import com.vallelia.leapapp.DialogUtils.SecurePrefs;
import com.vallelia.leapapp.constants.NetworkStatus;
import com.vallelia.leapapp.dialog.LoadingProgressDialog;
import com.vallelia.leapapp.e.ModelWrapper;
import com.vallelia.leapapp.internet.InternetConnectionStateService;
import com.vallelia.leapapp.view.ui.activities.DashboardActivity;
import com.vallelia.leapapp.view.ui.activities.LoginActivity;
import com.vallelia.leapapp.view.ui.detail.UpcomingEventFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standin.LeapStandIn;

/**
 * Runs the app as a user does, against the stand-in servers: a device with a network, the
 * phone-state permission granted and an IMEI, and helpers to type, tap and wait.
 */
@RunWith(LeapTestRunner.class)
public abstract class AppTestBase {

    protected static final String USER = "asmith";
    protected static final String PASSWORD = "Leap#2026";

    protected LeapStandIn server;

    @Before
    public void setUpDevice() throws Exception {
        server = LeapStandIn.get();
        server.reset();
        // Robolectric's network entries (a connected mobile network) carry no type name, which
        // Android gives them and the app's connection checks read.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setImei("356938035643809");
        // Android hands a bound client the service's binder; Robolectric needs to be told it.
        InternetConnectionStateService service = Robolectric.setupService(InternetConnectionStateService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), InternetConnectionStateService.class),
                service.onBind(null));
        // A new install: nothing left in the vault by an earlier test's app.
        SecurePrefs.init(RuntimeEnvironment.getApplication()).clear();
    }

    private final List<ActivityController<?>> launched = new ArrayList<>();

    /** Starts a screen as Android does; it is closed again after the test. */
    protected <T extends Activity> T launch(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        launched.add(controller);
        return controller.get();
    }

    /** Turns the device: Android saves the screen's state, destroys it and builds it anew. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T turn(T activity) {
        for (ActivityController<?> controller : launched) {
            if (controller.get() == activity) {
                return (T) controller.recreate().get();
            }
        }
        throw new AssertionError(activity + " was not started by this test");
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : launched) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    /** Lets the main thread run until the condition holds (network answers arrive on it). */
    protected static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        waitUntil(what, 15, condition);
    }

    protected static void waitUntil(String what, int seconds, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Lets the main thread run for this long, so that answers on their way arrive. */
    protected static void settle(int millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        waitUntil("the time to pass", () -> System.currentTimeMillis() >= end);
    }

    /** True while a loading dialog is on screen. */
    protected static boolean loading() {
        return ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog instanceof LoadingProgressDialog && dialog.isShowing());
    }

    protected static Intent nextActivity(Activity from) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitUntil("the next screen", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The text of the message in the dialog on screen, or null when none is showing. */
    protected static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView message = dialog.findViewById(R.id.tv_message);
        return message == null ? null : message.getText().toString();
    }

    protected static void waitForDialog(String message) throws InterruptedException {
        waitUntil("the dialog \"" + message + "\"", () -> message.equals(dialogMessage()));
    }

    /** True once Glide has put a loaded image (not the placeholder) into the view, faded in or not. */
    protected static boolean showsLoadedImage(ImageView view) {
        Drawable drawable = view.getDrawable();
        if (drawable instanceof TransitionDrawable) {
            TransitionDrawable fade = (TransitionDrawable) drawable;
            drawable = fade.getDrawable(fade.getNumberOfLayers() - 1);
        }
        return drawable instanceof GlideBitmapDrawable;
    }

    /** The view showing this text or hint, as a user finds it on screen. */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T find(View root, String text) {
        if (root instanceof TextView) {
            TextView view = (TextView) root;
            if (text.contentEquals(view.getText()) || (view.getHint() != null && text.contentEquals(view.getHint()))) {
                return (T) view;
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static <T extends View> T findOn(Activity activity, String text) {
        T view = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no \"" + text + "\" on " + activity.getClass().getSimpleName(), view);
        return view;
    }

    protected LoginActivity typeCredentials(String user, String password) {
        LoginActivity login = launch(LoginActivity.class, null);
        ((TextView) findOn(login, "Domain ID")).setText(user);
        ((TextView) findOn(login, "Password")).setText(password);
        findOn(login, "Login").performClick();
        return login;
    }

    /** The screen the dashboard shows. */
    protected static Fragment shown(DashboardActivity dashboard) {
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.fContainer);
    }

    /** Logs in and waits for the upcoming lecture's card on the dashboard. */
    protected DashboardActivity home() throws InterruptedException {
        DashboardActivity dashboard = logIn();
        waitUntil("the upcoming lecture card", () -> shown(dashboard) instanceof UpcomingEventFragment
                && find(dashboard.getWindow().getDecorView(), "Designing for Failure") != null);
        return dashboard;
    }

    /** Logs in on the login screen and opens the dashboard it starts. */
    protected DashboardActivity logIn() throws InterruptedException {
        LoginActivity login = typeCredentials(USER, PASSWORD);
        Intent next = nextActivity(login);
        assertTrue(next.getComponent().getClassName().endsWith("DashboardActivity"));
        return openDashboard(next);
    }

    /** The connectivity states the application announces, heard after the screens hear them. */
    public static class StateLog {
        final List<NetworkStatus> states = new CopyOnWriteArrayList<>();

        @Subscribe(priority = -1)
        public void onEvent(ModelWrapper state) {
            states.add(state.getModel());
        }

        boolean reachable() {
            return !states.isEmpty() && states.get(states.size() - 1) == NetworkStatus.AVAILABLE;
        }
    }

    /**
     * Opens the dashboard and waits until the network monitor's first check (about 2 s in) has
     * found the network, and the screen the dashboard reloads for it, if any, has loaded.
     */
    protected DashboardActivity openDashboard(Intent intent) throws InterruptedException {
        StateLog log = new StateLog();
        EventBus.getDefault().register(log);
        DashboardActivity dashboard;
        try {
            dashboard = launch(DashboardActivity.class, intent);
            waitUntil("the first reachability check", log::reachable);
        } finally {
            EventBus.getDefault().unregister(log);
        }
        waitUntil("the dashboard's screen", () -> shown(dashboard) != null && !loading());
        return dashboard;
    }
}
