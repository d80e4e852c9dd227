/*
 * Robolectric tests of the past-lecture screens against the local HTTPS test server. Every test
 * reaches them from home through the ivClose view, then checks the list, its images, search
 * filtering, failure answers, the comments sheet and the comment dialog. Server calls such as
 * answerNext, delayNext, cutNext and expireSessions are made before the tap that triggers the
 * request they affect. waitUntil then polls for the visible result, and dialog text, toasts and
 * server-side counts are asserted after it.
 */
package com.vallelia.leapapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.vallelia.leapapp.view.ui.activities.DashboardActivity;
import com.vallelia.leapapp.view.ui.detail.EventListFragment;
import com.vallelia.leapapp.view.ui.detail.FormerEventDetailFragment;
import com.vallelia.leapapp.view.ui.detail.UpcomingEventFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The past lectures (list, images, search) and one past lecture (video, comments,
 * adding a comment).
 */
public class PastLectureJobsTest extends AppTestBase {

    /** Home, then the card's link to the past lectures. */
    private DashboardActivity pastLectures() throws InterruptedException {
        // The wait includes a known title as well as the fragment, so the list has been filled
        // from fetchvideos and callers can look up cards at once.
        DashboardActivity dashboard = home();
        dashboard.findViewById(R.id.ivClose).performClick();
        waitUntil("the past lectures", () -> shown(dashboard) instanceof EventListFragment
                && find(dashboard.getWindow().getDecorView(), "The Quiet Art of Estimation") != null);
        return dashboard;
    }

    private static void search(DashboardActivity dashboard, String query) {
        Toolbar toolbar = dashboard.findViewById(R.id.toolbar);
        // The search box is the action view of the toolbar's action_search item. setQuery with
        // submit false only changes the text, so filtering must follow text changes without a
        // submit.
        SearchView searchView = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        searchView.setQuery(query, false);
    }

    /** A tap on the card that shows this title. */
    private static void openCard(DashboardActivity dashboard, String title) {
        ((View) findOn(dashboard, title).getParent()).performClick();
    }

    @Test
    public void pastLecturesListSpeakersTitlesAndImages() throws Exception {
        DashboardActivity dashboard = pastLectures();
        assertNotNull(findOn(dashboard, "Prof. Lars Holm"));
        assertNotNull(findOn(dashboard, "Cities that Breathe"));
        assertTrue(dashboard.getSupportActionBar().isShowing());
        // the images from the NTLM host (or Glide's cache of them), not the placeholder
        ImageView image = dashboard.findViewById(R.id.ivBgUpComing);
        // Polled, since the list can be drawn before its images come back through the NTLM
        // handshake.
        waitUntil("the lecture images", () -> showsLoadedImage(image));
    }

    @Test
    public void searchFiltersBySpeakerOrTitleAndSaysWhenNothingMatches() throws Exception {
        DashboardActivity dashboard = pastLectures();
        // Cities that Breathe has no "okafor" in its title, so it stays through a match on another
        // field, while the estimation lecture is filtered out.
        search(dashboard, "okafor");
        waitUntil("the filtered list", () -> find(dashboard.getWindow().getDecorView(), "The Quiet Art of Estimation") == null);
        assertNotNull(findOn(dashboard, "Cities that Breathe"));

        // Both conditions are needed: Reading Old Maps must appear, and Cities that Breathe, which
        // matched the previous query, must be gone.
        search(dashboard, "maps");
        waitUntil("the filtered list", () -> find(dashboard.getWindow().getDecorView(), "Reading Old Maps") != null
                && find(dashboard.getWindow().getDecorView(), "Cities that Breathe") == null);

        search(dashboard, "no such lecture");
        TextView empty = findOn(dashboard, "No lectures found");
        waitUntil("the empty text", () -> empty.getVisibility() == View.VISIBLE);
    }

    @Test
    public void anEmptyArchiveOrAServerErrorEndsTheLoading() throws Exception {
        DashboardActivity dashboard = home();
        // An empty JSON array for the next fetchvideos call gives an empty list. The test then
        // needs the loading indicator off and no known title on screen.
        server.answerNext("fetchvideos", 200, "application/json", "[]");
        dashboard.findViewById(R.id.ivClose).performClick();
        waitUntil("the empty list", () -> shown(dashboard) instanceof EventListFragment && !loading());
        assertNull(find(dashboard.getWindow().getDecorView(), "The Quiet Art of Estimation"));

        dashboard.onBackPressed();
        // Home's own load must end first, so the loading() check after the 500 answer reflects
        // only the failed fetch.
        waitUntil("home", () -> shown(dashboard) instanceof UpcomingEventFragment && !loading());
        server.answerNext("fetchvideos", 500, "application/json", "{\"message\":\"The archive is being updated\"}");
        dashboard.findViewById(R.id.ivClose).performClick();
        waitForDialog("The archive is being updated");
        assertFalse(loading());
    }

