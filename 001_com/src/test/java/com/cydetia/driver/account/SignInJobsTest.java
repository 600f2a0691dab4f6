package com.cydetia.driver.account;

import static com.cydetia.driver.AppRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.cydetia.driver.Activity.Activity_register;
import com.cydetia.driver.Activity.Activity_register_step2;
import com.cydetia.driver.Activity.FirstPageActivity;
import com.cydetia.driver.Activity.HomeActivity;
import com.cydetia.driver.Activity.LanguageActivity;
import com.cydetia.driver.Activity.OtpVerifyActivity;
import com.cydetia.driver.Activity.ProceedWithOtpActivity;
import com.cydetia.driver.AppApplicationState;
import com.cydetia.driver.Dialog.CustomPermissionActivity;
import com.cydetia.driver.R;
import com.cydetia.driver.StubServerRule;
import com.cydetia.driver.model.SessionManager;
import com.google.gson.JsonObject;

import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Start-up and sign-in: each run starts from the launcher under the manifest's
 * Application against the stubs/ server and its seed data (driver 7001 Ravi Kumar: Google account
 * linked, phone verified, booking OW300201; driver 7002 Suresh Patil: Google account not linked,
 * phone not verified, booking OW400301).
 */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {

    @Rule
    public final StubServerRule stub = new StubServerRule();

    @Before
    public void freshInstall() {
        StartApp.freshProcess();
    }

    @After
    public void forgetGoogleAccount() {
        System.clearProperty("google.account");
    }

    private JsonObject serverDriver(String id) {
        for (com.google.gson.JsonElement d : stub.server().state("drivers").getAsJsonArray()) {
            if (d.getAsJsonObject().get("id").getAsString().equals(id)) {
                return d.getAsJsonObject();
            }
        }
        throw new AssertionError("no driver " + id);
    }

    private static SessionManager session() {
        return new SessionManager(app());
    }

    /** A fresh install asks for the permissions, then reaches sign-in. */
    @Test
    public void freshInstallPassesThePermissionScreenAndReachesSignIn() {
        Activity splash = launch();
        assertTrue(app() instanceof AppApplicationState);
        assertNotNull(AppApplicationState.userSession);

        CustomPermissionActivity permissions = next(CustomPermissionActivity.class);
        click(permissions.findViewById(R.id.ll_click_location));
        click(dialogShowing(permissions.getString(R.string.label_location_message))
                .findViewById(android.R.id.button1));
        assertEquals(android.Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(permissions).getLastRequestedPermission().requestedPermissions[0]);
        // the user grants location (all the time, in the settings the screen points to) and media
        grantPermissions();
        comeBackTo(permissions);

        next(NewSplashScreenActivity.class);
        SigninActivity signIn = next(SigninActivity.class);
        assertTrue(texts(signIn).contains(signIn.getString(R.string.lbl_btn_google)));
        assertFalse(SessionManager.isLogin(app()));
    }

    /**
     * The Google account of a linked driver signs in; the session is stored; Home opens
     * (its status check marks the driver linked); the next start shows the important messages, then Home.
     */
    @Test
    public void knownGoogleAccountSignsInToHome() {
        SigninActivity signIn = signInScreenWithDriver7001sAccount();
        googleSignIn(signIn, R.id.btn_google);

        start(nextIntent(HomeActivity.class));
        SessionManager s = session();
        assertTrue(s.isLogin());
        assertEquals("Ravi Kumar", s.getName());
        assertEquals("Google", s.getSocialLoginProvider());
        assertTrue(stub.server().state("sessions").getAsJsonObject().has(s.getSessionID()));
        assertEquals(s.getSessionID(), com.galrarel.lib.components.SessionManager.getInstance(app()).getAuthToken());
        await(() -> session().getIsLinked() == 1);

        launch();
        FirstPageActivity messages = next(FirstPageActivity.class);
        await(() -> String.join("\n", texts(messages)).contains("Wear a mask during the trip."));
        click(messages.findViewById(R.id.tv_oksubmit));
        nextIntent(HomeActivity.class);
    }

    /**
     * Signed in on another phone still: the server ends that session and the app says so before
     * Home opens.
     */
    @Test
    public void signInWhileSignedInOnAnotherPhoneEndsThatSession() {
        synchronized (stub.server()) {
            JsonObject state = stub.server().state();
            state.getAsJsonObject("sessions").add("other-phone-session",
                    com.google.gson.JsonParser.parseString("{\"driverId\":7001,\"temporary\":false}"));
            for (com.google.gson.JsonElement d : state.getAsJsonArray("drivers")) {
                if (d.getAsJsonObject().get("id").getAsInt() == 7001) {
                    d.getAsJsonObject().add("device", com.google.gson.JsonParser.parseString("{\"uniqueId\":\"other-phone\"}"));
                }
            }
        }
        SigninActivity signIn = signInScreenWithDriver7001sAccount();
        googleSignIn(signIn, R.id.btn_google);
        press(dialogShowing(signIn.getString(R.string.automatic_logout_message)), "Ok");
        nextIntent(HomeActivity.class);
        assertFalse(stub.server().state("sessions").getAsJsonObject().has("other-phone-session"));
    }

    /** A Google sign-in the server does not answer says so; a driver with no language on file is asked for one. */
    @Test
    public void googleSignInWithoutAReplyOrALanguage() {
        SigninActivity signIn = signInScreenWithDriver7001sAccount();
        stub.server().setSetting("maintenance", true);
        googleSignIn(signIn, R.id.btn_google);
        await(() -> signIn.getString(R.string.Warn_Somethingwentwrong).equals(ShadowToast.getTextOfLatestToast()));

        stub.server().setSetting("maintenance", false);
        synchronized (stub.server()) {
            stub.server().state().getAsJsonArray("drivers").get(0).getAsJsonObject().remove("language");
        }
        googleSignIn(signIn, R.id.btn_google);
        nextIntent(LanguageActivity.class);
    }

    /** The phone holds driver 7001's Google account; the app starts, with its permissions, to sign-in. */
    private static SigninActivity signInScreenWithDriver7001sAccount() {
        grantPermissions();
        System.setProperty("google.account", "g-7001,driver@example.com,Ravi Kumar");
        launch();
        return next(SigninActivity.class);
    }

    /** Picks the Google account on the sign-in stand-in's screen the button opens. */
    private static void googleSignIn(Activity screen, int button) {
        click(screen.findViewById(button));
        ShadowActivity.IntentForResult r = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(r.intent, Activity.RESULT_OK, r.intent);
    }

    /** An account the server does not know gets the call-me-back form; the request is stored, then cancelled. */
    @Test
    public void unknownGoogleAccountAsksForACallBack() {
        Dialog form = callBackForm();
        click(form.findViewById(R.id.btn_call_me_back));

        Dialog done = dialogWith(R.id.txt_refid);
        JsonObject request = stub.server().state("callMeBacks").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("9811122233", request.get("phone").getAsString());
        assertEquals("Cannot sign in", request.get("desc").getAsString());
        assertEquals(form.getContext().getString(R.string.followup_id) + " " + request.get("followupId").getAsString(),
                ((TextView) done.findViewById(R.id.txt_refid)).getText().toString());

        click(done.findViewById(R.id.txt_Link));
        dialogShowing("Your call back request was cancelled");
        assertEquals(0, stub.server().state("callMeBacks").getAsJsonArray().get(0).getAsJsonObject().get("active").getAsInt());
    }

    /** A booking id check the server answers with an error status ends the spinner and shows the error. */
    @Test
    public void bookingIdCheckShowsTheServersErrorStatus() {
        grantPermissions();
        launch();
        click(next(SigninActivity.class).findViewById(R.id.tv_new_driver));
        Activity_register register = next(Activity_register.class);
        stub.server().setSetting("maintenance", true);
        type(register.getWindow().getDecorView(), R.id.et1, "OW300201");
        click(register.findViewById(R.id.buttonSubmit));
        dialogShowing("Server Under Maintenance");
        assertTrue(com.cydetia.driver.utils.ProgressDialogClass.pDialog == null);
    }

    /** A call-me-back request the server does not take ends the spinner, so sign-in stays usable. */
    @Test
    public void callBackRequestTheServerDoesNotTakeEndsTheSpinner() {
        Dialog form = callBackForm();
        stub.server().setSetting("maintenance", true);
        click(form.findViewById(R.id.btn_call_me_back));
        Dialog spinner = com.cydetia.driver.utils.ProgressDialogClass.pDialog;
        await(() -> spinner == null || !spinner.isShowing());
    }

    /** Signs in with a Google account the server does not know and fills the call-me-back form it offers. */
    private static Dialog callBackForm() {
        grantPermissions();
        System.setProperty("google.account", "g-1,stranger@example.com,Anil Roy");
        launch();
        googleSignIn(next(SigninActivity.class), R.id.btn_google);

        Dialog form = dialogWith(R.id.btn_call_me_back);
        type(form.getWindow().getDecorView(), R.id.etphone, "9811122233");
        type(form.getWindow().getDecorView(), R.id.edt_license_number, "DL0420110012345");
        type(form.getWindow().getDecorView(), R.id.etcomment, "Cannot sign in");
        return form;
    }

    /** Signs in to sign-in's "new driver" screen, then step two with the booking id. */
    private static Activity_register_step2 bookingStep2(String bookingId) {
        grantPermissions();
        launch();
        SigninActivity signIn = next(SigninActivity.class);
        click(signIn.findViewById(R.id.tv_new_driver));
        Activity_register register = next(Activity_register.class);
        type(register.getWindow().getDecorView(), R.id.et1, bookingId);
        click(register.findViewById(R.id.buttonSubmit));
        return next(Activity_register_step2.class);
    }

    private static void enterDigits(Activity step2, String phoneLastSix, String licenceLastFour) {
        int[] phone = {R.id.phone1, R.id.phone2, R.id.phone3, R.id.phone4, R.id.phone5, R.id.phone6};
        for (int i = 0; i < 6; i++) {
            type(step2.getWindow().getDecorView(), phone[i], phoneLastSix.substring(i, i + 1));
        }
        int[] lic = {R.id.etlic3, R.id.etlic4, R.id.etlic5, R.id.etlic6};
        for (int i = 0; i < 4; i++) {
            type(step2.getWindow().getDecorView(), lic[i], licenceLastFour.substring(i, i + 1));
        }
        click(step2.findViewById(R.id.btnnext));
    }

    /**
     * Booking id, wrong then right phone and licence digits, temporary login; the
     * linked driver skips linking to the important messages.
     */
    @Test
    public void bookingIdLogsInWithTheRightDigits() {
        Activity_register_step2 step2 = bookingStep2("OW300201");
        assertEquals("OW300201", ((TextView) step2.findViewById(R.id.tv_bookingid)).getText().toString());

        enterDigits(step2, "543211", "2345");
        Dialog refused = dialogShowing(step2.getString(R.string.drv_reg_failed));
        click(refused.findViewById(android.R.id.button1));

        enterDigits(step2, "543210", "2345");
        SocialLinkingActivity linking = next(SocialLinkingActivity.class);
        await(() -> SessionManager.isLogin(app()));
        SessionManager s = session();
        assertEquals("Ravi Kumar", s.getName());
        assertTrue(s.getTemporary());
        assertEquals(1, s.getIsLinked());
        assertTrue(stub.server().state("sessions").getAsJsonObject().getAsJsonObject(s.getSessionID()).get("temporary").getAsBoolean());

        click(linking.findViewById(R.id.btn_skipnew));
        nextIntent(FirstPageActivity.class);
    }

    /** Step two shows every digit but the last six, so a number stored with +91 still matches. */
    @Test
    public void bookingIdLogsInWithAPhoneStoredWithCountryCode() {
        for (com.google.gson.JsonElement d : stub.server().state().getAsJsonArray("drivers")) {
            if (d.getAsJsonObject().get("id").getAsString().equals("7001")) {
                d.getAsJsonObject().addProperty("phone", "+919876543210");
            }
        }
        Activity_register_step2 step2 = bookingStep2("OW300201");
        enterDigits(step2, "543210", "2345");
        next(SocialLinkingActivity.class);
    }

    /** Logs driver 7002 in by booking id through the OTP sent to the phone; gives the linking screen. */
    private SocialLinkingActivity otpBookingLogin() {
        Activity_register_step2 step2 = bookingStep2("OW400301");
        enterDigits(step2, "012345", "7890");
        OtpVerifyActivity otp = next(OtpVerifyActivity.class);
        String code = stub.server().state("driverOtps").getAsJsonObject().get("OW400301").getAsString();

        enterOtp(otp, code.equals("0000") ? "1111" : "0000");
        dialogShowing("Invalid OTP");
        enterOtp(otp, code);
        SocialLinkingActivity linking = next(SocialLinkingActivity.class);
        await(() -> SessionManager.isLogin(app()));
        assertEquals("Suresh Patil", session().getName());
        assertEquals(1, serverDriver("7002").get("phoneVerified").getAsInt());
        return linking;
    }

    private static void enterOtp(Activity otp, String code) {
        int[] box = {R.id.et1, R.id.et2, R.id.et3, R.id.et4};
        for (int i = 0; i < 4; i++) {
            type(otp.getWindow().getDecorView(), box[i], code.substring(i, i + 1));
        }
        click(otp.findViewById(R.id.buttonSubmit));
    }

    /** Booking-id login with an unverified phone (wrong OTP, then right), then the driver links his Google account. */
    @Test
    public void bookingIdLoginWithOtpThenGoogleLink() {
        SocialLinkingActivity linking = otpBookingLogin();
        assertEquals(View.VISIBLE, linking.findViewById(R.id.btn_otp).getVisibility());

        System.setProperty("google.account", "g-7002,suresh@example.com,Suresh Patil");
        googleSignIn(linking, R.id.google_signin_button);
        next(FirstPageActivity.class);
        assertTrue(serverDriver("7002").get("googleLinked").getAsBoolean());
    }

    /** Instead of Google the driver links by the login OTP (a wrong one first). */
    @Test
    public void linkByLoginOtp() {
        SocialLinkingActivity linking = otpBookingLogin();
        click(linking.findViewById(R.id.btn_otp));
        ProceedWithOtpActivity proceed = next(ProceedWithOtpActivity.class);
        String code = stub.server().state("loginOtps").getAsJsonObject().get("7002").getAsString();

        TextView entry = proceed.findViewById(R.id.loginOTP);
        entry.setText(code.equals("1111") ? "2222" : "1111");
        click(proceed.findViewById(R.id.btnSubmit));
        assertEquals("Please Enter Valid Otp", String.valueOf(entry.getError()));

        entry.setText(code);
        click(proceed.findViewById(R.id.btnSubmit));
        next(FirstPageActivity.class);
        assertEquals(1, session().getIsLinked());
        assertTrue(serverDriver("7002").get("otpLinked").getAsBoolean());
    }

    /** An app version below the server's minimum gets the update dialog and goes nowhere. */
    @Test
    public void versionBelowMinimumGetsTheUpdateDialog() {
        stub.server().setSetting("minAppVersion", "9.0.0");
        grantPermissions();
        Activity splash = launch();
        Dialog update = dialogShowing(splash.getString(R.string.appupdate));
        assertEquals("Update", ((TextView) update.findViewById(android.R.id.button1)).getText().toString());
        assertEquals(null, shadowOf(app()).getNextStartedActivity());
    }

    /** A stored session the server rejects is cleared and the driver goes back to sign-in. */
    @Test
    public void rejectedSessionGoesBackToSignIn() {
        session().createLoginSession(9001, "Ravi Kumar", "driver@example.com", "9876543210", "expired-token",
                "4.5", 7001, "D7001", false, "");
        session().setIsLinked(1);
        session().commit();
        com.galrarel.lib.components.SessionManager.getInstance(app()).put("X-REST-TOKEN", "expired-token");
        grantPermissions();
        launch();
        next(SigninActivity.class);
        assertFalse(SessionManager.isLogin(app()));
    }

    /** In debug mode the splash asks for the server's host and keeps it in config.txt. */
    @Test
    public void debugModeAsksForTheHost() throws Exception {
        PackageInfo info = shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName());
        info.applicationInfo.metaData.putBoolean("debugmode", true);
        grantPermissions();
        launch();
        Dialog prompt = dialogWith(R.id.editTextDialogUserInput);
        type(prompt.getWindow().getDecorView(), R.id.editTextDialogUserInput, "127.0.0.1:8765");
        click(prompt.findViewById(android.R.id.button1));
        try (FileInputStream in = app().openFileInput("config.txt")) {
            assertEquals("http://127.0.0.1:8765", IOUtils.toString(in, StandardCharsets.UTF_8));
        }
    }
}
