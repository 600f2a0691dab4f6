/*
 * Drives the free-cab, password, driver-registration and destination-note screens under
 * Robolectric against a stub server, then checks both what the screens show and what the server
 * saved. The @Before step registers one token as a server session for driverId 7001 and stores
 * that same token in the app's two session stores, so each test starts signed in. Picker screens
 * are built from the intent their caller queued, and pickFirst hands the picked row back to the
 * caller through receiveResult. Checks on saved data read the stub's JSON state by key, such as
 * cabAvailabilities, drivers, resetCodes, loginOtps and destinationNotes.
 */
package com.cydetia.driver.dormant;

import static com.cydetia.driver.AppRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetia.driver.Activity.AddDestinationNotesActivity;
import com.cydetia.driver.Activity.HomeActivity;
import com.cydetia.driver.Activity.MyCabIsFreeActivity;
import com.cydetia.driver.Activity.RegisterFreeCabActivity;
import com.cydetia.driver.Activity.SearchCabFromListActivity;
import com.cydetia.driver.Activity.SearchDriverFromListActivity;
import com.cydetia.driver.Activity.SearchableSpinnerActivity;
import com.cydetia.driver.Activity.RegisterDriverActivity;
import com.cydetia.driver.R;
import com.cydetia.driver.account.ChangePasswordActivity;
import com.cydetia.driver.account.ForgotPasswordActivity;
import com.cydetia.driver.account.SigninActivity;
import com.cydetia.driver.account.SocialLinkingActivity;
import com.cydetia.driver.StubServerRule;
import com.cydetia.driver.model.SessionManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The screens nothing opened before: "my cab is free" from Home's tile (list, register with the
 * vendor/cab/driver/city pickers, remove), run against the stubs/ server.
 */
@RunWith(RobolectricTestRunner.class)
public class DormantScreensTest {

    /**
     * A fresh stub server per test; its state is what the assertions read, so tests don't see each
     * other's saved data through it.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    private Context app;

    @Before
    public void signIn() throws Exception {
        // The application context that the session stores below are written to.
        app = app();
        // Spinners fire onItemSelected only on a change, as on a device (the free-cab form
        // re-selects the vendor from its own listener)
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // The token must match in three places: the server's sessions object, the app
        // SessionManager and the library SessionManager under the X-REST-TOKEN key.
        String token = "dormant-session";
        // Holds the server's monitor while its shared state is edited, the same lock the tests
        // take when they remove a session.
        synchronized (stub.server()) {
            JsonObject s = new JsonObject();
            s.addProperty("driverId", 7001);
            stub.server().state().getAsJsonObject("sessions").add(token, s);
        }
        SessionManager session = new SessionManager(app);
        session.createLoginSession(9001, "Ravi Kumar", "driver@example.com", "9876543210",
                token, "4.5", 7001, "D7001", false, "");
        session.setAppLanguage("en");
        // The fully qualified name is needed because the app's own SessionManager is already
        // imported under the short name.
        com.galrarel.lib.components.SessionManager.getInstance(app).put("X-REST-TOKEN", token);
    }

    /** Picks the first row of a picker screen and hands its result back to the caller. */
    static void pickFirst(Activity caller, ListView list, Activity picker) {
        // The condition waits for the adapter, at least one row and a non-null first item, because
        // the rows arrive from the server after the picker opens.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0
                && list.getAdapter().getItem(0) != null);
        // Clicks position 0 with no view and id 0, which is enough to make the picker set its
        // result and finish.
        list.performItemClick(null, 0, 0);
        // Takes the caller's pending for-result request off Robolectric's queue; the tests only
        // peek at it when starting the picker, so it is still there.
        IntentForResult asked = shadowOf(caller).getNextStartedActivityForResult();
        // Delivers the picker's result code and intent to the caller as onActivityResult, which is
        // how the caller's field gets its value.
        shadowOf(caller).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * The free-cab entries the stub server holds; the registration test expects exactly one after
     * submitting and none after deleting.
     */
    private JsonArray freeCabs() {
        return stub.server().state("cabAvailabilities").getAsJsonArray();
    }

