package gozo.com.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galrarel.lib.components.ReturnSet;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import gozo.com.booking.Booking;

import org.junit.Test;

/**
 * A list reply goes server -> ReturnSet (Retrofit) -> Gson text (controller) -> JSONArrayParser
 * (screen): its items must come out of data.dataList, and a failure's texts out of errors.
 */
public class ListReplyParsingTest {

    private static JSONArrayParser<Booking> throughController(String reply) {
        ReturnSet<JsonObject> rs = new Gson().fromJson(reply, new TypeToken<ReturnSet<JsonObject>>() {}.getType());
        String screenInput = new Gson().toJson(rs);
        return new Gson().fromJson(screenInput, new TypeToken<JSONArrayParser<Booking>>() {}.getType());
    }

    @Test
    public void bookingsComeFromDataListAndErrorsAsTexts() {
        JSONArrayParser<Booking> ok = throughController("{\"success\":true,\"message\":\"\",\"errorCode\":0,\"errors\":[],"
                + "\"data\":{\"dataList\":[{\"id\":4711,\"user\":{\"primaryContact\":{\"code\":91,\"number\":\"9000000001\"}},"
                + "\"routes\":[{\"source\":{\"address\":\"A\",\"coordinates\":{\"latitude\":22.5,\"longitude\":88.3}},"
                + "\"destination\":{\"address\":\"B\"}}]}],\"totalCount\":1,\"pageSize\":10,\"server_timestamp\":1700000000}}");
        assertTrue(ok.isSuccess());
        Booking booking = ok.getData().getDataList().get(0);
        assertEquals(Long.valueOf(4711), booking.getId());
        assertEquals("9000000001", booking.getUser().getPrimaryContact().getNumber());
        assertEquals(22.5, booking.getRoutes().get(0).getSource().getCoordinates().getLatitude(), 0.0);
        assertEquals("B", booking.getRoutes().get(0).getDestination().getAddress());
        assertEquals(1700000000L, ok.getData().getServer_timestamp());

        JSONArrayParser<Booking> failed = throughController(
                "{\"success\":false,\"message\":\"No booking\",\"errorCode\":1,\"errors\":[\"Session expired\"]}");
        assertFalse(failed.isSuccess());
        assertEquals("Session expired", failed.getErrors().get(0));
    }
}
