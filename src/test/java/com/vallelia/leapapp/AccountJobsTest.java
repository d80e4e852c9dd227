/*
 * Drives the splash, login and dashboard activities under Robolectric against the test server
 * inherited from AppTestBase. USER, PASSWORD and the launch, logIn, typeCredentials, nextActivity
 * and wait helpers come from there too. Each account test judges a path by the activity it starts
 * next, the user name left in SecurePrefs and the devices the server holds. The last two tests
 * check the Vault lock and the HTTP cache behind ApiClient directly.
 */
package com.vallelia.leapapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.data.vault.Vault;
import com.data.vault.VaultException;
import com.vallelia.leapapp.DialogUtils.SecurePrefs;
import com.vallelia.leapapp.network.ApiClient;
import com.vallelia.leapapp.view.ui.activities.DashboardActivity;
import com.vallelia.leapapp.view.ui.activities.LoginActivity;
import com.vallelia.leapapp.view.ui.activities.SplashActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.OkHttpClient;

/**
 * The start's version check and routing, logging in and logging out.
 */
public class AccountJobsTest extends AppTestBase {

    @Test
    public void logInStoresTheUserAndOpensTheDashboard() throws Exception {
        // A login counts only if all three hold: the dashboard starts, the user name is stored,
        // and the server holds a device for that user.
        LoginActivity login = typeCredentials(USER, PASSWORD);
        Intent next = nextActivity(login);

        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(USER, SecurePrefs.init(login).getValue("userName"));
        assertTrue(server.devices.containsKey(USER));
    }

    @Test
    public void startWithAStoredUserOpensTheDashboard() throws Exception {
        logIn();
        // After a login, a fresh start must go straight to the dashboard.
        SplashActivity splash = launch(SplashActivity.class, null);
        assertEquals(DashboardActivity.class.getName(), nextActivity(splash).getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsInvalidCredentials() throws Exception {
        LoginActivity login = typeCredentials(USER, "not-the-password");
        // The failed login shows the dialog and starts nothing.
        waitForDialog("Invalid credentials");
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void userNameWithAtSignIsRefusedBeforeAnyRequest() throws Exception {
        // The @ form must be turned away locally, so no device is registered and nothing starts.
        LoginActivity login = typeCredentials(USER + "@example.com", PASSWORD);
        // With no dialog to wait for, a short sleep and a drained main looper give any late reply
        // the chance to show before the test asserts that nothing happened.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(server.devices.containsKey(USER));
    }

    @Test
    public void deviceRegistrationRefusedShowsTheServersMessage() throws Exception {
        // With the shadow phone reporting no IMEI, the server's refusal message must appear and no
        // user name may be stored.
        shadowOf((android.telephony.TelephonyManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.TELEPHONY_SERVICE)).setImei(null);
        LoginActivity login = typeCredentials(USER, PASSWORD);
        waitForDialog("IMEI is missing");
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(SecurePrefs.init(login).getValue("userName"));
    }

    @Test
    public void aDeviceRegistrationThatBreaksOffIsReportedNotFatal() throws Exception {
        // The next postDeviceId request is cut off; the app must show the generic error text and
        // stay on login.
        server.cutNext("postDeviceId");
        LoginActivity login = typeCredentials(USER, PASSWORD);
        waitForDialog(login.getString(R.string.excetion_alert));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void forcedUpdateKeepsTheUserOnTheSplash() throws Exception {
        // The latest version is 2.0 and updates are mandatory below 1.5. The test expects the app
        // to count as below 1.5, so the mandatory dialog shows and the splash starts nothing.
        server.latestVersion = "2.0";
        server.mandatoryBelowVersion = "1.5";
        SplashActivity splash = launch(SplashActivity.class, null);
        waitUntil("the update dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Mandatory Update Available", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void optionalUpdateCanBePutOff() throws Exception {
        // Without a mandatory bound the update is optional, and tv_ok lets the splash carry on to
        // login.
        server.latestVersion = "2.0";
        SplashActivity splash = launch(SplashActivity.class, null);
        waitUntil("the update dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Update Available", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        dialog.findViewById(R.id.tv_ok).performClick();
        assertEquals(LoginActivity.class.getName(), nextActivity(splash).getComponent().getClassName());
    }

    @Test
    public void logOutClearsTheVaultAndReturnsToLogin() throws Exception {
        // Logout must confirm in a dialog naming the user, then unregister the device, drop the
        // stored user name and send a later start back to login.
        DashboardActivity dashboard = logIn();
        shadowOf(dashboard).clickMenuItem(R.id.logout);
        waitUntil("the logout dialog", () -> dialogMessage() != null && dialogMessage().contains(USER));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_accept).performClick();

        assertEquals(LoginActivity.class.getName(), nextActivity(dashboard).getComponent().getClassName());
        assertFalse(server.devices.containsKey(USER));
        assertNull(SecurePrefs.init(dashboard).getValue("userName"));
        SplashActivity splash = launch(SplashActivity.class, null);
        assertEquals(LoginActivity.class.getName(), nextActivity(splash).getComponent().getClassName());
    }

    @Test
    public void theVaultOpensWithItsOwnPasswordOnly() {
        // Vault needs the Robolectric application before any vault is created.
        Vault.init(RuntimeEnvironment.getApplication());
        Vault vault = Vault.create("test-vault", "right password", "salt");
        vault.lock();
        // A wrong password must throw VaultException and leave the vault locked.
        try {
            vault.unlock("wrong password", "salt");
            fail("a wrong password unlocked the vault");
        } catch (VaultException expected) {
            assertTrue(vault.isLocked());
        }
        vault.unlock("right password", "salt");
        assertFalse(vault.isLocked());

        // an empty password read at run time is the default one, as a missing one is
        Vault defaults = Vault.create("default-vault", null, null);
        defaults.lock();
        defaults.unlock(new String(), new String());
        assertFalse(defaults.isLocked());
    }

    @Test
    public void everyApiClientSharesOneHttpCache() throws Exception {
        logIn();
        // Two lookups through the singleton must return clients with the very same Cache object;
        // assertSame checks identity, not equal settings.
        OkHttpClient first = (OkHttpClient) ApiClient.getInstance().getRetrofit().callFactory();
        OkHttpClient second = (OkHttpClient) ApiClient.getInstance().getRetrofit().callFactory();
        assertSame(first.cache(), second.cache());
    }
}
