/*
 * Exercises the app's HTTP client against a MockWebServer reached through the server_base_url
 * property. It covers JSON and form posts, sync and async calls, cancellation by tag, error
 * handling, the parsing rules of the plain and pay response envelopes, and how auto-login changes
 * the stored session. Responses are built with envelope() and queued before each call, because
 * MockWebServer answers requests in the order they were queued. Async results are observed through
 * Recorder, whose done flag waitFor polls.
 */
package com.eldavik.gmp.yueryuan.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eldavik.gmp.yueryuan.login.model.entity.LoginResponseData;
import com.eldavik.gmp.yueryuan.login.model.entity.LoginUserResult;
import com.eldavik.gmp.yueryuan.login.model.entity.SchoolReqData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import unnamed.ResponseCallback;
import unnamed.UserSession;

@RunWith(RobolectricTestRunner.class)
public class NetRequestBusinessImplTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        System.setProperty("server_base_url", "http://localhost:" + server.getPort());
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("server_base_url");
        server.shutdown();
    }

    /**
     * Builds an outer envelope with result, code, a fixed message "msg" and data. Data is stored
     * as a string, so any inner JSON reaches the parser as text.
     */
    public static String envelope(boolean result, int code, String data) {
        JSONObject o = new JSONObject();
        o.put("result", result);
        o.put("code", code);
        o.put("message", "msg");
        o.put("data", data);
        return o.toJSONString();
    }

    /**
     * Polls for up to ten seconds and idles the main looper between checks so callbacks posted
     * there can run. It fails with "timed out" once the deadline passes.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    /** Data is the envelope's data string, kept as is. */
    static class StringData extends AbstractResponseData<String> {
        @Override
        protected String translateToObject(String data) {
            return data;
        }
    }

    /**
     * The same pass-through as StringData, but on the pay envelope, which also reads result_,
     * code_ and message_ from inside the data.
     */
    static class PayData extends AbstractPayResponseData<String> {
        @Override
        protected String translateToObject(String data) {
            return data;
        }
    }

    /**
     * done is volatile because a callback may set it on another thread while waitFor reads it on
     * the test thread. looper records where onSuccess or onFailure ran.
     */
    static class Recorder implements ResponseCallback<String> {
        volatile boolean done;
        String success;
        String failure;
        Looper looper;

        @Override
        public void onSuccess(String s) {
            success = s;
            looper = Looper.myLooper();
            done = true;
        }

        @Override
        public void onError(Exception e) {
            // Only the exception's toString is kept, so tests check the exception class by prefix.
            failure = e.toString();
            done = true;
        }

        @Override
        public void onFailure(String error) {
            failure = error;
            looper = Looper.myLooper();
            done = true;
        }

        /**
         * Each call returns a fresh StringData, so a successful response's data string reaches
         * onSuccess unchanged.
         */
        @Override
        public ResponseData<String> getResponseData() {
            return new StringData();
        }
    }

    @Test
    public void executeAndEnqueuePostRequestJsonToBaseUrl() throws Exception {
        // Queued in order: the first response answers execute and the second answers enqueue.
        server.enqueue(new MockResponse().setBody(envelope(true, 0, "sync")));
        server.enqueue(new MockResponse().setBody(envelope(true, 0, "async")));
        SchoolReqData request = new SchoolReqData();
        request.setLastUpdateTime(42);
        NetRequestBusinessImpl net = new NetRequestBusinessImpl();

        assertEquals("sync", net.execute(request, new StringData()));
        RecordedRequest recorded = server.takeRequest();
        // Requests go to a single service path. The service name sits under data and the request's
        // own fields under data.data.
        assertEquals("/service_iface/service", recorded.getPath());
        JSONObject data = JSON.parseObject(recorded.getBody().readUtf8()).getJSONObject("data");
        assertEquals("school.list", data.getString("service"));
        assertEquals(42, data.getJSONObject("data").getIntValue("lastUpdateTime"));

        Recorder callback = new Recorder();
        net.enqueue(request, callback);
        waitFor(() -> callback.done);
        assertEquals("async", callback.success);
        // enqueue is expected to deliver onSuccess on the main looper, not on the network thread.
        assertSame(Looper.getMainLooper(), callback.looper);
    }

    @Test
    public void formsArePostedUrlEncoded() throws Exception {
        server.enqueue(new MockResponse().setBody(envelope(true, 0, "a")));
        server.enqueue(new MockResponse().setBody(envelope(true, 0, "b")));
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("name", "x");
        // LinkedHashMap keeps insertion order, so the encoded body is exactly name=x&n=1, with the
        // Integer 1 sent as text.
        params.put("n", 1);
        NetRequestBusinessImpl net = new NetRequestBusinessImpl();

        assertEquals("a", net.executeWithParams("/pay/form", params, new StringData()));
        RecordedRequest recorded = server.takeRequest();
        assertEquals("/pay/form", recorded.getPath());
        assertEquals("name=x&n=1", recorded.getBody().readUtf8());
        // startsWith leaves room for a charset parameter after the media type.
        assertTrue(recorded.getHeader("Content-Type").startsWith("application/x-www-form-urlencoded"));

        Recorder callback = new Recorder();
        net.enqueueWithParams("/pay/form", params, callback);
        waitFor(() -> callback.done);
        assertEquals("b", callback.success);
        assertEquals("name=x&n=1", server.takeRequest().getBody().readUtf8());
    }

    @Test
    public void cancelAllFailsThePendingRequestOfItsTag() throws Exception {
        // With NO_RESPONSE the server never answers, so the call stays pending until it is
        // cancelled or times out.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));
        NetRequestBusinessImpl tagged = new NetRequestBusinessImpl("page");
        Recorder callback = new Recorder();
        tagged.enqueue(new SchoolReqData(), callback);
        // Waiting until the server has the request ensures the call is in flight before any
        // cancel.
        server.takeRequest(5, TimeUnit.SECONDS);
        // Cancelling another tag must not affect this call. The 200 ms sleep and the looper idle
        // give a wrongly delivered failure time to show up.
        new NetRequestBusinessImpl("other").cancelAll();
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertFalse(callback.done);

        // well before the 30 s read timeout
        tagged.cancelAll();
        waitFor(() -> callback.done);
        assertNull(callback.success);
        // The text depends on where the cancel interrupts the call, so either the closed-stream
        // message or Canceled is accepted.
        assertTrue(callback.failure, callback.failure.contains("closed") || callback.failure.contains("Canceled"));
    }

    @Test
    public void executeSwallowsHttpErrorsButNotEmptyBodies() throws Exception {
        // A 500 status makes execute return null even though the body is a valid envelope.
        server.enqueue(new MockResponse().setResponseCode(500).setBody(envelope(true, 0, "x")));
        assertNull(new NetRequestBusinessImpl().execute(new SchoolReqData(), new StringData()));

        server.enqueue(new MockResponse().setBody(""));
        try {
            new NetRequestBusinessImpl().execute(new SchoolReqData(), new StringData());
            fail();
        } catch (IllegalArgumentException expected) {
            // an empty body is a parse error, not a network one
        }

        // async, the parse error reaches the callback
        server.enqueue(new MockResponse().setBody(""));
        // One empty body for each async call, JSON first and form second, because the calls run
        // one after the other.
        server.enqueue(new MockResponse().setBody(""));
        Recorder json = new Recorder();
        Recorder form = new Recorder();
        new NetRequestBusinessImpl().enqueue(new SchoolReqData(), json);
        waitFor(() -> json.done);
        new NetRequestBusinessImpl().enqueueWithParams("/pay/form", new LinkedHashMap<>(), form);
        waitFor(() -> form.done);
        // The recorded text starts with the exception class name, as the toString kept by onError
        // does.
        assertTrue(json.failure, json.failure.startsWith("java.lang.IllegalArgumentException"));
        assertTrue(form.failure, form.failure.startsWith("java.lang.IllegalArgumentException"));
    }

    @Test
    public void responseDataTakesDataOnlyForResultTrueAndCodeZero() {
        // Data is kept only when result is true and code is 0.
        StringData ok = new StringData();
        ok.toObjectFromJson(envelope(true, 0, "x"));
        assertTrue(ok.getResultStatus());
        assertEquals("x", ok.getResultData());

        // Parsing malformed JSON into an already filled object leaves its earlier status, message
        // and data as they were.
        ok.toObjectFromJson("{not json");
        assertTrue(ok.getResultStatus());
        assertEquals("msg", ok.getResultMessage());
        assertEquals("x", ok.getResultData());

        StringData coded = new StringData();
        // A code of 3 leaves the status true but drops the data.
        coded.toObjectFromJson(envelope(true, 3, "x"));
        assertTrue(coded.getResultStatus());
        assertNull(coded.getResultData());

        LoginResponseData full = new LoginResponseData();
        // LoginResponseData works differently: result false still gives status true, and the whole
        // raw text becomes the data.
        full.toObjectFromJson("{\"result\":false}");
        assertTrue(full.getResultStatus());
        assertEquals("{\"result\":false}", full.getResultData());
    }

    @Test
    public void payResponseDataAppliesInnerResultAndCode() {
        // result_ false inside the data turns the status false, takes message_ as the message and
        // drops the data.
        PayData refused = new PayData();
        refused.toObjectFromJson(envelope(true, 0, "{\"result_\":false,\"message_\":\"no money\"}"));
        assertFalse(refused.getResultStatus());
        assertEquals("no money", refused.getResultMessage());
        assertNull(refused.getResultData());

        PayData pending = new PayData();
        // A code_ of 100604 with result_ true keeps the status true and keeps the raw inner text
        // as data.
        pending.toObjectFromJson(envelope(true, 0, "{\"result_\":true,\"code_\":100604}"));
        assertTrue(pending.getResultStatus());
        assertEquals("{\"result_\":true,\"code_\":100604}", pending.getResultData());

        PayData coded = new PayData();
        // Another code_ such as 7 takes message_ and drops the data.
        coded.toObjectFromJson(envelope(true, 0, "{\"result_\":true,\"code_\":7,\"message_\":\"bad\"}"));
        assertEquals("bad", coded.getResultMessage());
        assertNull(coded.getResultData());
        // The same object is reused. Without result_, a non-zero code_ also turns the status
        // false.
        coded.toObjectFromJson(envelope(true, 0, "{\"code_\":7,\"message_\":\"worse\"}"));
        assertFalse(coded.getResultStatus());
        assertEquals("worse", coded.getResultMessage());

        PayData outer = new PayData();
        // When the outer result is false, the outer message "msg" is kept and the data is null,
        // even though the inner code_ is 0.
        outer.toObjectFromJson(envelope(false, 0, "{\"code_\":0}"));
        assertFalse(outer.getResultStatus());
        assertEquals("msg", outer.getResultMessage());
        assertNull(outer.getResultData());
    }

    private static boolean loggedIn() {
        // Reads the persisted flag directly, defaulting to false, so a missing key counts as
        // logged out.
        return RuntimeEnvironment.getApplication().getSharedPreferences("user_session", Context.MODE_PRIVATE)
                .getBoolean("logged_in", false);
    }

    @Test
    public void autoLoginStoresReturnedUserAndTokenAsSession() throws Exception {
        LoginUserResult user = new LoginUserResult();
        user.setAccount("alice");
        // The stored account and the old session id are what autoLogin sends, with type "3".
        UserSession.setLoginUser(user);
        UserSession.setSessionId("old");
        server.enqueue(new MockResponse().setBody(envelope(true, 0,
                "{\"user\":{\"account\":\"alice\",\"nickName\":\"Al\",\"token\":\"new\","
                + "\"student\":[{\"name\":\"Bo\",\"children\":[{\"name\":\"Cy\"}]}]}}")));

        new NetRequestBusinessImpl().autoLogin();

        JSONObject sent = JSON.parseObject(server.takeRequest().getBody().readUtf8())
                .getJSONObject("data").getJSONObject("data");
        assertEquals("3", sent.getString("type"));
        assertEquals("alice", sent.getString("username"));
        assertEquals("old", sent.getString("token"));
        // The token in the returned user becomes the new session id, and the returned user
        // replaces the stored one.
        assertEquals("new", UserSession.getSessionId());
        assertEquals("Al", UserSession.getLoginUser().getNickName());
        assertTrue(loggedIn());
        // the stored user, students and children included, can be passed on serialized
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(UserSession.getLoginUser());
    }

    @Test
    public void autoLoginWithoutDataClearsSessionAndThrows() {
        UserSession.setSessionId("old");
        UserSession.setLoggedIn(true);
        // A failed envelope with no data is expected to clear the session id to empty, clear the
        // logged_in flag and throw AutoLoginException.
        server.enqueue(new MockResponse().setBody("{\"result\":false,\"code\":1,\"message\":\"expired\"}"));
        try {
            new NetRequestBusinessImpl().autoLogin();
            fail();
        } catch (AutoLoginException expected) {
            assertEquals("", UserSession.getSessionId());
            assertFalse(loggedIn());
        }
    }
}
