/*
 * Receives Firebase Cloud Messaging callbacks for the driver app. A refreshed token is handed to
 * the token register service. Each data message is added, newest first, to the notification
 * history kept in the shared session. A message with a title also posts a booking notification. A
 * numeric EventCode either starts location tracking or, when the message's booking id matches the
 * current booking, sends in-process broadcasts chosen by the static "active" flags of the booking
 * screens. Every non-null message ends with a NotificationHelper notification that opens the
 * history screen.
 */
package com.cydetia.driver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.galrarel.lib.components.GUtil;
import com.cydetia.driver.Activity.CurrentBookingListActivity;
import com.cydetia.driver.Activity.HomeActivity;
import com.cydetia.driver.Activity.NotificationHistoryActivity;
import com.cydetia.driver.Activity.RideDashPage;
import com.cydetia.driver.Activity.StartTripActivity;
import com.cydetia.driver.Activity.StopRideNewActivity;
import com.cydetia.driver.DTL.BookingDTL;
import com.cydetia.driver.model.NotificationArrayListPojo;
import com.cydetia.driver.model.NotificationDataModel;
import com.cydetia.driver.model.SessionManager;
import com.cydetia.driver.service.LocationTrackService;
import com.cydetia.driver.utils.AppConstants;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

public class GozoFirebaseMessagingService extends FirebaseMessagingService {
    public static final String TAG = GozoFirebaseMessagingService.class.getName();
    private static LocalBroadcastManager broadcastManager;
    SessionManager userSession;

    public GozoFirebaseMessagingService() {
    }


    @Override
    public void onNewToken(String s) {
        Log.d(TAG, "FCM Token refreshed");
        // An empty token starts nothing; a non-empty one goes in the "token" extra that the
        // register service requires.
        if (!TextUtils.isEmpty(s)) {
            startService(new Intent(this, GozoFCMTokenRegisterService.class).putExtra("token", s));
        }
    }



