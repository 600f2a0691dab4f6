// Replacement of the app's server (stubs/): the spot part's endpoints (vendor/users/*, cpaa/*,
// lookup/citybounds, lookup/nearestcitylist). Replies are read raw by the spot screens.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubs.server.StubServer.s;
import static stubs.server.StubServer.str;

final class SpotApi {

    private final StubServer sv;

    SpotApi(StubServer sv) {
        this.sv = sv;
    }

    void register() {
        sv.route("vendor/users/check_tnc", this::checkTnc);
        sv.route("vendor/users/vendorsignin", this::vendorSignin);
        sv.route("cpaa/index/is_channel_partner", this::isChannelPartner);
        sv.route("cpaa/index/generateOtpforLinking", this::generateOtp);
        sv.route("cpaa/index/verifyAgentOtp", this::verifyOtp);
        sv.route("cpaa/index/register_channel_partner", this::register);
        sv.route("cpaa/index/channelPartnerStatus", r -> {
            JsonObject a = agent(r);
            JsonObject o = result(true, "");
            o.addProperty("is_signed", a.has("agreementSigned") ? a.get("agreementSigned").getAsInt() : 0);
            o.addProperty("url", sv.baseUrl() + "agreement/" + str(a, "id"));
            return o;
        });
        sv.route("cpaa/index/saveAgentAgreement", r -> {
            JsonObject a = agent(r);
            Req.Part p = r.file("aag_digital_sign");
            if (p == null) {
                return result(false, "The signature is missing");
            }
            a.addProperty("agreementSigned", 1);
            a.addProperty("signaturePath", sv.store(p));
            a.add("signedAt", r.in());
            return result(true, "Agreement saved");
        });
        sv.route("cpaa/booking/agentAcountHistory", r -> history(agent(r), "account"));
        sv.route("cpaa/booking/bookingHistory", r -> history(agent(r), "bookings"));
        sv.route("cpaa/booking/cp_credit_balence", r -> credit(agent(r), true, ""));
        sv.route("cpaa/booking/cp_latest_credit", r -> {
            JsonObject a = agent(r);
            JsonObject t = sv.find("recharges", "orderId", r.param("trans_id"));
            if (t == null || !str(t, "agentId").equals(str(a, "id"))) {
                return credit(a, false, "Unknown transaction");
            }
            boolean paid = str(t, "status").equals("paid");
            return credit(a, paid, paid ? "" : "The payment has not been received");
        });
        sv.route("cpaa/booking/cp_make_recharge", this::recharge);
        sv.route("cpaa/booking/vendorAssignList", r -> {
            JsonObject a = agent(r);
            JsonObject o = result(true, "");
            o.addProperty("is_credit_avaiable", credit(a) > 0 ? "1" : "0");
            JsonArray vendors = new JsonArray();
            for (JsonElement e : sv.list("vendors")) {
                JsonObject v = new JsonObject();
                v.add("id", s(str(e.getAsJsonObject(), "id")));
                v.add("name", e.getAsJsonObject().get("name"));
                vendors.add(v);
            }
            o.add("vendor", vendors);
            return o;
        });
        sv.route("lookup/citybounds", this::cityBounds);
        sv.route("lookup/nearestcitylist", this::nearestCities);
        sv.route("cpaa/booking/cp_cab_list_latest", this::cabList);
        sv.route("cpaa/booking/cp_show_booking_amount", r -> {
            agent(r);
            JsonObject in = r.in();
            List<JsonObject[]> legs = legs(Req.parseJson(r.param("route")));
            JsonObject type = sv.find("cabTypes", "id", str(in, "cab_type_id"));
            if (legs == null || type == null) {
                return result(false, legs == null ? "Unknown city on the route" : "Unknown cab type");
            }
            JsonObject o = result(true, "");
            o.addProperty("total_amount", String.valueOf(fare(type, km(legs)).get("total_amt").getAsLong()));
            return o;
        });
        sv.route("cpaa/booking/cp_make_booking", this::makeBooking);
        sv.page("agreement", this::agreementPage);
        sv.page("agent", this::historyPage);
    }

    // ---------------------------------------------------------------- pages opened by URL

