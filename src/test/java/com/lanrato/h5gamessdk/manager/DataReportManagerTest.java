/*
 * Starts one loopback HTTP server for the whole class and queues the path and body of each request
 * it gets. The test copy of h5gamessdk.properties must name that server. Each test fills
 * UserInformation, calls DataReportManager, then takes requests in arrival order, asserting the
 * path and decoding the form or JSON body. Signs are recomputed from the guid and time read back
 * from the request, since both change on every call.
 */
package com.lanrato.h5gamessdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.os.Bundle;
import android.util.Base64;

import com.lanrato.h5gamessdk.model.MonitorItem;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.sun.net.httpserver.HttpServer;

import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Catches each report on the server that the test copy of h5gamessdk.properties names. */
@RunWith(RobolectricTestRunner.class)
public class DataReportManagerTest {
    /**
     * Filled by the server's handler thread and drained by the test thread, one {path, body} entry
     * per request; the blocking queue lets take wait for late requests.
     */
    private static final BlockingQueue<String[]> received = new LinkedBlockingQueue<>();
    private static HttpServer server;
    /**
     * This is the singleton, so the server and role stored by one test are still there in the
     * next; the rejected-calls test therefore snapshots them.
     */
    private final DataReportManager reports = DataReportManager.getInstance();
    private Activity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        // A fixed port on loopback, so a run fails at bind if port 8765 is taken; a backlog of 0
        // means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        server.createContext("/", exchange -> {
            received.add(new String[] {exchange.getRequestURI().getPath(),
                    new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)});
            // A length of 2 matches the "{}" body exactly, and a JSON object lets the client's
            // JSON parse succeed.
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes());
            exchange.close();
        });
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Before
    public void setUp() {
        // Drops requests left over from an earlier test, so the first take sees this test's own
        // request.
        received.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserInformation.getInstance().setData_game_id("1024");
        UserInformation.getInstance().setData_c_game_id("2048");
        UserInformation.getInstance().getmUser().setUid("10086");
        UserInformation.getInstance().getmUser().setLogin_account("player01");
    }

    @Test
    public void enterGameServerAndCreateRoleGoToTheirOwnAddressesSigned() throws Exception {
        Bundle game = new Bundle();
        game.putString("serverId", "9");
        game.putString("serverName", "Nine");
        reports.reportEnterGameServerData(activity, game, 1001);
        HashMap<String, String> form = form("/data/enter_game_server");
        // With guid g and time t, the sign is md5("g" + "1024" + "9" + "t" + "test-key"), so the
        // test properties must hold test-key as report_key.
        assertEquals(md5(form.get("guid") + "1024" + "9" + form.get("time") + "test-key"), form.get("sign"));
        // extData arrives as NO_WRAP Base64 of a JSON object carrying the bundle's entries.
        JSONObject extData = new JSONObject(new String(Base64.decode(form.get("extData"), Base64.NO_WRAP)));
        assertEquals("Nine", extData.getString("serverName"));
        assertEquals("9", extData.getString("serverId"));

        reports.reportEnterGameServerData(activity, game, 1002);
        // form asserts the path, so this line checks only that code 1002 goes to
        // /data/create_role.
        form("/data/create_role");
    }

    @Test
    public void enterGameIsSignedAndStoresServerAndRole() throws Exception {
        Bundle game = new Bundle();
        game.putString("serverId", "9");
        game.putString("serverName", "Nine");
        game.putString("roleId", "r-42");
        game.putString("roleName", "Hero");
        reports.reportEnterGameData(activity, game, 1003);
        HashMap<String, String> form = form("/data/enter_game");
        // The sign covers uid, login account, the device_info text exactly as sent, game id, time
        // and key, in that order.
        assertEquals(md5("10086" + "player01" + form.get("device_info") + "1024" + form.get("time") + "test-key"), form.get("sign"));
        assertEquals("9 Nine r-42 Hero", reports.getServerId() + " " + reports.getServerName() + " "
                + reports.getRoleId() + " " + reports.getRoleName());

        reports.reportEnterGameData(activity, game, 1000);
        form("/data/pre_enter_game_server");
    }

    @Test
    public void floatClickSendsTheEventAndSubGame() throws Exception {
        reports.reportFloatClickEvent(activity, DataReportManager.KEY_FLOAT_CLICK_EVENT_KF);
        HashMap<String, String> form = form("/event/float_click");
        // e12 carries the data_c_game_id set in setUp.
        assertEquals("37sdk-kf-icon", form.get("e5"));
        assertEquals("2048", form.get("e12"));
    }

    @Test
    public void customEventSendsNameToValueAndServerZeroWhenMissing() throws Exception {
        Bundle custom = new Bundle();
        custom.putString("extData", "{\"event_name\":\"level_up\",\"event_value\":12}");
        reports.reportCustomEvent(activity, custom);
        HashMap<String, String> form = form("/event/custom");
        // event_name becomes the key and event_value the value, so the number 12 arrives as the
        // string "12".
        assertEquals("{\"level_up\":\"12\"}", form.get("EVENT"));
        assertEquals("0", form.get("GAME_SERVER_ID"));
    }

    @Test
    public void monitorPostsJsonTracedByTheReportsGuid() throws Exception {
        reports.reportCustomEvent(activity, new Bundle());
        String guid = form("/event/custom").get("GUID");
        reports.monitorDataReport(activity, new MonitorItem("login", "enter", 5, "ok", "log"));
        // The monitor body is JSON, not a form, so it is taken raw, and its trace_id must equal
        // the GUID of the report sent just before.
        String[] request = take();
        assertEquals("/monitor", request[0]);
        JSONObject json = new JSONObject(request[1]);
        assertEquals(guid, json.getString("trace_id"));
        assertEquals("enter", json.getString("step"));
    }

    @Test
    public void rejectedCallsSendNothingAndMalformedExtDataStillSends() throws Exception {
        // Snapshot of the stored server and role, which the rejected calls below must leave
        // unchanged.
        String stored = reports.getServerId() + reports.getServerName() + reports.getRoleId() + reports.getRoleName();
        Bundle game = new Bundle();
        game.putString("serverName", "Unknown");
        // The codes are swapped between the two methods, so neither call sends anything or stores
        // the bundle.
        reports.reportEnterGameServerData(activity, game, 1000);
        reports.reportEnterGameData(activity, game, 1001);
        assertEquals(stored, reports.getServerId() + reports.getServerName() + reports.getRoleId() + reports.getRoleName());
        reports.reportFloatClickEvent(activity, "");
        reports.reportCustomEvent(activity, null);
        reports.monitorDataReport(null, new MonitorItem("login", "enter", 5, "ok", "log"));
        reports.monitorDataReport(activity, null);
        Bundle custom = new Bundle();
        custom.putString("extData", "not json");
        // If any call above had sent a request, form would see that request first and fail on its
        // path or EVENT; the text that is not JSON still goes out.
        reports.reportCustomEvent(activity, custom);
        // The malformed custom event is the first request that arrives.
        assertEquals("{\"\":\"\"}", form("/event/custom").get("EVENT"));
    }

    private static String[] take() throws InterruptedException {
        // Waits up to ten seconds; null means nothing arrived in time and fails the test.
        String[] request = received.poll(10, TimeUnit.SECONDS);
        assertNotNull("no request arrived", request);
        return request;
    }

    /**
     * Splits the body on & and each pair on its first =, URL-decoding both sides; a pair with no =
     * would throw, so this fits only bodies whose fields all have values.
     */
    private static HashMap<String, String> form(String path) throws InterruptedException {
        String[] request = take();
        assertEquals(path, request[0]);
        HashMap<String, String> fields = new HashMap<>();
        for (String pair : request[1].split("&")) {
            String[] kv = pair.split("=", 2);
            fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        return fields;
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // BigInteger(1, ...) reads the digest as positive and %032x pads with zeros, so a digest
        // starting 0x0a prints as 0a... and the result is always 32 hex digits.
        return String.format("%032x", new BigInteger(1, digest));
    }
}
