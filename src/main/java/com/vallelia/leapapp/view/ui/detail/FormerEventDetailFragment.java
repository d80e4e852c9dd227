/*
 * Shows one FileDetails passed through newInstance: its text fields, its video played by ExoPlayer
 * through NtlmDataSource, and its comments loaded by FormerEventsViewModel into the bottom sheet.
 * A comment typed in the dialog is posted through EventInfoViewModel. When a load or post answers
 * "Session Expired", login() gets a new token from the stored credentials, then resends the
 * pending comment or reloads the list. One loading dialog is shown before each load or post and
 * hidden on its reply. The player exists from onCreateView until onDestroyView.
 */
package com.vallelia.leapapp.view.ui.detail;

import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.vallelia.leapapp.DialogUtils.DateFormatter;
import com.vallelia.leapapp.DialogUtils.DialogHelper;
import com.vallelia.leapapp.DialogUtils.SecurePrefs;
import com.vallelia.leapapp.R;
import com.vallelia.leapapp.application.LeapApplication;
import com.vallelia.leapapp.base.BaseFragment;
import com.vallelia.leapapp.databinding.CommentsBinding;
import com.vallelia.leapapp.databinding.PlayerBinding;
import com.vallelia.leapapp.dialog.LoadingProgressDialog;
import com.vallelia.leapapp.h.a.Credentials;
import com.vallelia.leapapp.h.a.FileComment;
import com.vallelia.leapapp.h.b.CommentBinding;
import com.vallelia.leapapp.h.b.FileDetails;
import com.vallelia.leapapp.h.b.MessageHolder;
import com.vallelia.leapapp.h.b.TokenResponse;
import com.vallelia.leapapp.ntlm.NtlmAuthenticator;
import com.vallelia.leapapp.ntlm.NtlmDataSource;
import com.vallelia.leapapp.view.adapter.CommentsAdapter;
import com.vallelia.leapapp.view.ui.listener.FragmentClickListener;
import com.vallelia.leapapp.viewmodel.EventCommentViewModel;
import com.vallelia.leapapp.viewmodel.EventInfoViewModel;
import com.vallelia.leapapp.viewmodel.FormerEventsViewModel;

import java.util.List;

import okhttp3.OkHttpClient;

/**
 * One past lecture: its video in the player, its title, speaker and date, and its comments in a
 * bottom sheet. While the sheet is open the dashboard passes Back here to close it first.
 */
public class FormerEventDetailFragment extends BaseFragment implements DialogHelper.TextInputListener {

    private PlayerBinding binding;
    private CommentsBinding sheet;
    private BottomSheetBehavior<View> sheetBehavior;
    /**
     * Set only through newInstance; every load and the video URL read it.
     */
    private FileDetails detail;
    private ExoPlayer player;
    /**
     * Created by the first showLoading and reused by every later load or post.
     */
    private LoadingProgressDialog loadingDialog;
    // the comment waiting for a new session when the server answered "Session Expired"
    private String pendingComment;

    public static FormerEventDetailFragment newInstance(FileDetails detail) {
        FormerEventDetailFragment fragment = new FormerEventDetailFragment();
        fragment.detail = detail;
        return fragment;
    }

    private String getVideoUrl() {
        // The two literals differ, so the production base is always chosen.
        String base = "prodflavor".equalsIgnoreCase("devflavor") ?
                getString(R.string.former_image_dev) : getString(R.string.former_image_prod);
        // A missing video path leaves only the base URL.
        return base.concat(detail.getVideoPath() != null ? detail.getVideoPath() : "");
    }

    private void loadComments() {
        showLoading();
        String fileId = String.valueOf(detail.getFileId());
        FormerEventsViewModel.Factory factory = new FormerEventsViewModel.Factory(getActivity().getApplication(), fileId);
        // The view model is scoped to the activity. Once a FormerEventsViewModel exists, later
        // calls get that same instance and the new factory is not used.
        FormerEventsViewModel viewModel = ViewModelProviders.of(getActivity(), factory).get(FormerEventsViewModel.class);
        viewModel.loadComments(fileId);
        // The observer is tied to the view lifecycle and stops with onDestroyView.
        viewModel.getComments().observe(getViewLifecycleOwner(), new Observer<List<CommentBinding>>() {
            @Override
            public void onChanged(List<CommentBinding> result) {
                hideLoading();
                if (result == null) {
                    return;
                }
                // A first entry that carries a message marks an error reply, not a list. "Session
                // Expired" starts login(), any other text is shown in a dialog, and the list stays
                // as it was.
                if (!result.isEmpty() && result.get(0).getMessage() != null) {
                    if ("Session Expired".equalsIgnoreCase(result.get(0).getMessage().getMessage())) {
                        login();
                    } else {
                        DialogHelper.getInstance().showMessage(getActivity(), result.get(0).getMessage().getMessage());
                    }
                    return;
                }
                // For example, three comments show "3 comments"; each result installs a new
                // adapter.
                sheet.subtitleText.setText(result.size() + " comments");
                sheet.bottomList.setAdapter(new CommentsAdapter(getActivity(), result));
            }
        });
    }

