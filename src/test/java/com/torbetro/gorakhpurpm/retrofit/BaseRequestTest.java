/*
 * Checks how BaseRequest reports outcomes to its RequestReciever. Each callback appends one line
 * to calls with its request code, and onSuccess also keeps the data it receives. The first test
 * covers a refusal by the server and a host that cannot be reached; the second turns a successful
 * project reply into StdData10 objects with getDataList.
 */
package com.torbetro.gorakhpurpm.retrofit;

import static org.junit.Assert.assertEquals;

import com.torbetro.gorakhpurpm.AppTestBase;
import com.torbetro.gorakhpurpm.Model.StdData10;
import com.torbetro.gorakhpurpm.utility.Config;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class BaseRequestTest extends AppTestBase {
    /**
     * The callbacks in the order they arrive; the tests wait on its size.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * The data last handed to onSuccess.
     */
    private Object data;

    private BaseRequest<Object> request() {
        // Built on the application context, with no activity involved.
        BaseRequest<Object> request = new BaseRequest<>(RuntimeEnvironment.getApplication());
        request.setBaseRequestListner(new RequestReciever() {
            @Override public void onSuccess(int code, String response, Object d) { data = d; calls.add("success " + code); }
            @Override public void onFailure(int code, String response, String message) { calls.add("failure " + code + " " + message); }
            @Override public void onNetworkFailure(int code, String error) { calls.add("network " + code); }
        });
        return request;
    }

    @Test
    public void refusalGivesServerMessageAndUnreachableServerGivesNetworkFailure() {
        request().callAPIPost(3, Functions.getClient().getJsonMapObject("mobno", "9876543210", "password", "bad"), "login.php");
        waitFor(() -> calls.size() == 1);
        // The refusal reaches onFailure with request code 3 and the server's own message.
        assertEquals("failure 3 Invalid mobile number or password", calls.get(0));

        // Nothing listens on port 1 of the local host, so the connection fails and
        // onNetworkFailure reports request code 4.
        Config.BASE_URL = "http://127.0.0.1:1/";
        request().callAPIPost(4, Functions.getClient().getJsonMapObject("sid", "1"), "api_project.php");
        waitFor(() -> calls.size() == 2);
        assertEquals("network 4", calls.get(1));
    }

    @Test
    public void successHandsDataThatGetDataListTurnsIntoProjects() {
        BaseRequest<Object> request = request();
        request.callAPIPost(1, Functions.getClient().getJsonMapObject("sid", "1", "type", "JE"), "api_project.php");
        waitFor(() -> calls.size() == 1);
        assertEquals("success 1", calls.get(0));
        // Maps each object in the reply onto a StdData10 and keeps the reply's order, so index 1
        // is the second project.
        List<StdData10> projects = request.getDataList((JSONArray) data, StdData10.class);
        assertEquals(3, projects.size());
        StdData10 parking = projects.get(1);
        assertEquals("2", parking.getPro_id());
        assertEquals("5", parking.getAssign_id());
        assertEquals("Gorakhnath Temple Parking", parking.getPro_name());
        assertEquals("31-01-2025", parking.getExtend_date());
    }
}
