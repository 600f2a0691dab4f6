package com.cydetia.spot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import com.cydetia.driver.StubServerRule;
import com.cydetia.spot.activity.Agent_webActivity;
import com.cydetia.spot.activity.ExistingAgentActivity;
import com.cydetia.spot.activity.OtpVerificationActivity;
import com.cydetia.spot.activity.SpotHomePage;
import com.cydetia.spot.activity.SpotSignupActivity;
import com.cydetia.spot.activity.WebActivity;
import com.cydetia.spot.utils.CaptureSignature;
import com.cydetia.spot.activity.TripSelectionHome;
import com.cydetia.spot.utils.SpotSessionManager;

import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpotJobsTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    static Intent fromHome(String userId, String driverId, String email, String phone) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SpotHomePage.class);
        i.putExtra("user_type", "driver");
        i.putExtra("entity_id", driverId);
        i.putExtra("user_id", userId);
        i.putExtra("email", email);
        i.putExtra("phone", phone);
        i.putExtra("root_activity", "com.cydetia.driver.Activity.HomeActivity");
        return i;
    }

    static Intent next(Activity a) throws InterruptedException {
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void j1PartnerCheckLogsTheDriverInAsItsAgent() throws Exception {
        SpotHomePage home = Robolectric.buildActivity(SpotHomePage.class,
                fromHome("9001", "7001", "driver@example.com", "9876543210")).create().get();
        Intent started = next(home);
        assertEquals(TripSelectionHome.class.getName(), started.getComponent().getClassName());
        SpotSessionManager s = new SpotSessionManager(home);
        assertEquals("801", s.getAgent_id());
        assertNotNull(s.getChecksum());
    }

    static Activity open(Intent i) throws Exception {
        Class<? extends Activity> c = Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(c, i).setup().get();
    }

    static <T extends Activity> T openNext(Activity from, Class<T> expected) throws Exception {
        Intent i = next(from);
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return expected.cast(open(i));
    }

    @Test
    public void j2DriverWithoutAgentAccountSignsUpAsChannelPartner() throws Exception {
        SpotHomePage home = Robolectric.buildActivity(SpotHomePage.class,
                fromHome("9002", "7002", "suresh@example.com", "9822012345")).create().get();
        SpotSignupActivity signup = openNext(home, SpotSignupActivity.class);
        assertEquals("Suresh", ((EditText) signup.findViewById(R.id.reg_fname)).getText().toString());
        assertEquals("9822012345", ((EditText) signup.findViewById(R.id.reg_phone)).getText().toString());
        signup.findViewById(R.id.ll_term).performClick();
        assertEquals(WebActivity.class.getName(), shadowOf(signup).getNextStartedActivity().getComponent().getClassName());
        signup.findViewById(R.id.btn_submit).performClick();
        openNext(signup, TripSelectionHome.class);
        SpotSessionManager s = new SpotSessionManager(signup);
        JsonObject p = find("channelPartners", "email", "suresh@example.com");
        assertEquals(p.get("id").getAsString(), s.getAgent_id());
        assertEquals("Suresh Patil", s.getAgent_name());
    }

    @Test
    public void j3DriverLinksTheAgentAccountWithHisPhoneByOtp() throws Exception {
        linkPartner802ToPhone("9822012345");
        SpotHomePage home = Robolectric.buildActivity(SpotHomePage.class,
                fromHome("9002", "7002", "suresh@example.com", "9822012345")).create().get();
        ExistingAgentActivity existing = openNext(home, ExistingAgentActivity.class);
        existing.findViewById(R.id.btn_submit).performClick();
        OtpVerificationActivity otp = openNext(existing, OtpVerificationActivity.class);
        String code = stub.server().state("agentOtps").getAsJsonArray().get(0).getAsJsonObject().get("otp").getAsString();
        int[] boxes = {R.id.et1, R.id.et2, R.id.et3, R.id.et4};
        for (int k = 0; k < 4; k++) {
            ((EditText) otp.findViewById(boxes[k])).setText(code.substring(k, k + 1));
        }
        otp.findViewById(R.id.buttonSubmit).performClick();
        openNext(otp, TripSelectionHome.class);
        assertEquals("802", new SpotSessionManager(otp).getAgent_id());
        assertTrue(find("channelPartners", "id", "802").getAsJsonArray("userIds").contains(new JsonPrimitive("9002")));
    }

    @Test
    public void j4AgentSignsTheAgreementAndTheSignatureReachesTheServer() throws Exception {
        linkPartner802ToPhone("9822012345");
        find("channelPartners", "id", "802").getAsJsonArray("userIds").add("9002");
        SpotHomePage home = Robolectric.buildActivity(SpotHomePage.class,
                fromHome("9002", "7002", "suresh@example.com", "9822012345")).create().get();
        TripSelectionHome trips = openNext(home, TripSelectionHome.class);
        Agent_webActivity web = openNext(trips, Agent_webActivity.class);
        web.findViewById(R.id.btnAgree).performClick();
        IntentForResult sign = shadowOf(web).getNextStartedActivityForResult();
        shadowOf(web).clearNextStartedActivities();
        CaptureSignature capture = (CaptureSignature) open(sign.intent);
        View pad = ((ViewGroup) capture.findViewById(R.id.fl_signature)).getChildAt(0);
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, 80, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 120, 20, 0));
        capture.findViewById(R.id.btnSaveSign).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        shadowOf(web).receiveResult(sign.intent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        JsonObject p = find("channelPartners", "id", "802");
        await(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertEquals(1, p.get("agreementSigned").getAsInt());
        assertTrue(stub.server().upload(p.get("signaturePath").getAsString()).length > 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(TripSelectionHome.class.getName(), next(web).getComponent().getClassName());
    }

    /** Partner 802 gets the driver's phone, so the partner check finds an agent account to link. */
    void linkPartner802ToPhone(String phone) {
        find("channelPartners", "id", "802").addProperty("phone", phone);
    }

    JsonObject find(String list, String key, String value) {
        synchronized (stub.server()) {
            for (JsonElement e : stub.server().state().getAsJsonArray(list)) {
                if (value.equals(e.getAsJsonObject().get(key).getAsString())) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }
}