    @Test
    public void leavingThePastLecturesBeforeTheyLoadIsSafe() throws Exception {
        DashboardActivity dashboard = home();
        // The next fetchvideos answer is held for 2000 ms, so Back can be pressed while it is
        // still outstanding.
        server.delayNext("fetchvideos", 2000);
        dashboard.findViewById(R.id.ivClose).performClick();
        waitUntil("the list", () -> shown(dashboard) instanceof EventListFragment);
        // Back comes before the answer does
        dashboard.onBackPressed();
        waitUntil("home again", () -> shown(dashboard) instanceof UpcomingEventFragment
                && find(dashboard.getWindow().getDecorView(), "Designing for Failure") != null);
        // settle is given 2500 ms, longer than the 2000 ms delay, so the late answer arrives while
        // home is showing and must not leave loading switched on.
        settle(2500);
        assertFalse(loading());
    }

    @Test
    public void aPastLectureShowsItsCommentsAndTakesANewOne() throws Exception {
        DashboardActivity dashboard = pastLectures();
        openCard(dashboard, "The Quiet Art of Estimation");
        // The seeded data gives lecture 101 two comments. After one comment is posted,
        // commentCount("101") must be 3.
        waitUntil("the lecture", () -> shown(dashboard) instanceof FormerEventDetailFragment
                && find(dashboard.getWindow().getDecorView(), "2 comments") != null);
        assertNotNull(findOn(dashboard, "Prof. Lars Holm"));
        // servedFiles records a file only after it passes the NTLM check, so this shows that the
        // video was fetched with valid credentials.
        waitUntil("the video from the NTLM host", () -> server.servedFiles.contains("videos/lecture-101.wav"));

        // the comments sheet, which Back closes before it leaves the lecture
        findOn(dashboard, "Comments").performClick();
        View sheet = dashboard.findViewById(R.id.bottomSheet);
        waitUntil("the open sheet", () -> BottomSheetBehavior.from(sheet).getState() == BottomSheetBehavior.STATE_EXPANDED);
        waitUntil("the comments", () -> find(sheet, "Could we get the slides?") != null);
        // Back is pressed only once the sheet is expanded and shows a seeded comment, so the
        // HIDDEN state that follows comes from Back.
        dashboard.onBackPressed();
        waitUntil("the closed sheet", () -> BottomSheetBehavior.from(sheet).getState() == BottomSheetBehavior.STATE_HIDDEN);
        assertTrue(shown(dashboard) instanceof FormerEventDetailFragment);

        findOn(dashboard, "Add comment").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Sending while the box is still empty must be refused in the app with a toast, and the
        // dialog must stay open.
        dialog.findViewById(R.id.ivAddComment).performClick();
        assertEquals("Comments can't be blank!!", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.etComments)).setText("Loved the part on error bars.");
        dialog.findViewById(R.id.ivAddComment).performClick();
        waitUntil("the reloaded comments", () -> find(dashboard.getWindow().getDecorView(), "3 comments") != null);
        assertEquals(3, server.commentCount("101"));
    }

    @Test
    public void anExpiredSessionLogsInAgainAndTheCommentIsPosted() throws Exception {
        DashboardActivity dashboard = pastLectures();
        openCard(dashboard, "Cities that Breathe");
        waitUntil("the lecture", () -> shown(dashboard) instanceof FormerEventDetailFragment
                && find(dashboard.getWindow().getDecorView(), "0 comments") != null);
        // With every session cleared, the next request on the old token gets 403 Session Expired.
        // The post must still land, and no dialog may remain afterwards.
        server.expireSessions();
        findOn(dashboard, "Add comment").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etComments)).setText("Which parks were measured?");
        dialog.findViewById(R.id.ivAddComment).performClick();
        waitUntil("the reloaded comments", () -> find(dashboard.getWindow().getDecorView(), "1 comments") != null);
        assertEquals(1, server.commentCount("102"));
        assertNull(dialogMessage());
    }

    /** Writes a comment in the comment dialog and sends it. */
    private static void comment(DashboardActivity dashboard, String text) {
        findOn(dashboard, "Add comment").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etComments)).setText(text);
        dialog.findViewById(R.id.ivAddComment).performClick();
    }

    @Test
    public void errorPagesAndBrokenAnswersAroundALectureAreReportedNotFatal() throws Exception {
        DashboardActivity dashboard = pastLectures();
        // Each failure below must end in the dialog with the excetion_alert text rather than a
        // crash. That dialog is dismissed with btn_accept before the next case starts.
        String error = dashboard.getString(R.string.excetion_alert);
        String proxyPage = "<html><body><h1>502 Bad Gateway</h1></body></html>";

        // the comments come back as a proxy's error page
        server.answerNext("fetchCommentsbyId", 502, "text/html", proxyPage);
        // Opening the card fetches its comments, which now get the 502 HTML page instead of JSON.
        openCard(dashboard, "The Quiet Art of Estimation");
        waitForDialog(error);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_accept).performClick();

        // a comment taken with 201 Created, then a list of comments that breaks off
        server.answerNext("postLeapComments", 201, "application/json", "{}");
        // The post is answered with 201 and an empty object. The comment reload that follows it
        // gets a gzip answer cut off after 4 bytes.
        server.cutNext("fetchCommentsbyId");
        comment(dashboard, "Loved the part on error bars.");
        waitForDialog(error);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_accept).performClick();

        // a comment answered by the proxy's error page
        server.answerNext("postLeapComments", 502, "text/html", proxyPage);
        comment(dashboard, "Could we get the slides?");
        waitForDialog(error);
        // Even after the failed post, the lecture screen must stay in place.
        assertTrue(shown(dashboard) instanceof FormerEventDetailFragment);
    }
}