    @Override
    public void onMessageReceived(RemoteMessage message) {
        Log.d("message", String.valueOf(message));
        // The static manager is fetched again on every message.
        broadcastManager = LocalBroadcastManager.getInstance(this);
        // Stays 0 when EventCode is missing or empty, and is then compared with the AppConstants
        // codes like any parsed value.
        int eventCode = 0;
        // A null message does nothing at all, not even the final notification.
        if (message != null) {

            // AppApplicationState.userSession is created in Application.onCreate, which runs
            // before this service in the same process. A missing history is stored as a new empty
            // list first, so the first branch handles the message. The else branch only stores the
            // message: it posts no booking notification and handles no event code.
            if (AppApplicationState.userSession.getNotificationArrayList() == null) {
                NotificationArrayListPojo emptyHistory = new NotificationArrayListPojo();
                emptyHistory.setData(new ArrayList<NotificationDataModel>());
                AppApplicationState.userSession.setNotificationArrayList(emptyHistory);
            }
            if (AppApplicationState.userSession.getNotificationArrayList() != null) {
                NotificationArrayListPojo userArrayListPojo = AppApplicationState.userSession.getNotificationArrayList();
                // This list belongs to the stored history object; it is changed below and written
                // back at the end of the branch.
                ArrayList<NotificationDataModel> userDTLS = userArrayListPojo.getData();

                NotificationDataModel notification = new NotificationDataModel();

                if (message.getData().containsKey("title")) {
                    // The title becomes the notification text and the "Booking Id" value its
                    // title; that value is null when the key is absent.
                    sendMyNotification(message.getData().get("title"), message.getData().get("Booking Id"));

                    if (!TextUtils.isEmpty(message.getData().get("title")))
                        notification.setTitle(message.getData().get("title"));
                    else notification.setTitle(null);
                } else notification.setTitle(null);

                if (message.getData().containsKey("EventCode")) {
                    if (!TextUtils.isEmpty(message.getData().get("EventCode"))) {
                        // A non-numeric value makes Integer.parseInt throw NumberFormatException,
                        // which nothing here catches, so the history is not saved and no
                        // notification is shown for that message.
                        eventCode = Integer.parseInt(message.getData().get("EventCode"));
                        Log.e(TAG, "FCM RemoteMessage EventCode :" + eventCode);
                    }
                }

                // The "" default keeps the equals call below from failing when the "Booking Id"
                // key (with its space) is missing.
                String BookingRemoteMessage = "";
                if (message.getData().containsKey("Booking Id"))
                    BookingRemoteMessage = message.getData().get("Booking Id");

                String CurrentBookingID = new BookingDTL(getApplicationContext()).getCurrent_bkg_bookingid();


                // SERVICE_START ignores the booking id and starts tracking only when the service
                // is not already in the foreground.
                if (eventCode == AppConstants.SERVICE_START) {
                    boolean serviceIsRunning = GUtil.serviceIsRunningInForeground(getApplicationContext(), LocationTrackService.class.getName());
                    if (!serviceIsRunning) {
                        Intent intent = new Intent(getApplicationContext(), LocationTrackService.class);
                        intent.putExtra(LocationTrackService.EXTRA_STARTED_FROM_NOTIFICATION, false);
                        ContextCompat.startForegroundService(getApplicationContext(), intent);
                    }
                } else {
                    // Example: "Booking Id" "123", a current booking of "123" and a cancel code
                    // send one cancel broadcast if any of the four screens is active; a current
                    // booking of "456" sends nothing.
                    if (BookingRemoteMessage.equals(CurrentBookingID)) {
                        if (eventCode == AppConstants.CODE_BOOKING_CANCEL || eventCode == AppConstants.CODE_VENDOR_CHANGE) {
                            // All four branches send the same action, so this chain sends at most
                            // one broadcast, and only when one of the four screen flags is set.
                            if (CurrentBookingListActivity.isActive) {
                                Intent intent = new Intent("com.cydetia.driver.data.booking.cancel");
                                broadcastManager.sendBroadcast(intent);
                            } else if (RideDashPage.isActiveRidedash) {
                                Intent intent = new Intent("com.cydetia.driver.data.booking.cancel");
                                broadcastManager.sendBroadcast(intent);
                            } else if (StartTripActivity.isActiveStarttrip) {
                                Intent intent = new Intent("com.cydetia.driver.data.booking.cancel");
                                broadcastManager.sendBroadcast(intent);
                            } else if (StopRideNewActivity.isActiveStoptrip) {
                                Intent intent = new Intent("com.cydetia.driver.data.booking.cancel");
                                broadcastManager.sendBroadcast(intent);
                            }

                        } else if (eventCode == AppConstants.CODE_DRIVIER_CHANGE) {
                            // Driver change is sent only when the list or the dashboard screen is
                            // active.
                            if (CurrentBookingListActivity.isActive) {
                                Intent intent = new Intent("com.cydetia.driver.data.driver.change");
                                broadcastManager.sendBroadcast(intent);
                            } else if (RideDashPage.isActiveRidedash) {
                                Intent intent = new Intent("com.cydetia.driver.data.driver.change");
                                broadcastManager.sendBroadcast(intent);
                            }

                        } else if (eventCode == AppConstants.CODE_START_TRIP) {
                            // These are two separate ifs, so when the list and dashboard flags are
                            // both set, the start-trip broadcast goes out twice.
                            if (CurrentBookingListActivity.isActive) {
                                Intent intent = new Intent("com.cydetia.driver.data.start.trip");
                                broadcastManager.sendBroadcast(intent);
                            }
                            if (RideDashPage.isActiveRidedash) {
                                Intent intent = new Intent("com.cydetia.driver.data.start.trip");
                                broadcastManager.sendBroadcast(intent);
                            }
                        } else if (eventCode == AppConstants.CODE_STOP_TRIP) {
                            if (CurrentBookingListActivity.isActive) {

                                Intent intent = new Intent("com.cydetia.driver.data.stop.trip");
                                broadcastManager.sendBroadcast(intent);
                            } else if (RideDashPage.isActiveRidedash) {

                                Intent intent = new Intent("com.cydetia.driver.data.stop.trip");
                                broadcastManager.sendBroadcast(intent);
                            } else if (StopRideNewActivity.isActiveStoptrip) {
                                Intent intent = new Intent("com.cydetia.driver.data.stop.trip");
                                broadcastManager.sendBroadcast(intent);
                            }
                        } else if (eventCode == AppConstants.SOS_STOP) {
                            // SOS_STOP clears the SOS state and broadcasts regardless of which
                            // screen is active.
                            userSession = new SessionManager(this);
                            userSession.setSosState(false);
                            Intent intent = new Intent("com.cydetia.driver.data.sos.off");
                            broadcastManager.sendBroadcast(intent);
                        }
                    }
                }

                // A missing or empty message or image is stored as null, the same way as the
                // title.
                if (message.getData().containsKey("message")) {
                    if (!TextUtils.isEmpty(message.getData().get("message")))
                        notification.setMessage(message.getData().get("message"));
                    else notification.setMessage(null);
                } else notification.setMessage(null);

                if (message.getData().containsKey("image")) {
                    if (!TextUtils.isEmpty(message.getData().get("image")))
                        notification.setImgURL(message.getData().get("image"));
                    else notification.setImgURL(null);
                } else notification.setImgURL(null);

                // The date string uses the device's default locale and format; the millisecond
                // time is stored next to it.
                notification.setDateString(DateFormat.getDateTimeInstance().format(new Date()));
                notification.setTimeMilliseconds(System.currentTimeMillis());
                // Inserting at index 0 keeps the newest entry first.
                userDTLS.add(0, notification);
                userArrayListPojo.setData(userDTLS);
                // Writing the object back stores the changed history in the session.
                AppApplicationState.userSession.setNotificationArrayList(userArrayListPojo);
            } else {
                NotificationArrayListPojo userArrayListPojo = new NotificationArrayListPojo();
                ArrayList<NotificationDataModel> userDTLS = new ArrayList<>();

                NotificationDataModel notification = new NotificationDataModel();

                if (message.getData().containsKey("title")) {
                    if (!TextUtils.isEmpty(message.getData().get("title")))
                        notification.setTitle(message.getData().get("title"));
                    else notification.setTitle(null);
                } else notification.setTitle(null);

                if (message.getData().containsKey("message")) {
                    if (!TextUtils.isEmpty(message.getData().get("message")))
                        notification.setMessage(message.getData().get("message"));
                    else notification.setMessage(null);
                } else notification.setMessage(null);

                if (message.getData().containsKey("image")) {
                    if (!TextUtils.isEmpty(message.getData().get("image")))
                        notification.setImgURL(message.getData().get("image"));
                    else notification.setImgURL(null);
                } else notification.setImgURL(null);

                notification.setDateString(DateFormat.getDateTimeInstance().format(new Date()));
                notification.setTimeMilliseconds(System.currentTimeMillis());
                userDTLS.add(notification);
                userArrayListPojo.setData(userDTLS);
                AppApplicationState.userSession.setNotificationArrayList(userArrayListPojo);
            }

            // Every message that reaches here gets this notification, in addition to the booking
            // notification posted when a title is present.
            new NotificationHelper(this).showNotification(new Intent(this, NotificationHistoryActivity.class), message);
        }
    }

