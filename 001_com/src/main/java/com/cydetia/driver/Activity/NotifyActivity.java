/*
 * Handles a tap on a push notification. For a logged-in driver it reads code, title and message
 * from the launch intent and shows a dialog chosen by code. A driver broadcast gets a custom
 * dialog with clickable links that only closes itself. The assigned, pickup-reminder, rating and
 * booking-cancel codes show a plain alert whose OK opens AssignedActivity or
 * NewSplashScreenActivity and finishes this screen; an unknown code or missing extras show
 * nothing. A driver who is not logged in is sent to SigninActivity, and in every case the version
 * and last-sync lines are then filled in, with onResume refreshing them.
 */
package com.cydetia.driver.Activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.galrarel.lib.components.GLogger;
import com.cydetia.driver.R;
import com.cydetia.driver.account.NewSplashScreenActivity;
import com.cydetia.driver.account.SigninActivity;
import com.cydetia.driver.model.SessionManager;
import com.cydetia.driver.utils.AppConstants;

public class NotifyActivity extends Activity {

    private TextView tv_app_version;
    private TextView tv_sync_date;

    /**
     * Notification type, compared against the AppConstants codes; only five values lead to a
     * dialog.
     */
    private int code;
    private String title;
    private String message;
    private SessionManager userSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify);
        GLogger.init(this);

        userSession = new SessionManager(this);
        // The login check comes first, so a notification tapped after logout goes to sign-in
        // without any extras being read.
        if (userSession.isLogin()) {

            Bundle args = getIntent().getExtras();

            // All three keys must be present; if any is missing, no dialog appears and the screen
            // shows only its layout and the version line.
            if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("code")) {
                if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("title")) {
                    if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("message")) {

                        code = args.getInt("code");
                        title = args.getString("title");
                        message = args.getString("message");

                        if (code == AppConstants.CODE_DRIVER_BROADCAST) {
                            // Unlike the other branches, this dialog leaves the activity open
                            // after OK.
                            getNotificationAlert(title, message);

                        } else if (code == AppConstants.CODE_CABDRIVER_ASSIGNED) {
                            // OK on this dialog moves on to AssignedActivity, while the remaining
                            // codes all restart from NewSplashScreenActivity.
                            new AlertDialog.Builder(NotifyActivity.this)
                                    .setTitle(title)
                                    .setMessage(message)
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            startActivity(new Intent(NotifyActivity.this, AssignedActivity.class));
                                            // finish removes this screen from the back stack, so
                                            // back from the next screen does not return to it.
                                            finish();
                                        }
                                    })
                                    .show();

                        }
                        else if (code == AppConstants.CODE_DRIVER_PICKUP_REMINDER) {
                            // The pickup-reminder, rating and booking-cancel branches are
                            // identical apart from their codes: OK dismisses the alert and opens
                            // NewSplashScreenActivity.
                            new AlertDialog.Builder(NotifyActivity.this)
                                    .setTitle(title)
                                    .setMessage(message)
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            startActivity(new Intent(NotifyActivity.this, NewSplashScreenActivity.class));
                                            finish();
                                        }
                                    })
                                    .show();

                        } else if (code == AppConstants.CODE_DRIVER_RATING_RECEIVED) {
                            new AlertDialog.Builder(NotifyActivity.this)
                                    .setTitle(title)
                                    .setMessage(message)
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            startActivity(new Intent(NotifyActivity.this, NewSplashScreenActivity.class));
                                            finish();
                                        }
                                    })
                                    .show();

                        } else if (code == AppConstants.CODE_BOOKING_CANCEL) {
                            new AlertDialog.Builder(NotifyActivity.this)
                                    .setTitle(title)
                                    .setMessage(message)
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            startActivity(new Intent(NotifyActivity.this, NewSplashScreenActivity.class));
                                            finish();
                                        }
                                    })
                                    .show();

                        }


                    }
                }
            }

        } else {

            // A logged-out driver sees the logfirst string as a short toast before being
            // redirected.
            Toast.makeText(NotifyActivity.this, getResources().getString(R.string.logfirst), Toast.LENGTH_SHORT).show();
            // The "splashscreen" extra goes to SigninActivity. The lines after this block still
            // run, because finish only schedules the close.
            startActivity(new Intent(NotifyActivity.this, SigninActivity.class).putExtra("splashscreen", "splashscreen"));
            finish();
        }

        // Looked up after setContentView, on both the logged-in and logged-out paths.
        tv_app_version = (TextView) findViewById(R.id.tv_app_version);
        tv_sync_date = (TextView) findViewById(R.id.tv_sync_date);

        tv_app_version.setEnabled(false);
        tv_app_version.setText("App Version : " + "7.24.20622");
        Long sdate =userSession.getsyncdate();

        // With 7,384,000 ms elapsed, time/3600000 = 2, llhour = 123 % 60 = 3 and llminute = 7384 %
        // 60 = 4, so the line reads "Last update 2:3:4".
        if(sdate!=0) {
            // elapsed time since the last sync, shown as hours:minutes:seconds
            Long time=System.currentTimeMillis()-sdate;

            long llsecond = (time/1000) % 60;
            long llminute = (time/1000) % 60;
            long llhour = (time/60000) % 60;
            String strUpdatedTime = (time/3600000) + ":" + llhour+":"+ llminute;
            tv_sync_date.setText("Last update "+strUpdatedTime);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Relies on onCreate having already set tv_app_version, tv_sync_date and userSession,
        // since onCreate always runs before onResume.
        tv_app_version.setEnabled(false);
        tv_app_version.setText("App Version : " + "7.24.20622");
        Long sdate =userSession.getsyncdate();

        if(sdate!=0) {
            Long time=System.currentTimeMillis()-sdate;

            long llsecond = (time/1000) % 60;
            long llminute = (time/1000) % 60;
            long llhour = (time/60000) % 60;
            String strUpdatedTime = (time/3600000) + ":" + llhour+":"+ llminute;
            tv_sync_date.setText("Last update "+strUpdatedTime);
        }
    }

    /**
     * Builds a dialog from custom_dialog_notification, fills in the title and message, and makes
     * links in the message clickable. The layout's own OK view is wired to dismiss it; the
     * dialog's built-in buttons are not used.
     */
    private void getNotificationAlert(String title, String message) {


        LayoutInflater factory = LayoutInflater.from(NotifyActivity.this);
        // Inflated with no parent because the dialog, not the activity, hosts this view.
        final View dialogView = factory.inflate(R.layout.custom_dialog_notification, null);
        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(NotifyActivity.this);

        // The dialog is created before its view is set; setView on the AlertDialog still applies
        // because it happens before show.
        android.app.AlertDialog dialog = builder.create();


        dialog.setView(dialogView);
        TextView txtTitle = (TextView) dialogView.findViewById(R.id.txt_Title);
        TextView txtMessage = (TextView) dialogView.findViewById(R.id.txt_Message);
        TextView tv_app_version = (TextView) dialogView.findViewById(R.id.txt_Link);

        txtTitle.setText(title);
        txtMessage.setText(message);
        View btn_ok = dialogView.findViewById(R.id.btn_Ok);

        // The second pass with Linkify.ALL makes web addresses, email addresses, phone numbers and
        // map addresses in the message tappable.
        Linkify.addLinks(txtMessage, Linkify.WEB_URLS);
        Linkify.addLinks(txtMessage, Linkify.ALL);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closes only the dialog; the activity stays open behind it.
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
