/*
 * Lets the user suggest a speaker. The submit button checks that a name and a reason were entered,
 * then sends them with the current user id through an activity-scoped EventStatusViewModel. An
 * answer with no message means success and clears the form. A "Session Expired" message starts a
 * new login instead; observeSession saves the token before submitSuggestion sends the form again.
 * Success and null answers both show a confirm dialog that reports to this fragment, so confirming
 * clears the form and goes back.
 */
package com.vallelia.leapapp.view.ui.detail;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import android.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.vallelia.leapapp.R;
import com.vallelia.leapapp.application.LeapApplication;
import com.vallelia.leapapp.base.BaseFragment;
import com.vallelia.leapapp.databinding.FragmentSuggestBinding;
import com.vallelia.leapapp.dialog.LoadingProgressDialog;
import com.vallelia.leapapp.h.a.Credentials;
import com.vallelia.leapapp.h.a.SuggestionRequest;
import com.vallelia.leapapp.h.b.MessageWrapper;
import com.vallelia.leapapp.h.b.TokenResponse;
import com.vallelia.leapapp.internet.NetworkMonitor;
import com.vallelia.leapapp.DialogUtils.DialogHelper;
import com.vallelia.leapapp.DialogUtils.SecurePrefs;
import com.vallelia.leapapp.viewmodel.EventCommentViewModel;
import com.vallelia.leapapp.viewmodel.EventStatusViewModel;

public class SuggestFragment extends BaseFragment implements DialogHelper.LogoutListener {
    private FragmentSuggestBinding binding;
    /**
     * Created lazily by showLoading and kept across calls.
     */
    private LoadingProgressDialog loadingDialog;

    private void observeSession(final EventCommentViewModel eventCommentViewModel) {
        eventCommentViewModel.getLogin().observe(getViewLifecycleOwner(), new Observer<TokenResponse>() {
            @Override
            public void onChanged(TokenResponse result) {
                // Only a non-null token triggers a resend; a null answer just removes the dialog
                // and leaves the form filled.
                if (result != null) {
                    hideLoading();
                    Log.e("result", "" + result);
                    String token = result.getToken();
                    SecurePrefs.init(getActivity()).setAccessToken(token);
                    LeapApplication.getInstance().setAccessToken(token);
                    // Reads the fields again; they still hold the text, because the
                    // session-expired branch does not clear them.
                    submitSuggestion();
                } else {
                    hideLoading();
                    Log.e("Null result", "" + result);
                }
            }
        });
    }

    private void observeSuggestion(final EventStatusViewModel viewModel) {
        // Tied to the view, so an answer that comes after the screen has gone touches nothing
        viewModel.getSpeakerSuggestion().observe(getViewLifecycleOwner(), new Observer<MessageWrapper>() {
            @Override
            public void onChanged(MessageWrapper result) {
                // Outcomes are a null answer, an answer with a message (an error or an expired
                // session), or an answer without a message (success).
                if (result != null) {
                    if (result.getMessage() != null) {
                        if ("Session Expired".equalsIgnoreCase(result.getMessage().getMessage())) {
                            Log.e("Session Expired", "QQQQQQQ");
                            // Log in again; the suggestion is resent once a new token arrives
                            Credentials credentials = new Credentials();
                            credentials.setUserName(LeapApplication.getInstance().getCurrentUserId());
                            credentials.setPassword(LeapApplication.getInstance().getUserPassword());
                            EventCommentViewModel.Factory factory = new EventCommentViewModel.Factory(getActivity().getApplication(), credentials);
                            EventCommentViewModel eventCommentViewModel = ViewModelProviders.of(getActivity(), factory).get(EventCommentViewModel.class);
                            // The loading dialog stays shown until observeSession gets an answer.
                            eventCommentViewModel.loadLogin(getActivity().getApplication(), credentials);
                            observeSession(eventCommentViewModel);
                        } else {
                            hideLoading();
                            DialogHelper.getInstance().showMessage(getActivity(), result.getMessage().getMessage());
                        }
                    } else {
                        Log.e("result", "" + result);
                        hideLoading();
                        binding.speakerName.setText("");
                        binding.reason.setText("");
                        // Passing this fragment as the listener routes the dialog's confirm action
                        // to onConfirm, which leaves the screen.
                        DialogHelper.getInstance().showConfirmMessage(getActivity(), "Speaker suggested successfully", SuggestFragment.this);
                    }
                } else {
                    Log.e("Null result", "" + result);
                    hideLoading();
                    // Even on error, the confirm dialog leads back through onConfirm, so the typed
                    // text is cleared.
                    DialogHelper.getInstance().showConfirmMessage(getActivity(), "Some error occurred. Please try again.", SuggestFragment.this);
                }
            }
        });
    }