    @Test
    public void freeCabIsRegisteredListedAndRemovedFromHomesTile() throws Exception {
        // Home is built with both location permissions granted and the GPS provider on, so its
        // setup runs with location available.
        shadowOf((Application) app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.ll_my_cab_is_free).performClick();
        // getNextStartedActivity removes Home's queued intent, and start builds the list screen
        // from it.
        MyCabIsFreeActivity list = start(MyCabIsFreeActivity.class, shadowOf(home).getNextStartedActivity());

        list.findViewById(R.id.btn_reg_free_cab).performClick();
        RegisterFreeCabActivity form = start(RegisterFreeCabActivity.class, shadowOf(list).getNextStartedActivity());
        Spinner vendors = form.findViewById(R.id.spinner_vendor);
        // The vendor spinner fills after a server reply, so the test waits for its single entry
        // before checking which item is selected.
        await(() -> vendors.getAdapter() != null && vendors.getAdapter().getCount() == 1);
        assertEquals("Eastern Travels", vendors.getSelectedItem());

        form.findViewById(R.id.auto_select_car).performClick();
        // peek, not get, leaves the request queued so pickFirst can take it and reply to it.
        SearchCabFromListActivity cabs = start(SearchCabFromListActivity.class,
                shadowOf(form).peekNextStartedActivityForResult().intent);
        ((EditText) cabs.findViewById(R.id.et_searchCab)).setText("WB");
        pickFirst(form, cabs.findViewById(R.id.lvCablist), cabs);
        // The car field shows the cab number followed by its type in parentheses.
        assertEquals("WB02AB1234 ( Sedan )", ((TextView) form.findViewById(R.id.auto_select_car)).getText().toString());

        form.findViewById(R.id.auto_select_driver).performClick();
        SearchDriverFromListActivity drivers = start(SearchDriverFromListActivity.class,
                shadowOf(form).peekNextStartedActivityForResult().intent);
        ((EditText) drivers.findViewById(R.id.et_searchDrv)).setText("Ravi");
        pickFirst(form, drivers.findViewById(R.id.lvDriverlist), drivers);

        // Both city fields open the same picker; each pass starts it from that field's request and
        // takes the first city, so from and to are filled in that order.
        for (int field : new int[]{R.id.auto_city_from, R.id.auto_city_to}) {
            form.findViewById(field).performClick();
            SearchableSpinnerActivity cities = start(SearchableSpinnerActivity.class,
                    shadowOf(form).peekNextStartedActivityForResult().intent);
            pickFirst(form, cities.findViewById(R.id.lvlist), cities);
        }
        form.findViewById(R.id.rb_btype_outstation).performClick();
        form.findViewById(R.id.cb_full_cab).performClick();
        ((EditText) form.findViewById(R.id.et_amount)).setText("1800");
        // Submitting shows a dialog, and the form finishes only after its acknowledge button is
        // pressed.
        form.findViewById(R.id.btn_submit_free_cab).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_acknowledge).performClick();
        await(form::isFinishing);

        // The stub keeps the amount as a number: the typed text 1800 comes back as the int 1800,
        // with the chosen cab and driver nested as objects.
        assertEquals(1, freeCabs().size());
        JsonObject saved = freeCabs().get(0).getAsJsonObject();
        assertEquals(1800, saved.get("amount").getAsInt());
        assertEquals("WB02AB1234", saved.getAsJsonObject("cab").get("number").getAsString());
        assertEquals(7001, saved.getAsJsonObject("driver").get("id").getAsInt());

