/*
 * Collects a star rating and a written comment, then sends them to the server on a background
 * task. Tapping the suggest icon rejects blank text and checks connectivity before it starts
 * SubmitFeedbackTask. Development builds also require a Wi-Fi SSID containing "secure-impact". The
 * task reads the views and shows the loading dialog on the main thread, sends the feedback through
 * FeedbackSender in the background, then hides the dialog. It shows either an error message or a
 * success confirmation whose listener is this fragment. Confirming clears the input and goes back.
 */
package com.vallelia.leapapp.view.ui.detail;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import android.databinding.DataBindingUtil;

import com.vallelia.leapapp.R;
import com.vallelia.leapapp.application.LeapApplication;
import com.vallelia.leapapp.base.BaseFragment;
import com.vallelia.leapapp.databinding.FeedbackBinding;
import com.vallelia.leapapp.dialog.LoadingProgressDialog;
import com.vallelia.leapapp.internet.NetworkMonitor;
import com.vallelia.leapapp.feedback.FeedbackSender;
import com.vallelia.leapapp.DialogUtils.DialogHelper;

public class FeedbackFragment extends BaseFragment implements DialogHelper.LogoutListener {
    private FeedbackBinding binding;
    /**
     * Created on the first show and reused for later submissions.
     */
    private LoadingProgressDialog loadingDialog;
    private void showLoadingDialog(){
        if(loadingDialog == null){
            loadingDialog = new LoadingProgressDialog(getActivity());
        }

        // The isShowing check keeps a second submission from showing the dialog twice.
        if(!loadingDialog.isShowing()){
            loadingDialog.show();
        }


    }
    private void hideLoadingDialog(){
        // Hiding before any show is a no-op because the dialog is still null.
        if(loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }


    }

    @Override
    public void onConfirm() {
        binding.feedbackInput.setText("");
        getActivity().onBackPressed();
    }
   @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater,R.layout.fragment_feedback,container,false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
        binding.suggestIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isBlank treats whitespace-only input as empty, so "   " shows the toast and
                // sends nothing.
                if(!org.apache.commons.lang3.StringUtils.isBlank(binding.feedbackInput.getText().toString())) {
                    if(NetworkMonitor.hasConnection()){
                        // Development builds may only submit from the secure Wi-Fi network
                        if("prodflavor".equalsIgnoreCase("devflavor")){
                            String wifiSSID = NetworkMonitor.getWifiSsid(getActivity());
                            // A null SSID, such as when not on Wi-Fi, gets the connection message
                            // instead of a submission.
                            if(wifiSSID!=null && wifiSSID.contains("secure-impact"))
                            new SubmitFeedbackTask().execute();
                            else {
                                DialogHelper.getInstance().showMessage(getActivity(), "Please check your internet connection and try again");
                            }
                        }else{
                            new SubmitFeedbackTask().execute();
                        }

                    }else {
                        DialogHelper.getInstance().showMessage(getActivity(), "Please check your internet connection and try again");
                    }

                }
                else Toast.makeText(getActivity(),"Comments can't be empty!!",Toast.LENGTH_SHORT).show();
            }
        });
        return binding.getRoot();

    }
    /**
     * Each tap creates a new task instance; an AsyncTask instance can run only once.
     */
    private class SubmitFeedbackTask extends AsyncTask<Void, Void, String> {

        // Read from the views on the main thread, before the task leaves it
        private String rating;
        private String remarks;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingDialog();
            // String.valueOf on the float rating turns 4 stars into "4.0" and 3.5 stars into
            // "3.5".
            rating = String.valueOf(binding.ratingBar.getRating());
            remarks = binding.feedbackInput.getText().toString();

        }

        @Override
        protected String doInBackground(Void... params){
            // Runs off the main thread; the sender's string answer goes unchanged to
            // onPostExecute.
            final String userId = LeapApplication.getInstance().getCurrentUserId();
            FeedbackSender feedbackSender = new FeedbackSender();
            return feedbackSender.sendFeedback(getActivity(),"",rating,remarks,"","LEAP_A",userId);
        }

        @Override
        protected void onPostExecute(String result){
            super.onPostExecute(result);
            hideLoadingDialog();
            // The sender answers "" when the request or the read failed
            if (result.isEmpty()) {
                DialogHelper.getInstance().showMessage(getActivity(), getString(R.string.excetion_alert));
                return;
            }
            // Passing this fragment as the listener is what makes onConfirm run after the user
            // acknowledges success.
            DialogHelper.getInstance().showConfirmMessage(getActivity(),"Feedback saved successfully", FeedbackFragment.this);
        }
    }

  }
