// Replacement of the app's server (stubs/): the driver app's endpoints (driver/*, users/*, lookup/*).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.Map;

import static stubs.server.StubServer.fail;
import static stubs.server.StubServer.list;
import static stubs.server.StubServer.ok;
import static stubs.server.StubServer.refuse;
import static stubs.server.StubServer.s;
import static stubs.server.StubServer.str;

final class DriverApi {

    /** Google sign-in stand-in: GoogleAuthUtil.getToken gives this prefix followed by the account email. */
    static final String GOOGLE_TOKEN = "stub-google-token:";

    /** Profile keys the app sends and reads, and the seed's driver keys they are kept under. */
    private static final String[][] PROFILE = {
            {"drv_name", "name"}, {"drv_phone", "phone"}, {"drv_email", "email"},
            {"drv_address", "address"}, {"drv_zip", "zip"}, {"drv_lic_number", "licence"},
            {"drv_dob_date", "dob"}, {"drv_lic_exp_date", "licenceExpiry"},
            {"drv_paytm_phone", "paytmPhone"}, {"drv_known_language", "knownLanguages"},
            {"drv_state", "stateId"}, {"drv_city", "cityId"},
            {"dad_bank_name", "bankName"}, {"dad_bank_branch", "bankBranch"},
            {"dad_beneficiary_name", "beneficiaryName"}, {"dad_beneficiary_id", "beneficiaryId"},
            {"dad_account_type", "accountType"}, {"dad_bank_ifsc", "ifsc"},
            {"dad_bank_account_no", "accountNo"}};

    /** Profile image keys, the multipart part names the app uploads them under, and the seed's docs keys. */
    private static final String[][] DOCS = {
            {"drv_photo_path", "photo"}, {"drv_pan_img_path", "pan"},
            {"drv_voter_id_img_path", "voter_id"}, {"drv_licence_path", "license"},
            {"drv_police_certificate", "verification"}};

    private final StubServer sv;

    DriverApi(StubServer sv) {
        this.sv = sv;
    }

    void register() {
        // A. start, session, clock
        sv.route("driver/users/validateversion", this::validateVersion);
        sv.route("driver/users/validateSession", r -> session(r) == null
                ? fail("Invalid session", 401) : ok(new JsonObject()));
        sv.route("driver/driver/getCurrentServerTimeStamp_V1", r -> {
            long now = System.currentTimeMillis();
            JsonObject d = new JsonObject();
            d.addProperty("date", sv.dateTime(now));
            d.addProperty("timeStamp", now);
            return ok(d);
        });
        // B. login, registration, linking
        sv.route("driver/users/social_login_v1", this::socialLogin);
        sv.route("driver/users/social_link_v1", this::socialLink);
        sv.route("driver/booking/drvBookingValidation_V1", this::bookingValidation);
        sv.route("driver/booking/validateOtpFromDriver", this::validateDriverOtp);
        sv.route("driver/booking/resendOtpToDriver", this::resendDriverOtp);
        sv.route("driver/users/temporaryLogin_v1", this::temporaryLogin);
        sv.route("driver/users/loginByOtp", this::loginByOtp);
        sv.route("driver/users/validateLoginByOtp", r -> {
            JsonObject d = driver(r);
            if (!takeLoginOtp(str(d, "id"), r.param("otp"))) {
                return fail("Invalid OTP");
            }
            d.addProperty("otpLinked", true);
            d.add("device", r.data());
            return ok(new JsonObject(), "Verified");
        });
        sv.route("driver/users/driver_pref_language", r -> {
            JsonObject d = driver(r);
            String lang = str(r.in(), "drv_pref_language");
            if (!lang.matches("[0-9]")) {
                return fail("Invalid language");
            }
            d.addProperty("language", lang);
            return ok(new JsonObject(), "Language saved");
        });
        sv.route("driver/users/devicefcmtoken", r -> {
            JsonObject in = r.in();
            JsonObject t = new JsonObject();
            t.addProperty("token", str(in, "apt_device_token"));
            JsonObject s = session(r);
            t.addProperty("driverId", s == null ? "" : str(s, "id"));
            sv.map("fcmTokens").add(str(in, "apt_device_uuid"), t);
            return ok(new JsonObject());
        });
        sv.volley("driver/users/logout", r -> {
            driver(r);
            sv.map("sessions").remove(r.header("X-REST-TOKEN"));
            return ok(null, "Logged out");
        });
        sv.volley("driver/users/verifyOTP", this::verifyOtp);
        sv.route("driver/users/registerDriver", this::registerDriver);
        sv.route("driver/users/change_password", this::changePassword);
        sv.route("driver/users/forgotpass", this::forgotPassword);
        sv.route("driver/users/newpassword", this::newPassword);
        // C. status, profile, earnings
        sv.route("driver/users/statusDetails_V1", this::statusDetails);
        sv.volley("driver/users/editinfo", r -> profileReply(driver(r)));
        sv.volley("driver/users/edit", this::editProfile);
        sv.volley("driver/vehicle/edit", this::editVehicle);
        sv.route("driver/users/citiesList", r -> {
            driver(r);
            JsonObject d = new JsonObject();
            d.add("dataList", cities(str(r.in(), "state_id"), ""));
            return ok(d);
        });
        sv.route("driver/driver/covidInstructions", r -> {
            driver(r);
            JsonArray items = new JsonArray();
            for (JsonElement e : sv.list("covidInstructions")) {
                JsonObject m = new JsonObject();
                m.add("msg", e);
                items.add(m);
            }
            return ok(list(items));
        });
        sv.route("driver/booking/drivertripdetails", this::tripDetails);
        sv.route("driver/booking/driver_account_bonus", this::bonus);
        sv.route("driver/booking/redeem_driver_bonus", this::redeem);
        // D. bookings and trips
        sv.route("driver/booking/currentBookings_V2", r -> {
            // completed ones (last event 104) stay listed: the app drops them from its table; no
            // booking at all is a null list, which empties the app's table (an empty one keeps it)
            JsonObject data = list(bookings(driver(r), true));
            if (data.getAsJsonArray("dataList").size() == 0) {
                data.add("dataList", com.google.gson.JsonNull.INSTANCE);
            }
            return ok(data);
        });
        sv.route("driver/booking/list", r -> ok(list(bookings(driver(r), false))));
        sv.route("driver/track/syncIncompleteBookingDetails", this::incompleteEvents);
        sv.route("driver/track/syncBookingDetails", this::syncEvents);
        sv.route("driver/Track/syncBookingFilesV1", this::syncFile);
        sv.route("driver/Track/syncBookingFiles", this::syncFile);
        sv.route("driver/booking/sendOtpToCustomer", this::sendOtpToCustomer);
        sv.route("driver/booking/tripComments", this::tripComments);
        sv.route("driver/booking/tripCommentsSyncData", this::tripCommentsSync);
        sv.route("driver/users/updateLastLocation", this::lastLocation);
        sv.route("driver/booking/tripTracking", r -> {
            JsonObject d = driver(r);
            JsonObject t = r.in();
            t.addProperty("driverId", str(d, "id"));
            sv.list("locationTrack").add(t);
            return ok(new JsonObject());
        });
        sv.route("driver/users/validateUnsyncdata", r -> {
            JsonObject d = driver(r);
            JsonArray unsynced = new JsonArray();
            for (JsonElement e : sv.list("events")) {
                if (str(e.getAsJsonObject(), "driverId").equals(str(d, "id"))) {
                    unsynced.add(e);
                }
            }
            return ok(list(unsynced));
        });
        // E. call me back
        sv.route("driver/contact/checkcmbStatusUnsignedDriver", r -> cmbStatus(null, r.in()));
        sv.route("driver/contact/storecmbUnsignedDriver", r -> cmbStore(null, r.in()));
        sv.route("driver/contact/cancelcmbUnsignedDriver", r -> cmbCancel(null, r.in()));
        sv.volley("driver/contact/checkCMBStatus", r -> cmbStatus(driver(r), r.in()));
        sv.volley("driver/contact/storeCMB", r -> cmbStore(driver(r), r.in()));
        sv.volley("driver/contact/cancelCMB", r -> cmbCancel(driver(r), r.in()));
        // F. destination notes
        sv.route("driver/booking/getDestinationNoteList", this::notes);
        sv.route("driver/booking/addDestinationNote", this::addNote);
        sv.route("driver/booking/getDestinationNoteAreaType", r -> {
            driver(r);
            String type = str(r.in(), "areaType");
            if (!type.equals("city") && !type.equals("state")) {
                return fail("Invalid area type");
            }
            JsonArray areas = new JsonArray();
            for (JsonElement e : sv.list(type.equals("city") ? "cities" : "states")) {
                JsonObject a = new JsonObject();
                a.add("areaID", s(str(e.getAsJsonObject(), "id")));
                a.add("areaName", e.getAsJsonObject().get("name"));
                areas.add(a);
            }
            return ok(list(areas));
        });
        // G. uploads
        sv.route("driver/driver/uploadPckImages_V1", this::boostImage);
        sv.route("driver/contact/updateVaccineStatus", r -> {
            JsonObject d = driver(r);
            JsonObject in = r.in();
            if (!in.has("vaccineStatus")) {
                return fail("Vaccine status is required");
            }
            d.add("vaccineStatus", in.get("vaccineStatus"));
            d.add("vaccinationDetails", in.get("vaccinationDetails"));
            return ok(new JsonObject(), "Vaccination status updated");
        });
        // H. SOS contacts
        sv.route("users/sosContactList", r -> {
            JsonObject d = driver(r);
            JsonArray items = new JsonArray();
            for (JsonElement e : sv.list("sosContacts")) {
                if (str(e.getAsJsonObject(), "driverId").equals(str(d, "id"))) {
                    items.add(e);
                }
            }
            return ok(list(items));
        });
        sv.route("users/addSOSContact", this::addSosContacts);
        // I. free-cab availability, city lookup
        sv.route("driver/cabavailabilities/list", this::freeCabList);
        sv.route("driver/cabavailabilities/create", this::freeCabCreate);
        sv.route("driver/cabavailabilities/remove", r -> {
            driver(r);
            JsonObject c = sv.find("cabAvailabilities", "id", str(r.in(), "cavId"));
            if (c == null) {
                return fail("Unknown availability");
            }
            sv.list("cabAvailabilities").remove(c);
            return ok(null, "Removed");
        });
        sv.route("driver/cabavailabilities/vendorlist", r -> {
            JsonObject d = driver(r);
            JsonArray items = new JsonArray();
            for (JsonElement e : sv.list("vendors")) {
                JsonObject v = e.getAsJsonObject();
                if (str(v, "id").equals(str(d, "vendorId"))) {
                    JsonObject o = new JsonObject();
                    o.add("id", v.get("id"));
                    o.add("uniqueName", v.get("name"));
                    items.add(o);
                }
            }
            return ok(list(items));
        });
        sv.route("driver/vehicle/getlist", r -> vendorItems(r, "cabs"));
        sv.route("driver/driver/getlist", r -> vendorItems(r, "drivers"));
        sv.route("lookup/citylist1", r -> cities("", r.param("q")));
        sv.page("voucher", this::voucherPage);
    }

