/*
 * Launches the splash screen under the manifest's application and waits for the screen it starts.
 * With the vault cleared before each test, no user is stored, so it asserts that this is the login
 * screen. It then launches the login screen with the intent it received and prints the texts it
 * shows.
 */
package com.vallelia.leapapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallelia.leapapp.application.LeapApplication;
import com.vallelia.leapapp.view.ui.activities.LoginActivity;
import com.vallelia.leapapp.view.ui.activities.SplashActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android does (the manifest's application, then its launcher activity) and
 * follows it to the screen it lands on. Run alone, it is the README's start command and prints
 * that screen's texts.
 */
public class AppStartTest extends AppTestBase {

    /**
     * Walks the view tree depth first and prints each visible TextView, including subclasses such
     * as buttons and edit fields. It prints the text, or the hint in parentheses when the text is
     * empty. The visibility check applies only to TextViews, so the children of a hidden ViewGroup
     * are still visited.
     */
    static void printTexts(View view) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text.length() > 0 || hint != null) {
                System.out.println("  [" + view.getClass().getSimpleName() + "] " + (text.length() > 0 ? text : "(" + hint + ")"));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Test
    public void startWithoutUserLandsOnLogin() throws Exception {
        // Fails if the runner did not build the application class that the manifest names.
        assertTrue(RuntimeEnvironment.getApplication() instanceof LeapApplication);
        SplashActivity splash = launch(SplashActivity.class, null);
        // Runs the main looper until the splash screen starts another activity, for up to the
        // default 15 seconds.
        Intent next = nextActivity(splash);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // Passing the received intent gives the login screen whatever extras the splash screen put
        // in it.
        LoginActivity login = launch(LoginActivity.class, next);
        System.out.println("Screen: " + login.getClass().getSimpleName());
        printTexts(login.getWindow().getDecorView());
    }
}