    /**
     * Request code 0 and notification id 0 mean each new booking notification replaces the
     * previous one. FLAG_ONE_SHOT lets the tap intent fire once, and CLEAR_TOP removes activities
     * above an existing HomeActivity.
     */
    private void sendMyNotification(String task, String bookingID) {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // From O on a notification needs a channel; creating one whose id already exists changes
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel nc = new NotificationChannel(getResources().getString(R.string.notification_channel_id), getResources().getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_HIGH);
            //Creating a notification
            NotificationCompat.Builder notificationCompatBuilder =
                    new NotificationCompat.Builder(this, getResources().getString(R.string.notification_channel_id)).setSmallIcon(R.mipmap.ic_launcher) // notification icon
                            .setContentTitle(bookingID) // booking id as notification title
                            .setContentText(task) // message title as notification text
                            .setAutoCancel(true) // clear notification after click
                            .setSound(defaultSoundUri)
                            .setChannelId(getResources().getString(R.string.notification_channel_id))
                            .setContentIntent(pendingIntent);

            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            nm.createNotificationChannel(nc);
            nm.notify(0, notificationCompatBuilder.build());
        } else {
            //Notification Manager
            Notification notification = getNotificationCompatBuilder(bookingID, pendingIntent, defaultSoundUri).setContentText(task).build();
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.notify(0, notification);
        }
    }

    private NotificationCompat.Builder getNotificationCompatBuilder(String task, PendingIntent pendingIntent, Uri defaultSoundUri) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        // The vibration pattern starts with a 1000 ms delay, then alternates 1000 ms of vibration
        // and 1000 ms of pause.
        return new NotificationCompat.Builder(this).setSmallIcon(R.mipmap.ic_launcher).setLargeIcon(bitmap).setContentTitle(task).setAutoCancel(true).setSound(defaultSoundUri).setVibrate(new long[]{1000, 1000, 1000, 1000, 1000}).setContentIntent(pendingIntent);
    }
}