    private void submitSuggestion() {
        // Called both from the click handler and after a re-login, so it reads the fields itself
        // instead of taking them as arguments.
        String speakerName = binding.speakerName.getText().toString();
        String speakerReason = binding.reason.getText().toString();
        String suggestedBy = LeapApplication.getInstance().getCurrentUserId();
        SuggestionRequest request = new SuggestionRequest();
        request.setSpeakerName(speakerName);
        request.setReason(speakerReason);
        request.setSuggestedBy(suggestedBy);
        showLoading();
        EventStatusViewModel.Factory factory = new EventStatusViewModel.Factory(getActivity().getApplication(), request);
        // ViewModelProviders uses the factory only when the activity has no EventStatusViewModel
        // yet, so the request given to it matters just the first time; loadSpeakerSuggestion gets
        // the current request on every call.
        EventStatusViewModel eventStatusViewModel = ViewModelProviders.of(getActivity(), factory).get(EventStatusViewModel.class);
        eventStatusViewModel.loadSpeakerSuggestion(request);
        observeSuggestion(eventStatusViewModel);
    }

    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingProgressDialog(getActivity());
        }
        // A dialog that is already showing is not shown twice, so a resend after re-login keeps
        // the same one.
        if (!loadingDialog.isShowing()) loadingDialog.show();
    }

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
    }

    @Override
    public void onConfirm() {
        binding.speakerName.setText("");
        binding.reason.setText("");
        getActivity().onBackPressed();
    }

    @Override
    public void onDestroyView() {
        // the answer it waits for no longer reaches this screen
        hideLoading();
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_suggest, container, false);
        ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar().hide();
        binding.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String speakerName = binding.speakerName.getText().toString();
                String speakerReason = binding.reason.getText().toString();
                // isBlank treats null, empty and whitespace-only text alike, so "   " is refused;
                // the name is checked before the reason, and only the first problem is reported.
                if (org.apache.commons.lang3.StringUtils.isBlank(speakerName))
                    Toast.makeText(getActivity(), "Speaker Name can't be empty!!", Toast.LENGTH_SHORT).show();
                else if (org.apache.commons.lang3.StringUtils.isBlank(speakerReason))
                    Toast.makeText(getActivity(), "Reason can't be empty!!", Toast.LENGTH_SHORT).show();
                else {
                    if (NetworkMonitor.hasConnection()) {
                        // The dev flavor only works on the secure Wi-Fi network
                        if ("prodflavor".equalsIgnoreCase("devflavor")) {
                            String wifiSsid = NetworkMonitor.getWifiSsid(getActivity());
                            if (wifiSsid != null && wifiSsid.contains("secure-impact"))
                                submitSuggestion();
                            else
                                DialogHelper.getInstance().showMessage(getActivity(), "Please check your internet connection and try again");
                        } else submitSuggestion();
                    } else
                        DialogHelper.getInstance().showMessage(getActivity(), "Please check your internet connection and try again");
                }
            }
        });

        return binding.getRoot();
    }
}