    // ---------------------------------------------------------------- sessions

    /** The driver of the request's X-REST-TOKEN, or null. */
    private JsonObject session(Req r) {
        JsonObject s = sv.map("sessions").getAsJsonObject(r.header("X-REST-TOKEN"));
        return s == null ? null : sv.find("drivers", "id", str(s, "driverId"));
    }

    private JsonObject driver(Req r) {
        JsonObject d = session(r);
        if (d == null) {
            throw refuse("Unauthorized Request", 401);
        }
        return d;
    }

    /** Opens a session for the driver and returns the login result (Authentication / Driver). */
    private JsonObject login(JsonObject d, boolean temporary) {
        String token = sv.token();
        JsonObject s = new JsonObject();
        s.add("driverId", d.get("id"));
        s.addProperty("temporary", temporary);
        s.addProperty("since", sv.dateTime(System.currentTimeMillis()));
        sv.map("sessions").add(token, s);
        JsonObject a = new JsonObject();
        a.add("id", d.get("id"));
        a.add("userId", d.get("userId"));
        a.add("code", d.get("code"));
        a.add("name", d.get("name"));
        a.add("rating", s(str(d, "rating")));
        a.addProperty("sessionId", token);
        JsonObject contact = new JsonObject();
        contact.addProperty("code", 91);
        contact.add("number", d.get("phone"));
        JsonObject owner = new JsonObject();
        owner.add("email", d.get("email"));
        owner.add("language", d.get("language"));
        owner.add("primaryContact", contact);
        a.add("owner", owner);
        return a;
    }

