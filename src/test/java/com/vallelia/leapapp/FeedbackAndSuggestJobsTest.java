/*
 * Drives the dashboard's feedback and speaker suggestion forms as a user would. Each test first
 * logs in through home(), picks a menu item and waits for that form to be shown. It then fills
 * fields and taps send. Before tapping, server.answerNext, delayNext and expireSessions shape the
 * next answer. Afterwards the tests check what the server recorded, the dialog or toast that
 * appeared, and which screen the dashboard shows.
 */
package com.vallelia.leapapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.fragment.app.Fragment;

import com.vallelia.leapapp.view.ui.activities.DashboardActivity;
import com.vallelia.leapapp.view.ui.detail.FeedbackFragment;
import com.vallelia.leapapp.view.ui.detail.SuggestFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Map;

/**
 * Sending feedback with a rating, suggesting a speaker.
 */
public class FeedbackAndSuggestJobsTest extends AppTestBase {

    /**
     * Logs in and waits for the upcoming lecture card, then selects the menu item as a tap would.
     * It returns only once the container holds a fragment of the given class whose view exists, so
     * the lookups that follow find the form's fields.
     */
    private DashboardActivity open(int menuItem, Class<? extends Fragment> screen) throws InterruptedException {
        DashboardActivity dashboard = home();
        shadowOf(dashboard).clickMenuItem(menuItem);
        waitUntil(screen.getSimpleName(), () -> screen.isInstance(shown(dashboard)) && shown(dashboard).getView() != null);
        return dashboard;
    }

    @Test
    public void feedbackWithARatingReachesTheFeedbackService() throws Exception {
        DashboardActivity dashboard = open(R.id.feedback, FeedbackFragment.class);
        // The feedback form hides the action bar.
        assertTrue(!dashboard.getSupportActionBar().isShowing());
        ((RatingBar) dashboard.findViewById(R.id.ratingBar)).setRating(4);
        ((EditText) findOn(dashboard, "Your feedback")).setText("The booking works well.");
        // Here the view with id ivSuggest is the send control, as the saved-feedback checks show.
        dashboard.findViewById(R.id.ivSuggest).performClick();

        waitForDialog("Feedback saved successfully");
        // The server keeps each request's form fields; the rating of 4 is sent in float form as
        // "4.0".
        Map<String, String> sent = server.feedback.get(0);
        assertEquals("4.0", sent.get("Ratings"));
        assertEquals("The booking works well.", sent.get("Remarks"));
        assertEquals(USER, sent.get("userID"));
        // Accepting the success dialog leaves the feedback form for the screen shown before it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_accept).performClick();
        waitUntil("the screen before", () -> !(shown(dashboard) instanceof FeedbackFragment));
    }

    @Test
    public void feedbackIsRefusedWhenEmptyOrOffline() throws Exception {
        DashboardActivity dashboard = open(R.id.feedback, FeedbackFragment.class);
        dashboard.findViewById(R.id.ivSuggest).performClick();
        // The empty check runs before any request, so the toast is already there without waiting.
        assertEquals("Comments can't be empty!!", ShadowToast.getTextOfLatestToast());

        ((EditText) findOn(dashboard, "Your feedback")).setText("Sent while offline.");
        // Only the network entries are changed and no connectivity broadcast is sent. The refusal
        // therefore comes from the state the app reads when sending, and nothing reaches the
        // server.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        dashboard.findViewById(R.id.ivSuggest).performClick();
        waitForDialog("Please check your internet connection and try again");
        assertTrue(server.feedback.isEmpty());
    }

    @Test
    public void feedbackTheServiceDidNotTakeIsNotReportedAsSaved() throws Exception {
        DashboardActivity dashboard = open(R.id.feedback, FeedbackFragment.class);
        // Only the next SaveFeedbackAndroid call gets a 503 with an empty body. The app then shows
        // its generic error alert and stays on the form.
        server.answerNext("SaveFeedbackAndroid", 503, "text/plain", "");
        ((EditText) findOn(dashboard, "Your feedback")).setText("The booking works well.");
        dashboard.findViewById(R.id.ivSuggest).performClick();
        waitForDialog(dashboard.getString(R.string.excetion_alert));
        assertTrue(shown(dashboard) instanceof FeedbackFragment);
    }

