/*
 * Robolectric tests of the upcoming-lecture card on the dashboard. They cover its details and seat
 * count, registering, cancelling, the waiting list, an expired session, failure answers, rotation
 * and the barcode entry pass. Registering and cancelling go through tapButtonAndConfirm, which
 * taps a card button and accepts the confirmation dialog. Results are checked on screen and
 * through server.statusOf, where R marks a seat, W a waiting-list place and NR neither. Some tests
 * start the dashboard again with closeScreens and openDashboard or logIn, so that the app reads
 * the changed server state.
 */
package com.vallelia.leapapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;


import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.tutorial.overlay.view.TutorialOverlay;
import com.vallelia.leapapp.view.ui.activities.DashboardActivity;
import com.vallelia.leapapp.view.ui.detail.BarcodeFragment;
import com.vallelia.leapapp.view.ui.detail.EventListFragment;
import com.vallelia.leapapp.view.ui.detail.UpcomingEventFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The upcoming lecture on the dashboard, registering and cancelling, the entry
 * pass.
 */
public class UpcomingLectureJobsTest extends AppTestBase {

    /** Taps the card's button and confirms the question the app asks. */
    private static void tapButtonAndConfirm(DashboardActivity dashboard, String button, String question) throws InterruptedException {
        findOn(dashboard, button).performClick();
        waitForDialog(question);
        // The wait ensures the question is on screen before btn_accept is clicked, so the accept
        // goes to this confirmation and not to an earlier dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_accept).performClick();
    }

    @Test
    public void homeShowsTheUpcomingLectureWithItsFreeSeats() throws Exception {
        DashboardActivity dashboard = home();
        assertNotNull(findOn(dashboard, "Dr. Maya Patel"));
        assertNotNull(findOn(dashboard, "Auditorium B"));
        // With the seeded seats, 2 remain before this member registers. cancelFreesTheSeat expects
        // the same text again after a cancel.
        assertNotNull(findOn(dashboard, "2 seats remaining."));
        Button register = findOn(dashboard, "CLICK TO REGISTER");
        assertTrue(register.isEnabled());
        // the image from the NTLM host (or Glide's cache of it), not the placeholder
        ImageView image = dashboard.findViewById(R.id.ivBg);
        waitUntil("the lecture image", () -> showsLoadedImage(image));
    }

    @Test
    public void registerTakesASeatAndShowsTheTutorial() throws Exception {
        DashboardActivity dashboard = home();
        tapButtonAndConfirm(dashboard, "CLICK TO REGISTER", "Do you want to register for this lecture?");
        waitForDialog("Registered successfully");
        assertEquals("R", server.statusOf(USER));
        // The tutorial overlay is checked while the success dialog is still open, before
        // btn_accept closes it.
        assertTrue(overlayShown(dashboard));

        ShadowDialog.getLatestDialog().findViewById(R.id.btn_accept).performClick();
        // Accepting the success dialog redraws the card, whose button then reads CANCEL
        // REGISTRATION.
        waitUntil("the redrawn card", () -> find(dashboard.getWindow().getDecorView(), "CANCEL REGISTRATION") != null);
        assertNotNull(findOn(dashboard, "Thank you for registering. Click here to cancel."));
    }

    /**
     * Only direct children of the decor view are checked, so an overlay added deeper in the view
     * tree would not count.
     */
    private static boolean overlayShown(DashboardActivity dashboard) {
        android.view.ViewGroup decor = (android.view.ViewGroup) dashboard.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof TutorialOverlay) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void cancelFreesTheSeat() throws Exception {
        DashboardActivity dashboard = home();
        tapButtonAndConfirm(dashboard, "CLICK TO REGISTER", "Do you want to register for this lecture?");
        waitForDialog("Registered successfully");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_accept).performClick();
        waitUntil("the redrawn card", () -> find(dashboard.getWindow().getDecorView(), "CANCEL REGISTRATION") != null);