    static String html(String title, StringBuilder body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>";
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** agreement/<agent id>: the channel partner agreement the agent signs in the app. */
    private String agreementPage(String id) {
        JsonObject a = sv.find("channelPartners", "id", id);
        if (a == null) {
            return null;
        }
        StringBuilder b = new StringBuilder("<p>Channel partner agreement between the cab service and ")
                .append(esc(str(a, "name"))).append(".</p><p>")
                .append(a.has("agreementSigned") && a.get("agreementSigned").getAsInt() == 1 ? "Signed." : "Not signed yet.")
                .append("</p>");
        return html("Agreement", b);
    }

    /** agent/<agent id>/bookings and agent/<agent id>/account: the agent's bookings and recharges. */
    private String historyPage(String rest) {
        String[] p = rest.split("/");
        JsonObject a = sv.find("channelPartners", "id", p[0]);
        if (a == null || p.length < 2) {
            return null;
        }
        boolean bookings = p[1].equals("bookings");
        StringBuilder b = new StringBuilder("<p>Credit: ").append(credit(a)).append("</p><ul>");
        for (JsonElement e : sv.list(bookings ? "spotBookings" : "recharges")) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "agentId").equals(str(a, "id"))) {
                b.append("<li>").append(esc(bookings
                        ? str(o, "bkg_id") + " " + str(o, "fname") + " " + str(o, "total_amount") + " " + str(o, "status")
                        : str(o, "orderId") + " " + str(o, "amount") + " " + str(o, "status"))).append("</li>");
            }
        }
        return html(bookings ? "Bookings" : "Account", b.append("</ul>"));
    }

    private static JsonObject result(boolean success, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("message", message);
        return o;
    }

    // ---------------------------------------------------------------- vendors and agents

    private JsonObject checkTnc(Req r) {
        JsonObject v = sv.find("vendors", "username", r.param("vnd_username"));
        if (v == null) {
            return result(false, "Unknown vendor");
        }
        if (!r.param("apt_device_token").isEmpty()) {
            v.addProperty("deviceToken", r.param("apt_device_token"));
        }
        JsonObject o = result(true, "");
        o.addProperty("apt_device_token", str(v, "deviceToken"));
        o.addProperty("vnd_tnc", v.has("tncAccepted") && v.get("tncAccepted").getAsBoolean() ? "1" : "0");
        return o;
    }

    private JsonObject vendorSignin(Req r) {
        JsonObject v = sv.find("vendors", "username", r.param("username"));
        if (v == null || !str(v, "password").equals(r.param("password"))) {
            return result(false, "Invalid username or password");
        }
        String token = sv.token();
        JsonObject s = new JsonObject();
        s.add("vendorId", v.get("id"));
        s.addProperty("deviceId", r.param("deviceid"));
        s.addProperty("apkVersion", r.param("apk_version"));
        sv.map("vendorSessions").add(token, s);
        JsonObject o = result(true, "Login successful");
        o.add("user_id", v.get("id"));
        o.add("vnd_id", v.get("id"));
        o.addProperty("sessionId", token);
        o.add("userName", v.get("username"));
        o.add("userEmail", s(str(v, "email")));
        o.add("userPhone", s(str(v, "phone")));
        o.add("rating", s(str(v, "rating")));
        o.add("ownerName", s(str(v, "name")));
        o.addProperty("new_tnc_id", "1");
        o.addProperty("tnc_check", v.has("tncAccepted") && v.get("tncAccepted").getAsBoolean());
        o.addProperty("is_approve", "1");
        JsonObject model = new JsonObject();
        model.add("vnd_id", v.get("id"));
        model.add("vnd_name", v.get("name"));
        model.add("vnd_email", s(str(v, "email")));
        model.add("vnd_phone", s(str(v, "phone")));
        o.add("model", model);
        return o;
    }

    /** The channel partner of the request's agent headers; otherwise the request is refused. */
    private JsonObject agent(Req r) {
        JsonObject s = sv.map("agentSessions").getAsJsonObject(r.header("X-REST-CHECKSUM"));
        String id = r.header("X-REST-AGNTID");
        if (s == null || !s.getAsJsonArray("agentIds").contains(s(id))) {
            JsonObject o = result(false, "Unauthorized Request");
            o.addProperty("is_signed", 1);
            throw new StubServer.Reply(200, o);
        }
        return sv.find("channelPartners", "id", id);
    }

    /** A checksum (agent session) for the user, allowing the given partners. */
    private String checksum(String userId, List<JsonObject> partners) {
        String c = sv.token();
        JsonObject s = new JsonObject();
        s.addProperty("userId", userId);
        JsonArray ids = new JsonArray();
        for (JsonObject p : partners) {
            ids.add(s(str(p, "id")));
        }
        s.add("agentIds", ids);
        sv.map("agentSessions").add(c, s);
        return c;
    }

    private List<JsonObject> partnersOf(String userId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : sv.list("channelPartners")) {
            JsonObject p = e.getAsJsonObject();
            if (p.has("userIds") && p.getAsJsonArray("userIds").contains(s(userId))) {
                l.add(p);
            }
        }
        return l;
    }

    /** The partner with this email or phone, or null. */
    private JsonObject partnerByContact(String email, String phone) {
        JsonObject p = email.isEmpty() ? null : sv.find("channelPartners", "email", email);
        return p != null || phone.isEmpty() ? p : sv.find("channelPartners", "phone", phone);
    }

    private JsonObject isChannelPartner(Req r) {
        JsonObject in = r.in();
        String userId = str(in, "user_id");
        List<JsonObject> mine = partnersOf(userId);
        JsonObject o = new JsonObject();
        JsonObject data = new JsonObject();
        if (!mine.isEmpty()) {
            o.addProperty("success", "true");
            o.addProperty("messages", "");
            o.addProperty("flgExists", 1);
            data.addProperty("checksum", checksum(userId, mine));
            JsonArray list = new JsonArray();
            for (JsonObject p : mine) {
                JsonObject x = new JsonObject();
                x.add("name", p.get("name"));
                x.add("agent_credit", s(str(p, "credit")));
                x.add("agent_id", s(str(p, "id")));
                list.add(x);
            }
            data.add("partnerData", list);
        } else {
            o.addProperty("success", "false");
            JsonObject p = partnerByContact(str(in, "email"), str(in, "phone"));
            if (p != null) {
                o.addProperty("messages", "An agent account with your email or phone exists: link it with an OTP");
                o.addProperty("flgExists", 1);
            } else {
                o.addProperty("messages", "No agent account: sign up");
                o.addProperty("flgExists", 0);
                JsonObject d = sv.find("drivers", "userId", userId);
                String name = str(d, "name");
                int sp = name.indexOf(' ');
                JsonObject pd = new JsonObject();
                pd.add("email", s(d == null ? str(in, "email") : str(d, "email")));
                pd.addProperty("first_name", sp < 0 ? name : name.substring(0, sp));
                pd.addProperty("last_name", sp < 0 ? "" : name.substring(sp + 1));
                data.add("partnerData", pd);
            }
        }
        o.add("data", data);
        return o;
    }

    private JsonObject generateOtp(Req r) {
        JsonObject in = r.in();
        JsonObject p = partnerByContact(str(in, "agent_email"), str(in, "agent_phone"));
        if (p == null) {
            return result(false, "No agent account with this email or phone");
        }
        JsonObject otp = new JsonObject();
        otp.add("agentId", p.get("id"));
        otp.addProperty("userId", str(in, "user_id"));
        otp.addProperty("otp", sv.digits(Integer.parseInt(sv.setting("agentOtpDigits", "4"))));
        sv.list("agentOtps").add(otp);
        return result(true, "OTP sent to the agent's phone and email");
    }

    private JsonObject verifyOtp(Req r) {
        JsonObject in = r.in();
        String userId = str(in, "user_id");
        JsonObject p = partnerByContact(str(in, "agent_email"), str(in, "agent_phone"));
        JsonObject match = null;
        for (JsonElement e : sv.list("agentOtps")) {
            JsonObject o = e.getAsJsonObject();
            if (p != null && str(o, "agentId").equals(str(p, "id")) && str(o, "userId").equals(userId)
                    && str(o, "otp").equals(str(in, "otp").trim())) {
                match = o;
            }
        }
        if (match == null) {
            return result(false, "Invalid OTP");
        }
        sv.list("agentOtps").remove(match);
        if (!p.has("userIds")) {
            p.add("userIds", new JsonArray());
        }
        p.getAsJsonArray("userIds").add(s(userId));
        List<JsonObject> one = new ArrayList<>();
        one.add(p);
        JsonObject res = new JsonObject();
        res.addProperty("checksum", checksum(userId, one));
        res.add("agent_id", s(str(p, "id")));
        res.add("agent_name", p.get("name"));
        res.add("agent_credit", s(str(p, "credit")));
        JsonObject o = result(true, "Agent account linked");
        o.add("result", res);
        return o;
    }

    private JsonObject register(Req r) {
        JsonObject in = r.in();
        String email = str(in, "email").trim(), phone = str(in, "phone").replaceAll("\\D", "");
        if (str(in, "fname").trim().isEmpty() || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || phone.length() != 10) {
            return result(false, "First name, a valid email and a phone of 10 digits are required");
        }
        if (partnerByContact(email, phone) != null) {
            return result(false, "An agent account with this email or phone exists");
        }
        JsonObject p = new JsonObject();
        p.addProperty("id", String.valueOf(sv.nextId()));
        p.addProperty("name", (str(in, "fname").trim() + " " + str(in, "lname").trim()).trim());
        p.addProperty("email", email);
        p.addProperty("phone", phone);
        p.addProperty("credit", 0);
        p.addProperty("lastRecharge", 0);
        p.addProperty("agreementSigned", 0);
        JsonArray users = new JsonArray();
        users.add(str(in, "user_id"));
        p.add("userIds", users);
        sv.list("channelPartners").add(p);
        List<JsonObject> one = new ArrayList<>();
        one.add(p);
        JsonObject data = new JsonObject();
        data.addProperty("checksum", checksum(str(in, "user_id"), one));
        data.add("agent_id", p.get("id"));
        data.add("agent_name", p.get("name"));
        JsonObject o = result(true, "Agent account created");
        o.add("data", data);
        return o;
    }

    // ---------------------------------------------------------------- credit

    private static double credit(JsonObject a) {
        return a.has("credit") ? a.get("credit").getAsDouble() : 0;
    }

    private JsonObject credit(JsonObject a, boolean success, String message) {
        JsonObject o = result(success, message);
        JsonObject c = new JsonObject();
        c.addProperty("balance", String.valueOf(credit(a)));
        c.add("lastrecharge", s(str(a, "lastRecharge")));
        o.add("agent_credit", c);
        o.addProperty("paytmLiveMode", Boolean.parseBoolean(sv.setting("paytmLiveMode", "false")));
        return o;
    }

    private JsonObject history(JsonObject a, String what) {
        JsonObject o = result(true, "");
        o.addProperty("url", sv.baseUrl() + "agent/" + str(a, "id") + "/" + what);
        return o;
    }

    /** Opens an order; nothing here confirms a payment, so it stays unpaid. */
    private JsonObject recharge(Req r) {
        JsonObject a = agent(r);
        JsonObject in = r.in();
        String amount = str(in, "recharge_amount");
        if (!amount.matches("\\d+") || Long.parseLong(amount) <= 0) {
            return result(false, "Enter an amount");
        }
        JsonObject t = new JsonObject();
        t.addProperty("orderId", "RC" + sv.nextId());
        t.add("agentId", a.get("id"));
        t.addProperty("amount", Long.parseLong(amount));
        t.add("paymentOpt", in.get("paymentOpt"));
        t.addProperty("status", "unpaid");
        t.addProperty("createdAt", sv.dateTime(System.currentTimeMillis()));
        sv.list("recharges").add(t);
        JsonObject data = new JsonObject();
        data.addProperty("MID", sv.setting("paymentMerchantId", ""));
        data.add("ORDER_ID", t.get("orderId"));
        data.add("CUST_ID", s(str(a, "id")));
        data.addProperty("TXN_AMOUNT", amount);
        data.addProperty("CHECKSUMHASH", sv.token());
        data.addProperty("CALLBACK_URL", sv.baseUrl() + "payment/callback/" + str(t, "orderId"));
        data.add("EMAIL", s(str(a, "email")));
        data.add("MOBILE_NO", s(str(a, "phone")));
        JsonObject o = result(true, "");
        o.add("data", data);
        return o;
    }

    // ---------------------------------------------------------------- cities, cabs, fares, bookings

    private JsonObject city(String id) {
        return sv.find("cities", "id", id);
    }

    private JsonArray cityBounds(Req r) {
        JsonArray a = new JsonArray();
        for (String id : r.param("city_id").split(",")) {
            JsonObject c = city(id.trim());
            JsonObject o = new JsonObject();
            o.addProperty("success", c != null);
            if (c != null) {
                double lat = c.get("lat").getAsDouble(), lng = c.get("lng").getAsDouble();
                double d = c.has("radiusKm") ? c.get("radiusKm").getAsDouble() / 111.0 : 0.2;
                o.addProperty("cityLat", String.valueOf(lat));
                o.addProperty("cityLong", String.valueOf(lng));
                JsonObject ne = new JsonObject(), sw = new JsonObject(), b = new JsonObject();
                ne.addProperty("lat", lat + d);
                ne.addProperty("lng", lng + d);
                sw.addProperty("lat", lat - d);
                sw.addProperty("lng", lng - d);
                b.add("northeast", ne);
                b.add("southwest", sw);
                o.addProperty("cityBounds", b.toString());
            }
            a.add(o);
        }
        return a;
    }

    private JsonArray nearestCities(Req r) {
        JsonObject from = city(r.param("source"));
        String q = r.param("q").toLowerCase();
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : sv.list("cities")) {
            JsonObject c = e.getAsJsonObject();
            if (c != from && str(c, "name").toLowerCase().contains(q)) {
                l.add(c);
            }
        }
        if (from != null) {
            l.sort((a, b) -> Double.compare(distance(from, a), distance(from, b)));
        }
        JsonArray out = new JsonArray();
        for (JsonObject c : l) {
            JsonObject o = new JsonObject();
            o.add("id", s(str(c, "id")));
            o.add("text", c.get("name"));
            out.add(o);
        }
        return out;
    }

    /** Road distance estimate in km: the great-circle distance times settings.roadFactor (1.3). */
    private double distance(JsonObject a, JsonObject b) {
        double la1 = Math.toRadians(a.get("lat").getAsDouble()), la2 = Math.toRadians(b.get("lat").getAsDouble());
        double dla = la2 - la1, dlo = Math.toRadians(b.get("lng").getAsDouble() - a.get("lng").getAsDouble());
        double h = Math.sin(dla / 2) * Math.sin(dla / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dlo / 2) * Math.sin(dlo / 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h)) * Double.parseDouble(sv.setting("roadFactor", "1.3"));
    }

    private static String field(JsonObject o, String... keys) {
        for (String k : keys) {
            if (!str(o, k).isEmpty()) {
                return str(o, k);
            }
        }
        return "";
    }

    /** The route's legs as {pickup city, drop city, the point itself}, or null when a city is unknown. */
    private List<JsonObject[]> legs(JsonElement route) {
        if (route == null || !route.isJsonArray() || route.getAsJsonArray().size() == 0) {
            return null;
        }
        List<JsonObject[]> l = new ArrayList<>();
        for (JsonElement e : route.getAsJsonArray()) {
            JsonObject p = e.getAsJsonObject();
            JsonObject from = city(field(p, "pickup_city", "pickupCity"));
            JsonObject to = city(field(p, "drop_city", "dropCity"));
            if (from == null || to == null) {
                return null;
            }
            l.add(new JsonObject[]{from, to, p});
        }
        return l;
    }

    private long km(List<JsonObject[]> legs) {
        double km = 0;
        for (JsonObject[] leg : legs) {
            km += distance(leg[0], leg[1]);
        }
        return Math.max(1, Math.round(km));
    }

    /** The fare of a cab type over km: rate per km, driver allowance, tolls and state tax, then GST. */
    private JsonObject fare(JsonObject type, long km) {
        long base = Math.round(km * type.get("ratePerKm").getAsDouble());
        long allowance = type.has("driverAllowance") ? type.get("driverAllowance").getAsLong() : 0;
        long toll = Math.round(km * Double.parseDouble(sv.setting("tollPerKm", "0")));
        long stateTax = Long.parseLong(sv.setting("stateTax", "0"));
        long gst = Math.round((base + allowance + toll + stateTax) * Double.parseDouble(sv.setting("gstPercent", "5")) / 100);
        JsonObject f = new JsonObject();
        f.addProperty("base_amt", base);
        f.addProperty("driverAllowance", allowance);
        f.addProperty("tolltax", toll);
        f.addProperty("statetax", stateTax);
        f.addProperty("service_tax", gst);
        f.addProperty("total_amt", base + allowance + toll + stateTax + gst);
        return f;
    }

    private JsonObject cabList(Req r) {
        agent(r);
        List<JsonObject[]> legs = legs(r.data());
        if (legs == null) {
            JsonObject o = result(false, "Unknown city on the route");
            JsonObject errors = new JsonObject();
            JsonArray msgs = new JsonArray();
            msgs.add("Select a known pickup and drop city");
            errors.add("route", msgs);
            o.add("errors", errors);
            return o;
        }
        long km = km(legs);
        JsonArray cabs = new JsonArray();
        for (JsonElement e : sv.list("cabTypes")) {
            JsonObject t = e.getAsJsonObject();
            JsonObject f = fare(t, km);
            JsonObject c = new JsonObject();
            c.add("cab", t.get("name"));
            c.add("cab_type_id", s(str(t, "id")));
            c.add("cab_id", s(str(t, "id")));
            c.add("image", s(str(t, "image")));
            c.add("cab_model", s(str(t, "model")));
            c.add("capacity", s(str(t, "capacity")));
            c.add("bag_capacity", s(str(t, "bags")));
            c.add("big_bag_capacity", s(str(t, "bigBags")));
            c.add("km_rate", s(str(t, "ratePerKm")));
            c.addProperty("chargeableDistance", String.valueOf(km));
            for (String k : f.keySet()) {
                c.add(k, s(str(f, k)));
            }
            cabs.add(c);
        }
        StringBuilder route = new StringBuilder(str(legs.get(0)[0], "name"));
        String date = "", time = "";
        for (JsonObject[] leg : legs) {
            route.append(" - ").append(str(leg[1], "name"));
            for (String k : leg[2].keySet()) {
                String v = str(leg[2], k);
                if (date.isEmpty() && v.matches("\\d{2}-\\d{2}-\\d{4}")) {
                    date = v;
                }
                if (time.isEmpty() && v.matches("\\d{1,2}:\\d{2} ?[AaPp][Mm]")) {
                    time = v;
                }
            }
        }
        JsonObject routeData = new JsonObject();
        routeData.addProperty("quoted_km", String.valueOf(km));
        routeData.addProperty("route", route.toString());
        routeData.addProperty("startTripDate", date);
        routeData.addProperty("time", time);
        JsonObject data = new JsonObject();
        data.add("cabList", cabs);
        data.add("routeData", routeData);
        JsonObject o = result(true, "");
        o.add("data", data);
        return o;
    }

    private JsonObject makeBooking(Req r) {
        JsonObject a = agent(r);
        JsonObject in = r.in();
        List<JsonObject[]> legs = legs(Req.parseJson(r.param("route")));
        JsonObject type = sv.find("cabTypes", "id", str(in, "cab_type_id"));
        if (legs == null || type == null) {
            return result(false, legs == null ? "Unknown city on the route" : "Unknown cab type");
        }
        if (str(in, "fname").trim().isEmpty() || str(in, "phone").replaceAll("\\D", "").length() < 10) {
            return result(false, "The customer's name and phone are required");
        }
        long total = fare(type, km(legs)).get("total_amt").getAsLong();
        boolean agentPays = str(in, "payBy").equals("1");
        if (agentPays && credit(a) < total) {
            JsonObject o = result(false, "Not enough credit: " + credit(a) + " for " + total);
            o.addProperty("is_credit_avaiable", "0");
            return o;
        }
        if (agentPays) {
            a.addProperty("credit", credit(a) - total);
        }
        JsonObject b = in.deepCopy();
        b.addProperty("bkg_id", "SP" + sv.nextId());
        b.add("agentId", a.get("id"));
        b.addProperty("total_amount", total);
        b.addProperty("km", km(legs));
        b.add("route", Req.parseJson(r.param("route")));
        b.addProperty("status", agentPays ? "confirmed" : "awaiting customer payment");
        b.addProperty("createdAt", sv.dateTime(System.currentTimeMillis()));
        sv.list("spotBookings").add(b);
        JsonObject o = result(true, agentPays ? "Booking confirmed" : "Booking created; the customer gets a payment link");
        o.add("bkg_id", b.get("bkg_id"));
        o.addProperty("is_credit_avaiable", credit(a) > 0 ? "1" : "0");
        return o;
    }
}