        // A new list screen is built directly so it loads the saved entry from the server.
        MyCabIsFreeActivity again = Robolectric.buildActivity(MyCabIsFreeActivity.class).setup().get();
        RecyclerView listed = again.findViewById(R.id.lv_meterdownlist);
        // The adapter count alone is not enough: the first row must be a laid-out child with its
        // delete icon before it can be clicked.
        await(() -> listed.getAdapter().getItemCount() > 0 && listed.getChildCount() > 0
                && listed.getChildAt(0).findViewById(R.id.iv_del_cab) != null);
        assertEquals("WB02AB1234", ((TextView) listed.getChildAt(0).findViewById(R.id.tv_cab_no)).getText().toString());
        listed.getChildAt(0).findViewById(R.id.iv_del_cab).performClick();
        // Deleting goes through the server, so the check waits for its list to empty instead of
        // checking the row.
        await(() -> freeCabs().size() == 0);
    }

    /**
     * The first entry of the stub's drivers array; the password tests read its password field.
     */
    private JsonObject driver() {
        return stub.server().state("drivers").getAsJsonArray().get(0).getAsJsonObject();
    }

    @Test
    public void passwordChangeReachesTheServer() throws Exception {
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        type(screen, R.id.etoldPass, "driver123");
        type(screen, R.id.etNewPswd, "new-pass-1");
        type(screen, R.id.changePassword, "new-pass-1");
        screen.findViewById(R.id.btnChange).performClick();
        // The toast is the success signal; the server's stored password is checked only after it
        // appears.
        await(() -> screen.getString(R.string.password_changed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("new-pass-1", driver().get("password").getAsString());
    }

    @Test
    public void forgottenPasswordIsResetWithTheCodeSentToThePhone() throws Exception {
        ForgotPasswordActivity screen = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        type(screen, R.id.etPhone, "9876543210");
        // submit takes a View and is called here with null.
        screen.submit(null);
        View codeStep = screen.findViewById(R.id.llcode);
        await(() -> codeStep.getVisibility() == View.VISIBLE);
        // The reset code is read from the stub under the driver id 7001, as if from the SMS,
        // instead of being typed from a fixed value.
        String code = stub.server().state("resetCodes").getAsJsonObject().get("7001").getAsString();

        type(screen, R.id.etCode, code);
        screen.findViewById(R.id.btn_verifySubmit).performClick();
        View passwordStep = screen.findViewById(R.id.llNewPassword);
        await(() -> passwordStep.getVisibility() == View.VISIBLE);
        type(screen, R.id.etPassword, "reset-42");
        type(screen, R.id.etRetypePassword, "reset-42");
        // SubmitPassword takes a View and is called with null; on success the screen finishes and
        // starts sign-in.
        screen.SubmitPassword(null);
        await(screen::isFinishing);

        assertEquals("reset-42", driver().get("password").getAsString());
        assertEquals(SigninActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newDriverRegistersAndConfirmsTheOtp() throws Exception {
        RegisterDriverActivity screen = Robolectric.buildActivity(RegisterDriverActivity.class).setup().get();
        type(screen, R.id.et_register_driver_mobile_no, "9876543210");
        type(screen, R.id.et_register_driver_license_no, "WB0120190012345");
        type(screen, R.id.et_register_driver_booking_id, "OW300201");
        screen.findViewById(R.id.btn_register_driver).performClick();
        // The OTP dialog appears only after the server accepts the mobile, licence and booking id.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        String otp = stub.server().state("loginOtps").getAsJsonObject().get("7001").getAsString();

        Dialog otpDialog = ShadowDialog.getLatestDialog();
        ((EditText) otpDialog.findViewById(R.id.etotp)).setText(otp);
        otpDialog.findViewById(R.id.btn_otp).performClick();
        await(screen::isFinishing);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SocialLinkingActivity.class.getName(), next.getComponent().getClassName());
        // The started intent carries the driver id as the string extra driver_id.
        assertEquals("7001", next.getStringExtra("driver_id"));
    }

    @Test
    public void passwordChangeIsRefusedOnAMismatchOrAWrongCurrentPassword() throws Exception {
        // The two new passwords differ in the last character, so the screen sets an error on the
        // repeat field.
        ChangePasswordActivity screen = changePassword("driver123", "new-pass-1", "new-pass-2");
        assertEquals(screen.getString(R.string.pass_mismatch),
                ((EditText) screen.findViewById(R.id.changePassword)).getError().toString());

        // With the repeat corrected, only the current password is wrong; the server refuses it and
        // the stored password stays unchanged.
        type(screen, R.id.etoldPass, "not-it");
        type(screen, R.id.changePassword, "new-pass-1");
        screen.findViewById(R.id.btnChange).performClick();
        await(() -> "Old password is wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("driver123", driver().get("password").getAsString());
    }

    @Test
    public void passwordChangeIsRefusedWhenTheRepeatDiffersOnlyInCase() throws Exception {
        ChangePasswordActivity screen = changePassword("driver123", "New-pass-1", "new-pass-1");
        // String.valueOf turns a missing error into the text null, so the assertion fails instead
        // of throwing.
        assertEquals(screen.getString(R.string.pass_mismatch),
                String.valueOf(((EditText) screen.findViewById(R.id.changePassword)).getError()));
    }

    /** Opens the password change screen, fills its three fields and submits. */
    private static ChangePasswordActivity changePassword(String current, String newPassword, String repeat) {
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        type(screen, R.id.etoldPass, current);
        type(screen, R.id.etNewPswd, newPassword);
        type(screen, R.id.changePassword, repeat);
        screen.findViewById(R.id.btnChange).performClick();
        return screen;
    }

    @Test
    public void forgottenPasswordStopsAtAnUnknownPhoneOrAWrongCode() throws Exception {
        ForgotPasswordActivity screen = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        // A ten-digit number the stub has no driver for; the code step must stay hidden.
        type(screen, R.id.etPhone, "9000000000");
        screen.submit(null);
        await(() -> "Mobile number not registered".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, screen.findViewById(R.id.llcode).getVisibility());

        type(screen, R.id.etPhone, "9876543210");
        screen.submit(null);
        await(() -> screen.findViewById(R.id.llcode).getVisibility() == View.VISIBLE);
        // A code of 0 is refused, so the new-password step stays hidden.
        type(screen, R.id.etCode, "0");
        screen.SubmitCode(null);
        await(() -> "Invalid code".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, screen.findViewById(R.id.llNewPassword).getVisibility());
    }

    @Test
    public void registrationNeedsTenDigitsAKnownDriverAndTheRightOtp() throws Exception {
        RegisterDriverActivity screen = Robolectric.buildActivity(RegisterDriverActivity.class).setup().get();
        type(screen, R.id.et_register_driver_mobile_no, "98765");
        type(screen, R.id.et_register_driver_license_no, "WB0120190012345");
        type(screen, R.id.et_register_driver_booking_id, "OW300201");
        screen.findViewById(R.id.btn_register_driver).performClick();
        // A five-digit mobile number is refused before any request, so the toast is checked
        // without waiting.
        assertEquals(screen.getString(R.string.mobilnumber), ShadowToast.getTextOfLatestToast());

        type(screen, R.id.et_register_driver_mobile_no, "9876543210");
        type(screen, R.id.et_register_driver_license_no, "WB0000000000000");
        screen.findViewById(R.id.btn_register_driver).performClick();
        // A licence number the stub does not know gets the toast Unknown driver from the server's
        // reply.
        await(() -> "Unknown driver".equals(ShadowToast.getTextOfLatestToast()));

        type(screen, R.id.et_register_driver_license_no, "WB0120190012345");
        screen.findViewById(R.id.btn_register_driver).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog otpDialog = ShadowDialog.getLatestDialog();
        ((EditText) otpDialog.findViewById(R.id.etotp)).setText("0");
        otpDialog.findViewById(R.id.btn_otp).performClick();
        // A wrong OTP shows the correct-OTP toast and leaves the dialog open for another try.
        await(() -> screen.getString(R.string.correctotp).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(otpDialog.isShowing());
    }

    @Test
    public void destinationNoteIsAddedForACityTheServerLists() throws Exception {
        AddDestinationNotesActivity screen = Robolectric.buildActivity(AddDestinationNotesActivity.class).setup().get();
        Spinner areas = screen.findViewById(R.id.dn_sp_area);
        // The area spinner is filled from the server, so the test waits for at least one entry
        // before submitting.
        await(() -> areas.getAdapter() != null && areas.getAdapter().getCount() > 0);
        type(screen, R.id.dn_et_notes, "Road works near the station");
        // what the date and time pickers write into their labels
        ((TextView) screen.findViewById(R.id.dn_tv_from_date)).setText("20-12-2026");
        ((TextView) screen.findViewById(R.id.dn_tv_from_time)).setText("09:00 AM");
        ((TextView) screen.findViewById(R.id.dn_tv_to_date)).setText("21-12-2026");
        ((TextView) screen.findViewById(R.id.dn_tv_to_time)).setText("06:30 PM");
        screen.findViewById(R.id.dn_btn_submit).performClick();
        await(screen::isFinishing);

        JsonArray notes = stub.server().state("destinationNotes").getAsJsonArray();
        // The last entry is taken because the array may already hold other notes.
        JsonObject note = notes.get(notes.size() - 1).getAsJsonObject();
        assertEquals("Road works near the station", note.get("note").getAsString());
        assertEquals("city", note.get("noteAreaType").getAsString());
        // The day-month-year label is stored as year-month-day, and the 12-hour 06:30 PM label
        // becomes 18:30:00.
        assertEquals("2026-12-20", note.get("validFromDate").getAsString());
        assertEquals("18:30:00", note.get("validToTime").getAsString());
    }
}
