/*
 * Runs behind a splash screen. In the background it posts the app name and platform to a version
 * service and strips HTML from the reply; then, on the UI thread, it compares the reply with the
 * installed version name. Based on that result it opens the next activity, shows an optional
 * update dialog, or shows a mandatory one that only offers leaving the app or opening the store
 * page. doInBackground and onPostExecute just forward to fetchVersion and onVersionFetched.
 */
package com.vallelia.leapapp.update;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Pair;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.vallelia.leapapp.R;
import com.vallelia.leapapp.view.ui.activities.SplashActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks the server for the latest app version and shows an update dialog,
 * or continues to the next activity when no update is needed.
 */
public class VersionCheckTask extends AsyncTask<Void, Void, String> {

    /**
     * Used to build the dialogs, read package info and start the next screen, and finished
     * whenever the flow leaves it.
     */
    private SplashActivity activity;
    private Class nextActivity;

    public VersionCheckTask(SplashActivity activity, Class nextActivity) {
        super();
        this.activity = activity;
        this.nextActivity = nextActivity;
    }

    /**
     * Each key and value is URL-encoded as UTF-8 and the pairs are joined with &; for example
     * (appName, LEAP) and (platform, A) give appName=LEAP&platform=A. An empty list gives an empty
     * string.
     */
    private String encodeParams(List<Pair<String, String>> params) throws UnsupportedEncodingException {
        StringBuilder body = new StringBuilder();
        boolean isFirstValue = true;
        for (Pair<String, String> param : params) {
            if (isFirstValue) {
                isFirstValue = false;
            } else {
                body.append("&");
            }

            body.append(URLEncoder.encode(param.first, "UTF-8"));
            body.append("=");
            body.append(URLEncoder.encode(param.second, "UTF-8"));
        }

        return body.toString();
    }

    /**
     * Finishing the splash activity after starting the next one keeps Back from returning to it.
     */
    private void openNextActivity() {
        Intent i = new Intent(this.activity, nextActivity);
        activity.startActivity(i);
        activity.finish();
    }

    private void showUpdateDialog(float latestVersion) {
        final Dialog dialog = new Dialog(activity,
                android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.layout_alert_dialog);
        // Because the dialog cannot be cancelled, the Back key does nothing and only its two
        // buttons close it.
        dialog.setCancelable(false);

        TextView message = dialog.findViewById(R.id.tv_message);
        TextView title = dialog.findViewById(R.id.tv_title);
        TextView ok = dialog.findViewById(R.id.tv_ok);
        // The layout's tv_ok view is the "later" choice here, but in the forced dialog the same
        // view is the exit choice.
        ok.setText("Update Later");
        TextView no = dialog.findViewById(R.id.tv_no);
        no.setText("Exit Application");

        title.setText("Update Available");
        message.setText("A new Version v"+latestVersion+" for the application is available. Please update the application for getting the latest features.");

        ok.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        // The dialog is dismissed before the activity changes, so its window is
                        // not left attached to a finishing activity.
                        dialog.dismiss();
                        openNextActivity();
                    }
                }
        );

        no.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        dialog.dismiss();
                        activity.finish();
                    }
                }
        );

        dialog.show();
    }
    private void showForcedUpdateDialog(float latestVersion) {
        final Dialog dialog = new Dialog(activity,
                android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.layout_alert_dialog);
        dialog.setCancelable(false);

        TextView message = dialog.findViewById(R.id.tv_message);
        TextView title = dialog.findViewById(R.id.tv_title);
        TextView ok = dialog.findViewById(R.id.tv_ok);
        ok.setText("Exit Application");
        TextView no = dialog.findViewById(R.id.tv_no);
        no.setText("Update Now");

        title.setText("Mandatory Update Available");
        message.setText("A new Version v"+latestVersion+" for the application is available and " +
                "it contains a critical fix. Please update to continue using the application.");

        ok.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        dialog.dismiss();
                        activity.finish();
                    }
                }
        );

        // Update Now does not dismiss the dialog, so the mandatory prompt is still showing when
        // the user comes back from the store.
        no.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        final String appPackageName = activity.getPackageName();
                        try {
                            // The Play Store app is tried first through a market: URI; if no
                            // activity handles it, the same package page opens in a browser.
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (android.content.ActivityNotFoundException anfe) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                    }
                }
        );

        dialog.show();
    }

    @SuppressWarnings("deprecation")
    private static String stripHtml(String html) {
        return Html.fromHtml(html).toString();
    }

    /**
     * If building or sending the request fails, version stays empty, so checkVersion finds no
     * "Success" and moves on to the next activity.
     */
    protected String fetchVersion(Void... params) {
        String version = "";
        try {
            List<Pair<String, String>> postData = new ArrayList<Pair<String, String>>();
            postData.add(new Pair<String, String>("appName", "LEAP"));
            postData.add(new Pair<String, String>("platform", "A"));

            String url = "https://api.example/AppFeedbackService.asmx/GetAppVersion";
            version = HttpsPoster.post(url, encodeParams(postData));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only the reply's text, with tags removed and entities decoded, reaches checkVersion.
        return stripHtml(version);
    }

    protected void onVersionFetched(String latest) {
        // AsyncTask's own onPostExecute does nothing, so the real work is checkVersion.
        super.onPostExecute(latest);
        checkVersion(latest);
    }

    protected void checkVersion(String versionStr) {
        // split takes a regex, so the pipe is escaped; an unescaped | would split between every
        // character.
        String[] latestVersionArr = versionStr.split("\\|");
        PackageInfo pInfo = null;
        try {
            // If package info cannot be read, pInfo stays null and the check below goes straight
            // to the next activity.
            pInfo = this.activity.getPackageManager().getPackageInfo(this.activity.getPackageName(), 0);
        } catch (Exception e) {
        }

        try {
            // Example: installed "1.2" with field 3 "1.5" and an empty field 5 gives the optional
            // dialog. If field 5 is "1.4", then 1.2 < 1.4 and the forced dialog appears. An
            // installed "1.5" goes straight on.
            if (pInfo != null && versionStr.contains("Success") && !versionStr.isEmpty()) {
                // Pipe-separated response: field 3 is the latest version, field 5 the version below which updating is mandatory
                float currVersion = Float.valueOf(pInfo.versionName);
                float latestVersion = Float.valueOf(latestVersionArr[3]);
                if (currVersion < latestVersion) {
                    // An empty field 5 means there is no mandatory threshold, so only the optional
                    // dialog can appear.
                    if (!latestVersionArr[5].equals("") && currVersion < Float.valueOf(latestVersionArr[5]))
                        showForcedUpdateDialog(latestVersion);
                    else
                        showUpdateDialog(latestVersion);
                } else {
                    openNextActivity();
                }
            } else {
                openNextActivity();
            }
        } catch (Exception e) {
            // A non-numeric version (NumberFormatException) or a reply with fewer than six fields
            // (ArrayIndexOutOfBoundsException) lands here and falls back to the next activity.
            e.printStackTrace();
            openNextActivity();
        }
    }

    @Override
    protected String doInBackground(Void... param) {
        // Runs on a worker thread, so the network call does not block the UI.
        return fetchVersion(param);
    }

    @Override
    protected void onPostExecute(String latest) {
        // Runs on the UI thread, which the dialogs and activity changes in checkVersion need.
        onVersionFetched(latest);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
