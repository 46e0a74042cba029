/*
 * Sends requests through HttpActionImpl to a local server from the Robolectric application
 * context, and checks what each reply hands to the screen listeners. Every listener built here
 * adds a tagged string ("success:", "failure:" or "login:") to the shared heard list. next() waits
 * for an entry and removes the oldest one, so each request must be followed by exactly one next()
 * call, or later replies pair with the wrong request. Tests that need a token first call
 * registerAndLogin, which reads the token from the login reply's x-auth-token header.
 */
package com.briterel.cheyouhui.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.briterel.cheyouhui.ServerTestBase;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.constant.URLAPI;
import com.briterel.cheyouhui.http.httpinterface.ResponseLoginListener;
import com.briterel.cheyouhui.http.httpinterface.ResponseSimpleHeaderListener;
import com.briterel.cheyouhui.http.httpinterface.ResponseSimpleListener;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import standin.StandInServer;

/** HttpActionImpl's reply rules, through OkGoHttpManager and OkHttp, against the stand-in backend. */
public class HttpActionImplTest extends ServerTestBase {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * One shared instance serves every test.
     */
    private final HttpAction http = HttpActionImpl.getInstance();
    /** what the listeners heard, as "success:…", "failure:…", "login:…" */
    private final List<String> heard = new ArrayList<>();

    @Test
    public void tokenFromLoginHeaderOpensTokenCalls() throws Exception {
        // The password has a plus sign and a space, and registration and login must both succeed
        // with it in the JSON body.
        String token = registerAndLogin("13800000001", "pw+1 x");

        http.get_Action_Headers(context, URLAPI.login_getVipInfo, tokenHeader(token), false, loginListener());
        String reply = next();
        // The reply carries this member's phone as sjh, which shows that the header token picked
        // out the logged-in member.
        assertTrue(reply, reply.startsWith("success:") && reply.contains("\"sjh\":\"13800000001\""));
    }

    @Test
    public void falseSuccessGivesItsMessage() throws Exception {
        // Requesting a code first gives the phone a pending code, so the register call below fails
        // only on its wrong code "x".
        http.get_Action(context, URLAPI.register_getVerification + "?sjh=13800000002", false, simpleListener());
        assertTrue(next().startsWith("success:"));

        http.post_Action(context, URLAPI.register_postRegister, body("sjh", "13800000002", "mm", "pw", "yzm", "x"), false, simpleListener());
        // For a reply with a false success flag, post_Action passes on only the message text, not
        // the JSON.
        assertEquals("failure:验证码错误", next());
    }

    @Test
    public void postMainActionJudgesIsSuccessAndHandsOnWholeReply() throws Exception {
        registerAndLogin("13800000003", "pw");

        // With the wrong password, post_main_Action gives onFailure the whole JSON reply, in
        // contrast to the message-only failure of post_Action.
        http.post_main_Action(context, URLAPI.login_postLogin, body("sjh", "13800000003", "mm", "bad"), false, simpleListener());
        String reply = next();
        assertTrue(reply, reply.startsWith("failure:{") && reply.contains("\"isSuccess\":false"));
        http.post_main_Action(context, URLAPI.login_postLogin, body("sjh", "13800000003", "mm", "pw"), false, simpleListener());
        assertTrue(next().startsWith("success:{"));
    }

    @Test
    public void unknownTokenClearsStoredTokenAndAsksForLogin() throws Exception {
        // The server never issued this token.
        MyApplication.getInstance().setToken("stale");

        http.get_Action_Headers(context, URLAPI.login_getVipInfo, tokenHeader(MyApplication.getInstance().getToken()), false, loginListener());
        // An unknown token goes to onLogin with the message, and the token stored in the
        // application is cleared to an empty string.
        assertEquals("login:请重新登录", next());
        assertEquals("", MyApplication.getInstance().getToken());
    }