        tapButtonAndConfirm(dashboard, "CANCEL REGISTRATION", "Do you want to cancel your registration?");
        waitForDialog("Registration cancelled successfully");
        // NR after the cancel means the seat was released, and the card's count must be back to 2.
        assertEquals("NR", server.statusOf(USER));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_accept).performClick();
        waitUntil("the redrawn card", () -> find(dashboard.getWindow().getDecorView(), "2 seats remaining.") != null);
    }

    @Test
    public void aFullLecturePutsTheMemberOnTheWaitingList() throws Exception {
        // With zero total seats and nobody seated, the check seated.size() < 0 fails in register.
        // The member therefore goes on the waiting list and gets W.
        server.setTotalSeats(0);
        DashboardActivity dashboard = home();
        assertNotNull(findOn(dashboard, "Registrations open for Waiting List."));
        tapButtonAndConfirm(dashboard, "CLICK TO REGISTER", "Do you want to register for this lecture?");
        waitForDialog("Registered successfully");
        assertEquals("W", server.statusOf(USER));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_accept).performClick();
        waitUntil("the waiting-list card", () -> find(dashboard.getWindow().getDecorView(), "You are in waiting list.") != null);
        assertFalse(findOn(dashboard, "CANCEL REGISTRATION").isEnabled());
    }

    @Test
    public void anExpiredSessionLogsInAgainAndTheRegistrationGoesThrough() throws Exception {
        DashboardActivity dashboard = home();
        // Sessions are cleared after home has loaded, so the register request first gets 403
        // Session Expired. Success must still follow from that single confirmation.
        server.expireSessions();
        tapButtonAndConfirm(dashboard, "CLICK TO REGISTER", "Do you want to register for this lecture?");
        waitForDialog("Registered successfully");
        assertEquals("R", server.statusOf(USER));
    }

    @Test
    public void aRefusedRegistrationIsShown() throws Exception {
        DashboardActivity dashboard = home();
        // The next postRegForLeapLect answer is a 500 with a JSON message, which must appear as
        // the dialog text. The status stays NR because register never ran on the server.
        server.answerNext("postRegForLeapLect", 500, "application/json", "{\"message\":\"Registrations are closed\"}");
        tapButtonAndConfirm(dashboard, "CLICK TO REGISTER", "Do you want to register for this lecture?");
        waitForDialog("Registrations are closed");
        assertFalse(loading());
        assertEquals("NR", server.statusOf(USER));
    }

    @Test
    public void noUpcomingLectureShowsThePastLectures() throws Exception {
        // A negative count removes the upcoming lecture, so fetchUpcomingLecture answers
        // varStatusFlag F and the app must fall back to the past lectures.
        server.setTotalSeats(-1);
        DashboardActivity dashboard = logIn();
        waitUntil("the past lectures", () -> shown(dashboard) instanceof EventListFragment);
    }

    @Test
    public void emptyAnswersShowThePastLecturesAndAServerErrorIsShown() throws Exception {
        // Three starts, each with one answer replaced: an empty lecture list, an empty
        // registration check, and a 500 carrying a message.
        server.answerNext("fetchUpcomingLecture", 200, "application/json", "[]");
        DashboardActivity first = logIn();
        waitUntil("the past lectures", () -> shown(first) instanceof EventListFragment);
        closeScreens();

        server.answerNext("checkUserReg", 200, "application/json", "[]");
        DashboardActivity second = openDashboard(null);
        waitUntil("the past lectures", () -> shown(second) instanceof EventListFragment);
        closeScreens();

        server.answerNext("fetchUpcomingLecture", 500, "application/json", "{\"message\":\"The lecture service is down for maintenance\"}");
        launch(DashboardActivity.class, null);
        waitForDialog("The lecture service is down for maintenance");
        assertFalse(loading());
    }

    @Test
    public void turningTheDeviceKeepsTheCard() throws Exception {
        DashboardActivity dashboard = home();
        // turn gives a rebuilt activity. The old one must have left the EventBus, and the new one
        // must show the card and an action bar again.
        DashboardActivity turned = turn(dashboard);
        assertFalse(EventBus.getDefault().isRegistered(dashboard));
        assertTrue(shown(turned) instanceof UpcomingEventFragment);
        assertNotNull(findOn(turned, "Designing for Failure"));
        assertNotNull(turned.getSupportActionBar());
    }

    @Test
    public void entryPassShowsTheSeatAsABarcode() throws Exception {
        DashboardActivity first = home();
        tapButtonAndConfirm(first, "CLICK TO REGISTER", "Do you want to register for this lecture?");
        waitForDialog("Registered successfully");

        // the next start of the app reads the seat the member now holds
        closeScreens();
        // seat() takes the lowest number not in use. With no one else seated that is 1, which
        // checkUserReg now returns and the pass shows.
        DashboardActivity dashboard = openDashboard(null);
        waitUntil("the registered card", () -> shown(dashboard) instanceof UpcomingEventFragment
                && find(dashboard.getWindow().getDecorView(), "CANCEL REGISTRATION") != null);
        shadowOf(dashboard).clickMenuItem(R.id.entrypass);
        waitUntil("the entry pass", () -> shown(dashboard) instanceof BarcodeFragment && shown(dashboard).getView() != null);

        View pass = shown(dashboard).getView();
        assertNotNull(find(pass, "Designing for Failure"));
        assertNotNull(find(pass, "Alice Smith"));
        assertNotNull(find(pass, "1"));
        ImageView barcode = findBarcode(pass);
        Bitmap bitmap = ((BitmapDrawable) barcode.getDrawable()).getBitmap();
        // getPixels fills the ARGB array row by row with the stride set to the width, which is the
        // layout RGBLuminanceSource expects.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        LuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // ZXing decodes the drawn barcode back to text, which must equal the seat number 1.
        assertEquals("1", new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());

        // turned, the system rebuilds the pass from what it saved (before the reload replaces it)
        server.delayNext("fetchUpcomingLecture", 1000);
        DashboardActivity turned = turn(dashboard);
        assertTrue(shown(turned) instanceof BarcodeFragment);
        assertNotNull(find(shown(turned).getView(), "Designing for Failure"));
        assertNotNull(find(shown(turned).getView(), "1"));
    }

    /**
     * Searches depth-first, children in index order, and returns the first ImageView found. The
     * pass therefore must hold no other ImageView ahead of the barcode.
     */
    private static ImageView findBarcode(View view) {
        if (view instanceof ImageView) {
            return (ImageView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ImageView found = findBarcode(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
