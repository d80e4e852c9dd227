/*
 * Builds and shows the app's custom dialogs from inflated layouts: messages, confirmations, a
 * comment box, session expiry and logout. Button presses are reported through the small listener
 * interfaces at the end. One static Dialog field holds whatever was shown last. getInstance
 * dismisses it before returning, and each show method overwrites it, so one dialog is open at a
 * time. Every show method catches exceptions and prints them, so a failure means no dialog appears
 * and no listener fires.
 */
package com.vallelia.leapapp.DialogUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.vallelia.leapapp.R;
import com.vallelia.leapapp.application.LeapApplication;
import com.vallelia.leapapp.view.ui.activities.LoginActivity;

public class DialogHelper {

    /**
     * Created lazily on the first getInstance call and reused after that.
     */
    private static DialogHelper instance;
    /**
     * Shared by all show methods and read by the click handlers at click time. A handler therefore
     * dismisses whichever dialog is current when it is clicked.
     */
    private static Dialog dialog;

    private DialogHelper() {
    }

    /**
     * Dismisses the current dialog as a side effect, so getInstance().showX(...) replaces any
     * dialog that is open.
     */
    public static DialogHelper getInstance() {
        if (instance == null) {
            instance = new DialogHelper();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        return instance;
    }

    /**
     * Single-button alert. Accept dismisses it and passes choice back unchanged, which lets one
     * listener tell several alerts apart. Back or an outside touch closes it without calling the
     * listener.
     */
    public void showAlertWithCallback(Activity activity, final int choice, String message, final ChoiceListener listener) {
        try {
            dialog = new Dialog(activity);
            Window window = dialog.getWindow();
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View layout = inflater.inflate(R.layout.alertdialog, null);
            final TextView tv_message = layout.findViewById(R.id.tv_message);

            tv_message.setText(message);
            final Button btn_accept = layout.findViewById(R.id.btn_accept);
            btn_accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismisses before the callback, so a dialog the listener opens is not the one
                    // closed here.
                    dialog.dismiss();
                    listener.onChoice(choice);
                }
            });