    @Test
    public void replyMentioningCodeWithoutACodeKeyIsASuccess() throws Exception {
        // The reply's data contains "code" as part of a word but has no code key; all three token
        // calls must still report success.
        server.on("/hyxx/nickname", r -> StandInServer.row("success", true, "isSuccess", true, "message", "", "data", "Barcode"));
        String url = URLAPI.URL + "/hyxx/nickname";

        http.get_Action_Headers(context, url, tokenHeader(""), false, loginListener());
        assertTrue(next().startsWith("success:"));
        http.do_post_token(context, url, tokenHeader(""), body(), false, loginListener());
        assertTrue(next().startsWith("success:"));
        http.do_post_token2(context, url, tokenHeader(""), body(), false, loginListener());
        assertTrue(next().startsWith("success:"));
    }

    @Test
    public void serverNotAnsweringGivesConnectFailure() throws Exception {
        int deadPort;
        // Port 0 asks the system for a free port, and the socket closes at the end of the block,
        // so nothing listens on deadPort.
        try (ServerSocket socket = new ServerSocket(0)) {
            deadPort = socket.getLocalPort();
        }
        System.setProperty("http.proxyPort", String.valueOf(deadPort));

        http.get_Action(context, URLAPI.register_getVerification + "?sjh=13800000004", false, simpleListener());
        // The connection fails, and the listener gets a fixed message instead of a server reply.
        assertEquals("failure:请求连接服务失败", next());
    }

    // ---- helpers: the calls screens make, listeners that record what they hear

    private String registerAndLogin(String phone, String password) throws Exception {
        http.get_Action(context, URLAPI.register_getVerification + "?sjh=" + phone, false, simpleListener());
        // The code request's reply is discarded, but it still has to be taken off heard.
        next();
        http.post_Action(context, URLAPI.register_postRegister,
                body("sjh", phone, "mm", password, "yzm", StandInServer.lastCode(phone)), false, simpleListener());
        assertTrue(next().startsWith("success:"));
        // A one-element array lets the anonymous listener pass the header value back out.
        final String[] token = new String[1];
        http.do_post_headers(context, URLAPI.login_postLogin, body("sjh", phone, "mm", password), false, new ResponseSimpleHeaderListener() {
            @Override
            public void onSuccess(String json, Headers headers) {
                token[0] = headers.get("x-auth-token");
                heard.add("success:" + json);
            }

            @Override
            public void onFailure(String strMsg) {
                heard.add("failure:" + strMsg);
            }
        });
        assertTrue(next().startsWith("success:"));
        // This is null if the login reply had no x-auth-token header.
        return token[0];
    }

    private String next() throws InterruptedException {
        // remove(0) keeps replies in arrival order.
        waitFor(() -> !heard.isEmpty());
        return heard.remove(0);
    }

    /**
     * The varargs alternate key then value. For example, body("sjh","1","mm","pw") gives a JSON
     * object with those two pairs. An odd count throws an index error, a repeated key keeps its
     * last value, and no arguments give "{}".
     */
    private static String body(String... kv) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        return new Gson().toJson(map);
    }

    /**
     * The token calls take a header as a two-entry map: the header name under "key" and its value
     * under "value".
     */
    private static Map<String, String> tokenHeader(String token) {
        Map<String, String> map = new HashMap<>();
        map.put("key", "x-auth-token");
        map.put("value", token);
        return map;
    }

    private ResponseSimpleListener simpleListener() {
        return new ResponseSimpleListener() {
            @Override
            public void onSuccess(String json) {
                heard.add("success:" + json);
            }

            @Override
            public void onFailure(String strMsg) {
                heard.add("failure:" + strMsg);
            }
        };
    }

    /**
     * Unlike simpleListener, this listener also records onLogin, the channel for replies that ask
     * the user to log in again.
     */
    private ResponseLoginListener loginListener() {
        return new ResponseLoginListener() {
            @Override
            public void onSuccess(String json) {
                heard.add("success:" + json);
            }

            @Override
            public void onLogin(String json) {
                heard.add("login:" + json);
            }

            @Override
            public void onFailure(String strMsg) {
                heard.add("failure:" + strMsg);
            }
        };
    }
}