    private JsonObject validateVersion(Req r) {
        String version = str(r.in(), "apt_apk_version");
        if (compareVersions(version, sv.setting("minAppVersion", "0")) < 0) {
            return fail("Invalid Version");
        }
        return ok(null);
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && x[i].matches("\\d+") ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && y[i].matches("\\d+") ? Long.parseLong(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    /** The email of a Google token from the sign-in stand-in, or null. */
    private static String googleEmail(JsonObject in) {
        // The email is simply the text after the prefix, and nothing is checked with Google. A
        // token from the real GoogleAuthUtil.getToken is an OAuth access token issued by Google
        // and does not have this prefix, so it gives null here, and socialLogin and socialLink
        // then fail for it.
        String t = str(in, "accessToken");
        return t.startsWith(GOOGLE_TOKEN) && t.length() > GOOGLE_TOKEN.length()
                ? t.substring(GOOGLE_TOKEN.length()) : null;
    }

    private JsonObject socialLogin(Req r) {
        JsonObject in = r.in();
        String email = googleEmail(in);
        JsonObject d = sv.find("drivers", "googleAccount", email);
        if (d == null || !d.has("googleLinked") || !d.get("googleLinked").getAsBoolean()) {
            return fail("This Google account is not linked to a driver");
        }
        if (in.has("identifier")) {
            d.add("googleId", in.get("identifier"));
        }
        // signed in on another device still: that device's sessions end, and the reply says so
        String device = in.has("device") ? str(in.getAsJsonObject("device"), "uniqueId") : "";
        boolean elsewhere = d.has("device") && !str(d.getAsJsonObject("device"), "uniqueId").equals(device) && endSessions(d);
        if (in.has("device")) {
            d.add("device", in.get("device"));
        }
        JsonObject a = login(d, false);
        a.addProperty("isMultiplelogin", elsewhere);
        return ok(a, "Login successful");
    }

    /** Ends the driver's (not temporary) sessions; true if there were any. */
    private boolean endSessions(JsonObject d) {
        boolean ended = false;
        for (String token : new java.util.ArrayList<>(sv.map("sessions").keySet())) {
            JsonObject s = sv.map("sessions").getAsJsonObject(token);
            if (str(s, "driverId").equals(str(d, "id")) && !s.get("temporary").getAsBoolean()) {
                sv.map("sessions").remove(token);
                ended = true;
            }
        }
        return ended;
    }

    private JsonObject socialLink(Req r) {
        JsonObject d = driver(r);
        JsonObject in = r.in();
        String email = googleEmail(in);
        if (email == null || !email.equalsIgnoreCase(str(d, "googleAccount"))
                || (in.has("email") && !str(in, "email").equalsIgnoreCase(email))) {
            return fail("This Google account cannot be linked to this driver");
        }
        d.addProperty("googleLinked", true);
        d.add("googleId", in.get("identifier"));
        return ok(new JsonObject(), "Google account linked");
    }

    private JsonObject bookingValidation(Req r) {
        JsonObject b = sv.find("bookings", "code", str(r.in(), "bkg_id"));
        JsonObject d = b == null ? null : sv.find("drivers", "id", str(b, "driverId"));
        if (b == null) {
            return fail("Invalid booking ID");
        }
        if (d == null) {
            return fail("No driver is assigned to this booking");
        }
        JsonObject info = new JsonObject();
        info.add("drv_id", s(str(d, "id")));
        info.add("drv_code", d.get("code"));
        info.add("bkg_booking_id", b.get("code"));
        info.add("bkg_driver_number", d.get("phone"));
        info.add("ctt_license_no", d.get("licence"));
        JsonObject data = new JsonObject();
        data.add("driverInfo", info);
        data.add("currentBkgId", s(str(b, "id")));
        data.addProperty("isLinked", d.has("googleLinked") && d.get("googleLinked").getAsBoolean() ? 1 : 0);
        int verified = d.has("phoneVerified") ? d.get("phoneVerified").getAsInt() : 0;
        data.addProperty("isPhoneVerified", verified);
        if (verified == 0) {
            sendDriverOtp(str(b, "code"));
        }
        return ok(data);
    }

    private void sendDriverOtp(String bookingCode) {
        sv.map("driverOtps").addProperty(bookingCode.toUpperCase(),
                sv.digits(Integer.parseInt(sv.setting("driverOtpDigits", "4"))));
    }

    private JsonObject validateDriverOtp(Req r) {
        JsonObject in = r.in();
        JsonObject b = sv.find("bookings", "code", str(in, "bookingId"));
        if (b == null) {
            return fail("Invalid booking ID");
        }
        String code = str(b, "code").toUpperCase();
        JsonElement otp = sv.map("driverOtps").get(code);
        if (otp == null || !otp.getAsString().equals(str(in, "otp").trim())) {
            return fail("Invalid OTP");
        }
        sv.map("driverOtps").remove(code);
        JsonObject d = sv.find("drivers", "id", str(b, "driverId"));
        if (d != null) {
            d.addProperty("phoneVerified", 1);
        }
        return ok(new JsonObject(), "OTP verified");
    }

    private JsonObject resendDriverOtp(Req r) {
        JsonObject b = sv.find("bookings", "code", str(r.in(), "bookingId"));
        if (b == null) {
            return fail("Invalid booking ID");
        }
        sendDriverOtp(str(b, "code"));
        return ok(new JsonObject(), "OTP sent to your phone");
    }

    private JsonObject temporaryLogin(Req r) {
        JsonObject in = r.in();
        JsonObject b = sv.find("bookings", "id", str(in, "bookingId"));
        if (b == null) {
            return fail("Invalid booking ID");
        }
        JsonObject d = sv.find("drivers", "id", str(in, "drvid"));
        if (d == null || !str(b, "driverId").equals(str(d, "id"))) {
            return fail("Unknown driver");
        }
        if (in.has("device")) {
            d.add("device", in.get("device"));
        }
        return ok(login(d, true), "Login successful");
    }

    private JsonObject loginByOtp(Req r) {
        JsonObject d = driver(r);
        String otp = sv.digits(Integer.parseInt(sv.setting("driverOtpDigits", "4")));
        sv.map("loginOtps").addProperty(str(d, "id"), otp);
        JsonObject data = new JsonObject();
        data.addProperty("loginOtp", Integer.parseInt(otp));
        return ok(data, "OTP sent to your phone");
    }

    /** GET: sends the logged-in driver an OTP. POST data {otp, drvid}: checks it. */
    private JsonObject verifyOtp(Req r) {
        JsonObject in = r.in();
        if (!in.has("otp")) {
            return loginByOtp(r);
        }
        String id = str(in, "drvid");
        if (!takeLoginOtp(id, str(in, "otp"))) {
            return fail("Invalid OTP");
        }
        JsonObject o = ok(new JsonObject(), "OTP verified");
        o.addProperty("driver_id", id);
        return o;
    }

    /** Whether this is the login OTP the driver was sent; a right one is used up. */
    private boolean takeLoginOtp(String driverId, String entered) {
        JsonElement otp = sv.map("loginOtps").get(driverId);
        if (otp == null || !otp.getAsString().equals(entered.trim())) {
            return false;
        }
        sv.map("loginOtps").remove(driverId);
        return true;
    }

    private JsonObject registerDriver(Req r) {
        JsonObject in = r.in();
        JsonObject b = sv.find("bookings", "code", str(in, "Booking_id"));
        JsonObject d = b == null ? null : sv.find("drivers", "id", str(b, "driverId"));
        if (d == null || !str(d, "phone").endsWith(str(in, "phone_number").replaceAll("\\D", ""))
                || str(in, "phone_number").isEmpty()
                || !str(d, "licence").equalsIgnoreCase(str(in, "driving_licence"))) {
            return failObject("Unknown driver");
        }
        String otp = sv.digits(Integer.parseInt(sv.setting("driverOtpDigits", "4")));
        sv.map("loginOtps").addProperty(str(d, "id"), otp);
        JsonObject data = new JsonObject();
        data.add("driver_id", d.get("id"));
        JsonObject o = ok(data, "OTP sent to your phone");
        o.add("driver_id", d.get("id"));
        return o;
    }

    private JsonObject changePassword(Req r) {
        JsonObject d = driver(r);
        JsonObject in = r.in();
        if (!str(d, "password").equals(str(in, "old_password"))) {
            return failObject("Old password is wrong");
        }
        if (str(in, "new_password").isEmpty() || !str(in, "new_password").equals(str(in, "repeat_password"))) {
            return failObject("The new passwords do not match");
        }
        d.add("password", in.get("new_password"));
        return ok(new JsonObject(), "Password changed");
    }

    /** A failure whose data is an empty object: the app reads these replies as ReturnSet<JsonObject>. */
    private static JsonObject failObject(String message) {
        JsonObject o = fail(message);
        o.add("data", new JsonObject());
        return o;
    }

    /** Without a code: sends the driver of that phone a reset code. With one: checks it. */
    private JsonObject forgotPassword(Req r) {
        JsonObject in = r.in();
        String phone = str(in, "phone").replaceAll("\\D", "");
        JsonObject d = phone.isEmpty() ? null : sv.find("drivers", "phone", phone);
        if (d == null) {
            return fail("Mobile number not registered");
        }
        if (!in.has("code")) {
            sv.map("resetCodes").addProperty(str(d, "id"), sv.digits(Integer.parseInt(sv.setting("driverOtpDigits", "4"))));
            return ok(null, "A code was sent to your phone");
        }
        JsonElement code = sv.map("resetCodes").get(str(d, "id"));
        if (code == null || !code.getAsString().equals(str(in, "code").trim())) {
            return fail("Invalid code");
        }
        JsonObject o = ok(null, "Code verified");
        o.add("driver", d.get("id"));
        return o;
    }

    /** The new password, for the reset the code names (user_id, when sent, must be its driver). */
    private JsonObject newPassword(Req r) {
        JsonObject in = r.in();
        for (Map.Entry<String, JsonElement> e : sv.map("resetCodes").entrySet()) {
            if (e.getValue().getAsString().equals(str(in, "code").trim())
                    && (str(in, "user_id").isEmpty() || str(in, "user_id").equals(e.getKey()))) {
                if (str(in, "new_password").isEmpty()) {
                    return fail("A new password is required");
                }
                sv.find("drivers", "id", e.getKey()).add("password", in.get("new_password"));
                sv.map("resetCodes").remove(e.getKey());
                return ok(null, "Password updated");
            }
        }
        return fail("Invalid code");
    }

    // ---------------------------------------------------------------- status and profile

    private JsonObject statusDetails(Req r) {
        JsonObject d = driver(r);
        JsonObject data = new JsonObject();
        data.addProperty("server_timestamp", System.currentTimeMillis());
        data.addProperty("vaccineUpdateRequired", !d.has("vaccineStatus") || d.get("vaccineStatus").isJsonNull());
        data.addProperty("drv_social_link", d.has("googleLinked") && d.get("googleLinked").getAsBoolean());
        data.addProperty("is_agent_promotion", d.has("agentPromotion") && d.get("agentPromotion").getAsBoolean());
        JsonObject docs = d.has("docs") ? d.getAsJsonObject("docs") : new JsonObject();
        data.addProperty("photo", str(docs, "photo").isEmpty() ? 0 : 1);
        JsonObject count = new JsonObject();
        JsonObject doc = new JsonObject();
        doc.addProperty("license", str(docs, "license").isEmpty() ? 0 : 1);
        count.addProperty("count", str(docs, "license").isEmpty() ? 1 : 0);
        count.add("doc", doc);
        data.add("docs", count);
        JsonObject pvc = new JsonObject();
        pvc.addProperty("police_verification", str(docs, "verification").isEmpty() ? 0 : 1);
        data.add("police_verification_status", pvc);
        JsonArray result = new JsonArray();
        JsonObject cab = sv.find("cabs", "id", str(d, "cabId"));
        if (cab != null) {
            JsonObject c = new JsonObject();
            c.addProperty("entity_type", 1);
            c.add("entity_id", cab.get("id"));
            c.add("vhc_number", cab.get("number"));
            c.add("vht_model", cab.get("model"));
            c.add("car_type", s(str(cab, "cabTypeId")));
            JsonObject cdocs = new JsonObject();
            JsonObject cdoc = new JsonObject();
            int n = 0;
            for (String k : new String[]{"insurance", "rc"}) {
                if (str(cab, k).isEmpty()) {
                    cdoc.addProperty(k, 0);
                    n++;
                }
            }
            cdocs.addProperty("count", n);
            cdocs.add("doc", cdoc);
            c.add("docs", cdocs);
            if (cab.has("insuranceExpiry")) {
                c.add("vhc_insurance_exp_date", cab.get("insuranceExpiry"));
            }
            if (cab.has("regExpiry")) {
                c.add("vhc_reg_exp_date", cab.get("regExpiry"));
            }
            result.add(c);
        }
        data.add("result", result);
        return ok(data);
    }

    private JsonObject profile(JsonObject d) {
        JsonObject p = new JsonObject();
        p.add("drv_id", s(str(d, "id")));
        p.add("user_id", s(str(d, "id")));
        p.add("rating", s(str(d, "rating")));
        for (String[] k : PROFILE) {
            p.add(k[0], s(str(d, k[1])));
        }
        p.add("drv_state_id", s(str(d, "stateId")));
        p.add("drv_city_id", s(str(d, "cityId")));
        p.add("drv_state_name", s(str(sv.find("states", "id", str(d, "stateId")), "name")));
        p.add("drv_city_name", s(str(sv.find("cities", "id", str(d, "cityId")), "name")));
        JsonObject docs = d.has("docs") ? d.getAsJsonObject("docs") : new JsonObject();
        for (String[] k : DOCS) {
            p.add(k[0], s(str(docs, k[1])));
        }
        return p;
    }

    private JsonObject profileReply(JsonObject d) {
        JsonObject o = ok(profile(d));
        o.add("drv_language", sv.list("languages"));
        return o;
    }

    private JsonObject editProfile(Req r) {
        JsonObject d = driver(r);
        JsonElement data = r.data();
        if (data.isJsonObject()) {
            JsonObject in = data.getAsJsonObject();
            for (String[] k : PROFILE) {
                if (in.has(k[0])) {
                    d.add(k[1], s(str(in, k[0])));
                }
            }
        }
        for (Req.Part p : r.files) {
            for (String[] k : DOCS) {
                if (k[1].equals(p.name)) {
                    if (!d.has("docs")) {
                        d.add("docs", new JsonObject());
                    }
                    d.getAsJsonObject("docs").addProperty(k[1], sv.store(p));
                }
            }
        }
        return profileReply(d);
    }

    private JsonObject editVehicle(Req r) {
        JsonObject d = driver(r);
        JsonObject in = r.data().isJsonObject() ? r.data().getAsJsonObject() : new JsonObject();
        JsonObject cab = sv.find("cabs", "id", in.has("vhc_id") ? str(in, "vhc_id") : str(d, "cabId"));
        if (cab == null) {
            return fail("Unknown cab");
        }
        for (String[] k : new String[][]{{"vhc_insurance_exp_date", "insuranceExpiry"},
                {"vhc_reg_exp_date", "regExpiry"}, {"vhc_dop", "purchaseDate"}}) {
            if (in.has(k[0])) {
                cab.add(k[1], in.get(k[0]));
            }
        }
        for (String[] k : new String[][]{{"insurance", "insurance"}, {"reg_certificate", "rc"}}) {
            Req.Part p = r.file(k[0]);
            if (p != null) {
                cab.addProperty(k[1], sv.store(p));
            }
        }
        return ok(new JsonObject(), "Vehicle updated");
    }

    private JsonArray cities(String stateId, String q) {
        JsonArray a = new JsonArray();
        for (JsonElement e : sv.list("cities")) {
            JsonObject c = e.getAsJsonObject();
            if ((stateId.isEmpty() || str(c, "stateId").equals(stateId))
                    && str(c, "name").toLowerCase().contains(q.toLowerCase())) {
                JsonObject o = new JsonObject();
                o.add("id", s(str(c, "id")));
                o.add("text", c.get("name"));
                a.add(o);
            }
        }
        return a;
    }

    private JsonObject tripDetails(Req r) {
        JsonObject d = driver(r);
        String ongoing = "", next = "";
        int upcoming = 0;
        for (JsonObject b : driverBookings(d)) {
            int last = b.get("lastEvent").getAsInt();
            if (last >= 101 && last <= 103) {
                ongoing = str(b, "code");
            } else {
                upcoming++;
                if (next.isEmpty() || str(b, "pickupTime").compareTo(next) < 0) {
                    next = str(b, "pickupTime");
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("ongoing_trip", ongoing);
        data.addProperty("next_trip_start", next);
        data.addProperty("upcoming_trip", String.valueOf(upcoming));
        return ok(data);
    }

    private double bonusBalance(JsonObject d) {
        double total = 0;
        if (d.has("bonus")) {
            for (JsonElement e : d.getAsJsonArray("bonus")) {
                total += e.getAsJsonObject().get("amount").getAsDouble();
            }
        }
        for (JsonElement e : sv.list("redeemRequests")) {
            if (str(e.getAsJsonObject(), "driverId").equals(str(d, "id"))) {
                total -= e.getAsJsonObject().get("amount").getAsDouble();
            }
        }
        return total;
    }

    private String bankAdded(JsonObject d) {
        return str(d, "accountNo").isEmpty() || str(d, "ifsc").isEmpty() ? "0" : "1";
    }

    /** Read raw by the account screen (and as ReturnSet&lt;JsonArray&gt; by a dead variant). */
    private JsonObject bonus(Req r) {
        JsonObject d = driver(r);
        JsonArray items = new JsonArray();
        if (d.has("bonus")) {
            for (JsonElement e : d.getAsJsonArray("bonus")) {
                JsonObject b = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.add("booking_id", s(str(b, "bookingId")));
                o.add("drv_trans_date", s(str(b, "date")));
                o.add("drv_bonus_amount", s(str(b, "amount")));
                items.add(o);
            }
        }
        JsonObject o = ok(items);
        o.addProperty("isAccountAdded", bankAdded(d));
        o.addProperty("totalbouns", String.valueOf(bonusBalance(d)));
        o.addProperty("redeem", sv.setting("redeemMinimum", "500"));
        return o;
    }

    private JsonObject redeem(Req r) {
        JsonObject d = driver(r);
        JsonObject bank = new JsonObject();
        for (String k : new String[]{"drv_name", "drv_phone", "dad_bank_name", "dad_bank_branch",
                "dad_beneficiary_name", "dad_beneficiary_id", "dad_account_type", "dad_bank_ifsc",
                "dad_bank_account_no"}) {
            bank.add(k, profile(d).get(k));
        }
        bank.add("drv_id", s(str(d, "id")));
        JsonObject o;
        if (bankAdded(d).equals("0")) {
            o = ok(bank, "Add your bank account to redeem the bonus");
            o.addProperty("msg", "Add your bank account to redeem the bonus");
        } else {
            double balance = bonusBalance(d);
            double min = Double.parseDouble(sv.setting("redeemMinimum", "500"));
            double amount = balance;
            String asked = str(r.in(), "redeemBonus");
            if (asked.matches("[0-9.]+")) {
                amount = Double.parseDouble(asked);
            }
            if (amount < min || amount > balance) {
                o = fail("The bonus to redeem must be at least " + min + " and at most " + balance);
                o.addProperty("msg", o.get("message").getAsString());
            } else {
                JsonObject req = new JsonObject();
                req.add("driverId", d.get("id"));
                req.addProperty("amount", amount);
                req.addProperty("date", sv.dateTime(System.currentTimeMillis()));
                sv.list("redeemRequests").add(req);
                o = ok(bank, "Redeem request placed");
                o.addProperty("msg", "Redeem request placed");
            }
        }
        o.addProperty("isAccountAdded", bankAdded(d));
        return o;
    }

    // ---------------------------------------------------------------- bookings and trips

    /** The driver's bookings not cancelled and not completed, by pickup time. */
    private java.util.List<JsonObject> driverBookings(JsonObject d) {
        return driverBookings(d, false);
    }

    private java.util.List<JsonObject> driverBookings(JsonObject d, boolean withCompleted) {
        java.util.List<JsonObject> l = new java.util.ArrayList<>();
        for (JsonElement e : sv.list("bookings")) {
            JsonObject b = e.getAsJsonObject();
            if (str(b, "driverId").equals(str(d, "id")) && (withCompleted || b.get("lastEvent").getAsInt() != 104)
                    && !str(b, "status").equalsIgnoreCase("cancelled")) {
                l.add(b);
            }
        }
        // open bookings first (the app takes the first as the current one), each part by pickup time
        l.sort((a, b) -> (a.get("lastEvent").getAsInt() == 104) != (b.get("lastEvent").getAsInt() == 104)
                ? (a.get("lastEvent").getAsInt() == 104 ? 1 : -1) : str(a, "pickupTime").compareTo(str(b, "pickupTime")));
        return l;
    }

    private JsonArray bookings(JsonObject d, boolean current) {
        JsonArray a = new JsonArray();
        for (JsonObject b : driverBookings(d, current)) {
            a.add(current ? currentBooking(b, d) : assignedBooking(b, d));
        }
        return a;
    }

    private static JsonObject location(String address, JsonObject point) {
        JsonObject l = new JsonObject();
        l.addProperty("address", address);
        l.addProperty("name", address);
        JsonObject c = new JsonObject();
        c.add("latitude", point == null ? null : point.get("lat"));
        c.add("longitude", point == null ? null : point.get("lng"));
        l.add("coordinates", c);
        return l;
    }

    /** A booking as gozo.com.booking.Booking (currentBookings_V2). */
    private JsonObject currentBooking(JsonObject b, JsonObject d) {
        JsonObject cab = sv.find("cabs", "id", str(b, "cabId"));
        JsonObject type = sv.find("cabTypes", "id", str(b, "cabTypeId"));
        JsonObject c = b.getAsJsonObject("customer");
        String pickup = str(b, "pickupTime");
        JsonObject o = new JsonObject();
        o.add("id", b.get("id"));
        o.add("bookingId", b.get("code"));
        o.add("tripId", s(str(b, "tripId")));
        o.add("bookingCabId", s(str(b, "tripId")));
        o.add("tripType", s(str(b, "tripType")));
        o.add("lastEvent", b.get("lastEvent"));
        o.add("otp", s(str(b, "otp")));
        o.add("isTripOtpRequired", s(str(b, "tripOtpRequired")));
        o.add("bpr_is_trip_verified", s(b.has("tripVerified") ? str(b, "tripVerified") : "0"));
        o.addProperty("isFlexxi", "0");
        o.addProperty("flexxiType", "0");
        o.addProperty("isOverDue", sv.parseDateTime(pickup) < System.currentTimeMillis() && b.get("lastEvent").getAsInt() < 101 ? "1" : "0");
        o.add("isDutyslipRequired", s(b.has("dutySlipRequired") ? str(b, "dutySlipRequired") : "0"));
        o.add("noShow", s(b.has("noShow") ? str(b, "noShow") : "0"));
        o.add("arrivedForPickup", s(b.has("arrivedForPickup") ? str(b, "arrivedForPickup") : "0"));
        o.add("creditBooking", s(b.has("creditBooking") ? str(b, "creditBooking") : "0"));
        o.add("bookingStatus", s(str(b, "status")));
        o.add("bookingCreatedOn", s(str(b, "createdOn")));
        o.add("routeName", s(str(b, "pickupCity") + " - " + str(b, "dropCity")));
        o.add("assignedCabModel", cab == null ? null : cab.get("model"));
        o.addProperty("bkvnUrl", sv.baseUrl() + "voucher/" + str(b, "code"));
        o.add("startOdomreter", s(str(b, "startOdometer")));
        o.add("cabType", type == null ? null : type.get("id"));
        o.add("totalDistance", b.get("distanceKm"));
        o.add("estimatedDuration", b.get("durationMin"));
        o.addProperty("cabVerify", b.has("cabVerify") ? b.get("cabVerify").getAsInt() : 0);
        o.addProperty("isBoostEnabled", b.has("boostEnabled") ? b.get("boostEnabled").getAsInt() : 0);
        o.addProperty("isAirportEntryFeeIncluded", b.has("airportEntryFeeIncluded") ? b.get("airportEntryFeeIncluded").getAsInt() : 0);
        o.addProperty("startKmLimit", b.has("startKmLimit") ? b.get("startKmLimit").getAsInt() : 0);
        o.add("additionalCharge", b.has("additionalCharge") ? b.get("additionalCharge") : s(0));
        o.add("vendorAmount", b.get("vendorAmount"));
        o.add("vendorCollected", b.has("vendorCollected") ? b.get("vendorCollected") : s(0));
        o.addProperty("startDate", pickup.length() >= 10 ? pickup.substring(0, 10) : "");
        o.addProperty("startTime", pickup.length() >= 19 ? pickup.substring(11, 19) : "");
        o.addProperty("bcb_start_time", pickup);
        o.addProperty("bcb_end_time", sv.dateTime(sv.parseDateTime(pickup) + 60000L * (b.has("durationMin") ? b.get("durationMin").getAsLong() : 0)));
        JsonObject vehicle = new JsonObject();
        vehicle.add("id", cab == null ? null : cab.get("id"));
        vehicle.add("number", cab == null ? null : cab.get("number"));
        vehicle.add("model", cab == null ? null : cab.get("model"));
        o.add("vehicle", vehicle);
        JsonObject fare = new JsonObject();
        double total = b.get("totalAmount").getAsDouble();
        double paid = b.has("advancePaid") ? b.get("advancePaid").getAsDouble() : 0;
        fare.addProperty("totalAmount", total);
        fare.addProperty("customerPaid", paid);
        fare.addProperty("dueAmount", total - paid);
        fare.addProperty("extraPerKmRate", b.has("extraPerKmRate") ? b.get("extraPerKmRate").getAsDouble() : 0);
        fare.addProperty("nightPickupIncluded", b.has("nightPickupIncluded") ? b.get("nightPickupIncluded").getAsInt() : 0);
        fare.addProperty("nightDropIncluded", b.has("nightDropIncluded") ? b.get("nightDropIncluded").getAsInt() : 0);
        fare.addProperty("tollIncluded", b.has("tollIncluded") ? b.get("tollIncluded").getAsInt() : 0);
        fare.addProperty("stateTaxIncluded", b.has("stateTaxIncluded") ? b.get("stateTaxIncluded").getAsInt() : 0);
        fare.addProperty("extraTimeCap", b.has("extraTimeCap") ? b.get("extraTimeCap").getAsInt() : 0);
        fare.addProperty("extraPerMinRate", b.has("extraPerMinRate") ? b.get("extraPerMinRate").getAsDouble() : 0);
        fare.add("additional_charge_remark", s(str(b, "additionalChargeRemark")));
        JsonObject rate = new JsonObject();
        rate.add("fare", fare);
        o.add("cabRate", rate);
        JsonObject user = new JsonObject();
        user.add("firstName", c.get("firstName"));
        user.add("lastName", c.get("lastName"));
        user.add("email", c.get("email"));
        JsonObject phone = new JsonObject();
        phone.addProperty("code", 91);
        phone.add("number", c.get("phone"));
        user.add("primaryContact", phone);
        o.add("user", user);
        JsonObject route = new JsonObject();
        route.add("source", location(str(b, "pickupAddress"), b.getAsJsonObject("pickup")));
        route.add("destination", location(str(b, "dropAddress"), b.getAsJsonObject("drop")));
        JsonArray routes = new JsonArray();
        routes.add(route);
        o.add("routes", routes);
        return o;
    }

    /** A booking as com.cydetia.driver.model.Booking (booking/list). */
    private JsonObject assignedBooking(JsonObject b, JsonObject d) {
        JsonObject cab = sv.find("cabs", "id", str(b, "cabId"));
        JsonObject type = sv.find("cabTypes", "id", str(b, "cabTypeId"));
        JsonObject c = b.getAsJsonObject("customer");
        double total = b.get("totalAmount").getAsDouble();
        double paid = b.has("advancePaid") ? b.get("advancePaid").getAsDouble() : 0;
        JsonObject o = new JsonObject();
        o.add("bkg_id", s(str(b, "id")));
        o.add("bkg_booking_id", b.get("code"));
        o.add("bkg_bcb_id", s(str(b, "tripId")));
        o.add("bkg_pickup_address", b.get("pickupAddress"));
        o.add("bkg_drop_address", b.get("dropAddress"));
        o.add("bkg_user_name", c.get("firstName"));
        o.add("bkg_user_lname", c.get("lastName"));
        o.add("bkg_user_email", c.get("email"));
        o.add("bkg_contact_no", c.get("phone"));
        o.addProperty("bkg_country_code", "91");
        o.add("bkg_route_name", s(str(b, "pickupCity") + " - " + str(b, "dropCity")));
        o.add("bkg_cab_type", type == null ? s("") : type.get("name"));
        o.add("bkg_status", s(str(b, "status")));
        o.add("bkg_pickup_date", b.get("pickupTime"));
        o.add("bkg_driver_name", d.get("name"));
        o.add("bkg_drv_phone", d.get("phone"));
        o.add("bkg_total_amount", s(total));
        o.add("bkg_due_amount", s(total - paid));
        o.add("bkg_advance_paid", s(paid));
        o.add("bkg_vendor_amount", s(str(b, "vendorAmount")));
        o.add("bkg_rate_per_km_extra", s(str(b, "extraPerKmRate")));
        o.add("bkg_additional_charge", s(b.has("additionalCharge") ? str(b, "additionalCharge") : "0"));
        o.add("bkg_additional_charge_remark", s(str(b, "additionalChargeRemark")));
        o.add("bkg_vendor_collected", s(b.has("vendorCollected") ? str(b, "vendorCollected") : "0"));
        o.add("bkg_cab_assigned", cab == null ? s("") : cab.get("model"));
        o.add("bkg_cab_number", cab == null ? s("") : cab.get("number"));
        o.add("bkg_trip_distance", s(str(b, "distanceKm")));
        o.add("bkg_trip_duration", s(str(b, "durationMin")));
        o.add("bkg_create_date", s(str(b, "createdOn")));
        o.add("bkg_no_show", s(b.has("noShow") ? str(b, "noShow") : "0"));
        o.add("bkg_start_odometer", s(str(b, "startOdometer")));
        o.add("bkg_start_odometer_path", s(str(b, "startOdometerPath")));
        o.addProperty("server_sync", "1");
        o.add("bkg_arrived_for_pickup", s(b.has("arrivedForPickup") ? str(b, "arrivedForPickup") : "0"));
        o.add("bkg_booking_type", s(str(b, "tripType")));
        o.addProperty("is_flexxi", "0");
        o.add("bkg_night_pickup_included", s(b.has("nightPickupIncluded") ? str(b, "nightPickupIncluded") : "0"));
        o.add("bkg_night_drop_included", s(b.has("nightDropIncluded") ? str(b, "nightDropIncluded") : "0"));
        o.add("cab_verify", s(b.has("cabVerify") ? str(b, "cabVerify") : "0"));
        o.addProperty("isBoostEnabled", b.has("boostEnabled") ? b.get("boostEnabled").getAsInt() : 0);
        return o;
    }

    /** The driver's booking by numeric id, or null. */
    private JsonObject ownBooking(JsonObject d, String id) {
        JsonObject b = sv.find("bookings", "id", id);
        return b != null && str(b, "driverId").equals(str(d, "id")) ? b : null;
    }

    private JsonObject incompleteEvents(Req r) {
        JsonObject d = driver(r);
        java.util.List<JsonObject> mine = driverBookings(d);
        JsonArray items = new JsonArray();
        if (!mine.isEmpty()) {
            String id = str(mine.get(0), "id");
            for (JsonElement e : sv.list("events")) {
                JsonObject ev = e.getAsJsonObject();
                if (str(ev, "bookingId").equals(id)) {
                    JsonObject copy = ev.deepCopy();
                    copy.remove("driverId");
                    copy.remove("receivedAt");
                    items.add(copy);
                }
            }
        }
        return ok(list(items));
    }

    private JsonObject syncEvents(Req r) {
        JsonObject d = driver(r);
        JsonElement data = r.data();
        if (data.isJsonObject() && data.getAsJsonObject().has("ttg_event_type")) {
            return legacyEvent(d, data.getAsJsonObject());
        }
        JsonArray in = data.isJsonArray() ? data.getAsJsonArray() : new JsonArray();
        if (data.isJsonObject()) {
            in.add(data);
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : in) {
            out.add(recordEvent(d, e.getAsJsonObject()));
        }
        return ok(list(out));
    }

    /** Stores one trip event and moves its booking on; returns the reply element for it. */
    private JsonObject recordEvent(JsonObject d, JsonObject ev) {
        JsonObject b = ownBooking(d, str(ev, "bookingId"));
        JsonObject reply = new JsonObject();
        reply.add("appId", ev.get("appId"));
        reply.add("bookingId", ev.get("bookingId"));
        reply.add("type", ev.get("type"));
        if (b == null) {
            reply.addProperty("status", false);
            reply.addProperty("syncStatus", 0);
            reply.addProperty("syncError", "Invalid booking");
            return reply;
        }
        if (received(d, ev)) { // a copy of an event already received: synced, nothing changes
            reply.addProperty("status", true);
            reply.addProperty("syncStatus", 1);
            reply.addProperty("syncError", "");
            return reply;
        }
        int type = ev.has("type") && ev.get("type").isJsonPrimitive() ? ev.get("type").getAsInt() : 0;
        JsonObject stored = ev.deepCopy();
        stored.add("driverId", d.get("id"));
        stored.addProperty("receivedAt", sv.dateTime(System.currentTimeMillis()));
        sv.list("events").add(stored);
        if ((type >= 101 && type <= 104) || (type >= 201 && type <= 206)) {
            b.addProperty("lastEvent", type);
        }
        switch (type) {
            case 101:
                b.addProperty("status", "started");
                if (ev.has("odometer")) {
                    b.add("startOdometer", ev.getAsJsonObject("odometer").get("refValue"));
                }
                break;
            case 104:
                b.addProperty("status", "completed");
                b.add("transaction", ev.get("transaction"));
                break;
            case 203:
                b.addProperty("arrivedForPickup", "1");
                break;
            case 204:
                b.addProperty("noShow", "1");
                break;
            case 206:
                b.addProperty("noShow", "0");
                break;
            case 301:
            case 302:
                JsonObject t = new JsonObject();
                t.add("driverId", d.get("id"));
                t.add("bookingId", b.get("id"));
                t.addProperty("on", type == 301);
                t.add("coordinate", ev.get("coordinate"));
                t.add("dateTime", ev.get("dateTime"));
                sv.list("sosTriggers").add(t);
                d.addProperty("sosOn", type == 301);
                break;
            default:
                break;
        }
        reply.addProperty("status", true);
        reply.addProperty("syncStatus", 1);
        reply.addProperty("syncError", "");
        return reply;
    }

    /** Whether the driver's event with this appId (the app's trip log row) for its booking is stored already. */
    private boolean received(JsonObject d, JsonObject ev) {
        JsonElement id = ev.get("appId");
        if (id == null || id.isJsonNull()) {
            return false;
        }
        for (JsonElement e : sv.list("events")) {
            JsonObject o = e.getAsJsonObject();
            if (id.equals(o.get("appId")) && str(o, "driverId").equals(str(d, "id"))
                    && str(o, "bookingId").equals(str(ev, "bookingId"))) {
                return true;
            }
        }
        return false;
    }

    /** A form value as a JSON number (the event model's types), or null. */
    private static JsonElement number(JsonObject in, String key) {
        String v = str(in, key);
        return v.matches("-?\\d+") ? new com.google.gson.JsonPrimitive(Long.parseLong(v))
                : v.matches("-?\\d*\\.\\d+") ? new com.google.gson.JsonPrimitive(Double.parseDouble(v)) : null;
    }

    /** The old form-encoded single event (no-show cancelled from the assigned list). */
    private JsonObject legacyEvent(JsonObject d, JsonObject in) {
        JsonObject ev = new JsonObject();
        ev.add("appId", number(in, "tlg_id"));
        ev.add("bookingId", number(in, "ttg_bkg_id"));
        ev.add("type", number(in, "ttg_event_type"));
        ev.add("dateTime", in.get("ttg_time_stamp"));
        ev.add("remarks", in.get("blg_desc"));
        JsonObject coord = new JsonObject();
        coord.add("latitude", number(in, "ttg_latitude"));
        coord.add("longitude", number(in, "ttg_longitude"));
        ev.add("coordinate", coord);
        JsonObject reply = recordEvent(d, ev);
        if (!ev.has("type") || ev.get("type").isJsonNull() || !reply.get("status").getAsBoolean()) {
            return fail("Invalid booking");
        }
        JsonObject data = new JsonObject();
        data.addProperty("tlg_id", str(in, "tlg_id").matches("\\d+") ? Integer.parseInt(str(in, "tlg_id")) : sv.nextId());
        data.add("ttg_time_stamp", in.get("ttg_time_stamp"));
        data.add("ttg_bkg_id", in.get("ttg_bkg_id"));
        return ok(data);
    }

    private JsonObject syncFile(Req r) {
        JsonObject d = driver(r);
        JsonObject ev = r.data().isJsonObject() ? r.data().getAsJsonObject() : new JsonObject();
        Req.Part p = r.files.isEmpty() ? null : r.files.get(0);
        JsonObject b = ownBooking(d, str(ev, "bookingId"));
        JsonObject reply = new JsonObject();
        reply.add("appId", ev.get("appId"));
        reply.add("bookingId", ev.get("bookingId"));
        reply.add("type", ev.get("type"));
        if (b == null || p == null) {
            reply.addProperty("status", false);
            reply.addProperty("syncError", b == null ? "Invalid booking" : "No file");
        } else {
            String path = sv.store(p);
            JsonObject doc = null;
            for (String k : new String[]{"odometer", "selfie", "covidSafety"}) {
                if (ev.has(k) && ev.get(k).isJsonObject()) {
                    doc = ev.getAsJsonObject(k);
                }
            }
            JsonObject f = new JsonObject();
            f.add("driverId", d.get("id"));
            f.add("bookingId", b.get("id"));
            f.add("appId", ev.get("appId"));
            f.add("type", ev.get("type"));
            // the file upload carries the document's value as eventValue (the data sync as refValue)
            f.add("refValue", doc == null ? null : doc.has("refValue") ? doc.get("refValue") : doc.get("eventValue"));
            f.add("discrepancies", ev.get("discrepancies"));
            f.addProperty("path", path);
            f.addProperty("url", sv.baseUrl() + path);
            sv.list("files").add(f);
            if (str(ev, "type").equals("101") && doc != null) {
                b.addProperty("startOdometerPath", path);
            }
            reply.addProperty("status", true);
            reply.addProperty("syncError", "");
            reply.addProperty("url", sv.baseUrl() + path);
        }
        JsonArray items = new JsonArray();
        items.add(reply);
        return ok(list(items));
    }

    private JsonObject sendOtpToCustomer(Req r) {
        JsonObject d = driver(r);
        JsonObject b = ownBooking(d, str(r.in(), "bkg_id"));
        if (b == null) {
            return fail("Invalid booking ID");
        }
        JsonObject sent = new JsonObject();
        sent.add("bookingId", b.get("id"));
        sent.add("phone", b.getAsJsonObject("customer").get("phone"));
        sent.add("otp", b.get("otp"));
        sent.addProperty("sentAt", sv.dateTime(System.currentTimeMillis()));
        sv.list("customerOtps").add(sent);
        JsonObject data = new JsonObject();
        data.addProperty("msg", "The trip OTP was sent to the customer again");
        return ok(data);
    }

    private JsonObject tripComments(Req r) {
        JsonObject d = driver(r);
        JsonObject b = ownBooking(d, str(r.in(), "bkgId"));
        if (b == null) {
            return fail("Invalid booking ID");
        }
        JsonArray items = new JsonArray();
        for (JsonElement e : sv.list("comments")) {
            JsonObject m = e.getAsJsonObject();
            if (str(m, "msg_bkg_id").equals(str(b, "id"))) {
                JsonObject o = new JsonObject();
                o.add("blg_desc", m.get("msg"));
                o.add("user_type", m.get("msgBy"));
                o.add("blg_created", m.get("msgDate"));
                items.add(o);
            }
        }
        return ok(items);
    }

    private JsonObject tripCommentsSync(Req r) {
        JsonObject d = driver(r);
        JsonElement data = r.data();
        JsonArray in = data.isJsonArray() ? data.getAsJsonArray() : new JsonArray();
        JsonArray out = new JsonArray();
        for (JsonElement e : in) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            if (ownBooking(d, str(m, "msg_bkg_id")) == null || str(m, "msg").trim().isEmpty()) {
                continue;
            }
            m.addProperty("msg_driver_id", str(d, "id"));
            if (str(m, "msgDate").isEmpty()) {
                m.addProperty("msgDate", sv.dateTime(System.currentTimeMillis()));
            }
            m.addProperty("server_sync", 1);
            sv.list("comments").add(m);
            out.add(m);
        }
        if (out.size() == 0 && in.size() > 0) {
            return fail("Invalid booking ID");
        }
        return ok(out);
    }

    private JsonObject lastLocation(Req r) {
        JsonObject d = driver(r);
        JsonObject in = r.in();
        in.addProperty("receivedAt", sv.dateTime(System.currentTimeMillis()));
        sv.map("lastLocations").add(str(d, "id"), in);
        boolean sos = in.has("sosTriggered") && in.get("sosTriggered").getAsBoolean();
        if (sos) {
            JsonObject t = new JsonObject();
            t.add("driverId", d.get("id"));
            t.add("bookingId", in.get("bkg_id"));
            t.addProperty("on", true);
            t.add("lat", in.get("lat"));
            t.add("lon", in.get("lon"));
            sv.list("sosTriggers").add(t);
        }
        JsonObject o = ok(new JsonObject());
        o.addProperty("sosStatus", sos || (d.has("sosOn") && d.get("sosOn").getAsBoolean()));
        return o;
    }

    // ---------------------------------------------------------------- call me back

    private JsonObject findCmb(JsonObject d, JsonObject in) {
        String phone = in.has("phone") && in.get("phone").isJsonObject() ? str(in.getAsJsonObject("phone"), "number") : "";
        for (JsonElement e : sv.list("callMeBacks")) {
            JsonObject c = e.getAsJsonObject();
            boolean mine = d != null ? str(c, "driverId").equals(str(d, "id"))
                    : !phone.isEmpty() && str(c, "phone").equals(phone);
            if (mine && c.get("active").getAsInt() == 1) {
                return c;
            }
        }
        return null;
    }

    private JsonObject cmbData(JsonObject c) {
        JsonObject data = new JsonObject();
        data.addProperty("active", c == null ? 0 : 1);
        if (c != null) {
            data.add("followupId", s(str(c, "followupId")));
            data.add("waitTime", c.get("waitTime"));
        }
        return data;
    }

    private JsonObject cmbStatus(JsonObject d, JsonObject in) {
        JsonObject c = findCmb(d, in);
        return ok(cmbData(c), c == null ? "" : "Your request is already in the queue");
    }

    private JsonObject cmbStore(JsonObject d, JsonObject in) {
        JsonObject phone = in.has("phone") && in.get("phone").isJsonObject() ? in.getAsJsonObject("phone") : new JsonObject();
        if (str(phone, "number").replaceAll("\\D", "").length() < 10 || str(in, "desc").trim().isEmpty()) {
            return fail("A phone number of 10 digits and a reason are required");
        }
        if (findCmb(d, in) != null) {
            return fail("A call back request is already open");
        }
        int queued = 0;
        for (JsonElement e : sv.list("callMeBacks")) {
            queued += e.getAsJsonObject().get("active").getAsInt();
        }
        JsonObject c = in.deepCopy();
        c.addProperty("followupId", String.valueOf(sv.nextId()));
        c.addProperty("phone", str(phone, "number"));
        c.addProperty("driverId", d == null ? "" : str(d, "id"));
        c.addProperty("active", 1);
        c.addProperty("waitTime", 15 * (queued + 1));
        c.addProperty("createdAt", sv.dateTime(System.currentTimeMillis()));
        sv.list("callMeBacks").add(c);
        return ok(cmbData(c), "We will call you back within " + c.get("waitTime").getAsInt() + " minutes");
    }

    private JsonObject cmbCancel(JsonObject d, JsonObject in) {
        String id = in.has("scqId") ? str(in, "scqId") : str(in, "followupId");
        JsonObject c = sv.find("callMeBacks", "followupId", id);
        if (c == null || c.get("active").getAsInt() == 0 || (d != null && !str(c, "driverId").equals(str(d, "id")))) {
            return fail("No open call back request " + id);
        }
        c.addProperty("active", 0);
        JsonObject data = cmbData(c);
        data.addProperty("active", 0);
        return ok(data, "Your call back request was cancelled");
    }

    // ---------------------------------------------------------------- destination notes, SOS, free cabs

    private JsonObject notes(Req r) {
        JsonObject d = driver(r);
        JsonObject b = ownBooking(d, str(r.in(), "bookingId"));
        if (b == null) {
            return fail("Invalid booking ID");
        }
        JsonObject city = sv.find("cities", "id", str(b, "toCityId"));
        String now = sv.dateTime(System.currentTimeMillis());
        JsonArray items = new JsonArray();
        for (JsonElement e : sv.list("destinationNotes")) {
            JsonObject n = e.getAsJsonObject();
            String area = str(n, "areaId");
            boolean here = str(n, "noteAreaType").equals("state") ? area.equals(str(city, "stateId")) : area.equals(str(b, "toCityId"));
            if (here && (str(n, "validFromDate") + " " + str(n, "validFromTime")).compareTo(now) <= 0
                    && (str(n, "validToDate") + " " + str(n, "validToTime")).compareTo(now) >= 0) {
                items.add(n);
            }
        }
        return ok(list(items));
    }

    private JsonObject addNote(Req r) {
        JsonObject d = driver(r);
        JsonObject n = r.in();
        String type = str(n, "noteAreaType");
        String list = type.equals("state") ? "states" : "cities";
        if (!(type.equals("city") || type.equals("state")) || sv.find(list, "id", str(n, "areaId")) == null) {
            return failObject("Unknown area");
        }
        if (str(n, "note").trim().isEmpty() || str(n, "validFromDate").compareTo(str(n, "validToDate")) > 0) {
            return failObject("A note and a valid date range are required");
        }
        n.addProperty("id", sv.nextId());
        n.add("driverId", d.get("id"));
        sv.list("destinationNotes").add(n);
        return ok(new JsonObject(), "Note added");
    }

    private JsonObject addSosContacts(Req r) {
        JsonObject d = driver(r);
        JsonElement data = r.data();
        JsonArray in = data.isJsonArray() ? data.getAsJsonArray() : new JsonArray();
        if (data.isJsonObject()) {
            in.add(data);
        }
        if (in.size() == 0) {
            return fail("No contact given");
        }
        JsonArray all = sv.list("sosContacts");
        for (int i = all.size() - 1; i >= 0; i--) {
            if (str(all.get(i).getAsJsonObject(), "driverId").equals(str(d, "id"))) {
                all.remove(i);
            }
        }
        for (JsonElement e : in) {
            JsonObject c = e.isJsonObject() ? e.getAsJsonObject().deepCopy() : new JsonObject();
            c.add("driverId", d.get("id"));
            all.add(c);
        }
        return ok(new JsonObject(), "Emergency contacts saved");
    }

    private JsonObject freeCabList(Req r) {
        JsonObject d = driver(r);
        JsonObject in = r.in();
        int page = Math.max(1, in.has("currentPage") ? in.get("currentPage").getAsInt() : 1);
        int size = in.has("pageSize") && in.get("pageSize").getAsInt() > 0 ? in.get("pageSize").getAsInt() : 10;
        String q = str(in, "search_txt").toLowerCase();
        JsonArray mine = new JsonArray();
        for (JsonElement e : sv.list("cabAvailabilities")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "ownerId").equals(str(d, "id")) && c.toString().toLowerCase().contains(q)) {
                mine.add(c);
            }
        }
        JsonArray pageItems = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
            pageItems.add(mine.get(i));
        }
        JsonObject data = list(pageItems);
        data.addProperty("totalCount", mine.size());
        data.addProperty("pageSize", size);
        return ok(data);
    }

    private JsonObject freeCabCreate(Req r) {
        JsonObject d = driver(r);
        JsonObject c = r.in();
        if (!c.has("source") || !c.has("destination") || str(c, "startDate").isEmpty()) {
            return failObject("Source, destination and start date are required");
        }
        JsonObject cab = c.has("cab") && c.get("cab").isJsonObject()
                ? sv.find("cabs", "id", str(c.getAsJsonObject("cab"), "id")) : sv.find("cabs", "id", str(d, "cabId"));
        if (cab == null) {
            return failObject("Unknown cab");
        }
        JsonObject cabOut = new JsonObject();
        cabOut.add("id", cab.get("id"));
        cabOut.add("number", cab.get("number"));
        c.add("cab", cabOut);
        c.addProperty("id", sv.nextId());
        c.add("ownerId", d.get("id"));
        sv.list("cabAvailabilities").add(c);
        return ok(new JsonObject(), "Your cab is listed as free");
    }

    /** The cabs or drivers of the vendor vndId whose number, model, name or phone holds search_txt. */
    private JsonObject vendorItems(Req r, String what) {
        driver(r);
        JsonObject in = r.in();
        String q = str(in, "search_txt").toLowerCase();
        JsonArray items = new JsonArray();
        for (JsonElement e : sv.list(what)) {
            JsonObject o = e.getAsJsonObject();
            if (!str(o, "vendorId").equals(str(in, "vndId"))) {
                continue;
            }
            JsonObject x = new JsonObject();
            x.add("id", o.get("id"));
            if (what.equals("cabs")) {
                x.add("number", o.get("number"));
                x.add("model", o.get("model"));
                x.add("hasCNG", o.get("hasCNG"));
            } else {
                x.add("name", o.get("name"));
                JsonObject phone = new JsonObject();
                phone.add("number", o.get("phone"));
                x.add("primaryContact", phone);
            }
            if (x.toString().toLowerCase().contains(q)) {
                items.add(x);
            }
        }
        return ok(list(items));
    }

    private JsonObject boostImage(Req r) {
        JsonObject d = driver(r);
        JsonObject in = r.data().isJsonObject() ? r.data().getAsJsonObject() : new JsonObject();
        Req.Part p = r.file("img1");
        JsonObject b = ownBooking(d, str(in, "bookingId"));
        if (p == null || b == null) {
            return fail(p == null ? "No image" : "Invalid booking ID");
        }
        String path = sv.store(p);
        JsonObject stored = in.deepCopy();
        stored.add("driverId", d.get("id"));
        stored.addProperty("path", path);
        sv.list("boostImages").add(stored);
        int taken = 0;
        for (JsonElement e : sv.list("boostImages")) {
            taken += str(e.getAsJsonObject(), "bookingId").equals(str(b, "id")) ? 1 : 0;
        }
        if (taken >= (b.has("boostEnabled") && b.get("boostEnabled").getAsInt() == 1 ? 4 : 2)) {
            b.addProperty("cabVerify", 2); // the app's mark for a verified cab
        }
        JsonObject echo = in.deepCopy();
        echo.addProperty("sync_status", 1);
        return ok(echo, "Image uploaded");
    }

    /** voucher/<booking code>: the booking's voucher, with its route, pickup, fare and what the fare includes. */
    private String voucherPage(String code) {
        JsonObject b = sv.find("bookings", "code", code);
        if (b == null) {
            return null;
        }
        StringBuilder p = new StringBuilder("<p>").append(SpotApi.esc(str(b, "pickupCity") + " - " + str(b, "dropCity"))).append("</p><p>Pickup: ")
                .append(SpotApi.esc(str(b, "pickupAddress") + ", " + str(b, "pickupTime"))).append("</p><p>Fare: ").append(str(b, "totalAmount"))
                .append("</p><p>Toll: ").append(str(b, "tollIncluded").equals("1") ? "included" : "excluded")
                .append(", state tax: ").append(str(b, "stateTaxIncluded").equals("1") ? "included" : "excluded").append("</p>");
        return SpotApi.html("Booking " + code, p);
    }
}