            // Must run before setContentView, because Android refuses window feature requests once
            // content has been added. The exception that refusal raises would be caught and no
            // dialog would appear.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A transparent window background lets the layout's own shape show without the default
            // frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.setContentView(layout);
            // Back and outside touches dismiss without any callback.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Comment entry dialog that can only be left through its two icons. Submitting is refused with
     * a toast while the text is blank.
     */
    public void showCommentDialog(final Activity activity, final TextInputListener listener) {
        try {
            dialog = new Dialog(activity);
            Window window = dialog.getWindow();
            final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View layout = inflater.inflate(R.layout.dialog_add_comments, null);
            final ImageView ivAddComment = layout.findViewById(R.id.ivAddComment);
            final ImageView ivClose = layout.findViewById(R.id.ivClose);
            final EditText etComments = layout.findViewById(R.id.etComments);
            ivAddComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isBlank counts whitespace-only text as blank. Accepted text goes to the
                    // listener as typed, without trimming.
                    if(!org.apache.commons.lang3.StringUtils.isBlank(etComments.getText().toString())){
                        dialog.dismiss();
                        listener.onTextEntered(etComments.getText().toString());
                    } else {
                        Toast.makeText(activity, "Comments can't be blank!!", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Discards the typed text and calls no listener.
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Full width and wrapped height, set on the window fetched before setContentView.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.setContentView(layout);
            // Back and outside touches are ignored, so the two icons are the only way out.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Single-button notice with no callback. It dismisses the previous dialog itself, so that
     * dialog closes even when the instance was obtained earlier.
     */
    public void showMessage(Activity activity, String message) {
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
            dialog = new Dialog(activity);
            Window window = dialog.getWindow();
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View layout = inflater.inflate(R.layout.alertdialog, null);
            final TextView tv_message = layout.findViewById(R.id.tv_message);
            tv_message.setText(message);
            final Button btn_accept = layout.findViewById(R.id.btn_accept);
            btn_accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.setContentView(layout);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as showAlertWithCallback, except that accept calls onConfirm with no argument.
     */
    public void showConfirmMessage(Activity activity, String message, final LogoutListener listener) {
        try {
            dialog = new Dialog(activity);
            Window window = dialog.getWindow();
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View layout = inflater.inflate(R.layout.alertdialog, null);
            final TextView tv_message = layout.findViewById(R.id.tv_message);
            tv_message.setText(message);

            final Button btn_accept = layout.findViewById(R.id.btn_accept);
            btn_accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    listener.onConfirm();
                }
            });

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


            dialog.setContentView(layout);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Session-expired alert. On LoginActivity the button only dismisses. On any other screen it
     * wipes the stored and in-memory session data and restarts at login.
     */
    public void showSessionError(final Activity activity, String message) {
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
            dialog = new Dialog(activity);
            Window window = dialog.getWindow();
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View layout = inflater.inflate(R.layout.alertdialog, null);
            final TextView tv_message = layout.findViewById(R.id.tv_message);
            tv_message.setText(message);
            final Button btn_accept = layout.findViewById(R.id.btn_accept);
            btn_accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity instanceof LoginActivity) {
                        dialog.dismiss();
                    } else {
                        dialog.dismiss();
                        // init opens or creates the vault before clear deletes it, so the stored
                        // values are gone even if SecurePrefs was not set up earlier in this
                        // process.
                        SecurePrefs.init(activity).clear();
                        // TokenInterceptor reads the access token from LeapApplication on each
                        // request, so nulling these stops the old values from being available to
                        // it.
                        LeapApplication.getInstance().setUserId(null);
                        LeapApplication.getInstance().setAccessToken(null);
                        LeapApplication.getInstance().setUserPassword(null);
                        Intent intent = new Intent(activity, LoginActivity.class);
                        // CLEAR_TASK with NEW_TASK closes every screen of the session, whether or
                        // not a LoginActivity is still in the task. finish() removes this one too.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                }
            });
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.setContentView(layout);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Two-button logout prompt: the message in one color, then a space and the current user id in
     * another. Only the Logout button calls onConfirm. The other button, back and outside touches
     * just dismiss.
     */
    public void showLogoutDialog(Activity activity, String message, final LogoutListener listener) {
        try {
            dialog = new Dialog(activity);
            Window window = dialog.getWindow();
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View layout = inflater.inflate(R.layout.alertdialog_logout, null);
            final TextView tv_message = layout.findViewById(R.id.tv_message);
            Spannable boldSpan = new SpannableString(message);
            ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(
                    activity.getResources().getColor(R.color.color_0_0_0));
            // The color span covers the whole message text.
            boldSpan.setSpan(foregroundSpan, 0, boldSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_message.setText(boldSpan);
            tv_message.append(" ");
            // Read at show time, so the dialog names the user who is current when it opens.
            String username = LeapApplication.getInstance().getCurrentUserId();
            boldSpan = new SpannableString(username);
            foregroundSpan = new ForegroundColorSpan(
                    activity.getResources().getColor(R.color.color_blue));
            boldSpan.setSpan(foregroundSpan, 0, boldSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_message.append(boldSpan);
            final Button btn_accept = layout.findViewById(R.id.btn_accept);
            // Replaces the button text from the layout with a fixed label.
            btn_accept.setText("Logout");
            btn_accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    listener.onConfirm();
                }
            });
            final Button btn_reject = layout.findViewById(R.id.btn_reject);
            btn_reject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


            dialog.setContentView(layout);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the choice value that was passed to showAlertWithCallback.
     */
    public interface ChoiceListener {
        void onChoice(int selected);
    }

    /**
     * Called by the accept button of both showConfirmMessage and showLogoutDialog.
     */
    public interface LogoutListener {
        void onConfirm();
    }

    /**
     * Receives the non-blank comment text exactly as typed.
     */
    public interface TextInputListener {
        void onTextEntered(String text);
    }
}