    @Test
    public void aRefusedSuggestionIsShownAndALeftOneIsDropped() throws Exception {
        DashboardActivity dashboard = open(R.id.suggest, SuggestFragment.class);
        // A 500 answer whose JSON carries a message: the app shows that message and closes its
        // loading dialog.
        server.answerNext("postLeapSpeaker", 500, "application/json", "{\"message\":\"Suggestions are closed this season\"}");
        ((EditText) findOn(dashboard, "Speaker name")).setText("Ada Lovelace");
        ((EditText) findOn(dashboard, "Why this speaker?")).setText("First programmer.");
        findOn(dashboard, "Submit").performClick();
        waitForDialog("Suggestions are closed this season");
        assertFalse(loading());

        // sent with an expired session, then the screen is left before the answer comes
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_accept).performClick();
        // The session is expired and the answer delayed by 1.5 s, and the form is left before that
        // answer arrives. Settling for 2.5 s gives the delayed reply time to arrive. The screen
        // must stay gone, with no loading dialog and no suggestion stored.
        server.expireSessions();
        server.delayNext("postLeapSpeaker", 1500);
        findOn(dashboard, "Submit").performClick();
        dashboard.onBackPressed();
        settle(2500);
        assertFalse(shown(dashboard) instanceof SuggestFragment);
        assertFalse(loading());
        assertTrue(server.suggestedSpeakers().isEmpty());
    }

    @Test
    public void suggestionIsSentAndTheFormCleared() throws Exception {
        DashboardActivity dashboard = open(R.id.suggest, SuggestFragment.class);
        EditText name = findOn(dashboard, "Speaker name");
        EditText reason = findOn(dashboard, "Why this speaker?");
        name.setText("Ada Lovelace");
        reason.setText("First programmer.");
        findOn(dashboard, "Submit").performClick();

        waitForDialog("Speaker suggested successfully");
        // The server records each suggestion as the name and the reason joined by ": ".
        assertEquals(Collections.singletonList("Ada Lovelace: First programmer."), server.suggestedSpeakers());
        assertEquals("", name.getText().toString());
        assertEquals("", reason.getText().toString());
    }

    @Test
    public void eachEmptySuggestionFieldIsRefused() throws Exception {
        DashboardActivity dashboard = open(R.id.suggest, SuggestFragment.class);
        // The name is checked before the reason, so its toast comes first even though both fields
        // are empty.
        findOn(dashboard, "Submit").performClick();
        assertEquals("Speaker Name can't be empty!!", ShadowToast.getTextOfLatestToast());
        ((EditText) findOn(dashboard, "Speaker name")).setText("Ada Lovelace");
        findOn(dashboard, "Submit").performClick();
        assertEquals("Reason can't be empty!!", ShadowToast.getTextOfLatestToast());
        assertTrue(server.suggestedSpeakers().isEmpty());
    }

    @Test
    public void anExpiredSessionLogsInAgainAndResendsTheSuggestion() throws Exception {
        DashboardActivity dashboard = open(R.id.suggest, SuggestFragment.class);
        // With the session expired, the app logs in again and resends. The single recorded entry
        // shows the suggestion was stored once, not twice.
        server.expireSessions();
        ((EditText) findOn(dashboard, "Speaker name")).setText("Grace Hopper");
        ((EditText) findOn(dashboard, "Why this speaker?")).setText("Compilers.");
        findOn(dashboard, "Submit").performClick();
        waitForDialog("Speaker suggested successfully");
        assertEquals(Collections.singletonList("Grace Hopper: Compilers."), server.suggestedSpeakers());
    }
}