    private void postComment(String text) {
        showLoading();
        FileComment comment = new FileComment();
        comment.setFileId(String.valueOf(detail.getFileId()));
        comment.setComments(text);
        // The current user id is recorded as the author.
        comment.setCommentedBy(LeapApplication.getInstance().getCurrentUserId());
        EventInfoViewModel.Factory factory = new EventInfoViewModel.Factory(getActivity().getApplication(), comment);
        EventInfoViewModel viewModel = ViewModelProviders.of(getActivity(), factory).get(EventInfoViewModel.class);
        viewModel.loadCommentPost(comment);
        viewModel.getCommentPost().observe(getViewLifecycleOwner(), new Observer<MessageHolder>() {
            @Override
            public void onChanged(MessageHolder result) {
                hideLoading();
                if (result == null) {
                    // A null reply shows the generic error text and nothing is retried.
                    DialogHelper.getInstance().showMessage(getActivity(), getString(R.string.excetion_alert));
                } else if (result.getMessage() != null
                        && "Session Expired".equalsIgnoreCase(result.getMessage().getMessage())) {
                    // Kept so login() can send it again once a new token arrives.
                    pendingComment = text;
                    login();
                } else {
                    // Any other reply reloads the comment list.
                    loadComments();
                }
            }
        });
    }

    /**
     * Logs in again with the stored user, then repeats what the expired session stopped.
     */
    private void login() {
        Credentials credentials = new Credentials();
        // Credentials are rebuilt from the user id and password held by LeapApplication.
        credentials.setUserName(LeapApplication.getInstance().getCurrentUserId());
        credentials.setPassword(LeapApplication.getInstance().getUserPassword());
        EventCommentViewModel.Factory factory = new EventCommentViewModel.Factory(getActivity().getApplication(), credentials);
        EventCommentViewModel viewModel = ViewModelProviders.of(getActivity(), factory).get(EventCommentViewModel.class);
        viewModel.loadLogin(getActivity().getApplication(), credentials);
        viewModel.getLogin().observe(getViewLifecycleOwner(), new Observer<TokenResponse>() {
            @Override
            public void onChanged(TokenResponse result) {
                // A null reply stops here and leaves any pending comment in place.
                if (result == null) {
                    return;
                }
                // The new token is kept both in SecurePrefs and in LeapApplication.
                SecurePrefs.init(getActivity()).setAccessToken(result.getToken());
                LeapApplication.getInstance().setAccessToken(result.getToken());
                if (pendingComment != null) {
                    // The field is cleared before resending, so a second expiry stores the text
                    // again rather than posting it twice.
                    String text = pendingComment;
                    pendingComment = null;
                    postComment(text);
                } else {
                    loadComments();
                }
            }
        });
    }

    @Override
    public void onTextEntered(String text) {
        // Reached from the comment dialog opened by the sheet's submit button.
        postComment(text);
    }

    public void toggleBottomSheet() {
        // Any state but expanded, such as hidden or collapsed, counts as closed, so the tap opens
        // the sheet.
        boolean open = sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED;
        // Back interception follows the new state: on while expanded, off once hidden.
        sheetBehavior.setState(open ? BottomSheetBehavior.STATE_EXPANDED : BottomSheetBehavior.STATE_HIDDEN);
        ((FragmentClickListener) getActivity()).setBackInterceptEnabled(open);
    }

    public void hideSystemUi() {
        binding.playerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingProgressDialog(getActivity());
        }
        // Checked so overlapping loads never show it twice.
        if (!loadingDialog.isShowing()) loadingDialog.show();
    }

    private void hideLoading() {
        // Does nothing if no load has created or shown the dialog.
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_former_event_detail, container, false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
        View sheetView = binding.getRoot().findViewById(R.id.bottomSheet);
        // The sheet view already carries its own binding, which is fetched here rather than
        // inflated again; the sheet starts hidden.
        sheet = DataBindingUtil.getBinding(sheetView);
        sheetBehavior = BottomSheetBehavior.from(sheetView);
        sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        binding.titleText.setText(detail.getFileTitle());
        binding.authorText.setText(detail.getSpeakerName());
        // The 'T' between date and time becomes a space before short formatting; no date gives
        // empty text.
        binding.timeText.setText(detail.getCreatedDate() != null
                ? DateFormatter.getInstance().formatDateShort(detail.getCreatedDate().replace("T", " ")) : "");
        binding.viewsText.setText(detail.getFileDescription());
        binding.likesText.setText("Comments");
        // The likes field is reused as the control that opens and closes the comment sheet.
        binding.likesText.setOnClickListener(v -> toggleBottomSheet());
        sheet.submitButton.setOnClickListener(v -> DialogHelper.getInstance().showCommentDialog(getActivity(), this));

        // The factory makes a fresh NtlmDataSource for each media request, and all of them share
        // the one client built here.
        OkHttpClient client = NtlmAuthenticator.createClient();
        player = new ExoPlayer.Builder(getActivity())
                .setMediaSourceFactory(new DefaultMediaSourceFactory(() -> new NtlmDataSource(client)))
                .build();
        binding.playerView.setPlayer(player);
        player.setMediaItem(MediaItem.fromUri(Uri.parse(getVideoUrl())));
        // prepare buffers without starting playback; the play/pause button starts it.
        player.prepare();
        binding.playPauseButton.setOnClickListener(v -> {
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.play();
            }
        });
        // Comments load right away, whether or not the sheet is ever opened.
        loadComments();
        return binding.getRoot();
    }

    /**
     * Turns back interception off so Back goes to the dashboard once this view is gone, then
     * releases the player and nulls it.
     */
    @Override
    public void onDestroyView() {
        ((FragmentClickListener) getActivity()).setBackInterceptEnabled(false);
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroyView();
    }
}
