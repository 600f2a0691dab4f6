/*
 * Drives the signed-in driver's account screens under Robolectric against a stub server: profile
 * edit and photo, languages, bank details and redeem, notification history, push alerts, logout,
 * the drawer's intent actions, emergency contacts, an ended session and maintenance replies. Each
 * test starts signed in through signIn, and the returned token is kept for the tests that check or
 * remove the server session. Screens opened from Home are taken from the started-activity queue
 * with next, and server-side effects are read back from the stub's state or through serverDriver.
 * Several steps wait on server replies before asserting, because the screens update only after
 * those replies arrive.
 */
package com.cydetia.driver.home;

import static com.cydetia.driver.AppRun.*;
import static com.cydetia.driver.home.HomeJobsTest.serverDriver;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetia.driver.Activity.AssignedActivity;
import com.cydetia.driver.Activity.ContactListActivity;
import com.cydetia.driver.Activity.DriverAccountActivity;
import com.cydetia.driver.Activity.HomeActivity;
import com.cydetia.driver.Activity.MultiselectActivity;
import com.cydetia.driver.Activity.NotificationHistoryActivity;
import com.cydetia.driver.Activity.NotifyActivity;
import com.cydetia.driver.Activity.SosActivity;
import com.cydetia.driver.Activity.UnderMaintenanceActivity;
import com.cydetia.driver.R;
import com.cydetia.driver.StubServerRule;
import com.cydetia.driver.account.EditExistDriverActivity;
import com.cydetia.driver.account.NewSplashScreenActivity;
import com.cydetia.driver.account.SigninActivity;
import com.cydetia.driver.model.NotificationArrayListPojo;
import com.cydetia.driver.model.NotificationDataModel;
import com.cydetia.driver.model.SessionManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Profile, account, notifications, the drawer and the maintenance screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * A fresh stub server per test, whose state the assertions read.
     */
    @Rule
    public final StubServerRule stub = new StubServerRule();

    /**
     * The session token from signIn; the logout test checks it is removed and the ended-session
     * test removes it itself.
     */
    private String token;

    @Before
    public void signedIn() {
        token = signIn("driver@example.com");
    }

    /**
     * Builds Home through its full lifecycle, as the drawer actions and tiles need a set-up
     * screen.
     */
    private static HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /**
     * The shown text of a TextView or EditText as a plain string.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The drawer's profile loads the server's profile; an edit and a photo reach it and come back. */
    @Test
    public void profileEditAndPhotoReachTheServer() throws Exception {
        // MyProfile takes a View and is called with null, as the drawer would call it.
        home().MyProfile(null);
        EditExistDriverActivity profile = next(EditExistDriverActivity.class);
        await(() -> text(profile, R.id.driver_etDrivername).equals("Ravi Kumar"));

        profile.findViewById(R.id.capturePhotoSelfie).performClick();
        // Picks the second entry of the photo-source dialog, after which photo supplies the image
        // to the profile screen.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        photo(profile);
        // The upload has reached the server once the driver's docs.photo field is no longer empty.
        await(() -> !serverDriver(stub, 7001).getAsJsonObject("docs").get("photo").getAsString().isEmpty());

        profile.findViewById(R.id.driver_tvlanguage).performClick();
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        MultiselectActivity multi = Robolectric.buildActivity(MultiselectActivity.class, pick).setup().get();
        ListView langs = multi.findViewById(R.id.lvlist);
        // Each row is built through the adapter's getView, and the row whose name ends with Hindi
        // gets its checkbox ticked.
        for (int i = 0; i < langs.getAdapter().getCount(); i++) {
            View row = langs.getAdapter().getView(i, null, langs);
            if (((TextView) row.findViewById(R.id.contact_name)).getText().toString().endsWith("Hindi")) {
                ((CheckBox) row.findViewById(R.id.checkBox_id)).setChecked(true);
            }
        }
        multi.findViewById(R.id.btnSelect).performClick();
        // Delivers the multiselect screen's result to the profile as onActivityResult, using the
        // intent the profile asked with.
        shadowOf(profile).receiveResult(pick, shadowOf(multi).getResultCode(), shadowOf(multi).getResultIntent());
        assertEquals("English,Hindi,Bangla", text(profile, R.id.driver_tvlanguage));
        ((EditText) profile.findViewById(R.id.driver_etDrivername)).setText("Ravi K");
        profile.findViewById(R.id.btn_UpdateDriver).performClick();
        await(() -> serverDriver(stub, 7001).get("name").getAsString().equals("Ravi K"));
        // The server keeps the languages as three comma-separated values, one for each of the
        // three names shown in the label.
        assertEquals("1,2,3", serverDriver(stub, 7001).get("knownLanguages").getAsString());

        // After the update the profile finishes and opens itself again; the new copy loads the
        // edited name from the server.
        await(profile::isFinishing);
        EditExistDriverActivity again = next(EditExistDriverActivity.class);
        await(() -> text(again, R.id.driver_etDrivername).equals("Ravi K"));
    }

    /** After a photo upload the profile shows the driver's languages once, not twice. */
    @Test
    public void profileLanguagesAreNotRepeatedAfterAPhoto() throws Exception {
        home().MyProfile(null);
        EditExistDriverActivity profile = next(EditExistDriverActivity.class);
        await(() -> text(profile, R.id.driver_etDrivername).equals("Ravi Kumar"));
        // The label as first loaded, compared after the upload to catch languages being added a
        // second time.
        String languages = text(profile, R.id.driver_tvlanguage);

        profile.findViewById(R.id.capturePhotoSelfie).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        photo(profile);
        await(() -> !serverDriver(stub, 7001).getAsJsonObject("docs").get("photo").getAsString().isEmpty());
        // The upload's progress dialog is cleared through this static field, so waiting for null
        // lets the screen's refresh finish before the label is compared.
        await(() -> com.cydetia.driver.utils.ProgressDialogClass.pDialog == null);
        assertEquals(languages, text(profile, R.id.driver_tvlanguage));
    }

    /** Redeeming without a bank account asks for it; both reach the server and show on reopening. */
    @Test
    public void bankDetailsAndRedeemReachTheServer() throws Exception {
        home().transact(null);
        DriverAccountActivity account = next(DriverAccountActivity.class);
        // The balance is the currency sign followed by 650.0, and the credit list has two rows.
        await(() -> text(account, R.id.et_credit).equals("\u20b9650.0"));
        assertEquals(2, ((ListView) account.findViewById(R.id.lv_credit)).getAdapter().getCount());

        account.findViewById(R.id.btn_applyCredit).performClick();
        // Waits until the latest dialog is the one holding the bank-name field, since it opens
        // only after the missing bank account is reported.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.etBnkNam) != null);
        Dialog bank = ShadowDialog.getLatestDialog();
        ((EditText) bank.findViewById(R.id.etBnkNam)).setText("State Bank");
        ((EditText) bank.findViewById(R.id.etBnkBrnch)).setText("Park Street");
        ((EditText) bank.findViewById(R.id.etAcNo)).setText("1234567890");
        ((EditText) bank.findViewById(R.id.etifscCode)).setText("SBIN0000002");
        ((EditText) bank.findViewById(R.id.etBenname)).setText("Ravi Kumar");
        bank.findViewById(R.id.RbSavings).performClick();
        bank.findViewById(R.id.btn_Updatedet).performClick();
        await(() -> serverDriver(stub, 7001).get("accountNo").getAsString().equals("1234567890"));
        // The dialog closes only after the server has stored the account number.
        await(() -> !bank.isShowing());

        // With bank details saved, the same button now redeems: the balance drops from 650.0 to
        // 0.0 and the server records one redeem request.
        account.findViewById(R.id.btn_applyCredit).performClick();
        await(() -> text(account, R.id.et_credit).equals("\u20b90.0"));
        assertEquals(1, stub.server().state("redeemRequests").getAsJsonArray().size());

        // A new account screen shows the zero balance from the server and keeps the apply button
        // disabled.
        DriverAccountActivity again = Robolectric.buildActivity(DriverAccountActivity.class).setup().get();
        await(() -> text(again, R.id.et_credit).equals("\u20b90.0"));
        assertFalse(again.findViewById(R.id.btn_applyCredit).isEnabled());
    }

    /** A stored push message shows in the history the drawer's bell opens. */
    @Test
    public void notificationShowsInHistory() throws Exception {
        NotificationDataModel m = new NotificationDataModel();
        m.setTitle("Duty assigned");
        m.setMessage("OW300201 at 10:00");
        m.setTimeMilliseconds(System.currentTimeMillis());
        NotificationArrayListPojo list = new NotificationArrayListPojo();
        list.setData(new ArrayList<>(java.util.Collections.singletonList(m)));
        // Stored before Home opens, so the history screen reads this one message from the session.
        new SessionManager(app()).setNotificationArrayList(list);

        home().findViewById(R.id.ivNotification).performClick();
        NotificationHistoryActivity history = next(NotificationHistoryActivity.class);
        ListView rows = history.findViewById(R.id.lv_notification);
        assertEquals(1, rows.getAdapter().getCount());
        TextView title = rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_notification_title);
        assertEquals("Duty assigned", title.getText().toString());
    }

    /** A tray notification opening the launcher is kept in history and shown on the alert screen. */
    @Test
    public void notificationTapOpensTheAlertScreen() {
        // Lets Robolectric's shadow player accept any data source, with a 1000 ms duration and no
        // preparation delay, so screens that play a sound can run.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        Intent tap = new Intent(app(), NewSplashScreenActivity.class)
                .putExtra("EventCode", "521").putExtra("title", "Notice").putExtra("message", "Office closed");
        // Only create runs; that is enough for the splash screen to store the message and start
        // the alert screen.
        Robolectric.buildActivity(NewSplashScreenActivity.class, tap).create();
        assertEquals("Notice", new SessionManager(app()).getNotificationArrayList().getData().get(0).getTitle());
        Intent push = nextIntent(NotifyActivity.class);
        // The string EventCode 521 arrives at the alert screen as the int extra code.
        assertEquals(521, push.getIntExtra("code", 0));
        Robolectric.buildActivity(NotifyActivity.class, push).setup();
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Office closed", ((TextView) shown.findViewById(R.id.txt_Message)).getText().toString());
    }

    /** With earlier notifications in history, a tray tap still opens the alert screen. */
    @Test
    public void notificationTapOpensTheAlertScreenWithHistory() {
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        NotificationDataModel earlier = new NotificationDataModel();
        earlier.setTitle("Duty assigned");
        NotificationArrayListPojo list = new NotificationArrayListPojo();
        list.setData(new ArrayList<>(java.util.Collections.singletonList(earlier)));
        new SessionManager(app()).setNotificationArrayList(list);
        Intent tap = new Intent(app(), NewSplashScreenActivity.class)
                .putExtra("EventCode", "521").putExtra("title", "Notice").putExtra("message", "Office closed");
        Robolectric.buildActivity(NewSplashScreenActivity.class, tap).create();
        // The history grows from one entry to two, so the new message is added to what was already
        // stored.
        assertEquals(2, new SessionManager(app()).getNotificationArrayList().getData().size());
        assertEquals(521, nextIntent(NotifyActivity.class).getIntExtra("code", 0));
    }

    /** The alert screen sends 501 to the duties and a signed-out user to sign-in. */
    @Test
    public void pushAlertScreenRoutesByCode() {
        Intent push = new Intent(app(), NotifyActivity.class)
                .putExtra("code", 501).putExtra("title", "Notice").putExtra("message", "New duty");
        NotifyActivity duty = Robolectric.buildActivity(NotifyActivity.class, push).setup().get();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(AssignedActivity.class.getName(), shadowOf(duty).getNextStartedActivity().getComponent().getClassName());

        // With the user logged out, the same push intent goes to sign-in during setup, with no
        // dialog to press.
        new SessionManager(app()).logoutUser();
        NotifyActivity out = Robolectric.buildActivity(NotifyActivity.class, push).setup().get();
        assertEquals(SigninActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());
    }

    /** Logout from the drawer ends the session at the server and on the phone. */
    @Test
    public void logoutEndsTheSessionOnBothSides() throws Exception {
        HomeActivity home = home();
        // The token is in the server's sessions before logout, so the later check shows logout
        // removed it.
        assertTrue(stub.server().state("sessions").getAsJsonObject().has(token));
        home.logout(null);
        // logout only asks; the session ends after the positive button is pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> !stub.server().state("sessions").getAsJsonObject().has(token));
        await(() -> !new SessionManager(home).isLogin());
        nextIntent(SigninActivity.class);
    }

    /** The drawer's call, navigate, share-location, share-log and report actions. */
    @Test
    public void drawerActionsStartTheirIntents() {
        HomeActivity home = home();
        home.findViewById(R.id.ivcall).performClick();
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call goes to the number in the gozocontact string resource.
        assertEquals("tel:" + home.getString(R.string.gozocontact), call.getDataString());

        SessionManager session = new SessionManager(home);
        session.setDestinationLat("23.5383");
        session.setDestinationLong("87.2930");
        home.mapdes(null);
        // The navigation URL puts the stored destination latitude and longitude as daddr, in that
        // order.
        assertEquals("http://maps.google.com/maps?daddr=23.5383,87.2930", shadowOf(home).getNextStartedActivity().getDataString());

        android.location.Location here = new android.location.Location("gps");
        here.setLatitude(22.5726);
        here.setLongitude(88.3639);
        com.galrarel.lib.components.SessionManager.getInstance(home).setLastLocation(here);
        home.loc(null);
        // Sharing the location starts a chooser; the wrapped intent under EXTRA_INTENT carries the
        // map link built from the last location.
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://maps.google.com/maps?daddr=22.5726,88.3639", share.getStringExtra(Intent.EXTRA_TEXT));

        home.sharelog(null);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(home).getNextStartedActivity().getAction());

        home.Reportsync(null);
        Dialog report = ShadowDialog.getLatestDialog();
        // Adding a report with an empty remark sets an error on the remark field and keeps the
        // dialog open.
        report.findViewById(R.id.btn_add_report).performClick();
        assertNotNull(((EditText) report.findViewById(R.id.et_add_rmrk)).getError());
        assertTrue(report.isShowing());
    }

    /** Emergency contacts are listed from the server; one picked from the phone's contacts is added. */
    @Test
    public void emergencyContactIsAddedAtTheServer() throws Exception {
        home().showEmergencyContacts(null);
        SosActivity sos = next(SosActivity.class);
        ListView listed = sos.findViewById(R.id.lv_sos_contacts);
        await(() -> listed.getAdapter() != null);
        // An empty contact list from the server shows the no-contact label.
        assertEquals(View.VISIBLE, sos.findViewById(R.id.tv_no_sos_contact).getVisibility());
        sos.findViewById(R.id.btn_add_sos_contact).performClick();
        Intent pick = shadowOf(sos).getNextStartedActivityForResult().intent;
        assertEquals(ContactListActivity.class.getName(), pick.getComponent().getClassName());
        // The result code 23 and the contact_name and phone_no extras stand for a contact picked
        // in the contact list screen.
        shadowOf(sos).receiveResult(pick, 23, new Intent().putExtra("contact_name", "Asha").putExtra("phone_no", "9830011111"));
        await(() -> listed.getAdapter().getCount() == 1);
        // The picked contact is sent to the server, which then lists one contact, and the screen
        // shows one row.
        assertEquals(1, stub.server().state("sosContacts").getAsJsonArray().size());
    }

    /** A Volley reply for a session the server has ended logs the driver out to sign-in. */
    @Test
    public void endedSessionLogsTheDriverOut() throws Exception {
        synchronized (stub.server()) {
            // Removing the token makes the server treat the client's next request as having no
            // session.
            stub.server().state().getAsJsonObject("sessions").remove(token);
        }
        Robolectric.buildActivity(EditExistDriverActivity.class).setup();
        await(() -> !new SessionManager(app()).isLogin());
        // The toast text is matched exactly as the app spells it.
        assertEquals("Unauhtorized Request", ShadowToast.getTextOfLatestToast());
        nextIntent(SigninActivity.class);
    }

    /** A 503 shows the maintenance screen to nobody signed in, a toast to a signed-in driver. */
    @Test
    public void maintenanceReplyShowsTheMaintenanceScreen() throws Exception {
        // With the maintenance setting on, the server answers requests with 503.
        stub.server().setSetting("maintenance", true);
        Robolectric.buildActivity(EditExistDriverActivity.class).setup();
        await(() -> "Server Under Maintenance".equals(ShadowToast.getTextOfLatestToast()));

        new SessionManager(app()).logoutUser();
        Robolectric.buildActivity(EditExistDriverActivity.class).setup();
        await(() -> {
            // Other screens may be queued on the application first, so each non-maintenance intent
            // is taken off until the maintenance screen is next.
            Intent i = shadowOf(app()).peekNextStartedActivity();
            if (i != null && !UnderMaintenanceActivity.class.getName().equals(i.getComponent().getClassName())) {
                shadowOf(app()).getNextStartedActivity();
            }
            return i != null && UnderMaintenanceActivity.class.getName().equals(i.getComponent().getClassName());
        });
        UnderMaintenanceActivity screen = next(UnderMaintenanceActivity.class);
        screen.findViewById(R.id.btn_close).performClick();
        // Close finishes the maintenance screen.
        assertTrue(screen.isFinishing());
    }
}
